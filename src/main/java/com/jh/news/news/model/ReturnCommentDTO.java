/*
 * An immutable value filled once from one JSON object of the server's answer and read through
 * getters only. It is Serializable, so it can travel in intent extras. Missing keys give 0 for
 * numbers and null for strings.
 */
package com.jh.news.news.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/**
 * One comment on an article, as the server gives it.
 */
public class ReturnCommentDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private int commentCount;
	private String userName;
	private Date commentTime;
	private String geographicInformation;
	private String content;
	private String userPhoto;
	private String location;

	/** Reads a comment of the server's answer; commentCount is the article's total then. */
	public ReturnCommentDTO(JSONObject json) {
		// A missing key gives 0.
		commentCount = json.optInt("commentCount");
		userName = json.optString("userName", null);
		// Epoch milliseconds; a missing key gives 0, which is the start of 1970.
		commentTime = new Date(json.optLong("commentTime"));
		geographicInformation = json.optString("geographicInformation", null);
		content = json.optString("content", null);
		userPhoto = json.optString("userPhoto", null);
		location = json.optString("location", null);
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getUserName() {
		return userName;
	}

	public Date getCommentTime() {
		return commentTime;
	}

	public String getGeographicInformation() {
		return geographicInformation;
	}

	public String getContent() {
		return content;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getLocation() {
		return location;
	}
}
