package com.cylara.beans;

/**
 * Plain holder for one contact entry: name, designation, email, mobile, landline and department.
 */
public class Directory {
	/**
	 * Each value is stored exactly as given; nothing here checks the format of the email address
	 * or the phone numbers.
	 */
	private String sNAME;
	private String sDESIGNATION;
	private String sEMAIL;
	private String sMOBILE;
	private String sLANDLINE;
	private String sDEPARTMENT;
	public String getsNAME() {
		return sNAME;
	}
	public void setsNAME(String sNAME) {
		this.sNAME = sNAME;
	}
	public String getsDESIGNATION() {
		return sDESIGNATION;
	}
	public void setsDESIGNATION(String sDESIGNATION) {
		this.sDESIGNATION = sDESIGNATION;
	}
	public String getsEMAIL() {
		return sEMAIL;
	}
	public void setsEMAIL(String sEMAIL) {
		this.sEMAIL = sEMAIL;
	}
	public String getsMOBILE() {
		return sMOBILE;
	}
	public void setsMOBILE(String sMOBILE) {
		this.sMOBILE = sMOBILE;
	}
	public String getsLANDLINE() {
		return sLANDLINE;
	}
	public void setsLANDLINE(String sLANDLINE) {
		this.sLANDLINE = sLANDLINE;
	}
	public String getsDEPARTMENT() {
		return sDEPARTMENT;
	}
	public void setsDEPARTMENT(String sDEPARTMENT) {
		this.sDEPARTMENT = sDEPARTMENT;
	}

}
