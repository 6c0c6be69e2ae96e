/*
 * Holds a single string result behind a getter and setter; the field is null until the setter is
 * called.
 */
package com.zenvavel.bo;

public class Action {

	private String SuggestionBox_StudentActionResult;

	public String getSuggestionBox_StudentActionResult() {
		return SuggestionBox_StudentActionResult;
	}

	public void setSuggestionBox_StudentActionResult(
			String suggestionBox_StudentActionResult) {
		SuggestionBox_StudentActionResult = suggestionBox_StudentActionResult;
	}
	 
	
}
