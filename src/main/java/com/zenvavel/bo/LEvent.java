/*
 * Bean for one event whose five fields are plain Strings, each null until set and returned as the
 * same reference.
 */
package com.zenvavel.bo;

/**
 * One live event: title, location, link, start and end date, stored as given.
 */
public class LEvent {
	private String Title;
	private String Location;
	private String URL;
	/**
	 * The dates stay text, so nothing here parses them, orders events or checks that the end comes
	 * after the start.
	 */
	private String StartDate;
	private String EndDate;
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String url) {
		URL = url;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
}
