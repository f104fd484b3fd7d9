/*
 * Tests the activity's server traffic against a local ApiServer on a free port. Before each test,
 * url_server is pointed at that server and one fix is fed. A second device, d2 named Bravo, is
 * played through plain GETs with the default secret key. Its status reports make Bravo's marker
 * appear and move. Messages and commands sent by the app are pulled with recive_message and
 * recive_command polls. Those sent by d2 must show up in the log, the snippets and the drawings.
 * The app polls on its own timers, so every check waits with Device.until.
 */
package com.daldeno.tacticalpad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

/** The jobs with the server: a second device, "d2", is played by plain GETs to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	private static final String ME = Device.ID;
	private HttpServer server;
	private FullscreenActivity activity;

	@Before
	public void start() throws Exception {
		server = ApiServer.start(0);
		activity = Device.start(true);
		// The port chosen by the system is read back from the server here.
		activity.url_server = "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php";
		// The fix gives the app a position to report, and it appears as 52.52|13.4 in Bravo's
		// replies.
		Device.fix(52.52, 13.40);
	}

	@After
	public void stop() {
		Device.stopTimers(activity);
		server.stop(0);
	}

	private String get(String query) throws Exception {
		// Pipes in the query are percent-encoded as %7C.
		try (InputStream in = new URL(activity.url_server + "?secret_key=12345678&" + query.replace("|", "%7C")).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private String bravoReports(double lat, double lng) throws Exception {
		// The reply lists the other devices' last reports as pipe-separated fields.
		return get("exec=status&id_device=d2&email=&unit_name=Bravo&unit_type=3&lat=" + lat + "&lng=" + lng);
	}

	private Marker marker(String title) {
		for (Marker m : activity.map.markers) if (title.equals(m.getTitle())) return m;
		return null;
	}

	private Marker bravoOnMap() throws Exception {
		bravoReports(52.53, 13.41);
		// The wait is up to 25 s because the app's own poll must run once before the marker
		// exists.
		assertTrue(Device.until(() -> marker("Bravo") != null, 25));
		return marker("Bravo");
	}

	private String log() {
		ListView list = activity.findViewById(R.id.listViewAlertDialog);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) s.append(list.getAdapter().getItem(i)).append('\n');
		return s.toString();
	}

	/** Polls the server as d2 would, until something waits for it. */
	private String bravoReceives(String exec) throws Exception {
		// A one-element array lets the lambda keep the last reply.
		String[] got = {""};
		Device.until(() -> {
			// A BooleanSupplier cannot throw checked exceptions, so they are rethrown unchecked.
			try { got[0] = get("exec=" + exec + "&reciver=d2"); } catch (Exception e) { throw new RuntimeException(e); }
			return !got[0].isEmpty();
		}, 15);
		// An empty string comes back when nothing was queued within 15 s.
		return got[0];
	}

	@Test
	public void positionsPlaceAndMoveFriendlyMarkers() throws Exception {
		Marker bravo = bravoOnMap();
		assertEquals(new LatLng(52.53, 13.41), bravo.getPosition());
		// Unit type 3 in Bravo's report is expected to show the gunner icon.
		assertEquals(R.drawable.marker_mguner, bravo.icon.resourceId);
		// The reply carries this device's own report: id, default name User and the fed position.
		assertEquals(ME + "|User|52.52|13.4|1", bravoReports(52.54, 13.42));
		assertTrue(Device.until(() -> bravo.getPosition().equals(new LatLng(52.54, 13.42)), 15));
		// The move must reuse Bravo's marker rather than add a second one.
		assertEquals(1, activity.map.markers.size());
	}

	@Test
	public void messagesGoOutAndComeIn() throws Exception {
		Marker bravo = bravoOnMap();
		for (String text : new String[] {"hold the bridge", "then fall back"}) {
			activity.map.onMarkerClickListener.onMarkerClick(bravo);
			Device.contextItem(activity, FullscreenActivity.CMENU_SEND_MESSAGE);
			Dialog reply = ShadowDialog.getLatestDialog();
			((EditText) reply.findViewById(R.id.body)).setText(text);
			reply.findViewById(R.id.ok).performClick();
		}
		assertEquals(2, activity.listMessage.size());
		// Both queued messages go out on the same tick, each with its own request.
		String got = bravoReceives("recive_message");
		// If the first poll brought only one message, a second poll collects the other, joined by
		// a newline.
		if (!got.contains("\n")) got += "\n" + bravoReceives("recive_message");
		assertTrue(got, got.contains(ME + "|hold the bridge|User") && got.contains(ME + "|then fall back|User"));

		get("exec=send_message&sender=d2&reciver=" + ME + "&message=on%20my%20way");
		// An incoming message is logged under the sender's name, set as Bravo's snippet, and
		// centres the camera on Bravo.
		assertTrue(Device.until(() -> log().equals("Bravo: on my way\n"), 15));
		assertEquals("on my way", bravo.getSnippet());
		assertEquals(bravo.getPosition(), activity.map.cameraTarget);
	}

	@Test
	public void infoWindowDeleteClearAndExit() throws Exception {
		Marker bravo = bravoOnMap();
		get("exec=send_message&sender=d2&reciver=" + ME + "&message=contact");
		assertTrue(Device.until(() -> bravo.getSnippet() != null, 15));
		// Clicking the info window hides it and clears the snippet.
		activity.map.onInfoWindowClickListener.onInfoWindowClick(bravo);
		assertFalse(bravo.isInfoWindowShown());
		assertNull(bravo.getSnippet());

		activity.map.onMapLongClickListener.onMapLongClick(new LatLng(52.5, 13.3));
		// A point marker is added so exactly one marker remains once Bravo is deleted.
		Device.contextItem(activity, FullscreenActivity.CMENU_SET_MARKER);
		activity.map.onMarkerClickListener.onMarkerClick(bravo);
		Device.contextItem(activity, FullscreenActivity.CMENU_DELETE_MARKER);
		assertFalse(activity.map.markers.contains(bravo));
		// Nothing is selected any more: a second delete does nothing.
		Device.contextItem(activity, FullscreenActivity.CMENU_DELETE_MARKER);
		assertEquals(1, activity.map.markers.size());

		// Clear all empties the map and exit finishes the activity.
		shadowOf(activity).clickMenuItem(R.id.action_clear_all);
		assertTrue(activity.map.markers.isEmpty());
		shadowOf(activity).clickMenuItem(R.id.action_exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ordersAreSentAndDrawn() throws Exception {
		Marker bravo = bravoOnMap();
		activity.map.onMarkerClickListener.onMarkerClick(bravo);
		Device.contextItem(activity, FullscreenActivity.CMENU_TO_ATACK);
		// This click, after CMENU_TO_ATACK, draws a line from Bravo to the click and queues
		// command 2 with the target.
		activity.map.onMapClickListener.onMapClick(new LatLng(52.6, 13.5));
		PolylineOptions attack = activity.map.polylines.get(0);
		assertEquals(bravo.getPosition(), attack.points.get(0));
		assertEquals(new LatLng(52.6, 13.5), attack.points.get(1));
		// The command reaches d2 as sender id, command number, then the coordinates, all
		// pipe-separated.
		assertEquals(ME + "|2|52.6|13.5", bravoReceives("recive_command"));

		// A line too short is skipped, and the one after it is drawn.
		get("exec=send_command&sender=d2&reciver=" + ME + "&command=3&command_data=");
		get("exec=send_command&sender=d2&reciver=" + ME + "&command=3&command_data=52.1|13.1|52.2|13.2|52.3|13.3|52.4|13.4");
		// The empty command 3 is skipped. The four-point one becomes the second polyline, with a
		// defence marker at each point and one log line.
		assertTrue(Device.until(() -> activity.map.polylines.size() == 2, 15));
		assertEquals(4, activity.map.polylines.get(1).points.size());
		int defence = 0;
		// Defence markers are counted by their icon.
		for (Marker m : activity.map.markers) if (m.icon.resourceId == R.drawable.security_medium) defence++;
		assertEquals(4, defence);
		assertEquals("Bravo: " + activity.getString(R.string.cmenu_defense_line) + "\n", log());
	}

	@Test
	public void pointAndOpponentAreaFromALongPress() throws Exception {
		bravoOnMap();
		activity.map.onMapLongClickListener.onMapLongClick(new LatLng(52.5, 13.3));
		Device.contextItem(activity, FullscreenActivity.CMENU_SET_MARKER);
		Marker point = activity.map.markers.get(activity.map.markers.size() - 1);
		assertEquals(new LatLng(52.5, 13.3), point.getPosition());
		assertEquals(R.drawable.task_attention, point.icon.resourceId);

		activity.map.onMapLongClickListener.onMapLongClick(new LatLng(52.6, 13.3));
		// The long-press position is not a corner: the six map clicks after CMENU_SET_OPPONENT
		// form the polygon and are sent as command 7.
		Device.contextItem(activity, FullscreenActivity.CMENU_SET_OPPONENT);
		for (double lng : new double[] {13.4, 13.5, 13.6, 13.7, 13.8, 13.9}) activity.map.onMapClickListener.onMapClick(new LatLng(52.6, lng));
		PolygonOptions area = activity.map.polygons.get(0);
		assertEquals(6, area.points.size());
		assertEquals(ME + "|7|52.6|13.4|52.6|13.5|52.6|13.6|52.6|13.7|52.6|13.8|52.6|13.9", bravoReceives("recive_command"));
	}
}
