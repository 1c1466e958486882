package com.jh.common.cache;

import android.content.Context;

import java.io.File;

/**
 * Where downloads are kept: one file per URL in the app's cache folder.
 */
public class FileCache {
	public enum FileEnum {
		IMAGE
	}

	private final File root;

	private FileCache(Context context) {
		root = context.getCacheDir();
	}

	public static FileCache getInstance(Context context) {
		return new FileCache(context.getApplicationContext());
	}

	/** The file that holds (or will hold) the download of url. */
	public String getLocalFileAbsoluteName(String url, FileEnum type) {
		File folder = new File(root, type.name().toLowerCase());
		folder.mkdirs();
		return new File(folder, Integer.toHexString(url.hashCode()) + "_" + url.length()).getAbsolutePath();
	}
}
