package com.jh.news.favor.controller;

import android.content.Context;

import com.jh.common.bean.ContextDTO;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;

import java.util.Date;

/**
 * Adds the article to the signed-in user's favourites on the server and, when the server took it,
 * to the local table, dated now. Once the server answered it reports success.
 */
public class AddFavoriteTask extends FavoriteTask {

	public AddFavoriteTask(Context context, ReturnNewsDTO news, IAddResult callback) {
		super(context, news, callback);
	}

	@Override
	protected boolean ask() {
		if (change("/favorite/add")) {
			news.setFavoriteDate(new Date());
			NewsFavouriteDBHelper.getInstance().add(news, ContextDTO.getUserId());
		}
		return true;
	}
}
