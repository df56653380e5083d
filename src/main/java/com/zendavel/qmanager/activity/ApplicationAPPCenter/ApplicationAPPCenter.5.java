package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatus;
import com.zendavel.qmanager.activity.DownloadStation.DownloadStation;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanager.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanager.activity.SystemTools.SystemTools;
import com.zendavel.qmanager.api.ResultController;
import com.zendavel.qmanager.api.event.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationAPPCenter extends Activity {
	private TitleBar titlebar;	
	private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation;	
	private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice;	
	private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation;
	/**
	 * Starts paused, so toggle changes are ignored until startBackgroundThread runs.
	 */
	private boolean mPauseBackgroundThread = true;
	private Thread mStatusUpdateThread = null;
	private RelativeLayout appCenterRoot;
	private RelativeLayout component_loading;
	private int mControllerGetStatusResultEvent = 1;
	private static String mPlatform = "";
	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	private static ArrayList<HashMap<String, Object>> mLocationInfoList = null;
	private void generateLoadingView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        component_loading = (RelativeLayout) mInflater.inflate(R.layout.component_loading, null, false);
        component_loading.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch lets the overlay block taps on the views beneath it while
				// loading.
				return true;
			}
		});
	}
	
	private void showLoadingDialog() {	
		// Removing any existing overlay first keeps at most one attached; otherwise its reference
		// would be overwritten and it could never be removed.
		dismissLoadingDialog();		
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		// -1 for width and height is MATCH_PARENT, so the overlay covers the whole root layout.
		if (appCenterRoot != null && component_loading != null)
			appCenterRoot.addView(component_loading, -1, -1);
	}
	
	private void dismissLoadingDialog() {		
		if (appCenterRoot != null && component_loading != null) {
			appCenterRoot.removeView(component_loading);
			// Clearing the reference lets repeated dismiss calls do nothing.
			component_loading = null;
		}		
		titlebar.setRightBtnVisibility(View.VISIBLE);
	}
	
	/**
	 * Safe to call from a worker thread because all view work is posted to the UI thread; on error
	 * the overlay is removed and dialog 0 is shown before the right button returns.
	 */
	private void dismissLoadingDialogShowErrorMessage(final boolean showErrorMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (showErrorMessage) {
					if (appCenterRoot != null && component_loading != null) {
						appCenterRoot.removeView(component_loading);
						component_loading = null;
					}
					showDialog(0);
					titlebar.setRightBtnVisibility(View.VISIBLE);
				} else {
					dismissLoadingDialog();
				}
			
			}
		});
		
		
	}
	
	class SetupMyAPPStatusListener implements ResultEventListener {

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1)
			{
				if(result != null) //Result = TRUE, to refresh MyAPPList
				{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismissLoadingDialog();
							// Simulates a tap on the title bar's right button to run its action
							// again.
							titlebar.getRightBtn().performClick();
						}
					});
					
				}
				else //Result = FALSE, do nothing.
				{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismissLoadingDialog();							
						}
					});	
				}
			}
			else if(event == 4)
			{				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissLoadingDialog();
						titlebar.getRightBtn().performClick();
					}
				});								
			}
			else
			{
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});	
			}
		}
	}
	
	class ChangeMyAPPStatusListener implements ResultEventListener {

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1)
			{				
				if(result != null) //Result = TRUE, to refresh MyAPPList
				{
					stopBackgroundThread();
					Thread statusupdatethread = new Thread(new Runnable() {
						@Override
						public void run() {
							ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
							
							try {								
								// This runs on a worker thread so the network call stays off the
								// UI thread; polling was stopped just before and is restarted on
								// the UI thread once the list call returns.
								mController.getQPKGInstalledList(new getAppCenterListStatusListener());
								
								DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
								
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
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
			}
			else
			{
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissLoadingDialog();
						showDialog(0);
					}
				});	
			}
		}
	}
	class change_download_station_service_state_listener implements ResultEventListener {		
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1) {
				if(result != null) {
					stopBackgroundThread();
					runOnUiThread(new Runnable() {
						@Override	
						public void run() {
							// Only the exact string "0" unchecks the item; any other value checks
							// it.
							String enabled = (String)result.get("qdownloadEnabled");							
							if (enabled.equals("0")) {
								servicestatusitem_downloadstation.setChecked(false);
							} else {
								servicestatusitem_downloadstation.setChecked(true);
							}
							dismissLoadingDialog();
							startBackgroundThread();
						}
					});
				}
				else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							showDialog(0);
						}
					});					
				}
			} else {
				// Every event other than 1 ends here, with the overlay removed and the error
				// dialog shown.
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}
	
	class change_music_station_service_state_listener implements ResultEventListener {		
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1) {
				if(result != null) {
					stopBackgroundThread();
					runOnUiThread(new Runnable() {
						@Override	
						public void run() {
							String enabled = (String)result.get("musicsEnabled");							
							if (enabled.equals("0")) {
								servicestatusitem_musicstation.setChecked(false);
							} else {
								servicestatusitem_musicstation.setChecked(true);
							}
							dismissLoadingDialog();
							startBackgroundThread();
						}
					});
				}
				else {
					runOnUiThread(new Runnable() {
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
	
	class change_ftp_service_state_listener implements ResultEventListener {		
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1) {
				if(result != null) {
					stopBackgroundThread();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Here only "1" checks the item; a missing value unchecks it.
							String enabled = (String)result.get("ftpServerEnabled");
							if(enabled != null) {
								servicestatusitem_ftpservice.setChecked(enabled.equals("1") ? true : false);
							} else {
								servicestatusitem_ftpservice.setChecked(false);
							}
							dismissLoadingDialog();
							startBackgroundThread();
						}
					});
				}
				else {
					// A null result on event 1 is treated as a failure here.
					dismissLoadingDialogShowErrorMessage(true);
				}
			}
			else {
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}
	
	class change_multimediastation_service_state_listener implements ResultEventListener {		
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(event == 1) {
				if(result != null) {
					stopBackgroundThread();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {							
							String enabled = (String)result.get("QMultimediaEnabled");
							if(enabled != null) {
								servicestatusitem_multimediastation.setChecked(enabled.equals("1") ? true : false);
							} else {
								servicestatusitem_multimediastation.setChecked(false);
							}
							dismissLoadingDialog();
							startBackgroundThread();
						}
					});
				}
				else {
					dismissLoadingDialogShowErrorMessage(true);
				}
			}
			else {
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}
	
	class change_openvpn_service_state_listener implements ResultEventListener {		
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("change_openvpn_service_state_listener result = " + result);
			if(event == 1) {
				if(result != null) {
					stopBackgroundThread();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String isOpenVPNenable = (String)result.get("enable");
							if(isOpenVPNenable != null) {
								servicestatusitem_openvpn.setChecked(isOpenVPNenable.equals("1") ? true : false);
							} else {
								servicestatusitem_openvpn.setChecked(false);
							}
							dismissLoadingDialog();
							startBackgroundThread();
						}
					});
				}
				else {
					dismissLoadingDialogShowErrorMessage(true);
				}
			}
			else {
				dismissLoadingDialogShowErrorMessage(true);
			}
		}
	}	
	
	/**
	 * Returns the first entry whose "name" matches tag, ignoring case, or null when none matches
	 * or the array is empty; every entry must hold a String under "name".
	 */
	public HashMap<String, Object> getHashMap(String tag, HashMap<String,Object>[] arrayHashList){
		for(HashMap<String,Object> appItem : arrayHashList){
			if(((String)appItem.get("name")).equalsIgnoreCase(tag)){
				return appItem;
			}
		}
		return null;
	}
	
	/**
	 * The pause flag is set before the thread is interrupted, and the reference is dropped so a
	 * later start begins fresh; calling this with no thread only sets the flag.
	 */
	public void stopBackgroundThread() {
		mPauseBackgroundThread = true;
		
		if (mStatusUpdateThread != null) {
				
			mStatusUpdateThread.interrupt();
			mStatusUpdateThread = null;
			DebugLog.log("mStatusUpdateThread = " + mStatusUpdateThread);
		}		
		
	}
	
	/**
	 * Clearing the flag also re-enables toggle confirmations in AppCenterToggleBtnStateListener.
	 */
	public void startBackgroundThread() {
		mPauseBackgroundThread = false;
		statusUpdate();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_downloadstation, menu);				
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case R.id.menuitem_home:
			// CLEAR_TOP reuses an existing instance of the target in this task, and finish()
			// removes this screen from the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, MainMenu.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_resourcemonitor:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, ResourceMonitor.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_downloadstation:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, DownloadStation.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_systemmessage:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, SystemMessage.class);
			startActivity(intent);
			finish();
			break;
			
		case R.id.menuitem_backupstatus:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, BackupStatus.class);
			startActivity(intent);
			finish();
			break;
			
		case R.id.menuitem_systemtools:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, SystemTools.class);
			startActivity(intent);
			finish();
			break;
		default:
			ret =super.onOptionsItemSelected(item);
			break;
		}
	

		return ret;

	}
	
	class app_location_info_listener implements ResultEventListener {		
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("app_location_info_listener event = "+event+"\nresult = "+result);
			// The event is recorded before the early return so callers that check
			// mControllerGetStatusResultEvent see the outcome even when the result is null or no
			// platform is set.
			mControllerGetStatusResultEvent = event;
			if (mPlatform == null || mPlatform == "" ||
				result == null) {
				DebugLog.log("app_location_info_listener result = "+result);
				return;
			}
				
			HashMap<String, Object>[] locationList = (HashMap<String, Object>[]) result.get("GetLocationList");
			if (locationList != null) {
				// Entries are appended to a static list shared by all instances, so repeated calls
				// accumulate; the list must already exist before this listener runs.
				for (int i = 0; i < locationList.length; i++)
					mLocationInfoList.add(locationList[i]);
				
			} else {
				DebugLog.log("app_location_info_listener result = "+result);
			}
				
		}
	}
	
	class change_State_listener implements ResultEventListener {
		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result) {	
			DebugLog.log("event = "+event);
			// Events 1 and 4 are handled alike; with a null result polling resumes without
			// refetching the statuses.
			if(event == 1 || event == 4) {
				if(result != null) {
					stopBackgroundThread();
					Thread statusupdatethread = new Thread(new Runnable() {
						@Override
						public void run() {
							ResultController mController = ResultControllerSingleton.getResultController(ApplicationAPPCenter.this);
							try {								
								DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
								
								mController.getDLNAMediaServerStatus(new get_DLNAMediaServerStatus_listener());
								// Each check reads mControllerGetStatusResultEvent right after the
								// call, so it relies on the call having stored its event there
								// before returning; a value left over from an earlier call would
								// pass the check.
								if (mControllerGetStatusResultEvent != 1) {
									dismissLoadingDialogShowErrorMessage(true);
									return;
								}
								
								mController.getiTunesServerStatus(new get_iTunesServerStatus_listener());
								if (mControllerGetStatusResultEvent != 1) {
									dismissLoadingDialogShowErrorMessage(true);
									return;
								}
						
								mController.getMediaLibrarySettings(new get_MediaLibraryStatus_listener());
								if (mControllerGetStatusResultEvent != 1) {
									dismissLoadingDialogShowErrorMessage(true);
									return;
								}
								
								DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
								
								
								// View changes and the polling restart must happen on the UI
								// thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissLoadingDialog();
										startBackgroundThread();										
									}
								});
							} catch(Exception e) {
								e.printStackTrace();
							}
							DebugLog.log("statusupdatethread leaving...");
						}
					});
					statusupdatethread.start();
			
				} else {
					// A null result still removes the overlay and resumes polling.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							startBackgroundThread();
							DebugLog.log("event = "+event);
						}		
					});
		
				}
			} else {
				runOnUiThread(new Runnable() {		
					@Override
					public void run() {
						dismissLoadingDialog();	
						showDialog(0);
					}
				});
		
			}
		
		}
	}	
	
	class AppCenterToggleBtnStateListener implements ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener{

		public void notifyChanged(final boolean isChecked, final ApplicationAPPCenterAPPListItem item) {
			// Toggle changes are ignored while polling is paused, which covers the time before the
			// first start and any state change still in flight.
			if (!mPauseBackgroundThread) {				
				String appDisplayName = (String) item.getData().get("displayName");
				// The prompt is the on or off label followed by the app's display name.
				String appChangeState = isChecked? getString(R.string.str_turn_on_btn)+" "+appDisplayName : getString(R.string.str_turn_off_btn)+" "+appDisplayName;
				final String appQpkgName = (String) item.getData().get("name");
				AlertDialog.Builder builder = new AlertDialog.Builder(ApplicationAPPCenter.this);
				builder.setMessage(appChangeState)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								changeAppCenterMyAPPState(isChecked, appQpkgName);		
							}
						})
					.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The button has already flipped by the time this listener runs,
								// so cancelling flips it back to match the server state.
								item.setChecked(!item.isChecked());
								dialog.cancel();
							}
						}
					).show();
			}
								
		}
		
	}
	
}
