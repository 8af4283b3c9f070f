/*
 * Robolectric tests of the puzzle screen, driven through its key, touch and button handlers. The
 * main looper's clock is advanced by hand so the timer can be checked in whole seconds. Helpers
 * open a chosen picture through the shared preferences, set up a 3 x 3 board one slide from
 * solved, and solve it by key or by drag.
 */
package com.cyravel.animalpuzzlegamesforkids;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SlidePuzzleActivityTest {

    /** Opens the puzzle of the given picture as the grid does. */
    static ActivityController<SlidePuzzleActivity> open(int animalType, int index) {
        // The first activity only supplies a Context for writing the preferences; the second,
        // built afterwards, reads them during setup.
        SlidePuzzleActivity any = Robolectric.setupActivity(SlidePuzzleActivity.class);
        PreferenceDataCollector.writeInteger(any, "ANIMAL TYPE", animalType, "PUZZLE IMAGE INDEX");
        PreferenceDataCollector.writeInteger(any, "INDEX POSITION", index, "PUZZLE IMAGE INDEX");
        return Robolectric.buildActivity(SlidePuzzleActivity.class).setup();
    }

    static TileView board(SlidePuzzleActivity activity) {
        return activity.findViewById(R.id.tile_view);
    }

    static String time(SlidePuzzleActivity activity) {
        return ((TextView) activity.findViewById(R.id.timer_view)).getText().toString();
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock, running the timer ticks due in that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Gives a board one move from solved: the blank in the second cell. */
    static TileView nearlySolved(SlidePuzzleActivity activity) {
        Tile[] tiles = new Tile[9];
        // i < 2 swaps tiles 0 and 1, giving [1, 0, 2, ..., 8], with tile 0, the blank for
        // blankLocation 1, in cell 1.
        for (int i = 0; i < 9; i++)
            tiles[i] = new Tile(i < 2 ? 1 - i : i);
        // No timer is passed, so the activity's running clock is not reset, and the current
        // picture is kept.
        board(activity).newGame(tiles, 1, null, board(activity).getCurrentImage());
        return board(activity);
    }

    /** Opens the picture's puzzle, lets 3.5 s pass and solves it with the last arrow key. */
    static SlidePuzzleActivity solvedByKey(int animalType, int index) {
        SlidePuzzleActivity puzzle = open(animalType, index).get();
        idle(3500);
        nearlySolved(puzzle);
        // Right slides the tile left of the blank, in cell 0, into cell 1, giving the solved order
        // 0 to 8.
        key(puzzle, KeyEvent.KEYCODE_DPAD_RIGHT);
        return puzzle;
    }

    static void key(SlidePuzzleActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** Grabs the first cell's centre, drags it dx to the right and drops it. */
    static void drag(SlidePuzzleActivity activity, float dx) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float c = cell(activity) / 2;
        // All three events share y at the first cell's centre; move and up sit dx to the right,
        // toward the blank in cell 1 on a nearlySolved board.
        for (int i = 0; i < 3; i++)
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], c + (i == 0 ? 0 : dx), c, 0));
    }

    static float cell(SlidePuzzleActivity activity) {
        // One cell of the default 3 x 3 board, computed as TileView.cellSize does.
        return Math.min(board(activity).getWidth(), board(activity).getHeight()) / 3f;
    }

    static int[] numbers(TileView board) {
        int[] n = new int[board.getTiles().length];
        for (int i = 0; i < n.length; i++)
            n[i] = board.getTiles()[i].mNumber;
        return n;
    }

    @Test
    public void newGameIsShuffledAndSolvable() {
        SlidePuzzleActivity activity = open(1, 2).get();
        TileView board = board(activity);
        // Picture 2 of the farm category loads at 120 px wide.
        assertEquals(120, board.getCurrentImage().getWidth());
        // After the first round each newGame call passes no tiles, so it builds a new shuffled
        // board of the size setting, and a null image draws plain grey tiles.
        for (int game = 0; game < 20; game++) {
            int[] n = numbers(board);
            int inversions = 0;
            // Pairs involving the blank, tile 0, are skipped; on a 3 x 3 board a layout is
            // solvable only with an even number of inversions.
            for (int i = 0; i < n.length; i++)
                for (int j = i + 1; j < n.length; j++)
                    inversions += n[i] != 0 && n[j] != 0 && n[i] > n[j] ? 1 : 0;
            assertFalse(board.checkSolved());
            assertEquals(0, inversions % 2);
            board.newGame(null, 1, null, null);
        }
    }

    @Test
    public void arrowKeyMovesTileWithClickAndWallMovesNothing() {
        SlidePuzzleActivity activity = open(1, 0).get();
        TileView board = nearlySolved(activity);
        // Direction 1 needs the row above the blank, which is already in the top row, so nothing
        // moves and activity.mp stays null.
        assertFalse(board.move(1));
        assertNull(activity.mp);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        // Left slides the tile right of the blank, number 2 in cell 2, into cell 1, and the move
        // plays its sound.
        assertArrayEquals(new int[]{1, 2, 0, 3, 4, 5, 6, 7, 8}, numbers(board));
        assertTrue(activity.mp.isPlaying());
    }

    @Test
    public void dropMovesTileOnlyFromHalfACell() {
        SlidePuzzleActivity activity = open(2, 0).get();
        TileView board = nearlySolved(activity);
        // A third of a cell is under half; it must also exceed the touch slop, or it would count
        // as a tap, so nothing moves or plays.
        drag(activity, cell(activity) / 3);
        assertArrayEquals(new int[]{1, 0, 2, 3, 4, 5, 6, 7, 8}, numbers(board));
        assertNull(activity.mp);
        // 0.6 of a cell passes the half-cell threshold and solves the board.
        drag(activity, cell(activity) * 0.6f);
        assertTrue(board.isSolved());
        assertTrue(activity.mp.isPlaying());
    }

    @Test
    public void keyOrTouchSolveReplacesOnlyAFasterBestTime() {
        for (int run = 0; run < 4; run++) {
            // Runs 0 and 2 store a 3 s best, runs 1 and 3 a 9 s best; runs 0 and 1 solve by drag,
            // 2 and 3 by key.
            long best = run % 2 == 0 ? 3000 : 9000;
            SlidePuzzleActivity activity = open(2, 0).get();
            PreferenceDataCollector.writeString(activity, "animal_0", "00:0" + best / 1000, "WILD");
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("animal_wild0", best).commit();
            idle(5000);
            nearlySolved(activity);
            // A 1000 px drag is clamped to one cell, so the tile always moves.
            if (run < 2) drag(activity, 1000); else key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
            // A 5 s solve keeps the 3 s best with its 00:03 text but replaces the 9 s one with
            // 00:05. The stored milliseconds must match within 100.
            assertEquals(best < 5000 ? "00:03" : "00:05",
                    PreferenceDataCollector.readString(activity, "animal_0", "", "WILD"));
            assertEquals(Math.min(best, 5000), PreferenceManager.getDefaultSharedPreferences(activity).getLong("animal_wild0", 0), 100);
            assertEquals(GameOver.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refreshRelaunchesThePuzzle() {
        SlidePuzzleActivity activity = open(1, 0).get();
        activity.findViewById(R.id.refresh).performClick();
        assertTrue(activity.isFinishing());
        // Refresh restarts the screen with its own intent and finishes the current instance.
        assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullPictureDialogPausesTheTimer() {
        ActivityController<SlidePuzzleActivity> controller = open(1, 0);
        SlidePuzzleActivity activity = controller.get();
        idle(2000);
        activity.findViewById(R.id.btnview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) dialog.findViewById(R.id.iVFullImage)).getDrawable());
        // Five seconds with the dialog open, plus a pause and resume, must not count, so the timer
        // still shows the 2 s from before.
        idle(5000);
        controller.pause().resume();
        assertEquals("00:02", time(activity));
        dialog.findViewById(R.id.bFullScreenClose).performClick();
        assertFalse(dialog.isShowing());
        idle(3500);
        // After closing, 3.5 s more gives 5.5 s, shown as 00:05.
        assertEquals("00:05", time(activity));
    }

    @Test
    public void savedStateHoldsTilesBlankAndTime() {
        ActivityController<SlidePuzzleActivity> controller = open(1, 0);
        idle(4000);
        Bundle state = new Bundle();
        // The state saved after 4 s holds the board's tiles, a blank_first value of 1 and the
        // elapsed time within 100 ms.
        controller.pause().saveInstanceState(state);
        assertArrayEquals(board(controller.get()).getTiles(), state.getParcelableArray("tiles"));
        assertEquals(1, state.getInt("blank_first"));
        assertEquals(4000, state.getLong("time"), 100);
    }

    static Bitmap draw(View view) {
        // Renders the view's current drawing into a bitmap so two renderings can be compared.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void settingsPanelPausesBoardAndSetsSizeAndNumbers() {
        SlidePuzzleActivity activity = open(1, 0).get();
        TileView board = nearlySolved(activity);
        activity.findViewById(R.id.btnsettings).performClick();
        idle(3000);
        // With the panel open the board ignores keys, and the timer stays at 00:00 through 3 s.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(board.checkSolved());
        assertEquals("00:00", time(activity));

        Bitmap withNumbers = draw(board);
        // Clicking the checkbox clears the numbers setting, and the board's drawing loses its
        // labels.
        activity.findViewById(R.id.numbers).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_key_show_numbers", true));
        assertFalse(withNumbers.sameAs(draw(board)));

        activity.onBackPressed();
        idle(2000);
        // Back closes the panel and restarts the timer, which then counts 2 s.
        assertNull(activity.findViewById(R.id.numbers));
        assertEquals("00:02", time(activity));

        activity.findViewById(R.id.btnsettings).performClick();
        // Runs the pending work so the reopened panel's views exist before they are clicked.
        idle(0);
        ((RadioGroup) activity.findViewById(R.id.size)).getChildAt(1).performClick();
        // The second radio child selects size 4, after which the activity starts itself again with
        // a board of 16 tiles.
        SlidePuzzleActivity again = Robolectric.buildActivity(SlidePuzzleActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(16, board(again).getTiles().length);
    }
}
