-- Sample data for the tests and the example, loaded after schema.sql.

INSERT INTO sba (id, name, display_order, gn_search_string, parentid) VALUES
	(1, 'Disasters', 2, 'disasters', NULL),
	(2, 'Health', 1, 'health & care', NULL),
	(3, 'Floods', 3, 'floods', 1);

INSERT INTO rss_channel (id, sbaid) VALUES (1, 1), (2, 1), (3, 2);

INSERT INTO alert (id, title, publish_date, harvest_date, related_url, sbaid, rss_channel_id) VALUES
	(1, 'Quake old', '2026-01-09 06:00', '2026-01-10 08:00', 'http://alerts.test/1', 1, 1),
	(2, 'Quake A', '2026-01-11 09:00', '2026-01-11 14:30', 'http://alerts.test/2', 1, 1),
	(3, 'Quake B', '2026-01-11 10:00', '2026-01-11 14:30', 'http://alerts.test/3', 1, 1),
	(4, 'Storm', '2026-01-11 08:00', '2026-01-11 12:00', 'http://alerts.test/4', 1, 2),
	(5, 'Flu', '2026-01-08 12:00', '2026-01-09 10:00', 'http://alerts.test/5', 2, 3),
	(6, 'Flu old', '2026-01-07 12:00', '2026-01-08 10:00', 'http://alerts.test/6', 2, 3);

INSERT INTO alert_url_to_aggregate (id, rss_channel_id, alert_url) VALUES
	(1, 1, 'http://alerts.test/2'),
	(2, 1, 'http://alerts.test/1'),
	(3, 3, 'http://alerts.test/5');

INSERT INTO region (id, name, north_boundaries, south_boundaries, west_boundaries, east_boundaries, country, active) VALUES
	(1, 'World', 80, -60, -170, 170, 0, 1),
	(2, 'Italy', 47, 36, 6, 19, 1, 1),
	(3, 'France', 51, 42, -5, 8, 1, 1),
	(4, 'Atlantis', 40, 30, -40, -30, 1, 0);

INSERT INTO resource_type (id, name, gn_category_name, display_order, visible, parentid) VALUES
	(1, 'Datasets', 'datasets', 2, 1, NULL),
	(2, 'Services', 'services', 1, 1, NULL),
	(3, 'Maps', 'maps', 3, 1, 1),
	(4, 'Documents', 'documents', 4, 1, NULL);

INSERT INTO vsbalocalisation (id, name, display_order, shortname, gn_search_string, parentid, locale, languageid) VALUES
	(1, 'Disasters', 2, 'DIS', 'disasters', NULL, 'en', 1),
	(2, 'Health', 1, 'HEA', 'health', NULL, 'en', 1),
	(3, 'Floods', 3, 'FLO', 'floods', 1, 'en', 1),
	(101, 'Catastrophes', 2, 'DIS', 'catastrophes', NULL, 'fr', 2),
	(102, 'Santé', 1, 'HEA', 'santé', NULL, 'fr', 2),
	(103, 'Inondations', 3, 'FLO', 'inondations', 1, 'fr', 2);
