/*
 * Adds no behaviour of its own: both constructors pass straight to QBU_HeaderGridListViewV2, so
 * the view can be inflated from XML by its class name.
 */
package com.zendavel.qmanagerhd.qne.backgroundtask;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;

/** The grid list of the device's background tasks (qne_layout_backgroundtask_list). */
public class BackgroundTaskView extends QBU_HeaderGridListViewV2 {

    public BackgroundTaskView(Context context) {
        super(context);
    }

    public BackgroundTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
