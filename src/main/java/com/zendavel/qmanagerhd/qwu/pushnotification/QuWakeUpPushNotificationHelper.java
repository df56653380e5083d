/*
 * Runs the push-notification pairing flow between this device and the NAS held in qcl_server.
 * ManagerAPI does the cloud-login check, pair creation, pair check and unpair, and
 * QBW_ServerController saves the pair ID and statuses. initialize must run first, because every
 * other method reads mActivity, qcl_server or managerAPI. userPushNotification is the entry point:
 * it unpairs, verifies the stored pair, or asks the user through a dialog. Dialog buttons and
 * createPair write to both the session server in QuWakeUpSlideMenu.mSession and the stored record,
 * run network work on new threads and post UI work through runOnUiThread.
 */
package com.zendavel.qmanagerhd.qwu.pushnotification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.push.PushTokenStore;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import java9.util.concurrent.CompletableFuture;

public class QuWakeUpPushNotificationHelper {

    public static final String TAG = "[QuWakeUpPushNotificationHelper]--";
    /**
     * Pair status values. ENABLE is written after a pair is created and DISABLE when the user
     * declines. userPushNotification unpairs a stored pair whose status is DISABLE.
     */
    public static final int PAIR_STATUS_INITIAL = 0;
    public static final int PAIR_STATUS_ENABLE = 1;
    public static final int PAIR_STATUS_DISABLE = 2;
    /**
     * Unpair status values. INITIAL lets userPushNotification prompt for a new pair, FORCE is set
     * once the user accepts or retries, and SKIP stops the disabled-service dialog and further
     * prompts.
     */
    public static final int UNPAIR_STATUS_INITIAL = 0;
    public static final int UNPAIR_STATUS_FORCE = 1;
    public static final int UNPAIR_STATUS_SKIP = 2;
    private QCL_Server qcl_server;
    private Activity mActivity;
    private ManagerAPI managerAPI;
    private ProgressDialog mPairingProgressDialog;
    /**
     * Picks the message in showServiceIsDisable. The first time it shows the "service disabled"
     * text, and every later time the "create pair again" text.
     */
    private boolean isFirstTry = true;
    private CompletableFuture<String> createPairTask;

    /**
     * Must be called before any other method, since all of them dereference these fields.
     */
    public void initialize(QCL_Server qcl_server, Activity mActivity, ManagerAPI managerAPI) {
        this.qcl_server = qcl_server;
        this.mActivity = mActivity;
        this.managerAPI = managerAPI;
    }

