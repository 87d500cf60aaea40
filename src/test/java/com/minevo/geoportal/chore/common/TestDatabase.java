package com.minevo.geoportal.chore.common;

import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Test helper: ends the thread's Hibernate session, then loads schema.sql and the tests' data.sql
 * afresh through the same JNDI DataSource that the library uses.
 */
public class TestDatabase {

	/**
	 * Commits and closes the Hibernate session first, so no entity read before the reset outlives
	 * it.
	 */
	public static void reset() throws Exception {
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();
		DataSource dataSource = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/geoportal");
		try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
			// Dropping the whole schema also drops the sequences, so generated ids restart with
			// each reset.
			statement.execute("DROP SCHEMA public CASCADE; CREATE SCHEMA public;");
			// Paths are relative to the working directory, so tests must run from the project
			// root.
			statement.execute(new String(Files.readAllBytes(Paths.get("src/main/resources/schema.sql")), "UTF-8"));
			statement.execute(new String(Files.readAllBytes(Paths.get("src/test/resources/data.sql")), "UTF-8"));
		}
	}
}
