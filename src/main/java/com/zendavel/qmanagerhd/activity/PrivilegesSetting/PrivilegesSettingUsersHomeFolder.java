/*
 * Shows and saves the NAS setting for user home folders: a switch turns the feature on or off and
 * a tappable row picks the disk volume that holds the folders. When the view is created, two
 * worker threads ask the server through ManagerAPI for the current setting and for the volume
 * list. Their callbacks fill shared fields: the enabled flag, the selected volume value, and two
 * parallel lists of labels and values. Each callback then calls setSpinner to show the matching
 * label. Saving sends the switch state and the selected volume value; success leaves the screen,
 * and failure shows a toast and finishes the activity.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Must be hosted by a Dashboard, because onCreate casts getActivity() to Dashboard and later code
 * calls its nowLoading and reads Dashboard.mSession.
 */
public class PrivilegesSettingUsersHomeFolder extends Fragment {
    private LinearLayout mLinearLayoutRoot = null;
	private SwitchCompat mHomeFolderEnableDisable = null;
    private Button mApply = null;
    private Button mCancel = null;
    private Bundle mBundle = null;
    /**
     * Server's UserHomeEnabled value as text. Only "1" turns the switch on; any other value leaves
     * it off.
     */
    private String mEnableHomeFolder = "";
    /**
     * Volume value of the chosen volume, not an index into the lists. It starts at 0, is filled
     * from UserHomeVolume, is changed by the popup menu, and is sent by every enable or disable
     * request.
     */
    private int mHomeFolderListSelected = 0;
    /**
     * Parallel to mHomeFolderValueList: the label at index i belongs to the value at index i. Each
     * branch in getHomeFolderList adds to both lists together, so their sizes stay equal.
     */
    private ArrayList<String> mHomeFolderList = new ArrayList<String>();
    private ArrayList<Integer> mHomeFolderValueList = new ArrayList<Integer>();
    /**
     * Raw volume maps from the last volumeList reply. Volumes skipped by the filter remain here
     * too.
     */
    private ArrayList<HashMap<String, Object>> folderList = new ArrayList<HashMap<String, Object>>();
    /**
     * These two strings are the requested state passed to enableUserHomeFolder.
     */
    private static final String HOME_FOLDER_ENABLE = "enable";
    private static final String HOME_FOLDER_DISABLE = "disable";
    private Dashboard mActivity = null;
    private ManagerAPI mManagerAPI = null;
    private View mRootView;

    /**
     * Row that opens the volume popup. Its click listener is attached in setSpinner, so the row
     * does nothing until a load has finished.
     */
    private LinearLayout linearLayoutHomeFolderDiskVolume;
    /**
     * Arrow on the volume row. Its enabled state follows the switch, and setSpinner finds the same
     * view again by id to anchor the popup.
     */
    private ImageView imageViewMore;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items added earlier by the activity are removed, so this screen's menu holds only the
        // save item.
        menu.clear();
        inflater.inflate(R.menu.action_menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Save reads the switch on a worker thread and sends either enable or disable. The
            // selected volume value is sent in both cases, even when disabling.
            case R.id.action_menu_item_save:{
                mActivity.nowLoading(true);
                new Thread(new Runnable() {
                    public void run() {
                        if (mHomeFolderEnableDisable.isChecked()) {
                            try {
                                // The outcome arrives in
                                // HomeFolderEnableDisalbeResultEventListener. If this call throws,
                                // control jumps to the catch and the nowLoading(false) below does
                                // not run.
                                mManagerAPI.enableUserHomeFolder(Dashboard.mSession, new HomeFolderEnableDisalbeResultEventListener(), HOME_FOLDER_ENABLE, mHomeFolderListSelected);
                                mActivity.nowLoading(false);
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        } else {
                            try {
                                mManagerAPI.enableUserHomeFolder(Dashboard.mSession, new HomeFolderEnableDisalbeResultEventListener(), HOME_FOLDER_DISABLE, mHomeFolderListSelected);
                                mActivity.nowLoading(false);
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }

                    }
                }).start();
                // Returning true marks the save item as handled.
                return true;
            }
            default:{
                return super.onOptionsItemSelected(item);
            }
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a Dashboard.
        mActivity = (Dashboard) getActivity();
        mBundle = getArguments();
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
        try {
            // If there is no support action bar, the exception is logged and the title is simply
            // left unchanged.
            mActivity.getSupportActionBar().setTitle(R.string.str_home_folder);
        } catch (Exception e) {
            DebugLog.log(e);
        }
   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the fragment manager.
        mRootView = inflater.inflate(R.layout.layout_privileges_setting_user_home_folder, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLinearLayoutRoot = (LinearLayout)view.findViewById(R.id.home_folder_root);
        mHomeFolderEnableDisable = (SwitchCompat)view.findViewById(R.id.switchCompat_home_folder);
        // A SwitchCompat has already toggled when its click listener runs, so isChecked() gives
        // the new state. Only the arrow changes here; the switch itself is read again at save
        // time.
        mHomeFolderEnableDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewMore.setEnabled(mHomeFolderEnableDisable.isChecked());
            }
        });
        // The two lookups below run before any click can arrive, so imageViewMore is set by the
        // time the switch listener uses it.
        linearLayoutHomeFolderDiskVolume= (LinearLayout)view.findViewById(R.id.linearlayout_home_folder_disk_volume);
        imageViewMore =(ImageView) view.findViewById(R.id.imageview_home_folder_disk_volume_more);


        // Dashboard.mSession must already be set here, since both the server address and every
        // request below take it.
        mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
        // The two loads run on separate threads, so either can finish first. Each of them runs
        // setSpinner, so the label shown matches the server's value whichever arrives last.
        getHomeFolderInfo();
        getHomeFolderList();
    }

