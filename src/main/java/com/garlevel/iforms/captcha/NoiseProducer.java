package com.garlevel.iforms.captcha;

import java.awt.image.BufferedImage;

/**
 * Implementations draw noise directly onto the image passed in, changing it in place rather than
 * returning a new one.
 */
public interface NoiseProducer {
	/**
	 * Makes some noise on the image
	 *
	 * @param image
	 *            the image to make noise on.
	 */
	public void makeNoise(BufferedImage image);

}
