package com.minevo.geoportal.chore.common.dao;

import com.minevo.geoportal.chore.common.model.Alert;
import com.minevo.geoportal.chore.common.utility.SngLog;
import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;

/**
 * Every method opens a transaction on the current Hibernate session through HibernateUtil and
 * commits it before returning.
 */
public class AlertDAO {
	/**
	 * Constructor of the class.
	 */
	public AlertDAO() {
		SngLog.debug("Instantiate AlertDAO");
	}
		
	/**
	 * Finds all objects of Alert.
	 * 
	 * @return Collection all objects of Alert
	 */
	public Collection<Alert> findAll() {
		SngLog.debug("AlertDAO.findAll()");

		// begin transaction
		Collection<Alert> items;
		try {
			HibernateUtil.beginTransaction();

			// create Hibernate Criteria
			Criteria criteria = HibernateUtil.getCurrentSession().createCriteria(Alert.class);

			// execute the criteria and cast the list
			items = criteria.list();

			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("AlertDAO.findAll() - " + ex);
			// Hibernate errors are rethrown as they are. Any other exception is logged and then
			// wrapped in a HibernateException, so callers only need to handle one exception type.
			throw ex;
		} catch (Exception e) {
			SngLog.error("AlertDAO.findAll() - " + e);
			throw new HibernateException(e); 
		}

		return items;
	}
	
	/**
	 * Retrieves the persistent object of Alert.
	 * 
	 * @param id		The identifier of the Alert object.
	 * 
	 * @return Alert	The resolved persistent instance.
	 */
	public Alert load(Long id) {
		SngLog.debug("AlertDAO.load()");
		Alert alert = null;
		
		try {
			HibernateUtil.beginTransaction();

			// load the instance
			alert = (Alert) HibernateUtil.getCurrentSession().load(Alert.class, id);
			
			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("AlertDAO.load() - " + ex);
			throw ex;
		} finally {
			// A second commit runs here on every path, including after a HibernateException. Any
			// exception it throws is swallowed, so the original exception is the one that reaches
			// the caller.
			try {
				 HibernateUtil.commitTransaction();
			} catch (Exception e) {
			}
		}

		return alert;
	}
	
	/**
	 * Retrieves the latest added alert.
	 * 
	 * @return	Alert 	The latest added alert
	 */
	@SuppressWarnings("unchecked")
	public Alert getLatest() {
		SngLog.debug("AlertDAO.getLatest()");
		Alert alert = null;
		List<Alert> list = null;

		try {
			HibernateUtil.beginTransaction();

			// Finds the newest harvestDate of each channel, then keeps the alerts harvested at any
			// of those times, newest publishDate first.
			String queryString = "from Alert alert where alert.harvestDate in " +
			"(select distinct max(alert.harvestDate) as harvestDate from Alert alert, RssChannel rss_channel where alert.rssChannel.id = rss_channel.id group by alert.rssChannel.id) order by publishDate desc";
			
			Query query = HibernateUtil.getCurrentSession().createQuery(queryString);
			list =query.list();

			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("AlertDAO.getLatest() - " + ex);
			throw ex;
		}
		// Returns null when nothing has been harvested. Otherwise it returns the alert with the
		// latest publishDate.
		if(list !=null)
			if(list.size()>=1)
				alert = list.get(0);

		return alert;
	}

	/**
	 * Retrieves the alerts of the latest harvest.
	 * 
	 * @return	List 	The alerts of the latest harvest
	 */
	@SuppressWarnings("unchecked")
	public List<Alert> getLatestHarvest() {
		SngLog.debug("AlertDAO.getLatestHarvest()");
		List<Alert> list = null;

		try {
			HibernateUtil.beginTransaction();

			String queryString = " from Alert as alert " + 
					" where alert.harvestDate in " + 
					"(select max(alert.harvestDate) from alert  group by sbaid) ";
			
			Query query = HibernateUtil.getCurrentSession().createQuery(queryString);
	
			list =query.list();

			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("AlertDAO.getLatestHarvest() - " + ex);
			throw ex;
		}

		return list;
	}
	
