/*
 * Lets the user pick the volume, or the storage pool when Dashboard.isQtsHeroServer is set, that
 * an app package is installed or migrated to, sends that request to the server and returns a
 * result code. initMainFrameControl reads the intent action and fetches the default install volume
 * and the volume or pool list on a worker thread. initialUI then turns each usable entry into a
 * row of the list view, plus an entry at the same index in resourceList, and marks the row the app
 * already sits on. Row clicks and the done menu item update the selection kept in static
 * MigrateInfoView fields. migrateAppToSelectVol sends the install or migrate call and then closes
 * the screen after a delay, unless an error or the no-space case keeps it open.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.appcenter.QpkgRow;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.zendavel.qmanagerhd.qts.AppCenter.views.MigrateInfoResource;
import com.zendavel.qmanagerhd.qts.AppCenter.views.MigrateInfoView;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * Reads the app to act on from the static appBaseInfo, so the caller must fill it before starting
 * this activity.
 */
public class MigrateInfoActivity extends BaseActivity {

    /**
     * The intent action is compared to these. An intent with any other action, or none, runs the
     * migrate path.
     */
    public static final String ACTION_MIGRATE = "action_migrate";
    public static final String ACTION_INSTALL = "action_install";

    /**
     * Stays empty; it is only passed as the text of the waiting dialog.
     */
    private String message = "";
    /**
     * Created lazily by nowLoading. The first call, made in initMainFrameControl, creates it, and
     * later calls from worker threads reuse it.
     */
    private Handler mProgressHandler;
    private static final String TAG = "[MigrateInfoActivity] ---- ";
    private ArrayList<VolumeInfoIncludeQpkg> volumeInfoIncludeQpkgArrayList = new ArrayList<VolumeInfoIncludeQpkg>();
    /**
     * Static and shared with whoever starts the activity: its volume number, installed package
     * info and store item are read here.
     */
    public static AppBaseInfo appBaseInfo = new AppBaseInfo();
    private ManagerAPI managerAPI;
    /**
     * Stays empty when the intent has no action, so ACTION_INSTALL never matches and the done
     * action migrates.
     */
    private String intentAction = "";
    /**
     * Built during construction on the main thread, so runnables posted to it run on the main
     * thread.
     */
    private Handler handler = new Handler();
    public final static int REQUEST_CODE_MIGRATE = 2000;
    public final static int REQUEST_CODE_INSTALL = 2100;
    /**
     * Delay in milliseconds between sending the request and finishing the activity.
     */
    public final static int ACTION_TIME = 5000;
    private TextView tvSelectVolumeTitle;
    /**
     * Only fetched in install mode; initialUI pre-selects the row whose id equals it.
     */
    private String defaultVolumeNo = "";
    private ArrayList<PoolRowInfo> poolRowInfoArrayList = new ArrayList<PoolRowInfo>();
    private MigrateInfoView migrateInfoView = null;
    /**
     * Destination whose id is sent to the server. It is set by a row click, by the done handler or
     * by initialUI.
     */
    private MigrateInfoResource selectedResource = null;
    /**
     * Index-aligned with the rows added to migrateInfoView, so a selected row position maps
     * straight to its resource.
     */
    private ArrayList<MigrateInfoResource> resourceList = new ArrayList<MigrateInfoResource>();
    /**
     * Sent as the result code. It becomes 505 for install or 503 for migrate, and stays 999 if no
     * volume was selected.
     */
    private int processAction = 999;

    @Override
    public boolean initMainFrameControl(Bundle savedInstanceState) {

        getSupportActionBar().setTitle(R.string.application_app_center);

        Intent currentIntent = getIntent();
        if (null != currentIntent && null != currentIntent.getAction()) {
            intentAction = currentIntent.getAction();
            if (intentAction != null && intentAction.equals(ACTION_INSTALL)) {
                // Static and only ever set to true here, so install mode outlives this activity
                // instance.
                MigrateInfoView.isInstallApp = true;
            }
        }

        tvSelectVolumeTitle = (TextView) findViewById(R.id.tv_select_volume_title);
        if (MigrateInfoView.isInstallApp)
            tvSelectVolumeTitle.setText(getResources().getString(R.string.install_app_on));

        // Dismissed at the end of the UI runnable posted by initialUI.
        nowLoading(true);

        managerAPI = new ManagerAPI(this);
        // Needs Dashboard.mSession to hold a server already; its unique id binds the API calls to
        // that server.
        managerAPI.initial(this, Dashboard.mSession.getServer().getUniqueID());

        migrateInfoView = (MigrateInfoView) findViewById(R.id.lv_migrate_info_view);
        // The click listener is attached before rows arrive, so clicks only take effect once
        // initialUI has filled the list.
        migrateInfoView.prepare();
        migrateInfoView.setOnItemClickListener(MigrateInfoViewOnItemClickListener);

        // Server requests run off the main thread. An exception here is logged and initialUI
        // then shows whatever was fetched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (MigrateInfoView.isInstallApp) {
                        defaultVolumeNo = managerAPI.getInstallDefaultVolumeNo();
                        DebugLog.log(TAG + "defaultVolumeNo = " + defaultVolumeNo);
                    }

