package com.cylara.beans;

/**
 * Plain holder for a discipline id, name and type, all strings; ProgramPG has the same three
 * fields.
 */
public class DisciplineList {
	
	private String iDisciplineId;
	private String sDiscipline;
	private String sType;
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
	public String getsType() {
		return sType;
	}
	public void setsType(String sType) {
		this.sType = sType;
	} 
}