	/**
	 * Retrieves the latest alerts of type sbaid=1 Disaster
	 * 
	 * @return	List 	The latest disaster alerts
	 */
	@SuppressWarnings("unchecked")
	public  List<Alert> getLatestDisasterHarvest() {
		SngLog.debug("AlertDAO.getLatestDisasterHarvest()");
		
		RssChannelDAO rssChannelDAO = new RssChannelDAO();
		// The count returned here is not used. The call still loads every channel in its own
		// transaction.
		rssChannelDAO.countDisasterChannels();
		
		List<Alert> list = null;

		try {
			HibernateUtil.beginTransaction();
			// Same query as getLatest(), but only channels whose sba id is 1 (the disaster area)
			// are included.
			String queryString = "from Alert alert where alert.harvestDate in " +
			"(select distinct max(alert.harvestDate) as harvestDate from Alert alert, RssChannel rss_channel where alert.rssChannel.id = rss_channel.id and rss_channel.sba.id=1 group by alert.rssChannel.id) order by publishDate desc";
			Query query = HibernateUtil.getCurrentSession().createQuery(queryString);
	
			list =query.list();

			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("AlertDAO.getLatestDisasterHarvest() - " + ex);
			throw ex;
		}

		return list;
	}
	
	/**
	 * Deletes the old alerts.
	 *
	 */
	public void deleteOldAlerts() {
		SngLog.debug("AlertDAO.deleteOldAlerts()");

		try {
			// get the latest harvestDAte
			String queryString = "select max(harvestDate) from Alert ";
			// This reads through the current session without calling beginTransaction first. It
			// relies on a transaction already being open.
			Query query = HibernateUtil.getCurrentSession().createQuery(queryString);
			Date harvestDate = (Date) query.uniqueResult();
			// with no alert stored there is no harvest date, and nothing to delete
			if (harvestDate == null) {
				HibernateUtil.commitTransactionREWORK();
				return;
			}

			// truncate the date to the day
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			// Formatting to dd/MM/yyyy and parsing back drops the time of day. An alert harvested
			// at 14:30 gives a cutoff of midnight that same day, so all alerts from that day are
			// kept. If parsing fails, the error is only logged and the untruncated time is used as
			// the cutoff.
			String harvestDateString=formatter.format(harvestDate);
			try {
				harvestDate = formatter.parse(harvestDateString); 
			} catch (ParseException e) {
				SngLog.error("AlertDAO.deleteOldAlerts() - " + e);
			}

			// delete old alerts
			String deleteQueryString = "delete from Alert where harvestDate < :harvestDeletionDate";
			Query deleteQuery = HibernateUtil.getCurrentSession().createQuery(deleteQueryString);
			deleteQuery.setTimestamp("harvestDeletionDate", harvestDate);
			deleteQuery.executeUpdate();
			// Bulk HQL deletes bypass the session cache. Alert objects already loaded in this
			// session are not marked as deleted.
			HibernateUtil.commitTransactionREWORK();
		} catch (HibernateException ex) {
			SngLog.error("AlertDAO.deleteOldAlerts() - " + ex);
			throw ex;
		} 
	}	
	
	/**
	 * Adds new alert.
	 * @param alert		The alert to save
	 * 
	 * @return Long		The identifier of the saved alert
	 */
	public Long add(Alert alert) {
		SngLog.debug("AlertDAO.add() " + alert.getTitle());
		Long id = null;
		try {
			HibernateUtil.beginTransaction();

			HibernateUtil.getCurrentSession().save(alert);

			// commit the transaction
			HibernateUtil.commitTransaction();
			// The id is read only after the commit, once save has assigned it.
			id = alert.getId();
		} catch (HibernateException e) {
			SngLog.error("AlertDAO.add() - " + e);
			throw e;
		}
		return id;
	}
	
	/**
	 * @param rssChannelId		The identifier of the RssChannel
	 * Retrieves latest related Alerts to aggregate
	 * 
	 * @return List 	Related Alerts
	 */
	public List<Alert> getLatestdAlertsToAggregate(Long rssChannelId) {
		SngLog.debug("AlertDAO.getLatestdAlertsToAggregate()");
		List<Alert> list = new ArrayList<Alert>();
		Alert alert;
		try {
			HibernateUtil.beginTransaction();
						
			String queryString = "from Alert as alert , AlertUrlToAggregate as alertToAggregate "+
								"where alert.relatedUrl=alertToAggregate.alertUrl and alert.rssChannel.id='"+rssChannelId +"' "+
								"and alert.harvestDate in (select max(alert.harvestDate) from alert group by sbaid) ";
			Query query = HibernateUtil.getCurrentSession().createQuery(queryString);
	
			// A query with two entities returns each row as Object[]. The Alert is at index 0 and
			// the AlertUrlToAggregate is at index 1.
			List tempList =query.list();
			// each row holds the alert and its AlertUrlToAggregate
			for(Iterator iterator = tempList.iterator() ; iterator.hasNext() ; ){
				Object[] alertAndAlertUrlToAggregate = (Object[])iterator.next();
				alert = (Alert)alertAndAlertUrlToAggregate[0];
				list.add(alert);
			}

			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("AlertDAO.getLatestdAlertsToAggregate() - " + ex);
			throw ex;
		}

		return list;
	}	
	
