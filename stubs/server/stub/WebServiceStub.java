package stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's web services (the marketing service, the portal service and the fixed
 * URLs some screens post to), which can't be had here. A small HTTP server on 127.0.0.1 that
 * answers every SOAP operation by the local name of the Body's first element, whatever the URL
 * path and namespace, in the shape the app's parsers read:
 * {@code <OpResponse><OpResult>...</OpResult></OpResponse>} with real, unprefixed, compact
 * elements. Its data lives in stubs/data.xml; what the app posts is kept in memory for later
 * reads. A GET for an image path answers with a small placeholder picture; a GET for a path with a
 * handler registered as "GET /path" answers that handler's page, the query's parameters as the
 * request's fields.
 * <p>
 * Run on its own: {@code java -cp target/test-classes stub.WebServiceStub [port]} after
 * {@code mvn test-compile}; then start the app with {@code -Delvivik.ws=http://127.0.0.1:port}.
 */
public class WebServiceStub {

	/** An operation's answer: the inner XML of its Result element, or null for "not held". */
	public interface Op {
		String answer(Request request, WebServiceStub stub);
	}

	/** The answer of an operation that returns nothing: its response holds no Result element. */
	public static final String NO_RESULT = new String();

	/** One SOAP call: the operation's local name and its children's texts, in order. */
	public static class Request {
		public final String op;
		/** The URL path it was posted to. */
		public String path = "";
		public final Map<String, String> fields = new LinkedHashMap<String, String>();

		Request(String op) {
			this.op = op;
		}

		public String get(String name) {
			String v = fields.get(name);
			return v == null ? "" : v.trim();
		}
	}

	private static final Pattern BODY = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<\\s*([\\w.]+)", Pattern.DOTALL);
	private static final Pattern CHILD = Pattern.compile("<(\\w+)(?:\\s[^>]*)?(?:/>|>([^<]*)</\\1\\s*>)");

	private final Document data;
	private final Map<String, List<Element>> ops = new HashMap<String, List<Element>>();
	private final Map<String, Op> handlers = new HashMap<String, Op>();
	private HttpServer server;
	private String base;

	public WebServiceStub(File dataFile) throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile);
		// An op named in several sections of the data for the same path answers the items of all of them.
		for (Element op : children(data.getDocumentElement(), "op")) {
			List<Element> named = ops.computeIfAbsent(op.getAttribute("name"), k -> new ArrayList<Element>());
			Element first = null;
			for (Element e : named)
				if (first == null && e.getAttribute("path").equals(op.getAttribute("path")))
					first = e;
			if (first == null)
				named.add(op);
			else
				for (Element item : children(op, null))
					first.appendChild(item);
		}
		Sync.register(this);
		Admissions.register(this);
		AboutExtras.register(this);
		Programs.register(this);
		MapsSeminars.register(this);
		MyAdmissionNews.register(this);
		PortalMain.register(this);
		PortalSuggestionsStaff.register(this);
		PortalServices.register(this);
	}

	/** Starts on 127.0.0.1 at the port given (0: any free one) and returns the base URL. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	/** This server's own address, which {@code {base}} in the data stands for. */
	public String base() {
		return base;
	}

	Element root() {
		return data.getDocumentElement();
	}

	public void handle(String op, Op handler) {
		handlers.put(op, handler);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] in = readAll(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String type = "application/soap+xml; charset=utf-8";
		byte[] out;
		if ("GET".equals(exchange.getRequestMethod())) {
			if (path.matches("(?i).*\\.(png|jpe?g|gif|bmp)$")) {
				type = "image/png";
				out = picture(path);
			} else if (handlers.containsKey("GET " + path)) {
				type = "text/html; charset=utf-8";
				out = handlers.get("GET " + path).answer(query(path, exchange.getRequestURI().getRawQuery()), this)
						.getBytes(StandardCharsets.UTF_8);
			} else {
				type = "text/html; charset=utf-8";
				out = ("<html><body><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			}
		} else {
			Request request = parse(new String(in, StandardCharsets.UTF_8));
			if (request != null)
				request.path = path;
			String result = request == null ? null : answer(request);
			if (result == null) {
				status = 500;
				out = envelope("<soap:Fault><soap:Reason><soap:Text>Server was unable to process request.</soap:Text></soap:Reason></soap:Fault>");
			} else {
				String inner = result == NO_RESULT ? "" : "<" + request.op + "Result>" + result + "</" + request.op + "Result>";
				out = envelope("<" + request.op + "Response xmlns=\"http://tempuri.org/\">" + inner + "</" + request.op + "Response>");
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	/** Reads the operation and its children leniently (the app's envelope is not well-formed XML). */
	static Request parse(String body) {
		Matcher m = BODY.matcher(body);
		if (!m.find())
			return null;
		Request request = new Request(m.group(1));
		int end = body.indexOf('>', m.end());
		if (end < 0 || body.charAt(end - 1) == '/')
			return request;
		Matcher c = CHILD.matcher(body);
		c.region(end + 1, body.length());
		while (c.find())
			request.fields.put(c.group(1), c.group(2) == null ? "" : unescape(c.group(2)));
		return request;
	}

	/** A GET's query parameters as a request's fields. */
	private static Request query(String path, String query) {
		Request request = new Request(path);
		if (query != null)
			for (String p : query.split("&")) {
				int eq = p.indexOf('=');
				request.fields.put(URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return request;
	}

	public String answer(Request request) {
		Op handler = handlers.get(request.op);
		if (handler != null)
			return handler.answer(request, this);
		return list(request.op, request);
	}

	/**
	 * The generic answer: the op's items whose attributes all equal the request's values of the same
	 * name (an attribute the request doesn't carry doesn't filter; "since" keeps items newer than the
	 * request's datetime), inside the op's list element when it names one.
	 */
	public String list(String op, Request request) {
		Element e = op(op, request);
		if (e == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (Element item : children(e, null))
			if (matches(item, request))
				sb.append(compact(item));
		if (e.hasAttribute("text"))
			sb.append(escape(e.getAttribute("text")));
		return e.hasAttribute("list") ? "<" + e.getAttribute("list") + ">" + sb + "</" + e.getAttribute("list") + ">" : sb.toString();
	}

	/** The items of an op that match the request, for handlers that compute their answer. */
	public List<Element> items(String op, Request request) {
		List<Element> out = new ArrayList<Element>();
		Element e = op(op, request);
		if (e != null)
			for (Element item : children(e, null))
				if (matches(item, request))
					out.add(item);
		return out;
	}

	/**
	 * The op of that name; where several services share a name, the one whose "path" attribute the
	 * request's URL path contains (an op without "path" takes any the others don't).
	 */
	private Element op(String name, Request request) {
		Element any = null;
		for (Element e : ops.getOrDefault(name, new ArrayList<Element>()))
			if (request == null || request.path.contains(e.getAttribute("path"))) {
				if (request == null || e.hasAttribute("path"))
					return e;
				if (any == null)
					any = e;
			}
		return any;
	}

	/** Keeps a new item under an op, so that later reads show it. */
	public synchronized Element add(String op, Map<String, String> attributes, Map<String, String> fields) {
		Element e = op(op, null);
		if (e == null) {
			e = data.createElement("op");
			e.setAttribute("name", op);
			data.getDocumentElement().appendChild(e);
			ops.computeIfAbsent(op, k -> new ArrayList<Element>()).add(e);
		}
		Element item = data.createElement("ITEM");
		if (attributes != null)
			for (Map.Entry<String, String> a : attributes.entrySet())
				item.setAttribute(a.getKey(), a.getValue());
		for (Map.Entry<String, String> f : fields.entrySet())
			set(item, f.getKey(), f.getValue());
		e.appendChild(item);
		return item;
	}

	/** Sets a field of an item, adding it when missing. */
	public static void set(Element item, String name, String value) {
		for (Element f : children(item, name)) {
			f.setTextContent(value);
			return;
		}
		Element f = item.getOwnerDocument().createElement(name);
		f.setTextContent(value);
		item.appendChild(f);
	}

	/** A field's text, or null. */
	public static String field(Element item, String name) {
		for (Element f : children(item, name))
			return f.getTextContent();
		return null;
	}

	private static boolean matches(Element item, Request request) {
		if (request == null)
			return true;
		for (int i = 0; i < item.getAttributes().getLength(); i++) {
			Node a = item.getAttributes().item(i);
			String name = a.getNodeName();
			if (name.equals("since")) {
				if (request.fields.containsKey("datetime") && a.getNodeValue().compareTo(request.get("datetime")) <= 0)
					return false;
			} else if (request.fields.containsKey(name) && !a.getNodeValue().equals(request.get(name)))
				return false;
		}
		return true;
	}

	/**
	 * An element as compact XML without its attributes: no whitespace between elements and no empty
	 * leaves (the app's parsers take the first text after a start tag), {base} made this server's URL.
	 */
	public String compact(Element e) {
		StringBuilder sb = new StringBuilder("<" + e.getTagName() + ">");
		boolean leaf = true;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				leaf = false;
				Element c = (Element) n;
				if (children(c, null).isEmpty() && c.getTextContent().trim().isEmpty())
					continue;
				sb.append(compact(c));
			}
		if (leaf)
			sb.append(escape(e.getTextContent().trim().replace("{base}", base == null ? "" : base)));
		return sb.append("</" + e.getTagName() + ">").toString();
	}

	public static List<Element> children(Element parent, String name) {
		List<Element> out = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || n.getNodeName().equals(name)))
				out.add((Element) n);
		return out;
	}

	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** A small solid placeholder picture, its colour taken from the path so pictures differ. */
	private static byte[] picture(String path) throws IOException {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		int rgb = 0x406080 + (path.hashCode() & 0x3f3f3f);
		for (int y = 0; y < 48; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		WebServiceStub stub = new WebServiceStub(new File(System.getProperty("stub.data", "stubs/data.xml")));
		System.out.println(stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8123));
	}
}
