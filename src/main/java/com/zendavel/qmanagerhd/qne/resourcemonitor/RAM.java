package com.zendavel.qmanagerhd.qne.resourcemonitor;

import android.content.Context;
import android.util.AttributeSet;

/** The QNE resource monitor's memory page; the view itself is com.zendavel.qmanagerhd.qts.ResourceMonitor.RAM. */
public class RAM extends com.zendavel.qmanagerhd.qts.ResourceMonitor.RAM {

    public RAM(Context context) {
        super(context);
    }

    public RAM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
