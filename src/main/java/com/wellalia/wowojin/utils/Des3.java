/*
 * Encrypts and decrypts strings with 3DES under a fixed key and IV, with Base64 text on the
 * outside. Each call builds its own cipher through cipher(mode), so no cipher state is shared
 * between calls.
 */
package com.wellalia.wowojin.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (CBC, PKCS5) with Base64 text, used for passwords sent to and stored from the server.
 */
public class Des3 {
    private static final String SECRET_KEY = "wwf3cyk3tgl6apw5aoygjisx";
    private static final String IV = "01234567";
    private static final String ENCODING = "UTF-8";

    public static String encode(String plainText) throws Exception {
        // The text is encoded as UTF-8 before encryption, and NO_WRAP keeps the Base64 output on
        // one line; decode uses the same flag.
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(ENCODING));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String encryptText) throws Exception {
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
        return new String(data, ENCODING);
    }

    private static Cipher cipher(int mode) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // DESedeKeySpec takes the first 24 bytes of the key, and the IV must be 8 bytes, the DES
        // block size; any failure propagates to the caller.
        cipher.init(mode, factory.generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING))),
                new IvParameterSpec(IV.getBytes(ENCODING)));
        return cipher;
    }
}
