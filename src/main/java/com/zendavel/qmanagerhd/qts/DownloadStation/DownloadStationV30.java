/*
 * Shows a download service as two pages in a ViewFlipper: a summary page with transfer rates and
 * task counts, and a list page of BT and HTTP tasks filtered by state, with per-task play, pause
 * and delete. Setup asks the ResultController for the service state, then either builds the pages,
 * offers to enable the service, or reports that it cannot run. Foreground server calls run on new
 * worker threads and report to ResultEventListener classes, which post their UI work with
 * runOnUiThread and hide the loading overlay. A poller thread, started in onResume and interrupted
 * in onPause, reloads the current page every 3000 ms while the volatile mPauseBackgroundThread
 * flag is clear. Task actions pass through a confirm dialog, keep the task id for retry, and
 * refresh the page 2000 ms after success.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.DownloadStationDisclaimer;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.qts.MainMenu.MainMenu;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.CompoundToggleButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Must be hosted by a Dashboard activity, because init casts getActivity() to it. The main-menu
 * switch, the search switch and the badge update all go through that reference.
 */
public class DownloadStationV30 extends QBU_BaseFragment 
{
	/**
	 * Declares the single hook onChangeBTSearch; the search button calls the method of the same
	 * name on the hosting Dashboard.
	 */
	public interface Callbacks{
		public void onChangeBTSearch();	
	}
	
	/**
	 * The two flipper children the code switches between. Both stay null until inintialUICategory
	 * runs, and every page check compares getCurrentView() against them by identity.
	 */
	private RelativeLayout categorylist;
	private RelativeLayout list_downloadstation_root;
	private RelativeLayout category_all;
	
	/**
	 * showNext moves from the summary to the list and showPrevious moves back. The dispatch in
	 * refreshTaskStatus, the poller and the listeners all follow whichever child it shows at that
	 * moment.
	 */
	private ViewFlipper downloadstation_content;
	private ListView list_downloadstation;
	private DownloadStationTypeFilter downloadstationtypefilter;
	/**
	 * Looked up only when the list page is first opened, so it stays null before that and the list
	 * listener skips the empty-view toggle while it is null.
	 */
	private LinearLayout linearLayoutEmptyView;
	
	/**
	 * Filled by both status listeners: the two rate fields with convertSpeedUnit output, the count
	 * fields with the server strings as received.
	 */
	private TextView textview_bt_download;
	private TextView textview_bt_upload;
	private TextView textview_task_downloading;
	private TextView textview_task_completed;
	private TextView textview_task_active;
	private TextView textview_task_inactive;
	private TextView textview_task_all;
	private TextView textview_task_paused;

	/**
	 * Filter values passed unchanged to the list request; filtertype holds one of them and starts
	 * at downloading.
	 */
	private static final String FILTERTYPE_DOWNLOADING = "downloading";
	private static final String FILTERTYPE_COMPLETED =  "completed";
	private static final String FILTERTYPE_INACTIVE = "inactive";
	private static final String FILTERTYPE_ACTIVE = "active";
	private static final int TASKTYPE_BT = 0;
	private static final int TASKTYPE_HTTP =1;
	
	private static final int DIALOG_PADDING_VALUE = 10;
	
	/**
	 * Keys for the private showDialog switch. Each connection-fail id pairs with a Retry that
	 * replays the matching call, and each confirm id pairs with the action it confirms.
	 */
	private static final int DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL = 0;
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
	
	/**
	 * Poll interval of the background thread in milliseconds. It is also the wait between a
	 * resume-all or stop-all request and the following summary reload.
	 */
	private static final int DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME = 3000;
	
	private static final String DOWNLOAD_STATION_KEY_VERSION = "version";
	/**
	 * Delay in milliseconds between a successful single-task action and the overlay hide plus page
	 * refresh, posted through handler.
	 */
	private static final int updateTime = 2000;
	private static final String STATION_INSTALLED = "1";
	private static final String STATION_UNINSTALLED = "0";
	private static final int DOWNLOAD_STATION_DISABLE = 0;
	private static final int DOWNLOAD_STATION_ENABLE = 1;
	
	private Button btn_bit_torrent_search;
	private Thread mBackgroundThread;
	/**
	 * Volatile because the poller reads it every cycle while UI callbacks and listeners write it.
	 * When true the poller keeps sleeping without making requests. Starts true, so nothing is
	 * polled before a status load succeeds.
	 */
	public volatile boolean mPauseBackgroundThread =true;
	/**
	 * Holds the value from the hosting intent at first, then the version reported by
	 * checkDownloadStationVersionAndCheckIn when that call does not return -1.
	 */
	private String download_station_version = "";
	
	private String filtertype =FILTERTYPE_DOWNLOADING;
	private View mDSView;
	private View mRootView;
	/**
	 * Built with the no-argument constructor, so it is tied to the looper of the thread that
	 * constructs the fragment. The action listeners use it only for the delayed refresh, which
	 * they post to the UI thread again.
	 */
	private Handler handler = new  Handler();
	private TitleBar titlebar;
	/**
	 * Task id of the latest play, pause or delete request from a row. The confirm dialogs and
	 * every action retry read this field when tapped, not an id captured when the dialog was
	 * built.
	 */
	private int last_task_id =0;
	/**
	 * Last delete mode requested, kept so the delete failure dialogs can retry with the same
	 * choice.
	 */
	private boolean deletefile_taskremove=false;
	/**
	 * Latches to true once any status response reports a positive all count; nothing in this code
	 * sets it back to false.
	 */
	private boolean btn_batch_enable =false;
	/**
	 * Set during setup and consumed by the next onResume, which then leaves the loading overlay
	 * showing instead of hiding it.
	 */
	private boolean isOnCreateExecutedBeforeonResume = false;
	
	/**
	 * Replaced with a fresh list on every successful list response; null entries from the response
	 * are skipped.
	 */
	private ArrayList<HashMap<String, Object>> mDownloadList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Becomes ENABLE only in the success path of get_DS_status_listener, and returns to DISABLE in
	 * showEnableMessage.
	 */
	private int mDownloadStationStatus = DOWNLOAD_STATION_DISABLE;

