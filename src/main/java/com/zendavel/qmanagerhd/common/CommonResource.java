/*
 * Holds app-wide helpers for the server login flow: a static selected session, a simple alert
 * dialog for firmware messages, and a Runnable that refreshes a saved server record.
 * updateServerList merges the domain and port data returned for a device into a QCL_Server. It
 * then overlays ports from the cloud link lookup, copies login details from the selected server,
 * and writes the record through QBW_ServerController. Finally it sets
 * SystemConfig.UPDATE_SERVERLIST so other code knows the list changed. Pair status is reloaded
 * from the database before each write, so the stored pairing fields are kept.
 */
package com.zendavel.qmanagerhd.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendavel.qmanagerhd.login.QidControllerManager;
import com.zendavel.qtshttp.R;
import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogDef;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogMgr;
import com.lanmetro.base.ui.widget.dialogFrag.builder.QBU_DialogBuilderBase;
import com.lanmetro.base.wrapper.loginmanager.cloud.QBW_CloudLinkInfoManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_VlinkInfoConfiguration;
import com.lanmetro.common.library.datastruct.QCL_DomainIPList;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonResource {

    /**
     * Action names for other classes to use; nothing in this class reads them.
     */
    public static final String ACTION_TRY_TUTK = "connecttutk";
    public static final String ACTION_QID_LOGIN = "qidlogin";
    public static final String ACTION_LOGOUT = "logout";

    /**
     * A single static slot shared by the whole process, replaced on each setSelectedSession call
     * and null until the first one.
     */
    private static QCL_Session selectedSession = null;
    public static final String QMANAGER_AGENT_NAME = "QNAP Qmanager for Android";

    /**
     * Option-menu state shared by every BaseFragment (switchOptionMenuStatus sets it,
     * onPrepareOptionsMenu reads it): the menu and the timeline date filter show until a page hides them.
     */
    public static boolean shouldVisible = true;
    public static boolean shouldDateFilterVisible = true;
    public static boolean CHANGE_MENU_EVENT = false;
    public static boolean REFRESHING_STATUS = false;


    public static QCL_Session getSelectedSession() {
        return selectedSession;
    }

    public static void setSelectedSession(QCL_Session session) {
        selectedSession = session;
    }

    /**
     * Logs only when the garbage collector finalizes this object, which needs the static reference
     * to be released, so the message marks the class being unloaded.
     */
    private static final Object FINAL = new Object() {
        protected void finalize() throws Throwable {
            super.finalize();
            DebugLog.log("com.zendavel.qmanager.CommonResource has been finalized!!!");
        };
    };

    public static void showFW407AlertDiallog(Context ct, final String message){
         // Does nothing unless the context is an Activity that is neither finishing nor destroyed,
         // because the dialog needs a live window.
         if(ct instanceof Activity) {
             try {
                 final Activity activity = (Activity) ct;
                 if (activity != null && !activity.isFinishing()){
                    if (!activity.isDestroyed()) {

                        // Building and showing the dialog is posted to the UI thread, so callers
                        // may invoke this from a background thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (activity.getApplicationContext() != null) {
                                    View vContent = View.inflate(activity, R.layout.qbu_widget_login_error_dialog, null);
                                    TextView txtInfo = vContent.findViewById(R.id.textView_error_info);
                                    txtInfo.setText(message);

                                    // The shared login-error layout has three buttons. Two are
                                    // hidden and the third is relabelled OK, which leaves one
                                    // button that only dismisses the dialog.
                                    Button buttonUseOtherConnection = (Button) vContent.findViewById(R.id.button_UseOtherConnection);
                                    buttonUseOtherConnection.setVisibility(View.GONE);
                                    final Button btnOtherConnection = (Button) vContent.findViewById(R.id.button_Modify);
                                    btnOtherConnection.setVisibility(View.GONE);

                                    final Button btnLogout = (Button) vContent.findViewById(R.id.button_Save_anyway);

                                    QBU_DialogBuilderBase.OnDialogInstCallback dialogCb = new QBU_DialogBuilderBase.OnDialogInstCallback() {
                                        @Override
                                        public void onShowDialog(final Dialog dialog) {

                                            // The click listener is attached only once the dialog
                                            // instance exists, because it has to dismiss that
                                            // instance.
                                            btnLogout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });

                                        }
                                    };
                                    btnLogout.setText(R.string.ok);
                                    try {
                                        QBU_DialogMgr dMgr = QBU_DialogMgr.getInstance();
                                        // setCancelable(false) blocks the back key and outside
                                        // taps, so the OK button is the only way to close the
                                        // dialog; any failure to show it is logged and dropped.
                                        dMgr.createDialog(ct.getApplicationContext(), QBU_DialogDef.MessageDialog)
                                                .setCustomView(vContent)
                                                .setCancelable(false)
                                                .showAndGetDialog(dialogCb);
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                    }
                                }
                            }
                        });
                    }
                 }
             } catch (Exception ex) {
                 DebugLog.log(ex);
             }
         }
    }

    /**
     * A Runnable that keeps every constructor input. server is the record rebuilt and saved under
     * ServerID, and selServer is the entry the user picked, supplying Vlink, host type and token
     * data. domains may be null, in which case the address and port merge is skipped.
     */
    public static class updateServerList implements Runnable {
        Context context;
        QCL_Server server;
        QCL_Session session;
        String ServerID;
        QCL_DomainIPList domains;
        QCL_Server selServer;


        public updateServerList(Context ctx, QCL_Server server, QCL_Server selServer,  QCL_Session session, String ServerID, QCL_DomainIPList domains) {
            context = ctx;
            this.server = server;
            this.session = session;
            this.ServerID = ServerID;
            this.domains = domains;
            this.selServer = selServer;
        }

        /**
         * Copies pair ID, pair status, unpair status and the update-at-next-login flag into server
         * from the stored record under key, only when such a record exists; a
         * null controller or any exception leaves server unchanged.
         */
        public void getPairStatusFromDB(QBW_ServerController serverCtl, String key) {
            DebugLog.log("---- getPairStatusFromDB work ----");
            if (serverCtl != null) {
                try {
                    if (serverCtl.getServer(key) != null) {
                        server.setPairID(serverCtl.getServer(key).getPairID());
                        server.setPairStatus(serverCtl.getServer(key).getPairStatus());
                        server.setUnpairStatus(serverCtl.getServer(key).getUnpairStatus());
                        server.setNeedToUpdatePairAtNextLogin(serverCtl.getServer(key).isNeedToUpdatePairAtNextLogin());
                        DebugLog.log("---- getPairStatusFromDB done ----");
                    }
                } catch (Exception ex) {
                    DebugLog.log(ex);
                }
            }
        }

        @Override
        public void run() {
            try {
                String displayName = "";
                QBW_ServerController mQBW_ServerController = new QBW_ServerController(context);;
                // Without domain data, the addresses and ports already on server are kept.
                if (domains != null) {
                    // The myQNAPcloud device name wins; otherwise a name is derived from the
                    // myQNAPcloud DDNS address.
                    if(!TextUtils.isEmpty(domains.getMyqnapcloudDeviceName())){
                        displayName = domains.getMyqnapcloudDeviceName();
                    }else {
                        displayName = QCL_QNAPCommonResource.getDeviceNameFromMyqnapcloudDDNS(domains.getMyCloudNas());
                    }
                    server.setDeviceName(displayName);

                    // Each LAN IP maps to itself, so duplicate addresses collapse to one entry; a
                    // null list stores an empty map, which replaces the old local IPs.
                    HashMap<String, String> localip = new HashMap<String, String>();
                    ArrayList<String> homepageLocalIPs = domains.getLanIPs();
                    if (homepageLocalIPs != null) {
                        for (String ip : homepageLocalIPs) {
                            localip.put(ip, ip);
                        }
                    }
                    server.setLocalIP(localip);

                    ArrayList<String> homePageDdns = domains.getDdnsList();
                    if (homePageDdns == null) {
                        homePageDdns = new ArrayList<>();
                    }

                    // When present, the myQNAPcloud address is appended after the DDNS entries.
                    if (!TextUtils.isEmpty(domains.getMyCloudNas())) {
                        homePageDdns.add(domains.getMyCloudNas());
                    }

                    server.setAllDdnsToList(homePageDdns);
                    server.setExternalIP(domains.getExtIP());

                    // Each port string is parsed on its own. For example, "8080" sets 8080, while
                    // an empty string or "abc" leaves the previous port in place, the latter after
                    // logging the NumberFormatException.
                    String homePageInnerPort = domains.getInnerPort();
                    if (!TextUtils.isEmpty(homePageInnerPort)) {
                        try {
                            server.setInternalHttpPort(Integer.parseInt(homePageInnerPort));
                        } catch (NumberFormatException ex) {
                            DebugLog.log(ex);
                        }
                    }
                    String homePageInnerSslPort = domains.getInnerPortSsl();
                    if (!TextUtils.isEmpty(homePageInnerSslPort)) {
                        try {
                            server.setInternalHttpsPort(Integer.parseInt(homePageInnerSslPort));
                        } catch (NumberFormatException ex) {
                            DebugLog.log(ex);
                        }
                    }
                    String homePageExternalPort = domains.getExternalPort();
                    if (!TextUtils.isEmpty(homePageExternalPort)) {
                        try {
                            server.setExternalHttpPort(Integer.parseInt(homePageExternalPort));
                        } catch (NumberFormatException ex) {
                            DebugLog.log(ex);
                        }
                    }

                    String homePageExternalSslPort = domains.getExternalPortSsl();
                    if (!TextUtils.isEmpty(homePageExternalSslPort)) {
                        try {
                            server.setExternalHttpsPort(Integer.parseInt(homePageExternalSslPort));
                        } catch (NumberFormatException ex) {
                            DebugLog.log(ex);
                        }
                    }

                }
                // From here on, the steps run whether or not domain data was given.
                server.setUnknownDomainIP(false);

                server.setVlinkId(selServer.getVlinkId());
                server.setMappedLocalPort(selServer.getMappedLocalPort());
                // The password is taken from the session only when one was supplied; otherwise
                // server keeps its own.
                if(session != null) {
                    String password = session.getPassword();
                    server.setPassword(password);
                }
                server.updateModifiedTime();
                server.setSameNasConfirmSuccess(true);
                // First save, made before the cloud link lookup, with the pairing fields reloaded
                // from the database so they are not overwritten.
                getPairStatusFromDB(mQBW_ServerController,ServerID);
                mQBW_ServerController.updateServer(ServerID, server);

                //Get VlinkInfo
                QBW_CloudLinkInfoManager cloudLinkInfoManager = QBW_CloudLinkInfoManager.getInstance();
                // Ports from the cloud link lookup override the earlier ones, but only when
                // positive. For example, an internal port of 8080 from domains and 0 from the
                // lookup leaves 8080.
                VlinkController1_1 vlinkInfo = cloudLinkInfoManager.getVlinkInfo(new QBW_VlinkInfoConfiguration.Builder().setServer(server).setLoginStatusListener(null).setContext(context).build(),new QBW_CommandResultController() ,true);
                if(vlinkInfo != null ){
                    if(vlinkInfo.getCloudDeviceConnectionInfo().getInternalPort() > 0 ){
                        server.setInternalHttpPort(vlinkInfo.getCloudDeviceConnectionInfo().getInternalPort());
                    }
                    if(vlinkInfo.getCloudDeviceConnectionInfo().getInternalSslPort() > 0 ){
                        server.setInternalHttpsPort(vlinkInfo.getCloudDeviceConnectionInfo().getInternalSslPort());
                    }
                    if(vlinkInfo.getCloudDeviceConnectionInfo().getExternalPort() > 0 ){
                        server.setExternalHttpPort(vlinkInfo.getCloudDeviceConnectionInfo().getExternalPort());
                    }
                    if(vlinkInfo.getCloudDeviceConnectionInfo().getExternalSslPort() > 0 ){
                        server.setExternalHttpsPort(vlinkInfo.getCloudDeviceConnectionInfo().getExternalSslPort());
                    }
                }

                // The system port strings mirror the final internal ports; a non-positive port
                // leaves the old string untouched.
                if(server.getInternalHttpPort() > 0) {
                    server.setSystemPort(Integer.toString(server.getInternalHttpPort()));
                }
                if(server.getInternalHttpsPort() > 0) {
                    server.setSystemSSLPort(Integer.toString(server.getInternalHttpsPort()));
                }
                server.setHostType(selServer.getHostType());

                String doRemeber = selServer.getDoRememberPassword();
                // Tokens are copied only when the selected server stores "1" for remembering the
                // password; any other value clears server's OAuth data.
                if(doRemeber.equals("1")){
                    server.setOauth_accessToken(selServer.getOauth_accessToken());
                    server.setOauth_refreshToken(selServer.getOauth_refreshToken());
                    server.setOauth_tokenType(selServer.getOauth_tokenType());
                }else{
                    server.resetOauthInfo();
                }
                // Second save, which records the cloud ports, host type and token changes made
                // since the first.
                server.updateModifiedTime();
                getPairStatusFromDB(mQBW_ServerController,ServerID);
                mQBW_ServerController.updateServer(ServerID, server);

                // A static flag, set only after the record is saved, that tells other code the
                // server list must reload.
                SystemConfig.UPDATE_SERVERLIST = true;
                // A server with no QID but a known device name can be matched against the cloud
                // devices of the signed-in QID account. The merged result is saved under its own
                // unique ID, which may differ from ServerID.
                if (server.getQid().isEmpty()) {
                    String name = QCL_QNAPCommonResource.getDeviceNameFromServer(server);
                    if (!name.isEmpty()) {
                        QBW_QidController qidCntl = QidControllerManager.getInstance(context).getController();
                        if (qidCntl != null && qidCntl.getCloudDeviceListCount() != 0) {
                            server = qidCntl.updateSimilarCloudDeviceToServer(server);
                            getPairStatusFromDB(mQBW_ServerController, server.getUniqueID());
                            mQBW_ServerController.updateServer(server.getUniqueID(), server);
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception ends the run at that step, and records saved by earlier
                // updateServer calls remain.
                DebugLog.log(ex);
            }
        }
    }

    /**
     * Splits on commas and semicolons alike, so "a.com,b.com;c.com" gives [a.com, b.com, c.com].
     * split drops trailing empty tokens, so ",;" becomes ";;" and splits into nothing, in which
     * case the whole ";;" string is added as the only entry. Null or empty input gives an empty
     * list.
     */
    private static ArrayList<String> converStringToStringList( String ddnsList) {

        ArrayList<String> ddnsListArray = new ArrayList<>();
        if(ddnsList != null && !ddnsList.isEmpty()){
            String msg = ddnsList.replaceAll(",",";");
            String[] tokens = msg.split(";");
            for (int i = 0; i < tokens.length; i++) {
                ddnsListArray.add(tokens[i]);
            }
            if(ddnsListArray.size() == 0){
                ddnsListArray.add(msg);
            }
        }
        return ddnsListArray;
    }
}
