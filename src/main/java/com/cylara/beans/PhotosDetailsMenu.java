package com.cylara.beans;

/**
 * Holds only a type id string, with a getter and a setter.
 */
public class PhotosDetailsMenu {
	
	private String TypeId;

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

}
