package com.cylara.beans;

/**
 * One "currently in" choice of the career test: its text and its value.
 */
public class CurrenltyIn {
	private String Text;
	private String Value;
	public void setText(String text) {
		Text = text;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
}
