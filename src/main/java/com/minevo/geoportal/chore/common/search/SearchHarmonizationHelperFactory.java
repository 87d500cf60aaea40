/*
 * Supplies the harmonization helper, which is a new SearchHarmonizationHelperCSW on every call.
 */
package com.minevo.geoportal.chore.common.search;

public class SearchHarmonizationHelperFactory {

    public static SearchHarmonizationHelperInterface getHarmonizationHelper() {
            return new SearchHarmonizationHelperCSW();
    }

}
