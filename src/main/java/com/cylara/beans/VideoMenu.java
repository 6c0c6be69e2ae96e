/*
 * Describes one video entry by header, type, URL, length, bYoutube and title, all as Strings
 * stored without checks.
 */
package com.cylara.beans;

/**
 * Extending Object is the same as declaring no superclass.
 */
public class VideoMenu extends Object
{
	private String sHeader;						
	private String sType;						
	private String sURL;						
	private String sLength;						
	/**
	 * A String despite the b prefix, so a caller tests it by comparing text, not as a boolean.
	 */
	private String bYoutube;					
	private String sTitle;						
	public String getsHeader() {
		return sHeader;
	}
	public void setsHeader(String sHeader) {
		this.sHeader = sHeader;
	}
	public String getsType() {
		return sType;
	}
	public void setsType(String sType) {
		this.sType = sType;
	}
	public String getsURL() {
		return sURL;
	}
	public void setsURL(String sURL) {
		this.sURL = sURL;
	}
	public String getsLength() {
		return sLength;
	}
	public void setsLength(String sLength) {
		this.sLength = sLength;
	}
	public String getbYoutube() {
		return bYoutube;
	}
	public void setbYoutube(String bYoutube) {
		this.bYoutube = bYoutube;
	}
	public String getsTitle() {
		return sTitle;
	}
	public void setsTitle(String sTitle) {
		this.sTitle = sTitle;
	}
	
}
