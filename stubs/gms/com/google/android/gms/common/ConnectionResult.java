/*
 * Stand-in for Google Play services (a host program that is not rebuilt here): the result code that
 * FullscreenActivity compares with.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
