/*
 * Shows a NAS's current firmware, its automatic-update schedule and any next major release, and
 * lets the user check for a firmware update and start one. The nested view model runs each network
 * call on its own single-thread executor and reports back through the numbered CALLBACK_ID
 * constants, which the callback set up in onCreateViewModel dispatches on the UI thread. A check
 * takes one of two routes: newer devices get a typed check whose dialog ends in
 * updateFirmwareWithType, and the rest get a beta-aware check whose dialog ends in updateFirmware.
 * The agreeBeta field is shared: results and radio clicks write it, and the OK buttons read it.
 * The view model also caches the fetched FirmUpdate so a recreated view can redraw without
 * fetching again.
 */
package com.zendavel.qmanagerhd.qts.SystemTools.Firmwareupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.SYSSystemInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.FirmUpdate;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_get_firm_update_status_HA;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.firmware.qm_qts_check_fw_update_response;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.firmware.qm_qts_check_fw_update_with_type_response;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.databinding.FragmentFirmwareUpdateBinding;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.SystemFirmwareUpdateHelper;
import com.zendavel.qmanagerhd.SystemToolComponent;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.SystemService.FutureAgent;
import com.zendavel.qmanagerhd.activity.SystemTools.SystemUpdateActivity;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.ha.HaStatusManager;
import com.zendavel.qmanagerhd.ui.base.BasisFragment;
import com.zendavel.qmanagerhd.ui.base.BasisInterface;
import com.zendavel.qmanagerhd.ui.base.SimplifyUtils;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The host activity is cast to FirmwareUpdateActivity wherever a ManagerAPI is needed, so this
 * fragment works only inside that activity.
 */
public class FirmwareUpdateFragment extends BasisFragment {

    /**
     * Callback IDs passed to callbackToUI and routed by the switch in onCreateViewModel. For this
     * one, params[0] is a boolean that is handed to showProgressDialogV1 as its cancelable flag.
     */
    static final int CALLBACK_ID_SHOW_PROGRESS_DLG = 71001;
    /**
     * params[0] is a boolean: true shows the loading_content view and false hides it.
     */
    static final int CALLBACK_ID_SHOW_FIRMWARE_UPDATE_DLG = 71002;
    /**
     * params[0] is the fetched FirmUpdate, or null when the fetch failed or was skipped.
     */
    static final int CALLBACK_ID_DONE_GET_FIRMWARE_INFO = 71003;
    /**
     * params[0] is the typed check response, which may be null, and params[1] is the isMajor flag.
     * Both are forwarded to checkFirmwareUpdateWithType.
     */
    static final int CALLBACK_ID_CHECK_FIRMWARE_UPDATE_WITH_TYPE = 71004;
    /**
     * params[0] is the result map from getNewFirmwareVersion and params[1] is the agree-beta
     * string read from the server.
     */
    static final int CALLBACK_ID_CHECK_FIRMWARE_RESULT = 71005;
    /**
     * Takes no params. Hides the loading view and shows the connection-failure dialog.
     */
    static final int CALLBACK_ID_SHOW_FAIL_DLG = 71006;
    /**
     * Takes no params. Tells the user that an HA firmware update cannot run through this node's
     * IP.
     */
    static final int CALLBACK_ID_SHOW_NOT_CIP_TO_UPDATE_FW_DLG = 71007;
    /**
     * Takes no params. Sent when the HA update-status request returns null.
     */
    static final int CALLBACK_ID_SHOW_UPDATE_FIRMWARE_ERROR_DLG = 71008;
    /**
     * params[0] is the typed response for the next major version, or null to hide the major-update
     * group.
     */
    static final int CALLBACK_ID_SHOW_UPDATE_FIRMWARE_NEW_MAJOR_VERSION = 71009;


    /**
     * Registered in doOnViewCreated. When a result with this code arrives with RESULT_OK,
     * onBasisActivityResult fetches the firmware info again.
     */
    static final int REQUEST_CODE_DONE_UPDATE_FIRMWARE = 81001;
    /**
     * Tag values set on the radio buttons of the pre-5.0.0 dialog. The group's change listener
     * turns them back into agreeBeta "0" or "1".
     */
    private final int tagNewVersion = 0;
    private final int tagNewBetaVersion = 1;
    /**
     * Update choice sent to the server: "1" means beta and "0" means the official release. It is
     * first set from the server's answer, then overwritten by radio clicks, and read when OK is
     * pressed.
     */
    private String agreeBeta = "";
    private FragmentFirmwareUpdateBinding mBinding;
    /**
     * Outlives view recreation, so futures and the cached FirmUpdate are kept across rotations.
     */
    private FirmwareUpdateFragmentVM mVM;

    /**
     * Sets the layout, the toolbar title and the option-menu icon-tint flag through the base
     * fragment's config builder.
     */
    @Override
    protected QBU_BaseFragment.Config.Builder createConfig(QBU_BaseFragment.Config.Builder builder) {
        return builder.setLayoutRes(R.layout.fragment_firmware_update).setToolbarTitleRes(R.string.firmware_update).setAvoidOptionMenuDefaultIconTint(true);
    }

