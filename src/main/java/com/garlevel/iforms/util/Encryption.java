package com.garlevel.iforms.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import com.garlevel.commonlogger.NGUtil;

/**
 * Encrypts and decrypts secrets kept in the application's own settings, e.g. appconf.ini AuthKey.
 * Text is AES/GCM encrypted and written as URL-safe Base64 of iv + cipher text. The key is the
 * SHA-256 of the passphrase in system property "iforms.encryption.key" or environment variable
 * IFORMS_ENCRYPTION_KEY. Text that is not in this form is returned unchanged by decrypt, like
 * AESEncryption.decrypt does.
 */
public class Encryption {

	private static final String ALGO = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	/**
	 * doFinal appends the 16-byte tag: 5 plain bytes give 21, plus the IV 33, which is 44 Base64
	 * characters.
	 */
	private static final int TAG_BITS = 128;

	private Encryption() {
	}

	public static String encrypt(String plainText) {
		if (plainText == null)
			return null;
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A new IV is needed for every call; repeating one under the same key breaks GCM.
			new SecureRandom().nextBytes(iv);
			Cipher c = Cipher.getInstance(ALGO);
			c.init(Cipher.ENCRYPT_MODE, generateKey(), new GCMParameterSpec(TAG_BITS, iv));
			byte[] enc = c.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + enc.length);
			System.arraycopy(enc, 0, out, IV_LENGTH, enc.length);
			return Base64.encodeBase64URLSafeString(out);
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "IFormViewer", "error in encrypt method Encryption..." + ex.getMessage());
			throw new IllegalStateException("encryption failed", ex);
		}
	}

	public static String decrypt(String encryptedText) {
		if (encryptedText == null)
			return null;
		try {
			// decodeBase64 accepts both Base64 alphabets and skips characters outside them, so
			// plain text may decode to a few stray bytes rather than fail.
			byte[] in = Base64.decodeBase64(encryptedText);
			if (in.length <= IV_LENGTH)
				return encryptedText;
			Cipher c = Cipher.getInstance(ALGO);
			c.init(Cipher.DECRYPT_MODE, generateKey(), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
			// A wrong key or altered text fails the tag check and throws, which the catch turns
			// into returning the input.
			byte[] dec = c.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
			return new String(dec, StandardCharsets.UTF_8);
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "IFormViewer", "error in decrypt method Encryption..." + ex.getMessage());
			return encryptedText;
		}
	}

	private static SecretKeySpec generateKey() throws Exception {
		String passphrase = System.getProperty("iforms.encryption.key");
		if (passphrase == null || passphrase.isEmpty())
			passphrase = System.getenv("IFORMS_ENCRYPTION_KEY");
		if (passphrase == null || passphrase.isEmpty())
			throw new IllegalStateException("no encryption key: set iforms.encryption.key or IFORMS_ENCRYPTION_KEY");
		// SHA-256 always gives 32 bytes, so the key is AES-256 whatever the passphrase length.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(key, "AES");
	}

}
