/*
 * encrypt draws a fresh IV for each call from the shared SecureRandom, so the same text and key
 * give a different string each time. decrypt reads the IV back from the first 16 decoded bytes, so
 * it can only read output of encrypt made with the same key text. getInstance hands out one shared
 * instance, and a new Cipher is created for each call.
 */
package com.alrebex.cooperate.util.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of short texts: AES/CBC/PKCS5Padding, the key being the first 16 bytes of
 * the SHA-256 of the given key text. The result is Base64 of a random 16-byte IV followed by the
 * cipher text.
 */
public class CipherUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final CipherUtil instance = new CipherUtil();
    private final SecureRandom random = new SecureRandom();

    public static CipherUtil getInstance() {
        return instance;
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        // The 32-byte digest is cut to its first 16 bytes, so the key is AES-128 whatever the
        // length of the key text.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    public String encrypt(String text, String key) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(UTF8));
        // out holds the IV in bytes 0 to 15, then the cipher text. The cipher text is the text's
        // UTF-8 length padded up to a multiple of 16, and a full block is added when it is already
        // a multiple. For example, 5 bytes of text give 16 + 16 = 32 bytes, which is 44 Base64
        // characters.
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String text, String key) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is read from offset 0 and the cipher text from offset 16; a wrong key usually
        // shows up as a padding exception from doFinal.
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), UTF8);
    }
}
