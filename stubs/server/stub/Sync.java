package stub;

import org.w3c.dom.Element;

/**
 * Stand-in's part for the marketing cache sync: MKTAppUpdates_NewScheme lists each service of
 * the data whose time is after the datetime sent, one entry per parameter set of its "sync"
 * attribute ("|" between entries, "$$" between one entry's parameters).
 */
class Sync {

	static void register(WebServiceStub stub) {
		stub.handle("MKTAppUpdates_NewScheme", (request, s) -> {
			StringBuilder sb = new StringBuilder("<MKTAppUpdates_NewScheme>");
			int id = 0;
			for (Element op : WebServiceStub.children(s.root(), "op")) {
				if (!op.hasAttribute("sync") || op.getAttribute("time").compareTo(request.get("datetime")) <= 0)
					continue;
				for (String params : op.getAttribute("sync").split("\\|", -1)) {
					sb.append("<ITEM><id>").append(++id).append("</id><WebServiceName>").append(op.getAttribute("name"))
							.append("</WebServiceName>");
					if (!params.isEmpty())
						sb.append("<ParameterNames>").append(WebServiceStub.escape(params)).append("</ParameterNames>");
					sb.append("</ITEM>");
				}
			}
			return sb.append("</MKTAppUpdates_NewScheme>").toString();
		});
	}
}
