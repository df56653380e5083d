/*
 * Shows the lowest file-system-check progress across a server's volumes and keeps it current until
 * no volume is still being checked. initMainFrameControl takes the server from the launching
 * intent or the dashboard session, binds the views and calls startCheckProgress, which starts one
 * background polling thread. That thread asks ManagerAPI for check progress and keeps only the
 * volumes whose status marks a check. It parses their percent strings, takes the minimum and posts
 * it to the text view on the UI thread, sleeping five seconds between polls. The loop stops when
 * the shared hasCheckFileSystemItem flag is cleared, when onBackPressed or onDestroy interrupts
 * the thread, or when a poll finds no checking volume, which also finishes the activity.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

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
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class CheckFileSystemActivity extends BaseActivity {

    /**
     * Milliseconds the polling thread sleeps after a poll that still found at least one volume
     * being checked.
     */
    private final static int UPDATE_TIME = 5000;
    /**
     * Vol_status value that marks a volume as under a file-system check; only volumes with this
     * status are counted and parsed.
     */
    private final static String VOLUME_STATUS_CHECK_FILE_SYSTEM = "3";
    private QCL_Server qclServer = null;
    private ManagerAPI managerAPI = null;
    private ArrayList<CheckFileSystemInfo> checkFileSystemInfoArrayList;
    private ArrayList<Float> progressList;
    private Thread checkProgressThread;
    private TextView textView;
    private ProgressBar progressBar;
    private int itemCount = 0;
    /**
     * Loop condition shared by the UI thread and the polling thread; it is cleared on back, on
     * destroy, and when a poll finds nothing left to check.
     */
    private boolean hasCheckFileSystemItem = true;
    private String progressValueMinimum = "(0.0%)";
    /**
     * Lowest parsed percent of the current poll; it is reset to 100 before each poll, so it stays
     * 100 when no percent string parses.
     */
    private float minimumProgress = 100;


    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        super.initMainFrameControl(savedInstanceState);
        this.getSupportActionBar().setTitle(R.string.check_file_system);

        if (getIntent() != null) {
            qclServer = (QCL_Server) getIntent().getParcelableExtra("server");
        }
        DebugLog.log("CheckFileSystemActivity qclServer = " + qclServer);
        // Falls back to the dashboard session's server when the intent carries none.
        if (qclServer == null) {
            qclServer = Dashboard.mSession.getServer();
        }
        progressBar = (ProgressBar) findViewById(R.id.check_file_system_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        textView = (TextView) findViewById(R.id.check_file_system_textview);

        // Set before the thread starts, since the polling loop runs only while this is true.
        hasCheckFileSystemItem = true;
        startCheckProgress();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugLog.log("item.getItemId() = " + item.getItemId());
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default: return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Clearing the flag and interrupting ends the loop: an interrupt during the sleep throws
        // and is caught by the outer handler, and one between polls is seen by the interrupted()
        // check.
        hasCheckFileSystemItem = false;
        if(checkProgressThread != null) {
            checkProgressThread.interrupt();
            checkProgressThread = null;
        }
        // Returns to Login with FLAG_ACTIVITY_CLEAR_TOP instead of the default back behaviour.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(CheckFileSystemActivity.this, Login.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Same shutdown as onBackPressed, so the thread stops polling once the activity is gone.
        hasCheckFileSystemItem = false;
        if(checkProgressThread != null) {
            checkProgressThread.interrupt();
            checkProgressThread = null;
        }
        super.onDestroy();
    }

    private void startCheckProgress() {
        if (managerAPI == null)
            managerAPI = new ManagerAPI(this);
        // Reinitialises the API with the server's unique ID on every call, even when the instance
        // already exists.
        managerAPI.initial(this, qclServer.getUniqueID());
        // A new thread is built only when none exists or the old one has ended, and it is started
        // only if not alive, so repeated calls do not run two pollers.
        if (checkProgressThread == null ||
                (checkProgressThread != null && !checkProgressThread.isAlive())) {

            checkProgressThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while(hasCheckFileSystemItem) {
                            if(Thread.interrupted()) {
                                break;
                            }
                            // Per-poll totals are reset here so each pass reflects only the latest
                            // server answer.
                            itemCount = 0;
                            minimumProgress = 100;
                            progressValueMinimum = "";
                            checkFileSystemInfoArrayList = managerAPI.checkFileSystemProgress(qclServer);
                            DebugLog.log("checkFileSystemInfoArrayList = " + checkFileSystemInfoArrayList);
                            progressList= new ArrayList<Float>();
                            for (int i=0; i<checkFileSystemInfoArrayList.size(); i++) {
                                CheckFileSystemInfo checkFileSystemInfo = checkFileSystemInfoArrayList.get(i);
                                // A percent of "(42.5%)" loses its brackets and sign and parses to
                                // 42.5; an unparsable one is logged and skipped from progressList
                                // but still counts in itemCount.
                                if(checkFileSystemInfo.getVol_status().equals(VOLUME_STATUS_CHECK_FILE_SYSTEM)) {
                                    itemCount ++;
                                    // This local string is distinct from the field of the same
                                    // name.
                                    String progressValueMinimum = checkFileSystemInfo.getPercent();
                                    progressValueMinimum = progressValueMinimum.replace("(", "");
                                    progressValueMinimum = progressValueMinimum.replace("%", "");
                                    progressValueMinimum = progressValueMinimum.replace(")", "");
                                    try {
                                        float newMinimumProgress = Float.parseFloat(progressValueMinimum);
                                        progressList.add(newMinimumProgress);
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                    }
                                }
                            }
                            DebugLog.log("progressList = " + progressList);
                            if(progressList!=null && progressList.size()>0) {
                                // Linear scan for the minimum: for parsed values 42.5 and 80.0 the
                                // result is 42.5, so the text shows the slowest volume.
                                for(int i=0; i<progressList.size(); i++) {
                                    if(minimumProgress > progressList.get(i)) {
                                        minimumProgress = progressList.get(i);
                                    }
                                    DebugLog.log("minimumProgress = " + minimumProgress);
                                }
                            }

                            // Views may only be touched on the UI thread, so the update is posted
                            // there; the runnable reads minimumProgress when it runs, not when it
                            // is posted.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (textView != null) {
                                            String checkFileSystemMsg = getResources().getString(R.string.str_nas_sysinfo_health_status_3_checking);
                                            textView.setText(checkFileSystemMsg+minimumProgress+"%");
                                        }
                                    } catch (Exception err) {
                                        DebugLog.log(err);
                                    }
                                }
                            });
                            DebugLog.log("itemCount = " + itemCount);
                            // No checking volume left means the check is done: the flag ends the
                            // loop and the activity closes itself; otherwise the thread waits
                            // before the next poll.
                            if(itemCount == 0) {
                                hasCheckFileSystemItem = false;
                                CheckFileSystemActivity.this.finish();
                            } else {
                                Thread.sleep(UPDATE_TIME);
                            }
                        }
                    }catch (Exception err) {
                        // Any exception, including the InterruptedException from sleep, ends the
                        // thread after logging.
                        DebugLog.log(err);
                    }
                }
            });
        }

        if(checkProgressThread != null && !checkProgressThread.isAlive())
            checkProgressThread.start();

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
