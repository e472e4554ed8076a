package com.alrebex.cooperate.util;

import java.util.Random;
import java.util.UUID;

/**
 * Random parts of file names.
 */
public class IdGenerator {
    private static final Random random = new Random();

    /** Four random digits, "0000" to "9999". */
    public static String generateRandom4Digits() {
        return String.format("%04d", random.nextInt(10000));
    }

    /** A random UUID without dashes. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateId() {
        return generate();
    }
}
