package com.cylara.beans;

/**
 * Plain holder for the text of two answer options, A and B.
 */
public class CareerTestAns {

	private String sOptionADesc;
	private String sOptionBDesc;
	public String getsOptionADesc() {
		return sOptionADesc;
	}
	public void setsOptionADesc(String sOptionADesc) {
		this.sOptionADesc = sOptionADesc;
	}
	public String getsOptionBDesc() {
		return sOptionBDesc;
	}
	public void setsOptionBDesc(String sOptionBDesc) {
		this.sOptionBDesc = sOptionBDesc;
	}
}
