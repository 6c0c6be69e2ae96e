package stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in's operations for programs, find a program, career test and directory that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 * <ul>
 * <li>SearchByCourseList: the program rows of the sync section (MKTAppUpdates_DisciplineCourseListDetails) of the level sent, at the
 * campuses sent, of the discipline sent ("0" or empty: any) and among the codes of the program types sent, sorted by Sortby.</li>
 * <li>CareerTestInsert: keeps the registration and answers its new RegId; without a name, the service's message only.</li>
 * <li>CareerTestResultUpdate: the personality worked out from the four answers (PassVal, "0" A, "1" B), kept with the registration.</li>
 * <li>CareerTestResultDiscipline: the disciplines of the CourseType that at least two of the four answers point to, most first.</li>
 * </ul>
 */
class Programs {

	static void register(WebServiceStub stub) {
		stub.handle("SearchByCourseList", (request, s) -> {
			List<String> campuses = ids(request.get("CampusIds"));
			List<String> codes = null;
			for (Element type : s.items("ProgramType", null))
				if (ids(request.get("GenericIds")).contains(WebServiceStub.field(type, "GenericID"))) {
					if (codes == null)
						codes = new ArrayList<String>();
					codes.addAll(Arrays.asList(type.getAttribute("codes").split(" ")));
				}
			String discipline = request.get("Discipline");
			String sort = request.get("Sortby").equals("Campus") ? "Campus" : "Program";
			List<Element> rows = new ArrayList<Element>();
			for (Element row : s.items("MKTAppUpdates_DisciplineCourseListDetails", null))
				if (request.get("Type").equals(WebServiceStub.field(row, "sType"))
						&& (campuses.isEmpty() || campuses.contains(WebServiceStub.field(row, "iCampusId")))
						&& (discipline.isEmpty() || discipline.equals("0") || discipline.equals(WebServiceStub.field(row, "iDisciplineId")))
						&& (codes == null || codes.contains(WebServiceStub.field(row, "ProgramCode"))))
					rows.add(row);
			rows.sort(Comparator.comparing((Element row) -> WebServiceStub.field(row, sort)));
			StringBuilder sb = new StringBuilder("<SearchByCourseList>");
			for (Element row : rows)
				sb.append("<ITEM><sFullName>").append(WebServiceStub.escape(WebServiceStub.field(row, "Program")))
						.append("</sFullName><sCampusName>").append(WebServiceStub.escape(WebServiceStub.field(row, "Campus")))
						.append("</sCampusName><CourseCD>").append(WebServiceStub.field(row, "ProgramCode")).append("</CourseCD></ITEM>");
			if (rows.isEmpty())
				sb.append("<ITEM><sFullName>No Programs Found!!</sFullName></ITEM>");
			return sb.append("</SearchByCourseList>").toString();
		});

		stub.handle("CareerTestInsert", (request, s) -> {
			if (request.get("name").isEmpty())
				return "<RegValue><ITEM><Message>Please enter your name.</Message></ITEM></RegValue>";
			String regId;
			synchronized (s) {
				regId = String.valueOf(5001 + s.items("CareerTestInsert", null).size());
				Map<String, String> fields = new LinkedHashMap<String, String>();
				fields.put("RegId", regId);
				for (String name : new String[] { "name", "studentType", "phone", "email" })
					fields.put(name, request.get(name));
				s.add("CareerTestInsert", null, fields);
			}
			return "<RegValue><ITEM><RegId>" + regId + "</RegId><Message>Registered</Message></ITEM></RegValue>";
		});

		stub.handle("CareerTestResultUpdate", (request, s) -> {
			Element registration = registration(s, request.get("RegNo"));
			List<Element> picks = picks(s, request.get("PassVal"));
			if (registration == null || picks == null)
				return "<TestResult><ITEM><SuggestedNote>" + (registration == null ? "No registration " + WebServiceStub.escape(request.get("RegNo"))
						: "Answers not valid: " + WebServiceStub.escape(request.get("PassVal"))) + "</SuggestedNote></ITEM></TestResult>";
			StringBuilder type = new StringBuilder(), words = new StringBuilder(), traits = new StringBuilder(), paths = new StringBuilder();
			for (Element pick : picks) {
				type.append(WebServiceStub.field(pick, "Letter"));
				words.append(words.length() == 0 ? "" : ", ").append(WebServiceStub.field(pick, "Word"));
				traits.append("~~").append(WebServiceStub.field(pick, "Trait"));
				paths.append("~~").append(WebServiceStub.field(pick, "Path"));
			}
			WebServiceStub.set(registration, "PassVal", request.get("PassVal"));
			WebServiceStub.set(registration, "YourPersonalityType", type.toString());
			return "<TestResult><ITEM><YourPersonalityType>" + type + " (" + words + ")</YourPersonalityType><YourPersonalityTraits>"
					+ WebServiceStub.escape(traits.toString()) + "</YourPersonalityTraits><PossibleCareerPaths>" + WebServiceStub.escape(paths.toString())
					+ "</PossibleCareerPaths><SuggestedNote>" + WebServiceStub.escape(WebServiceStub.field(registration, "name"))
					+ ", these disciplines suit your " + type + " personality:</SuggestedNote></ITEM></TestResult>";
		});

		stub.handle("CareerTestResultDiscipline", (request, s) -> {
			StringBuilder sb = new StringBuilder("<TestResult>");
			List<Element> picks = picks(s, request.get("PassVal"));
			if (picks != null) {
				WebServiceStub.Request ofType = new WebServiceStub.Request("Discipline");
				ofType.fields.put("displine", request.get("CourseType"));
				List<Element> disciplines = s.items("Discipline", ofType);
				disciplines.sort(Comparator.comparing((Element d) -> -count(picks, WebServiceStub.field(d, "iDisciplineId"))));
				for (Element d : disciplines)
					if (count(picks, WebServiceStub.field(d, "iDisciplineId")) >= 2)
						sb.append("<ITEM><DisciplineThatWillSuitYou>").append(WebServiceStub.escape(WebServiceStub.field(d, "sDiscipline")))
								.append("</DisciplineThatWillSuitYou><DisciplineThatWillSuitYouLink>Discipline$$")
								.append(WebServiceStub.field(d, "iDisciplineId")).append("$$").append(WebServiceStub.field(d, "sType"))
								.append("</DisciplineThatWillSuitYouLink></ITEM>");
			}
			return sb.append("</TestResult>").toString();
		});
	}

