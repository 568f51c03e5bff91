package com.sensiblemobiles.efishing;

/** The screen the art is drawn for. */
public final class ScreenSize {
	public static final int WIDTH = 240;
	public static final int HEIGHT = 320;
}
