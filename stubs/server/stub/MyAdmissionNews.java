package stub;

/**
 * Stand-in's operations for My Admission and marketing News \& Events that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 */
class MyAdmissionNews {

	static void register(WebServiceStub stub) {
	}
}
