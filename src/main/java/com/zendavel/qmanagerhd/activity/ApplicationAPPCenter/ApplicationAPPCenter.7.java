package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.dashboard.Dashboard;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;
import java.util.HashMap;

/**
 * App center fragment: loading overlay, background status polling, and the
 * listeners that react to toggling SSH, Android Station and Video Station services.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {
	
	private static int mApplication;
	
	private Dashboard mActivity = null;
	private ViewFlipper viewflipper_content = null;
	private View applicationListContainerView;
	private View appCenterListContainerView;
	private RelativeLayout component_loading;
	
	private SwipeRefreshLayout applicationListSwipeRefreshLayout, appCenterListSwipeRefreshLayout, appCenterListEmptySwipeRefreshLayout;

	private ApplicationAPPCenterApplicationListItem servicestatusitemNetworkServiceSSH;
	private ApplicationAPPCenterApplicationListItem servicestatusitemVideoStation;
	private ApplicationAPPCenterApplicationListItem servicestatusitemAndroidStation;
	
	private Handler handler = new Handler();
	private HashMap<String, Object> mQPKGList[] = null;
	private boolean doBackgroundUpdateStatus = true;
	private Thread mStatusUpdateThread = null;
	
	private String mVideoStationWorkable = "";

	private int mControllerGetStatusResultEvent = 1;
	private String mIndependentNetworkSegment = "";
	
	private boolean mPauseBackgroundThread = true;
	
	private ManagerAPI mManagerAPI = null;

	String sshEnabled = "";
	String sshPort = "";
	String telnetEnabled = "";
	String telnetPort = "";
	String sftpEnabled = "";
	
	boolean asProcessing = false;
	String asEnable = "";
	/**
	 * This Handler binds to the looper of the thread that constructs the fragment. Delayed
	 * runnables posted from worker callbacks run there.
	 */
	private Handler asHandler = new Handler();

	private void generateLoadingView() {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component_loading = (RelativeLayout) inflater.inflate(
				R.layout.component_loading, null, false);
		// swallow touches so the content underneath the overlay is not reachable
		component_loading.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	private void showLoadingDialog() {
		mActivity.nowLoading(true);
	}
	/**
	 * This touches views, so it must run on the UI thread. Background callers go through
	 * dismissLoadingDialogShowErrorMessage or runOnUiThread.
	 */
	private void dismissLoadingDialog() {
		mActivity.nowLoading(false);
		
		if (applicationListSwipeRefreshLayout != null)
		{
			applicationListSwipeRefreshLayout.setRefreshing(false);
		}
		if (appCenterListSwipeRefreshLayout !=null)
		{
			appCenterListSwipeRefreshLayout.setRefreshing(false);
		}
		if (appCenterListEmptySwipeRefreshLayout != null)
		{
			appCenterListEmptySwipeRefreshLayout.setRefreshing(false);
		}
	}
	/**
	 * This can be called from any thread. With showErrorMessage true, it clears the loading state
	 * and shows dialog 0 without going through dismissLoadingDialog.
	 */
	private void dismissLoadingDialogShowErrorMessage(final boolean showErrorMessage) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(showErrorMessage){
					//Show Error message
					mActivity.nowLoading(false);
					showDialog(0);
				}
				else{
					dismissLoadingDialog();
				}
				
				if (applicationListSwipeRefreshLayout != null)
					applicationListSwipeRefreshLayout.setRefreshing(false);
				if (appCenterListSwipeRefreshLayout != null)
					appCenterListSwipeRefreshLayout.setRefreshing(false);
				if (appCenterListEmptySwipeRefreshLayout != null)
					appCenterListEmptySwipeRefreshLayout.setRefreshing(false);
			}
        });
	}
	private void getAppStatus()
	{
		// Only the two list pages trigger a refresh. Any other flipper child does nothing.
		if(viewflipper_content.getCurrentView() == applicationListContainerView)
			getServiceStatus();
		else if(viewflipper_content.getCurrentView() == appCenterListContainerView)
			getAPPCenterListStatus();
	}
	public HashMap<String,Object> getHashMap(String name, HashMap<String, Object>[] list)
	{
		// Every entry must hold a String under "name", and list must be non-null, or this throws.
		// The name match ignores case and returns the first hit, or null when nothing matches.
		for(HashMap<String,Object> obj :list)
		{
			String app = (String) obj.get("name");
			
			if(app.equalsIgnoreCase(name))
				return obj;
		}
		return null;
	}
	public void stopBackgroundThread() {
		mPauseBackgroundThread = true;
		// The pause flag is set even when no thread exists. Because the reference is dropped after
		// interrupt, a repeated call only resets the flag.
		if (mStatusUpdateThread != null) {
			mStatusUpdateThread.interrupt();
			mStatusUpdateThread = null;
			DebugLog.log("mStatusUpdateThread = " + mStatusUpdateThread);
		}
	}
	public void startBackgroundThread() {
		mPauseBackgroundThread = false;
		// Any exception from statusUpdate() is printed and swallowed, so the caller cannot tell
		// whether polling actually started.
		try {
			statusUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void changeSSHState(boolean enable){
		showLoadingDialog();
		// doBackgroundUpdateStatus is cleared before the poller stops. This stays until a change
		// listener sets it back to true.
		doBackgroundUpdateStatus = false;
		stopBackgroundThread();
		// The NAS call runs on a worker thread. Its listener may therefore be called off the UI
		// thread, which is why every listener posts UI work through runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());

				try {
					// The call sends the telnet, SSH and SFTP flags and ports cached in the
					// fields, converting "1" to true. The enable argument is not read here.
					mManagerAPI.enableOrDisableSSH(Dashboard.mSession, telnetEnabled.equals("1")?true:false, 
							sshEnabled.equals("1")?true: false, sftpEnabled.equals("1")?true: false, 
							telnetPort, sshPort, new changeSSHStateListener());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	public void restartAndroidStationState(){
		showLoadingDialog();
		doBackgroundUpdateStatus = false;
		stopBackgroundThread();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					mManagerAPI.restartAndroidStation(Dashboard.mSession, new restartAndroidStationStateListener());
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
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					mManagerAPI.disableAndroidStation(Dashboard.mSession, new disableAndroidStationStateListener());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();	
	}
	
	public void changeVideoStationState(boolean enable, String name){
		showLoadingDialog();
	
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					// The toggle state is passed negated to enableOrDisableAppCenterItem.
					mManagerAPI.enableOrDisableAppCenterItem(Dashboard.mSession, !enable, new changeVideoStationStateListener(), name);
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
	
	class changeVideoStationStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1){
				if(result != null){
					stopBackgroundThread();
					// This waits 3000 ms before polling restarts and the loading view is cleared.
					// When event is 1 but result is null, neither happens.
					handler.postDelayed(new Runnable(){

						@Override
						public void run() {
							DebugLog.log("video station listener on called");
							mActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									startBackgroundThread();
									dismissLoadingDialog();
								}
							});
						}
					},3000);	
				}
			} else {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});
			}
		}
	}

	class video_station_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {

		@Override
		public void notifyChanged(final boolean isChecked) {

			// Only a workable Video Station ("1") gets the confirm dialog. Any other value,
			// including the initial empty string, falls through to the info dialogs.
			if(mVideoStationWorkable.equals("1")){
				String showDialogText = isChecked?String.format(getString(R.string.application_turn_on),
						getString(R.string.application_video_station))
						:String.format(getString(R.string.application_turn_off),
								getString(R.string.application_video_station));
				new AlertDialog.Builder(getActivity())
				.setMessage(showDialogText)
				.setCancelable(false)
				.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int whichButton) {
						changeVideoStationState(isChecked, "VideoStationPro");
					}
				})
				.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The toggle has already switched when notifyChanged fires, so cancelling
						// flips it back to the prior state.
						servicestatusitemVideoStation.setChecked(!servicestatusitemVideoStation.isChecked());
						dialog.cancel();
					}
				}).show();				
			} else {
				// 85 is stored in the static mApplication before dialog 92 is shown. Otherwise
				// dialog 85 is shown directly and mApplication is left untouched.
				if("1".equals(mIndependentNetworkSegment)){
					mApplication = 85;
					showDialog(92);
				} else {
					showDialog(85);
				}
			}
		}
	}
	
	class getVideoStationStatusListener implements ResultEventListener {
		@Override
		public void executeFinished(final int result,
				final HashMap<String, Object> resultData) {
			// A result is dropped only while the poller is running and doBackgroundUpdateStatus is
			// false. After stopBackgroundThread() the pause flag is true, so replies that arrive
			// while a change is in flight are still applied.
			if (mPauseBackgroundThread || doBackgroundUpdateStatus) {
				// This records the last status event code whenever the guard lets a result
				// through, including failures.
				mControllerGetStatusResultEvent = result;
				if (result == 1) {
					if (resultData != null) {
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								String passedStr = (String) resultData
										.get("authPassed");
								// The reply must carry an authPassed string, or this line throws.
								// mQPKGList is replaced only when auth passed, but the loading
								// indicator is cleared either way.
								if (passedStr.equals("1")) {
									mQPKGList = (HashMap<String, Object>[]) resultData.get("qpkgListInfo");
									DebugLog.log("mQPKGList = "+ mQPKGList);
									//status update success && user login success must to dismissloading view. 
									dismissLoadingDialog();
								}
								mActivity.nowLoading(false);
								if (applicationListSwipeRefreshLayout != null)
									applicationListSwipeRefreshLayout.setRefreshing(false);
							}
						});
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissLoadingDialog();
								showDialog(0);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							showDialog(0);
						}
					});
				}
			}
		}
	}

	class disableAndroidStationStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			
			DebugLog.log("event = "+ event+"result = "+result);
			
			if(event == 1){
				if(result != null){
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String passed = (String) result.get("authPassed");
							DebugLog.log("disableAndroidStationStateListener passed = "+ passed);
							// Polling resumes only when authPassed is "1". Otherwise
							// doBackgroundUpdateStatus stays false from
							// disableAndroidStationState() and the poller stays stopped.
							if(passed != null && passed.equals("1"))
							{
								doBackgroundUpdateStatus = true;
								mPauseBackgroundThread = false;
								try {
									statusUpdate();
								} catch (Exception e) {
									e.printStackTrace();
								}
								dismissLoadingDialog();
							} else {
								dismissLoadingDialog();
								showDialog(0);
							}
						}
					});
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							showDialog(0);
						}
					});
				}
			} else {
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}

	class restartAndroidStationStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			
			DebugLog.log("restartAndroidStationStateListener event = "+ event+"result = "+result);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					doBackgroundUpdateStatus = true;
					mPauseBackgroundThread = false;
					try {
						statusUpdate();
					} catch (Exception e) {
						e.printStackTrace();
					}
					dismissLoadingDialog();
					// This runs for every event, success or not. It re-enables polling and puts
					// the item into the "restart needed" state straight away.
					asProcessing = true;
					servicestatusitemAndroidStation.setBtnVisibility(View.INVISIBLE);
					servicestatusitemAndroidStation.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
				}
			});
			// keep the "restart needed" state for a while after the restart request
			asHandler.postDelayed(new Runnable(){
				@Override
				public void run(){
					asProcessing = false;
					DebugLog.log("asProcessing = "+ asProcessing);
				}
			}, 35000);
		}
	}

	class android_station_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
		@Override
		public void notifyChanged(final boolean isChecked) {
			String showDialogText = isChecked?String.format(getString(R.string.application_turn_on),
					getString(R.string.application_android_station))
					:String.format(getString(R.string.application_turn_off),
							getString(R.string.application_android_station));
			
			new AlertDialog.Builder(getActivity())
			.setMessage(showDialogText)
			.setCancelable(false)
			.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, final int whichButton) {
					if(isChecked)
						restartAndroidStationState();
					else
						disableAndroidStationState();
				}
			})
			.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					servicestatusitemAndroidStation.setChecked(!servicestatusitemAndroidStation.isChecked());
					dialog.cancel();
				}
			}).show();
		}
	}
	
	class getAndoridStationStatusListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			// This uses the same guard as the video station listener: results are ignored only
			// while polling runs with doBackgroundUpdateStatus false. An event other than 1 is
			// dropped without any dialog.
			if(mPauseBackgroundThread || doBackgroundUpdateStatus){
				mControllerGetStatusResultEvent = event;
				if(event == 1){
					if(result != null){
						// This is read on the callback thread and then used in the posted
						// runnable. A later poll may overwrite it before the runnable runs.
						asEnable = (String) result.get("enable");
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DebugLog.log("asEnable = "+ asEnable);
								// For the 35000 ms after a restart request, the poll result is
								// overridden: the toggle stays hidden and shows "restart needed"
								// whatever the server reports.
								if(asProcessing){
									servicestatusitemAndroidStation.setBtnVisibility(View.INVISIBLE);
									servicestatusitemAndroidStation.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
								} else {
									servicestatusitemAndroidStation.setBtnVisibility(View.VISIBLE);
									// A null value or "0" means off. Any other string, not just
									// "1", turns the toggle on.
									if( asEnable != null && !asEnable.equals("0")){
										servicestatusitemAndroidStation.setChecked(true);
									} else {
										servicestatusitemAndroidStation.setChecked(false);
									}
								}
							}
						});
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissLoadingDialog();
								showDialog(0);
							}
						});
					}
				}
			}
		}
	}

	class changeSSHStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			
			DebugLog.log("event = "+ event+"result = "+result);
			
			if(event == 1){
				if(result != null){
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String passed = (String) result.get("authPassed");
							DebugLog.log("ssh passed = "+ passed);
							
							// Unlike the Android Station disable path, polling resumes whatever
							// authPassed says. The value is only logged.
							doBackgroundUpdateStatus = true;
							mPauseBackgroundThread = false;
							try {
								statusUpdate();
							} catch (Exception e) {
								e.printStackTrace();
							}
							dismissLoadingDialog();
						}
					});
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							showDialog(0);
						}
					});
				}
			} else {
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}
	
}
