/*
 * Bean with four independent String fields, each null until its setter runs; getters return the
 * same reference that was set, with no trimming, validation or number formatting.
 */
package com.zenvavel.bo;

/**
 * One staff contact: department, name, mobile and landline, stored as given.
 */
public class Directory {
	private String DeptName;
	private String Name;
	private String Mobile;
	private String Landline;
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getLandline() {
		return Landline;
	}
	public void setLandline(String landline) {
		Landline = landline;
	}
}
