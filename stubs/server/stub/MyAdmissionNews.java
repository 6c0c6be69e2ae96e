package stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 * Stand-in's operations for My Admission and marketing News \& Events that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml. An applicant logs in with form number and
 * password and is known afterwards by the UserString answered; the status page shows the next
 * steps the applicant's Steps still leave open (ASAP code, interview date, accepting or declining
 * an offered program, an alternate program) and the applicant's Next Steps lines from the data,
 * and each step saved is kept on the applicant, so the page answered next shows it. Today's and
 * upcoming events are dated from today.
 */
class MyAdmissionNews {

	private static final String APPLICANTS = "MicroSite_Credential_secure";
	private static final String PROGRAMS = "MKTAppUpdates_DisciplineCourseListDetails";
	private static final String SLOTS = "MicroSite_LoadInterviewDates";
	private static final String NO_USER = "Invalid user. Please login again.";
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

	static void register(WebServiceStub stub) {
		// The applicant whose form number and password both match, else the refusal.
		stub.handle(APPLICANTS, (request, s) -> {
			List<Element> found = s.items(APPLICANTS, request);
			if (found.isEmpty())
				return "<Status>Failure</Status><DisplayMessage>Invalid Form Number or Password.</DisplayMessage>";
			return "<Status>Success</Status><DisplayMessage>Login successful.</DisplayMessage><UserString>"
					+ WebServiceStub.escape(WebServiceStub.field(found.get(0), "UserString")) + "</UserString>";
		});

		// The e-mail is sent as formno.
		stub.handle("WebcastSeries_ForgotPassword", (request, s) -> {
			for (Element a : s.items(APPLICANTS, null))
				if (WebServiceStub.field(a, "Email").equalsIgnoreCase(request.get("formno")))
					return WebServiceStub.escape("The password of form number " + a.getAttribute("FormNo") + " has been sent to "
							+ WebServiceStub.field(a, "Email") + ".");
			return "Email does not exists";
		});

		stub.handle("MicroSite_Process", (request, s) -> {
			Element a = applicant(s, request);
			if (a == null)
				return "<Microsite>" + header("My Admission", element("Status", NO_USER, "")) + "</Microsite>";
			Element p = program(s, WebServiceStub.field(a, "ProgramCode"));
			String steps = WebServiceStub.field(a, "Steps");
			StringBuilder sb = new StringBuilder("<Microsite>");
			sb.append(header("Applicant Details", element("Name", WebServiceStub.field(a, "Name"), "")
					+ element("Form No", a.getAttribute("FormNo"), "") + element("Program", WebServiceStub.field(p, "Program"), "")
					+ element("Campus", WebServiceStub.field(p, "Campus"), "")));
			String status = element("Status", WebServiceStub.field(a, "Status"), "");
			if (steps.contains("ASAP"))
				status += element("ASAP Code", kept(a, "Asap", "CaptureASAP"), "");
			if (steps.contains("Offer"))
				status += element("Offered Program", name(program(s, WebServiceStub.field(a, "Offered"))), "")
						+ element("Your Response", kept(a, "OfferResponse", "Choose_AcceptDeny"), "");
			sb.append(header("Application Status", status));
			if (steps.contains("Interview"))
				sb.append(WebServiceStub.field(a, "InterviewDate") == null
						? header("Select Interview Date", element("Interview", "LoadInterviewDate", ""))
						: header("Interview", element("Interview Date", WebServiceStub.field(a, "InterviewDate"), "")));
			if (steps.contains("Alternate"))
				sb.append(WebServiceStub.field(a, "AlternateProgram") == null
						? header("Choose Alternate Program", element("Alternate Program", "Choose_AlternatePrograms", ""))
						: header("Alternate Program", element("Program Chosen", WebServiceStub.field(a, "AlternateProgram"), "")));
			StringBuilder next = new StringBuilder();
			for (Element n : WebServiceStub.children(a, "NextSteps"))
				for (Element e : WebServiceStub.children(n, "Element"))
					next.append(element(e.getAttribute("Caption"), e.getAttribute("Value"), e.getAttribute("URL").replace("{base}", s.base())));
			if (next.length() > 0)
				sb.append(header("Next Steps", next.toString()));
			return sb.append("</Microsite>").toString();
		});

		// A code issued to this applicant's form number is kept on the applicant.
		stub.handle("MicroSite_CaptureASAP", (request, s) -> {
			Element a = applicant(s, request);
			if (a == null)
				return message("MicroSite_CaptureASAP", NO_USER);
			for (Element code : s.items("MicroSite_CaptureASAP", request))
				if (a.getAttribute("FormNo").equals(WebServiceStub.field(code, "FormNo"))) {
					WebServiceStub.set(a, "Asap", request.get("ASAP_Code"));
					return message("MicroSite_CaptureASAP", "Your ASAP code " + request.get("ASAP_Code") + " has been recorded.");
				}
			return message("MicroSite_CaptureASAP", "Invalid ASAP Code.");
		});

		stub.handle(SLOTS, (request, s) -> {
			Element a = applicant(s, request);
			StringBuilder sb = new StringBuilder("<" + SLOTS + ">");
			if (a != null)
				for (Element slot : slots(s, a))
					sb.append(s.compact(slot));
			return sb.append("</" + SLOTS + ">").toString();
		});

		stub.handle("MicroSite_SaveInterviewDate", (request, s) -> {
			Element a = applicant(s, request);
			if (a == null)
				return message("MicroSite_SaveInterviewDate", NO_USER);
			for (Element slot : slots(s, a))
				if (WebServiceStub.field(slot, "iInterviewId").equals(request.get("InterviewId"))) {
					WebServiceStub.set(a, "InterviewDate", WebServiceStub.field(slot, "dInterviewDate"));
					return message("MicroSite_SaveInterviewDate", "Your interview is fixed for " + WebServiceStub.field(slot, "dInterviewDate") + ".");
				}
			return message("MicroSite_SaveInterviewDate", "Invalid Interview Date.");
		});

		stub.handle("MicroSite_LoadAlternateProgram", (request, s) -> {
			Element a = applicant(s, request);
			StringBuilder sb = new StringBuilder("<MicroSite_LoadAlternateProgram>");
			if (a != null)
				for (Element p : alternates(s, a))
					sb.append("<ITEM><sCampusName>").append(WebServiceStub.escape(WebServiceStub.field(p, "Campus")))
							.append("</sCampusName><sCousreName>").append(WebServiceStub.escape(WebServiceStub.field(p, "Program")))
							.append("</sCousreName><Coursecd>").append(WebServiceStub.escape(WebServiceStub.field(p, "ProgramCode")))
							.append("</Coursecd></ITEM>");
			return sb.append("</MicroSite_LoadAlternateProgram>").toString();
		});

		stub.handle("MicroSite_AlternateProgramSave", (request, s) -> {
			Element a = applicant(s, request);
			if (a == null)
				return message("MicroSite_AlternateProgramSave", NO_USER);
			for (Element p : alternates(s, a))
				if (WebServiceStub.field(p, "ProgramCode").equals(request.get("scoursecd"))) {
					WebServiceStub.set(a, "AlternateProgram", name(p));
					return message("MicroSite_AlternateProgramSave", "Your choice of " + name(p) + " has been saved.");
				}
			return message("MicroSite_AlternateProgramSave", "Invalid Program.");
		});

		// accepted: "1" accepts the program offered, "0" declines it.
		stub.handle("MicroSite_Program_Change_Save", (request, s) -> {
			Element a = applicant(s, request);
			if (a == null)
				return message("MicroSite_Program_Change_Save", NO_USER);
			Element offered = program(s, WebServiceStub.field(a, "Offered"));
			if (offered == null)
				return message("MicroSite_Program_Change_Save", "No other program has been offered to you.");
			boolean yes = "1".equals(request.get("accepted"));
			WebServiceStub.set(a, "OfferResponse", yes ? "Accepted" : "Declined");
			return message("MicroSite_Program_Change_Save", "You have " + (yes ? "accepted " : "declined ") + name(offered) + ".");
		});

		stub.handle("TodayEventWebServiceAmityMarketing", (request, s) -> events(s, "TodayEventWebServiceAmityMarketing"));
		stub.handle("UpcommingEventWebServiceAmityMarketing", (request, s) -> events(s, "UpcommingEventWebServiceAmityMarketing"));
	}

