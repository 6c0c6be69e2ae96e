package stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in's operations for the portal's suggestion box, poll and quiz, and the staff screens that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 */
class PortalSuggestionsStaff {

	private static final String[] STATES = { "NeedToClarify", "Clarification sought", "NeedToClosed", "Resolved, to be closed by you",
			"OnProcess", "Under process", "Closed", "Closed" };

	static void register(WebServiceStub stub) {
		// The student's problems with their state: NeedToClarify or NeedToClosed wait for the student.
		stub.handle("SuggestionBoxDetails", (request, s) -> {
			StringBuilder sb = new StringBuilder("<LOGIN>");
			for (Element p : s.items("SuggestionBoxDetails", request))
				sb.append(pick(p, "Suggestion", "ProblemDate", "iProblemId", "sProblemDesc", "sRemedialAction", "NeedToClosed"));
			return sb.append("</LOGIN>").toString();
		});

		// One problem of the student: who posted it, the programme and year, the area and its state.
		stub.handle("SuggestionBox_ProblemDetails", (request, s) -> {
			Element p = problem(s, request.get("UserGenNo"), request.get("ProblemId"));
			if (p == null)
				return "No problem " + WebServiceStub.escape(request.get("ProblemId")) + " posted by this student";
			Element student = student(s, request.get("UserGenNo"));
			Map<String, String> d = new LinkedHashMap<String, String>();
			d.put("StudentName", WebServiceStub.field(user(s, request.get("UserGenNo")), "Name"));
			d.put("Batch", WebServiceStub.field(student, "sProgramCode") + " " + WebServiceStub.field(student, "iAdmYear"));
			d.put("SubmissionDate", WebServiceStub.field(p, "ProblemDate"));
			d.put("sproblemarea", WebServiceStub.field(nth(s, "SuggestionBoxParameters_Persons", WebServiceStub.field(p, "ProblemAreaId")), "sProblemArea"));
			d.put("sproblemdesc", WebServiceStub.field(p, "sProblemDesc"));
			d.put("ActionSought", WebServiceStub.field(p, "sRemedialAction"));
			d.put("StudentComments", WebServiceStub.field(p, "StudentComments"));
			for (int k = 0; k < STATES.length; k += 2)
				if (STATES[k].equals(WebServiceStub.field(p, "NeedToClosed")))
					d.put("Status", STATES[k + 1]);
			return "<ProblemDetails>" + element("ITEM", d) + "</ProblemDetails>";
		});

		// What happened to one of the student's problems, latest first.
		stub.handle("SuggestionBoxProblemHistory", (request, s) -> {
			if (problem(s, request.get("UserGenNo"), request.get("ProblemId")) == null)
				return "No problem " + WebServiceStub.escape(request.get("ProblemId")) + " posted by this student";
			StringBuilder sb = new StringBuilder();
			for (Element h : s.items("SuggestionBoxProblemHistory", request))
				sb.insert(0, s.compact(h));
			return "<Suggestion>" + sb + "</Suggestion>";
		});

		// A new problem of a registered student, to the person of its area; the ids are list positions from 1.
		stub.handle("SuggestionBox_PostProblem", (request, s) -> {
			String userGenNo = request.get("iUserGenNo");
			if (student(s, userGenNo) == null)
				return "Only Registered Student can post problem!";
			if (request.get("Problem").isEmpty() || request.get("RemAction").isEmpty())
				return "Error: write the problem and the remedial action you suggest";
			Element area = nth(s, "SuggestionBoxParameters_Persons", request.get("ProblemAreaId"));
			if (area == null || nth(s, "SuggestionBoxParameters_CriticalityLevel", request.get("CriticalityId")) == null
					|| nth(s, "SuggestionBoxParameters_FeedbackType", request.get("FeedbackTypeId")) == null
					|| !WebServiceStub.field(area, "ProblemSubmittedTo").equals(request.get("ProblemSubmittedTo")))
				return "Error: choose a feedback type, a problem area and a criticality";
			int id = 0;
			for (Element p : s.items("SuggestionBoxDetails", null))
				id = Math.max(id, Integer.parseInt(WebServiceStub.field(p, "iProblemId")));
			String problemId = String.valueOf(id + 1);
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("iProblemId", problemId);
			fields.put("ProblemDate", LocalDate.now().toString());
			fields.put("sProblemDesc", request.get("Problem"));
			fields.put("sRemedialAction", request.get("RemAction"));
			fields.put("NeedToClosed", "OnProcess");
			fields.put("ProblemAreaId", request.get("ProblemAreaId"));
			fields.put("CriticalityId", request.get("CriticalityId"));
			fields.put("FeedbackTypeId", request.get("FeedbackTypeId"));
			s.add("SuggestionBoxDetails", one("UserGenNo", userGenNo), fields);
			history(s, problemId, WebServiceStub.field(user(s, userGenNo), "Name"), request.get("ProblemSubmittedTo"), "Posted", request.get("Problem"));
			return "Success! Problem " + problemId + " posted to " + WebServiceStub.escape(request.get("ProblemSubmittedTo"));
		});

		// The student's answer to a problem waiting for them: a clarification sends it back under
		// process, a closing comment closes it.
		stub.handle("SuggestionBox_StudentAction", (request, s) -> {
			String userGenNo = request.get("iUserGenNo");
			Element p = problem(s, userGenNo, request.get("ProblemId"));
			if (p == null)
				return "Not submitted: no problem " + WebServiceStub.escape(request.get("ProblemId")) + " posted by you";
			String state = WebServiceStub.field(p, "NeedToClosed");
			if (!state.equals("NeedToClarify") && !state.equals("NeedToClosed"))
				return "Not submitted: no action of yours is awaited on this problem";
			if (request.get("Comment").isEmpty())
				return "Not submitted: write a comment";
			boolean clarify = state.equals("NeedToClarify");
			WebServiceStub.set(p, "NeedToClosed", clarify ? "OnProcess" : "Closed");
			WebServiceStub.set(p, "StudentComments", request.get("Comment"));
			history(s, request.get("ProblemId"), WebServiceStub.field(user(s, userGenNo), "Name"),
					WebServiceStub.field(nth(s, "SuggestionBoxParameters_Persons", WebServiceStub.field(p, "ProblemAreaId")), "ProblemSubmittedTo"),
					clarify ? "Clarified" : "Closed by student", request.get("Comment"));
			return "Submitted";
		});

		// The open poll's options, each with the student's answer (0: none); once answered, only the answer.
		stub.handle("Poll", (request, s) -> {
			List<Element> options = s.items("Poll", null);
			String answer = null;
			if (!options.isEmpty())
				for (Element a : s.items("SavePollAnswerAndResult", answerOf(request.get("UserGenNo"), WebServiceStub.field(options.get(0), "iPollId"))))
					answer = WebServiceStub.field(a, "AnswerId");
			StringBuilder sb = new StringBuilder("<Poll>");
			for (Element o : options)
				if (answer == null || answer.equals(WebServiceStub.field(o, "iAnswerId"))) {
					Element item = (Element) o.cloneNode(true);
					WebServiceStub.set(item, "StudentAnswer", answer == null ? "0" : answer);
					sb.append(s.compact(item));
				}
			return sb.append("</Poll>").toString();
		});

		// Keeps a registered student's one answer to a poll and answers with the poll's result.
		stub.handle("SavePollAnswerAndResult", (request, s) -> {
			String userGenNo = request.get("UserGenNo"), pollId = request.get("PollID"), answerId = request.get("AnswerId");
			if (student(s, userGenNo) == null)
				return "Only registered student can answer poll!";
			boolean held = false;
			for (Element o : s.items("Poll", null))
				held |= pollId.equals(WebServiceStub.field(o, "iPollId")) && answerId.equals(WebServiceStub.field(o, "iAnswerId"));
			if (!held)
				return "Not saved: poll " + WebServiceStub.escape(pollId) + " has no answer " + WebServiceStub.escape(answerId);
			if (!s.items("SavePollAnswerAndResult", answerOf(userGenNo, pollId)).isEmpty())
				return "Not saved: you have already answered this poll";
			s.add("SavePollAnswerAndResult", answerOf(userGenNo, pollId).fields, one("AnswerId", answerId));
			StringBuilder result = new StringBuilder("Saved. Result:");
			for (Element o : s.items("Poll", null)) {
				int votes = 0;
				for (Element a : s.items("SavePollAnswerAndResult", answerOf(null, pollId)))
					if (WebServiceStub.field(a, "AnswerId").equals(WebServiceStub.field(o, "iAnswerId")))
						votes++;
				result.append(' ').append(WebServiceStub.escape(WebServiceStub.field(o, "sAnswer"))).append(' ').append(votes);
			}
			return result.toString();
		});

		// The quizzes open to the student's semester.
		stub.handle("Quiz", (request, s) -> {
			Element user = user(s, request.get("UserGenNo"));
			WebServiceStub.Request semester = new WebServiceStub.Request("Quiz");
			semester.fields.put("Semester", user == null ? "" : WebServiceStub.field(user, "Semester"));
			List<Element> quizzes = s.items("Quiz", semester);
			if (quizzes.isEmpty())
				return "No quiz is open for semester " + WebServiceStub.escape(semester.get("Semester"));
			StringBuilder sb = new StringBuilder("<Quiz>");
			for (Element q : quizzes)
				sb.append(s.compact(q));
			return sb.append("</Quiz>").toString();
		});

		// The staff member's classes on the weekday of ClassDate (yyyy-M-d), each marked once attendance is kept;
		// no Result element on a day without classes, as the service tells an empty day.
		stub.handle("ClassDetails", (request, s) -> {
			LocalDate day;
			try {
				day = LocalDate.parse(request.get("ClassDate"), DateTimeFormatter.ofPattern("yyyy-M-d"));
			} catch (DateTimeParseException e) {
				return "Invalid ClassDate " + WebServiceStub.escape(request.get("ClassDate"));
			}
			StringBuilder sb = new StringBuilder();
			for (Element slot : s.items("ClassDetails", request))
				if (slot.getAttribute("Day").equals(day.getDayOfWeek().toString())) {
					String classId = slot.getAttribute("Slot") + day.format(DateTimeFormatter.BASIC_ISO_DATE);
					sb.append("<ITEM><ClassID>").append(classId).append("</ClassID><ClassDetails>")
							.append(WebServiceStub.escape(WebServiceStub.field(slot, "ClassDetails"))).append("</ClassDetails><AttendenceStatus>")
							.append(s.items("Update_Attendance", kept(classId, null)).isEmpty() ? 0 : 1).append("</AttendenceStatus></ITEM>");
				}
			return sb.length() == 0 ? WebServiceStub.NO_RESULT : sb.toString();
		});

		// The roster of a class of the staff member, each student with the attendance kept (0: not marked).
		stub.handle("StudentListWithAttendance1", (request, s) -> {
			Element slot = slot(s, request.get("StaffId"), request.get("ClassId"));
			if (slot == null)
				return "No class " + WebServiceStub.escape(request.get("ClassId")) + " of this staff member";
			String classId = request.get("ClassId");
			StringBuilder sb = new StringBuilder("<Attendance>");
			for (Element student : roster(s, slot)) {
				Element item = (Element) student.cloneNode(true);
				for (Element a : s.items("Update_Attendance", kept(classId, WebServiceStub.field(student, "SemRegId"))))
					WebServiceStub.set(item, "AttendenceTypeID", WebServiceStub.field(a, "AttTypeId"));
				if (WebServiceStub.field(item, "AttendenceTypeID") == null)
					WebServiceStub.set(item, "AttendenceTypeID", "0");
				WebServiceStub.set(item, "Classdate", LocalDate.parse(classId.substring(classId.length() - 8), DateTimeFormatter.BASIC_ISO_DATE).toString());
				sb.append(s.compact(item));
			}
			return sb.append("</Attendance>").toString();
		});

		// Keeps a class's attendance: comma lists of SemRegIds and types (1 present, 2 absent, 3 inactive, 4 leave, 5 on duty) in step.
		stub.handle("Update_Attendance", (request, s) -> {
			String classId = request.get("ClassId");
			Element slot = slot(s, request.get("StaffId"), classId);
			if (slot == null)
				return "Error: no class " + WebServiceStub.escape(classId) + " of this staff member";
			String[] ids = request.get("SemRegIds").split(","), types = request.get("AttTypeIds").split(",");
			List<String> roster = new ArrayList<String>();
			for (Element student : roster(s, slot))
				roster.add(WebServiceStub.field(student, "SemRegId"));
			if (ids.length != types.length)
				return "Error: " + ids.length + " students but " + types.length + " attendance types";
			for (int k = 0; k < ids.length; k++)
				if (!roster.contains(ids[k]) || !types[k].matches("[1-5]"))
					return "Error: " + WebServiceStub.escape(ids[k] + " " + types[k]) + " is not a student and type of this class";
			for (int k = 0; k < ids.length; k++) {
				List<Element> old = s.items("Update_Attendance", kept(classId, ids[k]));
				if (old.isEmpty())
					s.add("Update_Attendance", kept(classId, ids[k]).fields, one("AttTypeId", types[k]));
				else
					WebServiceStub.set(old.get(0), "AttTypeId", types[k]);
			}
			return "Success: attendance of " + ids.length + " students saved";
		});
	}

