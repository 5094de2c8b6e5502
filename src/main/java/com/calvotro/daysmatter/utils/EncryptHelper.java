package com.calvotro.daysmatter.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the backup text: Base64 (one line, no breaks) of a random IV followed by the AES/CBC cipher text, the key
 * being the first 16 bytes of the SHA-256 of the key text.
 */
public class EncryptHelper {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String key, String plain) throws Exception {
        byte[] iv = new byte[16];
        // A fresh random IV each call means the same text encrypts differently every time. decrypt
        // reads the IV back from the first 16 bytes.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String cipherText) throws Exception {
        // DEFAULT also reads the NO_WRAP output of encrypt. Input shorter than 16 bytes fails.
        byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 bytes are the IV and the rest is cipher text. Failures throw to the caller.
        cipher.init(Cipher.DECRYPT_MODE, getKey(key), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
    }

    private static SecretKeySpec getKey(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        // The first 16 of the 32 hash bytes give an AES-128 key.
        return new SecretKeySpec(hash, 0, 16, "AES");
    }
}
