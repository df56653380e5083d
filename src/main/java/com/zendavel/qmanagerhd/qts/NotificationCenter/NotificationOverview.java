/*
 * Notification-center overview screen that loads how many paired push receivers and alert or event
 * rules the NAS holds, and drives a switch that enables, disables or creates this device's push
 * pairing. getOverviewInfo runs the network calls on a background thread, stores the results in
 * fields, then writes the counts and switch state on the UI thread. The switch listener first
 * checks cloud readiness off the UI thread, then either toggles the receiver matched by the
 * locally stored pair id or starts createPairing. isSwitchOnClick lets programmatic switch changes
 * bypass that listener, and createPairingThread stops onResume from reloading while a pairing
 * request is still running.
 */
package com.zendavel.qmanagerhd.qts.NotificationCenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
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
import com.zendavel.qmanager.push.PushProviderFactory;
import com.zendavel.qmanager.push.PushTokenStore;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.qts.ApplicationAPPCenter.ApplicationAPPCenterApplicationListItem;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_NotificationHelper;
import com.lanmetro.debugtools.DebugLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Notification center overview fragment which supports to show
 * events and notifications overview information.
 */
public class NotificationOverview extends NotificationOverviewAbs {

    public static final String TAG = "[NotificationOverview]----";
    /**
     * Rule type codes compared against each policy's type to split the policy list into alert and
     * event counts; policies of any other type are counted in neither.
     */
    public static final int RULE_TPYE_ALERT = 1;
    public static final int RULE_TPYE_EVENT = 2;
    private Dashboard mActivity = null;

    private List<qm_receiver.receiverItem> pairingList = null;
    private int pairCount = 0;
    private qm_receiver.receiverItem currentReceiver = null;

    private List<qm_policy.Policies> rulesList = null;
    private int eventCount = 0;
    private int alertCount = 0;

