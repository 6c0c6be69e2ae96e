package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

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

		// Keeps a guest's contact when the mobile number and the e-mail address look right.
		stub.handle("Guest_Contacts", (request, s) -> {
			if (!request.get("Mobile").matches("\\d{10}") || !request.get("Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				return "Please enter a valid 10 digit Mobile No and Email Id";
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("Mobile", request.get("Mobile"));
			fields.put("Email", request.get("Email"));
			s.add("Guest_Contacts", null, fields);
			return "Success";
		});

		// The courses of the user and semester, each with the share of its classes attended.
		stub.handle("MyCoursesDetails", (request, s) -> {
			StringBuilder sb = new StringBuilder("<COURSE>");
			for (Element course : s.items("MyCoursesDetails", request)) {
				WebServiceStub.Request classes = new WebServiceStub.Request("AttendanceDetails");
				classes.fields.put("UserGenNo", request.get("UserGenNo"));
				classes.fields.put("CourseId", WebServiceStub.field(course, "SessionPlans"));
				List<Element> held = s.items("AttendanceDetails", classes);
				int present = 0;
				for (Element c : held)
					if (WebServiceStub.field(c, "present") != null)
						present++;
				Element item = (Element) course.cloneNode(true);
				if (!held.isEmpty())
					WebServiceStub.set(item, "Attendance", Math.round(100f * present / held.size()) + "%");
				sb.append(s.compact(item));
			}
			return sb.append("</COURSE>").toString();
		});

		// The courses of one semester with their marks worked out.
		stub.handle("ExamResultDetail", (request, s) -> {
			StringBuilder sb = new StringBuilder("<ExamResult>");
			for (Element course : s.items("ExamResultDetail", request))
				sb.append(s.compact(marked(course, enrollment(s, request.get("UserGenNo")))));
			return sb.append("</ExamResult>").toString();
		});

		// One row per semester with results: its SGPA and the CGPA up to it.
		stub.handle("ExamResultBrief", (request, s) -> {
			String enrollmentNo = enrollment(s, request.get("UserGenNo"));
			StringBuilder sb = new StringBuilder("<ExamResult>");
			float points = 0, credits = 0;
			for (Map.Entry<Integer, List<Element>> sem : bySemester(s.items("ExamResultDetail", request)).entrySet()) {
				float semPoints = 0, semCredits = 0;
				for (Element course : sem.getValue()) {
					Element m = marked(course, enrollmentNo);
					semPoints += Float.parseFloat(WebServiceStub.field(m, "CP"));
					semCredits += Float.parseFloat(WebServiceStub.field(m, "ACU"));
				}
				points += semPoints;
				credits += semCredits;
				sb.append("<ITEM><EnrollmentNo>").append(enrollmentNo).append("</EnrollmentNo><Semester>").append(sem.getKey())
						.append("</Semester><SGPA>").append(String.format(Locale.ROOT, "%.2f", semPoints / semCredits))
						.append("</SGPA><CGPA>").append(String.format(Locale.ROOT, "%.2f", points / credits)).append("</CGPA></ITEM>");
			}
			return sb.append("</ExamResult>").toString();
		});

		// The courses of the student's present semester, for the exam form.
		stub.handle("ExamForm1_CurrentCourses", (request, s) -> {
			WebServiceStub.Request courses = new WebServiceStub.Request("MyCoursesDetails");
			courses.fields.put("UserGenNo", request.get("UserGenNo"));
			courses.fields.put("Semester", "");
			for (Element user : s.items("Login", null))
				if (request.get("UserGenNo").equals(WebServiceStub.field(user, "UserGenNo")))
					courses.fields.put("Semester", WebServiceStub.field(user, "Semester"));
			StringBuilder sb = new StringBuilder("<CurrentCourses>");
			for (Element course : s.items("MyCoursesDetails", courses))
				sb.append("<ITEM><iCourseId>").append(WebServiceStub.field(course, "SessionPlans")).append("</iCourseId><sCourseCode>")
						.append(WebServiceStub.field(course, "CourseCode")).append("</sCourseCode><sCourseName>")
						.append(WebServiceStub.escape(WebServiceStub.field(course, "CourseName"))).append("</sCourseName></ITEM>");
			return sb.append("</CurrentCourses>").toString();
		});

		// The result page of a semester (GET ...?Sem=N): each student's enrollment number and SGPA.
		stub.handle("GET /portal/ExamResult.aspx", (request, s) -> {
			String sem = request.get("Sem");
			StringBuilder rows = new StringBuilder();
			Map<String, List<Element>> byStudent = new TreeMap<String, List<Element>>();
			for (Element course : s.items("ExamResultDetail", null))
				if (course.getAttribute("Semester").equals(sem))
					byStudent.computeIfAbsent(course.getAttribute("UserGenNo"), k -> new ArrayList<Element>()).add(course);
			for (Map.Entry<String, List<Element>> student : byStudent.entrySet()) {
				float points = 0, credits = 0;
				for (Element course : student.getValue()) {
					Element m = marked(course, "");
					points += Float.parseFloat(WebServiceStub.field(m, "CP"));
					credits += Float.parseFloat(WebServiceStub.field(m, "ACU"));
				}
				rows.append("<tr><td>").append(enrollment(s, student.getKey())).append("</td><td>")
						.append(String.format(Locale.ROOT, "%.2f", points / credits)).append("</td></tr>");
			}
			String title = "Result of semester " + WebServiceStub.escape(sem);
			if (rows.length() == 0)
				return "<html><body><h3>" + title + "</h3><p>No result declared for this semester.</p></body></html>";
			return "<html><body><h3>" + title + "</h3><table><tr><th>Enrollment No</th><th>SGPA</th></tr>" + rows
					+ "</table></body></html>";
		});
	}

	/** The enrollment number of a student, from the exam form's student details. */
	private static String enrollment(WebServiceStub s, String userGenNo) {
		WebServiceStub.Request student = new WebServiceStub.Request("ExamForm1_StudentDetails");
		student.fields.put("UserGenNo", userGenNo);
		for (Element e : s.items("ExamForm1_StudentDetails", student))
			return WebServiceStub.field(e, "sEnrollmentNo");
		return "";
	}

	/** The results grouped by semester, in order. */
	private static Map<Integer, List<Element>> bySemester(List<Element> results) {
		Map<Integer, List<Element>> out = new TreeMap<Integer, List<Element>>();
		for (Element course : results)
			out.computeIfAbsent(Integer.valueOf(course.getAttribute("Semester")), k -> new ArrayList<Element>()).add(course);
		return out;
	}

	/**
	 * A course's result with its totals, grade (10-point scale on the share of marks), grade point,
	 * credit points (GP x credits) and earned credits (none for a fail).
	 */
	private static Element marked(Element course, String enrollmentNo) {
		Element m = (Element) course.cloneNode(true);
		int total = num(m, "CE") + num(m, "EE"), max = num(m, "MaxCE") + num(m, "MaxEE"), credits = num(m, "ACU");
		int share = 100 * total / max;
		String[] grades = { "O", "A+", "A", "B+", "B", "C" };
		int step = share >= 90 ? 0 : share >= 40 ? 9 - share / 10 : 6;
		int gp = step < 6 ? 10 - step : 0;
		WebServiceStub.set(m, "EnrollmentNo", enrollmentNo);
		WebServiceStub.set(m, "Sem", course.getAttribute("Semester"));
		WebServiceStub.set(m, "Total", String.valueOf(total));
		WebServiceStub.set(m, "MaxTotal", String.valueOf(max));
		WebServiceStub.set(m, "GO", step < 6 ? grades[step] : "F");
		WebServiceStub.set(m, "GP", String.valueOf(gp));
		WebServiceStub.set(m, "CP", String.valueOf(gp * credits));
		WebServiceStub.set(m, "ECU", String.valueOf(gp > 0 ? credits : 0));
		return m;
	}

	private static int num(Element e, String name) {
		return Integer.parseInt(WebServiceStub.field(e, name).trim());
	}
}
