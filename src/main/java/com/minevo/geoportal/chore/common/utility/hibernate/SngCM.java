/*
 * Looks up a JNDI DataSource named by the ConnectionAlias property on the first connection request
 * and hands out connections from it. Lookup failures are logged and passed to callers as
 * SQLException.
 */
package com.minevo.geoportal.chore.common.utility.hibernate;

import com.minevo.geoportal.chore.common.utility.SngLog;
import com.minevo.geoportal.chore.common.utility.SngPropertyFile;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

class SngCM {
  
  private static DataSource pool = null;
  
  /**
   * The constructor exists only to fill the static pool field; the instance itself is discarded by
   * getConnection.
   */
  private SngCM() throws Exception {
    try {
      SngLog.info("Creating connection pool using alias: " + SngPropertyFile.getInstance().getConnectionAlias());
      pool = createConnectionPool(SngPropertyFile.getInstance().getConnectionAlias());
      SngLog.info("Connection pool " + SngPropertyFile.getInstance().getConnectionAlias() + " has been created");
    } catch(NamingException e) {
      SngLog.error("Cannot create connection pool using alias: " + SngPropertyFile.getInstance().getConnectionAlias());
      SngLog.error(e);
      throw e;
    }
  }

  static Connection getConnection() throws SQLException {
    if(pool == null) {
      try {
        new SngCM();
      } catch(Exception ex) {
        // Lookup errors are logged and handed on to the caller.
        SngLog.error(ex);
        // The lookup failure is wrapped so that callers such as CustomConnectionProvider only have
        // to handle SQLException.
        throw new SQLException(ex);
      }
    }
    return pool.getConnection();
  }
  
  private DataSource createConnectionPool(String connectionAlias) throws NamingException {
    // create the connection pool
    InitialContext initialContext = new InitialContext();
    // The object bound under the alias must be a DataSource, or the cast fails.
    return (DataSource) initialContext.lookup(connectionAlias);
  }  
}
