package com.minevo.geoportal.chore.common.utility.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.minevo.geoportal.chore.common.TestDatabase;
import com.minevo.geoportal.chore.common.dao.AlertDAO;
import com.minevo.geoportal.chore.common.model.Alert;

import org.hibernate.Session;
import org.junit.Before;
import org.junit.Test;

public class HibernateUtilTest {

	@Before
	public void loadData() throws Exception {
		TestDatabase.reset();
	}

	@Test
	public void rolledBackWorkIsNotStored() {
		HibernateUtil.beginTransaction();
		Alert alert = new Alert();
		alert.setTitle("Discarded");
		HibernateUtil.getCurrentSession().save(alert);
		HibernateUtil.getCurrentSession().flush();
		HibernateUtil.rollbackTransaction();
		HibernateUtil.closeSession();

		assertEquals(6, new AlertDAO().findAll().size());
	}

	@Test
	public void clearedSessionIsReplacedAndStatisticsAreCounted() {
		Session first = HibernateUtil.getCurrentSession();
		assertTrue(HibernateUtil.isTransactionActive());
		HibernateUtil.commitTransaction();
		HibernateUtil.clearSession();
		assertNotSame(first, HibernateUtil.getCurrentSession());
		first.close();

		HibernateUtil.dumpStats();
		assertTrue(HibernateUtil.getSessionFactory().getStatistics().getSessionOpenCount() > 0);
	}
}
