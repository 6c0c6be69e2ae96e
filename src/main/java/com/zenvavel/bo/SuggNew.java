/*
 * Holds two strings, FeedBackTypeId and sFeedBackType, with plain accessors; the id is text, and
 * nothing checks that it matches the name.
 */
package com.zenvavel.bo;

public class SuggNew {
	private String FeedBackTypeId;
	private String sFeedBackType;
	 
	
	
	public String getFeedBackTypeId() {
		return FeedBackTypeId;
	}
	public void setFeedBackTypeId(String feedBackTypeId) {
		this.FeedBackTypeId = feedBackTypeId;
	}
	public String getsFeedBackType() {
		return sFeedBackType;
	}
	public void setsFeedBackType(String sFeedBackType) {
		this.sFeedBackType = sFeedBackType;
	}

	
	
}
