package com.cylara.beans;

/**
 * One bank branch where the application form is sold: state, city, place and address.
 */
public class AxisBank {
	private String State;
	private String City;
	private String Place;
	private String Address;
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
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
}
