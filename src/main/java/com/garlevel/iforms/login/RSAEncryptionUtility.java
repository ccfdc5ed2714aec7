/*
 * Loads an RSA key pair from Base64 text resources beside this class, then encrypts strings with
 * the public key and decrypts them with the private key, passing ciphertext around as Base64. The
 * constructor reads both keys once through readAllBytes and parses them into final fields that
 * encrypt, decrypt and the two getters share. Text is converted as UTF-8 on both sides, so a
 * string comes back unchanged only when decrypted with the private key matching the public key
 * that encrypted it.
 */
package com.garlevel.iforms.login;

import com.garlevel.commonlogger.NGUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RSAEncryptionUtility {

    private final PublicKey publicKey;
    private final PrivateKey privateKey;
    /**
     * ECB with PKCS#1 v1.5 padding handles a single RSA block per call, so input must be at most
     * the modulus length minus 11 bytes; with a 2048-bit key that is 245 UTF-8 bytes.
     */
    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    public RSAEncryptionUtility() {
        this.publicKey = generatePublicKey();
        this.privateKey = generatePrivateKey();
    }

    /**
     * Encrypts a given string using the public key.
     *
     * @param plainText The string to encrypt.
     * @return The encrypted string encoded in Base64.
     */
    public String encrypt(String plainText) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // Null and empty input come back unchanged without a cipher call, and decrypt does the
        // same, so blank values pass through both directions.
        if (plainText == null || plainText.isEmpty()) {
            return plainText;
        }

        // A new Cipher is created on each call, so concurrent callers share no cipher state.
        Cipher encryptCipher = Cipher.getInstance(ALGORITHM);
        encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] plainTextBytes = plainText.getBytes(StandardCharsets.UTF_8);
        byte[] encryptedTextBytes = encryptCipher.doFinal(plainTextBytes);

        // The ciphertext is as long as the modulus, so a 2048-bit key gives 256 bytes, which
        // become 344 Base64 characters.
        return Base64.getEncoder().encodeToString(encryptedTextBytes);

    }

    /**
     * Decrypts a given string using the private key.
     *
     * @param encryptedText The Base64-encoded string to decrypt.
     * @return The decrypted string.
     */
    public String decrypt(String encryptedText) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (encryptedText == null || encryptedText.isEmpty()) {
            return encryptedText;
        }
        Cipher decryptCipher = Cipher.getInstance(ALGORITHM);
        decryptCipher.init(Cipher.DECRYPT_MODE, privateKey);

        // Base64.getDecoder throws IllegalArgumentException on text that is not valid Base64,
        // before any decryption is tried.
        byte[] decodedTextBytes = Base64.getDecoder().decode(encryptedText);
        byte[] decryptedTextBytes = decryptCipher.doFinal(decodedTextBytes);

        return new String(decryptedTextBytes, StandardCharsets.UTF_8);

    }

    /**
     * Loads and generates the PublicKey from the resource file.
     */
    private PublicKey generatePublicKey() {
        PublicKey public_key = null;
        // The resource name has no leading slash, so it is resolved relative to this class's
        // package.
        try (InputStream in = RSAEncryptionUtility.class.getResourceAsStream("public.key")) {
            byte[] publicKeyBytes = readAllBytes(in);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The resource holds Base64 text, which is decoded to the X.509 SubjectPublicKeyInfo
            // bytes that X509EncodedKeySpec expects.
            EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyBytes));
            public_key = keyFactory.generatePublic(publicKeySpec);
        } catch (IOException | NoSuchAlgorithmException | InvalidKeySpecException e) {
            // Failures are logged and not rethrown, so the method returns null.
            NGUtil.writeConsoleLog(null, "IFormViewer", "Exception occurred in generatePublicKey(): " + e.getMessage());
        }
        return public_key;
    }

    /**
     * Loads and generates the PrivateKey from the resource file.
     */
    private PrivateKey generatePrivateKey() {
        PrivateKey private_key = null;
        try (InputStream in = RSAEncryptionUtility.class.getResourceAsStream("private.key")) {
            byte[] privateKeyBytes = readAllBytes(in);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // As with the public key, the resource text is Base64-decoded, here into PKCS#8 bytes.
            EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKeyBytes));
            private_key = keyFactory.generatePrivate(privateKeySpec);
        } catch (IOException | NoSuchAlgorithmException | InvalidKeySpecException e) {
            NGUtil.writeConsoleLog(null, "IFormViewer", "Exception occurred in generatePrivateKey(): " + e.getMessage());
        }
        return private_key;
    }

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        // 4 * 0x400 makes a 4096-byte read buffer.
        final int bufLen = 4 * 0x400;
        byte[] buf = new byte[bufLen];
        int readLen;
        IOException exception = null;
        try {
            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                // A read may return fewer bytes than requested, so only readLen bytes are copied
                // on each pass, until -1 marks the end of the stream.
                while ((readLen = inputStream.read(buf, 0, bufLen)) != -1)
                    outputStream.write(buf, 0, readLen);
                return outputStream.toByteArray();
            }
        } catch (IOException e) {
            exception = e;
            throw e;
        } finally {
            // The stream is closed here in every case; when a read has already failed, any failure
            // from close is attached as suppressed, so the original exception is the one rethrown.
            if (exception == null) inputStream.close();
            else try {
                inputStream.close();
            } catch (IOException e) {
                exception.addSuppressed(e);
            }
        }
    }

    /**
     * getEncoded gives X.509 bytes for a public key and PKCS#8 bytes for a private key, and these
     * are returned as Base64, the same form the resource files hold.
     */
    public String getPublicKey() {
        return Base64.getEncoder().encodeToString(publicKey.getEncoded());
    }

    public String getPrivateKey() {
        return Base64.getEncoder().encodeToString(privateKey.getEncoded());
    }
}
