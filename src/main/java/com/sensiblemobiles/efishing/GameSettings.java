package com.sensiblemobiles.efishing;

public final class GameSettings {
	/** 1 is on, 0 is off. */
	public static int soundOn = 1;
	public static boolean touchScreen;
}
