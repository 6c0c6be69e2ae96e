package com.cylara.beans;

/**
 * Plain holder for a discipline text and its link. Both are strings, and the setters assign the
 * fields directly.
 */
public class Discipline {
	
	private String DisciplineThatWillSuitYou;
	private String DisciplineThatWillSuitYouLink;
	public String getDisciplineThatWillSuitYou() {
		return DisciplineThatWillSuitYou;
	}
	public void setDisciplineThatWillSuitYou(String disciplineThatWillSuitYou) {
		DisciplineThatWillSuitYou = disciplineThatWillSuitYou;
	}
	public String getDisciplineThatWillSuitYouLink() {
		return DisciplineThatWillSuitYouLink;
	}
	public void setDisciplineThatWillSuitYouLink(String disciplineThatWillSuitYouLink) {
		DisciplineThatWillSuitYouLink = disciplineThatWillSuitYouLink;
	}
	
}
