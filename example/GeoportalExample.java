/*
 * Example of the caller's part, as one of the portal's pages does it: lists the root SBAs and the
 * active regions, adds an alert to a channel and prints the latest harvest, then searches both
 * catalogues with SearchHarmonization. The JNDI DataSource is bound as in the tests, by simple-jndi
 * from src/test/resources/jndi.properties on the classpath. Run it with example/run.sh.
 */

import com.minevo.geoportal.chore.common.dao.AlertDAO;
import com.minevo.geoportal.chore.common.dao.RegionDAO;
import com.minevo.geoportal.chore.common.dao.RssChannelDAO;
import com.minevo.geoportal.chore.common.dao.SbaDAO;
import com.minevo.geoportal.chore.common.helper.UserGlobalSearchHelper;
import com.minevo.geoportal.chore.common.model.Alert;
import com.minevo.geoportal.chore.common.model.Region;
import com.minevo.geoportal.chore.common.model.Sba;
import com.minevo.geoportal.chore.common.model.UserGlobalSearch;
import com.minevo.geoportal.chore.common.search.SearchHarmonization;
import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Node;

/**
 * Lists reference data, adds one alert and runs one harmonized search. It needs the database and
 * both catalogues reachable through the settings.
 */
public class GeoportalExample {

	public static void main(String[] args) {
		System.out.println("Root SBAs:");
		for (Sba sba : new SbaDAO().findAll(true)) {
			System.out.println("  " + sba.getId() + " " + sba.getName());
		}
		System.out.println("Active regions:");
		for (Region region : new RegionDAO().findAll()) {
			System.out.println("  " + region.getId() + " " + region.getName());
		}

		Alert alert = new Alert();
		alert.setTitle("River level rising");
		alert.setPublishDate(new Date());
		alert.setHarvestDate(new Date());
		alert.setRelatedUrl("http://alerts.example/river-level");
		// SBA 1 and RSS channel 1 must already exist, or the alert has nothing to point to.
		alert.setSba(new SbaDAO().load(1L));
		alert.setRssChannel(new RssChannelDAO().load(1L));
		// add returns the new alert's id, which comes from the database when the row is added.
		System.out.println("Added alert " + new AlertDAO().add(alert) + "; latest harvest:");
		for (Alert latest : new AlertDAO().getLatestHarvest()) {
			System.out.println("  " + latest.getId() + " " + latest.getTitle() + " (" + latest.getHarvestDate() + ")");
		}

		// free text, SBA 1 and region 1, as a search page hands them on
		UserGlobalSearch search = new UserGlobalSearchHelper("flood", new String[] { "1" }, "1", null, null, null, null,
				null, null, null, null).getUserGlobalSearch();
		Document results = new SearchHarmonization(search).getSearchResults();
		System.out.println("Search titles (record identifier):");
		// local-name() matches the element whatever namespace prefix the catalogue uses.
		for (Object record : results.selectNodes("//*[local-name()='MD_Metadata']")) {
			// valueOf gives "" when the child is missing, so a record without a title or
			// identifier still prints.
			System.out.println("  " + ((Node) record).valueOf("title").trim() + " ("
					+ ((Node) record).valueOf("*[local-name()='fileIdentifier']").trim() + ")");
		}
		// Closes the Hibernate session that the DAO calls above left open.
		HibernateUtil.closeSession();
	}
}
