/*
 * Draws and moves a square sliding-puzzle board. newGame builds or restores the tiles. move and
 * dropTile both end in slide, which swaps a neighbour into the blank cell. A touch needs grabTile,
 * then dragTile, then dropTile, which share mGrabbed and the down point. checkSolved compares each
 * tile with its cell and caches the result for isSolved.
 */
package com.cyravel.animalpuzzlegamesforkids;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Chronometer;

import java.util.Random;

/**
 * The puzzle board: mSize x mSize cells holding the tiles, one of them the empty cell.
 */
public class TileView extends View {

    /** Side of the grid in tiles. */
    public int mSize;
    /** 1: the empty cell's solved place is the first cell, 0: the last. */
    public int mBlankLocation;

    /**
     * Tile in each cell in row-major order: cell i sits at row i / mSize, column i % mSize.
     */
    private Tile[] mTiles;
    /**
     * Cell index of the empty tile, kept in step by slide.
     */
    private int mBlank;
    private Bitmap mImage;
    private boolean mSolved;
    private boolean mShowNumbers = true;

    /**
     * Cell of the tile under the finger, or -1 when none is grabbed.
     */
    private int mGrabbed = -1;
    /**
     * Down point of the grab, and how far the tile has been pulled toward the blank, from 0 to one
     * cell in pixels.
     */
    private float mDownX, mDownY, mDrag;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mSrc = new Rect();
    private final RectF mDst = new RectF();
    private final Random mRandom = new Random();

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts a game on the given tiles, or on a new shuffled board when tiles is null. The
     * activity runs the timer.
     */
    public void newGame(Tile[] tiles, int blankLocation, Chronometer timer, Bitmap image) {
        mBlankLocation = blankLocation;
        mImage = image;
        // A given board sets its own size, so 16 tiles give 4. A new board takes the size setting,
        // default 3.
        mSize = tiles == null
                ? PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("pref_key_size", 3)
                : (int) Math.round(Math.sqrt(tiles.length));
        mTiles = tiles;
        if (tiles == null) {
            mTiles = new Tile[mSize * mSize];
            for (int i = 0; i < mTiles.length; i++)
                mTiles[i] = new Tile(i);
        }
        // The blank is tile 0 when blankLocation is 1, otherwise the last number, which is 8 on a
        // 3 x 3 board.
        int blankNumber = blankLocation == 1 ? 0 : mTiles.length - 1;
        for (int i = 0; i < mTiles.length; i++)
            if (mTiles[i].mNumber == blankNumber)
                mBlank = i;
        // Shuffling only by legal slides keeps a new board solvable. It makes 50 random tries per
        // tile and repeats if they happen to end solved. A restored board is left as given.
        while (tiles == null && checkSolved())
            for (int i = 0; i < 50 * mTiles.length; i++)
                move(mRandom.nextInt(4));
        invalidate();
    }

    /** Slides the tile beside the blank in direction dir (0 up, 1 down, 2 left, 3 right) into it. */
    public boolean move(int dir) {
        // Picks the neighbour on the opposite side from dir: with the blank at cell 4 of a 3 x 3
        // board, dir 0 picks row 2, cell 7, whose tile moves up. An edge blank returns false and
        // changes nothing; dir must be 0 to 3.
        int row = mBlank / mSize, col = mBlank % mSize;
        int[] dRow = {1, -1, 0, 0}, dCol = {0, 0, 1, -1};
        row += dRow[dir];
        col += dCol[dir];
        if (row < 0 || row >= mSize || col < 0 || col >= mSize)
            return false;
        slide(row * mSize + col);
        return true;
    }

    /**
     * Swaps the tile at cell with the blank; callers have already checked that cell is beside the
     * blank.
     */
    private void slide(int cell) {
        Tile tile = mTiles[cell];
        mTiles[cell] = mTiles[mBlank];
        mTiles[mBlank] = tile;
        mBlank = cell;
        invalidate();
    }

    private float cellSize() {
        // Cells are square and sized from the shorter side, so the board fills a square from the
        // top left.
        return Math.min(getWidth(), getHeight()) / (float) mSize;
    }

