package com.jh.news.praise.controller;

/**
 * The answer of QueryPraiseTask: whether the reader has praised the article at position.
 */
public interface IQueryCallback {
	void success(int position, boolean hasPraise);
}
