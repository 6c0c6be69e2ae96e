/*
 * Holds five string fields for one problem entry, with getters and setters that only assign or
 * return.
 */
package com.zenvavel.bo;

public class Suggestion {

	private String iProblemId;
	private String sProblemDesc;
	private String sRemedialAction;
	/**
	 * NeedToClosed is a string, not a boolean, so its meaning rests on the stored text; nothing
	 * here interprets it.
	 */
	private String NeedToClosed;
	/**
	 * ProblemDate is unparsed text, kept in whatever format the caller supplied.
	 */
	private String ProblemDate;
	
	
	 
	
	
	public String getProblemDate() {
		return ProblemDate;
	}
	public void setProblemDate(String problemDate) {
		ProblemDate = problemDate;
	}
	public String getiProblemId() {
		return iProblemId;
	}
	public void setiProblemId(String iProblemId) {
		this.iProblemId = iProblemId;
	}
	public String getsProblemDesc() {
		return sProblemDesc;
	}
	public void setsProblemDesc(String sProblemDesc) {
		this.sProblemDesc = sProblemDesc;
	}
	public String getsRemedialAction() {
		return sRemedialAction;
	}
	public void setsRemedialAction(String sRemedialAction) {
		this.sRemedialAction = sRemedialAction;
	}
	public String getNeedToClosed() {
		return NeedToClosed;
	}
	public void setNeedToClosed(String needToClosed) {
		NeedToClosed = needToClosed;
	}
	 
	
	
}
