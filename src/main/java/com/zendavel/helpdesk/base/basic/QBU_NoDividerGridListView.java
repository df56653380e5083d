package com.zendavel.helpdesk.base.basic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;

/**
 * The header grid list the help desk shows a ticket's replies in, drawn without dividers between
 * rows: the replies carry their own backgrounds and margins, so every divider decoration is
 * refused.
 */
public class QBU_NoDividerGridListView extends QBU_HeaderGridListViewV2 {

    public QBU_NoDividerGridListView(Context context) {
        super(context);
    }

    public QBU_NoDividerGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QBU_NoDividerGridListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor, int index) {
    }
}
