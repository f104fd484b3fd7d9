/*
 * Exercises the settings dialog and the dead/alive menu action. The first test checks the defaults
 * and that Cancel discards an edit. It then checks that OK applies name, key, unit type and map
 * type together. A second activity started in the same test must read those values back from the
 * stored settings. The second test flips the dead item twice and expects the earlier unit type and
 * item title back.
 */
package com.daldeno.tacticalpad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Settings and the dead/alive switch, from the menu. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	private FullscreenActivity activity;
	private FullscreenActivity restarted;

	@After
	public void stop() {
		Device.stopTimers(activity);
		// restarted is only set by the settings test, hence the null check.
		if (restarted != null) Device.stopTimers(restarted);
	}

	private Dialog settings() {
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((EditText) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsAreShownAppliedSavedAndLoadedAgain() {
		activity = Device.start(true);
		Dialog dialog = settings();
		assertEquals("User", text(dialog, R.id.eTNameUnit));
		assertEquals("12345678", text(dialog, R.id.eTSekretKey));
		assertEquals(FullscreenActivity.MARKER_OFFICER, ((Spinner) dialog.findViewById(R.id.spinnerUnitType)).getSelectedItemPosition());
		((EditText) dialog.findViewById(R.id.eTNameUnit)).setText("Alpha");
		// Cancel closes the dialog without applying the typed name.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("User", activity.SettingUnitName);

		dialog = settings();
		((EditText) dialog.findViewById(R.id.eTNameUnit)).setText("Alpha");
		((EditText) dialog.findViewById(R.id.eTSekretKey)).setText("k9");
		((Spinner) dialog.findViewById(R.id.spinnerUnitType)).setSelection(FullscreenActivity.MARKER_SNIPER);
		((Spinner) dialog.findViewById(R.id.spinnerMapType)).setSelection(4);
		dialog.findViewById(R.id.ok).performClick();
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, activity.map.mapType);
		assertEquals("k9", activity.SettingSecretKey);

		// A fresh activity has to load what OK saved, not just keep it in fields.
		restarted = Device.start(true);
		assertEquals("Alpha", restarted.SettingUnitName);
		assertEquals("k9", restarted.SettingSecretKey);
		assertEquals(FullscreenActivity.MARKER_SNIPER, (int) restarted.SettingUnitType);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, restarted.map.mapType);
	}

	@Test
	public void deadAndAliveSwitchTheUnitType() {
		activity = Device.start(true);
		// Scout is stored as the unit type that switching back to alive should restore.
		activity.tpSettings.edit().putInt(activity.SETTING_UNIT_TYPE, FullscreenActivity.MARKER_SCOUT).apply();
		RoboMenuItem item = new RoboMenuItem(R.id.action_deed);
		// Calling onOptionsItemSelected directly lets the test read back the title the app sets on
		// this same RoboMenuItem.
		activity.onOptionsItemSelected(item);
		assertEquals(FullscreenActivity.MARKER_DEED, (int) activity.SettingUnitType);
		assertEquals(activity.getString(R.string.action_live), item.getTitle().toString());
		activity.onOptionsItemSelected(item);
		assertEquals(FullscreenActivity.MARKER_SCOUT, (int) activity.SettingUnitType);
		assertEquals(activity.getString(R.string.action_deed), item.getTitle().toString());
	}
}