    /**
     * Chooses the next step from cloud login, the stored pair ID and the two statuses. With no
     * cloud login the user gets the retry dialog. With a pair ID and pair status DISABLE, the pair
     * is removed. With a pair ID and any other status, the pair is checked, and an empty check
     * result prompts for a new pair. With no pair ID, it prompts when pair status is ENABLE or
     * unpair status is still INITIAL.
     */
    public void userPushNotification(){
        boolean isCloudLogin = checkCloudLogin();
        DebugLog.log(TAG + "isCloudLogin= " + isCloudLogin);

        if (!isCloudLogin) {
            showServiceIsDisable();

        } else {
            String pair_id = qcl_server.getPairID();
            if (!TextUtils.isEmpty(pair_id)) {
                if (qcl_server.getPairStatus() == PAIR_STATUS_DISABLE) {
                    boolean unpairResult = unpair(pair_id);
                    DebugLog.log(TAG + "unpairResult= " + unpairResult);

                    if (unpairResult) {
                        // unpair has already reset the stored record through ManagerHelper. The
                        // record is read again here and its pair ID cleared once more.
                        QBW_ServerController serverController = new QBW_ServerController(mActivity);
                        QCL_Server server = serverController.getServer(qcl_server.getUniqueID());
                        server.setPairID("");
                        boolean success = serverController.updateServerPairInfo(server.getUniqueID(), server);
                        DebugLog.log(TAG + "updateSuccess= " + success);
                    }
                } else {
                    String checkPairResult = checkPairId(pair_id);
                    // An empty result also comes back when managerAPI is null, so that case
                    // prompts as well.
                    if (TextUtils.isEmpty(checkPairResult)) {
                        String msg = mActivity.getResources().getString(R.string.Fail_to_check_push_service_Create_Pair_again);
                        showCreatePairDialog(mActivity, msg);
                    }
                }
            } else {
                if (qcl_server.getPairStatus() == PAIR_STATUS_ENABLE) {
                    String msg = mActivity.getResources().getString(R.string.receive_notifications_from_the_nas);
                    showCreatePairDialog(mActivity, msg);

                } else if (qcl_server.getUnpairStatus() == UNPAIR_STATUS_INITIAL) {
                    String msg = mActivity.getResources().getString(R.string.receive_notifications_from_the_nas);
                    showCreatePairDialog(mActivity, msg);
                }
            }
        }

    }
    /**
     * Shows a dialog that cannot be cancelled, so the user must confirm or decline. Confirm
     * creates a pair in the background. Decline saves DISABLE/SKIP and an empty pair ID, so a
     * later userPushNotification does not prompt again.
     */
    public void showCreatePairDialog(Activity mActivity, String msg){

        // Hides the QuWakeUpSlideMenu loading indicator before the dialog covers the screen.
        isLoading(false);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Dialog pushDetectDialog = new AlertDialog.Builder(mActivity)
                        .setCancelable(false)
                        .setTitle(R.string.push_notification)
                        .setMessage(msg)
                        .setPositiveButton(mActivity.getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int arg1) {
                                // createPair blocks on network calls, so it runs on a worker
                                // thread rather than in the click handler on the UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        createPair();
                                        // Set only after createPair returns. createPair has
                                        // already saved pair status ENABLE and the pair ID if
                                        // pairing succeeded.
                                        QuWakeUpSlideMenu.mSession.getServer().setUnpairStatus(UNPAIR_STATUS_FORCE);
                                        try {
                                            QBW_ServerController serverController = new QBW_ServerController(QuWakeUpPushNotificationHelper.this.mActivity);
                                            QCL_Server server = serverController.getServer(qcl_server.getUniqueID());
                                            // The stored record is updated only when the
                                            // controller finds a server with this unique ID.
                                            if (server != null) {
                                                server.setUnpairStatus(UNPAIR_STATUS_FORCE);
                                                boolean success = serverController.updateServerPairInfo(server.getUniqueID(), server);
                                                DebugLog.log("success = " + success);
                                            }
                                        } catch (Exception e) {
                                            DebugLog.log(e);
                                        }

                                    }
                                }).start();



                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(mActivity.getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int arg1) {
                                // 設定狀態為停用
                                QuWakeUpSlideMenu.mSession.getServer().setPairStatus(PAIR_STATUS_DISABLE);
                                // 設定強制不在詢問
                                QuWakeUpSlideMenu.mSession.getServer().setUnpairStatus(UNPAIR_STATUS_SKIP);
                                try {
                                    QBW_ServerController serverController = new QBW_ServerController(QuWakeUpPushNotificationHelper.this.mActivity);
                                    QCL_Server server = serverController.getServer(qcl_server.getUniqueID());

                                    if (server != null) {
                                        server.setPairStatus(PAIR_STATUS_DISABLE);
                                        server.setUnpairStatus(UNPAIR_STATUS_SKIP);
                                        // Clearing the pair ID here sends the next
                                        // userPushNotification into the no-pair-ID branch, where
                                        // DISABLE plus SKIP shows nothing.
                                        server.setPairID("");
                                        boolean success = serverController.updateServerPairInfo(server.getUniqueID(), server);
                                        DebugLog.log("success = " + success);
                                    }

                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                                dialog.dismiss();
                            }
                        })
                        .create();

                // A dialog is not shown on an activity that is finishing, because Android cannot
                // attach a window to it.
                if (!mActivity.isFinishing() && pushDetectDialog != null) {
                    pushDetectDialog.show();
                }
            }
        });

    }

    /**
     * Returns false without a network call when initialize was not given a ManagerAPI.
     */
    public boolean checkCloudLogin() {
        boolean result = false;
        if (managerAPI == null) {
            return false;
        }


        result = managerAPI.quwakeupCheckCloudLogin();


        return result;
    }

    /**
     * Collects the push token, device maker, model and OS release, app version and an app ID read
     * from a bundled asset, then asks the NAS to create a pair. A non-empty reply is the pair ID
     * and is saved to the session and the stored server. The method returns an empty string in
     * every case, so callers learn the outcome only from that saved state.
     */
    public String createPair() {
        String result = "";
        String access_token = "";
        String manufacturer = Build.MANUFACTURER;
        String secret_number = "0";
        String app_id = "";
        String app_version = "";
        String phone_name = "";
        String phone_version = "";

        // createPair is called from a worker thread, so the progress dialog is posted to the UI
        // thread and runs while the request below proceeds.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPairingProgressDialog = new ProgressDialog(mActivity);
                mPairingProgressDialog.setMessage(mActivity.getResources().getString(R.string.pairing));
                mPairingProgressDialog.setCancelable(true);
                mPairingProgressDialog.show();
            }
        });
        // The result is only logged and does not stop the request.
        boolean isCloudLogin = checkCloudLogin();
        DebugLog.log("isCloudLogin= " + isCloudLogin);

        try {
            // If the token cannot be read, the request is still sent with an empty token.
            access_token = PushTokenStore.getToken(mActivity);
        } catch (Exception e) {
            DebugLog.log(e);
            access_token = "";
        }

        try {
            // The site string chooses which key supplies app_id: "alpha" uses app_alpha_id, "dev"
            // uses app_dev_id, and anything else uses app_id.
            String site = mActivity.getResources().getString(R.string.PUSH_NOTIFICATION_SITE);
            try (InputStream inStream = mActivity.getResources().getAssets().open(
                    "Vlink_Info_1_1.txt")) {// input
            if (inStream != null) {
                InputStreamReader inStreamReader = new InputStreamReader(
                        inStream);
                BufferedReader reader = new BufferedReader(inStreamReader);
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // Takes the text after the first '='. For "app_id=abc" the value is "abc". A
                    // line with no '=' gives indexOf -1, plus 1 is 0, so the whole line is used.
                    // When several lines match, the last one wins.
                    String value = line.substring(line.indexOf("=") + 1);

                    if (site.equalsIgnoreCase("alpha")) {
                        if (line.contains("app_alpha_id")) {
                            app_id = value;
                        }
                    } else if (site.equalsIgnoreCase("dev")) {
                        if (line.contains("app_dev_id")) {
                            app_id = value;
                        }
                    } else {
                        if (line.contains("app_id")) {
                            app_id = value;
                        }
                    }

                }
            }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        try {
            // A null version leaves app_version as an empty string.
            String version = ManagerHelper.getPairingAppVersion(mActivity);

            if (version != null) {
                app_version = version;
                DebugLog.log("app_version = " + app_version);
            }

            // Build.MODEL and Build.VERSION.RELEASE are copied only when present, otherwise empty
            // strings are sent.
            if (Build.MODEL != null && Build.MODEL.length() > 0) {
                phone_name = Build.MODEL;
            }

            if (Build.VERSION.RELEASE != null) {
                phone_version = Build.VERSION.RELEASE;
            }

            result = managerAPI.quwakeupCreatePair(access_token, manufacturer, secret_number, app_id, app_version, phone_name, phone_version);
            // A null or empty reply counts as failure and goes to the else branch.
            if (result != null && result.length() > 0) {
                try {
                    // The session server is updated first so the running UI sees the pair at once.
                    // The database record is updated next and holds the same values.
                    QuWakeUpSlideMenu.mSession.getServer().setPairStatus(PAIR_STATUS_ENABLE);
                    QuWakeUpSlideMenu.mSession.getServer().setPairID(result);

                    QBW_ServerController serverController = new QBW_ServerController(mActivity);
                    QCL_Server server = serverController.getServer(qcl_server.getUniqueID());

                    if (server != null) {
                        server.setPairStatus(PAIR_STATUS_ENABLE);
                        server.setPairID(result);
                        boolean success = serverController.updateServerPairInfo(server.getUniqueID(), server);
                        DebugLog.log("quwakeupCreatePair updateServerPairInfo success = " + success);
                        // Reads the record back after the write, only so it can be logged.
                        DebugLog.log("quwakeupCreatePair test= " + serverController.getServer(qcl_server.getUniqueID()));
                    }

                } catch (Exception e) {
                    DebugLog.log(TAG + e);

                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPairingProgressDialog != null) {
                            mPairingProgressDialog.dismiss();
                        }

                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.pair_successfully), Toast.LENGTH_SHORT).show();
                        // This runs from the UI-thread runnable, after the progress dialog is
                        // closed.
                        isLoading(false);
                    }
                });
            } else {
                // On failure the flow starts again on a new thread. userPushNotification checks
                // cloud login again and shows the matching dialog once more.
                dismissPairingProgressDialog();

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        userPushNotification();
                    }
                }).start();
            }

        } catch (Exception e) {
            // An exception during the request only closes the progress dialog and leaves the saved
            // state unchanged.
            DebugLog.log(e);
            dismissPairingProgressDialog();
        }

        return "";
    }

    /**
     * Posted to the UI thread because createPair calls it from a worker thread. The null check
     * covers a dialog that was never created.
     */
    private void dismissPairingProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPairingProgressDialog != null) {
                    mPairingProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns "" without a network call when managerAPI is null or pairId is empty.
     * userPushNotification treats an empty result as a failed check.
     */
    public String checkPairId(String pairId) {
        String result = "";

        if (managerAPI != null&&!TextUtils.isEmpty(pairId)) {
            result = managerAPI.quwakeupCheckPair(pairId);
            DebugLog.log(TAG + "result= " + result);
        }

        return result;
    }

    /**
     * The stored record is reset to INITIAL statuses and an empty pair ID whatever the NAS
     * replies. The returned flag reflects only the ManagerAPI result.
     */
    public boolean unpair(String pair_id) {
        boolean success = false;

        if (managerAPI != null&&!TextUtils.isEmpty(pair_id)) {
            success = managerAPI.quwakeupUnpair(pair_id);
            ManagerHelper.updateServerPairInfoToDB(new QBW_ServerController(mActivity), QuWakeUpSlideMenu.mSession.getServer(), PAIR_STATUS_INITIAL, UNPAIR_STATUS_INITIAL, "");
            isLoading(false);
        }

        return success;
    }

    /**
     * Retry starts userPushNotification again on a new thread and saves unpair status FORCE.
     * Cancel saves DISABLE and SKIP. The dialog appears only while the session server's unpair
     * status is not SKIP, so after one cancel later calls show nothing.
     */
    public void showServiceIsDisable() {

        isLoading(false);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String msg = "";
                if (isFirstTry) {
                    msg = mActivity.getResources().getString(R.string.push_notification_service_on_the_NAS_is_disabled_please_enable_it_from_Notification_and_try_again);
                    isFirstTry = false;
                } else {
                    msg = mActivity.getResources().getString(R.string.Create_pair_again);
                }

                Dialog pushDetectDialog = new AlertDialog.Builder(mActivity)
                        .setCancelable(false)
                        .setTitle(R.string.failed_to_pair)
                        .setMessage(msg)
                        .setPositiveButton(mActivity.getResources().getString(R.string.str_retry), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int arg1) {
                                try {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            userPushNotification();
                                        }
                                    }).start();
                                    QuWakeUpSlideMenu.mSession.getServer().setUnpairStatus(UNPAIR_STATUS_FORCE);
                                    // PAIR_STATUS_INITIAL is 0, which updateServerPairInfo skips.
                                    // Only the unpair status is written here and the stored pair
                                    // status stays as it was.
                                    updateServerPairInfo(PAIR_STATUS_INITIAL, UNPAIR_STATUS_FORCE);
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }

                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(mActivity.getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int arg1) {
                                try {
                                    QuWakeUpSlideMenu.mSession.getServer().setPairStatus(PAIR_STATUS_DISABLE);
                                    QuWakeUpSlideMenu.mSession.getServer().setUnpairStatus(UNPAIR_STATUS_SKIP);
                                    updateServerPairInfo(PAIR_STATUS_DISABLE, UNPAIR_STATUS_SKIP);
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }

                                dialog.dismiss();
                            }
                        })
                        .create();


                // Reads the session server rather than the database, which the Cancel handler sets
                // to SKIP before saving.
                if (!mActivity.isFinishing() && pushDetectDialog != null&&QuWakeUpSlideMenu.mSession.getServer().getUnpairStatus()!=UNPAIR_STATUS_SKIP) {
                    pushDetectDialog.show();
                }
            }
        });
    }

    /**
     * Writes only the values above 0 onto the stored server, so 0 means "leave unchanged". For
     * example (0, 1) writes only unpair FORCE, and this method can never reset either status back
     * to INITIAL. Errors are logged and ignored.
     */
    public void updateServerPairInfo(int pairStatus, int unPairStatus) {

        try {
            DebugLog.log(TAG + "pairStatus = " + pairStatus + "unpairStatus= " + unPairStatus);
            QBW_ServerController serverController = new QBW_ServerController(mActivity);
            QCL_Server server = serverController.getServer(qcl_server.getUniqueID());
            if (server != null) {
                if (pairStatus > 0) {
                    server.setPairStatus(pairStatus);
                }
                if (unPairStatus > 0) {
                    server.setUnpairStatus(unPairStatus);
                }
                boolean success = serverController.updateServerPairInfo(server.getUniqueID(), server);
                DebugLog.log(TAG + "updateServerPairInfo success = " + success);
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e);

        }



    }

    /**
     * Does nothing unless the activity passed to initialize is a QuWakeUpSlideMenu.
     */
    public void isLoading(boolean isLoading) {
        if (mActivity instanceof QuWakeUpSlideMenu) {
            final QuWakeUpSlideMenu qwu = (QuWakeUpSlideMenu) mActivity;
            qwu.nowLoading(isLoading);
        }
    }
}
