/*
 * Holds one XML element for XMLBuilder: its name, optional body text and optional attribute map,
 * all fixed at construction and read through getters.
 */
package com.zenvavel.main;

import java.util.HashMap;

public class Tag {

	private String tagName;
	private String tagBody;
	private HashMap<String, String> tagAttr;
	
	public Tag(String tagName, String tagBody, HashMap<String, String> tagAttr) {
		this.tagName = tagName;
		this.tagBody = tagBody;
		this.tagAttr = tagAttr;
	}
	
	public String getTagName() {
		return this.tagName;
	}
	
	public String getTagBody() {
		return this.tagBody;
	}
	
	public HashMap<String, String> getTagAttr() {
		return this.tagAttr;
	}
}
