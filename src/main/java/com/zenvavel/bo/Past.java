/*
 * Bean of four String fields, each null until set. The date is text, so sorting items by EventDate
 * compares characters, not calendar order.
 */
package com.zenvavel.bo;

/**
 * One news item or event: date, title, description and link, stored as given.
 */
public class Past {
	private String EventDate;
	private String EventTitle;
	private String EventDesc;
	private String URL;
	public String getEventDate() {
		return EventDate;
	}
	public void setEventDate(String eventDate) {
		EventDate = eventDate;
	}
	public String getEventTitle() {
		return EventTitle;
	}
	public void setEventTitle(String eventTitle) {
		EventTitle = eventTitle;
	}
	public String getEventDesc() {
		return EventDesc;
	}
	public void setEventDesc(String eventDesc) {
		EventDesc = eventDesc;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String url) {
		URL = url;
	}
}
