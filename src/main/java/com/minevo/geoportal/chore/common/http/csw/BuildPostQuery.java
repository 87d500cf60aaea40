/*
 * Builds the XML bodies of CSW 2.0.2 requests from a user's search criteria. GetRecords bodies are
 * assembled by getRequest as head, filter and footer. The head opens the request, query,
 * constraint and filter elements, and the footer closes them in reverse order. The filter ANDs
 * together free text, theme keywords, a bounding box and a date range, each only when the criteria
 * object reports it as set. GetRecordById bodies wrap one or more escaped ids. Both paths read the
 * criteria held since construction, so the no-argument constructor only suits the id requests.
 */
package com.minevo.geoportal.chore.common.http.csw;

import com.minevo.geoportal.chore.common.http.BuildSearchCriteriaXMLparameters;
import com.minevo.geoportal.chore.common.model.Sba;
import com.minevo.geoportal.chore.common.model.UserGlobalSearchBase;
import com.minevo.geoportal.chore.common.utility.SngLog;

import java.util.List;

public class BuildPostQuery implements BuildPostQueryInterface {


	/**
	 * Set only by the one-argument constructor; every GetRecords step reads it and the helper
	 * built from it, which reports which criteria are null or default.
	 */
	UserGlobalSearchBase searchCriteriaLoc;
	BuildSearchCriteriaXMLparameters searchCriteraXMLParam;

	String category = null;
	/**
	 * Queryable names written into ogc:PropertyName elements; getParameters reads these public
	 * fields on each call.
	 */
	public String keyword = "apiso:subject";
	public String bbox = "apiso:BoundingBox";
	
	public String tempExtent_begin = "apiso:TempExtent_begin";
	
	public String tempExtent_end = "apiso:TempExtent_end";

	public String fText = "apiso:AnyText";
	
	/**
	 * Default page size, written into maxRecords and used as the step when turning the "from"
	 * criterion into a start position, unless the criteria give their records per page.
	 */
	protected String maxRecord = "4";

	/**
	 * Receives the last computed start position in getHead; getStartPosition parses it, but its
	 * result depends only on the criteria and the page size.
	 */
	private String startPosition = "1";

	public BuildPostQuery(UserGlobalSearchBase searchCriteria){
		searchCriteriaLoc = searchCriteria;
		searchCriteraXMLParam = new BuildSearchCriteriaXMLparameters( searchCriteriaLoc);
	}

	public BuildPostQuery(){
	}

	/**
	 * The order head, parameters, footer matters: the footer only closes the elements the head
	 * opened, so the output is well formed only when all three are joined in this order.
	 */
	public String getRequest(){
		SngLog.info("BuildPostQuery.getRequest() " );
		StringBuffer postString = new StringBuffer();
		postString.append(getHead() );
		postString.append(getParameters() );
		postString.append(getFooter() );
		return postString.toString();
	}

