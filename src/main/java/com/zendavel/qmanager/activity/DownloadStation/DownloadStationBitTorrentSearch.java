/*
 * An Activity that runs a keyword search for BitTorrent results on the connected server and shows
 * them in a list the user can sort. On creation it asks the server, on a background thread,
 * whether the search feature is on, and keeps the answer in bt_search_status. The search button
 * either asks to enable the feature, starts a search, or cancels one. A search thread logs in,
 * loads the engine list and sends one torrent request per enabled engine. Result callbacks append
 * to mTorrentList and feed the list adapter, and the sort popup reorders mTorrentList and rebuilds
 * the adapter from it.
 */
package com.zendavel.qmanager.activity.DownloadStation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import com.zendavel.qmanagerhd.qts.DownloadStation.MapComparatorAscendingSortByName;
import com.zendavel.qmanagerhd.qts.DownloadStation.MapComparatorAscendingSortBySize;
import com.zendavel.qmanagerhd.qts.DownloadStation.MapComparatorAscendingSortBySeeds;
import com.zendavel.qmanagerhd.qts.DownloadStation.MapComparatorAscendingSortByCategory;
import com.zendavel.qmanagerhd.qts.DownloadStation.MapComparatorAscendingSortByPeers;
import com.zendavel.qmanagerhd.qts.DownloadStation.MapComparatorDescendingSortByName;
import com.zendavel.qmanagerhd.qts.DownloadStation.MapComparatorDescendingSortBySize;
import com.zendavel.qmanagerhd.qts.DownloadStation.MapComparatorDescendingSortBySeeds;
import com.zendavel.qmanagerhd.qts.DownloadStation.MapComparatorDescendingSortByCategory;
import com.zendavel.qmanagerhd.qts.DownloadStation.MapComparatorDescendingSortByPeers;

/**
 * Screen state is shared between the UI thread and two worker threads: mSearchBitTorrentThread for
 * searches and mCheckStatusThread for status checks and enabling the feature. Server callbacks
 * arrive through ResultEventListener inner classes.
 */
public class DownloadStationBitTorrentSearch extends Activity {
	// sort keys
	final private static int SORT_BY_NAME = 0;
	final private static int SORT_BY_SIZE = 1;
	final private static int SORT_BY_SEEDS = 2;
	final private static int SORT_BY_CATEGORY = 3;
	final private static int SORT_BY_PEERS = 4;

	// Search bar status
	final private static int SEARCHBAR_STATUS_SEARCHING = 1;
	/**
	 * STOP is the idle state. The search button starts a search only from STOP, cancels only from
	 * SEARCHING, and both the end of a search and a cancel return here. STANDBY is never assigned
	 * in this class.
	 */
	final private static int SEARCHBAR_STATUS_STOP = 2;
	final private static int SEARCHBAR_STATUS_STANDBY = 3;

	// Torrent
	final private static String TORRENT_TYPE_BT = "bt";
	/**
	 * Maximum number of results asked for in each per-engine torrent request, so a search over
	 * three enabled engines can return up to 150 rows.
	 */
	final private static int TORRENT_LIMIT = 50;
	/**
	 * Compared with each engine's "checked" value to decide whether that engine gets a torrent
	 * request.
	 */
	final private static String ENGINE_ENABLE = "1";
	final private static String ENGINE_DISABLE = "0";
	
	/**
	 * Values compared with the server's "btSearchEnable" answer; "1" is also stored locally after
	 * enabling succeeds.
	 */
	private static final String BT_SEARCH_ENABLE = "1";
	private static final String BT_SEARCH_DISABLE = "0";

	// view
	private RelativeLayout bittorrentsearch_root;
	/**
	 * Loading overlay added to the search bar when a search starts and removed when it ends or is
	 * cancelled; each search inflates a new one, so this always holds the latest.
	 */
	private RelativeLayout component_loading;
	private TitleBar titlebar;
	private ListView mTorrentListView;
	private EditText editTextKeyword;
	private Button btnSearchCancel;
	private FrameLayout frameLayoutFilterEdit;

	// Popup Menu Layout
	private View contentView;
	/**
	 * Sort menu opened by the title bar's right button; its rows are wired in onCreate and their
	 * highlight is managed by setPopMenuFocus.
	 */
	private PopupWindow mPopupWindow;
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

	// search engines
	private int mTotalEngine;
	/**
	 * Count of engines whose "checked" is "1" in the latest search; the end-of-search toast picks
	 * its message by whether this is above zero.
	 */
	private int mTotalEnableEngine = 0;
	/**
	 * Filled together with mTotalEngine by get_engine_list_listener; the search loop indexes it
	 * from 0 to mTotalEngine - 1.
	 */
	private HashMap<String, Object>[] mEngineList;

	/**
	 * All result rows gathered from every engine in the current search. The sort handlers reorder
	 * it, and item clicks index into it by position, so it must match the order the adapter shows.
	 */
	private ArrayList<HashMap<String, Object>> mTorrentList = new ArrayList<HashMap<String, Object>>();

	// adapter
	private DownloadStationBitTorrentSearchAdapter mAdapter = null;

	// status
	private int searchBarStatus = SEARCHBAR_STATUS_STOP;
	/**
	 * Keyword captured when a search starts and sent with every engine request of that search.
	 */
	private String mKeyword = "";

	/**
	 * Built once on first use and reused, so each later waiting message comes from the same
	 * builder.
	 */
	private AlertDialog.Builder mWaitingDialogBuilder;
	
