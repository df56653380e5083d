/*
 * Shows the push-notification overview for the selected server and keeps one switch in step with
 * whether this device's push pairing there is enabled. On resume, getOverviewInfo loads the
 * server's receiver list on a worker thread. It matches the receiver whose pair_id equals the id
 * stored locally for the server, then sets the switch through onChangePairing. A user change of
 * the switch runs a cloud-readiness check, then either toggles the matched pairing with
 * updateNotify, asks to create one, or shows an error dialog. createPairing registers the device's
 * push token, stores the returned pair id locally and reloads, so the new receiver becomes the
 * match.
 */
package com.zendavel.qmanagerhd.qne.pushnotification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_app_name;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.channel.qm_receiver;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.cloud.qm_cloud_info;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.receiver.qm_notify_response;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.push.PushTokenStore;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.qts.NotificationCenter.NotificationOverviewAbs;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.util.QCL_NotificationHelper;
import com.lanmetro.debugtools.DebugLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class NotificationOverview extends NotificationOverviewAbs {
    public static final String TAG = "[NotificationOverview]----";

    /**
     * Host activity, also the source of SelServer and mManagerAPI; set in init and dereferenced
     * without checks by the worker threads below.
     */
    private QneMainActivity mActivity = null;
    private List<qm_receiver.receiverItem> pairingList = null;
    /**
     * Number of receivers of type 8 in the last list loaded by getOverviewInfo; reset to zero
     * before each count.
     */
    private int pairCount = 0;
    /**
     * Receiver matched by the stored pair id, or null when none matches; null makes a switch
     * change offer to create a pairing instead of toggling one.
     */
    private qm_receiver.receiverItem currentReceiver = null;
    private List<qm_policy.Policies> rulesList = null;
    public static qm_app_name appNameList = null;
    public static final int RULE_TPYE_EVENT = 2;
    public static final int RULE_TPYE_ALERT = 1;
    private int eventCount = 0;
    private int alertCount = 0;
    private SwitchCompat scCurrentPairing = null;
    private ConstraintLayout clDevicePairing = null;
    private ConstraintLayout clSystemRules = null;
    private TextView tvOverviewHint = null;
    /**
     * True while the next checked change is taken as a user action; onChangePairing clears it
     * before changing the switch from code, and the listener consumes the false value once and
     * restores true, so code-driven updates never start the pairing flow.
     */
    private boolean isSwitchOnClick = true;
    /**
     * When true, the next completed overview load calls createPairing once, if notification
     * permission is granted, and then clears the flag.
     */
    private boolean isContinueCreatePair = false;
    /**
     * Non-null while a pairing request runs; onResume skips its reload during that time and the
     * finally block in createPairing clears it.
     */
    private Thread createPairingThread = null;

    /**
     * Binds the views, hides both overview rows and wires the switch. Each change starts a new
     * thread, so the blocking network check in onPairingSwitchedOn runs off the UI thread.
     * isChecked is only logged: any user change, on or off, goes to onPairingSwitchedOn, whose
     * toggle of currentReceiver.enabled also covers switching off.
     */
    @Override
    protected boolean init(ViewGroup rootView) {
        mActivity = (QneMainActivity) getActivity();
        if (mActivity != null) {
            setLoadingVisibility(true);
        }

        TextView textviewDisplayName = rootView.findViewById(R.id.textView_DisplayName);
        if (textviewDisplayName != null) {
            textviewDisplayName.setText(R.string.push_notification);
        }
        scCurrentPairing = rootView.findViewById(R.id.toggleButton_Btn);
        // Each load sets the switch from the device; a state restored with the page would reach the listener below as a tap.
        scCurrentPairing.setSaveEnabled(false);
        clDevicePairing = rootView.findViewById(R.id.item_nc_overview_device_pairing);
        clSystemRules = rootView.findViewById(R.id.item_nc_overview_system_notification);
        tvOverviewHint = rootView.findViewById(R.id.tv_nc_overview_hint);
        tvOverviewHint.setText(getString(R.string.hint_without_nc));

        scCurrentPairing.setOnCheckedChangeListener((buttonView, isChecked) -> new Thread(() -> {
            DebugLog.log("isChecked = " + isChecked);
            DebugLog.log("isSwitchOnClick = " + isSwitchOnClick);

            // False here means the change came from onChangePairing; resetting it lets the next
            // user change through.
            if (isSwitchOnClick) {
                onPairingSwitchedOn();
            } else {
                isSwitchOnClick = true;
            }
        }).start());

        PushNotificationHelper phelper = new PushNotificationHelper();
        phelper.initialize(mActivity.SelServer, mActivity, mActivity.mManagerAPI);
        clDevicePairing.setVisibility(View.GONE);
        clSystemRules.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.smb_vc_log_str01);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_nc_overview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while createPairing runs, because that thread reloads the overview itself once
        // pairing succeeds.
        if (createPairingThread == null) {
            getOverviewInfo(mActivity == null || !mActivity.isQuietResume()); // If quietResume is turned on, do not show loading animation
        }
    }

    private void getOverviewInfo(boolean showLoading){
        if (showLoading) {
            setLoadingVisibility(true);
        }
        // Read before the worker starts; an empty id, also returned when the lookup fails, can
        // match no receiver, so the switch ends up off.
        String pairId = getPairIdFromDB();
        new Thread(()->{
            try {
                // Cleared first so an empty or null list leaves no match from an earlier load.
                pairCount = 0;
                currentReceiver = null;
                pairingList = mActivity.mManagerAPI.getNotifyList();
                DebugLog.log("pairingList = " + pairingList);
                if (pairingList != null && pairingList.size() > 0) {
                    for (qm_receiver.receiverItem item : pairingList) {
                        // Only type 8 receivers are counted and matched. Example: three type 8
                        // items, one with pair_id equal to the stored id, give pairCount 3, and
                        // the switch takes that item's enabled value. If several share the id, the
                        // last in list order wins.
                        if (item != null && item.type == 8) {
                            pairCount++;
                            if (!TextUtils.isEmpty(pairId) && !TextUtils.isEmpty(item.pair_id) && item.pair_id.equals(pairId)) {
                                currentReceiver = item;
                            }
                        }
                    }
                }
                if (currentReceiver != null) {
                    onChangePairing(currentReceiver.enabled);
                } else {
                    onChangePairing(false);
                }

                setLoadingVisibility(false);

                // Runs after the switch has been set from the list; the flag is cleared even
                // without permission, so that request is dropped rather than kept for later.
                if (isContinueCreatePair) {
                    if (QCL_NotificationHelper.isNotificationPermissionEnable(mActivity)) {
                        createPairing();
                    }
                    isContinueCreatePair = false;
                }
            } catch (Exception e) {
                DebugLog.log(TAG + e);
                setLoadingVisibility(false);
                onChangePairing(currentReceiver != null && currentReceiver.enabled);
            }
        }).start();
    }

    /**
     * Looks up the stored server record by the selected server's unique id and returns its pair
     * id, or an empty string when no record exists or the lookup throws.
     */
    private String getPairIdFromDB() {
        String pairID = "";
        try {
            QBW_ServerController serverController = new QBW_ServerController(mActivity);

            if (serverController.getServer(mActivity.SelServer.getUniqueID()) != null) {
                pairID = serverController.getServer(mActivity.SelServer.getUniqueID()).getPairID();
            }

            DebugLog.log("getPairIdFromDB pairID = " + pairID);
        } catch (Exception e) {
            DebugLog.log(TAG + e);
            pairID = "";
        }
        return pairID;
    }

    /**
     * Flips enabled on the in-memory matched receiver and sends the whole receiver with
     * updateNotify.
     */
    private void changePairingStatus() {
        setLoadingVisibility(true);
        new Thread(()->{
            try {
                if (currentReceiver != null) {
                    currentReceiver.enabled = !currentReceiver.enabled;
                }
                qm_notify_response response = mActivity.mManagerAPI.updateNotify(currentReceiver);
                // Any non-empty status counts as success; the reload then sets the switch from the
                // server's list rather than from the local flip.
                if (response != null && !TextUtils.isEmpty(response.status)) {
                    getOverviewInfo(true);
                } else {
                    setLoadingVisibility(false);
                }
            } catch (Exception e) {
                DebugLog.log(e);
                if (currentReceiver != null) {
                    currentReceiver.enabled = !currentReceiver.enabled;
                }
                setLoadingVisibility(false);
                onChangePairing(currentReceiver != null && currentReceiver.enabled);
            }
        }).start();
    }

    @Override
    protected void createPairing() {
        setLoadingVisibility(true);
        createPairingThread = new Thread(() -> {
            try {
                String str_app_name = "";
                // Default app id, kept when the asset file cannot be read or has no line for the
                // selected key.
                String str_app_id = "56446640d6b82f55dc9a6024";

                BufferedReader mybuff = null;
                InputStream myinputstream = null;
                try {
                    String str_site = mActivity.getString(R.string.PUSH_NOTIFICATION_SITE);
                    myinputstream = mActivity.getAssets().open("Vlink_Info_1_1.txt");
                    if (myinputstream != null) {
                        mybuff = new BufferedReader(new InputStreamReader(myinputstream));
                    }
                    String line;
                    String result;

                    // Each line is read as key=value: the value is the text after the first '='.
                    // Example: "app_name=X" has '=' at index 8, so the value is substring(9), "X";
                    // a line without '=' gives index -1 + 1 = 0 and so the whole line. The site
                    // string picks the id key: alpha uses app_alpha_id, dev uses app_dev_id,
                    // anything else app_id. Keys match by contains, so a later matching line
                    // overrides an earlier one.
                    while ((line = mybuff.readLine()) != null) {
                        result = line.substring(line.indexOf("=") + 1);
                        if (str_site.equalsIgnoreCase("alpha")) {
                            if (line.contains("app_alpha_id")) {
                                str_app_id = result;
                            }
                        } else if (str_site.equalsIgnoreCase("dev")) {
                            if (line.contains("app_dev_id")) {
                                str_app_id = result;
                            }
                        } else {
                            if (line.contains("app_id")) {
                                str_app_id = result;
                            }
                        }

                        if (line.contains("app_name")) {
                            str_app_name = result;
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                } finally {
                    try {
                        if (mybuff != null) {
                            mybuff.close();
                        } else if (myinputstream != null) {
                            myinputstream.close();
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                }
                DebugLog.log("str_app_id = " + str_app_id);

                PackageInfo pInfo = new PackageInfo();
                String str_platform_model = "Android";
                // The model falls back to "Android" when empty, the release to an empty string.
                if (Build.MODEL != null && Build.MODEL.length() > 0) {
                    str_platform_model = Build.MODEL;
                }
                String str_platform_version = "";
                if (Build.VERSION.RELEASE != null) {
                    str_platform_version = Build.VERSION.RELEASE;
                }
                String str_app_version = ManagerHelper.getPairingAppVersion(mActivity);
                // Used when the helper gives no version.
                if (str_app_version == null) {
                    str_app_version = "2.0.0";
                }
                DebugLog.log("str_app_version = " + str_app_version);
                String token = "";
                try {
                    token = PushTokenStore.getToken(mActivity);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                // A second read is made when the first gives null or an empty token; whatever that
                // read returns is passed on as is.
                if(token == null || token.length() == 0){
                    try{
                        token = PushTokenStore.getToken(mActivity);
                    }
                    catch (Exception e){
                        DebugLog.log(e);
                    }
                }
                String deviceBrand = "";
                try {
                    if (deviceBrand.length() == 0) {
                        deviceBrand = Build.MANUFACTURER;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                qm_notify_response notify_response = null;
                try {
                    ManagerHelper.disableDuplicatePushPairing(mActivity, mActivity.mManagerAPI, token, TAG);

                    notify_response = mActivity.mManagerAPI.addPushNotificationPair(token,
                            deviceBrand, "0", str_app_id, str_app_version,
                            str_platform_model, str_platform_version, "EN",
                            true, mActivity.SelServer.getUsername(),
                            "qts_local_user", str_app_name, "Qmanager for Android");
                } catch (Exception e) {
                    DebugLog.log(e);
                }

                // Success needs a non-empty status and a first data item with a non-empty pair_id.
                // Only that first item is stored, with state 1 when enabled and 2 otherwise. The
                // reload then reads the new id back from the database to find the receiver.
                if(notify_response != null && !TextUtils.isEmpty(notify_response.status)
                        && notify_response.data!= null && notify_response.data.size()>0
                        && !TextUtils.isEmpty(notify_response.data.get(0).pair_id)){
                    ManagerHelper.updateServerPairInfoToDB(new QBW_ServerController(mActivity), mActivity.SelServer, notify_response.data.get(0).enabled ? 1 : 2, 2,
                            notify_response.data.get(0).pair_id);
                    getOverviewInfo(true);
                } else {
                    // On failure a non-cancelable dialog offers retry, which starts a fresh
                    // createPairing thread, or cancel, which stores state 2 with an empty pair id
                    // and turns the switch off.
                    setLoadingVisibility(false);
                    mActivity.runOnUiThread( ()->{
                        // Checked on the UI thread because the fragment may have been detached or
                        // the activity closed while the request ran.
                        if (!isAdded() || mActivity == null || mActivity.isFinishing()) {
                            DebugLog.log(TAG + "createPairing failed, skip dialog: fragment not attached or activity finishing");
                            return;
                        }
                        Dialog dialog = new AlertDialog.Builder(mActivity)
                                .setCancelable(false)
                                .setTitle(R.string.failed_to_pair)
                                .setMessage(R.string.Create_pair_again)
                                .setPositiveButton(R.string.str_retry,
                                        new DialogInterface.OnClickListener(){
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                createPairing();
                                                dialog.dismiss();
                                            }
                                        })
                                .setNegativeButton(R.string.str_cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ManagerHelper.updateServerPairInfoToDB(new QBW_ServerController(mActivity), mActivity.SelServer, 2, 2, "");
                                                onChangePairing(false);
                                                dialog.dismiss();
                                            }
                                        })
                                .create();
                        if (!mActivity.isFinishing() && dialog != null) {
                            dialog.show();
                        }
                    });
                }
            } catch (Exception e) {
                DebugLog.log(e);
                setLoadingVisibility(false);
            } finally {
                // Cleared even after an exception, so onResume can reload again.
                createPairingThread = null;
            }
        });

        createPairingThread.start();
    }

    /**
     * Outcome of checkMyqnapcloudState: READY only when the reply status is 200 and its data
     * status is 3, NOT_READY for any other reply, CALL_FAILED for a null reply or an exception.
     */
    private enum CloudCheckResult {
        READY,
        NOT_READY,
        CALL_FAILED
    }

    /**
     * Blocks on a network call, so callers run it on a new thread: the switch listener and the
     * retry button both do. Returns early without touching the loading view when the activity is
     * gone or finishing.
     */
    private void onPairingSwitchedOn() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        setLoadingVisibility(true);
        CloudCheckResult cloudState = checkMyqnapcloudState();

        switch (cloudState) {
            case READY:
                // With a matched pairing that has an id, the switch only toggles it on the server;
                // otherwise the user is asked to create a pairing, with the permission text as
                // message.
                if (currentReceiver != null && !TextUtils.isEmpty(currentReceiver.pair_id)) {
                    changePairingStatus();
                } else {
                    showCreatePairDialog(getString(R.string.push_notifi_permission_required_context), mActivity);
                }
                break;

            case NOT_READY:
                showCloudNotReadyDialog();
                break;

            case CALL_FAILED:
            default:
                showPushServiceCheckFailedDialog();
                break;
        }
    }

    /**
     * Exceptions become CALL_FAILED so the caller shows the retry dialog instead of the not-ready
     * message.
     */
    private CloudCheckResult checkMyqnapcloudState() {
        try {
            qm_cloud_info qmCloudInfo = mActivity.mManagerAPI.getPushPairBasicInfo("browser", "chrome");
            DebugLog.log(TAG + "qmCloudInfo = " + qmCloudInfo);

            if (qmCloudInfo == null) {
                return CloudCheckResult.CALL_FAILED;
            }

            if (qmCloudInfo.status == 200
                    && qmCloudInfo.data != null
                    && qmCloudInfo.data.status == 3) {
                return CloudCheckResult.READY;
            } else {
                return CloudCheckResult.NOT_READY;
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e);
            return CloudCheckResult.CALL_FAILED;
        }
    }

    /**
     * Resets the switch at once; only the OK button stores state 2 with an empty pair id, after
     * which later loads find no matching receiver.
     */
    private void showCloudNotReadyDialog() {
        setLoadingVisibility(false);
        mActivity.runOnUiThread(() -> {
            try {
                onChangePairing(false);
                Dialog dialog = new android.app.AlertDialog.Builder(mActivity)
                        .setCancelable(false)
                        .setMessage(getResources().getString(R.string.ncsc_104))
                        .setPositiveButton(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.ok), (dialog1, which) -> {
                            ManagerHelper.updateServerPairInfoToDB(new QBW_ServerController(mActivity), mActivity.SelServer, 2, 2, "");
                            dialog1.dismiss();
                        })
                        .create();

                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        });
    }

    /**
     * Retry starts onPairingSwitchedOn on a new thread, since the click arrives on the UI thread
     * and the check blocks; cancel only dismisses, as the switch has already been set off.
     */
    private void showPushServiceCheckFailedDialog() {
        setLoadingVisibility(false);
        mActivity.runOnUiThread(() -> {
            try {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }

                onChangePairing(false);
                new AlertDialog.Builder(mActivity)
                        .setCancelable(false)
                        .setTitle(R.string.failed_to_pair)
                        .setMessage(getResources().getString(R.string.Fail_to_check_push_service_Create_Pair_again))
                        .setPositiveButton(getResources().getString(R.string.str_retry),
                                (dialog1, which) -> {
                                    dialog1.dismiss();
                                    new Thread(this::onPairingSwitchedOn).start();
                                })
                        .setNegativeButton(getResources().getString(R.string.str_cancel),
                                (dialog1, which) -> dialog1.dismiss())
                        .create()
                        .show();
            } catch (Exception e) {
                DebugLog.log(e);
            }
        });
    }

    /**
     * Sets the switch on the UI thread. isSwitchOnClick is cleared only when the state really
     * changes: setChecked with the current value fires no listener, so a cleared flag would then
     * swallow the next user change.
     */
    @Override
    protected void onChangePairing(boolean enable) {
        mActivity.runOnUiThread(()->{
            try {
                DebugLog.log("scCurrentPairing.isChecked() = " + scCurrentPairing.isChecked());
                DebugLog.log("scCurrentPairing enable = " + enable);

                if (scCurrentPairing.isChecked() != enable) {
                    isSwitchOnClick = false;
                }
                scCurrentPairing.setChecked(enable);
            } catch (Exception e) {
                DebugLog.log(TAG + e);
            }
        });
    }

    /**
     * Shows loading_content in the current root view for true and hides it with GONE for false.
     */
    private void setLoadingVisibility (boolean setting) {
        View rootView = getView();
        CommonComponent.setChildViewVisibility(rootView, R.id.loading_content, setting ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the flag read at the end of the next getOverviewInfo load.
     */
    @Override
    protected void setContinueCreatePair(boolean setting) {
        isContinueCreatePair = setting;
    }
}
