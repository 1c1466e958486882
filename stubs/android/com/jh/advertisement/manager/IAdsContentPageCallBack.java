/*
 * Stand-in for the ad service, which is not part of this app: how a page hears about its ads.
 */
package com.jh.advertisement.manager;

import com.jh.advertisement.bean.AdvertiseResponseDTO;

import java.util.List;

public interface IAdsContentPageCallBack {
	void loadAdsSuccess(List<AdvertiseResponseDTO> advertisementInfos, int position);

	void loadAdsFailed(String errMsg);
}
