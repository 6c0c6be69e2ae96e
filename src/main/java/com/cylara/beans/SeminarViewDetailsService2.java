/*
 * Holds a caption, an image URL, a link name with its link URL, and a header, all Strings that
 * start null and are stored unchecked.
 */
package com.cylara.beans;

public class SeminarViewDetailsService2 
{
	private String sCaption=null;
	private String sImageURL=null;
	private String sLinkName=null;
	private String sLinkURL=null;
	/**
	 * Unlike the s-prefixed fields, this one is capitalised, so its accessors are getHeader and
	 * setHeader.
	 */
	private String Header =null;
	
	public String getsCaption() 
	{
		return sCaption;
	}
	public void setsCaption(String sCaption) 
	{
		this.sCaption = sCaption;
	}
	public String getsImageURL() 
	{
		return sImageURL;
	}
	public void setsImageURL(String sImageURL) 
	{
		this.sImageURL = sImageURL;
	}
	public String getsLinkName() 
	{
		return sLinkName;
	}
	public void setsLinkName(String sLinkName) 
	{
		this.sLinkName = sLinkName;
	}
	public String getsLinkURL() 
	{
		return sLinkURL;
	}
	public void setsLinkURL(String sLinkURL) 
	{
		this.sLinkURL = sLinkURL;
	}
	public String getHeader() 
	{
		return Header;
	}
	public void setHeader(String header)
	{
		Header = header;
	}
	
}
