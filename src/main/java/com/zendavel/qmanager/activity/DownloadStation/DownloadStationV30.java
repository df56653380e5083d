/*
 * Drives a screen that shows a remote download service's transfer summary and task list, and lets
 * the user resume, pause or delete tasks. At start a loading overlay covers the screen while a
 * worker thread asks whether the service is installed and enabled. If it is, the category page is
 * built and refreshed; if not, the user is sent away or offered to enable it. A ViewFlipper
 * switches between the category summary and the task list, and the title bar's right button
 * refreshes whichever page is showing. Each server request runs on its own thread and reports to a
 * listener that posts UI work back, while a polling thread refreshes the summary every 3000 ms.
 * Whether the overlay is attached to the root decides if listeners act and if keys are ignored.
 */
package com.zendavel.qmanager.activity.DownloadStation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatus;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanager.activity.SystemTools.SystemTools;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.model.DownloadStationDisclaimer;
import com.zendavel.qmanager.uicomponent.TitleBar;
import com.melrator.widget.CompoundToggleButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Single activity that owns both pages, every confirmation and retry dialog, and all server
 * listeners as inner classes sharing its fields.
 */
public class DownloadStationV30 extends Activity {
	/**
	 * Root layout that receives the full-screen loading overlay; every request adds the overlay
	 * here and its listener removes it.
	 */
	private RelativeLayout downloadstation_root;
	/**
	 * Flipper whose first child is the category page and whose next child is the task list;
	 * showNext and showPrevious move between them, and the refresh listener compares
	 * getCurrentView against both.
	 */
	private ViewFlipper downloadstation_content;
	private RelativeLayout categorylist, category_all;
	private TitleBar titlebar;
	private Button btn_bit_torrent_search;
	private TextView textview_bt_upload, textview_bt_download, textview_task_downloading, textview_task_completed,
			textview_task_active, textview_task_inactive, textview_task_all, textview_task_paused;
	private RelativeLayout component_loading, list_downloadstation_root;
	/**
	 * Taken from the intent extra in onCreate, then overwritten by
	 * checkDownloadStationVersionAndCheckIn whenever the version query does not return -1.
	 */
	private String download_station_version = "";
	private DownloadStationTypeFilter downloadstationtypefilter;
	/**
	 * Filter string sent with each task list request; it starts as "downloading", is reset to that
	 * value each time the list page opens, and changes when a filter button is picked.
	 */
	private String filtertype = "downloading";
	private ListView list_downloadstation;
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity; the action listeners use it for their delayed refresh.
	 */
	private Handler handler = new Handler();
	/**
	 * Id of the task whose row action was pressed last; confirmation and retry dialogs read it
	 * when their button is clicked, so a cached dialog always acts on the most recent task.
	 */
	private int last_task_id = 0;
	/**
	 * Remembers whether the last delete request also removed data, so the delete retry dialogs
	 * repeat the same choice.
	 */
	private boolean deletefile_taskremove = false;
	/**
	 * Empty-list placeholder, looked up only when the list page opens; while it is null the list
	 * listener skips toggling it.
	 */
	private LinearLayout linearLayoutEmptyView;
	/**
	 * Latches to true once any status result reports a total above zero; nothing in this class
	 * sets it back to false.
	 */
	private boolean btn_batch_enable = false;
	/**
	 * True between onCreate (or inintialUIValue) and the next onResume; it tells onResume that the
	 * overlay now shown belongs to a request still running and must stay.
	 */
	private boolean isOnCreateExecutedBeforeonResume = false;
	/**
	 * Rebuilt on each successful list fetch from the non-null task maps in the reply.
	 */
	private ArrayList<HashMap<String, Object>> mDownloadList = new ArrayList<HashMap<String, Object>>();

	// for downloadstation type
	private static final int TASKTYPE_BT = 0;
	/**
	 * Row views carry one of these two values as their tag; the slave-menu listeners use it to
	 * choose which row class to cast to.
	 */
	private static final int TASKTYPE_HTTP = 1;

	// for downloadstation service status.
	private final static String DOWNLOAD_STATION_KEY_VERSION = "version";

	/**
	 * Polling thread started in doBackgroundUpdateStatus; it reads mPauseBackgroundThread on every
	 * pass, which is why that flag is volatile, as the UI thread and request threads write it.
	 */
	private Thread mBackgroundThread;

	// Filter type
	private static final String FILTERTYPE_COMPLETED = "completed";
	/**
	 * The four filter strings are sent unchanged to the task list request; which one is used
	 * depends on the filter button picked.
	 */
	private static final String FILTERTYPE_DOWNLOADING = "downloading";
	private static final String FILTERTYPE_INACTIVE = "inactive";
	private static final String FILTERTYPE_ACTIVE = "active";

	// Background update flag
	private volatile boolean mPauseBackgroundThread = true;
	
	// Check download station status
	private int mDownloadStationStatus =0;
	/**
	 * Values of mDownloadStationStatus: it becomes ENABLE only after a manual status fetch
	 * succeeds on the category page and DISABLE when the enable prompt appears; onResume polls
	 * only while it is ENABLE.
	 */
	private final static int DOWNLOAD_STATION_DISABLE = 0;
	private final static int DOWNLOAD_STATION_ENABLE = 1;
	/**
	 * Pause between polling passes; the thread sleeps this long even while polling is paused, so
	 * it wakes every 3 s and checks the flag again.
	 */
	private final static int DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME = 3000;
	
	// for reference
 	private static final String STATION_INSTALLED = "1";
 	/**
 	 * Compared with both the "DSWorkable" and "qdownloadEnabled" values; a reply of exactly "0"
 	 * counts as off.
 	 */
 	private static final String STATION_UNINSTALLED = "0";
	
	// for dialog
	private static final int DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL = 0;
	/**
	 * Ids passed to showDialog; the Activity calls onCreateDialog once per id and reuses that
	 * dialog later, so button handlers must read live fields such as last_task_id, not values
	 * captured at creation.
	 */
	private static final int DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL = 1;
	private static final int DIALOG_BTLIST_CONNECTION_FAIL = 2;
	private static final int DIALOG_HTTPLIST_CONNECTION_FAIL = 3;
	private static final int DIALOG_BTRESUME_CONNECTION_FAIL = 4;
	private static final int DIALOG_BTPAUSE_CONNECTION_FAIL = 5;
	private static final int DIALOG_BTDELETE_CONNECTION_FAIL = 6;
	private static final int DIALOG_HTTPRESUME_CONNECTION_FAIL = 7;
	private static final int DIALOG_HTTPPAUSE_CONNECTION_FAIL = 8;
	private static final int DIALOG_HTTPDELETE_CONNECTION_FAIL = 9;
	private static final int DIALOG_BT_PLAY_CONFIRM = 10;
	private static final int DIALOG_BT_PAUSE_CONFIRM = 11;
	private static final int DIALOG_BT_DELETE_CONFIRM = 12;
	private static final int DIALOG_HTTP_PLAY_CONFIRM = 13;
	private static final int DIALOG_HTTP_PAUSE_CONFIRM = 14;
	private static final int DIALOG_HTTP_DELETE_CONFIRM = 15;

	private final static int DIALOG_PADDING_VALUE = 10;

