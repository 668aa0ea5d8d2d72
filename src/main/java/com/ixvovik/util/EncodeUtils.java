/*
 * Encodes a string's UTF-8 bytes as Base64.
 */
package com.ixvovik.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncodeUtils {
    public static String encodeToBase64(String text) {
        // NO_WRAP leaves out the line breaks that Base64.DEFAULT adds every 76 characters.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
