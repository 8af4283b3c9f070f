/*
 * Keeps one best time per puzzle size in the default shared preferences, reached through a single
 * lazily created instance.
 */
package com.cyravel.animalpuzzlegamesforkids;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the best (lowest) time for each puzzle size.
 */
public class ScoreUtil {

    private static ScoreUtil instance;
    private final SharedPreferences mPrefs;

    private ScoreUtil(Context context) {
        // Holding the application context rather than the caller's keeps the long-lived instance
        // from pinning an activity.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static ScoreUtil getInstance(Context context) {
        if (instance == null)
            instance = new ScoreUtil(context);
        return instance;
    }

    /** Returns true when the time is a new best for that size. */
    public boolean updateScores(long time, int size) {
        String key = "best_time_" + size;
        // An equal time is not a new best, and the first time for a size is always stored. With
        // 3000 stored, a time of 5000 returns false, while 2500 overwrites it and returns true.
        if (mPrefs.contains(key) && mPrefs.getLong(key, 0) <= time)
            return false;
        mPrefs.edit().putLong(key, time).commit();
        return true;
    }
}
