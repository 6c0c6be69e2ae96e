package com.zenvavel.bo;

/**
 * One timetable row: session, its information and the holiday text.
 */
public class TimeTable {
	private String Session;
	private String Info;
	private String Holiday;
	public String getSession() {
		return Session;
	}
	public void setSession(String session) {
		Session = session;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public String getHoliday() {
		return Holiday;
	}
	public void setHoliday(String holiday) {
		Holiday = holiday;
	}
}
