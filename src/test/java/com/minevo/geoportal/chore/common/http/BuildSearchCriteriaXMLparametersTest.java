/*
 * Checks how BuildSearchCriteriaXMLparameters reads a search: the null check for each criterion,
 * and the GET parameter strings it writes, URL-encoded and repeated once per value. The later
 * change of free text shows that the parameters are read from the search on each call, not copied
 * at construction.
 */
package com.minevo.geoportal.chore.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minevo.geoportal.chore.common.model.Region;
import com.minevo.geoportal.chore.common.model.Sba;
import com.minevo.geoportal.chore.common.model.SearchCriteria;
import com.minevo.geoportal.chore.common.model.UserGlobalSearch;

import org.junit.Test;

public class BuildSearchCriteriaXMLparametersTest {

	@Test
	public void emptySearchHasNoCriteria() {
		BuildSearchCriteriaXMLparameters parameters = new BuildSearchCriteriaXMLparameters(new UserGlobalSearch());
		assertTrue(parameters.isAnyNull());
		assertTrue(parameters.isCategoryNull());
		assertTrue(parameters.isThemeKeyNull());
		assertTrue(parameters.isRegionNull());
		assertTrue(parameters.isStartDateNull());
		assertTrue(parameters.isFromNull());
		// An empty search has no region, so it does not count as the default coverage either.
		assertFalse(parameters.isDefaultSpatialCoverage());
		assertEquals("", parameters.getAny());
		assertEquals("", parameters.getCategory());
		assertEquals("", parameters.getFrom());

		// A null search is accepted and counts as having no free text.
		assertTrue(new BuildSearchCriteriaXMLparameters((UserGlobalSearch) null).isAnyNull());
	}

	@Test
	public void criteriaBecomeGetParameters() {
		SearchCriteria search = new SearchCriteria();
		search.setFreeText("river flood");
		search.addResourceType("data set");
		search.addResourceType("map");
		search.addSba(new Sba());
		search.setRegion(new Region(90, -90, -180, 180));
		search.setSearchFrom(11);
		search.setSearchTo(20);
		search.setStartDate("");

		BuildSearchCriteriaXMLparameters parameters = new BuildSearchCriteriaXMLparameters(search);
		assertEquals("any=river%20flood", parameters.getAny());
		// Each resource type gives its own category parameter, joined by &, with the space encoded
		// as %20.
		assertEquals("category=data%20set&category=map", parameters.getCategory());
		assertEquals("from=11", parameters.getFrom());
		assertEquals("to=20", parameters.getTo());
		assertFalse(parameters.isThemeKeyNull());
		// an empty date is no date
		assertTrue(parameters.isStartDateNull());
		// A region spanning the whole world counts as the default spatial coverage.
		assertTrue(parameters.isDefaultSpatialCoverage());
		// With true, appendAmpersand adds & to the buffer and returns that buffer.
		assertEquals("a&", parameters.appendAmpersand(new StringBuffer("a"), true).toString());
		// An ampersand inside a value is encoded as %26 so that it cannot split the query string.
		assertEquals("a%26b", parameters.replaceAmpersandCharacter("a&b"));

		// free text that is empty counts as none
		search.setFreeText("");
		assertTrue(parameters.isAnyNull());
	}
}
