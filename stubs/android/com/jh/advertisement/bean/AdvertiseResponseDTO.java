/*
 * Stand-in for the ad service, which is not part of this app: one ad, its title and its link.
 */
package com.jh.advertisement.bean;

public class AdvertiseResponseDTO {
	private final String title;
	private final String link;

	public AdvertiseResponseDTO(String title, String link) {
		this.title = title;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}
