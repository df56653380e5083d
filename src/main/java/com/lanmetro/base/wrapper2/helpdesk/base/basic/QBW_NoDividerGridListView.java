package com.lanmetro.base.wrapper2.helpdesk.base.basic;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_HeaderGridListViewV2;

/**
 * The grid/list view of a ticket's replies, drawn without divider lines between rows.
 */
public class QBW_NoDividerGridListView extends QBU_HeaderGridListViewV2 {

    public QBW_NoDividerGridListView(Context context) {
        super(context);
        removeDividers();
    }

    public QBW_NoDividerGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeDividers();
    }

    public QBW_NoDividerGridListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeDividers();
    }

    private void removeDividers() {
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
    }

    @Override
    public void addItemDecoration(ItemDecoration decor) {
        // No divider is drawn in this list.
    }

    @Override
    public void addItemDecoration(ItemDecoration decor, int index) {
        // No divider is drawn in this list.
    }
}
