/*
 * Test application that gives Robolectric's MediaPlayer media info for every data source.
 */
package com.cyravel.animalpuzzlegamesforkids;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test-only application: registers media info so that Robolectric's MediaPlayer can play the
 * click (the host's part, not the app's).
 */
public class TestApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Each source gets a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }
}
