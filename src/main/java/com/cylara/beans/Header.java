package com.cylara.beans;

import java.util.ArrayList;

/**
 * One header of the admission detail, with the elements listed under it.
 */
public class Header {
	private String Id;
	private String Caption;
	private String FontSize;
	private ArrayList<Element> Element;
	public void setId(String id) {
		Id = id;
	}
	public String getCaption() {
		return Caption;
	}
	public void setCaption(String caption) {
		Caption = caption;
	}
	public void setFontSize(String fontSize) {
		FontSize = fontSize;
	}
	public ArrayList<Element> getElement() {
		return Element;
	}
	public void setElement(ArrayList<Element> element) {
		Element = element;
	}
}
