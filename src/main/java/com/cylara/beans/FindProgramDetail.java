package com.cylara.beans;

/**
 * Plain holder for a full name, a campus name and a course code, all strings.
 */
public class FindProgramDetail {

	private String sFullName;

	private String sCampusName;

	private String CourseCD;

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
}
