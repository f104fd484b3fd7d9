/*
 * Stand-in for the Google Maps library (a renderer that is not rebuilt here).
 */
package com.google.android.gms.maps;

public final class UiSettings {
	public boolean compassEnabled;
	public boolean myLocationButtonEnabled;

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
