package com.lanmetro.base.uiv2.widget.dialog.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Keeps track of the activity on top (the last one resumed, or created when none is resumed), so
 * that dialogs asked for with an application context can still be shown on screen, and tells
 * whether one of the manager's dialogs is showing.
 */
public class QBU_DialogMgr implements Application.ActivityLifecycleCallbacks {
    private static volatile QBU_DialogMgr sInstance;
    private WeakReference<Activity> mTopActivity = new WeakReference<>(null);
    private Application mRegisteredOn;

    public static QBU_DialogMgr getInstance() {
        if (sInstance == null) {
            synchronized (QBU_DialogMgr.class) {
                if (sInstance == null) {
                    sInstance = new QBU_DialogMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts following the activities of the given activity's application; the activity itself
     * becomes the top one. Called by every base activity when it is created.
     */
    public synchronized void attach(Activity activity) {
        Application app = activity.getApplication();
        if (app != null && app != mRegisteredOn) {
            if (mRegisteredOn != null) {
                mRegisteredOn.unregisterActivityLifecycleCallbacks(this);
            }
            app.registerActivityLifecycleCallbacks(this);
            mRegisteredOn = app;
        }
        mTopActivity = new WeakReference<>(activity);
    }

    @Nullable
    public Activity getTopActivity() {
        Activity activity = mTopActivity.get();
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return null;
        }
        return activity;
    }

    /**
     * The activity a dialog for this context goes to: the context's own activity when it wraps one,
     * otherwise the top activity.
     */
    @Nullable
    public FragmentActivity findActivity(@Nullable Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof FragmentActivity) {
                return (FragmentActivity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        Activity top = getTopActivity();
        return top instanceof FragmentActivity ? (FragmentActivity) top : null;
    }

    /**
     * True when a dialog of QBU_DialogManagerV2 is showing on the top activity.
     */
    public boolean isDialogFragmentShow() {
        Activity top = getTopActivity();
        if (!(top instanceof FragmentActivity)) {
            return false;
        }
        return hasShowingDialog(((FragmentActivity) top).getSupportFragmentManager().getFragments());
    }

    private static boolean hasShowingDialog(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof QBU_DialogManagerV2.BaseDialogFragment) {
                DialogFragment df = (DialogFragment) f;
                if (df.getDialog() != null && df.getDialog().isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (getTopActivity() == null) {
            mTopActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        mTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (mTopActivity.get() == activity) {
            mTopActivity = new WeakReference<>(null);
        }
    }
}
