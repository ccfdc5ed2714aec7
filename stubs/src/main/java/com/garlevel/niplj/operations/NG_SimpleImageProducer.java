// Stand-in for the vendor's imaging-library NG_SimpleImageProducer, written from DownloadPDF: an
// ImageProducer for the page held by an NG_BufferedImageOperations, for Toolkit.createImage.
package com.garlevel.niplj.operations;

import com.garlevel.niplj.generic.NG_BufferedImageOperations;

import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;

public class NG_SimpleImageProducer extends MemoryImageSource {

	public NG_SimpleImageProducer(NG_BufferedImageOperations objImage) {
		super(objImage.getImage().getWidth(), objImage.getImage().getHeight(), pixels(objImage.getImage()), 0,
				objImage.getImage().getWidth());
	}

	private static int[] pixels(BufferedImage image) {
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}
}
