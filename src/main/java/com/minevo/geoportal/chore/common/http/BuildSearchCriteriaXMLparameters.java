package com.minevo.geoportal.chore.common.http;

import com.minevo.geoportal.chore.common.model.Sba;
import com.minevo.geoportal.chore.common.model.UserGlobalSearch;
import com.minevo.geoportal.chore.common.model.UserGlobalSearchBase;
import com.minevo.geoportal.chore.common.utility.SngLog;

import java.util.List;

/**
 * This class is designed to build the parameters for searching Geonetwork xml
 * data via http GET. It works on a <i>UserGlobalSearch</i> model object
 * <pre>
 * INPUT:
 * userGlobalSearch = UserGlobalSearch model object
 *  OUTPUT = String of request parameters.
 *  For example: category=1&category=2&any=text&from=1&to=10
 * </pre>
 *
 */
public class BuildSearchCriteriaXMLparameters {
	
	/**
	 * Bundle of Search criteria
	 */
	private UserGlobalSearch searchCriteria;
	/**
	 * Set only by the base-type constructor; the same object is also cast into searchCriteria, so
	 * passing a base instance that is not a UserGlobalSearch throws ClassCastException.
	 */
	private UserGlobalSearchBase searchCriteriaBase;
	/**
	 * Constructor that instantiates a <i>BuildSearchCriteriaXMLparameters</i>, given <b>one</b>
	 * @param userGlobalSearch model item containing search parameters
	 * @see BuildSearchCriteriaXMLparameters
	 */
	public BuildSearchCriteriaXMLparameters(UserGlobalSearch userGlobalSearch) {
		this.searchCriteria=userGlobalSearch;
	}

	public BuildSearchCriteriaXMLparameters(UserGlobalSearchBase userGlobalSearchBase) {
		this.searchCriteria=(UserGlobalSearch)userGlobalSearchBase;
		this.searchCriteriaBase=userGlobalSearchBase;
	}
	
	/**
	 * Method that returns the search criteria as a model object <i>UserGlobalSearch</i>
	 * @return UserGlobalSearch the search crteria as object
	 * @see UserGlobalSearch
	 */
	public UserGlobalSearch getSearchCriteria() {
		return searchCriteria;
	}

	/**
	 * @attribute method that checks whether there are search criteria
	 * @return boolean true if search crteria are null, false ohterwise
	 */
	boolean isSearchCriteriaNull() {
		return this.searchCriteria == null ? true : false;
	}
	
	/**** Start of checking and retrieving (if available)  	method for each possible search parameter ********/	

	/**
	 * @getter method that checks whether the categories are missing
	 * @return boolean true if the categories are null
	 */
	public boolean isCategoryNull() {
		// The || binds before ?:, so the result is true when either the criteria or the resource
		// types are null.
		return isSearchCriteriaNull() || (searchCriteria.isResourceTypesNull()) ? true : false;
	}
	
	/**
	 * @getter method that concatenates the search criteria Categories
	 * @return String that contains all the categories eg:category=1&category=2&category=6
	 */
	String getCategory() {
		// This only checks the criteria object; with null resource types concatenateParameters
		// returns "".
		return !isSearchCriteriaNull() ?
				replaceBlankCharacter(concatenateParameters(searchCriteria.getResourceTypes(), "category"))
				: "";
	}
	
	/**
	 * @getter method that checks whether the (1+) Spatial objects ids are missing.
	 * @return boolean true if the Spatial objects ids are null.
	 */
	public boolean isThemeKeyNull() {
		return isSearchCriteriaNull() || (searchCriteria.isSbasNull()) ? true : false;
	}	
	
	/*** methods for user global searches */
	
	public boolean isStartDateNull() {
		return isSearchCriteriaNull() || searchCriteria.isStartDateNull() ? true : false;
	}	
	
	public boolean isEndDateNull() {
		return isSearchCriteriaNull() || searchCriteria.isEndDateNull() ? true : false;
	}	
	
	public boolean isRecordsPerPageNull() {
		return isSearchCriteriaNull() || searchCriteria.isRecordsPerPageNull() ? true : false;
	}	
	
	public boolean isRegionNull() {
		return isSearchCriteriaNull() || searchCriteria.isRegionNull() ? true : false;
	}
	
