/*
 * Bundles seven string fields for one receipt, each with a getter and setter. No field is
 * validated or derived from another.
 */
package com.zenvavel.bo;

public class FeeReciept {

	private String ReceiptNo; 
	/**
	 * PayMode does not gate DDNo, DDDate or Bank; those can be set or left null whatever PayMode
	 * holds.
	 */
	private String PayMode;
	private String DDNo;
	private String DDDate; 
	private String Bank; 
	/**
	 * Amount is text, so its format is kept as given and any sum must parse it first.
	 */
	private String Amount;
	private String iSemester;
	
	
	
	
	
	public String getiSemester() {
		return iSemester;
	}
	public void setiSemester(String iSemester) {
		this.iSemester = iSemester;
	}
	public String getReceiptNo() {
		return ReceiptNo;
	}
	public void setReceiptNo(String receiptNo) {
		ReceiptNo = receiptNo;
	}
	public String getPayMode() {
		return PayMode;
	}
	public void setPayMode(String payMode) {
		PayMode = payMode;
	}
	public String getDDNo() {
		return DDNo;
	}
	public void setDDNo(String dDNo) {
		DDNo = dDNo;
	}
	public String getDDDate() {
		return DDDate;
	}
	public void setDDDate(String dDDate) {
		DDDate = dDDate;
	}
	public String getBank() {
		return Bank;
	}
	public void setBank(String bank) {
		Bank = bank;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	
	
	
}
