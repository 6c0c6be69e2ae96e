/*
 * Holds four string values, EnrollmentNo, Semester, SGPA and CGPA, each with a plain getter and
 * setter.
 */
package com.zenvavel.bo;

public class ExamR {

	private String EnrollmentNo;
	private String Semester;
	/**
	 * SGPA and CGPA are strings, so their numeric value is neither parsed nor range-checked here.
	 */
	private String SGPA;
	private String CGPA;
	
	public String getEnrollmentNo() {
		return EnrollmentNo;
	}
	public void setEnrollmentNo(String enrollmentNo) {
		EnrollmentNo = enrollmentNo;
	}
	public String getSemester() {
		return Semester;
	}
	public void setSemester(String semester) {
		Semester = semester;
	}
	public String getSGPA() {
		return SGPA;
	}
	public void setSGPA(String sGPA) {
		SGPA = sGPA;
	}
	public String getCGPA() {
		return CGPA;
	}
	public void setCGPA(String cGPA) {
		CGPA = cGPA;
	}
	
	
}
