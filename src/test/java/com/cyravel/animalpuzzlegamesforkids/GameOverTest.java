/*
 * Robolectric tests for the end screen, each built from the intent that a wild puzzle starts once
 * it is solved by key.
 */
package com.cyravel.animalpuzzlegamesforkids;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameOverTest {

    static GameOver solve(int index) {
        SlidePuzzleActivity puzzle = SlidePuzzleActivityTest.solvedByKey(2, index);
        // getNextStartedActivity takes the GameOver intent, with its Time and arraylength extras,
        // from the solved puzzle.
        return Robolectric.buildActivity(GameOver.class, shadowOf(puzzle).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTimeAndNextOpensTheNextPicture() {
        GameOver over = solve(1);
        // The puzzle ran 3.5 s, shown in whole seconds as 00:03.
        assertEquals("00:03", ((TextView) over.findViewById(R.id.time)).getText().toString());
        over.findViewById(R.id.next).performClick();
        // Next wrote 1 + 1 before relaunching the puzzle and finishing.
        assertEquals(2, PreferenceDataCollector.readInteger(over, "INDEX POSITION", 0, "PUZZLE IMAGE INDEX"));
        Intent next = shadowOf(over).getNextStartedActivity();
        assertEquals(SlidePuzzleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(over.isFinishing());
    }

    @Test
    public void lastPictureHasNoNext() {
        // For the wild picture at index 2 the arraylength sent is at most 3, so 2 + 1 fails the
        // visibility check.
        assertEquals(View.GONE, solve(2).findViewById(R.id.next).getVisibility());
    }
}
