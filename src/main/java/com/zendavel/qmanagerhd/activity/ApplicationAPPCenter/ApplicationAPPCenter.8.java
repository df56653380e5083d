package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckedTextView;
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
 * Fragment with service toggles and an app center list. Every toggle change is confirmed in a
 * dialog first. The matching listener then sets the toggle from the server's reply, because the
 * reply can differ from what the user picked, and restarts background polling.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment
{
	private ApplicationAPPCenterApplicationListItem servicestatusitemNetworkServiceSSH;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager;

	private SwipeRefreshLayout appCenterListSwipeRefreshLayout = null;
	private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout = null;

	private Dashboard mActivity;
	private ViewFlipper viewflipper_content;
	private boolean doBackgroundUpdateStatus = true;
	private int mControllerGetStatusResultEvent = 1;
	private boolean mPauseBackgroundThread = true;
	private ManagerAPI mManagerAPI = null;
	String sshEnabled = "";
	String sshPort = "";
	String telnetEnabled = "";
	String telnetPort = "";
	String sftpEnabled = "";



	class ssh_checkedstatechanged_listener implements
			ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener{

		@Override
		public void notifyChanged(boolean nowcheckedstate) {
			// The chosen state is kept here for the OK handler. Cancel does not use it and flips
			// the toggle back instead.
			final boolean ischecked = nowcheckedstate;
			String message;
			if(nowcheckedstate){
				message = getString(R.string.allow_ssh_conection);
			}else{
				message = getString(R.string.disallow_ssh_conection);
			}
			new AlertDialog.Builder(getActivity())
		    .setMessage(message)
		    .setCancelable(false)
		    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					changeSSHState(ischecked);
				}

		    })
		    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// revert the toggle when the user cancels
					servicestatusitemNetworkServiceSSH.setChecked(!servicestatusitemNetworkServiceSSH.isChecked());
					dialog.cancel();
				}

		    })
		    .show();

		}

	}

	class getSSHStatusListener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			// A reply is dropped only when polling is neither paused nor running. In every other
			// state it is recorded.
			if(!mPauseBackgroundThread && !doBackgroundUpdateStatus)
				return;

			// change_State_listener reads this code right after each status call to decide whether
			// to go on, so it must be stored before the UI work is posted.
			mControllerGetStatusResultEvent = iResultCode;
			if(iResultCode == 1){
				if(result != null){
					// Views and these fields are only touched on the UI thread, because this
					// listener's thread is not known.
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							// Each value is the raw string from the reply, or null when the key is
							// absent. The fields stay "" until the first successful read.
							sshEnabled = (String) result.get("sshEnabled");
							sshPort = (String) result.get("sshPort");
							telnetEnabled = (String) result.get("telnetEnabled");
							telnetPort = (String) result.get("telnetPort");
							sftpEnabled = (String) result.get("sftpEnabled");
							DebugLog.log("sshEnabled = " + sshEnabled);
							// A null value or "0" means SSH is off. Any other value, such as "1",
							// turns the toggle on.
							if(sshEnabled != null && !sshEnabled.equals("0"))
								servicestatusitemNetworkServiceSSH.setChecked(true);
							else
								servicestatusitemNetworkServiceSSH.setChecked(false);
						}

					});
				}else{
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							dismissLoadingDialog();
							// Every failure in this class uses dialog id 0.
							showDialog(0);
						}

					});
				}
			}
		}

	}

	class SetupMyAPPStatusListener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			// Code 1 and code 4 both count as done and reload the app status. Code 1 with a null
			// result only closes the loading dialog.
			if(iResultCode == 1){
				if(result != null){
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							dismissLoadingDialog();
							getAppStatus();
						}

					});
				}else{
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							dismissLoadingDialog();
						}

					});
				}
			}else if(iResultCode == 4) {
				mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							dismissLoadingDialog();
							getAppStatus();
						}

					});
			}else{
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						dismissLoadingDialog();
						showDialog(0);
					}

				});
			}

		}

	}

	class ChangeMyAPPStatusListener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			if(iResultCode == 1){
				if(result != null){
					// Polling is stopped while the list is reloaded so the two requests do not
					// overlap. It restarts on the UI thread once the request call returns.
					stopBackgroundThread();
					Thread statusupdatethread = new Thread(new Runnable(){

						@Override
						public void run() {
							ResultControllerSingleton.getResultController(getActivity());
							try {

									mManagerAPI.getQPKGInstalledList(Dashboard.mSession, new getAppCenterListStatusListener());

								DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
								mActivity.runOnUiThread(new Runnable(){
									@Override
									public void run()
									{
										dismissLoadingDialog();
										startBackgroundThread();
									}

								});
							} catch (Exception e) {
								e.printStackTrace();
							}
							DebugLog.log("statusupdatethread leaving...");
						}

					});
					statusupdatethread.start();


				}
			}else{
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						dismissLoadingDialog();
						showDialog(0);
					}

				});
			}

		}

	}

	class change_pptp_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			DebugLog.log("change_pptp_service_state_listener result = " + result);
			if(iResultCode == 1){
				if(result != null){
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							// Only "1" means enabled. A null value or any other string turns the
							// PPTP toggle off.
							String enabled = (String) result.get("enable");
							if (enabled != null)
								servicestatusitem_pptp.setChecked(enabled.equals("1")?true:false);
							else
								servicestatusitem_pptp.setChecked(false);

							dismissLoadingDialog();
							startBackgroundThread();

						}

					});


				}else{
					dismissLoadingDialogShowErrorMessage(true);
				}

			}else{
				dismissLoadingDialogShowErrorMessage(true);
			}

		}

	}

	class change_openvpn_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			DebugLog.log("change_openvpn_service_state_listener result = " + result);
			if(iResultCode == 1){
				if(result != null){
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							// Same rule as PPTP: only "1" turns the OpenVPN toggle on.
							String enabled = (String) result.get("enable");
							if (enabled != null)
								servicestatusitem_openvpn.setChecked(enabled.equals("1")?true:false);
							else
								servicestatusitem_openvpn.setChecked(false);

							dismissLoadingDialog();
							startBackgroundThread();

						}

					});


				}else{
					dismissLoadingDialogShowErrorMessage(true);
				}

			}else{
				dismissLoadingDialogShowErrorMessage(true);
			}

		}

	}

	class change_webserver_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			if(iResultCode == 1){
				if(result != null){
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							// The web server reports its state under "webServerEnabled". Only "1"
							// counts as on.
							String enabled = (String) result.get("webServerEnabled");
							if (enabled != null)
								servicestatusitem_webserver.setChecked(enabled.equals("1")?true:false);
							else
								servicestatusitem_webserver.setChecked(false);

							dismissLoadingDialog();
							startBackgroundThread();

						}

					});


				}else{
					dismissLoadingDialogShowErrorMessage(true);
				}

			}else{
				dismissLoadingDialogShowErrorMessage(true);
			}

		}

	}

	class change_webfilemanager_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			if(iResultCode == 1){
				if(result != null){
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							// The file manager reports its state under "webfsEnabled". Only "1"
							// counts as on.
							String enabled = (String) result.get("webfsEnabled");
							if (enabled != null)
								servicestatusitem_webfilemanager.setChecked(enabled.equals("1")?true:false);
							else
								servicestatusitem_webfilemanager.setChecked(false);

							dismissLoadingDialog();
							startBackgroundThread();

						}

					});


				}else{
					dismissLoadingDialogShowErrorMessage(true);
				}

			}else{
				dismissLoadingDialogShowErrorMessage(true);
			}

		}

	}

	class change_photo_station_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			if(iResultCode == 1){
				if(result != null){
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							String photosEnabled = (String) result.get("photosEnabled");
							// Unlike the VPN and web toggles, any value other than "0" turns this
							// toggle on.
							if (!photosEnabled.equals("0"))
								servicestatusitem_photostation.setChecked(true);
							else
								servicestatusitem_photostation.setChecked(false);
							dismissLoadingDialog();
							startBackgroundThread();

						}

					});


				}else{
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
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

	class change_music_station_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			if(iResultCode == 1){
				if(result != null){
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							// A null value leaves the toggle as it was. Otherwise "0" turns it off
							// and anything else on.
							String musicsEnabled = (String) result.get("musicsEnabled");
							if(musicsEnabled != null){
								if (musicsEnabled.equals("0"))
									servicestatusitem_musicstation.setChecked(false);
								else
									servicestatusitem_musicstation.setChecked(true);
							}

							dismissLoadingDialog();
							startBackgroundThread();
						}

					});


				}else{
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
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

	class change_State_listener implements ResultEventListener{

		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result) {
			DebugLog.log("event = " + event);
			// Codes 1 and 4 are both treated as success here.
			if(event == 1 || event == 4){
				if(result != null){
					stopBackgroundThread();
					// The three media status reads are sequential blocking calls, so they run off
					// the UI thread.
					Thread statusupdatethread = new Thread(new Runnable(){

						@Override
						public void run() {
							ResultControllerSingleton.getResultController(getActivity());
							try {

										DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
										// The reads run in order and stop at the first one whose
										// recorded result code is not 1. The rest are skipped,
										// polling stays stopped, and the loading dialog closes
										// with an error.
										mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new get_DLNAMediaServerStatus_listener());
										if(mControllerGetStatusResultEvent != 1) {
											dismissLoadingDialogShowErrorMessage(true);
											return;
										}

										mManagerAPI.getiTunesStatus(Dashboard.mSession, new get_iTunesServerStatus_listener());
										if(mControllerGetStatusResultEvent != 1) {
											dismissLoadingDialogShowErrorMessage(true);
											return;
										}

										mManagerAPI.getMediaLibraryStatus(Dashboard.mSession, new get_MediaLibraryStatus_listener());
										if(mControllerGetStatusResultEvent != 1) {
											dismissLoadingDialogShowErrorMessage(true);
											return;
										}

								DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
								mActivity.runOnUiThread(new Runnable(){
									@Override
									public void run()
									{
										dismissLoadingDialog();
										startBackgroundThread();
									}

								});
							} catch (Exception e) {
								e.printStackTrace();
							}
							DebugLog.log("statusupdatethread leaving...");
						}

					});
					statusupdatethread.start();


				}else{
					// A success code with no result only restarts polling and shows no error.
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							dismissLoadingDialog();
							startBackgroundThread();
							DebugLog.log("event = " + event);
						}

					});
				}

			}else{
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						dismissLoadingDialog();
						showDialog(0);
					}

				});
			}

		}

	}




	class change_download_station_service_state_listener implements ResultEventListener{

		@Override
		public void executeFinished(int iResultCode, final HashMap<String, Object> result) {
			if(iResultCode == 1) {
				if(result != null) {
					stopBackgroundThread();
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

								String qdlownloadenabled = (String) result.get("qdownloadEnabled");
								// "0" turns the toggle off, and any other value turns it on.
								if (qdlownloadenabled.equals("0"))
									servicestatusitem_downloadstation.setChecked(false);
								else
									servicestatusitem_downloadstation.setChecked(true);

							dismissLoadingDialog();
							startBackgroundThread();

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

	/**
	 * Shared by every app center row. The row is passed in, so the dialog's cancel handler can
	 * revert the right toggle.
	 */
	class AppCenterToggleBtnStateListener implements ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener {
		@Override
		public void notifyChanged(final boolean nowcheckedstate, final ApplicationAPPCenterAPPListItem appcenterlistItem) {
			// "displayName" is only used in the confirmation text. The change request uses the
			// "name" entry.
			String applicationName = (String) appcenterlistItem.getData().get("displayName");
			String message = "";
			if(nowcheckedstate){
				// The string resource must hold one format placeholder for the application name.
				message = String.format(getString(R.string.application_turn_on), applicationName);
			}else{
				message = String.format(getString(R.string.application_turn_off), applicationName);
			}
			final String appQpkgName = (String) appcenterlistItem.getData().get("name");
			new AlertDialog.Builder(getActivity())
		    .setMessage(message)
		    .setCancelable(false)
		    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					changeAppCenterMyAPPState(nowcheckedstate, appQpkgName);
				}

		    })
		    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// revert the toggle when the user cancels
					appcenterlistItem.setChecked(!appcenterlistItem.isChecked());
					dialog.cancel();
				}

		    })
		    .show();

		}
	}


	class submenu_itemselectedlistener implements ApplicationAPPCenterSubmenu.ItemSelectedListener{

		@Override
		public void itemselected(CheckedTextView itemselected) {
			switch (itemselected.getId()) {
				case R.id.applicationappcenter_function_appcenter:
					// Child 1 of the flipper is the app center list and child 0 is the
					// applications page. The indices must match the layout order.
					viewflipper_content.setDisplayedChild(1);
					getAPPCenterListStatus();
					break;
				case R.id.applicationappcenter_function_application:

					viewflipper_content.setDisplayedChild(0);
					// The applications page always shows the list layout and hides the empty-list
					// layout. Either may still be null here.
					getServiceStatus();
					if(appCenterListSwipeRefreshLayout != null) {
						appCenterListSwipeRefreshLayout.setVisibility(View.VISIBLE);
					}
					if(appCenterListEmptySwipeRefreshLayout != null) {
						appCenterListEmptySwipeRefreshLayout.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
			// The loading indicator is turned on for every selection, including ids the switch
			// ignores.
			mActivity.nowLoading(true);
		}

	}

}
