/*
 * Sends a search to the CSW endpoint named in the property file, with the POST body built from the
 * search by the REMOTE query builder.
 */
package com.minevo.geoportal.chore.common.http;

import com.minevo.geoportal.chore.common.http.csw.BuildPostQueryFactory;
import com.minevo.geoportal.chore.common.http.csw.BuildPostQueryInterface;
import com.minevo.geoportal.chore.common.model.UserGlobalSearch;
import com.minevo.geoportal.chore.common.utility.SngPropertyFile;

public class RemoteHttpInterface extends HttpInterface{

	/**
	 * Hides the inherited field; getEndPoint and the overriding searchResources read this one.
	 */
	public String absoluteEndPoint;
	protected BuildPostQueryInterface postQueryInterface;
	
	public RemoteHttpInterface(UserGlobalSearch userGlobalSearch) {
		absoluteEndPoint = SngPropertyFile.getCSWEndPoint();
		postQueryInterface = new BuildPostQueryFactory("REMOTE").getBuildPostQuery(userGlobalSearch);
	}
	
	public String getEndPoint() { 
		return absoluteEndPoint;
	}
	
	@Override
	public String searchResources() {
		return sendRequest(postQueryInterface.getRequest(),absoluteEndPoint);
	}	
}
