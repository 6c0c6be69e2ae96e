/*
 * Adds three string properties to whatever BasicInfo provides, each with a setter and getter that
 * only assign or return the field.
 */
package com.zenvavel.bo;

public class Course extends BasicInfo {

	
	private String attendace;
	private String sessionPlans;
	private String type;

	
	
	public void setType(String type)
	{
	this.type=type;
	}
	
	public String getType()
	{
	return type;
	}

	public void setSessionPlans(String sessionPlans)
	{
		this.sessionPlans=sessionPlans;
	}
	public String getSessionPlans() {
		return sessionPlans;
	}
	
	
	/**
	 * The accessors are setAttendace and getAttendace, so code that binds by accessor name must
	 * use this exact spelling.
	 */
	public void setAttendace(String attendace)
	{
	this.attendace=attendace;	
	}
	public String getAttendace()
	{
	return attendace;
	}
	
	
}
