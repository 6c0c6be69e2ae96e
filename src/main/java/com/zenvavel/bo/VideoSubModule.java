/*
 * Holds five string fields with plain getters and setters; nothing is validated or derived.
 */
package com.zenvavel.bo;

public class VideoSubModule {

	
	private String CategoryName;
	private String Title;
	private String Speaker;
	/**
	 * RecordingPath is kept exactly as given, with no check that it exists or resolves.
	 */
	private String RecordingPath;
	/**
	 * Date is a string, so its format is whatever the caller set, and ordering by it needs
	 * parsing.
	 */
	private String Date;
	
	
	
	
	
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getSpeaker() {
		return Speaker;
	}
	public void setSpeaker(String speaker) {
		Speaker = speaker;
	}
	public String getRecordingPath() {
		return RecordingPath;
	}
	public void setRecordingPath(String recordingPath) {
		RecordingPath = recordingPath;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	
	
}
