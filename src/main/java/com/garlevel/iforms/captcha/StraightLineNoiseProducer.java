package com.garlevel.iforms.captcha;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;

/**
 * Draws one straight line of the given colour and thickness across the image, from a random point
 * on the left edge to a random point on the right edge.
 */
public class StraightLineNoiseProducer implements NoiseProducer {

	private static final SecureRandom RANDOM = new SecureRandom();

	private final Color color;
	private final int thickness;

	public StraightLineNoiseProducer(Color color, int thickness) {
		this.color = color;
		this.thickness = thickness;
	}

	@Override
	public void makeNoise(BufferedImage image) {
		int width = image.getWidth();
		int height = image.getHeight();
		Graphics2D g = image.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(color);
			g.setStroke(new BasicStroke(thickness));
			// Both ends fall in the middle half of the height; for example, height 60 gives y from
			// 15 to 44. Math.max keeps nextInt's bound positive for images under 2 pixels tall.
			int y1 = height / 4 + RANDOM.nextInt(Math.max(1, height / 2));
			int y2 = height / 4 + RANDOM.nextInt(Math.max(1, height / 2));
			g.drawLine(0, y1, width, y2);
		} finally {
			g.dispose();
		}
	}

}
