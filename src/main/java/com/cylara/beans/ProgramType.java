/*
 * Pairs a generic id with a generic name, both Strings that stay null until set and are stored
 * unchecked.
 */
package com.cylara.beans;

public class ProgramType
{
	private String GenericID;
	private String GenericName;
	public String getGenericID() {
		return GenericID;
	}
	public void setGenericID(String genericID) {
		GenericID = genericID;
	}
	public String getGenericName() {
		return GenericName;
	}
	public void setGenericName(String genericName) {
		GenericName = genericName;
	}	
}
