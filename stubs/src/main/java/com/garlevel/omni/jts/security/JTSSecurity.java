// Stand-in for the vendor's JTSSecurity, written from DataSourceUtility: decode(bytes, charset) gives the
// text of bytes already taken out of Base64 by EncodeImage.decodeImageData. So Server.xml's UserPassword is
// simply Base64 of the password's UTF-8 bytes: a reversible encoding, not encryption.
package com.garlevel.omni.jts.security;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class JTSSecurity {

	public static String decode(byte[] data, String strCharset) {
		try {
			return new String(data, strCharset);
		} catch (UnsupportedEncodingException e) {
			return new String(data, StandardCharsets.UTF_8);
		}
	}
}
