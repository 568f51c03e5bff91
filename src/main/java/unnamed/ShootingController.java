package unnamed;

/** The round's rules: its start at the current level and its end when the level's score is reached. */
public final class ShootingController {
	private final GameCanvas canvas;
	private final ShootingCanvas game;

	public ShootingController(GameCanvas canvas, ShootingCanvas game) {
		this.canvas = canvas;
		this.game = game;
	}

	public void restart() {
		int level = canvas.fishingScene.stage;
		game.score = 0;
		game.hitCount = 0;
		game.time = 200;
		game.levelscore = (level + 1) * 500;
		game.spawnTargets((byte) level);
	}

	void gOverCondition() {
		if (game.score >= game.levelscore) {
			if (game.score > game.highscore) {
				game.highscore = game.score;
			}
			canvas.state = canvas.stateLevelUp;
		}
	}
}
