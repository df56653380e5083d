/*
 * Draws a scrolling chart of one or more lines, called pens, over a light grid. Each pen's values
 * live in a deque keyed by pen index. addDataValue appends a value, drops the oldest values above
 * getmMaxDataCount and redraws. onDraw reads those values along with the colours, the min/max
 * range and the line count. It maps each value into the padded area, with the newest value at the
 * right edge, so each new value shifts the line left by one step.
 */
package com.lanmetro.base.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A running line chart: each pen (line) keeps its latest values, at most one per
 * DATA_SPACING_DP of width (getmMaxDataCount); a new value scrolls the line left. Values are
 * drawn between the min and max value (setMaxMinValue) over a light grid.
 */
public class QBU_LineChartView extends View {
    private static final int DATA_SPACING_DP = 4;
    private static final int GRID_LINES = 4;

    /**
     * Pen index to its values, oldest first; a pen's deque is created when its first value
     * arrives.
     */
    private final SparseArray<Deque<Integer>> mPens = new SparseArray<>();
    /**
     * Per-pen colours; onDraw uses a default blue for a pen without an entry.
     */
    private final SparseIntArray mColors = new SparseIntArray();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private int mMaxValue = 100;
    private int mMinValue = 0;
    /**
     * Pens whose index is at or above this keep their data but are not drawn; the default lets
     * every pen draw.
     */
    private int mLineCount = Integer.MAX_VALUE;

    public QBU_LineChartView(Context context) {
        this(context, null);
    }

    public QBU_LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QBU_LineChartView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public QBU_LineChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mGridPaint.setColor(0x33888888);
    }

    public void setMaxMinValue(int max, int min) {
        mMaxValue = max;
        mMinValue = min;
        invalidate();
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public int getMinValue() {
        return mMinValue;
    }

    /** How many lines (pens 0 .. count-1) the chart draws. */
    public void setLineCount(int count) {
        mLineCount = count;
        invalidate();
    }

    public void setLineColor(int pen, int color) {
        mColors.put(pen, color);
        invalidate();
    }

    /** How many values of a pen the chart keeps (its width divided by the spacing). */
    public int getmMaxDataCount() {
        // Casting to int can give 0 when density is below 0.25, so the next line divides by at
        // least 1.
        int spacing = (int) (DATA_SPACING_DP * getResources().getDisplayMetrics().density);
        // Before layout the width is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Example: density 2 gives a spacing of 8 px, and a width of 1080 gives 1080 / 8 + 1 = 136
        // values. The floor of 2 keeps room for one line segment.
        return Math.max(2, width / Math.max(1, spacing) + 1);
    }

    public void addDataValue(int value) {
        addDataValue(0, value);
    }

    public void addDataValue(int pen, int value) {
        Deque<Integer> data = mPens.get(pen);
        if (data == null) {
            data = new ArrayDeque<>();
            mPens.put(pen, data);
        }
        data.addLast(value);
        int max = getmMaxDataCount();
        // The count is read again on each add, so if the view has become narrower, several old
        // values are dropped at once.
        while (data.size() > max) {
            data.removeFirst();
        }
        invalidate();
    }

    /** The values of a pen, oldest first. */
    public Integer[] getDataValues(int pen) {
        Deque<Integer> data = mPens.get(pen);
        // Returns an empty array for a pen that never got a value.
        return data == null ? new Integer[0] : data.toArray(new Integer[0]);
    }

    public void clearData() {
        mPens.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding can leave no area to draw in, so nothing is drawn then.
        if (w <= 0 || h <= 0) {
            return;
        }
        for (int i = 0; i <= GRID_LINES; i++) {
            // Draws GRID_LINES + 1 lines at 0, 1/4, ... 4/4 of the height, so the top and bottom
            // edges are included.
            float y = getPaddingTop() + h * i / (float) GRID_LINES;
            canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + w, y, mGridPaint);
        }
        int max = getmMaxDataCount();
        // A pen holding max values spans exactly the padded width: max - 1 gaps of step each.
        float step = w / (float) Math.max(1, max - 1);
        // At least 1, so equal min and max do not divide by zero below.
        float range = Math.max(1, mMaxValue - mMinValue);
        for (int p = 0; p < mPens.size(); p++) {
            Deque<Integer> data = mPens.valueAt(p);
            // A single value cannot form a segment, so that pen is skipped until a second value
            // arrives.
            if (data.size() < 2 || mPens.keyAt(p) >= mLineCount) {
                continue;
            }
            mLinePaint.setColor(mColors.get(mPens.keyAt(p), Color.rgb(0x2d, 0x8c, 0xeb)));
            Path path = new Path();
            // Starts far enough left that the last value lands on the right edge. Example: 3
            // values with a step of 8 start 16 px left of the edge.
            float x = getPaddingLeft() + w - step * (data.size() - 1);
            boolean first = true;
            for (Integer v : data) {
                float clamped = Math.max(mMinValue, Math.min(mMaxValue, v));
                // Screen y grows downward, so min sits at the bottom and max at the top. Example:
                // min 0, max 100, h 200 and value 25 give top + 200 - 50 = top + 150.
                float y = getPaddingTop() + h - (clamped - mMinValue) / range * h;
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
                x += step;
            }
            canvas.drawPath(path, mLinePaint);
        }
    }
}
