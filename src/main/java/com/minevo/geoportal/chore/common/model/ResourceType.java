/*
 * Maps RESOURCE_TYPE rows into a tree. Each type may have a parent, loaded in the same query
 * through a join on parentid, and a list of children that is the inverse side of that link.
 * Instances sit in a read-only second-level cache, but the children collection is not cached. Each
 * row also carries a name, a GN_CATEGORY_NAME string, a display order and an integer visible
 * value.
 */
package com.minevo.geoportal.chore.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "RESOURCE_TYPE")
@Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
public class ResourceType implements Serializable{

	@Id
	private Long id;

	private String name;

	@Column(name = "GN_CATEGORY_NAME")
	private String geonetworkCategory;

	@Column(name = "DISPLAY_ORDER")
	private int displayOrder;

	private int visible;

	/**
	 * This side owns the relation, so the parentid column is written from this field.
	 */
	@ManyToOne
	@Fetch(FetchMode.JOIN)
	@JoinColumn(name = "parentid")
	private ResourceType parentResourceType;

	@org.hibernate.annotations.Cache(usage = CacheConcurrencyStrategy.NONE)
	@OneToMany(mappedBy = "parentResourceType")
	private List<ResourceType> childrenResourceTypes = new ArrayList<ResourceType>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGeonetworkCategory() {
		return geonetworkCategory;
	}

	public void setGeonetworkCategory(String geonetworkCategory) {
		this.geonetworkCategory = geonetworkCategory;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public ResourceType getParentResourceType() {
		return parentResourceType;
	}

	public void setParentResourceType(ResourceType parentResourceType) {
		this.parentResourceType = parentResourceType;
	}

	public List<ResourceType> getChildrenResourceTypes() {
		return childrenResourceTypes;
	}

	public void setChildrenResourceTypes(
			List<ResourceType> childrenResourceTypes) {
		this.childrenResourceTypes = childrenResourceTypes;
	}

	/**
	 * Changes only the in-memory list and does nothing if the list was set to null; the child's
	 * parentResourceType must also be set for the link to be saved.
	 */
	public void addChild(ResourceType child) {
		if (childrenResourceTypes != null)
			childrenResourceTypes.add(child);
	}

	@Override
	public String toString() {
		return "id:" + this.getId() + " name:" + this.getName();
	}

}
