package com.minevo.geoportal.chore.common.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Societal benefit area from SBA, cached read-only; each area points to its parent through
 * parentid, and root areas have none.
 */
@Entity
@Table(name = "SBA")
@Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
public class Sba implements Serializable {

	/**
	 * Not generated, so ids come from the rows already in SBA.
	 */
	@Id
	private Long id;

	private String name;

	/**
	 * The DAO lists SBAs in this order, for example Health before Disasters.
	 */
	@Column(name = "DISPLAY_ORDER")
	private int displayOrder;

	@Column(name = "GN_SEARCH_STRING")
	private String geonetworkSearchString;

	/**
	 * Null for root areas; findAll(true) returns only those.
	 */
	@ManyToOne
	@JoinColumn(name = "parentid")
	private Sba parentSba;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGeonetworkSearchString() {
		return geonetworkSearchString;
	}

}
