/*
 * Maps a REGION row held in a read-only second-level cache. Each row has a name, a bounding box
 * given as north, south, west and east coordinates, and integer country and active values. The
 * four-argument constructor builds a box with no id or name. isSpatialCoverageNull tells whether
 * all four bounds are non-zero.
 */
package com.minevo.geoportal.chore.common.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "REGION")
@Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
public class Region implements Serializable {

	/**
	 * There is no generator, so the id must be set before saving.
	 */
	@Id
	private Long id;

	private String name;

	@Column(name = "NORTH_BOUNDARIES")
	private double north;
	@Column(name = "SOUTH_BOUNDARIES")
	private double south;
	@Column(name = "WEST_BOUNDARIES")
	private double west;
	@Column(name = "EAST_BOUNDARIES")
	private double east;
	private int country;
	private int active;
	@Column(name = "FLASH_NAME")
	private String flashName;

	public Region() {
	}

	/**
	 * Leaves id, name and flashName null and country and active at 0.
	 */
	public Region(double north, double south, double west, double east) {
		super();
		this.setNorth(north);
		this.setSouth(south);
		this.setWest(west);
		this.setEast(east);
	}

	public Long getId() {
		return id;
	}

	public double getNorth() {
		return north;
	}

	public double getSouth() {
		return south;
	}

	public double getWest() {
		return west;
	}

	public double getEast() {
		return east;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNorth(double north) {
		this.north = north;
	}

	public void setSouth(double south) {
		this.south = south;
	}

	public void setWest(double west) {
		this.west = west;
	}

	public void setEast(double east) {
		this.east = east;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public int getCountry() {
		return country;
	}

	public void setCountry(int country) {
		this.country = country;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFlashName() {
		return flashName;
	}

	public void setFlashName(String flashName) {
		this.flashName = flashName;
	}

	/**
	 * Prints only the four bounds, not id or name.
	 */
	public String toString() {
		return "Region" + " - north: " + this.getNorth() + " south: "
				+ this.getSouth() + " west: " + this.getWest() + " east: "
				+ this.getEast();
	}

	/**
	 * A bound of exactly 0.0 counts as unset, since a double field defaults to 0.0. A box with
	 * north 45.5, south 0.0, west 6.6 and east 18.5 returns true, as does one from the no-argument
	 * constructor.
	 */
	public boolean isSpatialCoverageNull() {
		if (this.getNorth() == 0.0 || this.getSouth() == 0.0
				|| this.getEast() == 0.0 || this.getWest() == 0.0)
			return true;
		return false;
	}

}
