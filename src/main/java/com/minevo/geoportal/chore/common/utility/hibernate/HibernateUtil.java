/*
 * Builds one SessionFactory when the class loads, from hibernate.cfg.xml, and turns on SQL echo
 * when debug logging is enabled. It then keeps each thread's Session and Transaction in two
 * ThreadLocal slots. getCurrentSession opens a session for the thread when none is stored or the
 * stored one is closed, and makes sure a live transaction is stored with it. The commit, rollback,
 * close and clear methods then work on that thread-bound pair. A unit of work runs
 * getCurrentSession, then a commit or rollback, then closeSession or clearSession, which empties
 * both slots.
 */
package com.minevo.geoportal.chore.common.utility.hibernate;

import com.minevo.geoportal.chore.common.utility.SngLog;

import java.text.DecimalFormat;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.stat.Statistics;

public class HibernateUtil {

  private static final SessionFactory sessionFactory;
  private static final Statistics stats;
  private static final AnnotationConfiguration configuration;

  static {
    // Any failure becomes an ExceptionInInitializerError, so later use of this class in the same
    // class loader fails rather than seeing a null factory.
    try {
      // Create the SessionFactory
      SngLog.debug("Create the Session Factory");

      // The debug call above has already initialised SngLog's logger; isDebug below reads that
      // logger without initialising it.
      configuration = new AnnotationConfiguration();
      configuration.configure("hibernate.cfg.xml");

      // if debug is on, output all the SQL sent to the DB
      if (SngLog.isDebug()) {
        // These overrides are applied after configure, so they take precedence over the same keys
        // in hibernate.cfg.xml.
        configuration.setProperty("hibernate.show_sql", "true");
        // format the sql so its readable
        configuration.setProperty("hibernate.format_sql", "true");
        // used when displaying (show_sql) bindings
        configuration.setProperty("org.hibernate.type", "true");
        SngLog.debug("hibernate.show_sql set to true");
      }

      sessionFactory = configuration.buildSessionFactory();
      // enable callection of stats
      stats = sessionFactory.getStatistics();
      SngLog.debug("stats enabled");
      // Statistics are switched on only after the factory is built; dumpStats reads these
      // counters.
      stats.setStatisticsEnabled(true);

    } catch (Throwable ex) {
      // Make sure you log the exception, as it might be swallowed
      SngLog.error("Initial SessionFactory creation failed: " + ex);
      SngLog.error(ex);
      throw new ExceptionInInitializerError(ex);
    }
  }

  /** 
   *
   * @return The session factory
   */
  public static SessionFactory getSessionFactory() {
    SngLog.debug("HibernateUtil.getSessionFactory");
    return sessionFactory;
  }

  /**
   * Statistics
   */
  public static void dumpStats() {
    final long closeStatementCount = stats.getCloseStatementCount();
    final long connectCount = stats.getConnectCount();
    final long optimisticFailureCount = stats.getOptimisticFailureCount();
    final long sessionCloseCount = stats.getSessionCloseCount();
    final long sessionOpenCount = stats.getSessionOpenCount();
    final long transactionCount = stats.getTransactionCount();
    final long successfulTransactionCount = stats.getSuccessfulTransactionCount();
    final long queryExecutionMaxTime = stats.getQueryExecutionMaxTime();

    // Each count is zero-padded to at least six digits, e.g. 42 prints as 000042; larger values
    // print in full.
    final DecimalFormat noplaces = new DecimalFormat("000000");

    SngLog.debug("--" + noplaces.format(closeStatementCount) + "-" +
                 noplaces.format(connectCount) + "-" +
                 noplaces.format(optimisticFailureCount) + "-" +
                 noplaces.format(sessionCloseCount) + "-" +
                 noplaces.format(sessionOpenCount) + "-" +
                 noplaces.format(transactionCount) + "-" +
                 noplaces.format(successfulTransactionCount) + "-" +
                 noplaces.format(queryExecutionMaxTime) + "-");
 }  
  
  
  /**
   * Per-thread slots: threadSession holds the thread's open session, and threadTransaction holds
   * the transaction last begun or stored for it.
   */
  private static final ThreadLocal threadSession = new ThreadLocal();
  private static final ThreadLocal threadTransaction = new ThreadLocal();


