/*
 * Carries, for one campus id, route descriptions from an airport, a railway station and an
 * inter-state bus terminal, the fares for those routes, and one file URL. All ten fields are
 * Strings with no parsing or validation, so getters hand back exactly what the setters received,
 * or null if never set.
 */
package com.cylara.beans;

public class ReachMap 
{
	/**
	 * Kept as a String even though it is an id, so callers compare it as text.
	 */
	private String iCampusId;
    private String FromAirportToCampus;
    /**
     * Fares are text, not numbers; any sum or comparison needs parsing by the caller.
     */
    private String FromAirportToCampusTaxiFare;
    private String FromRailwayStationToCampus;
    private String FromRailwayStationToCampusTaxiFare;
    /**
     * The airport route has only a taxi fare, while the railway and bus routes each have both a
     * taxi and an auto fare.
     */
    private String FromRailwayStationToCampusAutoFare;
    private String FromInterStateBusTerminaltoCampus;
    private String FromInterStateBusTerminaltoCampusTaxiFare;
    private String FromInterStateBusTerminaltoCampusAutoFare;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String HowToReachFileURL;
    
	public String getiCampusId() {
		return iCampusId;
	}
	public void setiCampusId(String iCampusId) {
		this.iCampusId = iCampusId;
	}
    public String getFromAirportToCampus() {
		return FromAirportToCampus;
	}
	public void setFromAirportToCampus(String fromAirportToCampus) {
		// The parameter differs from the field only in the case of its first letter, so this bare
		// assignment writes the field; a parameter renamed to match would shadow it and assign to
		// itself.
		FromAirportToCampus = fromAirportToCampus;
	}
	public String getFromAirportToCampusTaxiFare() {
		return FromAirportToCampusTaxiFare;
	}
	public void setFromAirportToCampusTaxiFare(String fromAirportToCampusTaxiFare) {
		FromAirportToCampusTaxiFare = fromAirportToCampusTaxiFare;
	}
	public String getFromRailwayStationToCampus() {
		return FromRailwayStationToCampus;
	}
	public void setFromRailwayStationToCampus(String fromRailwayStationToCampus) {
		FromRailwayStationToCampus = fromRailwayStationToCampus;
	}
	public String getFromRailwayStationToCampusTaxiFare() {
		return FromRailwayStationToCampusTaxiFare;
	}
	public void setFromRailwayStationToCampusTaxiFare(
			String fromRailwayStationToCampusTaxiFare) {
		FromRailwayStationToCampusTaxiFare = fromRailwayStationToCampusTaxiFare;
	}
	public String getFromRailwayStationToCampusAutoFare() {
		return FromRailwayStationToCampusAutoFare;
	}
	public void setFromRailwayStationToCampusAutoFare(
			String fromRailwayStationToCampusAutoFare) {
		FromRailwayStationToCampusAutoFare = fromRailwayStationToCampusAutoFare;
	}
	public String getFromInterStateBusTerminaltoCampus() {
		return FromInterStateBusTerminaltoCampus;
	}
	public void setFromInterStateBusTerminaltoCampus(
			String fromInterStateBusTerminaltoCampus) {
		FromInterStateBusTerminaltoCampus = fromInterStateBusTerminaltoCampus;
	}
	public String getFromInterStateBusTerminaltoCampusTaxiFare() {
		return FromInterStateBusTerminaltoCampusTaxiFare;
	}
	public void setFromInterStateBusTerminaltoCampusTaxiFare(
			String fromInterStateBusTerminaltoCampusTaxiFare) {
		FromInterStateBusTerminaltoCampusTaxiFare = fromInterStateBusTerminaltoCampusTaxiFare;
	}
	public String getFromInterStateBusTerminaltoCampusAutoFare() {
		return FromInterStateBusTerminaltoCampusAutoFare;
	}
	public void setFromInterStateBusTerminaltoCampusAutoFare(
			String fromInterStateBusTerminaltoCampusAutoFare) {
		FromInterStateBusTerminaltoCampusAutoFare = fromInterStateBusTerminaltoCampusAutoFare;
	}
	public String getHowToReachFileURL() {
		return HowToReachFileURL;
	}
	public void setHowToReachFileURL(String howToReachFileURL) {
		HowToReachFileURL = howToReachFileURL;
	}
}
