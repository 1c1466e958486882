package com.jh.news.praise.controller;

import com.jh.common.bean.ContextDTO;
import com.jh.news.com.utils.PostTask;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.news.model.ReturnNewsDTO;

/**
 * Changes the signed-in user's praise of the article on the server (path says how). Success
 * hands on the article, fail the error text.
 */
class PraiseTask extends PostTask {
	private final ReturnNewsDTO news;
	private final IAddResult result;

	PraiseTask(String path, ReturnNewsDTO news, IAddResult result) {
		super(path, "userId", ContextDTO.getUserId(), "newsId", news.getNewsId());
		this.news = news;
		this.result = result;
	}

	@Override
	public void success() {
		result.success(news);
	}

	@Override
	public void fail(String errorMessage) {
		result.fail(errorMessage);
	}
}
