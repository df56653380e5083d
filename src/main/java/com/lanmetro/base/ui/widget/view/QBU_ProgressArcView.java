/*
 * Draws a round gauge: a grey background arc, a front arc for progress / max, and optional stacked
 * slot arcs laid end to end after it. All arcs share one square box, centred in the padded area
 * and inset by half the stroke width. Setters clamp their values and invalidate. onDraw recolours
 * the shared front paint for each slot and then restores it.
 */
package com.lanmetro.base.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge: a background arc with a front arc covering progress / max of it, in the front
 * colour (e.g. red over an alarm level).
 */
public class QBU_ProgressArcView extends View {
    /**
     * In Canvas angles, measured clockwise from the 3 o'clock position, the gauge starts at 135°
     * and runs 270°, leaving a 90° gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress;
    /**
     * setMax keeps this at 1 or more, so the divisions in onDraw are never by zero.
     */
    private int mMax = 100;
    /** Stacked front arcs (setFrontCircleCount): each slot's colour and progress, drawn one after another. */
    private int[] mSlotColors = new int[0];
    private int[] mSlotProgress = new int[0];

    public QBU_ProgressArcView(Context context) {
        this(context, null);
    }

    public QBU_ProgressArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QBU_ProgressArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{mBackPaint, mFrontPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(stroke);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        mBackPaint.setColor(0x33888888);
        mFrontPaint.setColor(0xff2d8ceb);
    }

    public void setArcFrontColor(int color) {
        mFrontPaint.setColor(color);
        invalidate();
    }

    /** Splits the front into count stacked arcs, each set with setArcFrontColor / setProgress(index, ...). */
    public void setFrontCircleCount(int count) {
        // Every call starts over: all slot progress goes to 0, and each slot takes the current
        // front colour. A negative count gives no slots.
        mSlotColors = new int[Math.max(0, count)];
        mSlotProgress = new int[Math.max(0, count)];
        java.util.Arrays.fill(mSlotColors, mFrontPaint.getColor());
        invalidate();
    }

    public void setArcFrontColor(int index, int color) {
        if (index >= 0 && index < mSlotColors.length) {
            mSlotColors[index] = color;
            invalidate();
        }
    }

    /** The share (0..max) of the arc at index; the slots follow one another along the gauge. */
    public void setProgress(int index, int progress) {
        if (index >= 0 && index < mSlotProgress.length) {
            // Clamped against the max in force at this moment.
            mSlotProgress[index] = Math.max(0, Math.min(mMax, progress));
            invalidate();
        }
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public int getArcFrontColor() {
        return mFrontPaint.getColor();
    }

    public void setArcBackColor(int color) {
        mBackPaint.setColor(color);
        invalidate();
    }

    /** The progress, kept between 0 and max. */
    public void setProgress(int progress) {
        // Example: with max 100, both 120 and -5 are stored as 100 and 0.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setMax(int max) {
        mMax = Math.max(1, max);
        // Clamps the kept progress to the new max. Example: progress 80 followed by setMax(50)
        // becomes 50.
        setProgress(mProgress);
    }

    public int getMax() {
        return mMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke width is taken off each side of the box, so the round-capped stroke
        // stays inside the view.
        float half = mBackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // Centres the largest square that fits the padded area; on the longer axis the spare space
        // is split equally on both sides.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mBounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mBounds, START_ANGLE, SWEEP_ANGLE, false, mBackPaint);
        // The single progress arc is drawn first from the start angle. Example: 50 of 100 sweeps
        // 135°.
        canvas.drawArc(mBounds, START_ANGLE, SWEEP_ANGLE * mProgress / mMax, false, mFrontPaint);
        float start = START_ANGLE;
        int color = mFrontPaint.getColor();
        for (int i = 0; i < mSlotProgress.length && start < START_ANGLE + SWEEP_ANGLE; i++) {
            // Each slot starts where the previous one ended and is cut off at the end of the
            // gauge. Example: with max 100 and slots of 50 and 70, the first sweeps 135°, and the
            // second gets only the 135° left instead of 189°.
            float sweep = Math.min(SWEEP_ANGLE * mSlotProgress[i] / mMax, START_ANGLE + SWEEP_ANGLE - start);
            // A slot with progress 0 draws nothing and does not move the start.
            if (sweep > 0) {
                mFrontPaint.setColor(mSlotColors[i]);
                canvas.drawArc(mBounds, start, sweep, false, mFrontPaint);
                start += sweep;
            }
        }
        // Restores the main colour, because getArcFrontColor and the next frame read this shared
        // paint.
        mFrontPaint.setColor(color);
    }
}
