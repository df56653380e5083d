package com.lanmetro.base.ui.widget.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Wraps a click listener so that a click coming within the interval (default 500 ms) of the last
 * one passed on is dropped: a double tap does not run the action twice.
 */
public class QBU_OnSingleClickListener implements View.OnClickListener {
    public static final long DEFAULT_INTERVAL_MS = 500;
    private final View.OnClickListener mListener;
    private final long mIntervalMs;
    private long mLastClickTime;

    public QBU_OnSingleClickListener(View.OnClickListener listener) {
        this(listener, DEFAULT_INTERVAL_MS);
    }

    public QBU_OnSingleClickListener(View.OnClickListener listener, long intervalMs) {
        mListener = listener;
        mIntervalMs = intervalMs;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < mIntervalMs) {
            return;
        }
        mLastClickTime = now;
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
