// Stand-in for the vendor's field encryption EncryptionDecryption, written from its callers, which load it by
// reflection (Class.forName("com.garlevel.pci.util.EncryptionDecryption").newInstance()) in ETextControl,
// IFormAPIHandler, IFormHandler, ApplicationViewServiceImpl and ObjectPopulationUtil for fields saved
// encrypted ("SaveEncrypted"). A value is encrypted with AES-GCM under one key per installation, the cabinet
// name bound in as associated data, and written as Base64 of (12-byte IV + ciphertext). The key is the
// Base64 text in <config root>/ngdbini/FieldEncryption.key (config root: system property iforms.config.root,
// else env IFORMS_CONFIG_ROOT, else ./config), made with a random 128-bit key when it does not exist.
package com.garlevel.pci.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionDecryption {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";

	private static final int IV_LENGTH = 12;

	private static SecretKeySpec key;

	public EncryptionDecryption() throws IOException {
		loadKey();
	}

	public String encryptFormField(String strValue, String strCabinetName) throws GeneralSecurityException {
		if (strValue == null || strValue.isEmpty())
			return strValue;
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
		cipher.updateAAD(aad(strCabinetName));
		byte[] encrypted = cipher.doFinal(strValue.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.getEncoder().encodeToString(out);
	}

	/** Throws when the value was not made by encryptFormField with the same key and cabinet. */
	public String decryptFormField(String strValue, String strCabinetName) throws GeneralSecurityException {
		if (strValue == null || strValue.isEmpty())
			return strValue;
		byte[] data;
		try {
			data = Base64.getDecoder().decode(strValue);
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException("value is not encrypted", e);
		}
		if (data.length <= IV_LENGTH)
			throw new GeneralSecurityException("value is not encrypted");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
		cipher.updateAAD(aad(strCabinetName));
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
	}

	private static byte[] aad(String strCabinetName) {
		return (strCabinetName == null ? "" : strCabinetName.toLowerCase()).getBytes(StandardCharsets.UTF_8);
	}

	private static synchronized void loadKey() throws IOException {
		if (key != null)
			return;
		String strRoot = System.getProperty("iforms.config.root");
		if (strRoot == null || strRoot.isEmpty())
			strRoot = System.getenv("IFORMS_CONFIG_ROOT");
		if (strRoot == null || strRoot.isEmpty())
			strRoot = "config";
		File keyFile = new File(new File(strRoot, "ngdbini"), "FieldEncryption.key");
		if (!keyFile.isFile()) {
			byte[] newKey = new byte[16];
			new SecureRandom().nextBytes(newKey);
			keyFile.getParentFile().mkdirs();
			Files.write(keyFile.toPath(), Base64.getEncoder().encode(newKey));
		}
		byte[] keyBytes = Base64.getDecoder().decode(new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.US_ASCII).trim());
		key = new SecretKeySpec(keyBytes, "AES");
	}
}
