/*
 * Stand-in for the Google Maps library (a renderer that is not rebuilt here).
 */
package com.google.android.gms.maps.model;

/**
 * Holds draggable, though Marker in this stub never reads it.
 */
public final class MarkerOptions {
	LatLng position;
	String title;
	boolean draggable;
	BitmapDescriptor icon;
	boolean visible = true;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}
}
