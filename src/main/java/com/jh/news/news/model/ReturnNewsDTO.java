package com.jh.news.news.model;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.news.com.utils.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One article of a list, with what the server last answered about it.
 */
public class ReturnNewsDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String newsId;
	private String title;
	private String paperName;
	private String partName;
	/** The original article's link. */
	private String newsUrlNew;
	/** The article's page on the news server. */
	private String newsUrlWithAdd;
	private String newsPhotoURL;
	private int status;
	private Date favoriteDate;
	private boolean result;
	private String error;
	private String shortUrl;
	private ReturnCommentsDTO returnCommentsDTO = new ReturnCommentsDTO();

	/**
	 * Asks the server for a short link to longUrl. The answer is stored here (result false when
	 * there is none), then whenDone runs on the main thread.
	 */
	public void queryShareURL(Context context, Runnable whenDone, final String longUrl) {
		new QueryTask(whenDone) {
			@Override
			public void doTask() throws Exception {
				result = false;
				JSONObject answer = HttpUtil.postJson("/short/url", "url", longUrl);
				shortUrl = answer.optString("shortUrl", null);
				result = answer.optBoolean("result");
			}
		}.execute();
	}

	/**
	 * Fetches one page of this article's comments into the comments holder; page 1 replaces what
	 * was there. Then whenDone runs on the main thread, whether the fetch worked or not.
	 */
	public void queryRefreshNewsCommentList(Context context, final int page, Runnable whenDone) {
		new QueryTask(whenDone) {
			@Override
			public void doTask() throws Exception {
				returnCommentsDTO.setResult(false);
				JSONObject answer = HttpUtil.postJson("/comment/list", "newsId", newsId, "page", String.valueOf(page));
				JSONArray comments = answer.getJSONArray("comments");
				List<ReturnCommentDTO> list = returnCommentsDTO.getNewsInfoDTOs();
				if (page == 1) {
					list.clear();
				}
				for (int i = 0; i < comments.length(); i++) {
					list.add(new ReturnCommentDTO(comments.getJSONObject(i)));
				}
				returnCommentsDTO.setCommentCount(answer.getInt("commentCount"));
				returnCommentsDTO.setResult(answer.optBoolean("result"));
			}
		}.execute();
	}

	/** A question to the server whose answer is stored on this object; whenDone runs after it either way. */
	private abstract static class QueryTask extends BaseTask {
		private final Runnable whenDone;

		QueryTask(Runnable whenDone) {
			this.whenDone = whenDone;
		}

		@Override
		public void success() {
			whenDone.run();
		}

		@Override
		public void fail(String errorMessage) {
			whenDone.run();
		}
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getNewsUrlNew() {
		return newsUrlNew;
	}

	public void setNewsUrlNew(String newsUrlNew) {
		this.newsUrlNew = newsUrlNew;
	}

	public String getNewsUrlWithAdd() {
		return newsUrlWithAdd;
	}

	public void setNewsUrlWithAdd(String newsUrlWithAdd) {
		this.newsUrlWithAdd = newsUrlWithAdd;
	}

	public String getNewsPhotoURL() {
		return newsPhotoURL;
	}

	public void setNewsPhotoURL(String newsPhotoURL) {
		this.newsPhotoURL = newsPhotoURL;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getFavoriteDate() {
		return favoriteDate;
	}

	public void setFavoriteDate(Date favoriteDate) {
		this.favoriteDate = favoriteDate;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public ReturnCommentsDTO getReturnCommentsDTO() {
		return returnCommentsDTO;
	}
}
