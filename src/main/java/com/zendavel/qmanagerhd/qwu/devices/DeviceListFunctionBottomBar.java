package com.zendavel.qmanagerhd.qwu.devices;

import android.content.Context;
import android.util.AttributeSet;

/** The device list's function bar under the current screens' package; the bar itself is com.zendavel.qmanagerhd.qwu.DeviceListFunctionBottomBar. */
public class DeviceListFunctionBottomBar extends com.zendavel.qmanagerhd.qwu.DeviceListFunctionBottomBar {

    public DeviceListFunctionBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceListFunctionBottomBar(Context context) {
        super(context);
    }
}
