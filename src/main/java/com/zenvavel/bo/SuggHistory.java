/*
 * Holds six string fields, FromName, ToName, two date fields, sAction and sActionDesc, each with a
 * getter and setter that assign through this without checks.
 */
package com.zenvavel.bo;

public class SuggHistory {
	private String FromName;
	private String ToName;
	/**
	 * dReporteddate and dAttendedDate are strings, so nothing here checks that one falls before
	 * the other.
	 */
	private String dReporteddate;
	/**
	 * sAction and sActionDesc are set separately; setting one leaves the other unchanged.
	 */
	private String sAction;
	private String sActionDesc;
	private String dAttendedDate;








	public String getdReporteddate() {
		return dReporteddate;
	}

	public void setdReporteddate(String dReporteddate) {
		this.dReporteddate = dReporteddate;
	}

	public String getFromName() {
		return FromName;
	}

	public void setFromName(String fromName) {
		this.FromName = fromName;
	}

	public String getToName() {
		return ToName;
	}

	public void setToName(String toName) {
		this.ToName = toName;
	}

	public String getsAction() {
		return sAction;
	}

	public void setsAction(String sAction) {
		this.sAction = sAction;
	}

	public String getsActionDesc() {
		return sActionDesc;
	}

	public void setsActionDesc(String sActionDesc) {
		this.sActionDesc = sActionDesc;
	}

	public String getdAttendedDate() {
		return dAttendedDate;
	}

	public void setdAttendedDate(String dAttendedDate) {
		this.dAttendedDate = dAttendedDate;
	}

}