    @Override
    public void onCreateViewModel() {
        super.onCreateViewModel();
        mVM = obtainViewModel(FirmwareUpdateFragmentVM.class, new BasisInterface.FragmentUtils.ViewModelCallback() {
            @Override
            public void callbackToUI(int callbackID, Object... params) {
                runOnUiThread(FirmwareUpdateFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        switch (callbackID) {
                            case CALLBACK_ID_SHOW_PROGRESS_DLG:
                                // The casts assume the params layout described on each CALLBACK_ID
                                // constant. A missing or wrongly typed param throws
                                // ClassCastException or ArrayIndexOutOfBoundsException inside this
                                // Runnable.
                                boolean cancelable = (boolean) params[0];
                                // The key listener returns true for every key, so the dialog
                                // consumes all key events. Only Back does anything, and it cancels
                                // the running check.
                                showProgressDialogV1(FirmwareUpdateFragment.this, cancelable, false, true, new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            // Cancels only mCurrentFuture, the check started by
                                            // checkIsNeedUpdateFirmware. The info and
                                            // major-version futures are not touched.
                                            mVM.cancelRunningFuture();
                                            dialog.dismiss();
                                        }
                                        return true;
                                    }
                                });
                                break;
                            case CALLBACK_ID_SHOW_FIRMWARE_UPDATE_DLG:
                                boolean show = (boolean) params[0];
                                CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, show ? View.VISIBLE : View.GONE);
                                // Returning here has the same effect as break, because the switch
                                // is the last statement in run().
                                return;
                            // Result of the beta-aware route: the server's map plus the agree-beta
                            // string. This case decides between an update chooser, an up-to-date
                            // message and an error dialog.
                            case CALLBACK_ID_CHECK_FIRMWARE_RESULT: {
                                HashMap<String, Object> result = (HashMap<String, Object>) params[0];
                                agreeBeta = (String) params[1];
                                String newFirmwareVersion = null;
                                String newBetaFirmwareVersion = null;
                                String firmwareVersionPostfix = null;
                                String betaVersionPostfix = null;
                                String firmwareInfoUrl = null;
                                String betaInfoUrl = null;


                                // If the map holds no typed response, every version and postfix
                                // becomes "" (else branch below). If it does, each field starts as
                                // "" and is then read from the response.
                                qm_qts_check_fw_update_response response = (qm_qts_check_fw_update_response) result.get("qts_check_firmware_update_response");
                                DebugLog.log("checkFirmware response = " + response);
                                if (response != null) {
                                    newFirmwareVersion = "";
                                    firmwareVersionPostfix = "";
                                    newBetaFirmwareVersion = "";
                                    betaVersionPostfix = "";
                                    // Any null link in response.func.ownContent.official or .beta
                                    // throws here, and the catch then falls back to flat keys in
                                    // the map.
                                    try {
                                        newFirmwareVersion = response.func.ownContent.official.newVersion;
                                        firmwareVersionPostfix = response.func.ownContent.official.version_postfix;
                                        firmwareInfoUrl = response.func.ownContent.official.update_info_url;

                                        newBetaFirmwareVersion = response.func.ownContent.beta.newVersion;
                                        betaVersionPostfix = response.func.ownContent.beta.version_postfix;
                                        betaInfoUrl = response.func.ownContent.beta.update_info_url;
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                        // values read before the failure are kept unless the result map provides them
                                        newFirmwareVersion = result.get("official_newVersion") != null ? (String) result.get("official_newVersion") : newFirmwareVersion;
                                        String firmwarePath = (String) result.get("update_info_url");
                                        firmwareVersionPostfix = result.get("official_version_postfix") != null ? (String) result.get("official_version_postfix") : firmwareVersionPostfix;
                                        newBetaFirmwareVersion = result.get("beta_newVersion") != null ? (String) result.get("beta_newVersion") : newBetaFirmwareVersion;
                                    }
                                } else {
                                    newFirmwareVersion = "";
                                    newBetaFirmwareVersion = "";
                                    firmwareVersionPostfix = "";
                                    betaVersionPostfix = "";
                                }
                                // Hides the loading view before any dialog appears.
                                CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);

                                // When the server reports that beta is agreed ("1") and a usable
                                // beta version exists, the chooser opens and break skips the
                                // official-only checks below. Otherwise control falls through to
                                // them.
                                if (agreeBeta != null && agreeBeta.equals("1")) {
                                    DebugLog.log("newBetaFirmwareVersion = " + newBetaFirmwareVersion);

                                    // A beta version counts as unusable when it is null, empty,
                                    // "none" or "error". The empty block lets those cases fall
                                    // through.
                                    if (newBetaFirmwareVersion == null || newBetaFirmwareVersion.length() <= 0 || newBetaFirmwareVersion.equals("none") || newBetaFirmwareVersion.equals("error")) {
                                    } else {
                                        showUpdateFirmwareDialog(agreeBeta, newFirmwareVersion, newBetaFirmwareVersion, firmwareVersionPostfix, betaVersionPostfix);
                                        break;
                                    }
                                }

                                DebugLog.log("newFirmwareVersion = " + newFirmwareVersion);
                                // Decision order: empty gives up-to-date; text containing "Build"
                                // (e.g. "5.1.10 Build 20240101") opens the chooser; "none" gives
                                // up-to-date; "error" gives an error dialog; any other text also
                                // gives up-to-date.
                                if (TextUtils.isEmpty(newFirmwareVersion)) {
                                    showMsgDialog(getResources().getString(R.string.fw_is_up_to_date));
                                } else if (newFirmwareVersion.contains("Build")) {
                                    showUpdateFirmwareDialog(agreeBeta, newFirmwareVersion, newBetaFirmwareVersion, firmwareVersionPostfix, betaVersionPostfix);
                                } else if (newFirmwareVersion.equals("none")) {
                                    showMsgDialog(getResources().getString(R.string.fw_is_up_to_date));
                                } else if (newFirmwareVersion.equals("error")) {
                                    // A plain AlertDialog tied to getActivity(), with a single OK
                                    // button that only dismisses it.
                                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                                    b.setMessage(R.string.get_new_fw_error);
                                    b.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog ad = b.create();
                                    ad.show();
                                } else {
                                    showMsgDialog(getResources().getString(R.string.fw_is_up_to_date));
                                }
                                break;
                            }
                            case CALLBACK_ID_SHOW_FAIL_DLG:
                                CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                                connectFailDialog();
                                break;
                            case CALLBACK_ID_SHOW_NOT_CIP_TO_UPDATE_FW_DLG:
                                showMsgDialog(getString(R.string.ha_firmware_update_are_not_allowed_with_the_node_ip));
                                break;
                            // Shown when checkIsNeedUpdateFirmware gets a null HA update status.
                            // The message embeds the HA manager's name string.
                            case CALLBACK_ID_SHOW_UPDATE_FIRMWARE_ERROR_DLG:
                                QBU_DialogManagerV2.showMessageDialog(
                                        getContext(),
                                        getString(R.string.ha_unable_to_update_firmware),
                                        getString(R.string.ha_unable_to_update_firmware_message, getString(R.string.high_availability_manager)),
                                        com.zendavel.qtshttp.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                break;
                            case CALLBACK_ID_DONE_GET_FIRMWARE_INFO:
                                FirmUpdate firmwareUpdate = (FirmUpdate) params[0];
                                // Stored in the view model first, because updateFirmwareDataToUI
                                // reads it from there. That is also what a recreated view redraws
                                // from.
                                mVM.mFirmUpdate = firmwareUpdate;
                                updateFirmwareDataToUI();
                                break;
                            case CALLBACK_ID_CHECK_FIRMWARE_UPDATE_WITH_TYPE:
                                qm_qts_check_fw_update_with_type_response versionTypeRes = (qm_qts_check_fw_update_with_type_response) params[0];
                                boolean isMajorRelease = (boolean) params[1];
                                // Passes the activity's ManagerAPI so that the chosen update type
                                // can later be sent through it.
                                ManagerAPI managerAPI = ((FirmwareUpdateActivity) getActivity()).getManagerAPI();
                                checkFirmwareUpdateWithType(managerAPI, versionTypeRes, isMajorRelease);
                                break;
                            case CALLBACK_ID_SHOW_UPDATE_FIRMWARE_NEW_MAJOR_VERSION:
                                try {
                                    // getNextMajorFirmwareVersion sends new Object[]{null} when
                                    // there is no response, so params[0] is null and the group is
                                    // hidden by the line after the if.
                                    if (params != null && params[0] != null) {
                                        qm_qts_check_fw_update_with_type_response versionTypeRes1 = (qm_qts_check_fw_update_with_type_response) params[0];
                                        if (versionTypeRes1 != null) {
                                            // Builds an HTML link to next_version.update_info_url,
                                            // colored with color_nas_info_text_desc and labelled
                                            // with the release-notes string. It is placed after
                                            // the version text.
                                            String major_version_release_note_desc = String.format("<font color=\"%s\"><a href=\"%s\">(" + getString(R.string.release_notes) + ")</a ></font>", getResources().getColor(R.color.color_nas_info_text_desc, null), versionTypeRes1.func.ownContent.next_version.update_info_url);
                                            Spanned desc = Html.fromHtml(versionTypeRes1.func.ownContent.next_version.newVersion + " " + major_version_release_note_desc, Html.FROM_HTML_MODE_LEGACY);
                                            SYSSystemInfo sysInfo = ((FirmwareUpdateActivity) getActivity()).getManagerAPI().getSystemInfo();
                                            // Uses "" when no system info is loaded. Spaces are
                                            // then removed (e.g. "a b" becomes "ab") before the
                                            // name goes into the major_fw_version title.
                                            String sysName = sysInfo != null ? sysInfo.getFirmwareName() : "";
                                            sysName = sysName.replace(" ", "");

                                            String title_next_major_version = getString(R.string.major_fw_version, new Object[]{sysName});
                                            mBinding.nextMajorFwVersionReleaseNotes.setText(desc);
                                            mBinding.nextMajorFwVersionReleaseNotes.setMovementMethod(LinkMovementMethod.getInstance());
                                            mBinding.nextMajorFwVersion.setText(title_next_major_version);
                                            mBinding.nextMajorUpdateGroup.setVisibility(View.VISIBLE);
                                            // This break leaves the switch, so the hiding line
                                            // after the nested ifs runs only when there is no
                                            // response.
                                            break;
                                        }
                                    }
                                    mBinding.nextMajorUpdateGroup.setVisibility(View.GONE);
                                } catch (Exception ex) {
                                    DebugLog.log(ex);
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Draws the cached FirmUpdate. The version reads as "name version.number", e.g. name "X",
     * version "5.1.0", number "2466" gives "X 5.1.0.2466"; an empty name drops the name and its
     * space. With no cached data, it shows a toast instead.
     */
    private void updateFirmwareDataToUI() {
        FirmUpdate firmware = mVM.mFirmUpdate;
        if (firmware != null) {
            String firmwareVersion = TextUtils.isEmpty(firmware.firmware.name) ? "" : firmware.firmware.name + " ";
            firmwareVersion += firmware.firmware.version + "." + firmware.firmware.number;
            mBinding.currentFirmwareVersion.setText(firmwareVersion);

            // The check time is shown as the server sends it, after the localized label, with no
            // parsing.
            String lastCheckedTime = getString(R.string.str_last_checked) + " " + firmware.func.ownContent.updateCheckTime;
            mBinding.lastCheckedTime.setText(lastCheckedTime);

            // Fills the auto-update section from the same FirmUpdate.
            showNasFirmUpdateSetting(firmware);

        } else {
            Toast.makeText(getContext(), com.zendavel.qtshttp.R.string.qbu_can_not_connect_to_server_try_again, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the auto-update mode and schedule. When the server sends no auto_update block, it
     * returns and leaves both fields unchanged.
     */
    private void showNasFirmUpdateSetting(FirmUpdate firmware) {
        FirmUpdate.AutoUpdate autoUpdate = firmware.func.ownContent.auto_update;
        if (autoUpdate == null) {
            return;
        }

        String v3Type = autoUpdate.type;
        String v3ActionMode = autoUpdate.v3_action_mode;
        // Both the mode switch here and the visibility check at the end need a non-null
        // v3_action_mode.
        String firmUpdateOptionText = getFirmUpdateOptionText(getContext(), v3ActionMode);
        mBinding.firmUpdateType.setText(firmUpdateOptionText);

        // Falls back to "00:00" when h or m is not an integer. Example: h "7" and m "5" give
        // "07:05". Locale.ROOT keeps ASCII digits whatever the device locale.
        String updateTime = "00:00";
        try {
            updateTime = String.format(Locale.ROOT, "%02d:%02d", Integer.parseInt(autoUpdate.h), Integer.parseInt(autoUpdate.m));
        } catch (Exception ex) {
        }

        String updateInfo = "";
        // Type "0" is daily, "1" weekly and "2" monthly. Any other value leaves updateInfo empty.
        // The string switch needs a non-null type.
        switch (v3Type) {
            case "0": //daily
                updateInfo = getString(R.string.daily) + "  " + updateTime;
                break;
            case "1": //weekly
                // The weekly line is built from the localized weekday given by getWeekDay, e.g.
                // week_day "3" becomes the Wednesday string.
                updateInfo = getString(com.zendavel.qtshttp.R.string.each_week) + "  " + getString(com.zendavel.qtshttp.R.string.day) + ": " + getWeekDay(getContext(), autoUpdate.week_day) + "  " + updateTime;
                break;
            case "2": //monthly
                // The monthly day falls back to "01" when d is not an integer. Otherwise it is
                // zero-padded, e.g. "5" becomes "05".
                String updateDay = "01";
                try {
                    updateDay = String.format(Locale.ROOT, "%02d", Integer.parseInt(autoUpdate.d));
                } catch (Exception ex) {
                }
                updateInfo = getString(com.zendavel.qtshttp.R.string.each_month) + "  " + getString(com.zendavel.qtshttp.R.string.day) + ": " + updateDay + "  " + updateTime;
                break;
        }
        mBinding.firmUpdateFrequency.setText(updateInfo);
        // Mode "0" hides the frequency line. Every other mode shows it, even when updateInfo is
        // empty.
        mBinding.firmUpdateFrequency.setVisibility(v3ActionMode.equals("0") ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void doOnViewCreated(View view, Bundle savedInstanceState) {
        // Registered before the early return below, so results for
        // REQUEST_CODE_DONE_UPDATE_FIRMWARE are delivered whenever the view exists.
        registerFragmentResult(REQUEST_CODE_DONE_UPDATE_FIRMWARE);
        mBinding = (FragmentFirmwareUpdateBinding) getViewDataBinding();
        final QCL_Server server = Utils.getServer(getActivity());
        // Without a stored server nothing here can work, so the fragment shows a toast and
        // finishes the whole task.
        if (server == null) {
            Toast.makeText(getContext(), com.zendavel.qtshttp.R.string.qbu_can_not_connect_to_server_try_again, Toast.LENGTH_LONG).show();
            requireActivity().finishAndRemoveTask();
            return;
        }

        ManagerAPI managerAPI = ((FirmwareUpdateActivity) getActivity()).getManagerAPI();
        // The auto-update settings row appears only when QCL_FirmwareParserUtil.validNASFWversion
        // accepts the server firmware against "5.1.0".
        boolean isSupportV2APIs = QCL_FirmwareParserUtil.validNASFWversion("5.1.0", server.getFWversion());
        if (isSupportV2APIs) mBinding.firmwareUpdateSettings.setVisibility(View.VISIBLE);
        else mBinding.firmwareUpdateSettings.setVisibility(View.GONE);
        mBinding.checkForUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A normal check (isMajor false). Dialogs from the result offer security, quality,
                // official and beta versions.
                mVM.checkIsNeedUpdateFirmware(getContext(), server, managerAPI, false);
            }
        });

        mBinding.updateNextMajorVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The major-version check first tests the network. The normal check button does
                // not.
                if (!QCL_NetworkCheck.checkNetwork()) {
                    Toast.makeText(getContext(), R.string.something_went_wrong_check_and_retry, Toast.LENGTH_LONG).show();
                    return;
                }
                mVM.checkIsNeedUpdateFirmware(getContext(), server, managerAPI, true);
            }
        });
        mBinding.updateNextMajorVersionButton.setAllCaps(false);

        // Opens the auto-update settings page in the main container.
        mBinding.autoUpdateSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirmwareUpdateSettingsFragment fragment = new FirmwareUpdateSettingsFragment();
                SimplifyUtils.Fragments.addFragmentToMainContainer(findManageFragmentHost(), fragment, false);
            }
        });

