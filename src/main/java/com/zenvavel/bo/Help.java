/*
 * Wraps one string, HelpResult, in a getter and setter.
 */
package com.zenvavel.bo;

public class Help {

	
	private String HelpResult;

	public String getHelpResult() {
		return HelpResult;
	}

	public void setHelpResult(String helpResult) {
		HelpResult = helpResult;
	}
	
	
}
