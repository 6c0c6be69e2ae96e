/*
 * Holds six text values of one campus help contact, each stored unchanged by its setter with no
 * checks. Only name, text, email and telephone have getters, so the campus id and last-update time
 * can be set but not read back through this class.
 */
package com.cylara.beans;

/**
 * Help contact of one campus: name, id, text, email, telephone and last update, stored as given.
 */
public class HelpMenu {
	private String CampusName;
	private String CampusId;
	private String Text;
	private String Email;
	private String Telephone;
	private String dLastUpdated;
	public String getCampusName() {
		return CampusName;
	}
	public void setCampusName(String campusName) {
		CampusName = campusName;
	}
	public void setCampusId(String campusId) {
		CampusId = campusId;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public void setdLastUpdated(String dLastUpdated) {
		this.dLastUpdated = dLastUpdated;
	}
}
