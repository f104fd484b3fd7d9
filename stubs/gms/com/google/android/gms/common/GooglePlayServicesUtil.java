/*
 * Stand-in for Google Play services (a host program that is not rebuilt here). It answers as a phone
 * that has Play services installed.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		Dialog dialog = new Dialog(activity);
		dialog.setTitle("Google Play services: " + errorCode);
		return dialog;
	}
}
