package net.selsavan.eisdigital.util;

public class StringUtility {

    /**
     * Null, empty and blank strings count as empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
