package com.minevo.geoportal.chore.common.dao;

import com.minevo.geoportal.chore.common.model.Sba;
import com.minevo.geoportal.chore.common.utility.SngLog;
import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;

/**
 * The DAO for the object of Sba.
 * 
 *
 */
public class SbaDAO {
	/**
	 * Constructor of the class.
	 */
	public SbaDAO() {
		SngLog.debug("Instantiate SbaDAO");
	}

	/**
	 * Finds all objects of Sba.
	 * @param onlyRootSba 	true to find only the root of the Sba, false everything
	 * 
	 * @return Collection all objects of Sba
	 */
	public Collection<Sba> findAll(boolean onlyRootSba) {
		SngLog.debug("SbaDAO.findAll()");

		// create the returning collection
		Collection<Sba> items;
		if (onlyRootSba) {
			// Root Sbas are the ones that have no parentSba.
			items = findByCriteria(Expression.isNull("parentSba"));
		} else {
			items = findByCriteria();
		}
		return items;
	}
	
	/**
	 * Retrieves a persistent object instantiated with values from the table that
	 * represents the class.
	 * 
	 * @param id		The identifier of the Sba object.
	 * 
	 * @return Sba	The resolved persistent instance
	 */
	public Sba load(Long id) {
		// load() returns a proxy without checking that the row exists. An unknown id fails only
		// when the proxy is first used.
		SngLog.debug("SbaDAO.load()");
		Sba sba = null;

		try {
			HibernateUtil.beginTransaction();

			// load the instance
			sba = (Sba) HibernateUtil.getCurrentSession().load(Sba.class,  id);
			
			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("SbaDAO.load() - " + ex);
			throw ex;
		}
		return sba;
	}
	
	/**
	 * Finds objects of Sba using a Hibernate Criteria.
	 * 
	 * @param criterion		Expression.eq for the search
	 * 
	 * @return Collection	All objects of SBAs.
	 */
	@SuppressWarnings("unchecked")
	private Collection<Sba> findByCriteria(Criterion... criterion) {
		SngLog.debug("SbaDAO.findByCriteria()");
		Collection<Sba> items;

		try {
			HibernateUtil.beginTransaction();

			// create Hibernate Criteria
			Criteria criteria = HibernateUtil.getCurrentSession().createCriteria(Sba.class);
			
			// The caller's criteria are combined with AND. Results are always ordered by
			// displayOrder.
			for (Criterion c: criterion) {
				criteria.add(c);
			}
			criteria.addOrder(Order.asc("displayOrder"));
			
			// execute the criteria
			items = criteria.list();

			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("SbaDAO.findByCriteria() - " + ex);
			throw ex;
		} catch (Exception e){
			SngLog.error("SbaDAO.findByCriteria() - " + e);
			throw new HibernateException(e); 

		}

		return items;
	}
}
