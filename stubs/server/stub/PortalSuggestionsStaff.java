package stub;

/**
 * Stand-in's operations for the portal's suggestion box, poll and quiz, and the staff screens that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 */
class PortalSuggestionsStaff {

	static void register(WebServiceStub stub) {
	}
}
