/*
 * Shows firmware dialogs on the activity's UI thread and starts a firmware update on a background
 * thread. The confirm dialog adds radio buttons for the regular and, optionally, the beta version,
 * and keeps the choice in the static agreeBeta. Pressing OK with a button checked passes that
 * value to updateFirmware. updateFirmware turns the loading state on and calls
 * managerAPI.updateFirmwareVersion with QneMainActivity.mSession. When the result is 1 and
 * authPassed is "1", it opens SystemUpdateActivity and finishes the current activity.
 */
package com.zendavel.qmanagerhd.qne.systemtools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qtshttp.R;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class SystemToolComponent {
    public static final String UPDATE_RELEASE_NOTES_LINK = "http://www.vendor.example/_jump/releasenotes/index.php?lang=ENG";
    /**
     * Holds "0" or "1" as written by the code here. The confirm dialog first sets it from its beta
     * argument, and the radio listener then changes it. Because it is static, every dialog shares
     * it, and updateFirmware receives whatever value it holds when OK is pressed.
     */
    public static String agreeBeta = "0";

    /**
     * Shows a dialog with the message and one OK button. The work is posted with runOnUiThread, so
     * a background thread can call it. Any exception while building the dialog is logged, not
     * thrown.
     */
    public static void showFirmwareMessageDialog(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setMessage(message);
                    alertDialog.setPositiveButton(activity.getResources().getString(R.string.qbu_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog dialog = alertDialog.create();
                    dialog.show();
                }catch (Exception e){
                    DebugLog.log(e);
                }
            }
        });
    }

    public static void showFirmwaresUpdateConfirmDialog(final Activity activity, final String beta, final int tagNewVersion, final int tagNewBetaVersion, final String newFirmwareVersion, final String newBetaFirmwareVersion, final String versionPostfix, final ManagerAPI managerAPI) {

        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    agreeBeta = beta;
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    View theView = View.inflate(activity, com.zendavel.qmanager.R.layout.check_firmware_version_dialog, null);
                    TextView content = (TextView) theView.findViewById(com.zendavel.qmanager.R.id.dialog_content);
                    // Appends the release-notes link to the note text as HTML; the
                    // LinkMovementMethod set next makes the link tappable.
                    content.setText(Html.fromHtml(activity.getResources().getString(com.zendavel.qmanager.R.string.check_fw_update_note) + " <a href=\"" + UPDATE_RELEASE_NOTES_LINK + "\">(" + activity.getResources().getString (com.zendavel.qmanager.R.string.release_notes)+ ")</a > "));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    final RadioGroup radiogroupFirmwareVersion = (RadioGroup) theView.findViewById(com.zendavel.qmanager.R.id.radiogroup_firmware_version);
                    // The listener is attached before the buttons are added. Until the user checks
                    // a button, agreeBeta keeps the value set from beta.
                    radiogroupFirmwareVersion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            try {
                                DebugLog.log("group = " + group + ", checkedId = " + checkedId);
                                if (group != null) {
                                    // Looks up the checked child by checkedId. Missing children or
                                    // empty tags leave agreeBeta unchanged. A tag matching neither
                                    // tag value also leaves it unchanged.
                                    if (group.findViewById(checkedId) != null && group.findViewById(checkedId).getTag() != null && group.findViewById(checkedId).getTag().toString().length() > 0) {
                                        DebugLog.log("group.findViewById(checkedId).getTag() = " + group.findViewById(checkedId).getTag());
                                        if (Integer.parseInt(group.findViewById(checkedId).getTag().toString()) == tagNewVersion) {
                                            agreeBeta = "0";
                                        } else if (Integer.parseInt(group.findViewById(checkedId).getTag().toString()) == tagNewBetaVersion) {
                                            agreeBeta = "1";
                                        }
                                    }
                                }
                                DebugLog.log("agreeBeta = " + agreeBeta);
                            }catch (Exception e){
                                DebugLog.log(e);
                            }
                        }
                    });
                    // Adds no regular-version button when the version is null, empty, "none" or
                    // "error".
                    if (newFirmwareVersion != null && newFirmwareVersion.length() > 0 && !newFirmwareVersion.equals("none") && !newFirmwareVersion.equals("error")) {
                        RadioButton rdbtnFirmware = new RadioButton(activity);
                        rdbtnFirmware.setText(newFirmwareVersion);
                        rdbtnFirmware.setTag(tagNewVersion);
                        radiogroupFirmwareVersion.addView(rdbtnFirmware);
                    }
                    // Adds the beta button only when agreeBeta is "1" at this point, that is, when
                    // the beta argument was "1". It is also skipped for the same empty or marker
                    // values as the regular version.
                    if (agreeBeta.equals("1") && newBetaFirmwareVersion != null && newBetaFirmwareVersion.length() > 0 && !newBetaFirmwareVersion.equals("none") && !newBetaFirmwareVersion.equals("error")) {
                        RadioButton rdbtnBeta = new RadioButton(activity);
                        rdbtnBeta.setText(newBetaFirmwareVersion + " " + versionPostfix);
                        rdbtnBeta.setTag(tagNewBetaVersion);
                        radiogroupFirmwareVersion.addView(rdbtnBeta);
                    }

                    AlertDialog.Builder builder= new AlertDialog.Builder(activity);
                    builder.setView(theView);
                    // Back presses and outside taps do not close the dialog, so it closes only
                    // through OK or Cancel.
                    builder.setCancelable(false);
                    builder.setPositiveButton(activity.getResources().getString(R.string.qbu_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // getCheckedRadioButtonId returns -1 when no button is
                                    // checked. This happens when the user makes no choice or when
                                    // neither button was added. In that case an error message is
                                    // shown and no update starts.
                                    if (radiogroupFirmwareVersion.getCheckedRadioButtonId() == -1) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                                        alertDialog.setCancelable(false).setMessage(activity.getResources().getString(com.zendavel.qmanager.R.string.update_firmware_selection_error))
                                                .setPositiveButton(activity.getResources().getString(com.zendavel.qmanager.R.string.str_confirm), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .create().show();
                                    } else {
                                        dialog.dismiss();

                                        // Uses agreeBeta as set by the listener for the checked
                                        // button.
                                        updateFirmware(activity, managerAPI, agreeBeta);
                                    }
                                }
                            }).setNegativeButton(activity.getResources().getString(com.zendavel.qmanager.R.string.str_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();

                    try {
                        // Sets the width to 80% of the screen width, for example 1280 * 8 / 10 =
                        // 1024. Multiplying before dividing keeps integer precision. If resizing
                        // fails, the error is logged and the dialog still shows at its default
                        // size.
                        int dialogWidthForTablet = QCL_ScreenUtil.getScreenWidth(activity) * 8 / 10;
                        dialog.getWindow().setLayout(dialogWidthForTablet, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } catch (Exception e){
                        DebugLog.log(e);
                    }
                    dialog.show();
                }catch (Exception e){
                    DebugLog.log(e);
                }
            }
        });
    }
    /**
     * The activity is cast to QneMainActivity to call nowLoading. The first cast is outside any
     * try, so a different activity type throws ClassCastException to the caller. The update
     * request runs on a new thread. The loading state is cleared in the callback, on a -1 return,
     * or on an exception.
     */
    public static void updateFirmware(final Activity mActivity,final ManagerAPI managerAPI,final String betaVersion) {
        ((QneMainActivity) mActivity).nowLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // betaVersion is passed as the last argument. The screen change inside the
                    // callback is posted with runOnUiThread because it starts and finishes
                    // activities.
                    int iRet = managerAPI.updateFirmwareVersion(QneMainActivity.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int result, final HashMap<String, Object> resultData) {
                            ((QneMainActivity) mActivity).nowLoading(false);
                            // The screen switches only when the result is 1 and authPassed is the
                            // string "1". Any other outcome only clears the loading state.
                            if (result == 1) {
                                String authPassedValue = (String) resultData.get("authPassed");
                                if (authPassedValue != null && authPassedValue.equals("1")) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {

                                            Intent intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.setClass(mActivity, SystemUpdateActivity.class);
                                            mActivity.startActivity(intent);
                                            mActivity.finish();
                                        }
                                    });
                                }
                            }
                        }
                    }, betaVersion);

                    // A return of -1 also clears the loading state here, on top of any clearing
                    // done by the callback.
                    if (iRet == -1) {
                        ((QneMainActivity) mActivity).nowLoading(false);
                    }
                } catch (Exception e) {
                    // Any exception from the request is logged and the loading state is turned
                    // off, so the screen does not stay in loading mode.
                    DebugLog.log(e);
                    ((QneMainActivity) mActivity).nowLoading(false);

                }
            }
        }).start();
    }

}
