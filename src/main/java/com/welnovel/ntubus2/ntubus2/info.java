/*
 * A plain float holder filled by get().main(): MapsActivity casts line to int for the marker title
 * and passes lat and lon to LatLng.
 */
package com.welnovel.ntubus2.ntubus2;

/**
 * One bus from the position feed: its route (line) and where it is.
 */
public class info {
	float line, lon, lat;
	public float getLine() {
		return line;
	}
	public void setLine(float line) {
		this.line = line;
	}
	public float getLon() {
		return lon;
	}
	public void setLon(float lon) {
		this.lon = lon;
	}
	public float getLat() {
		return lat;
	}
	public void setLat(float lat) {
		this.lat = lat;
	}
}
