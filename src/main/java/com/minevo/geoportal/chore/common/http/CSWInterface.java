/*
 * Fetches catalogue records by uuid over CSW. A request body from the LOCAL post query builder's
 * getRecordById is POSTed through HttpInterface, with the endpoint taken from the property file
 * unless a caller passes one.
 */
package com.minevo.geoportal.chore.common.http;

import com.minevo.geoportal.chore.common.http.csw.BuildPostQueryFactory;
import com.minevo.geoportal.chore.common.http.csw.BuildPostQueryInterface;
import com.minevo.geoportal.chore.common.utility.SngPropertyFile;

/**
 * Interface to catalog services for the web (csw).
 *
 */
public class CSWInterface {
	
	private String endPoint = SngPropertyFile.getCSWEndPoint();
	
	/*
	 * @param Array of record uuids to fetch via a POST request
	 * @return String that contains xml result 
	 */

	public String getRecords(String [] uuid) {
		return getRecordById(uuid, endPoint);
	}
	
	public String getRecordById(String [] uuid,String endPoint) {
		// Stores the passed endpoint in the field, so later calls to getRecords and
		// getRecordById(String) go to it instead of the configured one; the single-uuid overload
		// that takes an endpoint does not do this.
		this.endPoint = endPoint;
		HttpInterface httpInterface = new HttpInterface();
		BuildPostQueryInterface postQueryInterface = new BuildPostQueryFactory("LOCAL").getBuildPostQuery();
		String xmlPost = postQueryInterface.getRecordById(uuid);
		return httpInterface.sendRequest(xmlPost,endPoint);
	}
	
	
	
	public String getRecordById(String uuid) {
		return getRecordById(uuid, endPoint);
	}
	
	public String getRecordById(String uuid, String endPoint) {
		BuildPostQueryInterface postQueryInterface = new BuildPostQueryFactory("LOCAL").getBuildPostQuery();
		HttpInterface httpInterface = new HttpInterface();
		String xmlPost = postQueryInterface.getRecordById(uuid);
		return httpInterface.sendRequest(xmlPost, endPoint);
	}
	
}
