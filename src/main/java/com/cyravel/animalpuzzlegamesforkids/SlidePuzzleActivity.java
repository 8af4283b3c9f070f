/*
 * Runs one slide-puzzle round on an image picked by a stored category and index. onCreate reads
 * settings and the selection from preferences, decodes that image and starts a game on the tile
 * view. Touch drags and arrow keys both move tiles, and both end the same way once the puzzle is
 * solved: they freeze the timer, keep a best time and an unlock position for the category, and
 * open GameOver. mTime is the shared timer state. It holds elapsed milliseconds whenever the
 * chronometer is stopped (on pause, with settings open, or with the full image shown), and
 * continueTimer rebuilds the chronometer base from it.
 */
package com.cyravel.animalpuzzlegamesforkids;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

/**
 * This class is the key class and does the following roles
 *
 * - Handles touch events for the Puzzle game
 * - Provides OnKeyListerner for performing operation using arrow key board
 * - Provides OnResume() and onPause() for watching the System States
 * - Provides onSaveInstanceState(Bundle savedInstanceState) for saving puzzle current instance
 * - Provides onBackPress() for Specific back action based on requirement
 * - Provides a way for the view button that launches the full image dialog
 */
public class SlidePuzzleActivity extends FragmentActivity implements View.OnKeyListener {

    private static final String LOG_TAG = SlidePuzzleActivity.class.getName();

    /** The view */
    private TileView mTileView;
    /**
     * Default shared preferences. They hold best times in milliseconds keyed by category and
     * index, as well as the sound, colour and number options; the other records live in
     * PreferenceDataCollector groups.
     */
    SharedPreferences mPrefs;
    private ImageButton refresh, btnview;
    private ToggleButton tBSettingsIcon;
    private SettingFragment settings;
    /**
     * Group names passed to PreferenceDataCollector; FARM and WILD each keep a per-image time text
     * and an "UNLOCK POSITION".
     */
    public static final String SETTING = "SETTING";
    public static final String FARM = "FARM";
    public static final String WILD = "WILD";

    /**
     * Only 1 and 2 are handled. Any other value leaves bitmap null, leaves arraylength at 0,
     * stores no score and makes back do nothing.
     */
    int animal_type ;
    /**
     * Position within the chosen category's image array; it is also the suffix of every per-image
     * preference key.
     */
    int image_index;
    MediaPlayer mp;
    /** Current elapsed time */
    private long mTime;

    /**
     * The timer.
     */
    private Chronometer mTimerView;

    /** Indicates whether to play sounds or not */
    boolean mSoundOn;
    /**
     * The decoded puzzle image, handed once to the tile view in onCreate.
     */
    Bitmap bitmap;
    int number;
    int sound;
    private Dialog fullImageDialog;
    String check;
    long comparetime;
    long currentscoretime;
    int arraylength;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int language_pos=PreferenceDataCollector.readInteger(this,"LANGUAGE",0,SETTING);




