/*
 * Checks the bot game rules on GameBots and Bot without an activity. The areas covered are
 * placement around a home point, damage from bootAttac, the opponent's automatic orders,
 * single-bot stepping and distance. The helper bot builds a Bot with its type's speed and files it
 * in the own or opponent map under its device id, so any board can be set up directly.
 */
package com.daldeno.tacticalpad;

import static org.junit.Assert.*;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules of the bot game, on GameBots and Bot directly. */
public class GameBotsTest {
	private static final LatLng HOME = new LatLng(52.5, 13.4);

	private static Bot bot(GameBots game, boolean mine, int type, double lat, double lng) {
		Bot bot = new Bot(new LatLng(lat, lng));
		bot.setTypeMarker(type);
		// Speed is the per-type table value scaled by the game's correction factor.
		bot.setSpeed(game.speed[type] * game.speed_correction);
		(mine ? game.getBotMy() : game.getBotOpponent()).put(bot.getId_device(), bot);
		return bot;
	}

	@Test
	public void placementPutsTheOfficerFirstAndOnce() {
		GameBots game = new GameBots(20, 3);
		game.setMyLocation(HOME);
		List<Bot> mine = new ArrayList<Bot>();
		// getNextMyBot returns null once all 20 own bots are placed, which ends the loop.
		for (Bot b = game.getNextMyBot(7); b != null; b = game.getNextMyBot(7)) mine.add(b);
		assertEquals(20, mine.size());
		assertEquals(1, mine.get(0).getTypeMarker());
		assertEquals(new LatLng(52.49, 13.4), mine.get(0).getLatLng());
		assertEquals(13.4, mine.get(1).getLatLng().longitude, 1e-9);
		assertEquals(13.408, mine.get(2).getLatLng().longitude, 1e-9);
		// After the officer, bots are expected to alternate around its longitude: 13.4, then 13.4
		// + 0.008, then 13.4 − 0.008.
		assertEquals(13.392, mine.get(3).getLatLng().longitude, 1e-9);
		for (Bot b : mine.subList(1, 20)) {
			assertNotEquals(1, b.getTypeMarker());
			assertNotEquals(0, b.getTypeMarker());
		}

		Bot officer = game.getNextOpponentBot(7);
		assertEquals(new LatLng(52.51, 13.4), officer.getLatLng());
		assertEquals(1, officer.getTypeMarker());
		assertTrue(officer.getVisible());
		// The opponent officer is visible and has an attack range of 100, in metres as
		// getDistancePointToPoint measures.
		assertEquals(100.0, officer.getDistance_attac(), 0);
		Bot second = game.getNextOpponentBot(7);
		assertFalse(second.getVisible());
		assertNotEquals(1, second.getTypeMarker());
		game.getNextOpponentBot(7);
		// Only three opponent bots exist, so the fourth call returns null.
		assertNull(game.getNextOpponentBot(7));
	}

	@Test
	public void bootAttacDealsDamageByRangeHideAndDefence() {
		GameBots game = new GameBots(0, 0);
		Bot gunner = bot(game, true, 3, 52.5, 13.4);
		// 0.003 degrees north is about 334 m, beyond the gunner's reach, so the target takes no
		// damage and stays hidden.
		Bot far = bot(game, false, 5, 52.5 + 0.003, 13.4);
		far.setVisible(false);
		assertNull(game.bootAttac(gunner, far));
		assertEquals(100, far.getLive());
		assertFalse(far.getVisible());

		double d = game.getDistancePointToPoint(gunner.getLatLng(), new LatLng(52.501, 13.4), 0.0);
		Bot infantry = bot(game, false, 5, 52.501, 13.4);
		assertNull(game.bootAttac(gunner, infantry));
		// d is about 111.3 m. The expected damage is 100 − d/3 ≈ 62.9, leaving (int) 37.1 = 37
		// life.
		assertEquals((int) (100 - (100 - d / 3)), infantry.getLive());
		assertTrue(infantry.getVisible());

		Bot scout = bot(game, false, 4, 52.501, 13.4);
		game.bootAttac(gunner, scout);
		// A scout takes 50 less: 100 − 37.1 − 50 = 12.9 damage, leaving 87.
		assertEquals((int) (100 - (100 - d / 3 - 50)), scout.getLive());

		Bot defender = bot(game, false, 5, 52.501, 13.4);
		defender.setDefense(true);
		game.bootAttac(gunner, defender);
		// Defence halves the damage: 62.9 / 2 ≈ 31.45, leaving 68.
		assertEquals((int) (100 - (100 - d / 3) / 2), defender.getLive());

		Bot close = bot(game, false, 5, 52.5, 13.4);
		// At zero distance the damage is the full 100. The bot dies, is returned and becomes type
		// 20, and hitting the dead bot again returns null.
		assertSame(close, game.bootAttac(gunner, close));
		assertTrue(close.isDeed());
		assertEquals(20, close.getTypeMarker());
		assertNull(game.bootAttac(gunner, close));
	}

