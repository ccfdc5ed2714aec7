// Stand-in for the vendor's imaging-library NG_BufferedImage, written from ZoneDefinitionBean: takes in a
// decoded page (FillInImage) and tells its resolution in dots per inch (XDPI, YDPI). The resolution comes
// from the "xdpi"/"ydpi" properties that NIPLJ.decodeToImage puts on the image, else 96.
package com.garlevel.niplj.generic;

import com.garlevel.niplj.NIPLJ;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class NG_BufferedImage {

	public int XDPI = 96;

	public int YDPI = 96;

	protected BufferedImage m_objImage;

	/** The second flag (false from every caller) changes nothing in this stand-in. */
	public void FillInImage(Image objImage, boolean bFlag) {
		if (objImage == null)
			throw new IllegalArgumentException("no image to fill in");
		if (objImage instanceof BufferedImage) {
			m_objImage = (BufferedImage) objImage;
		} else {
			Image loaded = new ImageIcon(objImage).getImage();
			m_objImage = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null), BufferedImage.TYPE_INT_RGB);
			m_objImage.createGraphics().drawImage(loaded, 0, 0, null);
		}
		XDPI = dpi(objImage.getProperty(NIPLJ.PROPERTY_XDPI, null));
		YDPI = dpi(objImage.getProperty(NIPLJ.PROPERTY_YDPI, null));
	}

	private static int dpi(Object value) {
		return (value instanceof Integer && (Integer) value > 0) ? (Integer) value : 96;
	}
}
