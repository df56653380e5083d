package com.lanmetro.base.ui.widget.recycleview.LayoutManager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal (or vertical) LinearLayoutManager that sizes every item to an equal share of the
 * list, so a few items (e.g. a bottom menu) fill it evenly.
 */
public class EqualDivideILinearLayoutManager extends LinearLayoutManager {
    /** How many items share the list; 0 means all of them. */
    private int itemNumber = 0;

    public EqualDivideILinearLayoutManager(Context context) {
        this(context, HORIZONTAL, false);
    }

    public EqualDivideILinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /** Divides the list among this many items (those beyond scroll in); 0 or less: among all items. */
    public void updateItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return equalize(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return equalize(super.generateLayoutParams(lp));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        RecyclerView.LayoutParams equal = equalize(new RecyclerView.LayoutParams(lp));
        return super.checkLayoutParams(lp) && lp.width == equal.width && lp.height == equal.height;
    }

    private RecyclerView.LayoutParams equalize(RecyclerView.LayoutParams lp) {
        int count = itemNumber > 0 ? itemNumber : Math.max(1, getItemCount());
        if (getOrientation() == HORIZONTAL) {
            int space = getWidth() - getPaddingLeft() - getPaddingRight();
            if (space > 0) {
                lp.width = space / count;
            }
        } else {
            int space = getHeight() - getPaddingTop() - getPaddingBottom();
            if (space > 0) {
                lp.height = space / count;
            }
        }
        return lp;
    }
}
