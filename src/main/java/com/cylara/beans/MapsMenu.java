package com.cylara.beans;

/**
 * One maps and directions menu entry: id, text and the campus icon URL.
 */
public class MapsMenu {
	private String Id;
	private String Text;
	private String ImgUrl;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
}
