package com.zenvavel.bo;

/**
 * One category of recorded classes: its id and name.
 */
public class VideoModule {
	private String CategoryId;
	private String CategoryName;
	public String getCategoryId() {
		return CategoryId;
	}
	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
}
