/*
 * Runs a BitTorrent keyword search against the NAS download station inside a Dashboard fragment,
 * then lists, sorts and reports on the results. During setup a worker thread asks whether BT
 * search is enabled. The answer is stored in bt_search_status, and the user is offered to enable
 * search when it is off. Submitting a query in the action-bar SearchView starts a worker thread
 * that logs in, loads the engine list and requests up to fifty torrents from each enabled engine.
 * Each reply is appended to mTorrentList on the UI thread and pushed into the list adapter.
 * searchBarStatus, mSearchBitTorrentThread and nowSearching's overlay and menu toggles together
 * track whether a search is running, and a popup menu re-sorts the collected results by one of
 * five columns.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.qts.MainMenu.MainMenu;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class DownloadStationBitTorrentSearch extends QBU_BaseFragment{

	/**
	 * Engine maps from the last successful engine-list reply. get_torrent_list reads each entry's
	 * "checked" and "name" keys, looping up to mTotalEngine, so that count must not exceed this
	 * array's length.
	 */
	private HashMap<String,Object> mEngineList[];
    /**
     * Taken from the engine-list reply's "total" key and used only as the loop bound over
     * mEngineList.
     */
    private int mTotalEngine;

    /**
     * States held in searchBarStatus: SEARCHING while a search thread runs, STOP when idle.
     * onQueryTextSubmit starts a search only from STOP.
     */
    private final static int SEARCHBAR_STATUS_SEARCHING = 1;
    private final static int SEARCHBAR_STATUS_STOP = 2;
    private final static int SEARCHBAR_STATUS_STANDBY = 3;

    /**
     * Torrent type and per-engine result cap passed to getTorrentList for every enabled engine.
     */
    private final static String TORRENT_TYPE_BT = "bt";
    private final static int TORRENT_LIMIT = 50;

    /**
     * Keys passed to setPopMenuFocus; each selects a comparator pair, a DESCENDING_ flag and a
     * popup row.
     */
    private final static int SORT_BY_NAME = 0;
    private final static int SORT_BY_SIZE = 1;
    private final static int SORT_BY_SEEDS = 2;
    private final static int SORT_BY_CATEGORY = 3;
    private final static int SORT_BY_PEERS = 4;

    /**
     * Values of an engine map's "checked" entry; only engines with "1" are queried.
     */
    private final static String ENGINE_ENABLE = "1";
    private final static String ENGINE_DISABLE = "0";
    
    /**
     * Values of bt_search_status, as reported by the NAS "btSearchEnable" key or set after a
     * successful enable request.
     */
    private final static String BT_SEARCH_DISABLE = "0";
	private final static String BT_SEARCH_ENABLE = "1";
	

    private TitleBar titlebar;
    private RelativeLayout component_loading;
    private RelativeLayout bittorrentsearch_root;
    private FrameLayout frameLayoutFilterEdit;

    /**
     * Every result of the current search across all engines. It is cleared on each new search,
     * appended by get_torrent_list_listener, sorted in place by setPopMenuFocus and indexed by
     * position on item clicks.
     */
    private ArrayList<HashMap<String, Object>> mTorrentList = new ArrayList<HashMap<String, Object>>();
    private ListView mTorrentListView;
    private View contentView;
    private PopupWindow mPopupWindow;
    private View mRootView;
    private DownloadStationBitTorrentSearchAdapter mAdapter = null;
    private SearchView searchView;
    private SearchManager searchManager;

    private Menu actionMenu;
    /**
     * Starts at STOP so the first non-empty submit begins a search.
     */
    private int searchBarStatus = SEARCHBAR_STATUS_STOP;
    /**
     * Query of the current search; the search thread reads it for every engine request.
     */
    private String mKeyword = "";
    private AlertDialog.Builder mWaitingDialogBuilder;
    /**
     * Empty until get_bt_search_status_listener or enable_BT_search_listener sets it. While it is
     * empty, submits show the waiting message instead of searching.
     */
    private String bt_search_status = "";
	/**
	 * The running search thread, or null. Callbacks compare against it: nulling it on cancel,
	 * pause, stop or back makes later replies and the completion toast be dropped.
	 */
	private Thread mSearchBitTorrentThread = null;

	/**
	 * One toggle per column: false means the next click sorts ascending, true means descending.
	 * Each flag flips only when its own column is clicked and is never reset by the other columns.
	 */
	private Boolean DESCENDING_NAME = false;
	private Boolean DESCENDING_SIZE = false;
	private Boolean DESCENDING_SEEDS = false;
	private Boolean DESCENDING_CATEGORY = false;
	private Boolean DESCENDING_PEERS = false;

	private RelativeLayout relativeLayoutSortByName;
	private RelativeLayout relativeLayoutSortBySize;
	private RelativeLayout relativeLayoutSortBySeeds;
	private RelativeLayout relativeLayoutSortByCategory;
	private RelativeLayout relativeLayoutSortByPeers;

	private Button btnSortByName;
	private Button btnSortBySize;
	private Button btnSortBySeeds;
	private Button btnSortByCategory;
	private Button btnSortByPeers;

	private TextView textSortByName;
	private TextView textSortBySize;
	private TextView textSortBySeeds;
	private TextView textSortByCategory;
	private TextView textSortByPeers;
	/**
	 * Worker for the status query and the enable request; stopThread interrupts it before a new
	 * one is started.
	 */
	private Thread mCheckStatusThread;
	private Dashboard mActivity = null;
	/**
	 * Created once and reused, so repeated disabled-search replies re-show one prompt instead of
	 * stacking several.
	 */
	private Dialog enableSearchDialog = null;

	/**
	 * Error text from a failed engine-list reply; it is only overwritten when a reply carries an
	 * "errMsg".
	 */
	private String errMsg = "";
	private Dialog errorMessageDialog = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }

	@Override
	protected boolean init(ViewGroup thisView) {
		mRootView = thisView;
		mActivity = (Dashboard)getActivity();
		this.setHasOptionsMenu(true);

		try {
			mActivity.getSupportActionBar().setTitle(R.string.str_download_station);
		} catch (Exception ex) {
			DebugLog.log(ex);
		}

		initUI(mRootView);
		return true;
	}
	
	@Override
	public String getActionBarSubtitleString() {
		return null;
	}	
	
	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_downloadstation_btsearch;
	}
	
	@Override
	protected void deinit() {
	}
	
	@Override
	public boolean processBackPressed() {
		return false;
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
	protected void doConfigurationChanged(Configuration newConfig) {
	}	
	
	@Override
	public String getActionBarTitleString() {
		return getString(R.string.str_download_station);
	}		
	
	@Override
	protected boolean hasFragmentOptionsMenu() {
		return true;
	}
	
	/**
	 * Binds the title bar, the result list and the sort popup, then starts the BT-search status
	 * query. The title bar gets its buttons wired but is set to GONE, which leaves the options
	 * menu's sortBy item as the visible way to open the popup.
	 */
	private void initUI(View rootView) {
		bittorrentsearch_root = (RelativeLayout) rootView.findViewById(R.id.btsearch_root);
		titlebar = (TitleBar) rootView.findViewById(R.id.include_title_bar);
		titlebar.setTitle(R.string.str_download_station);
		titlebar.setLeftBtnVisibility(Button.VISIBLE);
		titlebar.setLeftBtnImg(getActivity(),R.drawable.btn_titlebar_back);
		titlebar.setLeftBtnOnClickListener(new titlebar_leftbtn_onclicklistener());
		titlebar.setRightBtnVisibility(Button.VISIBLE);
		titlebar.setRightBtnImg(getActivity(),R.drawable.btn_downloadstation_bit_torrent_sort);
		titlebar.setRightBtnOnClickListener(new right_button_onclicklistener());
		titlebar.setVisibility(View.GONE);
		frameLayoutFilterEdit = (FrameLayout) rootView.findViewById(R.id.frameLayout_filter_edit);

		mTorrentListView = (ListView)rootView.findViewById(R.id.listview_torrent_list);
		
		// The popup content is inflated with no parent. Passing true makes the PopupWindow
		// focusable, so it receives input while it is shown.
		contentView = mActivity.getLayoutInflater().inflate(R.layout.widget_downloadstation_btsearch_popmenu, null, true);
		mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(false);

		relativeLayoutSortByName = (RelativeLayout)contentView.findViewById(R.id.btn_sort_by_name);
		relativeLayoutSortBySize = (RelativeLayout)contentView.findViewById(R.id.btn_sort_by_size);
		relativeLayoutSortBySeeds = (RelativeLayout)contentView.findViewById(R.id.btn_sort_by_seeds);
		relativeLayoutSortByCategory = (RelativeLayout)contentView.findViewById(R.id.btn_sort_by_category);
		relativeLayoutSortByPeers = (RelativeLayout)contentView.findViewById(R.id.btn_sort_by_peers);

		btnSortByName = (Button)contentView.findViewById(R.id.img_sort_by_name);
		btnSortBySize = (Button)contentView.findViewById(R.id.img_sort_by_size);
		btnSortBySeeds = (Button)contentView.findViewById(R.id.img_sort_by_seeds);
		btnSortByCategory = (Button)contentView.findViewById(R.id.img_sort_by_category);
		btnSortByPeers = (Button)contentView.findViewById(R.id.img_sort_by_peers);

		textSortByName= (TextView)contentView.findViewById(R.id.text_sort_by_name);
		textSortBySize= (TextView)contentView.findViewById(R.id.text_sort_by_size);
		textSortBySeeds= (TextView)contentView.findViewById(R.id.text_sort_by_seeds);
		textSortByCategory= (TextView)contentView.findViewById(R.id.text_sort_by_category);
		textSortByPeers= (TextView)contentView.findViewById(R.id.text_sort_by_peers);

		// Tapping the popup background dismisses it. Each sort row below has its own listener,
		// which also dismisses the popup.
		setListener();

		relativeLayoutSortByName.setOnClickListener(new sort_by_name_onclicklistener());
		relativeLayoutSortBySize.setOnClickListener(new sort_by_size_onclicklistener());
		relativeLayoutSortBySeeds.setOnClickListener(new sort_by_seeds_onclicklistener());
		relativeLayoutSortByCategory.setOnClickListener(new sort_by_category_onclicklistener());
		relativeLayoutSortByPeers.setOnClickListener(new sort_by_peers_onclicklistener());

		// Starts the status query. Until its reply sets bt_search_status, submits show the waiting
		// message instead of searching.
		getBTSearchStatus();
	}

    @Override
    public void onPause()
    {
    	super.onPause();
		if (mSearchBitTorrentThread != null){
			mSearchBitTorrentThread.interrupt();
			mSearchBitTorrentThread = null;
		}
    }

    @Override
    public void onStop()
    {
    	super.onStop();
		if (mSearchBitTorrentThread != null){
			mSearchBitTorrentThread.interrupt();
			mSearchBitTorrentThread = null;
		}
    }

    @Override
	public void onResume(){
    	super.onResume();
		this.getView().setFocusableInTouchMode(true);
		this.getView().requestFocus();
		this.getView().setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		    	DebugLog.log("BT search keyCode = "+keyCode+", event = "+event);
		    	// Only ACTION_UP is handled, so one press acts once; every other key event returns
		    	// false and is not consumed here.
		    	if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
		    		// Back key returns to Download Station
					if (mSearchBitTorrentThread != null){
						mSearchBitTorrentThread.interrupt();
						mSearchBitTorrentThread = null;
						nowSearching(false);
						searchBarStatus = SEARCHBAR_STATUS_STOP;
					}
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
				            mActivity.onChangeDownloadStation();
						}
					});
		            return true;
		    	}else {
		    	     return false;
		    	}
		    }
		});
		// notify requires holding the object's monitor, hence the synchronized block on the same
		// menu item. It wakes one thread waiting on that item, if any. A missing action_search
		// item throws inside the try and is only logged.
		try{
			if (actionMenu != null){
				synchronized (actionMenu.findItem(R.id.action_search)){
					actionMenu.findItem(R.id.action_search).notify();
				}
			}
		}catch(Exception ex)
		{
			DebugLog.log(ex);
		}

    }

	/**
	 * Inflates a right-aligned loading overlay whose touch listener returns true. The overlay
	 * consumes every touch, so views beneath it cannot be tapped while it is attached. This method
	 * only assigns component_loading and does not attach the view.
	 */
	private void generateLoadingView(){
		LayoutInflater layoutInflater = (LayoutInflater) mActivity
	                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component_loading = (RelativeLayout) layoutInflater.inflate(R.layout.component_loading_searchbar,
														null,false);
		component_loading.setGravity(Gravity.RIGHT);
		component_loading.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Runs the whole search on a new thread stored in mSearchBitTorrentThread. Callers set
	 * mKeyword and searchBarStatus first. Results arrive through get_torrent_list_listener, one
	 * call per enabled engine.
	 */
	public void get_torrent_list(){
		DebugLog.log("mKeyword = "+mKeyword);

		mSearchBitTorrentThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
				try {
					// Logs in, then loads the engines. The loop below reads mTotalEngine and
					// mEngineList as they stand when getEngineList returns, that is, as last set
					// by get_engine_list_listener.
					resultController.loginDownloadStation();
		            resultController.getEngineList(new get_engine_list_listener());
		            int countNumberOfActiveEngines = 0;
		            // Example: with three engines whose "checked" values are "1", "0" and "1", two
		            // getTorrentList calls are made, each asking for at most 50 "bt" results, and
		            // the count ends at 2.
		            for (int i = 0; i < mTotalEngine; i++){
		            	if (mEngineList[i].get("checked").equals(ENGINE_ENABLE)){
		            		DebugLog.log("mEngineList[i].get(CGIRequestConfigV30.ENGINE_LIST_RETURNKEY_NAME) = "+mEngineList[i].get("name"));
		            		resultController.getTorrentList(new get_torrent_list_listener(), TORRENT_LIMIT, (String) mEngineList[i].get("name")
		            											, mKeyword, TORRENT_TYPE_BT);
		            		countNumberOfActiveEngines++;
		            	}
		            }

		            // With no enabled engine, shows the no-server message, hides the overlay,
		            // returns the bar to STOP and ends without the completion toast.
		            if (countNumberOfActiveEngines == 0){
		            	showErrorMessage(R.string.no_bt_server_set_on_nas);
		            	mSearchBitTorrentThread.interrupt();
		        		nowSearching(false);
		        		searchBarStatus = SEARCHBAR_STATUS_STOP;
		            	return;
		            }

		            // Completion is reported only if the field is still set. A cancel, pause, stop
		            // or back press nulls it, so none of those show the toast.
		            mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(mSearchBitTorrentThread != null){
								nowSearching(false);
					            searchBarStatus = SEARCHBAR_STATUS_STOP;
					            if(mActivity != null){
						            Toast.makeText(mActivity,  
						            		getResources().getString(R.string.str_search_completed), Toast.LENGTH_SHORT).show();
					            }
					            
							}
						}
					});
				} catch (Exception e) {
					// Any exception from login or the requests lands here. The activity's loading
					// indicator is cleared whichever search failed.
					DebugLog.log(e);
					mActivity.nowLoading(false);
					// A search the user stopped or replaced leaves the bar and overlay alone.
					if (mSearchBitTorrentThread == Thread.currentThread()) {
						nowSearching(false);
						searchBarStatus = SEARCHBAR_STATUS_STOP;
						connectFailDialog();
					}
				}
			}
		});
		mSearchBitTorrentThread.start();

	}

	/**
	 * On status 1, stores the engine count and array for the search loop. On any other status,
	 * stops the search thread and, on the UI thread, shows a non-cancelable prompt whose OK button
	 * opens MainMenu, but only when error text is present.
	 */
	class get_engine_list_listener implements ResultEventListener {
		@Override
		public void executeFinished(int status, HashMap<String, Object> result) {
			if (status == 1){
				// The casts expect "total" to be an Integer and "engineList" to be a HashMap
				// array; any other type throws ClassCastException.
				mTotalEngine = (Integer) result.get("total");
				mEngineList = (HashMap<String, Object>[]) result.get("engineList");
				DebugLog.log("mEngineList = "+mEngineList);
			}else{
				if (mSearchBitTorrentThread != null){
					mSearchBitTorrentThread.interrupt();
					mSearchBitTorrentThread = null;
				}
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// result may be null on failure, so the key is checked before being read.
						if (result != null && result.get("errMsg") != null)
							errMsg = (String) result.get("errMsg");
						DebugLog.log("errMsg = "+errMsg);
						if (errMsg!= null && errMsg.length() > 0) {
							if  (getActivity() != null) {
								AlertDialog.Builder Message = new AlertDialog.Builder(getActivity());
								Message.setCancelable(false);
								TextView tv = new TextView(getActivity());
								tv.setText(getString(R.string.str_enable_download_station));
								tv.setGravity(Gravity.CENTER);
								tv.setTextSize(15);
								Message.setView(tv);
								DialogInterface.OnClickListener morePermission = new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent();
										intent.setClass(getActivity(), MainMenu.class);
										startActivity(intent);
									}
								};
								Message.setNeutralButton(getString(com.zendavel.qtshttp.R.string.str_ok),morePermission);
								Message.show();
							}
						}
						if (mSearchBitTorrentThread != null) mSearchBitTorrentThread.interrupt();
					}
				});
			}
		}
	}

	/**
	 * Handles one engine's reply. Status 1 merges its results into the list, status 3 may signal
	 * that search is disabled on the NAS, and any other status is ignored.
	 */
	class get_torrent_list_listener implements ResultEventListener {
		@Override
		public void executeFinished(final int status, final HashMap<String, Object> result) {
			DebugLog.log("searchBarStatus = "+searchBarStatus);
			// Drops late replies. After a cancel, pause, stop or back press, either the status is
			// STOP or the thread field is null.
			if (searchBarStatus == SEARCHBAR_STATUS_STOP || mSearchBitTorrentThread == null) {
				//SearchBarStatus is SEARCHBAR_STATUS_STOP or thread is stopped, so don't run this callback again.
				return ;
			}

			if (status == 1){
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Checked again on the UI thread, because a cancel can land between
						// posting this runnable and running it.
						if (mSearchBitTorrentThread == null) return;
						if (result.size() == 0) {
							DebugLog.log("result.size() = "+result.size());
							return;
						}
						
						// Only non-null entries join mTorrentList, but the adapter is handed this
						// reply's retArray as is rather than the merged list. A sort later
						// rebuilds the adapter from the full mTorrentList.
						HashMap<String,Object> retArray[] = (HashMap<String, Object>[]) result.get("retArray");
	
						if (retArray != null){
							for (HashMap<String,Object> retArrayMap : retArray){
								if (retArrayMap != null) {
									mTorrentList.add(retArrayMap);
								}
							}
						}
	
						// The first reply of a search creates the adapter, because each new search
						// sets mAdapter to null; later replies reuse it through setViewList.
						if (mAdapter == null){
							mAdapter = new DownloadStationBitTorrentSearchAdapter(getActivity(), retArray, new itemRelativeLayout_onclicklistener());
						}
						if (mTorrentListView.getAdapter() == null){
							mTorrentListView.setAdapter(mAdapter);
						}else{
							mAdapter.setViewList(retArray);
						}
						mActivity.nowLoading(false);
					}
				});
				
	
			} else if (status == 3) {
				// Only error code "899" paired with the message "search disabled"
				// (case-insensitive) is acted on: it stops the search and shows the enable prompt.
				// Any other status-3 error is only logged.
				String errCode = (String) result.get("errCode");
				String errMsg = (String) result.get("errMsg");
				if (errCode.equals("899") && errMsg.equalsIgnoreCase("search disabled")){
					if (mSearchBitTorrentThread != null){
						mSearchBitTorrentThread.interrupt();
						mSearchBitTorrentThread = null;
					}
					nowSearching(false);
					showBitTorrentSearchAlertMessage();
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
	
							searchBarStatus = SEARCHBAR_STATUS_STOP;
						}
					});
				}else{
					DebugLog.log("errCode = "+errCode+"errMsg"+errMsg);
				}
			}
		}
	}
	
	/**
	 * Posts a connection-failure dialog. OK dismisses it. Exit opens Login with
	 * FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an existing Login in the task.
	 * Errors while building the dialog are logged.
	 */
	private void connectFailDialog(){
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					if (mActivity != null){
		                AlertDialog.Builder mConfirmPermission = new AlertDialog.Builder(getActivity());
						mConfirmPermission.setMessage(R.string.str_connection_fail);
	
						DialogInterface.OnClickListener CancelDialog = new DialogInterface.OnClickListener(){
	
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						};
						mConfirmPermission.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,CancelDialog);
	
						DialogInterface.OnClickListener LogoutDialog = new DialogInterface.OnClickListener(){
	
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent();			                  
				                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				                intent.setClass(mActivity, Login.class);
				                startActivity(intent);
							}
						};
						mConfirmPermission.setNegativeButton(R.string.str_exit,LogoutDialog);
	
		                Dialog mDialog = mConfirmPermission.create();
						mDialog.show();
					}
	
				}catch(Exception e){
					DebugLog.log(e);
				}
	
			}
		});
	}
	
	/**
	 * Anchors the popup at the top right, 10 px in from the edge and 30 px below the action-bar
	 * height; for example, a 56-px bar gives a y offset of 86.
	 */
	class right_button_onclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			mPopupWindow.showAtLocation(bittorrentsearch_root, Gravity.RIGHT|Gravity.TOP, 10, mActivity.getSupportActionBar().getHeight() + 30);
		}
	}
	
	/**
	 * Stops only the status thread, not a running search, then opens DownloadStationV30 with a
	 * "version" extra of "3.0".
	 */
	class titlebar_leftbtn_onclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			stopThread();
			Intent downloadStationIntent = new Intent();
			downloadStationIntent.setClass(getActivity(), DownloadStationV30.class);
			Bundle versionBundle = new Bundle();
			versionBundle.putString("version", "3.0");
			downloadStationIntent.putExtras(versionBundle);
			startActivity(downloadStationIntent);
		}
	}

    /**
     * Clicks on the popup root that no row handles dismiss the popup.
     */
    private void setListener(){
        contentView.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 mPopupWindow.dismiss();
             }
         });
     }

	/**
	 * With no results, nothing is sorted, but the popup is still dismissed. setPopMenuFocus posts
	 * through runOnUiThread; because onClick already runs on the UI thread, the runnable executes
	 * at once, so mTorrentList is already sorted when it is copied below.
	 */
	class sort_by_name_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (mTorrentList.size() != 0){
				setPopMenuFocus(SORT_BY_NAME);
	
				// Copies the sorted list into a new array and replaces the adapter, clearing the
				// old one first, so the list view shows every engine's results in the new order.
				int mArrayListSize = mTorrentList.size();
				HashMap<String,Object>[] arrayList = (HashMap<String,Object>[])new HashMap[mArrayListSize];
				for(int i =0;i<mTorrentList.size(); i++){
					arrayList[i] = mTorrentList.get(i);
				}

				if (mArrayListSize != 0){
					mAdapter.clearList();
					mAdapter = new DownloadStationBitTorrentSearchAdapter(getActivity(), arrayList, new itemRelativeLayout_onclicklistener());
					mTorrentListView.setAdapter(mAdapter);
				}
			}
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Same steps as the name handler, using SORT_BY_SIZE.
	 */
	class sort_by_size_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (mTorrentList.size() != 0){
				setPopMenuFocus(SORT_BY_SIZE);
				int mArrayListSize = mTorrentList.size();
				HashMap<String,Object>[] arrayList = (HashMap<String,Object>[])new HashMap[mArrayListSize];
				for(int i =0;i<mTorrentList.size(); i++){
					arrayList[i] = mTorrentList.get(i);
				}

				if (mArrayListSize != 0){
					mAdapter.clearList();
					mAdapter = new DownloadStationBitTorrentSearchAdapter(getActivity(), arrayList, new itemRelativeLayout_onclicklistener());
					mTorrentListView.setAdapter(mAdapter);
				}
			}
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * Same steps as the name handler, using SORT_BY_SEEDS.
	 */
	class sort_by_seeds_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (mTorrentList.size() != 0){
				setPopMenuFocus(SORT_BY_SEEDS);

				int mArrayListSize = mTorrentList.size();
				HashMap<String,Object>[] arrayList = (HashMap<String,Object>[])new HashMap[mArrayListSize];
				for(int i =0;i<mTorrentList.size(); i++){
					arrayList[i] = mTorrentList.get(i);
				}
				
				if (mArrayListSize != 0){
					mAdapter.clearList();
					mAdapter = new DownloadStationBitTorrentSearchAdapter(getActivity(), arrayList, new itemRelativeLayout_onclicklistener());
					mTorrentListView.setAdapter(mAdapter);
				}
			}
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Same steps as the name handler, using SORT_BY_CATEGORY.
	 */
	class sort_by_category_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (mTorrentList.size() != 0){
				setPopMenuFocus(SORT_BY_CATEGORY);

				int mArrayListSize = mTorrentList.size();
				HashMap<String,Object>[] arrayList = (HashMap<String,Object>[])new HashMap[mArrayListSize];
				for(int i =0;i<mTorrentList.size(); i++){
					arrayList[i] = mTorrentList.get(i);
				}

				if (mArrayListSize != 0){
					mAdapter.clearList();
					mAdapter = new DownloadStationBitTorrentSearchAdapter(getActivity(), arrayList, new itemRelativeLayout_onclicklistener());
					mTorrentListView.setAdapter(mAdapter);
				}
			}
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * Same steps as the name handler, using SORT_BY_PEERS.
	 */
	class sort_by_peers_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (mTorrentList.size() != 0){
				setPopMenuFocus(SORT_BY_PEERS);

				int mArrayListSize = mTorrentList.size();
				HashMap<String,Object>[] arrayList = (HashMap<String,Object>[])new HashMap[mArrayListSize];
				for(int i =0;i<mTorrentList.size(); i++){
					arrayList[i] = mTorrentList.get(i);
				}

				if (mArrayListSize != 0){
					mAdapter.clearList();
					mAdapter = new DownloadStationBitTorrentSearchAdapter(getActivity(), arrayList, new itemRelativeLayout_onclicklistener());
					mTorrentListView.setAdapter(mAdapter);
				}
			}
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * Resets all five rows to the unselected look, then sorts mTorrentList with the chosen
	 * column's comparator and marks that row with a direction arrow and a highlight. Example: the
	 * first Size tap sorts ascending with the up arrow and sets DESCENDING_SIZE to true; the
	 * second sorts descending with the down arrow and sets it back to false; DESCENDING_NAME stays
	 * as it was.
	 */
	public void setPopMenuFocus(final int key){

		try{
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnSortByName.setVisibility(View.INVISIBLE);
					btnSortBySize.setVisibility(View.INVISIBLE);
					btnSortBySeeds.setVisibility(View.INVISIBLE);
					btnSortByCategory.setVisibility(View.INVISIBLE);
					btnSortByPeers.setVisibility(View.INVISIBLE);

					relativeLayoutSortByName.setBackgroundResource(R.color.color_item_background);
					relativeLayoutSortBySize.setBackgroundResource(R.color.color_item_background);
					relativeLayoutSortBySeeds.setBackgroundResource(R.color.color_item_background);
					relativeLayoutSortByCategory.setBackgroundResource(R.color.color_item_background);
					relativeLayoutSortByPeers.setBackgroundResource(R.color.color_item_background);

					textSortByName.setTextColor(Color.BLACK);
					textSortBySize.setTextColor(Color.BLACK);
					textSortBySeeds.setTextColor(Color.BLACK);
					textSortByCategory.setTextColor(Color.BLACK);
					textSortByPeers.setTextColor(Color.BLACK);

					switch(key){
					case SORT_BY_NAME:
						if (!DESCENDING_NAME){
							Comparator comp = new MapComparatorAscendingSortByName();
							Collections.sort(mTorrentList, comp);
							DESCENDING_NAME = !DESCENDING_NAME;

							btnSortByName.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
						}
						else{
							Comparator comp = new MapComparatorDescendingSortByName();
							Collections.sort(mTorrentList, comp);
							DESCENDING_NAME = !DESCENDING_NAME;
							btnSortByName.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
						}
						btnSortByName.setVisibility(View.VISIBLE);

						relativeLayoutSortByName.setBackgroundResource(R.color.color_popwindow_selected_background);
						// Opaque ARGB colour for the selected row's text; every case uses the same
						// value.
						textSortByName.setTextColor(0xFF195180);
						break;
					case SORT_BY_SIZE:
						if (!DESCENDING_SIZE){
							Comparator comp = new MapComparatorAscendingSortBySize();
							Collections.sort(mTorrentList, comp);
							DESCENDING_SIZE = !DESCENDING_SIZE;
							btnSortBySize.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
						}
						else{
							Comparator comp = new MapComparatorDescendingSortBySize();
							Collections.sort(mTorrentList, comp);
							DESCENDING_SIZE = !DESCENDING_SIZE;
							btnSortBySize.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
						}
						btnSortBySize.setVisibility(View.VISIBLE);
						relativeLayoutSortBySize.setBackgroundResource(R.color.color_popwindow_selected_background);
						textSortBySize.setTextColor(0xFF195180);
						break;
					case SORT_BY_SEEDS:
						if (!DESCENDING_SEEDS){
							Comparator comp = new MapComparatorAscendingSortBySeeds();
							Collections.sort(mTorrentList, comp);
							DESCENDING_SEEDS = !DESCENDING_SEEDS;
							btnSortBySeeds.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
						}
						else{
							Comparator comp = new MapComparatorDescendingSortBySeeds();
							Collections.sort(mTorrentList, comp);
							DESCENDING_SEEDS = !DESCENDING_SEEDS;
							btnSortBySeeds.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
						}
						btnSortBySeeds.setVisibility(View.VISIBLE);
						relativeLayoutSortBySeeds.setBackgroundResource(R.color.color_popwindow_selected_background);
						textSortBySeeds.setTextColor(0xFF195180);
						break;
					case SORT_BY_CATEGORY:
						if (!DESCENDING_CATEGORY){
							Comparator comp = new MapComparatorAscendingSortByCategory();
							Collections.sort(mTorrentList, comp);
							DESCENDING_CATEGORY = !DESCENDING_CATEGORY;
							btnSortByCategory.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
						}
						else{
							Comparator comp = new MapComparatorDescendingSortByCategory();
							Collections.sort(mTorrentList, comp);
							DESCENDING_CATEGORY = !DESCENDING_CATEGORY;
							btnSortByCategory.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
						}
						btnSortByCategory.setVisibility(View.VISIBLE);
						relativeLayoutSortByCategory.setBackgroundResource(R.color.color_popwindow_selected_background);
						textSortByCategory.setTextColor(0xFF195180);
						break;
					case SORT_BY_PEERS:
						if (!DESCENDING_PEERS){
							Comparator comp = new MapComparatorAscendingSortByPeers();
							Collections.sort(mTorrentList, comp);
							DESCENDING_PEERS = !DESCENDING_PEERS;
							btnSortByPeers.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
						}
						else{
							Comparator comp = new MapComparatorDescendingSortByPeers();
							Collections.sort(mTorrentList, comp);
							DESCENDING_PEERS = !DESCENDING_PEERS;
							btnSortByPeers.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
						}
						btnSortByPeers.setVisibility(View.VISIBLE);
						relativeLayoutSortByPeers.setBackgroundResource(R.color.color_popwindow_selected_background);
						textSortByPeers.setTextColor(0xFF195180);
						break;
					// An unknown key is only logged; all rows stay reset and the list stays
					// unsorted.
					default:
						DebugLog.log("key = "+key);
						break;
					}
				}
			});

		}catch(Exception e){
			e.printStackTrace();
			DebugLog.log("e = "+e);
		}
	}

	/**
	 * A non-negative position is used directly as an index into mTorrentList. The item is marked
	 * with "torrent_icon_status" set to "1" and its name is shown in a centered custom toast. A
	 * negative position shows the connection-failure alert instead.
	 */
	class itemRelativeLayout_onclicklistener implements DownloadStationBitTorrentSearchItem.downloaditemactionnotifylistener{
		@Override
		public void actionexecuted(int position) {
			DebugLog.log("position = "+position);
			if (position >= 0){
				mTorrentList.get(position).put("torrent_icon_status", "1");
				final String torrent_name = (String) mTorrentList.get(position).get("name");
				DebugLog.log("torrent_name = "+torrent_name);

				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The toast layout is inflated into the activity's customize-toast
						// container if one exists.
						View layout = mActivity.getLayoutInflater().inflate(R.layout.widget_downloadstation_bittorrentsearch_toast, (ViewGroup) mActivity.findViewById(R.id.relativelayout_customize_toast));
						TextView messageTV = (TextView) layout.findViewById(R.id.downloadstation_bittorrentsearch_toast_message);
						if (torrent_name != null){
							messageTV.setText(torrent_name);
						}else{
							messageTV.setText("");
						}
						// The fragment may have detached before this runnable runs; in that case
						// no toast is shown.
						if (DownloadStationBitTorrentSearch.this.getActivity() != null){
							Toast toast = new Toast(DownloadStationBitTorrentSearch.this.getActivity());
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();
						}
					}
				});
			} else {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (getActivity() == null) return;
						AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
						alertBuilder.setMessage(getResources().getString(R.string.str_connection_fail));
						DialogInterface.OnClickListener cancelDialog = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						};
						alertBuilder.setNeutralButton(com.zendavel.qtshttp.R.string.str_ok, cancelDialog);
						alertBuilder.create().show();
					}
				});
			}
		}
	}


	/**
	 * Interrupts any earlier status or enable thread, then asks the NAS on a new thread. The reply
	 * goes to get_bt_search_status_listener. An exception is only printed, which leaves
	 * bt_search_status unchanged.
	 */
	public void getBTSearchStatus(){
		stopThread();
		mCheckStatusThread = new Thread(new Runnable() {

			@Override
			public void run() {
				ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
				try {
					resultController.getBTSearchStatus(new get_bt_search_status_listener());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mCheckStatusThread.start();
	}

	/**
	 * On status 1 with a result, stores "btSearchEnable" and shows the enable prompt when it is
	 * "0". Any other status shows the connection-failure dialog.
	 */
	class get_bt_search_status_listener implements ResultEventListener{

		@Override
		public void executeFinished(int status, HashMap<String, Object> resultValue) {
			if (status == 1){
				if (resultValue != null){
					bt_search_status = (String) resultValue.get("btSearchEnable");
					DebugLog.log("bt_search_status = "+bt_search_status);
					if (bt_search_status.equals(BT_SEARCH_DISABLE)){
						showBitTorrentSearchAlertMessage();
					}
				}
			} else{
				//connect fail
				connectFailDialog();
			}
		}

	}

	/**
	 * Builds the prompt on first use. Later calls return early if it is already showing and
	 * otherwise show it again. OK sends the enable request; Cancel only closes it, leaving the
	 * status at "0", so the next submit prompts again.
	 */
	private void showBitTorrentSearchAlertMessage(){
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (getActivity() != null){
					if(enableSearchDialog == null){
						AlertDialog.Builder enableSearchDialogBuilder = new AlertDialog.Builder(getActivity());
						enableSearchDialogBuilder.setTitle( getResources().getString(R.string.str_bt_search_feature_title));
						enableSearchDialogBuilder.setMessage(getResources().getString(R.string.str_bt_search_feature_message));
						enableSearchDialogBuilder.setCancelable(false);
						enableSearchDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								enableBTSeachFunction();
							}
						});
						enableSearchDialogBuilder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						
						enableSearchDialog = enableSearchDialogBuilder.create();
					}else{
						if (enableSearchDialog.isShowing()) return;
					}
					
					enableSearchDialog.show(); 
				}
			}
		});
	}

	/**
	 * Same threading as getBTSearchStatus, but the request enables search; its reply goes to
	 * enable_BT_search_listener.
	 */
	private void enableBTSeachFunction(){
		stopThread();
		mCheckStatusThread = new Thread(new Runnable() {

			@Override
			public void run() {
				ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
				try {
					resultController.enableBTSearchFunction(new enable_BT_search_listener());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mCheckStatusThread.start();
	}

	/**
	 * Only a "result" of "success" sets bt_search_status to "1", so the next submit searches.
	 * Other results are logged and leave the status as it was; a failed call shows the
	 * connection-failure dialog.
	 */
	class enable_BT_search_listener implements ResultEventListener{

		@Override
		public void executeFinished(int status, HashMap<String, Object> resultValue) {
			if (status == 1){
				String resultvalue = (String) resultValue.get("result");
				if (resultvalue.equals("success")){
					bt_search_status = BT_SEARCH_ENABLE;
				}else{
					DebugLog.log("resultvalue = "+resultvalue);
				}
			} else{
				//connect fail
				connectFailDialog();
			}
		}
	}

	/**
	 * The builder is cached, but each call creates and shows a new dialog. OK closes it and
	 * queries the status again, so a later submit can proceed.
	 */
	private void showWaitingMessage(){
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mWaitingDialogBuilder == null){
					mWaitingDialogBuilder = new AlertDialog.Builder(getActivity());
					mWaitingDialogBuilder.setMessage( getResources().getString(R.string.str_bt_search_waiting_message));
					mWaitingDialogBuilder.setNeutralButton(com.zendavel.qtshttp.R.string.str_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									getBTSearchStatus();
								}
							});
				}
				mWaitingDialogBuilder.create().show();
			}
		});
	}

	/**
	 * Affects only the status and enable thread; the search thread is stopped separately through
	 * mSearchBitTorrentThread.
	 */
	public void stopThread(){
		if (mCheckStatusThread != null){
			mCheckStatusThread.interrupt();
			mCheckStatusThread = null;
		}
	}

	/**
	 * Rebuilds the menu from bt_search_menu and keeps it in actionMenu, which nowSearching and
	 * onResume use. The menu starts with cancel hidden and sortBy shown, and the SearchView is
	 * wired to drive searches.
	 */
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		menu.clear();
		inflater.inflate(R.menu.bt_search_menu, menu);
		actionMenu = menu;
		MenuItem item = menu.findItem(R.id.action_search);
		searchManager = (SearchManager)mActivity.getSystemService(Context.SEARCH_SERVICE);
		// Associate searchable configuration with the SearchView
		if (item != null){
			searchView = (SearchView) item.getActionView();
		}

		if (searchView != null) {
			actionMenu.findItem(R.id.action_cancel).setVisible(false);
			actionMenu.findItem(R.id.sortBy).setVisible(true);
			searchView.setSearchableInfo(searchManager.getSearchableInfo(mActivity.getComponentName()));
			searchView.setIconifiedByDefault(true);
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(final String query) {

					DebugLog.log("BT search onQueryTextSubmit = "+query);
					DebugLog.log("bt_search_status = "+bt_search_status);
					// Searching is gated on the status: while it is unknown the waiting message is
					// shown, and while it is "0" the enable prompt is shown; the query is not used
					// in either case.
					if (bt_search_status.length() == 0){
						showWaitingMessage();
						return true;
					} else if(bt_search_status.equals(BT_SEARCH_DISABLE)){
						showBitTorrentSearchAlertMessage();
						return true;
					}

					DebugLog.log("searchBarStatus = "+searchBarStatus);
					// Transitions: STOP with a non-empty query starts a search; SEARCHING with any
					// query stops it; STOP with an empty query prompts for a keyword.
					if (query.length() > 0 &&
						searchBarStatus == SEARCHBAR_STATUS_STOP){

						nowSearching(true);
						searchBarStatus = SEARCHBAR_STATUS_SEARCHING;
						// Clears the old results and detaches the adapter, so the previous
						// search's rows disappear before new replies arrive.
						mTorrentList.clear();
						if (mAdapter != null){
							DebugLog.log("mAdapter = "+mAdapter.getCount());
							mAdapter.clearList();
							mAdapter = null;
						}
						if (mTorrentListView.getAdapter() != null){
							DebugLog.log("mTorrentList = "+mTorrentList.size());
							mTorrentListView.setAdapter(null);
						}
						
						if (mSearchBitTorrentThread != null){
							mSearchBitTorrentThread.interrupt();
							mSearchBitTorrentThread = null;

						}
						// Set before the thread starts, because the thread reads mKeyword for
						// every engine request.
						mKeyword = query;
						get_torrent_list();

						View emvView = mActivity.getCurrentFocus();
						if(emvView != null){
							InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.hideSoftInputFromWindow(emvView.getWindowToken(), 0); //強制隱藏鍵盤 
						}
						// Moving focus to the root view collapses input focus from the SearchView
						// after submit.
						searchView.clearFocus();
						mRootView.requestFocus();
						// Stop the running search
					}else if (searchBarStatus == SEARCHBAR_STATUS_SEARCHING){
						// Stopping runs even when the thread field is already null; the overlay
						// and bar are reset either way.
						if (mSearchBitTorrentThread != null){
							mSearchBitTorrentThread.interrupt();
							mSearchBitTorrentThread = null;
						}
						nowSearching(false);

						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								searchBarStatus = SEARCHBAR_STATUS_STOP;
							}
						});
					} else {
						// Reached when idle with an empty query, or in any status other than STOP
						// and SEARCHING; only the empty-query case shows a prompt.
						if (query.length() == 0){
							Toast input = new Toast(getActivity());
							input.makeText(getActivity(), getResources().getString(R.string.str_input_keyword), Toast.LENGTH_SHORT).show();
						}
						DebugLog.log("searchBarStatus = "+searchBarStatus);
					}
					return true;
				}


				@Override
				public boolean onQueryTextChange(String newText) {
					DebugLog.log("BT search onQueryTextChange = "+newText);
					// Returning false leaves text changes to the SearchView's default handling.
					return false;
	            }
			});

		}

	}

	/**
	 * Cancel stops the search thread, returns the bar to STOP and hides the overlay. sortBy opens
	 * the popup 50 px below the action-bar height. Other items go to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_cancel) {
			if (mSearchBitTorrentThread != null){
				mSearchBitTorrentThread.interrupt();
				mSearchBitTorrentThread = null;
			}
			searchBarStatus = SEARCHBAR_STATUS_STOP;
			nowSearching(false);
			return true;
		} else if (itemId == R.id.sortBy) {
			mPopupWindow.showAtLocation(bittorrentsearch_root, Gravity.RIGHT|Gravity.TOP, 10, mActivity.getSupportActionBar().getHeight() + 50);
			return true;
		} else {
			// If we got here, the user's action was not recognized.
			// Invoke the superclass to handle it.
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Posts the overlay toggle to the UI thread, so worker threads may call it. true inflates a
	 * new full-size overlay into btsearch_root, shows cancel and hides sortBy. false removes the
	 * overlay held in component_loading and restores the menu. actionMenu must already be set;
	 * otherwise the exception is caught and logged.
	 */
	public void nowSearching(final boolean action){
		mActivity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				try{
					if (mRootView != null){
						if (action){
							LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							component_loading = (RelativeLayout) layoutInflater.inflate(R.layout.component_loading_searchbar, null,false);
							RelativeLayout searchbarRoot = (RelativeLayout) mRootView.findViewById(R.id.btsearch_root);
							searchbarRoot.addView(component_loading, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
							actionMenu.findItem(R.id.action_cancel).setVisible(true);
							actionMenu.findItem(R.id.sortBy).setVisible(false);
						} else {
							RelativeLayout searchbarRoot = (RelativeLayout) mRootView.findViewById(R.id.btsearch_root);
							searchbarRoot.removeView(component_loading);
							actionMenu.findItem(R.id.action_cancel).setVisible(false);
							actionMenu.findItem(R.id.sortBy).setVisible(true);
						}
					}
				}catch(Exception ex)
				{
					DebugLog.log(ex);
				}
			}
		});

	}

	/**
	 * Posts a non-cancelable dialog titled with the BT-search string and showing the given message
	 * resource; OK dismisses it. Each call builds a new dialog into errorMessageDialog.
	 */
	private void showErrorMessage( final int errMessage ){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					if (mActivity!= null){
						AlertDialog.Builder Message = new AlertDialog.Builder(mActivity);
						Message.setTitle(mActivity.getResources().getString(R.string.str_bit_torrent_search));
						Message.setMessage(mActivity.getResources().getString(errMessage));
						Message.setCancelable(false);
						DialogInterface.OnClickListener morePermission = new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						};
						Message.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,morePermission);
						errorMessageDialog = Message.create();
						if (errorMessageDialog != null && !errorMessageDialog.isShowing()){
							errorMessageDialog.show();
						}else{
							return;
						}
					}
				}catch(Exception e){
					DebugLog.log(e);
				}
			}
		});
	}
}
