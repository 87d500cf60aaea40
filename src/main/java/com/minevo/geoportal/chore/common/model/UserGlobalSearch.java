/*
 * Holds a search on top of the base filters: paging values (startIndex, count and the upper bound
 * to), a search type, a resource id, and lists of resource types and keywords. The add methods
 * create a list on first use. The is...Null checks treat null and empty lists alike, and
 * cloneUserGlobalSearch returns a shallow copy.
 */
package com.minevo.geoportal.chore.common.model;

import com.minevo.geoportal.chore.common.utility.SngLog;

import java.util.ArrayList;
import java.util.List;

public class UserGlobalSearch extends UserGlobalSearchBase implements Cloneable {
	private int startIndex;
	private int count;
	/**
	 * Upper end of the display range; its lower end, from, lives in UserGlobalSearchBase.
	 */
	private int to;
	private String searchType;
	private List<String> resourceTypes;
	private List<String> keywords;
	private String resourceId;

	public UserGlobalSearch() {
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getCount() {
		return count;
	}

	public int getTo() {
		return to;
	}

	public void setTo(int to) {
		this.to = to;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public List<String> getResourceTypes() {
		return resourceTypes;
	}

	/**
	 * Returns true for both null and an empty list.
	 */
	public boolean isResourceTypesNull() {
		if (resourceTypes == null)
			return true;
		else if (resourceTypes.size() == 0)
			return true;
		else
			return false;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public boolean istKeywordsNull() {
		if (keywords == null)
			return true;
		else if (keywords.size() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Keeps the caller's list itself, so later add calls write into it, and an unmodifiable list
	 * makes them throw UnsupportedOperationException.
	 */
	public void setResourceTypes(List<String> resourceTypes) {
		this.resourceTypes = resourceTypes;
	}

	public void addResourceType(String resourceType) {
		if (resourceTypes == null)
			resourceTypes = new ArrayList<String>();
		resourceTypes.add(resourceType);
	}

	// TODO: aggiungere un controllo sui duplicati
	public void addResourceType(List<String> resourceTypeList) {
		if (resourceTypes == null)
			resourceTypes = new ArrayList<String>();
		// A null argument makes addAll throw NullPointerException after the empty list has already
		// been created.
		resourceTypes.addAll(resourceTypeList);
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	// TODO: aggiungere un controllo sui duplicati
	public void addKeyword(String keyword) {
		if (keywords == null)
			keywords = new ArrayList<String>();
		keywords.add(keyword);
	}

	/**
	 * Shallow copy through Object.clone: the lists, region and sbas are shared with the original.
	 */
	public UserGlobalSearch cloneUserGlobalSearch() {
		UserGlobalSearch clonedSearch = null;

		try {
			// Object.clone copies every field, base-class fields included. Ints and strings become
			// independent copies, but a shared non-null list does not: with keywords [flood],
			// clone.addKeyword("fire") leaves both searches with [flood, fire].
			clonedSearch = (UserGlobalSearch) super.clone();

		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this branch does not run for it or
			// SearchCriteria; if it did, null would be returned.
			SngLog.error("UserGlobalSearch: " + e);
		}
		return clonedSearch;
	}
	
	public int getSearchFrom(){
		return getFrom();
	}
	public int getSearchTo(){
		return getTo();
	}
	public void setSearchFrom(int searchFrom){
		setFrom(searchFrom);
	}
	public void setSearchTo(int searchTo){
		setTo(searchTo);
	}
	@Override
	public String toString() {
		return "UserGlobalSearch [freeText=" + getFreeText() + ", keywords="
				+ keywords + ", region=" + getRegion() + ", resourceTypes=" + resourceTypes + ", sbas=" + getSbas()
				+ " from=" + getFrom() + ", to=" + getTo() + "  ]";
	}



}
