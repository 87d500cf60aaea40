/*
 * Persists one alert item: its text, publish and harvest timestamps, link, image details, language
 * id and coordinates, tied to an Sba and an RSS channel. Hibernate fills and saves it through the
 * field mappings. The id comes from the seq_alert sequence, and instances sit in a read-write
 * second-level cache. Equality and hashing rest on relatedUrl alone, so alerts are matched by link
 * rather than by id, while the aggregate flag is held only in memory.
 */
package com.minevo.geoportal.chore.common.model;

import com.minevo.geoportal.chore.ChoreConstant;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "ALERT")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
@SequenceGenerator(name = "SEQ_ALERT", sequenceName = "seq_alert")
public class Alert implements Serializable, ChoreConstant {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQ_ALERT")
	private Long id;
	private String title;
	private String description;
	@Column(name = "PUBLISH_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date publishDate;
	@Column(name = "HARVEST_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date harvestDate;
	@Column(name = "RELATED_URL")
	private String relatedUrl;
	@Column(name = "IMAGE_URL")
	private String imageUrl;
	@Column(name = "IMAGE_SIZE")
	private int imageSize;
	@Column(name = "IMAGE_TYPE")
	private String imageType;
	
	private short languageId;
	private double latitude;
	private double longitude;
	
	/**
	 * Many alerts can point at one Sba through the sbaid foreign key column.
	 */
	@ManyToOne
	@JoinColumn(name = "sbaid")
	private Sba sba;
	
	@OneToOne
	@JoinColumn(name = "rss_channel_id")
	private RssChannel rssChannel;
	
	/**
	 * Not persisted, so a freshly loaded instance starts with false whatever was set before
	 * saving.
	 */
	@Transient
	private boolean aggregate;
	
	public RssChannel getRssChannel() {
		return rssChannel;
	}

	public void setRssChannel(RssChannel rssChannel) {
		this.rssChannel = rssChannel;
	}

	public Alert() {

	}

	/**
	 * Sets only the id; every other field keeps its Java default of null, 0 or 0.0.
	 */
	public Alert(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public String getDescription() {
		return description;
	}

	public short getLanguageId() {
		return languageId;
	}

	public Date getPublishDate() {
		return publishDate;
	}

	public Date getHarvestDate() {
		return harvestDate;
	}
	
	public String getRelatedUrl() {
		return relatedUrl;
	}

	public String getTitle() {
		return title;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public int getImageSize() {
		return imageSize;
	}

	public String getImageType() {
		return imageType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public Sba getSba() {
		return sba;
	}


	public void setDescription(String description) {
		this.description = description;
	}

	public void setLanguageId(short languageId) {
		this.languageId = languageId;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}

	public void setHarvestDate(Date harvestDate) {
		this.harvestDate = harvestDate;
	}

	public void setRelatedUrl(String url) {
		this.relatedUrl = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setSba(Sba sba) {
		this.sba = sba;
	}

	@Override
	public String toString() {
		// Shows only id and harvest date; a null id or date prints as null.
		return "id:" + getId() + ",harvest date = " + harvestDate;
	}

	public boolean isAggregate() {
		return aggregate;
	}

	public void setAggregate(boolean aggregate) {
		this.aggregate=aggregate;
	}
	
	@Override
	public int hashCode() {
		// With a null relatedUrl the result is 31 * 1 + 0 = 31; otherwise it is 31 plus the URL's
		// string hash, which keeps it in step with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((relatedUrl == null) ? 0 : relatedUrl.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Needs an exact class match, so a subclass instance never equals an Alert, even with the
		// same relatedUrl.
		if (getClass() != obj.getClass())
			return false;
		Alert other = (Alert) obj;
		// Two alerts with different ids but the same relatedUrl compare equal, and so do two
		// alerts whose relatedUrl is null in both; a set of alerts keeps one per link.
		if (relatedUrl == null) {
			if (other.relatedUrl != null)
				return false;
		} else if (!relatedUrl.equals(other.relatedUrl))
			return false;
		return true;
	}

	
}
