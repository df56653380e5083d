package com.zendavel.qmanagerhd.dashboard;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolVolumeRowInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.storagesnapshots.StorageSnapshotsCommonFunction;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dashboard panel that builds the system, health and storage sections; the loading indicator is
 * cleared only after all six initial flags below are set.
 */
public class SystemFragment extends QBU_BaseFragment {

    private ViewGroup rootView;

    private Dashboard mActivity;

    ImageView imageViewStorageSwitch;
    private boolean mShowStoragePool = false;

    /**
     * Set once per section; updateQtsHeroStorageVolume calls nowLoading(false) only when every one
     * of these is true.
     */
    private boolean initialSystemHealth = false;
    private boolean initialHarddiskHealth = false;
    private boolean initialSysUsage = false;
    private boolean initialLanUsage = false;
    private boolean initialStorage = false;
    private boolean initialHardware = false;

    private boolean isDiskLocked = false;

    /**
     * Index into poolRowInfoArrayList of the pool whose folders and usage arc are shown.
     */
    private int selectDiskNumber = 0;

    /**
     * Shared by both prev/next buttons and kept across refreshes, so the displayed event survives
     * a data update.
     */
    private int sysHealthEventIndex = 0;

    private ArrayList<PoolRowInfo> poolRowInfoArrayList = null;
    private ArrayList<PoolVolumeRowInfo> poolVolumeRowInfoArrayList = null;

