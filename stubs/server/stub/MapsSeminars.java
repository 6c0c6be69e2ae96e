package stub;

/**
 * Stand-in's operations for maps and directions, the Facebook page and seminars that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 */
class MapsSeminars {

	static void register(WebServiceStub stub) {
	}
}
