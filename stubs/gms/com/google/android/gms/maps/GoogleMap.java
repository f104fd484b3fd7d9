/*
 * Stand-in for the Google Maps library (a renderer that is not rebuilt here). It draws nothing: it keeps
 * what it is given (markers, lines, areas, circles, camera, map type and listeners) in fields that the
 * start and the tests read, and hands a tap to the listeners only when its caller makes one.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers are kept as Marker objects tied to the markers list, so remove and clear drop them;
 * lines, areas and circles stay as their options.
 */
public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	public final List<PolygonOptions> polygons = new ArrayList<PolygonOptions>();
	public final List<CircleOptions> circles = new ArrayList<CircleOptions>();
	public LatLng cameraTarget;
	public float zoom;
	public int mapType = MAP_TYPE_NORMAL;
	public boolean myLocationEnabled;
	public OnMapClickListener onMapClickListener;
	public OnMapLongClickListener onMapLongClickListener;
	public OnCameraChangeListener onCameraChangeListener;
	public OnInfoWindowClickListener onInfoWindowClickListener;
	public OnMarkerClickListener onMarkerClickListener;
	private final UiSettings uiSettings = new UiSettings();

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Ignored here, unlike Google Maps, which insets the controls and camera centre by this
	 * padding.
	 */
	public void setPadding(int left, int top, int right, int bottom) {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public void addPolygon(PolygonOptions options) {
		polygons.add(options);
	}

	public void addCircle(CircleOptions options) {
		circles.add(options);
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) cameraTarget = update.target;
		if (update.zoom != null) zoom = update.zoom;
		if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(new CameraPosition(cameraTarget, zoom));
	}

	/**
	 * Jumps at once, as moveCamera does; Google Maps moves the camera gradually.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		polygons.clear();
		circles.clear();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		onMapLongClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}
}
