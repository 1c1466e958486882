/*
 * Stand-in for the ad service, which is not part of this app. The ad view of a content page: it
 * asks AdsContentPageCallBackManager for the page's ads, shows the first one's title, hands a tap
 * to the AdvertiseClick, opens the ad's link, and keeps the browses it recorded (getBrowses).
 */
package com.jh.advertisement.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jh.advertisement.bean.AdvertiseResponseDTO;
import com.jh.advertisement.manager.AdsContentPageCallBackManager;
import com.jh.advertisement.view.AdvertisementView.AdvertiseClick;
import com.jh.advertisement.view.AdvertisementView.AdvertiseShow;

import java.util.ArrayList;
import java.util.List;

public class AdsViewForIndieApp extends TextView {
	/** The ad type of a content-page ad. */
	public static final int CONTENT_PAGE = 2;
	private AdvertiseShow advertiseShow;
	private AdvertiseClick advertiseClick;
	private AdvertiseResponseDTO shown;
	private String authorId;
	private final List<String> browses = new ArrayList<String>();

	public AdsViewForIndieApp(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPadding(16, 16, 16, 16);
		setBackgroundColor(0xFFFFF3C4);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				advertiseClick.advertiseOnClick(shown, CONTENT_PAGE);
			}
		});
	}

	public void setAdvertiseShow(AdvertiseShow advertiseShow) {
		this.advertiseShow = advertiseShow;
	}

	public void setAdvertiseClick(AdvertiseClick advertiseClick) {
		this.advertiseClick = advertiseClick;
	}

	public void listenAdsInscreen(int position) {
		AdsContentPageCallBackManager.getInstance().requestAds(position);
	}

	public void FillDataByContentPage(List<AdvertiseResponseDTO> ads) {
		shown = ads.get(0);
		setText(shown.getTitle());
		advertiseShow.advertiseShowing();
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public void clickAdvertise(AdvertiseResponseDTO responseDTO, int adstype) {
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(responseDTO.getLink())));
	}

	/** Records that the shown ad was seen, with the author id set (null when none was). */
	public void browseAdvertise(int adstype) {
		browses.add(authorId);
	}

	/** The author ids of the browses recorded so far. */
	public List<String> getBrowses() {
		return browses;
	}
}
