/*
 * Checks that SngPropertyFile reads a settings file chosen by the user.name system property in
 * place of the default one, and that SngLog's logger is set up with a console appender and with
 * debug off.
 */
package com.minevo.geoportal.chore.common.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.apache.log4j.Logger;
import org.junit.Test;

public class SngPropertyFileTest {

	@Test
	public void perUserFileWinsOverTheDefaultFile() throws Exception {
		String user = System.getProperty("user.name");
		// the library's own instance is loaded first, under the real user name
		SngPropertyFile.getInstance();
		try {
			System.setProperty("user.name", "choretest");
			SngPropertyFile perUser = new SngPropertyFile();
			// A settings file exists for this user name and sets MergeResults to false. Its lack
			// of CSWEndPoint proves that the default file is not read as well.
			assertEquals("false", perUser.getProperty("MergeResults"));
			// the two files are not merged
			assertNull(perUser.getProperty("CSWEndPoint"));

			// A user name with no file of its own falls back to the default settings, where
			// MergeResults is true.
			System.setProperty("user.name", "nobody-with-a-file");
			assertEquals("true", new SngPropertyFile().getProperty("MergeResults"));
		} finally {
			// Restored in finally so that later tests see the real user name even when an
			// assertion fails.
			System.setProperty("user.name", user);
		}
	}

	@Test
	public void logIsConfiguredFromTheLog4jFileOfTheSettings() {
		SngLog.warn("SngPropertyFileTest");
		assertEquals("com.minevo.geoportal.chore", SngLog.getLogger().getName());
		assertNotNull(Logger.getRootLogger().getAppender("console"));
		assertFalse(SngLog.isDebug());
	}
}
