package stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Stand-in's operations for the portal's fees, library, live events, news and events, directory, timetable and videos that compute their answer or keep what the app posts; the
 * plain lists are answered from stubs/data.xml.
 */
class PortalServices {

	static void register(WebServiceStub stub) {
		// The live events, their start and end times on their day.
		stub.handle("LiveEvents", (request, s) -> {
			StringBuilder sb = new StringBuilder("<LiveEvents>");
			for (Element item : s.items("LiveEvents", request)) {
				Element event = (Element) item.cloneNode(true);
				String day = LocalDate.now().plusDays(Integer.parseInt(item.getAttribute("days"))) + " ";
				WebServiceStub.set(event, "StartDate", day + WebServiceStub.field(item, "StartDate"));
				WebServiceStub.set(event, "EndDate", day + WebServiceStub.field(item, "EndDate"));
				sb.append(s.compact(event));
			}
			return sb.append("</LiveEvents>").toString();
		});

		// The campus's events before today, the latest first.
		stub.handle("HappeningsUpdated", (request, s) -> events(s, "Events", false));

		// The campus's events from today on, the soonest first.
		stub.handle("UpComingEventsUpdated", (request, s) -> events(s, "UpcomingEvents", true));

		// The student's classes on the weekday of ClassDate ("yyyy-M-d"), each with the date's
		// holiday or " " (no holiday); a day without classes answers one "No classes" row.
		stub.handle("TimeTable", (request, s) -> {
			LocalDate date;
			try {
				String[] ymd = request.get("ClassDate").split("-");
				date = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
			} catch (RuntimeException e) {
				return null;
			}
			String holiday = " ";
			List<Element> classes = new ArrayList<Element>();
			for (Element e : s.items("TimeTable", null))
				if (e.getTagName().equals("HOLIDAY") && e.getAttribute("Date").equals(String.format("%02d-%02d", date.getMonthValue(), date.getDayOfMonth())))
					holiday = WebServiceStub.field(e, "Holiday");
				else if (e.getTagName().equals("ITEM") && e.getAttribute("UserGenNo").equals(request.get("UserGenNo"))
						&& e.getAttribute("Day").equals(date.getDayOfWeek().name()))
					classes.add(e);
			StringBuilder sb = new StringBuilder("<TIMETABLE>");
			if (classes.isEmpty() || !holiday.equals(" "))
				sb.append(row("-", "No classes", holiday));
			else
				for (Element c : classes)
					sb.append(row(WebServiceStub.field(c, "session"), WebServiceStub.field(c, "info"), holiday));
			return sb.append("</TIMETABLE>").toString();
		});
	}

	/** The events of HappeningsUpdated, each dated its "days" after today, past or upcoming, in date order. */
	private static String events(WebServiceStub s, String list, boolean upcoming) {
		List<Element> events = new ArrayList<Element>();
		for (Element item : s.items("HappeningsUpdated", null)) {
			int days = Integer.parseInt(item.getAttribute("days"));
			if ((days >= 0) == upcoming) {
				Element event = (Element) item.cloneNode(true);
				WebServiceStub.set(event, "EventDate", LocalDate.now().plusDays(days).toString());
				events.add(event);
			}
		}
		Comparator<Element> byDate = Comparator.comparing(e -> WebServiceStub.field(e, "EventDate"));
		events.sort(upcoming ? byDate : byDate.reversed());
		StringBuilder sb = new StringBuilder("<" + list + ">");
		for (Element event : events)
			sb.append(s.compact(event));
		return sb.append("</" + list + ">").toString();
	}

	/** One timetable row; the holiday is written as given, " " included (compact would drop it). */
	private static String row(String session, String info, String holiday) {
		return "<ITEM><session>" + WebServiceStub.escape(session) + "</session><info>" + WebServiceStub.escape(info) + "</info><Holiday>"
				+ WebServiceStub.escape(holiday) + "</Holiday></ITEM>";
	}
}
