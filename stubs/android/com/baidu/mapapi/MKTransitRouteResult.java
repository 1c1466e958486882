/* Stand-in for the map SDK: it hands on to Android's location services. */
package com.baidu.mapapi;

public class MKTransitRouteResult {
}
