// Stand-in for the Google Maps map of the same name: a marker is a line of text, its title and position.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
	final TextView view;

	GoogleMap(TextView view) {
		this.view = view;
	}

	/**
	 * Returns nothing, unlike the real addMarker, which returns a Marker.
	 */
	public void addMarker(MarkerOptions options) {
		view.append(options.getTitle() + " at " + options.getPosition().latitude + ", "
				+ options.getPosition().longitude + "\n");
	}
}
