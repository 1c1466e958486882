/*
 * Singleton that starts map-SDK location updates and turns each raw fix into a LocationInfo that
 * carries a reverse-geocoded address. registerListener builds the map manager and the shared info
 * and address objects, so it must run before any callback. MyLocationListener puts time, accuracy
 * and speed into that info object and starts a reverse geocode. MyMKSearchListener then adds
 * coordinates, address, city and province. It saves to the collection database at most once per
 * collectInteval and hands the same info object to the one registered JHLocationListener.
 */
package com.jh.common.location;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BehaviourLocationDTO;
import com.jh.common.collect.CollectConfig;
import com.jh.common.collect.DBCollectOperation;
import com.jh.common.login.ILoginService;
import com.jh.common.utils.DateUtils;
import com.jh.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationService {
	/**
	 * Created eagerly at class load. The private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static LocationService locationService = new LocationService();
	private Context context;
	private ProviderEnum provider; // 选择定位服务类型
	private JHLocationListener listener; // 位置监听器
	/**
	 * Degrees, written after each geocode result and again by SaveLocationData. They stay 0 until
	 * the first address result arrives.
	 */
	private float latitude;
	private float longitude;
	/**
	 * One object is reused across fixes and is both saved and passed to the listener, so each
	 * later fix overwrites fields that a listener may still hold.
	 */
	private LocationInfo info = null;
	private List<String> address;
	private BMapManager mapManager;
	private MyLocationListener locationListener;
	/**
	 * -1 marks "never saved", which makes the first geocode result save at once.
	 */
	private long lastSaveTime=-1;//最近一次保存到sql的时间戳
	private int locationHourTimes=-1;//每小时采集定位信息的次数
	/**
	 * Stays 0 if the config read fails, and then nearly every result is saved.
	 */
	private int collectInteval = 0;//定位采集的间隔时间 

	private LocationService() {
	}

	public static LocationService getInstance() {
		return locationService;
	}

	public void registerListener(Context cxt, ProviderEnum pr,
			int minTimes, int minDistance, JHLocationListener jhListener) {
		try {
			if(locationHourTimes==-1){//第一次采集地理位置信息进行配置读取
				locationHourTimes = CollectConfig.getLocationHourFrequence();
				// Milliseconds between saves: a frequency of 10 per hour gives 3600000/10 = 6 minutes.
				// A frequency of 0 throws here and the catch swallows it; the block is not re-run,
				// because locationHourTimes is no longer -1.
				collectInteval = 3600000/locationHourTimes;
			}
			
			// Each call replaces info, address and the map manager, so state from an earlier
			// registration is dropped.
			info = new LocationInfo();
			this.context = cxt;
			this.provider = pr;
			this.listener = jhListener;
			this.address = new ArrayList<String>();
			mapManager = new BMapManager(context);
			mapManager.init("EDB67AD764D300895C95ABA02A4DDC58D5485CCD",
					new MyMKGeneralListener());

			mapManager.getLocationManager().setNotifyInternal(120, 60);// 设置定位间隔和精度

			locationListener = new MyLocationListener();
			mapManager.getLocationManager().requestLocationUpdates(
					locationListener);
			// Started only after the location listener is requested, so the first fix has a
			// receiver.
			mapManager.start();

		} catch (Exception ee) {
			// The exception is only printed; the caller gets no sign that registration failed.
			ee.printStackTrace();
		}
	}

	public void unregisterListener(JHLocationListener jhListener) {
		// The null check makes a second call do nothing.
		if (mapManager != null) {
			mapManager.stop();
			mapManager = null;
		}
	}

	class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				// 得到百度地图需要的经纬度
				int latitudeE6 = (int) (location.getLatitude() * 1000000);
				int longitudeE6 = (int) (location.getLongitude() * 1000000);

				// Set before the geocode so that its callback completes this same info object.
				info.setTime(DateUtils.GetCreenDate(null));
				info.setRange("" + location.getAccuracy());// 设置范围
				info.setVelocity("" + location.getSpeed());
				// 地址反编译
				MKSearch mkSearch = new MKSearch();
				mkSearch.init(mapManager, new MyMKSearchListener());
				mkSearch.reverseGeocode(new GeoPoint(latitudeE6, longitudeE6));

			}

		}

	}

	class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo addrInfo, int arg1) {
			// On a null result nothing is saved and the listener is not called. info keeps only
			// the time, range and speed from the fix.
			if (addrInfo == null) {
				Log.w("LocationService", "没有获取到位置");

			} else {
				GeoPoint point = addrInfo.geoPt;
				String city = addrInfo.addressComponents.city;
				String province = addrInfo.addressComponents.province;
				

				// Coordinates come from the geocode result's point, not from the raw fix.
				int latitude = point.getLatitudeE6();

				int longitude = point.getLongitudeE6();

				// The info object and the service fields get degrees (39915000 / 1E6 = 39.915).
				info.setLatitude(latitude / 1E6);
				info.setLongitude(longitude / 1E6);
				locationService.setLatitude((float) (latitude / 1E6));
				locationService.setLongitude((float) (longitude / 1E6));
				// The list holds this result's address only. info holds this same list.
				address.clear();
				address.add(addrInfo.strAddr);
				info.setAddresses(address);
				info.setProvider(0);
				info.setCity(city);
				info.setProvince(province);

				/*首次定位或距上次保存超过采集间隔时，保存位置信息*/
				if(lastSaveTime==-1){	
					lastSaveTime=System.currentTimeMillis();
					System.out.println("保存地里位置信息。lastSaveTime==-1。。。");
					SaveLocationData(info);
				}else if((System.currentTimeMillis()-lastSaveTime)>collectInteval){
					lastSaveTime=System.currentTimeMillis();
					System.out.println("保存地里位置信息。。。。");
					SaveLocationData(info);
				}
				
				// Called for every non-null result, whether or not it was saved.
				if (listener != null) {
					listener.onLocationChanged(info);
				}

				LogUtil.newInstance(context).error("locationlistener",
						"add location");
			}

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetRGCShareUrlResult(String arg0, int arg1) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}

	}

	class MyMKGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int arg0) {

		}

		@Override
		public void onGetPermissionState(int arg0) {

		}

	}

	/*
	 * 保存LocationInfo 对象到数据库中去
	 */
	public void SaveLocationData(LocationInfo location) {
		// The service coordinates update even when collection is off.
		locationService.setLatitude((float) location.getLatitude());
		locationService.setLongitude((float) location.getLongitude());

		// The database write happens only when user data collection is enabled.
		if(CollectConfig.isUserDataCollectionEnabled()){
			BehaviourLocationDTO  locationInfo = new BehaviourLocationDTO();
			locationInfo.setLatitude(String.valueOf(location.getLatitude()));
			locationInfo.setLongitude(String.valueOf(location.getLongitude()));
			locationInfo.setLocalTime(location.getTime());
			locationInfo.setProvider(String.valueOf(location.getProvider()));
			locationInfo.setRange(location.getRange());
			// Session, user and account are read at save time, not at fix time.
			locationInfo.setSessionId(ContextDTO.getCurrentSessionId());
			locationInfo.setUserId(ContextDTO.getCurrentUserId());
			locationInfo.setVelocity(location.getVelocity());
			locationInfo.setAppId(AppSystem.getInstance().getAppId());
			locationInfo.setAccountId(ILoginService.getIntance().getAccount());
			DBCollectOperation.getInstance(context).saveLocationInfo(locationInfo);
		}
	}

	/**
	 * Maps the enum to codes GPS 0, BATTER 1, NETWROK 2, AGPS 3. Any other value gives 0.
	 */
	private int getProviderType(ProviderEnum pe) {
		int i = 0;
		switch (pe) {
		case GPS:
			i = 0;
			break;
		case AGPS:
			i = 3;
			break;
		case NETWROK:
			i = 2;
			break;
		case BATTER:
			i = 1;
			break;
		}
		return i;
	}

	/**
	 * Returns the live list, which is cleared and refilled on each geocode result. It is null
	 * before the first registerListener.
	 */
	public List<String> getAddress() {
		return address;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

}