	private Dashboard mActivity = null;
	/**
	 * Created on the first successful list response and reused after that through setViewList. The
	 * row listeners handed to it route actions and menu visibility back into this fragment.
	 */
	private DownloadStationBTHTTPListAdapter adapter = null;
	/**
	 * Remembers the last BT list failure dialog, so repeated poll failures every 3000 ms do not
	 * stack a new dialog on one that is still showing.
	 */
	private Dialog mListFailDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	/**
	 * Keeps the container as the root for overlay lookups, enables the options menu and builds the
	 * UI. The action bar title is set on a best-effort basis, and a failure there is only logged.
	 */
	@Override
	protected boolean init(ViewGroup container)
	{
		mRootView = container;
		mActivity  = (Dashboard) getActivity();

		setHasOptionsMenu(true);

		try {
			mActivity.getSupportActionBar().setTitle(R.string.str_download_station);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		
		initUI(container);
		
		CommonComponent.setChildViewTouchable(mRootView, R.id.loading_content, true);
		return true;
	}

	/**
	 * Reads the version passed in by the hosting intent, shows the overlay, wires the title bar
	 * and starts the asynchronous service check that decides whether the pages get built.
	 */
	private void initUI(View v)
	{
		mDSView = v;
		downloadstation_content=(ViewFlipper)mDSView.findViewById(R.id.include_downloadstation_content);
		// The hosting intent must carry extras, and the version value must be a String or absent,
		// or this line throws before the try block.
		download_station_version = (String)mActivity.getIntent().getExtras().get(DOWNLOAD_STATION_KEY_VERSION);
		DebugLog.log("download_station_version = "+download_station_version);
		try
		{
			// The overlay shown here stays up until one branch of checkDownloadStationStatus hides
			// it.
			generateLoadingView();
			titlebar = (TitleBar) mDSView.findViewById(R.id.include_title_bar);
			titlebar.setTitle(R.string.str_download_station);
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg(getActivity(),  R.drawable.btn_titlebar_back);
			titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(getActivity(),  R.drawable.btn_titlebar_sync);
			titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
			// The title bar is wired and then hidden. Its listeners are still swapped by
			// show_bt_tasklist and back_to_category as the pages change.
			titlebar.setVisibility(View.GONE);
			
			// Runs on its own thread. The page views are looked up only after its callback finds
			// the service enabled, so nothing later in this method may touch them.
			checkDownloadStationStatus();
			
			// Marks the first onResume after setup, so it keeps the overlay that
			// generateLoadingView just showed.
			isOnCreateExecutedBeforeonResume = true;
			mPauseBackgroundThread = true;
		}
		catch(Exception e)
		{
			// Any exception above is only printed, which leaves setup done as far as it got.
			e.printStackTrace();
		}
		DebugLog.log(" mDSView = " + mDSView);
	}
	/**
	 * Binds both pages and their buttons. It must run on the UI thread before refreshTaskStatus,
	 * the poller or any page listener can match a page, because they all compare against fields
	 * set here. Each successful enable flow calls it again, which rebinds the same views and
	 * attaches new listener instances.
	 */
	private void inintialUICategory()
	{
		categorylist = (RelativeLayout) mDSView.findViewById(R.id.include_downloadstation_category);
		category_all = (RelativeLayout) mDSView.findViewById(R.id.relativelayout_all);
		// Tapping the all-tasks row opens the list page.
		category_all.setOnClickListener(new show_bt_tasklist_onclicklistener());
			
		textview_bt_upload = (TextView) mDSView.findViewById(R.id.textview_bt_upload_value);
		textview_bt_download = (TextView) mDSView.findViewById(R.id.textview_bt_download_value);
		textview_task_downloading = (TextView) mDSView.findViewById(R.id.textview_counts_downloading);
		textview_task_completed = (TextView) mDSView.findViewById(R.id.textview_counts_completed);
		textview_task_active = (TextView) mDSView.findViewById(R.id.textview_counts_active);
		textview_task_inactive = (TextView) mDSView.findViewById(R.id.textview_counts_inactive);
		textview_task_all = (TextView) mDSView.findViewById(R.id.textview_counts_task_all);
		textview_task_paused = (TextView) mDSView.findViewById(R.id.textview_counts_pause);

		list_downloadstation_root = (RelativeLayout)mDSView.findViewById(R.id.include_downloadstation_list);
		list_downloadstation = (ListView)mDSView.findViewById(R.id.downloadstation_list);
		downloadstationtypefilter = (DownloadStationTypeFilter)mDSView.findViewById(R.id.include_downloadstationtypefilter);
		// Filter toggles reload the current page with the new filter through
		// submenu_itemselectedlistener.
		downloadstationtypefilter.setItemSelectedListener(new submenu_itemselectedlistener());
		
		mDSView.findViewById(R.id.downloadstation_play).setEnabled(true);
		mDSView.findViewById(R.id.downloadstation_play).setClickable(true);
		// The play view sends resume-all and then reloads the summary after the fixed wait.
		mDSView.findViewById(R.id.downloadstation_play).setOnClickListener(new click_resume_all_button_onclicklistener());

		mDSView.findViewById(R.id.downloadstation_fresh).setEnabled(true);
		mDSView.findViewById(R.id.downloadstation_fresh).setClickable(true);
		// The fresh view sends stop-all, followed by the same wait and summary reload as
		// resume-all.
		mDSView.findViewById(R.id.downloadstation_fresh).setOnClickListener(new click_stop_all_button_onclicklistener());


		btn_bit_torrent_search = (Button)mDSView.findViewById(R.id.btn_bit_torrent_search);
		btn_bit_torrent_search.setOnClickListener(new BtnBitTorrentSearchOnClickListener());
	}
	
	/**
	 * Starts the first load for the page the flipper shows, normally the summary. That load pauses
	 * the poller until get_DS_status_listener enables it.
	 */
	private void inintialUIValue()
	{
		// refreshTaskStatus pauses the poller for a summary load, and setting the flag again below
		// keeps it paused while this first load runs.
		refreshTaskStatus();
		
		isOnCreateExecutedBeforeonResume = true;
		mPauseBackgroundThread = true;
	}

	/**
	 * Dispatches a foreground reload for the page the flipper shows: the summary status on the
	 * category page, the filtered task list on the list page, and nothing when the current child
	 * is neither. categorylist and list_downloadstation_root are assigned in inintialUICategory,
	 * so this dispatch relies on that call having happened.
	 */
	private void refreshTaskStatus()
	{
		if(downloadstation_content.getCurrentView()==categorylist)
			getDownloadStationStatus();
		else if(downloadstation_content.getCurrentView()== list_downloadstation_root)
	        getBTHTTPTaskList();
	}
	
	/**
	 * Each time the fragment comes to the front, this method decides whether to keep the overlay,
	 * sets the pause flag from the service state, restarts the poller and installs the back-key
	 * handler.
	 */
	@Override
	public void onResume() 
	{
		DebugLog.log("onResume()");
		super.onResume();
		// The first resume after setup keeps the overlay and clears the marker. Later resumes hide
		// any overlay that was still showing when the fragment paused.
		if(!isOnCreateExecutedBeforeonResume)
			CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
		else
			isOnCreateExecutedBeforeonResume = false;
		DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
		// mDownloadStationStatus is DISABLE until a status load succeeds and again once the service
		// is found off; a resume then starts the poller paused. Polling begins once a successful
		// status load or a closing item menu clears the flag.
		if(mDownloadStationStatus == DOWNLOAD_STATION_DISABLE)
			mPauseBackgroundThread = true;
		else
			mPauseBackgroundThread = false;
		// Replaces any earlier poller. onPause interrupts it again, so one poller at most is left
		// running per resume.
		doBackgroundUpdateStatus();
		// The root view must hold focus in touch mode to receive the key events handled below.
		getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {   
            	DebugLog.log(keyCode+", "+event);
                // Only the key-up of BACK on the list page is handled: the flip back to the
                // summary and its reload are posted to the UI thread and the event is consumed.
                // Every other key, including BACK on the summary page, returns false so normal
                // handling continues.
                if( (event.getAction() == KeyEvent.ACTION_UP) && keyCode == KeyEvent.KEYCODE_BACK)
                {
                	if(downloadstation_content.getCurrentView() == list_downloadstation_root)
                	{
                		mActivity.runOnUiThread(new Runnable(){
							@Override
							public void run() 
							{
								downloadstation_content.showPrevious();
		                    	refreshTaskStatus();
							}});                		
    	            	return true;
                	}
                }
                return false;
            }
        });
        
        try {
			// The badge update on the host is best effort, and any failure is only logged.
			mActivity.onSlidmenuBadgeNotifyChange();
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}
	/**
	 * Starts a thread that, every 3000 ms, requests the current page unless mPauseBackgroundThread
	 * is set. Summary responses go to get_DS_status_background_listener and list responses go to a
	 * new BitTorrent_List_listener.
	 */
	private void doBackgroundUpdateStatus() 
	{
		// Interrupting ends the old loop at its next check or sleep, so two pollers do not keep
		// issuing requests side by side.
		if (mBackgroundThread != null) 
		{
			mBackgroundThread.interrupt();
			mBackgroundThread = null;
        }
		mBackgroundThread = new Thread(new Runnable() 
										{
											@Override
											public void run() 
											{
												// The controller is fetched once per poller thread,
												// using the activity current when the thread starts.
												ResultController rc = ResultControllerSingleton.getResultController(getActivity());
												try
												{
													// Poll the station until this thread is interrupted.
													while (!Thread.interrupted()) 
													{
														DebugLog.log("mBackgroundThread = "+mBackgroundThread);
														// A paused cycle still sleeps, so clearing the flag
														// takes effect within one interval of 3000 ms.
														if(!mPauseBackgroundThread )
														{
															if(downloadstation_content.getCurrentView()==categorylist)
																rc.getDSStatus(new get_DS_status_background_listener());
															else if(downloadstation_content.getCurrentView()== list_downloadstation_root)
												                rc.get_BitTorrent_HTTP_FTP_List(new BitTorrent_List_listener(),filtertype);
													    }
														// An interrupt during the sleep throws
														// InterruptedException, which the catch below turns
														// into the end of the loop. Thread.interrupted() at
														// the top catches an interrupt that arrives between
														// sleeps, and clears the flag in the process.
														Thread.sleep(DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME);
													}
												}
												catch(Exception e)
												{
													e.printStackTrace();
												}
											}  // run
										});
		mBackgroundThread.start();
	}
	
	@Override
	public void onPause() 
	{
		// Interrupting here stops polling while the fragment is paused; onResume starts a new
		// poller.
		super.onPause();
		DebugLog.log("onPause()");
		if (mBackgroundThread != null) 
		{
			mBackgroundThread.interrupt();
			mBackgroundThread = null;
			DebugLog.log("mBackgroundThread = "+mBackgroundThread);
        }
	}

