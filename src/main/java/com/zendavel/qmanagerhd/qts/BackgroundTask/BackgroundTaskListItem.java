package com.zendavel.qmanagerhd.qts.BackgroundTask;

import android.content.Context;
import android.util.AttributeSet;

/** The background task row under the current screens' package; the view itself is com.zendavel.qmanagerhd.activity.BackgroundTask.BackgroundTaskListItem. */
public class BackgroundTaskListItem extends com.zendavel.qmanagerhd.activity.BackgroundTask.BackgroundTaskListItem {

    public BackgroundTaskListItem(Context context) {
        super(context);
    }

    public BackgroundTaskListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The server whose task this row shows (rows of several servers' lists are told apart by it). */
    private String serverUniqueId;

    public void setServerUniqueId(String serverUniqueId) {
        this.serverUniqueId = serverUniqueId;
    }
}
