package com.cylara.beans;

/**
 * Plain holder for a caption paired with a value.
 */
public class ProgramMenu {
	private String Caption;
	private String Value;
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
}
