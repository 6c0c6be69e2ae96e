/*
 * Plain holder for a phone number, a campus name, a caption and a phone caption. All four are
 * strings set and read through matching accessors.
 */
package com.cylara.beans;

public class CounselingCall {
	private String sPhone;
	private String sCampusName;
	private String sCaption;
	private String sPhoneCaption;

	public String getsCampusName() {
		return sCampusName;
	}
	public void setsCampusName(String sCampusName) {
		this.sCampusName = sCampusName;
	}
	public String getsCaption() {
		return sCaption;
	}
	public void setsCaption(String sCaption) {
		this.sCaption = sCaption;
	}
	public String getsPhoneCaption() {
		return sPhoneCaption;
	}
	public void setsPhoneCaption(String sPhoneCaption) {
		this.sPhoneCaption = sPhoneCaption;
	}
	public String getsPhone() {
		return sPhone;
	}
	public void setsPhone(String sPhone) {
		this.sPhone = sPhone;
	}


}
