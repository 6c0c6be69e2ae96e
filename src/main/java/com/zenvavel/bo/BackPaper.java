/*
 * Groups four string values about a course entry with plain accessors. Every field stays null
 * until its setter is called.
 */
package com.zenvavel.bo;

public class BackPaper {

	
	/**
	 * Fields with an i prefix are still declared String, so the caller must parse them before any
	 * numeric comparison or arithmetic.
	 */
	private String iCourseId; 
	private String sCourseCode; 
	private String iChanceAvailEarlier;
	private String iSemesters;
	public String getiSemesters() {
		return iSemesters;
	}
	public void setiSemesters(String iSemesters) {
		this.iSemesters = iSemesters;
	}
	public String getiCourseId() {
		return iCourseId;
	}
	public void setiCourseId(String iCourseId) {
		this.iCourseId = iCourseId;
	}
	public String getsCourseCode() {
		return sCourseCode;
	}
	public void setsCourseCode(String sCourseCode) {
		this.sCourseCode = sCourseCode;
	}
	public String getiChanceAvailEarlier() {
		return iChanceAvailEarlier;
	}
	public void setiChanceAvailEarlier(String iChanceAvailEarlier) {
		this.iChanceAvailEarlier = iChanceAvailEarlier;
	}
 
}
