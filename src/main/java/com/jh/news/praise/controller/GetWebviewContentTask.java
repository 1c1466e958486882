package com.jh.news.praise.controller;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.news.model.ReturnNewsDTO;

/**
 * Fetches an article's page from the news server; success hands on its HTML.
 */
public class GetWebviewContentTask extends BaseTask {
	private final ReturnNewsDTO news;
	private final IAddResult result;
	private String html;

	/** fromWhere names the list the article was opened from; the server's page does not depend on it. */
	public GetWebviewContentTask(Context context, ReturnNewsDTO news, String fromWhere, IAddResult result) {
		this.news = news;
		this.result = result;
	}

	@Override
	public void doTask() throws Exception {
		html = HttpUtil.get("/view/Index?id=" + news.getNewsId());
	}

	@Override
	public void success() {
		result.success(html);
	}

	@Override
	public void fail(String errorMessage) {
		result.fail(errorMessage);
	}
}
