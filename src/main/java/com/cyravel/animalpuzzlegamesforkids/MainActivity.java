/*
 * Main menu whose two buttons share one listener, each opening the picture grid with a "Name"
 * extra naming the category.
 */
package com.cyravel.animalpuzzlegamesforkids;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main menu: opens the animal grid of the chosen category.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        findViewById(R.id.farm).setOnClickListener(this);
        findViewById(R.id.wild).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getApplicationContext(), MainUiGrid.class);
        // Any view other than the farm button counts as wild.
        intent.putExtra("Name", view.getId() == R.id.farm ? "Farm" : "Wild");
        startActivity(intent);
    }
}
