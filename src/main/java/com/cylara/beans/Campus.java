package com.cylara.beans;

/**
 * One campus: its id and name, both text.
 */
public class Campus {
	private String CampusId;
	private String CampusName;
	public String getCampusId() {
		return CampusId;
	}
	public void setCampusId(String campusId) {
		CampusId = campusId;
	}
	public String getCampusName() {
		return CampusName;
	}
	public void setCampusName(String campusName) {
		CampusName = campusName;
	}
}
