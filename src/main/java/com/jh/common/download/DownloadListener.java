package com.jh.common.download;

/**
 * What a download reports, on the main thread.
 */
public interface DownloadListener {
	void setDownAllSize(float downLoadAllSize);

	void setDownloadedSize(float downloadedSize);

	void success(String srcUrl, String saveLocation);

	void failed(String srcUrl, Exception e);
}
