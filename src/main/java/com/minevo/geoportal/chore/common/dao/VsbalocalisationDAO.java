/*
 * Reads localized Vsbalocalisation rows through Hibernate, filtered by the locale fixed at
 * construction. One query returns the top-level rows and the other the rows under a given parent
 * id, both sorted by displayOrder ascending. Each call opens a transaction on the current session
 * from HibernateUtil, runs its query and commits before returning the list.
 */
package com.minevo.geoportal.chore.common.dao;

import com.minevo.geoportal.chore.common.model.Vsbalocalisation;
import com.minevo.geoportal.chore.common.utility.SngLog;
import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;

public class VsbalocalisationDAO {
	
	/**
	 * Bound as the :locale parameter of every query; the no-argument constructor leaves it null,
	 * and that null is what gets bound.
	 */
	private String locale ;
	
	public VsbalocalisationDAO() {
		SngLog.debug("Instantiate VsbalocalisationDAO");
	}
	
	public VsbalocalisationDAO(String locale) {
		SngLog.debug("Instantiate VsbalocalisationDAO");
		this.locale=locale;
	}
	
	public Collection<Vsbalocalisation> findAllParent() {
		SngLog.debug("VsbalocalisationDAO.findAllParent()");
		Collection<Vsbalocalisation> rootItems = null;
		try {
			HibernateUtil.beginTransaction();
			
			// Top-level rows are those whose parentid is null.
			String queryString = " from Vsbalocalisation as sbalocale where sbalocale.locale=:locale " +
								 "and parentid is null" +
								 " order by displayOrder asc";
			
			Query query = HibernateUtil.getCurrentSession().createQuery(queryString);
			query.setParameter("locale", this.locale);
			rootItems = query.list();
			
			HibernateUtil.commitTransaction();
	
		} catch (HibernateException ex) {
			// Hibernate failures are logged and rethrown as they are, while the next handler wraps
			// any other exception in a HibernateException, so callers see a HibernateException for
			// any exception thrown here.
			SngLog.error("VsbalocalisationDAO.findAllParent() - " + ex);
			throw ex;
		}
		catch (Exception e) {
			SngLog.error("VsbalocalisationDAO.findAllParent() - " + e);
			throw new HibernateException(e);
		}
		return rootItems;
	}
	
	
	public Collection<Vsbalocalisation> findAllChildrenSba(long parentid ) {
		SngLog.debug("VsbalocalisationDAO.findAllChildrenSba()");
		Collection<Vsbalocalisation> rootItems = null;
		try {
			HibernateUtil.beginTransaction();
			
			// The parent id is a long, so joining it into the query text yields a plain number,
			// e.g. parentid = 42; only the locale is bound as a parameter.
			String queryString = " from Vsbalocalisation as sbalocale where sbalocale.locale=:locale" +
					 " and parentid = "+parentid+" order by displayOrder asc" ;
			Query query = HibernateUtil.getCurrentSession().createQuery(queryString);
			query.setParameter("locale", this.locale);
			rootItems = query.list();
			
			HibernateUtil.commitTransaction();
	
		} catch (HibernateException ex) {
			SngLog.error("VsbalocalisationDAO.findAllChildrenSba() - " + ex);
			throw ex;
		}
		catch (Exception e) {
			SngLog.error("VsbalocalisationDAO.findAllChildrenSba() - " + e);
			throw new HibernateException(e);
		}
		return rootItems;
	}

}
