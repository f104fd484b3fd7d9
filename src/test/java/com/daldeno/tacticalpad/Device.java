package com.daldeno.tacticalpad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The host's part for the tests: a device id, the GPS switch, the start, fixes, time and taps. */
final class Device {
	static final String ID = "a1b2c3d4e5f60708";

	static FullscreenActivity start(boolean gpsOn) {
		return launch(gpsOn).get();
	}

	static ActivityController<FullscreenActivity> launch(boolean gpsOn) {
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ID);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
		return Robolectric.buildActivity(FullscreenActivity.class).setup();
	}

	static void fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(5f);
		location.setTime(System.currentTimeMillis());
		// The app asks for a fix every 2 s at the most, so each fix comes 2 s after the one before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's timers run for this many seconds of real time. */
	static void run(long seconds) {
		long end = System.currentTimeMillis() + seconds * 1000;
		do {
			try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			idle();
		} while (System.currentTimeMillis() < end);
	}

	/** Lets the timers run until the condition holds, for this many seconds at most. */
	static boolean until(BooleanSupplier condition, long seconds) {
		for (long end = System.currentTimeMillis() + seconds * 1000; !condition.getAsBoolean(); ) {
			if (System.currentTimeMillis() > end) return false;
			run(0);
		}
		return true;
	}

	/** Picks an item of the context menu that the app has just shown. */
	static void contextItem(FullscreenActivity activity, int id) {
		activity.menu.performIdentifierAction(id, 0);
		idle();
	}

	static void stopTimers(FullscreenActivity activity) {
		activity.networkTimer.cancel();
		activity.networkCommandTimer.cancel();
		activity.networkMessagesTimer.cancel();
		activity.gameBotsTimer.cancel();
	}
}
