package com.sensiblemobiles.efishing;

import javax.microedition.lcdui.Graphics;

import unnamed.GameCanvas;

/**
 * The level board shown first: one row a level under the banner row. Choosing a row sets the
 * level, restarts the round and shows the help screen.
 */
public final class FishingBoard {
	/** The level, from 0; raised at each level-up. */
	public int stage;
	private int selected;
	private final int width;
	private final int rowHeight;
	private final int levels;
	private final GameCanvas canvas;

	public FishingBoard(int width, int height, int levels, GameCanvas canvas) {
		this.width = width;
		this.levels = levels;
		this.canvas = canvas;
		rowHeight = height / (levels + 2);
	}

	public void draw(Graphics g) {
		g.setColor(0x004080);
		g.fillRect(0, 0, width, rowHeight * (levels + 2));
		for (int i = 0; i < levels; i++) {
			if (i == selected) {
				g.setColor(0xffff00);
				g.fillRect(0, rowHeight * (i + 1), width, rowHeight);
			}
			g.setColor(i == selected ? 0x000000 : 0xffffff);
			g.drawString("Level " + (i + 1), width / 2, rowHeight * (i + 1), Graphics.HCENTER | Graphics.TOP);
		}
	}

	public void handleKey(int keyCode) {
		if (keyCode == -1 && selected > 0) {
			selected--;
		} else if (keyCode == -2 && selected < levels - 1) {
			selected++;
		} else if (keyCode == -5) {
			choose();
		}
	}

	public void handlePointer(int x, int y) {
		if (select(y)) {
			choose();
		}
	}

	public void handleDrag(int y) {
		select(y);
	}

	/** Highlights the row at y, if there is one there. */
	private boolean select(int y) {
		int row = y / rowHeight - 1;
		if (row >= 0 && row < levels) {
			selected = row;
			return true;
		}
		return false;
	}

	private void choose() {
		stage = selected;
		canvas.game.controller.restart();
		canvas.state = canvas.stateSkip;
	}
}
