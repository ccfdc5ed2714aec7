// Stand-in for the vendor's imaging-library TIFF helper Tif6, written from ZoneDefinitionBean, DocumentUpload
// and DownloadPDF, done with the JDK's TIFF plug-in of javax.imageio: a page's compression code, a
// JPEG-compressed page as plain JPEG bytes, the page count, and writing a JPEG as a JPEG-compressed
// (compression 7) TIFF.
package com.garlevel.niplj.fileformat;

import com.garlevel.niplj.io.RandomInputStream;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public class Tif6 {

	/** TIFF compression code (tag 259) of the page (1-based); 1 (none) when the tag is missing. */
	public static int getCompressionType(RandomInputStream objStream, int iPage) throws IOException {
		try (ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(objStream.getBytes()))) {
			ImageReader reader = tiffReader(iis);
			try {
				TIFFDirectory directory = TIFFDirectory.createFromMetadata(reader.getImageMetadata(iPage - 1));
				TIFFField compression = directory.getTIFFField(BaselineTIFFTagSet.TAG_COMPRESSION);
				return compression == null ? BaselineTIFFTagSet.COMPRESSION_NONE : compression.getAsInt(0);
			} finally {
				reader.dispose();
			}
		}
	}

	/** The page (1-based) of a JPEG-compressed TIFF as JPEG file bytes; null when it cannot be decoded. */
	public static byte[] isTifJpegCompressed(RandomInputStream objStream, int iPage) {
		try (ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(objStream.getBytes()))) {
			ImageReader reader = tiffReader(iis);
			BufferedImage page;
			try {
				page = reader.read(iPage - 1);
			} finally {
				reader.dispose();
			}
			BufferedImage rgb = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.createGraphics().drawImage(page, 0, 0, null);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (!ImageIO.write(rgb, "jpeg", out))
				return null;
			return out.toByteArray();
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	public static int getPageCount(String strPath) throws IOException {
		try (ImageInputStream iis = ImageIO.createImageInputStream(new File(strPath))) {
			if (iis == null)
				throw new IOException("cannot read " + strPath);
			ImageReader reader = tiffReader(iis);
			try {
				return reader.getNumImages(true);
			} finally {
				reader.dispose();
			}
		}
	}

	/** Writes the JPEG image as a one-page TIFF with JPEG compression (7) to objOut; objOut stays open. */
	public static void saveIntoJpeg7CompressedTif(byte[] jpegData, OutputStream objOut) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpegData));
		if (image == null)
			throw new IOException("not a JPEG image");
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("tiff");
		if (!writers.hasNext())
			throw new IOException("no TIFF writer");
		ImageWriter writer = writers.next();
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(objOut)) {
			writer.setOutput(ios);
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionType("JPEG");
			// One strip for the whole page, so that readers which take JPEG-in-TIFF only as a single strip can read it.
			TIFFDirectory directory = TIFFDirectory.createFromMetadata(
					writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), param));
			directory.addTIFFField(new TIFFField(BaselineTIFFTagSet.getInstance().getTag(BaselineTIFFTagSet.TAG_ROWS_PER_STRIP),
					TIFFTag.TIFF_LONG, 1, new long[] { image.getHeight() }));
			writer.write(null, new IIOImage(image, null, directory.getAsMetadata()), param);
			ios.flush();
		} finally {
			writer.dispose();
		}
		objOut.flush();
	}

	private static ImageReader tiffReader(ImageInputStream iis) throws IOException {
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
		if (!readers.hasNext())
			throw new IOException("no TIFF reader");
		ImageReader reader = readers.next();
		reader.setInput(iis);
		return reader;
	}
}
