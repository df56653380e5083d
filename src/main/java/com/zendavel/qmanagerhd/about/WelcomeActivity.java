/*
 * Shows a welcome layout with the action bar hidden, and its one button opens TutorialActivity
 * with the welcome-page action and then closes this screen. Before launching, the button records
 * in shared preferences that the app has been launched before. Pressing Back sets a flag that
 * makes onDestroy end the whole process, so Back here leaves the app rather than returning to an
 * earlier screen.
 */
package com.zendavel.qmanagerhd.about;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.debugtools.DebugLog;

public class WelcomeActivity extends BaseActivity {
    public static final String ACTION_WELCOME_PAGE = "welcomepage";

    /**
     * Set only by the Back key and read in onDestroy; the start button's finish() leaves it false,
     * so the tutorial keeps running.
     */
    private boolean mSystemExit = false;

    @Override
    protected int getIdMainContentLayout() {

        return R.layout.activity_tutorial_welcome;
    }

    @Override
    public boolean initMainFrameControl(Bundle savedInstanceState) {
        findViewById(R.id.button_Goto).setOnClickListener(startbtnEvent);
        getSupportActionBar().hide();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy(), so the activity's own teardown completes before the
        // process is killed.
        if (mSystemExit)
            System.exit(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mSystemExit = true;
            finish();
        }
        // Back is still passed to the base class after finish(), so its default handling also
        // runs.
        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener startbtnEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent in = new Intent();
            in.setAction(ACTION_WELCOME_PAGE);
            // Resets the static TutorialActivity flag before each launch, since a static value
            // would otherwise keep whatever an earlier caller set.
            TutorialActivity.isFromAboutPage = false;
            int secondLaunch = getSharedPreferences(SystemConfig.preferencesName, 0).getInt("second_launch", 0);
            // Writes 1 only while the stored value is still 0, so later clicks leave the
            // preference untouched.
            if (secondLaunch == 0)
                getSharedPreferences(SystemConfig.preferencesName, 0).edit().putInt("second_launch", 1).commit();
            DebugLog.log("secondLaunch is " + getSharedPreferences(SystemConfig.preferencesName, 0).getInt("second_launch", 0));

            in.setClass(WelcomeActivity.this, TutorialActivity.class);
            startActivity(in);
            finish();
        }
    };
}