        // On first creation, starts the info fetch and the next-major lookup, then waits for both.
        // Both methods assign their futures synchronously, so the wait sees them. A recreated view
        // only redraws from the cached mFirmUpdate.
        if (isFragmentNewBorn()) {
            mVM.getFirmwareInfo(server, managerAPI, "getFirmwareInfo", CALLBACK_ID_DONE_GET_FIRMWARE_INFO);
            mVM.getNextMajorFirmwareVersion(managerAPI);
            mVM.waitMultipleFutureCompleteThenCloseProgressDialog();
        } else {
            updateFirmwareDataToUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBasisActivityResult(int requestCode, int resultCode, Intent data) {
        super.onBasisActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DONE_UPDATE_FIRMWARE) {
            if (resultCode == Activity.RESULT_OK) {
                QCL_Server server = Utils.getServer(getActivity());
                ManagerAPI managerAPI = ((FirmwareUpdateActivity) getActivity()).getManagerAPI();
                mVM.getFirmwareInfo(server, managerAPI, "getFirmwareInfo", CALLBACK_ID_DONE_GET_FIRMWARE_INFO);
                mVM.waitMultipleFutureCompleteThenCloseProgressDialog();
            }
        }
    }

    /**
     * Maps the auto-update action mode "0" to "4" to its option text. Any other value is logged
     * and gives "". A null mode throws from the string switch.
     */
    static String getFirmUpdateOptionText(Context context, String v3ActionMode) {
        String result = "";
        switch (v3ActionMode) {
            case "0":
                result = context.getString(R.string.firm_update_option_0);
                break;
            case "1":
                result = context.getString(R.string.firm_update_option_1);
                break;
            case "2":
                result = context.getString(R.string.firm_update_option_2);
                break;
            case "3":
                result = context.getString(R.string.firm_update_option_3);
                break;
            case "4":
                result = context.getString(R.string.firm_update_option_4);
                break;
            default:
                DebugLog.log("Error v3ActionMode:" + v3ActionMode);
                break;
        }

        return result;
    }

    /**
     * Maps "1" to Monday through "7" to Sunday. Anything else gives "". A null day throws from the
     * string switch.
     */
    static String getWeekDay(Context context, String quartzWeekDay) {
        String result = "";
        switch (quartzWeekDay) {
            case "1":
                result = context.getString(R.string.str_monday);
                break;
            case "2":
                result = context.getString(R.string.str_tuesday);
                break;
            case "3":
                result = context.getString(R.string.str_wednesday);
                break;
            case "4":
                result = context.getString(R.string.str_thursday);
                break;
            case "5":
                result = context.getString(R.string.str_friday);
                break;
            case "6":
                result = context.getString(R.string.str_saturday);
                break;
            case "7":
                result = context.getString(R.string.str_sunday);
                break;
        }

        return result;
    }

