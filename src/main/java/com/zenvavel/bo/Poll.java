/*
 * Holds six string fields for a poll, its question and one answer, with getters and setters that
 * only assign or return.
 */
package com.zenvavel.bo;

public class Poll {

	private String iPollId;
	private String sPollName;
	private String sPollQuestion;
	/**
	 * There is a single iAnswerId and sAnswer per instance, so several answers need several Poll
	 * objects.
	 */
	private String iAnswerId;
	private String sAnswer;
	/**
	 * StudentAnswer is set on its own; nothing ties it to iAnswerId or sAnswer.
	 */
	private String StudentAnswer;
	public String getiPollId() {
		return iPollId;
	}
	public void setiPollId(String iPollId) {
		this.iPollId = iPollId;
	}
	public String getsPollName() {
		return sPollName;
	}
	public void setsPollName(String sPollName) {
		this.sPollName = sPollName;
	}
	public String getsPollQuestion() {
		return sPollQuestion;
	}
	public void setsPollQuestion(String sPollQuestion) {
		this.sPollQuestion = sPollQuestion;
	}
	public String getiAnswerId() {
		return iAnswerId;
	}
	public void setiAnswerId(String iAnswerId) {
		this.iAnswerId = iAnswerId;
	}
	public String getsAnswer() {
		return sAnswer;
	}
	public void setsAnswer(String sAnswer) {
		this.sAnswer = sAnswer;
	}
	public String getStudentAnswer() {
		return StudentAnswer;
	}
	public void setStudentAnswer(String studentAnswer) {
		StudentAnswer = studentAnswer;
	}
	
	
	
	
	
}
