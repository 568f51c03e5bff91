package unnamed;

import com.sensiblemobiles.efishing.GameSettings;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** One sound: loaded once, then played from its start. Any failure is printed and play goes on. */
final class SoundEffect {
	int soundOn = GameSettings.soundOn;
	Player player;

	void playSound(String resource, int loopCount, String contentType) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), contentType);
			player.realize();
			player.prefetch();
			player.setLoopCount(loopCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void play(int loopCount, Player player) {
		try {
			player.stop();
			player.setMediaTime(0);
			player.setLoopCount(loopCount);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
