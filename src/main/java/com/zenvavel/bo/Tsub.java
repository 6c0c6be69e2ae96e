/*
 * Holds ten string fields for one row, each with a getter and setter that only read or assign. A
 * new instance has every field null, and no field is derived from another.
 */
package com.zenvavel.bo;

public class Tsub {
	
	private String Name;
	private String sSectionName;
	/**
	 * sRollNo is a string, so sorting by it is lexical: "12" comes before "3" unless the values
	 * are parsed first.
	 */
	private String sRollNo;
	private String sEnrollmentNo;
	/**
	 * AttendenceTypeID and Atten are separate strings; setting one does not update the other.
	 */
	private String AttendenceTypeID;
	private String  Atten;
	private String  SemRegId; 
	/**
	 * CommencementDate, Regdate and Classdate are unparsed text, so nothing checks their order.
	 * Comparing them as strings works only if all three share a sortable format such as
	 * year-month-day.
	 */
	private String  CommencementDate;
	private String Regdate;
	private String Classdate;
	
	
	
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getsSectionName() {
		return sSectionName;
	}
	public void setsSectionName(String sSectionName) {
		this.sSectionName = sSectionName;
	}
	public String getsRollNo() {
		return sRollNo;
	}
	public void setsRollNo(String sRollNo) {
		this.sRollNo = sRollNo;
	}
	public String getsEnrollmentNo() {
		return sEnrollmentNo;
	}
	public void setsEnrollmentNo(String sEnrollmentNo) {
		this.sEnrollmentNo = sEnrollmentNo;
	}
	public String getAttendenceTypeID() {
		return AttendenceTypeID;
	}
	public void setAttendenceTypeID(String attendenceTypeID) {
		AttendenceTypeID = attendenceTypeID;
	}
	public String getAtten() {
		return Atten;
	}
	public void setAtten(String atten) {
		Atten = atten;
	}
	public String getSemRegId() {
		return SemRegId;
	}
	public void setSemRegId(String semRegId) {
		SemRegId = semRegId;
	}
	public String getCommencementDate() {
		return CommencementDate;
	}
	public void setCommencementDate(String commencementDate) {
		CommencementDate = commencementDate;
	}
	public String getRegdate() {
		return Regdate;
	}
	public void setRegdate(String regdate) {
		Regdate = regdate;
	}
	public String getClassdate() {
		return Classdate;
	}
	public void setClassdate(String classdate) {
		Classdate = classdate;
	}
	
	
	
}
