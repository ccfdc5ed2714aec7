/*
 * Picks the text with SecureRandom, draws it once into a fixed-height RGB image on a white
 * background, then hands that same image to the noise producer, which changes it in place. Text
 * and image are fixed at construction and read through the two getters.
 */
package com.garlevel.iforms.captcha;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;

/**
 * A captcha: random text of the given length and a PNG-ready image showing it, with each
 * character slightly rotated and the noise producer applied on top.
 */
public class CaptchaUtil {

	// letters and digits that are hard to mix up (no 0/O, 1/I/l)
	private static final char[] CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789".toCharArray();
	/**
	 * Horizontal step per character. The image width is this times the length plus 20; for
	 * example, 6 characters give 28*6+20 = 188 pixels.
	 */
	private static final int CHAR_WIDTH = 28;
	private static final int HEIGHT = 60;
	private static final SecureRandom RANDOM = new SecureRandom();

	private final String captchaText;
	private final BufferedImage captchaBuffer;

	/**
	 * A length of 0 gives empty text and a blank image 20 pixels wide; a negative length makes the
	 * StringBuilder constructor throw.
	 */
	public CaptchaUtil(int length, NoiseProducer noiseProducer) {
		StringBuilder text = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			text.append(CHARS[RANDOM.nextInt(CHARS.length)]);
		captchaText = text.toString();
		captchaBuffer = render(captchaText);
		// A null producer is allowed and skips the noise step.
		if (noiseProducer != null)
			noiseProducer.makeNoise(captchaBuffer);
	}

	public String getCaptchaText() {
		return captchaText;
	}

	public BufferedImage getCaptchaBuffer() {
		return captchaBuffer;
	}

	private static BufferedImage render(String text) {
		int width = CHAR_WIDTH * text.length() + 20;
		BufferedImage image = new BufferedImage(width, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, HEIGHT);
			Font font = new Font(Font.SANS_SERIF, Font.BOLD, 30);
			for (int i = 0; i < text.length(); i++) {
				// nextInt(41) yields 0 to 40, so each character is turned between -20 and +20
				// degrees.
				double angle = Math.toRadians(RANDOM.nextInt(41) - 20);
				g.setFont(font.deriveFont(AffineTransform.getRotateInstance(angle)));
				// Each colour channel is 0 to 119, which keeps characters dark against the white
				// fill.
				g.setColor(new Color(RANDOM.nextInt(120), RANDOM.nextInt(120), RANDOM.nextInt(120)));
				// Starting at 10 leaves a 10-pixel margin at each end of the width computed above.
				int x = 10 + i * CHAR_WIDTH;
				// Baseline 42 moved by -3 to +3 pixels, so the characters don't sit on one line.
				int y = 42 + RANDOM.nextInt(7) - 3;
				g.drawString(String.valueOf(text.charAt(i)), x, y);
			}
		} finally {
			// Releases the graphics context even if drawing throws.
			g.dispose();
		}
		return image;
	}

}
