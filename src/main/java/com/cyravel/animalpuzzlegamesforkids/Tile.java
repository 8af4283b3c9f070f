/*
 * A puzzle piece identified only by the cell number it has on a solved board. It is Parcelable so
 * a board's tiles can be kept in a saved-state Bundle.
 */
package com.cyravel.animalpuzzlegamesforkids;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of the puzzle; mNumber is the cell it belongs in when the puzzle is solved.
 */
public class Tile implements Parcelable {

    public final int mNumber;

    public Tile(int number) {
        mNumber = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mNumber);
    }

    public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator<Tile>() {
        public Tile createFromParcel(Parcel in) {
            // Reads back the single int in the order writeToParcel wrote it.
            return new Tile(in.readInt());
        }

        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };
}
