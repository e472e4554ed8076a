package com.alrebex.cooperate.util.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hash: the MD5 of the UTF-8 text as 32 lower-case hex digits (passwords are sent as its
 * upper-case form; object keys and cache names use it as is).
 */
public class Encryptor {
    private static final Encryptor instance = new Encryptor();

    public static Encryptor getInstance() {
        return instance;
    }

    public String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
