package stub;

/**
 * Stand-in's operations for programs, find a program, career test and directory that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 */
class Programs {

	static void register(WebServiceStub stub) {
	}
}
