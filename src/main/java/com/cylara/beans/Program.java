package com.cylara.beans;

/**
 * One program row. Every field, ids, fees, dates and the flag included, is a String, so no
 * parsing, currency or date handling happens here and callers convert as needed. Setters store
 * values as given, null included.
 */
public class Program {
	private String Campus;
	private String iCampusId;
	private String Institute;
	/**
	 * The b prefix marks a flag, but it is kept as text; callers decide what its value means.
	 */
	private String bOtherCurrency;
	private String Program;
	private String iDisciplineId;
	private String sDiscipline;
	private String ProgramCode;
	private String sType;
	private String Eligibility;
	private String Duration;
	/**
	 * Sponsor and non-sponsor fees are separate text values. No currency is stored beside them,
	 * only the bOtherCurrency flag.
	 */
	private String FeeNonSponsor;
	private String FeeSponsor;
	/**
	 * Opening and closing admission values are independent Strings; nothing checks their order.
	 */
	private String AdmissionOpen;
	private String AdmissionClosed;
	private String CampusCode;

	public String getCampus() {
		return Campus;
	}
	public void setCampus(String campus) {
		Campus = campus;
	}
	public String getiCampusId() {
		return iCampusId;
	}
	public void setiCampusId(String iCampusId) {
		this.iCampusId = iCampusId;
	}
	public String getInstitute() {
		return Institute;
	}
	public void setInstitute(String institute) {
		Institute = institute;
	}
	public String getProgram() {
		return Program;
	}
	public void setProgram(String program) {
		Program = program;
	}
	public String getiDisciplineId() {
		return iDisciplineId;
	}
	public void setiDisciplineId(String iDisciplineId) {
		this.iDisciplineId = iDisciplineId;
	}
	public String getsDiscipline() {
		return sDiscipline;
	}
	public void setsDiscipline(String sDiscipline) {
		this.sDiscipline = sDiscipline;
	}
	public String getProgramCode() {
		return ProgramCode;
	}
	public void setProgramCode(String programCode) {
		ProgramCode = programCode;
	}
	public String getsType() {
		return sType;
	}
	public void setsType(String sType) {
		this.sType = sType;
	}
	public String getEligibility() {
		return Eligibility;
	}
	public void setEligibility(String eligibility) {
		Eligibility = eligibility;
	}
	/**
	 * @return the duration
	 */
	public String getDuration() {
		return Duration;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(String duration) {
		Duration = duration;
	}
	/**
	 * @return the feeNonSponsor
	 */
	public String getFeeNonSponsor() {
		return FeeNonSponsor;
	}
	/**
	 * @param feeNonSponsor the feeNonSponsor to set
	 */
	public void setFeeNonSponsor(String feeNonSponsor) {
		FeeNonSponsor = feeNonSponsor;
	}
	/**
	 * @return the feeSponsor
	 */
	public String getFeeSponsor() {
		return FeeSponsor;
	}
	/**
	 * @param feeSponsor the feeSponsor to set
	 */
	public void setFeeSponsor(String feeSponsor) {
		FeeSponsor = feeSponsor;
	}
	/**
	 * @return the admissionOpen
	 */
	public String getAdmissionOpen() {
		return AdmissionOpen;
	}
	/**
	 * @param admissionOpen the admissionOpen to set
	 */
	public void setAdmissionOpen(String admissionOpen) {
		AdmissionOpen = admissionOpen;
	}
	/**
	 * @return the admissionClosed
	 */
	public String getAdmissionClosed() {
		return AdmissionClosed;
	}
	/**
	 * @param admissionClosed the admissionClosed to set
	 */
	public void setAdmissionClosed(String admissionClosed) {
		AdmissionClosed = admissionClosed;
	}
	/**
	 * @return the campusCode
	 */
	public String getCampusCode() {
		return CampusCode;
	}
	/**
	 * @param campusCode the campusCode to set
	 */
	public void setCampusCode(String campusCode) {
		CampusCode = campusCode;
	}
	/**
	 * @return the bOtherCurrency
	 */
	public String getbOtherCurrency() {
		return bOtherCurrency;
	}
	/**
	 * @param bOtherCurrency the bOtherCurrency to set
	 */
	public void setbOtherCurrency(String bOtherCurrency) {
		this.bOtherCurrency = bOtherCurrency;
	}

}
