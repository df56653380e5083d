package com.zendavel.qmanagerhd.qne.resourcemonitor;

import android.content.Context;
import android.util.AttributeSet;

/** The QNE resource monitor's disk page; the view itself is com.zendavel.qmanagerhd.qts.ResourceMonitor.Disk. */
public class Disk extends com.zendavel.qmanagerhd.qts.ResourceMonitor.Disk {

    public Disk(Context context) {
        super(context);
    }

    public Disk(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
