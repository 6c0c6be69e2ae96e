package com.cylara.beans;

/**
 * Plain holder for one header entry: its id, title, detail text, link details and three flags, all
 * stored as strings through matching accessors.
 */
public class AboutAmityDetail {

	private String iSiteHeader;
	private String sSiteHeader;
	private String sSiteHeaderDetails;
	private String sSiteHeaderLinkDetails;
	/**
	 * The b-prefixed flags are kept as strings, not booleans, and the class never parses them, so
	 * each caller must interpret their values itself.
	 */
	private String bExternalLink;
	private String bHighlighted;
	private String bHeaderVisible; 
	public String getiSiteHeader() {
		return iSiteHeader;
	}
	public void setiSiteHeader(String iSiteHeader) {
		this.iSiteHeader = iSiteHeader;
	}
	public String getsSiteHeader() {
		return sSiteHeader;
	}
	public void setsSiteHeader(String sSiteHeader) {
		this.sSiteHeader = sSiteHeader;
	}
	public String getsSiteHeaderDetails() {
		return sSiteHeaderDetails;
	}
	public void setsSiteHeaderDetails(String sSiteHeaderDetails) {
		this.sSiteHeaderDetails = sSiteHeaderDetails;
	}
	public String getsSiteHeaderLinkDetails() {
		return sSiteHeaderLinkDetails;
	}
	public void setsSiteHeaderLinkDetails(String sSiteHeaderLinkDetails) {
		this.sSiteHeaderLinkDetails = sSiteHeaderLinkDetails;
	}
	public String getbExternalLink() {
		return bExternalLink;
	}
	public void setbExternalLink(String bExternalLink) {
		this.bExternalLink = bExternalLink;
	}
	public String getbHighlighted() {
		return bHighlighted;
	}
	public void setbHighlighted(String bHighlighted) {
		this.bHighlighted = bHighlighted;
	}
	public String getbHeaderVisible() {
		return bHeaderVisible;
	}
	public void setbHeaderVisible(String bHeaderVisible) {
		this.bHeaderVisible = bHeaderVisible;
	}
}
