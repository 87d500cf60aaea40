/*
 * Contract for builders of CSW GetRecords and GetRecordById request bodies.
 */
package com.minevo.geoportal.chore.common.http.csw;

public interface BuildPostQueryInterface {
	
	String getRequest();
	String getRecords();
	String getRecordById(String[] Id);
	String getRecordById(String Id);

}
