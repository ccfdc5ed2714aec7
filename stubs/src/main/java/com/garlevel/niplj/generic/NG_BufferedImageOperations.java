// Stand-in for the vendor's imaging-library NG_BufferedImageOperations, written from DownloadPDF: holds a
// page (FillInImage), tells its size (ImageDimension) and cuts out a region (getRegion).
package com.garlevel.niplj.generic;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class NG_BufferedImageOperations extends NG_BufferedImage {

	public Dimension ImageDimension = new Dimension(0, 0);

	@Override
	public void FillInImage(Image objImage, boolean bFlag) {
		super.FillInImage(objImage, bFlag);
		ImageDimension = new Dimension(m_objImage.getWidth(), m_objImage.getHeight());
	}

	/** The region from (left, top) up to, not including, (right, bottom), clipped to the image. */
	public NG_BufferedImageOperations getRegion(int iLeft, int iTop, int iRight, int iBottom) {
		int left = Math.max(0, iLeft);
		int top = Math.max(0, iTop);
		int right = Math.min(m_objImage.getWidth(), iRight);
		int bottom = Math.min(m_objImage.getHeight(), iBottom);
		if (right <= left || bottom <= top)
			throw new IllegalArgumentException("empty region " + iLeft + "," + iTop + "," + iRight + "," + iBottom);
		BufferedImage region = new BufferedImage(right - left, bottom - top, BufferedImage.TYPE_INT_RGB);
		region.createGraphics().drawImage(m_objImage.getSubimage(left, top, right - left, bottom - top), 0, 0, null);
		NG_BufferedImageOperations result = new NG_BufferedImageOperations();
		result.m_objImage = region;
		result.XDPI = XDPI;
		result.YDPI = YDPI;
		result.ImageDimension = new Dimension(region.getWidth(), region.getHeight());
		return result;
	}

	/** The held page (used by NG_SimpleImageProducer). */
	public BufferedImage getImage() {
		return m_objImage;
	}
}
