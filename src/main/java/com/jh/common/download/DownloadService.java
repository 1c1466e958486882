/*
 * Runs each download on one of three shared worker threads and reports its steps to the listener
 * through the main thread: first the total size, then the downloaded size and success, or else
 * failure. Bytes go first to the target path plus .part and are renamed onto the target only after
 * the whole body is read, so the target never holds a partial file; on any error the .part file is
 * removed.
 */
package com.jh.common.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files in the background. The file appears at its place only when it is complete.
 */
public class DownloadService {
	private static final DownloadService instance = new DownloadService();
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public static DownloadService getInstance() {
		return instance;
	}

	public void executeDownloadTask(final String url, final String saveLocation, final DownloadListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				File target = new File(saveLocation);
				File part = new File(saveLocation + ".part");
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					if (connection.getResponseCode() != 200) {
						throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
					}
					// getContentLength is -1 when the server sends no length, and the listener
					// gets that value as it is.
					final float all = connection.getContentLength();
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.setDownAllSize(all);
						}
					});
					// Creates the target's folders so that both the .part file and the rename have
					// a place to go.
					target.getParentFile().mkdirs();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						done += n;
					}
					out.close();
					in.close();
					connection.disconnect();
					if (!part.renameTo(target)) {
						throw new IOException("cannot write " + saveLocation);
					}
					final float size = done;
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.setDownloadedSize(size);
							listener.success(url, saveLocation);
						}
					});
				} catch (final Exception e) {
					part.delete();
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.failed(url, e);
						}
					});
				}
			}
		});
	}
}
