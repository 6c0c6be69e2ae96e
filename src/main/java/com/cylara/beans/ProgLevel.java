package com.cylara.beans;

/**
 * Plain holder for a type code and its description.
 */
public class ProgLevel {
	
	private String sType;
	private String sTypeDesc;
	public String getsType() {
		return sType;
	}
	public void setsType(String sType) {
		this.sType = sType;
	}
	public String getsTypeDesc() {
		return sTypeDesc;
	}
	public void setsTypeDesc(String sTypeDesc) {
		this.sTypeDesc = sTypeDesc;
	}
}
