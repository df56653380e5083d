/*
 * Runs the update wait on two threads. init shows an indeterminate progress dialog, checks that
 * Dashboard holds a session with a server, builds a ManagerAPI for that server and starts a
 * background poll. The poll posts to a main-looper Handler once the device reports the reboot
 * step, so every dialog and every navigation after that runs on the main thread. onStop interrupts
 * the poll and onStart starts a new one, while mRestartAsked lets the restart question be shown
 * only once.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

/**
 * The QTS system update page SystemUpdateActivity shows while the NAS applies a firmware update
 * (the firmware page, the system tools page, the dashboard and SystemFirmwareUpdateHelper open it).
 * It polls the NAS every updateStatusTime ms until the NAS reports that the update is applied and
 * waits for its reboot, then asks whether to restart now: yes restarts the NAS and goes back to
 * Login, no closes the page. Log out goes back to Login at any time.
 */
public class SystemUpdateFragment extends QBU_BaseFragment {
    /**
     * Poll interval in ms: 10000 means one check every 10 s, and after a failed check the thread
     * also waits 10 s before it tries again.
     */
    private int updateStatusTime = 10000;

    private SystemUpdateActivity mActivity;
    private ManagerAPI mManagerAPI;
    /**
     * Set by startPolling and cleared by onStop; onStart reads null here as no poll running.
     */
    private Thread mPollThread;
    private ProgressDialog mUpdatingDialog;
    /**
     * Set once the restart question is shown; from then on neither a late poll result nor onStart
     * starts anything again.
     */
    private boolean mRestartAsked = false;
    /**
     * Bound to the main looper so that results from the poll thread and the restart thread reach
     * the dialogs on the UI thread.
     */
    private final Handler mHandler = new Handler(android.os.Looper.getMainLooper());

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_nas_firmware_update;
    }

    @Override
    protected boolean init(ViewGroup rootView) {
        mActivity = (SystemUpdateActivity) getActivity();
        Button logoutButton = rootView.findViewById(R.id.btn_nas_firmware_update_logout);
        if (logoutButton != null) {
            logoutButton.setOnClickListener(v -> backToLogin());
        }
        // Cancelable, so the user can dismiss it while the poll goes on; showRestartDialog and
        // backToLogin dismiss it only if it is still showing.
        mUpdatingDialog = new ProgressDialog(mActivity);
        mUpdatingDialog.setMessage(mActivity.getString(R.string.updating_system));
        mUpdatingDialog.setIndeterminate(true);
        mUpdatingDialog.setCancelable(true);
        mUpdatingDialog.show();

        // Without a session or a server there is nothing to poll, so the page goes straight back
        // to Login.
        if (Dashboard.mSession == null || Dashboard.mSession.getServer() == null) {
            backToLogin();
            return true;
        }
        mManagerAPI = new ManagerAPI(mActivity);
        mManagerAPI.initial(mActivity, Dashboard.mSession.getServer().getUniqueID());
        startPolling();
        return true;
    }

    private void startPolling() {
        mPollThread = new Thread(() -> {
            // The loop ends when the activity finishes or the thread is interrupted; an interrupt
            // during the sleep arrives as InterruptedException and ends it too.
            while (!mActivity.isFinishing() && !Thread.currentThread().isInterrupted()) {
                try {
                    if (mManagerAPI.isFirmUpdateDoReboot(Dashboard.mSession)) {
                        // The dialog is posted to the main thread and this thread ends, so each
                        // poll thread posts showRestartDialog at most once.
                        mHandler.post(this::showRestartDialog);
                        return;
                    }
                    Thread.sleep(updateStatusTime);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    // Any other failure is logged and retried after the same wait instead of
                    // ending the poll.
                    DebugLog.log(e);
                    try {
                        Thread.sleep(updateStatusTime);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        });
        mPollThread.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the poll after onStop only when init got as far as building mManagerAPI, the
        // question has not been shown yet and the page is still open.
        if (mPollThread == null && mManagerAPI != null && !mRestartAsked && !mActivity.isFinishing()) {
            startPolling();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The interrupt ends a thread that is sleeping; a thread in the middle of a status request
        // can still post showRestartDialog, whose own checks then decide.
        if (mPollThread != null) mPollThread.interrupt();
        mPollThread = null;
    }

    private void showRestartDialog() {
        // Guards against a finishing activity and against a second post from an older poll thread.
        if (mActivity.isFinishing() || mRestartAsked) return;
        mRestartAsked = true;
        if (mUpdatingDialog != null && mUpdatingDialog.isShowing()) mUpdatingDialog.dismiss();
        // Not cancelable, so the user must answer yes or no.
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.update_finished)
                .setCancelable(false)
                .setPositiveButton(com.zendavel.qtshttp.R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    // restartSystem runs on a new thread so the request does not block the UI; its
                    // result comes back through mHandler.
                    new Thread(() -> mManagerAPI.restartSystem(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int result, HashMap<String, Object> hashMap) {
                            mHandler.post(() -> {
                                // 1 = restart accepted; otherwise tell the user before going back to Login.
                                if (result == 1 || mActivity.isFinishing()) {
                                    backToLogin();
                                } else {
                                    new AlertDialog.Builder(mActivity)
                                            .setMessage(R.string.str_connection_fail)
                                            .setPositiveButton(R.string.str_exit, (d, w) -> backToLogin())
                                            .show();
                                }
                            });
                        }
                    })).start();
                })
                .setNegativeButton(com.zendavel.qtshttp.R.string.no, (dialog, which) -> {
                    // No closes only this page, without restarting the device.
                    dialog.dismiss();
                    mActivity.finish();
                })
                .show();
    }

    private void backToLogin() {
        // Dismissed first so the progress dialog does not outlive the activity it belongs to.
        if (mUpdatingDialog != null && mUpdatingDialog.isShowing()) mUpdatingDialog.dismiss();
        Intent it = new Intent();
        // With CLEAR_TOP, a Login already in the task is brought forward and the activities above
        // it are closed.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.setClass(mActivity, Login.class);
        startActivity(it);
        mActivity.finish();
    }
}
