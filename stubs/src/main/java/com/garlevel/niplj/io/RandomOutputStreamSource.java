// Stand-in for the vendor's imaging-library RandomOutputStreamSource, written from DownloadPDF: the target
// file of an image, written through one output stream (getStream) opened on construction.
package com.garlevel.niplj.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RandomOutputStreamSource {

	private final OutputStream m_objStream;

	public RandomOutputStreamSource(String strPath) throws IOException {
		m_objStream = new FileOutputStream(strPath);
	}

	public OutputStream getStream() {
		return m_objStream;
	}
}
