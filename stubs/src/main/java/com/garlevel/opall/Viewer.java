// Stand-in for the vendor's document viewer's Viewer, written from DocumentUpload.getDocumentType: whether
// the image viewer can show a PDF. checkPDFSuport answers 1 when every page is an image page (scanned, no
// text), 2 when only some pages are, 0 when none is; an unreadable PDF throws.
package com.garlevel.opall;

import com.garlevel.niplj.codec.jbig2.PdfUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;

public class Viewer {

	public static int checkPDFSuport(InputStream objStream) throws IOException {
		try (PDDocument document = PDDocument.load(objStream)) {
			int iImagePages = PdfUtils.countImagePages(document);
			if (iImagePages > 0 && iImagePages == document.getNumberOfPages())
				return 1;
			return iImagePages > 0 ? 2 : 0;
		}
	}
}
