/*
 * Symmetric string cipher: encode turns UTF-8 text into Base64 cipher text, and decode reverses it
 * with the same key. Both build a fresh Cipher from the key on every call, so calls share no
 * state.
 */
package com.solladex.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES (ECB, PKCS5 padding) with a 24-character key; the cipher text is Base64 without line
 * breaks.
 */
public class Des3 {

    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public static String encode(String key, String plainText) throws Exception {
        // UTF-8 is used on both sides, so non-ASCII text round-trips unchanged.
        byte[] data = cipher(key, Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String key, String encryptText) throws Exception {
        // A wrong key or altered text usually fails here with a padding exception rather than
        // returning garbled text.
        byte[] data = cipher(key, Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(String key, int mode) throws Exception {
        // DESedeKeySpec takes the first 24 key bytes and throws InvalidKeyException when there are
        // fewer; a multi-byte character counts as several bytes.
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(spec));
        return cipher;
    }
}
