package com.zendavel.qmanagerhd.login;

import android.content.Context;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController;

/**
 * Holds the app's one QBW_QidController (the devices of the signed-in QNAP ID accounts), so that
 * the login list, the add/edit screens and the device-list refresh all read and fill the same list.
 */
public class QidControllerManager {
    private static QidControllerManager sInstance = null;

    private final QBW_QidController mController;

    private QidControllerManager(Context context) {
        mController = new QBW_QidController(context);
    }

    public static synchronized QidControllerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QidControllerManager(context);
        }
        return sInstance;
    }

    public QBW_QidController getController() {
        return mController;
    }
}
