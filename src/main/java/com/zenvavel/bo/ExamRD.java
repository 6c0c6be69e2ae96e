/*
 * Holds one row of fifteen string fields, each with a plain getter and setter. No field is
 * computed from another, so Total or MaxTotal is exactly what the caller set. Getters return the
 * stored reference, and setters overwrite it without null or format checks.
 */
package com.zenvavel.bo;

public class ExamRD {

	private String EnrollmentNo;
	private String Sem;
	private String CourseCode;
	private String CourseTitle;
	/**
	 * CE, MaxCE, EE and MaxEE form value and Max pairs, but nothing here checks that a value stays
	 * within its Max.
	 */
	private String CE;
	private String MaxCE;
	private String EE;
	private String MaxEE;
	/**
	 * Total is a plain stored string and is not derived from CE and EE, so callers must set it
	 * themselves.
	 */
	private String Total;
	private String MaxTotal;
	/**
	 * ACU, GO, GP, CP and ECU are kept as given, with no parsing or cross-checks among them.
	 */
	private String ACU;
	private String GO;
	private String GP;
	private String CP;
	private String ECU;

	
	
	
	
	
	
	/**
	 * Accessor names follow the field names, so code that looks up properties by method name sees
	 * these capitalised forms, such as getCE and getMaxCE.
	 */
	public String getEnrollmentNo() {
		return EnrollmentNo;
	}
	public void setEnrollmentNo(String enrollmentNo) {
		EnrollmentNo = enrollmentNo;
	}
	public String getSem() {
		return Sem;
	}
	public void setSem(String sem) {
		Sem = sem;
	}
	public String getCourseCode() {
		return CourseCode;
	}
	public void setCourseCode(String courseCode) {
		CourseCode = courseCode;
	}
	public String getCourseTitle() {
		return CourseTitle;
	}
	public void setCourseTitle(String courseTitle) {
		CourseTitle = courseTitle;
	}
	public String getCE() {
		return CE;
	}
	public void setCE(String cE) {
		CE = cE;
	}
	public String getMaxCE() {
		return MaxCE;
	}
	public void setMaxCE(String maxCE) {
		MaxCE = maxCE;
	}
	public String getEE() {
		return EE;
	}
	public void setEE(String eE) {
		EE = eE;
	}
	public String getMaxEE() {
		return MaxEE;
	}
	public void setMaxEE(String maxEE) {
		MaxEE = maxEE;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getMaxTotal() {
		return MaxTotal;
	}
	public void setMaxTotal(String maxTotal) {
		MaxTotal = maxTotal;
	}
	public String getACU() {
		return ACU;
	}
	public void setACU(String aCU) {
		ACU = aCU;
	}
	public String getGO() {
		return GO;
	}
	public void setGO(String gO) {
		GO = gO;
	}
	public String getGP() {
		return GP;
	}
	public void setGP(String gP) {
		GP = gP;
	}
	public String getCP() {
		return CP;
	}
	public void setCP(String cP) {
		CP = cP;
	}
	public String getECU() {
		return ECU;
	}
	public void setECU(String eCU) {
		ECU = eCU;
	}
	
	 	
}
