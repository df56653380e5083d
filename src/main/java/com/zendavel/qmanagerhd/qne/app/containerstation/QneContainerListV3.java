/*
 * Shows the Container Station containers of the current device in a swipe-to-refresh grid, with a
 * placeholder panel when the list can't be shown, and keeps it current by polling on a background
 * thread. Each poll runs getDiskInfo; its callback either shows the missing-volume state or calls
 * getUpdateInfo. getUpdateInfo refreshes the API server info, checks the package status if needed,
 * logs in and fetches the list, then redraws through updateGridListView on the UI thread. Polling
 * starts in onResume, stops in onStop, and pauses while a container action runs. The status bits,
 * version and the two init flags are shared by the poll thread, refresh threads and action
 * threads, which is why most methods are synchronized.
 */
package com.zendavel.qmanagerhd.qne.app.containerstation;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_login_info;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_control_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.resource.storage.qm_usage;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.qne.QneHelper;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.qne.appcenter.AppInfo;
import com.zendavel.qmanagerhd.qts.qpkg.QtsQpkgHelper;
import com.zendavel.qmanagerhd.qts.qpkg.containerstation.ContainerListViewHelper;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class QneContainerListV3 extends QBU_BaseFragment {
    private static final String TAG = "[QNE][QneContainerListV3]----";
    private QCL_Session currentSession;
    private QneMainActivity mActivity;
    private View mView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public QBU_HeaderGridListViewV2 gridListView;
    public ScrollView svEmpty;
    public ImageView ivEmpty;
    public TextView tvEmpty;

    /**
     * Condition of the polling loop; setting it false lets the loop end after its current pass.
     */
    public boolean isBackgroundUpdate = true;
    public Thread updateListThread;
    /**
     * Sleep between polls in milliseconds: 20000 normally, and 5000 while fastUpdateCount is below
     * 3.
     */
    public long updateInterval = 1000 * 20;
    // Bit flags: 2 = installed, 4 = enabled, 8 = stopped, 16 = needs update
    public long qpkgStatus = 0L;
    /**
     * Cleared on pull-to-refresh or on a failed login or list fetch so the next poll calls
     * checkQpkgStatus again.
     */
    public boolean isQpkgStatusInitialize = false;
    /**
     * While true, getAllContainerList reuses loginInfo instead of logging in again.
     */
    public boolean isLoginInitialize = false;
    /**
     * Starts at 3 so polling begins at the normal interval; resetting it to 0 gives three fast
     * polls, for example 0, 1 and 2 each give 5000 ms and the count reaches 3, after which it is
     * 20000 ms.
     */
    public int fastUpdateCount = 3;
    public qm_usage qmUsage = null;
    public String qpkgVersion = "";
    private PopupWindow mPopupWindow;
    private View mPopView;
    public qm_container_login_info loginInfo;
    public qm_container_list_response listResponse;

    private ContainerListViewHelper viewHelper;

    public void resetQpkgStatus() {
        qpkgStatus = 0L;
    }

    @Override
    protected boolean init(ViewGroup parentView) {
        mView = parentView;
        mActivity = (QneMainActivity) getActivity();
        currentSession = QneMainActivity.mSession;
        // The loading overlay is made touchable and shown until the first poll finishes drawing.
        CommonComponent.setChildViewTouchable(mView, R.id.loading_content, true);
        isLoading(true);
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.srl_c_list);
        // Refresh runs on a new thread and clears both flags, so the next pass re-reads the app
        // status and logs in again before fetching the list.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            new Thread(() -> {
                isQpkgStatusInitialize = false;
                isLoginInitialize = false;
                getDiskInfo();
            }).start();
        });
        gridListView = (QBU_HeaderGridListViewV2) parentView.findViewById(R.id.glv_c_list);
        svEmpty = parentView.findViewById(R.id.sv_c_list_empty);
        ivEmpty = parentView.findViewById(R.id.iv_c_list_empty);
        tvEmpty = parentView.findViewById(R.id.tv_c_list_empty);
        // The helper owns the grid's data; container actions raised from its items come back
        // through QneNotifyListener.
        viewHelper = new ContainerListViewHelper(mActivity, gridListView);
        viewHelper.setActionNotifyListener(new QneNotifyListener());

        return true;
    }


    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }
    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_container_station_list;
    }

    @Override
    public String getActionBarTitleString() {
        return getResources().getString(R.string.cs_title);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            menu.clear();
            inflater.inflate(R.menu.action_menu_container_station, menu);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        try {
            if (item == null) return false;
            int iId = item.getItemId();
            // Opens a popup legend of container status labels, anchored to the top right below the
            // action bar.
            if (iId == R.id.i_cs_status_des) {
                mPopView = mActivity.getLayoutInflater().inflate(R.layout.widget_cs_container_icon_menu, null, true);
                mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
                // Horizontal offset is 7% of the window width, for example 70 px on a 1000 px
                // window; the vertical offset is the action bar height plus 30 px.
                float offsetX =  (float) (QCL_ScreenUtil.getWindowWidth(mActivity) *0.07);
                mPopupWindow.showAtLocation(mView, Gravity.TOP|Gravity.RIGHT, (int)offsetX,  mActivity.getSupportActionBar().getHeight() + 30);
                DebugLog.log("qpkgVersion : "+qpkgVersion);
                // 0 is View.VISIBLE; when compareVersion ranks qpkgVersion below 3.0.0, the
                // paused, created and other labels are hidden, while running and stopped always
                // show.
                int visibility = 0;
                if (Utils.compareVersion(qpkgVersion, "3.0.0") < 0) {
                    visibility = View.GONE;
                }
                int statusCreatedVisibility = visibility;
                mPopView.findViewById(R.id.tv_status_running).setVisibility(View.VISIBLE);
                mPopView.findViewById(R.id.tv_status_paused).setVisibility(visibility);
                mPopView.findViewById(R.id.tv_status_stopped).setVisibility(View.VISIBLE);
                mPopView.findViewById(R.id.tv_status_created).setVisibility(statusCreatedVisibility);
                int statusOtherVisibility = visibility;
                mPopView.findViewById(R.id.tv_status_others).setVisibility(statusOtherVisibility);

                return true;
            }
        }catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("onResume() called.");
        // Polling runs only while the fragment is resumed; startBackgroundUpdate won't start a
        // second thread if one is still alive.
        startBackgroundUpdate(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.log("onStop() called.");
        destroyBackgroundUpdate();
    }

    /**
     * When the app list is null, status and the init flag stay as they were, so the next poll
     * tries again. Otherwise the status is rebuilt from zero: the first app that is not of class
     * COMPONENT and that QneHelper.hasContainerStation accepts sets bit 2, plus 4 if activated or
     * 8 if not, and supplies qpkgVersion. If none matches, the status stays 0, which
     * updateGridListView shows as stopped or not installed.
     */
    public synchronized void checkQpkgStatus() {
        DebugLog.log(TAG + "checkQpkgStatus()");
        LinkedHashMap<String, AppInfo> qneAppList = mActivity.mManagerAPI.getQneAppList(QneMainActivity.mSession);
        if (qneAppList != null) {
            resetQpkgStatus();
            // The map values are copied into a list before iterating.
            List<AppInfo> list = new ArrayList<>(qneAppList.size());
            list.addAll(qneAppList.values());
            for (AppInfo appInfo : list) {
                if ((TextUtils.isEmpty(appInfo.qne_app_class) || !appInfo.qne_app_class.equalsIgnoreCase("COMPONENT")) &&
                        QneHelper.hasContainerStation(appInfo.name)) {
                    qpkgStatus = QtsQpkgHelper.setQpkgStatus(qpkgStatus, true, 2L);
                    if (appInfo.isActivated) {
                        qpkgStatus = QtsQpkgHelper.setQpkgStatus(qpkgStatus, true, 4L);
                    } else {
                        qpkgStatus = QtsQpkgHelper.setQpkgStatus(qpkgStatus, true, 8L);
                    }
                    qpkgVersion = appInfo.version;
                    break;
                }
            }
            if(viewHelper!=null) {
                viewHelper.setQpkgVersion(qpkgVersion);
            }
            // Set even when no matching app was found, so the status is not checked again until a
            // refresh or a failed fetch clears the flag.
            isQpkgStatusInitialize = true;
        }
    }

    /**
     * Needs qpkgVersion from checkQpkgStatus for the login call. Each pass fetches both the app
     * list and the container list and hands them to the helper together.
     */
    public synchronized void getAllContainerList() {
        DebugLog.log(TAG + "getAllContainerList()");
        try {
            if(!isLoginInitialize)
                loginInfo = mActivity.mManagerAPI.loginContainerStation(currentSession, qpkgVersion);
            if (loginInfo != null) {
                isLoginInitialize = true;

                HashMap appListResponse = mActivity.mManagerAPI.getContainerAppList(currentSession);
                DebugLog.log("appListResponse = "+appListResponse);
                listResponse = mActivity.mManagerAPI.getContainerList(currentSession);
                if (listResponse != null) {
                    viewHelper.addContainerList(appListResponse,listResponse.list);
                } else {
                    // A null list or null login clears both flags so the next poll checks the
                    // status and logs in again; an exception only logs and leaves the flags as
                    // they were.
                    isLoginInitialize = false;
                    isQpkgStatusInitialize = false;
                }

            } else {
                isLoginInitialize = false;
                isQpkgStatusInitialize = false;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Chooses what to show from the status bits, for example 2|4 = 6 shows the list or the
     * no-container panel, 2|8 = 10 shows the stopped-or-not-installed message, and 0 shows the
     * same message. Bit 16 with bit 2 shows the need-update message first.
     */
    public synchronized void updateGridListView() {
        DebugLog.log(TAG + "updateGridListView()");
        mActivity.runOnUiThread(()->{
            if (QtsQpkgHelper.isQpkgStatus(qpkgStatus, 2L)) {
                if (QtsQpkgHelper.isQpkgStatus(qpkgStatus, 16L)) {
                    gridListView.setVisibility(View.GONE);
                    svEmpty.setVisibility(View.VISIBLE);
                    ivEmpty.setImageDrawable(mActivity.getDrawable(R.drawable.ic_empty_container_not_install_enabled));
                    tvEmpty.setText(R.string.qne_cs_need_update);
                } else {
                    if (QtsQpkgHelper.isQpkgStatus(qpkgStatus, 4L)) {
                        viewHelper.setupList();
                        viewHelper.notifyDataSetChanged();
                        if(viewHelper.getTotalCount()>0){
                            gridListView.setVisibility(View.VISIBLE);
                            svEmpty.setVisibility(View.GONE);
                        } else {
                            // This block already runs on the UI thread, where runOnUiThread runs
                            // the Runnable at once.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    gridListView.setVisibility(View.GONE);
                                    svEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageDrawable(mActivity.getDrawable(R.drawable.icon_emptycontent_systemlogs));
                                    tvEmpty.setText(R.string.cs_no_container);
                                }
                            });
                        }
                    } else {
                        gridListView.setVisibility(View.GONE);
                        svEmpty.setVisibility(View.VISIBLE);
                        ivEmpty.setImageDrawable(mActivity.getDrawable(R.drawable.ic_empty_container_not_install_enabled));
                        tvEmpty.setText(R.string.qne_cs_is_stopped_or_not_installed);
                    }
                }
            } else {
                gridListView.setVisibility(View.GONE);
                svEmpty.setVisibility(View.VISIBLE);
                ivEmpty.setImageDrawable(mActivity.getDrawable(R.drawable.ic_empty_container_not_install_enabled));
                tvEmpty.setText(R.string.qne_cs_is_stopped_or_not_installed);
            }
            // Every branch ends here, stopping the swipe spinner and hiding the loading overlay.
            swipeRefreshLayout.setRefreshing(false);
            isLoading(false);
        });
    }

    /**
     * Passing true sets the flag even when a thread is still alive, so a loop that was told to
     * stop but hasn't exited keeps running instead of a second one starting.
     */
    public synchronized void startBackgroundUpdate(boolean isStart) {
        try {
            if (isStart) {
                isBackgroundUpdate = true;
                if (updateListThread == null || !updateListThread.isAlive()) {
                    updateListThread = new Thread(() -> {
                        // An interrupt during sleep throws InterruptedException, which is logged;
                        // the loop then checks the flag again and ends if polling was stopped.
                        while (isBackgroundUpdate) {
                            try {
                                getDiskInfo();
                                Thread.sleep(updateInterval);
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }
                    });
                    updateListThread.start();
                }
            } else {
                isBackgroundUpdate = false;
                if (updateListThread.isAlive())
                    updateListThread.interrupt();
                updateListThread = null;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Stops polling without taking the lock; the thread ends once its current getDiskInfo and
     * sleep finish or are interrupted.
     */
    public void destroyBackgroundUpdate() {
        isBackgroundUpdate = false;
        if (updateListThread != null)
            updateListThread.interrupt();
        updateListThread = null;
    }

    /**
     * Runs from the getDiskInfo callback on each poll and from every refresh.
     */
    public synchronized void getUpdateInfo() {
        DebugLog.log(TAG + "getUpdateInfo()");

        try {
            // This local session only refreshes the API server info; the list calls keep using the
            // currentSession field set in init.
            QCL_Session currentSession = QBW_SessionManager.getSingletonObject().acquireSession(QneMainActivity.mSession.getServer(), new QBW_CommandResultController());
            if (currentSession != null && !TextUtils.isEmpty(currentSession.getServerHost())) {
                QneMainActivity.updateAPIServerInfo(currentSession);
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }

        // The interval set here is the sleep that follows the current poll.
        if (fastUpdateCount < 3) {
            updateInterval = 1000 * 5;
            fastUpdateCount++;
        } else {
            updateInterval = 1000 * 20;
        }
        DebugLog.log(TAG + "fastUpdateCount = " + fastUpdateCount + ", updateInterval = " + updateInterval);


        // Must run before getAllContainerList because the login uses qpkgVersion from the status
        // check.
        if (!isQpkgStatusInitialize)
            checkQpkgStatus();
        getAllContainerList();
        // The list is still fetched when another fragment is visible, but the grid is only redrawn
        // while this one is shown.
        if ((mActivity.getVisibleFragmentFromMainContainer() instanceof QneContainerListV3)) {
            updateGridListView();
        }
    }

    /**
     * Can be called from worker threads, so the change is posted through updateUiAfterTime;
     * INVISIBLE keeps the overlay's layout space.
     */
    private synchronized void isLoading(boolean isLoading){
        if(mActivity == null){
            return;
        }
        mActivity.updateUiAfterTime(()->{
            CommonComponent.setChildViewVisibility(getView(), R.id.loading_content , isLoading?View.VISIBLE:View.INVISIBLE);
        });
    }

    /**
     * Every result reaches getUpdateInfo, including a failed call, a missing or wrongly typed
     * diskinfo, a null default volume or an exception. Only a present default volume without an
     * appvol entry ends the pass early.
     */
    private void getDiskInfo() {
        QBW_CommandResultController cmd = new QBW_CommandResultController();
        mActivity.mManagerAPI.getDiskInfo(cmd, new ResultEventListener() {
            @Override
            public void executeFinished(int result, HashMap<String, Object> returnValue) {
                try {
                    if(result == 1 && returnValue!=null && returnValue.get("diskinfo") !=null && returnValue.get("diskinfo") instanceof qm_usage){
                        qmUsage = (qm_usage) returnValue.get("diskinfo");
                        if(qmUsage!=null&&qmUsage.default_volume!=null){
                            List<qm_usage.Volumes>  list = qmUsage.default_volume.volumes;
                            // Containers need the "appvol" volume; without it, show the empty state instead of updating
                            boolean isHasVolume = false;
                            // A null volume list leaves isHasVolume false, so it is treated like a
                            // missing appvol.
                            if(list!=null)
                                for(qm_usage.Volumes volumes : list){
                                    if(volumes.name.equalsIgnoreCase("appvol")){
                                        isHasVolume =true;
                                        break;
                                    }
                                }
                            if(!isHasVolume){
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        gridListView.setVisibility(View.GONE);
                                        svEmpty.setVisibility(View.VISIBLE);
                                        ivEmpty.setImageDrawable(getResources().getDrawable(R.drawable.icon_container));
                                        tvEmpty.setText(R.string.qne_app_store_034);
                                        swipeRefreshLayout.setRefreshing(false);
                                        isLoading(false);
                                    }
                                });
                                // Skips getUpdateInfo for this pass, so neither the list nor the
                                // status is refreshed until a later poll finds the volume.
                                return;
                            }
                        }
                    }
                }catch (Exception e){
                    DebugLog.log(e);
                }
                getUpdateInfo();
            }
        });

    }

    public class QneNotifyListener implements ContainerListViewHelper.ActionNotifyListener {
        @Override
        public void actionExecuted(int groupId,String action ,String type,String id) {
            // Polling is paused while the control request runs, then restarted with a 5000 delay
            // unless the fragment has stopped by then (onResume restarts it).
            // Resetting fastUpdateCount makes the following polls run at the short interval so the
            // new container state shows sooner.
            new Thread(()->{
                startBackgroundUpdate(false);
                isLoading(true);
                // Blocks this worker thread until the control call returns; the response is only
                // logged.
                qm_control_response response = mActivity.mManagerAPI.controlContainer(QneMainActivity.mSession,action, type, id);
                DebugLog.log("response = "+response);
                if(response!=null&&response.error!=null){

                }
                fastUpdateCount = 0;
                mActivity.updateUiAfterTime(()->{
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) startBackgroundUpdate(true);
                },5000);
            }).start();
        }
    }
}
