/*
 * Removes the stored alert URLs to aggregate for one RSS channel by running a single bulk HQL
 * delete inside a transaction opened through HibernateUtil.
 */
package com.minevo.geoportal.chore.common.dao;

import com.minevo.geoportal.chore.common.utility.SngLog;
import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

import org.hibernate.HibernateException;
import org.hibernate.Query;

public class AlertUrlToAggregateDAO {
	/**
	 * Constructor of the class.
	 */
	public AlertUrlToAggregateDAO() {
	}

	/**
	 * Deletes the alertUrlsToAggregate.
	 *
	 */
	public void deleteAlertUrlToAggregate(Long rssChannelId) {
		SngLog.debug("AlertUrlToAggregateDAO.deleteAlertUrlToAggregate()");

		try {

			HibernateUtil.beginTransaction();
			// delete the alert urls to aggregate of the channel
			String deleteQueryString = "delete from AlertUrlToAggregate where rss_channel_id="+rssChannelId;
			Query deleteQuery = HibernateUtil.getCurrentSession().createQuery(deleteQueryString);
			// executeUpdate deletes directly in the database without loading the rows into the
			// session, and deleting zero rows is not an error.
			deleteQuery.executeUpdate();
			HibernateUtil.commitTransactionREWORK();
		} catch (HibernateException ex) {
			SngLog.error("AlertUrlToAggregateDAO.deleteAlertUrlToAggregate() - " + ex);
			// The exception is rethrown after logging so that the caller sees the failure.
			throw ex;
		} 
	}	
}
