/*
 * Holds six string fields with plain getters and setters; a new instance has every field null.
 */
package com.zenvavel.bo;

public class Notice {
	
	private String iNoticeId;
	private String NDate;
	private String Message;
	private String Details;
	/**
	 * PopUp and New are strings rather than booleans, so any flag meaning depends on the exact
	 * text callers store.
	 */
	private String PopUp;
	private String New;

	public String getiNoticeId() {
		return iNoticeId;
	}
	public void setiNoticeId(String iNoticeId) {
		this.iNoticeId = iNoticeId;
	}
	public String getNDate() {
		return NDate;
	}
	public void setNDate(String NDate) {
		this.NDate = NDate;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public String getPopUp() {
		return PopUp;
	}
	public void setPopUp(String popUp) {
		PopUp = popUp;
	}
	public String getNew() {
		return New;
	}
	/**
	 * The parameter is new1 because new is a reserved word; the field New differs only by case,
	 * which Java allows.
	 */
	public void setNew(String new1) {
		New = new1;
	}
	
	
	

}
