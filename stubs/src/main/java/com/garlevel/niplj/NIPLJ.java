// Stand-in for the vendor's imaging library entry point NIPLJ, written from ZoneDefinitionBean, DocumentUpload,
// DownloadPDF and ProcessAppMapping, done with javax.imageio and PDFBox: tells a file's format from its first
// bytes, decodes one page to an image, counts pages, scales an image.
// Format codes (as the callers test them): 0 unknown, 1 TIFF, 2 JPEG, 3 BMP, 4 PNG, 5 GIF, 9 PDF,
// 11 MP4, 13 AVI, 14 WebM/Matroska, 16 WMV/ASF, 18 QuickTime MOV, 19 M4V, 20 MP3.
package com.garlevel.niplj;

import com.garlevel.niplj.codec.DecodeParam;
import com.garlevel.niplj.io.RandomInputStream;
import com.garlevel.niplj.io.RandomInputStreamSource;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.stream.ImageInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.w3c.dom.Node;

public class NIPLJ {

	/** Image properties carrying the resolution of a decoded page (read by NG_BufferedImage). */
	public static final String PROPERTY_XDPI = "xdpi";
	public static final String PROPERTY_YDPI = "ydpi";

	private static final int HEADER_SIZE = 1024;

	private static final int PDF_RENDER_DPI = 96;

	public static int getFileFormat(RandomInputStreamSource objSource) {
		return getFileFormat(objSource.getStream());
	}

	/** Reads the header of the whole content; the read position is left as it was. */
	public static int getFileFormat(RandomInputStream objStream) {
		return getFileFormat(objStream.getBytes());
	}

	/** Reads up to the first 1024 bytes of the stream. */
	public static int getFileFormat(InputStream objStream) throws IOException {
		return getFileFormat(objStream.readNBytes(HEADER_SIZE));
	}

	static int getFileFormat(byte[] data) {
		if (startsWith(data, 0, 'I', 'I', 0x2A, 0x00) || startsWith(data, 0, 'M', 'M', 0x00, 0x2A))
			return 1;
		if (startsWith(data, 0, 0xFF, 0xD8, 0xFF))
			return 2;
		if (startsWith(data, 0, 'B', 'M'))
			return 3;
		if (startsWith(data, 0, 0x89, 'P', 'N', 'G'))
			return 4;
		if (startsWith(data, 0, 'G', 'I', 'F', '8'))
			return 5;
		if (new String(data, 0, Math.min(data.length, HEADER_SIZE), StandardCharsets.ISO_8859_1).contains("%PDF-"))
			return 9;
		if (startsWith(data, 4, 'f', 't', 'y', 'p')) {
			if (startsWith(data, 8, 'q', 't', ' ', ' '))
				return 18;
			if (startsWith(data, 8, 'M', '4', 'V'))
				return 19;
			return 11;
		}
		if (startsWith(data, 0, 'R', 'I', 'F', 'F') && startsWith(data, 8, 'A', 'V', 'I', ' '))
			return 13;
		if (startsWith(data, 0, 0x1A, 0x45, 0xDF, 0xA3))
			return 14;
		if (startsWith(data, 0, 0x30, 0x26, 0xB2, 0x75, 0x8E, 0x66, 0xCF, 0x11))
			return 16;
		if (startsWith(data, 0, 'I', 'D', '3') || (data.length > 1 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xE0) == 0xE0))
			return 20;
		return 0;
	}

	private static boolean startsWith(byte[] data, int iOffset, int... expected) {
		if (data.length < iOffset + expected.length)
			return false;
		for (int i = 0; i < expected.length; i++) {
			if ((data[iOffset + i] & 0xFF) != expected[i])
				return false;
		}
		return true;
	}

	/** Decodes the page named by objParam (1-based) of an image file or a PDF. */
	public static Image decodeToImage(RandomInputStreamSource objSource, DecodeParam objParam) throws IOException {
		byte[] data = objSource.getStream().getBytes();
		int iPage = Math.max(1, objParam.getPage());
		if (getFileFormat(data) == 9) {
			try (PDDocument document = PDDocument.load(data)) {
				BufferedImage image = new PDFRenderer(document).renderImageWithDPI(iPage - 1, PDF_RENDER_DPI, ImageType.RGB);
				return withResolution(image, PDF_RENDER_DPI, PDF_RENDER_DPI);
			}
		}
		try (ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
			ImageReader reader = readerFor(iis);
			try {
				BufferedImage image = reader.read(iPage - 1);
				int[] dpi = resolution(reader.getImageMetadata(iPage - 1));
				return withResolution(image, dpi[0], dpi[1]);
			} finally {
				reader.dispose();
			}
		}
	}

	/** Number of pages of an image file or a PDF; 0 when the file is of no known image kind. */
	public static int getPageCount(String strPath) throws IOException {
		byte[] data = Files.readAllBytes(Paths.get(strPath));
		if (getFileFormat(data) == 9) {
			try (PDDocument document = PDDocument.load(data)) {
				return document.getNumberOfPages();
			}
		}
		try (ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
			if (!readers.hasNext())
				return 0;
			ImageReader reader = readers.next();
			try {
				reader.setInput(iis);
				return reader.getNumImages(true);
			} finally {
				reader.dispose();
			}
		}
	}

	/** The image scaled to iWidth x iHeight; a size of 0 or less leaves it as it is. */
	public static Image ResizeXY(Image objImage, int iWidth, int iHeight) {
		if (iWidth <= 0 || iHeight <= 0)
			return objImage;
		return objImage.getScaledInstance(iWidth, iHeight, Image.SCALE_SMOOTH);
	}

	static ImageReader readerFor(ImageInputStream iis) throws IOException {
		Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
		if (!readers.hasNext())
			throw new IOException("not a supported image");
		ImageReader reader = readers.next();
		reader.setInput(iis);
		return reader;
	}

	private static BufferedImage withResolution(BufferedImage image, int iXDpi, int iYDpi) {
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		properties.put(PROPERTY_XDPI, iXDpi);
		properties.put(PROPERTY_YDPI, iYDpi);
		return new BufferedImage(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), properties);
	}

	/** Dots per inch from the standard metadata (pixel size in millimetres), 96 when not given. */
	private static int[] resolution(IIOMetadata metadata) {
		int[] dpi = { 96, 96 };
		if (metadata == null || !metadata.isStandardMetadataFormatSupported())
			return dpi;
		Node root = metadata.getAsTree(IIOMetadataFormatImpl.standardMetadataFormatName);
		for (Node dim = root.getFirstChild(); dim != null; dim = dim.getNextSibling()) {
			if (!"Dimension".equals(dim.getNodeName()))
				continue;
			for (Node n = dim.getFirstChild(); n != null; n = n.getNextSibling()) {
				int index = "HorizontalPixelSize".equals(n.getNodeName()) ? 0 : "VerticalPixelSize".equals(n.getNodeName()) ? 1 : -1;
				if (index < 0 || n.getAttributes().getNamedItem("value") == null)
					continue;
				float mmPerPixel = Float.parseFloat(n.getAttributes().getNamedItem("value").getNodeValue());
				if (mmPerPixel > 0)
					dpi[index] = Math.round(25.4f / mmPerPixel);
			}
		}
		return dpi;
	}
}
