/*
 * Starts the activity under Robolectric and checks the start-up state and the prompt shown when
 * GPS is off. It also checks how fixes and satellite counts fill the status views. Satellite
 * counts are pushed through the ShadowGpsLocationManager extracted from the location service. The
 * last test destroys the activity and expects updates to stop and its four timers to be cancelled.
 * @After cancels timers only when a test started an activity.
 */
package com.daldeno.tacticalpad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ShadowGpsLocationManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private FullscreenActivity activity;

	@After
	public void stop() {
		if (activity != null) Device.stopTimers(activity);
	}

	@Test
	public void opensWithMapAndViews() {
		activity = Device.start(true);
		assertNotNull(activity.mapFragment);
		assertNotNull(activity.map);
		assertNotNull(activity.findViewById(R.id.listViewAlertDialog));
		// FrameLayoutReclama is expected to hold exactly one child after start.
		assertEquals(1, ((android.widget.FrameLayout) activity.findViewById(R.id.FrameLayoutReclama)).getChildCount());
		// With GPS on, no alert is shown at start.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The built-in server URL must use https.
		assertTrue(activity.url_server.startsWith("https://"));
	}

	@Test
	public void gpsOffDialogOpensLocationSettingsOrFinishes() {
		activity = Device.start(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.error_gps_disabled), shadowOf(dialog).getMessage().toString());
		// The positive button opens the location settings screen and leaves the activity running.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(activity.isFinishing());

		// The first activity's timers are cancelled here because @After only sees the last
		// activity.
		Device.stopTimers(activity);
		activity = Device.start(false);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button finishes the activity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Device.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gpsFixAndSatellitesFillTheStatus() {
		activity = Device.start(true);
		Device.fix(52.5, 13.4);
		assertEquals("52.5", ((TextView) activity.findViewById(R.id.textViewLatitude)).getText().toString().trim());
		assertEquals("13.4", ((TextView) activity.findViewById(R.id.textViewLongitude)).getText().toString().trim());
		assertTrue(((RadioButton) activity.findViewById(R.id.rBGPSState)).isChecked());
		// The fix also centres the map camera on its position.
		assertEquals(52.5, activity.map.cameraTarget.latitude, 0);
		ShadowGpsLocationManager gps = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		gps.reportSatellites(7);
		assertEquals("7", ((TextView) activity.findViewById(R.id.textViewCountSat)).getText().toString().trim());
		// A fix with negative coordinates keeps the GPS state checked too.
		Device.fix(-33.86, -70.65);
		assertTrue(((RadioButton) activity.findViewById(R.id.rBGPSState)).isChecked());
	}

	@Test
	public void firstFixWaitsForTheMapAndDestroyReleasesGpsAndTimers() {
		ActivityController<FullscreenActivity> screen = Device.launch(true);
		activity = screen.get();
		GoogleMap shown = activity.map;
		// Clearing the map makes the first fix arrive with no map. Nothing may fail then, and the
		// next fix, with the map back, must move the camera.
		activity.map = null;
		Device.fix(-33.86, -70.65);
		activity.map = shown;
		Device.fix(-33.87, -70.66);
		assertEquals(-33.87, activity.map.cameraTarget.latitude, 0);

		TextView sat = activity.findViewById(R.id.textViewCountSat);
		String satBefore = sat.getText().toString();
		// After destroy, later fixes and satellite reports must leave the views as they were.
		screen.pause().stop().destroy();
		Device.fix(10, 20);
		((ShadowGpsLocationManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))).reportSatellites(5);
		assertEquals("-33.87", ((TextView) activity.findViewById(R.id.textViewLatitude)).getText().toString().trim());
		assertEquals(satBefore, sat.getText().toString());
		// Timer.schedule throws IllegalStateException on a cancelled timer, which shows that
		// destroy cancelled all four.
		for (Timer timer : new Timer[] {activity.networkTimer, activity.networkCommandTimer, activity.networkMessagesTimer, activity.gameBotsTimer})
			assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { public void run() {} }, 0));
	}
}
