package stub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in's operations for About and Extras that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 * <p>
 * Subscribe keeps each subscription (email, mobile, CourseCD, Campus as sent) under the op
 * "Subscribe" and answers with the subscription's number and the address it was taken for.
 */
class AboutExtras {

	static void register(WebServiceStub stub) {
		stub.handle("Subscribe", (request, s) -> {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			for (String name : new String[] { "email", "mobile", "CourseCD", "Campus" })
				fields.put(name, request.get(name));
			int number;
			synchronized (s) {
				s.add("Subscribe", null, fields);
				number = s.items("Subscribe", null).size();
			}
			return "<Subscription><Id>" + number + "</Id><email>" + WebServiceStub.escape(request.get("email"))
					+ "</email></Subscription>";
		});
	}
}
