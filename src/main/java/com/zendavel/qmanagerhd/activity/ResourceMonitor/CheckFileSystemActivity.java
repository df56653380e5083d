/*
 * Polls the server every five seconds on a background thread for volumes under file-system check
 * and shows the lowest progress among them. initMainFrameControl copies the Dashboard session into
 * the static mSession before calling startCheckProgress, because ManagerAPI is built from that
 * session's server. The loop runs until no volume has the check status, at which point the
 * activity finishes itself. Back and onDestroy stop the loop by clearing hasCheckFileSystemItem
 * and interrupting the thread. Home and back both return to Login with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.dashboard.CheckFileSystemInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class CheckFileSystemActivity extends BaseActivity {
    /**
     * Volumes whose getVol_status equals this value are counted and their progress read; all other
     * volumes are ignored.
     */
    private static final String VOLUME_STATUS_CHECK_FILE_SYSTEM = "3";
    private static final int UPDATE_TIME = 5000; // 5s
    /**
     * Static, so it is shared by every instance of this activity. Filled with the logged-in
     * Dashboard session on start; ManagerAPI is built from its server.
     */
    private static QCL_Session mSession = new QCL_Session();
    private ProgressBar progressBar;
    private TextView textView;
    private ArrayList<CheckFileSystemInfo> checkFileSystemInfoArrayList;
    private ArrayList<Float> progressList;
    /**
     * Number of volumes in check status found by the latest poll; zero ends the loop.
     */
    private int itemCount = 0;
    private Thread checkProgressThread;
    /**
     * Loop condition, cleared by back, by onDestroy, or by a poll that finds no volume in check
     * status.
     */
    private boolean hasCheckFileSystemItem = true;
    private ManagerAPI managerAPI;
    private String progressValueMinimum = "(0.0%)";
    /**
     * Reset to 100 on every poll and lowered to the smallest parsed percent, so it reads 100 when
     * no percent could be parsed.
     */
    private float minimumProgress = 100f;

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        super.initMainFrameControl(savedInstanceState);
        getSupportActionBar().setTitle(R.string.check_file_system);
        progressBar = (ProgressBar) findViewById(R.id.check_file_system_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        textView = (TextView) findViewById(R.id.check_file_system_textview);
        // This must come before startCheckProgress, which builds ManagerAPI from this session's
        // server.
        mSession = Dashboard.mSession;
        hasCheckFileSystemItem = true;
        startCheckProgress();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugLog.log("item.getItemId() = " + item.getItemId());
        switch (item.getItemId()) {
        case android.R.id.home:
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, Login.class);
            startActivity(intent);
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressed() {
        hasCheckFileSystemItem = false;
        if (checkProgressThread != null) {
            // Interrupting wakes the loop from Thread.sleep; the InterruptedException is caught
            // and logged, and the thread ends.
            checkProgressThread.interrupt();
            checkProgressThread = null;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, Login.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        hasCheckFileSystemItem = false;
        if (checkProgressThread != null) {
            checkProgressThread.interrupt();
            checkProgressThread = null;
        }
        super.onDestroy();
    }

    private void startCheckProgress() {
        if (managerAPI == null) {
            managerAPI = new ManagerAPI(this, mSession.getServer());
        }

        // A new thread is built only if none exists or the old one has finished, so repeated calls
        // never start a second poller.
        if (checkProgressThread == null || (checkProgressThread != null && checkProgressThread.isAlive() == false)) {
            checkProgressThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // Either a cleared flag or an interrupt is enough to end the loop.
                        while (hasCheckFileSystemItem && Thread.interrupted() == false) {
                            itemCount = 0;
                            minimumProgress = 100f;
                            progressValueMinimum = "";
                            checkFileSystemInfoArrayList = managerAPI.checkFileSystemProgress(mSession.getServer());
                            DebugLog.log("checkFileSystemInfoArrayList = " + checkFileSystemInfoArrayList);
                            progressList = new ArrayList<Float>();
                            for (int i = 0; i < checkFileSystemInfoArrayList.size(); i++) {
                                if (checkFileSystemInfoArrayList.get(i).getVol_status().equals(VOLUME_STATUS_CHECK_FILE_SYSTEM)) {
                                    itemCount++;
                                    // Strips the wrapping, so "(12.5%)" becomes "12.5". A value
                                    // that still won't parse is logged and skipped, but its volume
                                    // stays counted in itemCount.
                                    String percentStr = checkFileSystemInfoArrayList.get(i).getPercent().replace("(", "").replace("%", "").replace(")", "");
                                    try {
                                        float percentFloat = Float.parseFloat(percentStr);
                                        progressList.add(percentFloat);
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                    }

                                }
                            }
                            DebugLog.log("progressList = " + progressList);
                            
                            if (progressList != null && progressList.size() > 0) {
                                for (int i = 0; i < progressList.size(); i++) {
                                    // Example: percents 40.0 and 12.5 leave minimumProgress at
                                    // 12.5, shown as the checking text followed by 12.5%.
                                    if (minimumProgress > progressList.get(i)) {
                                        minimumProgress = progressList.get(i);
                                    }
                                    DebugLog.log("minimumProgress = " + minimumProgress);
                                }
                            }
                            
                            // The TextView may only be changed on the UI thread, so the text
                            // update is posted there.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        if (textView != null) {
                                            textView.setText(getResources().getString(R.string.str_nas_sysinfo_health_status_3_checking) + minimumProgress + "%");
                                        }
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                    }
                                }
                            });

                            DebugLog.log("itemCount = " + itemCount);
                            // No volume is in check status any more, so polling stops and the
                            // activity closes.
                            if (itemCount == 0) {
                                hasCheckFileSystemItem = false;
                                CheckFileSystemActivity.this.finish();
                                return;
                            }
                            // Waits 5000 ms between polls; an interrupt during the wait throws and
                            // ends the thread through the outer catch.
                            Thread.sleep(UPDATE_TIME);
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }

                }
            });
        }
        // Skipped when a poller is already running.
        if (checkProgressThread != null && checkProgressThread.isAlive() == false) {
            checkProgressThread.start();
        }
    }

    @Override
    protected int getIdMainContainerView() {
        return R.id.check_file_system_content;
    }

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.layout_check_file_system;
    }

}
