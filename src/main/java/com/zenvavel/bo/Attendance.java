/*
 * Carries one attendance record as five string fields, each with a getter and setter. Nothing is
 * parsed or checked, so dates and times keep whatever text the caller set.
 */
package com.zenvavel.bo;

public class Attendance {

	
	private String ClassDate;
	private String SessionTime;
	/**
	 * present and Absent are separate fields with no link between them, so setting one leaves the
	 * other as it was.
	 */
	private String present;
	private String  Absent; 
	private String  Remarks; 
	public String getClassDate() {
		return ClassDate;
	}
	public void setClassDate(String classDate) {
		ClassDate = classDate;
	}
	public String getSessionTime() {
		return SessionTime;
	}
	public void setSessionTime(String sessionTime) {
		SessionTime = sessionTime;
	}
	public String getPresent() {
		return present;
	}
	public void setPresent(String present) {
		this.present = present;
	}
	public String getAbsent() {
		return Absent;
	}
	public void setAbsent(String absent) {
		Absent = absent;
	}
	public String getRemarks() {
		return Remarks;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	 

	
	
}
