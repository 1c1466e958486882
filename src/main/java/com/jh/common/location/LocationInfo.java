/*
 * Plain holder for one located point, filled through its setters and read back through its
 * getters; it converts and checks nothing, so the coordinates stay doubles in degrees and time,
 * range and velocity stay the strings they were given.
 */
package com.jh.common.location;

import java.util.List;

/** A located point in degrees, with when, how precise and how fast, and the addresses found there. */
public class LocationInfo {
	/**
	 * Both coordinates are 0.0 until they are set.
	 */
	private double latitude;
	private double longitude;
	private String time;
	private String range;
	private String velocity;
	private int provider;
	private List<String> addresses;
	private String city;
	private String province;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getVelocity() {
		return velocity;
	}

	public void setVelocity(String velocity) {
		this.velocity = velocity;
	}

	public int getProvider() {
		return provider;
	}

	public void setProvider(int provider) {
		this.provider = provider;
	}

	public List<String> getAddresses() {
		return addresses;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show here too.
	 */
	public void setAddresses(List<String> addresses) {
		this.addresses = addresses;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
