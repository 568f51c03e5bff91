package unnamed;

import java.util.TimerTask;

/** The frame timer's task: each run asks the canvas to repaint. */
final class FrameTask extends TimerTask {
	private final GameCanvas canvas;

	FrameTask(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		canvas.requestRepaint();
	}
}
