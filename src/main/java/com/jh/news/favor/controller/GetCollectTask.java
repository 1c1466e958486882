package com.jh.news.favor.controller;

import android.content.Context;

import com.jh.news.news.model.ReturnNewsDTO;

/**
 * Asks the server whether the signed-in user holds the article as a favourite: success when so.
 */
public class GetCollectTask extends FavoriteTask {

	public GetCollectTask(Context context, ReturnNewsDTO news, IAddResult callback) {
		super(context, news, callback);
	}

	@Override
	protected boolean ask() {
		return post("/favorite/has").optBoolean("collected");
	}
}
