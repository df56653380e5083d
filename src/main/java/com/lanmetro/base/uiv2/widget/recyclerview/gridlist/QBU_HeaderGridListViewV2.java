package com.lanmetro.base.uiv2.widget.recyclerview.gridlist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;

/**
 * The grouped list / grid of the uiv2 screens (see the base library's QBU_HeaderGridListViewV2),
 * with the uiv2 way of adding a group: one row kind for the group's rows and a built-in header
 * that shows only when titled.
 */
public class QBU_HeaderGridListViewV2 extends com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2 {
    public QBU_HeaderGridListViewV2(@NonNull Context context) {
        super(context);
    }

    public QBU_HeaderGridListViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QBU_HeaderGridListViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a group whose rows show as viewModeId, under a built-in header with the title (none
     * when the title is empty); subTitle is added to a non-empty header title.
     */
    public int addHeaderGroup(String title, int viewModeId, QBU_DisplayConfig config, Object headerData, String subTitle) {
        String header = title;
        if (header != null && !header.isEmpty() && subTitle != null && !subTitle.isEmpty()) {
            header = header + " " + subTitle;
        }
        return addHeaderGroup(header, viewModeId, config, headerData);
    }

    /** Shows the rows again; with scrollToTop the list also returns to its first row. */
    public void notifyDataSetChanged(boolean scrollToTop) {
        notifyDataSetChanged();
        if (scrollToTop && getItemCount() > 0) {
            scrollToPosition(0);
        }
    }
}
