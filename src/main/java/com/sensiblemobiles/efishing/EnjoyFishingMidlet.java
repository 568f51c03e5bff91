package com.sensiblemobiles.efishing;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The MIDlet: on its first start it builds the game canvas and the main menu and shows the menu.
 */
public class EnjoyFishingMidlet extends MIDlet {
	public static EnjoyFishingMidlet midlet;
	/** 1 while the main menu is on screen, 2 while GameCanvas is. */
	public static int callBackJuggar;
	public static boolean isRFWP;
	public MainCanvas mainCanvas;

	public static boolean isNokiaAsha501() {
		String platform = System.getProperty("microedition.platform");
		return platform != null && platform.indexOf("Nokia501") != -1;
	}

	protected void startApp() {
		if (midlet == null) {
			midlet = this;
			AdController.url = getAppProperty("Ad-Server-URL");
			new Thread(new AdController()).start();
			mainCanvas = new MainCanvas();
			GameSettings.touchScreen = mainCanvas.hasPointerEvents();
			new GameCanvas();
			callMainCanvas();
		}
	}

	public void callMainCanvas() {
		Display.getDisplay(this).setCurrent(mainCanvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
