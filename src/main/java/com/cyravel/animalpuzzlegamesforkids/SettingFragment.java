/*
 * Settings panel inside the puzzle activity. It restores the size choice and the numbers checkbox
 * from the default shared preferences, then reports each change to the activity, which applies it
 * to the running game.
 */
package com.cyravel.animalpuzzlegamesforkids;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

/**
 * The puzzle's settings panel: puzzle size and tile numbers.
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings, container, false);
        // The panel works only inside SlidePuzzleActivity; any other host fails this cast.
        final SlidePuzzleActivity activity = (SlidePuzzleActivity) getActivity();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        final RadioGroup size = view.findViewById(R.id.size);
        // Radio child i stands for size i + 3, so a stored 4 checks the second child; the stored
        // size must map to an existing child. Checking before the listener is attached keeps the
        // restore from calling setPuzzleSize.
        size.check(size.getChildAt(prefs.getInt("pref_key_size", 3) - 3).getId());
        size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Inverse mapping: the second child stores 4. It is committed before setPuzzleSize
                // so the activity reads the new value.
                prefs.edit().putInt("pref_key_size", 3 + group.indexOfChild(group.findViewById(checkedId))).commit();
                activity.setPuzzleSize();
            }
        });

        CheckBox numbers = view.findViewById(R.id.numbers);
        // Set before the listener so restoring the state reports no change. The preference is only
        // read here; a toggle just passes the new state to the activity.
        numbers.setChecked(prefs.getBoolean("pref_key_show_numbers", true));
        numbers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                activity.setShowNumbersOption(isChecked);
            }
        });
        return view;
    }
}
