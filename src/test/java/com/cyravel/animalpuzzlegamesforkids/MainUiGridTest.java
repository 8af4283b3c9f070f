/*
 * Robolectric tests of the category grid. They cover the menu's category choice, locking by unlock
 * position, the values a tap hands to the puzzle, and how solving a picture changes its shown time
 * and the unlock position.
 */
package com.cyravel.animalpuzzlegamesforkids;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainUiGridTest {

    /** Opens the grid that the activity started last. */
    static MainUiGrid grid(Activity from) {
        // getNextStartedActivity removes the intent it returns, so successive calls see started
        // activities in order.
        return Robolectric.buildActivity(MainUiGrid.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks with no item view, since the grid's listener uses only the position. Returns null
     * when nothing was started.
     */
    static Intent tap(MainUiGrid activity, int position) {
        ((GridView) activity.findViewById(R.id.grid)).performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String shown(MainUiGrid activity, int position) {
        GridView grid = activity.findViewById(R.id.grid);
        // Builds a fresh item view with no recycled one, so the text reflects the preferences as
        // they are now.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.time)).getText().toString();
    }

    @Test
    public void menuOpensTheChosenCategoryWhereLockedPicturesOpenNothing() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        menu.findViewById(R.id.farm).performClick();
        // Reading this consumes the farm intent, leaving the wild one for grid(menu).
        assertEquals("Farm", shadowOf(menu).getNextStartedActivity().getStringExtra("Name"));
        menu.findViewById(R.id.wild).performClick();
        MainUiGrid wild = grid(menu);
        // Fresh preferences leave the unlock position at 0, so position 1 is locked and tapping it
        // starts nothing.
        assertEquals("Locked", shown(wild, 1));
        assertNull(tap(wild, 1));

        assertEquals(SlidePuzzleActivity.class.getName(), tap(wild, 0).getComponent().getClassName());
        // Wild is stored as type 2 and the tapped position as the index.
        assertEquals(2, PreferenceDataCollector.readInteger(wild, "ANIMAL TYPE", 0, "PUZZLE IMAGE INDEX"));
        assertEquals(0, PreferenceDataCollector.readInteger(wild, "INDEX POSITION", -1, "PUZZLE IMAGE INDEX"));
        assertTrue(wild.isFinishing());
    }

    @Test
    public void backFromPuzzleOpensTheSameCategory() {
        SlidePuzzleActivity puzzle = SlidePuzzleActivityTest.open(2, 0).get();
        puzzle.onBackPressed();
        assertEquals("Wild", shadowOf(puzzle).getNextStartedActivity().getStringExtra("Name"));
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void solvedPictureShowsItsTimeAndUnlocksTheNext() {
        SlidePuzzleActivity puzzle = SlidePuzzleActivityTest.solvedByKey(1, 0);
        // Discards the GameOver intent so grid(puzzle) gets the one Back started.
        shadowOf(puzzle).getNextStartedActivity();
        puzzle.onBackPressed();

        MainUiGrid farm = grid(puzzle);
        // The 3.5 s solve stored 00:03 for picture 0 and opened picture 1, while picture 2 stays
        // locked.
        assertEquals("00:03", shown(farm, 0));
        assertEquals("Locked", shown(farm, 2));
        assertNotNull(tap(farm, 1));

        // With position 2 already open, solving picture 0 again must not lower the unlock
        // position.
        PreferenceDataCollector.writeInteger(farm, "UNLOCK POSITION", 2, "FARM");
        SlidePuzzleActivityTest.solvedByKey(1, 0);
        assertEquals(2, PreferenceDataCollector.readInteger(farm, "UNLOCK POSITION", 0, "FARM"));
    }
}
