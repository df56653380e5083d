/*
 * Keeps one shared ResultController for the app, built lazily from the stored Server. The
 * three-argument overload swaps in a new server, drops any host or port override and the cached
 * controller, then rebuilds the controller and attaches the QCL_Server.
 */
package com.zendavel.qmanagerhd.model;

import android.content.Context;

import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.qts.ServerSetting.Server;
import com.lanmetro.common.library.datastruct.QCL_Server;

public class ResultControllerSingleton {
    private static ResultController mController;
    private static Server mServer;
    private static String ip_assigned;
    private static int port_assigned = -1;

    private ResultControllerSingleton(){
    }

    public static ResultController getResultController(Context context){
        if(mServer==null) return null;
        // The controller is built only once and reused; a null ip_assigned or a port_assigned of
        // -1 means the server's own host or port is used.
        if(mController == null) {
            mController = new ResultController(context
                    , ip_assigned==null?mServer.getHost():ip_assigned
                    , port_assigned==-1?mServer.getPort():port_assigned
                    , mServer.getUsername()
                    , mServer.getUserPassword()
                    , mServer.isSSL());
        }
        return mController;
    }

    public static ResultController getResultController(Context context, Server server, QCL_Server qcl_server){
        mServer = server;
        ip_assigned = null;
        port_assigned = -1;
        mController = null;
        getResultController(context);
        if(mController!=null)
            mController.setQclServer(qcl_server);
        return mController;
    }
}
