/*
 * Wraps the fixed help text into lines when setSize gives the box width, then draws those lines
 * from firstLine down inside the box that setPosition and setSize set. Call setSize before draw,
 * because lines stays empty until then. scrollUp and scrollDown only move firstLine.
 */
package com.sensiblemobiles.efishing;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The help screen's text box: the help text wrapped to its width, scrolled a line at a time. */
public final class ScoreStore {
	/**
	 * A newline forces a line break, and spaces are the only other places a line may break.
	 */
	private static final String TEXT = "How to play\n"
			+ "Hit the floating objects to score. The power meter on the right rises and falls; "
			+ "fire throws with the power it shows.\n"
			+ "Fire: the middle key, or a tap in the middle of the screen.\n"
			+ "Aim: up and down, or the arrows at the bottom middle.\n"
			+ "Turn: left and right, or the lower arrows at the sides; 4 and 6, or the upper "
			+ "arrows, turn fast.\n"
			+ "Reach the level's score before the time runs out to go up a level.\n"
			+ "Pause: the left soft key, or a tap bottom left. Back: the right soft key, or a tap "
			+ "bottom right.";
	public int textColor;
	private int x;
	private int y;
	private int width;
	private int height;
	private int firstLine;
	private final Vector lines = new Vector();
	private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		// Cleared so that a second call rewraps the text instead of appending to the old lines.
		lines.removeAllElements();
		StringBuffer line = new StringBuffer();
		for (int start = 0, end; start < TEXT.length(); start = end + 1) {
			end = start;
			while (end < TEXT.length() && TEXT.charAt(end) != ' ' && TEXT.charAt(end) != '\n') {
				end++;
			}
			String word = TEXT.substring(start, end);
			// A word is never split: one wider than the box still gets a line of its own, because
			// a line is only flushed when it is not empty.
			if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			line.append(line.length() > 0 ? " " : "").append(word);
			// At a newline or the end of the text the line is closed, even if it is short.
			if (end == TEXT.length() || TEXT.charAt(end) == '\n') {
				lines.addElement(line.toString());
				line.setLength(0);
			}
		}
	}

	public void draw(Graphics g) {
		// The caller's clip is saved and put back at the end, so lines below the box are cut off
		// without limiting later drawing.
		int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
		g.clipRect(x, y, width, height);
		g.setFont(font);
		g.setColor(textColor);
		for (int i = firstLine; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), x, y + (i - firstLine) * font.getHeight(), Graphics.LEFT | Graphics.TOP);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public void scrollUp() {
		if (firstLine > 0) {
			firstLine--;
		}
	}

	public void scrollDown() {
		// Stops at the last line, which can then sit alone at the top of the box.
		if (firstLine < lines.size() - 1) {
			firstLine++;
		}
	}
}
