/*
 * Measures its width as a fraction of the screen width, capped by the parent's size limit when
 * there is one, then lays its children out at that exact width.
 */
package com.lanmetro.base.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose width is a share of the screen width (half by default, setWidthWeight), so
 * side-by-side gauges keep the same size whatever their parent.
 */
public class QBU_ScreenWidthWeightFrameLayout extends FrameLayout {
    private float mWidthWeight = 0.5f;

    public QBU_ScreenWidthWeightFrameLayout(Context context) {
        super(context);
    }

    public QBU_ScreenWidthWeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QBU_ScreenWidthWeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWidthWeight(float weight) {
        mWidthWeight = weight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1080 px screen with weight 0.5 gives 540. If the parent allows only 400, the
        // cap below makes it 400. The height spec passes through unchanged.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * mWidthWeight);
        int available = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && available > 0) {
            width = Math.min(width, available);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
