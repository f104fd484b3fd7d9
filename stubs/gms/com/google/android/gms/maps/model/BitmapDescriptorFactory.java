/*
 * Stand-in for the Google Maps library (a renderer that is not rebuilt here).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
