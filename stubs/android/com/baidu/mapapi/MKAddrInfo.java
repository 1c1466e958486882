/* Stand-in for the map SDK: it hands on to Android's location services. */
package com.baidu.mapapi;

/** The address found for a point. */
public class MKAddrInfo {
	public GeoPoint geoPt;
	public String strAddr;
	public AddressComponents addressComponents = new AddressComponents();

	public static class AddressComponents {
		public String city;
		public String province;
	}
}
