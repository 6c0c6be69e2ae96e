package com.zenvavel.bo;

/**
 * Code and title, shared by the beans that extend it.
 */
public class BasicInfo {
	private String Code;
	private String Title;
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
}
