package com.minevo.geoportal.chore.common.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.minevo.geoportal.chore.common.TestDatabase;
import com.minevo.geoportal.chore.common.helper.UserGlobalSearchHelper;
import com.minevo.geoportal.chore.common.http.CSWInterface;
import com.minevo.geoportal.chore.common.http.HttpInterface;
import com.minevo.geoportal.chore.common.http.csw.BuildPostQuery;
import com.minevo.geoportal.chore.common.model.UserGlobalSearch;
import com.minevo.geoportal.chore.common.utility.SngPropertyFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The searches and record lookups, against the two CSW stand-ins of stubs/csw.
 */
public class CatalogueSearchTest {

	private static final String UNREACHABLE = "http://localhost:1/csw";

	@BeforeClass
	public static void startCatalogues() throws Exception {
		TestDatabase.reset();
		CswStandIns.start();
	}

	/**
	 * Matches on local-name, so the titles are found whatever namespace prefix the records use.
	 */
	static List<String> titles(Document document) {
		List<String> titles = new ArrayList<String>();
		for (Object title : document.selectNodes("//*[local-name()='MD_Metadata']/title")) {
			titles.add(((Node) title).getStringValue().trim());
		}
		return titles;
	}

	static UserGlobalSearch search(String freeText, String north, String south, String east, String west,
			String startDate, String from, String recordsPerPage) {
		// Same argument order as UserGlobalSearchHelper's constructor, with no SBA ids, region id
		// or end date.
		return new UserGlobalSearchHelper(freeText, null, null, north, south, east, west, startDate, null, from,
				recordsPerPage).getUserGlobalSearch();
	}

	@Test
	public void httpInterfacePostsAndGets() {
		HttpInterface httpInterface = new HttpInterface();
		String cswEndPoint = SngPropertyFile.getCSWEndPoint();
		// sendRequest posts the XML body to the endpoint, while getXMLstring sends a GET with the
		// parameters in the URL.
		assertTrue(httpInterface.sendRequest(new BuildPostQuery().getRecordById("remote-2"), cswEndPoint)
				.contains("Flood early warning stations"));
		assertTrue(httpInterface.getXMLstring(cswEndPoint + "?request=GetRecordById&id=remote-3").contains("Malaria incidence"));
		// When the endpoint is unreachable, sendRequest returns an empty string; getXMLstring
		// throws a RuntimeException instead, as the next test shows.
		assertEquals("", httpInterface.sendRequest(new BuildPostQuery().getRecordById("remote-2"), UNREACHABLE));
	}

	@Test(expected = RuntimeException.class)
	public void getFromAnUnreachableEndpointFails() {
		new HttpInterface().getXMLstring(UNREACHABLE + "?request=GetRecordById&id=remote-3");
	}

	@Test
	public void unreachableEndpointOrCatalogueErrorGiveNoDocument() {
		// getResource gives null when the catalogue cannot be reached.
		assertNull(new SearchBase().getResource("remote-1", UNREACHABLE));
		// the broker writes the page size as it is given, and the catalogue rejects it
		assertNull(new SearchRemote(search(null, null, null, null, null, null, null, "ten")).getAllSearchResults());
	}

	@Test
	public void cswInterfaceLooksRecordsUp() {
		CSWInterface cswInterface = new CSWInterface();
		assertTrue(cswInterface.getRecordById("remote-4").contains("Drought index"));
		String records = cswInterface.getRecords(new String[] { "remote-1", "remote-2" });
		assertTrue(records.contains("Seismic hazard zones") && records.contains("Flood early warning stations"));
		assertTrue(cswInterface.getRecordById("local-2", SngPropertyFile.getGeoNetworkServer() + "/geonetwork/srv/csw")
				.contains("Hospital catchment areas"));
	}

	@Test
	public void localSearchAndLookups() {
		// The upper-case text still finds "River flood risk map", so the local catalogue is
		// expected to match regardless of case.
		SearchLocal searchLocal = new SearchLocal(search("FLOOD", null, null, null, null, null, null, null));
		assertEquals(Arrays.asList("River flood risk map"), titles(searchLocal.getAllSearchResults()));
		assertEquals(Arrays.asList("Hospital catchment areas"), titles(searchLocal.getResource("local-2")));
		// Records come back in the order of the ids asked for.
		assertEquals(Arrays.asList("River flood risk map", "Seismic hazard zones"),
				titles(searchLocal.getResources(new String[] { "local-1", "local-3" })));
	}

	@Test
	public void remoteSearchOnBoundingBoxDatesAndPages() {
		// Italy's box meets the Italian and the French records; only the French one starts in 2022
		SearchRemote searchRemote = new SearchRemote(search(null, "47", "36", "19", "6", "2022-01-01", null, null));
		assertEquals(Arrays.asList("Flood early warning stations"), titles(searchRemote.getAllSearchResults()));

		// With from 3, the third and fourth of the four remote records come back, so the remote
		// catalogue starts at the position as given.
		Document page = new SearchRemote(search(null, null, null, null, null, null, "3", null)).getAllSearchResults();
		assertEquals(Arrays.asList("Malaria incidence", "Drought index"), titles(page));
		// numberOfRecordsMatched counts all four matches, not just the ones on the page.
		assertEquals("4", page.valueOf("//csw:SearchResults/@numberOfRecordsMatched"));
	}

	@Test
	public void remoteSearchFromRequestStringsFindsTheSbaKeyword() {
		// This constructor takes the request strings directly. SBA 2 is Health, and only the
		// malaria record matches it as a keyword.
		SearchRemote searchRemote = new SearchRemote(null, new String[] { "2" }, null, null, null, null, null, null, null, null, null);
		assertEquals(Arrays.asList("Malaria incidence"), titles(searchRemote.getAllSearchResults()));
		assertEquals(Arrays.asList("Drought index"), titles(searchRemote.getResource("remote-4")));
		assertEquals(Arrays.asList("Seismic hazard zones", "Malaria incidence"),
				titles(searchRemote.getResources(new String[] { "remote-1", "remote-3" })));
		// two records per page from record 2
		searchRemote = new SearchRemote("", null, null, null, null, null, null, null, null, "2", "2");
		// Empty free text matches every record, and this page holds the second and third of the
		// remote list.
		assertEquals(Arrays.asList("Flood early warning stations", "Malaria incidence"),
				titles(searchRemote.getAllSearchResults()));
	}

	@Test
	public void harmonizedSearchAddsTheLocalRecordsNotAmongTheRemoteOnes() {
		UserGlobalSearch search = search(null, null, null, null, null, null, null, null);
		List<String> remote = Arrays.asList("Seismic hazard zones", "Flood early warning stations", "Malaria incidence",
				"Drought index");
		// Without merging, only the remote catalogue's four records come back.
		assertEquals(remote, titles(new SearchHarmonization(search).getSearchResults(false)));

		// MergeResults is true in the settings; the local "Seismic hazard zones" is a duplicate
		Document merged = new SearchHarmonization(search).getSearchResults();
		List<String> expected = new ArrayList<String>(Arrays.asList("River flood risk map", "Hospital catchment areas"));
		expected.addAll(remote);
		// The local records that are not duplicates come first, followed by the remote ones in
		// their own order, so "Seismic hazard zones" appears once.
		assertEquals(expected, titles(merged));
	}
}
