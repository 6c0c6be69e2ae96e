/*
 * Plain holder for one menu entry, made of an id, a name and a type. All three are strings that
 * are set and read through matching accessors.
 */
package com.cylara.beans;

public class AboutAmity {

	private String iSiteMenuId;
	private String sSiteMenuName;
	private String sType;
	
	public String getiSiteMenuId() {
		return iSiteMenuId;
	}
	public void setiSiteMenuId(String iSiteMenuId) {
		this.iSiteMenuId = iSiteMenuId;
	}
	public String getsSiteMenuName() {
		return sSiteMenuName;
	}
	public void setsSiteMenuName(String sSiteMenuName) {
		this.sSiteMenuName = sSiteMenuName;
	}
	public String getsType() {
		return sType;
	}
	public void setsType(String sType) {
		this.sType = sType;
	}
}
