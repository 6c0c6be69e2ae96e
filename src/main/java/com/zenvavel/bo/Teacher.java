/*
 * Holds five string fields, ClassID, ClassDetails, AttendenceStatus, ExtraClass and Resheduled,
 * with plain getters and setters.
 */
package com.zenvavel.bo;

public class Teacher {

	
	private String ClassID;
	private String ClassDetails;
	private String AttendenceStatus;
	/**
	 * ExtraClass and Resheduled are strings rather than booleans, so flag checks depend on the
	 * exact stored text, and neither one changes AttendenceStatus.
	 */
	private String ExtraClass;
	private String Resheduled;
	
	
	
	
	
	
	public String getClassID() {
		return ClassID;
	}
	public void setClassID(String classID) {
		ClassID = classID;
	}
	public String getClassDetails() {
		return ClassDetails;
	}
	public void setClassDetails(String classDetails) {
		ClassDetails = classDetails;
	}
	public String getAttendenceStatus() {
		return AttendenceStatus;
	}
	public void setAttendenceStatus(String attendenceStatus) {
		AttendenceStatus = attendenceStatus;
	}
	public String getExtraClass() {
		return ExtraClass;
	}
	public void setExtraClass(String extraClass) {
		ExtraClass = extraClass;
	}
	public String getResheduled() {
		return Resheduled;
	}
	public void setResheduled(String resheduled) {
		Resheduled = resheduled;
	}
	
	
}
