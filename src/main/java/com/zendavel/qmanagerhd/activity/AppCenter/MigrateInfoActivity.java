/*
 * Lets the user choose a storage volume, or a storage pool on a QTS hero server, to move an
 * installed app to or to install an app on, and then sends that request to the NAS.
 * initMainFrameControl reads the intent action, and a worker thread fetches the storage list and
 * passes it to initialUI. initialUI turns each eligible entry into a MigrateInfoResource for both
 * the list view and resourceList, and marks the row the app already uses. Row taps and the done
 * menu item set selectedResource, and migrateAppToSelectVol sends the install or migrate call on a
 * worker thread, then closes with a result code after a delay. Selection state lives in static
 * fields of MigrateInfoView and in the static appBaseInfo, so it is shared beyond one activity
 * instance.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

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
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.AppCenter.views.MigrateInfoResource;
import com.zendavel.qmanagerhd.activity.AppCenter.views.MigrateInfoView;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class MigrateInfoActivity extends BaseActivity {
    /**
     * Intent actions. Only ACTION_INSTALL is tested here, so any other action, or none, takes the
     * migrate path in migrateAppToSelectVol.
     */
    public static final String ACTION_MIGRATE = "action_migrate";
    public static final String ACTION_INSTALL = "action_install";
    public static final int REQUEST_CODE_MIGRATE = 2000;
    public static final int REQUEST_CODE_INSTALL = 2100;
    /**
     * Delay in milliseconds (5 * 1000 = 5000) between sending a request and closing the activity
     * with its result.
     */
    public static final int ACTION_TIME = 5 * 1000;

    private static final String TAG = "[MigrateInfoActivity] ---- ";
    /**
     * Static, so its contents are shared beyond one instance. This class only reads it: the app's
     * internal name, volume number, installed display name, third-party store and per-platform
     * locations.
     */
    public static AppBaseInfo appBaseInfo = new AppBaseInfo();

    /**
     * Built lazily by nowLoading. Its first call comes from initMainFrameControl on the UI thread,
     * so later calls from worker threads reuse the same handler.
     */
    private Handler mProgressHandler;
    private String message = "";
    private ManagerAPI managerAPI;
    private ArrayList<VolumeInfoIncludeQpkg> volumeInfoIncludeQpkgArrayList = new ArrayList<VolumeInfoIncludeQpkg>();
    private String intentAction = "";
    /**
     * Created along with the activity object, which Android builds on the main thread, so the
     * delayed close in migrateAppToSelectVol runs on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Fetched only in install mode. When it matches a listed volume's number, that row becomes
     * both the original and the selected row.
     */
    private String defaultVolumeNo = "";
    private ArrayList<PoolRowInfo> poolRowInfoArrayList = new ArrayList();
    private MigrateInfoView migrateInfoView = null;
    private MigrateInfoResource selectedResource = null;
    /**
     * Kept in the same order and at the same indices as the list view's rows, because initialUI
     * appends each resource to both at once. The done action relies on this to look up a resource
     * by selectedVolume.
     */
    private ArrayList<MigrateInfoResource> resourceList = new ArrayList<MigrateInfoResource>();

    private TextView tvSelectVolumeTitle;

    /**
     * Passed to setResult when the activity closes. It stays 999 unless a request was actually
     * sent, which sets it to the install or migrate action code.
     */
    private int processAction = 999;

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.layout_app_center_migrate_info;
    }

    @Override
    public boolean initMainFrameControl(Bundle savedInstanceState) {
        getSupportActionBar().setTitle(R.string.application_app_center);
        Intent intent = getIntent();
        // Install mode is stored in the static MigrateInfoView.isInstallApp flag. The title below,
        // the volume fetch, the click listener and migrateAppToSelectVol all read that flag.
        if (intent != null && intent.getAction() != null) {
            intentAction = intent.getAction();
            if (intentAction != null && intentAction.equals(ACTION_INSTALL)) {
                MigrateInfoView.isInstallApp = true;
            }
        }

        tvSelectVolumeTitle = (TextView) findViewById(R.id.tv_select_volume_title);

        if (MigrateInfoView.isInstallApp) {
            tvSelectVolumeTitle.setText(getResources().getString(R.string.install_app_on));
        }

        // The loading dialog stays up until the UI-thread block at the end of initialUI dismisses
        // it.
        nowLoading(true);

        managerAPI = new ManagerAPI(this, Dashboard.mSession.getServer());
        migrateInfoView = (MigrateInfoView) findViewById(R.id.lv_migrate_info_view);
        migrateInfoView.prepare();
        migrateInfoView.setOnItemClickListener(MigrateInfoViewOnItemClickListener);

        // The storage queries are network calls, so they run on a worker thread, not the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MigrateInfoView.isInstallApp) {
                        defaultVolumeNo = managerAPI.getInstallDefaultVolumeNo();
                        DebugLog.log(TAG + "defaultVolumeNo = " + defaultVolumeNo);
                    }

                    // Hero servers list storage pools and other servers list volumes. initialUI is
                    // given the same flag, so it reads whichever list was filled.
                    if (Dashboard.isQtsHeroServer) {
                        poolRowInfoArrayList = managerAPI.getSnapshotsPoolInfoInclideQpkgInfoList();
                        DebugLog.log(TAG + "poolRowInfoArrayList = " + poolRowInfoArrayList);
                    } else {
                        volumeInfoIncludeQpkgArrayList = managerAPI.getVolumeInfoByIdInclideQpkgInfoList();
                        DebugLog.log(TAG + "volumeInfoIncludeQpkgArrayList = " + volumeInfoIncludeQpkgArrayList);
                    }

                    initialUI(Dashboard.isQtsHeroServer);
                } catch (Exception e) {
                    DebugLog.log(TAG + "e = " + e);
                    // initialUI still runs after a failed fetch. The list that was not filled
                    // keeps its initial empty value, so the screen shows fewer or no rows, but the
                    // loading dialog is still dismissed.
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
            // Both the done item and a row tap can set selectedResource. Re-reading it here keeps
            // it matched to selectedVolume, for example after the automatic preselection in
            // initialUI, which changes the index without touching selectedResource.
            case R.id.done:
                if (migrateInfoView != null) {
                    // The resource at the selected row position is looked up, so selectedResource
                    // matches selectedVolume before the request is built.
                    if (MigrateInfoView.selectedVolume >= 0 && MigrateInfoView.selectedVolume < resourceList.size())
                        selectedResource = resourceList.get(MigrateInfoView.selectedVolume);
                }
                migrateAppToSelectVol();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.action_menu_migrate, menu);

        // In install mode the done item is relabelled with the apply string; otherwise it keeps
        // the menu's own title.
        if (intentAction != null && intentAction.equals(ACTION_INSTALL)) {
            MenuItem item = menu.findItem(R.id.done);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.str_privilege_apply));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Turns a byte count into text with binary (1024-based) units, picking the largest unit that
     * keeps the value at 1 or more. For example, 5368709120 bytes divided by 1024 gives 5242880,
     * then 5120 (both at least 1024), then 5, which is below 1024, so it prints 5 with the GB
     * unit.
     */
    private String convertStorageUnit(double storage) {
        double kb = 1024;
        double mb = kb * 1024;
        double gb = mb * 1024;
        double tb = gb * 1024;

        String strCapacity = "";

        if (storage >= kb) {
            if ((storage / kb) >= kb) {
                if ((storage / mb) >= kb) {
                    // At 1024 GiB or more the value is shown in TB whichever inner branch runs.
                    // For example, 2199023255552 bytes is printed as 2 TB.
                    if ((storage / gb) >= kb) {
                        if ((storage / tb) >= kb) {
                            strCapacity = String.format(getResources().getString(R.string.str_disklist_storage_format), (storage / tb)) + getResources().getString(R.string.str_disklist_storage_unit_tb);
                        } else {
                            strCapacity = String.format(getResources().getString(R.string.str_disklist_storage_format), (storage / tb)) + getResources().getString(R.string.str_disklist_storage_unit_tb);
                        }
                    } else {
                        strCapacity = String.format(getResources().getString(R.string.str_disklist_storage_format), (storage / gb)) + getResources().getString(R.string.str_disklist_storage_unit_gb);
                    }
                } else {
                    strCapacity = String.format(getResources().getString(R.string.str_disklist_storage_format), (storage / mb)) + getResources().getString(R.string.str_disklist_storage_unit_mb);
                }
            } else {
                strCapacity = String.format(getResources().getString(R.string.str_disklist_storage_format), (storage / kb)) + getResources().getString(R.string.str_disklist_storage_unit_kb);
            }
        } else {
            strCapacity = String.format(getResources().getString(R.string.str_disklist_storage_format), storage) + getResources().getString(R.string.str_disklist_storage_unit_byte);
        }
        return strCapacity;
    }

    /**
     * Shows the loading dialog and sends the install or migrate request on a worker thread. Apart
     * from the "-2" and exception cases, the activity then closes after ACTION_TIME with
     * processAction as its result code.
     */
    private void migrateAppToSelectVol() {
        nowLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = "";
                    // With no row selected, no request is sent. The code still reaches the delayed
                    // close, so the activity finishes with processAction still at 999.
                    if (MigrateInfoView.selectedVolume < 0) {
                        DebugLog.log(TAG + "Please select a volume");
                    } else {
                        if (MigrateInfoView.selectedVolume == MigrateInfoView.originalSelectedVolume && !MigrateInfoView.isInstallApp) {
                            DebugLog.log(TAG + "Same volume");
                        }
                        // Source is the app's internal package name. Dest is the chosen resource's
                        // id, which is a volume number or a pool ID depending on the server type,
                        // and stays empty if nothing was chosen.
                        String source = appBaseInfo.getRssQpkgItemInfo().getInternalName();
                        String dest = "";
                        if (selectedResource != null) {
                            dest = selectedResource.getId();
                        }
                        DebugLog.log("dest= " + dest);
                        if (intentAction.equals(ACTION_INSTALL)) {
                            processAction = AppsBaseAdapterItem.ACTION_INSTALL;

                            String allVolume = appBaseInfo.getThirdPartyStore();
                            String currentPlatID = Dashboard.mSession.getServer().getPlatform();
                            String sitename = "";
                            // Takes the download location from the first platform entry whose ID
                            // equals the server's platform. If none matches, sitename stays empty.
                            for (int k = 0; k < appBaseInfo.getRssQpkgItemInfo().getPlatformInfoArrayList().size(); k++) {
                                if (currentPlatID.equals(appBaseInfo.getRssQpkgItemInfo().getPlatformInfoArrayList().get(k).getPlatformID())) {
                                    sitename = appBaseInfo.getRssQpkgItemInfo().getPlatformInfoArrayList().get(k).getLocation();
                                    break;
                                }
                            }
                            // The install call's return value is not checked, so the install path
                            // always ends in the delayed close.
                            managerAPI.installQpkgSupportThirdParty(source, sitename, dest, allVolume);

                        } else {
                            processAction = AppsBaseAdapterItem.ACTION_MIGRATE;
                            result = managerAPI.migrateQpkg(source, dest, "");
                            // A "-2" reply means there is not enough space on the target. The
                            // dialog explains this and the early return skips the close, so the
                            // user stays on the screen and can pick another volume.
                            if (result.equals("-2")) {
                                nowLoading(false);
                                MigrateInfoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            new AlertDialog.Builder(MigrateInfoActivity.this).setMessage(getResources().getString(R.string.insufficient_space_on_volume_to_migrate_apps)).setCancelable(false).setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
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
                    if (handler == null) {
                        handler = new Handler();
                    }
                    // Waits ACTION_TIME before dismissing the dialog, setting the result and
                    // finishing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nowLoading(false);
                            setResult(processAction);
                            finish();
                        }
                    }, ACTION_TIME);
                } catch (Exception e) {
                    // On any exception the loading dialog is dismissed but the activity stays open
                    // and sets no result.
                    DebugLog.log(e);
                    nowLoading(false);
                }
            }
        }).start();
    }

    /**
     * Runs on the fetch worker thread. It builds one MigrateInfoResource per eligible pool or
     * volume, adding it to the view and resourceList at the same index. It sets
     * originalSelectedVolume to the row the app lives on, then refreshes and shows the list on the
     * UI thread.
     */
    public void initialUI(boolean isQtsHeroServer) {
        if (isQtsHeroServer) {
            try {
                int index = 0;

                for (int i = 0; i < poolRowInfoArrayList.size(); i++) {
                    MigrateInfoResource res = new MigrateInfoResource();
                    res.setId(poolRowInfoArrayList.get(i).getPoolID());
                    // The pool label is a format string filled with the pool ID.
                    res.setLabel(String.format(getResources().getString(R.string.smb_db_pol_str05), poolRowInfoArrayList.get(i).getPoolID()));
                    // Pool sizes are used as received and are not passed through
                    // convertStorageUnit like volume sizes are.
                    res.setFreeSize(poolRowInfoArrayList.get(i).getPool_freesize());
                    res.setTotalSize(poolRowInfoArrayList.get(i).getPool_capacity());
                    res.setPosition(index);

                    migrateInfoView.addMigrateInfoItem(res);
                    resourceList.add(res);
                    // A pool whose ID equals the app's volume number (ignoring case) is the
                    // original row, and its resource becomes selectedResource.
                    if (appBaseInfo.getVolNo().equalsIgnoreCase(res.getId())) {
                        migrateInfoView.originalSelectedVolume = index;
                        selectedResource = res;
                    } else {
                        // Otherwise a pool is also treated as the original if it holds a package
                        // with the installed app's display name. The outer loop does not stop
                        // there, so a later match overrides an earlier one.
                        ArrayList<QpkgRow> qpkgRowArrayList = poolRowInfoArrayList.get(i).getQpkgRowArrayList();
                        if (qpkgRowArrayList != null && qpkgRowArrayList.size() > 0) {
                            for (int k = 0; k < qpkgRowArrayList.size(); k++) {
                                if (appBaseInfo.getQitemInstalledInfo() != null && appBaseInfo.getQitemInstalledInfo().getDisplayName() != null) {
                                    if (appBaseInfo.getQitemInstalledInfo().getDisplayName().equals(qpkgRowArrayList.get(k).getDisplayName())) {
                                        migrateInfoView.originalSelectedVolume = index;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    index++;
                }
            } catch (Exception e) {
                DebugLog.log(TAG + "e = " + e);
            }
        } else {
            try {
                int index = 0;
                for (int j = 0; j < volumeInfoIncludeQpkgArrayList.size(); j++) {
                    VolumeInfoIncludeQpkg tempVii = volumeInfoIncludeQpkgArrayList.get(j);
                    boolean isWriteCacheAvailable = false;
                    boolean isLockedEncFs = false;
                    boolean isSkipThinVolArr = false;
                    boolean isTimeToSkip = false;

                    // Only volume types "0" and "1" can be listed. Each such volume must also pass
                    // the skip rules below and have free space that is not "0".
                    if (tempVii.getVolume_type().equals("0") || tempVii.getVolume_type().equals("1")) {
                        // An encrypted file system only counts as locked when it is not active
                        if (!tempVii.getEncryptfs_active_bool().equals("1") && tempVii.getEncryptfs_bool().equals("1")) {
                            isLockedEncFs = true;
                        }

                        if (tempVii.getFSRVP_support().equals("1")) {
                            isSkipThinVolArr = true;
                        }

                        // A volume is skipped when it is locked and encrypted with status "-3",
                        // when it is encrypted with status "0" and lazy-init progress "--", or
                        // when its status is "72".
                        if (tempVii.getVol_status().equals("-3") && isLockedEncFs) {
                            isTimeToSkip = true;
                        } else if (tempVii.getVol_status().equals("0") && tempVii.getEncryption().equals("1") && tempVii.getExt4lazyinit_progress().equals("--")) {
                            isTimeToSkip = true;
                        } else if (tempVii.getVol_status().equals("72")) {
                            isTimeToSkip = true;
                        }

                        if (!isTimeToSkip && !isSkipThinVolArr && !tempVii.getFreesize_bytes().equals("0")) {
                            isWriteCacheAvailable = true;
                        }
                    }

                    // A volume of another type, one that was skipped, one with FSRVP support set,
                    // or one with free space "0" gets no row and does not advance index.
                    if (!isWriteCacheAvailable) {
                        continue;
                    }

                    String capacity = tempVii.getCapacity_bytes();
                    String freesize = tempVii.getFreesize_bytes();
                    // The byte counts arrive as strings. A value that does not parse throws, and
                    // the catch below ends the loop, so volumes after it get no row while earlier
                    // rows stay.
                    double totalSize = Double.parseDouble(capacity);
                    double freeSize = Double.parseDouble(freesize);

                    MigrateInfoResource res = new MigrateInfoResource();
                    res.setId(tempVii.getVol_no());
                    res.setLabel(tempVii.getVol_label());
                    res.setFreeSize(convertStorageUnit(freeSize));
                    res.setTotalSize(convertStorageUnit(totalSize));
                    res.setPosition(index);

                    migrateInfoView.addMigrateInfoItem(res);
                    resourceList.add(res);
                    // The install default volume becomes both the original and the selected row,
                    // with its resource selected. This means the preselection step below leaves it
                    // as it is.
                    if (defaultVolumeNo.equals(res.getId())) {
                        migrateInfoView.originalSelectedVolume = index;
                        migrateInfoView.selectedVolume = index;
                        selectedResource = res;
                    } else {
                        // Otherwise a volume holding a package with the installed app's display
                        // name is the original row. As with pools, the last match wins.
                        ArrayList<QpkgRow> qpkgRowArrayList = volumeInfoIncludeQpkgArrayList.get(j).getQpkgItemArrayList();
                        if (qpkgRowArrayList != null) {
                            for (int k = 0; k < qpkgRowArrayList.size(); k++) {
                                if (appBaseInfo.getQitemInstalledInfo() != null && appBaseInfo.getQitemInstalledInfo().getDisplayName() != null) {
                                    if (appBaseInfo.getQitemInstalledInfo().getDisplayName().equals(qpkgRowArrayList.get(k).getDisplayName())) {
                                        migrateInfoView.originalSelectedVolume = index;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    index++;
                }
            } catch (Exception e) {
                DebugLog.log(TAG + "e = " + e);
            }
        }

        DebugLog.log("MigrateInfoView.originalSelectedVolume = " + migrateInfoView.originalSelectedVolume);
        DebugLog.log("MigrateInfoView.selectedVolume = " + migrateInfoView.selectedVolume);

        // Adapter refresh, visibility and the dialog all touch views, so they are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without a selection, preselect the first volume that is not the current one
                    if (MigrateInfoView.selectedVolume == -1) {
                        // Worked cases: with original 0 and three rows, the selection goes -1 → 0
                        // → 1 and row 1 is chosen. With original 0 and one row, it goes -1 → 0 →
                        // 1, and 1 is past the last index 0, so it falls back to -1 (no
                        // selection).
                        MigrateInfoView.selectedVolume++;
                        if (MigrateInfoView.selectedVolume == MigrateInfoView.originalSelectedVolume) {
                            MigrateInfoView.selectedVolume++;
                        }
                        if (MigrateInfoView.selectedVolume > migrateInfoView.getItemCount() - 1) {
                            MigrateInfoView.selectedVolume = -1;
                        }
                    }
                    if (migrateInfoView != null) {
                        migrateInfoView.notifyDataSetChanged();
                    }

                    if (migrateInfoView != null) {
                        migrateInfoView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    DebugLog.log("[MigrateInfoActivity] ---- e = " + e);
                }
                // Dismisses the loading dialog even if the block above threw.
                nowLoading(false);
            }
        });
    }

    /**
     * Shows or hides the shared waiting dialog by sending a show or dismiss message to its
     * handler. The handler is created only once, with an empty message text.
     */
    public void nowLoading(boolean isLoading) {
        DebugLog.log("[MigrateInfoActivity] ---- on call");
        if (mProgressHandler == null) {
            mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(this, message, false, null);
        }

        if (mProgressHandler != null) {
            try {
                if (isLoading)
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
                else
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
            } catch (Exception e) {
                DebugLog.log("[MigrateInfoActivity] ---- " + e);
            }
        }
    }

    /**
     * Handles a row tap by storing the tapped resource and index as the current selection and
     * redrawing the list.
     */
    private QBU_RecycleView.OnItemClickListener MigrateInfoViewOnItemClickListener = new QBU_RecycleView.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object item) {
            try {
                // In migrate mode the row the app already lives on cannot be chosen. In install
                // mode every row can be chosen.
                if (position == MigrateInfoView.originalSelectedVolume && !MigrateInfoView.isInstallApp)
                    return;

                if (item instanceof MigrateInfoResource) {
                    // If the item is not a MigrateInfoResource, the previous selectedResource is
                    // kept even though selectedVolume still moves to the tapped position.
                    selectedResource = (MigrateInfoResource) item;
                }
                DebugLog.log("position= " + position + ", selectedResource= " + String.valueOf(selectedResource));

                if (migrateInfoView != null) {
                    MigrateInfoView.selectedVolume = position;
                    migrateInfoView.notifyDataSetChanged();
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    };
}
