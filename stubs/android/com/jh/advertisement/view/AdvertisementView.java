/*
 * Stand-in for the ad service, which is not part of this app: the callbacks of its ad views.
 */
package com.jh.advertisement.view;

import com.jh.advertisement.bean.AdvertiseResponseDTO;

public class AdvertisementView {

	public interface AdvertiseShow {
		void advertiseShowing();
	}

	public interface AdvertiseClick {
		void advertiseOnClick(AdvertiseResponseDTO responseDTO, int adstype);
	}
}
