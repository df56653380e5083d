package com.zendavel.qmanagerhd.qts.HybridBackupSync30;

import android.content.Context;
import android.util.AttributeSet;

/** The backup job row under the current screens' package; the view itself is com.zendavel.qmanagerhd.activity.HybridBackupSync30.HybridBackupSync30JobItem. */
public class HybridBackupSync30JobItem extends com.zendavel.qmanagerhd.activity.HybridBackupSync30.HybridBackupSync30JobItem {

    public HybridBackupSync30JobItem(Context context) {
        super(context);
    }

    public HybridBackupSync30JobItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
