package com.jh.news.com.utils;

import com.jh.app.util.BaseTask;
import com.jh.net.JHIOException;

import org.json.JSONObject;

/**
 * POSTs the form fields (name, value, ...) to the news server. An answer whose result is false
 * fails with the server's error text; on success, answer holds the server's answer.
 */
public class PostTask extends BaseTask {
	private final String path;
	private final String[] fields;
	protected JSONObject answer;

	public PostTask(String path, String... fields) {
		this.path = path;
		this.fields = fields;
	}

	@Override
	public void doTask() throws Exception {
		answer = HttpUtil.postJson(path, fields);
		if (!answer.optBoolean("result")) {
			throw new JHIOException(answer.optString("error"));
		}
	}
}