                    if (Dashboard.isQtsHeroServer) {
                        // Hero servers list pools together with the packages on each pool; others
                        // list volumes.
                        poolRowInfoArrayList = managerAPI.getSnapshotsPoolInfoInclideQpkgInfoList();
                        DebugLog.log(TAG + "poolRowInfoArrayList = " + poolRowInfoArrayList);
                    } else {
                        volumeInfoIncludeQpkgArrayList = managerAPI.getVolumeInfoByIdInclideQpkgInfoList();
                        DebugLog.log(TAG + "volumeInfoIncludeQpkgArrayList = " + volumeInfoIncludeQpkgArrayList);
                    }
                    // Runs on this worker thread; initialUI itself hands the final view update to
                    // the UI thread.
                    initialUI(Dashboard.isQtsHeroServer);

                } catch (Exception e) {
                    DebugLog.log(TAG + "e = " + e);
                    initialUI(Dashboard.isQtsHeroServer);
                }
            }
        }).start();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugLog.log(TAG + "item.getItemId() = " + item.getItemId());
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.done: {
                if (migrateInfoView != null) {
                    // The destination sent below comes from selectedResource, so the resource at
                    // the selected row position is looked up first.
                    if (MigrateInfoView.selectedVolume >= 0 && MigrateInfoView.selectedVolume < resourceList.size())
                        selectedResource = resourceList.get(MigrateInfoView.selectedVolume);
                }
                // Runs even if no row index was valid, in which case selectedResource keeps its
                // earlier value.
                migrateAppToSelectVol();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so inflating again does not add the done item twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.action_menu_migrate, menu);
        // In install mode the done item is relabelled as apply.
        if (intentAction != null && intentAction.equals(ACTION_INSTALL)) {
            MenuItem applyItem = menu.findItem(R.id.done);
            if (applyItem != null) {
                applyItem.setTitle(getResources().getString(R.string.str_privilege_apply));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.layout_app_center_migrate_info;
    }

    private QBU_RecycleView.OnItemClickListener MigrateInfoViewOnItemClickListener = new QBU_RecycleView.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object item) {
            try {
                // In migrate mode the row the app is already on cannot be picked; in install mode
                // every row can.
                if (position == MigrateInfoView.originalSelectedVolume && !MigrateInfoView.isInstallApp)
                    return;

                // Other item types leave selectedResource as it was, yet the highlighted position
                // below still moves.
                if (item instanceof MigrateInfoResource) {
                    selectedResource = (MigrateInfoResource) item;
                }
                DebugLog.log("position= " + position + ", selectedResource= " + selectedResource);
                if (migrateInfoView != null) {
                    MigrateInfoView.selectedVolume = position;
                    migrateInfoView.notifyDataSetChanged();
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    };

    /**
     * Divides by 1024 until the value is below 1024 or TB is reached, then formats it with the
     * matching unit. Example: 5,368,709,120 bytes becomes 5,242,880, then 5,120, then 5, and falls
     * to the GB branch. Values of 1024 TB or more still print in TB.
     */
    private String convertStorageUnit(double freesize_bytes) {
        String totalSizeStr = "";
        if (freesize_bytes >= 1024) {
            freesize_bytes = freesize_bytes / 1024;
            if (freesize_bytes >= 1024) {
                freesize_bytes = freesize_bytes / 1024;
                if (freesize_bytes >= 1024) {
                    freesize_bytes = freesize_bytes / 1024;
                    if (freesize_bytes >= 1024) {
                        freesize_bytes = freesize_bytes / 1024;
                        if (freesize_bytes >= 1024) {
                            totalSizeStr = String.format(getResources().getString(R.string.str_disklist_storage_format), freesize_bytes) + getResources().getString(R.string.str_disklist_storage_unit_tb);
                        } else {
                            totalSizeStr = String.format(getResources().getString(R.string.str_disklist_storage_format), freesize_bytes) + getResources().getString(R.string.str_disklist_storage_unit_tb);
                        }
                    } else {
                        totalSizeStr = String.format(getResources().getString(R.string.str_disklist_storage_format), freesize_bytes) + getResources().getString(R.string.str_disklist_storage_unit_gb);
                    }
                } else {
                    totalSizeStr = String.format(getResources().getString(R.string.str_disklist_storage_format), freesize_bytes) + getResources().getString(R.string.str_disklist_storage_unit_mb);
                }
            } else {
                totalSizeStr = String.format(getResources().getString(R.string.str_disklist_storage_format), freesize_bytes) + getResources().getString(R.string.str_disklist_storage_unit_kb);
            }
        } else {
            totalSizeStr = String.format(getResources().getString(R.string.str_disklist_storage_format), freesize_bytes) + getResources().getString(R.string.str_disklist_storage_unit_byte);
        }
        return totalSizeStr;
    }

    private void migrateAppToSelectVol() {
        // Dismissed by the delayed finish, by the no-space path or by the exception handler.
        nowLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String result = "";
                    // With no selection nothing is sent, but the delayed finish below still runs
                    // with processAction unchanged.
                    if (MigrateInfoView.selectedVolume < 0) {
                        DebugLog.log(TAG + "Please select a volume");
                    } else {
                        // Same-volume migration is only logged; the request is still sent.
                        if (MigrateInfoView.selectedVolume == MigrateInfoView.originalSelectedVolume && !MigrateInfoView.isInstallApp) {
                            DebugLog.log(TAG + "Same volume");
                        }
                        String customPath = "";
                        // The store item's internal name, not a display label, names the package
                        // for both calls.
                        String displayName = appBaseInfo.getRssQpkgItemInfo().getInternalName();
                        String dest = "";
                        // Without a resource the destination is sent as an empty string.
                        if (selectedResource != null)
                            dest = selectedResource.getId();

                        DebugLog.log("dest= " + dest);
                        if (intentAction.equals(ACTION_INSTALL)) {
                            processAction = 505;
                            String thirdPartyStore = appBaseInfo.getThirdPartyStore();
                            String modelName = AppCenterBaseFragment.resolveNasPlatform(managerAPI);
                            // Uses the download location of the platform entry whose id equals the
                            // NAS model; customPath stays empty if none matches.
                            for (int j = 0; j < appBaseInfo.getRssQpkgItemInfo().getPlatformInfoArrayList().size(); j++) {
                                if (modelName.equals(appBaseInfo.getRssQpkgItemInfo().getPlatformInfoArrayList().get(j).getPlatformID())) {
                                    customPath = appBaseInfo.getRssQpkgItemInfo().getPlatformInfoArrayList().get(j).getLocation();
                                    break;
                                }
                            }
                            // The install call's return value is not kept, so result stays empty
                            // and only migration can hit the no-space case.
                            managerAPI.installQpkgSupportThirdParty(displayName, customPath, dest, thirdPartyStore);
                        } else {
                            processAction = 503;
                            // customPath is only filled in install mode, so migration always sends
                            // it empty.
                            result = managerAPI.migrateQpkg(displayName, dest, customPath);
                            // The server's -2 reply means the chosen volume lacks room. The dialog
                            // opens and the method returns before the delayed finish, leaving the
                            // user on this screen to choose again.
                            if (result.equals("-2")) {
                                nowLoading(false);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            new AlertDialog.Builder(MigrateInfoActivity.this)
                                                    .setMessage(getResources().getString(R.string.insufficient_space_on_volume_to_migrate_apps))
                                                    .setCancelable(false)
                                                    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        } catch (Exception e) {
                                            DebugLog.log(e);
                                        }
                                    }
                                });

                                return;
                            }
                        }

                    }

                    DebugLog.log(TAG + "result = " + result);
                    // Guards against handler having been cleared; recreating it here would bind it
                    // to this worker thread, which has no looper.
                    if (handler == null) {
                        handler = new Handler();
                    }
                    // After ACTION_TIME the main thread dismisses the loading dialog, returns
                    // processAction to the caller and closes the screen.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nowLoading(false);
                            setResult(processAction);
                            finish();
                        }
                    }, ACTION_TIME);

                } catch (Exception e) {
                    // A failed request only dismisses the loading dialog; the activity stays open
                    // with no result set.
                    DebugLog.log(e);
                    nowLoading(false);
                }
            }
        }).start();
    }

    /**
     * Runs on the fetching worker thread and fills migrateInfoView and resourceList in the same
     * order. It marks originalSelectedVolume and then, on the UI thread, chooses a default
     * selection and shows the list.
     */
    public void initialUI(boolean isThero) {
        if (isThero) {
            try {
                int position = 0;
                // Every pool becomes a row, so position equals i in this branch.
                for (int i = 0; i < poolRowInfoArrayList.size(); i++) {

                    MigrateInfoResource migrateInfoResource = new MigrateInfoResource();
                    migrateInfoResource.setId(poolRowInfoArrayList.get(i).getPoolID());
                    migrateInfoResource.setLabel(String.format(getResources().getString(R.string.smb_db_pol_str05), poolRowInfoArrayList.get(i).getPoolID()));
                    migrateInfoResource.setFreeSize(poolRowInfoArrayList.get(i).getPool_freesize());
                    migrateInfoResource.setTotalSize(poolRowInfoArrayList.get(i).getPool_capacity());
                    migrateInfoResource.setPosition(position);
                    migrateInfoView.addMigrateInfoItem(migrateInfoResource);
                    resourceList.add(migrateInfoResource);
                    // The pool named by appBaseInfo's volume number becomes the original row and
                    // the pending destination, but selectedVolume is not set here.
                    if (appBaseInfo.getVolNo().equalsIgnoreCase(migrateInfoResource.getId())) {
                        MigrateInfoView.originalSelectedVolume = position;
                        selectedResource = migrateInfoResource;
                    }
                    else {
                        // Otherwise a pool listing a package whose display name matches the
                        // installed app is also treated as the original row. Only the inner loop
                        // breaks, so a later match overwrites an earlier one.
                        ArrayList<QpkgRow> qpkgRowArrayList = poolRowInfoArrayList.get(i).getQpkgRowArrayList();

                        if (qpkgRowArrayList != null && qpkgRowArrayList.size() > 0) {
                            for (int j = 0; j < qpkgRowArrayList.size(); j++) {
                                if (appBaseInfo.getQitemInstalledInfo() != null && appBaseInfo.getQitemInstalledInfo().getDisplayName() != null && appBaseInfo.getQitemInstalledInfo().getDisplayName().equals(qpkgRowArrayList.get(j).getDisplayName())) {
                                    MigrateInfoView.originalSelectedVolume = position;
                                    break;
                                }
                            }
                        }
                    }
                    position++;
                }
            } catch (Exception e) {
                DebugLog.log(TAG + "e = " + e);
            }
        }
        else {
            try {
                int position = 0;
                for (int i = 0; i < volumeInfoIncludeQpkgArrayList.size(); i++) {
                    VolumeInfoIncludeQpkg emuPoolInfo = volumeInfoIncludeQpkgArrayList.get(i);
                    int encrypt = 0;
                    boolean mAllowAddLUN = false;

                    // Only volume types 0 and 1 are listed; others are skipped without taking a
                    // position.
                    if (emuPoolInfo.getVolume_type().equals("0") || emuPoolInfo.getVolume_type().equals("1")) {
                        // encrypt is 1 when encryption is active, -1 when encryption is on but not
                        // active, and 0 otherwise.
                        if (emuPoolInfo.getEncryptfs_active_bool().equals("1")) {
                            encrypt = 1;
                        } else if (emuPoolInfo.getEncryptfs_bool().equals("1")) {
                            encrypt = -1;
                        } else {
                            encrypt = 0;
                        }

                        if (emuPoolInfo.getFSRVP_support().equals("1")) {
                            mAllowAddLUN = true;
                        } else {
                            mAllowAddLUN = false;
                        }

                        // The status values below drop a volume from the list without advancing
                        // position.
                        if (emuPoolInfo.getVol_status().equals("-3") && (encrypt == -1 || mAllowAddLUN == true)) {
                            continue;
                        }
                        if (emuPoolInfo.getVol_status().equals("0") && emuPoolInfo.getEncryption().equals("1") &&
                                emuPoolInfo.getExt4lazyinit_progress().equals("--")) {
                            continue;
                        }
                        if (emuPoolInfo.getVol_status().equals("72") || mAllowAddLUN == true) {
                            continue;
                        }
                        // Volumes with zero free bytes cannot take the package, so they are
                        // hidden.
                        if (emuPoolInfo.getFreesize_bytes().equals("0")) {
                            continue;
                        }

                        String totalSizeStr = emuPoolInfo.getCapacity_bytes();
                        String freeSizeStr = emuPoolInfo.getFreesize_bytes();

                        // A non-numeric size throws here. The catch below then ends the loop,
                        // leaving only the rows added before it.
                        double totalSize = Double.parseDouble(totalSizeStr);
                        double freeSize = Double.parseDouble(freeSizeStr);

                        MigrateInfoResource migrateInfoResource = new MigrateInfoResource();
                        migrateInfoResource.setId(emuPoolInfo.getVol_no());
                        migrateInfoResource.setLabel(emuPoolInfo.getVol_label());
                        migrateInfoResource.setFreeSize(convertStorageUnit(freeSize));
                        migrateInfoResource.setTotalSize(convertStorageUnit(totalSize));
                        migrateInfoResource.setPosition(position);
                        migrateInfoView.addMigrateInfoItem(migrateInfoResource);
                        resourceList.add(migrateInfoResource);

                        // In install mode the server's default volume becomes both the original
                        // and the selected row.
                        if (defaultVolumeNo.equals(migrateInfoResource.getId())) {
                            MigrateInfoView.originalSelectedVolume = position;
                            MigrateInfoView.selectedVolume = position;
                            selectedResource = migrateInfoResource;
                        } else {

                            ArrayList<QpkgRow> qpkgRowArrayList = volumeInfoIncludeQpkgArrayList.get(i).getQpkgItemArrayList();
                            if (qpkgRowArrayList != null) {
                                for (int j = 0; j < qpkgRowArrayList.size(); j++) {
                                    if (appBaseInfo.getQitemInstalledInfo() != null && appBaseInfo.getQitemInstalledInfo().getDisplayName() != null && appBaseInfo.getQitemInstalledInfo().getDisplayName().equals(qpkgRowArrayList.get(j).getDisplayName())) {
                                        MigrateInfoView.originalSelectedVolume = position;
                                        break;
                                    }
                                }
                            }
                        }
                        // Only rows actually added advance position, so it tracks the view index
                        // rather than i.
                        position++;
                    }
                }
            } catch (Exception e) {
                DebugLog.log(TAG + "e = " + e);
            }
        }
        DebugLog.log("MigrateInfoView.originalSelectedVolume = " + MigrateInfoView.originalSelectedVolume);
        DebugLog.log("MigrateInfoView.selectedVolume = " + MigrateInfoView.selectedVolume);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no selection yet, picks row 0, or row 1 if row 0 is the original. For
                    // example, with one row that is also the original, 0 becomes 1, which is past
                    // the last index, so the selection reverts to -1.
                    if (MigrateInfoView.selectedVolume == -1) {
                        MigrateInfoView.selectedVolume++;
                        if (MigrateInfoView.selectedVolume == MigrateInfoView.originalSelectedVolume)
                            MigrateInfoView.selectedVolume++;
                        if (MigrateInfoView.selectedVolume > migrateInfoView.getItemCount() - 1)
                            MigrateInfoView.selectedVolume = -1;
                    }

                    if (migrateInfoView != null)
                        migrateInfoView.notifyDataSetChanged();
                    if (migrateInfoView != null)
                        migrateInfoView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    DebugLog.log(TAG + "e = " + e);
                }
                // Runs even after an exception so the loading dialog started in
                // initMainFrameControl is dismissed.
                nowLoading(false);
            }
        });
    }


    /**
     * Shows or hides the waiting dialog by sending a message to its handler, so it can be called
     * from worker threads once the handler exists.
     */
    public void nowLoading(boolean isLoading) {
        DebugLog.log(TAG + "on call");
        if (mProgressHandler == null)
            mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(MigrateInfoActivity.this, message, false, null);

        if (mProgressHandler != null) {
            try {
                if (isLoading)
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
                else
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
            } catch (Exception e) {
                DebugLog.log(TAG + e);
            }
        }
    }
}
