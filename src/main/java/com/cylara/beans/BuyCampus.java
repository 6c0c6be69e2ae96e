/*
 * Holds four text values for one campus office, each written and read back unchanged through its
 * own setter and getter, with no checks.
 */
package com.cylara.beans;

/**
 * One campus office selling the application form: heading, address, telephone and email.
 */
public class BuyCampus {
	private String sHeaderAddress;
	private String sAddress;
	private String sTelephone;
	private String sEmail;
	/**
	 * The accessors keep each field's leading s in their names, e.g. getsAddress for sAddress, so
	 * callers must use those exact names.
	 */
	public String getsHeaderAddress() {
		return sHeaderAddress;
	}
	public void setsHeaderAddress(String sHeaderAddress) {
		this.sHeaderAddress = sHeaderAddress;
	}
	public String getsAddress() {
		return sAddress;
	}
	public void setsAddress(String sAddress) {
		this.sAddress = sAddress;
	}
	public String getsTelephone() {
		return sTelephone;
	}
	public void setsTelephone(String sTelephone) {
		this.sTelephone = sTelephone;
	}
	public String getsEmail() {
		return sEmail;
	}
	public void setsEmail(String sEmail) {
		this.sEmail = sEmail;
	}
}
