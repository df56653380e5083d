package com.lanmetro.base.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** A ConstraintLayout that is as tall as it is wide (a square tile in a grid). */
public class QBU_RectangleConstraintLayout extends ConstraintLayout {
    public QBU_RectangleConstraintLayout(Context context) {
        super(context);
    }

    public QBU_RectangleConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QBU_RectangleConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
