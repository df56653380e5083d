package com.lanmetro.base.ui.activity.passcode;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in the foreground (one of its activities is resumed) and tells
 * listeners when it comes to the foreground, goes to the background (no activity resumed for
 * CHECK_DELAY_MS, so moving between the app's own screens or rotating does not count) and when
 * the foreground moves from one of its activities to another.
 */
public class QBU_ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final long CHECK_DELAY_MS = 500;

    public interface Listener {
        void onBecameForeground(Activity activity);

        void onBecameBackground();

        /** The foreground moved to another activity; from is the one that was in front. */
        void onForegroundActivitySwitch(Activity from);
    }

    private static QBU_ForegroundCallbacks sInstance;

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mForeground = false;
    private boolean mPaused = true;
    private Activity mCurrentActivity;
    private Runnable mCheck;

    /** Starts following the application's activities; later calls return the same instance. */
    public static synchronized QBU_ForegroundCallbacks init(Application application) {
        if (sInstance == null) {
            sInstance = new QBU_ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    /** The instance; init must have run, else IllegalStateException. */
    public static synchronized QBU_ForegroundCallbacks get() {
        if (sInstance == null) {
            throw new IllegalStateException("QBU_ForegroundCallbacks is not initialised, call init(Application) first");
        }
        return sInstance;
    }

    public boolean isForeground() {
        return mForeground;
    }

    public boolean isBackground() {
        return !mForeground;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        mPaused = false;
        Activity previous = mCurrentActivity;
        mCurrentActivity = activity;
        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
            mCheck = null;
        }
        if (!mForeground) {
            mForeground = true;
            for (Listener l : mListeners) {
                l.onBecameForeground(activity);
            }
        } else if (previous != null && previous != activity) {
            for (Listener l : mListeners) {
                l.onForegroundActivitySwitch(previous);
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        mPaused = true;
        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
        }
        mCheck = () -> {
            mCheck = null;
            if (mForeground && mPaused) {
                mForeground = false;
                for (Listener l : mListeners) {
                    l.onBecameBackground();
                }
            }
        };
        mHandler.postDelayed(mCheck, CHECK_DELAY_MS);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }
}
