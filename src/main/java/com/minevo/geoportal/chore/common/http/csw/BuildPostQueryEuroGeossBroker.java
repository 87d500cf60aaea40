/*
 * Builds GetRecords bodies with a different paging scheme, reusing the superclass filter, footer
 * and id requests and replacing only the head. The "from" criterion is sent as the start position
 * directly, with 0 mapped to 1. The page size defaults to 10 unless the criteria give records per
 * page.
 */
package com.minevo.geoportal.chore.common.http.csw;

import com.minevo.geoportal.chore.common.model.UserGlobalSearch;
import com.minevo.geoportal.chore.common.utility.SngLog;

public class BuildPostQueryEuroGeossBroker extends BuildPostQuery implements BuildPostQueryInterface{

	// 10 è il valore di default
	String maxRecord = "10";

	public BuildPostQueryEuroGeossBroker(UserGlobalSearch searchCriteria) {
		super(searchCriteria);
		SngLog.info("BuildPostQueryEuroGeossBroker.searchCriteria " + searchCriteria.getFreeText());
	}


	/**
	 * Overrides the head of the superclass, so the getRequest it inherits writes this head.
	 */
	public String getHead() {

		// Unlike the superclass, "from" is not rounded to a page: from=25 with 10 per page gives
		// startPosition 25, where the superclass gives 21.
		String startPosition = "1";
		if (!searchCriteraXMLParam.isFromNull()){
			if (searchCriteriaLoc.getFrom()==0) {
				startPosition = "1";
			}
			else startPosition = "" + searchCriteriaLoc.getFrom();
		}
		if (!searchCriteraXMLParam.isRecordsPerPageNull()){
			maxRecord = searchCriteriaLoc.getRecordsPerPage();
		}

		StringBuffer head= new StringBuffer();
		head.append("<csw:GetRecords ");

		head.append(" service=\"CSW\" ");
		head.append(" version=\"2.0.2\" ");

		head.append(" maxRecords=\""+ maxRecord +"\" ");
		head.append(" startPosition=\"" + startPosition +"\" ");
		head.append(" resultType=\"results\" ");
		head.append(" outputSchema=\"http://www.isotc211.org/2005/gmd\" ");

		head.append("xmlns=\"http://www.opengis.net/cat/csw/2.0.2\" ");
		head.append("xmlns:csw=\"http://www.opengis.net/cat/csw/2.0.2\" ");
		head.append("xmlns:ogc=\"http://www.opengis.net/ogc\" ");
		head.append("xmlns:gmd=\"http://www.isotc211.org/2005/gmd\" ");
		head.append("xmlns:apiso=\"http://www.opengis.net/cat/csw/apiso/1.0\" ");
		head.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
		head.append("xsi:schemaLocation=\"http://www.opengis.net/cat/csw/2.0.2 ");
		head.append("../../../csw/2.0.2/CSW-discovery.xsd\"> ");


		head.append(" <Query typeNames=\"csw:Record\"> ");
		head.append(" <csw:ElementSetName>full</csw:ElementSetName> ");
		head.append("  <csw:Constraint version=\"1.1.0\">\t");
		head.append("   <ogc:Filter xmlns:ogc=\"http://www.opengis.net/ogc\" xmlns:gml=\"http://www.opengis.net/gml\">");
		return head.toString();
	}
	

}
