/*
 * Shows the backup layout and, when initialised, checks on a background thread whether Hybrid
 * Backup Sync 3.0 is supported, using the ManagerAPI held by the host Dashboard. The result goes
 * into the Dashboard's isSupportHBS30 field. Then, on the UI thread, the matching slide menu item
 * gets a new title and icon, and the Dashboard is told to redraw its menu and switch its backup
 * view. The worker thread and the UI thread share the Dashboard's mManagerAPI and isSupportHBS30
 * fields.
 */
package com.zendavel.qmanagerhd.dashboard;

import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSyncCommon;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.debugtools.DebugLog;

public class BackupCommonFragment extends QBU_BaseFragment{
	/**
	 * Set only in init, so the support check must not start before init runs.
	 */
	private Dashboard mActivity = null;
	@Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_backup_common;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    protected boolean init(ViewGroup parentView) {
    	// The cast throws ClassCastException if the fragment is hosted by any activity other than
    	// Dashboard.
    	mActivity = (Dashboard)getActivity();
		// Turns the host's loading indicator on before the background check starts.
		mActivity.nowLoading(true);
    	isSupportHybriBackupStation30();
        return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public String getActionBarTitleString() {
        return getResources().getString(R.string.hybrid_backup_sync);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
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
    
    public void isSupportHybriBackupStation30(){
        // A plain Thread keeps the support check off the UI thread. It is not tied to the
        // fragment's lifecycle, so it can finish after the fragment is gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Creates the API client lazily on the activity, so later checks reuse it.
                    if (mActivity.mManagerAPI == null){
                    	mActivity.mManagerAPI = new ManagerAPI(mActivity, mActivity.mSession.getServer());
                    }
                    // If this call throws, isSupportHBS30 keeps its previous value and the menu
                    // update below still runs with it.
                    mActivity.isSupportHBS30 = HybridBackupSyncCommon.isSupportHybridBackupSync30(mActivity.mManagerAPI);
                }catch (Exception e){
                    DebugLog.log(e);
                }
                // A separate try block means a failed check still updates the menu.
                try{
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                SlideMenuItem mSlideMenuItem = null;
                                // 6 is the slide menu id of the backup station item
                                mSlideMenuItem = mActivity.getSlideMenuItemFromId(6);
                                if(mSlideMenuItem != null){
                                    // If support is true, the item shows the Hybrid Backup Sync
                                    // title and icon. Otherwise it falls back to the backup status
                                    // title and backup station icon.
                                    if(mActivity.isSupportHBS30 ==true){
                                        // Fragment.getResources() throws IllegalStateException
                                        // once the fragment is detached. The catch below then logs
                                        // it and skips the redraw.
                                        mSlideMenuItem.mTitle = getResources().getString(R.string.hybrid_backup_sync);
                                        mSlideMenuItem.mIconResId = R.drawable.ic_sidemenu_hbs;
                                    } else {
                                        mSlideMenuItem.mTitle = getResources().getString(R.string.str_mainmenu_btn_backup_status);
                                        mSlideMenuItem.mIconResId = R.drawable.ic_sidemenu_backup_station;
                                    }
                                }
                                // Runs even when no item with that id exists, so the menu and
                                // backup view are refreshed either way.
                                mActivity.redrawSlideMenuItems();
                                mActivity.onChangeBackupStation();
                            }catch (Exception e){
                                DebugLog.log(e);
                            }
                        }
                    });
                }catch (Exception e){
                    DebugLog.log(e);
                }
            }
        }).start();
    }
}
