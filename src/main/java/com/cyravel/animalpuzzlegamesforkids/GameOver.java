/*
 * Ends a solved puzzle by showing the time string from the "Time" extra. When the category has
 * another picture, a Next button moves the shared picture index on by one and relaunches the
 * puzzle.
 */
package com.cyravel.animalpuzzlegamesforkids;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the time of the solved puzzle and offers the next picture of the category.
 */
public class GameOver extends Activity {

    int image_index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_over);

        ((TextView) findViewById(R.id.time)).setText(getIntent().getStringExtra("Time"));
        // Index of the picture just solved. It is read from the same "PUZZLE IMAGE INDEX" file
        // that the grid writes and the puzzle reads.
        image_index = PreferenceDataCollector.readInteger(this, "INDEX POSITION", 0, "PUZZLE IMAGE INDEX");

        View next = findViewById(R.id.next);
        // Next shows only when a later picture exists: index 1 with arraylength 3 gives 2 < 3, so
        // it is visible, while index 2 gives 3 < 3, so it is gone. A missing extra reads as 0 and
        // always hides it.
        next.setVisibility(image_index + 1 < getIntent().getIntExtra("arraylength", 0) ? View.VISIBLE : View.GONE);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the start so the new puzzle reads the next index; finish() keeps
                // Back from returning here.
                PreferenceDataCollector.writeInteger(GameOver.this, "INDEX POSITION", image_index + 1, "PUZZLE IMAGE INDEX");
                startActivity(new Intent(getApplicationContext(), SlidePuzzleActivity.class));
                finish();
            }
        });
    }
}
