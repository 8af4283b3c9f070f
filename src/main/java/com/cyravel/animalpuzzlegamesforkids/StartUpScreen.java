/*
 * Shows the splash layout, starts the Chartboost SDK, and after a fixed delay resets three
 * preference values and opens MainActivity. Leaving before the delay cancels the pending step.
 */
package com.cyravel.animalpuzzlegamesforkids;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.chartboost.sdk.Chartboost;

public class StartUpScreen extends Activity {

    /**
     * Delay in milliseconds before moving on.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    private Chartboost cb;
    /**
     * Created on the main thread, so the delayed step runs there too.
     */
    private final Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.startupscreen);

        cb = Chartboost.sharedChartboost();
        String appId = "YOUR_CHARTBOOST_APP_ID";
        String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
        cb.onCreate(this, appId, appSignature, null);

        handler.postDelayed(new Runnable(){
            @Override
            public void run(){


                // These values are reset on every launch: "AD" to 1, and "adperiority" and
                // "ratecount" to 0.
                PreferenceDataCollector.writeInteger(StartUpScreen.this, "AD", 1, "SETTING");
                PreferenceDataCollector.writeInteger(StartUpScreen.this, "adperiority", 0, "SETTING");
                PreferenceDataCollector.writeInteger(StartUpScreen.this,"ratecount",0,"userRate");

                Intent mainIntent = new Intent(StartUpScreen.this,MainActivity.class);
                StartUpScreen.this.startActivity(mainIntent);
                // Finishing removes the splash, so back from the main screen does not return to
                // it.
                StartUpScreen.this.finish();

            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the delay ended: the main screen is not opened.
        handler.removeCallbacksAndMessages(null);
    }


}
