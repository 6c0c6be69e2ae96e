package com.cylara.beans;

/**
 * One element of an admission detail header: id, caption, value and link, stored as given.
 */
public class Element {
	private String Id;
	private String Caption;
	private String Value;
	private String URL;
	public void setId(String id) {
		Id = id;
	}
	public String getCaption() {
		return Caption;
	}
	public void setCaption(String caption) {
		Caption = caption;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String url) {
		URL = url;
	}
}
