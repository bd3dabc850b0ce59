// Stand-in for the Google Maps class of the same name: a point in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude, longitude;

	public LatLng(double latitude, double longitude) {
		// The values are kept as given; the real LatLng clamps latitude and wraps longitude.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
