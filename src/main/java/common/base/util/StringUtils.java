/*
 * String helpers that add to the inherited base helpers.
 */
package common.base.util;

/**
 * String helpers of the statistics modules.
 */
public class StringUtils extends base.core.util.StringUtils {
    /**
     * Delegates to the inherited decode, with nothing done before or after.
     */
    public static String decrypt(String value) {
        return decode(value);
    }

    /**
     * Linear search by equals. An empty array gives false. A null item in the array throws
     * NullPointerException. A null value never matches.
     */
    public static boolean contains(String[] values, String value) {
        for (String item : values) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
