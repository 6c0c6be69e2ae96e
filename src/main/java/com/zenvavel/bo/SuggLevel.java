/*
 * Holds two strings, iCriticalId and sCriticalName, with a getter and setter each; both are null
 * until set.
 */
package com.zenvavel.bo;

public class SuggLevel {
 
	private String iCriticalId;
	
	private String sCriticalName;

	public String getiCriticalId() {
		return iCriticalId;
	}

	public void setiCriticalId(String iCriticalId) {
		this.iCriticalId = iCriticalId;
	}

	public String getsCriticalName() {
		return sCriticalName;
	}

	public void setsCriticalName(String sCriticalName) {
		this.sCriticalName = sCriticalName;
	}
	 
	
}
