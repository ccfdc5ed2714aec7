// Stand-in for the vendor's imaging-library NGIMException, written from DownloadPDF and ProcessAppMapping:
// a checked exception for an image or PDF that cannot be read.
package com.garlevel.niplj.generic;

public class NGIMException extends Exception {

	public NGIMException(String strMessage) {
		super(strMessage);
	}

	public NGIMException(String strMessage, Throwable cause) {
		super(strMessage, cause);
	}
}
