package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;
import java.util.HashMap;

public class ApplicationAPPCenter extends QBU_BaseFragment{
	private Dashboard mActivity = null;

	/**
	 * These strings stay empty until the first status result arrives.
	 */
	String asEnable = "";
	boolean asProcessing = false;
	String sshEnabled = "";
	String sshPort = "";
	String telnetEnabled = "";
	String telnetPort = "";
	String sftpEnabled = "";
	private HashMap<String, Object>[] mQPKGList = null;


	private ApplicationAPPCenterApplicationListItem servicestatusitemAndroidStation;
	private ApplicationAPPCenterApplicationListItem servicestatusitemNetworkServiceSSH;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation;
	private SwipeRefreshLayout applicationListSwipeRefreshLayout;
	private Handler handler = new Handler();
	private boolean doBackgroundUpdateStatus = true;

	/**
	 * Starts at 1 so the checks in change_State_listener pass until a status listener stores a
	 * different event.
	 */
	private int mControllerGetStatusResultEvent = 1;

	private boolean mPauseBackgroundThread=true;

	private Handler asHandler = new Handler();




	class ChangeMyAPPStatusListener implements ResultEventListener {

		public void executeFinished(int resultEvent, HashMap<String, Object> result){
			if(resultEvent == 1) {
				if (result != null) {
					stopBackgroundThread();
					// The installed list is fetched off the UI thread. Polling stays stopped until
					// the UI thread restarts it.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							ResultControllerSingleton.getResultController(getActivity());
							try
							{
								mActivity.mManagerAPI.getQPKGInstalledList(Dashboard.mSession,new getAppCenterListStatusListener());

								DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);

								// Dismissing the dialog and restarting polling must happen on the
								// UI thread.
								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										dismissLoadingDialog();
										startBackgroundThread();

									}
								});
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}

