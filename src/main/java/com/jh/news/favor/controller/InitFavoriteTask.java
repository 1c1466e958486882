package com.jh.news.favor.controller;

import android.content.Context;

import com.jh.common.bean.ContextDTO;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;

/**
 * Asks the local table whether the article is a favourite of the signed-in user: success when so.
 */
public class InitFavoriteTask extends FavoriteTask {

	public InitFavoriteTask(Context context, ReturnNewsDTO news, IAddResult callback) {
		super(context, news, callback);
	}

	@Override
	protected boolean ask() {
		return NewsFavouriteDBHelper.getInstance().holds(news.getNewsId(), ContextDTO.getUserId());
	}
}
