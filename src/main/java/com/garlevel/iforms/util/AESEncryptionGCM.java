/*
 * Encrypts and decrypts strings with AES in GCM mode, using a key derived from a caller-supplied
 * token. encrypt emits Base64 of a 12-byte random nonce followed by the ciphertext and its 128-bit
 * tag, and decrypt expects exactly that layout. The two must therefore be used as a pair with the
 * same token.
 */
package com.garlevel.iforms.util;

import com.garlevel.commonlogger.NGUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AESEncryptionGCM implements Serializable {
	private static final String ALGO = "AES/GCM/NoPadding";
	private static final String AESENCRYPTION_STRING = "AES";

	public static String encrypt(final String plainText, String strToken) throws Exception {
		try {
			// A fresh nonce on every call means the same text encrypted twice gives different
			// output.
			byte[] random_nonce = getRandomNonce(12);
			Key key = generateKey(strToken);
			GCMParameterSpec iv = new GCMParameterSpec(128, random_nonce);
			Cipher c = Cipher.getInstance(ALGO);
			c.init(Cipher.ENCRYPT_MODE, key, iv);
			// Uses the platform default charset, as does decrypt, so a round trip relies on both
			// sides sharing that default.
			byte[] encVal = c.doFinal(plainText.getBytes());
			// The nonce occupies bytes 0 to 11 and the ciphertext follows. For example, a 5-byte
			// text gives 21 bytes of ciphertext plus tag, 33 bytes in all, which become 44 Base64
			// characters.
			byte[] dataToSent = new byte[encVal.length + 12];
			System.arraycopy(encVal, 0, dataToSent, 12, encVal.length);
			System.arraycopy(random_nonce, 0, dataToSent, 0, 12);
			return new String(Base64.encodeBase64(dataToSent));
		} catch (Exception | Error ex) {
			NGUtil.writeErrorLog(null, "IFormViewer",
					"error in encrypt method AESEncryption..." + ex.getMessage(), ex);
			// On any failure the error is logged and the input text is returned unchanged.
			return plainText;
		}

	}

	public static String decrypt(final String encryptedData, String strToken) throws Exception{
		try {
			// The random contents are only a 12-byte buffer. They are overwritten at once by the
			// nonce stored at the front of the data.
			byte[] random_nonce = getRandomNonce(12);
			byte[] decodedValue = Base64.decodeBase64(encryptedData.getBytes());
			System.arraycopy(decodedValue, 0, random_nonce, 0, 12);
			byte[] dataToDecrypt = new byte[decodedValue.length-12];
			System.arraycopy(decodedValue, 12, dataToDecrypt, 0, decodedValue.length-12);
			Key key = generateKey(strToken);
			GCMParameterSpec iv = new GCMParameterSpec(128, random_nonce);
			Cipher c = Cipher.getInstance(ALGO);
			c.init(Cipher.DECRYPT_MODE, key, iv);
			// doFinal verifies the tag, so a different token or altered data throws. The exception
			// is logged and rethrown.
			byte[] decValue = c.doFinal(dataToDecrypt);
			return new String(decValue);
		} catch (Exception | Error ex) {
			NGUtil.writeErrorLog(null, "IFormViewer",
					"error in decrypt method AESEncryption..." + ex.getMessage(), ex);
			throw ex;
		}
	}

	private static Key generateKey(String strToken) {
		try {
			// The key is the token's first 16 UTF-8 bytes, zero-padded when the token is shorter,
			// which gives AES-128. Tokens that share their first 16 bytes produce the same key.
			byte[] keyArr = Arrays.copyOf(strToken.getBytes("UTF-8"), 16);
			return new SecretKeySpec(keyArr, AESENCRYPTION_STRING);
		} catch (UnsupportedEncodingException ex) {
			NGUtil.writeErrorLog(null, "IFormViewer",
					"error in generateKey..." + ex.getMessage(), ex);
			return null;
		}
	}
	
	private static byte[] getRandomNonce(int numBytes) {
		byte[] nonce = new byte[numBytes];
		new SecureRandom().nextBytes(nonce);
		return nonce;
	}
}