	@Test
	public void firstAutoCommandGivesTheFormation() {
		GameBots game = new GameBots(0, 0);
		Bot officer = bot(game, false, 1, 52.51, 13.4);
		Bot gunner = bot(game, false, 3, 52.51, 13.408);
		Bot sniper1 = bot(game, false, 2, 52.51, 13.392);
		Bot sniper2 = bot(game, false, 2, 52.51, 13.416);
		// The first auto command sets a formation. The officer moves three of its steps north and
		// the gunner heads for the officer and guards it. One sniper goes two of its steps north
		// on longitude 13.4 and guards, and the other goes five steps north on its own longitude.
		game.botToAutoCommand();
		double step = officer.getSpeed();
		assertEquals(new LatLng(52.51 + step * 3, 13.4), officer.getToPoint());
		assertEquals(officer.getLatLng(), gunner.getToPoint());
		assertTrue(gunner.getObject_protection());
		double sniperStep = sniper1.getSpeed();
		LatLng behind = new LatLng(52.51 + sniperStep * 2, 13.4);
		// Which sniper takes which role is not fixed, so the roles are told apart by destination.
		Bot behindGunner = behind.equals(sniper1.getToPoint()) ? sniper1 : sniper2;
		Bot ahead = behindGunner == sniper1 ? sniper2 : sniper1;
		assertEquals(behind, behindGunner.getToPoint());
		assertTrue(behindGunner.getObject_protection());
		assertEquals(new LatLng(52.51 + sniperStep * 5, ahead.getLatLng().longitude), ahead.getToPoint());
	}

	@Test
	public void laterAutoCommandsTargetPreferredTypesFirst() {
		GameBots game = new GameBots(0, 0);
		Bot officer = bot(game, false, 1, 52.51, 13.4);
		Bot sniper = bot(game, false, 2, 52.51, 13.41);
		// Skips the formation so the targeting rule applies.
		game.first_bot_command = false;
		Bot myInfantry = bot(game, true, 5, 52.5, 13.41);
		Bot myScout = bot(game, true, 4, 52.49, 13.43);
		game.botToAutoCommand();
		// The sniper is sent to the scout rather than the nearer infantry, and the officer's
		// target is its own position.
		assertEquals(myScout.getLatLng(), sniper.getToPoint());
		assertEquals(officer.getLatLng(), officer.getToPoint());

		sniper.setDeed(true);
		sniper.setTypeMarker(20);
		myScout.setDeed(true);
		game.botToAutoCommand();
		assertEquals(myInfantry.getLatLng(), officer.getToPoint());

		// A sniper added later also gets an order, and with the scout dead its target is the
		// infantry.
		Bot lateSniper = bot(game, false, 2, 52.51, 13.45);
		game.botToAutoCommand();
		assertEquals(myInfantry.getLatLng(), lateSniper.getToPoint());
	}

	@Test
	public void stepsArriveOnBothAxesTogetherAndStopOnTheTarget() {
		Bot bot = new Bot(new LatLng(0, 0));
		bot.setSpeed(0.001);
		// The target is 3 steps north and 1 step west. Steps are scaled so both axes arrive
		// together on the third step.
		bot.setToPoint(new LatLng(0.003, -0.001));
		assertFalse(bot.isNotMove());
		bot.nextStep();
		bot.nextStep();
		LatLng third = bot.nextStep();
		assertEquals(0.003, third.latitude, 1e-12);
		assertEquals(-0.001, third.longitude, 1e-12);
		// A target equal to the current position is returned unchanged.
		bot.setToPoint(new LatLng(0.003, -0.001));
		assertEquals(new LatLng(0.003, -0.001), bot.nextStep());
		// A remainder smaller than one step (0.0005 < 0.001) lands exactly on the target, after
		// which the bot reports no movement.
		bot.setToPoint(new LatLng(0.0035, -0.001));
		assertEquals(new LatLng(0.0035, -0.001), bot.nextStep());
		assertTrue(bot.isNotMove());
	}

	@Test
	public void distanceIsInMetres() {
		GameBots game = new GameBots(0, 0);
		// One thousandth of a degree of latitude is about 111.3 m.
		assertEquals(111.3, game.getDistancePointToPoint(new LatLng(52.5, 13.4), new LatLng(52.501, 13.4), 0.0), 0.1);
		assertEquals(0.0, game.getDistancePointToPoint(HOME, HOME, 0.0), 1e-6);
	}
}
