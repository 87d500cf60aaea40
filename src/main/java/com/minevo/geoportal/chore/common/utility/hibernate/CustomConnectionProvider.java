/*
 * Supplies Hibernate with JDBC connections by handing each request to SngCM and closing returned
 * connections directly.
 */
package com.minevo.geoportal.chore.common.utility.hibernate;

import com.minevo.geoportal.chore.common.utility.SngLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.hibernate.connection.ConnectionProvider;

public class CustomConnectionProvider implements ConnectionProvider {

  /**
   * default constructor
   */
  public CustomConnectionProvider() {
  }

  /**
   * ConnectionProvider implementation
   */
  public void configure(Properties props) {
    // The Hibernate properties are ignored; the data source is resolved by SngCM on the first
    // connection request.
    SngLog.debug("Configure CustomConnectionProvider");      
  }

  public Connection getConnection() throws SQLException {
    SngLog.debug("getting custom connection");
    return SngCM.getConnection();
  }

  public void closeConnection(Connection conn) throws SQLException {
    conn.close();
  }

  public void close()  {
  }

  
  public boolean supportsAggressiveRelease() {
    // Returning false tells Hibernate not to release connections aggressively after each
    // statement.
    return false;
  }
}
