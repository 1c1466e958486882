package com.jh.news.author.controller;

import android.content.Context;

import com.jh.news.com.utils.PostTask;

/**
 * Asks the server who wrote the article; once it succeeded, getAuthorId() gives the writer's id.
 * A failed request or an article without a writer reports fail.
 */
public class GetWriterInfoTask extends PostTask {

	/** orgId: the writer's organisation, which the caller does not know (null); the server needs only the article. */
	public GetWriterInfoTask(Context context, String newsId, String orgId) {
		super("/writer/byNews", "newsId", newsId);
	}

	public String getAuthorId() {
		return answer.optString("authorId", null);
	}
}
