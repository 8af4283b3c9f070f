package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost ad service, which cannot be had here: it starts nothing and
 * shows no ads.
 */
public class Chartboost {

    private static final Chartboost shared = new Chartboost();

    public static Chartboost sharedChartboost() {
        return shared;
    }

    /**
     * Empty, unlike the real SDK, which initialises itself here.
     */
    public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
    }
}
