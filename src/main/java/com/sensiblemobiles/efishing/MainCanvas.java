package com.sensiblemobiles.efishing;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.AdCanvas;
import unnamed.GameCanvas;

/**
 * The main menu: Play, Sound On/Off and Exit, chosen with up/down and fire or by a tap on a row.
 * The screen is split in four bands; the first is the title, the others hold the items.
 */
public final class MainCanvas extends Canvas implements smapps.AdListener, Runnable {
	private static final int ITEMS = 3;
	private int selected;

	public MainCanvas() {
		setFullScreenMode(true);
	}

	protected void paint(Graphics g) {
		EnjoyFishingMidlet.callBackJuggar = 1;
		g.setColor(0x004080);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int i = 0; i < ITEMS; i++) {
			String item = i == 0 ? "Play" : i == 1 ? (GameSettings.soundOn == 1 ? "Sound On" : "Sound Off") : "Exit";
			g.setColor(i == selected ? 0xffff00 : 0xffffff);
			g.drawString(item, getWidth() / 2, (2 * i + 3) * getHeight() / 8, Graphics.HCENTER | Graphics.BASELINE);
		}
	}

	protected void keyPressed(int keyCode) {
		if (keyCode == -1 && selected > 0) {
			selected--;
		} else if (keyCode == -2 && selected < ITEMS - 1) {
			selected++;
		} else if (keyCode == -5) {
			choose();
		}
		repaint();
	}

	protected void pointerPressed(int x, int y) {
		int row = y * 4 / getHeight() - 1;
		if (row >= 0 && row < ITEMS) {
			selected = row;
			choose();
			repaint();
		}
	}

	private void choose() {
		if (selected == 0) {
			Display.getDisplay(EnjoyFishingMidlet.midlet).setCurrent(GameCanvas.instance);
		} else if (selected == 1) {
			GameSettings.soundOn = 1 - GameSettings.soundOn;
		} else if (AdController.adsEnabled) {
			new Thread(this).start();
		} else {
			EnjoyFishingMidlet.midlet.notifyDestroyed();
		}
	}

	/** The exit ad: with no ad to show the MIDlet ends; otherwise AdCanvas takes over. */
	public void run() {
		if (AdCanvas.requestAds(EnjoyFishingMidlet.midlet) == null) {
			EnjoyFishingMidlet.midlet.notifyDestroyed();
		}
	}

	public void advertisementsCallBack(int type) {
		EnjoyFishingMidlet.midlet.callMainCanvas();
	}
}
