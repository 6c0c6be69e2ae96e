package stub;

/**
 * Stand-in's operations for the portal's fees, library, live events, news and events, directory, timetable and videos that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 */
class PortalServices {

	static void register(WebServiceStub stub) {
	}
}
