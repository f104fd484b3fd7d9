/*
 * Stand-in for the Google Maps library (a renderer that is not rebuilt here): a new camera target or
 * zoom; a null part is left as it is.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;
	final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
