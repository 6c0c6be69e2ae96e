/*
 * Holds three string fields, iProblemAreaId, sProblemArea and ProblemSubmittedTo, each with a
 * plain getter and setter.
 */
package com.zenvavel.bo;

public class SuggArea {
 
	private String iProblemAreaId;
	
	private String sProblemArea;
	
	/**
	 * ProblemSubmittedTo is set independently of the id and name, and nothing keeps the three
	 * consistent.
	 */
	private String ProblemSubmittedTo;
	
	
	
	
	

	public String getiProblemAreaId() {
		return iProblemAreaId;
	}

	public void setiProblemAreaId(String iProblemAreaId) {
		this.iProblemAreaId = iProblemAreaId;
	}

	public String getsProblemArea() {
		return sProblemArea;
	}

	public void setsProblemArea(String sProblemArea) {
		this.sProblemArea = sProblemArea;
	}

	public String getProblemSubmittedTo() {
		return ProblemSubmittedTo;
	}

	public void setProblemSubmittedTo(String problemSubmittedTo) {
		ProblemSubmittedTo = problemSubmittedTo;
	}
}
