/*
 * Runs the splash screen under Robolectric on the main looper's virtual clock. One instance is
 * left and destroyed early. A second is checked for its app-name label, for starting nothing at
 * 1900 ms, and at 2000 ms for the settings it writes, its MainActivity launch and its finishing.
 */
package com.cyravel.animalpuzzlegamesforkids;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartUpScreenTest {

    @Test
    public void splashWritesSettingsAndOpensMainMenuAfterTwoSecondsUnlessLeft() {
        // This splash is left with back and destroyed before its timer fires; the last assert
        // shows that its pending launch never happens.
        ActivityController<StartUpScreen> left = Robolectric.buildActivity(StartUpScreen.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        StartUpScreen splash = Robolectric.setupActivity(StartUpScreen.class);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The first content child must be a TextView showing the app name, or the cast fails.
        assertEquals(splash.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText());
        // This overwrites AD with 5 after setup, so reading 1 later shows the value is written
        // when the timer fires.
        PreferenceDataCollector.writeInteger(splash, "AD", 5, "SETTING");
        // 1900 ms falls short of the 2000 ms delay, and the next 100 ms crosses it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, PreferenceDataCollector.readInteger(splash, "AD", -1, "SETTING"));
        assertEquals(0, PreferenceDataCollector.readInteger(splash, "adperiority", -1, "SETTING"));
        assertEquals(0, PreferenceDataCollector.readInteger(splash, "ratecount", -1, "userRate"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
