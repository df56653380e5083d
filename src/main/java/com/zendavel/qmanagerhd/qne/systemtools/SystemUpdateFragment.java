/*
 * Shows a NAS firmware update in progress and offers a restart once it finishes. init builds two
 * progress dialogs and starts a background thread that asks the server for firmware status about
 * every ten seconds. Each result goes to the UI thread, which picks a path by update_state:
 * downloading shows the download dialog and starts a timer that adds one percent per second,
 * updating swaps to the updating dialog, and updated with a good result sets the reboot flag. Once
 * that flag is set, the timer and polling stop and a restart dialog asks the user; "yes" sends the
 * restart request and the result listener returns to Login or reports a failure. onStop ends
 * polling and onResume starts a new polling thread unless the reboot point was reached.
 */
package com.zendavel.qmanagerhd.qne.systemtools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_firmware_status;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the update screen; the fields below are shared between the polling thread, the progress
 * timer and UI-thread runnables.
 */
public class SystemUpdateFragment extends QBU_BaseFragment {

    /**
     * The server's update_state is compared case-insensitively against these strings; a state that
     * matches none of the three branches below leaves every dialog as it is.
     */
    public static final String UPDATE_STATE_NOTHING = "";
    public static final String UPDATE_STATE_DOWNLOADING = "downloading";
    public static final String UPDATE_STATE_UPDATING = "updating";
    public static final String UPDATE_STATE_UPDATED = "updated";

    /**
     * Used by Thread.sleep after each status request, so the real gap between polls is ten seconds
     * plus the time the request takes.
     */
    private int updateStatusTime = 10000;//polling update status interval
    /**
     * Timer period for the simulated download progress; at 1000 ms a value of 40 reaches the cap
     * of 99 after 59 ticks unless the server reports a larger value first.
     */
    private int updateProgressTime = 1000;//simulated download progress step interval

    private SystemUpdateActivity mActivity = null;
    private Thread queryFirmUpdateStatusThread = null;
    private Runnable queryFirmUpdateStatusRunnable = null;
    /**
     * Set by onStop and read by onResume to decide whether a new polling thread must be started.
     */
    private boolean isPollingStopped = false;
    private ManagerAPI mManagerAPI = null;

    /**
     * Set once either restart-dialog button is pressed, so later calls to showRestartDialog never
     * reopen the dialog.
     */
    private boolean isNotRestartNAS = false;
    private Handler mProgressHandler = null;
    private Dialog restartDialog = null;

    private ProgressDialog downloadingDialog;
    private ProgressDialog updatingDialog;

    /**
     * Runs the download progress task; it is cancelled when the reboot point is reached and in
     * deinit.
     */
    private Timer updatingTimer = new Timer();
    /**
     * One percentage shared by both progress dialogs, raised by the timer and replaced by the
     * server's value only when that value is positive.
     */
    private int updatingProgress = 0;
    private boolean isDoReboot = false;
    /**
     * Keeps the progress task from being scheduled more than once per fragment instance.
     */
    private boolean isTimerStart = false;

    private String processingStatus = "";

    private Bundle mBundle;
    private View mRootView;

    /**
     * Written on the polling thread just before it posts the UI runnable that reads it.
     */
    private qm_firmware_status qmFirmwareStatus = null;

