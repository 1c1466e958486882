package com.jh.common.share.Control;

import java.util.HashMap;

/**
 * Builds what the share panel sends, keyed as ShareView reads it.
 */
public class ShareAppContentController {
	/** The text body: the message followed by the link. */
	public static final int KEY_TEXT = 1;
	/** The subject: the title. */
	public static final int KEY_SUBJECT = 2;

	public static HashMap<Integer, String> getShareContentForNews(String webUrl, String title, String content,
			String message, String actionName) {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(KEY_TEXT, message + " " + webUrl);
		map.put(KEY_SUBJECT, title);
		return map;
	}
}
