/*
 * Runs the whole app under Robolectric from a plain main method. A JUnit run of the nested Run
 * class walks from the launcher activity through each activity that the previous one started. The
 * process exit code reports whether that walk failed.
 */
package com.cyravel.animalpuzzlegamesforkids;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here: opens the launcher activity, lets the clock
 * run and follows each started activity, printing its name.
 */
public class Start {

    public static void main(String[] args) {
        // Robolectric needs its own test runner, so the walk runs as a test through JUnitCore
        // rather than as code in main.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exit status 0 when the walk finished without failure, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // Null when the app declares no launcher activity, which ends the loop at once.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            for (int n = 1; intent != null; n++) {
                // The intent's component names the class, which must be an Activity; setup() takes
                // it through create, start and resume.
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                System.out.println("screen " + n + ": " + activity.getClass().getSimpleName());
                // Lets each screen's delayed work run for three seconds of the paused looper's
                // clock before looking for the next activity.
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
                // The next screen is whatever this one started; when it started none, the walk
                // ends.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }
}
