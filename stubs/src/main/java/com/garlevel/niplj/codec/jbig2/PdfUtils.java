// Stand-in for the vendor's imaging-library PdfUtils, written from DocumentUpload and ProcessAppMapping, done
// with PDFBox: page count of a PDF, and whether a PDF is an image PDF, i.e. every page shows at least one
// image and has no extractable text (a scanned document).
package com.garlevel.niplj.codec.jbig2;

import com.garlevel.niplj.generic.NGIMException;
import com.garlevel.niplj.io.RandomInputStream;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.text.PDFTextStripper;

public class PdfUtils {

	/** The int argument (0 from the callers) changes nothing in this stand-in. */
	public boolean IsPDF_ImagePDF(String strPath, int iFlag) throws IOException {
		try (PDDocument document = PDDocument.load(new File(strPath))) {
			return document.getNumberOfPages() > 0 && countImagePages(document) == document.getNumberOfPages();
		}
	}

	/** The int argument (0 from the callers) changes nothing in this stand-in. */
	public static int GetPageCountPDF(String strPath, int iFlag) throws IOException {
		try (PDDocument document = PDDocument.load(new File(strPath))) {
			return document.getNumberOfPages();
		}
	}

	/** Reads the whole content of the stream, whatever its read position. */
	public static boolean isImagePDF(RandomInputStream objStream) throws NGIMException {
		try (PDDocument document = PDDocument.load(objStream.getBytes())) {
			return document.getNumberOfPages() > 0 && countImagePages(document) == document.getNumberOfPages();
		} catch (IOException e) {
			throw new NGIMException("not a readable PDF: " + e.getMessage(), e);
		}
	}

	/** Number of pages that show an image and have no text (also used by the opall Viewer stand-in). */
	public static int countImagePages(PDDocument document) throws IOException {
		PDFTextStripper stripper = new PDFTextStripper();
		int count = 0;
		for (int i = 0; i < document.getNumberOfPages(); i++) {
			PDPage page = document.getPage(i);
			if (!hasImage(page.getResources()))
				continue;
			stripper.setStartPage(i + 1);
			stripper.setEndPage(i + 1);
			if (stripper.getText(document).trim().isEmpty())
				count++;
		}
		return count;
	}

	private static boolean hasImage(PDResources resources) throws IOException {
		if (resources == null)
			return false;
		for (COSName name : resources.getXObjectNames()) {
			if (resources.isImageXObject(name))
				return true;
			PDXObject xObject = resources.getXObject(name);
			if (xObject instanceof PDFormXObject && hasImage(((PDFormXObject) xObject).getResources()))
				return true;
		}
		return false;
	}
}
