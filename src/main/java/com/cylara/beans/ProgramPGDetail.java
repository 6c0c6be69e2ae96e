/*
 * Mutable holder for a campus id, course code, full name and campus name; every field is a String
 * that starts null and is returned exactly as last set, with no checks.
 */
package com.cylara.beans;

public class ProgramPGDetail
{
	private String iCampusId;
	private String CourseCD;
	private String sFullName;
	private String sCampusName;
		
	public String getsFullName() {
		return sFullName;
	}
	public void setsFullName(String sFullName) {
		this.sFullName = sFullName;
	}
	public String getsCampusName() {
		return sCampusName;
	}
	public void setsCampusName(String sCampusName) {
		this.sCampusName = sCampusName;
	}
	public String getCourseCD() {
		return CourseCD;
	}
	public void setCourseCD(String courseCD) {
		CourseCD = courseCD;
	}
	public String getiCampusId() {
		return iCampusId;
	}
	public void setiCampusId(String iCampusId) {
		this.iCampusId = iCampusId;
	}
	
}
