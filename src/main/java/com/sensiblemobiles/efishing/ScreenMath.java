/*
 * Integer helpers for sizing, random ranges and nearest-neighbour image scaling.
 */
package com.sensiblemobiles.efishing;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class ScreenMath {
	private static final Random random = new Random();

	public static int percentOf(int value, int percent) {
		// Integer division truncates: percentOf(176, 15) is 2640 / 100 = 26.
		return value * percent / 100;
	}

	/** Both ends are possible. */
	public static int randomBetween(int min, int max) {
		// If max is below min the bound is not positive, and Random.nextInt throws
		// IllegalArgumentException.
		return min + random.nextInt(max - min + 1);
	}

	/** Resizes by nearest neighbour, keeping alpha. */
	public static Image scaleImage(Image image, int width, int height) {
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		int[] source = new int[sourceWidth * sourceHeight];
		image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] scaled = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Each target pixel takes the source pixel at the proportional row and column;
				// scaling from 240 to 176 wide, x 100 reads column 100 * 240 / 176 = 136.
				scaled[y * width + x] = source[y * sourceHeight / height * sourceWidth + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(scaled, width, height, true);
	}
}