	/**
	 * Builds the screen, covers it with the loading overlay and starts the service check; the
	 * check's callback removes the overlay and builds the rest of the UI.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or each lookup returns null.
		setContentView(R.layout.layout_downloadstation_v30);

		downloadstation_root = (RelativeLayout) this.findViewById(R.id.downloadstation_root);
		downloadstation_content = (ViewFlipper) this.findViewById(R.id.include_downloadstation_content);
		// The intent must carry extras; getExtras() returns null for an intent without any, and
		// this line, outside the try, would then throw.
		download_station_version = (String) this.getIntent().getExtras().get(DOWNLOAD_STATION_KEY_VERSION);
		DebugLog.log("download_station_version = " + download_station_version);

		try {
			// The overlay goes up first so nothing under it can be touched while the service check
			// runs.
			generateLoadingView();
			downloadstation_root.addView(component_loading, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// ********** initiate widget **********//
			titlebar = (TitleBar) this.findViewById(R.id.include_title_bar);
			titlebar.setTitle(R.string.str_title_downloadstation);
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
			// On the category page the left button leaves for the main menu;
			// show_bt_tasklist_onclicklistener swaps it for a back-to-category handler.
			titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(this, R.drawable.btn_titlebar_sync);
			// The right button is the single refresh entry point; dialogs, filters and finished
			// actions all refresh by calling performClick on it.
			titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
			// Runs on a worker thread and returns at once; the overlay stays until its callback
			// decides what to show.
			checkDownloadStationStatus();
			// Marks the overlay as owned by the running check, so the onResume that follows
			// onCreate leaves it alone.
			isOnCreateExecutedBeforeonResume = true;
			// No polling until a manual status fetch succeeds; onResume recomputes this flag from
			// mDownloadStationStatus, which is still DISABLE here.
			mPauseBackgroundThread = true;
		} catch (Exception e) {
			// Any failure while wiring the title bar is only printed; the activity stays open with
			// whatever was built.
			e.printStackTrace();
		}
	}

	// ********** level 1: initiate part & release part ********* //
	private void inintialUICategory() {
		// Called on the UI thread only after the service is confirmed enabled; tapping the "all"
		// row opens the task list page.
		categorylist = (RelativeLayout) this.findViewById(R.id.include_downloadstation_category);
		category_all = (RelativeLayout) this.findViewById(R.id.relativelayout_all);
		category_all.setOnClickListener(new show_bt_tasklist_onclicklistener());

		// set display value on category list
		textview_bt_upload = (TextView) this.findViewById(R.id.textview_bt_upload_value);
		// The eight text views below are filled by both status listeners from the same result
		// keys.
		textview_bt_download = (TextView) this.findViewById(R.id.textview_bt_download_value);
		textview_task_downloading = (TextView) this.findViewById(R.id.textview_counts_downloading);
		textview_task_completed = (TextView) this.findViewById(R.id.textview_counts_completed);
		textview_task_active = (TextView) this.findViewById(R.id.textview_counts_active);
		textview_task_inactive = (TextView) this.findViewById(R.id.textview_counts_inactive);
		textview_task_all = (TextView) this.findViewById(R.id.textview_counts_task_all);
		textview_task_paused = (TextView) this.findViewById(R.id.textview_counts_pause);
		// ********* initial btdownloadstation list *********//

		list_downloadstation_root = (RelativeLayout) this.findViewById(R.id.include_downloadstation_list);
		// The list view gets a new adapter on each successful list fetch and a null adapter at the
		// start of each fetch.
		list_downloadstation = (ListView) this.findViewById(R.id.downloadstation_list);
		// Choosing a filter button changes filtertype and triggers a refresh of the current page.
		downloadstationtypefilter = (DownloadStationTypeFilter) this
				.findViewById(R.id.include_downloadstationtypefilter);
		downloadstationtypefilter.setItemSelectedListener(new submenu_itemselectedlistener());

		// Wires the resume-all action to this button; views are looked up again for each call,
		// which is harmless since the id does not change.
		this.findViewById(R.id.downloadstation_play).setEnabled(true);
		this.findViewById(R.id.downloadstation_play).setClickable(true);
		this.findViewById(R.id.downloadstation_play).setOnClickListener(new click_resume_all_button_onclicklistener());
		// This button is wired to the stop-all listener, not to a refresh.
		this.findViewById(R.id.downloadstation_fresh).setEnabled(true);
		this.findViewById(R.id.downloadstation_fresh).setClickable(true);
		this.findViewById(R.id.downloadstation_fresh).setOnClickListener(new click_stop_all_button_onclicklistener());
		btn_bit_torrent_search = (Button) this.findViewById(R.id.btn_bit_torrent_search);
		// Opens the search screen, possibly after a disclaimer dialog.
		btn_bit_torrent_search.setOnClickListener(new BtnBitTorrentSearchOnClickListener());
	}
	
	/**
	 * Starts the first summary fetch through the right button, which hits the category branch
	 * because the flipper still shows its first child; resetting the flag keeps the next onResume
	 * from removing that fetch's overlay.
	 */
	private void inintialUIValue(){
		titlebar.getRightBtn().performClick();
		isOnCreateExecutedBeforeonResume = true;
		mPauseBackgroundThread = true;
	}

	/**
	 * Removes leftover overlays on later resumes, decides whether polling runs and starts a fresh
	 * polling thread.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Remove loading mask
		if (!isOnCreateExecutedBeforeonResume) {
			// Only on resumes after the first: an overlay still attached belongs to no running
			// request, so it is removed and the refresh button shown again.
			if (component_loading != null) {
				downloadstation_root.removeView(component_loading);
				if (titlebar != null)
					titlebar.setRightBtnVisibility(View.VISIBLE);
			}
		} else {
			// First resume after onCreate or inintialUIValue: the overlay stays, and the flag is
			// cleared so the next resume behaves normally.
			isOnCreateExecutedBeforeonResume = false;
		}
		DebugLog.log("mPauseBackgroundThread = " + mPauseBackgroundThread);
		// Example: before any successful summary fetch the status is still 0 (DISABLE), so polling
		// stays paused; after one succeeds it is 1 and polling resumes here.
		if(mDownloadStationStatus == DOWNLOAD_STATION_DISABLE)
			mPauseBackgroundThread = true;
		else 
			mPauseBackgroundThread = false;
		
		// A new polling thread is created on each resume; onPause stops it.
		doBackgroundUpdateStatus();
	}
	
	/**
	 * Replaces the polling thread, interrupting the old one first so that at most one thread
	 * created here keeps polling.
	 */
	private void doBackgroundUpdateStatus(){
		// background update status
		if (mBackgroundThread != null){
			mBackgroundThread.interrupt();
			mBackgroundThread = null;
			DebugLog.log("mBackgroundThread = "+mBackgroundThread);
		}
		// The thread gets the shared controller and, while not paused, requests the status every
		// 3000 ms with the background listener.
		mBackgroundThread = new Thread(new Runnable(){
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationV30.this);
				try {
					// Thread.interrupted() tests and clears the flag; an interrupt that lands
					// during sleep throws InterruptedException instead, which the outer catch
					// takes, so the loop ends either way.
					while(!Thread.interrupted()){
						// While paused the loop still sleeps and loops, sending nothing, so a
						// later flag change takes effect within one sleep.
						if(!mPauseBackgroundThread)
							mController.getDSStatus(new get_DS_status_background_listener());
						Thread.sleep(DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mBackgroundThread.start();
	}

	/**
	 * Stops polling whenever the activity leaves the foreground; the next onResume starts a new
	 * thread.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Interrupting ends the loop at its next check or wakes it out of sleep into the catch.
		if (mBackgroundThread != null){
			mBackgroundThread.interrupt();
			mBackgroundThread = null;
			DebugLog.log("mBackgroundThread = "+mBackgroundThread);
		}
	} // onPause

	// ************* options menu part ******************//
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu items let the user jump to the other top-level screens; each jump finishes this
		// activity.
		getMenuInflater().inflate(R.menu.menu_downloadstation, menu);
		return true;
	}

	/*
	 * Handles item selections
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every handled item; the item for this screen does nothing but still
		// counts as handled, so only unknown items reach the superclass.
		boolean isIntentStarted = false;
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case R.id.menuitem_home:
			intent.setClass(this, MainMenu.class);
			startActivity(intent);
			finish();
			isIntentStarted = true;
			break;
		case R.id.menuitem_resourcemonitor:
			intent.setClass(this, ResourceMonitor.class);
			startActivity(intent);
			finish();
			isIntentStarted = true;
			break;
		// Already on this screen, so no intent is started.
		case R.id.menuitem_downloadstation:
			// Current page
			isIntentStarted = true;
			break;
		case R.id.menuitem_systemmessage:
			intent.setClass(this, SystemMessage.class);
			startActivity(intent);
			finish();
			isIntentStarted = true;
			break;
		case R.id.menuitem_backupstatus:
			intent.setClass(this, BackupStatus.class);
			startActivity(intent);
			finish();
			isIntentStarted = true;
			break;
		case R.id.menuitem_systemtools:
			intent.setClass(this, SystemTools.class);
			startActivity(intent);
			finish();
			isIntentStarted = true;
			break;
		}
		// Items outside the switch fall through to the default handling.
		if (isIntentStarted == false) {
			isIntentStarted = super.onOptionsItemSelected(item);
		}
		return isIntentStarted;
	}
	
	// **************** dialog part *****************//
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Builds one of sixteen dialogs by id; ids 0 to 9 are connection failures with retry and
		// login buttons, 10 to 15 are confirmations, and any other id returns null.
		switch (id) {
		// Both summary failure dialogs retry through the right button, which refreshes whichever
		// page is showing at click time.
		case DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL:
			AlertDialog.Builder builder_0 = new AlertDialog.Builder(this);
			// None of these dialogs can be dismissed with the back key; the user must pick retry
			// or login.
			builder_0.setMessage(R.string.str_downloadstation_dialog_bt_statistic_summary_connectionfail)
					.setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_statistic_summary_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Retry re-enters the same refresh path as the title bar's sync
							// button.
							titlebar.getRightBtn().performClick();
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_statistic_summary_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Leaving for login: CLEAR_TOP drops activities above an existing
							// login screen in the task, and finish() removes this one.
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(DownloadStationV30.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder_0.create();
			break;
		case DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL:
			AlertDialog.Builder builder_1 = new AlertDialog.Builder(this);
			builder_1.setMessage(R.string.str_downloadstation_dialog_http_statistic_summary_connectionfail)
					.setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_http_statistic_summary_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							titlebar.getRightBtn().performClick();
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_http_statistic_summary_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(DownloadStationV30.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder_1.create();
			break;
		// The list failure dialog is shown by BitTorrent_List_listener for both task types, since
		// one request fetches the whole list.
		case DIALOG_BTLIST_CONNECTION_FAIL:
			AlertDialog.Builder builder_2 = new AlertDialog.Builder(this);
			builder_2.setMessage(R.string.str_downloadstation_dialog_btlist_connectionfail)
					.setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btlist_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							titlebar.getRightBtn().performClick();
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btlist_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(DownloadStationV30.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder_2.create();
			break;
		case DIALOG_HTTPLIST_CONNECTION_FAIL:
			AlertDialog.Builder builder_3 = new AlertDialog.Builder(this);
			builder_3.setMessage(R.string.str_downloadstation_dialog_httplist_connectionfail)
					.setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httplist_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							titlebar.getRightBtn().performClick();
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httplist_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(DownloadStationV30.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder_3.create();
			break;
		// The retry reads last_task_id when clicked, so it acts on the task whose action failed
		// most recently.
		case DIALOG_BTRESUME_CONNECTION_FAIL:
			AlertDialog.Builder builder_4 = new AlertDialog.Builder(this);
			builder_4.setMessage(R.string.str_downloadstation_dialog_btresume_connectionfail)
					.setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btresume_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Retrying resumes through the same method, which shows a new overlay
							// and starts a new request.
							bt_task_play(last_task_id);
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btresume_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(DownloadStationV30.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder_4.create();
			break;
		case DIALOG_BTPAUSE_CONNECTION_FAIL:
			AlertDialog.Builder builder_5 = new AlertDialog.Builder(this);
			builder_5.setMessage(R.string.str_downloadstation_dialog_btpause_connectionfail)
					.setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btpause_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							bt_task_pause(last_task_id);
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btpause_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(DownloadStationV30.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder_5.create();
			break;
		case DIALOG_BTDELETE_CONNECTION_FAIL:
			AlertDialog.Builder builder_6 = new AlertDialog.Builder(this);
			builder_6.setMessage(R.string.str_downloadstation_dialog_btdelete_connectionfail)
					.setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btdelete_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Repeats the failed delete with the data choice saved in
							// deletefile_taskremove by bt_task_delete.
							bt_task_delete(last_task_id, deletefile_taskremove);
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btdelete_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(DownloadStationV30.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder_6.create();
			break;
		case DIALOG_HTTPRESUME_CONNECTION_FAIL:
			AlertDialog.Builder builder_7 = new AlertDialog.Builder(this);
			builder_7.setMessage(R.string.str_downloadstation_dialog_httpresume_connectionfail)
					.setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httpresume_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// The HTTP retry dialogs call the HTTP/FTP task methods, matching the
							// family of the failed request.
							http_task_play(last_task_id);
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httpresume_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(DownloadStationV30.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder_7.create();
			break;
		case DIALOG_HTTPPAUSE_CONNECTION_FAIL:
			AlertDialog.Builder builder_8 = new AlertDialog.Builder(this);
			builder_8.setMessage(R.string.str_downloadstation_dialog_httppause_connectionfail)
					.setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httppause_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							http_task_pause(last_task_id);
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httppause_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(DownloadStationV30.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder_8.create();
			break;
		case DIALOG_HTTPDELETE_CONNECTION_FAIL:
			AlertDialog.Builder builder_9 = new AlertDialog.Builder(this);
			builder_9.setMessage(R.string.str_downloadstation_dialog_httpdelete_connectionfail)
					.setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httpdelete_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Same as the BT delete retry, with the choice saved by
							// http_task_delete.
							http_task_delete(last_task_id, deletefile_taskremove);
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httpdelete_connectionfail, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(DownloadStationV30.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder_9.create();
			break;
		// Confirmation dialogs: the positive button sends the request for last_task_id, the
		// negative one only closes the dialog.
		case DIALOG_BT_PLAY_CONFIRM:
			AlertDialog.Builder builder_10 = new AlertDialog.Builder(this);
			builder_10.setMessage(R.string.str_downloadstation_dialog_bt_play_confirm)
					.setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_play_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// The id is read at click time, after bt_actionnotifylistener set it.
							bt_task_play(last_task_id);

						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_play_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			dialog = builder_10.create();
			break;
		case DIALOG_BT_PAUSE_CONFIRM:
			AlertDialog.Builder builder_11 = new AlertDialog.Builder(this);
			builder_11.setMessage(R.string.str_downloadstation_dialog_bt_pause_confirm)
					.setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_pause_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							bt_task_pause(last_task_id);
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_pause_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			dialog = builder_11.create();
			break;
		// Three-choice list: index 0 removes the task only, 1 removes it and its data, 2 cancels;
		// the switch below relies on this array order.
		case DIALOG_BT_DELETE_CONFIRM:
			CharSequence[] bt_delete_options = new CharSequence[] {
					getResources().getString(R.string.str_downloadstation_dialog_bt_delete_removetaskonly_confirm),
					getResources().getString(R.string.str_downloadstation_dialog_bt_delete_removeanddeletedata_confirm),
					getResources().getString(R.string.str_downloadstation_dialog_bt_delete_cancel_confirm) };

			AlertDialog.Builder builder_12 = new AlertDialog.Builder(this);
			builder_12.setTitle(R.string.str_downloadstation_dialog_bt_delete_confirm_title).setItems(
					bt_delete_options, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {

							// Picking a list item already closes the dialog; case 2 calls cancel
							// as well, and any other index does nothing.
							switch (item) {
							case 0:
								bt_task_delete(last_task_id, false);
								break;
							case 1:
								bt_task_delete(last_task_id, true);
								break;
							case 2:
								dialog.cancel();
								break;
							}

						}
					});
			dialog = builder_12.create();
			break;
			
		case DIALOG_HTTP_PLAY_CONFIRM:
			AlertDialog.Builder builder_13 = new AlertDialog.Builder(this);
			builder_13.setMessage(R.string.str_downloadstation_dialog_http_play_confirm).setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_http_play_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							http_task_play(last_task_id);
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_http_play_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			dialog = builder_13.create();
			break;
		case DIALOG_HTTP_PAUSE_CONFIRM:
			AlertDialog.Builder builder_14 = new AlertDialog.Builder(this);
			builder_14.setMessage(R.string.str_downloadstation_dialog_http_pause_confirm).setCancelable(false)
					.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_http_pause_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							http_task_pause(last_task_id);
						}
					})
					.setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_http_pause_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			dialog = builder_14.create();
			break;
		// Same three-choice layout as the BT delete dialog, routed to the HTTP/FTP delete request.
		case DIALOG_HTTP_DELETE_CONFIRM:
			CharSequence[] http_delete_options = new CharSequence[] {
					getResources().getString(R.string.str_downloadstation_dialog_http_delete_removetaskonly_confirm),
					getResources().getString(R.string.str_downloadstation_dialog_http_delete_removeanddeletedata_confirm),
					getResources().getString(R.string.str_downloadstation_dialog_http_delete_cancel_confirm) };

			AlertDialog.Builder builder_15 = new AlertDialog.Builder(this);
			builder_15.setTitle(R.string.str_downloadstation_dialog_http_delete_confirm_title).setItems(
					http_delete_options, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							switch (item) {
							case 0:
								http_task_delete(last_task_id, false);
								break;
							case 1:
								http_task_delete(last_task_id, true);
								break;
							case 2:
								dialog.cancel();
								break;
							}
						}
					});
			dialog = builder_15.create();
			break;
		} // switch

		// Null for an id outside the switch.
		return dialog;
	}

	// ********** level 2: widget part ********* //
	private void generateLoadingView() {
		// Each call inflates a fresh overlay and overwrites the field, so
		// removeView(component_loading) detaches only the newest one; callers assume one overlay
		// at a time.
		component_loading = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.component_loading, null, false);
		// Returning true consumes every touch, so views under the overlay get no input while a
		// request runs.
		component_loading.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	// ********** level 4: action part ********* //
	public void getDownloadStationStatus() {
		// Pauses polling while the manual fetch runs; get_DS_status_listener turns it back on.
		mPauseBackgroundThread = true;
		// Hiding the refresh button keeps the user from starting a second fetch over this one.
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The network call runs off the UI thread; the listener posts its UI changes back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationV30.this);
				try {
					mController.getDSStatus(new get_DS_status_listener());
				} catch (Exception e) {
					e.printStackTrace();
					// A thrown exception is turned into event 0, so the listener removes the
					// overlay and shows the failure dialog instead of leaving the screen covered.
					new get_DS_status_listener().executeFinished(0, null);
				} // try
			}
		}).start();
	}
	
	/**
	 * Fetches the task list for the current filter: BT and HTTP/FTP tasks come back together in
	 * one reply.
	 */
	public void getBTHTTPTaskList(){
		// not allow user to click menu when loading
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		// Clearing the adapter empties the list while the new data loads.
		list_downloadstation.setAdapter(null);  // clean up UI before fetching data
		generateLoadingView();
		downloadstation_root.addView(component_loading, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		new Thread(new Runnable(){
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationV30.this);
				try {
					// filtertype is read when the worker runs, which is right after the click that
					// chose it.
					mController.get_BitTorrent_HTTP_FTP_List(new BitTorrent_List_listener(), filtertype);
				} catch (Exception e) {
					e.printStackTrace();
					// Failure path as in getDownloadStationStatus: event 0 leads to the list
					// failure dialog.
					new BitTorrent_List_listener().executeFinished(0, null);
				} // try
			}
		}).start();
	}

	// ************* download station list part **************//
	public void bt_task_play(final int task_id) {
		// Every task action follows one pattern: hide refresh, add overlay, send the request on a
		// worker thread, and let the listener remove the overlay and refresh or offer a retry.
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationV30.this);
				try {
					// The task id comes from the dialog that called this, normally last_task_id.
					mController.BT_Resume_Task(new bt_resume_listener(), task_id);
				} catch (Exception e) {
					e.printStackTrace();
					// An exception is reported to the listener as event 0, which shows the resume
					// retry dialog.
					new bt_resume_listener().executeFinished(0, null);
				} // try
			}
		}).start();
	} // bt_task_play

	public void bt_task_pause(final int task_id) {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationV30.this);
				try {
					// Failure is routed the same way, to the pause retry dialog.
					mController.BT_Pause_Task(new bt_pause_listener(), task_id);
				} catch (Exception e) {
					e.printStackTrace();
					new bt_pause_listener().executeFinished(0, null);
				} // try
			}
		}).start();
	} // bt_task_pause

	/**
	 * Removes a BT task; deletefile chooses whether its data is removed too.
	 */
	public void bt_task_delete(final int task_id, final boolean deletefile) {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Saved before the request so a retry dialog can repeat the same choice.
		deletefile_taskremove = deletefile;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationV30.this);
				try {
					// The final arguments are captured by the runnable, so a later change to the
					// field does not alter this request.
					mController.BT_Delete_Task(new bt_delete_listener(), task_id, deletefile);
				} catch (Exception e) {
					e.printStackTrace();
					new bt_delete_listener().executeFinished(0, null);
				} // try
			}
		}).start();
	} // bt_task_delete

	/**
	 * HTTP/FTP counterparts of the BT actions, each paired with its own listener and retry dialog.
	 */
	public void http_task_play(final int task_id) {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationV30.this);
				try {
					// A thrown exception becomes event 0 and leads to the HTTP resume retry
					// dialog.
					mController.HTTP_FTP_RapidShare_Resume_Task(new http_resume_listener(), task_id);
				} catch (Exception e) {
					e.printStackTrace();
					new http_resume_listener().executeFinished(0, null);
				} // try
			}
		}).start();
	} // http_task_play

	public void http_task_pause(final int task_id) {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationV30.this);
				try {
					mController.HTTP_FTP_RapidShare_Pause_Task(new http_pause_listener(), task_id);
				} catch (Exception e) {
					e.printStackTrace();
					new http_pause_listener().executeFinished(0, null);
				} // try
			}
		}).start();
	} // http_task_pause

	public void http_task_delete(final int task_id, final boolean deletefile) {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// As in bt_task_delete, the choice is stored for the HTTP delete retry dialog.
		deletefile_taskremove = deletefile;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationV30.this);
				try {
					mController.HTTP_FTP_RapidShare_Delete_Task(new http_delete_listener(), task_id, deletefile);
				} catch (Exception e) {
					e.printStackTrace();
					new http_delete_listener().executeFinished(0, null);
				} // try
			}
		}).start();
	} // http_task_delete

	// ********** level 5: listener part ******* //
	class update_titlebar_rightbtn_onclicklistener implements View.OnClickListener {
		/**
		 * Picks the refresh by the page showing: summary for the category page, task list for the
		 * list page, nothing otherwise.
		 */
		public void onClick(View v) {
			DebugLog.log("click success");
			if (downloadstation_content.getCurrentView() == categorylist)
				getDownloadStationStatus();
			else if (downloadstation_content.getCurrentView() == list_downloadstation_root)
				getBTHTTPTaskList();
		}
	} // update_titlebar_rightbtn_onclicklistener

	/**
	 * Default left button: leave for the main menu and close this screen.
	 */
	class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(DownloadStationV30.this, MainMenu.class);
			startActivity(intent);
			finish();
		}
	}// home_titlebar_leftbtn_onclicklistener

	/**
	 * Left button while the list is showing: restores the home-page buttons, flips back, then
	 * refreshes.
	 */
	class back_to_category_titlebar_leftbtn_onclicklistener implements View.OnClickListener {
		public void onClick(View v) {
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg(DownloadStationV30.this, R.drawable.btn_titlebar_back);
			titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(DownloadStationV30.this, R.drawable.btn_titlebar_sync);
			titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
			// The flip must come before performClick, so the refresh listener sees the category
			// page and fetches the summary.
			downloadstation_content.showPrevious();
			titlebar.getRightBtn().performClick();
		}
	} // back_to_category_titlebar_leftbtn_onclicklistener

	/**
	 * Opens the list page: the left button becomes back-to-category, and the filter is reset to
	 * downloading.
	 */
	class show_bt_tasklist_onclicklistener implements View.OnClickListener {
		public void onClick(View v) {
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg(DownloadStationV30.this, R.drawable.btn_titlebar_back);
			titlebar.setLeftBtnOnClickListener(new back_to_category_titlebar_leftbtn_onclicklistener());
			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(DownloadStationV30.this, R.drawable.btn_titlebar_sync);
			titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
			// From here the right button fetches the task list, since the flipper's current view
			// is the list root.
			downloadstation_content.showNext();
			filtertype = FILTERTYPE_DOWNLOADING;
			// Marks the downloading filter button as checked so the buttons match filtertype.
			downloadstationtypefilter.setItemChecked(R.id.downloadstation_type_downloading, true);
			// The empty-list placeholder is found only now; BitTorrent_List_listener toggles it
			// after each fetch.
			linearLayoutEmptyView = (LinearLayout)findViewById(R.id.linearlayout_empty_download);
		} // onclick
	} // show_bt_tasklist_onclicklistener

	/**
	 * Receives row actions on BT tasks: stores the task id first, then shows the matching
	 * confirmation; unknown commands are ignored.
	 */
	class bt_actionnotifylistener implements DownloadStationBTItem.actionnotifylistener {
		public void actionexecuted(int command, int task_id) {
			// Must be set before showDialog, because the cached dialog reads it when its button is
			// clicked.
			last_task_id = task_id;
			switch (command) {
			case DownloadStationBTItem.COMMAND_PLAY:
				showDialog(DIALOG_BT_PLAY_CONFIRM);
				break;
			case DownloadStationBTItem.COMMAND_PAUSE:
				showDialog(DIALOG_BT_PAUSE_CONFIRM);
				break;
			case DownloadStationBTItem.COMMAND_DELETE:
				showDialog(DIALOG_BT_DELETE_CONFIRM);
				break;
			} // switch(command)
		} // actionexecuted
	} // bt_actionnotifylistener

	/**
	 * Keeps at most one row's extra menu open: when a BT row opens its menu, every other visible
	 * row closes its own.
	 */
	class downloadstationbtslavemenuvisiblelistener implements DownloadStationBTItem.slavemenu_visible_listener {

		public void notifySlaveMenuVisible(DownloadStationBTItem item) {
			try {
				// getCount is the adapter size but getChildAt indexes only visible children;
				// indexes past them return null and are skipped by the check below.
				for (int i = 0; i < list_downloadstation.getCount(); i++) {
					if ((list_downloadstation.getChildAt(i) != null)
							&& (list_downloadstation.getChildAt(i) != (View) item)) {
						// Each row's tag must hold a TASKTYPE value; a missing or non-Integer tag
						// throws and the catch stops the loop for the rows left.
						int type = (Integer) list_downloadstation.getChildAt(i).getTag();
						if (type == TASKTYPE_BT)
							((DownloadStationBTItem) list_downloadstation.getChildAt(i)).setSlaveMenuVisibility(false);
						else
							((DownloadStationHTTPItem) list_downloadstation.getChildAt(i))
									.setSlaveMenuVisibility(false);
					} // if(list_downloadstation.getChildAt(i) != null)
				} // for
			} catch (Exception e) {
				e.printStackTrace();
			}
		} // notifySlaveMenuVisible

	} // downloadstationbtslavemenuvisiblelistener

	class downloadstationhttpslavemenuvisiblelistener implements
			DownloadStationHTTPItem.slavemenu_visible_listener {

		/**
		 * Same sweep started by an HTTP row, closing menus on both row types.
		 */
		public void notifySlaveMenuVisible(DownloadStationHTTPItem item) {
			try {
				for (int i = 0; i < list_downloadstation.getCount(); i++) {
					if ((list_downloadstation.getChildAt(i) != null)
							&& (list_downloadstation.getChildAt(i) != (View) item)) {
						int type = (Integer) list_downloadstation.getChildAt(i).getTag();
						if (type == TASKTYPE_BT)
							((DownloadStationBTItem) list_downloadstation.getChildAt(i)).setSlaveMenuVisibility(false);
						else
							((DownloadStationHTTPItem) list_downloadstation.getChildAt(i))
									.setSlaveMenuVisibility(false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} // notifySlaveMenuVisible

	} // downloadstationhttpslavemenuvisiblelistener

	/**
	 * HTTP/FTP counterpart of bt_actionnotifylistener, opening the HTTP confirmation dialogs.
	 */
	class http_actionnotifylistener implements DownloadStationHTTPItem.actionnotifylistener {
		public void actionexecuted(int command, int task_id) {
			last_task_id = task_id;
			switch (command) {
			case DownloadStationHTTPItem.COMMAND_PLAY:
				showDialog(DIALOG_HTTP_PLAY_CONFIRM);
				break;
			case DownloadStationHTTPItem.COMMAND_PAUSE:
				showDialog(DIALOG_HTTP_PAUSE_CONFIRM);
				break;
			case DownloadStationHTTPItem.COMMAND_DELETE:
				showDialog(DIALOG_HTTP_DELETE_CONFIRM);
				break;
			} // switch(command)
		} // actionexecuted
	} // http_actionnotifylistener

	

	/**
	 * The request and a 3000 ms sleep run on the new thread. After the sleep, the overlay is
	 * removed and a status refresh starts on the UI thread.
	 */
	class click_resume_all_button_onclicklistener implements View.OnClickListener {
		/**
		 * Resumes every task, waits, then refreshes the summary; the refresh button stays visible
		 * during this wait.
		 */
		public void onClick(View v) {
			generateLoadingView();
			downloadstation_root.addView(component_loading, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			(new Thread(new Runnable() {
				@Override
				public void run() {
					ResultController mController = ResultControllerSingleton
							.getResultController(DownloadStationV30.this);
					try {
						// A failed request is only printed; the wait and the refresh still happen.
						mController.resumeAllTask();
					} catch (Exception e) {
						e.printStackTrace();
					} // try
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The overlay is removed right before getDownloadStationStatus adds a new one,
					// so only one is attached at a time.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							// Always refreshes the summary; the result is shown as summary data
							// only while the category page is current.
							getDownloadStationStatus();
						}
					});
				}
			})).start();
		} // onclick
	} // click_resume_all_button_onclicklistener

	/**
	 * Stops every task; unlike resume-all, the 3000 ms wait runs only when the request did not
	 * throw.
	 */
	class click_stop_all_button_onclicklistener implements View.OnClickListener {
		public void onClick(View v) {
			generateLoadingView();
			downloadstation_root.addView(component_loading, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			(new Thread(new Runnable() {
				@Override
				public void run() {
					ResultController mController = ResultControllerSingleton
							.getResultController(DownloadStationV30.this);
					try {
						// If stopAllTask throws, the inner sleep is skipped and the summary
						// refresh runs at once.
						mController.stopAllTask();
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} // try
					// Both paths end on the UI thread with the overlay removed and a summary fetch
					// started.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							getDownloadStationStatus();
						}
					});

				}
			})).start();
		} // onclick
	} // click_stop_all_button_onclicklistener

	/**
	 * Handles polling replies on the polling thread: updates the summary only while the category
	 * page is showing, and opens the enable prompt on event 3 from either page.
	 */
	class get_DS_status_background_listener implements ResultEventListener {

		public void executeFinished(int event, final HashMap<String, Object> result) {
			// On the list page a successful poll is dropped, so the summary is not updated behind
			// the list.
			if(downloadstation_content.getCurrentView() == categorylist){
				// Event 1 is the completed-call value; other events besides 3 are ignored without
				// a message.
				if (event == 1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							// All values arrive as strings keyed by the names below; a missing key
							// gives null.
							String totalcount = (String) result.get("all");
							String completedcount = (String) result.get("completed");
							String downloadingcount = (String) result.get("downloading");
							String activecount = (String) result.get("active");
							String inactivecount = (String) result.get("inactive");
							String downloadingspeed = (String) result.get("totalDownRate");
							String uploadingspeed = (String) result.get("totalUpRate");
							String pausedcount = (String) result.get("paused");

							double upload_speed;
							try {
								// Integer.parseInt throws NumberFormatException for null or
								// non-digits, so a missing or non-integer rate shows as 0 and
								// converts to "0.00 B/s".
								upload_speed = Integer.parseInt(uploadingspeed);
							} catch (NumberFormatException e) {
								e.printStackTrace();
								upload_speed = 0;
							}
							// Example: a rate of "2048" parses to 2048 and converts to "2.00
							// KB/s".
							uploadingspeed = convertSpeedUnit(upload_speed);

							double download_speed;
							try {
								download_speed = Integer.parseInt(downloadingspeed);
							} catch (NumberFormatException e) {
								e.printStackTrace();
								download_speed = 0;
							}
							downloadingspeed = convertSpeedUnit(download_speed);

							textview_bt_upload.setText(uploadingspeed);
							textview_bt_download.setText(downloadingspeed);
							textview_task_downloading.setText(downloadingcount);
							textview_task_active.setText(activecount);
							textview_task_inactive.setText(inactivecount);
							textview_task_completed.setText(completedcount);
							textview_task_all.setText(totalcount);
							textview_task_paused.setText(pausedcount);
							// A null total skips the update; a total such as "5" sets the latch to
							// true.
							if (totalcount != null)
								try {
									btn_batch_enable = btn_batch_enable || (Integer.parseInt(totalcount) > 0);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							// A poll also removes the current overlay if one is attached and shows
							// the refresh button.
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
						} // run
					});
					
				} // if(event == 1)
				else if (event == 3) {
					// showEnableMessage pauses polling and marks the service disabled before
					// prompting.
					showEnableMessage();
				}
			}  // if(downloadstation_content.getCurrentView() == categorylist)
			
			else{
				// Event 3 prompts even while the list page is showing.
				if (event == 3) {
					showEnableMessage();
				}
			}
		} // executeFinished with event and result
	} // get_DS_status_background_listener

	/**
	 * Handles the manual summary fetch; unlike the polling listener it resumes polling and records
	 * the service as enabled when it succeeds.
	 */
	class get_DS_status_listener implements ResultEventListener {

		public void executeFinished(int event, final HashMap<String, Object> result) {
			// Acts only while an overlay is attached; if another handler already removed it, the
			// reply is dropped.
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if(downloadstation_content.getCurrentView() == categorylist){
					if (event == 1) {
						// The result is read on the UI thread inside the runnable, so the map is
						// captured as final.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								String totalcount = (String) result.get("all");
								String completedcount = (String) result.get("completed");
								String downloadingcount = (String) result.get("downloading");
								String activecount = (String) result.get("active");
								String inactivecount = (String) result.get("inactive");
								String downloadingspeed = (String) result.get("totalDownRate");
								String uploadingspeed = (String) result.get("totalUpRate");
								String pausedcount = (String) result.get("paused");

								double upload_speed;
								try {
									upload_speed = Integer.parseInt(uploadingspeed);
								} catch (NumberFormatException e) {
									e.printStackTrace();
									upload_speed = 0;
								}
								uploadingspeed = convertSpeedUnit(upload_speed);

								double download_speed;
								try {
									download_speed = Integer.parseInt(downloadingspeed);
								} catch (NumberFormatException e) {
									e.printStackTrace();
									download_speed = 0;
								}
								downloadingspeed = convertSpeedUnit(download_speed);

								textview_bt_upload.setText(uploadingspeed);
								textview_bt_download.setText(downloadingspeed);
								textview_task_downloading.setText(downloadingcount);
								textview_task_active.setText(activecount);
								textview_task_inactive.setText(inactivecount);
								textview_task_completed.setText(completedcount);
								textview_task_all.setText(totalcount);
								textview_task_paused.setText(pausedcount);
								if (totalcount != null)
									try {
										btn_batch_enable = btn_batch_enable || (Integer.parseInt(totalcount) > 0);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								// A successful manual fetch is what turns polling on; onResume
								// then keeps it on through status ENABLE.
								mPauseBackgroundThread = false;
								// onResume uses this to decide whether polling runs after the next
								// resume.
								mDownloadStationStatus = DOWNLOAD_STATION_ENABLE;
							} // run
						});
					} // if(event == 1)
					else if (event == 3) {
						// The overlay removal is posted first, and the prompt is posted by
						// showEnableMessage after it.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
							}
						});
						showEnableMessage();
					}
					else {
						// Any other event, including 0 from a thrown request, offers retry or
						// login.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL);
							}
						});
					}

				} // if(downloadstation_content.getCurrentView() == categorylist)
				else { // show others like btlist or httplist
					// When the list page is showing, every reply, even event 1, removes the
					// overlay, resumes polling and shows the summary failure dialog.
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							mPauseBackgroundThread = false;
							showDialog(DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL);
						}} // Runnable
					);
				}
			} // if(component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null)
		} // executeFinished with event and result
	} // get_DS_status_listener

	/**
	 * Maps the chosen filter button to a filter string and refreshes; an unknown button id keeps
	 * the previous filter but still refreshes.
	 */
	class submenu_itemselectedlistener implements DownloadStationTypeFilter.ItemSelectedListener {
		public void itemselected(CompoundToggleButton item) {
			switch (item.getId()) {
			case R.id.downloadstation_type_downloading:
				filtertype = FILTERTYPE_DOWNLOADING;
				break;
			case R.id.downloadstation_type_completed:
				filtertype = FILTERTYPE_COMPLETED;
				break;
			case R.id.downloadstation_type_active:
				filtertype = FILTERTYPE_ACTIVE;
				break;
			case R.id.downloadstation_type_inactive:
				filtertype = FILTERTYPE_INACTIVE;
				break;
			}
			
			// The refresh fetches the list for the new filter when the list page is showing.
			titlebar.getRightBtn().performClick();
		} // itemselected
	} // submenu_itemselectedlistener

	/**
	 * Handles the BT resume reply: success waits 3000 ms and then refreshes; any other outcome
	 * shows the resume retry dialog.
	 */
	class bt_resume_listener implements ResultEventListener {
		public void executeFinished(int event, final HashMap<String, Object> result) {
			// Like the other action listeners, it ignores replies that arrive after the overlay is
			// gone.
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (event == 1) {
					if (result != null) {
						// Success means event 1, a non-null map and a "Result" entry equal to
						// "success".
						if (((String) result.get("Result")).equals("success")) {
							// The overlay stays up during the 3000 ms delay, so the user cannot
							// act until the refresh starts; the handler runs this on its own
							// looper, and runOnUiThread runs the body at once when that is the UI
							// thread.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
											// The refresh targets the page showing at that moment,
											// normally the list where the action was picked.
											titlebar.getRightBtn().performClick();
										}
									});
								}
							}, 3000);
						} else {
							// The server replied without success; last_task_id is kept so retry
							// targets the same task.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
								} // run
							});

						}
					} else { // result == null
						// No result map: treated the same as a failed reply.
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
							}});
					} // else // result == null
				} else { // event != 1
					// Any event other than 1, including 0 from a thrown request, ends in the retry
					// dialog.
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
						}});

				}
			} // if (component_loading != null &&
				// downloadstation_root.findViewById(R.id.relativelayout_loading)
				// != null)
		} // executeFinished
	} // bt_resume_listener

	/**
	 * Same flow as bt_resume_listener, with the BT pause retry dialog on failure.
	 */
	class bt_pause_listener implements ResultEventListener {
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (event == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
											titlebar.getRightBtn().performClick();
										}
									});
								}
							}, 3000);
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
								} // run
							});

						}
					} else { // result == null
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
							}});
					} // else // result == null
				} else { // event != 1
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
						}});
				}
			} // if (component_loading != null &&
				// downloadstation_root.findViewById(R.id.relativelayout_loading)
				// != null)
		} // executeFinished
	} // bt_pause_listener

	/**
	 * Same flow again for deletes; the retry dialog reuses deletefile_taskremove.
	 */
	class bt_delete_listener implements ResultEventListener {
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (event == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
											titlebar.getRightBtn().performClick();
										}
									});
								}
							}, 3000);
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
								} // run
							});

						}
					} else { // result == null
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
							}});
					} // else // result == null
				} // if(event == 1)
				else {
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
						}});
				}
			} // if (component_loading != null &&
				// downloadstation_root.findViewById(R.id.relativelayout_loading)
				// != null)
		} // executeFinished
	} // bt_delete_listener

	// ***********for http task ********** //

	class http_delete_listener implements ResultEventListener {
		/**
		 * HTTP/FTP delete reply: 3000 ms delayed refresh on success, HTTP delete retry dialog
		 * otherwise.
		 */
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (event == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
											titlebar.getRightBtn().performClick();
										}
									});
								}
							}, 3000);

						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
								} // run
							});

						}
					} else { // result == null
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
							}});
					} // else // result == null
				} else { // event != 1
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
						}});
				}
			} // if (component_loading != null &&
				// downloadstation_root.findViewById(R.id.relativelayout_loading)
				// != null)
		} // executeFinished
	} // http_delete_listener

	/**
	 * HTTP/FTP pause reply, handled like the BT pause listener with the HTTP pause retry dialog.
	 */
	class http_pause_listener implements ResultEventListener {
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (event == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
											titlebar.getRightBtn().performClick();
										}
									});
								}
							}, 3000);

						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
								} // run
							});

						}
					} else { // result == null
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
							}});
					} // else // result == null
				} else { 
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
						}});
				}
			} // if (component_loading != null &&
				// downloadstation_root.findViewById(R.id.relativelayout_loading)
				// != null)
		} // executeFinished
	} // http_pause_listener

	/**
	 * HTTP/FTP resume reply, handled like the BT resume listener with the HTTP resume retry
	 * dialog.
	 */
	class http_resume_listener implements ResultEventListener {
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (event == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
											titlebar.getRightBtn().performClick();
										}
									});
								}
							}, 3000);

						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
								} // run
							});

						}
					} else { // result == null
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
							}});
					} // else // result == null
				} else { // event != 1
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
						}});
				}
			} // if (component_loading != null &&
				// downloadstation_root.findViewById(R.id.relativelayout_loading)
				// != null)
		} // executeFinished
	} // http_resume_listener

	/**
	 * Opens the search screen; a worker thread reads the stored disclaimer flag first and shows
	 * the disclaimer dialog only while the flag is true.
	 */
	class BtnBitTorrentSearchOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			(new Thread(new Runnable() {
				@Override
				public void run() {

					// The stored info must contain a "show_disclaimer" Boolean; a missing entry
					// gives null, and unboxing it throws.
					boolean doShowDisclaim = (Boolean) DownloadStationDisclaimer
							.readShowDisclaimerInfo(DownloadStationV30.this).get("show_disclaimer");
					// Once the user accepts the disclaimer the flag is stored as false, so later
					// clicks skip this dialog.
					if (doShowDisclaim) {
						// launch dialog
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Built on the UI thread, since the flag was read on a worker
								// thread.
								final Dialog disclaimerDilog = new Dialog(DownloadStationV30.this);
								disclaimerDilog.setContentView(R.layout.widget_downloadstation_dialog);
								// Not cancelable, so only the two buttons close it.
								disclaimerDilog.setCancelable(false);
								disclaimerDilog.setTitle(DownloadStationV30.this.getResources().getString(
										R.string.str_qmanager));

								Button leftButton = (Button) disclaimerDilog.findViewById(R.id.btn_left);
								Button rightButton = (Button) disclaimerDilog.findViewById(R.id.btn_right);

								// Accept: stop polling, store the flag, open search and close this
								// screen.
								leftButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Stops the poller before leaving so it does not keep
										// polling for a finished activity.
										if (mBackgroundThread != null){
											mBackgroundThread.interrupt();
											mBackgroundThread = null;
											DebugLog.log("mBackgroundThread = "+String.valueOf(mBackgroundThread));
										}
										disclaimerDilog.dismiss();
										// Writing false makes the next click go straight to the
										// search screen.
										DownloadStationDisclaimer.writeShowDisclaimerInfo(DownloadStationV30.this,
												false);
										Intent intent = new Intent();
										// CLEAR_TOP drops activities above an existing search
										// screen in the task.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.setClass(DownloadStationV30.this, DownloadStationBitTorrentSearch.class);
										startActivity(intent);
										finish();
									}
								});
									
								// Decline: only closes the dialog; the user stays on this screen.
								rightButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										disclaimerDilog.dismiss();
									}
								});

								// The dialog is built anew on every click that needs it; it is not
								// one of the cached onCreateDialog dialogs.
								disclaimerDilog.show();
								
							} // run
						});
					} else {
						// No disclaimer needed: the search screen is opened straight from the
						// worker thread and this activity finishes.
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(DownloadStationV30.this, DownloadStationBitTorrentSearch.class);
						startActivity(intent);
						finish();
					}// if(doShowDisclaim)
				}// run
			})).start();
		} // onClick
	} // BtnBitTorrentSearchOnClickListener

	/**
	 * Handles the task list reply: on success builds a new adapter and swaps it in while keeping
	 * the scroll position; other results remove the overlay, with a dialog for a missing map or
	 * failed event.
	 */
	class BitTorrent_List_listener implements ResultEventListener {
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			// Logs every reply before the overlay check, including replies that are dropped.
			DebugLog.log("event = "+event);
			DebugLog.log("result = "+result);
			// Replies that arrive after the overlay is gone are ignored.
			if(component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null){
				if (event == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							// The reply holds a raw array of task maps under "Task_List"; it may
							// be null.
							final HashMap[] hashmap_result = (HashMap[]) result.get("Task_List");
							DebugLog.log("hashmap_result = "+hashmap_result);
							// use mDownloadList to store task list
							mDownloadList = new ArrayList<HashMap<String, Object>>();
							// Null array entries are skipped here, while the adapter below
							// receives the array unchanged.
							if(hashmap_result != null){
								for(HashMap<String, Object> torrentitem:hashmap_result){
									if(torrentitem != null)
										mDownloadList.add(torrentitem);
								}
							}
							
							// The adapter is built on the calling thread and attached on the UI
							// thread; row actions and menu sweeps go to the four listener
							// instances passed here.
							final DownloadStationBTHTTPListAdapter adapter = 
									new DownloadStationBTHTTPListAdapter(DownloadStationV30.this, hashmap_result, 
											new bt_actionnotifylistener(), new downloadstationbtslavemenuvisiblelistener(),
											new http_actionnotifylistener(), new downloadstationhttpslavemenuvisiblelistener());
							// Adapter swap, scroll restore, empty view and overlay removal all
							// happen in one UI-thread runnable.
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									// The new adapter keeps the rows the user scrolled to.
									int firstRow = list_downloadstation.getFirstVisiblePosition();
									// Read before setAdapter, while the old rows are still
									// attached.
									View firstView = list_downloadstation.getChildAt(0);
									list_downloadstation.setAdapter(adapter);
									// Example: with row 12 first and its top at -40 px, the new
									// list shows row 12 at -40 px again; an empty list has no
									// child, so the offset falls back to 0.
									list_downloadstation.setSelectionFromTop(firstRow, firstView == null ? 0 : firstView.getTop());
									// The placeholder exists only after the list page has opened;
									// before that this step is skipped.
									if(linearLayoutEmptyView != null){
										if(list_downloadstation != null && list_downloadstation.getCount() > 0){
											linearLayoutEmptyView.setVisibility(View.GONE);
										}else{
											linearLayoutEmptyView.setVisibility(View.VISIBLE);
										}
									}
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
								}});
						}else{
							// The server answered without success: the overlay is removed with no
							// dialog, leaving the list empty after the earlier setAdapter(null).
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
								}});
						}
					}else{
						// Event 1 with no result map: list failure dialog.
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_BTLIST_CONNECTION_FAIL);
							}});
					}
				}else{ // fetch failed
					// Any other event, including 0 from a thrown request, shows the list failure
					// dialog.
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_BTLIST_CONNECTION_FAIL);
						}});
				}
			} // if(component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null)
		} // executeFinished
	} // class BitTorrent_List_listener
	
	/**
	 * Prompts the user to enable the service; polling stops and status is set to DISABLE before
	 * the dialog is posted, so it may be called from any thread.
	 */
	private void showEnableMessage(){
		// Keeps the poller from sending more requests while the prompt is open.
		mPauseBackgroundThread = true;
		mDownloadStationStatus = DOWNLOAD_STATION_DISABLE;
		// The dialog must be built on the UI thread, since callers include listener threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Built fresh on each call, so two calls in a row show two prompts.
				AlertDialog.Builder builder = new AlertDialog.Builder(DownloadStationV30.this);
				builder.setMessage(getString(R.string.str_download_station_enable_message))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
							// OK: adds an overlay and asks the server to change the service state,
							// then builds the UI if it answers.
							public void onClick(DialogInterface dialog, int id) {
								// Start the service
								if(component_loading == null)
									downloadstation_root= (RelativeLayout) findViewById(R.id.downloadstation_root);
								// A new overlay covers the screen while the state change runs.
								generateLoadingView();
								downloadstation_root.addView(component_loading, LinearLayout.LayoutParams.FILL_PARENT,
													LinearLayout.LayoutParams.FILL_PARENT);
								// The state change runs on its own thread, with the reply handled
								// in the listener below.
								new Thread(new Runnable(){
									@Override
									public void run() {
										 ResultController mController = ResultControllerSingleton.getResultController(DownloadStationV30.this);
										 try {
											// The final false argument is passed as it stands to
											// the state-change request.
											mController.change_Download_Station_Service_State(new ResultEventListener(){
												@Override
												public void executeFinished(int event, final HashMap<String, Object> result) {
													// Event 1 with a result counts as success; other
													// cases end in a connection failure dialog that
													// leads to login.
													if(event == 1){
														if(result != null){
															// Runs on the callback's thread before the UI
															// runnable is posted, so the version and check-in
															// are done before the category page is built.
															checkDownloadStationVersionAndCheckIn();
															runOnUiThread( new Runnable(){
																@Override
																public void run() {
																	downloadstation_root.removeView(component_loading);
																	// Same order as after the startup check: build the
																	// category page, then start the first summary fetch.
																	inintialUICategory();
																	inintialUIValue();
																}});
														}else{
															// A missing result is treated as a connection
															// failure; the only way out is login.
															runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	downloadstation_root.removeView(component_loading);
																	AlertDialog.Builder builder = new AlertDialog.Builder(DownloadStationV30.this);
																	builder.setMessage(DownloadStationV30.this.getString(R.string.str_connection_fail))
																			.setCancelable(false)
																			.setNegativeButton(DownloadStationV30.this.getString(R.string.str_exit),new DialogInterface.OnClickListener() {
																				public void onClick(DialogInterface dialog,int id) {
																				dialog.cancel();
																				Intent intent = new Intent();
																				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																				intent.setClass(DownloadStationV30.this,ServerLogin.class);
																				startActivity(intent);
																				finish();
																				}});
																	Dialog dialog = builder.create();
																	dialog.show();
																}
															});
														}
													}else{
														// A failed event leads to the same connection
														// failure dialog.
														runOnUiThread(new Runnable(){
															@Override
															public void run() {
																downloadstation_root.removeView(component_loading);
																AlertDialog.Builder builder = new AlertDialog.Builder(DownloadStationV30.this);
																builder.setMessage(DownloadStationV30.this.getString(R.string.str_connection_fail))
																		.setCancelable(false)
																		.setNegativeButton(DownloadStationV30.this.getString(R.string.str_exit),new DialogInterface.OnClickListener() {
																			public void onClick(DialogInterface dialog,int id) {
																			dialog.cancel();
																			Intent intent = new Intent();
																			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																			intent.setClass(DownloadStationV30.this,ServerLogin.class);
																			startActivity(intent);
																			finish();
																			}});
																Dialog dialog = builder.create();
																dialog.show();
															}});
													}
												}
											}, false);
										 } catch (Exception e) {
											 e.printStackTrace();
										 }
									}}).start();
										
								}
							})
						.setNegativeButton(DownloadStationV30.this.getString(R.string.str_exit),
								new DialogInterface.OnClickListener() {
									// Exit: go to the main menu instead of enabling the service.
									public void onClick(DialogInterface dialog, int id) {
										Intent intent = new Intent();
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.setClass(DownloadStationV30.this, MainMenu.class);
										startActivity(intent);
										finish();
									}
								});
				// The prompt is shown at once on the UI thread; it is not a cached onCreateDialog
				// dialog.
				Dialog dialog = builder.create();
				dialog.show();
			}
		}); // runUIThread
	}
	
	// Checks whether Download Station is installed and enabled
	private void checkDownloadStationStatus(){
		// Asks whether the service is installed and enabled; the callback builds the page, prompts
		// to enable it or leaves the screen.
		DebugLog.log("checking...");
		// The request runs on a worker thread; the callback posts every UI change back.
		new Thread(new Runnable(){
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationV30.this);
				try {
					// The reply carries two string flags, "DSWorkable" and "qdownloadEnabled",
					// both compared with "0".
					mController.get_Download_Station_Service_State(new ResultEventListener(){
						@Override
						public void executeFinished(int event, HashMap<String, Object> result) {
							 // Only event 1 reaches the flag checks; any other event shows the
							 // connection failure dialog.
							 if(event == 1){
								 if(result != null){
									 // Read as strings; "DSWorkable" is used without a null check
									 // below.
									 final String workable = (String)result.get("DSWorkable");
									 final String enabled = (String)result.get("qdownloadEnabled");
									 // "0" here means not installed: the overlay is removed and
									 // the user is sent to the main menu.
									 if(workable.equals(STATION_UNINSTALLED)){
										 // show-not-installed message
										 DownloadStationV30.this.runOnUiThread(new Runnable(){
												@Override
												public void run() {
													// The overlay is removed before the dialog so the
													// dialog is not left over a covered screen.
													downloadstation_root.removeView(component_loading);
													AlertDialog.Builder builder = new AlertDialog.Builder(DownloadStationV30.this);
													builder.setMessage(DownloadStationV30.this.getResources().getString(R.string.str_download_station_not_install))
													.setCancelable(false)
													.setNeutralButton(DownloadStationV30.this.getString(R.string.str_ok),
															new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int id) {
																	dialog.cancel();
																	Intent intent = new Intent();
																	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																	intent.setClass(DownloadStationV30.this, MainMenu.class);
																	startActivity(intent);
																	finish();
																}});
													Dialog dialog = builder.create();
													dialog.show();
												}});
									 }else{
										// Example: "1" proceeds to build the page; "0" or a
										// missing value shows the enable prompt instead.
										if(enabled != null && !enabled.equals(STATION_UNINSTALLED)){
											// A blocking call on this callback thread; it finishes
											// before the UI runnable is posted.
											checkDownloadStationVersionAndCheckIn();
											// Removes the startup overlay, builds the category
											// page, then starts the first summary fetch with its
											// own overlay.
											runOnUiThread(new Runnable(){
												@Override
												public void run() {
													downloadstation_root.removeView(component_loading);
													inintialUICategory();
													inintialUIValue();
												}
											});
										}else{
											// The overlay removal is posted first;
											// showEnableMessage then posts its own prompt.
											runOnUiThread(new Runnable(){
												@Override
												public void run() {
													downloadstation_root.removeView(component_loading);
												}});
											// Pauses polling and marks the service disabled before
											// prompting.
											showEnableMessage();
										}
									 }
								 }else{
									 // Event 1 but no result map: connection failure dialog,
									 // leading to login.
									 DownloadStationV30.this.runOnUiThread(new Runnable(){
											@Override
											public void run() {
												downloadstation_root.removeView(component_loading);
												AlertDialog.Builder builder = new AlertDialog.Builder(DownloadStationV30.this);
												builder.setMessage(DownloadStationV30.this.getString(R.string.str_connection_fail))
														.setCancelable(false)
														.setNegativeButton(DownloadStationV30.this.getString(R.string.str_exit),new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,int id) {
															dialog.cancel();
															Intent intent = new Intent();
															intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															intent.setClass(DownloadStationV30.this,ServerLogin.class);
															startActivity(intent);
															finish();
															}});
												Dialog dialog = builder.create();
												dialog.show();
											}});
								 }
							 }else{
									// A failed event gives the same connection failure dialog.
									DownloadStationV30.this.runOnUiThread(new Runnable(){
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											AlertDialog.Builder builder = new AlertDialog.Builder(DownloadStationV30.this);
											builder.setMessage(DownloadStationV30.this.getString(R.string.str_connection_fail))
													.setCancelable(false)
													.setNegativeButton(DownloadStationV30.this.getString(R.string.str_exit),new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int id) {
														dialog.cancel();
														Intent intent = new Intent();
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														intent.setClass(DownloadStationV30.this,ServerLogin.class);
														startActivity(intent);
														finish();
														}});
											Dialog dialog = builder.create();
											dialog.show();
										}});
							 } // if
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				} // try
			}
		}).start();
	}
	
	/**
	 * Blocking: must run off the UI thread, as its callers here do. Fills ver and err, stores the
	 * version unless the result is -1, and logs into the service when the result is 1.
	 */
	public int checkDownloadStationVersionAndCheckIn() {
		ResultController mController = ResultControllerSingleton.getResultController(this);
		StringBuilder ver = new StringBuilder();
		StringBuilder err = new StringBuilder();

		// Stays -1 when there is no controller, so the stored version is left as it was.
		int checkversion = -1;
		if (mController != null) {
			// The controller writes the version text into ver; err is filled but not read here.
			checkversion = mController.getDownloadStationVersion(ver, err);
			// Any result other than -1 replaces the version received from the intent.
			if(checkversion != -1)
				download_station_version = ver.toString();
			// Only result 1 triggers the service login; other results just return.
			if (checkversion == 1) {
				mController.loginDownloadStation();
			}
		} // if(mController != null)
		return checkversion;
	} // checkDownloadStationVersionAndCheckIn
	
	/**
	 * Divides by 1024 per step and formats with two decimals; String.format uses the default
	 * locale, so the decimal mark can be a comma.
	 */
	private String convertSpeedUnit(double speed) {
		String unit;
		// Example: 500 gives "500.00 B/s", 1536 gives "1.50 KB/s", and 3145728 gives "3.00 MB/s".
		if (speed >= 1024) {
			speed = speed / 1024;
			if (speed >= 1024) {
				speed = speed / 1024;
				if (speed >= 1024) {
					speed = speed / 1024;
					if (speed >= 1024) {
						speed = speed / 1024;
						if (speed >= 1024) {
							speed = speed / 1024;
							unit = String.valueOf(String.format("%.2f", speed)) + " TB/s";
						} else
							unit = String.valueOf(String.format("%.2f", speed)) + " TB/s";
					} else
						unit = String.valueOf(String.format("%.2f", speed)) + " GB/s";
				} else
					unit = String.valueOf(String.format("%.2f", speed)) + " MB/s";
			} else
				unit = String.valueOf(String.format("%.2f", speed)) + " KB/s";
		} else
			unit = String.valueOf(String.format("%.2f", speed)) + " B/s";
		// Callers pass a parsed int, so the largest input, 2147483647, gives "2.00 GB/s".
		return unit;
	}
	
	/**
	 * Ignores all key releases while an overlay is attached; otherwise back runs the left title
	 * button.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Starts true so keys are reported as handled during loading.
		boolean isResultProcessed = true;
		// The overlay is detected by finding its root id under the activity root.
		if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
			// do nothing while loading
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// On the category page this goes to the main menu; on the list page it returns to
				// the category page and refreshes.
				titlebar.getLeftBtn().performClick();
				break;
			default:
				// Other keys keep their default handling.
				isResultProcessed = super.onKeyUp(keyCode, event);
			} // switch
		}
		return isResultProcessed;
	} // onKeyUp
} // DownloadStationV30
