package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.qts.ApplicationAPPCenter.ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;
import java.util.HashMap;

/**
 * Fragment that lists NAS services and App Center packages as toggle rows on two pages of a
 * ViewFlipper. Each toggle asks for confirmation, or shows a numbered dialog, before any request
 * is sent.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment  {
    private Dashboard mActivity;

    /**
     * Service flags hold "1" for enabled. They start empty, so every equals("1") check reads false
     * until a status load fills them in.
     */
    String sshEnabled = "";
    String sshPort = "";

    String telnetEnabled = "";
    String telnetPort = "";

    String sftpEnabled = "";

    private View applicationListContainerView;
    private View appCenterListContainerView;

    private SwipeRefreshLayout applicationListSwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListSwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout;

    private RelativeLayout component_loading;
    private ViewFlipper viewflipper_content;

    private ApplicationAPPCenterApplicationListItem servicestatusitemNetworkServiceSSH;
    private ApplicationAPPCenterApplicationListItem servicestatusitemVideoStation;

    /**
     * Cleared by the SSH and Android Station actions before their requests run.
     */
    private boolean doBackgroundUpdateStatus = true;
    private Thread mStatusUpdateThread = null;

    /**
     * Records which "not workable" dialog id (80 to 85) goes with the pending dialog 92. It is set
     * only just before showDialog(92).
     */
    private int mApplication;
    /**
     * A value of "1" means the station can be toggled directly. Any other value, including the
     * initial empty string, sends the listener to its fallback dialog path.
     */
    private String mPhotoStationWorkable = "";
    private String mMusicStationWorkable = "";
    private String mDownloadStationWorkable = "";
    private String mSurveillanceStationWorkable ="";
    private String mMultimediaStationWorkable ="";
    private String mVideoStationWorkable = "";
    private String mIndependentNetworkSegment = "";
    /**
     * Starts true, so background polling counts as paused until startBackgroundThread() clears it.
     */
    private boolean mPauseBackgroundThread = true;


    private void generateLoadingView(){
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so it is not attached anywhere yet and has no parent layout
        // params. A caller must add it to a view before it shows.
        component_loading = (RelativeLayout) inflater.inflate(R.layout.component_loading, null, false);
        // Swallow touches so the views underneath the loading overlay stay inactive
        component_loading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
    }

    private void showLoadingDialog(){
        mActivity.nowLoading(true);
    }

    /**
     * Touches views, so it must run on the UI thread. All three swipe spinners are cleared
     * whichever page started the refresh.
     */
    private void dismissLoadingDialog(){
        mActivity.nowLoading(false);
        if(applicationListSwipeRefreshLayout != null)
            applicationListSwipeRefreshLayout.setRefreshing(false);
        if(appCenterListSwipeRefreshLayout != null)
            appCenterListSwipeRefreshLayout.setRefreshing(false);
        if(appCenterListEmptySwipeRefreshLayout != null)
            appCenterListEmptySwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Can be called from worker threads because the work is posted to the UI thread. On error,
     * dialog 0 is shown instead of the full dismiss, so the swipe spinners are cleared below in
     * both branches.
     */
    private void dismissLoadingDialogShowErrorMessage(final boolean showErrorMessage){
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(showErrorMessage){
                    mActivity.nowLoading(false);
                    showDialog(0);
                }else{
                    dismissLoadingDialog();
                }
                if(applicationListSwipeRefreshLayout != null)
                    applicationListSwipeRefreshLayout.setRefreshing(false);
                if(appCenterListSwipeRefreshLayout != null)
                    appCenterListSwipeRefreshLayout.setRefreshing(false);
                if(appCenterListEmptySwipeRefreshLayout != null)
                    appCenterListEmptySwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Refreshes only the page currently shown in the flipper. If neither container is current,
     * nothing is requested.
     */
    private void getAppStatus(){
        if(viewflipper_content.getCurrentView() == applicationListContainerView){
            getServiceStatus();
        }else if(viewflipper_content.getCurrentView() == appCenterListContainerView){
            getAPPCenterListStatus();
        }
    }

    /**
     * Returns the first entry whose "name" equals hashmapName, ignoring case, or null if none
     * matches. An entry without a String "name" throws a NullPointerException or
     * ClassCastException, and so does a null array.
     */
    public HashMap<String,Object> getHashMap(String hashmapName, HashMap<String,Object>[] hashmapArray){
        for(HashMap<String,Object> hashmapObject:hashmapArray){
            if(((String)hashmapObject.get("name")).equalsIgnoreCase(hashmapName)){
                return hashmapObject;
            }
        }
        return null;
    }

    /**
     * The pause flag is set before the interrupt so the thread can see it. The reference is
     * dropped so a later start does not reuse a stopped thread. Calling this twice is harmless
     * because the second call finds null.
     */
    public void stopBackgroundThread(){
        mPauseBackgroundThread = true;
        if(mStatusUpdateThread != null){
            mStatusUpdateThread.interrupt();
            mStatusUpdateThread = null;
            // Logs after the reference is cleared, so it always prints null.
            DebugLog.log("mStatusUpdateThread = "+mStatusUpdateThread);
        }
    }

    /**
     * Clears the pause flag before statusUpdate() runs. Exceptions from it are printed, not
     * rethrown.
     */
    public void startBackgroundThread(){
        mPauseBackgroundThread = false;
        try {
            statusUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polling is stopped and disabled before the request, and the call runs on a worker thread.
     * The flags sent are the stored telnet/SSH/SFTP fields, read as "1" = true, together with the
     * stored ports.
     */
    public void changeSSHState(final boolean isChecked) {
        showLoadingDialog();
        doBackgroundUpdateStatus = false;
        stopBackgroundThread();

        new Thread(new Runnable(){
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableSSH(Dashboard.mSession, telnetEnabled.equals("1"), sshEnabled.equals("1"), sftpEnabled.equals("1"), telnetPort, sshPort, new changeSSHStateListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Turning Android Station on is sent as a restart request, not a plain enable.
     */
    public void restartAndroidStationState(){
        showLoadingDialog();
        doBackgroundUpdateStatus = false;
        stopBackgroundThread();

        new Thread(new Runnable(){
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.restartAndroidStation(Dashboard.mSession, new restartAndroidStationStateListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    public void disableAndroidStationState(){
        showLoadingDialog();
        doBackgroundUpdateStatus = false;
        stopBackgroundThread();

        new Thread(new Runnable(){
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.disableAndroidStation(Dashboard.mSession, new disableAndroidStationStateListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Unlike the SSH and Android Station actions, this one leaves background polling running. The
     * request carries the negated toggle state and the package name.
     */
    public void changeVideoStationState(final boolean isChecked, final String QPkgName){
        showLoadingDialog();
        new Thread(new Runnable(){
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableAppCenterItem(Dashboard.mSession, !isChecked, new changeVideoStationStateListener(), QPkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration configuration) {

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
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_application_app_center;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    /**
     * The dialog cannot be cancelled by back or outside touch, so the user must pick OK or Cancel.
     * By the time this runs the toggle has already moved, so Cancel flips it back by inverting its
     * current state.
     */
    class ssh_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(final boolean isChecked) {
            String msg = "";
            if(isChecked)
                msg = getString(R.string.allow_ssh_conection);
            else
                msg = getString(R.string.disallow_ssh_conection);
            // getActivity() is null if the fragment is detached, and building the dialog then
            // fails.
            new AlertDialog.Builder(getActivity())
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changeSSHState(isChecked);
                }
            })
            .setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    servicestatusitemNetworkServiceSSH.setChecked(!servicestatusitemNetworkServiceSSH.isChecked());
                    dialog.cancel();
                }
            }).show();
        }
    };

    class android_station_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(final boolean isChecked) {
            String msg = "";
            if(isChecked){
                msg = String.format(getString(R.string.application_turn_on), getString(R.string.application_android_station));
            }else{
                msg = String.format(getString(R.string.application_turn_off), getString(R.string.application_android_station));
            }
            new AlertDialog.Builder(getActivity())
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(isChecked)
                        restartAndroidStationState();
                    else
                        disableAndroidStationState();
                }
            })
            .setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the SSH row's current state to revert the toggle.
                    servicestatusitemNetworkServiceSSH.setChecked(!servicestatusitemNetworkServiceSSH.isChecked());
                    dialog.cancel();
                }
            }).show();
        }
    };

    class video_station_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(final boolean isChecked) {
            // If the station is workable, the user confirms and the change is sent. Otherwise a
            // dialog is shown: 92 when mIndependentNetworkSegment is "1" (with mApplication set to
            // 85), or 85 directly.
            if(mVideoStationWorkable.equals("1")){
                String msg = "";
                if(isChecked)
                    msg = String.format(getString(R.string.application_turn_on), getString(R.string.application_video_station));
                else
                    msg = String.format(getString(R.string.application_turn_off), getString(R.string.application_video_station));
                new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Package name sent with the App Center request.
                        changeVideoStationState(isChecked,"VideoStationPro");
                    }
                })
                .setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        servicestatusitemVideoStation.setChecked(!servicestatusitemVideoStation.isChecked());
                        dialog.cancel();
                    }
                }).show();
            }else{
                // Written as "1".equals(...) so a null field reads as "not 1" instead of throwing.
                if("1".equals(mIndependentNetworkSegment)){
                    mApplication = 85;
                    showDialog(92);
                }else{
                    showDialog(85);
                }
            }

        }
    };

    /**
     * This and the listeners below map on/off to a pair of dialog ids shown through showDialog,
     * for example 32 for on and 33 for off. Nothing is sent from here.
     */
    class webfilemanager_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(32);
            else
                showDialog(33);
        }
    };

    class ftpservice_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(26);
            else
                showDialog(27);
        }
    };

    class webserver_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(34);
            else
                showDialog(35);
        }
    };

    class photostation_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            // Same pattern as Video Station: 40/41 when workable, otherwise 92 with mApplication =
            // 80, or 80 directly.
            if(mPhotoStationWorkable.equals("1")){
                if(isChecked)
                    showDialog(40);
                else
                    showDialog(41);
            }else{
                if("1".equals(mIndependentNetworkSegment)){
                    mApplication = 80;
                    showDialog(92);
                }else{
                    showDialog(80);
                }

            }
        }
    };

    class musicstation_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            // Workable: 42/43. Otherwise 92 with mApplication = 81, or 81.
            if(mMusicStationWorkable.equals("1")){
                if(isChecked)
                    showDialog(42);
                else
                    showDialog(43);
            }else{
                if("1".equals(mIndependentNetworkSegment)){
                    mApplication = 81;
                    showDialog(92);
                }else{
                    showDialog(81);
                }
            }
        }
    };

    class downloadstation_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            // Workable: 44/45. Otherwise 92 with mApplication = 82, or 82.
            if(mDownloadStationWorkable.equals("1")){
                if(isChecked)
                    showDialog(44);
                else
                    showDialog(45);
            }else{
                if("1".equals(mIndependentNetworkSegment)){
                    mApplication = 82;
                    showDialog(92);
                }else{
                    showDialog(82);
                }
            }
        }
    };

    class surveillancestation_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            // Workable: 30/31. Otherwise 92 with mApplication = 83, or 83.
            if(mSurveillanceStationWorkable.equals("1")){
                if(isChecked)
                    showDialog(30);
                else
                    showDialog(31);
            }else{
                if("1".equals(mIndependentNetworkSegment)){
                    mApplication = 83;
                    showDialog(92);
                }else{
                    showDialog(83);
                }
            }
        }
    };

    class multimediastation_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            // Workable: 28/29. Otherwise 92 with mApplication = 84, or 84.
            if(mMultimediaStationWorkable.equals("1")){
                if(isChecked)
                    showDialog(28);
                else
                    showDialog(29);
            }else{
                // Called on the field itself, so this throws if mIndependentNetworkSegment is ever
                // null.
                if(mIndependentNetworkSegment.equals("1")){
                    mApplication = 84;
                    showDialog(92);
                }else{
                    showDialog(84);
                }
            }
        }
    };

    class iTunesServer_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(54);
            else
                showDialog(55);
        }
    };

    class pptp_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(38);
            else
                showDialog(39);
        }
    };

    class openvpn_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(36);
            else
                showDialog(37);
        }
    };

    class dlnaQNAP_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(50);
            else
                showDialog(51);
        }
    };

    class dlnaTwonky_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(52);
            else
                showDialog(53);
        }
    };

    class mediaLibrary_checkedstatechanged_listener implements ToggleButtonCheckedStateChangedListener {

        @Override
        public void notifyChanged(boolean isChecked) {
            if(isChecked)
                showDialog(56);
            else
                showDialog(57);
        }
    };



}
