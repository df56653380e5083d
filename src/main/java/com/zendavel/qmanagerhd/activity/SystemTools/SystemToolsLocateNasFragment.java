/*
 * Drives a screen that makes a NAS show where it is by beeping, blinking its disk LEDs, or both,
 * using start, stop and status calls on a ManagerAPI built for the chosen server. init wires up
 * the switches, the timeout menu and one control button, shows the waiting dialog, then asks for
 * the current status. Each server call runs on its own thread and reports back through a result
 * listener. The shared statusLocateNAS field decides what the button does; the click handler and
 * those callbacks both write it. While the NAS reports that it is locating, status is polled again
 * every three seconds through getStatusHandler until deinit clears it.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class SystemToolsLocateNasFragment extends QBU_BaseFragment {
	private static final String DEBUG_TAG = "[LOCATE NAS]--- ";
	/**
	 * Delay in milliseconds between status polls, and between a successful start and the first
	 * poll.
	 */
	private static final int TIMEOUT_GET_LOCATE_NAS_STATUS = 3000;
	/**
	 * The two button states: in the ready state the next tap starts locating, and in the
	 * processing state it stops it.
	 */
	private static final int NAS_STATUS_STAY_READY = 100;
	private static final int NAS_STATUS_PROCESSING = 201;
	private Activity mActivity = null;
	private View mRootView = null;
	/**
	 * Starts as ready; the first status reply overwrites it when the NAS reports "0" or "1".
	 */
	private int statusLocateNAS = NAS_STATUS_STAY_READY;
	private boolean isBlinkingChecked = false;
	private boolean isBeepChecked = true;
	/**
	 * Timeout code sent with the start request and changed only through the popup in
	 * TimeoutOnClickListener; "1" is the code the menu pairs with the five-second label.
	 */
	private String timeoutLoacate = "1";

	private ManagerAPI mManagerAPI = null;
	/**
	 * workThread runs start and stop requests; getStatusThread runs status requests, and a new one
	 * is made only after the previous one has finished.
	 */
	private Thread workThread = null;
	private Thread getStatusThread = null;
	/**
	 * Schedules the delayed status polls; because all polls go through this one handler, deinit
	 * can remove every pending poll at once.
	 */
	private Handler getStatusHandler = new Handler();
	
	private LinearLayout mLinearLayoutTimeoutLocate = null;
	private TextView mTextViewTimeoutLocate = null;
	private SwitchCompat mSwitchCompatBlinking = null;
	private SwitchCompat mSwitchCompatBeep = null;
	private Button mButtonControl = null;
	private QCL_Server mQclServer = null;
	private Handler mProgressHandler = null;
	private QCL_Session mQclSession = null;
	
	
	@Override
	public String getActionBarTitleString() {
		return getResources().getString(R.string.qne_locate_nas_01);		
	}
	
	@Override
	public String getActionBarSubtitleString() {
		return null;
	}

	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_locate_nas_fragment;
	}

	@Override
	protected void doConfigurationChanged(Configuration arg0) {
	}

	@Override
	protected void deinit() {
		// Drops any pending status poll so the polling loop stops when the fragment is torn down.
		getStatusHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected boolean init(ViewGroup mRootView) {
		mActivity = getActivity();
		this.mRootView = mRootView;
		
		// The waiting dialog stays up until the first status reply reaches updateStatusLocateNAS
		// or fails.
		nowLoading(true);
		
		if (getArguments() != null) {	
			mQclServer = getArguments().getParcelable("serverlocate");
		}
		
		// Uses the server passed in the "serverlocate" argument only when it has a host, and
		// otherwise falls back to the dashboard session's server; an exception here is only logged
		// and leaves mManagerAPI null.
		try {	
			if (mQclServer != null && mQclServer.getHost() != null) {
				mManagerAPI = new ManagerAPI(mActivity, mQclServer);
			} else {
				mQclServer = Dashboard.mSession.getServer();
				mManagerAPI = new ManagerAPI(mActivity, mQclServer);
			}	
		} catch (Exception e) {
			DebugLog.log(DEBUG_TAG + e);
		}		

		mLinearLayoutTimeoutLocate = (LinearLayout) mRootView.findViewById(R.id.linearLayout_timeout_locate);
		mLinearLayoutTimeoutLocate.setOnClickListener(new TimeoutOnClickListener());
		mTextViewTimeoutLocate = (TextView) mRootView.findViewById(R.id.textView_timeout_locate);
		mSwitchCompatBlinking = (SwitchCompat) mRootView.findViewById(R.id.switchCompat_blinking_disk_led);
		// Keeps the control button disabled and grey while both blinking and beeping are off, so
		// at least one must be on before a start is possible; the beep listener repeats this rule,
		// so any change must be made in both.
		mSwitchCompatBlinking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DebugLog.log(DEBUG_TAG + "blinking isChecked = " + isChecked);
				isBlinkingChecked = isChecked;
						
				if (mButtonControl != null) {
					if (!isBlinkingChecked && !isBeepChecked) {
						mButtonControl.setEnabled(false);
						mButtonControl.setBackgroundColor(Color.rgb(127, 127, 127));
					} else {
						mButtonControl.setEnabled(true);
						mButtonControl.setBackgroundColor(Color.rgb(0, 124, 230));
					}
				}
			}
		});
		// mButtonControl is still null at this point, so the listener's null check skips the
		// button and only the switch takes the field's initial value.
		mSwitchCompatBlinking.setChecked(isBlinkingChecked);
		
		View layout_blinking_disk_led = mRootView.findViewById(R.id.layout_blinking_disk_led);
		View textview_signal = mRootView.findViewById(R.id.textview_signal);
		if (layout_blinking_disk_led != null) {
			// Host type comes from the chosen server, or from the QNE session when no server was
			// resolved; if neither exists it stays 0 and the option stays visible.
			long currentHostType = 0; 
			if(mQclServer!= null) {
				currentHostType = mQclServer.getHostType();
			}			
			else if (QneMainActivity.mSession != null) {
				currentHostType = QneMainActivity.mSession.getServer().getHostType();
			}
		
			// hide the disk LED option for host type 32
			if (currentHostType == 32) {
				layout_blinking_disk_led.setVisibility(View.GONE);
				textview_signal.setVisibility(View.GONE);
			}
		}
		
		mSwitchCompatBeep = (SwitchCompat) mRootView.findViewById(R.id.switchCompat_beep_alarm);
		mSwitchCompatBeep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DebugLog.log(DEBUG_TAG + "beep isChecked = " + isChecked);
				isBeepChecked = isChecked;
				
				if (mButtonControl != null) {
					if (!isBlinkingChecked && !isBeepChecked) {
						mButtonControl.setEnabled(false);
						mButtonControl.setBackgroundColor(Color.rgb(127, 127, 127));
					} else {
						mButtonControl.setEnabled(true);
						mButtonControl.setBackgroundColor(Color.rgb(0, 124, 230));
					}
				}
			}
		});
		mSwitchCompatBeep.setChecked(isBeepChecked);
		
		mButtonControl = (Button) mRootView.findViewById(R.id.btn_locate_control);
		// In the ready state a tap switches to processing and locks the options before the start
		// request is sent. Otherwise it shows the waiting dialog and sends stop, and the state
		// returns to ready only when the stop succeeds.
		mButtonControl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (statusLocateNAS == NAS_STATUS_STAY_READY) {					
					mButtonControl.setText(mActivity.getResources().getString(R.string.locate_stop));
					changeControlOptionStatus(false);
					statusLocateNAS = NAS_STATUS_PROCESSING;
					startLocateNAS();
				} else {
					nowLoading(true);
					stopLocateNAS();
				}
			}
		});
		
		getStatusLocateNAS();
		
		return true;
	}
	
	/**
	 * Sends the start request with the current switch and timeout values on a fresh worker thread,
	 * interrupting any previous one. On ret 1 it schedules a status poll three seconds later,
	 * which keeps the button in step with the NAS; any other result or an exception shows the
	 * connection-failure dialog.
	 */
	private void startLocateNAS() {
		try {
			DebugLog.log(DEBUG_TAG + "startLocateNAS() called");
			if (workThread != null) {
				workThread.interrupt();
				workThread = null;
			}

			workThread = new Thread(new Runnable(){

				@Override
				public void run() {
					try {
						// The switch fields are read when the thread runs, after the click handler
						// has already locked the switches.
						mManagerAPI.locateNasStart(mQclServer, isBlinkingChecked, isBeepChecked, timeoutLoacate, new QBW_CommandResultController(), new ResultEventListener(){

							@Override
							public void executeFinished(int ret, HashMap<String, Object> result) {
								if (ret == 1) {
									getStatusHandler.postDelayed(new Runnable(){
										@Override
										public void run() {
											getStatusLocateNAS();
										}
									}, TIMEOUT_GET_LOCATE_NAS_STATUS);
								} else {
									showConnectionFailed();
								}							
							}
						});
					} catch (Exception e) {
						DebugLog.log(DEBUG_TAG + e);
						showConnectionFailed();
					}
				}
				
			});
			
			if (workThread != null) {
				workThread.start();
			}
		} catch (Exception e) {
			DebugLog.log(DEBUG_TAG + e);
		}
	}
	
	
	/**
	 * Interrupts both worker threads, then sends the stop request on a new worker thread. Only a
	 * successful reply resets the button label, unlocks the options and sets the state to ready,
	 * on the UI thread; the waiting dialog is dismissed whatever the result.
	 */
	private void stopLocateNAS() {
		try {
			DebugLog.log(DEBUG_TAG + "stopLocateNAS() called");
			if (workThread != null) {
				workThread.interrupt();
				workThread = null;
			}
			
			if (getStatusThread != null) {
				getStatusThread.interrupt();
				getStatusThread = null;
			}

			workThread = new Thread(new Runnable(){

				@Override
				public void run() {
					try {						
						mManagerAPI.locateNasStop(mQclServer, new QBW_CommandResultController(), new ResultEventListener(){
							
							@Override
							public void executeFinished(int ret, HashMap<String, Object> result) {
								if (ret == 1) {
									mActivity.runOnUiThread(new Runnable(){
										@Override
										public void run() {
											mButtonControl.setText(mActivity.getResources().getString(R.string.locate_start));
											changeControlOptionStatus(true);
											statusLocateNAS = NAS_STATUS_STAY_READY;
										}
									});
								} else {
									showConnectionFailed();
								}
								nowLoading(false);
							}
						});
					} catch (Exception e) {
						DebugLog.log(DEBUG_TAG + e);
						
						nowLoading(false);
						showConnectionFailed();
					}
				}
				
			});
			
			if (workThread != null) {
				workThread.start();
			}
		} catch (Exception e) {
			DebugLog.log(DEBUG_TAG + e);
		}
	}
	
	
	/**
	 * Starts a status request only when no earlier one is still running, so overlapping polls
	 * collapse into one.
	 */
	private void getStatusLocateNAS() {
		try {
			DebugLog.log(DEBUG_TAG + "getStatusLocateNAS() called");
			if (getStatusThread == null || (getStatusThread != null && !getStatusThread.isAlive())) {
				getStatusThread = new Thread(new Runnable(){

					@Override
					public void run() {
						try {
							mManagerAPI.locateNasGetStatus(mQclServer, new QBW_CommandResultController(), new ResultEventListener(){

								@Override
								public void executeFinished(int ret, HashMap<String, Object> result) {
									if (ret == 1 && result != null) {
										// "1" means locating and "0" means ready; any other value
										// leaves the state as it was, but the UI is still
										// refreshed.
										final String locate_status = (String) result.get("locate_status");
										if (locate_status.equals("1")) {
											statusLocateNAS = NAS_STATUS_PROCESSING;
										} else if (locate_status.equals("0")) {
											statusLocateNAS = NAS_STATUS_STAY_READY;
										}
										
										updateStatusLocateNAS();
									} else {
										// After a failed reply only the dialog is dismissed; the
										// state and button keep their last values and no further
										// poll is scheduled.
										DebugLog.log(DEBUG_TAG + "error");
										nowLoading(false);
									}
								}
							});
						} catch (Exception e) {
							DebugLog.log(DEBUG_TAG + e);
							
							nowLoading(false);
							showConnectionFailed();
						}
					}					
				});
			}
			
			if (getStatusThread != null && !getStatusThread.isAlive()) {
				getStatusThread.start();
			}
		} catch (Exception e) {
			DebugLog.log(DEBUG_TAG + e);
		}
	}
	
	
	/**
	 * Shows statusLocateNAS on the UI thread. In the processing state it shows the stop label,
	 * locks the options and schedules the next poll: a reply of "1" at time t leads to another
	 * poll at t + 3000 ms. This repeats until a reply of "0" shows the start label, unlocks the
	 * options and ends the loop.
	 */
	private void updateStatusLocateNAS() {
		DebugLog.log(DEBUG_TAG + "updateStatusLocateNAS() called");
		mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				try {
					if (statusLocateNAS == NAS_STATUS_PROCESSING) {					
						mButtonControl.setText(mActivity.getResources().getString(R.string.locate_stop));
						changeControlOptionStatus(false);
						
						getStatusHandler.postDelayed(new Runnable(){
							@Override
							public void run() {
								getStatusLocateNAS();
							}
						}, TIMEOUT_GET_LOCATE_NAS_STATUS);
					} else if (statusLocateNAS == NAS_STATUS_STAY_READY) {
						mButtonControl.setText(mActivity.getResources().getString(R.string.locate_start));
						changeControlOptionStatus(true);
					}
					nowLoading(false);
				} catch (Exception e) {
					DebugLog.log(DEBUG_TAG + e);
				}
			}
			
		});
	}
	
	
	/**
	 * Called from worker threads, so the dialog is posted to the UI thread. Its only button leaves
	 * this screen: it starts Login with FLAG_ACTIVITY_CLEAR_TOP and finishes the host activity.
	 */
	public void showConnectionFailed() {
		try {
			DebugLog.log(DEBUG_TAG + "showConnectionFailed");
			mActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					AlertDialog.Builder mMessageDialog = new AlertDialog.Builder(mActivity);
					mMessageDialog.setMessage(R.string.str_connection_fail);
					mMessageDialog.setPositiveButton(R.string.str_exit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent mIntent = new Intent();
							mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mIntent.setClass(mActivity, Login.class);
							startActivity(mIntent);
							mActivity.finish();
						}
					});
					mMessageDialog.create().show();
				}				
			});
		} catch (Exception e) {
			DebugLog.log(DEBUG_TAG + e);
		}
	}
	
	
	/**
	 * Shows or hides the waiting dialog by sending a message to its handler. The handler is
	 * created on the first call and reused afterwards.
	 */
	public void nowLoading(boolean isLoading) {
		DebugLog.log(DEBUG_TAG + "on call");

		if (mProgressHandler == null) {
			// create progress dialog Handler
			mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(mActivity, "", false, null);
		}
		if (mProgressHandler != null) {
			try {
				if (isLoading) {
					mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
				} else {
					mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
				}
			} catch (Exception e) {
				DebugLog.log(DEBUG_TAG + e);
			}
		}
	}
	
	
	/**
	 * Called with false when a locate starts and with true once the state is ready again; the
	 * control button itself is not touched here.
	 */
	private void changeControlOptionStatus(boolean isEnable) {
		if (isEnable) {
			mTextViewTimeoutLocate.setTextColor(Color.rgb(0, 124, 230));
			mLinearLayoutTimeoutLocate.setClickable(true);
			
			mSwitchCompatBeep.setEnabled(true);
			mSwitchCompatBlinking.setEnabled(true);
		} else {
			mTextViewTimeoutLocate.setTextColor(Color.rgb(127, 127, 127));
			mLinearLayoutTimeoutLocate.setClickable(false);
			
			mSwitchCompatBeep.setEnabled(false);
			mSwitchCompatBlinking.setEnabled(false);
		}
	}
	
	
	/**
	 * Each menu item stores a code in timeoutLoacate and shows the matching label: "1" with the
	 * five-second label, "2" with the sixty-second label and "0" with the until-stopped label. The
	 * code is read only by the next start request.
	 */
	class TimeoutOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			PopupMenu mPopupMenu = new PopupMenu(mActivity, v);
			mPopupMenu.inflate(R.menu.action_timeout_locate_nas);
			
			mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch(item.getItemId()) {
						case R.id.imageButton_select_one:
							timeoutLoacate = "1";
							mTextViewTimeoutLocate.setText(mActivity.getResources().getString(R.string.locate_5_seconds));
							break;
						case R.id.imageButton_select_two:
							timeoutLoacate = "2";
							mTextViewTimeoutLocate.setText(mActivity.getResources().getString(R.string.locate_60_seconds));
							break;
						case R.id.imageButton_select_three:
							timeoutLoacate = "0";
							mTextViewTimeoutLocate.setText(mActivity.getResources().getString(R.string.until_stopped));
							break;
						default:
							// Unknown items return false, so the menu event is not treated as
							// handled.
							return false;
					}
					DebugLog.log(DEBUG_TAG + "timeoutLoacate = " + timeoutLoacate);
					return true;
				}
				
			});	
			mPopupMenu.show();
		}
		
	}

	@Override
	protected void doPrepareOptionsMenu(Menu menu) {
	}

	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return false;
	}
	
	@Override
	public boolean processBackPressed(){
		return false;
	}
}
