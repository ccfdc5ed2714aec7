/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a 16-byte key cut
 * or padded from a token string, and carries the ciphertext as Base64 text. The encrypt and
 * decrypt pair builds its IV from a constant string's bytes, logs any failure and hands back the
 * input unchanged. The URL variants let the cipher choose its own parameters, emit URL-safe
 * Base64, and throw exceptions to the caller. decrypt_AES unpacks a Base64 "iv::salt::ciphertext"
 * bundle and passes the parts to AesUtil.
 */
package com.garlevel.iforms.util;

import com.garlevel.commonlogger.NGUtil;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

@SuppressWarnings("deprecation")
public class AESEncryption implements Serializable{

	private static final String ALGO = "AES/CBC/PKCS5Padding";
	private static final String intialVector = "RandomInitVector";
	private static final String AESENCRYPTION_STRING = "AES";
	/** Key of the image paths in GetImage URLs: random for each server start, never sent to the browser. */
	public static final String IMAGE_PATH_KEY = new BigInteger(128, new SecureRandom()).toString(Character.MAX_RADIX);
	
	public static String encrypt(String Data, String strToken)
			throws Exception {

		try{
			Key key = generateKey(strToken);
			IvParameterSpec iv = new IvParameterSpec(intialVector.getBytes("UTF-8"));
			Cipher c = Cipher.getInstance(ALGO);
			c.init(Cipher.ENCRYPT_MODE, key, iv);
			// getBytes() and new String() in decrypt both use the platform default charset, so a
			// round trip only matches when both ends share it.
			byte[] encVal = c.doFinal(Data.getBytes());
			return Base64.encodeBase64String(encVal);
		}
		catch(Exception | Error ex){
			NGUtil.writeErrorLog(null,"IFormViewer","error in encrypt method AESEncryption..."+ex.getMessage());
			return Data;
		}
		
	}

	public static String decrypt(String encryptedData, String strToken)
			throws Exception {

		try{
			Key key = generateKey(strToken);
			IvParameterSpec iv = new IvParameterSpec(intialVector.getBytes("UTF-8"));
			Cipher c = Cipher.getInstance(ALGO);
			c.init(Cipher.DECRYPT_MODE, key, iv);
			byte[] decodedValue = Base64.decodeBase64(encryptedData);
			byte[] decValue = c.doFinal(decodedValue);
			return new String(decValue);
		}
		catch(Exception | Error ex){
			NGUtil.writeErrorLog(null,"IFormViewer","error in decrypt method AESEncryption..."+ex.getMessage());
			return encryptedData;
		}
		
	}

	private static Key generateKey(String strToken) throws Exception {

		// copyOf truncates or zero-pads to 16 bytes (AES-128): a 10-byte token gains 6 zero bytes,
		// while a 20-byte token keeps only its first 16.
		byte[] keyArr = Arrays.copyOf(strToken.getBytes("UTF-8"), 16);
		return new SecretKeySpec(keyArr, AESENCRYPTION_STRING);
		
	}
	
	public static String encryptURL(String Data, String strToken)
			throws Exception {

		Key key = generateKey(strToken);
		Cipher c = Cipher.getInstance(ALGO);
		c.init(Cipher.ENCRYPT_MODE, key);
		byte[] encVal = c.doFinal(Data.getBytes());
		// URL-safe Base64 uses '-' and '_' with no '=' padding; decodeBase64 in decryptURL accepts
		// both alphabets.
		return Base64.encodeBase64URLSafeString(encVal);
	}
	
	public static String decryptURL(String encryptedData, String strToken)
			throws Exception {

		Key key = generateKey(strToken);
		Cipher c = Cipher.getInstance(ALGO);
		c.init(Cipher.DECRYPT_MODE, key);
		byte[] decodedValue = Base64.decodeBase64(encryptedData);
		byte[] decValue = c.doFinal(decodedValue);
		return new String(decValue);
	}
	
	public static String decrypt_AES(String strDataToBeDecrypt,String strPassKey)
	{
		String strDecryptedData = null;
		String[] strDecryptString = null;
		String strDecryptedString = null;
		try{
			strDecryptedData=new String(Base64.decodeBase64(strDataToBeDecrypt.getBytes()));
			strDecryptString=strDecryptedData.split("::");
		}
		catch(Exception e)
		{
			// If decoding throws, for example on null input, the method returns the input as
			// given.
			strDecryptedString=strDataToBeDecrypt;
		}
		// expected layout: iv::salt::ciphertext
		if(strDecryptedData!=null && strDecryptString!=null && strDecryptString.length==3)
		{

			try
			{
				AesUtil aesUtil = new AesUtil(128, 1000);
				String salt =  strDecryptString[1];
				String iv =  strDecryptString[0];
				String ciphertext = strDecryptString[2];
				strDecryptedString = aesUtil.decrypt(salt, iv, strPassKey, ciphertext);
			}
			catch (Exception e) 
			{
				strDecryptedString=strDataToBeDecrypt;
			}

		}
		return strDecryptedString;
	}
}