    /**
     * Loads the volume list on a worker thread. The callback rebuilds the label and value lists,
     * then calls setSpinner. A non-1 result or a null reply opens the connection-failure dialog
     * instead.
     */
    private void getHomeFolderList(){
        mActivity.nowLoading(true);
        new Thread(new Runnable() {
            public void run() {
                try {
                    mManagerAPI.getHomeFolderList(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int result, HashMap<String, Object> returnValue) {
                            if(result == 1){
                                if(returnValue != null){
                                    String volumeStatus = "";
                                    mHomeFolderList.clear();
                                    mHomeFolderValueList.clear();
                                    // Both lists are cleared first so a repeated load does not
                                    // append a second copy of the labels or values.
                                    folderList = (ArrayList<HashMap<String, Object>>) returnValue.get("volumeList");
                                    for (int icount = 0; icount < folderList.size(); icount++) {
                                        // The status is reset to "" when missing, so an earlier
                                        // volume's status does not carry over to this one.
                                        if(folderList.get(icount).get("volumeStatus") != null){
                                            volumeStatus = (String)folderList.get(icount).get("volumeStatus");
                                        }else{
                                            volumeStatus = "";
                                        }
                                        // Skip volumes with status "72" or "-3" and those with fstype "0"
                                        if (volumeStatus != null && (volumeStatus.equals("72") || volumeStatus.equals("-3"))) {
                                            continue;
                                        }
                                        // A volume with no fstype entry is not skipped.
                                        String fstype = (String)folderList.get(icount).get("fstype");
                                        if(fstype != null && fstype.equals("0")){
                                            continue;
                                        }
                                        // With an empty or missing label, a display name is built from a
                                        // localized prefix for the volume type plus volumeDisks.
                                        // For example, a "single" volume becomes the single-disk
                                        // string followed by the disk list. An unknown volumeStat
                                        // is used raw as the prefix. A non-empty label is shown as
                                        // it is.
                                        if(folderList.get(icount).get("volumeLabel") == null || folderList.get(icount).get("volumeLabel").toString().length() == 0){
                                            // volumeValue must be integer text, because every
                                            // branch below parses it with Integer.parseInt.
                                            String volumeValue = folderList.get(icount).get("volumeValue").toString();
                                            // Example: volumeStat "raid5", volumeDisks "1,2" and
                                            // no label give the RAID 5 string followed by "1,2".
                                            // The value list gets volumeValue as an int at the
                                            // same index.
                                            if(folderList.get(icount).get("volumeStat").equals("single")) {
                                                mHomeFolderList.add(getResources().getString(R.string.str_privilege_single_disk_volume) + folderList.get(icount).get("volumeDisks"));
                                                mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                            }else if(folderList.get(icount).get("volumeStat").equals("strip")){
                                                mHomeFolderList.add(getResources().getString(R.string.str_privilege_striping_disk_volume) + folderList.get(icount).get("volumeDisks"));
                                                mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                            }else if(folderList.get(icount).get("volumeStat").equals("mirror")){
                                                mHomeFolderList.add(getResources().getString(R.string.str_privilege_mirroring_disk_volume) + folderList.get(icount).get("volumeDisks"));
                                                mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                            }else if(folderList.get(icount).get("volumeStat").equals("linear")){
                                                mHomeFolderList.add(getResources().getString(R.string.str_privilege_linear_disk_volume) + folderList.get(icount).get("volumeDisks"));
                                                mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                            }else if(folderList.get(icount).get("volumeStat").equals("raid5")){
                                                mHomeFolderList.add(getResources().getString(R.string.str_privilege_raid5_disk_volume) + folderList.get(icount).get("volumeDisks"));
                                                mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                            }else if(folderList.get(icount).get("volumeStat").equals("raid6")){
                                                mHomeFolderList.add(getResources().getString(R.string.str_privilege_raid6_disk_volume) + folderList.get(icount).get("volumeDisks"));
                                                mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                            }else if(folderList.get(icount).get("volumeStat").equals("raid10")){
                                                mHomeFolderList.add(getResources().getString(R.string.str_privilege_raid10_disk_volume) + folderList.get(icount).get("volumeDisks"));
                                                mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                            }else{
                                                mHomeFolderList.add(folderList.get(icount).get("volumeStat").toString() + folderList.get(icount).get("volumeDisks"));
                                                mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                            }
                                        }else{
                                            // A non-empty label wins over volumeStat, but its
                                            // value is still taken from volumeValue.
                                            mHomeFolderList.add(folderList.get(icount).get("volumeLabel").toString());
                                            String volumeValue = folderList.get(icount).get("volumeValue").toString();
                                            mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                        }

                                    }
                                    // setSpinner posts its own work to the UI thread, so it can be
                                    // called from this callback.
                                    setSpinner();
                                    mActivity.nowLoading(false);
                                }else {
                                    // An empty reply and a failed result lead to the same dialog.
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            mActivity.nowLoading(false);
                                            connectFailDialog();
                                        }
                                    });
                                }
                            }else{
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        mActivity.nowLoading(false);
                                        connectFailDialog();
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Reads the enabled flag and the stored volume value on a worker thread. Unlike the list load,
     * a failed or empty reply here only clears the loading state and shows no dialog.
     */
    private void getHomeFolderInfo(){
        mActivity.nowLoading(true);
        new Thread(new Runnable() {
            public void run() {
                try {
                    mManagerAPI.getHomeFolderInfo(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int result, HashMap<String, Object> returnValue) {
                            if(result == 1){
                                if(returnValue != null){
                                    mEnableHomeFolder = returnValue.get("UserHomeEnabled").toString();
                                    // UserHomeVolume must be integer text. It is later compared
                                    // with the entries of mHomeFolderValueList, not used as a list
                                    // position.
                                    mHomeFolderListSelected = Integer.parseInt(returnValue.get("UserHomeVolume").toString());
                                    DebugLog.log("mEnableHomeFolder = " + mEnableHomeFolder +"\n mHomeFolderListSelected = " + mHomeFolderListSelected);
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            // Example: "1" checks the switch and enables the
                                            // arrow, while "0" or "true" leave both off.
                                            if(mEnableHomeFolder.equals("1")){
                                                mHomeFolderEnableDisable.setChecked(true);
                                                imageViewMore.setEnabled(true);
                                            }else{
                                                mHomeFolderEnableDisable.setChecked(false);
                                                imageViewMore.setEnabled(false);
                                            }
                                            // Runs again here because the list may already be
                                            // loaded. If it is not, the list callback's own
                                            // setSpinner shows the label later.
                                            setSpinner();
                                            mActivity.nowLoading(false);
                                        }
                                    });
                                }else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            mActivity.nowLoading(false);
                                        }
                                    });
                                }
                            }else{
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        mActivity.nowLoading(false);
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the same request as the save menu item, chosen by the switch state, on a worker
     * thread. It calls nowLoading(true) before starting that thread.
     */
    class HomeFolderEnableDisalbeOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mActivity.nowLoading(true);
            if(mHomeFolderEnableDisable.isChecked()){
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            mManagerAPI.enableUserHomeFolder(Dashboard.mSession, new HomeFolderEnableDisalbeResultEventListener(), HOME_FOLDER_ENABLE, mHomeFolderListSelected);
                            mActivity.nowLoading(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }else{
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            mManagerAPI.enableUserHomeFolder(Dashboard.mSession, new HomeFolderEnableDisalbeResultEventListener(), HOME_FOLDER_DISABLE, mHomeFolderListSelected);
                            mActivity.nowLoading(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }
    /**
     * On result 1 the fragment is left through onBackPressed. Any other result shows a toast and
     * finishes the whole activity, not just this fragment.
     */
    class HomeFolderEnableDisalbeResultEventListener implements ResultEventListener {
        @Override
        public void executeFinished(int result, HashMap<String, Object> returnValue) {
            if(result == 1){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.onBackPressed();
                    }
                });
            }else{
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, getResources().getString(R.string.str_connection_fail), Toast.LENGTH_SHORT).show();
                        mActivity.finish();
                    }
                });
            }
        }
    }
    /**
     * Shows the label whose value equals mHomeFolderListSelected, then (re)attaches the row's
     * popup listener. Example: values [1, 2, 3] with 2 selected show the label at index 1. If no
     * value matches, the text is left unchanged.
     */
    private void setSpinner() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    for(int count = 0; count < mHomeFolderValueList.size(); count++) {
                        // Integer compared with int unboxes, so this compares numbers, not object
                        // identity.
                        if (mHomeFolderValueList.get(count) == mHomeFolderListSelected) {
                            if(mHomeFolderList != null && mHomeFolderList.size() > 0){
                                TextView textViewHomeFolderDiskVolume = (TextView) linearLayoutHomeFolderDiskVolume.findViewById(R.id.textview_home_folder_disk_volume);
                                textViewHomeFolderDiskVolume.setText(mHomeFolderList.get(count));
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // If the lookup throws, the first label is shown as a fallback.
                    try {
                        DebugLog.log(e);
                        if(mHomeFolderList != null && mHomeFolderList.size() > 0){
                            TextView textViewHomeFolderDiskVolume = (TextView) linearLayoutHomeFolderDiskVolume.findViewById(R.id.textview_home_folder_disk_volume);
                            textViewHomeFolderDiskVolume.setText(mHomeFolderList.get(0));
                        }
                    } catch (Exception e2) {
                        DebugLog.log(e2);
                        e2.printStackTrace();
                        // Returning here also skips attaching the click listener below, leaving
                        // the row without one.
                        return;
                    }
                }

                try{
                    // setOnClickListener replaces any earlier listener, so repeated calls leave
                    // one listener. The lists are read when clicked, so it always sees the latest
                    // load.
                    linearLayoutHomeFolderDiskVolume.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try{
                                // The popup is anchored to the arrow image inside the row.
                                PopupMenu popup = new PopupMenu(mActivity, linearLayoutHomeFolderDiskVolume.findViewById(R.id.imageview_home_folder_disk_volume_more));
                                for(int i = 0; i < mHomeFolderList.size(); i++) {
                                    // Items get titles only, with no ids, so the chosen item is
                                    // matched back to its index by title below.
                                    popup.getMenu().add(mHomeFolderList.get(i));
                                }
                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        try{
                                            for(int i = 0; i < mHomeFolderList.size(); i++) {
                                                // If two volumes share a label, the first one in the
                                                // list is chosen.
                                                if((item.getTitle()).equals(mHomeFolderList.get(i))) {
                                                    if(mHomeFolderValueList != null && mHomeFolderValueList.size() > 0){
                                                        // This changes only the local selection; the server
                                                        // is not told until save.
                                                        mHomeFolderListSelected = mHomeFolderValueList.get(i);
                                                    }
                                                    TextView textViewHomeFolderDiskVolume = (TextView) linearLayoutHomeFolderDiskVolume.findViewById(R.id.textview_home_folder_disk_volume);
                                                    textViewHomeFolderDiskVolume.setText(mHomeFolderList.get(i));
                                                    break;
                                                }
                                            }
                                        }catch (Exception e){
                                            DebugLog.log(e);
                                        }
                                        return false;
                                    }
                                });
                                popup.show();
                            }catch (Exception e){
                                DebugLog.log(e);
                            }

                        }
                    });
                } catch (Exception e) {
                    DebugLog.log(e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts to the UI thread so it can be called from any thread. It does nothing if the activity
     * is gone or finishing, since a dialog cannot be shown on a finishing window.
     */
    private void connectFailDialog(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if((mActivity == null) || mActivity.isFinishing()){
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.str_connection_fail);
                // OK closes the dialog and finishes the hosting activity.
                builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mActivity.finish();
                    }
                });
                // Exit starts Login and finishes this activity.
                builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent mIntent = new Intent();
                        // With FLAG_ACTIVITY_CLEAR_TOP, if Login is already in the task, the
                        // activities above it are removed instead of a new copy being stacked on
                        // top.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntent.setClass(mActivity , Login.class);
                        startActivity(mIntent);
                        mActivity.finish();
                    }
                });
                builder.create().show();
            }
        });
    }
}
