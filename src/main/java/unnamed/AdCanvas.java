/*
 * Shows a loaded ad image on a full-screen canvas and hands ad results back to a caller that
 * blocks until loading ends. requestAds starts an AdLoader, then waits on a shared lock until
 * notifyWaiter clears the waiting flag. paint pulls the loader's current image on every call,
 * stretches tall images to the screen, and records the drawn bounds that pointerPressed tests. A
 * tap inside the image, the OK command, or FIRE after RIGHT calls launchUrl. EXIT, or FIRE in any
 * other case, clears the display. run either cycles animation frames or repaints every 50 ms,
 * chosen by the static disabled flag.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdCanvas extends Canvas implements Runnable, CommandListener {
	/**
	 * Created eagerly when the class loads, so the constructor sets screenWidth and screenHeight
	 * before requestAds passes them to AdLoader.
	 */
	private static AdCanvas instance = new AdCanvas();
	private static int screenWidth;
	private static int screenHeight;
	protected static MIDlet midlet;

	private AdLoader controller;

        /**
         * Monitor shared by requestAds and notifyWaiter; the waiting flag is tested and cleared
         * only while it is held.
         */
        private static Object lock = new Object();
        
	private int pointerX;
	private int pointerY;

	private Image adImage;

        
	protected Vector results;

	private int imageWidth;
	private int imageHeight;
	private int offsetX;
	private int offsetY;
	/**
	 * True from the start of requestAds until notifyWaiter runs.
	 */
	private static boolean waiting = false;
	/**
	 * Picks run's branch: true cycles animation frames, false repaints on a 50 ms loop; requestAds
	 * resets it to false.
	 */
	static boolean disabled = false;
	/**
	 * Keeps run's animation loop going; launchUrl and exitApp clear it.
	 */
	static boolean running = false;

	/**
	 * Remembers the last LEFT or RIGHT press: RIGHT stores DOWN so a following FIRE opens the URL,
	 * LEFT stores UP so FIRE hides the app. It starts at 0, so FIRE before any direction key
	 * behaves like LEFT.
	 */
	private int keyState;

	private AdCanvas() {
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	/**
	 * Blocks the calling thread with no timeout until notifyWaiter has run, before or after this
	 * thread starts waiting. Results are returned only for loader
	 * status 0 or 3, otherwise null; any exception also gives null.
	 */
	public static Vector requestAds(MIDlet mid) {
		try {

			AdCanvas.midlet = mid;
			// A fresh vector on each call, so results from an earlier request are never handed
			// back again.
			getInstance().results = new Vector(2);
			disabled = false;
			// Set before the loader starts, so a notifyWaiter that fires before this thread
			// reaches the lock has already cleared it and the loop below never waits.
			waiting = true;
			getInstance().controller = new AdLoader(AdCanvas.midlet,screenWidth, screenHeight);
			getInstance().controller.start(false);


                        synchronized (lock) {
                                
                                try{
                                    // Loops rather than waiting once, so a wakeup that was not
                                    // caused by notifyWaiter goes back to waiting.
                                    while (waiting)
                                            lock.wait();
                                    
                                }catch(Exception exception){
                                    
                                    exception.printStackTrace();
                                }

			}

			if (getInstance().controller.getStatus() == 0||getInstance().controller.getStatus() == 3) {
				return getInstance().results;
			} else {
				return null;
			}

		} catch (Exception e) {
			return null;
		}
	}

	static AdCanvas getInstance() {
		if (instance != null) {
			return instance;
		} else {
			return instance = new AdCanvas();
		}
	}

	public final void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			launchUrl();
		} else if (c.getCommandType() == Command.EXIT) {
			exitApp();
		}
	}

	/**
	 * Stops the animation loop, then asks the platform to open the loader's click URL. When
	 * platformRequest returns true the MIDlet must exit before the request can go ahead, so
	 * notifyDestroyed is called. A ConnectionNotFoundException skips the dismissal and leaves the
	 * canvas on screen.
	 */
	private void launchUrl() {
		running = false;
		String currentUrl = controller.getClickUrl();
		try {
			if (midlet.platformRequest(currentUrl)) {
				midlet.notifyDestroyed();
			}

			dismissDisplay();
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passing null to setCurrent asks the device to move the application to the background; it
	 * does not end the MIDlet.
	 */
	private static void exitApp() {
		running = false;
		Display.getDisplay(midlet).setCurrent(null);
	}

	/**
	 * Clears waiting inside the same lock as the notify. The woken thread can only leave wait
	 * after this block exits, so its loop test always sees false.
	 */
	protected static void notifyWaiter() {
		synchronized (lock) {
			try {
				lock.notify();
				waiting = false;
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	public final void pointerDragged(int x, int y) {
		pointerX = x;
		pointerY = y;
		repaint();
	}

	public final void paint(Graphics g) {
		// The clip is saved because the background fill widens it to the whole canvas; it is put
		// back at the end of paint.
		int[] clip = new int[4];
		clip[0] = g.getClipX();
		clip[1] = g.getClipY();
		clip[2] = g.getClipWidth();
		clip[3] = g.getClipHeight();

		g.setColor(0xF5F5F5);
		g.setClip(0, 0, getWidth(), getHeight());
		g.fillRect(0, 0, getWidth(), getHeight());

		if (null != getInstance().controller) {
			getInstance().adImage = getInstance().controller.getImage();
			if (null != getInstance().adImage) {
				imageWidth = getInstance().adImage.getWidth();
				imageHeight = getInstance().adImage.getHeight();
				Image image = null;
                                // 高度超过100时，按最近邻逐列逐行缩放到全屏
				if (imageHeight > 100) {
					Image img = getInstance().adImage;

					int srcWidth = img.getWidth();
					int srcHeight = img.getHeight();

					// The intermediate image is screen-wide but keeps the source height; the
					// second pass stretches it vertically. Each column pass clips to a one-pixel
					// band and shifts the whole image so that only source column col>>16 lands in
					// it. For example, srcWidth 120 and screenWidth 240 give sx = 32768 (half a
					// pixel) and col starting at 16384. Then x=0 and x=1 take source column 0, and
					// x=2 takes column 1.
					Image imgTemp = Image.createImage(screenWidth, srcHeight);
					Graphics gTmp = imgTemp.getGraphics();

					// Stretch the image's width first
					// 16.16 fixed-point step per output column
					int sx = (srcWidth << 16) / screenWidth;

					// Start at the centre of the first source pixel
					int col = sx / 2;

					// Draw each column of the original image to the cache
					for (int x = 0; x < screenWidth; ++x) {
						// Set the output to a pixel band
						gTmp.setClip(x, 0, 1, srcHeight);
						// Draw
						gTmp.drawImage(img, x - (col >> 16), 0,
								Graphics.LEFT | Graphics.TOP);
						// Next column
						col += sx;
					}

					// Then stretch the height

					// Create the image object and its brush targets
					Image scaledImage = Image.createImage(screenWidth, screenHeight);
					// Same scheme for rows. For srcHeight 150 and screenHeight 300, sy = 32768, so
					// every cached row is drawn twice.
					Graphics finalGraphics = scaledImage.getGraphics();

					// 16.16 fixed-point step per output row
					int sy = (srcHeight << 16) / screenHeight;

					// Start at the centre of the first source pixel
					int row = sy / 2;

					// Draw each row of the cached image
					for (int y = 0; y < screenHeight; ++y) {
						// Set the output to a pixel band
						finalGraphics.setClip(0, y, screenWidth, 1);
						// Draw
						finalGraphics.drawImage(imgTemp, 0,
								y - (row >> 16), Graphics.LEFT | Graphics.TOP);
						// Next row
						row += sy;

					}

					// After stretching, the recorded size is the full screen. The offsets below
					// become 0, so a tap anywhere on the screen counts as inside the image.
					image = scaledImage;

					// Record the outcome
					imageWidth = scaledImage.getWidth();
					imageHeight = scaledImage.getHeight();
				} else {

					// Images 100 pixels tall or less are drawn at their natural size.
					image = getInstance().adImage;
				}

				// These bounds are what pointerPressed tests, and they match the centred drawImage
				// below.
				offsetX = (screenWidth - imageWidth) / 2;
				offsetY = (screenHeight - imageHeight) / 2;

				g.drawImage(image, getWidth() >> 1, getHeight() >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				// A loader with no image removes the canvas from the display.
				dismissDisplay();
			}
		}
		g.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	protected final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		// Uses the bounds recorded by the most recent paint that had an image, and a tap on an
		// edge counts as inside.
		if (pointerX >= offsetX
				&& pointerX <= offsetX + imageWidth
				&& pointerY >= offsetY
				&& pointerY <= (offsetY + imageHeight)) {
			launchUrl();
		}

		repaint();
	}

	protected final void pointerReleased(int x, int y) {
		pointerX = x;
		pointerY = y;
		repaint();
	}

	protected final void keyReleased(int keyCode) {

	}

	protected final void keyPressed(int keyCode) {
		// Only LEFT, RIGHT and FIRE game actions act; every other key just repaints.
		switch (getGameAction(keyCode)) {
		case Canvas.LEFT: {
			keyState = Canvas.UP;
			break;
		}
		case Canvas.RIGHT: {
			keyState = Canvas.DOWN;
			break;
		}

		case Canvas.FIRE: {
			if (keyState == Canvas.DOWN) {
				launchUrl();
			} else {
				exitApp();
			}
			break;
		}
		default: {
			break;
		}
		}
		repaint();
	}

	private static void dismissDisplay() {
		Display.getDisplay(midlet).setCurrent(null);
	}

	/**
	 * When disabled is set and the loader has an image, it plays every frame with that frame's own
	 * delay. running is rechecked only after a whole pass over the frames. In any other case it
	 * repaints forever at about 50 ms intervals.
	 */
	public final void run() {

		if (disabled) {
			if (null != controller
					&& null != getInstance().controller.getImage()) {

				while (running) {
					int numImages = controller.animation.getFrameCount();
					for (int i = 0; i < numImages; i++) {
						controller.setFrame(controller.animation.getFrame(i));
						int duration = controller.animation.getFrameDelay(i);
						repaint();
						// Forces the frame to be painted before the sleep, so each frame stays
						// visible for its full delay.
						serviceRepaints();

						try {
							Thread.sleep(duration);
						} catch (Exception e) {
						}
					}

				}
			}
		} else {
			while (true) {
				try {
					repaint();
					synchronized (this) {
						// wait needs this object's monitor and serves as a 50 ms sleep between
						// repaints.
						wait(50L);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
