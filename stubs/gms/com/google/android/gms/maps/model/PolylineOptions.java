/*
 * Stand-in for the Google Maps library (a renderer that is not rebuilt here): a line as the map keeps it.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	public final List<LatLng> points = new ArrayList<LatLng>();
	public int color;
	public float width;

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}
}
