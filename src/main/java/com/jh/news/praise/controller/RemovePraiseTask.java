package com.jh.news.praise.controller;

import com.jh.news.favor.controller.IAddResult;
import com.jh.news.news.model.ReturnNewsDTO;

/**
 * Withdraws the signed-in user's praise of the article.
 */
public class RemovePraiseTask extends PraiseTask {

	public RemovePraiseTask(ReturnNewsDTO news, IAddResult result) {
		super("/praise/remove", news, result);
	}
}
