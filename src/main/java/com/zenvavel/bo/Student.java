/*
 * Holds twelve string fields of a student record, with a getter and setter for each. Student does
 * not override equals or hashCode, so two instances holding identical values are unequal, and
 * collections treat them as distinct objects.
 */
package com.zenvavel.bo;

public class Student {
	private String SemRegId;

	private String iProgramId;

	private String sEnrollmentNo;

	private String iSemester;

	private String StName;

	/**
	 * iAdmYear is text, so any arithmetic on the year needs parsing first.
	 */
	private String iAdmYear;
	/**
	 * sFatherName is public, so other code can read or write it directly as well as through its
	 * accessors; both paths reach the same field.
	 */
	public String sFatherName;
	private String sProgramCode;
	private String sShortName;
	/**
	 * bAnnual and bApproved are strings rather than booleans, so a check such as
	 * "true".equals(value) depends on the exact text stored.
	 */
	private String bAnnual;
	private String bApproved;
	private String sInstitutename;
	 

	public String getsInstitutename() {
		return sInstitutename;
	}

	public void setsInstitutename(String sInstitutename) {
		this.sInstitutename = sInstitutename;
	}

	public String getsShortName() {
		return sShortName;
	}

	public void setsShortName(String sShortName) {
		this.sShortName = sShortName;
	}

	public String getsProgramCode() {
		return sProgramCode;
	}

	public void setsProgramCode(String sProgramCode) {
		this.sProgramCode = sProgramCode;
	}

	public String getiAdmYear() {
		return iAdmYear;
	}

	public void setiAdmYear(String iAdmYear) {
		this.iAdmYear = iAdmYear;
	}

	public String getsEnrollmentNo() {
		return sEnrollmentNo;
	}

	public void setsEnrollmentNo(String sEnrollmentNo) {
		this.sEnrollmentNo = sEnrollmentNo;
	}

	public String getiSemester() {
		return iSemester;
	}

	public void setiSemester(String iSemester) {
		this.iSemester = iSemester;
	}

	public String getStName() {
		return StName;
	}

	public void setStName(String stName) {
		StName = stName;
	}

	public String getsFatherName() {
		return sFatherName;
	}

	public void setsFatherName(String sFatherName) {
		this.sFatherName = sFatherName;
	}

	public String getSemRegId() {
		return SemRegId;
	}

	public void setSemRegId(String semRegId) {
		this.SemRegId = semRegId;
	}

	public String getbAnnual() {
		return bAnnual;
	}

	public void setbAnnual(String bAnnual) {
		this.bAnnual = bAnnual;
	}

	public String getiProgramId() {
		return iProgramId;
	}

	public void setiProgramId(String iProgramId) {
		this.iProgramId = iProgramId;
	}

	public String getbApproved() {
		return bApproved;
	}

	public void setbApproved(String bApproved) {
		this.bApproved = bApproved;
	}

	 
	
 	
	
	
}
