package stub;

/**
 * Stand-in's operations for media and the photo tour that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 */
class Media {

	static void register(WebServiceStub stub) {
	}
}
