/*
 * Checks how UserGlobalSearchHelper turns a search page's request strings into a UserGlobalSearch:
 * the SBA ids, a region id or four coordinates, the free text, the dates and the paging. The
 * database is loaded once for the class because the tests only read from it.
 */
package com.minevo.geoportal.chore.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.minevo.geoportal.chore.common.TestDatabase;
import com.minevo.geoportal.chore.common.model.Region;
import com.minevo.geoportal.chore.common.model.UserGlobalSearch;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserGlobalSearchHelperTest {

	@BeforeClass
	public static void loadData() throws Exception {
		TestDatabase.reset();
	}

	@Test
	public void searchIsBuiltFromTheRequestStrings() {
		// The arguments, in order, are free text, SBA ids, region id, north, south, east, west,
		// start date, end date, from and records per page.
		UserGlobalSearchHelper helper = new UserGlobalSearchHelper("flood", new String[] { "1", "0", " 2 " }, "2",
				null, null, null, null, "2020-01-01", "2021-12-31", "5", "10");
		UserGlobalSearch search = helper.getUserGlobalSearch();

		// the SBA id "0" is skipped
		assertEquals(2, search.getSbas().size());
		// The id " 2 " with spaces counts as SBA 2, so ids are expected to be trimmed. SBA 3 was
		// never given.
		assertTrue(helper.containSba(2L));
		assertFalse(helper.containSba(3L));
		// The first SBA is the one with id 1, named Disasters.
		assertEquals("Disasters", helper.getFirstSba().getName());
		// the region's bounds are read from the database
		assertEquals(Long.valueOf(2), search.getRegion().getId());
		assertEquals(47.0, search.getRegion().getNorth(), 0);
		assertEquals(6.0, search.getRegion().getWest(), 0);
		// The helper's free text ends with a space, while the search itself holds the text without
		// it, as the copy below shows.
		assertEquals("flood ", helper.getFreeText());
		assertEquals("2020-01-01", search.getStartDate());
		assertEquals(5, search.getFrom());

		UserGlobalSearch copy = search.cloneUserGlobalSearch();
		assertNotSame(search, copy);
		// The clone is a new object but shares the same SBA list instance, so a change to the list
		// through either one shows in both.
		assertSame(search.getSbas(), copy.getSbas());
		assertEquals("flood", copy.getFreeText());
	}

	@Test
	public void coordinatesWinOverTheRegionIdAndEmptyOnesCoverTheWorld() {
		UserGlobalSearchHelper helper = new UserGlobalSearchHelper(new UserGlobalSearch());
		// Given both a region id and four coordinates, the coordinates win: the region gets id 0
		// and the given bounds.
		Region region = helper.getSpatialCoverage("2", "10", "-10", "30", "20");
		assertEquals(Long.valueOf(0), region.getId());
		assertEquals(10.0, region.getNorth(), 0);
		assertEquals(20.0, region.getWest(), 0);

		// Four empty coordinates and no region id give the whole world.
		region = helper.getSpatialCoverage(null, "", "", "", "");
		assertEquals(90.0, region.getNorth(), 0);
		assertEquals(-90.0, region.getSouth(), 0);
		assertEquals(180.0, region.getEast(), 0);
		assertEquals(-180.0, region.getWest(), 0);

		// An empty region id with null coordinates gives no region at all.
		assertNull(helper.getSpatialCoverage("", null, null, null, null));
	}

	@Test
	public void searchWithoutSbasTextOrKeywords() {
		UserGlobalSearchHelper helper = new UserGlobalSearchHelper(null, null, null, null, null, null, null, null, null, null, null);
		// Without SBA ids the list stays null rather than empty, and containSba and getFirstSba
		// then answer false and null.
		assertNull(helper.getUserGlobalSearch().getSbas());
		assertFalse(helper.containSba(1L));
		assertNull(helper.getFirstSba());
		assertEquals("", helper.getFreeText());
		assertEquals("", helper.getKeywords());

		helper.getUserGlobalSearch().setKeywords(Arrays.asList("rain", "snow"));
		// Keywords are joined with a hyphen.
		assertEquals("rain-snow", helper.getKeywords());
	}
}
