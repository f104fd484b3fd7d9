/*
 * Drives the app by hand rather than asserting anything. It starts the activity through Device
 * with GPS reported on and takes the server URL from a system property. It feeds one GPS fix, then
 * walks through the run in 5-second steps. At each step it reports a satellite count and prints a
 * text snapshot of the status views, the log list and every map marker. The app's timers are
 * cancelled at the end so the run can finish.
 */
package com.daldeno.tacticalpad;

import android.content.Context;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import standin.ShadowGpsLocationManager;

/**
 * The start: Robolectric is the phone. Run it with
 * mvn -q test -Dtest=AppStart -Dstart.url=http://127.0.0.1:8080/api.php -Dstart.lat=52.52 -Dstart.lng=13.40 -Dstart.seconds=40
 * It starts FullscreenActivity with GPS on, points url_server at start.url, feeds the GPS fix and
 * start.satellites satellites, and prints what the screen shows every 5 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() {
		FullscreenActivity activity = Device.start(true);
		// The second argument keeps the activity's own URL when start.url is not given.
		activity.url_server = System.getProperty("start.url", activity.url_server);
		Device.fix(Double.parseDouble(System.getProperty("start.lat", "52.52")), Double.parseDouble(System.getProperty("start.lng", "13.40")));
		ShadowGpsLocationManager gps = Shadow.extract(activity.getSystemService(Context.LOCATION_SERVICE));
		long seconds = Long.parseLong(System.getProperty("start.seconds", "30"));
		// With the default 30 seconds this prints seven snapshots, at 0, 5, 10 … 30 s. The
		// satellite count is reported again before each snapshot.
		for (long t = 0; t <= seconds; t += 5) {
			gps.reportSatellites(Integer.parseInt(System.getProperty("start.satellites", "8")));
			print(activity, t);
			// There is no wait after the last snapshot, so the loop ends at the requested
			// duration.
			if (t < seconds) Device.run(5);
		}
		Device.stopTimers(activity);
	}

	private static void print(FullscreenActivity activity, long t) {
		StringBuilder screen = new StringBuilder("---- screen at " + t + " s ----\n");
		screen.append("GPS ").append(((RadioButton) activity.findViewById(R.id.rBGPSState)).isChecked() ? "on" : "off")
			.append(" | lat ").append(text(activity, R.id.textViewLatitude))
			.append(" | lng ").append(text(activity, R.id.textViewLongitude))
			.append(" | sat ").append(text(activity, R.id.textViewCountSat))
			.append(" | accuracy ").append(text(activity, R.id.textViewAccuracu)).append('\n');
		screen.append(text(activity, R.id.textViewMessageCount)).append(" | ").append(text(activity, R.id.textViewCommandCount)).append('\n');
		ListView log = activity.findViewById(R.id.listViewAlertDialog);
		// Each adapter item appears through its toString.
		for (int i = 0; i < log.getAdapter().getCount(); i++) screen.append("log: ").append(log.getAdapter().getItem(i)).append('\n');
		// Each marker gets one line: title, position, a hidden suffix when invisible, and its
		// snippet in quotes only when one is set.
		for (Marker m : activity.map.markers)
			screen.append("marker: ").append(m.getTitle()).append(" at ").append(m.getPosition().latitude).append(',')
				.append(m.getPosition().longitude).append(m.isVisible() ? "" : " (hidden)")
				.append(m.getSnippet() == null ? "" : " \"" + m.getSnippet() + "\"").append('\n');
		System.out.print(screen);
	}

	private static String text(FullscreenActivity activity, int id) {
		// Surrounding whitespace is trimmed so each value fits on the snapshot line.
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}
}
