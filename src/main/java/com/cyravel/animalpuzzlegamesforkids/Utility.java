/*
 * Switches the app's resource configuration to one of four languages picked by setting position.
 */
package com.cyravel.animalpuzzlegamesforkids;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Utility {

    /** Language codes in the order of the language setting; only English strings ship. */
    private static final String[] LANGUAGES = {"en", "fr", "de", "es"};

    public void loadlanguage(int position, Context context) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // position must be 0 to 3, or the lookup throws ArrayIndexOutOfBoundsException. The new
        // locale applies to the given context's Resources from this call on.
        config.setLocale(new Locale(LANGUAGES[position]));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
