/*
 * Holds four string fields with plain accessors; the setters assign through this and perform no
 * checks.
 */
package com.zenvavel.bo;

public class Fees {
	 private String Semester;
	 private String FeeBillNo;
	 /**
	  * FeeBillLastDate is a string, so ordering due dates needs parsing; a plain string comparison
	  * is correct only if the stored format sorts by date.
	  */
	 private String FeeBillLastDate;
	 private String Amount;
	 
	 
	public String getSemester() {
		return Semester;
	}
	public void setSemester(String semester) {
		this.Semester = semester;
	}
	public String getFeeBillNo() {
		return FeeBillNo;
	}
	public void setFeeBillNo(String feeBillNo) {
		this.FeeBillNo = feeBillNo;
	}
	public String getFeeBillLastDate() {
		return FeeBillLastDate;
	}
	public void setFeeBillLastDate(String feeBillLastDate) {
		this.FeeBillLastDate = feeBillLastDate;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		this.Amount = amount;
	}

	 
	 
}
