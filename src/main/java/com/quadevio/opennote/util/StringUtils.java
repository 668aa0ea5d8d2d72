package com.quadevio.opennote.util;

public class StringUtils {

    /**
     * Two-digit zero pad for date parts: 5 gives "05", 12 gives "12".
     */
    public static String pad(int value) {
        return value >= 10 ? String.valueOf(value) : "0" + value;
    }
}
