/*
 * Plays the bot game through the activity's menu and map listeners. newGame opens the set-up
 * dialog, picks both bot counts and the opponents' visibility, and answers the follow-up alert
 * with its negative button. It then clicks the map at START, which places both sides. The tests
 * check the placement, a move order carried out by the game timer, and a fight that ends the game.
 * They read the GameBots instance by reflection, and @After cancels the timers.
 */
package com.daldeno.tacticalpad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The bot game from the menu: set-up, an order, fire and the game's end. */
@RunWith(RobolectricTestRunner.class)
public class BotGameTest {
	private static final LatLng START = new LatLng(52.5, 13.4);
	private FullscreenActivity activity;

	@Before
	public void start() {
		activity = Device.start(true);
	}

	@After
	public void stop() {
		Device.stopTimers(activity);
	}

	/**
	 * Spinner positions start at zero, so the counts are passed minus one, while visible is used
	 * as the position itself.
	 */
	private void newGame(int myBots, int opponentBots, int visible) {
		shadowOf(activity).clickMenuItem(R.id.action_game_bots);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.spinnerCountMyBots)).setSelection(myBots - 1);
		((Spinner) dialog.findViewById(R.id.spinnerCountOpponentBots)).setSelection(opponentBots - 1);
		((Spinner) dialog.findViewById(R.id.spinnerVisibleOp)).setSelection(visible);
		dialog.findViewById(R.id.ok).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Device.idle();
		// This map click is what places both forces around START.
		activity.map.onMapClickListener.onMapClick(START);
	}

	private GameBots game() {
		return ReflectionHelpers.getField(activity, "gameBots");
	}

	@Test
	public void setUpPlacesBothSides() {
		newGame(3, 2, 0);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.listViewAlertDialog).getVisibility());
		// The expected 3 + 2 markers put the own bots first and the opponent's after them, which
		// the subList(3, 5) below relies on.
		assertEquals(5, activity.map.markers.size());
		Marker officer = activity.map.markers.get(0);
		// The own officer is expected 0.01 degrees of latitude south of the click, and the
		// opponents 0.01 degrees north.
		assertEquals(new LatLng(52.49, 13.4), officer.getPosition());
		assertEquals(R.drawable.marker_officer, officer.icon.resourceId);
		for (Marker opponent : activity.map.markers.subList(3, 5)) {
			assertEquals(52.51, opponent.getPosition().latitude, 1e-9);
			// Visibility position 0 leaves the opponent bots hidden.
			assertFalse(opponent.isVisible());
		}
		assertEquals(R.drawable.marker_officer_opponent, activity.map.markers.get(3).icon.resourceId);
	}

	@Test
	public void orderedBotMovesStepByStep() {
		newGame(1, 1, 1);
		Marker officer = activity.map.markers.get(0);
		activity.map.onMarkerClickListener.onMarkerClick(officer);
		Device.contextItem(activity, FullscreenActivity.CMENU_TO_ATACK);
		// After CMENU_TO_ATACK on the officer, the next map click becomes its target and is queued
		// as exactly one command.
		activity.map.onMapClickListener.onMapClick(new LatLng(52.49, 13.41));
		assertEquals(1, activity.listCommand.size());
		assertTrue(Device.until(() -> officer.getPosition().longitude > 13.4, 10));
		assertEquals(52.49, officer.getPosition().latitude, 0);
		// One step moves 0.0005 degrees of longitude toward a target due east, and latitude is
		// unchanged.
		assertEquals(13.4005, officer.getPosition().longitude, 1e-9);
	}

	@Test
	public void botsInRangeFireUntilOneSideIsDead() {
		newGame(1, 1, 1);
		Bot mine = game().getBotMy().values().iterator().next();
		Bot opponent = game().getBotOpponent().values().iterator().next();
		Marker opponentMarker = activity.map.markers.get(1);
		// Putting the opponent on the own bot's position brings it into range, so the timer's fire
		// kills it within 15 s.
		opponent.setLatLng(mine.getLatLng());
		assertTrue(Device.until(() -> opponent.isDeed(), 15));
		assertEquals(R.drawable.marker_deed_opponent, opponentMarker.icon.resourceId);
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.title_dialog_message_opponent_lost), shadowOf(end).getMessage().toString());
		// At the game's end the map is cleared and the log list is shown again.
		assertTrue(activity.map.markers.isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.listViewAlertDialog).getVisibility());
	}
}
