package com.cylara.beans;

/**
 * Plain holder for an interview id and date.
 */
public class IWClass {

	private String iInterviewId;
	/**
	 * The date is kept as a string; nothing here parses it.
	 */
	private String dInterviewDate;
	public String getiInterviewId() {
		return iInterviewId;
	}
	public void setiInterviewId(String iInterviewId) {
		this.iInterviewId = iInterviewId;
	}
	public String getdInterviewDate() {
		return dInterviewDate;
	}
	public void setdInterviewDate(String dInterviewDate) {
		this.dInterviewDate = dInterviewDate;
	}
}
