/*
 * Checks RssChannelDAO's save, update and delete, and its count of disaster channels, which the
 * test ties to SBA 1. It also checks that a channel detached by closing the session can still have
 * its alerts and queued URLs read through the DAO.
 */
package com.minevo.geoportal.chore.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.minevo.geoportal.chore.common.TestDatabase;
import com.minevo.geoportal.chore.common.model.RssChannel;
import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

import org.junit.Before;
import org.junit.Test;

public class RssChannelDAOTest {

	private final RssChannelDAO rssChannelDAO = new RssChannelDAO();

	@Before
	public void loadData() throws Exception {
		TestDatabase.reset();
	}

	@Test
	public void channelIsSavedUpdatedAndDeleted() {
		RssChannel channel = new RssChannel();
		channel.setSba(new SbaDAO().load(2L));
		Long id = rssChannelDAO.save(channel).getId();
		assertNotNull(id);
		// After each step the session is closed, so the next count or load goes to the database
		// instead of the session's objects.
		HibernateUtil.closeSession();
		assertEquals(4, rssChannelDAO.findAll().size());
		assertEquals(Long.valueOf(2), rssChannelDAO.load(id).getSba().getId());
		// only the channels of SBA 1 are disaster channels
		assertEquals(2, rssChannelDAO.countDisasterChannels());
		HibernateUtil.closeSession();

		// Moving the new channel to SBA 1 is expected to raise the disaster count from 2 to 3.
		channel.setSba(new SbaDAO().load(1L));
		rssChannelDAO.update(channel);
		HibernateUtil.closeSession();
		assertEquals(3, rssChannelDAO.countDisasterChannels());
		HibernateUtil.closeSession();

		rssChannelDAO.delete(channel);
		HibernateUtil.closeSession();
		assertEquals(3, rssChannelDAO.findAll().size());
	}

	@Test
	public void detachedChannelReadsItsAlertsAndUrlsToAggregate() {
		RssChannel channel = null;
		for (RssChannel each : rssChannelDAO.findAll()) {
			if (each.getId() == 1) {
				channel = each;
			}
		}
		HibernateUtil.closeSession();

		// The channel was detached when the session closed. These calls are expected to fill its
		// alerts and alertUrlToAggregates lists, which the assertions then read.
		rssChannelDAO.getLatestRelatedAlerts(channel);
		assertEquals(3, channel.getAlerts().size());
		rssChannelDAO.getAlertsToAggregate(channel);
		assertEquals(2, channel.getAlertUrlToAggregates().size());
	}
}
