package com.jh.news.v4.table;

import java.io.Serializable;

/**
 * A custom web page: its title and the URL that CustomHtmlUrlActivity shows.
 */
public class CusTomTable implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;
	private final String hrefUrl;

	public CusTomTable(String name, String hrefUrl) {
		this.name = name;
		this.hrefUrl = hrefUrl;
	}

	public String getName() {
		return name;
	}

	public String getHrefUrl() {
		return hrefUrl;
	}
}
