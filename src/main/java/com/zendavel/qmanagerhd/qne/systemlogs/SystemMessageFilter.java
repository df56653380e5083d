package com.zendavel.qmanagerhd.qne.systemlogs;

import android.content.Context;
import android.util.AttributeSet;

/** The log-type filter of the QNE logs screen; the filter itself is com.zendavel.qmanagerhd.qts.SystemMessage.SystemMessageFilter. */
public class SystemMessageFilter extends com.zendavel.qmanagerhd.qts.SystemMessage.SystemMessageFilter {

    public SystemMessageFilter(Context context) {
        super(context);
    }

    public SystemMessageFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
