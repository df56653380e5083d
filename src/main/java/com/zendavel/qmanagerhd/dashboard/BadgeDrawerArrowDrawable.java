package com.zendavel.qmanagerhd.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * The drawer ("hamburger") icon with a badge: while enabled it draws a red dot at the icon's top
 * right corner, which Dashboard turns on when App Center has updates waiting.
 */
public class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mEnabled = true;
    private boolean mShowDot = false;

    public BadgeDrawerArrowDrawable(Context context) {
        super(context);
        mBadgePaint.setColor(Color.RED);
    }

    public void setEnabled(boolean enabled) {
        if (mEnabled != enabled) {
            mEnabled = enabled;
            invalidateSelf();
        }
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Draw the badge as a plain dot. */
    public void isShowdot(boolean showDot) {
        mShowDot = showDot;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!mEnabled || !mShowDot) {
            return;
        }
        Rect bounds = getBounds();
        float radius = bounds.width() / 8f;
        canvas.drawCircle(bounds.right - radius, bounds.top + radius, radius, mBadgePaint);
    }
}