	/**
	 * @param rssChannelId		The identifier of the RssChannel
	 * Retrieves all alerts to aggregate the first time
	 * 
	 * @return List 	Related Alerts
	 */
	@SuppressWarnings("unchecked")
	public List<Alert> getAlldAlertsToAggregate(Long rssChannelId) {
		SngLog.debug("AlertDAO.getAlldAlertsToAggregate()");
		List<Alert> list = null;

		try {
			HibernateUtil.beginTransaction();
			// The channel filter appears both inside the subquery and outside it. This keeps
			// alerts from other channels that happen to share the same harvestDate out of the
			// result.
			String queryString = " from Alert as alert " + 
			   					" where alert.harvestDate in" + 
			   					"( "+
			   					" select max(alert.harvestDate) " +
			   					" from alert where alert.rssChannel.id='"  
			   					+rssChannelId+"'" +
			   					" group by sbaid" +
			   					" ) " +
			   					"and alert.rssChannel.id='"+rssChannelId+"'";
			
			Query query = HibernateUtil.getCurrentSession().createQuery(queryString);
	
			list =query.list();

			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("AlertDAO.getAlldAlertsToAggregate() - " + ex);
			throw ex;
		}

		return list;
	}
	
	/**
	 * Retrieves all harvest dates 
	 * 
	 * @return	List 	The harvest dates
	 */
	@SuppressWarnings("unchecked")
	public List<Date> getHarvestDates() {
		SngLog.debug("AlertDAO.getHarvestDates()");

		List<Date> harvestDates = new ArrayList<Date>();
		
		try {
			HibernateUtil.beginTransaction();
			// This is native SQL, so it uses the column name harvest_date rather than the mapped
			// property name.
			String queryString = "SELECT distinct  EXTRACT(YEAR from harvest_date) as year, EXTRACT(MONTH from harvest_date) as month, EXTRACT(DAY from harvest_date) as day, EXTRACT(HOUR from harvest_date) as hour " +
								 "from alert as alert " + 
								 "GROUP BY year,month,day,harvest_date " + 
								 "ORDER BY year,month,day desc";
			
			Query query = HibernateUtil.getCurrentSession().createSQLQuery(queryString);
	
			List<Object[]> tempList =query.list();
			Calendar cal = Calendar.getInstance();
			cal.clear();
			for(Iterator iterator = tempList.iterator() ; iterator.hasNext() ; ){
				Object[] result = (Object[])iterator.next();
				// Databases may return EXTRACT results as decimals, hence the parse through
				// Double. The Calendar month is zero-based, and one is added to the hour. For
				// example, a row with month 3 and hour 14 becomes Calendar month 2 at 15:00:00.000.
				cal.set(new Double(result[0].toString()).intValue(), new Double(result[1].toString()).intValue() -1, new Double(result[2].toString()).intValue(), new Double(result[3].toString()).intValue() +1, 0);
				harvestDates.add(cal.getTime());
			}

			// commit the transaction
			HibernateUtil.commitTransaction();
		} catch (HibernateException ex) {
			SngLog.error("AlertDAO.getHarvestDates() - " + ex);
			throw ex;
		}

		return harvestDates;
	}	
	
	/**
	 * Deletes Alerts before a given date.
	 * @param harvestDeletionDate 	Alerts harvested before this date are deleted
	 *
	 */
	public void deleteAlertsBefore(Date harvestDeletionDate) {
		SngLog.debug("AlertDAO.deleteAlertsBefore()");

		try {			
			HibernateUtil.beginTransaction();
			
			// delete old alerts
			String queryString = "delete from Alert where harvestDate < :harvestDeletionDate";
			Query query = HibernateUtil.getCurrentSession().createQuery(queryString);
			// The comparison is strict, so alerts harvested exactly at harvestDeletionDate are
			// kept.
			query.setTimestamp("harvestDeletionDate", harvestDeletionDate);
			query.executeUpdate();
			HibernateUtil.commitTransactionREWORK();
		} catch (HibernateException ex) {
			SngLog.error("AlertDAO.deleteAlertsBefore() - " + ex);
			throw ex;
		} 
	}	
}
