package stub;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in's operations for maps and directions, the Facebook page and seminars that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 * <p>
 * Amity_GLS_SaveRegistration (GLSID, Name, Email, Mobile, Category) registers for a seminar of Amity_GLS_HomePage that is open for
 * registration ("Register") and keeps the registration under its own op, one per seminar and e-mail. The answer is
 * {@code <GLS><Msg>...</Msg>...</GLS>}, the message first: "Thank You ..." when kept, else the reason.
 */
class MapsSeminars {

	static void register(WebServiceStub stub) {
		stub.handle("Amity_GLS_SaveRegistration", (request, s) -> {
			String id = request.get("GLSID");
			String email = request.get("Email");
			Element seminar = null;
			for (Element item : s.items("Amity_GLS_HomePage", null))
				if (id.equals(WebServiceStub.field(item, "GLSRefId")))
					seminar = item;
			String msg;
			if (seminar == null) {
				msg = "Invalid Seminar. Please try again.";
			} else if (!"Register".equalsIgnoreCase(WebServiceStub.field(seminar, "GLSRegView"))) {
				msg = "Registration Closed";
			} else if (registered(s, id, email)) {
				msg = "You have already registered for this seminar with " + email + ".";
			} else {
				Map<String, String> fields = new LinkedHashMap<String, String>();
				for (String name : new String[] { "Name", "Email", "Mobile", "Category" })
					fields.put(name, request.get(name));
				s.add("Amity_GLS_SaveRegistration", Map.of("GLSID", id), fields);
				msg = "Thank You " + request.get("Name") + " for registering for " + WebServiceStub.field(seminar, "GLSTopic") + ".";
			}
			StringBuilder sb = new StringBuilder("<GLS><Msg>").append(WebServiceStub.escape(msg)).append("</Msg>");
			for (String name : new String[] { "Name", "Email", "Mobile", "Category" })
				if (!request.get(name).isEmpty())
					sb.append('<').append(name).append('>').append(WebServiceStub.escape(request.get(name))).append("</").append(name).append('>');
			return sb.append("</GLS>").toString();
		});
	}

	private static boolean registered(WebServiceStub s, String id, String email) {
		for (Element item : s.items("Amity_GLS_SaveRegistration", null))
			if (id.equals(item.getAttribute("GLSID")) && email.equalsIgnoreCase(WebServiceStub.field(item, "Email")))
				return true;
		return false;
	}
}
