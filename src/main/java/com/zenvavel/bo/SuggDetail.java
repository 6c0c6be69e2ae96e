/*
 * Holds eight string fields for one suggestion row, with getters and setters that assign through
 * this. No field is parsed, so SubmissionDate and Status are kept as raw text.
 */
package com.zenvavel.bo;

public class SuggDetail {
	private String StudentName;
	private String Batch;
	private String SubmissionDate;
	/**
	 * sproblemarea and sproblemdesc are fully lowercase, and their accessors are getSproblemarea
	 * and getSproblemdesc; code that maps by accessor name must use those spellings.
	 */
	private String sproblemarea;
	private String sproblemdesc;
	private String ActionSought;
	private String StudentComments;
	/**
	 * Status is free text, and this class enforces no allowed values or transitions.
	 */
	private String Status;
	 
	
	public String getStudentName() {
		return StudentName;
	}
	public void setStudentName(String studentName) {
		this.StudentName = studentName;
	}
	public String getBatch() {
		return Batch;
	}
	public void setBatch(String batch) {
		this.Batch = batch;
	}
	public String getSubmissionDate() {
		return SubmissionDate;
	}
	public void setSubmissionDate(String submissionDate) {
		this.SubmissionDate = submissionDate;
	}
	public String getSproblemarea() {
		return sproblemarea;
	}
	public void setSproblemarea(String sproblemarea) {
		this.sproblemarea = sproblemarea;
	}
	public String getSproblemdesc() {
		return sproblemdesc;
	}
	public void setSproblemdesc(String sproblemdesc) {
		this.sproblemdesc = sproblemdesc;
	}
	public String getActionSought() {
		return ActionSought;
	}
	public void setActionSought(String actionSought) {
		this.ActionSought = actionSought;
	}
	public String getStudentComments() {
		return StudentComments;
	}
	public void setStudentComments(String studentComments) {
		this.StudentComments = studentComments;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		this.Status = status;
	}
	 
	
	
}
