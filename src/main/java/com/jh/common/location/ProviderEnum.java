package com.jh.common.location;

/** The kind of location service asked for. */
public enum ProviderEnum {
	GPS, AGPS, NETWROK, BATTER
}
