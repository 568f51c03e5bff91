/*
 * start runs run on a new thread, which POSTs to AdController.url and reads the whole reply. It
 * then cuts the reply into Animation frames and shows AdCanvas with Open and Exit and with its own
 * thread running. In every case the finally block closes the connection and calls
 * AdCanvas.notifyWaiter, so a thread waiting on the load wakes on failure as well. getImage
 * returns whatever setFrame last stored, starting with frame 0.
 */
package unnamed;

import com.sensiblemobiles.efishing.AdController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * Loads one full-screen ad in its own thread and shows it on AdCanvas. The ad server answers a
 * POST with the ad image as the body; an animated ad is a horizontal strip of AdFrames frames, each
 * shown for its delay in AdFrameDelays (milliseconds, comma separated). Status 0 is success.
 */
final class AdLoader implements Runnable {
	private static final Command OPEN = new Command("Open", Command.OK, 1);
	private static final Command EXIT = new Command("Exit", Command.EXIT, 1);
	private final MIDlet midlet;
	private final int width;
	private final int height;
	/**
	 * Starts at 1, so a reader checking before run ends sees failure; it becomes 0 only once the
	 * ad is on screen.
	 */
	private int status = 1;
	private Image image;
	private String clickUrl;
	Animation animation;

	AdLoader(MIDlet midlet, int width, int height) {
		this.midlet = midlet;
		this.width = width;
		this.height = height;
	}

	/** The flag is not used: the ad always loads in its own thread. */
	void start(boolean flag) {
		new Thread(this).start();
	}

	public void run() {
		HttpConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpConnection) Connector.open(AdController.url);
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("smAppId", AdController.APP_ID);
			connection.setRequestProperty("RequestCode", "ad");
			connection.setRequestProperty("ScreenSize", width + "x" + height);
			// Opening and closing the output stream sends the POST with an empty body, so the
			// request is told apart by its headers alone.
			connection.openOutputStream().close();
			in = connection.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;) {
				body.write(b);
			}
			byte[] data = body.toByteArray();
			// Without an AdFrames header the image is treated as one frame.
			animation = new Animation(Image.createImage(data, 0, data.length), connection.getHeaderFieldInt("AdFrames", 1),
					connection.getHeaderField("AdFrameDelays"));
			image = animation.getFrame(0);
			clickUrl = connection.getHeaderField("AdClickUrl");
			AdCanvas ad = AdCanvas.getInstance();
			AdCanvas.disabled = animation.getFrameCount() > 1;
			// Each successful load appends its click URL, null if the header is absent, to the
			// shared results vector.
			ad.results.addElement(clickUrl);
			ad.addCommand(OPEN);
			ad.addCommand(EXIT);
			ad.setCommandListener(ad);
			Display.getDisplay(midlet).setCurrent(ad);
			AdCanvas.running = true;
			new Thread(ad).start();
			status = 0;
		} catch (Exception e) {
			e.printStackTrace();
			status = 1;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			AdCanvas.notifyWaiter();
		}
	}

	int getStatus() {
		return status;
	}

	Image getImage() {
		return image;
	}

	void setFrame(Image frame) {
		image = frame;
	}

	String getClickUrl() {
		return clickUrl;
	}

	static final class Animation {
		private final Image[] frames;
		private final int[] delays;

		Animation(Image strip, int count, String delayList) {
			frames = new Image[count];
			delays = new int[count];
			// The frame width is an integer: a 480-wide strip of 2 frames gives 240 each, and any
			// columns left over by an uneven split are not used.
			int frameWidth = strip.getWidth() / count;
			for (int i = 0, from = 0; i < count; i++) {
				frames[i] = Image.createImage(strip, i * frameWidth, 0, frameWidth, strip.getHeight(), Sprite.TRANS_NONE);
				// With no delay header every delay stays 0.
				if (delayList != null) {
					// Takes one comma-separated entry per frame. For "200,400", frame 0 takes
					// characters 0 to 3 and moves from to 4; frame 1 finds no comma and takes the
					// rest. trim lets spaces around an entry through.
					int to = delayList.indexOf(',', from);
					to = to == -1 ? delayList.length() : to;
					delays[i] = Integer.parseInt(delayList.substring(from, to).trim());
					from = to + 1;
				}
			}
		}

		int getFrameCount() {
			return frames.length;
		}

		Image getFrame(int i) {
			return frames[i];
		}

		int getFrameDelay(int i) {
			return delays[i];
		}
	}
}
