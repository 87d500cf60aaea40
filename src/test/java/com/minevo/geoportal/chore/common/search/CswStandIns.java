package com.minevo.geoportal.chore.common.search;

import com.minevo.geoportal.chore.common.utility.SngPropertyFile;

import java.io.File;
import java.net.Socket;
import java.net.URL;

/**
 * Test helper: starts the two CSW stand-ins of stubs/csw, once for the test run, on the ports of
 * GeoNetworkServer and CSWEndPoint, and stops them when the tests end.
 */
public class CswStandIns {

	private static boolean started;

	public static synchronized void start() throws Exception {
		if (!started) {
			start(new URL(SngPropertyFile.getGeoNetworkServer()).getPort(), "stubs/csw/local-records.xml");
			start(new URL(SngPropertyFile.getCSWEndPoint()).getPort(), "stubs/csw/remote-records.xml");
			started = true;
		}
	}

	private static void start(int port, String records) throws Exception {
		// Uses the running JVM's own java binary.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The source file is run directly, without compiling first. The relative paths need the
		// project root as working directory.
		Process process = new ProcessBuilder(java, "stubs/csw/CswCatalogue.java", String.valueOf(port), records)
				.inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Polls up to 300 times, 100 ms apart, so about 30 s, until the port accepts a connection.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("localhost", port)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("CSW stand-in on port " + port + " did not start");
	}
}