    /**
     * Shows the waiting dialog and the download dialog at once, prepares the updating dialog and
     * the API client, then starts the polling thread; it always returns true.
     */
    @Override
    protected boolean init(ViewGroup rootView) {
        mRootView = rootView;
        mActivity = (SystemUpdateActivity) getActivity();
        mBundle = getArguments();
        nowLoading(true);

        Button logoutButton = (Button) mRootView.findViewById(R.id.btn_nas_firmware_update_logout);
        // The logout button stays hidden even though its listener is set; the progress dialogs'
        // negative buttons offer the same logout.
        logoutButton.setVisibility(View.GONE);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.setClass(mActivity, Login.class);
                startActivity(it);
                mActivity.finish();
            }
        });

        // Each logout path clears the activity stack above Login, opens Login and finishes this
        // activity.
        downloadingDialog = new ProgressDialog(mActivity);
        downloadingDialog.setMessage(mActivity.getString(R.string.downloading_firmware));
        downloadingDialog.setIndeterminate(false);
        downloadingDialog.setMax(100);
        downloadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadingDialog.setCancelable(true);
        downloadingDialog.setButton(Dialog.BUTTON_NEGATIVE, mActivity.getString(com.zendavel.qtshttp.R.string.qbu_logout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent it = new Intent();
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.setClass(mActivity, Login.class);
                startActivity(it);
                mActivity.finish();
            }
        });
        // Shown before any status arrives, so the user first sees the download dialog at 0
        // percent.
        downloadingDialog.show();

        updatingDialog = new ProgressDialog(mActivity);
        updatingDialog.setMessage(mActivity.getString(R.string.updating_system));
        updatingDialog.setIndeterminate(false);
        updatingDialog.setMax(100);
        updatingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updatingDialog.setCancelable(true);
        updatingDialog.setButton(Dialog.BUTTON_NEGATIVE, mActivity.getString(com.zendavel.qtshttp.R.string.qbu_logout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent it = new Intent();
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.setClass(mActivity, Login.class);
                startActivity(it);
                mActivity.finish();
            }
        });

        if(updatingTimer == null){
            try {
                updatingTimer = new Timer();
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }

        mManagerAPI = new ManagerAPI(mActivity);
        // Depends on QneMainActivity.mSession already holding a server, since its unique ID is
        // read here and its server is used on every poll.
        mManagerAPI.initial(mActivity, QneMainActivity.mSession.getServer().getUniqueID());

        queryFirmUpdateStatusRunnable = new Runnable() {
            @Override
            public void run() {
                // Polling lasts until the activity is finishing or this thread is interrupted,
                // either by onStop, by the reboot branch or by the catch below.
                while ((!mActivity.isFinishing()) && !Thread.currentThread().isInterrupted()) {
                    try {
                        // A blocking network call on the polling thread; the UI runnable posted
                        // next reads its result from the field.
                        qmFirmwareStatus = mManagerAPI.getQneFirmwareStatus(QneMainActivity.mSession.getServer(), new QBW_CommandResultController());

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A null status skips every state branch, but the reboot check
                                    // below still runs, so a reboot flag set earlier is acted on
                                    // again.
                                    if(qmFirmwareStatus != null){
                                        nowLoading(false);
                                        processingStatus = qmFirmwareStatus.firmware.update_state;
                                        // A server progress of 0 does not reset the value, so the
                                        // simulated progress the timer reached is kept.
                                        if(qmFirmwareStatus.firmware.update_progress > 0) {
                                            updatingProgress = qmFirmwareStatus.firmware.update_progress;
                                        }
                                        DebugLog.log("qmFirmwareStatus.firmware.update_progress " + qmFirmwareStatus.firmware.update_progress);
                                        DebugLog.log("updatingProgress " + updatingProgress);
                                        if (processingStatus.equalsIgnoreCase(UPDATE_STATE_DOWNLOADING)) {
                                            if (downloadingDialog != null) {
                                                downloadingDialog.setProgress(updatingProgress);
                                                if (!downloadingDialog.isShowing()) {
                                                    downloadingDialog.show();
                                                }
                                            }
                                            // The first downloading report starts the timer; later
                                            // downloading reports only update the dialog with the
                                            // current value.
                                            if(!isTimerStart) {
                                                TimerTask timerTask_color = new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        // The tick is moved onto the UI thread so the change
                                                        // to updatingProgress and the dialog update happen
                                                        // in the same thread as the status handling.
                                                        mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                        try {
                                                            // Each tick adds one but clamps at 99, so the timer
                                                            // alone never reaches 100; at 99 the sum becomes 100
                                                            // and is set back to 99.
                                                            if (updatingProgress < 100) {
                                                                updatingProgress = updatingProgress + 1;

                                                                if (updatingProgress > 99) {
                                                                    updatingProgress = 99;
                                                                }
                                                                DebugLog.log("updatingProgress = " + updatingProgress);
                                                                if (downloadingDialog != null) {
                                                                    downloadingDialog.setProgress(updatingProgress);
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            DebugLog.log(e);
                                                        }
                                                        }
                                                        });
                                                    }
                                                };
                                                // Starts with no delay and repeats every
                                                // updateProgressTime milliseconds until the timer is
                                                // cancelled.
                                                updatingTimer.schedule(timerTask_color, 0, updateProgressTime);
                                                isTimerStart = true;
                                            }
                                        } else if (processingStatus.equalsIgnoreCase(UPDATE_STATE_UPDATING)) {
                                            // Leaving the download phase forces that dialog to 100
                                            // and closes it; the timer keeps running, so the
                                            // updating dialog can show its simulated value until
                                            // the server reports a positive progress.
                                            if (downloadingDialog != null && downloadingDialog.isShowing()) {
                                                downloadingDialog.setProgress(100);
                                                downloadingDialog.dismiss();
                                            }
                                            if (updatingDialog != null) {
                                                updatingDialog.setMessage(mActivity.getString(R.string.updating_system));
                                                updatingDialog.setProgress(updatingProgress);
                                                updatingDialog.show();
                                            }
                                        } else if (processingStatus.equalsIgnoreCase(UPDATE_STATE_UPDATED)) {
                                            // Only already_updated equal to 1 together with
                                            // update_result equal to 0 sets the reboot flag; any
                                            // other updated report keeps polling.
                                            if (qmFirmwareStatus.firmware.already_updated == 1 && qmFirmwareStatus.firmware.update_result == 0) {
                                                isDoReboot = true;
                                            }
                                        }
                                    }
                                    // Once set, isDoReboot never goes back to false, so this
                                    // branch marks the end of the update flow.
                                    if (isDoReboot) {
                                        updatingProgress = 100;
                                        if (updatingDialog != null) {
                                            updatingDialog.setProgress(updatingProgress);
                                            if(updatingDialog.isShowing()){
                                                updatingDialog.dismiss();
                                            }
                                        }
                                        if (updatingTimer != null) {
                                            updatingTimer.cancel();
                                        }
                                        showRestartDialog();
                                        // Runs on the UI thread while the polling thread is
                                        // sleeping or waiting on its request; the interrupt then
                                        // ends its loop.
                                        interruptThread(queryFirmUpdateStatusThread);
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                        });
                        // The sleep follows the post, so the UI thread handles this result while
                        // the poller waits.
                        Thread.sleep(updateStatusTime);
                    } catch (Exception e) {
                        DebugLog.log(e);
                        // An interrupt during Thread.sleep clears the flag before the exception
                        // arrives, so interrupting again is what makes the loop exit. Any other
                        // failure in the status call also ends polling.
                        interruptThread(Thread.currentThread());
                    }
                }
            }
        };
        queryFirmUpdateStatusThread = new Thread(queryFirmUpdateStatusRunnable);
        queryFirmUpdateStatusThread.start();

        return true;
    }

    /**
     * Starts a fresh polling thread with the same runnable after onStop, but not once the reboot
     * point was reached, because the restart dialog has taken over.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPollingStopped && !isDoReboot && queryFirmUpdateStatusRunnable != null) {
            isPollingStopped = false;
            queryFirmUpdateStatusThread = new Thread(queryFirmUpdateStatusRunnable);
            queryFirmUpdateStatusThread.start();
        }
    }

    /**
     * Stops polling when the fragment is no longer visible; the flag tells onResume to start it
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Ends the polling loop when the fragment stops. The onResume override starts it
        // again.
        interruptThread(queryFirmUpdateStatusThread);
        isPollingStopped = true;
    }

    /**
     * Closes the waiting and progress dialogs and shows the restart question, building that dialog
     * once and reusing it on later calls.
     */
    private void showRestartDialog(){
        try {
            nowLoading(false);
            if(downloadingDialog != null && downloadingDialog.isShowing()) {
                downloadingDialog.dismiss();
            }
            if(updatingDialog != null && updatingDialog.isShowing()) {
                updatingDialog.dismiss();
            }
            // The dialog is not cancelable, so the user must answer with one of its two buttons.
            if (restartDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.update_finished).setCancelable(false)
                        .setPositiveButton(com.zendavel.qtshttp.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int id) {
                                try {
                                    nowLoading(true);
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                                // The click handler starts a thread that calls restartSystem,
                                // which starts one more thread for the request itself.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        restartSystem();
                                    }
                                }).start();
                                // Marks the question answered so later calls do not show the
                                // dialog again.
                                isNotRestartNAS = true;
                                dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(com.zendavel.qtshttp.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int id) {
                                // "No" finishes the activity without sending a restart request.
                                isNotRestartNAS = true;
                                mActivity.finish();
                                dialog.dismiss();
                                    }
                                });
                restartDialog = builder.create();
            }
            // Skips showing the dialog once it has been answered or while it is already on screen.
            if (!isNotRestartNAS && !restartDialog.isShowing()) {
                restartDialog.show();
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Sends the restart request from a new thread; its outcome arrives through
     * system_restart_listener.
     */
    public void restartSystem() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mManagerAPI.restartSystem(QneMainActivity.mSession, new system_restart_listener());
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }).start();
    }

    /**
     * Handles the restart outcome: it dismisses the waiting dialog, then on success returns to
     * Login, and otherwise shows a connection-failure dialog whose only button also leads to
     * Login.
     */
    class system_restart_listener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> hashMap) {
            // This runs on whatever thread delivers the result, so the screen changes below are
            // posted with runOnUiThread.
            nowLoading(false);

            // 1 = restart request succeeded
            if (result == 1) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(mActivity, Login.class);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    }
                });
            } else {
                try {
                    DebugLog.log("showConnectionFailed");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the failure dialog when the activity is already finishing.
                            if (!mActivity.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setMessage(R.string.str_connection_fail);
                                builder.setPositiveButton(R.string.str_exit,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, int id) {
                                        dialog.dismiss();

                                        Intent it = new Intent();
                                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        it.setClass(mActivity, Login.class);
                                        mActivity.startActivity(it);
                                        mActivity.finish();
                                            }
                                        });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                        }
                    });
                } catch (Exception e) {
                    DebugLog.log(e);
                }

            }
        }
    }

    /**
     * Accepts null, so callers may pass the polling thread field before any thread was assigned to
     * it.
     */
    private void interruptThread(Thread thread){
        if(thread != null){
            thread.interrupt();
        }
    }

    /**
     * Creates the waiting-dialog handler on first use, then shows or hides the waiting dialog by
     * sending that handler a message instead of touching a dialog directly.
     */
    public void nowLoading(boolean isLoading) {
        DebugLog.log("nowLoading on call");
        if (mProgressHandler == null)
            mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(mActivity, "", false, null);

        if (mProgressHandler != null) {
            try {
                // 1 shows the waiting dialog, 2 dismisses it
                if (isLoading) {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
                } else {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Supplies the layout the base fragment inflates into the root view handed to init.
     */
    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_nas_firmware_update;
    }

    /**
     * This screen has no options menu, so the menu hooks below do nothing.
     */
    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    /**
     * Returns null for both the action bar title and the subtitle.
     */
    @Override
    public String getActionBarTitleString() {
        return null;
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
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

    /**
     * Cancels the progress timer; the polling thread is stopped by onStop, by the reboot branch or
     * by the activity finishing, not here.
     */
    @Override
    protected void deinit() {
        if (updatingTimer != null) {
            updatingTimer.cancel();
        }
    }

    /**
     * Configuration changes need no handling here.
     */
    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Returns false for every back press.
     */
    @Override
    public boolean processBackPressed() {
        return false;
    }
}
