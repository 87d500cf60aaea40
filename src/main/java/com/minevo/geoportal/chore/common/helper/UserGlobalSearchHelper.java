/*
 * Turns raw request strings into a UserGlobalSearch and answers questions about it. The string
 * constructor builds the search by loading each selected Sba through SbaDAO and resolving the
 * spatial area either from four coordinate strings or from a stored Region. It keeps the result as
 * the shared state that the query methods read. Sba objects taken from the search are merged back
 * into the current Hibernate session, each in its own short transaction, before they are compared
 * or handed out.
 */
package com.minevo.geoportal.chore.common.helper;

import com.minevo.geoportal.chore.common.dao.RegionDAO;
import com.minevo.geoportal.chore.common.dao.SbaDAO;
import com.minevo.geoportal.chore.common.model.Region;
import com.minevo.geoportal.chore.common.model.Sba;
import com.minevo.geoportal.chore.common.model.UserGlobalSearch;
import com.minevo.geoportal.chore.common.utility.SngLog;
import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.List;

public class UserGlobalSearchHelper {
	
	/**
	 * The search that every query method reads; it is null if null is passed to the second
	 * constructor or to the setter.
	 */
	private UserGlobalSearch ugSearch;
	
	public UserGlobalSearchHelper(String freeText, String [] sbaId, String regionId,
			String north, String south, String east, String west, String startDate, String endDate,
			String from, String recordsPerPage)
	{
		this.ugSearch = buildUserGlobalSearch (freeText, sbaId, regionId,
				north, south, east, west, startDate, endDate,
				from, recordsPerPage);
		
	}
	
	public UserGlobalSearchHelper(UserGlobalSearch ugSearch) {
		this.ugSearch=ugSearch;
	}
	/**
	 * @return the ugSearch
	 */
	public UserGlobalSearch getUserGlobalSearch() {
		return ugSearch;
	}

	/**
	 * @param ugSearch the ugSearch to set
	 */
	public void setUserGlobalSearch(UserGlobalSearch ugSearch) {
		this.ugSearch = ugSearch;
	}
	
	/**
	 * Reports whether any Sba of the search has the given id, merging each one into the session
	 * before reading its id; returns false for a null search or a null Sba list.
	 */
	public boolean containSba (Long id) {
		
		
		// se la ricerca e' nulla esco...
		if (ugSearch==null) return false;
		
		// prendo il numero di sba associate...
		List < Sba> sbaList = ugSearch.getSbas(); 
		
		
		// non ci sono sba associate alla ricerca...
		if (sbaList==null) {
			
			SngLog.info("UserGlobalSearchHelper.containSba - sbaList is null");
			return false;
		}
		
		for (Sba sba : sbaList) {
			sba=reattachSba(sba);
		if (sba.getId().longValue()==id.longValue())
				return true;
				
        }
		
		return false;
	}
	
	
	/**
	 * Returns the first Sba of the search, merged into the current session, or null when the
	 * search has no Sbas, since reattachSba passes null through.
	 */
	public Sba getFirstSba() {
		Sba sba = null;
		  if ((!ugSearch.isSbasNull()) && (!ugSearch.getSbas().isEmpty())) {
		    sba = ugSearch.getSbas().get(0);
		  }
		  sba=reattachSba(sba);
		  // attacco prima di passare l'oggetto...//////////////////
		return sba;
	}
	
	public String getFreeText()
	{
		String fText="";
		if (ugSearch==null) return "";
		if (ugSearch.getFreeText()!=null && !ugSearch.getFreeText().equals(""))
		{
			// A non-empty text gets a trailing space, e.g. "rivers" becomes "rivers ", while null
			// or empty text gives "".
			fText=ugSearch.getFreeText()+" ";
		}
		return fText;
	
	}
	
	public  String getKeywords()
	{
		String keywordList="";  
		List<String> keywords = ugSearch.getKeywords();
		
		if (keywords!=null && keywords.size()>0)
		{
		
			// Joins keywords with "-" and then drops the final separator, e.g. [soil, water] gives
			// "soil-water"; no keywords give "".
			for(int i=0; i<keywords.size(); i++)
			{
			   keywordList+=keywords.get(i)+"-";
			 }
			
		}
		
		// drop the trailing separator
		if (keywordList.length()>0) keywordList=keywordList.substring(0, keywordList.length()-1);
		return keywordList;
	}
	