	/**
	 * Empty until the status check answers; then the server's flag ("0" or "1"), or "1" once
	 * enabling succeeds. The search button branches on this value.
	 */
	private String bt_search_status = "";

	/**
	 * Handle of the running search. Each new search replaces it, and cancel and onPause set it to
	 * null, so callbacks compare it with their own thread to tell whether they still belong to the
	 * current search.
	 */
	private Thread mSearchBitTorrentThread = null;
	private Thread mCheckStatusThread;
	/**
	 * One direction flag per sort key: false means the next tap on that key sorts ascending, true
	 * means descending. Each flag flips on every tap of its own key and is independent of the
	 * others.
	 */
	private Boolean DESCENDING_NAME = false;
	private Boolean DESCENDING_SIZE = false;
	private Boolean DESCENDING_SEEDS = false;
	private Boolean DESCENDING_CATEGORY = false;
	private Boolean DESCENDING_PEERS = false;

	/**
	 * Builds the title bar, search bar, result list and sort popup, then starts the feature status
	 * check last, so the first search tap may come before bt_search_status is known.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_downloadstation_btsearch);

		// set title
		bittorrentsearch_root = (RelativeLayout) findViewById(R.id.btsearch_root);
		titlebar = (TitleBar) findViewById(R.id.include_title_bar);
		titlebar.setTitle(R.string.str_title_downloadstation);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(DownloadStationBitTorrentSearch.this,
				R.drawable.btn_titlebar_back);
		// Back button and the system back key both go through this listener; see onBackPressed.
		titlebar.setLeftBtnOnClickListener(new titlebar_leftbtn_onclicklistener());

		titlebar.setRightBtnVisibility(View.VISIBLE);
		titlebar.setRightBtnImg(DownloadStationBitTorrentSearch.this,
				R.drawable.btn_downloadstation_bit_torrent_sort);
		// Right title bar button opens the sort popup.
		titlebar.setRightBtnOnClickListener(new right_button_onclicklistener());

		// search bar
		frameLayoutFilterEdit = (FrameLayout) findViewById(R.id.frameLayout_filter_edit);
		// Tapping anywhere on the search bar frame toggles the soft keyboard and moves focus into
		// the keyword field.
		frameLayoutFilterEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				editTextKeyword.requestFocus();
			}
		});
		editTextKeyword = (EditText) findViewById(R.id.edittext_keyword);
		// Focusing the field selects its text, so typing a new keyword replaces the old one.
		editTextKeyword.setSelectAllOnFocus(true);
		// The keyboard's Done action runs the same path as tapping the search button.
		editTextKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					btnSearchCancel.performClick();
				}
				// Returning false leaves the editor's own Done handling in place.
				return false;
			}
		});

		btnSearchCancel = (Button) findViewById(R.id.button_SearchCancel);
		btnSearchCancel.setOnClickListener(new torrent_search_cancel_onclicklostener());

		mTorrentListView = (ListView) findViewById(R.id.listview_torrent_list);

		// initial Popup Menu
		contentView = getLayoutInflater().inflate(
				R.layout.widget_downloadstation_btsearch_popmenu, null, true);
		// The popup is focusable and sized to its content; a background drawable is set with
		// outside-touchable so that touches outside the popup close it.
		mPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);

		relativeLayoutSortByName = (RelativeLayout) contentView
				.findViewById(R.id.btn_sort_by_name);
		relativeLayoutSortBySize = (RelativeLayout) contentView
				.findViewById(R.id.btn_sort_by_size);
		relativeLayoutSortBySeeds = (RelativeLayout) contentView
				.findViewById(R.id.btn_sort_by_seeds);
		relativeLayoutSortByCategory = (RelativeLayout) contentView
				.findViewById(R.id.btn_sort_by_category);
		relativeLayoutSortByPeers = (RelativeLayout) contentView
				.findViewById(R.id.btn_sort_by_peers);
		btnSortByName = (Button) contentView
				.findViewById(R.id.img_sort_by_name);
		btnSortBySize = (Button) contentView
				.findViewById(R.id.img_sort_by_size);
		btnSortBySeeds = (Button) contentView
				.findViewById(R.id.img_sort_by_seeds);
		btnSortByCategory = (Button) contentView
				.findViewById(R.id.img_sort_by_category);
		btnSortByPeers = (Button) contentView
				.findViewById(R.id.img_sort_by_peers);
		textSortByName = (TextView) contentView
				.findViewById(R.id.text_sort_by_name);
		textSortBySize = (TextView) contentView
				.findViewById(R.id.text_sort_by_size);
		textSortBySeeds = (TextView) contentView
				.findViewById(R.id.text_sort_by_seeds);
		textSortByCategory = (TextView) contentView
				.findViewById(R.id.text_sort_by_category);
		textSortByPeers = (TextView) contentView
				.findViewById(R.id.text_sort_by_peers);

		// Tapping the popup's content area outside a row also dismisses it.
		setListener();
		relativeLayoutSortByName.setOnClickListener(new sort_by_name_onclicklistener());
		relativeLayoutSortBySize.setOnClickListener(new sort_by_size_onclicklistener());
		relativeLayoutSortBySeeds.setOnClickListener(new sort_by_seeds_onclicklistener());
		relativeLayoutSortByCategory.setOnClickListener(new sort_by_category_onclicklistener());
		relativeLayoutSortByPeers.setOnClickListener(new sort_by_peers_onclicklistener());
		
		// Result is stored asynchronously by get_bt_search_status_listener.
		getBTSearchStatus();
	}

	@Override  
	public void onBackPressed() {
		// Back key behaves like the title bar back button: it stops the status thread, reopens
		// DownloadStationV30 and finishes.
		titlebar.getLeftBtn().performClick();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Interrupting and clearing the search handle means a later UI update from that thread
		// still clears the spinner, but the connection-fail dialog is skipped because the field no
		// longer equals the thread.
		if (mSearchBitTorrentThread != null) {
			mSearchBitTorrentThread.interrupt();
			mSearchBitTorrentThread = null;
		}
	}

	/**
	 * Adds a spinner overlay to the search bar; its touch listener returns true so touches on the
	 * overlay are consumed while a search runs.
	 */
	private void generateLoadingView() {
		component_loading = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.component_loading_searchbar, null, false);
		component_loading.setGravity(Gravity.RIGHT);
		// Consuming every touch here stops taps on the overlay from reaching the search bar
		// frame's click listener underneath.
		component_loading.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		frameLayoutFilterEdit.addView(component_loading);
	}

	/**
	 * Starts a search on a new thread and stores it in mSearchBitTorrentThread before starting it.
	 * The thread logs in, gets the engine list, then sends a request for each enabled engine.
	 * Results come back through get_torrent_list_listener, and the last step resets the search bar
	 * on the UI thread. Any exception resets the bar and, if this is still the current search,
	 * shows the connection-fail dialog.
	 */
	public void get_torrent_list() {
		mKeyword = editTextKeyword.getText().toString();
		DebugLog.log("mKeyword = " + mKeyword);

		mSearchBitTorrentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationBitTorrentSearch.this);
				// Captured so the checks below can tell whether a newer search has replaced this
				// one.
				final Thread self = Thread.currentThread();
				try {
					mController.loginDownloadStation();
					// The loop that follows reads mTotalEngine and mEngineList, which this
					// listener sets, so it relies on the callback having run before the loop
					// starts.
					mController.getEngineList(new get_engine_list_listener());
					
					// Reset per search so the count covers only this run's enabled engines.
					// Example: engines with "checked" values "1", "0" and "1" give two requests
					// and a count of 2.
					mTotalEnableEngine = 0;
					for (int i = 0; i < mTotalEngine; i++) {
						// Stops sending requests once a different search has started; a null
						// handle (cancelled or paused) does not stop the loop.
						if (mSearchBitTorrentThread != null && mSearchBitTorrentThread != self) return;
						if (mEngineList[i].get("checked")
								.equals(ENGINE_ENABLE)) {
							mTotalEnableEngine++;
							DebugLog.log("mEngineList[i].get(CGIRequestConfigV30.ENGINE_LIST_RETURNKEY_NAME) = "
									+ mEngineList[i]
											.get("name"));
							final ResultEventListener torrentListener = new get_torrent_list_listener();
							// Wrapper passes a result on only while this thread is current or the
							// handle is null. A null handle lets results through, but after a
							// cancel get_torrent_list_listener ignores them because
							// searchBarStatus is STOP.
							mController.getTorrentList(new ResultEventListener() {
								@Override
								public void executeFinished(int event, HashMap<String, Object> result) {
									if (mSearchBitTorrentThread == null || mSearchBitTorrentThread == self) {
										torrentListener.executeFinished(event, result);
									}
								}
							}, TORRENT_LIMIT, 
									(String)mEngineList[i].get("name"), mKeyword, TORRENT_TYPE_BT);
						}
					}
					DebugLog.log("mTotalEnableEngine = " + mTotalEnableEngine);
					
					// Final reset runs on the UI thread because it changes views; it is skipped
					// when a newer search owns the bar, so that search's spinner stays.
					runOnUiThread(new Runnable() 
					{     
					     public void run() 
					     {              
								if (mSearchBitTorrentThread != null && mSearchBitTorrentThread != self) return;
	       				    	frameLayoutFilterEdit.removeView(component_loading);
								searchBarStatus = SEARCHBAR_STATUS_STOP;
								btnSearchCancel.setBackgroundResource(R.drawable.btn_bittorrent_search);
								
								Toast toast = new Toast(DownloadStationBitTorrentSearch.this);
								// Zero enabled engines means no request was sent, so the toast
								// reports that no sources are set instead of a completed search.
								if(mTotalEnableEngine > 0){
					    			Toast.makeText(DownloadStationBitTorrentSearch.this, 
					    					getResources().getString(R.string.str_search_completed), 
					    					Toast.LENGTH_SHORT).show();
					    		} else {
					    			Toast.makeText(DownloadStationBitTorrentSearch.this, 
					    					getResources().getString(R.string.str_not_set_bt_sources), 
					    					Toast.LENGTH_SHORT).show();
					    		}
					     }
					}); 
				} catch (Exception e) {
					e.printStackTrace();
					// Error path makes the same guarded reset as the normal path.
					runOnUiThread(new Runnable() {
						public void run() {
							if (mSearchBitTorrentThread != null && mSearchBitTorrentThread != self) return;
							frameLayoutFilterEdit.removeView(component_loading);
							searchBarStatus = SEARCHBAR_STATUS_STOP;
							btnSearchCancel.setBackgroundResource(R.drawable.btn_bittorrent_search);
							// The dialog is shown only when this thread is still the stored
							// search, not after a cancel or onPause cleared the handle.
							if (mSearchBitTorrentThread == self) {
								connectFailDialog();
							}
						}
					});
				}
			}
		});
		mSearchBitTorrentThread.start();
	}
	
	/**
	 * Shows the connection-failure dialog on the UI thread so worker threads and callbacks can
	 * call it directly. OK only closes it; Exit returns to the login screen.
	 */
	private void connectFailDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(DownloadStationBitTorrentSearch.this);
				builder.setMessage(R.string.str_connection_fail);
				builder.setPositiveButton(R.string.str_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				builder.setNegativeButton(R.string.str_exit,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								Intent intent = new Intent();
								// CLEAR_TOP with an explicit class brings an existing login
								// activity to the top and drops the activities above it; this one
								// also finishes itself.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClass(DownloadStationBitTorrentSearch.this, ServerLogin.class);
								startActivity(intent);

								DownloadStationBitTorrentSearch.this.finish();
							}
						});
				builder.create().show();
			}
		});
	}

	/**
	 * Closes the sort popup when its content view itself is tapped.
	 */
	private void setListener() {
		contentView.setOnClickListener( 
				new View.OnClickListener()
				{ 
    				public void onClick( View v)
    				{  
    					mPopupWindow.dismiss(); 
	        		} 
	        	}

		); 
	}

	/**
	 * Resets all five sort rows to normal, then sorts mTorrentList in place by the chosen key and
	 * highlights that row with an up or down arrow. Work is posted through runOnUiThread; the sort
	 * handlers already run on the UI thread, where runOnUiThread runs the block at once, so the
	 * list is sorted before they copy it.
	 */
	public void setPopMenuFocus(final int key) {
		try {
			runOnUiThread(new Runnable(){
				public void run(){
					// Clearing every row first means only the chosen key keeps an arrow, pressed
					// background and blue text.
					btnSortByName.setVisibility(View.INVISIBLE);
					btnSortBySize.setVisibility(View.INVISIBLE);
					btnSortBySeeds.setVisibility(View.INVISIBLE);
					btnSortByCategory.setVisibility(View.INVISIBLE);
					btnSortByPeers.setVisibility(View.INVISIBLE);
			
					relativeLayoutSortByName.setBackgroundResource(R.drawable.bg_bittorrent_sorting_normal);
					relativeLayoutSortBySize.setBackgroundResource(R.drawable.bg_bittorrent_sorting_normal);
					relativeLayoutSortBySeeds.setBackgroundResource(R.drawable.bg_bittorrent_sorting_normal);
					relativeLayoutSortByCategory.setBackgroundResource(R.drawable.bg_bittorrent_sorting_normal);
					relativeLayoutSortByPeers.setBackgroundResource(R.drawable.bg_bittorrent_sorting_normal);
			
					textSortByName.setTextColor(Color.BLACK);
					textSortBySize.setTextColor(Color.BLACK);
					textSortBySeeds.setTextColor(Color.BLACK);
					textSortByCategory.setTextColor(Color.BLACK);
					textSortByPeers.setTextColor(Color.BLACK);
					
					// Example for name: the first tap sorts ascending and shows the up arrow, the
					// second sorts descending with the down arrow, and a third tap is ascending
					// again. Tapping size between them does not change the name flag.
					switch (key) {
					case SORT_BY_NAME:
						if(!DESCENDING_NAME){
							MapComparatorAscendingSortByName comparator = new MapComparatorAscendingSortByName();
							Collections.sort(mTorrentList, comparator);

							// Flips the flag so the next tap on this key sorts the other way.
							DESCENDING_NAME = DESCENDING_NAME ? false : true;
							btnSortByName.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
						}else{
							MapComparatorDescendingSortByName comparator = new MapComparatorDescendingSortByName();
							Collections.sort(mTorrentList, comparator);

							DESCENDING_NAME = DESCENDING_NAME ? false : true;
							btnSortByName.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
						}
						
						btnSortByName.setVisibility(View.VISIBLE);
						relativeLayoutSortByName.setBackgroundResource(R.drawable.bg_bittorrent_sorting_pressed);
						textSortByName.setTextColor(0xFF195180);
							
						break;
					case SORT_BY_SIZE:
						if(!DESCENDING_SIZE){
							MapComparatorAscendingSortBySize comparator = new MapComparatorAscendingSortBySize();
							Collections.sort(mTorrentList, comparator);
			
							DESCENDING_SIZE = DESCENDING_SIZE ? false : true;
							btnSortBySize.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
						}else{
							MapComparatorDescendingSortBySize comparator = new MapComparatorDescendingSortBySize();
							Collections.sort(mTorrentList, comparator);
			
							DESCENDING_SIZE = DESCENDING_SIZE ? false : true;
							btnSortBySize.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
						}
			
						btnSortBySize.setVisibility(View.VISIBLE);
						relativeLayoutSortBySize.setBackgroundResource(R.drawable.bg_bittorrent_sorting_pressed);
						textSortBySize.setTextColor(0xFF195180);
						break;
					case SORT_BY_SEEDS:
						if(!DESCENDING_SEEDS){
							MapComparatorAscendingSortBySeeds comparator = new MapComparatorAscendingSortBySeeds();
							Collections.sort(mTorrentList, comparator);
			
							DESCENDING_SEEDS = DESCENDING_SEEDS ? false : true;
							btnSortBySeeds.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
						}else{
							MapComparatorDescendingSortBySeeds comparator = new MapComparatorDescendingSortBySeeds();
							Collections.sort(mTorrentList, comparator);
			
							DESCENDING_SEEDS = DESCENDING_SEEDS ? false : true;
							btnSortBySeeds.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
						}
			
						btnSortBySeeds.setVisibility(View.VISIBLE);
						relativeLayoutSortBySeeds.setBackgroundResource(R.drawable.bg_bittorrent_sorting_pressed);
						textSortBySeeds.setTextColor(0xFF195180);
						break;
					case SORT_BY_CATEGORY:
						if(!DESCENDING_CATEGORY){
							MapComparatorAscendingSortByCategory comparator = new MapComparatorAscendingSortByCategory();
							Collections.sort(mTorrentList, comparator);
			
							DESCENDING_CATEGORY = DESCENDING_CATEGORY ? false : true;
							btnSortByCategory.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
						}else{
							MapComparatorDescendingSortByCategory comparator = new MapComparatorDescendingSortByCategory();
							Collections.sort(mTorrentList, comparator);
			
							DESCENDING_CATEGORY = DESCENDING_CATEGORY ? false : true;
							btnSortByCategory.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
						}
			
						btnSortByCategory.setVisibility(View.VISIBLE);
						relativeLayoutSortByCategory.setBackgroundResource(R.drawable.bg_bittorrent_sorting_pressed);
						textSortByCategory.setTextColor(0xFF195180);
						break;
					case SORT_BY_PEERS:
						if(!DESCENDING_PEERS){
							MapComparatorAscendingSortByPeers comparator = new MapComparatorAscendingSortByPeers();
							Collections.sort(mTorrentList, comparator);
			
							DESCENDING_PEERS = DESCENDING_PEERS ? false : true;
							btnSortByPeers.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
						}else{
							MapComparatorDescendingSortByPeers comparator = new MapComparatorDescendingSortByPeers();
							Collections.sort(mTorrentList, comparator);
			
							DESCENDING_PEERS = DESCENDING_PEERS ? false : true;
							btnSortByPeers.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
						}
			
						btnSortByPeers.setVisibility(View.VISIBLE);
						relativeLayoutSortByPeers.setBackgroundResource(R.drawable.bg_bittorrent_sorting_pressed);
						textSortByPeers.setTextColor(0xFF195180);
						break;
					// An unknown key only logs, which leaves all rows unhighlighted and the list
					// unsorted.
					default:
						DebugLog.log("key = " + key);
						break;
					} 
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log("e = " + e);
		}
	}
	
	/**
	 * Replaces any running status or enable thread with a new one that asks the server whether
	 * BitTorrent search is enabled; the answer arrives in get_bt_search_status_listener.
	 */
	public void getBTSearchStatus() {
		// Only one status-related thread is tracked at a time, so the previous one is interrupted
		// first.
		stopThread();
		mCheckStatusThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationBitTorrentSearch.this);
				try {
					mController.getBTSearchStatus(new get_bt_search_status_listener());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mCheckStatusThread.start();
	}
	
	/**
	 * Asks whether to turn the search feature on. OK starts enableBTSeachFunction and Cancel
	 * closes. It is not cancelable, so the user must pick one.
	 */
	private void showBitTorrentSearchAlertMessage() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DownloadStationBitTorrentSearch.this);

				builder.setTitle(getResources().getString(
						R.string.str_bt_search_feature_title));

				builder.setMessage(getResources().getString(
						R.string.str_bt_search_feature_message));
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.str_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog closes on button press; enabling then runs on its own
								// thread.
								enableBTSeachFunction();
							}
						});
				builder.setNegativeButton(R.string.str_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.cancel();
							}
						});
				builder.create().show();

			}
		});
	}

	/**
	 * Asks the server to enable BitTorrent search on a new status thread; on success
	 * enable_BT_search_listener sets bt_search_status to "1".
	 */
	private void enableBTSeachFunction() {
		stopThread();
		mCheckStatusThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(DownloadStationBitTorrentSearch.this);
				try {
					mController.enableBTSearchFunction(new enable_BT_search_listener());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mCheckStatusThread.start();
	}
	
	/**
	 * Shown when the search button is tapped before the status check has answered. OK closes it
	 * and runs the check again, so the next tap can act on a real status.
	 */
	private void showWaitingMessage() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Builder and its button listener are set up only once, then a new dialog is
				// created from it on every call.
				if (mWaitingDialogBuilder == null) {
					mWaitingDialogBuilder = new AlertDialog.Builder(DownloadStationBitTorrentSearch.this);
					mWaitingDialogBuilder.setMessage(getResources().getString(R.string.str_bt_search_waiting_message));
					mWaitingDialogBuilder.setNeutralButton(
							R.string.str_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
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
	 * Interrupts only the status/enable thread; the search thread is handled separately by cancel
	 * and onPause.
	 */
	public void stopThread() {
		if (mCheckStatusThread != null) {
			mCheckStatusThread.interrupt();
			mCheckStatusThread = null;
		}
	}

	/**
	 * Leaves search by starting DownloadStationV30 with a "version" extra of "3.0" and finishing
	 * this activity; the status thread is stopped first.
	 */
	class titlebar_leftbtn_onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			stopThread();
			Intent intent = new Intent();
			intent.setClass(DownloadStationBitTorrentSearch.this, DownloadStationV30.class);

			Bundle bundle = new Bundle();
			bundle.putString("version", "3.0");
			intent.putExtras(bundle);
			startActivity(intent);

			DownloadStationBitTorrentSearch.this.finish();
		}
	}

	class right_button_onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Popup is placed at the top-right of the root layout, 10 px from the right edge and
			// 30 px below the title bar's height.
			mPopupWindow.showAtLocation(bittorrentsearch_root, Gravity.TOP | Gravity.RIGHT, 10, titlebar.getHeight() + 30); 
		}
	}

	/**
	 * Single handler for the search/stop button and the keyboard's Done key. With no status yet it
	 * shows the waiting message; with status "0" it offers to enable the feature. Otherwise it
	 * starts a search if idle with a keyword, cancels if one is running, or asks for a keyword.
	 */
	class torrent_search_cancel_onclicklostener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			DebugLog.log("bt_search_status = " + bt_search_status);
			// Empty means the status check has not answered yet, or it ended in an error.
			if(bt_search_status.length() == 0){
				showWaitingMessage();
			}else if(bt_search_status.equals(BT_SEARCH_DISABLE)){
				showBitTorrentSearchAlertMessage();
			}else{
				DebugLog.log("searchBarStatus = " + searchBarStatus);
				// A search starts only with a non-empty keyword and only from STOP, so repeated
				// taps during a search go to the cancel branch instead.
				if (editTextKeyword.getText().toString().length() > 0 && searchBarStatus == SEARCHBAR_STATUS_STOP) { 
					generateLoadingView();
					searchBarStatus = SEARCHBAR_STATUS_SEARCHING;
					btnSearchCancel.setBackgroundResource(R.drawable.btn_bittorrent_stop_search);
					editTextKeyword.clearFocus();
					btnSearchCancel.requestFocus();
					// Old results, the old adapter and the list view's adapter are all cleared so
					// the first result batch of the new search builds a fresh adapter.
					mTorrentList.clear();
					// clear mAdapter
					if (mAdapter != null) {
						DebugLog.log("mAdapter = " + mAdapter.getCount());
						mAdapter.clearList();
						mAdapter = null;
					}
		
					if (mTorrentListView.getAdapter() != null) {
						DebugLog.log("mTorrentList = " + mTorrentList.size());
						mTorrentListView.setAdapter(null);
					}
		
					// stop the previous search
					if (mSearchBitTorrentThread != null) {
						// Dropping the handle makes the old thread's guards see it is no longer
						// current, so it sends no more requests and makes no UI reset.
						mSearchBitTorrentThread.interrupt();
						mSearchBitTorrentThread = null;
					}
		
					// Runs while searchBarStatus is already SEARCHING, so result callbacks from
					// this search are accepted.
					get_torrent_list();
		
					// hide soft keyboard
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(editTextKeyword.getWindowToken(), 0);
				} else if (searchBarStatus == SEARCHBAR_STATUS_SEARCHING) { 
					// Cancel: the handle becomes null and the state goes to STOP, so results that
					// still arrive are dropped by get_torrent_list_listener.
					if (mSearchBitTorrentThread != null) {
						mSearchBitTorrentThread.interrupt();
						mSearchBitTorrentThread = null;
					}
					
					// Called from a click handler, so this block runs at once on the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
		    				frameLayoutFilterEdit.removeView(component_loading);
		        			searchBarStatus = SEARCHBAR_STATUS_STOP;
		        			btnSearchCancel.setBackgroundResource(R.drawable.btn_bittorrent_search);
		        		}
		        	});
				} else { 
					// Reaching here from STOP means the keyword was empty, so the user is told to
					// type one.
					if (editTextKeyword.getText().toString().length() == 0) {
						Toast toast = new Toast(DownloadStationBitTorrentSearch.this);
		    			Toast.makeText(DownloadStationBitTorrentSearch.this, 
		    					getResources().getString(R.string.str_input_keyword), 
		    					Toast.LENGTH_SHORT).show();
		    			
					}
					DebugLog.log("searchBarStatus = " + searchBarStatus);
				}
			}
		}
	}

	/**
	 * Handles one engine's reply. It is ignored while the bar is in STOP, which covers replies
	 * that arrive after a cancel. Event 1 appends the rows to mTorrentList and shows them; event 3
	 * with the error code named BT_SEARCH_IS_DISABLED offers to enable the feature.
	 */
	class get_torrent_list_listener implements ResultEventListener {
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) {
			DebugLog.log("searchBarStatus = " + searchBarStatus);
			// This check happens on the calling thread, before the UI post, so a cancel after this
			// point does not stop the rows being added.
			if(searchBarStatus != SEARCHBAR_STATUS_STOP){
				if(event == 1){
					runOnUiThread(new Runnable() {
						public void run() { 
							if(result.size() == 0){
								DebugLog.log("result.size() = " + result.size());
							}else{
								// Rows arrive as an array under "retArray"; null entries are
								// skipped when copying into mTorrentList.
								HashMap<String, Object>[] hashmap_result = (HashMap<String, Object>[])result.get("retArray");
								if(hashmap_result != null){
									for (HashMap<String, Object> torrentitem : hashmap_result){
										if(torrentitem != null){
											mTorrentList.add(torrentitem);
										}
									}
								}
								
								// The first batch of a search creates the adapter from that batch.
								// mTorrentList only grows here, and this creates an adapter
								// whenever one is missing, so a non-empty list means mAdapter is
								// set.
								if(mAdapter == null){
									mAdapter = new DownloadStationBitTorrentSearchAdapter(DownloadStationBitTorrentSearch.this, hashmap_result, new itemRelativeLayout_onclicklistener());
								}
								
					    		    // Later batches are handed to the existing adapter with
					    		    // setViewList, passing only the new batch.
					    		    if(mTorrentListView.getAdapter() == null){
					    		    	mTorrentListView.setAdapter(mAdapter);
					    		    }else{
					    		    	mAdapter.setViewList(hashmap_result);
									}
							}
						}
					});
				}else if(event == 3) {
					// Error replies carry string fields "errCode" and "errMsg"; only this code
					// triggers the enable prompt.
					String BT_SEARCH_IS_DISABLED = "899";
					String errCode = (String)result.get("errCode");
	    			String errorMessage =(String)result.get("errMsg");
	    			
	    			if(errCode.equals(BT_SEARCH_IS_DISABLED)){
						showBitTorrentSearchAlertMessage();
					}
				}
			}
		}
	}
	
	
	/**
	 * Stores the engine count and engine array on success. On failure it shows, when there is an
	 * error message, a dialog whose OK opens MainMenu and finishes. It interrupts the search
	 * thread in either case.
	 */
	class get_engine_list_listener implements ResultEventListener {
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (event == 1) {
				// "total" must be an Integer and match the array length, because the search loop
				// indexes the array up to this count.
				mTotalEngine = (Integer) result.get("total");
				mEngineList = (HashMap<String, Object>[]) result.get("engineList");
				DebugLog.log("mEngineList = " + mEngineList);
			} else {
				final HashMap<String, Object> result1 = result;
				
				runOnUiThread(new Runnable(){
					public void run(){
		    			String errMsg = (String)result1.get("errMsg");
		    			DebugLog.log("errMsg = " + errMsg);

						// No dialog appears for a null or empty message, but the search thread is
						// still interrupted.
						if (errMsg != null && errMsg.length() > 0){		
							AlertDialog.Builder dlg = new AlertDialog.Builder(DownloadStationBitTorrentSearch.this);
							dlg.setCancelable(false);
							TextView textView =new TextView(getApplicationContext());
							textView.setText(getString(R.string.str_downlaodstation_enable_download_station));
							textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
							textView.setTextSize(15);
							dlg.setView(textView);

							DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {		
									Intent intent = new Intent();
									intent.setClass(DownloadStationBitTorrentSearch.this, MainMenu.class);
									startActivity(intent);
									DownloadStationBitTorrentSearch.this.finish();
								}
							};

							dlg.setNeutralButton(getString(R.string.str_ok), OkClick);
							dlg.show();
						}
						
						// Only interrupts; the handle is kept, so the search thread's own guards
						// still treat it as current.
						if( mSearchBitTorrentThread != null )
							mSearchBitTorrentThread.interrupt();
					}
				});
			}
		}
	}

	/**
	 * Sorts by name and redisplays. With results present, setPopMenuFocus sorts mTorrentList
	 * first, then the list is copied to an array and the adapter is rebuilt from it. The popup
	 * closes whether or not anything was sorted.
	 */
	class sort_by_name_onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HashMap<String, Object>[] torrentlist = null;
			// An empty list leaves the rows, arrows and direction flags unchanged; the popup just
			// closes.
			if(mTorrentList.size() != 0){
				setPopMenuFocus(SORT_BY_NAME);

				// Copies the sorted list in order, so row positions in the new adapter match
				// indices in mTorrentList, which item clicks rely on.
				torrentlist = new HashMap[mTorrentList.size()];
				for (int i = 0; i < mTorrentList.size(); i++) {
					torrentlist[i] = mTorrentList.get(i);
				}
				
				if((torrentlist.length == 0)|| torrentlist == null){
					
				}else{
					// mAdapter is set here because a non-empty mTorrentList implies the result
					// listener created it.
					mAdapter.clearList();
			
					// adapter
					mAdapter = new DownloadStationBitTorrentSearchAdapter(DownloadStationBitTorrentSearch.this, torrentlist, new itemRelativeLayout_onclicklistener());
					mTorrentListView.setAdapter(mAdapter);
				}
			}

			mPopupWindow.dismiss();
		}
	}

	/**
	 * Same flow as the name sort, keyed on size.
	 */
	class sort_by_size_onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HashMap<String, Object>[] torrentlist = null;
			if(mTorrentList.size() != 0){
				setPopMenuFocus(SORT_BY_SIZE);
				
				torrentlist = new HashMap[mTorrentList.size()];
				for (int i = 0; i < mTorrentList.size(); i++) {
					torrentlist[i] = mTorrentList.get(i);
				}
				
				if((torrentlist.length == 0)|| torrentlist == null){
					
				}else{
					mAdapter.clearList();
			
					// adapter
					mAdapter = new DownloadStationBitTorrentSearchAdapter(DownloadStationBitTorrentSearch.this, torrentlist, new itemRelativeLayout_onclicklistener());
					mTorrentListView.setAdapter(mAdapter);
				} 
			}
			
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Same flow as the name sort, keyed on seeds.
	 */
	class sort_by_seeds_onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HashMap<String, Object>[] torrentlist = null;
			if(mTorrentList.size() != 0){
	
				setPopMenuFocus(SORT_BY_SEEDS);
	
				torrentlist = new HashMap[mTorrentList.size()];
				for (int i = 0; i < mTorrentList.size(); i++) {
					torrentlist[i] = mTorrentList.get(i);
				}
				
				if((torrentlist.length == 0)|| torrentlist == null){
					
				}else{
					mAdapter.clearList();
			
					// adapter
					mAdapter = new DownloadStationBitTorrentSearchAdapter(DownloadStationBitTorrentSearch.this, torrentlist, new itemRelativeLayout_onclicklistener());
					mTorrentListView.setAdapter(mAdapter);
				} 
			}
			
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Same flow as the name sort, keyed on category.
	 */
	class sort_by_category_onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HashMap<String, Object>[] torrentlist = null;
			if(mTorrentList.size() != 0){
				setPopMenuFocus(SORT_BY_CATEGORY);
	
				torrentlist = new HashMap[mTorrentList.size()];
				for (int i = 0; i < mTorrentList.size(); i++) {
					torrentlist[i] = mTorrentList.get(i);
				}
				
				if((torrentlist.length == 0)|| torrentlist == null){
					
				}else{
					mAdapter.clearList();
			
					// adapter
					mAdapter = new DownloadStationBitTorrentSearchAdapter(DownloadStationBitTorrentSearch.this, torrentlist, new itemRelativeLayout_onclicklistener());
					mTorrentListView.setAdapter(mAdapter);
				} 
			}
			
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Same flow as the name sort, keyed on peers.
	 */
	class sort_by_peers_onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HashMap<String, Object>[] torrentlist = null;
			if(mTorrentList.size() != 0){
				setPopMenuFocus(SORT_BY_PEERS);
	
				torrentlist = new HashMap[mTorrentList.size()];
				for (int i = 0; i < mTorrentList.size(); i++) {
					torrentlist[i] = mTorrentList.get(i);
				}
				
				if((torrentlist.length == 0)|| torrentlist == null){
					
				}else{
					mAdapter.clearList();
			
					// adapter
					mAdapter = new DownloadStationBitTorrentSearchAdapter(DownloadStationBitTorrentSearch.this, torrentlist, new itemRelativeLayout_onclicklistener());
					mTorrentListView.setAdapter(mAdapter);
				}
			}
			
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Called by a list item with its position. A position of 0 or more marks that row in
	 * mTorrentList and shows a centered custom toast with its name; a negative position shows a
	 * connection-failure dialog.
	 */
	class itemRelativeLayout_onclicklistener implements DownloadStationBitTorrentSearchItem.downloaditemactionnotifylistener {
		@Override
		public void actionexecuted(final int position) {
			DebugLog.log("position = " + position);
			if(position >= 0){
				// Position indexes mTorrentList directly, so it relies on the adapter showing rows
				// in the same order as the list.
				mTorrentList.get(position).put("torrent_icon_status", "1");
				
				final String torrent_name = (String)mTorrentList.get(position).get("name");
				
				DebugLog.log("torrent_name = " + torrent_name);
				runOnUiThread(new Runnable(){
					public void run(){
						LayoutInflater inflater = getLayoutInflater();
						View toastview = inflater.inflate(
										   R.layout.widget_downloadstation_bittorrentsearch_toast,
										   (ViewGroup) findViewById(R.id.relativelayout_customize_toast));
						TextView textview = (TextView)toastview.findViewById(R.id.downloadstation_bittorrentsearch_toast_message);

						if(torrent_name != null){
							textview.setText(torrent_name);
						}else{
							textview.setText("");
						}

						Toast toast = new Toast(DownloadStationBitTorrentSearch.this);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(toastview);
						toast.show();

					}
				});

			} else {
				// A negative position is the item's failure signal, answered with a dialog that
				// only closes.
				runOnUiThread(new Runnable(){
					public void run(){
						AlertDialog.Builder builder = new AlertDialog.Builder(DownloadStationBitTorrentSearch.this);
						builder.setMessage(getResources().getString(R.string.str_connection_fail));
						builder.setNeutralButton(R.string.str_ok,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
						});
						
						builder.create().show();
					}
				});
			}
		}
	}
	
	/**
	 * Success stores the server's "btSearchEnable" string and, if it is "0", offers to enable the
	 * feature; any other event shows the connection-fail dialog.
	 */
	class get_bt_search_status_listener implements ResultEventListener {
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (event == 1) {
				if (result != null) {
					// Stores the value before comparing it, so a failed compare still leaves the
					// status as the server reported it.
					bt_search_status = (String) result.get("btSearchEnable");
					DebugLog.log("bt_search_status = " + bt_search_status);
					
					if (bt_search_status.equals(BT_SEARCH_DISABLE)) {
						showBitTorrentSearchAlertMessage();
					}
				}
			} else {
				connectFailDialog();
			}
		}
	}

	/**
	 * Success with result "success" marks the feature enabled locally so the next search tap
	 * starts a search; any other result is only logged, and a non-success event shows the
	 * connection-fail dialog.
	 */
	class enable_BT_search_listener implements ResultEventListener {
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (event == 1) {
				String resultvalue = (String) result.get("result");
				if(resultvalue.equals("success")){
					bt_search_status = BT_SEARCH_ENABLE;
				}else{
					DebugLog.log("resultvalue = " + resultvalue);
				}
				
			} else {
				connectFailDialog();
			}
		}
	}
}
