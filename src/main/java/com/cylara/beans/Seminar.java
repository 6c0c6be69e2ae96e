/*
 * Holds one header content string, null until setHeaderContent is called.
 */
package com.cylara.beans;

public class Seminar 
{
	private String headerContent = null;

	public String getHeaderContent() {
		return headerContent;
	}

	public void setHeaderContent(String headerContent) {
		this.headerContent = headerContent;
	}
}
