package com.jh.news.favor.controller;

/**
 * The outcome of a server request that the screens wait for.
 */
public interface IAddResult {
	void success(Object object);

	void fail(Object object);
}
