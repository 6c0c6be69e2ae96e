/*
 * Five text fields, each with a matching getter and setter that store and return the value
 * unchanged. There is no validation, so null, empty or malformed email and mobile values are kept
 * as given.
 */
package com.cylara.beans;

/**
 * The reply to a seminar registration: name, email, mobile, category and status message.
 */
public class SeminarRegistrationBean {
	private String Name;
	private String Email;
	private String Mobile;
	private String Category;
	private String Status;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
}
