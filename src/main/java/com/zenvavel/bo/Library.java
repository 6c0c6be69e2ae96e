/*
 * Bean of three String fields, each null until set; getURL returns the link exactly as stored,
 * unparsed and unchecked.
 */
package com.zenvavel.bo;

/**
 * One online library: name, description and link.
 */
public class Library {
	private String Name;
	private String Description;
	private String URL;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String url) {
		URL = url;
	}
}
