/*
 * Exercises HibernateUtil's current session and transaction handling against a test database that
 * is reset before each test, after which AlertDAO finds six alerts. It also checks SngCM's error
 * path when the JNDI lookup of its data source fails.
 */
package com.minevo.geoportal.chore.common.utility.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.minevo.geoportal.chore.common.TestDatabase;
import com.minevo.geoportal.chore.common.dao.AlertDAO;
import com.minevo.geoportal.chore.common.model.Alert;

import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.NamingException;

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
		// Flushing sends the insert to the database inside the transaction, so the later count
		// proves that the rollback undid a written row, not only an unflushed one.
		HibernateUtil.getCurrentSession().flush();
		HibernateUtil.rollbackTransaction();
		HibernateUtil.closeSession();

		// Six is the count after TestDatabase.reset; the discarded alert would have made it seven.
		assertEquals(6, new AlertDAO().findAll().size());
	}

	@Test
	public void clearedSessionIsClosedAndReplacedAndStatisticsAreCounted() {
		Session first = HibernateUtil.getCurrentSession();
		// getCurrentSession alone leaves a transaction active, so the commit below has one to end.
		assertTrue(HibernateUtil.isTransactionActive());
		HibernateUtil.commitTransaction();
		HibernateUtil.clearSession();
		assertFalse(first.isOpen());
		assertNotSame(first, HibernateUtil.getCurrentSession());

		HibernateUtil.dumpStats();
		assertTrue(HibernateUtil.getSessionFactory().getStatistics().getSessionOpenCount() > 0);
	}

	@Test
	public void aSessionClosedOrClearedInATransactionLeavesTheNextOneItsOwn() {
		HibernateUtil.beginTransaction();
		// Closing the session in the middle of a transaction must not stop the DAO from storing
		// its alert.
		HibernateUtil.closeSession();
		Alert alert = new Alert();
		alert.setTitle("Stored");
		new AlertDAO().add(alert);
		HibernateUtil.beginTransaction();
		HibernateUtil.clearSession();
		// After clearSession inside a transaction, the new current session has an active
		// transaction of its own.
		assertTrue(HibernateUtil.getCurrentSession().getTransaction().isActive());
		HibernateUtil.closeSession();

		// Only the DAO's alert is added to the six, which gives seven.
		assertEquals(7, new AlertDAO().findAll().size());
	}

	@Test
	public void aFailedDataSourceLookupIsReported() throws Exception {
		Field pool = SngCM.class.getDeclaredField("pool");
		pool.setAccessible(true);
		// Emptying the static pool field means getConnection must do a fresh data source lookup.
		pool.set(null, null);
		// A factory class that can't be loaded makes the JNDI initial context fail with a
		// NamingException, which getConnection should wrap in a SQLException.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "no.such.ContextFactory");
		try {
			SngCM.getConnection();
		} catch (SQLException e) {
			assertTrue(e.getCause() instanceof NamingException);
			return;
		} finally {
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		}
		// Reached only if getConnection returned without throwing.
		throw new AssertionError("the lookup error was not reported");
	}
}
