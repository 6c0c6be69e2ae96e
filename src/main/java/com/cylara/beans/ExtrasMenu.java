package com.cylara.beans;

/**
 * One extras menu entry: its id and the text shown for it.
 */
public class ExtrasMenu {
	private String Id;
	private String Text;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
}