    /**
     * requireActivity throws once the fragment is detached. The catch logs that, so no message is
     * shown.
     */
    private void showMsgDialog(String msg) {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(requireActivity());
            b.setMessage(msg);
            b.setPositiveButton(com.zendavel.qtshttp.R.string.ok, (dialog, id) -> dialog.dismiss());

            AlertDialog ad = b.create();
            ad.show();
        } catch (Exception ex) {
            DebugLog.log(ex);
        }
    }

    /**
     * Offered versions such as "5.1.10 Build 20240101": the version part by part as numbers, then
     * the build date.
     */
    private static int compareOfferedVersion(String a, String b) {
        // A nonzero ManagerHelper.compareVersion result is returned unchanged. A tie is broken by
        // String.compareTo on the whole text, which orders equal-length build dates. Example:
        // "5.1.0 Build 20240101" sorts below "5.1.0 Build 20240201".
        int result = ManagerHelper.compareVersion(a, b);
        return result != 0 ? result : a.compareTo(b);
    }

    /**
     * Picks the chooser by the server's firmware. At "5.0.0" or above it uses the typed-layout
     * dialog; below that, e.g. "4.5.4", it uses the radio-group dialog. Needs a non-null stored
     * server.
     */
    private void showUpdateFirmwareDialog(String agreeBeta, String newFirmwareVersion, String newBetaFirmwareVersion, String firmwareVersionPostfix, String betaVersionPostfix) {
        QCL_Server server = Utils.getServer(getActivity());
        int result = ManagerHelper.compareVersion(server.getFWversion(), "5.0.0");
        if (result >= 0) {
            showQtsFirmwaresUpdateVer500Dialog(requireActivity(), getView(), newFirmwareVersion, newBetaFirmwareVersion, firmwareVersionPostfix, betaVersionPostfix);
        } else {
            showQtsFirmwaresUpdatBelowVer500(requireActivity(), agreeBeta, tagNewVersion, tagNewBetaVersion, newFirmwareVersion, newBetaFirmwareVersion, firmwareVersionPostfix, betaVersionPostfix);
        }
    }

    /**
     * Shows the official and beta choices in the typed layout for 5.0.0+ servers. Everything runs
     * on the UI thread inside one try, so any failure is only logged and no dialog appears.
     */
    public void showQtsFirmwaresUpdateVer500Dialog(
            final Activity activity, final View view, String newFirmwareVersion, String newBetaFirmwareVersion, String firmwareVersionPostfix,
            String betaVersionPostfix) {
        activity.runOnUiThread(() -> {
            try {
                AlertDialog dialog;
                View dialogView = View.inflate(activity, R.layout.dialog_check_firmware_version_with_type, null);
                // Template for the colored release-notes link: color, href, then label. It is
                // formatted once and appended to each option's note.
                String optionNote = "<font color=\"%s\"><a href=\"%s\">(%s)</a></font>";
                String urlReleaseNote = "http://www.vendor.example/_jump/releasenotes/index.php?lang=" + ManagerHelper.securityQuestionLanguageMapping();
                String note = String.format(optionNote, getResources().getColor(R.color.color_nas_info_text_desc, null), urlReleaseNote, getResources().getString(R.string.release_notes));

                TextView tvSecurityRN = (TextView) dialogView.findViewById(R.id.tv_fw_update_security);
                TextView tvQualityRN = (TextView) dialogView.findViewById(R.id.tv_fw_update_quality);
                TextView tvFeatureRN = (TextView) dialogView.findViewById(R.id.tv_fw_update_feature);
                TextView tvBetaRN = (TextView) dialogView.findViewById(R.id.tv_fw_update_beta);
                RadioButton rbSecurity = (RadioButton) dialogView.findViewById(R.id.rb_fw_update_security);
                RadioButton rbQuality = (RadioButton) dialogView.findViewById(R.id.rb_fw_update_quality);
                RadioButton rbFeature = (RadioButton) dialogView.findViewById(R.id.rb_fw_update_feature);
                RadioButton rbBeta = (RadioButton) dialogView.findViewById(R.id.rb_fw_update_beta);

                // All rows start hidden, and each usable version then shows its own pair. The
                // security and quality rows stay hidden in this dialog.
                tvSecurityRN.setVisibility(View.GONE);
                tvQualityRN.setVisibility(View.GONE);
                tvFeatureRN.setVisibility(View.GONE);
                tvBetaRN.setVisibility(View.GONE);
                rbSecurity.setVisibility(View.GONE);
                rbQuality.setVisibility(View.GONE);
                rbFeature.setVisibility(View.GONE);
                rbBeta.setVisibility(View.GONE);

                int optionCount = 0;
                String internalNewBetaFWVersion = "";
                String internalNewFeatureFWVersion = "";
                // Only official versions whose text contains "Build" are offered. Values such as
                // "none" or "error" never count.
                if (!TextUtils.isEmpty(newFirmwareVersion) && newFirmwareVersion.contains("Build")) {
                    internalNewFeatureFWVersion = newFirmwareVersion;
                    String releaseNote = getResources().getString(R.string.firmware_string_65) + " " + note;
                    // The notes link from generateQtsFirmwareNotesLink is formatted into the
                    // combined text of the label and the note.
                    releaseNote = String.format(releaseNote, SystemToolComponent.generateQtsFirmwareNotesLink(newFirmwareVersion));
                    // The radio text is the version, then a space, then the postfix from the
                    // server.
                    String officialVersion = String.format("%s %s", newFirmwareVersion, firmwareVersionPostfix);
                    tvFeatureRN.setText(Html.fromHtml(releaseNote));
                    tvFeatureRN.setMovementMethod(LinkMovementMethod.getInstance());
                    rbFeature.setText(officialVersion);
                    tvFeatureRN.setVisibility(View.VISIBLE);
                    rbFeature.setVisibility(View.VISIBLE);
                    optionCount++;
                }

                if (!TextUtils.isEmpty(newBetaFirmwareVersion) && newBetaFirmwareVersion.contains("Build")) {
                    internalNewBetaFWVersion = newBetaFirmwareVersion;
                    String releaseNote = getResources().getString(R.string.firmware_string_66_2) + " " + note;
                    releaseNote = String.format(releaseNote, SystemToolComponent.generateQtsFirmwareNotesLink(newBetaFirmwareVersion));
                    String betaVersion = String.format("%s %s", newBetaFirmwareVersion, betaVersionPostfix);
                    tvBetaRN.setText(Html.fromHtml(releaseNote));
                    tvBetaRN.setMovementMethod(LinkMovementMethod.getInstance());
                    rbBeta.setText(betaVersion);
                    tvBetaRN.setVisibility(View.VISIBLE);
                    rbBeta.setVisibility(View.VISIBLE);
                    optionCount++;
                }

                // When neither version qualifies, shows up-to-date instead and hides the loading
                // view.
                if (optionCount == 0) {
                    showMsgDialog(getResources().getString(R.string.fw_is_up_to_date));
                    CommonComponent.setChildViewVisibility(view, R.id.loading_content, View.GONE);
                    return;
                }

                if (!TextUtils.isEmpty(internalNewBetaFWVersion) && !TextUtils.isEmpty(internalNewFeatureFWVersion)) {
                    final String finalNewFirmwareVersion = internalNewFeatureFWVersion;
                    final String finalBetaVersion = internalNewBetaFWVersion;
                    // Beta is hidden whenever the official version is at or above it ("5.1.10" is
                    // above "5.1.9").
                    if (compareOfferedVersion(finalNewFirmwareVersion, finalBetaVersion) >= 0) {
                        tvBetaRN.setVisibility(View.GONE);
                        rbBeta.setVisibility(View.GONE);
                    }
                }

                // The two buttons clear each other by hand. Each click also writes agreeBeta,
                // which the OK button reads later.
                rbFeature.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rbFeature.setChecked(true);
                        rbBeta.setChecked(false);
                        agreeBeta = "0";
                        DebugLog.log("agreeBeta = " + agreeBeta);
                    }
                });

                rbBeta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rbFeature.setChecked(false);
                        rbBeta.setChecked(true);
                        agreeBeta = "1";
                        DebugLog.log("agreeBeta = " + agreeBeta);
                    }
                });

                // Preselects the official version, or beta when only beta is visible. performClick
                // runs the listener, so agreeBeta is set even if the user changes nothing.
                if (rbFeature.getVisibility() == View.VISIBLE) {
                    rbFeature.performClick();
                } else if (rbBeta.getVisibility() == View.VISIBLE) {
                    rbBeta.performClick();
                }

                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setTitle(activity.getResources().getString(R.string.check_fw_update_note));
                b.setView(dialogView);
                // Not cancelable: only OK or Cancel closes the dialog, and only OK starts the
                // update.
                b.setCancelable(false);
                b.setPositiveButton(activity.getResources().getString(com.zendavel.qtshttp.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Sends the agreeBeta value of the most recent click.
                        updateFirmware(agreeBeta);
                    }
                });
                b.setNegativeButton(activity.getResources().getString(com.zendavel.qtshttp.R.string.cancel), (dialog1, which) -> dialog1.dismiss());

                dialog = b.create();
                try {
                    int screenWidth = QCL_ScreenUtil.getWindowWidth(activity);
                    // The dialog is 80% of the window width, e.g. 1080 gives 864. Multiplying
                    // before dividing keeps integer precision.
                    int dialogWidth = screenWidth * 8 / 10;
                    dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                } catch (Exception ex) {
                    DebugLog.log(ex);
                }
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                // Hides the loading view after the dialog is shown.
                CommonComponent.setChildViewVisibility(view, R.id.loading_content, View.GONE);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        });
    }

    /**
     * Pre-5.0.0 chooser built from a RadioGroup. The agreeBeta parameter shadows the field, so the
     * field is written through the outer this and starts with the server's value.
     */
    public void showQtsFirmwaresUpdatBelowVer500(final Activity activity, String agreeBeta, int tagNewVersion, int tagNewBetaVersion, String newFirmwareVersion,
                                                 String newBetaFirmwareVersion, String firmwareVersionPostfix, String betaVersionPostfix) {
        activity.runOnUiThread(() -> {
            try {
                FirmwareUpdateFragment.this.agreeBeta = agreeBeta;
                AlertDialog dialog;
                View view = View.inflate(activity, R.layout.check_firmware_version_dialog, null);
                TextView tvMesg = (TextView) view.findViewById(com.zendavel.qtshttp.R.id.dialog_content);
                String urlReleaseNote = "http://www.vendor.example/_jump/releasenotes/index.php?lang=" + ManagerHelper.securityQuestionLanguageMapping();
                String formatStr = activity.getResources().getString(R.string.check_fw_update_note) + "<font color=\"%s\"><a href=\"%s\">(" + activity.getResources().getString(R.string.release_notes)
                        + ")</a ></font>";
                // The release-notes color and URL are formatted into a template that begins with
                // the check_fw_update_note text.
                formatStr = String.format(formatStr, FirmwareUpdateFragment.this.getResources().getColor(R.color.color_nas_info_text_desc, null), urlReleaseNote);
                tvMesg.setText(Html.fromHtml(formatStr));
                tvMesg.setMovementMethod(LinkMovementMethod.getInstance());
                RadioGroup group = (RadioGroup) view.findViewById(R.id.radiogroup_firmware_version);


                // The checked child's tag (an Integer set by setTag) is compared as text with "0"
                // and "1". The match sets agreeBeta for the OK button.
                group.setOnCheckedChangeListener((group1, checkedId) -> {
                    try {
                        for (int i = 0; i < group1.getChildCount(); i++) {
                            View view1 = group1.getChildAt(i);
                            int id = view1.getId();
                            if (id == checkedId && view1 instanceof RadioButton) {
                                String tag = view1.getTag().toString();
                                DebugLog.log("childTag = " + tag);
                                if (tag.equals(String.valueOf(tagNewVersion))) {
                                    FirmwareUpdateFragment.this.agreeBeta = "0";
                                } else if (tag.equals(String.valueOf(tagNewBetaVersion))) {
                                    FirmwareUpdateFragment.this.agreeBeta = "1";
                                }
                            }
                        }
                        DebugLog.log("agreeBeta = " + FirmwareUpdateFragment.this.agreeBeta);
                    } catch (Exception ex) {
                        DebugLog.log(ex);
                    }
                });


                // The official version is added unless it is null, empty, "none" or "error".
                // Unlike the 5.0.0 dialog, no "Build" text is required.
                if (newFirmwareVersion == null || newFirmwareVersion.length() <= 0 || newFirmwareVersion.equals("none") || newFirmwareVersion.equals("error")) {
                } else {
                    RadioButton rb = new RadioButton(activity);
                    rb.setText(newFirmwareVersion);
                    rb.setTag(tagNewVersion);
                    rb.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_nas_info_radio_button_color)));
                    group.addView(rb);
                }
                // The beta option is added only when the server reported agreeBeta "1" and the
                // beta version is usable. Its text includes the postfix.
                if (agreeBeta.equals("1")) {
                    if (newBetaFirmwareVersion == null || newBetaFirmwareVersion.length() <= 0 || newBetaFirmwareVersion.equals("none") || newBetaFirmwareVersion.equals("error")) {
                    } else {
                        RadioButton rbBeta = new RadioButton(activity);
                        rbBeta.setText(newBetaFirmwareVersion + " " + betaVersionPostfix);
                        rbBeta.setTag(tagNewBetaVersion);
                        group.addView(rbBeta);
                    }
                }


                // Clicking the first child checks it. RadioGroup gives children added without an
                // id a generated id, so the change listener can match checkedId and set agreeBeta.
                if (group.getChildCount() > 0) {
                    group.getChildAt(0).performClick();
                }

                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setView(view);
                b.setCancelable(false);
                b.setPositiveButton(activity.getResources().getString(com.zendavel.qtshttp.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // getCheckedRadioButtonId returns -1 when nothing is checked. Then an
                        // error message is shown and no update is started.
                        int index = group.getCheckedRadioButtonId();
                        if (index == -1) {
                            new AlertDialog.Builder(activity)
                                    .setCancelable(false)
                                    .setMessage(activity.getResources().getString(R.string.update_firmware_selection_error))
                                    .setPositiveButton(activity.getResources().getString(R.string.str_confirm),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                            return;
                        }
                        dialog.dismiss();
                        updateFirmware(FirmwareUpdateFragment.this.agreeBeta);
                    }
                }).setNegativeButton(activity.getResources().getString(R.string.str_cancel), (dialog1, which) -> dialog1.dismiss());


                dialog = b.create();
                try {
                    int screenWidth = QCL_ScreenUtil.getWindowWidth(activity);
                    int dialogWidth = screenWidth * 8 / 10;
                    dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                } catch (Exception ex) {
                    DebugLog.log(ex);
                }
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        });
    }

    /**
     * Shows the loading view and calls updateFirmwareVersion on a new thread. A return code of 1
     * with authPassed "1" opens SystemUpdateActivity and finishes this activity. Any other code
     * only hides the loading view, and an exception shows the connection-failure dialog.
     */
    private void updateFirmware(String agreeBeta) {
        generateLoadingView();
        ManagerAPI managerAPI = ((FirmwareUpdateActivity) getActivity()).getManagerAPI();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the static Dashboard session rather than a session owned by this
                    // fragment.
                    managerAPI.updateFirmwareVersion(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int returnCode, HashMap<String, Object> result) {
                            DebugLog.log("event = " + returnCode + ", result = " + result);
                            if (returnCode == 1) {
                                runOnUiThread(FirmwareUpdateFragment.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                                        String authPassed = (String) result.get("authPassed");
                                        // A success code alone is not enough: without authPassed
                                        // "1" the loading view is hidden and the user stays here.
                                        if (authPassed != null && authPassed.equals("1")) {
                                            Intent intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.setClass(requireActivity(), SystemUpdateActivity.class);
                                            startActivity(intent);
                                            requireActivity().finish();
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(FirmwareUpdateFragment.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                                    }
                                });
                            }
                        }
                    }, agreeBeta);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    runOnUiThread(FirmwareUpdateFragment.this, new Runnable() {
                        @Override
                        public void run() {
                            CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                            connectFailDialog();
                        }
                    });
                }
            }
        }).start();
    }

    private void generateLoadingView() {
        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
    }

    /**
     * Builds the typed chooser. A normal check offers security, recommended, official and beta
     * versions; a major check offers only next_version. Each offered version must contain "Build".
     * A null response shows up-to-date.
     */
    private void checkFirmwareUpdateWithType(ManagerAPI managerAPI, qm_qts_check_fw_update_with_type_response response, boolean isMajor) {
        if (response == null) {
            showMsgDialog(getResources().getString(R.string.fw_is_up_to_date));
            CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
        } else {
            try {
                AlertDialog dialog;
                View view = View.inflate(requireActivity(), R.layout.dialog_check_firmware_version_with_type, null);
                String optionNote = "<font color=\"%s\"><a href=\"%s\">(%s)</a></font>";
                String urlReleaseNote = "http://www.vendor.example/_jump/releasenotes/index.php?lang=" + ManagerHelper.securityQuestionLanguageMapping();
                String note = String.format(optionNote, getResources().getColor(R.color.color_nas_info_text_desc, null), urlReleaseNote, getResources().getString(R.string.release_notes));

                TextView tvSecurityRN = (TextView) view.findViewById(R.id.tv_fw_update_security);
                TextView tvQualityRN = (TextView) view.findViewById(R.id.tv_fw_update_quality);
                TextView tvFeatureRN = (TextView) view.findViewById(R.id.tv_fw_update_feature);
                TextView tvBetaRN = (TextView) view.findViewById(R.id.tv_fw_update_beta);
                TextView tvNewMajorRN = (TextView) view.findViewById(R.id.tv_fw_update_new_major);
                RadioButton rbSecurity = (RadioButton) view.findViewById(R.id.rb_fw_update_security);
                RadioButton rbQuality = (RadioButton) view.findViewById(R.id.rb_fw_update_quality);
                RadioButton rbFeature = (RadioButton) view.findViewById(R.id.rb_fw_update_feature);
                RadioButton rbBeta = (RadioButton) view.findViewById(R.id.rb_fw_update_beta);
                RadioButton rbNewMajor = (RadioButton) view.findViewById(R.id.rb_fw_update_new_major);

                String internalSecurityVersion = "";
                String internalQualityVersion = "";
                String internalFeatureVersion = "";
                String internalMajorVersion = "";
                String internalBetaVersion = "";

                int optionCount = 0;
                // Each option fills its row only when its block and newVersion are non-null and
                // the version contains "Build". Otherwise the row's note and radio are hidden.
                if (!isMajor && (response.func.ownContent.important_security != null && response.func.ownContent.important_security.newVersion != null && response.func.ownContent.important_security.newVersion.contains("Build"))) {
                    internalSecurityVersion = response.func.ownContent.important_security.newVersion;
                    String releaseNote = getResources().getString(R.string.str_critical_update) + ": " + note;
                    releaseNote = String.format(releaseNote, SystemToolComponent.generateQtsFirmwareNotesLink(response.func.ownContent.important_security.newVersion));
                    String securityVersion = String.format("%s %s", response.func.ownContent.important_security.newVersion, response.func.ownContent.important_security.version_postfix);
                    tvSecurityRN.setText(Html.fromHtml(releaseNote));
                    tvSecurityRN.setMovementMethod(LinkMovementMethod.getInstance());
                    rbSecurity.setText(securityVersion);
                    optionCount++;
                } else {
                    tvSecurityRN.setVisibility(View.GONE);
                    rbSecurity.setVisibility(View.GONE);
                }

                if (!isMajor && (response.func.ownContent.recommended != null && response.func.ownContent.recommended.newVersion != null && response.func.ownContent.recommended.newVersion.contains("Build"))) {
                    internalQualityVersion = response.func.ownContent.recommended.newVersion;
                    String releaseNote = getResources().getString(R.string.firmware_string_107) + ": " + note;
                    releaseNote = String.format(releaseNote, SystemToolComponent.generateQtsFirmwareNotesLink(response.func.ownContent.recommended.newVersion));
                    String qualityVersion = String.format("%s %s", response.func.ownContent.recommended.newVersion, response.func.ownContent.recommended.version_postfix);
                    tvQualityRN.setText(Html.fromHtml(releaseNote));
                    tvQualityRN.setMovementMethod(LinkMovementMethod.getInstance());
                    rbQuality.setText(qualityVersion);
                    optionCount++;
                } else {
                    tvQualityRN.setVisibility(View.GONE);
                    rbQuality.setVisibility(View.GONE);
                }

                if (!isMajor && (response.func.ownContent.official != null && response.func.ownContent.official.newVersion != null && response.func.ownContent.official.newVersion.contains("Build"))) {
                    internalFeatureVersion = response.func.ownContent.official.newVersion;
                    String releaseNote = getResources().getString(R.string.str_latest_update) + ": " + note;
                    releaseNote = String.format(releaseNote, SystemToolComponent.generateQtsFirmwareNotesLink(response.func.ownContent.official.newVersion));
                    String officialVersion = String.format("%s %s", response.func.ownContent.official.newVersion, response.func.ownContent.official.version_postfix);
                    tvFeatureRN.setText(Html.fromHtml(releaseNote));
                    tvFeatureRN.setMovementMethod(LinkMovementMethod.getInstance());
                    rbFeature.setText(officialVersion);
                    optionCount++;
                } else {
                    tvFeatureRN.setVisibility(View.GONE);
                    rbFeature.setVisibility(View.GONE);
                }

                if (isMajor && (response.func.ownContent.next_version != null && response.func.ownContent.next_version.newVersion != null && response.func.ownContent.next_version.newVersion.contains("Build"))) {
                    internalMajorVersion = response.func.ownContent.next_version.newVersion;
                    String releaseNote = getString(R.string.major_new_release) + ": " + note;
                    releaseNote = String.format(releaseNote, SystemToolComponent.generateQtsFirmwareNotesLink(response.func.ownContent.next_version.newVersion));
                    // For the major option, also sets the page's next-major title, using the
                    // firmware name with spaces removed.
                    SYSSystemInfo sysInfo = managerAPI.getSystemInfo();
                    String sysName = sysInfo != null ? sysInfo.getFirmwareName() : "";
                    sysName = sysName.replace(" ", "");

                    String title_next_major_version = getString(R.string.major_fw_version, new Object[]{sysName});
                    mBinding.nextMajorFwVersion.setText(title_next_major_version);
                    String nextMajorVersion = String.format("%s %s", response.func.ownContent.next_version.newVersion, response.func.ownContent.next_version.version_postfix);
                    tvNewMajorRN.setText(Html.fromHtml(releaseNote));
                    tvNewMajorRN.setMovementMethod(LinkMovementMethod.getInstance());
                    rbNewMajor.setText(nextMajorVersion);
                    optionCount++;
                } else {
                    tvNewMajorRN.setVisibility(View.GONE);
                    rbNewMajor.setVisibility(View.GONE);
                }

                // Beta also needs the server's agree_beta to be "1", and is never offered on a
                // major check.
                if (!isMajor && (response.func.ownContent.beta != null && response.func.ownContent.beta.newVersion != null && response.func.ownContent.beta.newVersion.contains("Build")) &&
                        (!TextUtils.isEmpty(response.func.ownContent.agree_beta) && response.func.ownContent.agree_beta.equals("1"))) {
                    internalBetaVersion = response.func.ownContent.beta.newVersion;
                    String releaseNote = getResources().getString(R.string.firmware_string_66_2) + ": " + note;
                    releaseNote = String.format(releaseNote, SystemToolComponent.generateQtsFirmwareNotesLink(response.func.ownContent.beta.newVersion));
                    String betaVersion = String.format("%s %s", response.func.ownContent.beta.newVersion, response.func.ownContent.beta.version_postfix);
                    tvBetaRN.setText(Html.fromHtml(releaseNote));
                    tvBetaRN.setMovementMethod(LinkMovementMethod.getInstance());
                    rbBeta.setText(betaVersion);
                    optionCount++;
                } else {
                    tvBetaRN.setVisibility(View.GONE);
                    rbBeta.setVisibility(View.GONE);
                }

                // When no option qualifies, shows up-to-date and hides the loading view instead of
                // opening the dialog.
                if (optionCount == 0) {
                    showMsgDialog(getResources().getString(R.string.fw_is_up_to_date));
                    CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                    return;
                }

                // Beta is hidden when any other offered version is at or above it, compared the
                // same way.
                if (!TextUtils.isEmpty(internalBetaVersion)) {
                    final String finalSecurityVersion = internalSecurityVersion;
                    final String finalQualityVersion = internalQualityVersion;
                    final String finalFeatureVersion = internalFeatureVersion;
                    final String finalNextMajorVersion = internalMajorVersion;
                    final String finalBetaVersion = internalBetaVersion;
                    if (!TextUtils.isEmpty(finalSecurityVersion) && compareOfferedVersion(finalSecurityVersion, finalBetaVersion) >= 0) {
                        tvBetaRN.setVisibility(View.GONE);
                        rbBeta.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(finalQualityVersion) && compareOfferedVersion(finalQualityVersion, finalBetaVersion) >= 0) {
                        tvBetaRN.setVisibility(View.GONE);
                        rbBeta.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(finalFeatureVersion) && compareOfferedVersion(finalFeatureVersion, finalBetaVersion) >= 0) {
                        tvBetaRN.setVisibility(View.GONE);
                        rbBeta.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(finalNextMajorVersion) && compareOfferedVersion(finalNextMajorVersion, finalBetaVersion) >= 0) {
                        tvBetaRN.setVisibility(View.GONE);
                        rbBeta.setVisibility(View.GONE);
                    }
                }

                // Local aliases used by the click lambdas below.
                final RadioButton finalRbBeta = rbBeta;
                final RadioButton finalRbNewMajor = rbNewMajor;
                final RadioButton finalRbFeature = rbFeature;
                // Each click checks its own button and clears the other four, so at most one
                // option is checked at a time.
                rbSecurity.setOnClickListener(v -> {
                    rbSecurity.setChecked(true);
                    rbQuality.setChecked(false);
                    finalRbFeature.setChecked(false);
                    finalRbBeta.setChecked(false);
                    finalRbNewMajor.setChecked(false);
                });

                rbQuality.setOnClickListener(v -> {
                    rbSecurity.setChecked(false);
                    rbQuality.setChecked(true);
                    finalRbFeature.setChecked(false);
                    finalRbBeta.setChecked(false);
                    finalRbNewMajor.setChecked(false);
                });

                finalRbFeature.setOnClickListener(v -> {
                    rbSecurity.setChecked(false);
                    rbQuality.setChecked(false);
                    finalRbFeature.setChecked(true);
                    finalRbBeta.setChecked(false);
                    finalRbNewMajor.setChecked(false);
                });

                finalRbBeta.setOnClickListener(v -> {
                    rbSecurity.setChecked(false);
                    rbQuality.setChecked(false);
                    finalRbFeature.setChecked(false);
                    finalRbBeta.setChecked(true);
                    finalRbNewMajor.setChecked(false);
                });

                finalRbNewMajor.setOnClickListener(v -> {
                    rbSecurity.setChecked(false);
                    rbQuality.setChecked(false);
                    finalRbFeature.setChecked(false);
                    finalRbBeta.setChecked(false);
                    finalRbNewMajor.setChecked(true);
                });

                // Preselects the first visible option in this order: security, quality, feature,
                // beta, major. A beta hidden by the comparisons above is skipped.
                if (rbSecurity.getVisibility() == View.VISIBLE) {
                    rbSecurity.performClick();
                } else if (rbQuality.getVisibility() == View.VISIBLE) {
                    rbQuality.performClick();
                } else if (finalRbFeature.getVisibility() == View.VISIBLE) {
                    finalRbFeature.performClick();
                } else if (finalRbBeta.getVisibility() == View.VISIBLE) {
                    finalRbBeta.performClick();
                } else if (finalRbNewMajor.getVisibility() == View.VISIBLE) {
                    finalRbNewMajor.performClick();
                }

                AlertDialog.Builder b = new AlertDialog.Builder(requireActivity());
                b.setTitle(getResources().getString(R.string.check_fw_update_note));
                b.setView(view);
                b.setCancelable(false);
                // Type codes sent to the server: 0 security, 1 quality, 2 feature, 3 beta, 4
                // major. With nothing checked, the lambda returns without starting an update.
                b.setPositiveButton(getResources().getString(com.zendavel.qtshttp.R.string.ok), (dialog1, id) -> {
                    int type = -1;
                    if (rbSecurity.isChecked()) {
                        type = 0;
                    } else if (rbQuality.isChecked()) {
                        type = 1;
                    } else if (finalRbFeature.isChecked()) {
                        type = 2;
                    } else if (finalRbBeta.isChecked()) {
                        type = 3;
                    } else if (finalRbNewMajor.isChecked()) {
                        type = 4;
                    } else {
                        return;
                    }
                    dialog1.dismiss();
                    updateFirmwareWithType(type, managerAPI);
                }).setNegativeButton(getResources().getString(com.zendavel.qtshttp.R.string.cancel), (dialog12, which) -> dialog12.dismiss());

                dialog = b.create();
                try {
                    int screenWidth = QCL_ScreenUtil.getWindowWidth(requireActivity());
                    int dialogWidth = screenWidth * 8 / 10;
                    dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                } catch (Exception ex) {
                    DebugLog.log(ex);
                }
                // Shown without the isShowing guard used by the other two dialogs, because this
                // dialog is newly created.
                dialog.show();
                // Hides the loading view after the dialog is shown.
                CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Shows the loading view, then asks on a one-off executor whether the current node is reached
     * through the cluster IP. The answer code decides below whether the update proceeds.
     */
    private void updateFirmwareWithType(int type, ManagerAPI managerAPI) {
        generateLoadingView();

        ExecutorService isCurrentNodeUsingCIPThreadPool = Executors.newSingleThreadExecutor();
        // whenComplete runs on the completing thread, so each UI action below is posted through
        // runOnUiThread.
        CompletableFuture.supplyAsync(managerAPI::isCurrentNodeUsingCIP, isCurrentNodeUsingCIPThreadPool)
                .whenComplete((code, throwable) -> {
                    // Each call creates its own single-thread executor, which is shut down as soon
                    // as the lookup finishes.
                    isCurrentNodeUsingCIPThreadPool.shutdown();
                    // Code 0 blocks the update with an HA message, 1 asks for confirmation first,
                    // and -1 goes straight on. Any other code, or a failed call that yields null,
                    // shows nothing. Every code but 1 and -1 hides the loading view here.
                    if (code == null || (code != 1 && code != -1)) {
                        runOnUiThread(FirmwareUpdateFragment.this, () -> CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE));
                    }
                    if (code == null) return;
                    switch (code) {
                        case 0:
                            // Code 0 blocks the update and shows the HA not-allowed message.
                            runOnUiThread(FirmwareUpdateFragment.this, () -> QBU_DialogManagerV2.showMessageDialog(
                                    getContext(),
                                    getString(R.string.ha_unable_to_update_firmware),
                                    getString(R.string.ha_firmware_update_are_not_allowed_with_the_node_ip),
                                    com.zendavel.qtshttp.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }
                            ));
                            break;
                        case 1:
                            // Code 1 asks for confirmation. OK calls
                            // updateFirmwareWithTypeInternal and Cancel hides the loading view,
                            // which is still showing at this point.
                            runOnUiThread(FirmwareUpdateFragment.this, () -> QBU_DialogManagerV2.showMessageDialog(
                                    getContext(),
                                    null,
                                    getString(R.string.ha_preparing_firmware_update_message),
                                    false,
                                    "",
                                    null,
                                    com.zendavel.qtshttp.R.string.ok,
                                    com.zendavel.qtshttp.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            updateFirmwareWithTypeInternal(type, managerAPI);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                                            dialog.dismiss();
                                        }
                                    }
                            ));
                            break;
                        case -1:
                            // Code -1 proceeds at once, still on the executor thread that
                            // completed the lookup.
                            updateFirmwareWithTypeInternal(type, managerAPI);
                            break;
                    }
                });
    }

    /**
     * Sends the chosen type through updateSystemWithType on a one-off executor. True opens
     * SystemUpdateActivity without finishing this activity; false or a thrown error shows the
     * connection-failure dialog.
     */
    private void updateFirmwareWithTypeInternal(int type, ManagerAPI managerAPI) {
        ExecutorService updateFirmwareThreadPool = Executors.newSingleThreadExecutor();
        CompletableFuture.supplyAsync(() -> {
                    boolean result = managerAPI.updateSystemWithType(type);
                    CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                    return result;
                }, updateFirmwareThreadPool)
                .whenComplete((result, throwable) -> {
                    updateFirmwareThreadPool.shutdown();
                    runOnUiThread(FirmwareUpdateFragment.this, () -> {
                        if (throwable != null) {
                            DebugLog.log(throwable);
                        }
                        // Boolean.TRUE.equals also covers a null result, which is what an
                        // exceptional completion gives.
                        if (Boolean.TRUE.equals(result)) {
                            // transfer to update system
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(getContext(), SystemUpdateActivity.class);
                            startActivity(intent);
                        } else {
                            connectFailDialog();
                        }
                    });
                });
    }

    /**
     * Shows the connection-failure dialog unless the activity is finishing. OK hides the loading
     * view, and Exit goes back to Login with CLEAR_TOP and finishes this activity.
     */
    private void connectFailDialog() {
        runOnUiThread(FirmwareUpdateFragment.this, new Runnable() {
            @Override
            public void run() {
                try {
                    if (!requireActivity().isFinishing()) {
                        AlertDialog.Builder b = new AlertDialog.Builder(requireActivity());
                        b.setMessage(R.string.str_connection_fail);
                        b.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                            }
                        });
                        b.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(requireActivity(), Login.class);
                                startActivity(intent);
                                requireActivity().finish();
                            }
                        });
                        AlertDialog ad = b.create();
                        ad.show();
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    @Override
    protected void doOnViewDestroyed() {

    }

    /**
     * View model that outlives view recreation. It holds the running futures and the last
     * FirmUpdate, and reports to the fragment only through callbackToUI with the IDs above.
     */
    public static class FirmwareUpdateFragmentVM extends BasisInterface.FragmentUtils.BasisViewModel {

        /**
         * The check started by checkIsNeedUpdateFirmware. It is the only future the Back key
         * cancels, and its task tests isCancelled before posting results.
         */
        private CompletableFuture<Void> mCurrentFuture;
        /**
         * Set by getNextMajorFirmwareVersion. It is null until then, which makes the wait skip it.
         */
        private CompletableFuture<Void> mNextMajorVerCompletableFuture;
        /**
         * Replaced by each getFirmwareInfo call. The wait must start after that assignment.
         */
        private CompletableFuture<FirmUpdate> mFirmwareInfoCompleteFuture;
        /**
         * Written only by the fragment on CALLBACK_ID_DONE_GET_FIRMWARE_INFO. It may be null after
         * a failed fetch.
         */
        private FirmUpdate mFirmUpdate;

        /**
         * CompletableFuture.cancel(true) marks the future cancelled but does not interrupt the
         * running task. The task instead tests isCancelled before each result callback.
         */
        public void cancelRunningFuture() {
            if (mCurrentFuture != null) {
                mCurrentFuture.cancel(true);
            }
        }

        void waitMultipleFutureCompleteThenCloseProgressDialog() {
            // Joins on a new thread so the caller, usually the UI thread, is not blocked. Once
            // every awaited future completes, it sends CALLBACK_ID_SHOW_PROGRESS_DLG with false.
            new Thread(() -> {
                // The major future is included only when it exists. The info future must already
                // be set, so getFirmwareInfo has to be called first.
                CompletableFuture<Void> allFuture = mNextMajorVerCompletableFuture != null ? CompletableFuture.allOf(mFirmwareInfoCompleteFuture, mNextMajorVerCompletableFuture) : CompletableFuture.allOf(mFirmwareInfoCompleteFuture);
                allFuture.join();
                callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, false);
            }).start();
        }

        void getFirmwareInfo(QCL_Server server, final ManagerAPI managerAPI, String key, int callbackId) {
            // An empty key falls back to "getFirmwareInfo", the agent key both callers pass
            // anyway.
            String agentKey = TextUtils.isEmpty(key) ? "getFirmwareInfo" : key;
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, true);
            // The future is created here, before the executor runs, so a wait started right after
            // this call already sees it.
            mFirmwareInfoCompleteFuture = new CompletableFuture<FirmUpdate>();
            ExecutorService threadPool = Executors.newSingleThreadExecutor();
            CompletableFuture.runAsync(() -> {
                        try {
                            FutureAgent.ThrowableSupplier<FirmUpdate> getFirmwareInfo = () -> {
                                FirmUpdate result = null;
                                try {
                                    // Without network the session stays a fresh QCL_Session. The
                                    // fetch runs only when the session reports a non-empty server
                                    // host. Otherwise, or on any exception, the result is null.
                                    boolean isNetworkAvailable = QCL_NetworkCheck.isNetworkAvailable(ManagerApplication.getGlobalApplicationContext());
                                    QBW_CommandResultController commandResultController = new QBW_CommandResultController();
                                    QCL_Session session = new QCL_Session();
                                    if (isNetworkAvailable) {
                                        session = QBW_SessionManager.getSingletonObject().acquireSession(server, commandResultController);
                                    }
                                    if (session != null && session.getServerHost() != null && session.getServerHost().length() > 0) {
                                        result = managerAPI.getHttpSystem().getFirmUpdate(new QtsHttpCancelController());
                                    }
                                } catch (Exception ex) {
                                    DebugLog.log(ex);
                                }
                                return result;
                            };

                            // Fires whenever the future completes. On exceptional completion
                            // firmwareUpdate is null, so the UI gets null and shows the
                            // can't-connect toast.
                            mFirmwareInfoCompleteFuture.whenComplete((firmwareUpdate, throwable) -> {
                                if (throwable != null) DebugLog.log(throwable);
                                callbackToUI(callbackId, firmwareUpdate);
                            });

                            // Hands the supplier and the future to FutureAgent under agentKey.
                            // Completing the future is what triggers the callback above.
                            FutureAgent.getInstance().requestTaskByAgent(agentKey, getFirmwareInfo, mFirmwareInfoCompleteFuture);
                        } catch (Exception ex) {
                            DebugLog.log(ex);
                        }

                    }
                    , threadPool).whenComplete((unused, throwable) -> threadPool.shutdown());
        }

        /**
         * Looks up the next major version on a one-off executor and always reports through
         * CALLBACK_ID_SHOW_UPDATE_FIRMWARE_NEW_MAJOR_VERSION, so the banner is shown or hidden.
         */
        void getNextMajorFirmwareVersion(ManagerAPI managerAPI) {
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, true);
            ExecutorService threadPool = Executors.newSingleThreadExecutor();
            mNextMajorVerCompletableFuture = CompletableFuture.runAsync(() -> {
                        qm_qts_check_fw_update_with_type_response response = managerAPI.checkFirmwareUpdateWithTypeMajor();
                        try {
                            if (response != null)
                                callbackToUI(CALLBACK_ID_SHOW_UPDATE_FIRMWARE_NEW_MAJOR_VERSION, response);
                            else callbackToUI(CALLBACK_ID_SHOW_UPDATE_FIRMWARE_NEW_MAJOR_VERSION, new Object[]{null});
                        } catch (Exception ex) {
                            DebugLog.log(ex);
                        }

                    }
                    , threadPool).whenComplete((unused, throwable) -> threadPool.shutdown());
        }

        /**
         * Runs the whole check on a one-off executor. It continues only when
         * SystemFirmwareUpdateHelper reports status 100, and the progress callback with false is
         * sent at the end whatever happens.
         */
        void checkIsNeedUpdateFirmware(Context context, QCL_Server server, final ManagerAPI managerAPI, boolean isMajor) {
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, true);
            ExecutorService threadPool = Executors.newSingleThreadExecutor();
            mCurrentFuture = CompletableFuture.runAsync(() -> {
                        SystemFirmwareUpdateHelper.initialSystemUpdateStatus();
                        SystemFirmwareUpdateHelper.isNeedQtsSystemUpdate(context, Dashboard.mSession, managerAPI);
                        managerAPI.initHAStation(context, server.getUniqueID());
                        DebugLog.log("SystemFirmwareUpdateHelper.systemUpdateStatus = " + SystemFirmwareUpdateHelper.systemUpdateStatus);
                        if (SystemFirmwareUpdateHelper.systemUpdateStatus == 100) {
                            // Physical devices on "5.0.1" or later take the typed route. Devices
                            // with no physical unit, or older firmware such as "5.0.0", take the
                            // beta-aware route.
                            if (!QCL_QNAPCommonResource.isNoPhysicalDevice(server.getModelName()) && ManagerHelper.compareVersion(server.getFWversion(), "5.0.1") >= 0) {
                                callbackToUI(CALLBACK_ID_SHOW_FIRMWARE_UPDATE_DLG, true);
                                boolean isHA = HaStatusManager.getInstance().isHaEnabled(server.getUniqueID());
                                if (isHA) {
                                    // With HA enabled, the HA update status is read first. A
                                    // pending single-node update opens SystemUpdateActivity
                                    // straight from the passed context, and a null status shows
                                    // the HA error dialog.
                                    qm_get_firm_update_status_HA response = managerAPI.getFirmUpdateStatusHA(Dashboard.mSession);
                                    if (response != null && response.single.update) {
                                        //transfer to System Update Activity page
                                        Intent intent = new Intent(context, SystemUpdateActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                        // Returning ends the task early. The whenComplete below
                                        // still runs and sends the progress callback with false.
                                        return;
                                    } else if (response == null) {
                                        callbackToUI(CALLBACK_ID_SHOW_UPDATE_FIRMWARE_ERROR_DLG, new Object[]{null});
                                        return;
                                    }

                                    qm_qts_check_fw_update_with_type_response response1 = managerAPI.checkFirmwareUpdateWithType();
                                    DebugLog.log("response = " + response1);
                                    // Skips posting the result if the user pressed Back while the
                                    // check was running.
                                    if (!mCurrentFuture.isCancelled())
                                        callbackToUI(CALLBACK_ID_CHECK_FIRMWARE_UPDATE_WITH_TYPE, response1, isMajor);
                                } else {
                                    qm_qts_check_fw_update_with_type_response response1;
                                    // Without HA, a major check asks for the next major version
                                    // and a normal check asks for the regular typed versions.
                                    if (isMajor)
                                        response1 = managerAPI.checkFirmwareUpdateWithTypeMajor();
                                    else
                                        response1 = managerAPI.checkFirmwareUpdateWithType();
                                    DebugLog.log("response = " + response1);
                                    if (!mCurrentFuture.isCancelled())
                                        callbackToUI(CALLBACK_ID_CHECK_FIRMWARE_UPDATE_WITH_TYPE, response1, isMajor);
                                }
                            } else {
                                // Beta-aware route, used only when the check has not been
                                // cancelled.
                                if (!mCurrentFuture.isCancelled()) getUpdateFirmwareWithBeta(managerAPI);
                            }
                        }
                    }
                    , threadPool).whenComplete((unused, throwable) -> {
                        threadPool.shutdown();
                        callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, false);
                    });

        }

        /**
         * Asks the server whether beta updates are agreed. On return code 1 it passes the
         * agree_beta value on to checkFirmware; other codes end the flow with no callback. The
         * beta version is only logged.
         */
        private void getUpdateFirmwareWithBeta(ManagerAPI managerAPI) {
            try {
                managerAPI.getUpdateFirmwareWithBeta(Dashboard.mSession, new ResultEventListener() {
                    @Override
                    public void executeFinished(int returnCode, HashMap<String, Object> result) {
                        if (returnCode == 1) {
                            String agreeBeta, betaVersion;
                            agreeBeta = (String) result.get("agree_beta");
                            betaVersion = (String) result.get("newVersion");
                            DebugLog.log("agreeBeta = " + agreeBeta + "betaVersion = " + betaVersion);
                            checkFirmware(agreeBeta, managerAPI);
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Requests the new firmware version with the given agree-beta value. Code 1 posts the map
         * and that value to the fragment, other codes post nothing, and a thrown error shows the
         * failure dialog.
         */
        private void checkFirmware(String agreeBeta, ManagerAPI managerAPI) {
            try {
                managerAPI.getNewFirmwareVersion(Dashboard.mSession, new ResultEventListener() {
                    @Override
                    public void executeFinished(int returnCode, HashMap<String, Object> result) {
                        DebugLog.log("event = " + returnCode + ", result = " + result);
                        if (returnCode == 1) {
                            callbackToUI(CALLBACK_ID_CHECK_FIRMWARE_RESULT, result, agreeBeta);
                        }
                    }
                }, agreeBeta);

            } catch (Exception ex) {
                ex.printStackTrace();
                callbackToUI(CALLBACK_ID_SHOW_FAIL_DLG, new Object[]{null});
            }
        }
    }
}
