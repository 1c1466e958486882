package com.jh.news.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The comments of an article that have been fetched, and whether the last fetch worked.
 */
public class ReturnCommentsDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean result;
	private int commentCount;
	private final List<ReturnCommentDTO> newsInfoDTOs = new ArrayList<ReturnCommentDTO>();

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<ReturnCommentDTO> getNewsInfoDTOs() {
		return newsInfoDTOs;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
