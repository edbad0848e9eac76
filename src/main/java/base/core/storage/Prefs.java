/*
 * Wraps one private SharedPreferences file behind static getters and setters, so every part of the
 * program reads the same store without holding a context.
 */
package base.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the program's one preferences file. The program's start calls init once with
 * the application context.
 */
public class Prefs {
    /**
     * Null until init runs; any getter or setter called before that throws a NullPointerException.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("yg_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        // A missing int reads as 0, so a stored zero and an absent key cannot be told apart.
        return prefs.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk asynchronously but updates the in-memory values at once, so a
        // following get sees the new value.
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
