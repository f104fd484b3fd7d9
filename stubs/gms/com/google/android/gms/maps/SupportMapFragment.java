/*
 * Stand-in for the Google Maps library (a renderer that is not rebuilt here): a support fragment that
 * shows a plain view and holds one GoogleMap.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(inflater.getContext());
		view.setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xD8));
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}
}
