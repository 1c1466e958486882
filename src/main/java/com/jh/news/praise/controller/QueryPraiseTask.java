package com.jh.news.praise.controller;

import com.jh.common.bean.ContextDTO;
import com.jh.news.com.utils.PostTask;

/**
 * Asks the server whether the signed-in user has praised the article. A failed request (or
 * nobody signed in) reports nothing.
 */
public class QueryPraiseTask extends PostTask {
	private final int position;
	private final IQueryCallback callback;

	public QueryPraiseTask(int position, IQueryCallback callback, String newsId) {
		super("/praise/has", "userId", ContextDTO.getUserId(), "newsId", newsId);
		this.position = position;
		this.callback = callback;
	}

	@Override
	public void success() {
		callback.success(position, answer.optBoolean("praised"));
	}
}
