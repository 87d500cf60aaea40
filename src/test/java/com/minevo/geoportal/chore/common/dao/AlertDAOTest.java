/*
 * Checks AlertDAO against the tests' data.sql, which TestDatabase.reset reloads before every test.
 * The tests cover adding an alert, picking the latest harvest per channel or per SBA, listing
 * harvest dates, finding the alerts whose URLs wait for aggregation, and deleting old alerts.
 * After a write, a test closes the thread's Hibernate session, so the reads that follow go to the
 * database instead of reusing objects the session already holds.
 */
package com.minevo.geoportal.chore.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minevo.geoportal.chore.common.TestDatabase;
import com.minevo.geoportal.chore.common.model.Alert;
import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

public class AlertDAOTest {

	private final AlertDAO alertDAO = new AlertDAO();

	/**
	 * Runs before each test, so each one starts from the six alerts of data.sql whatever earlier
	 * tests added or deleted.
	 */
	@Before
	public void loadData() throws Exception {
		TestDatabase.reset();
	}

	/**
	 * Collects the ids into a TreeSet, so the assertions compare ids without depending on the
	 * order in which the DAO returns alerts.
	 */
	static Set<Long> ids(Collection<Alert> alerts) {
		Set<Long> ids = new TreeSet<Long>();
		for (Alert alert : alerts) {
			ids.add(alert.getId());
		}
		return ids;
	}

	static Set<Long> set(Long... ids) {
		return new TreeSet<Long>(Arrays.asList(ids));
	}

	@Test
	public void addedAlertIsStoredAndFound() {
		Alert alert = new Alert();
		alert.setTitle("Landslide");
		alert.setHarvestDate(new Date());
		alert.setRelatedUrl("http://alerts.test/new");
		alert.setSba(new SbaDAO().load(1L));
		alert.setRssChannel(new RssChannelDAO().load(2L));
		Long id = alertDAO.add(alert);
		// Closing the session drops the alert it holds, so the loads below read the stored row and
		// its channel back from the database.
		HibernateUtil.closeSession();

		assertEquals("Landslide", alertDAO.load(id).getTitle());
		assertEquals(Long.valueOf(2), alertDAO.load(id).getRssChannel().getId());
		// The expected set is the six alerts of data.sql plus the one just added.
		assertEquals(set(1L, 2L, 3L, 4L, 5L, 6L, id), ids(alertDAO.findAll()));
	}

	@Test
	public void latestHarvestTakesTheNewestHarvestOfEachChannelOrSba() {
		// newest harvest of each channel: alerts 2 and 3 (channel 1), 4 (channel 2), 5 (channel 3)
		assertEquals("Quake B", alertDAO.getLatest().getTitle());
		// newest harvest of each SBA: channel 2's 12:00 harvest is older than channel 1's
		assertEquals(set(2L, 3L, 5L), ids(alertDAO.getLatestHarvest()));
	}

	@Test
	public void latestDisasterHarvestKeepsOnlySba1Channels() {
		assertEquals(set(2L, 3L, 4L), ids(alertDAO.getLatestDisasterHarvest()));
	}

	@Test
	public void harvestDatesGiveOneDatePerHarvestHour() {
		List<Date> dates = alertDAO.getHarvestDates();
		// Six alerts are expected to give five distinct harvest dates, and the first date's
		// calendar fields are checked.
		assertEquals(5, dates.size());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dates.get(0));
		assertEquals(2026, calendar.get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, calendar.get(Calendar.MONTH));
		assertEquals(11, calendar.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void alertsToAggregateAreThoseOfTheChannelsLatestHarvest() {
		// alert 1's URL is listed too, but it is not of the latest harvest
		assertEquals(set(2L), ids(alertDAO.getLatestdAlertsToAggregate(1L)));
		// For channel 1, the latest-harvest query is expected to return only alert 2, while the
		// query over all harvests also returns alert 3.
		assertEquals(set(2L, 3L), ids(alertDAO.getAlldAlertsToAggregate(1L)));

		// Deleting channel 1's queued URLs leaves channel 1 with nothing to aggregate. Channel 3
		// still has its one queued URL, so the delete touches only the given channel.
		new AlertUrlToAggregateDAO().deleteAlertUrlToAggregate(1L);
		HibernateUtil.closeSession();
		assertTrue(alertDAO.getLatestdAlertsToAggregate(1L).isEmpty());
		assertEquals(1, new RssChannelDAO().load(3L).getAlertUrlToAggregates().size());
	}

	@Test
	public void deleteOldAlertsKeepsTheWholeDayOfTheNewestHarvest() {
		alertDAO.deleteOldAlerts();
		HibernateUtil.closeSession();
		// alert 4 was harvested at 12:00, before the newest harvest at 14:30 of the same day
		assertEquals(set(2L, 3L, 4L), ids(alertDAO.findAll()));

		// with no alert left there is no newest harvest, and nothing to delete
		alertDAO.deleteAlertsBefore(new Date());
		// deleteAlertsBefore with the current time has just removed every alert. This second
		// deleteOldAlerts must cope with there being no newest harvest and must not fail.
		alertDAO.deleteOldAlerts();
		HibernateUtil.closeSession();
		assertTrue(alertDAO.findAll().isEmpty());
	}

	@Test
	public void deleteAlertsBeforeKeepsAlertsHarvestedAtTheDate() {
		// Alerts harvested exactly at the cutoff are expected to stay, so alert 4 is kept along
		// with 2 and 3.
		alertDAO.deleteAlertsBefore(Timestamp.valueOf("2026-01-11 12:00:00"));
		HibernateUtil.closeSession();
		assertEquals(set(2L, 3L, 4L), ids(alertDAO.findAll()));
	}
}