							DebugLog.log("statusupdatethread leaving...");
						}
					});
					thread.start();
				}
			}
			else {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});
			}
		}
	}

	class SetupMyAPPStatusListener implements ResultEventListener {

		public void executeFinished(int resultEvent, HashMap<String, Object> result) {
			if (resultEvent == 1) {
				if (result != null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							getAppStatus();
						}
					});
				}else{
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
						}
					});
				}
			}else if(resultEvent == 4){
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						getAppStatus();
					}
				});
			}else {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});
			}
		}
	}

	class AppCenterToggleBtnStateListener implements ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener{
		@Override
		public void notifyChanged(final boolean isChecked, final ApplicationAPPCenterAPPListItem appCenterAPPListItem) {
			final String displayName = (String)appCenterAPPListItem.getData().get("displayName");
			String tmpMessage;
			if (isChecked)
				tmpMessage = String.format(getString(R.string.application_turn_on), displayName);
			else
				tmpMessage = String.format(getString(R.string.application_turn_off), displayName);
			// The negative button restores this value, because the toggle has already flipped
			// before the user confirms.
			final String appQpkgName = (String)appCenterAPPListItem.getData().get("name");
			// Not cancelable, so Back cannot dismiss the prompt; the toggle is only reverted
			// through the Cancel button.
			new AlertDialog.Builder(getActivity())
				.setMessage(tmpMessage).setCancelable(false)
				.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						changeAppCenterMyAPPState(isChecked,appQpkgName);
					}
				})
				.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Puts the switch back to the state it had before the user tapped it.
						appCenterAPPListItem.setChecked(!appCenterAPPListItem.isChecked());
						dialog.cancel();
					}
				})
				.show();
		}
	}

	class change_State_listener implements ResultEventListener{

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("event = "+event);
			// Both 1 and 4 count as success here; every other event shows the error dialog.
			if(event != 1 && event != 4)
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});
			else {
				if (result != null) {
					stopBackgroundThread();
					// The three status requests run in sequence off the UI thread; each later one
					// starts only if the previous one reported 1.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							ResultControllerSingleton.getResultController(getActivity());
							try{
								DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
								mActivity.mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new get_DLNAMediaServerStatus_listener());
								// Read right after each request, so each status listener must have
								// stored its event by then. Any value other than 1 stops the chain
								// early, and the background thread is not restarted on that path.
								if(mControllerGetStatusResultEvent != 1){
									dismissLoadingDialogShowErrorMessage(true);
									return;
								}

								mActivity.mManagerAPI.getiTunesStatus(Dashboard.mSession, new get_iTunesServerStatus_listener());
								if(mControllerGetStatusResultEvent != 1){
									dismissLoadingDialogShowErrorMessage(true);
									return;
								}

								mActivity.mManagerAPI.getMediaLibraryStatus(Dashboard.mSession, new get_MediaLibraryStatus_listener());
								if(mControllerGetStatusResultEvent != 1){
									dismissLoadingDialogShowErrorMessage(true);
									return;
								}
								DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										dismissLoadingDialog();
										startBackgroundThread();

									}
								});

							}
							catch(Exception ex) {
								ex.printStackTrace();
							}

							DebugLog.log("statusupdatethread leaving...");
							}
						});
					thread.start();
				} else {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							startBackgroundThread();
							DebugLog.log("event = " + event);
						}
					});
				}
			}
			}
		}


	class change_download_station_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int resultEvent, HashMap<String, Object> result) {
			if(resultEvent == 1){
				if(result != null){
					// Polling is stopped first so a background status result cannot overwrite the
					// switch before it is set from this result.
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							// "0" means Download Station is off; any other value shows it as on.
							if(((String)result.get("qdownloadEnabled")).equals("0"))
								servicestatusitem_downloadstation.setChecked(false);
							else
								servicestatusitem_downloadstation.setChecked(true);
							dismissLoadingDialog();
							startBackgroundThread();
						}
					});
				}else{
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							showDialog(0);
						}
					});
				}
			}else{
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}
	
	class getSSHStatusListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			
			// The result is dropped only when both flags are false; if either one is true, the
			// status is applied.
			if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false)
				return;
			
			// Stored before the null check, so a caller reading this field sees the raw event even
			// when the result is null.
			mControllerGetStatusResultEvent = event;
			
			if(event == 1)
			{
				if (result != null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							sshEnabled = (String) result.get("sshEnabled");
							sshPort = (String) result.get("sshPort");
							telnetEnabled = (String) result.get("telnetEnabled");
							telnetPort = (String) result.get("telnetPort");
							sftpEnabled = (String) result.get("sftpEnabled");
							DebugLog.log("sshEnabled = " + sshEnabled);
							// A null or "0" value shows SSH as off; any other value shows it as
							// on.
							if (sshEnabled != null && !sshEnabled.equals("0"))
								servicestatusitemNetworkServiceSSH.setChecked(true);
							else
								servicestatusitemNetworkServiceSSH.setChecked(false);
						}
					});
				}else{
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							showDialog(0);
						}
					});
				}

			}
		}
	}

	class changeSSHStateListener implements ResultEventListener{

		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			DebugLog.log("event = "+event+"result = "+result);
			if(event == 1) {
				if (result != null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							DebugLog.log("ssh passed = " + (String) result.get("authPassed"));

							// Both flags are set before statusUpdate, so its results pass the
							// guard in the status listeners.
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
				}else{
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							showDialog(0);
						}
					});
				}
			}else{
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}

	class getAndoridStationStatusListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false)
				return;
			
			mControllerGetStatusResultEvent = event;
			
			if(event == 1)
			{
				if (result != null) {
					asEnable = (String) result.get("enable");
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							DebugLog.log("asEnable = " + asEnable);
							// While a restart is pending, the notice replaces the toggle, whatever
							// the reported enable value is.
							if (asProcessing){
								servicestatusitemAndroidStation.setBtnVisibility(View.INVISIBLE);
								servicestatusitemAndroidStation.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
							}else {
								servicestatusitemAndroidStation.setBtnVisibility(View.VISIBLE);
								if (asEnable != null && !asEnable.equals("0"))
									servicestatusitemAndroidStation.setChecked(true);
								else
									servicestatusitemAndroidStation.setChecked(false);
							}
						}
					});
				} else{
					mActivity.runOnUiThread(new Runnable() {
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
			DebugLog.log("event = "+event+"result = "+result);
			if(event == 1) {
				if (result != null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							String enable = null;
							enable = (String) result.get("authPassed");
							DebugLog.log("disableAndroidStationStateListener passed = " + enable);

							// Only an authPassed value of "1" counts as success; a missing value
							// is treated as a failure.
							if (enable == null || !enable.equals("1")) {

								dismissLoadingDialog();
								showDialog(0);

							} else {
								doBackgroundUpdateStatus = true;
								mPauseBackgroundThread = false;
								try {
									statusUpdate();
								} catch (Exception e) {
									e.printStackTrace();
								}

								dismissLoadingDialog();

							}
						}
					});
				} else {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							showDialog(0);
						}
					});
				}
			}else{
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}
	/**
	 * Runs the same refresh whatever the event or result, because the restart notice is shown in
	 * every case.
	 */
	class restartAndroidStationStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("restartAndroidStationStateListener event = "+event+"result = "+result);
			mActivity.runOnUiThread(new Runnable() {
				public void run() {

					doBackgroundUpdateStatus = true;
					mPauseBackgroundThread = false;
					try {
						statusUpdate();
					} catch (Exception e) {
						e.printStackTrace();
					}

					dismissLoadingDialog();
					// Set after statusUpdate, so the notice also covers status results that arrive
					// while the restart is running.
					asProcessing = true;
					servicestatusitemAndroidStation.setBtnVisibility(View.INVISIBLE);
					servicestatusitemAndroidStation.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
				}
			});

			// Keep showing the restart notice until the restart window has passed
			asHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					// Only clears the flag. The toggle comes back on the next Android Station
					// status result, not here.
					asProcessing = false;
					DebugLog.log("asProcessing = " + asProcessing);
				}

			}, 35000);
		}
	}

	class getVideoStationStatusListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if(mPauseBackgroundThread == false && doBackgroundUpdateStatus == false)
				return;

			mControllerGetStatusResultEvent = event;

			if(event == 1)
			{
				if (result != null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							String authPassed = (String)result.get("authPassed");
							// The package list is kept only when authPassed is "1". The loading
							// indicator and the pull-to-refresh spinner are stopped in either
							// case.
							if(authPassed.equals("1"))
							{
								mQPKGList = (HashMap<String, Object>[])result.get("qpkgListInfo");
								DebugLog.log("mQPKGList = " + mQPKGList);
								dismissLoadingDialog();

							}
							mActivity.nowLoading(false);
							// The swipe layout may not exist yet, so it is checked for null before
							// it is used.
							if(applicationListSwipeRefreshLayout != null)
								applicationListSwipeRefreshLayout.setRefreshing(false);
						}
					});
				}else{
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							dismissLoadingDialog();
							showDialog(0);
						}
					});
				}
			}
			else
			{
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});
			}
		}
	}

	class changeVideoStationStateListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if(event == 1) {
				if (result != null) {
					// Polling resumes 3000 ms (3 s) later, which gives the state change time to
					// take effect before the next status read.
					stopBackgroundThread();
					handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							DebugLog.log("video station listener on called");

							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									startBackgroundThread();
									dismissLoadingDialog();
								}
							});
						}
					}, 3000);
				}
			}else{
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});
			}
		}
	}

}
