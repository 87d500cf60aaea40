/*
 * Points HttpInterface at the GeoNetwork CSW service of a server, built as the server plus
 * /geonetwork/srv/en/csw, and builds the POST body from a search through the LOCAL query builder.
 * The server comes from the property file or from the caller.
 */
package com.minevo.geoportal.chore.common.http;

import com.minevo.geoportal.chore.common.http.csw.BuildPostQueryFactory;
import com.minevo.geoportal.chore.common.http.csw.BuildPostQueryInterface;
import com.minevo.geoportal.chore.common.model.UserGlobalSearch;
import com.minevo.geoportal.chore.common.utility.SngPropertyFile;

public class LocalHttpInterface extends HttpInterface  {
	/**
	 * These hide the inherited fields of the same names; the constructors assign absoluteEndPoint
	 * here, which is why searchResources is overridden to read them.
	 */
	public String absoluteEndPoint;
	public BuildPostQueryInterface postQueryInterface;
	
	/**
	 * Sets no query builder, so searchResources works only after one of the other constructors.
	 */
	public LocalHttpInterface() {
		
		server = SngPropertyFile.getGeoNetworkServer();
		relativeEndPoint = "/geonetwork/srv/en/csw";
		absoluteEndPoint = server + relativeEndPoint;
	}
	
	public LocalHttpInterface(UserGlobalSearch searchCriteria){
		
		server = SngPropertyFile.getGeoNetworkServer();
		relativeEndPoint = "/geonetwork/srv/en/csw";
		absoluteEndPoint = server + relativeEndPoint;
		postQueryInterface = new BuildPostQueryFactory("LOCAL").getBuildPostQuery(searchCriteria);
		
	}
	public LocalHttpInterface(String geonetworkServer,UserGlobalSearch searchCriteria){
		
		server = geonetworkServer;
		relativeEndPoint = "/geonetwork/srv/en/csw";
		absoluteEndPoint = server + relativeEndPoint;
		postQueryInterface = new BuildPostQueryFactory("LOCAL").getBuildPostQuery(searchCriteria);
		
	}
	@Override
	public String searchResources() {
		return sendRequest(postQueryInterface.getRequest(),absoluteEndPoint);
	}

}
