// Stand-in for the vendor's EncodeImage, written from DataSourceUtility, EImageControl, EVideoControl and
// UploadFile: turns bytes (image buffers, Server.xml's UserPassword) into text and back. The encoding is
// standard Base64 (RFC 4648, with padding); decoding skips line breaks and other whitespace.
package com.garlevel.omni.jts.security;

import java.util.Base64;

public class EncodeImage {

	public static String encodeImageData(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decodeImageData(String data) {
		if (data == null)
			return new byte[0];
		return Base64.getMimeDecoder().decode(data);
	}
}
