package com.jh.news.favor.controller;

import android.content.Context;

import com.jh.common.bean.ContextDTO;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;

/**
 * Removes the article from the signed-in user's favourites on the server and, when the server
 * removed it, from the local table. Once the server answered it reports success.
 */
public class RemoveFavoriteTask extends FavoriteTask {

	public RemoveFavoriteTask(Context context, ReturnNewsDTO news, IAddResult callback) {
		super(context, news, callback);
	}

	@Override
	protected boolean ask() {
		if (change("/favorite/remove")) {
			NewsFavouriteDBHelper.getInstance().delete(news.getNewsId(), ContextDTO.getUserId(), null);
		}
		return true;
	}
}
