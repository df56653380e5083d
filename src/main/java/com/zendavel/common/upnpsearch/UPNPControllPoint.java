package com.zendavel.common.upnpsearch;

import android.content.Context;

import com.lanmetro.common.library.search.upnpsearch.QCL_UPNPControllPoint;

/** The old screens' name for the UPnP discovery control point, QCL_UPNPControllPoint. */
public class UPNPControllPoint extends QCL_UPNPControllPoint {

    public UPNPControllPoint(Context context) {
        super(context);
    }
}
