/*
 * Runs searches and record lookups against the remote catalogue through a RemoteHttpInterface. The
 * criteria arrive either ready-made or as separate text fields, which UserGlobalSearchHelper
 * assembles into a UserGlobalSearch. Either way they are kept so getSearchCriteria can return
 * them. Searches use SearchBase's parse path, and record lookups use the endpoint that the
 * interface reports.
 */
package com.minevo.geoportal.chore.common.search;

import com.minevo.geoportal.chore.common.helper.UserGlobalSearchHelper;
import com.minevo.geoportal.chore.common.http.RemoteHttpInterface;
import com.minevo.geoportal.chore.common.model.UserGlobalSearch;

import org.dom4j.Document;

public class SearchRemote extends SearchBase {
    private UserGlobalSearch searchCriteria;
    protected RemoteHttpInterface usgsHttpInterface;

    /**
     * Builds the criteria from free text, ids, region, bounding box, date range and paging values
     * before creating the interface.
     */
    public SearchRemote(String freeText, String[] sbaId, String regionId, String north, String south, String east, String west, String startDate, String endDate,
                        String from, String recordsPerPage) {

        UserGlobalSearchHelper userGlobalSearchHelper = new UserGlobalSearchHelper(freeText, sbaId, regionId, north, south, east, west,
                startDate, endDate, from, recordsPerPage);
        UserGlobalSearch userGlobalSearch = userGlobalSearchHelper.getUserGlobalSearch();
        usgsHttpInterface = new RemoteHttpInterface( userGlobalSearch );

        searchCriteria = userGlobalSearch;
    }

    public SearchRemote(UserGlobalSearch userGlobalSearch) {

        usgsHttpInterface = new RemoteHttpInterface( userGlobalSearch );
        searchCriteria =userGlobalSearch;
    }

    public Document getAllSearchResults() {

        return  getAllSearchResults(usgsHttpInterface);
    }


    public  Document getResource(String id){
        // The endpoint comes from the interface, so lookups go to the same server as the search.
        return  getResource(id, usgsHttpInterface. getEndPoint() );
    }

    public  Document getResources(String[] id){
        return  getResources(id, usgsHttpInterface.getEndPoint()  );
    }

    public UserGlobalSearch getSearchCriteria() {
        return searchCriteria;
    }
}
