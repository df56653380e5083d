/*
 * Forces horizontal orientation and, before each measure, rewrites every visible child's layout
 * params to width 0 and weight 1, so LinearLayout's weight pass shares the width out equally.
 */
package com.lanmetro.base.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A horizontal LinearLayout that gives each visible child the same share of its width. */
public class QBU_SplitHorizontalLinearLayout extends LinearLayout {
    public QBU_SplitHorizontalLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public QBU_SplitHorizontalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public QBU_SplitHorizontalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Children that are GONE keep their params. The change is written into the child's own
            // params, so it outlives this measure, and params that already match are left alone.
            // Example: three visible children in 300 px get 100 px each, apart from margins.
            if (child.getVisibility() != GONE && (lp.width != 0 || lp.weight != 1f)) {
                lp.width = 0;
                lp.weight = 1f;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
