package com.zendavel.qmanagerhd.qts.AppCenter;

import android.content.Context;
import android.util.AttributeSet;

/** The app row under the current screens' package; the view itself is com.zendavel.qmanagerhd.activity.AppCenter.AppsBaseAdapterItem. */
public class AppsBaseAdapterItem extends com.zendavel.qmanagerhd.activity.AppCenter.AppsBaseAdapterItem {

    public AppsBaseAdapterItem(Context context) {
        super(context);
    }

    public AppsBaseAdapterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
