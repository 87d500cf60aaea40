package com.minevo.geoportal.chore.common.dao;

import com.minevo.geoportal.chore.common.model.Region;
import com.minevo.geoportal.chore.common.utility.SngLog;
import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;

/**
 * The DAO for the object of Region.
 * 
 *
 */
public class RegionDAO {
	/**
	 * Constructor of the class.
	 */
	public RegionDAO() {
		SngLog.debug("Instantiate RegionDAO");
	}

	/**
	 * Finds all objects of Region.
	 * 
	 * @return Collection all objects of Region
	 */
	public Collection<Region> findAll() {
		SngLog.debug("RegionDAO.findAll()");

		return findByCriteria();
	}

	/**
	 * Retrieves a persistent object of Region instantiated with values from the table that
	 * represents the class.
	 * 
	 * @param id		The identifier of the Region object.
	 * 
	 * @return Region	The resolved persistent instance.
	 */
	public Region load(Long id) {
		SngLog.debug("RegionDAO.load()");
		Region region = null;

		try {
			HibernateUtil.beginTransaction();

			// load the instance
			region = (Region) HibernateUtil.getCurrentSession().load(Region.class, id);
				
			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("RegionDAO.load() - " + ex);
			throw ex;
		}

		return region;
	}

	/**
	 * Finds objects of Region using a Hibernate Criteria.
	 * 
	 * @param criterion		Expression.eq for the search
	 * 
	 * @return Collection	All objects of Region.
	 */
	@SuppressWarnings("unchecked")
	private Collection<Region> findByCriteria(Criterion... criterion) {
		SngLog.debug("RegionDAO.findByCriteria()");
		Collection<Region> items;

		try {
			HibernateUtil.beginTransaction();

			// create Hibernate Criteria
			Criteria criteria = HibernateUtil.getCurrentSession().createCriteria(Region.class);

			for (Criterion c : criterion) {
				criteria.add(c);
			}
			// The active filter is applied after the caller's criteria, so callers cannot include
			// inactive regions.
			criteria.add(Expression.eq("active", 1));
			// Results are sorted by country in descending order, then by name in ascending order
			// within each country.
			criteria.addOrder(Order.desc("country"));
			criteria.addOrder(Order.asc("name"));
			
			// execute the criteria
			items = criteria.list();

			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("RegionDAO.findByCriteria() - " + ex);
			throw ex;
		} catch (Exception e){
			SngLog.error("RegionDAO.findByCriteria() - " + e);
			throw new HibernateException(e); 

		}

		return items;
	}
}