	/**
	 * Matches exactly the whole-world bounds that UserGlobalSearchHelper uses when all coordinates
	 * are empty, so such a region can be treated as no spatial filter.
	 */
	public boolean isDefaultSpatialCoverage() {
		if(!isRegionNull() &&
		searchCriteria.getRegion().getNorth() == 90 && searchCriteria.getRegion().getSouth() == -90
		 && searchCriteria.getRegion().getWest() == -180 && searchCriteria.getRegion().getEast() == 180 )
			return true;
		return false;
	}	
	
	/**
	 * Free text that is null or empty yields no any parameter.
	 */
	public boolean isAnyNull() {
		return isSearchCriteriaNull() || 
		(	searchCriteria.isFreeTextNull()
			|| (searchCriteria.getFreeText().equalsIgnoreCase(""))
		) ? true : false;
	}
	
	/**
	 * @fetcher method that returns (if available) the search criteria as query parameters
	 * @return String that contains valid GET paramtersusing the geonetwork <i>any</i> notation
	 */
	String getAny() {
		return !isAnyNull() ? "any="+replaceBlankCharacter(searchCriteria.getFreeText()) : "";
	}	
	
	/**
	 * A value of 0 is treated as unset, so from=0 and to=0 are never emitted.
	 */
	public boolean isFromNull() {
		return isSearchCriteriaNull() || 
				(searchCriteria.getSearchFrom() == 0)
			? true : false;
	}
	
	String getFrom() {
		return !isFromNull() ? "from="+searchCriteria.getSearchFrom() : "";
	}	
	
	public boolean isToNull() {
		return isSearchCriteriaNull() ||
				(searchCriteria.getSearchTo() == 0)
				? true : false;
	}

	String getTo() {
		return !isToNull() ? "to="+searchCriteria.getSearchTo() : "";
	}	
	
	/**** End of checking and retrieving (if available)  	method for each possible search parameter ********/	

	/**
	 * @cooadapter method that concatenates a list of parameters of a search query
	 * @return String that contains valid GET paramters in the geonetwork notation eg: category=1
	 */
	private String concatenateParameters(List parameterList, String parameterName) {
		if(parameterList == null) {
			return "";
		} else {
			StringBuffer listParameters = new StringBuffer();
			// The following part controls if it the first run of the cycle, 
			// then appends an & everytime
			// (this is required to avoid &param1=paramValue&param2=paramValue&  
			// in place of param1=paramValue&param2=paramValue
			boolean firstLoop = true;
			for (Object parameterValue : parameterList) {
				// say OK to firstLoop and do not append &
				if(firstLoop) firstLoop = false;
				// not the FIRST loop, append & (apers = '&')
				else listParameters.append("&");
	
				// For Sbas, the real query parameter is their geonetwork search string
				if(parameterValue instanceof Sba ) {
					listParameters.append(parameterName+"="+
							replaceAmpersandCharacter(((Sba)parameterValue).getGeonetworkSearchString()));
				} else {
					listParameters.append(parameterName+"="+parameterValue);		
				}
			}
			SngLog.debug("BuildSearchCriteriaXMLparameters.concatenateParameters: list parameters for "+parameterName+" - "+ listParameters.toString());
			return listParameters.toString();
		}
	}// end of method
	
	/**** Appenders and helpers */
	/**
	 * @adapter method that appends a & to the query string buffer
	 * @param stringBuffer the query string builder
	 * @param condition the condition that triggers the append operation
	 * @return StringBuffer the enhanced query string builder 
	 */
	StringBuffer appendAmpersand(StringBuffer stringBuffer, boolean condition) {
		return condition ? stringBuffer.append("&") : stringBuffer;
	}	
	
	/**
	 * @adapter method that substitues the default attribute <i>replace</i> of the 
	 * java String with each blank character with the utf8 value %20 which should be used 
	 * when passing paramters via http get (from a url)
	 * @return String that contains all the blank spaces replaced with %20
	 */
	String replaceBlankCharacter(String inputString) {
		// Only spaces are encoded; other reserved characters pass through unchanged.
		return inputString.replaceAll(" ","%20");
	}
	
	/**
	 * @adapter method that substitues the default attribute <i>replace</i> of the 
	 * java String with the & character with the utf8 value %26 
	 * @return String that contains all the sign & replaced with %26
	 */
	String replaceAmpersandCharacter(String inputString) {
		return inputString.replaceAll("&","%26");
	}
}
