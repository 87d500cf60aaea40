package com.minevo.geoportal.chore.common.dao;

import com.minevo.geoportal.chore.ChoreConstant;
import com.minevo.geoportal.chore.common.model.RssChannel;
import com.minevo.geoportal.chore.common.utility.SngLog;
import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;

/**
 * The DAO for the object of RssChannel.
 * 
 *
 */
public class RssChannelDAO {
	/**
	 * Constructor of the class.
	 */
	public RssChannelDAO() {
		SngLog.debug("Instantiate RssChannelDAO");
	}

	/**
	 * Finds count of objects of RssChannel that are of sbaid=1 disaster
	 *  
	 * @return int the number of disaster channels
	 */
	public int countDisasterChannels(){
		// Counts channels whose Sba id is 1. Every channel needs a non-null Sba, otherwise
		// getSba().getId() fails.
		SngLog.debug("RssChannelDAO.countDisasterChannels()");
		
		int countChannels= 0;
		Collection<RssChannel> items = findAll();
	
		if (items != null) {
			for (RssChannel rssChannel: items) {
				// getId() returns a Long here. Comparing it with == against the int 1 unboxes it,
				// so this is a numeric comparison.
				if(rssChannel.getSba().getId() == ChoreConstant.SBAID_4_DISASTER)
					countChannels++;
			}
		}
		return countChannels;
	}
	
	/**
	 * Finds all objects of RssChannel.
	 * 
	 * @return Collection all objects of RssChannel
	 */
	public Collection<RssChannel> findAll() {
		SngLog.debug("RssChannelDAO.findAll()");

		// begin transaction
		Collection<RssChannel> items;
		try {
			HibernateUtil.beginTransaction();
			SngLog.debug("RssChannelDAO.findAll() transaction open");

			// create Hibernate Criteria
			Criteria criteria = HibernateUtil.getCurrentSession().createCriteria(RssChannel.class);

			// execute the criteria and cast the list
			items = criteria.list();
			SngLog.debug("RssChannelDAO.findAll() list complete");

			// commit the transaction
			HibernateUtil.commitTransaction();
			SngLog.debug("RssChannelDAO.findAll() transaction commited");
		} catch (HibernateException ex) {
			SngLog.error("RssChannelDAO.findAll() error - " + ex);
			throw ex;
		} catch (Exception e) {
			SngLog.error("RssChannelDAO.findAll() error - " + e);
			throw new HibernateException(e);
		}
		SngLog.debug("RssChannelDAO.findAll() complete");

		return items;
	}

	/**
	 * Gets a persistent instance of RssChannel.
	 * 
	 * @param id		The identifier of the RssChannel object.
	 * 
	 * @return RssChannel	The resolved persistent instance
	 */
	public RssChannel load(Long id) {
		SngLog.debug("RssChannelDAO.load()");
		RssChannel rssChannel = null;

		try {
			HibernateUtil.beginTransaction();

			// load the instance
			rssChannel = (RssChannel) HibernateUtil.getCurrentSession().load(RssChannel.class,  id);
	
			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("RssChannelDAO.load() - " + ex);
			throw ex;
		}

		return rssChannel;
	}

	/**
	 * Saves the object RssChannel.
	 * 
	 * @param rssChannel	The RssChannel itself.
	 * 
	 * @return RssChannel	The given RssChannel with its new identifier. 
	 */
	public RssChannel save(RssChannel rssChannel) {
		SngLog.debug("RssChannelDAO.save()");

		try {
			HibernateUtil.beginTransaction();

			// save the given object
			Long newId = (Long) HibernateUtil.getCurrentSession().save(rssChannel);
			// The generated id is copied back onto the object, so callers can use the returned
			// instance directly.
			rssChannel.setId(newId);
			
			// commit the transaction
			HibernateUtil.commitTransactionREWORK();

		} catch (HibernateException ex) {
			SngLog.error("RssChannelDAO.save() - " + ex);
			throw ex;
		}

		return rssChannel;
	}
	
	/**
	 * Deletes the RssChannel from the database
	 * 
	 * @param rssChannel	The object of RssChannel which will be deleted
 	 */
	public void delete(RssChannel rssChannel) {
		SngLog.debug("RssChannelDAO.delete()");

		try {
			HibernateUtil.beginTransaction();

			HibernateUtil.getCurrentSession().delete(rssChannel);
			
			// commit the transaction
			HibernateUtil.commitTransactionREWORK();
		} catch (HibernateException ex) {
			SngLog.error("RssChannelDAO.delete() - " + ex);
			throw ex;
		}
	}

	/**
	 * Updates the RssChannel into the database
	 * 
	 * @param rssChannel	The object of RssChannel which will be updated
 	 */
	public void update(RssChannel rssChannel) {
		SngLog.debug("RssChannelDAO.update()");

		try {
			HibernateUtil.beginTransaction();

			// saveOrUpdate inserts the channel when it has no id yet, so this method can create
			// new rows as well as update existing ones.
			HibernateUtil.getCurrentSession().saveOrUpdate(rssChannel);

			// commit the transaction
			HibernateUtil.commitTransactionREWORK();
		} catch (HibernateException ex) {
			SngLog.error("RssChannelDAO.update() - " + ex);
			throw ex;
		}
	}
	
	/**
	 * Reattaches the RssChannel to the session and touches its alerts.
	 * 
	 * @param rssChannel	The RssChannel object.
	 */
	public void getLatestRelatedAlerts(RssChannel rssChannel) {
		SngLog.debug("RssChannelDAO.getLatestRelatedAlerts()");
		// LockMode.NONE reattaches a detached channel without a database round trip or version
		// check. After that, its lazy alerts collection can be loaded in this session. No
		// transaction is started here.
		HibernateUtil.getCurrentSession().lock(rssChannel, LockMode.NONE);
		rssChannel.getAlerts();
	}
	
	/**
	 * Reattaches the RssChannel to the session and touches its AlertsToAggregate.
	 * 
	 * @param rssChannel	The RssChannel object.
	 */
	public void getAlertsToAggregate(RssChannel rssChannel) {
		SngLog.debug("RssChannelDAO.getAlertsToAggregate()");
		// Reattaches the channel the same way as getLatestRelatedAlerts, so its lazy
		// AlertUrlToAggregate collection can be accessed.
		HibernateUtil.getCurrentSession().lock(rssChannel, LockMode.NONE);
		rssChannel.getAlertUrlToAggregates();
	}
}
