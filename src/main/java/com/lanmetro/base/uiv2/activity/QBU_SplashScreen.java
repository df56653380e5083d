package com.lanmetro.base.uiv2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lanmetro.base.uiv2.R;

/**
 * The start screen: shows the app icon, sets the app up (initSystemConfig) and, once the splash
 * time has passed, hands over to onSplashFinish, where the subclass opens the next screen.
 */
public abstract class QBU_SplashScreen extends QBU_BaseActivity {
    /** How long the splash shows, in milliseconds. */
    public static final long DEFAULT_SPLASH_TIME_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinish = this::dispatchSplashFinish;
    private boolean mFinished;

    @Override
    protected Config.Builder createConfig(Config.Builder builder) {
        return builder.setLayoutResource(R.layout.qbu_ui_splash);
    }

    @Override
    protected void doOnViewCreated(View contentView, Bundle savedInstanceState) {
        initSystemConfig();
        mHandler.postDelayed(mFinish, getSplashTime());
    }

    /** Sets the app up while the splash shows; subclasses add their own steps after super. */
    protected void initSystemConfig() {
    }

    /** How long the splash shows before onSplashFinish. */
    protected long getSplashTime() {
        return DEFAULT_SPLASH_TIME_MS;
    }

    /** The splash time has passed: open the next screen. Runs once. */
    protected abstract void onSplashFinish();

    private void dispatchSplashFinish() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        onSplashFinish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mFinish);
        super.onDestroy();
    }
}