    private TextView tvActiveDevice = null;
    private TextView tvEventNotification = null;
    private TextView tvAlertNotification = null;
    private SwitchCompat scCurrentPairing = null;
    private ConstraintLayout clDevicePairing = null;
    private ConstraintLayout clSystemRules = null;
    private TextView tvOverviewHint = null;
    private ApplicationAPPCenterApplicationListItem currentlistItem = null;
    /**
     * Static, so it is shared by every instance; it is fetched only while still null, which means
     * one successful fetch serves all later overview loads.
     */
    public static qm_app_name appNameList;
    /**
     * Set to false by onChangePairing just before it changes the switch in code, so the listener
     * skips the network work for that one change and resets the flag to true.
     */
    private boolean isSwitchOnClick = true;
    private HashSet<QBW_CommandResultController> crcSet = new HashSet<>();
    /**
     * Set through setContinueCreatePair; the next getOverviewInfo run reads it and clears it, so a
     * deferred pairing is tried at most once.
     */
    private boolean isContinueCreatePair = false;
    /**
     * Non-null only while a createPairing worker is running; the worker clears it in its finally
     * block.
     */
    private Thread createPairingThread = null;

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_nc_overview;
    }

    /**
     * Initialize elements on the layout such as buttons, text views, etc.
     *
     * @param vParent A data structure which contains layout controls.
     * @return true/ false
     */
    @Override
    protected boolean init(ViewGroup vParent) {
        // Null when the fragment is not attached; several later calls dereference mActivity
        // without checking.
        mActivity = (Dashboard) getActivity();
        if (mActivity != null)
            CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);

        currentlistItem = vParent.findViewById(R.id.item_nc_overview_switch);
        // The push switch row is shown only when a push provider is available; otherwise it is
        // hidden, but the listener below is still registered.
        if (PushProviderFactory.isPushAvailable(mActivity)) {
            if (currentlistItem != null) {
                currentlistItem.setVisibility(View.VISIBLE);
            }
        } else {
            if (currentlistItem != null) {
                currentlistItem.setVisibility(View.GONE);
            }
        }

        TextView partTvitletext = vParent.findViewById(R.id.textView_DisplayName);
        if (partTvitletext != null) {
            partTvitletext.setText(R.string.push_notification);
        }

        scCurrentPairing = vParent.findViewById(R.id.toggleButton_Btn);
        // Each load sets the switch from the device; a state restored on Back would reach the listener below as a tap.
        scCurrentPairing.setSaveEnabled(false);
        tvActiveDevice = vParent.findViewById(R.id.tv_active_device);
        tvEventNotification = vParent.findViewById(R.id.tv_event_notification);
        tvAlertNotification = vParent.findViewById(R.id.tv_alert_notification);
        clDevicePairing = vParent.findViewById(R.id.item_nc_overview_device_pairing);
        clSystemRules = vParent.findViewById(R.id.item_nc_overview_system_notification);
        tvOverviewHint = vParent.findViewById(R.id.tv_nc_overview_hint);
        tvOverviewHint.setText(getString(R.string.hint_with_nc));

        // A user tap shows the loading overlay and runs the cloud check on a private single-thread
        // executor; the result decides between creating a pairing, toggling the existing one, or
        // showing the service-not-ready dialog.
        scCurrentPairing.setOnCheckedChangeListener((buttonView, isChecked) -> {
                DebugLog.log("isChecked = " + isChecked);
                DebugLog.log("isSwitchOnClick = " + isSwitchOnClick);
                if (isSwitchOnClick) {
                    CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // The executor is shut down as soon as the future completes, so each tap
                    // creates and releases its own thread.
                    CompletableFuture.supplyAsync(() -> checkMyqnapcloudExist(), executor).whenComplete((exists, ex)->{
                        executor.shutdown();
                        // The result is dropped when the activity is gone or the fragment is
                        // detached, because the UI work below needs both.
                        if (mActivity == null || mActivity.isDestroyed() || !isAdded() || mActivity.isFinishing()) {
                            return;
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (exists) {
                                    // No matched receiver or an empty pair id means this device
                                    // has no pairing on the NAS, so a new pairing has to go
                                    // through the permission dialog instead of a toggle.
                                    if (currentReceiver == null || TextUtils.isEmpty(currentReceiver.pair_id)) {
                                        showCreatePairDialog(getString(R.string.push_notifi_permission_required_context), mActivity);
                                    } else {
                                        changePairingStatus();
                                    }
                                } else {
                                    showInstantMessagingServiceNotReadyDialog();
                                }
                            }
                        });
                    });
                } else {
                    // This branch handles a change that onChangePairing made in code; it only
                    // re-arms the flag so the next real tap is handled normally.
                    isSwitchOnClick = true;
                }
        });

        // The two rows hand navigation to the Dashboard activity, which owns the pairing and rules
        // screens.
        clDevicePairing.setOnClickListener((View v) -> {
            mActivity.onChangeNotificationPairing();
        });

        clSystemRules.setOnClickListener((View v) -> {
            mActivity.onChangeNotificationRules();
        });

        // Each count starts as "--" and is replaced with a number when getOverviewInfo finishes.
        tvActiveDevice.setText("-- " + getString(R.string.ncsc_31));
        tvEventNotification.setText("-- " + getString(R.string.ncs_rule01));
        tvAlertNotification.setText("-- " + getString(R.string.ncs_rule02));
        CommonComponent.setChildViewTouchable(getView(), R.id.loading_content, true);
        return true;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    public String getActionBarTitleString() {
        return this.getString(R.string.s_menu_5_1);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected void deinit() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // While a pairing request is running, the reload is skipped, because that worker calls
        // getOverviewInfo itself after a successful pairing; the overlay is shown unless the
        // activity reports a quiet resume.
        if (createPairingThread == null) {
            getOverviewInfo(mActivity == null || !mActivity.isQuietResume());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the result controllers kept in crcSet whenever the fragment stops.
        ManagerHelper.releaseCrcSet(crcSet);
        DebugLog.log("onStop() crcSet = " + crcSet);
    }

    //get information by APIs to show notification center overview.
    private void getOverviewInfo(boolean show_loading) {
        // The stored pair id is read on the calling thread, before the worker starts, and captured
        // for matching receivers.
        if (show_loading)
            CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
        String id_in_DB = getPairIdFromDB();

        new Thread(() -> {
            try {
                QBW_CommandResultController session_crc = new QBW_CommandResultController();
                // The session is refreshed first so that the API calls below run against a
                // reachable server URL.
                acquireSession(Dashboard.mSession, session_crc);
                // The app-name list is fetched on its own thread with the same controller, so it
                // runs alongside the list calls below and a failure there is only logged.
                new Thread(() -> {
                    try {
                        if (appNameList == null) {
                            appNameList = mActivity.mManagerAPI.getNcAppNameList(session_crc);
                        }
                        DebugLog.log("appNameList = " + appNameList);
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                }).start();
                // call getNotifyList API to get pair list.
                pairCount = 0;
                // Fields are reset before each load, so a receiver or count from an earlier load
                // never carries over.
                currentReceiver = null;
                pairingList = mActivity.mManagerAPI.getNotifyList();
                if (pairingList != null && pairingList.size() > 0) {
                    for (qm_receiver.receiverItem item : pairingList) {
                        // Only receivers whose type equals 8 are counted; one of them becomes
                        // currentReceiver when its pair id equals the stored one. For example,
                        // types 8, 8 and 5 with the stored id on the second give pairCount 2 and
                        // currentReceiver set to the second item.
                        if (item != null && item.type == 8) {
                            pairCount += 1;
                            if (!TextUtils.isEmpty(id_in_DB) && !TextUtils.isEmpty(item.pair_id)) {
                                if (item.pair_id.equals(id_in_DB)) {
                                    currentReceiver = item;
                                }
                            }
                        }
                    }
                } else {
                    pairCount = 0;
                }

                eventCount = 0;
                alertCount = 0;
                // call getAllPolicyList API to get all rules list.
                qm_policy responses_policy_list = mActivity.mManagerAPI.getAllPolicyList(Dashboard.mSession);
                // rulesList is replaced only when the response carries a policy list; otherwise
                // the previous list stays and both counts remain 0. For example, types 1, 2, 2 and
                // 3 give alertCount 1 and eventCount 2.
                if (responses_policy_list != null && responses_policy_list.data != null &&
                        responses_policy_list.data.policies != null) {
                    rulesList = new ArrayList<>();
                    rulesList.addAll(responses_policy_list.data.policies);
                    for (qm_policy.Policies item : rulesList) {
                        if (item.type == RULE_TPYE_ALERT) {
                            alertCount += 1;
                        } else if (item.type == RULE_TPYE_EVENT) {
                            eventCount += 1;
                        }
                    }
                }

                // update data by UI layout.
                mActivity.runOnUiThread(() -> {
                    // The fields written by this worker are read here on the UI thread; without a
                    // matched receiver the switch shows off.
                    try {
                        if (currentReceiver != null) {
                            onChangePairing(currentReceiver.enabled);
                        } else {
                            onChangePairing(false);
                        }
                        tvActiveDevice.setText(pairCount + " " + getString(R.string.ncsc_31));
                        tvEventNotification.setText(eventCount + " " + getString(R.string.ncs_rule01));
                        tvAlertNotification.setText(alertCount + " " + getString(R.string.ncs_rule02));
                    } catch (Exception e) {
                        DebugLog.log(TAG + e);
                    }
                    // The overlay is hidden outside the try block, so it is hidden even if
                    // updating the views throws.
                    CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                });

                // if click reenable on notification permission's dialog, do create pair after permission enabled.
                if (isContinueCreatePair) {
                    // A pairing deferred by the permission flow starts only if notification
                    // permission is now granted; the flag is cleared either way.
                    if (QCL_NotificationHelper.isNotificationPermissionEnable(mActivity)) {
                        createPairing();
                    }
                    isContinueCreatePair = false;
                }
            } catch (Exception e) {
                DebugLog.log(TAG + e);
            }
        }).start();
    }

    // get local pairID in DB file.
    private String getPairIdFromDB() {
        // Returns the empty string when the selected server has no stored record or the lookup
        // throws, and then getOverviewInfo matches no receiver.
        String response = "";
        try {
            QBW_ServerController db_crl = new QBW_ServerController(mActivity);
            if (db_crl.getServer(mActivity.SelServer.getUniqueID()) != null) {
                response = db_crl.getServer(mActivity.SelServer.getUniqueID()).getPairID();
            }
            DebugLog.log("getPairIdFromDB pairID = " + response);
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
        return response;
    }

    //if pairID exist, call APIs to update pair state(enabled) for current pairID.
    private void changePairingStatus() {
        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
        new Thread(() -> {
            try {
                if (currentReceiver != null) {
                    // The enabled flag is flipped on the shared receiver object before the update
                    // is sent, and the reload below rebuilds the state from the server whatever
                    // the response was.
                    currentReceiver.enabled = !currentReceiver.enabled;
                    qm_notify_response response = mActivity.mManagerAPI.updateNotify(currentReceiver);
                    // The response status is only logged; success and failure both go on to the
                    // reload.
                    if (response != null && !TextUtils.isEmpty(response.status)) {
                        DebugLog.log(TAG + "response.status = " + response.status);
                    }
                    // reload the overview data after the update.
                    getOverviewInfo(true);
                } else {
                    CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                }
            } catch (Exception e) {
                DebugLog.log(TAG + e);
            }
        }).start();
    }

    //if pairID not exist, call APIs to add new pairID to this device.
    @Override
    protected void createPairing() {
        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
        // Kept in a field so that onResume can tell a pairing request is running.
        createPairingThread = new Thread(() -> {
            String sample_device_token = "";
            try {
                // This default id is used unless a matching line in the asset assigns a different
                // one.
                String str_app_id = "YOUR_APP_ID";
                String str_app_name = "";
                try {
                    String push_notification_site = mActivity.getString(R.string.PUSH_NOTIFICATION_SITE);
                    AssetManager assetManager = mActivity.getAssets();
                    try (InputStream is = assetManager.open("Vlink_Info_1_1.txt")) {
                    if (is != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Each asset line is read as key=value, and the value is everything
                            // after the first '='. A line "key=value" gives "value"; a line
                            // without '=' gives the whole line, because indexOf returns -1.
                            String strValue = line.substring(line.indexOf("=") + 1);
                            // The string resource PUSH_NOTIFICATION_SITE picks the key: "alpha"
                            // lines use app_alpha_id, "dev" lines use app_dev_id, and anything
                            // else uses lines containing app_id. When several lines match, the
                            // last one wins.
                            if (push_notification_site.equalsIgnoreCase("alpha")) {
                                if (line.contains("app_alpha_id")) {
                                    str_app_id = strValue;
                                }
                            } else if (push_notification_site.equalsIgnoreCase("dev")) {
                                if (line.contains("app_dev_id")) {
                                    str_app_id = strValue;
                                }
                            } else {
                                if (line.contains("app_id")) {
                                    str_app_id = strValue;
                                }
                            }
                            // The app name is read the same way for every site setting.
                            if (line.contains("app_name")) {
                                str_app_name = strValue;
                            }
                        }
                    }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }

                DebugLog.log("str_app_id = " + str_app_id);
                PackageInfo manager = new PackageInfo();

                // The model falls back to "Android" when Build.MODEL is null or empty.
                String str_device_model = "Android";
                if (Build.MODEL != null && Build.MODEL.length() > 0) {
                    str_device_model = Build.MODEL;
                }

                String str_os_version = "";
                if (Build.VERSION.RELEASE != null) {
                    str_os_version = Build.VERSION.RELEASE;
                }

                String str_app_version = ManagerHelper.getPairingAppVersion(mActivity);
                // When ManagerHelper returns no version, "2.0.0" is sent.
                if (str_app_version == null) {
                    str_app_version = "2.0.0";
                }

                DebugLog.log("str_app_version = " + str_app_version);
                //Get the token, and try once more if it is empty
                try {
                    sample_device_token = PushTokenStore.getToken(mActivity);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                // An empty or null token triggers exactly one more fetch; if that also fails, the
                // empty token is still passed to the calls below.
                if (sample_device_token == null || sample_device_token.length() == 0) {
                    try {
                        sample_device_token = PushTokenStore.getToken(mActivity);
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                }

                String str_device_manufacturer = "";
                try {
                    // The manufacturer is sent in the pairing request as reported by
                    // Build.MANUFACTURER.
                    if (str_device_manufacturer.length() == 0)
                        str_device_manufacturer = Build.MANUFACTURER;
                } catch (Exception re) {
                    re.printStackTrace();
                }

                //disable duplicated push pair info before pairing
                ManagerHelper.disableDuplicatePushPairing(mActivity, mActivity.mManagerAPI,
                        sample_device_token, TAG);

                // Existing pairings that duplicate this token are disabled first, then a new one
                // is added. The enabled flag is sent as true, together with fixed "0", "EN",
                // "qts_local_user" and app label arguments.
                qm_notify_response responses_pair_state =
                        mActivity.mManagerAPI.addPushNotificationPair(sample_device_token,
                                str_device_manufacturer, "0", str_app_id, str_app_version, str_device_model,
                                str_os_version, "EN", true, mActivity.SelServer.getUsername(),
                                "qts_local_user", str_app_name, "Qmanager for Android");

                // Success requires a non-empty status and a first data entry that has a pair id;
                // any other response takes the failure-dialog branch.
                if (responses_pair_state != null && !TextUtils.isEmpty(responses_pair_state.status)
                        && responses_pair_state.data != null && responses_pair_state.data.size() > 0
                        && !TextUtils.isEmpty(responses_pair_state.data.get(0).pair_id)) {
                    // The new pair id is stored against the selected server, with 1 when the
                    // server reports the pairing enabled and 2 when it does not. The reload then
                    // picks it up as currentReceiver.
                    ManagerHelper.updateServerPairInfoToDB(new QBW_ServerController(mActivity),
                            mActivity.SelServer, responses_pair_state.data.get(0).enabled ? 1 : 2, 2,
                            responses_pair_state.data.get(0).pair_id);
                    getOverviewInfo(true);
                } else {
                    CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                    mActivity.runOnUiThread(() -> {
                        // The failure dialog needs an attached fragment and a live activity, so
                        // the failure is only logged when either is missing.
                        if (!isAdded() || mActivity == null || mActivity.isFinishing()) {
                            DebugLog.log(TAG + "createPairing failed, skip dialog: fragment not attached or activity finishing");
                            return;
                        }
                        Dialog dialog_pairing_fail = new AlertDialog.Builder(mActivity).setCancelable(false)
                                .setTitle(R.string.failed_to_pair)
                                .setMessage(R.string.Create_pair_again)
                                .setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry starts a fresh createPairing worker, which
                                        // replaces createPairingThread.
                                        createPairing();
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel stores an empty pair id for the server and turns
                                        // the switch off without calling the listener's network
                                        // path.
                                        ManagerHelper.updateServerPairInfoToDB(new QBW_ServerController(mActivity),
                                                mActivity.SelServer, 2, 2, "");
                                        onChangePairing(false);
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        if (mActivity == null || mActivity.isFinishing() || dialog_pairing_fail == null) {
                            return;
                        }
                        dialog_pairing_fail.show();
                    });
                }
            } catch (Exception e) {
                DebugLog.log(e);
            } finally {
                // The field is cleared even when the worker throws, so onResume is never blocked
                // for good from reloading.
                createPairingThread = null;
            }
        });
        createPairingThread.start();
    }

    // check if device bind MyQnapCloud Account to decide if can change push status.
    private boolean checkMyqnapcloudExist() {
        try {
            // Runs on the executor thread from the switch listener, so the session refresh and
            // network call stay off the UI thread.
            QBW_CommandResultController session_crc = new QBW_CommandResultController();
            acquireSession(Dashboard.mSession, session_crc);
            qm_cloud_info qmCloudInfo = mActivity.mManagerAPI.getPushPairBasicInfo("browser", "chrome");
            DebugLog.log(TAG + "qmCloudInfo = " + qmCloudInfo);
            // True only when the HTTP-level status is 200 and the payload status is 3; a null
            // response, any other status or an exception gives false.
            if (qmCloudInfo != null && qmCloudInfo.status == 200 && qmCloudInfo.data != null && qmCloudInfo.data.status == 3) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
        return false;
    }

    //if device not bind MyQnapCloud Account, show dialog to say user need push service enabled to use push function.
    private void showInstantMessagingServiceNotReadyDialog() {
        // The overlay shown by the switch tap is hidden before the dialog appears.
        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
        mActivity.runOnUiThread(() -> {
            try {
                // The switch is forced off first; the dialog cannot be dismissed by cancelling,
                // and its OK button clears the stored pair id for the server.
                onChangePairing(false);
                Dialog dialog_re_pairing = new AlertDialog.Builder(mActivity).setCancelable(false)
                        .setMessage(this.getResources().getString(R.string.push_service_not_enable))
                        .setPositiveButton(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.ok), (dialog, which) -> {
                            ManagerHelper.updateServerPairInfoToDB(new QBW_ServerController(mActivity),
                                    mActivity.SelServer, 2, 2, "");
                            dialog.dismiss();
                        }).create();
                if (dialog_re_pairing != null) {
                    dialog_re_pairing.show();
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        });
    }

    //change UI status of "enable push notification" button
    @Override
    protected void onChangePairing(boolean isPairing) {
        // Posted to the UI thread, so workers can call it directly.
        mActivity.runOnUiThread(() -> {
            try {
                DebugLog.log("scCurrentPairing.isChecked() = " + scCurrentPairing.isChecked());
                DebugLog.log("scCurrentPairing enable = " + isPairing);
                // The guard flag is set only when the switch will really change; CompoundButton
                // does not call its listener when setChecked passes the current state, so an
                // unconditional false would make the next user tap be ignored.
                if (scCurrentPairing.isChecked() != isPairing) {
                    isSwitchOnClick = false;
                }
                scCurrentPairing.setChecked(isPairing);
            } catch (Exception e) {
                DebugLog.log(TAG + e);
            }
        });
    }

    //to get correct session for following APIs between APP and NAS.
    private void acquireSession(QCL_Session qclsession, QBW_CommandResultController session_crc) {
        // The session is re-acquired only when ManagerHelper reports that the current URL is not
        // usable; otherwise the existing session is kept.
        if (!ManagerHelper.isUrlExist(mActivity, qclsession, session_crc)) {
            try {
                DebugLog.log("session port = " + qclsession.getPort());
                QCL_Session newSession = QBW_SessionManager
                        .getSingletonObject()
                        .acquireSession(qclsession.getServer(), session_crc);
                DebugLog.log("newSession port = " + newSession.getPort());


                // The API client is pointed at the new session only when it has a non-empty server
                // host.
                if (newSession != null && !TextUtils.isEmpty(newSession.getServerHost())) {
                    BaseMainFrameWithSlideMenu.updateAPIServerInfo(newSession, mActivity.mManagerAPI);
                }
            } catch (Exception e1) {
                DebugLog.log(e1);
            }
        }
    }
    /**
     * This function will set the continue create pair value if accept on notification permission do creating pair.
     *
     * @param continueCreate if click "re-enable" and allow notification workflow, this function will set value as true.
     */
    @Override
    protected void setContinueCreatePair(boolean continueCreate) {
        // Called by the permission flow; getOverviewInfo acts on the flag once on its next run.
        isContinueCreatePair = continueCreate;
    }
}
