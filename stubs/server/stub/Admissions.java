package stub;

/**
 * Stand-in's operations for the Admissions screens that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 */
class Admissions {

	static void register(WebServiceStub stub) {
	}
}
