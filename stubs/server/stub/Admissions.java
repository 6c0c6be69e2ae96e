package stub;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in's operations for the Admissions screens that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 * <ul>
 * <li>Application_details checks the applicant's email, mobile and the program at the campus (an
 * open program of the course list), keeps the application with a new form number, password and
 * UID, and answers those with "Mail Sent Successfully!" in URL; a refusal comes in the field at
 * fault (sEmail, sMobileNo, program) or in ApplicantStatus.</li>
 * <li>Pay_through_online / Pay_Through_Demand_Draft answer the payment page of the kept
 * application with that UID in URLMode, and note the mode on it.</li>
 * <li>Prospectus_Email_PDF_Document keeps the address the prospectus is mailed to.</li>
 * <li>PostCounselingMessage keeps the message and answers its reference.</li>
 * </ul>
 */
class Admissions {

	private static final String SENT = "Mail Sent Successfully!";

	static void register(WebServiceStub stub) {
		stub.handle("Application_details", (request, s) -> {
			if (!email(request.get("sEmail")))
				return "<ApplicantDetails><sEmail>Invalid Email Id</sEmail></ApplicantDetails>";
			if (!request.get("sMobileNo").matches("\\d{10}"))
				return "<ApplicantDetails><sMobileNo>Invalid Mobile No</sMobileNo></ApplicantDetails>";
			Element course = null;
			for (Element c : s.items("MKTAppUpdates_DisciplineCourseListDetails", null))
				if (request.get("program").equals(WebServiceStub.field(c, "ProgramCode"))
						&& request.get("campus").equals(WebServiceStub.field(c, "iCampusId"))
						&& "Yes".equals(WebServiceStub.field(c, "AdmissionOpen")))
					course = c;
			if (course == null)
				return "<ApplicantDetails><program>Admission is not open for this program at this campus</program></ApplicantDetails>";
			int count = 0;
			for (Element a : s.items("Application_details", null)) {
				count++;
				if (request.get("sEmail").equalsIgnoreCase(WebServiceStub.field(a, "sEmail"))
						&& request.get("program").equals(WebServiceStub.field(a, "program")))
					return "<ApplicantDetails><ApplicantStatus>You have already applied for this program (form "
							+ WebServiceStub.escape(WebServiceStub.field(a, "FormNo")) + ")</ApplicantStatus></ApplicantDetails>";
			}
			Map<String, String> fields = new LinkedHashMap<String, String>(request.fields);
			String formNo = WebServiceStub.field(course, "CampusCode") + (26001 + count);
			fields.put("FormNo", formNo);
			fields.put("Password", Integer.toString(Math.abs((formNo + request.get("sEmail")).hashCode()) % 900000 + 100000));
			fields.put("UID", Integer.toString(5001 + count));
			s.add("Application_details", null, fields);
			return "<ApplicantDetails><ApplicantStatus>Registered</ApplicantStatus><FormNo>" + formNo + "</FormNo><Password>"
					+ fields.get("Password") + "</Password><UID>" + fields.get("UID") + "</UID><URL>" + SENT
					+ "</URL></ApplicantDetails>";
		});
		stub.handle("Pay_through_online", (request, s) -> pay(request, s, "card"));
		stub.handle("Pay_Through_Demand_Draft", (request, s) -> pay(request, s, "draft"));
		stub.handle("Prospectus_Email_PDF_Document", (request, s) -> {
			if (!email(request.get("Email")))
				return "<PDF><Email>Invalid Email Id</Email></PDF>";
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("Email", request.get("Email"));
			s.add("Prospectus_Email_PDF_Document", null, fields);
			return "<PDF><URL>" + s.base() + "/docs/prospectus.pdf</URL><Email>" + SENT + "</Email></PDF>";
		});
		stub.handle("PostCounselingMessage", (request, s) -> {
			if (!email(request.get("email")))
				return "Invalid Email Id";
			Map<String, String> fields = new LinkedHashMap<String, String>(request.fields);
			String ref = "C" + (101 + s.items("PostCounselingMessage", null).size());
			fields.put("Reference", ref);
			s.add("PostCounselingMessage", null, fields);
			return "Thank you! A counsellor will reply to " + WebServiceStub.escape(request.get("email")) + " (ref. " + ref + ").";
		});
	}

	private static boolean email(String s) {
		return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	/** The payment page of the kept application with the request's UID, by card or by draft. */
	private static String pay(WebServiceStub.Request request, WebServiceStub s, String mode) {
		for (Element a : s.items("Application_details", null))
			if (request.get("UID").equals(WebServiceStub.field(a, "UID"))) {
				WebServiceStub.set(a, "Payment", mode);
				return "<Payment>" + mode + "</Payment><URLMode>" + s.base() + "/payment/" + mode + "?form="
						+ WebServiceStub.field(a, "FormNo") + "</URLMode>";
			}
		return "<Payment>No application with this UID</Payment>";
	}
}
