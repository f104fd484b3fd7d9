/*
 * Stand-in for the Google Maps library (a renderer that is not rebuilt here): a marker that the map
 * holds until it is removed or the map is cleared.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Copies position, title, icon and visibility from its options; draggable is not kept, unlike
 * Google Maps, where isDraggable reports it.
 */
public final class Marker {
	private static int nextId = 0;

	private final String id;
	private final List<Marker> owner;
	private LatLng position;
	private String title;
	private String snippet;
	private boolean visible;
	private boolean infoWindowShown;
	public BitmapDescriptor icon;

	public Marker(List<Marker> owner, MarkerOptions options) {
		this.id = "m" + (nextId++);
		this.owner = owner;
		this.position = options.position;
		this.title = options.title;
		this.icon = options.icon;
		this.visible = options.visible;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void remove() {
		owner.remove(this);
	}
}
