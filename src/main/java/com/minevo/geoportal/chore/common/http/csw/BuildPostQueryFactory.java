/*
 * Picks which query builder class to instantiate and creates it by reflection. The class name
 * defaults to BuildPostQuery and is replaced by a configured or given name unless the clearing
 * house is "LOCAL", ignoring case. Both factory methods log any failure and fall back to a plain
 * BuildPostQuery, so callers never receive null.
 */
package com.minevo.geoportal.chore.common.http.csw;

import com.minevo.geoportal.chore.common.model.UserGlobalSearch;
import com.minevo.geoportal.chore.common.utility.SngLog;
import com.minevo.geoportal.chore.common.utility.SngPropertyFile;

import java.lang.reflect.Constructor;

public class BuildPostQueryFactory {

	private String buildPostQueryImpl = "com.minevo.geoportal.chore.common.http.csw.BuildPostQuery";

	private String clearingHouse;

	/**
	 * The name from SngPropertyFile is used only when it is not null and the clearing house is not
	 * LOCAL.
	 */
	public BuildPostQueryFactory(String clearingHouse){
		this.clearingHouse = clearingHouse;
		if(SngPropertyFile.getBuildPostQueryImpl()!= null){
		  if(!this.clearingHouse.equalsIgnoreCase("LOCAL"))
			buildPostQueryImpl = SngPropertyFile.getBuildPostQueryImpl();
		}
	}

	/**
	 * The given class name is ignored for LOCAL, which keeps the default BuildPostQuery.
	 */
	public BuildPostQueryFactory(String buildPostQueryImpl, String clearingHouse){
		this.clearingHouse = clearingHouse;
		if(!this.clearingHouse.equalsIgnoreCase("LOCAL"))
		this.buildPostQueryImpl = buildPostQueryImpl;
	}

	public BuildPostQueryInterface getBuildPostQuery(UserGlobalSearch searchCriteria )
	{

		BuildPostQueryInterface buildPostQueryInterface = null;


		try
		{
		    Class proto[] = new Class[1];
		    proto[0] = UserGlobalSearch.class;
	
		    Object params[] = new Object[1];
		    params[0] = searchCriteria;

			// ============  preleva il risultato dell'oggetto per caricare la classe con un definito costruttore ============
			Class c   = Class.forName( buildPostQueryImpl );
		    // getConstructor matches parameter types exactly, so the class must declare a public
		    // constructor taking UserGlobalSearch itself, as BuildPostQueryEuroGeossBroker does;
		    // any failure here or below jumps to the fallback.
		    Constructor ct = c.getConstructor(proto);

		    //solo UserGlobalSearch
		    buildPostQueryInterface  = (BuildPostQueryInterface) ct.newInstance(params);

		}
		catch (Exception e)
		{
			SngLog.error("getBuildPostQuery(UserGlobalSearch searchCriteria ) error " +e.toString());
			// se sbaglio faccio default sul client
			buildPostQueryInterface = new BuildPostQuery(searchCriteria );

		}
		return  buildPostQueryInterface;
	}

	/**
	 * Needs a public no-argument constructor; the fallback builder holds no criteria, so only its
	 * id requests can be built.
	 */
	public BuildPostQueryInterface getBuildPostQuery( )
	{

		BuildPostQueryInterface buildPostQueryInterface = null;

		try
		{
			Class theClass = Class.forName( buildPostQueryImpl );
			buildPostQueryInterface = (BuildPostQueryInterface) theClass.newInstance();
		}
		catch (Exception e)
		{
			SngLog.error("getBuildPostQuery() error " +e.toString());
			// se sbaglio faccio default sul client
			buildPostQueryInterface = new BuildPostQuery();
		}

		return  buildPostQueryInterface;
	}


}
