/*
 * Turns sync payloads into compressed or encrypted bytes and back. Deflate and Inflate are a zlib
 * pair that share no state. encode and decode both go through crypt, which builds a new cipher on
 * each call from a string key and a salt. Inflate and crypt report each library failure as
 * FailedException rather than the library's own exception.
 */
package com.calvotro.clhaze;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 同步数据的压缩与加密
 * Raw bytes in, raw bytes out: zlib for Deflate/Inflate; AES/CBC/PKCS5Padding for encode/decode, with the
 * AES key and IV taken from SHA-256(key + ":" + salt) (first and last 16 bytes).
 */
public class CLHaze {

    /**
     * All input is given at once and then finished, so each deflate call only drains output in
     * 4096-byte chunks until the end of the stream is written. end frees the native zlib state.
     */
    public static byte[] Deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    public static byte[] Inflate(byte[] data) throws FailedException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // A zero count while the inflater needs more input or a preset dictionary means
                // truncated data or a dictionary that is never supplied. Without this check the
                // loop would never end.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new FailedException();
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            throw new FailedException();
        } finally {
            // Runs on success and on failure alike, so the native state is freed either way. Bytes
            // after the end of the stream are ignored.
            inflater.end();
        }
        return out.toByteArray();
    }

    public static byte[] encode(String key, byte[] data, String salt) throws FailedException {
        return crypt(Cipher.ENCRYPT_MODE, key, data, salt);
    }

    public static byte[] decode(String key, byte[] data, String salt) throws FailedException {
        return crypt(Cipher.DECRYPT_MODE, key, data, salt);
    }

    /**
     * The salt of a server answer: the server encodes with the time it sends in CL-SYNC-Time, written as the
     * client writes its own IC-Post-At.
     */
    public static String getApiSalt(int time) {
        return String.valueOf(time);
    }

    /**
     * A 16-byte key means AES-128, and the same key and salt always give the same key and IV.
     * Encrypting pads to the next multiple of 16: 20 bytes become 32, and 16 bytes also become 32.
     * Decoding with the wrong key or salt usually fails the padding check and surfaces as
     * FailedException.
     */
    private static byte[] crypt(int mode, String key, byte[] data, String salt) throws FailedException {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((key + ":" + salt).getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32)));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new FailedException();
        }
    }
}
