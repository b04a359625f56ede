/*
 * Public holder of a place's name, address and double latitude and longitude.
 */
package com.pelrevio.www.bean;

public class MapBean {
	
	public String name;
	public String address;
	public double lat;
	public double lng;

}
