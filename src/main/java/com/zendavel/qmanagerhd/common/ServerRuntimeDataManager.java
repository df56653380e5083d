package com.zendavel.qmanagerhd.common;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;

/**
 * Holds, for the running app, the controller of the saved device list that the login screen set
 * up, so that later steps of the login screen read and change the same list.
 */
public class ServerRuntimeDataManager {

    private static final ServerRuntimeDataManager sInstance = new ServerRuntimeDataManager();

    private volatile QBW_ServerController mServerController = null;

    public static ServerRuntimeDataManager getInstance() {
        return sInstance;
    }

    public QBW_ServerController getServerController() {
        return mServerController;
    }

    public void setServerController(QBW_ServerController serverController) {
        mServerController = serverController;
    }
}
