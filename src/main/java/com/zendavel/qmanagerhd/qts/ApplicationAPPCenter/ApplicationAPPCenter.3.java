package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;
import java.util.HashMap;

/**
 * Fragment with two pages in a view flipper, the application list and the App Center list. It
 * polls their statuses every 15 seconds while resumed.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {
	private Dashboard mActivity;
	private ViewFlipper viewflipper_content;
	private View applicationListContainerView;
	private View appCenterListContainerView;
	private SwipeRefreshLayout applicationListSwipeRefreshLayout;
	private SwipeRefreshLayout appCenterListSwipeRefreshLayout;
	private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout;
	private String mVersion = "";
	boolean isQboat = false;
	private boolean isOnCreateExecutedBeforeonResume = false;
	private boolean doBackgroundUpdateStatus = true;
	private Thread mStatusUpdateThread = null;
	/**
	 * Holds the event of the last listener that ran, and every call below checks it right after
	 * returning, so those checks only mean something if the listener has run before the call
	 * returns. It is shared by every worker thread here, so two threads calling at once can
	 * overwrite each other's result.
	 */
	private int mControllerGetStatusResultEvent = 1;
	private String mIndependentNetworkSegment = "";
	private boolean mPauseBackgroundThread = true;

	@Override
	public void onResume() {
		super.onResume();

		DebugLog.log("onResume()");
		doBackgroundUpdateStatus = true;
		try {
			statusUpdate();		//start qpkg status update thread
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// When the flag is set, only this resume skips clearing the loading state; later resumes
		// always clear it.
		if (!isOnCreateExecutedBeforeonResume) {
			mActivity.nowLoading(false);
		} else {
			isOnCreateExecutedBeforeonResume = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		DebugLog.log("onPause()");
		// The flag is cleared before the interrupt so the loop also stops when the interrupt
		// arrives between sleeps.
		doBackgroundUpdateStatus = false;
		if (null != mStatusUpdateThread) {
			mStatusUpdateThread.interrupt();
			mStatusUpdateThread = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (null != mStatusUpdateThread && mStatusUpdateThread.isAlive()) {
				mStatusUpdateThread.interrupt();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			DebugLog.log("e = " + ex);
		}
	}

	// Polls the status of the page currently shown in the view flipper
	private void statusUpdate() {
		if (!doBackgroundUpdateStatus) {
			return;
		}
		// Keeps at most one polling thread by interrupting the old one before a new one is
		// created.
		if (null != mStatusUpdateThread) {
			mStatusUpdateThread.interrupt();
			mStatusUpdateThread = null;
			DebugLog.log("mStatusUpdateThread = " + mStatusUpdateThread);
		}
		if (viewflipper_content.getCurrentView() == applicationListContainerView) {
			(mStatusUpdateThread = new Thread(new Runnable() {
				@Override
				public void run() {
					ResultControllerSingleton.getResultController(getActivity());
					try {
						// Thread.interrupted() also clears the flag. An interrupt during a sleep
						// throws instead and ends the thread through the catch below.
						while (doBackgroundUpdateStatus && !Thread.interrupted()) {
							// The current page is checked again on every round, so one thread
							// keeps serving whichever page the flipper shows after it starts.
							if (viewflipper_content.getCurrentView() == applicationListContainerView) {
								// Starts out true and is cleared only after a full
								// getServiceStatus succeeds, so the poll sends nothing until the
								// first complete load.
								if (!mPauseBackgroundThread) {
									if (!doBackgroundUpdateStatus) {
										break;
									}
									mActivity.mManagerAPI.getSystemService(Dashboard.mSession, new service_status_listener());
									// If the system service query fails, the poll waits 60 seconds
									// before trying again instead of the usual 15.
									if (mControllerGetStatusResultEvent != 1) {
										Thread.sleep(60000L);
										continue;
									}
									if (!isQboat) {
										// String compareTo compares character by character, so
										// "4.1.0" and "5.0" take the independent-network call
										// while "4.0.1" does not.
										if (mVersion.compareTo("4.0.2") >= 0) {
											mActivity.mManagerAPI.getQPKGInstalledListIndependentNetwork(Dashboard.mSession, new get_qpkg_status_listener());
										} else {
											mActivity.mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new get_qpkg_status_listener());
										}
										if (mControllerGetStatusResultEvent != 1) {
											Thread.sleep(60000L);
											continue;
										}
										mActivity.mManagerAPI.getPhotoStationStatus(Dashboard.mSession, new get_photo_station_service_listener());
										if (mControllerGetStatusResultEvent != 1) {
											// Unlike the first two failures, this continue skips
											// the 15-second sleep, so the next round of calls
											// starts at once.
											continue;
										}
										mActivity.mManagerAPI.getMusicStationStatus(Dashboard.mSession, new get_music_station_service_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										mActivity.mManagerAPI.getDownloadStationStatus(Dashboard.mSession, new get_download_station_service_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										mActivity.mManagerAPI.getSurveillanceStationStatus(Dashboard.mSession, new get_surveillance_station_service_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										mActivity.mManagerAPI.getSystemService(Dashboard.mSession, new get_multimedia_station_service_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										mActivity.mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new get_DLNAMediaServerStatus_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										mActivity.mManagerAPI.getiTunesStatus(Dashboard.mSession, new get_iTunesServerStatus_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
										mActivity.mManagerAPI.getMediaLibraryStatus(Dashboard.mSession, new get_MediaLibraryStatus_listener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
									}
									mActivity.mManagerAPI.getSSHStatus(Dashboard.mSession, new getSSHStatusListener());
									if (mControllerGetStatusResultEvent != 1) {
										continue;
									}
									if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null
											&& Dashboard.mSession.getServer().isTVRemoteServer()) {
										mActivity.mManagerAPI.getAndriodStationStatus(Dashboard.mSession, new getAndoridStationStatusListener());
										if (mControllerGetStatusResultEvent != 1) {
											continue;
										}
									}
								}
							} else if (viewflipper_content.getCurrentView() == appCenterListContainerView) {
								mActivity.mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());
							} else {
								DebugLog.log("viewflipper_content.getCurrentView() = " + viewflipper_content.getCurrentView());
							}
							Thread.sleep(15000L);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					DebugLog.log("mStatusUpdateThread leaving...");
				}
			})).start();
			return;
		}
		if (viewflipper_content.getCurrentView() == appCenterListContainerView) {
			(mStatusUpdateThread = new Thread(new Runnable() {
				@Override
				public void run() {
					ResultControllerSingleton.getResultController(getActivity());
					try {
						// Only the flag is checked here; an interrupt stops this loop only when it
						// lands during the sleep.
						while (doBackgroundUpdateStatus) {
							if (!mPauseBackgroundThread) {
								mActivity.mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());
							}
							Thread.sleep(15000L);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			})).start();
		}
	}

	public void getServiceStatus() {
		getServiceStatus(true);
	}

	public void getServiceStatus(boolean showLoading) {
		if (showLoading) {
			// When pull-to-refresh is already spinning, no second load is started. Without
			// showLoading the spinner is the only indicator.
			if (applicationListSwipeRefreshLayout != null && applicationListSwipeRefreshLayout.isRefreshing()) {
				return;
			}
			showLoadingDialog();
		}
		// Stops the poll so it does not run the same calls at the same time and overwrite the
		// shared result event.
		stopBackgroundThread();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					DebugLog.log("doBackgroundUpdateStatus = " + doBackgroundUpdateStatus);
					DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
					mActivity.mManagerAPI.getSystemService(Dashboard.mSession, new service_status_listener());
					if (mControllerGetStatusResultEvent != 1) {
						dismissLoadingDialogShowErrorMessage(true);
						return;
					}
					// Runs only until the first reply, because remote_RSS_listener then sets the
					// segment to "0" or "1".
					if (mIndependentNetworkSegment.length() == 0) {
						mActivity.mManagerAPI.getRemoteRSS(Dashboard.mSession, new remote_RSS_listener());
						if (mControllerGetStatusResultEvent != 1) {
							// Event 7 is set only by remote_RSS_listener when the server reply is
							// not "0". There is no return here, so the remaining status calls
							// still run after the dialog or error.
							if (mControllerGetStatusResultEvent == 7) {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showDialog(91);
									}
								});
							} else {
								dismissLoadingDialogShowErrorMessage(true);
							}
						}
					}
					// On Qboat the QPKG and media station queries are skipped; only SSH and, on TV
					// remote servers, Android station are queried.
					if (!isQboat) {
						if (mVersion.compareTo("4.0.2") >= 0) {
							mActivity.mManagerAPI.getQPKGInstalledListIndependentNetwork(Dashboard.mSession, new get_qpkg_status_listener());
						} else {
							mActivity.mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new get_qpkg_status_listener());
						}
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
						mActivity.mManagerAPI.getDownloadStationStatus(Dashboard.mSession, new get_download_station_service_listener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
						mActivity.mManagerAPI.getSurveillanceStationStatus(Dashboard.mSession, new get_surveillance_station_service_listener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
						mActivity.mManagerAPI.getSystemService(Dashboard.mSession, new get_multimedia_station_service_listener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
						mActivity.mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new get_DLNAMediaServerStatus_listener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
						mActivity.mManagerAPI.getiTunesStatus(Dashboard.mSession, new get_iTunesServerStatus_listener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
						mActivity.mManagerAPI.getMediaLibraryStatus(Dashboard.mSession, new get_MediaLibraryStatus_listener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
					}
					mActivity.mManagerAPI.getSSHStatus(Dashboard.mSession, new getSSHStatusListener());
					if (mControllerGetStatusResultEvent != 1) {
						dismissLoadingDialogShowErrorMessage(true);
						return;
					}
					if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null
							&& Dashboard.mSession.getServer().isTVRemoteServer()) {
						mActivity.mManagerAPI.getAndriodStationStatus(Dashboard.mSession, new getAndoridStationStatusListener());
						if (mControllerGetStatusResultEvent != 1) {
							dismissLoadingDialogShowErrorMessage(true);
							return;
						}
					}
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							mActivity.nowLoading(false);
							if (applicationListSwipeRefreshLayout != null) {
								applicationListSwipeRefreshLayout.setRefreshing(false);
							}
						}
					});
					// Polling resumes only after every call above has succeeded.
					doBackgroundUpdateStatus = true;
					mPauseBackgroundThread = false;
					startBackgroundThread();
				} catch (Exception ex) {
					DebugLog.log("e = " + ex);
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(getActivity(), Login.class);
					startActivity(intent);
					mActivity.finish();
				}
			}
		}).start();
	}

	private void getAPPCenterListStatus() {
		getAPPCenterListStatus(true);
	}

	private void getAPPCenterListStatus(boolean showLoading) {
		if (showLoading) {
			if (appCenterListSwipeRefreshLayout != null && appCenterListSwipeRefreshLayout.isRefreshing()) {
				return;
			}
			if (appCenterListEmptySwipeRefreshLayout != null && appCenterListEmptySwipeRefreshLayout.isRefreshing()) {
				return;
			}
			showLoadingDialog();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					mActivity.mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());
					// Sets the flag but starts no polling thread.
					doBackgroundUpdateStatus = true;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	class app_location_info_listener implements ResultEventListener {

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("app_location_info_listener event = " + event + "\nresult = " + result);
			mControllerGetStatusResultEvent = event;

			// Location entries are only read when mPlatform is set and non-empty. They are
			// appended to mLocationInfoList, and this listener never clears it.
			if (null != mPlatform && false == mPlatform.equals("") &&  null != result) {
				HashMap<String, Object>[] locationInfo = (HashMap<String, Object>[])result.get("GetLocationList");

				if(null != locationInfo){
					for (int i = 0; i < locationInfo.length; i++) {
						mLocationInfoList.add(locationInfo[i]);
					}
				}else{
					DebugLog.log("app_location_info_listener result = " + result);
				}
			} else {
				DebugLog.log("app_location_info_listener result = " + result);
			}

		}

	}

	private void getQpkqLocationListStatus(final int application) {

		showLoadingDialog();

		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					mActivity.mManagerAPI.getQpkgLocationList(Dashboard.mSession, application, new app_location_info_listener());
					if (mControllerGetStatusResultEvent == 1) {
						// The application id is sent as the message's what value.
						qpkgListHandler.sendEmptyMessage(application);
					}
					else{
						dismissLoadingDialogShowErrorMessage(true);
					}
				}catch (Exception exception){
					exception.printStackTrace();
				}
			}
		}).start();

	}

	class remote_RSS_listener implements ResultEventListener {

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("remote_RSS_listener event = " + event + "\nresult = " + result);
			mControllerGetStatusResultEvent = event;
			if (event == 1) {
				String ret = (String) result.get("result");
				if (ret.equals("0")) {
					mControllerGetStatusResultEvent = 1;
					mIndependentNetworkSegment = "0";
				}
				else{
					mControllerGetStatusResultEvent = 7;
					mIndependentNetworkSegment = "1";
				}
			}
		}

	}

	public void changeFTPServiceState(final boolean checked) {
		showLoadingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					DebugLog.log("changeFTPServiceState !!");
					// The API receives the inverse of checked.
					mActivity.mManagerAPI.enableOrDisableFTP(Dashboard.mSession, !checked, new change_ftp_service_state_listener());
				} catch (Exception ex) {
					ex.printStackTrace();
					DebugLog.log("e = " + ex);
				}
			}
		}).start();
	}

	public void changeMultiMediaStationServiceState(final boolean checked) {
		showLoadingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultControllerSingleton.getResultController(getActivity());
				try {
					mActivity.mManagerAPI.enableOrDisableMultimediaStation(Dashboard.mSession, !checked, new change_multimediastation_service_state_listener());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}
}
