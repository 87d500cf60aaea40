/*
 * Maps VSBALOCALISATION rows, held in a read-only cache, into a tree of localised entries. Each
 * entry has a parent joined in through parentid, children on the inverse side, RSS channels mapped
 * by their sba field, and a locale with a language id. getChildrenSbas keeps only the children
 * that share this entry's locale, by running a Hibernate collection filter on the current session,
 * so that session must be open. The RSS helpers treat a null or empty channel list as having no
 * channel.
 */
package com.minevo.geoportal.chore.common.model;

import com.minevo.geoportal.chore.common.utility.hibernate.HibernateUtil;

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
@Table(name = "VSBALOCALISATION")
@Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
public class Vsbalocalisation implements Serializable{

	@Id
	private Long id;

	private String name;

	@Column(name = "DISPLAY_ORDER")
	private int displayOrder;

	private String shortName;

	@Column(name = "GN_SEARCH_STRING")
	private String geonetworkSearchString;

	@Column(name = "imagename")
	private String imageName;

	@ManyToOne
	@JoinColumn(name = "parentid")
	@Fetch(FetchMode.JOIN)
	private Vsbalocalisation parentSba;

	/**
	 * Inverse side of parentSba; only the child's parentSba decides what is stored.
	 */
	@OneToMany(mappedBy = "parentSba")
	@org.hibernate.annotations.Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
	private List<Vsbalocalisation> childrenSbas = new ArrayList<Vsbalocalisation>();

	/**
	 * Also an inverse side: adding to this list does not by itself link a channel in the database.
	 */
	@OneToMany(mappedBy = "sba")
	private List<RssChannel> rssChannels = new ArrayList<RssChannel>();

	private String locale;

	private int languageid;

	public Vsbalocalisation() {

	}

	public Vsbalocalisation(Long id) {
		this.id = id;
	}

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

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getGeonetworkSearchString() {
		// Wraps the stored value in double quotes, so abc becomes "abc", and a null value becomes
		// the text null inside quotes.
		return "\"" + geonetworkSearchString + "\"";
	}

	public void setGeonetworkSearchString(String geonetworkSearchString) {
		this.geonetworkSearchString = geonetworkSearchString;
	}

	public void setRssChannels(List<RssChannel> rssChannels) {
		this.rssChannels = rssChannels;
	}

	public List<RssChannel> getRssChannels() {
		return this.rssChannels;
	}
	
	public void addRssChannel(RssChannel rssChannel){
	if (rssChannels!=null)
	rssChannels.add(rssChannel);
	}

	/**
	 * No ordering is declared on rssChannels, so the first channel is whatever the list holds at
	 * index 0; null when there is none.
	 */
	public RssChannel getFirstRssChannel() {
		return isRssUrlDefined() ? getRssChannels().get(0) : null;
	}

	public boolean isRssUrlDefined() {
		return ((getRssChannels()!=null) && (!getRssChannels().isEmpty()) ? true
				: false);
	}

	public Vsbalocalisation getParentSba() {
		return parentSba;
	}

	public void setParentSba(Vsbalocalisation parentSba) {
		this.parentSba = parentSba;
	}

	public List getChildrenSbas() {
		// Each call runs a query rather than returning the mapped list. With locale it, only
		// children whose locale is it come back, and a null locale matches no row, because locale
		// = null is never true in SQL.
		List<Vsbalocalisation> filteredChildrenSbas = (List<Vsbalocalisation>) HibernateUtil
				.getCurrentSession().createFilter(childrenSbas,
						" where this.locale = :locale")
				.setParameter("locale", getLocale()).list();
		return filteredChildrenSbas;

	}

	public void setChildrenSbas(List childrenSbas) {
		this.childrenSbas = childrenSbas;
	}

	/**
	 * Changes the in-memory list only, and does nothing when the list was set to null.
	 */
	public void addChild(Vsbalocalisation child) {
		if (childrenSbas != null)
			childrenSbas.add(child);
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o)
			return true;
		if (this == null)
			return false;
		if (!(o instanceof Sba))
			return false;

		final Sba other = (Sba) o;
		return this.getName().equals(other.getName());
	}

	@Override
	public int hashCode() {
		int result;
		result = (getShortName() != null ? getShortName().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "id:" + this.getId() + " name:" + this.getName();
	}

	public int getLanguageid() {
		return languageid;
	}

	public void setLanguageid(int languageid) {
		this.languageid = languageid;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

}