	/** The ids of a comma-separated list ("1,4"), none for an empty one. */
	private static List<String> ids(String list) {
		List<String> out = new ArrayList<String>();
		for (String id : list.split(","))
			if (!id.trim().isEmpty())
				out.add(id.trim());
		return out;
	}

	/** The registration kept under that RegId, or null. */
	private static Element registration(WebServiceStub s, String regId) {
		for (Element r : s.items("CareerTestInsert", null))
			if (regId.equals(WebServiceStub.field(r, "RegId")))
				return r;
		return null;
	}

	/** What each of the four answers stands for, or null unless PassVal is four digits 0 (A) or 1 (B). */
	private static List<Element> picks(WebServiceStub s, String passVal) {
		if (!passVal.matches("[01]{4}"))
			return null;
		List<Element> out = new ArrayList<Element>();
		for (int q = 0; q < 4; q++)
			for (Element pick : s.items("CareerTestResultUpdate", null))
				if (pick.getAttribute("pick").equals((q + 1) + (passVal.charAt(q) == '0' ? "A" : "B")))
					out.add(pick);
		return out;
	}

	/** How many answers point to the discipline. */
	private static int count(List<Element> picks, String disciplineId) {
		int n = 0;
		for (Element pick : picks)
			if (disciplineId.equals(WebServiceStub.field(pick, "iDisciplineId")))
				n++;
		return n;
	}
}
