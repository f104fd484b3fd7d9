package com.daldeno.tacticalpad;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
