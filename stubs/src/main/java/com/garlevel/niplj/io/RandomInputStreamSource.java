// Stand-in for the vendor's imaging-library RandomInputStreamSource, written from ZoneDefinitionBean,
// DownloadPDF and UploadZoneImage: the source of an image, from bytes or a file path, read through one
// RandomInputStream (getStream).
package com.garlevel.niplj.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class RandomInputStreamSource {

	private final RandomInputStream m_objStream;

	public RandomInputStreamSource(byte[] data) {
		m_objStream = new RandomInputStream(data);
	}

	public RandomInputStreamSource(String strPath) throws IOException {
		m_objStream = new RandomInputStream(Files.readAllBytes(Paths.get(strPath)));
	}

	public RandomInputStream getStream() {
		return m_objStream;
	}
}
