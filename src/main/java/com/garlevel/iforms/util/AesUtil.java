package com.garlevel.iforms.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * Passphrase based AES/CBC decryption for AESEncryption.decrypt_AES: the key is derived from the
 * passphrase and salt with PBKDF2 (HMAC-SHA1, keySize bits, iterationCount rounds); salt and iv are
 * hex text, the cipher text is Base64.
 */
public class AesUtil {

	private final int keySize;
	private final int iterationCount;

	public AesUtil(int keySize, int iterationCount) {
		this.keySize = keySize;
		this.iterationCount = iterationCount;
	}

	/**
	 * Salt and iv must be even-length hex text, and iv must decode to 16 bytes. With keySize 128
	 * the derived key is 16 bytes. Bad hex, a wrong passphrase or broken padding throws.
	 */
	public String decrypt(String salt, String iv, String passphrase, String ciphertext) throws Exception {
		PBEKeySpec spec = new PBEKeySpec(passphrase.toCharArray(), Hex.decodeHex(salt.toCharArray()), iterationCount, keySize);
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		SecretKeySpec key = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Hex.decodeHex(iv.toCharArray())));
		byte[] dec = c.doFinal(Base64.decodeBase64(ciphertext));
		return new String(dec, StandardCharsets.UTF_8);
	}

}
