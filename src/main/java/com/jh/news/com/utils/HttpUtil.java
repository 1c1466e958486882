/*
 * Sends requests to URL_BASE plus a path and turns their outcomes into strings, JSON or
 * JHIOException. URL_BASE must be set before any call; NewsApplication sets it when it starts.
 * Both get and postJson go through request, which chooses GET or POST by whether a form is given.
 */
package com.jh.news.com.utils;

import com.jh.net.JHIOException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to the news server. URL_BASE comes from the settings file (assets/config.xml).
 */
public class HttpUtil {
	public static String URL_BASE;

	/** GETs URL_BASE + path and returns the body. */
	public static String get(String path) {
		return request(path, null);
	}

	/**
	 * POSTs the form fields (name, value, name, value, ...) to URL_BASE + path and returns the
	 * JSON answer. A null value is left out.
	 */
	public static JSONObject postJson(String path, String... fields) {
		StringBuilder form = new StringBuilder();
		try {
			// Steps over name and value pairs; a trailing name without a value is ignored, so
			// (newsId, 7, orgId, null) sends only newsId=7.
			for (int i = 0; i + 1 < fields.length; i += 2) {
				if (fields[i + 1] == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			// An empty form still goes as a POST, because only a null form means GET.
			return new JSONObject(request(path, form.toString()));
		} catch (JSONException e) {
			throw new JHIOException("bad answer from " + path, e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new JHIOException(e.getMessage(), e);
		}
	}

	private static String request(String path, String form) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(URL_BASE + path).openConnection();
			// Connecting and reading may each take up to ten seconds.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// A non-200 status throws JHIOException, which the IOException catch below does not
			// catch; finally still disconnects.
			if (connection.getResponseCode() != 200) {
				throw new JHIOException("HTTP " + connection.getResponseCode() + " from " + path);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (java.io.IOException e) {
			throw new JHIOException("request failed: " + path, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
