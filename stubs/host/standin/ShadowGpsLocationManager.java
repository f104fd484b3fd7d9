/*
 * Stand-in for a phone's GPS receiver, as a Robolectric shadow of LocationManager (a device is not
 * rebuilt here). SDK 35 refuses the GpsStatus calls that FullscreenActivity makes; this shadow keeps
 * their listeners and answers getGpsStatus with the satellites that its caller last reported.
 */
package standin;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {
	private final List<GpsStatus.Listener> listeners = new ArrayList<GpsStatus.Listener>();
	private GnssStatus satellites = new GnssStatus.Builder().build();

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status) {
		return GpsStatus.create(satellites, 0);
	}

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		listeners.add(listener);
		return true;
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		listeners.remove(listener);
	}

	/** The receiver sees this many GPS satellites, all used in the fix, and tells its listeners. */
	public void reportSatellites(int count) {
		GnssStatus.Builder builder = new GnssStatus.Builder();
		for (int svid = 1; svid <= count; svid++)
			builder.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f);
		satellites = builder.build();
		for (GpsStatus.Listener listener : new ArrayList<GpsStatus.Listener>(listeners))
			listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
	}
}
