/*
 * Tests how the CSW harmonization helper drops duplicate records, merges a local and a remote
 * GetRecordsResponse and tags records with their source. Each test builds its own small documents
 * with response and reads titles back through CatalogueSearchTest.titles.
 */
package com.minevo.geoportal.chore.common.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class SearchHarmonizationHelperCSWTest {

	private final SearchHarmonizationHelperCSW helper = new SearchHarmonizationHelperCSW();

	/** A GetRecordsResponse holding one record for each title. */
	static Document response(String matched, String... titles) throws Exception {
		// numberOfRecordsMatched is taken as given, but numberOfRecordsReturned is the count of
		// titles, so the two can differ: response("5") claims five matches and holds no record.
		// Each title goes into an MD_Metadata whose title element has no namespace.
		StringBuilder xml = new StringBuilder("<csw:GetRecordsResponse xmlns:csw=\"http://www.opengis.net/cat/csw/2.0.2\">"
				+ "<csw:SearchStatus timestamp=\"2026-01-01T00:00:00Z\"/><csw:SearchResults numberOfRecordsMatched=\"" + matched
				+ "\" numberOfRecordsReturned=\"" + titles.length + "\" nextRecord=\"0\">");
		for (String title : titles) {
			xml.append("<gmd:MD_Metadata xmlns:gmd=\"http://www.isotc211.org/2005/gmd\" xmlns:gco=\"http://www.isotc211.org/2005/gco\">"
					+ "<title><gco:CharacterString>" + title + "</gco:CharacterString></title></gmd:MD_Metadata>");
		}
		return DocumentHelper.parseText(xml.append("</csw:SearchResults></csw:GetRecordsResponse>").toString());
	}

	@Test
	public void onlySlaveRecordsWithAMasterTitleAreRemoved() throws Exception {
		// The first argument is the master and the second the slave. "Fires" is in both, so the
		// slave loses it, while "Fires 2010" stays, which shows that titles are compared whole,
		// not by prefix.
		Document slave = helper.removeDuplicated(response("2", "Floods", "Fires"), response("3", "Fires", "Fires 2010", "Storms"));
		assertEquals(Arrays.asList("Fires 2010", "Storms"), CatalogueSearchTest.titles(slave));

		Document alone = response("1", "Fires");
		// With no master, the slave comes back as the same instance, not a copy. With no slave,
		// the result is null.
		assertSame(alone, helper.removeDuplicated(null, alone));
		assertNull(helper.removeDuplicated(alone, null));
	}

	@Test
	public void mergeWithANullSideKeepsTheOtherSideAndTheRemoteSummary() throws Exception {
		// With no local side, the remote document's records, its match count of 7 and its
		// timestamp are kept.
		Document merged = helper.mergeResults(null, response("7", "Floods"));
		assertEquals(Arrays.asList("Floods"), CatalogueSearchTest.titles(merged));
		assertEquals("7", merged.valueOf("//csw:SearchResults/@numberOfRecordsMatched"));
		assertEquals("2026-01-01T00:00:00Z", merged.valueOf("//csw:SearchStatus/@timestamp"));
		assertNull(helper.mergeResults(null, null));

		merged = helper.mergeResults(response("2", "Floods", "Fires"), null);
		assertEquals(Arrays.asList("Floods", "Fires"), CatalogueSearchTest.titles(merged));
		assertEquals("2", merged.valueOf("//csw:SearchResults/@numberOfRecordsMatched"));

		// The summary takes the remote count of 5, not the local 1 and not their sum of 6.
		Element summary = (Element) helper.getMergedSummary(response("1", "Fires"), response("5"));
		assertEquals("5", summary.attributeValue("numberOfRecordsMatched"));
	}

	@Test
	public void sourceIsAddedToEveryRecord() throws Exception {
		Document withSource = helper.addSourceToDocument(response("2", "Floods", "Fires"), "local");
		// The source is stored as a sourceType child element of each MD_Metadata, and the
		// SearchResults attributes stay unchanged.
		assertEquals(2, withSource.selectNodes("//MD_Metadata[sourceType='local']/title").size());
		assertTrue(withSource.asXML().contains("<csw:SearchResults numberOfRecordsMatched=\"2\""));
		// a failed local search gives no document to add the source to
		assertNull(helper.addSourceToDocument(null, "local"));
	}
}
