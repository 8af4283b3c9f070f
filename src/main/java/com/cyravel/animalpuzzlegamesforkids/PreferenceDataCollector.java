/*
 * Thin static wrappers over SharedPreferences in which every call opens the named private file
 * again. Screens pass state to each other through these files, such as the picture type and index
 * in "PUZZLE IMAGE INDEX".
 */
package com.cyravel.animalpuzzlegamesforkids;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a named preference file.
 */
public class PreferenceDataCollector {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static int readInteger(Context context, String key, int defaultValue, String fileName) {
        // Returns defaultValue when the key is absent.
        return prefs(context, fileName).getInt(key, defaultValue);
    }

    public static void writeInteger(Context context, String key, int value, String fileName) {
        // commit() stores the change before returning, so the next screen started right after sees
        // it.
        prefs(context, fileName).edit().putInt(key, value).commit();
    }

    public static String readString(Context context, String key, String defaultValue, String fileName) {
        return prefs(context, fileName).getString(key, defaultValue);
    }

    public static void writeString(Context context, String key, String value, String fileName) {
        prefs(context, fileName).edit().putString(key, value).commit();
    }
}
