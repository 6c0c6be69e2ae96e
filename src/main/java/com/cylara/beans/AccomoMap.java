package com.cylara.beans;

/**
 * One place to stay near a campus: name, address, phone and fax, stored as given.
 */
public class AccomoMap {
	private String Place;
	private String Address;
	private String Phone;
	private String Fax;
	public String getPlace() {
		return Place;
	}
	public void setPlace(String place) {
		Place = place;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getFax() {
		return Fax;
	}
	public void setFax(String fax) {
		Fax = fax;
	}
}
