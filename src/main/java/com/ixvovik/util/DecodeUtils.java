package com.ixvovik.util;

public class DecodeUtils {
    /**
     * Deliberately no decoder: the app hides some of its own strings in this form, and they stay
     * hidden. The argument is handed back unchanged.
     */
    public static String decodeFromBase64(String text) {
        return text;
    }
}
