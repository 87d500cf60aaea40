/*
 * Holds constants shared across the chore code, such as the configuration and logging names,
 * request type values and clearing-house labels.
 */
package com.minevo.geoportal.chore;

public interface ChoreConstant {

	public static final String PROPERTY_FILE = "/geoportal-chore.properties";
	
	public static final String LOGGER_NAME = "com.minevo.geoportal.chore";

	public static final String SOURCE_TYPE = "sourceType";

	public static final String v_SOURCE_TYPE_LOCAL = "local";

	static Object v_SEARCH_TYPE_ADVANCED = "advanced";

	static Object v_SEARCH_TYPE_BROWSE = "browse";
	
    /**
     * RssChannelDAO.countDisasterChannels compares each channel's Sba id against this value.
     */
    public static final int SBAID_4_DISASTER = 1;
    
    public class ClearingHouse{
    	public static final String CH_LOCAL = "LOCAL";
    	public static final String CH_REMOTE = "REMOTE";
    }

}
