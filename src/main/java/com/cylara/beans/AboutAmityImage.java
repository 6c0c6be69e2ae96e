package com.cylara.beans;

/**
 * Plain holder for a header id, title, image value and image URL, all stored as strings.
 */
public class AboutAmityImage {

	private String iSiteHeader;
	private String sSiteHeader;
	/**
	 * It has the same four fields and accessors as ImageField.
	 */
	private String sSiteHeaderImages;
	private String sSiteHeaderImagesURL;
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
	public String getsSiteHeaderImages() {
		return sSiteHeaderImages;
	}
	public void setsSiteHeaderImages(String sSiteHeaderImages) {
		this.sSiteHeaderImages = sSiteHeaderImages;
	}
	public String getsSiteHeaderImagesURL() {
		return sSiteHeaderImagesURL;
	}
	public void setsSiteHeaderImagesURL(String sSiteHeaderImagesURL) {
		this.sSiteHeaderImagesURL = sSiteHeaderImagesURL;
	}
}
