package com.daldeno.tacticalpad.util;

/**
 * Hides and shows the system UI (status and navigation bars) of a fullscreen activity.
 */
public abstract class SystemUiHider {
	/**
	 * Hides the navigation bar as well as the status bar.
	 */
	public static final int FLAG_HIDE_NAVIGATION = 0x6;
}
