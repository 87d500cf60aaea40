package com.minevo.geoportal.chore.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * RSS channel row in RSS_CHANNEL that alerts are harvested from; ids come from the
 * seq_rss_channel sequence.
 */
@Entity
@Table(name = "RSS_CHANNEL")
@SequenceGenerator(name = "SEQ_RSS_CHANNEL", sequenceName = "seq_rss_channel")
public class RssChannel implements Serializable {

	/**
	 * Null until the channel is saved, then taken from seq_rss_channel.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQ_RSS_CHANNEL")
	private Long id;

	/**
	 * Joined on sbaid, as Alert's Sba is.
	 */
	@ManyToOne
	@JoinColumn(name = "sbaid")
	private Sba sba;

	/**
	 * Inverse side of Alert.rssChannel.
	 */
	@OneToMany(mappedBy = "rssChannel")
	private List<Alert> alerts = new ArrayList<Alert>();

	/**
	 * Inverse side of AlertUrlToAggregate.rssChannel.
	 */
	@OneToMany(mappedBy = "rssChannel")
	private List<AlertUrlToAggregate> alertUrlToAggregates = new ArrayList<AlertUrlToAggregate>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Sba getSba() {
		return sba;
	}

	public void setSba(Sba sba) {
		this.sba = sba;
	}

	/**
	 * Returns the mapped list itself, so changes made by a caller show on the entity. Being the
	 * inverse side, such changes are not written to the database.
	 */
	public List<Alert> getAlerts() {
		return alerts;
	}

	/**
	 * Starts as an empty list, so a new channel never returns null here.
	 */
	public List<AlertUrlToAggregate> getAlertUrlToAggregates() {
		return alertUrlToAggregates;
	}

}
