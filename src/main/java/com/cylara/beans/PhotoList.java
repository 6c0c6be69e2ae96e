package com.cylara.beans;

/**
 * One photo of the tour: its heading, its position in the picture list and its URL.
 */
public class PhotoList {
	private String sHeader;
	private int PathId;
	private String Url;
	public String getsHeader() {
		return sHeader;
	}
	public void setsHeader(String sHeader) {
		this.sHeader = sHeader;
	}
	public int getPathId() {
		return PathId;
	}
	public void setPathId(int pathId) {
		PathId = pathId;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
}
