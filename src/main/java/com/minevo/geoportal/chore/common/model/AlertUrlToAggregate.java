/*
 * Stores one alert URL together with the RSS channel it belongs to, as a row of
 * alert_url_to_aggregate.
 */
package com.minevo.geoportal.chore.common.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "alert_url_to_aggregate")
public class AlertUrlToAggregate {

	/**
	 * Hibernate's increment generator reads the highest existing id and counts up from it inside
	 * the running process, rather than using a database sequence.
	 */
	@Id
	@GeneratedValue(generator = "increment")
	@GenericGenerator(name = "increment", strategy = "increment")
	private Long id;

	@OneToOne
	@JoinColumn(name = "rss_channel_id")
	private RssChannel rssChannel;
	@Column(name = "alert_url")
	private String alertUrl;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public RssChannel getRssChannel() {
		return rssChannel;
	}

	public void setRssChannel(RssChannel rssChannel) {
		this.rssChannel = rssChannel;
	}

	public String getAlertUrl() {
		return alertUrl;
	}

	public void setAlertUrl(String alertUrl) {
		this.alertUrl = alertUrl;
	}
}
