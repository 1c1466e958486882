package com.jh.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jh.common.cache.FileCache;
import com.jh.common.cache.FileCache.FileEnum;
import com.jh.common.download.DownloadListener;
import com.jh.common.download.DownloadService;

import java.io.File;

/**
 * Shows an image from the web: the default picture at once, then the image once it is in the
 * file cache. The view's tag remembers which URL it waits for, so a reused view is not
 * overwritten by an older request.
 */
public class ImageLoader {

	public static void load(Context context, final ImageView imageView, final String url, int defaultRes) {
		imageView.setImageResource(defaultRes);
		imageView.setTag(url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		String path = FileCache.getInstance(context).getLocalFileAbsoluteName(url, FileEnum.IMAGE);
		if (new File(path).length() > 0) {
			show(imageView, url, path);
			return;
		}
		DownloadService.getInstance().executeDownloadTask(url, path, new DownloadListener() {
			@Override
			public void setDownAllSize(float downLoadAllSize) {
			}

			@Override
			public void setDownloadedSize(float downloadedSize) {
			}

			@Override
			public void success(String srcUrl, String saveLocation) {
				show(imageView, srcUrl, saveLocation);
			}

			@Override
			public void failed(String srcUrl, Exception e) {
				e.printStackTrace();
			}
		});
	}

	private static void show(ImageView imageView, String url, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null && url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