	/** The applicant whose UserString the request's UID is, or null. */
	private static Element applicant(WebServiceStub s, WebServiceStub.Request request) {
		for (Element a : s.items(APPLICANTS, null))
			if (request.get("UID").equals(WebServiceStub.field(a, "UserString")))
				return a;
		return null;
	}

	private static Element program(WebServiceStub s, String code) {
		for (Element p : s.items(PROGRAMS, null))
			if (WebServiceStub.field(p, "ProgramCode").equals(code))
				return p;
		return null;
	}

	private static String name(Element program) {
		return WebServiceStub.field(program, "Program") + ", " + WebServiceStub.field(program, "Campus");
	}

	private static String kept(Element applicant, String name, String orElse) {
		String v = WebServiceStub.field(applicant, name);
		return v == null ? orElse : v;
	}

	/** Interview slots at the campus of the program applied for. */
	private static List<Element> slots(WebServiceStub s, Element applicant) {
		String campus = WebServiceStub.field(program(s, WebServiceStub.field(applicant, "ProgramCode")), "Campus");
		List<Element> out = new ArrayList<Element>();
		for (Element slot : s.items(SLOTS, null))
			if (slot.getAttribute("Campus").equals(campus))
				out.add(slot);
		return out;
	}

	/** The other open programs of the level applied for, by campus then name. */
	private static List<Element> alternates(WebServiceStub s, Element applicant) {
		Element applied = program(s, WebServiceStub.field(applicant, "ProgramCode"));
		List<Element> out = new ArrayList<Element>();
		for (Element p : s.items(PROGRAMS, null))
			if (p != applied && "Yes".equals(WebServiceStub.field(p, "AdmissionOpen"))
					&& WebServiceStub.field(p, "sType").equals(WebServiceStub.field(applied, "sType")))
				out.add(p);
		out.sort(Comparator.comparing((Element p) -> WebServiceStub.field(p, "Campus")).thenComparing(p -> WebServiceStub.field(p, "Program")));
		return out;
	}

	/** The op's events, each dated its "days" (none: 0) after today. */
	private static String events(WebServiceStub s, String op) {
		StringBuilder sb = new StringBuilder("<Events>");
		for (Element item : s.items(op, null)) {
			Element event = (Element) item.cloneNode(true);
			String days = item.getAttribute("days");
			WebServiceStub.set(event, "EventDate", LocalDate.now().plusDays(days.isEmpty() ? 0 : Integer.parseInt(days)).format(DATE));
			sb.append(s.compact(event));
		}
		return sb.append("</Events>").toString();
	}

	private static String message(String op, String text) {
		return "<" + op + "><ITEM><DisplayMessage>" + WebServiceStub.escape(text) + "</DisplayMessage></ITEM></" + op + ">";
	}

	private static String header(String caption, String elements) {
		return "<Header Caption=\"" + attribute(caption) + "\">" + elements + "</Header>";
	}

	private static String element(String caption, String value, String url) {
		return "<Element Caption=\"" + attribute(caption) + "\" Value=\"" + attribute(value) + "\" URL=\"" + attribute(url) + "\"/>";
	}

	private static String attribute(String s) {
		return WebServiceStub.escape(s).replace("\"", "&quot;");
	}
}
