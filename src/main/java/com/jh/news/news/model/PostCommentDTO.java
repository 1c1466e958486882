package com.jh.news.news.model;

import java.io.Serializable;

/**
 * The article a comment is written for.
 */
public class PostCommentDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String newId;

	public String getNewId() {
		return newId;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}
}
