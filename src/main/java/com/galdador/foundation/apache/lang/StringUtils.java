package com.galdador.foundation.apache.lang;

/**
 * Null-safe String operations, delegating to commons-lang. Blank means null, empty or whitespace
 * only.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return org.apache.commons.lang.StringUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return org.apache.commons.lang.StringUtils.isNotEmpty(str);
    }

    public static boolean isBlank(String str) {
        return org.apache.commons.lang.StringUtils.isBlank(str);
    }

    public static boolean isNotBlank(String str) {
        return org.apache.commons.lang.StringUtils.isNotBlank(str);
    }

    /**
     * Two nulls are equal; null and a non-null string are not.
     */
    public static boolean equals(String str1, String str2) {
        return org.apache.commons.lang.StringUtils.equals(str1, str2);
    }

    public static String trimToEmpty(String str) {
        return org.apache.commons.lang.StringUtils.trimToEmpty(str);
    }

    /**
     * -1 when either argument is null or nothing is found.
     */
    public static int indexOf(String str, String searchStr) {
        return org.apache.commons.lang.StringUtils.indexOf(str, searchStr);
    }

    /**
     * Negative positions count from the end; out-of-range positions are clamped. Null gives null.
     */
    public static String substring(String str, int start, int end) {
        return org.apache.commons.lang.StringUtils.substring(str, start, end);
    }
}
