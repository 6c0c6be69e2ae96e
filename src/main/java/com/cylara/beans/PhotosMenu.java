package com.cylara.beans;

import android.graphics.Bitmap;

/**
 * Holder for one photo entry: its URL, type id and photo type as strings, plus a Bitmap.
 */
public class PhotosMenu {

	private String sPhotoURL;
	private String TypeId;
	/**
	 * setBitmap stores the reference it is given, so the holder and the caller share one Bitmap.
	 */
	private Bitmap bitmap;
	
	private String sPhotoType;
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getsPhotoURL() {
		return sPhotoURL;
	}
	public void setsPhotoURL(String sPhotoURL) {
		this.sPhotoURL = sPhotoURL;
	}
	public String getTypeId() {
		return TypeId;
	}
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}
	public String getsPhotoType() {
		return sPhotoType;
	}
	public void setsPhotoType(String sPhotoType) {
		this.sPhotoType = sPhotoType;
	}
}
