/*
 * Carries the shared search filters: selected Sbas, a Region box, free text, the lower display
 * bound from, a records-per-page string, and start and end dates kept as strings. Each is...Null
 * method reports whether a filter is absent, and the date checks also treat an empty string as
 * absent.
 */
package com.minevo.geoportal.chore.common.model;

import java.util.ArrayList;
import java.util.List;

public class UserGlobalSearchBase {
	private List<Sba> sbas;
	private Region region;
	private String freeText;
	private int from; //range to display records
	private String recordsPerPage;
	private String startDate;
	private String endDate;
	
	public UserGlobalSearchBase() {
		
	}
	
	public void setSbas(List<Sba> sbas) {
		this.sbas = sbas;
	}

	/**
	 * Creates the list on first use; a list given through setSbas is appended to directly.
	 */
	public void addSba(Sba sba){
		if (sbas==null)
			sbas=new ArrayList<Sba>();
		sbas.add(sba);
	}
	
	public List<Sba> getSbas() {
		return sbas;
	}

	public boolean isSbasNull(){
		if (sbas==null)
			return true;
		else if (sbas.size()==0)
			return true;
		else
			return false;
	}
	public void setRegion(Region region) {
		this.region = region;
	}
	public Region getRegion() {
		return region;
	}

	public boolean isRegionNull(){
		if (region==null)
			return true;
		else
			return false;
	}
	
	public String getFreeText() {
		return freeText;
	}

	/**
	 * Only null counts as absent here, so an empty free text returns false, unlike the date
	 * checks.
	 */
	public boolean isFreeTextNull(){
		if (freeText == null) 
			return true;
		else
			return false;
	}
	public void setFreeText(String freeText) {
		this.freeText = freeText;
	}
	
	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}
	
	public String getRecordsPerPage() {
		return recordsPerPage;
	}

	public void setRecordsPerPage(String recordsPerPage) {
		this.recordsPerPage = recordsPerPage;
	}
	
	
	/**
	 * recordsPerPage stays a string; nothing here parses it or checks that it is a number.
	 */
	public boolean isRecordsPerPageNull(){
		if (recordsPerPage == null) 
			return true;
		else
			return false;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public boolean isStartDateNull(){
		if ((startDate == null) || (startDate.equals("")))
			return true;
		else
			return false;
	}

	public boolean isEndDateNull(){
		if ((endDate == null) || (endDate.equals("")))
			return true;
		else
			return false;
	}
}
