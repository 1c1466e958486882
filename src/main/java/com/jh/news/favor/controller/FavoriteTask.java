package com.jh.news.favor.controller;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.news.model.ReturnNewsDTO;

import org.json.JSONObject;

/**
 * What the favourite tasks share: the article, the screen's callback, and the question they ask
 * for the signed-in user. A failed request reports fail with the article.
 */
abstract class FavoriteTask extends BaseTask {
	protected final ReturnNewsDTO news;
	private final IAddResult callback;
	private boolean favourite;

	/** The screen that asks is not needed: the tasks report through the callback. */
	FavoriteTask(Context context, ReturnNewsDTO news, IAddResult callback) {
		this.news = news;
		this.callback = callback;
	}

	/** The work off the main thread; true reports success, false fail. */
	protected abstract boolean ask() throws Exception;

	@Override
	public void doTask() throws Exception {
		favourite = ask();
	}

	@Override
	public void success() {
		if (favourite) {
			callback.success(news);
		} else {
			callback.fail(news);
		}
	}

	@Override
	public void fail(String errorMessage) {
		callback.fail(news);
	}

	/** POSTs the signed-in user and the article to path and returns the answer. */
	protected JSONObject post(String path) {
		return HttpUtil.postJson(path, "userId", ContextDTO.getUserId(), "newsId", news.getNewsId());
	}

	/** Like post, and puts the answer's result and error on the article (result false until then). */
	protected boolean change(String path) {
		news.setResult(false);
		news.setError(null);
		JSONObject answer = post(path);
		news.setResult(answer.optBoolean("result"));
		news.setError(answer.optString("error", null));
		return news.isResult();
	}
}