	/**
	 * Loads an Sba for every id string except "0", trimming each first. Returns null for a null or
	 * empty array, and an empty list when every id is "0". A non-numeric id makes Long.parseLong
	 * throw NumberFormatException.
	 */
	public List<Sba> getSbas(String [] sbasId)
	{
		
		List <Sba> listSba=null;
		
		if (sbasId!=null && sbasId.length>0)
		{
			listSba = new ArrayList<Sba>();
			SbaDAO sbaDao =new SbaDAO();
			Sba  sba=null;
			for(int i=0; i<sbasId.length; i++)
			{
				
				 if (!sbasId[i].trim().equals("0")) 
					{
						sba=sbaDao.load(Long.parseLong(sbasId[i].trim()));
						listSba.add(sba);
					}
			}		
		}
		
		return listSba;
	}
	
	/**
	 * Coordinates win over the region id. When all four strings are non-null, the region is built
	 * from them with id 0 and an empty string means the world edge, e.g. north "", south "10",
	 * east "", west "-5" gives 90, 10, 180, -5. Only when some coordinate is null does a non-empty
	 * regionId apply, and then its bounds are copied from the row loaded by RegionDAO. With
	 * neither, the result is null.
	 */
	public Region getSpatialCoverage(String regionId, String north, String south, String east, String west)
	{
		boolean spatialCoordinateNotNull = false;
		Region region = null;
		if(north!=null && south!=null && east!=null && west!=null){
			spatialCoordinateNotNull = true;
			if(region == null)
			region = new Region();
			
			// empty coordinates fall back to the whole world
			if(north.equals(""))
				region.setNorth(90.0);
				else
				region.setNorth(Double.parseDouble(north.trim()));
			
				if(south.equals(""))
					region.setSouth(-90.0);
					else
					region.setSouth(Double.parseDouble(south.trim()));
				
				if(east.equals(""))
					region.setEast(180.0);
					else
					region.setEast(Double.parseDouble(east.trim()));
				
				if(west.equals(""))
					region.setWest(-180.0);
					else
					region.setWest(Double.parseDouble(west.trim()));
			
			region.setId(0L);
		}
		if (regionId!=null && !regionId.equals("")){
			
			if (!spatialCoordinateNotNull)
			{
					if (region==null) 
						region= new Region();
				
				region.setId(Long.parseLong(regionId.trim()));
				
				 if(!spatialCoordinateNotNull){
					 
					 // The bounds are copied onto a new Region instead of returning the loaded
					 // object itself.
					 Region regionData = new RegionDAO().load(Long.parseLong(regionId.trim()));
					 region.setNorth(regionData.getNorth());
					 region.setSouth(regionData.getSouth());
					 region.setEast(regionData.getEast());
					 region.setWest(regionData.getWest());
				 }
			
			}
		}
		return region;
	}
	
	
   /**
    * Called from the constructor; only non-null inputs are set, and the Sba list is set only when
    * it holds at least one item.
    */
   private UserGlobalSearch buildUserGlobalSearch (String freeText, String [] sbaId, String regionId,
		   String north, String south, String east, String west, String startDate, String endDate,
			String from, String recordsPerPage)
	{
			
		//----------------------------------------------------------------------------------
		// set user global search// 
		//----------------------------------------------------------------------------------
			
		UserGlobalSearch ugSearch= new UserGlobalSearch();
		List<Sba> sbas = this.getSbas(sbaId);
		Region region = this.getSpatialCoverage(regionId, north, south, east, west);
		
		if (sbas!=null && sbas.size()>0)
			ugSearch.setSbas(sbas);
		
		if (region!=null)
			ugSearch.setRegion(region);
		if (freeText!=null)
			ugSearch.setFreeText(freeText);
		if (startDate!=null)
			ugSearch.setStartDate(startDate);
		if (endDate!=null)
			ugSearch.setEndDate(endDate);
		// The from parameter must be numeric or parsing throws; recordsPerPage is stored as given.
		if (from!=null)
			ugSearch.setFrom(Integer.parseInt(from));
		if (recordsPerPage!=null)
			ugSearch.setRecordsPerPage(recordsPerPage);
		
		return ugSearch;
}	
		
	
	/**
	 * Merges the Sba into the current session inside its own transaction and returns the instance
	 * merge gives back, which is the one to use afterwards; a null Sba still opens and commits an
	 * empty transaction.
	 */
	private Sba reattachSba(Sba sba) {
		HibernateUtil.beginTransaction();
		if (sba!=null) 
		{
			sba=(Sba) HibernateUtil.getCurrentSession().merge(sba);
		}
		HibernateUtil.commitTransaction();
		return sba;
	}

}