    /** Grabs the tile under the point when it is beside the blank; x, y as the activity gets them. */
    public void grabTile(float x, float y) {
        int[] loc = new int[2];
        getLocationInWindow(loc);
        // Subtracting the view's window position turns window coordinates into board cells.
        int col = (int) Math.floor((x - loc[0]) / cellSize());
        int row = (int) Math.floor((y - loc[1]) / cellSize());
        mGrabbed = -1;
        // A Manhattan distance of 1 accepts only the four cells beside the blank: with the blank
        // at 4, cell 1 qualifies and cell 0 does not.
        if (row >= 0 && row < mSize && col >= 0 && col < mSize
                && Math.abs(row - mBlank / mSize) + Math.abs(col - mBlank % mSize) == 1) {
            mGrabbed = row * mSize + col;
            mDownX = x;
            mDownY = y;
            mDrag = 0;
        }
    }

    /** Lets the grabbed tile follow the point toward the blank, one cell at most. */
    public void dragTile(float x, float y) {
        if (mGrabbed < 0)
            return;
        // Projects the finger's movement onto the unit step from the grabbed cell to the blank.
        // With the blank to the tile's right the step is (1, 0), so 40 px right gives 40 and any
        // leftward move gives a negative value.
        float toward = (x - mDownX) * (mBlank % mSize - mGrabbed % mSize)
                + (y - mDownY) * (mBlank / mSize - mGrabbed / mSize);
        // Clamped so the tile never moves away from the blank or past it.
        mDrag = Math.max(0, Math.min(cellSize(), toward));
        invalidate();
    }

    /** Moves the grabbed tile when dragged half a cell or more, or only tapped; says whether it moved. */
    public boolean dropTile(float x, float y) {
        if (mGrabbed < 0)
            return false;
        dragTile(x, y);
        // Total movement below the touch slop counts as a tap, which moves the tile however little
        // it was dragged.
        boolean tapped = Math.abs(x - mDownX) + Math.abs(y - mDownY)
                < ViewConfiguration.get(getContext()).getScaledTouchSlop();
        boolean moved = tapped || mDrag >= cellSize() / 2;
        if (moved)
            slide(mGrabbed);
        mGrabbed = -1;
        invalidate();
        return moved;
    }

    public boolean checkSolved() {
        // Solved means cell i holds tile i for every cell, the blank included, so the blank ends
        // first or last according to its number.
        mSolved = true;
        for (int i = 0; i < mTiles.length; i++)
            mSolved &= mTiles[i].mNumber == i;
        return mSolved;
    }

    public boolean isSolved() {
        return mSolved;
    }

    public void updateInstantPrefs() {
        // Read only here, so a changed setting shows after the next call.
        mShowNumbers = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("pref_key_show_numbers", true);
    }

    public Tile[] getTiles() {
        return mTiles;
    }

    public Bitmap getCurrentImage() {
        return mImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellSize();
        // Labels are a third of a cell high, centred; the cell / 8 drop below lowers the baseline
        // toward the vertical middle.
        mPaint.setTextSize(cell / 3);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mTiles.length; i++) {
            if (i == mBlank)
                continue;
            int n = mTiles[i].mNumber;
            float left = i % mSize * cell, top = i / mSize * cell;
            if (i == mGrabbed) {
                // The grabbed tile is drawn shifted mDrag pixels toward the blank, while its cell
                // stays unchanged until the drop.
                left += (mBlank % mSize - i % mSize) * mDrag;
                top += (mBlank / mSize - i / mSize) * mDrag;
            }
            // The one-pixel inset leaves a visible gap between tiles.
            mDst.set(left + 1, top + 1, left + cell - 1, top + cell - 1);
            if (mImage != null) {
                // The picture is cut by integer division into mSize x mSize parts, and tile n
                // shows the part at row n / mSize, column n % mSize. A solved board therefore
                // shows the whole picture; leftover pixels at the right and bottom are never
                // drawn.
                int w = mImage.getWidth() / mSize, h = mImage.getHeight() / mSize;
                mSrc.set(n % mSize * w, n / mSize * h, n % mSize * w + w, n / mSize * h + h);
                canvas.drawBitmap(mImage, mSrc, mDst, null);
            } else {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawRect(mDst, mPaint);
            }
            if (mShowNumbers) {
                mPaint.setColor(Color.BLACK);
                // Labels count from 1 either way. With blankLocation 1 the blank is tile 0 and
                // tile n shows n; with 0 the blank is last and tile n shows n + 1.
                canvas.drawText(String.valueOf(n + 1 - mBlankLocation), mDst.centerX(),
                        mDst.centerY() + cell / 8, mPaint);
            }
        }
    }
}
