/*
 * Runs a search for one user's criteria against the remote catalogue and, when merging is on,
 * against the local catalogue too, then combines both XML results. The helper comes from the
 * factory. The merge flag comes from the property file or from the constructor argument. Each
 * search always queries the remote side. With merging on, it fetches the local results and drops
 * local records whose titles match remote ones. The helper then joins local and remote into one
 * response.
 */
package com.minevo.geoportal.chore.common.search;

import com.minevo.geoportal.chore.common.model.UserGlobalSearch;
import com.minevo.geoportal.chore.common.utility.SngLog;
import com.minevo.geoportal.chore.common.utility.SngPropertyFile;

import org.dom4j.Document;

public class SearchHarmonization {
    private UserGlobalSearch userGlobalSearch;
    /**
     * Each call to getSearchResults(boolean) overwrites this flag, so a later no-argument call
     * reuses the last value passed.
     */
    protected boolean mergeResults = false;
    private SearchHarmonizationHelperInterface harmonizationHelper = null;


    public SearchHarmonization(UserGlobalSearch userGlobalSearch) {

        harmonizationHelper =  SearchHarmonizationHelperFactory.getHarmonizationHelper();

        // parseBoolean gives false for null or for any text other than "true" in any case, so
        // merging is off unless the property says true.
        mergeResults = Boolean.parseBoolean(SngPropertyFile.getMergeResults());

        this.userGlobalSearch = userGlobalSearch;
    }

    public SearchHarmonization(UserGlobalSearch userGlobalSearch, boolean mergeResults) {

        harmonizationHelper =  SearchHarmonizationHelperFactory.getHarmonizationHelper();
        this.mergeResults = mergeResults;
        this.userGlobalSearch = userGlobalSearch;

    }


    public Document getSearchResults() {
        return getSearchResults(mergeResults);
    }

    public Document getSearchResults(boolean mergeResults) {

        Document dataDoc = null;
        Document localData = null;
        Document remoteData = null;

        // Stored so that later no-argument calls use this flag.
        this.mergeResults = mergeResults;
        /* ----------------------- remote ---------------------------------*/
        SearchRemote searchRemote = new SearchRemote( userGlobalSearch );
        remoteData = searchRemote.getAllSearchResults() ;
        dataDoc = remoteData;

        /* ----------------------- local ----------------------------------*/
        if (mergeResults) {

            // A failure building or querying the local search is logged and leaves localData null.
            // removeDuplicated then hands back null, and mergeResults builds the response from the
            // remote data alone.
            try {
                SearchLocal searchLocal = new SearchLocal( userGlobalSearch  );

                localData = searchLocal.getAllSearchResults() ;

            } catch (Exception e) {
                SngLog.error("SearchHarmonization.getSearchResults()- error " + e.toString());
            }

            // Remote is the master, so each duplicate is dropped from the local side and the
            // remote copy is kept.
            localData = harmonizationHelper.removeDuplicated(remoteData, localData);
            dataDoc = harmonizationHelper.mergeResults(localData, remoteData);
        }


        return dataDoc;
    }
}