  // Check that the current transaction is fine - 
  // if not start a new one 
  public static void checkTransaction(Session s) {

    SngLog.debug("HibernateUtil.checkTransaction()");
    // A new transaction is begun when none is stored or the stored one is no longer active, for
    // example after commitNoFlush cleared the slot or rollbackTransaction ended it.
    Transaction tx = (Transaction) threadTransaction.get();
    if (tx == null) {
      SngLog.debug("transaction is null - creating new");
      tx = s.beginTransaction();
      threadTransaction.set(tx);
      debugTransaction(tx);
    }
    else {
      
      if (! tx.isActive()) {
        SngLog.debug("transaction is dead - restarting");
        tx = s.beginTransaction();
        threadTransaction.set(tx);
        debugTransaction(tx);
      }
    }
  }
  
  

  public static Session getCurrentSession() {
    SngLog.debug("HibernateUtil.getCurrentSession()");

    Session s = (Session) threadSession.get();
    try {
      // if the session is null or closed then return a new one
      if (s == null || ! s.isOpen()) {

        SngLog.debug("creating new session");
        s = sessionFactory.openSession();
        threadSession.set(s);
      }

      // Runs on every call, so an existing open session may get a fresh transaction here if its
      // previous one ended.
      checkTransaction(s);
    }
    catch (HibernateException ex) {
      SngLog.error("Error retrieving the current session: " + ex);
      throw ex;
    }
    return s;
  }

  public static void closeSession() {

    SngLog.debug("HibernateUtil.closeSession()");

    try {
      Session s = (Session) threadSession.get();
      // Cleared before closing so the thread loses the session and its transaction even if close
      // throws.
      threadSession.set(null);
      threadTransaction.set(null);
      if (s != null && s.isOpen()) {
        s.close();
      }

    }
    catch (HibernateException ex) {
      SngLog.error("Close transaction failed: " + ex);
      throw ex;
    }
  }

  public static void clearSession() {

    SngLog.debug("HibernateUtil.clearSession()");

    try {
      Session s = (Session) threadSession.get();
      // The session is cleared, dropped with its transaction, and closed.
      threadSession.set(null);
      threadTransaction.set(null);
      if (s != null && s.isOpen()) {
        // Clearing first discards the session's cached entities and any unflushed changes before
        // the close.
        s.clear();
        s.close();
      }

    }
    catch (HibernateException ex) {
      SngLog.error("Clear transaction failed: " + ex);
      throw ex;
    }
  }

  public static void beginTransaction() {

    SngLog.debug("HibernateUtil.beginTransaction()");

    // Nothing is begun when a transaction is already stored, even an inactive one.
    Transaction tx = (Transaction) threadTransaction.get();
    // Check the Tx linked to this thread is healthy
    debugTransaction(tx);
    try {
      if (tx == null) {
        SngLog.debug("Create a new transaction");
        // getCurrentSession has already run checkTransaction, which may have stored a transaction;
        // the one returned here replaces it at the set below.
        tx = getCurrentSession().beginTransaction();
        // the new transaction may not be active yet,
        // so retry up to 10 times
        int count = 0;
        // There are at most 10 retries, so beginTransaction is called up to 11 times in all.
        while ( !tx.isActive() && count < 10) {
          debugTransaction(tx);
          tx = getCurrentSession().beginTransaction();
          ++count;
        }
        // If the transaction is still inactive after the retries, it is only logged and is still
        // stored for the thread.
        if ( !tx.isActive()) {
          debugTransaction(tx);
        }

        threadTransaction.set(tx);
        debugTransaction(tx);
      }
    }
    catch (HibernateException ex) {
      SngLog.error("Begin transaction failed: " + ex);
      throw ex;
    }
  }

  public static void debugTransaction(Transaction tx) {
    if (tx != null) {
      SngLog.debug("TX " + tx.toString() +
                   " isActive:" + tx.isActive() +
                   " wasCommitted:" + tx.wasCommitted() +
                   " wasRolledBack:" + tx.wasRolledBack());
    }
    else {
      SngLog.debug("TX is null");
    }
  }

  public static void debugSession(Session s, String msg, boolean dumpObjects) {
    if (s != null) {
      // When dumpObjects is true, the session's own toString is appended after the message.
      SngLog.debug(msg +
                   (dumpObjects ? s.toString() : "") +
                   " isConnected:" + s.isConnected() +
                   " isDirty:" + s.isDirty() +
                   " isOpen:" + s.isOpen());
    }
    else {
      SngLog.debug("S is null");
    }
  }

