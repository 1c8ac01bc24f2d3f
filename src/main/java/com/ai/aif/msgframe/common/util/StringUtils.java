/*
 * Null-tolerant string checks: empty means null or length 0, and blank also counts strings made
 * only of whitespace.
 */
package com.ai.aif.msgframe.common.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