	/**
	 * Builds and shows the dialog for one DIALOG_ id. It returns without showing anything when the
	 * fragment is detached, and an unmatched id leaves dialog null so nothing appears. Every
	 * connection-fail dialog is non-cancelable with Retry and Exit, and Exit starts Login with
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private void showDialog(int i)
	{
		Dialog dialog=null;
		AlertDialog.Builder builder;
        if (getActivity() == null)
			return;

		switch(i)
		{
		
		// Summary failure: Retry calls refreshTaskStatus, so it reloads whichever page is current
		// at tap time, which is not always the summary.
		case DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL:
			 builder = new AlertDialog.Builder(getActivity());
			 builder.setMessage(R.string.str_connection_fail)
			   .setCancelable(false)
			   .setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int id) 
			       		{
			           	refreshTaskStatus();
			       		}
			   		})
			   		.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int id) {
			            dialog.cancel();
			            Intent intent = new Intent();
			            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            intent.setClass(getActivity(), Login.class);
			            mActivity.startActivity(intent);
			           
			       }
			   });
			 AlertDialog alert = builder.create();
			 dialog = alert;	 
			 break;
		// Same Retry and Exit behaviour as the BT summary failure dialog.
		case DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL:
			 builder = new AlertDialog.Builder(getActivity());
				 builder.setMessage(R.string.str_connection_fail)
				   .setCancelable(false)
				   .setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) 
				       		{
				           		refreshTaskStatus();
				       		}
				   			})
				   		.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            intent.setClass(getActivity(), Login.class);
				            mActivity.startActivity(intent);
				       }
				   		});
				 AlertDialog alert3 = builder.create();
				 dialog = alert3;	 
			
			break;
		case DIALOG_BTLIST_CONNECTION_FAIL:
			 // This is the only case that guards against duplicates: while the previous list
			 // failure dialog is still showing, a new failure is dropped.
			 if(mListFailDialog!=null && mListFailDialog.isShowing())
				 return;
			 builder = new AlertDialog.Builder(getActivity());
				 builder.setMessage(R.string.str_connection_fail)
				   .setCancelable(false)
				   .setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) 
				       		{
				           	refreshTaskStatus();
				       		}
				   		})
				   		.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            intent.setClass(getActivity(), Login.class);
				            mActivity.startActivity(intent);
				       }
				   		});
				 AlertDialog alert4 = builder.create();
				 // Stored so the duplicate check above can see whether this dialog is still up.
				 mListFailDialog = alert4;
				 dialog = alert4;	 
			break;
		case DIALOG_HTTPLIST_CONNECTION_FAIL:
			 builder = new AlertDialog.Builder(getActivity());
				 builder.setMessage(R.string.str_connection_fail)
				   .setCancelable(false)
				   .setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() 
					    {
					       public void onClick(DialogInterface dialog, int id) 
					       {
						   refreshTaskStatus();
					       }
					    })
					 .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener()
					    {
				               public void onClick(DialogInterface dialog, int id)
				               {
				        	   		dialog.cancel();
				        	   		Intent intent = new Intent();
				        	   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        	   		intent.setClass(getActivity(), Login.class);
				        	   		mActivity.startActivity(intent);
				               }
					    });
				 AlertDialog alert5 = builder.create();
				 dialog = alert5;	 
			break;
		// Action failures retry with last_task_id, so Retry repeats the most recently requested
		// task. The delete variants also reuse deletefile_taskremove.
		case DIALOG_BTRESUME_CONNECTION_FAIL:
			 builder = new AlertDialog.Builder(getActivity());
				 builder.setMessage(R.string.str_connection_fail)
				   .setCancelable(false)
				   .setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) 
				       		{
				           	bt_task_play(last_task_id);
				       		}
				   		})
				   		.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            intent.setClass(getActivity(), Login.class);
				            mActivity.startActivity(intent);
				           
				       }
				   });
				 AlertDialog alert6 = builder.create();
				 dialog = alert6;	 
			break;
		case DIALOG_BTPAUSE_CONNECTION_FAIL:
			 builder = new AlertDialog.Builder(getActivity());
				 builder.setMessage(R.string.str_connection_fail)
				   .setCancelable(false)
				   .setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) 
				       		{
				           	bt_task_pause(last_task_id);
				       		}
				   		})
				   		.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            intent.setClass(getActivity(), Login.class);
				            mActivity.startActivity(intent);
				           
				       }
				   });
				 AlertDialog alert7 = builder.create();
				 dialog = alert7;
			break;
	    case DIALOG_BTDELETE_CONNECTION_FAIL:
	    	builder = new AlertDialog.Builder(getActivity());
				 builder.setMessage(R.string.str_connection_fail)
				   .setCancelable(false)
				   .setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) 
				       		{
				           	bt_task_delete(last_task_id, deletefile_taskremove);
				       		}
				   		})
				   		.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            intent.setClass(getActivity(), Login.class);
				            mActivity.startActivity(intent);
				       }
				   });
				 AlertDialog alert8 = builder.create();
				 dialog = alert8;
			break;
	    case DIALOG_HTTPRESUME_CONNECTION_FAIL:
	    		builder = new AlertDialog.Builder(getActivity());
					 builder.setMessage(R.string.str_connection_fail)
					   .setCancelable(false)
					   .setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) 
					       		{
					            	http_task_play(last_task_id);
					       		}
					   		})
					   		.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) {
					            dialog.cancel();
					            Intent intent = new Intent();
					            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					            intent.setClass(getActivity(), Login.class);
					            mActivity.startActivity(intent);
					           
					       }
					   });
					 AlertDialog alert9 = builder.create();
					 dialog = alert9;	 
			 break;
	    case DIALOG_HTTPPAUSE_CONNECTION_FAIL:
	    	builder = new AlertDialog.Builder(getActivity());
					 builder.setMessage(R.string.str_connection_fail)
					   .setCancelable(false)
					   .setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) 
					       		{
					           	http_task_pause(last_task_id);
					       		}
					   		})
					   		.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) {
					            dialog.cancel();
					            Intent intent = new Intent();
					            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					            intent.setClass(getActivity(), Login.class);
					            mActivity.startActivity(intent);
					           
					       }
					   });
					 AlertDialog alert10 = builder.create();
					 dialog = alert10;
			 break;
	    case DIALOG_HTTPDELETE_CONNECTION_FAIL:
	    	builder = new AlertDialog.Builder(getActivity());
						 builder.setMessage(R.string.str_connection_fail)
						   .setCancelable(false)
						   .setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) 
						       		{
						           	http_task_delete(last_task_id, deletefile_taskremove);
						       		}
						   		})
						   		.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) {
						            dialog.cancel();
						            Intent intent = new Intent();
						            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						            intent.setClass(getActivity(), Login.class);
						            mActivity.startActivity(intent);
						           
						       }
						   });
						 AlertDialog alert11 = builder.create();
						 dialog = alert11;	
			 break;
		// Confirm dialogs: OK runs the action on last_task_id and Cancel only closes the dialog.
		case DIALOG_BT_PLAY_CONFIRM:
	    	builder = new AlertDialog.Builder(getActivity());
						 builder.setMessage(R.string.str_start_bt_task)
						   .setCancelable(false)
						   .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) 
						       		{
						           	bt_task_play(last_task_id);
						       		}
						   		})
						   		.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) {
						            dialog.cancel();						           
						       }
						   });
						 AlertDialog alert12 = builder.create();
						 dialog = alert12;		
  		break;
		case DIALOG_BT_PAUSE_CONFIRM:
	        builder = new AlertDialog.Builder(getActivity());
							 builder.setMessage(R.string.str_pause_bt_task)
							   .setCancelable(false)
							   .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
							       public void onClick(DialogInterface dialog, int id) 
							       		{
							           	bt_task_pause(last_task_id);
							       		}
							   		})
							   		.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
							       public void onClick(DialogInterface dialog, int id) {
							            dialog.cancel();
							            
							       }
							   });
							 AlertDialog alert13 = builder.create();
							 dialog = alert13;
			break;
		case DIALOG_BT_DELETE_CONFIRM:
			 // Item index selects the delete mode: 0 removes the task only, 1 removes it and
			 // deletes its data, and 2 cancels. setCancelable(false) is not called on this
			 // builder, so the dialog can also be dismissed with back.
			 CharSequence[] delete_items ={ getResources().getString(R.string.str_remove_task_only), getResources().getString(R.string.str_remove_and_delete_data),getResources().getString(R.string.str_cancel)};	
	        builder = new AlertDialog.Builder(getActivity());
			 builder.setTitle(R.string.str_remove_options)
			 .setItems(delete_items, new DialogInterface.OnClickListener() {
			     public void onClick(DialogInterface dialog, int which) 
			     {
			    	 switch(which)
					   		{
					   		case 0:
					   			bt_task_delete(last_task_id,false);
					   			break;
					   		case 1:
					   			bt_task_delete(last_task_id,true);
					   			break;
					   		case 2:
					   			dialog.cancel();
					   			break;
					   		}
					   		
			        
			     }
			 });
			 AlertDialog alert14 = builder.create();
			 dialog = alert14;
			break;
	     case DIALOG_HTTP_PLAY_CONFIRM:
	    	builder = new AlertDialog.Builder(getActivity());
						 builder.setMessage(R.string.str_start_http_task)
						   .setCancelable(false)
						   .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) 
						       		{
						           	http_task_play(last_task_id);
						       		}
						   		})
						   		.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) {
						            dialog.cancel();
						           
						       }
						   });
						 AlertDialog alert15 = builder.create();
						 dialog = alert15;	
  		break;
	     case DIALOG_HTTP_PAUSE_CONFIRM:
	    	builder = new AlertDialog.Builder(getActivity());
							 builder.setMessage(R.string.str_pause_http_task)
							   .setCancelable(false)
							   .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
							       public void onClick(DialogInterface dialog, int id) 
							       		{
							           	http_task_pause(last_task_id);
							       		}
							   		})
							   		.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
							       public void onClick(DialogInterface dialog, int id) {
							            dialog.cancel();
							       }
							   });
							 AlertDialog alert16 = builder.create();
							 dialog = alert16;
			break;
	     case DIALOG_HTTP_DELETE_CONFIRM:
	    	// Same three options and index mapping as the BT delete dialog, routed to the HTTP
	    	// delete call.
	    	CharSequence[]  http_delete_items ={ getResources().getString(R.string.str_remove_task_only),getResources().getString(R.string.str_remove_and_delete_data),getResources().getString(R.string.str_cancel)};	
	        builder = new AlertDialog.Builder(getActivity());
			 builder.setTitle(R.string.str_remove_options)
			 .setItems(http_delete_items, new DialogInterface.OnClickListener() {
			     public void onClick(DialogInterface dialog, int which) 
			     {
			    	 switch(which)
					   		{
					   		case 0:
					   			http_task_delete(last_task_id,false);
					   			break;
					   		case 1:
					   			http_task_delete(last_task_id,true);
					   			break;
					   		case 2:
					   			dialog.cancel();
					   			break;
					   		}
					   		
			        
			     }
			 });
			 AlertDialog alert17 = builder.create();
			 dialog = alert17;
			 break;					 	
		}
		if(dialog!=null)
		{
			dialog.show();
		}
	}
	
	/**
	 * Shows the overlay on the root view; the matching hide comes from a listener or a button
	 * callback.
	 */
	private void generateLoadingView() 
	{
		CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.VISIBLE);
	}
	
	/**
	 * Pauses the poller first so a background status request does not overlap this one.
	 * get_DS_status_listener clears the flag on success, on a generic failure and when the page
	 * has changed, but not on event 3.
	 */
	public void getDownloadStationStatus()
	{
		mPauseBackgroundThread = true;
		generateLoadingView();
		new Thread(new Runnable() 
		{										@Override
												public void run() 
												{
													ResultController rc = ResultControllerSingleton.getResultController(getActivity());
													try {
														rc.getDSStatus(new get_DS_status_listener());
												 	} catch (Exception e) {
														e.printStackTrace();
													}
												}  // run
										}).start();
	}
	/**
	 * Detaches the adapter so stale rows disappear during the load, and BitTorrent_List_listener
	 * reattaches it. The poller is not paused here, so a poll may run alongside, and filtertype is
	 * read when the worker runs.
	 */
	public void getBTHTTPTaskList()
	{
		list_downloadstation.setAdapter(null);
		generateLoadingView();
		new Thread(new Runnable() 
		{										@Override
												public void run() 
												{
													ResultController rc = ResultControllerSingleton.getResultController(getActivity());
													try {
														rc.get_BitTorrent_HTTP_FTP_List(new BitTorrent_List_listener(),filtertype);
												 	} catch (Exception e) {
														e.printStackTrace();
													}
												}  // run
										}).start();
	}
	/**
	 * Hides the sync button, shows the overlay and sends the resume request for the task from a
	 * worker; bt_resume_listener handles the outcome.
	 */
	public void bt_task_play(final int id)
	{
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		new Thread(new Runnable() 
		{										@Override
												public void run() 
												{
													ResultController rc = ResultControllerSingleton.getResultController(getActivity());
													try {
														rc.BT_Resume_Task(new bt_resume_listener(), id);
												 	} catch (Exception e) {
														e.printStackTrace();
													}
												}  // run
										}).start();
	}
	/**
	 * Same steps as bt_task_play with the pause request; bt_pause_listener handles the outcome.
	 */
	public void bt_task_pause(final int id)
	{
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		new Thread(new Runnable() 
		{										@Override
												public void run() 
												{
													ResultController rc = ResultControllerSingleton.getResultController(getActivity());
													try {
														rc.BT_Pause_Task(new bt_pause_listener(), id);
												 	} catch (Exception e) {
														e.printStackTrace();
													}
												}  // run
										}).start();
	}
	/*
	 * df indicates whether to delete the task's files from storage as well
	 */
	public void bt_task_delete(final int id,final boolean df)
	{
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		// Stored before the request is sent, so the delete failure dialog can retry with the same
		// mode.
		deletefile_taskremove = df;
		new Thread(new Runnable() 
		{										@Override
												public void run() 
												{
													ResultController rc = ResultControllerSingleton.getResultController(getActivity());
													try {
														rc.BT_Delete_Task(new bt_delete_listener(), id, df);
												 	} catch (Exception e) {
														e.printStackTrace();
													}
												}  // run
										}).start();
	}
	/**
	 * HTTP counterpart of bt_task_play, sending the HTTP resume request; http_resume_listener
	 * handles the outcome.
	 */
	public void http_task_play(final int id)
	{
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		new Thread(new Runnable() 
		{										@Override
												public void run() 
												{
													ResultController rc = ResultControllerSingleton.getResultController(getActivity());
													try {
														rc.HTTP_FTP_RapidShare_Resume_Task(new http_resume_listener(), id);
												 	} catch (Exception e) {
														e.printStackTrace();
													}
												}  // run
										}).start();
	}
	/**
	 * HTTP counterpart of bt_task_pause; http_pause_listener handles the outcome.
	 */
	public void http_task_pause(final int id)
	{
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		new Thread(new Runnable() 
		{										@Override
												public void run() 
												{
													ResultController rc = ResultControllerSingleton.getResultController(getActivity());
													try {
														rc.HTTP_FTP_RapidShare_Pause_Task(new http_pause_listener(), id);
												 	} catch (Exception e) {
														e.printStackTrace();
													}
												}  // run
										}).start();
	}
	/**
	 * HTTP counterpart of bt_task_delete. It also stores the mode for retry, and
	 * http_delete_listener handles the outcome.
	 */
	public void http_task_delete(final int id,final boolean df)
	{
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		deletefile_taskremove = df;
		new Thread(new Runnable() 
		{										@Override
												public void run() 
												{
													ResultController rc = ResultControllerSingleton.getResultController(getActivity());
													try {
														rc.HTTP_FTP_RapidShare_Delete_Task(new http_delete_listener(), id, df);
												 	} catch (Exception e) {
														e.printStackTrace();
													}
												}  // run
										}).start();
	}
	/**
	 * Formats a rate in bytes per second for units up to GB. It divides by 1024 while the value is
	 * at least 1024 and names the unit reached, with two decimals in the default locale. For
	 * example, 500 gives 500.00 B/s, 1536 gives 1.50 KB/s and 5242880 gives 5.00 MB/s. The status
	 * listeners pass 0 when a rate does not parse, which shows as 0.00 B/s.
	 */
	private String convertSpeedUnit(double speed)
	{
		double fkb = 1024.0;
		if(speed>=fkb)
		{
			 double kb=speed/fkb;
			  if(kb>=fkb)
			  {
				  double mb=kb/fkb;
				  if(mb>=fkb)
					{
					    double gb=mb/fkb;
					    if(gb>=fkb)
					    {
					    	double tb=gb/fkb;
					    	if(tb>=fkb)
					    		return String.format("%.2f", tb/fkb)+" TB/s";
					    	else
					        	return String.format("%.2f", tb)+" TB/s";
					    }
					    else
					    	return String.format("%.2f", gb)+" GB/s";
					}
					else
						return String.format("%.2f", mb)+" MB/s";
				  
			  }
			  else
				  return String.format("%.2f", kb)+" KB/s";
				  
		}
		else
			 return String.format("%.2f", speed)+" B/s";
		
	}
	
	/**
	 * Sync button: starts a foreground reload of the current page, using the same dispatch as
	 * refreshTaskStatus.
	 */
	class update_titlebar_rightbtn_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			DebugLog.log("click success");
			if(downloadstation_content.getCurrentView()==categorylist)
				getDownloadStationStatus();
			else if(downloadstation_content.getCurrentView()== list_downloadstation_root)
	    		getBTHTTPTaskList();
	    	
		}
		
	}
	
	/**
	 * Restores the title bar to its summary-page setup, flips back to the summary and reloads it.
	 */
	class back_to_category_titlebar_leftbtn_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			titlebar.setLeftBtnVisibility(View.VISIBLE);
		    titlebar.setLeftBtnImg(getActivity(),  R.drawable.btn_titlebar_back);
		    titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
		    titlebar.setRightBtnVisibility(View.VISIBLE);
		    titlebar.setRightBtnImg(getActivity(),  R.drawable.btn_titlebar_sync);
			titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
			downloadstation_content.showPrevious();
			refreshTaskStatus();
		}
	}
	
	/**
	 * Opens MainMenu as a new activity without any intent flags.
	 */
	class home_titlebar_leftbtn_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{ 
			  Intent intent = new Intent();
	          intent.setClass(getActivity(), MainMenu.class);
	          mActivity.startActivity(intent);
		}
		
	}
	
	/**
	 * Points the title bar's back button at the summary, flips to the list page and resets the
	 * filter to downloading with its toggle checked. The empty view is first looked up here, which
	 * is why it stays null until this runs.
	 */
	class show_bt_tasklist_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{ 
			titlebar.setLeftBtnVisibility(View.VISIBLE);
		    titlebar.setLeftBtnImg(getActivity(),  R.drawable.btn_titlebar_back);
		    titlebar.setLeftBtnOnClickListener(new back_to_category_titlebar_leftbtn_onclicklistener());
		    titlebar.setRightBtnVisibility(View.VISIBLE);
		    titlebar.setRightBtnImg(getActivity(),  R.drawable.btn_titlebar_sync);
			titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
			downloadstation_content.showNext();	
			filtertype = FILTERTYPE_DOWNLOADING;
			downloadstationtypefilter.setItemChecked(R.id.downloadstation_type_downloading, true);
			linearLayoutEmptyView = (LinearLayout)(mDSView.findViewById(R.id.linearlayout_empty_download));
		}
		
	}
	
	/**
	 * Maps the toggled button to a filter value, and an unmatched id keeps the previous filter.
	 * The adapter's static selectPosition is reset to -1 before the current page is reloaded.
	 */
	class submenu_itemselectedlistener implements DownloadStationTypeFilter.ItemSelectedListener
	{
		 @Override
		 public void itemselected(CompoundToggleButton view)
		 {
			 switch(view.getId())
		     {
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
			 DownloadStationBTHTTPListAdapter.selectPosition = -1;
			 refreshTaskStatus();
		 }		
	}
	
	/**
	 * Called by BT rows. It stores the task id before the confirm dialog opens, so the dialog and
	 * any later retry act on that id. Action values other than 0, 1 and 2 are ignored.
	 */
	class bt_actionnotifylistener implements DownloadStationBTItem.actionnotifylistener
	{
		@Override
		public void actionexecuted(int action,int taskid)
		{
			 last_task_id = taskid;
			 // 0: play, 1: pause, 2: delete
			 switch(action)
			   {
			   		case 0:
			   			showDialog(DIALOG_BT_PLAY_CONFIRM);
			   			break;
			   		case 1:
			   			showDialog(DIALOG_BT_PAUSE_CONFIRM);
			   			break;
			   		case 2:
			   			showDialog(DIALOG_BT_DELETE_CONFIRM);
			   			break;
			   	}
		}			
	
	}
	
	/**
	 * A non-null item means a row menu opened, which pauses polling; null means it closed, which
	 * resumes polling. notifyDataSetChanged runs first so the rows redraw, and any exception, for
	 * example before the adapter exists, is only printed.
	 */
	class downloadstationbtslavemenuvisiblelistener implements DownloadStationBTItem.slavemenu_visible_listener
	{
		@Override
		public void notifySlaveMenuVisible(DownloadStationBTItem bt_item)
		{
			try
			{
				adapter.notifyDataSetChanged();
				if(bt_item==null)
				{
					mPauseBackgroundThread = false;
					DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
				}
				else
				{
					mPauseBackgroundThread  =true;
					DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * HTTP counterpart of bt_actionnotifylistener; it stores the task id and opens the HTTP
	 * confirm dialog for the action.
	 */
	class http_actionnotifylistener implements DownloadStationHTTPItem.actionnotifylistener
	{
		@Override
		public void actionexecuted(int action,int taskid)
		{
			last_task_id = taskid;
			// 0: play, 1: pause, 2: delete
			switch(action)
			   {
			   		case 0:
			   			showDialog(DIALOG_HTTP_PLAY_CONFIRM);
			   			break;
			   		case 1:
			   			showDialog(DIALOG_HTTP_PAUSE_CONFIRM);
			   			break;
			   		case 2:
			   			showDialog(DIALOG_HTTP_DELETE_CONFIRM);
			   			break;
			   	}
		}
	}
	
	/**
	 * HTTP counterpart of the BT menu listener, with the same rule: an open menu pauses polling
	 * and a closed one resumes it.
	 */
	class downloadstationhttpslavemenuvisiblelistener implements DownloadStationHTTPItem.slavemenu_visible_listener
	{
		@Override
		public void notifySlaveMenuVisible(DownloadStationHTTPItem http_item)
		{
			try
			{
				adapter.notifyDataSetChanged();
				if(http_item==null)
				{
					mPauseBackgroundThread = false;
					DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
					
				}
				else
				{
					mPauseBackgroundThread  =true;
					DebugLog.log("mPauseBackgroundThread = "+mPauseBackgroundThread);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The controller calls this off the UI thread, so every view change is posted with
	 * runOnUiThread. A response that arrives after the user has left the list page is dropped.
	 * Poll responses come here too, so a failed poll opens the connection-fail dialog unless one is
	 * already showing.
	 */
	class BitTorrent_List_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(final int event,final HashMap<String, Object> result)
		{
			DebugLog.log("event = "+event);
		    DebugLog.log("result = "+result);
		    if(downloadstation_content.getCurrentView()== list_downloadstation_root)
		    {
		    	// The success path needs event 1, a non-null result and a Result value equal to
		    	// success.
		    	if(event==1)
		    	{
		    		if(result!=null)
		    		{
		    			if(((String)result.get("Result")).equals("success"))
		    			{
		    				// Task_List is expected to be an array of maps. The adapter receives
		    				// this raw array, while mDownloadList gets a fresh copy without null
		    				// entries.
		    				final HashMap<String, Object>[] hashmap_result = (HashMap<String, Object>[])result.get("Task_List");
		    				DebugLog.log("hashmap_result = "+hashmap_result);
		    				mDownloadList = new ArrayList<HashMap<String,Object>>();//using to reset data list
		    				if(hashmap_result!=null)
		    	            {
		    	            	for(HashMap<String, Object> map:hashmap_result)
		    	            	{
		    	            		if(map!=null)
		    	            			mDownloadList.add(map);
		    	            	}
		    	            }  
		    	           
		    	            mActivity.runOnUiThread(new Runnable()
		                    {
		                        @Override
		                        public	void run()
		                        {
		                        	// The first success creates the adapter with the four row
		                        	// listeners; later responses only swap its data.
		                        	if(adapter==null)
		                        	{
		                        		// Set up our adapter
		                        		adapter = new DownloadStationBTHTTPListAdapter(getActivity(),hashmap_result,new bt_actionnotifylistener(),new downloadstationbtslavemenuvisiblelistener(),new http_actionnotifylistener(),new downloadstationhttpslavemenuvisiblelistener());
		                        	}
		                        	else
		                        	{
		                        		adapter.setViewList(hashmap_result);
		                        	}
		                        	// Reattaches after getBTHTTPTaskList cleared the list's
		                        	// adapter. The call is skipped when a poll finds the adapter
		                        	// already attached, so the list is not reset on every poll.
		                        	if(list_downloadstation.getAdapter()!=adapter)
		                        		list_downloadstation.setAdapter(adapter);
		                        	// The empty view shows when the list has no rows. The check
		                        	// reads the count after the adapter is attached, so it
		                        	// reflects this response.
		                        	if(linearLayoutEmptyView!=null)
		        					{
		        						if(list_downloadstation!=null && list_downloadstation.getCount()>0)
		        						{
		        							linearLayoutEmptyView.setVisibility(View.GONE);
		        						}
		        						else
		        						{
		        							linearLayoutEmptyView.setVisibility(View.VISIBLE);
		        						}
		        					}
		                        	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
		                        }
		                    });
		    	            
		    			}
		    			else
		    			{
		    				// A response whose Result is not success only hides the overlay; no
		    				// dialog is shown in that case.
		    				mActivity.runOnUiThread(new Runnable()
		    				{
		    					@Override
		    					public	void run()
		    					{
			    			        CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
		    					}
		    				});
		    			}
		    		}
		    		else
		    		{
		    			// A missing result and any event other than 1 both lead to the list
		    			// failure dialog, which the duplicate guard in showDialog limits to one at
		    			// a time.
		    			mActivity.runOnUiThread(new Runnable()
		    			{
		    				@Override
		    				public	void run()
		    				{
		    					CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
		    					showDialog(DIALOG_BTLIST_CONNECTION_FAIL);
		    				}
		    			});
		            }
		    	}
		    	else
		    	{
		    		mActivity.runOnUiThread(new Runnable()
		    		{
		                @Override
		                public	void run()
		                {
		                	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
		                	showDialog(DIALOG_BTLIST_CONNECTION_FAIL);
		                }
		    		});	
		    	}
		    }
		}
	}
	
	class http_delete_listener implements ResultEventListener
	{
		/**
		 * Success needs event 1, a non-null result and a Result value of success. On success the
		 * refresh waits updateTime on handler before it hides the overlay and reloads the current
		 * page. Anything else hides the overlay and shows the HTTP delete failure dialog, whose
		 * Retry repeats the delete with last_task_id and deletefile_taskremove.
		 */
		@Override
		public void executeFinished(int event,final HashMap<String, Object> result)
		{	
			if(event==1 && result!=null && ((String)result.get("Result")).equals("success"))
			{
				// The 2000 ms wait gives the server time to apply the change before the reload;
				// the final step is posted to the UI thread.
				handler.postDelayed(new Runnable()
						{
							@Override 
							public void run()
							{
								mActivity.runOnUiThread(new Runnable()
								{
    		        			@Override
    			    	        public	void run()
    			    	        {
    							CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
    			    	    		refreshTaskStatus();
    			    	    	}			    	
    	    				
    	    			});		                			
						}}, updateTime);	
			}
			else
    		{
    			mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public	void run()
                    {
                    	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
		    			showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
                    }
                });
    		}
		}
	}
	
	class http_pause_listener implements ResultEventListener
	{
		/**
		 * Same success test and delayed refresh as http_delete_listener; a failure opens the HTTP
		 * pause dialog, whose Retry pauses last_task_id again.
		 */
		@Override
		public void executeFinished(int event,final HashMap<String, Object> result)
		{	
			if(event==1 && result!=null && ((String)result.get("Result")).equals("success"))
	    	{
				handler.postDelayed(new Runnable()
						{
							@Override 
							public void run()
							{
								mActivity.runOnUiThread(new Runnable()
								{
    		        			@Override
    			    	        public	void run()
    			    	        {
    			    	    		CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
    			    	    		refreshTaskStatus();
    			    	    	}			    	
    	    				
    	    			});		                			
						}}, updateTime);	
			}
			else
    		{
    			mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public	void run()
                    {
                    	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
    					showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
                    }
                });
    		}
		}
	}
	
	class http_resume_listener implements ResultEventListener
	{
		/**
		 * Same success test and delayed refresh as http_delete_listener; a failure opens the HTTP
		 * resume dialog, whose Retry resumes last_task_id again.
		 */
		@Override
		public void executeFinished(int event,final HashMap<String, Object> result)
		{
			if(event==1 && result!=null && ((String)result.get("Result")).equals("success"))
			{
				handler.postDelayed(new Runnable()
						{
							@Override 
							public void run()
							{
								mActivity.runOnUiThread(new Runnable()
								{
    		        			@Override
    			    	        public	void run()
    			    	        {
    			    	    		CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
    			    	    		refreshTaskStatus();
    			    	    	}			    	
    	    				
    	    			});		                			
						}}, updateTime);	
			}
			else
    		{
    			mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public	void run()
                    {
                    	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
    					showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
                    }
                });
    		}
		}
	}
	
	class bt_delete_listener implements ResultEventListener
	{
		/**
		 * Same success test and delayed refresh as the HTTP listeners. A failure opens the BT
		 * delete dialog, whose Retry reuses last_task_id and deletefile_taskremove.
		 */
		@Override
		public void executeFinished(int event,final HashMap<String, Object> result)
		{	
			if(event==1 && result!=null && ((String)result.get("Result")).equals("success"))
	    	{
				handler.postDelayed(new Runnable()
						{
							@Override 
							public void run()
							{
								mActivity.runOnUiThread(new Runnable()
								{
    		        			@Override
    			    	        public	void run()
    			    	        {
    			    	    		CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
    			    	    		refreshTaskStatus();
    			    	    	}			    	
    	    				
    	    			});		                			
						}}, updateTime);	
			}
			else
    		{
    			mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public	void run()
                    {
                    	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
    					showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
                    }
                });
    		}
		}
	}
	
	class bt_pause_listener implements ResultEventListener
	{
		/**
		 * Same success test and delayed refresh; a failure opens the BT pause dialog, whose Retry
		 * pauses last_task_id again.
		 */
		@Override
		public void executeFinished(int event,final HashMap<String, Object> result)
		{
			if(event==1 && result!=null && ((String)result.get("Result")).equals("success"))
			{
				handler.postDelayed(new Runnable()
						{
							@Override 
							public void run()
							{
								mActivity.runOnUiThread(new Runnable()
								{
    		        			@Override
    			    	        public	void run()
    			    	        {
    			    	    		CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
    			    	    		refreshTaskStatus();
    			    	    	}			    	
    	    				
    	    			});		                			
						}}, updateTime);	
			}
			else
    		{
    			mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public	void run()
                    {
                    	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
    					showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
                    }
                });
    		}
		}
	}
	
	class bt_resume_listener implements ResultEventListener
	{
		/**
		 * Same success test and delayed refresh; a failure opens the BT resume dialog, whose Retry
		 * resumes last_task_id again.
		 */
		@Override
		public void executeFinished(int event,final HashMap<String, Object> result)
		{
			if(event==1 && result!=null && ((String)result.get("Result")).equals("success"))
			{
				handler.postDelayed(new Runnable()
						{
							@Override 
							public void run()
							{
								mActivity.runOnUiThread(new Runnable()
								{
    		        			@Override
    			    	        public	void run()
    			    	        {
    			    	    		CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
    			    	    		refreshTaskStatus();
    			    	    	}			    	
    	    				
    	    			});		                			
						}}, updateTime);	
			}
			else
    		{
    			mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public	void run()
                    {
                    	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
    					showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
                    }
                });
    		}
		}
	}
		
	/**
	 * Poll counterpart of get_DS_status_listener. On the summary page, event 1 refreshes the rates
	 * and counts. Event 3 on any page opens the enable prompt, which also pauses polling. Other
	 * events are ignored, so a failed poll shows nothing, and this listener never changes the
	 * pause flag or the service status field.
	 */
	class get_DS_status_background_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event,final HashMap<String, Object> result)
		{	
			if(downloadstation_content.getCurrentView()==categorylist)
			{
		    	if(event==1 )
		    	{
	    			mActivity.runOnUiThread(new Runnable()
	                {
	    				 @Override
	                     public void run() 
	    				 {
	    					// Each field is read as a String. A missing key yields null, which
	    					// setText shows as empty text and parseInt rejects.
	    					final String all=(String)result.get("all");
							final String completed=(String)result.get("completed");
							final String downloading=(String)result.get("downloading");
							final String active=(String)result.get("active");
							final String inactive=(String)result.get("inactive");
							final String totalDownRate=(String)result.get("totalDownRate");
							final String totalUpRate=(String)result.get("totalUpRate");
							final String paused=(String)result.get("paused");	
							
							double totalUpRate_value=0;
							try
							{
								// A rate that is missing, not numeric or outside int range leaves
								// the value at 0, which shows as 0.00 B/s.
								totalUpRate_value=(double)Integer.parseInt(totalUpRate);	
							}
							catch(NumberFormatException e)
							{
								e.printStackTrace();
							}
							
	    					final String total_upload_s=convertSpeedUnit(totalUpRate_value);
							
							double totalDownRate_value=0;
							try
							{
								totalDownRate_value=(double)Integer.parseInt(totalDownRate);	
							}
							catch(NumberFormatException e)
							{
								e.printStackTrace();
							}
							final String total_download_s=convertSpeedUnit(totalDownRate_value);
	    					textview_bt_upload.setText(total_upload_s);
			    			textview_bt_download.setText(total_download_s);
			    			textview_task_downloading.setText(downloading);
			    			textview_task_active.setText(active);
			    			textview_task_inactive.setText(inactive);
			    			textview_task_completed.setText(completed);
			    			textview_task_all.setText(all);
			    			textview_task_paused.setText(paused);
							
							// Latches btn_batch_enable once any response reports at least one
							// task; a count that is not numeric is ignored.
							if(all!=null)
							{
								try {
									btn_batch_enable = (btn_batch_enable || Integer.parseInt(all)>0);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
	    				}});
		    	}
		    	else if(event==3)
		    	{
		    		showEnableMessage();
		    	}
			}
			else if(event==3)
			{
				showEnableMessage();
			}
	    }
	}	
	
	/**
	 * Handles the foreground status request started by getDownloadStationStatus, which paused the
	 * poller. Event 3 leaves polling paused for the enable prompt. Any other event on the category
	 * page clears the overlay, re-enables polling and shows the connection-fail dialog.
	 */
	class get_DS_status_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event,final HashMap<String, Object> result)
		{	
			if(downloadstation_content.getCurrentView()==categorylist)
			{
		    	if(event==1 )
		    	{
	    			mActivity.runOnUiThread(new Runnable()
	                {
	    				 @Override
	                     public void run() 
	    				 {
	    					// Reads the same fields and applies the same parse fallbacks as the
	    					// background listener.
	    					final String all=(String)result.get("all");
							final String completed=(String)result.get("completed");
							final String downloading=(String)result.get("downloading");
							final String active=(String)result.get("active");
							final String inactive=(String)result.get("inactive");
							final String totalDownRate=(String)result.get("totalDownRate");
							final String totalUpRate=(String)result.get("totalUpRate");
							final String paused=(String)result.get("paused");	
							
							double totalUpRate_value=0;
							try
							{
								totalUpRate_value=(double)Integer.parseInt(totalUpRate);	
							}
							catch(NumberFormatException e)
							{
								e.printStackTrace();
							}
							
	    					final String total_upload_s=convertSpeedUnit(totalUpRate_value);
							
							double totalDownRate_value=0;
							try
							{
								totalDownRate_value=(double)Integer.parseInt(totalDownRate);	
							}
							catch(NumberFormatException e)
							{
								e.printStackTrace();
							}
							final String total_download_s=convertSpeedUnit(totalDownRate_value);
	    					textview_bt_upload.setText(total_upload_s);
			    			textview_bt_download.setText(total_download_s);
			    			textview_task_downloading.setText(downloading);
			    			textview_task_active.setText(active);
			    			textview_task_inactive.setText(inactive);
			    			textview_task_completed.setText(completed);
			    			textview_task_all.setText(all);
			    			textview_task_paused.setText(paused);
							
							if(all!=null)
							{
								try {
									btn_batch_enable = (btn_batch_enable || Integer.parseInt(all)>0);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
	 	                    CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
							// This is the only place that records the service as working: polling
							// resumes, and the status becomes ENABLE so later resumes start the
							// poller active.
							mPauseBackgroundThread = false;
							mDownloadStationStatus = DOWNLOAD_STATION_ENABLE;
	                        mActivity.runOnUiThread(new Runnable()
	                        {
	                            @Override
	                            public	void run()
	                            {
	                            	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
	                            }
	                        });
								
	    				}});
		    	}
		    	else if(event==3)
		    	{
		    		// The overlay hide is posted first, then showEnableMessage pauses polling,
		    		// marks the service disabled and posts its prompt.
		    		mActivity.runOnUiThread(new Runnable()
	                {
	                    @Override
	                    public	void run()
	                    {
	                    	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
	                    }
	                });
	                showEnableMessage();				    															
		    	}
		    	else
		    	{
		    		// On any other event polling resumes behind the failure dialog, and Retry
		    		// reloads the current page.
		    		mActivity.runOnUiThread(new Runnable()
		            {
		                @Override
		                public	void run()
		                {
		                	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
							mPauseBackgroundThread = false;
							showDialog(DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL);
		                }
		            });
		    	}
			}
			else
			{
	    		// Reached when the response arrives while the category page is not shown: the
	    		// overlay is cleared and polling is re-enabled.
	    		mActivity.runOnUiThread(new Runnable()
	            {
	                @Override
	                public	void run()
	                {
	                	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
						mPauseBackgroundThread = false;
	                }
	            });					    			
			}	
	    }
	}	
	
	/**
	 * Synchronous. It asks the controller for the version and a token, keeps the version when the
	 * code is not -1, and calls loginDownloadStation when the code is 1. It returns the
	 * controller's code, or -1 when there is no controller. Both callers here invoke it from a
	 * result listener before posting the page build, and they ignore the return value.
	 */
	public int checkDownloadStationVersionAndCheckIn()
	{
		ResultController rc = ResultControllerSingleton.getResultController(getActivity());
		StringBuilder version = new StringBuilder();
		StringBuilder token = new StringBuilder();
		if(rc != null)
		{
			int ret = rc.getDownloadStationVersion(version, token);
			if(ret != -1)
				download_station_version = version.toString();
			if(ret == 1)
				rc.loginDownloadStation();
			
			return ret;
		}
		else
		{
			return -1;
		}
	}
	
	/**
	 * Pauses polling and marks the service disabled before posting a non-cancelable prompt. OK
	 * shows the overlay and asks the controller, from a worker, to change the service state. On
	 * event 1 with a result it checks in and builds the pages as the enabled path of
	 * checkDownloadStationStatus does; otherwise a failure dialog offers only Exit to Login. The
	 * prompt's own Exit returns to the main menu through the host.
	 */
	private void showEnableMessage()
	{
		mPauseBackgroundThread = true;
		mDownloadStationStatus = DOWNLOAD_STATION_DISABLE;
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public	void run()
			{
				// The prompt is posted, so the fragment may have been detached by the time it
				// runs; nothing is shown then.
				if(getActivity() == null)
        			return;
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				 builder.setMessage(getString(R.string.str_download_station_enable_message))
				   .setCancelable(false)
				   .setPositiveButton(getString(com.zendavel.qtshttp.R.string.str_ok), new DialogInterface.OnClickListener() 
				    {
				       public void onClick(DialogInterface dialog, int id) 
				       {
				    	   generateLoadingView();
							new Thread(new Runnable() 
							{										@Override
																	public void run() 
																	{
																		ResultController rc = ResultControllerSingleton.getResultController(getActivity());
																		try {
																			rc.change_Download_Station_Service_State(new ResultEventListener() {
																				@Override
																				public void executeFinished(int event,final HashMap<String, Object> result)
																				{
																					if(event==1)
																			    	{
																				    		if(result!=null)
																				    		{
																				    			// Check-in runs before the UI rebuild is posted, so
																				    			// the version is updated before the pages load.
																				    			checkDownloadStationVersionAndCheckIn();
																				    			mActivity.runOnUiThread(new Runnable()
																								{
																				                     @Override
																				                     public void run() 
																				                     {
																				           	    		CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
																				                    	 // Page binding must come before the value load,
																				                    	 // since refreshTaskStatus compares against the
																				                    	 // fields it sets.
																				                    	 inintialUICategory();
																										 inintialUIValue();
																									}});
																				    		}
																				    		else
																				    		{
																				    			mActivity.runOnUiThread(new Runnable()
																								{
																				                     @Override
																				                     public void run() 
																				                     {
																				                    	 CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
																				                    	 if(getActivity() == null)
																				                 			return;
																				                    	 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
																										 builder.setMessage(getString(R.string.str_connection_fail))
																										   .setCancelable(false)
																										   .setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() 
																										    {
																										       public void onClick(DialogInterface dialog, int id) 
																										       {
																										    	   dialog.cancel();
																										    	   Intent intent = new Intent();
																										           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																										       	   intent.setClass(getActivity(), Login.class);
																										       	   mActivity.startActivity(intent);
																									    	   }
																										    });
																										 AlertDialog alert= builder.create();
																										 alert.show();
																									}
																								});
																				    			
																				    		}
																				}
																				else
															    				{
																					mActivity.runOnUiThread(new Runnable()
																					{
																	                     @Override
																	                     public void run() 
																	                     {
																	                    	 CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
																	                    	 if(getActivity() == null)
																	                 			return;
																	                    	 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
																							 builder.setMessage(getString(R.string.str_connection_fail))
																							   .setCancelable(false)
																							   .setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() 
																							    {
																							       public void onClick(DialogInterface dialog, int id) 
																							       {
																							    	   dialog.cancel();
																							    	   Intent intent = new Intent();
																							           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																							       	   intent.setClass(getActivity(), Login.class);
																							       	   mActivity.startActivity(intent);
																						    	   }
																							    });
																							AlertDialog alert= builder.create();
																							alert.show();
																						}
																					});
															    				}
																			}
																					}, false);
																		 	} catch (Exception e) {
																				e.printStackTrace();
																			}
																		}  // run
																}).start();
				    	  
				       }
				    }).setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener()
				    {
			               public void onClick(DialogInterface dialog, int id)
			               {
		            	   // With a host present, Exit hides the overlay and switches the host to
		            	   // its main menu.
		            	   if (mActivity != null)
							{
				               CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
				               mActivity.onChangeMainMenu();
							}
		            	   else
			               {
		            		    Intent intent = new Intent();
		                   	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                   	    intent.setClass(getActivity(), Login.class);
		                   	    mActivity.startActivity(intent);
			               }
			        	   				               
			               }
				    });
				 AlertDialog alert= builder.create();
				 alert.show();
			}			
		});				
	}
	
	/**
	 * Asks the controller for the service state from a worker and branches on it. A DSWorkable of
	 * "0" means the service cannot run, and the dialog's OK returns to the main menu. A present
	 * qdownloadEnabled other than "0" means enabled, so the method checks in and builds both
	 * pages. Otherwise the enable prompt opens. A null result or any event other than 1 shows a
	 * failure dialog whose Retry runs this method again and whose Exit returns to the main menu.
	 */
	private void checkDownloadStationStatus()
	{
		DebugLog.log("checking...");
		new Thread(new Runnable(){
			
			@Override
			public void run() {
				ResultController rc = ResultControllerSingleton.getResultController(getActivity());
				try {
					rc.get_Download_Station_Service_State(new ResultEventListener(){

						@Override
						public void executeFinished( int event, final HashMap<String, Object> result) {
							
							if(event==1)
					    	{
								if(result!=null)
		    					{
									String dsWorkable = (String)result.get("DSWorkable");
									String qdownloadEnabled = (String)result.get("qdownloadEnabled");
									
									// The result is expected to carry DSWorkable, and its value is
									// compared as a string.
									if(dsWorkable.equals("0"))
									{
										mActivity.runOnUiThread(new Runnable()
					    				{
											@Override
											public void run() 
											{
										    	CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
										    		
										    		int messageId = R.string.str_download_station_not_install;
										    		// A delegated administrator who is not an admin and
										    		// holds neither application nor system management
										    		// rights gets the disabled-application message
										    		// instead of the not-installed one.
										    		if(mActivity.isDelegatedAdminstration() && 
										       			!mActivity.isAdmin() &&
										       			!mActivity.authLoginInfo.hasApplicationManagerment && 
										       			!mActivity.authLoginInfo.hasSystemManagerment )
										           	{			           		
										           		messageId = R.string.str_application_is_disabled;			           		
										           	}	
										           	
										    		if(getActivity()==null)
									        			return;
											       	AlertDialog.Builder builder;
												 	builder = new AlertDialog.Builder(getActivity());
													builder.setMessage(getResources().getString(messageId))
													.setCancelable(false)
													.setNeutralButton(getString(com.zendavel.qtshttp.R.string.str_ok), new DialogInterface.OnClickListener() 
													{
														public void onClick(DialogInterface dialog, int id) {
														dialog.cancel();
														CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
														mActivity.onChangeMainMenu();	
													}
													});
													AlertDialog alert = builder.create();
													alert.show();
											}});
									}
									else if((qdownloadEnabled != null) && !qdownloadEnabled.equals("0"))
									{
										// Check-in runs on the listener's thread before the page
										// build is posted to the UI thread.
										checkDownloadStationVersionAndCheckIn();
				    					mActivity.runOnUiThread(new Runnable()
										{
				                             @Override
				                             public void run() 
				                             {
				                            	 CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
				                            	 inintialUICategory();
												 inintialUIValue();
											}});
					    			
									}
									else
									{
										mActivity.runOnUiThread(new Runnable()
										{
				                             @Override
				                             public void run() 
				                             {
				                            	 CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
											} });
										// A missing qdownloadEnabled also lands here, so it is
										// treated the same as a disabled service.
										showEnableMessage();
									}
		    					}
		    					else
		    					{
		    						mActivity.runOnUiThread(new Runnable()
		    			    	    {
		    			    	    	@Override
		    			    	    	public void run()
		    			    	    	{
											 CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
				    			    		 if(getActivity()==null)
				    				         return;
				    			    		 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				    						 builder.setMessage(getString(R.string.str_connection_fail))
				    						   .setCancelable(false)
				    						   .setPositiveButton(getString(R.string.str_retry), new DialogInterface.OnClickListener() 
				    						    {
				    						       public void onClick(DialogInterface dialog, int id) 
				    						       {
				    						    	   dialog.cancel();
				    				    	   		   // Retry runs the whole check again on a new worker.
				    				    	   		   // The overlay stays hidden during that retry,
				    				    	   		   // because only initUI showed it.
				    				    	   		   checkDownloadStationStatus();
				    							   }
				    						    })
				    						    .setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener()
				    						    {
				    					               public void onClick(DialogInterface dialog, int id)
				    					               {
				    					            	   dialog.cancel();
				    					            	   CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
				    					            	   mActivity.onChangeMainMenu();				    					        	   				               
				    					               }
				    						    });
				    						AlertDialog alert= builder.create();
				    						alert.show();  
			    			    	   }
			    			    	});
		    					}			
							}
							else	
							{
								mActivity.runOnUiThread(new Runnable()
			    	    	    {
			    	    	    	@Override
			    	    	    	public void run()
			    	    	    	{
										 CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
			    			    		 if(getActivity()==null)
			    				         return;
			    			    		 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			    						 builder.setMessage(getString(R.string.str_connection_fail))
			    						   .setCancelable(false)
			    						   .setPositiveButton(getString(R.string.str_retry), new DialogInterface.OnClickListener() 
			    						    {
			    						       public void onClick(DialogInterface dialog, int id) 
			    						       {
			    						    	   dialog.cancel();
			    				    	   		   checkDownloadStationStatus();
			    							   }
			    						    })
			    						    .setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener()
			    						    {
			    					               public void onClick(DialogInterface dialog, int id)
			    					               {
			    					            	   dialog.cancel();
			    					            	   CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
			    					            	   mActivity.onChangeMainMenu();				    					        	   				               
			    					               }
			    						    });
			    						AlertDialog alert= builder.create();
			    						alert.show();  
		    			    	   }
		    			    	});
							}
						} });
				 	} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
	}
	
	/**
	 * Reads the disclaimer preference off the UI thread, then either shows the disclaimer or
	 * switches the host straight to search. Accepting the disclaimer stops the poller, stores that
	 * the disclaimer should not appear again and switches to search; the right button only closes
	 * it. The direct path leaves the poller running.
	 */
	class  BtnBitTorrentSearchOnClickListener implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			new Thread(new Runnable()
			{
				@Override
				public void run() 
				{
					android.content.ContentValues share_preferencemap = DownloadStationDisclaimer.readShowDisclaimerInfo(getActivity());					
					// show_disclaimer must be present as a Boolean for the unboxing here to
					// succeed.
					boolean show = (Boolean)(share_preferencemap.get("show_disclaimer"));
					if(show)
					{
						//show the disclaimer
						mActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								final Dialog disclaimerDilog = new Dialog(getActivity());
								disclaimerDilog.setContentView(R.layout.widget_downloadstation_dialog);
								disclaimerDilog.setCancelable(false);
								disclaimerDilog.setTitle(getResources().getString(R.string.str_qmanager));
								Button buttonleft = (Button)disclaimerDilog.findViewById(com.zendavel.qtshttp.R.id.btn_left);
								Button buttonright = (Button)disclaimerDilog.findViewById(com.zendavel.qtshttp.R.id.btn_right);
								buttonleft.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v) {
										//Go to bittorrent search
										if (mBackgroundThread != null) 
										{
											mBackgroundThread.interrupt();
											mBackgroundThread = null;
											DebugLog.log("mBackgroundThread = "+mBackgroundThread);
								        }
										disclaimerDilog.dismiss();
										// Written as false so later taps go straight to search.
										DownloadStationDisclaimer.writeShowDisclaimerInfo(getActivity(),false);
										mActivity.onChangeBTSearch();
									}
								});
								buttonright.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v) 
									{
										//Cancel button
										disclaimerDilog.dismiss();
									}
								});
								disclaimerDilog.show();
							}
						});
					}
					else
					{
						//don't show disclaimer
						mActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								mActivity.onChangeBTSearch();
							}
						});
						
					}
				}
			}
			).start();	
		}
	}

	@Override
	public boolean processBackPressed() 
	{
		// Returns false; the back step from the list page is handled by the key listener installed
		// in onResume.
		return false;
	}
	@Override
	protected void deinit() {
		
	}
	@Override
	protected void doConfigurationChanged(Configuration newConfig) {
		
	}
	@Override
	protected boolean hasFragmentOptionsMenu() {
		return true;
	}
	@Override
	protected int getIdFragmentContentLayout() {
		// Layout the base fragment inflates for this screen; it must contain every view id looked
		// up in initUI and inintialUICategory.
		return R.layout.layout_downloadstation_v30;
	}
	@Override
	protected void doPrepareOptionsMenu(Menu menu) {
	}
	
	@Override
	public String getActionBarTitleString() {
		return null;
	}

	@Override
	public String getActionBarSubtitleString() {
		return null;
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps repeated inflation from adding the same items again.
		menu.clear();
		inflater.inflate(R.menu.download_station_menu, menu);
	}
	
	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}
	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Refresh uses the same page dispatch as the sync button; every other item goes to the
		// superclass.
		switch(item.getItemId())
		{
		case R.id.refresh:
			if(downloadstation_content.getCurrentView()==categorylist)
				getDownloadStationStatus();
			else if(downloadstation_content.getCurrentView()== list_downloadstation_root)
	    		getBTHTTPTaskList();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Wired to the downloadstation_play view. The worker sends resume-all and then sleeps 3000 ms.
	 * After the sleep, the overlay is hidden and a status load starts on the UI thread.
	 */
	class click_resume_all_button_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			generateLoadingView();
			new Thread(new Runnable() 
			{										@Override
													public void run() 
													{
														ResultController rc = ResultControllerSingleton.getResultController(getActivity());
														rc.resumeAllTask();
														try {
															Thread.sleep(DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME);
														} catch (InterruptedException e) {
															e.printStackTrace();
														}
														mActivity.runOnUiThread(new Runnable()
														{
															@Override
															public void run()
															{
																CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
																// getDownloadStationStatus pauses polling and
																// reloads the summary even when the list page is
																// showing. In that case its listener only clears the
																// overlay and resumes polling.
																getDownloadStationStatus();
															}
														});
													}  // run
											}).start();
		}
	}
	
	/**
	 * Wired to the downloadstation_fresh view. The same ordering as resume-all applies: the status
	 * load starts after the stop request and the 3000 ms sleep.
	 */
	class click_stop_all_button_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			generateLoadingView();
			new Thread(new Runnable() 
			{										@Override
													public void run() 
													{
														ResultController rc = ResultControllerSingleton.getResultController(getActivity());
														try
														{
															// The stop request and the sleep share one try, so a
															// failing stop request still reaches the UI step
															// below and the summary reload.
															rc.stopAllTask();
															try {
																Thread.sleep(DOWNLOAD_STATION_THREAD_DEFAULT_SLEEP_TIME);
															} catch (InterruptedException e) {
																e.printStackTrace();
															}
														}
														catch(Exception e)
														{
															e.printStackTrace();
														}
														mActivity.runOnUiThread(new Runnable()
														{
															@Override
															public void run()
															{
																CommonComponent.setChildViewVisibility(mRootView, R.id.loading_content, View.GONE);
																getDownloadStationStatus();
															}
														});
													}  // run
											}).start();
		}
	}
}
