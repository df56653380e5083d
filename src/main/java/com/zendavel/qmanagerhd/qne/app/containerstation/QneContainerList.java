/*
 * Shows the container list of the Container Station app on a QNE device and refreshes it on a
 * background loop while the fragment is resumed. Each round starts with an asynchronous disk-info
 * request. Its callback shows an empty notice and stops if no volume named appvol exists.
 * Otherwise it calls getUpdateInfo, which refreshes the session, picks the next sleep interval,
 * checks the app's install state when needed, logs in, fetches the containers and redraws the grid
 * on the UI thread. State such as qpkgStatus, the two init flags, loginInfo and the interval is
 * shared between the loop thread, swipe-refresh threads and container actions.
 */
package com.zendavel.qmanagerhd.qne.app.containerstation;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class QneContainerList extends QBU_BaseFragment {
	// Define TAG
	private final static String TAG = "[QNE][QneContainerList]----";
	
	// Define Object
	private QneMainActivity mActivity;
	public QBU_HeaderGridListViewV2 gridListView;
	private QneContainerListViewHelper viewHelper;
	public SwipeRefreshLayout swipeRefreshLayout;
	public ScrollView svEmpty;
    public ImageView ivEmpty;
    public TextView tvEmpty;

	// Variable
	public boolean isBackgroundUpdate = true;
	/**
	 * Sleep between loop rounds in milliseconds; getUpdateInfo switches it between 5000 and 20000.
	 */
	public long updateInterval = 20*1000;
	/**
	 * Bit flags set by checkQpkgStatus through QtsQpkgHelper: 2 when a matching app is found, then
	 * 4 if it is activated or 8 if not; read by updateGridListView.
	 */
	public long qpkgStatus = 0;
	/**
	 * While false, the next round checks the app state again; login or list failures and swipe
	 * refresh clear it.
	 */
	public boolean isQpkgStatusInitialize = false;
	/**
	 * While false, the next round logs in to Container Station again instead of reusing loginInfo.
	 */
	public boolean isLoginInitialize = false;
	/**
	 * Starts at 3 so the slow interval is used; a container action resets it to 0 to get three
	 * fast rounds.
	 */
	public int fastUpdateCount = 3;
	public qm_usage qmUsage = null;
	public String qpkgVersion = "";
	public qm_container_login_info loginInfo;
	public qm_container_list_response listResponse;
	public Thread updateListThread;
	private QCL_Session currentSession;
	
	//---------------------------------------------------------------------------------------------

	public void resetQpkgStatus() {
		qpkgStatus = 0;
	}

	// Main

	@Override
	protected boolean init(ViewGroup viewGroup) {
		mActivity = (QneMainActivity) getActivity();
		currentSession = QneMainActivity.mSession;

		CommonComponent.setChildViewTouchable(viewGroup, R.id.loading_content, true);
		// The overlay stays until updateGridListView or the missing-appvol path hides it.
		isLoading(true);

		swipeRefreshLayout = viewGroup.findViewById(R.id.srl_c_list);
		// Runs on a new thread because getDiskInfo leads to network calls; clearing both flags
		// makes the round check the app state and log in from scratch.
		swipeRefreshLayout.setOnRefreshListener(() -> new Thread(() -> {
			isQpkgStatusInitialize = false;
			isLoginInitialize = false;
			getDiskInfo();
		}).start());

		gridListView = viewGroup.findViewById(R.id.glv_c_list);
		svEmpty = viewGroup.findViewById(R.id.sv_c_list_empty);
        ivEmpty = viewGroup.findViewById(R.id.iv_c_list_empty);
        tvEmpty = viewGroup.findViewById(R.id.tv_c_list_empty);

		viewHelper = new QneContainerListViewHelper(mActivity, gridListView);
		viewHelper.setActionNotifyListener(new QneNotifyListener());

		return true;
	}

	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_container_station_list;
	}

	@Override
	protected void deinit() {

	}
	
	@Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return false;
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
	public void onResume() {
		super.onResume();
		DebugLog.log("onResume() called.");
		// Polling runs only between resume and stop.
		startBackgroundUpdate(true);
	}

	@Override
    public void onStop() {
        super.onStop();
        DebugLog.log("onStop() called.");
        destroyBackgroundUpdate();
    }
	
	public synchronized void checkQpkgStatus() {
		DebugLog.log(TAG+"checkQpkgStatus()");
		LinkedHashMap<String,AppInfo> qneAppListHashMap = mActivity.mManagerAPI.getQneAppList(QneMainActivity.mSession);
		// A null app list leaves qpkgStatus and the init flag unchanged, so the next round tries
		// again.
		if (qneAppListHashMap == null) return;

		// Cleared first so flags from an earlier check do not persist.
		resetQpkgStatus();
		List<AppInfo> list = new ArrayList<>(qneAppListHashMap.size());
		list.addAll(qneAppListHashMap.values());
		for (AppInfo appinfo : list) {
			// Skips entries of class COMPONENT and names QneHelper does not match; only the first
			// remaining app sets the flags and version.
			if ((!TextUtils.isEmpty(appinfo.qne_app_class) && appinfo.qne_app_class.equalsIgnoreCase("COMPONENT"))
					|| !QneHelper.hasContainerStation(appinfo.name)) {
				continue;
			}

			qpkgStatus = QtsQpkgHelper.setQpkgStatus(qpkgStatus, true, 2L);
			if (appinfo.isActivated) {
				qpkgStatus = QtsQpkgHelper.setQpkgStatus(qpkgStatus, true, 4L);
			} else {
				qpkgStatus = QtsQpkgHelper.setQpkgStatus(qpkgStatus, true, 8L);
			}

			// This version is later passed to loginContainerStation.
			qpkgVersion = appinfo.version;
			break;
		}
		isQpkgStatusInitialize = true;
	}

	public synchronized void getAllContainerList() {
		DebugLog.log(TAG+"getAllContainerList()");

		try {
			if (!isLoginInitialize) {
				loginInfo = mActivity.mManagerAPI.loginContainerStation(currentSession, qpkgVersion);
			}

			if (loginInfo != null) {
				isLoginInitialize = true;

				HashMap appListResponse = mActivity.mManagerAPI.getContainerAppList(currentSession);
				DebugLog.log("appListResponse = " + appListResponse);

				listResponse = mActivity.mManagerAPI.getContainerList(currentSession);
				if (listResponse != null) {
					viewHelper.addContainerList(appListResponse, listResponse.list);
				} else {
					// A failed list fetch forces a fresh app-state check and login on the next
					// round.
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

	public synchronized void updateGridListView() {
		DebugLog.log(TAG+"updateGridListView()");
		// View changes must run on the UI thread because callers are background threads.
		mActivity.runOnUiThread(() -> {
			// Order of checks: without bit 2 the not-installed notice shows; bit 16 shows the
			// update-needed notice; bit 4 shows the list, or the no-container notice when it is
			// empty; anything else shows the stopped notice.
			if (QtsQpkgHelper.isQpkgStatus(qpkgStatus, 2L)) {
				if (QtsQpkgHelper.isQpkgStatus(qpkgStatus, 16L)) {
					gridListView.setVisibility(View.GONE);
					svEmpty.setVisibility(View.VISIBLE);
					ivEmpty.setImageDrawable(mActivity.getDrawable(R.drawable.ic_empty_container_not_install_enabled));
					tvEmpty.setText(R.string.qne_cs_need_update);
				} else if (QtsQpkgHelper.isQpkgStatus(qpkgStatus, 4L)) {
					viewHelper.setupList();
					viewHelper.notifyDataSetChanged();

					if (viewHelper.getTotalCount() > 0) {
						gridListView.setVisibility(View.VISIBLE);
						svEmpty.setVisibility(View.GONE);
					} else {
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
			} else {
				gridListView.setVisibility(View.GONE);
				svEmpty.setVisibility(View.VISIBLE);
				ivEmpty.setImageDrawable(mActivity.getDrawable(R.drawable.ic_empty_container_not_install_enabled));
				tvEmpty.setText(R.string.qne_cs_is_stopped_or_not_installed);
			}
			// Ends the swipe spinner and the loading overlay whichever branch was taken.
			swipeRefreshLayout.setRefreshing(false);
			isLoading(false);
		});
	}

	public synchronized void startBackgroundUpdate(boolean isEnable) {
		try {
			if (isEnable) {
				isBackgroundUpdate = true;
				// A new loop thread is created only when none exists or the previous one has
				// ended.
				if (updateListThread == null || !updateListThread.isAlive()) {
					updateListThread = new Thread(() -> {
						// The loop exits once isBackgroundUpdate is false; an interrupt during
						// sleep throws, is logged, and the flag is then checked again.
						while (isBackgroundUpdate) {
							try {
								getDiskInfo();
								Thread.sleep(updateInterval);
							} catch (Exception e) {
								DebugLog.log(e);
							}
						}
					});
				}
				updateListThread.start();
			} else {
				// Clearing the flag and interrupting lets the loop end without waiting out its
				// sleep.
				isBackgroundUpdate = false;
				if (updateListThread.isAlive()) {
					updateListThread.interrupt();
				}
				updateListThread = null;
			}
		} catch (Exception ex) {
			DebugLog.log(ex);
		}
	}

	public void destroyBackgroundUpdate() {
		// Same as stopping through startBackgroundUpdate(false), but it also accepts a null
		// thread.
		isBackgroundUpdate = false;
		if (updateListThread!=null){
			updateListThread.interrupt();
		}
        updateListThread = null;
	}
	
	public synchronized void getUpdateInfo() {
		DebugLog.log(TAG+"getUpdateInfo()");
	    
	    try {
	        // Acquires a session for the current server and, when it has a host, passes it to
	        // QneMainActivity before the API calls below.
	        QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSession(QneMainActivity.mSession.getServer(), new QBW_CommandResultController());
	        if(session != null && !TextUtils.isEmpty(session.getServerHost())) {
	            QneMainActivity.updateAPIServerInfo(session);
	        }
	    } catch(Exception e) {
	    	DebugLog.log(TAG+e);
	    }
	    
		// Example: after an action sets the count to 0, the calls seeing 0, 1 and 2 choose 5000 ms
		// and raise it to 3. The next call sees 3 and chooses 20000 ms.
		if(fastUpdateCount < 3){
			updateInterval = 5000;
			fastUpdateCount++;
		} else {
			updateInterval = 20*1000;
		}
		
		DebugLog.log(TAG+"fastUpdateCount = " + fastUpdateCount + ", updateInterval = " + updateInterval);
		
		if(!isQpkgStatusInitialize){
			checkQpkgStatus();
		}
		
		getAllContainerList();
		
        // Skips drawing when another fragment is shown, though the data is still fetched.
        if (mActivity.getVisibleFragmentFromMainContainer() instanceof QneContainerList){
            updateGridListView();
        }
	}

	private synchronized void isLoading(boolean isVisible) {
		if(mActivity == null) return;
		// The overlay change is posted through updateUiAfterTime; nothing happens before init sets
		// mActivity.
		mActivity.updateUiAfterTime(() -> CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, isVisible? View.VISIBLE : View.INVISIBLE));
	}

	private void getDiskInfo() {
		// Asynchronous: this returns at once and the callback continues the round.
		mActivity.mManagerAPI.getDiskInfo(new QBW_CommandResultController(), new ResultEventListener() {
			@Override
			public void executeFinished(int statusType, HashMap<String, Object> hashMaps) {
				try {
					boolean isAppvolPresent = false;
					// Only a statusType of 1 with a qm_usage under diskinfo is inspected; any
					// other result, or a usage without default_volume, goes straight on to
					// getUpdateInfo. A null volume list counts as having no appvol.
					if (statusType == 1) {
						if (hashMaps != null) {
							Object mUsage = hashMaps.get("diskinfo");
							if (mUsage != null) {
								if(mUsage instanceof qm_usage){
									qmUsage = (qm_usage) mUsage;
									if(qmUsage != null && qmUsage.default_volume != null){
										List<qm_usage.Volumes> volumeList = qmUsage.default_volume.volumes;
										if (volumeList != null) {
											for(qm_usage.Volumes volume : volumeList){
												if(volume.name.equalsIgnoreCase("appvol")){
													isAppvolPresent = true;
													break;
												}
											}
										}
										// Without an app volume no container list is loaded
										if(!isAppvolPresent){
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
											// Returning here skips getUpdateInfo, so no list is
											// fetched this round.
											return;
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					DebugLog.log(e);
				}
				// Reached for every outcome except a missing appvol, including after an exception.
				getUpdateInfo();
			}
		});
	}

	public class QneNotifyListener implements QneContainerListViewHelper.ActionNotifyListener{
		/**
		 * Pauses polling while the control command runs, then sets fastUpdateCount to 0 and
		 * restarts polling 5 seconds later unless the fragment has stopped by then (onResume
		 * restarts it). The next three rounds then wait 5000 ms before returning to 20000 ms.
		 */
		@Override public void actionExecuted(int groupId, String action, String type, String id) {
			new Thread(() -> {
				startBackgroundUpdate(false);
				isLoading(true);

				qm_control_response response = mActivity.mManagerAPI.controlContainer(QneMainActivity.mSession, action, type, id);
				DebugLog.log("response = " + response);
				if (response != null) {
					qm_control_response.Error error = response.error;
				}

				fastUpdateCount = 0;
				mActivity.updateUiAfterTime(() -> {
					if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) startBackgroundUpdate(true);
				}, 5*1000);
			}).start();
		}
	}
}
