package stub;

/**
 * Stand-in's operations for About and Extras that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 */
class AboutExtras {

	static void register(WebServiceStub stub) {
	}
}