    /**
     * Passed to every storage row added, so all rows share one click handler.
     */
    public View.OnClickListener storageVolumeOnClickListener;

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.widget_nas_info_system;
    }

    @Override
    protected void doConfigurationChanged(Configuration config) {

    }

    @Override
    protected void deinit() {
    }

    @Override
    public String getActionBarTitleString() {
        return null;
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    // Rebuilds the storage section on the UI thread, showing either storage pools or volumes.
    public void updateQtsHeroStorageVolume() {
        // The storage views may only be touched on the UI thread, so all rebuilding is posted
        // there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pool/volume switch appears only when both lists have entries; nothing
                    // here hides it again.
                    if (poolRowInfoArrayList != null && poolRowInfoArrayList.size() > 0
                            && poolVolumeRowInfoArrayList != null && poolVolumeRowInfoArrayList.size() > 0) {
                        imageViewStorageSwitch.setVisibility(View.VISIBLE);
                    }
                    rootView.findViewById(R.id.ll_storage_pool).setVisibility(mShowStoragePool ? View.VISIBLE : View.GONE);
                    rootView.findViewById(R.id.ll_storage_volume).setVisibility(mShowStoragePool ? View.GONE : View.VISIBLE);
                    ViewGroup containerView = (ViewGroup) rootView.findViewById(R.id.ll_storage);
                    // Returning here also skips the loading check below, so the indicator stays
                    // until a later call.
                    if (containerView == null) {
                        return;
                    }
                    if (mShowStoragePool) {
                        containerView.findViewById(R.id.ll_storage_pool).setVisibility(View.VISIBLE);
                        containerView.findViewById(R.id.ll_storage_volume).setVisibility(View.GONE);
                        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                        LinearLayout ll_storage_item = (LinearLayout) rootView.findViewById(R.id.ll_storage_item);
                        if (ll_storage_item != null) {
                            ll_storage_item.removeAllViews();
                            if (mShowStoragePool) {
                                if (poolRowInfoArrayList != null && poolRowInfoArrayList.size() > 0) {
                                    for (int i = 0; i < poolRowInfoArrayList.size(); i++) {
                                        StorageSnapshotsCommonFunction.addStorageItem(
                                                mShowStoragePool,
                                                layoutInflater,
                                                ll_storage_item,
                                                mActivity,
                                                i,
                                                selectDiskNumber,
                                                storageVolumeOnClickListener,
                                                poolRowInfoArrayList,
                                                poolVolumeRowInfoArrayList,
                                                null
                                        );
                                    }
                                }
                            } else {
                                if (poolVolumeRowInfoArrayList != null && poolVolumeRowInfoArrayList.size() > 0) {
                                    ArrayList<PoolVolumeRowInfo> hbsPoolVolumeRowInfoArrayList = new ArrayList<>();
                                    for (int i = 0; i < poolVolumeRowInfoArrayList.size(); i++) {
                                        if (StorageSnapshotsCommonFunction.checkUsedType(true, poolVolumeRowInfoArrayList.get(i).getUsed_type())) {
                                            hbsPoolVolumeRowInfoArrayList.add(poolVolumeRowInfoArrayList.get(i));
                                        }
                                    }
                                    // Indices run over the filtered list, which is the list passed
                                    // alongside them.
                                    for (int i = 0; i < hbsPoolVolumeRowInfoArrayList.size(); i++) {
                                        StorageSnapshotsCommonFunction.addStorageItem(
                                                mShowStoragePool,
                                                layoutInflater,
                                                ll_storage_item,
                                                mActivity,
                                                i,
                                                selectDiskNumber,
                                                storageVolumeOnClickListener,
                                                poolRowInfoArrayList,
                                                hbsPoolVolumeRowInfoArrayList,
                                                null
                                        );
                                    }
                                }
                            }
                        }
                        // Must run before setDashboardStorageInfo, which takes the locked state it
                        // returns.
                        isDiskLocked = StorageSnapshotsCommonFunction.generateDashboardStorageProgressArc(
                                mShowStoragePool,
                                rootView,
                                mActivity,
                                selectDiskNumber,
                                poolRowInfoArrayList,
                                poolVolumeRowInfoArrayList
                        );
                        StorageSnapshotsCommonFunction.setDashboardStorageInfo(
                                mActivity,
                                rootView,
                                mShowStoragePool,
                                poolRowInfoArrayList,
                                selectDiskNumber,
                                isDiskLocked
                        );
                        LinearLayout ll_storage_folder_item = (LinearLayout) rootView.findViewById(R.id.ll_storage_folder_item);
                        ll_storage_folder_item.removeAllViews();
                        ll_storage_folder_item.setVisibility(View.VISIBLE);
                        if (poolVolumeRowInfoArrayList != null && poolVolumeRowInfoArrayList.size() > 0) {
                            for (int i = 0; i < poolVolumeRowInfoArrayList.size(); i++) {
                                // A failure on one volume is logged and skipped so the remaining
                                // folders are still drawn.
                                try {
                                    // Only volumes of the selected pool are listed; pool IDs match
                                    // case-insensitively.
                                    if (poolRowInfoArrayList.get(selectDiskNumber).getPoolID()
                                            .equalsIgnoreCase(poolVolumeRowInfoArrayList.get(i).getPoolID())) {
                                        // Only volumes that pass checkUsedType(true, ...) get a
                                        // folder row.
                                        if (StorageSnapshotsCommonFunction.checkUsedType(true, poolVolumeRowInfoArrayList.get(i).getUsed_type())) {
                                            StorageSnapshotsCommonFunction.generateDashboardPoolFolder(
                                                    mActivity,
                                                    ll_storage_folder_item,
                                                    layoutInflater,
                                                    poolVolumeRowInfoArrayList.get(i)
                                            );
                                        }
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                        }
                    } else {
                        containerView.findViewById(R.id.ll_storage_pool).setVisibility(View.GONE);
                        containerView.findViewById(R.id.ll_storage_volume).setVisibility(View.VISIBLE);
                        updateStorageVolume((ViewGroup) containerView.findViewById(R.id.ll_storage_volume));
                    }
                    // The indicator is cleared only when every section has loaded at least once,
                    // whichever finishes last.
                    if (initialSystemHealth &&
                            initialHarddiskHealth &&
                            initialSysUsage &&
                            initialLanUsage &&
                            initialStorage &&
                            initialHardware) {
                        mActivity.nowLoading(false);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    private class VolumeInfo {
        public HashMap<String, Object> mInfo = null;
        public String mTitle = null;
        public int mProgressMax = 0;
        public int mProgress = 0;
        public float mPercent = 0.0f;
        public String mDiskUsageValue = null;
    }

    // Cycles through the system health events, wrapping around at both ends.
    private class SysHealthPrevNextClickListener implements View.OnClickListener {

        private ViewGroup mContainerView;
        private SysHealthInfo mHealthInfo;

        /**
         * Must be called before any click takes effect; until then onClick ignores clicks.
         */
        public void setData(ViewGroup containerView, SysHealthInfo healthInfo) {
            mContainerView = containerView;
            mHealthInfo = healthInfo;
        }

        @Override
        public void onClick(View v) {
            // Clicks before setData, or after a null was passed, change nothing.
            if (mContainerView == null || mHealthInfo == null)
                return;
            // One instance serves both buttons and tells them apart by view ID. Clicks from any
            // other view are ignored.
            if (v.getId() == R.id.rl_system_health_previous) {
                if (sysHealthEventIndex == 0) {
                    sysHealthEventIndex = mHealthInfo.getSysHealthEntryArrayList().size() - 1;
                    updateSystemHealth(mContainerView, mHealthInfo);
                } else {
                    sysHealthEventIndex--;
                    updateSystemHealth(mContainerView, mHealthInfo);
                }
            } else if (v.getId() == R.id.rl_system_health_next) {
                if (sysHealthEventIndex == (mHealthInfo.getSysHealthEntryArrayList().size() - 1)) {
                    sysHealthEventIndex = 0;
                    updateSystemHealth(mContainerView, mHealthInfo);
                } else {
                    sysHealthEventIndex++;
                    updateSystemHealth(mContainerView, mHealthInfo);
                }
            }
        }

    }
}