	protected String getHead(){
		startPosition = getStartPosition();
		StringBuffer head= new StringBuffer();
		head.append("<csw:GetRecords ");
		
		head.append(" service=\"CSW\" ");
		head.append(" version=\"2.0.2\" ");
		
		// The criteria's records per page wins when set; otherwise the maxRecord field of this
		// class, "4", is written.
		head.append(" maxRecords=\""+ (searchCriteraXMLParam.isRecordsPerPageNull() ? maxRecord : searchCriteriaLoc.getRecordsPerPage()) +"\" ");
		head.append(" startPosition=\"" + getStartPosition() +"\" ");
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

	/**
	 * Closes, innermost first, the Filter, Constraint, Query and GetRecords elements opened by
	 * getHead.
	 */
	private String getFooter(){
		StringBuffer footer= new StringBuffer();
		footer.append("\t  </ogc:Filter>");
		footer.append("  </csw:Constraint>");
		footer.append(" </Query>  ");
		footer.append("</csw:GetRecords>");
		return footer.toString();
	}



	private String getParameters(){
		StringBuffer params= new StringBuffer();
		// Every condition below is a child of this And, so a record must satisfy all of them.
		params.append("<ogc:And>");

		// When free text is present it is trimmed, escaped and matched against AnyText with "%" as
		// the wildcard.
		if (!searchCriteraXMLParam.isAnyNull())
		{
			
			params.append("\t <ogc:PropertyIsLike wildCard=\"%\" singleChar=\"#\" escapeChar=\"\\\">");
			params.append("\t    <ogc:PropertyName>" + fText + "</ogc:PropertyName>");
			params.append("\t\t<ogc:Literal>" + escapeXml(searchCriteriaLoc.getFreeText().trim()) + "</ogc:Literal>");
			params.append("\t </ogc:PropertyIsLike>");
		}
		else{
			// With neither free text nor theme keys, a "%" literal matches any text, so the filter
			// still holds a condition that every record passes.
			if (searchCriteraXMLParam.isThemeKeyNull()){
				params.append("\t <ogc:PropertyIsLike wildCard=\"%\" singleChar=\"#\" escapeChar=\"\\\">");
				
				params.append("\t    <ogc:PropertyName>" + fText + "</ogc:PropertyName>");
				params.append("\t\t<ogc:Literal>%</ogc:Literal>");
				params.append("\t </ogc:PropertyIsLike>");			
		    }
		}
		
		
		// Each Sba name becomes its own subject condition, so a record must carry every selected
		// keyword; a null name is written as the text "null".
		if (!searchCriteraXMLParam.isThemeKeyNull()){
			List<Sba> sbas = searchCriteriaLoc.getSbas();
			for (int i=0; i<sbas.size();i++)
			{
		
				params.append("  <ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"\\\">");
				
				params.append("\t    <ogc:PropertyName>" + keyword + "</ogc:PropertyName>");
				params.append("\t    <ogc:Literal>" + escapeXml(String.valueOf(sbas.get(i).getName())) + "</ogc:Literal>");
				params.append("\t </ogc:PropertyIsLike>");
			
			}
		}

		// The box goes out only when a region is set and it is not the default coverage;
		// lowerCorner is west then south, upperCorner east then north.
		if (!searchCriteraXMLParam.isRegionNull() && !searchCriteraXMLParam.isDefaultSpatialCoverage()) {
			params.append(" <ogc:BBOX> "); 
			params.append("   <ogc:PropertyName>" + bbox + "</ogc:PropertyName>");
			params.append("     <gml:Envelope xmlns:gml=\"http://www.opengis.net/gml\">   ");
			params.append("         <gml:lowerCorner>"+ searchCriteriaLoc.getRegion().getWest()+ " "+ searchCriteriaLoc.getRegion().getSouth()+"</gml:lowerCorner>");
			params.append("         <gml:upperCorner>"+ searchCriteriaLoc.getRegion().getEast()+ " "+ searchCriteriaLoc.getRegion().getNorth()+"</gml:upperCorner>");
			params.append("     </gml:Envelope>  ");
			params.append(" </ogc:BBOX> ");
		}

		// The start date bounds TempExtent_begin from below and the end date bounds TempExtent_end
		// from above; either may appear alone.
		if (!searchCriteraXMLParam.isStartDateNull()){
			params.append("    <ogc:PropertyIsGreaterThanOrEqualTo> ");
			params.append("\t\t <ogc:PropertyName>" + tempExtent_begin + "</ogc:PropertyName>");
			params.append("\t\t <ogc:Literal>" +  escapeXml(String.valueOf(searchCriteriaLoc.getStartDate())) + "</ogc:Literal>");
			params.append("\t   </ogc:PropertyIsGreaterThanOrEqualTo>");
		}
		if (!searchCriteraXMLParam.isEndDateNull()){
			params.append("     <ogc:PropertyIsLessThanOrEqualTo>");
			params.append("       <ogc:PropertyName>" + tempExtent_end + "</ogc:PropertyName>");
			params.append("       <ogc:Literal>" + escapeXml(String.valueOf(searchCriteriaLoc.getEndDate())) + "</ogc:Literal>");
			params.append("     </ogc:PropertyIsLessThanOrEqualTo>");
		}
		params.append("</ogc:And>");
		return params.toString();
	}

	/** Escapes the XML markup characters of user-supplied text placed in element content. */
	private static String escapeXml(String text){
		// The ampersand is replaced first, so the entities made by the next two replacements are
		// not escaped again; for example "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Computes the start position of the requested page from the "from" criterion
	 * and the records per page.
	 *
	 * @return the start position as a string
	 */
	private String getStartPosition(){

		// Integer.parseInt throws NumberFormatException when the field, or the records per page
		// read below, is not a plain integer.
		int startPosition = Integer.parseInt(this.startPosition );
		
		int maxRecords = Integer.parseInt(this.maxRecord);
		
		int pageNumber = 1;
		int startPositionLocal = 1;
		
		if (!searchCriteraXMLParam.isRecordsPerPageNull())
		{
			maxRecords = Integer.parseInt(searchCriteriaLoc.getRecordsPerPage());
		}
			
		if (!searchCriteraXMLParam.isFromNull())
		{
			startPosition = searchCriteriaLoc.getFrom();
			// Example: from=25 and 10 per page give page 2, so the start is 2*10+1 = 21. Without
			// "from" the start stays 1.
			pageNumber = startPosition / maxRecords;
			// Integer division floors, so from=9 with 10 per page gives page 0 and a start of 1,
			// and from=10 gives page 1 and a start of 11.
			startPositionLocal = (pageNumber ) * maxRecords  + 1;
		}
		return Integer.toString(startPositionLocal) ;
	}

	/**
	 * Same body as getRequest.
	 */
	public String getRecords(){
		return getRequest();
	}

	/**
	 * Each id becomes one csw:Id element, in array order; an empty array yields a request with no
	 * ids.
	 */
	public String getRecordById(String[] Id){
		
		String queryForId = buildQueryStringForId(Id);
		return getQueryStringForGetRecordById(queryForId);
	}
	
	public String getRecordById(String Id){
		
		String queryForId = buildQueryStringForId(Id);
		return getQueryStringForGetRecordById(queryForId);
	}
	
	
	
	/**
	 * Unlike the GetRecords body, this one starts with an XML declaration, and its ids come before
	 * ElementSetName.
	 */
	private String getQueryStringForGetRecordById(String queryForId){
		
		StringBuffer query = new StringBuffer();
		
		query.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		query.append("<csw:GetRecordById xmlns:csw=\"http://www.opengis.net/cat/csw/2.0.2\"");
		query.append("    service=\"CSW\"");
		query.append("    version=\"2.0.2\"");
		query.append("    outputSchema=\"http://www.isotc211.org/2005/gmd\">");
		
		query.append(queryForId);
		
	    query.append("  <csw:ElementSetName>full</csw:ElementSetName>");
		query.append("</csw:GetRecordById>");
		
		return  query.toString();
	}
	
	private String buildQueryStringForId(String Id){
		
		StringBuffer query = new StringBuffer();
		
 		// String.valueOf turns a null id into the text "null" rather than failing.
 		query.append(" <csw:Id>"+escapeXml(String.valueOf(Id))+"</csw:Id>");
 		
 		return  query.toString();
	}
	
	private String buildQueryStringForId(String[] Id){
		
		StringBuffer query = new StringBuffer();
		
		for (int i=0; i< Id.length;  i++)
		{
	 		query.append("  <csw:Id>"+escapeXml(String.valueOf(Id[i]))+"</csw:Id>");
	 	}
		return  query.toString();
	}

}
