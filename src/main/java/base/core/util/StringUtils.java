/*
 * Static string helpers shared across the program.
 */
package base.core.util;

/**
 * String helpers. The program's strings are read through decode, which hands them back as given.
 */
public class StringUtils {
    public static String decode(String value) {
        return value;
    }

    /**
     * Treats null the same as a zero-length string, so callers need no null check first.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
