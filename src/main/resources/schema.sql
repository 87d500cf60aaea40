-- PostgreSQL schema of the geoportal chore library: the tables and sequences that the
-- entities in com.minevo.geoportal.chore.common.model and the SQL in the DAOs use.

CREATE SEQUENCE seq_alert;
CREATE SEQUENCE seq_rss_channel;

CREATE TABLE sba (
	id bigint PRIMARY KEY,
	name varchar(255),
	display_order integer NOT NULL DEFAULT 0,
	gn_search_string varchar(255),
	parentid bigint REFERENCES sba (id)
);

CREATE TABLE rss_channel (
	id bigint PRIMARY KEY,
	sbaid bigint REFERENCES sba (id)
);

CREATE TABLE alert (
	id bigint PRIMARY KEY,
	title varchar(1024),
	description text,
	publish_date timestamp,
	harvest_date timestamp,
	related_url varchar(1024),
	image_url varchar(1024),
	image_size integer NOT NULL DEFAULT 0,
	image_type varchar(255),
	languageid smallint NOT NULL DEFAULT 0,
	latitude double precision NOT NULL DEFAULT 0,
	longitude double precision NOT NULL DEFAULT 0,
	sbaid bigint REFERENCES sba (id),
	rss_channel_id bigint REFERENCES rss_channel (id)
);

CREATE TABLE alert_url_to_aggregate (
	id bigint PRIMARY KEY,
	rss_channel_id bigint REFERENCES rss_channel (id),
	alert_url varchar(1024)
);

CREATE TABLE region (
	id bigint PRIMARY KEY,
	name varchar(255),
	north_boundaries double precision NOT NULL DEFAULT 0,
	south_boundaries double precision NOT NULL DEFAULT 0,
	west_boundaries double precision NOT NULL DEFAULT 0,
	east_boundaries double precision NOT NULL DEFAULT 0,
	country integer NOT NULL DEFAULT 0,
	active integer NOT NULL DEFAULT 0,
	flash_name varchar(255)
);

CREATE TABLE resource_type (
	id bigint PRIMARY KEY,
	name varchar(255),
	gn_category_name varchar(255),
	display_order integer NOT NULL DEFAULT 0,
	visible integer NOT NULL DEFAULT 0,
	parentid bigint REFERENCES resource_type (id)
);

-- The SBAs named in each locale; parentid holds the id of the parent SBA.
CREATE TABLE vsbalocalisation (
	id bigint PRIMARY KEY,
	name varchar(255),
	display_order integer NOT NULL DEFAULT 0,
	shortname varchar(255),
	gn_search_string varchar(255),
	imagename varchar(255),
	parentid bigint,
	locale varchar(10),
	languageid integer NOT NULL DEFAULT 0
);