  public static void debugSession(Session s) {
    debugSession(s, "S ", true);
  }

  /**
   * Flushes the current session, then commits and releases the thread's transaction through
   * commitNoFlush; on failure it rolls back and rethrows.
   */
  public static void commitTransaction() {
    SngLog.debug("HibernateUtil.commitTransaction()");
    try {
      // Pending changes are flushed before commitNoFlush commits them; a flush failure rolls back
      // and rethrows without reaching the commit.
      getCurrentSession().flush();
    }
    catch (HibernateException ex) {
      SngLog.error("Commit transaction failed: " + ex);
      rollbackTransaction();
      throw ex;
    }
    commitNoFlush();
  }
  
  public static void commitTransactionREWORK() {

    SngLog.debug("HibernateUtil.commitTransactionREWORK()");

    
    // The transaction comes from the session's beginTransaction, not from the thread slot that
    // commitNoFlush uses.
    Transaction tx = getCurrentSession().beginTransaction();
    if (tx.wasRolledBack()){
      SngLog.debug("already rolled back");
      return;
    }
    
    // The already-committed case is only logged here; the check before commit then skips the
    // commit.
    if (tx.wasCommitted()){
      SngLog.debug("already committed");
    }
    
    
    SngLog.debug("CALLING the getCurrentSession() within commitTransactionREWORK()");
    // This returns the same thread-bound session as above unless that session was closed in
    // between.
    final Session s = getCurrentSession();
    debugSession(s,"after getCurrentSession() within commitTransactionREWORK()",false);
    try {
      // flush, check tx, commit, release tx

      SngLog.debug("*****************tx=" + tx);

      s.flush();
      debugSession(s,"after getCurrentSession() within commitTransactionREWORK()",false);
      
      if (tx != null) {
        if (!tx.wasCommitted() && !tx.wasRolledBack()) {
          SngLog.debug("*****************tx active=" + tx.isActive());
          tx.commit();
        }
      }

      // The thread slot is cleared, so the next getCurrentSession begins a new transaction.
      threadTransaction.set(null);
      debugTransaction(tx);

    }
    catch (HibernateException ex) {
      SngLog.error("Commit transaction failed: " + ex);
      rollbackTransaction();
      throw ex;
    }  
  }
  
  public static void commitNoFlush() {

    SngLog.debug("HibernateUtil.commitNoFlush()");

    
    Transaction tx = (Transaction) threadTransaction.get();
    // A rolled-back transaction returns early and leaves the thread slot set; checkTransaction
    // later replaces it because it is inactive.
    if (tx != null && tx.wasRolledBack()){
      SngLog.debug("already rolled back");
      return;
    }
    
    // This case is only logged, and execution still goes on to the commit call below.
    if (tx != null && tx.wasCommitted()){
      SngLog.debug("already committed");
    }
    
    try {
      // check tx, commit, release tx

      SngLog.debug("*****************tx=" + tx);

      if (tx != null) {
        SngLog.debug("*****************tx=" + tx.isActive());
        tx.commit();

      }

      // The slot is cleared only on success; on failure it stays set so rollbackTransaction can
      // reach the transaction.
      threadTransaction.set(null);
      debugTransaction(tx);

    }
    catch (HibernateException ex) {
      SngLog.error("Commit transaction failed: " + ex);
      rollbackTransaction();
      throw ex;
    }
  }

  public static void rollbackTransaction() {
    SngLog.debug("HibernateUtil.rollbackTransaction()");
    Transaction tx = (Transaction) threadTransaction.get();
    try {
      if (tx != null) {
        // A transaction that has already ended is not rolled back again. The slot is left set, so
        // a later checkTransaction sees it inactive and begins another.
        if (!tx.wasCommitted() && !tx.wasRolledBack()) {
          SngLog.debug("doing rollback");
          tx.rollback();
        }
      }
      debugTransaction(tx);
    }
    catch (HibernateException ex) {
      SngLog.error("Rollaback transaction failed: " + ex);
      throw ex;
    }
  }

  public static boolean isTransactionActive() {
    SngLog.debug("HibernateUtil.isTransactionActive()");
    // This reads the session's own transaction, not the thread slot, and getCurrentSession may
    // begin a transaction just before the check.
    return getCurrentSession().getTransaction().isActive();
  }
}
