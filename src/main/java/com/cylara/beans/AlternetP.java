/*
 * Plain holder for a campus name, a course name and a course code, all strings.
 */
package com.cylara.beans;

public class AlternetP {

	private String sCampusName;
	private String sCousreName;
	private String Coursecd;
	public String getsCampusName() {
		return sCampusName;
	}
	public void setsCampusName(String sCampusName) {
		this.sCampusName = sCampusName;
	}
	public String getsCousreName() {
		return sCousreName;
	}
	public void setsCousreName(String sCousreName) {
		this.sCousreName = sCousreName;
	}
	public String getCoursecd() {
		return Coursecd;
	}
	/**
	 * The parameter differs from the field only in case, so the assignment needs no this.
	 */
	public void setCoursecd(String coursecd) {
		Coursecd = coursecd;
	}
}
