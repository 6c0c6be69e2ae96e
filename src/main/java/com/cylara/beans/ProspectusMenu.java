package com.cylara.beans;

/**
 * One prospectus menu entry: id, text and the message shown under it.
 */
public class ProspectusMenu {
	private String Id;
	private String Text;
	private String Message;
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
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
}