	/** An item's named fields, in that order, as a compact element. */
	private static String pick(Element item, String tag, String... names) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String n : names)
			fields.put(n, WebServiceStub.field(item, n));
		return element(tag, fields);
	}

	/** A compact element of the fields, empty ones left out (the app's parsers take the first text after a start tag). */
	private static String element(String tag, Map<String, String> fields) {
		StringBuilder sb = new StringBuilder("<" + tag + ">");
		for (Map.Entry<String, String> f : fields.entrySet())
			if (f.getValue() != null && !f.getValue().trim().isEmpty())
				sb.append('<').append(f.getKey()).append('>').append(WebServiceStub.escape(f.getValue().trim())).append("</").append(f.getKey()).append('>');
		return sb.append("</" + tag + ">").toString();
	}

	private static Map<String, String> one(String name, String value) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put(name, value);
		return m;
	}

	/** The portal user with that number, or null. */
	private static Element user(WebServiceStub s, String userGenNo) {
		for (Element u : s.items("Login", null))
			if (userGenNo.equals(WebServiceStub.field(u, "UserGenNo")))
				return u;
		return null;
	}

	/** The registered student's details (programme, admission year), or null for anyone else. */
	private static Element student(WebServiceStub s, String userGenNo) {
		WebServiceStub.Request r = new WebServiceStub.Request("ExamForm1_StudentDetails");
		r.fields.put("UserGenNo", userGenNo);
		List<Element> found = s.items("ExamForm1_StudentDetails", r);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The item at a position counted from 1 of a list the app numbers so, or null. */
	private static Element nth(WebServiceStub s, String op, String position) {
		List<Element> items = s.items(op, null);
		if (!position.matches("\\d+") || Integer.parseInt(position) < 1 || Integer.parseInt(position) > items.size())
			return null;
		return items.get(Integer.parseInt(position) - 1);
	}

	/** The student's problem of that id, or null. */
	private static Element problem(WebServiceStub s, String userGenNo, String problemId) {
		WebServiceStub.Request r = new WebServiceStub.Request("SuggestionBoxDetails");
		r.fields.put("UserGenNo", userGenNo);
		for (Element p : s.items("SuggestionBoxDetails", r))
			if (problemId.equals(WebServiceStub.field(p, "iProblemId")))
				return p;
		return null;
	}

	private static void history(WebServiceStub s, String problemId, String from, String to, String action, String description) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("FromName", from);
		fields.put("ToName", to);
		fields.put("sAction", action);
		fields.put("sActionDesc", description);
		fields.put("dReporteddate", LocalDate.now().toString());
		fields.put("dAttendedDate", LocalDate.now().toString());
		s.add("SuggestionBoxProblemHistory", one("ProblemId", problemId), fields);
	}

	/** Filter for the answers kept of a poll (of one student when given). */
	private static WebServiceStub.Request answerOf(String userGenNo, String pollId) {
		WebServiceStub.Request r = new WebServiceStub.Request("SavePollAnswerAndResult");
		if (userGenNo != null)
			r.fields.put("UserGenNo", userGenNo);
		r.fields.put("PollID", pollId);
		return r;
	}

	/** Filter for the attendance kept of a class (of one student when given). */
	private static WebServiceStub.Request kept(String classId, String semRegId) {
		WebServiceStub.Request r = new WebServiceStub.Request("Update_Attendance");
		r.fields.put("ClassId", classId);
		if (semRegId != null)
			r.fields.put("SemRegId", semRegId);
		return r;
	}

	/**
	 * The timetable slot a class id stands for (the slot followed by the date, yyyyMMdd), when it is
	 * the staff member's and held on that weekday; else null.
	 */
	private static Element slot(WebServiceStub s, String staffId, String classId) {
		if (!classId.matches("\\d+\\d{8}"))
			return null;
		LocalDate day;
		try {
			day = LocalDate.parse(classId.substring(classId.length() - 8), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (DateTimeParseException e) {
			return null;
		}
		for (Element slot : s.items("ClassDetails", null))
			if (slot.getAttribute("StaffId").equals(staffId) && classId.equals(slot.getAttribute("Slot") + classId.substring(classId.length() - 8))
					&& slot.getAttribute("Day").equals(day.getDayOfWeek().toString()))
				return slot;
		return null;
	}

	private static List<Element> roster(WebServiceStub s, Element slot) {
		WebServiceStub.Request r = new WebServiceStub.Request("StudentListWithAttendance1");
		r.fields.put("CourseId", slot.getAttribute("CourseId"));
		return s.items("StudentListWithAttendance1", r);
	}
}
