/*
 * Turns any text into a fixed-length hex name from the MD5 of its UTF-8 bytes; the image cache
 * uses it to name disk files.
 */
package com.jalralin.baseutils.crypto.digest;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    private HashUtils() {
    }

    /**
     * The MD5 of text as 32 lower-case hex digits.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two digits, high half first. The 0xF mask keeps negative bytes
                // from sign-extending.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
