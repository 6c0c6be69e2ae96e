/*
 * Holds the text for one seminar view: GLSSpeaker, GLSSpeakerCalledAs, GLSDate, GLSTopic and
 * GLSImageURL, plus a write-up and a reference text with its URL. Each is a String that starts
 * null.
 */
package com.cylara.beans;

public class SeminarViewDetails 
{
	private String GLSSpeaker=null;
	private String GLSSpeakerCalledAs=null;
	/**
	 * The date is kept as unparsed text, so ordering or formatting it is up to the caller.
	 */
	private String GLSDate=null;
	private String GLSTopic=null;
	private String GLSImageURL=null;
	private String WriteUp=null;
	private String RefText=null;
	private String RefURL=null;
	
	public String getWriteUp() 
	{
		return WriteUp;
	}
	public void setWriteUp(String writeUp) 
	{
		// Bare assignment works because the parameter differs from the field only in case;
		// renaming it to WriteUp would make this a self-assignment.
		WriteUp = writeUp;
	}
	public String getRefText() 
	{
		return RefText;
	}
	public void setRefText(String refText) 
	{
		RefText = refText;
	}
	public String getRefURL() 
	{
		return RefURL;
	}
	public void setRefURL(String refURL) 
	{
		RefURL = refURL;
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
	public String getGLSDate() 
	{
		return GLSDate;
	}
	public void setGLSDate(String gLSDate) 
	{
		GLSDate = gLSDate;
	}
	public String getGLSTopic()
	{
		return GLSTopic;
	}
	public void setGLSTopic(String gLSTopic) 
	{
		GLSTopic = gLSTopic;
	}
	public String getGLSImageURL()
	{
		return GLSImageURL;
	}
	public void setGLSImageURL(String gLSImageURL)
	{
		GLSImageURL = gLSImageURL;
	}
}
