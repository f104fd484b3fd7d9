/*
 * Stand-in for the Google Maps library (a renderer that is not rebuilt here): a circle as the map keeps it.
 */
package com.google.android.gms.maps.model;

public final class CircleOptions {
	public LatLng center;
	public double radius;
	public int fillColor;
	public int strokeColor;
	public float strokeWidth;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}
}
