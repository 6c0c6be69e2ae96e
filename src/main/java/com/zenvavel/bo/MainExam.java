/*
 * Holds four string fields, iSheduleId, iCourseId, sCourseCode and sCourseName, with getters and
 * setters that only read or assign.
 */
package com.zenvavel.bo;

public class MainExam {

	
	/**
	 * The i-prefixed ids are strings, so equality checks need equals rather than ==, which
	 * compares references.
	 */
	private String iSheduleId;
	private String iCourseId;
	private String sCourseCode;
	private String sCourseName;
	
	

	public String getiSheduleId() {
		return iSheduleId;
	}

	public void setiSheduleId(String iSheduleId) {
		this.iSheduleId = iSheduleId;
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

	public String getsCourseName() {
		return sCourseName;
	}

	public void setsCourseName(String sCourseName) {
		this.sCourseName = sCourseName;
	}

	
	
	
	
}
