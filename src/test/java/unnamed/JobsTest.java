/*
 * Starts the local AdServer on port 8765 and the MIDlet inside Headless once for the class. The
 * tests then drive it through DisplayAccess events and by writing GameCanvas fields directly. They
 * share the static midlet, display, canvas and messages, and build on what earlier tests leave,
 * such as the menu selection back on Play. key and tap wait after their events and until polls, so
 * the MIDlet's own threads can react before an assert.
 */
package unnamed;

import static org.junit.Assert.*;

import com.sensiblemobiles.efishing.AdController;
import com.sensiblemobiles.efishing.EnjoyFishingMidlet;
import com.sensiblemobiles.efishing.GameSettings;
import com.sensiblemobiles.efishing.MainCanvas;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Group;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * The jobs, each through the MIDlet started in MicroEmulator's Headless with the emulator JAD and
 * the ad server stand-in. Runs in name order: the last test ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
	/**
	 * Values of canvas.state as these tests read and set them.
	 */
	static final int IDLE = 0, LEVEL_UP = 1, GAME_OVER = 2, SKIP = 4, PAUSED = 5, FISHING = 6;
	static EnjoyFishingMidlet midlet;
	static DisplayAccess display;
	static GameCanvas canvas;
	/**
	 * Emulator messages whose text mentions a URL; the ad tests count them to see whether the
	 * click URL was opened.
	 */
	static final List<String> messages = new ArrayList<String>();

	@BeforeClass
	public static void start() throws Exception {
		adserver.AdServer.start(8765);
		Message.addListener((level, title, text, e) -> {
			if (text.indexOf("URL") != -1) {
				messages.add(text);
			}
		});
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"com.sensiblemobiles.efishing.EnjoyFishingMidlet", "--propertiesjad", "stubs/EnjoyFishing.jad" });
		// adsEnabled turns true only after AdController's thread has got "true" from the server,
		// so every later test runs with ads on.
		until(() -> EnjoyFishingMidlet.midlet != null && AdController.adsEnabled);
		midlet = EnjoyFishingMidlet.midlet;
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		canvas = GameCanvas.instance;
	}

	static void until(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 200 times 25 ms, about five seconds, then fails through the assert.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	static void key(int code) throws InterruptedException {
		display.keyPressed(code);
		display.keyReleased(code);
		Thread.sleep(100);
	}

	static void tap(int x, int y) throws InterruptedException {
		display.pointerPressed(x, y);
		display.pointerReleased(x, y);
		Thread.sleep(100);
	}

	/** From the menu, through the level board with the third level, to play. */
	static void play() throws InterruptedException {
		midlet.callMainCanvas();
		until(() -> display.getCurrent() instanceof MainCanvas);
		// With state FISHING, Play leads to the level board instead of back into a round.
		canvas.state = FISHING;
		key(-5);
		// The row is y / rowHeight - 1, which on this 220-pixel-high board gives row 2, the third
		// level, for y 70. The left soft key then leaves the help screen for play.
		tap(100, 70);
		key(-6);
		until(() -> canvas.state == IDLE);
		// A large time keeps the round from ending during the test.
		canvas.game.time = 100000;
	}

	@Test
	public void a1_startShowsTheMenuWithAdsOn() throws Exception {
		until(() -> display.getCurrent() instanceof MainCanvas && EnjoyFishingMidlet.callBackJuggar == 1);
	}

	@Test
	public void a2_soundSwitches() throws Exception {
		midlet.callMainCanvas();
		key(-2);
		key(-5);
		assertEquals(0, GameSettings.soundOn);
		key(-5);
		assertEquals(1, GameSettings.soundOn);
		// Puts the selection back on Play, which later tests fire with key -5.
		key(-1);
	}

	@Test
	public void a3_playShowsTheLevelBoard() throws Exception {
		midlet.callMainCanvas();
		canvas.state = FISHING;
		// y = 3 * 220 / 8 = 82 is the Play baseline, and pointerPressed gives row 82 * 4 / 220 - 1
		// = 0.
		tap(50, 3 * 220 / 8);
		until(() -> display.getCurrent() == canvas && EnjoyFishingMidlet.callBackJuggar == 2);
		assertEquals(FISHING, canvas.state);
	}

	@Test
	public void b1_levelChosenByKeyOrTap() throws Exception {
		canvas.state = FISHING;
		key(-2);
		key(-5);
		assertEquals(1, canvas.fishingScene.stage);
		assertEquals(SKIP, canvas.state);
		// Choosing a level restarts the round, which puts objects with user IDs 1000 to 1004 into
		// the world.
		for (int id = 1000; id < 1005; id++) {
			assertNotNull(canvas.game.world.find(id));
		}
		canvas.state = FISHING;
		tap(100, 90);
		assertEquals(3, canvas.fishingScene.stage);
		assertEquals(SKIP, canvas.state);
		// restart sets levelscore to (3 + 1) * 500.
		assertEquals(2000, canvas.game.levelscore);
	}

	static int[] helpPixels() {
		// The offscreen image is filled with the default black first, so two calls give equal
		// pixels when nothing has scrolled.
		Image image = Image.createImage(176, 220);
		javax.microedition.lcdui.Graphics g = image.getGraphics();
		g.fillRect(0, 0, 176, 220);
		canvas.helpText.draw(g);
		int[] pixels = new int[176 * 220];
		image.getRGB(pixels, 0, 176, 0, 0, 176, 220);
		return pixels;
	}

	@Test
	public void b2_helpScrollsAndSkipStartsPlay() throws Exception {
		canvas.state = SKIP;
		int[] top = helpPixels();
		// At the top scrollUp does nothing; one step down must change the pixels and one step up
		// must restore them.
		key(-1);
		assertArrayEquals(top, helpPixels());
		key(-2);
		assertFalse(java.util.Arrays.equals(top, helpPixels()));
		key(-1);
		assertArrayEquals(top, helpPixels());
		tap(5, 215);
		assertEquals(IDLE, canvas.state);
	}

	@Test
	public void c1_pauseAndResume() throws Exception {
		play();
		key(-6);
		assertEquals(PAUSED, canvas.state);
		int time = canvas.game.time;
		Thread.sleep(200);
		assertEquals(time, canvas.game.time);
		tap(5, 215);
		assertEquals(IDLE, canvas.state);
	}

	@Test
	public void c2_aimTurnAndShot() throws Exception {
		play();
		float angle = canvas.game.angle;
		display.keyPressed(-1);
		until(() -> canvas.game.angle > angle);
		display.keyReleased(-1);
		Thread.sleep(100);
		assertEquals(0, canvas.game.sweepLeft);
		// Key code 52 is the 4 key, a fast left turn.
		display.keyPressed(52);
		Thread.sleep(100);
		assertEquals(1, canvas.game.turnLeft);
		assertEquals(1, canvas.game.fastTurn);
		display.keyReleased(52);
		// A press low on the right side turns right at normal speed until it is released.
		display.pointerPressed(160, 170);
		Thread.sleep(100);
		assertEquals(1, canvas.game.turnRight);
		assertEquals(0, canvas.game.fastTurn);
		display.pointerReleased(160, 170);
		Thread.sleep(100);
		assertEquals(0, canvas.game.turnRight);

		float aim = canvas.game.angle;
		key(-5);
		// After fire the angle swings below 0 and comes back to the aimed value; the boat then
		// sits at the camera's translation.
		until(() -> canvas.game.angle < 0);
		until(() -> canvas.game.angle == aim);
		float[] boat = new float[3], camera = new float[3];
		((Group) canvas.game.world.find(125)).getTranslation(boat);
		((javax.microedition.m3g.Camera) canvas.game.world.find(110)).getTranslation(camera);
		assertArrayEquals(camera, boat, 0);
	}

	@Test
	public void c3_levelUpKeepsHighScore() throws Exception {
		play();
		int stage = canvas.fishingScene.stage, levelscore = canvas.game.levelscore;
		// Passing the level's score ends the round at LEVEL_UP and records the high score. The
		// next round keeps it while score and time reset.
		canvas.game.score = levelscore + 300;
		until(() -> canvas.state == LEVEL_UP);
		assertEquals(levelscore + 300, canvas.game.highscore);
		key(-6);
		until(() -> canvas.state == SKIP);
		assertEquals(stage + 1, canvas.fishingScene.stage);
		assertEquals(0, canvas.game.score);
		assertEquals(200, canvas.game.time);
		assertTrue(canvas.game.levelscore > levelscore);
		assertEquals(levelscore + 300, canvas.game.highscore);
	}

	@Test
	public void c4_gameOverAndTryAgain() throws Exception {
		play();
		int stage = canvas.fishingScene.stage;
		// With 2 time units left the round runs out at GAME_OVER. The left soft key retries the
		// same stage, and a tap at the bottom left also leads back to the help screen.
		canvas.game.time = 2;
		until(() -> canvas.state == GAME_OVER);
		key(-6);
		until(() -> canvas.state == SKIP);
		assertEquals(stage, canvas.fishingScene.stage);
		assertEquals(200, canvas.game.time);
		tap(5, 215);
		canvas.game.time = 2;
		until(() -> canvas.state == GAME_OVER);
		tap(5, 215);
		until(() -> canvas.state == SKIP);
	}

	@Test
	public void c5_backGoesThroughTheAdToTheMenuAndPlayResumes() throws Exception {
		play();
		// The right soft key is Back. With ads on it passes through the ad to the menu, and the
		// round stays IDLE, so Play goes straight back to it.
		key(-7);
		until(() -> display.getCurrent() instanceof MainCanvas);
		assertEquals(IDLE, canvas.state);
		key(-5);
		until(() -> display.getCurrent() == canvas);
		assertEquals(IDLE, canvas.state);
	}

	@Test
	public void d1_floatingSpriteHidesRespawnsAndSways() {
		FloatingSprite sprite = new FloatingSprite((Group) canvas.game.world.find(95), 7, canvas.game, 3);
		float[] at = new float[3];
		// With frameCounter at 650, two updates hide the sprite; at 350, one update shows it again
		// at height -4.
		sprite.frameCounter = 650;
		sprite.update();
		sprite.update();
		assertFalse(sprite.sprite.isRenderingEnabled());
		sprite.frameCounter = 350;
		sprite.update();
		assertTrue(sprite.sprite.isRenderingEnabled());
		sprite.sprite.getTranslation(at);
		assertEquals(-4, at[1], 0);
		// sway takes it down to -6.6 over 26 steps and back up to -4.1 over 25 more.
		for (int i = 0; i < 26; i++) {
			sprite.sway();
		}
		sprite.sprite.getTranslation(at);
		assertEquals(-6.6, at[1], 1e-3);
		for (int i = 0; i < 25; i++) {
			sprite.sway();
		}
		sprite.sprite.getTranslation(at);
		assertEquals(-4.1, at[1], 1e-3);
		canvas.game.world.removeChild(sprite.sprite);
	}

	@Test
	public void e1_adsEnabledCheck() throws Exception {
		assertEquals("true", AdStatusFetcher.fetchAdsEnabled("http://localhost:8765/"));
		try {
			AdStatusFetcher.fetchAdsEnabled("http://localhost:" + freePort() + "/");
			fail();
		} catch (IOException expected) {
		}
	}

	static int freePort() throws IOException {
		// Binding port 0 gets a free port; once it is closed nothing listens there, so a
		// connection to it is refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	static AdLoader loader() throws Exception {
		Field field = AdCanvas.class.getDeclaredField("controller");
		field.setAccessible(true);
		return (AdLoader) field.get(AdCanvas.getInstance());
	}

	@Test
	public void e2_fullScreenAdShowsAndAnimates() throws Exception {
		Vector results = AdCanvas.requestAds(midlet);
		// The first result is the click URL sent by the local server.
		assertEquals("http://localhost:8765/click", results.elementAt(0));
		until(() -> display.getCurrent() == AdCanvas.getInstance());
		AdLoader loader = loader();
		// The server's two frames, with delays of 200 and 400 ms, make the shown image go to frame
		// 1 and back to 0.
		until(() -> loader.getImage() == loader.animation.getFrame(1));
		until(() -> loader.getImage() == loader.animation.getFrame(0));
		key(-5);
		assertFalse(AdCanvas.running);
		assertTrue(messages.isEmpty());
	}

	@Test
	public void e3_openAndExitOfTheAd() throws Exception {
		AdCanvas.requestAds(midlet);
		key(-4);
		key(-5);
		// Opening the ad by keys or by the Open command adds one URL message each; Exit adds none,
		// so the count stays at 2.
		until(() -> messages.size() == 1 && messages.get(0).endsWith("http://localhost:8765/click"));
		assertFalse(AdCanvas.running);
		AdCanvas.requestAds(midlet);
		AdCanvas.getInstance().commandAction(new Command("Open", Command.OK, 1), AdCanvas.getInstance());
		until(() -> messages.size() == 2);
		AdCanvas.requestAds(midlet);
		AdCanvas.getInstance().commandAction(new Command("Exit", Command.EXIT, 1), AdCanvas.getInstance());
		assertFalse(AdCanvas.running);
		assertEquals(2, messages.size());
	}

	@Test
	public void z_exitWithNoAdServerEndsTheMidlet() throws Exception {
		// A free port with nothing listening makes requestAds fail and return null.
		AdController.url = "http://localhost:" + freePort() + "/";
		assertNull(AdCanvas.requestAds(midlet));
		midlet.callMainCanvas();
		until(() -> display.getCurrent() instanceof MainCanvas);
		// Down twice reaches Exit. With adsEnabled still true, fire tries the exit ad, gets null
		// and ends the MIDlet.
		key(-2);
		key(-2);
		key(-5);
		until(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
