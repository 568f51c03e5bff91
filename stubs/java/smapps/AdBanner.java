/*
 * Stand-in for the ad SDK's banner (package smapps), which can't be had here: it draws a strip in
 * its background colour, outlined while it has the focus, and has no full-screen ad.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdBanner {
	public static final int NO_AD_SHOWN = 0;
	private static final int HEIGHT = 20;
	private int width;
	private int color;
	private boolean focused;

	public static AdBanner create(MIDlet midlet, int width, int height, Canvas canvas, AdListener listener,
			boolean rfwp) {
		AdBanner banner = new AdBanner();
		banner.width = width;
		return banner;
	}

	public void setActive(boolean active) {
	}

	public void setBackgroundColor(int color) {
		this.color = color;
	}

	public int getBannerHeight() {
		return HEIGHT;
	}

	public int getHeight() {
		return HEIGHT;
	}

	public void setFullScreen(boolean fullScreen) {
	}

	public void paint(Graphics g, int x, int y) {
		g.setColor(color);
		g.fillRect(x, y, width, HEIGHT);
		if (focused) {
			g.setColor(0x000000);
			g.drawRect(x, y, width - 1, HEIGHT - 1);
		}
	}

	/** There is never a full-screen ad to paint. */
	public boolean paintFullScreen(Graphics g) {
		return false;
	}

	public void setFocus(boolean focused, boolean byPointer) {
		this.focused = focused;
	}

	public void keyPressed(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}
}
