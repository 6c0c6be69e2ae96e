package stub;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Stand-in's operations for the portal's login, grid, notices, help, courses, faculty and exams
 * that compute their answer or keep what the app posts; the plain lists are answered from
 * stubs/data.xml.
 */
class PortalMain {

	static void register(WebServiceStub stub) {
		// The user whose UserName and Password both match, else the service's refusal.
		stub.handle("Login", (request, s) -> {
			List<Element> users = s.items("Login", request);
			if (users.isEmpty())
				return "<LOGIN><ITEM><Status>Invalid User Name or Password !!!</Status><LoginOf>None</LoginOf></ITEM></LOGIN>";
			return "<LOGIN>" + s.compact(users.get(0)) + "</LOGIN>";
		});
	}
}
