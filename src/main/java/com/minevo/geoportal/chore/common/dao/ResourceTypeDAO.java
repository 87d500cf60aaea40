package com.minevo.geoportal.chore.common.dao;

import com.minevo.geoportal.chore.common.model.ResourceType;
import com.minevo.geoportal.chore.common.utility.SngLog;
import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;

/**
 * The DAO for the object of ResourceType.
 * 
 *
 */
public class ResourceTypeDAO {
	/**
	 * Finds all objects of ResourceType.
	 * @param onlyRootResourceType 	true to find only the root of the ResourceTypes, false everything
	 * 
	 * @return Collection all objects of Resourcetype
	 */
	public Collection<ResourceType> findAll(boolean onlyRootResourceType) {
		SngLog.debug("ResourceTypeDAO.findAll()");

		// create the returning collection
		Collection<ResourceType> items;
		if (onlyRootResourceType) {
			// Root types are the ones that have no parentResourceType.
			items = findByCriteria(Expression.isNull("parentResourceType"));
		} else {
			items = findByCriteria();
		}
		return items;
	}
	
	/**
	 * Retrieves a persistent object instantiated with values from the table that
	 * represents the class.
	 * 
	 * @param id		The identifier of the ResourceType object.
	 * 
	 * @return ResourceType		The resolved persistent instance
	 */
	public ResourceType load(Long id) {
		SngLog.debug("ResourceTypeDAO.load()");
		ResourceType resourceType = null;

		try {
			HibernateUtil.beginTransaction();

			// load the instance
			resourceType = (ResourceType) HibernateUtil.getCurrentSession().load(ResourceType.class,  id);
			
			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("ResourceTypeDAO.load() - " + ex);
			throw ex;
		}
		return resourceType;
	}
	
	/**
	 * Gets a Collection of root ResourceType
	 * @param excludeResourceTypes	The identifiers of the ResourceTypes to exclude
	 *  
	 * @return Collection of ResourceType
	 */
	@SuppressWarnings("unchecked")
	public Collection<ResourceType> getResourceType(int... excludeResourceTypes) {
		SngLog.debug("ResourceTypeDAO.getResourceType()");

		Collection<ResourceType> items;
		try {
			HibernateUtil.beginTransaction();

			// create Hibernate Criteria
			Criteria criteria = HibernateUtil.getCurrentSession().createCriteria(ResourceType.class);
			
			// Each int is boxed to Integer and then widened to Long, because the id property is a
			// Long. Each excluded id adds a separate "ne" restriction. With an empty argument list
			// no ids are excluded.
			for (Integer resourceTypeId: excludeResourceTypes) {
				criteria.add(Expression.ne("id", new Long(resourceTypeId.intValue())));
			}
			// Only root types are returned, in displayOrder order, whatever ids are excluded.
			criteria.add(Expression.isNull("parentResourceType"));
			criteria.addOrder(Order.asc("displayOrder"));
			
			// execute the criteria
			items = criteria.list();
			
			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("ResourceTypeDAO.getResourceType() - " + ex);
			throw ex;
		} catch (Exception e){
			SngLog.error("ResourceTypeDAO.getResourceType() - " + e);
			throw new HibernateException(e); 

		}

		return items;
	}
	
	/**
	 * Finds objects of ResourceType using a Hibernate Criteria.
	 * 
	 * @param criterion		Expression.eq for the search
	 * 
	 * @return Collection	All objects of ResourceTYpe.
	 */
	@SuppressWarnings("unchecked")
	private Collection<ResourceType> findByCriteria(Criterion... criterion) {
		Collection<ResourceType> items;

		try {
			HibernateUtil.beginTransaction();

			// create Hibernate Criteria
			Criteria criteria = HibernateUtil.getCurrentSession().createCriteria(ResourceType.class);
			
			for (Criterion c: criterion) {
				criteria.add(c);
			}
			
			// execute the criteria
			items = criteria.list();

			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("ResourceTypeDAO.findByCriteria() - " + ex);
			throw ex;
		} catch (Exception e){
			SngLog.error("ResourceTypeDAO.findByCriteria() - " + e);
			throw new HibernateException(e); 

		}

		return items;
	}
}
