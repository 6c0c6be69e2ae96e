/*
 * Carries nine GLS-prefixed String fields: date, image URL, speaker, GLSSpeakerCalledAs,
 * description, topic, venue, GLSRefId and GLSRegView. Each starts null and is returned exactly as
 * set.
 */
package com.cylara.beans;

public class UpcomingArchive
{
	/**
	 * Dates stay as text here; nothing parses or orders them.
	 */
	private String GLSDate=null;
	private String GLSImageURL=null;
	private String GLSSpeaker=null;
	private String GLSSpeakerCalledAs=null;
	private String GLSDesc=null;
	private String GLSTopic=null;
	private String GLSVenue=null;
	/**
	 * Held as a String, so the id is compared as text and any leading zeros are kept.
	 */
	private String GLSRefId=null;
	private String GLSRegView=null;
	public String getGLSDate() 
	{
		return GLSDate;
	}
	public void setGLSDate(String gLSDate) 
	{
		// The parameter name differs from the field only in case, which lets this bare assignment
		// reach the field.
		GLSDate = gLSDate;
	}
	public String getGLSImageURL() 
	{
		return GLSImageURL;
	}
	public void setGLSImageURL(String gLSImageURL) 
	{
		GLSImageURL = gLSImageURL;
	}
	public String getGLSSpeaker()
	{
		return GLSSpeaker;
	}
	public void setGLSSpeaker(String gLSSpeaker)
	{
		GLSSpeaker = gLSSpeaker;
	}
	public String getGLSSpeakerCalledAs()
	{
		return GLSSpeakerCalledAs;
	}
	public void setGLSSpeakerCalledAs(String gLSSpeakerCalledAs)
	{
		GLSSpeakerCalledAs = gLSSpeakerCalledAs;
	}
	public String getGLSDesc()
	{
		return GLSDesc;
	}
	public void setGLSDesc(String gLSDesc)
	{
		GLSDesc = gLSDesc;
	}
	public String getGLSTopic() 
	{
		return GLSTopic;
	}
	public void setGLSTopic(String gLSTopic)
	{
		GLSTopic = gLSTopic;
	}
	public String getGLSVenue()
	{
		return GLSVenue;
	}
	public void setGLSVenue(String gLSVenue)
	{
		GLSVenue = gLSVenue;
	}
	public String getGLSRefId() 
	{
		return GLSRefId;
	}
	public void setGLSRefId(String gLSRefId)
	{
		GLSRefId = gLSRefId;
	}
	public String getGLSRegView()
	{
		return GLSRegView;
	}
	public void setGLSRegView(String gLSRegView) 
	{
		GLSRegView = gLSRegView;
	}
}
