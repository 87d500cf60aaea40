/*
 * Runs searches and record lookups against the local catalogue. Searches go through a
 * LocalHttpInterface built from the user's criteria. Single and multiple record lookups go to the
 * configured server address followed by the fixed CSW path.
 */
package com.minevo.geoportal.chore.common.search;

import com.minevo.geoportal.chore.common.http.LocalHttpInterface;
import com.minevo.geoportal.chore.common.model.UserGlobalSearch;
import com.minevo.geoportal.chore.common.utility.SngPropertyFile;

import org.dom4j.Document;

public class SearchLocal extends SearchBase {
    private UserGlobalSearch searchCriteria;
    protected LocalHttpInterface localHttpInterface;
    /**
     * Joined directly after the server address from the property file to form the lookup endpoint.
     */
    private String relativeEndPoint = "/geonetwork/srv/csw" ;

    public SearchLocal(UserGlobalSearch userGlobalSearch)  {
        localHttpInterface = new LocalHttpInterface( userGlobalSearch );
    }

    public Document getAllSearchResults() {
        return  getAllSearchResults(localHttpInterface);
    }


    /**
     * The endpoint is rebuilt from the property file on every call.
     */
    public Document getResource(String id){
        return  getResource(id, SngPropertyFile.getGeoNetworkServer() + relativeEndPoint );
    }

    public Document getResources(String[] uuid) {
        return getResources( uuid, SngPropertyFile.getGeoNetworkServer() + relativeEndPoint  );
    }

    protected UserGlobalSearch getSearchCriteria() {
        return searchCriteria;
    }

}
