/*
 * Stand-in for the ad service, which is not part of this app. It serves only the ads that were
 * put in with putAds (for the running application; a new application starts with none) and
 * answers the current page's callback.
 */
package com.jh.advertisement.manager;

import com.jh.advertisement.bean.AdvertiseResponseDTO;
import com.jh.common.app.application.AppSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsContentPageCallBackManager {
	private static final AdsContentPageCallBackManager instance = new AdsContentPageCallBackManager();
	private final Map<Integer, List<AdvertiseResponseDTO>> ads = new HashMap<Integer, List<AdvertiseResponseDTO>>();
	private Object application;
	private IAdsContentPageCallBack current;

	public static AdsContentPageCallBackManager getInstance() {
		return instance;
	}

	private Map<Integer, List<AdvertiseResponseDTO>> ads() {
		if (application != AppSystem.getInstance().getContext()) {
			application = AppSystem.getInstance().getContext();
			ads.clear();
		}
		return ads;
	}

	/** Puts the ads for the content page at position. */
	public void putAds(int position, List<AdvertiseResponseDTO> list) {
		ads().put(position, list);
	}

	public void setCurrentActivity(IAdsContentPageCallBack callBack) {
		current = callBack;
	}

	/** Answers the current callback with the ads put there for position. */
	public void requestAds(int position) {
		List<AdvertiseResponseDTO> list = ads().get(position);
		if (list != null) {
			current.loadAdsSuccess(list, position);
		} else {
			current.loadAdsFailed("没有广告");
		}
	}
}
