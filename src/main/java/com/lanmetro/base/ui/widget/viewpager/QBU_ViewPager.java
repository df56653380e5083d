/*
 * Lets callers switch off user swiping; programmatic page changes still go through ViewPager as
 * usual.
 */
package com.lanmetro.base.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping can be turned off (setSwipeEnabled), e.g. while a page scrolls a list. */
public class QBU_ViewPager extends ViewPager {
    private boolean mSwipeEnabled = true;

    public QBU_ViewPager(Context context) {
        super(context);
    }

    public QBU_ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, the pager neither intercepts nor handles touches, so they stay with the
        // page's children or go back to the parent.
        return mSwipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSwipeEnabled && super.onTouchEvent(ev);
    }
}
