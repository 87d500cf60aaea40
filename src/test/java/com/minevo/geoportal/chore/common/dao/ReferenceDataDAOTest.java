/*
 * Checks the DAOs of the lookup tables against data.sql. The tests cover the order of SbaDAO's
 * list and its roots-only flag, VsbalocalisationDAO's filtering on the locale given to its
 * constructor, the regions RegionDAO returns, and ResourceTypeDAO's roots, exclusions and
 * ordering. Each test starts from a reloaded database. Names are compared as ordered lists
 * wherever the order is part of what the DAO must give.
 */
package com.minevo.geoportal.chore.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.minevo.geoportal.chore.common.TestDatabase;
import com.minevo.geoportal.chore.common.model.Region;
import com.minevo.geoportal.chore.common.model.ResourceType;
import com.minevo.geoportal.chore.common.model.Sba;
import com.minevo.geoportal.chore.common.model.Vsbalocalisation;
import com.minevo.geoportal.chore.common.utility.SortByResourceTypeId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;

/**
 * SBAs, localised SBAs, regions and resource types: the lookup tables that the portal's pages list.
 */
public class ReferenceDataDAOTest {

	@Before
	public void loadData() throws Exception {
		TestDatabase.reset();
	}

	/**
	 * Maps each item to a name with the given getter and keeps the collection's iteration order,
	 * so a list comparison also checks the order the DAO returns.
	 */
	static <T> List<String> names(Collection<T> items, Function<T, String> name) {
		List<String> names = new ArrayList<String>();
		for (T item : items) {
			names.add(name.apply(item));
		}
		return names;
	}

	@Test
	public void sbasAreListedInDisplayOrderRootsOnlyOnRequest() {
		SbaDAO sbaDAO = new SbaDAO();
		// With true only the roots come back; Floods, id 3, is a child. Both lists are expected in
		// display order.
		assertEquals(Arrays.asList("Health", "Disasters"), names(sbaDAO.findAll(true), Sba::getName));
		assertEquals(Arrays.asList("Health", "Disasters", "Floods"), names(sbaDAO.findAll(false), Sba::getName));
		assertEquals("Floods", sbaDAO.load(3L).getName());
	}

	@Test
	public void localisedSbasAreThoseOfTheDaoLocale() {
		VsbalocalisationDAO english = new VsbalocalisationDAO("en");
		// Copied into a list so that the roots can be picked by position below. Index 1 is
		// Disasters, the SBA with id 1.
		List<Vsbalocalisation> roots = new ArrayList<Vsbalocalisation>(english.findAllParent());
		assertEquals(Arrays.asList("Health", "Disasters"), names(roots, Vsbalocalisation::getName));
		// the children of SBA 1 in both locales, filtered on the parent's locale
		List<Vsbalocalisation> children = roots.get(1).getChildrenSbas();
		assertEquals(Arrays.asList("Floods"), names(children, Vsbalocalisation::getName));
		// In English the Disasters root has a first RSS channel that belongs to SBA 1. The same
		// root gives null in French below, so the channel lookup depends on the locale too.
		assertEquals(Long.valueOf(1), roots.get(1).getFirstRssChannel().getSba().getId());

		VsbalocalisationDAO french = new VsbalocalisationDAO("fr");
		roots = new ArrayList<Vsbalocalisation>(french.findAllParent());
		assertEquals(Arrays.asList("Santé", "Catastrophes"), names(roots, Vsbalocalisation::getName));
		// findAllChildrenSba takes the parent's id, 1, and returns only the child in the DAO's
		// locale.
		assertEquals(Arrays.asList("Inondations"), names(french.findAllChildrenSba(1), Vsbalocalisation::getName));
		assertNull(roots.get(1).getFirstRssChannel());
	}

	@Test
	public void regionsAreTheActiveOnesByCountryDescendingThenName() {
		RegionDAO regionDAO = new RegionDAO();
		// Only active regions are expected, ordered by country descending and then by name.
		assertEquals(Arrays.asList("France", "Italy", "World"), names(regionDAO.findAll(), Region::getName));
		assertEquals(47.0, regionDAO.load(2L).getNorth(), 0);
	}

	@Test
	public void resourceTypesRootsExclusionsAndOrder() {
		ResourceTypeDAO resourceTypeDAO = new ResourceTypeDAO();
		// Compared as sets because the test does not rely on any order from findAll(true).
		assertEquals(new TreeSet<String>(Arrays.asList("Datasets", "Services", "Documents")),
				new TreeSet<String>(names(resourceTypeDAO.findAll(true), ResourceType::getName)));
		assertEquals(Long.valueOf(1), resourceTypeDAO.load(3L).getParentResourceType().getId());
		// getResourceType returns an ordered list with Services first. The overload given 2 drops
		// Services, and Maps appears in neither list.
		assertEquals(Arrays.asList("Services", "Datasets", "Documents"),
				names(resourceTypeDAO.getResourceType(), ResourceType::getName));
		assertEquals(Arrays.asList("Datasets", "Documents"), names(resourceTypeDAO.getResourceType(2), ResourceType::getName));

		List<ResourceType> all = new ArrayList<ResourceType>(resourceTypeDAO.findAll(false));
		// SortByResourceTypeId orders the types by id. That puts Maps, which is not a root,
		// between Datasets and Documents.
		Collections.sort(all, new SortByResourceTypeId());
		assertEquals(Arrays.asList("Services", "Datasets", "Maps", "Documents"), names(all, ResourceType::getName));
	}
}
