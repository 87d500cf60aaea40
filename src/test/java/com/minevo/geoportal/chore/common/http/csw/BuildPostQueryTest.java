/*
 * Checks the CSW GetRecords and GetRecordById XML that the BuildPostQuery builders write, and
 * which builder BuildPostQueryFactory returns for a given name. Searches come from
 * UserGlobalSearchHelper with a fixed start date, and SBA names are read from the database, which
 * is loaded once for the class. Each request is parsed with dom4j to check it is well-formed, then
 * searched for literal fragments, whitespace included.
 */
package com.minevo.geoportal.chore.common.http.csw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minevo.geoportal.chore.common.TestDatabase;
import com.minevo.geoportal.chore.common.helper.UserGlobalSearchHelper;
import com.minevo.geoportal.chore.common.model.UserGlobalSearch;

import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Test;

public class BuildPostQueryTest {

	@BeforeClass
	public static void loadData() throws Exception {
		TestDatabase.reset();
	}

	/**
	 * Builds a search with one SBA id, or none when sbaId is null, and the fixed start date. It
	 * has no region id, end date or page size.
	 */
	static UserGlobalSearch search(String freeText, String sbaId, String north, String south, String east, String west, String from) {
		return new UserGlobalSearchHelper(freeText, sbaId == null ? null : new String[] { sbaId }, null, north, south, east,
				west, "2020-01-01", null, from, null).getUserGlobalSearch();
	}

	@Test
	public void requestCarriesTheCriteriaAsAnOgcFilter() throws Exception {
		// Given LOCAL, the factory returns a plain BuildPostQuery.
		BuildPostQueryInterface builder = new BuildPostQueryFactory("LOCAL").getBuildPostQuery(
				search("flood <risk> & rain", "1", "47", "36", "19", "6", null));
		assertEquals(BuildPostQuery.class, builder.getClass());
		String request = builder.getRecords();
		// Parsing throws if the XML-special characters of the free text were left unescaped.
		DocumentHelper.parseText(request);

		// With no page size given, the local builder asks for 4 records from position 1.
		assertTrue(request.contains("maxRecords=\"4\"  startPosition=\"1\""));
		assertTrue(request.contains("<ogc:Literal>flood &lt;risk&gt; &amp; rain</ogc:Literal>"));
		// SBA id 1 becomes a subject filter on its name, Disasters.
		assertTrue(request.contains("<ogc:PropertyName>apiso:subject</ogc:PropertyName>\t    <ogc:Literal>Disasters</ogc:Literal>"));
		// Corners are written longitude first: west 6 and south 36 form the lower corner, east 19
		// and north 47 the upper one.
		assertTrue(request.contains("<gml:lowerCorner>6.0 36.0</gml:lowerCorner>"));
		assertTrue(request.contains("<gml:upperCorner>19.0 47.0</gml:upperCorner>"));
		assertTrue(request.contains("<ogc:PropertyName>apiso:TempExtent_begin</ogc:PropertyName>\t\t <ogc:Literal>2020-01-01</ogc:Literal>"));
		// Only a start date was given, so there is no end filter.
		assertFalse(request.contains("TempExtent_end"));
	}

	@Test
	public void withoutTextOrSbaEveryRecordMatchesAndTheDefaultCoverageIsLeftOut() {
		// Without free text, the filter matches any record with %. The empty coordinates give the
		// default coverage, which is left out instead of being sent as a box.
		String request = new BuildPostQuery(search(null, null, "", "", "", "", "8")).getRequest();
		assertTrue(request.contains("<ogc:Literal>%</ogc:Literal>"));
		assertFalse(request.contains("BBOX"));
		// from 8 is page 2 of 4 records
		assertTrue(request.contains("startPosition=\"9\""));
		// from 25 is page 2 of 10 records, from record 21
		UserGlobalSearch paged = search(null, null, null, null, null, null, "25");
		paged.setRecordsPerPage("10");
		// Both expectations fit a start at from rounded down to a whole page, plus one: 8/4*4+1 =
		// 9 and 25/10*10+1 = 21.
		assertTrue(new BuildPostQuery(paged).getRequest().contains("maxRecords=\"10\"  startPosition=\"21\""));

		request = new BuildPostQuery(search(null, "2", null, null, null, null, null)).getRequest();
		// With SBA 2, its name Health takes the place of the match-all literal.
		assertFalse(request.contains("<ogc:Literal>%</ogc:Literal>"));
		assertTrue(request.contains("<ogc:Literal>Health</ogc:Literal>"));
	}

	@Test
	public void brokerIsTheConfiguredRemoteBuilderAndWritesItsOwnHead() {
		UserGlobalSearch search = search("flood", null, null, null, null, null, "3");
		BuildPostQueryInterface builder = new BuildPostQueryFactory("REMOTE").getBuildPostQuery(search);
		assertEquals(BuildPostQueryEuroGeossBroker.class, builder.getClass());
		// Unlike the local builder, the broker defaults to 10 records and starts at from as given,
		// 3, without rounding to a page.
		assertTrue(builder.getRequest().contains("maxRecords=\"10\"  startPosition=\"3\""));

		search.setRecordsPerPage("20");
		// The same builder object picks up a page size set on the search afterwards, so the search
		// is read when the request is written.
		assertTrue(builder.getRequest().contains("maxRecords=\"20\"  startPosition=\"3\""));
	}

	@Test
	public void factoryFallsBackToBuildPostQuery() {
		UserGlobalSearch search = search("flood", null, null, null, null, null, null);
		// Given a class name that does not exist, the factory returns a BuildPostQuery.
		assertEquals(BuildPostQuery.class,
				new BuildPostQueryFactory("no.such.Builder", "REMOTE").getBuildPostQuery(search).getClass());
		// the broker has no constructor without criteria
		assertEquals(BuildPostQuery.class, new BuildPostQueryFactory("REMOTE").getBuildPostQuery().getClass());
	}

	@Test
	public void getRecordByIdListsTheIdsInOrder() throws Exception {
		BuildPostQueryInterface builder = new BuildPostQueryFactory("LOCAL").getBuildPostQuery();
		// The id holds an ampersand, which must come out escaped for the request to parse.
		String one = builder.getRecordById("a&b");
		DocumentHelper.parseText(one);
		assertTrue(one.contains(" <csw:Id>a&amp;b</csw:Id>  <csw:ElementSetName>"));
		// Several ids are written as consecutive csw:Id elements, in the order given.
		assertTrue(builder.getRecordById(new String[] { "x", "y" }).contains("<csw:Id>x</csw:Id>  <csw:Id>y</csw:Id>"));
	}
}
