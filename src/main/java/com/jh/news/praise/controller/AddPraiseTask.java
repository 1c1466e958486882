package com.jh.news.praise.controller;

import com.jh.news.favor.controller.IAddResult;
import com.jh.news.news.model.ReturnNewsDTO;

/**
 * Praises the article for the signed-in user.
 */
public class AddPraiseTask extends PraiseTask {

	public AddPraiseTask(ReturnNewsDTO news, IAddResult result) {
		super("/praise/add", news, result);
	}
}
