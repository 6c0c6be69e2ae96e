/*
 * Holds seven string fields with plain getters and setters; no field depends on another and
 * nothing is validated. The accessors appear in a different order from the fields, which has no
 * effect on behaviour.
 */
package com.zenvavel.bo;

public class Session {

	
	/**
	 * iSessionNo is a string, so sorting by it is lexical: "10" comes before "9" unless the values
	 * are parsed to numbers first.
	 */
	private String iSessionNo;
	private String sSessionPlanHeader;
	private String sSessionPlanTopic;

	private String SessionPlanType;
	private String FacultyName;
	private String CourseName;

	/**
	 * FacultyStaffId and FacultyName are separate values; setting one does not update the other.
	 */
	private String FacultyStaffId;
	
	
	public String getCourseName() {
		return CourseName;
	}
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	public String getFacultyName() {
		return FacultyName;
	}
	public void setFacultyName(String facultyName) {
		FacultyName = facultyName;
	}
	
	/**
	 * These accessors keep the lowercase prefix after get and set, so code that binds by accessor
	 * name sees names such as iSessionNo.
	 */
	public String getiSessionNo() {
		return iSessionNo;
	}
	public void setiSessionNo(String iSessionNo) {
		this.iSessionNo = iSessionNo;
	}
	public String getsSessionPlanHeader() {
		return sSessionPlanHeader;
	}
	public void setsSessionPlanHeader(String sSessionPlanHeader) {
		this.sSessionPlanHeader = sSessionPlanHeader;
	}
	public String getsSessionPlanTopic() {
		return sSessionPlanTopic;
	}
	public void setsSessionPlanTopic(String sSessionPlanTopic) {
		this.sSessionPlanTopic = sSessionPlanTopic;
	}
	public String getSessionPlanType() {
		return SessionPlanType;
	}
	public void setSessionPlanType(String sessionPlanType) {
		SessionPlanType = sessionPlanType;
	}
	public String getFacultyStaffId() {
		return FacultyStaffId;
	}
	public void setFacultyStaffId(String facultyStaffId) {
		FacultyStaffId = facultyStaffId;
	}

	
	
	
}
