/*
 * Lists one category's pictures from a resource array with their saved times. The unlock position
 * read from the category's preference file decides which pictures open. Tapping an open picture
 * records the category and index in the shared "PUZZLE IMAGE INDEX" file and hands over to the
 * puzzle, which reads them on creation.
 */
package com.cyravel.animalpuzzlegamesforkids;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The pictures of one category, each with its best time; a picture opens once the one before
 * it is solved.
 */
public class MainUiGrid extends Activity {

    /**
     * 1 for farm, 2 for wild; stored as "ANIMAL TYPE" for the puzzle.
     */
    int animal_type;
    /**
     * Name of the category's preference file, which holds its unlock position and the per-picture
     * time strings.
     */
    String file;
    /**
     * Highest open position, default 0, so the first picture is always open. With 1, positions 0
     * and 1 open and 2 onward are locked.
     */
    int unlock;
    TypedArray images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_ui_grid);

        // Only the exact "Farm" extra picks farm; a missing or other name opens wild.
        boolean farm = "Farm".equals(getIntent().getStringExtra("Name"));
        animal_type = farm ? 1 : 2;
        file = farm ? SlidePuzzleActivity.FARM : SlidePuzzleActivity.WILD;
        images = getResources().obtainTypedArray(farm ? R.array.Farm_Animals_image : R.array.Wild_Animals_image);
        unlock = PreferenceDataCollector.readInteger(this, "UNLOCK POSITION", 0, file);

        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return images.length();
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View view, ViewGroup parent) {
                // A recycled view may come from any position, so image, alpha and text are all set
                // again below for every position.
                if (view == null)
                    view = getLayoutInflater().inflate(R.layout.grid_item, parent, false);
                ImageView image = view.findViewById(R.id.image);
                image.setImageResource(images.getResourceId(position, 0));
                // Locked pictures are dimmed to 0.3 and show the locked string instead of a time;
                // an open picture never solved shows "00:00".
                image.setAlpha(position <= unlock ? 1f : 0.3f);
                ((TextView) view.findViewById(R.id.time)).setText(position <= unlock
                        ? PreferenceDataCollector.readString(MainUiGrid.this, "animal_" + position, "00:00", file)
                        : getString(R.string.locked));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on locked pictures do nothing, matching their dimmed look.
                if (position > unlock)
                    return;
                // Both values must be written before the start because the puzzle reads them
                // during creation. The grid finishes itself; Back from the puzzle starts a new
                // grid by category name.
                PreferenceDataCollector.writeInteger(MainUiGrid.this, "ANIMAL TYPE", animal_type, "PUZZLE IMAGE INDEX");
                PreferenceDataCollector.writeInteger(MainUiGrid.this, "INDEX POSITION", position, "PUZZLE IMAGE INDEX");
                startActivity(new Intent(getApplicationContext(), SlidePuzzleActivity.class));
                finish();
            }
        });
    }
}
