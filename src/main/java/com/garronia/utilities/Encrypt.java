/*
 * Produces a different Base64 string each time, even for the same value, because every call draws
 * a fresh random IV and puts it ahead of the cipher text. SecretKeySpec takes the AES key size
 * from the byte count of KEY.
 */
package com.garronia.utilities;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the request fields before they are sent: AES/CBC with a random IV, sent as Base64 of
 * IV followed by the cipher text. The backend decrypts them with the same key.
 */
public class Encrypt {

    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final byte[] KEY = "garronia.fields1".getBytes(Charset.forName("UTF-8"));
    public static final int IV_LENGTH = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            // PKCS5 padding rounds up to whole 16-byte blocks. "abc" gives 16 bytes of cipher
            // text, so with the IV it ends as 32 bytes and 44 Base64 characters, while a 16-byte
            // value gives 32 bytes of cipher text.
            byte[] text = cipher.doFinal(value.getBytes(Charset.forName("UTF-8")));
            byte[] out = new byte[IV_LENGTH + text.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(text, 0, out, IV_LENGTH, text.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Any cipher setup failure is rethrown unchecked, so callers never receive a partial
            // result.
            throw new IllegalStateException(e);
        }
    }
}