        new Utility().loadlanguage(language_pos,this);
        setContentView(R.layout.slide_puzzle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        settings = new SettingFragment();

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        number = PreferenceDataCollector.readInteger(this, "NUMBER", 0, SETTING);

        sound = PreferenceDataCollector.readInteger(this, "SOUND", 0, SETTING);

        // Both values come from the "PUZZLE IMAGE INDEX" group and default to 0, so with nothing
        // stored the first image of no known category is used.
        animal_type= PreferenceDataCollector.readInteger(this, "ANIMAL TYPE",0,"PUZZLE IMAGE INDEX");
        image_index = PreferenceDataCollector.readInteger(this,"INDEX POSITION",0,"PUZZLE IMAGE INDEX");



        int[] imageId;
        TypedArray images;

        // Collects every resource id of the category but decodes only the one at image_index,
        // which must be below images.length(). The TypedArray is recycled once the ids have been
        // read.
        if(animal_type == 1){
            images=getResources().obtainTypedArray(R.array.Farm_Animals_image);
            // arraylength is the number of images in the chosen category. It is passed on to
            // GameOver.
            arraylength = images.length();
            imageId = new int[images.length()];
            for (int y = 0; y< imageId.length; y++)
                imageId[y] = images.getResourceId(y, 0);
            bitmap=BitmapFactory.decodeResource(getResources(),imageId[image_index]);
            images.recycle();
        }
        else if(animal_type == 2){
            images=getResources().obtainTypedArray(R.array.Wild_Animals_image);
            arraylength = images.length();
            imageId = new int[images.length()];
            for (int y = 0; y< imageId.length; y++)
                imageId[y] = images.getResourceId(y, 0);
            bitmap=BitmapFactory.decodeResource(getResources(),imageId[image_index]);
            images.recycle();
        }


        mTileView = findViewById(R.id.tile_view);
        // Focus is needed for the tile view to deliver arrow-key events to onKey.
        mTileView.requestFocus();
        mTileView.setOnKeyListener(this);

        mTimerView = findViewById(R.id.timer_view);

        refresh = findViewById(R.id.refresh);
        btnview = findViewById(R.id.btnview);
        tBSettingsIcon = findViewById(R.id.btnsettings);
        refresh.setOnClickListener(onClickListener);
        btnview.setOnClickListener(onClickListener);
        // While checked, the settings panel is shown, the timer is held and both input handlers
        // ignore moves; unchecking reverses all three.
        tBSettingsIcon.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showSettings(isChecked);
                if(isChecked)
                    stopTimer();
                else
                    continueTimer();


            }
        });

        mTimerView.setTextColor(mPrefs.getInt("pref_key_timer_color",
                getResources().getColor(R.drawable.default_fg_color)));



        // mTime starts at 0, so the first onResume sets the chronometer to start from zero.
        int blankLoc=1;
        mTileView.newGame(null,blankLoc,mTimerView,bitmap );
        mTime = 0;

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate and after every onPause, which has already stored mTime, so
        // resuming continues from the paused value.
        if (!timerHeld())
            continueTimer();

        // Sound is read again on each resume, so a change made elsewhere applies from the next
        // move.
        mSoundOn = mPrefs.getBoolean("pref_key_sound_on", true);

        int bgColor = mPrefs.getInt("pref_key_bg_color", getResources().getColor(R.drawable.default_bg_color));
        View scoreView = findViewById(R.id.layout);
        scoreView.setBackgroundColor(bgColor);

        mTileView.updateInstantPrefs();
        // A base of now minus mTime makes the chronometer show mTime; for example, mTime 42000
        // shows 00:42.
        mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);

        if (!mTileView.isSolved() && !timerHeld()) {
            mTimerView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once solved, or while settings or the full image hold the timer, mTime is already
        // frozen, so it is not overwritten here.
        if (!mTileView.isSolved() && !timerHeld()) {
            mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();
        }
        mTimerView.stop();
    }

    /**
     * OnKeyListerner for performing the key board operation
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false while the puzzle is solved or settings are open, so the key event is left
        // to other handlers.
        boolean moved = false;
        if (mTileView.isSolved() || tBSettingsIcon.isChecked()) {
            return moved;
        }
        // Only key-down is handled; key-up and other actions fall through and return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Directions passed to move(): 0 up, 1 down, 2 left, 3 right
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    moved = mTileView.move(0);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    moved = mTileView.move(1);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moved = mTileView.move(2);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    moved = mTileView.move(3);
                    break;
                default:
                    return false;
            }
            if(moved){
                playSound();
            }
            // Solved state is checked after every arrow press, even when no tile moved.
            if (mTileView.checkSolved()) {
                // Freeze sequence: take the elapsed time, stop, then rebase so the stopped display
                // shows exactly mTime.
                mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();
                mTimerView.stop();
                mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
                mTimerView.invalidate();
                if (animal_type == 1) {
                    // As on the touch path, only a first or a faster time is kept, in both records.
                    if (!mPrefs.contains("animal_farm" + image_index) || mPrefs.getLong("animal_farm" + image_index, 0) > mTime) {
                        mPrefs.edit().putLong("animal_farm" + image_index, mTime).commit();
                        PreferenceDataCollector.writeString(this, "animal_" + image_index, mTimerView.getText().toString(), FARM);
                    }

                    // Writes image_index+1 only above the stored value, so a replay locks nothing. For
                    // example, solving index 2 of 10 stores 3.
                    if(image_index+1 > PreferenceDataCollector.readInteger(this,"UNLOCK POSITION",0,FARM))
                        PreferenceDataCollector.writeInteger(this, "UNLOCK POSITION",image_index+1, FARM);


                } else if (animal_type == 2) {
                    if (!mPrefs.contains("animal_wild" + image_index) || mPrefs.getLong("animal_wild" + image_index, 0) > mTime) {
                        mPrefs.edit().putLong("animal_wild" + image_index, mTime).commit();
                        PreferenceDataCollector.writeString(this, "animal_" + image_index, mTimerView.getText().toString(), WILD);
                    }

                    if(image_index+1 > PreferenceDataCollector.readInteger(this,"UNLOCK POSITION",0,WILD))
                        PreferenceDataCollector.writeInteger(this, "UNLOCK POSITION",image_index+1, WILD);



                }

                // The fade animation only gets its listener here; it is not started in this
                // method.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                animation.setAnimationListener(mCompleteAnimListener);

                // GameOver receives the displayed time text and the category size.
                Intent gameOver = new Intent(getApplicationContext(),
                        GameOver.class);
                gameOver.putExtra("Time",mTimerView.getText().toString());
                gameOver.putExtra("arraylength",arraylength);
                startActivity(gameOver);

                // finish() removes the solved board, so back from GameOver does not return to it.
                finish();
            }
            // Any handled arrow key is reported as consumed, whether or not a tile moved.
            moved = true;
        }
        return moved;
    }

    /**
     * Hides the tile view once a fade attached to this listener ends.
     */
    private Animation.AnimationListener mCompleteAnimListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }
        public void onAnimationRepeat(Animation animation) {
        }
        public void onAnimationEnd(Animation animation) {
            mTileView.setVisibility(View.GONE);
        }
    };

    /**
     * Freezes the timer the same way the solve paths do, but stores raw milliseconds as text under
     * the "Farm" or "Wild" group. It then passes the time and board size to ScoreUtil and plays
     * the click when that returns true.
     */
    private void postScore() {


        mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();
        mTimerView.stop();
        mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
        mTimerView.invalidate();

        if (animal_type == 1) {
            PreferenceDataCollector.writeString(this, "animal_" + image_index, Long.toString(mTime), "Farm");
        } else if (animal_type == 2) {
            PreferenceDataCollector.writeString(this, "animal_" + image_index, Long.toString(mTime), "Wild");
        }

        boolean showProgressToast = ScoreUtil.getInstance(
                this).updateScores(mTime, mTileView.mSize);

        if(showProgressToast)
            playSound();
    }

    /**
     * A drag is grab on down, follow on move and drop on up. Only the drop can move a tile or
     * solve the puzzle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Ignored while solved or while settings are open, the same guard as onKey.
        if (mTileView.isSolved() || tBSettingsIcon.isChecked()) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                mTileView.grabTile(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mTileView.dragTile(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:

                boolean moved = mTileView.dropTile(event.getX(),
                        event.getY());

                if(moved){
                    playSound();
                }
                if (mTileView.checkSolved()) {
                    mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();
                    mTimerView.stop();
                    mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
                    mTimerView.invalidate();

                    if(animal_type == 1){
                        // A stored text of "00:00" (the default) means no record yet, so the time
                        // is written unconditionally. Otherwise the stored milliseconds decide:
                        // with 52000 stored and mTime 47000, both records are replaced; with mTime
                        // 60000 nothing changes.
                        check= PreferenceDataCollector.readString(this, "animal_" + image_index, "00:00",FARM);
                        comparetime = mPrefs.getLong("animal_farm" + image_index, 0);
                        if(check.equals("00:00")){
                            mPrefs.edit().putLong("animal_farm" +image_index, mTime).commit();
                            PreferenceDataCollector.writeString(this, "animal_" + image_index, mTimerView.getText().toString(), FARM);
                        }else {
                            if (comparetime > mTime) {
                                mPrefs.edit().putLong("animal_farm" + image_index, mTime).commit();
                                PreferenceDataCollector.writeString(this, "animal_" + image_index, mTimerView.getText().toString(), FARM);
                            }
                        }
                        // Same unlock rule as the key path: image_index+1, only above the stored value.
                        if(image_index+1 > PreferenceDataCollector.readInteger(this,"UNLOCK POSITION",0,FARM))
                            PreferenceDataCollector.writeInteger(this, "UNLOCK POSITION",image_index+1, FARM);

                    }
                    else if(animal_type == 2){
                        check= PreferenceDataCollector.readString(this, "animal_" + image_index, "00:00",WILD);
                        comparetime = mPrefs.getLong("animal_wild" + image_index, 0);
                        if(check.equals("00:00")){
                            mPrefs.edit().putLong("animal_wild" +image_index, mTime).commit();
                            PreferenceDataCollector.writeString(this, "animal_" + image_index, mTimerView.getText().toString(), WILD);
                        }else{
                            if (comparetime > mTime) {
                                mPrefs.edit().putLong("animal_wild" + image_index, mTime).commit();
                                PreferenceDataCollector.writeString(this, "animal_" + image_index, mTimerView.getText().toString(), WILD);
                            }
                        }
                        if(image_index+1 > PreferenceDataCollector.readInteger(this,"UNLOCK POSITION",0,WILD))
                            PreferenceDataCollector.writeInteger(this, "UNLOCK POSITION",image_index+1, WILD);
                    }

                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                    animation.setAnimationListener(mCompleteAnimListener);

                    Intent gameOver = new Intent(getApplicationContext(),
                            GameOver.class);
                    gameOver.putExtra("Time",mTimerView.getText().toString());
                    gameOver.putExtra("arraylength",arraylength);
                    startActivity(gameOver);

                    finish();
                }

                // Down, move and up all report the touch as consumed; other actions return false.
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * Saves the tile array, the blank position and the elapsed time under "tiles", "blank_first"
     * and "time".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArray("tiles", mTileView.getTiles());
        outState.putInt("blank_first", mTileView.mBlankLocation);
        outState.putLong("time", mTime);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }
    /**
     * Releases any previous player before creating a new one, so quick moves never keep more than
     * one player alive. Nothing plays when sound is off.
     */
    private void playSound(){
        if(mSoundOn){
            this.stopPlaying();
            mp = MediaPlayer.create(this, R.raw.click);
            mp.start();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a player still held from the last click.
        stopPlaying();
    }
    private void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Refresh restarts this activity with its own intent. The same image is reloaded from
     * preferences, with a new board and a timer back at zero.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.refresh)
            {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            } else if (view.getId() == R.id.btnview) {
                showFullImageDialog();
            }
        }
    };
    @Override
    public void onBackPressed() {

        // With settings open, back only unchecks the toggle; its listener then hides the panel and
        // resumes the timer. Otherwise it opens the grid for the current category and closes the
        // puzzle.
        if (settings.isVisible()){
            tBSettingsIcon.setChecked(false);
        }
        else if(animal_type == 1){
            Intent FarmIntent=new Intent(getApplicationContext(),MainUiGrid.class);
            FarmIntent.putExtra("Name","Farm");
            startActivity(FarmIntent);
            finish();
        }
        else if(animal_type == 2) {
            Intent WildIntent = new Intent(getApplicationContext(), MainUiGrid.class);
            WildIntent.putExtra("Name", "Wild");
            startActivity(WildIntent);
            finish();
        }

    }
    /**
     * Restarts the activity the same way as the refresh button, so onCreate builds the board again
     * from preferences.
     */
    public void setPuzzleSize() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
    /**
     * Inverse of stopTimer. Rebasing from mTime hides the time spent stopped.
     */
    public void continueTimer()
    {
        mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
        mTimerView.start();
    }
    /**
     * The elapsed time is taken after stopping, from the unchanged base. Calls must alternate with
     * continueTimer, because a second call would add the stopped interval to mTime; the dialog
     * code checks the toggle to keep that order.
     */
    private void stopTimer()
    {
        mTimerView.stop();
        mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();
    }
    /** True while the settings panel or the full image dialog keeps the timer stopped. */
    private boolean timerHeld()
    {
        // && binds tighter than ||, so the dialog only counts when it exists and is showing.
        return tBSettingsIcon.isChecked() || fullImageDialog != null && fullImageDialog.isShowing();
    }

    /**
     * Persists the option first so updateInstantPrefs reads the new value, then redraws.
     */
    public void setShowNumbersOption(boolean showNumbers) {
        mPrefs.edit().putBoolean("pref_key_show_numbers", showNumbers).commit();
        mTileView.updateInstantPrefs();
        mTileView.invalidate();
    }
    /**
     * Acts on the fragment's current state rather than the argument. A visible panel is removed by
     * popping the back-stack entry recorded when it was added; a panel not yet added is added and
     * recorded.
     */
    private void showSettings(boolean show) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (settings.isVisible())
        {
            fm.popBackStack();
        }
        if(settings.isAdded())
            ft.remove(settings);
        else {
            ft.add(R.id.frgSettings, settings);
            ft.addToBackStack(null);

            ft.commit();
        }
    }
    public void showFullImageDialog()
    {

        // If settings already hold the timer, mTime is already frozen and must not be taken again.
        if(!tBSettingsIcon.isChecked())
            stopTimer();

        fullImageDialog = new Dialog(this, R.style.CustomDialogTheme);
        fullImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fullImageDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        fullImageDialog.setContentView(R.layout.full_image_dialog);
        // Touches outside do not close the dialog; the close button resumes the timer.
        fullImageDialog.setCanceledOnTouchOutside(false);

        ImageView image = fullImageDialog.findViewById(R.id.iVFullImage);
        Button btnClose = fullImageDialog.findViewById(R.id.bFullScreenClose);
        btnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                fullImageDialog.dismiss();

                // The timer stays held if settings are still open behind the dialog.
                if(!tBSettingsIcon.isChecked())
                    continueTimer();
            }
        });

        // Shows whatever image the tile view reports as current.
        image.setImageBitmap(mTileView.getCurrentImage());
        fullImageDialog.show();

    }
}
