/*
 * Runs a BitTorrent search screen against the NAS download station. On start, a background thread
 * asks the NAS whether search is enabled and offers to enable it when the answer is "0". A
 * submitted query logs in on a worker thread, keeps every add-on that is enabled and can search,
 * and requests results from each one. Replies arrive through get_torrent_list_listener and are
 * appended to mTorrentList. The worker's identity in mSearchBitTorrentThread, together with
 * searchBarStatus, decides whether a late reply is still wanted. A popup sorts the collected rows,
 * and tapping a row opens an add-task fragment that calls back here to add URLs and browse
 * folders.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationBitTorrentSearchItem;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationBitTorrentSearchAdapter;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationWrapperData;
import com.zendavel.qmanagerhd.qts.DownloadStation.BitTorrentSearchV4AddTaskFrag;
import com.zendavel.qmanagerhd.qts.DownloadStation.BitTorrentSearchV4SelectFolderFrag;
import com.zendavel.qmanagerhd.qts.DownloadStation.basic.TorrentInfo;
import com.zendavel.qdk.qtshttp.downloadstation.DSFolderEntry;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.downloadstation.DSAddonEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DSSearchBTResultEntry;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotInstallOrEnabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpWrongPasswordException;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Implements the add-task and folder-picker callbacks, so the fragments opened from a result row
 * reach the logged-in DownloadStation object and dsWrapper through this fragment.
 */
public class DownloadStationBitTorrentSearchV4 extends QBU_BaseFragment implements BitTorrentSearchV4AddTaskFrag.TaskCallBack,
        BitTorrentSearchV4SelectFolderFrag.SelectFolderCallBack {
	private RelativeLayout bittorrentsearch_root;
    private ListView mTorrentListView = null;
    /**
     * Holds every row received from every engine for the current search. It is cleared when a new
     * search starts, sorted in place by setPopMenuFocus and indexed by position in actionexecuted.
     */
    private ArrayList<HashMap<String, Object>> mTorrentList = new ArrayList<HashMap<String, Object>>();
    private TitleBar titlebar = null;
    private PopupWindow mPopupWindow = null;
    private View contentView = null;
    private Button btnSortByName = null;
    private Button btnSortBySize = null;
    private Button btnSortBySeeds = null;
    private Button btnSortByCategory = null;
    private Button btnSortByPeers = null;
    private TextView textSortByName = null;
    private TextView textSortBySize = null;
    private TextView textSortBySeeds = null;
    private TextView textSortByCategory = null;
    private TextView textSortByPeers = null;
    private RelativeLayout relativeLayoutSortByName = null;
    private RelativeLayout relativeLayoutSortBySize = null;
    private RelativeLayout relativeLayoutSortBySeeds = null;
    private RelativeLayout relativeLayoutSortByCategory = null;
    private RelativeLayout relativeLayoutSortByPeers = null;

    /**
     * Each column has its own direction flag. False means the next tap on that column sorts
     * ascending, and the tap then flips the flag. The flags are not reset when another column is
     * chosen or a new search starts.
     */
    private Boolean DESCENDING_NAME = false;
    private Boolean DESCENDING_SIZE = false;
    private Boolean DESCENDING_SEEDS = false;
    private Boolean DESCENDING_CATEGORY = false;
    private Boolean DESCENDING_PEERS = false;

    /**
     * Only STOP and SEARCHING are ever assigned. STOP makes get_torrent_list_listener drop replies
     * and lets a new non-empty query start.
     */
    private static final int SEARCHBAR_STATUS_SEARCHING = 1;
    private static final int SEARCHBAR_STATUS_STOP = 2;
    private static final int SEARCHBAR_STATUS_STANDBY = 3;

    private static final int SORT_BY_NAME = 0;
    private static final int SORT_BY_SIZE = 1;
    private static final int SORT_BY_SEEDS = 2;
    private static final int SORT_BY_CATEGORY = 3;
    private static final int SORT_BY_PEERS = 4;
    /**
     * Passed as the limit argument of every per-engine getTorrentList request.
     */
    private static final int TORRENT_LIMIT = 50;

    private static final String TORRENT_TYPE_BT = "bt";

    /**
     * These are the values of the btSearchEnable field in the status reply. Only the disable value
     * is compared, so any other non-empty value counts as enabled.
     */
    private static final String BT_SEARCH_ENABLE = "1";
    private static final String BT_SEARCH_DISABLE = "0";

    private static final String ENGINE_ENABLE = "1";
    private static final String ENGINE_DISABLE = "0";

    /**
     * Key under which loginDS stores the logged-in DownloadStation object in the session's extra
     * info. addTask reads it back with the same key.
     */
    private static final String QGET_QDK = "DownloadStation";

    private HashMap<String, Object>[] mEngineList;
    private View mRootView;
    private RelativeLayout component_loading = null;

    private DownloadStationBitTorrentSearchAdapter mAdapter = null;

    private int searchBarStatus = SEARCHBAR_STATUS_STOP;

    private Menu actionMenu = null;
    private SearchView searchView = null;
    private SearchManager searchManager = null;
    private String mKeyword = "";
    /**
     * Stays empty until the status reply arrives. onQueryTextSubmit treats empty as not yet known
     * and asks the user to wait.
     */
    private String bt_search_status = "";
    /**
     * Holds the current search worker. Replies and the completion toast compare their own thread
     * against it, so setting it to null or to a new thread is what actually retires a search;
     * interrupt is only a signal beside that.
     */
    private Thread mSearchBitTorrentThread = null;
    /**
     * Holds the thread for the status query or the enable request. stopThread interrupts and
     * clears it before a new one is started.
     */
    private Thread mCheckStatusThread = null;
    /**
     * The builder is cached so the waiting message is set up once. Each showing creates a fresh
     * dialog from it.
     */
    private AlertDialog.Builder mWaitingDialogBuilder = null;

    private FrameLayout frameLayoutFilterEdit = null;

    private Dashboard mActivity = null;

    /**
     * Kept so the enable prompt is built once and is not shown a second time while it is already
     * on screen.
     */
    private Dialog enableSearchDialog = null;
    private String errMsg = "";
    private String download_station_version = "";
    /**
     * Set by loginDS on a search worker. openAddTask and getFolderList use it, so they depend on a
     * search having logged in first.
     */
    private DownloadStationWrapper dsWrapper = null;
    /**
     * Set by loginDS: 0 after a successful login, -1 when the service is not installed or enabled,
     * 4 for a wrong password, 6 for denied permission, and -2 for any other failure.
     */
    private int qdkLoginStatus = -1;
    private DownloadStationWrapperData dsData = null;
    private Dialog errorMessageDialog = null;
    private ArrayList<DSSearchBTResultEntry> dsSearchBTResultEntryArrayList = null;
    private ArrayList<Integer> dsSearchBTResultEntryAddedArrayList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean init(ViewGroup v) {
        // Keeps the root view, because nowSearching later adds and removes the loading overlay
        // inside it.
        mRootView = v;

        mActivity = (Dashboard) getActivity();
        // Without this the fragment would not receive onCreateOptionsMenu, so the search view and
        // actionMenu would never be set.
        setHasOptionsMenu(true);


        try {
            // A failure to set the action bar title is only logged, so setup still continues.
            mActivity.getSupportActionBar().setTitle(R.string.str_title_downloadstation);
        } catch (Exception e) {
            DebugLog.log(e);
        }

        initUI(v);

        return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected int getIdFragmentContentLayout() {
        // The layout must contain btsearch_root, include_title_bar, frameLayout_filter_edit and
        // listview_torrent_list, because initUI looks each of them up.
        return R.layout.layout_downloadstation_btsearch;
    }

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.str_title_downloadstation);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    public boolean processBackPressed() {
        return false;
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

    /**
     * Wires the title bar, the result list and the sort popup, then starts the status query. The
     * title bar is configured but then hidden, so sorting is reached through the sortBy menu item.
     */
    private void initUI(View view) {
    	bittorrentsearch_root = (RelativeLayout)view.findViewById(R.id.btsearch_root);
        titlebar = (TitleBar) view.findViewById(R.id.include_title_bar);
        titlebar.setTitle(R.string.str_title_downloadstation);
        titlebar.setLeftBtnVisibility(View.VISIBLE);
        titlebar.setLeftBtnImg(getActivity(), R.drawable.btn_titlebar_back);
        titlebar.setLeftBtnOnClickListener(new titlebar_leftbtn_onclicklistener());
        titlebar.setRightBtnVisibility(View.VISIBLE);
        titlebar.setRightBtnImg(getActivity(), R.drawable.btn_downloadstation_bit_torrent_sort);
        titlebar.setRightBtnOnClickListener(new right_button_onclicklistener());
        titlebar.setVisibility(View.GONE);

        frameLayoutFilterEdit = (FrameLayout) view.findViewById(R.id.frameLayout_filter_edit);

        mTorrentListView = (ListView) view.findViewById(R.id.listview_torrent_list);

        // The popup content is inflated once and reused. The popup takes focus and ignores outside
        // touches, so only a tap on its background (setListener) or a sort row closes it.
        contentView = mActivity.getLayoutInflater().inflate(R.layout.widget_downloadstation_btsearch_popmenu, null, true);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(false);

        relativeLayoutSortByName = (RelativeLayout) contentView.findViewById(R.id.btn_sort_by_name);
        relativeLayoutSortBySize = (RelativeLayout) contentView.findViewById(R.id.btn_sort_by_size);
        relativeLayoutSortBySeeds = (RelativeLayout) contentView.findViewById(R.id.btn_sort_by_seeds);
        relativeLayoutSortByCategory = (RelativeLayout) contentView.findViewById(R.id.btn_sort_by_category);
        relativeLayoutSortByPeers = (RelativeLayout) contentView.findViewById(R.id.btn_sort_by_peers);
        btnSortByName = (Button) contentView.findViewById(R.id.img_sort_by_name);
        btnSortBySize = (Button) contentView.findViewById(R.id.img_sort_by_size);
        btnSortBySeeds = (Button) contentView.findViewById(R.id.img_sort_by_seeds);
        btnSortByCategory = (Button) contentView.findViewById(R.id.img_sort_by_category);
        btnSortByPeers = (Button) contentView.findViewById(R.id.img_sort_by_peers);
        textSortByName = (TextView) contentView.findViewById(R.id.text_sort_by_name);
        textSortBySize = (TextView) contentView.findViewById(R.id.text_sort_by_size);
        textSortBySeeds = (TextView) contentView.findViewById(R.id.text_sort_by_seeds);
        textSortByCategory = (TextView) contentView.findViewById(R.id.text_sort_by_category);
        textSortByPeers = (TextView) contentView.findViewById(R.id.text_sort_by_peers);

        setListener();

        // Each sort row gets its own listener. All of them route through setPopMenuFocus and then
        // rebuild the adapter.
        relativeLayoutSortByName.setOnClickListener(new sort_by_name_onclicklistener());
        relativeLayoutSortBySize.setOnClickListener(new sort_by_size_onclicklistener());
        relativeLayoutSortBySeeds.setOnClickListener(new sort_by_seeds_onclicklistener());
        relativeLayoutSortByCategory.setOnClickListener(new sort_by_category_onclicklistener());
        relativeLayoutSortByPeers.setOnClickListener(new sort_by_peers_onclicklistener());

        // Its reply fills bt_search_status, which gates every later query.
        getBTSearchStatus();
    }

    /**
     * Leaving the screen retires any running search and returns the bar to idle, so replies
     * arriving later fail the checks in get_torrent_list_listener.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mSearchBitTorrentThread != null) {
            mSearchBitTorrentThread.interrupt();
            mSearchBitTorrentThread = null;
            nowSearching(false);
            searchBarStatus = SEARCHBAR_STATUS_STOP;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause always runs before onStop and has already reset the UI, so only the worker field
        // is cleared here.
        if (mSearchBitTorrentThread != null) {
            mSearchBitTorrentThread.interrupt();
            mSearchBitTorrentThread = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view takes focus so that its key listener receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                DebugLog.log("BT search keyCode = " + keyCode + ", event = " + event);
                // Back is handled on key up only. It retires any search, asks the Dashboard to
                // switch to its download station screen, and consumes the event; every other key
                // is passed on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mSearchBitTorrentThread != null) {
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
                } else {
                    return false;
                }
            }
        });
        // Synchronizing on the search item gives this thread its monitor, which notify requires;
        // it wakes a thread waiting on that item. Any exception, such as a missing item, is only
        // logged.
        try {
            if (actionMenu != null) {
                synchronized (actionMenu.findItem(R.id.action_search)) {
                    actionMenu.findItem(R.id.action_search).notify();
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Builds the searchbar loading overlay. Its touch listener returns true, which consumes every
     * touch so nothing underneath can be tapped.
     */
    private void generateLoadingView() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        component_loading = (RelativeLayout) inflater.inflate(R.layout.component_loading_searchbar, null, false);
        component_loading.setGravity(Gravity.RIGHT);
        component_loading.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }

        });
    }

    /**
     * Creates the worker and stores it in mSearchBitTorrentThread before starting it, so the
     * worker's own identity checks see it as current. Callers clear the old rows and worker first.
     * The worker logs in, gathers the engines, queries each one and then posts the completion
     * message.
     */
    public void get_torrent_list() {
        DebugLog.log("mKeyword = " + mKeyword);
        mSearchBitTorrentThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Captured so every later check can tell whether this worker is still the current
                // search.
                final Thread self = Thread.currentThread();
                ArrayList<String> dsEngineList = new ArrayList<String>();
                
                try {
					// loginDS sets dsWrapper, which the add-on request below needs.
					loginDS();
					
					ArrayList<DSAddonEntry> dsAddonEntryArrayList = new ArrayList<DSAddonEntry>();
					dsAddonEntryArrayList = dsWrapper.getAddonList(new QtsHttpCancelController());
					DebugLog.log("dsAddonEntryArrayList = " + dsAddonEntryArrayList);
					// Keeps add-ons that are both enabled and able to search. For example, entries
					// A (enabled, can search) and B (enabled, no search) leave only A's name in
					// dsEngineList.
					for (int i=0; i<dsAddonEntryArrayList.size(); i++)
					{
						if (dsAddonEntryArrayList.get(i).isEnable() == true && dsAddonEntryArrayList.get(i).isHasSearch() == true)
						{
							dsEngineList.add(dsAddonEntryArrayList.get(i).getName());
						}
					}
					// With no usable engine, the search ends with an error dialog and an idle bar.
					if (dsEngineList.size() == 0)
		            {
		            	showErrorMessage(R.string.no_bt_server_set_on_nas);
		           		mSearchBitTorrentThread.interrupt();
		                nowSearching(false);
		            	searchBarStatus = SEARCHBAR_STATUS_STOP;
						return;
		            }
				} catch (Exception e) {
					DebugLog.log(e);
					// A search that was retired meanwhile exits quietly, so the user sees no error
					// for it.
					if (mSearchBitTorrentThread != self) return;
					showErrorMessage(R.string.str_connection_fail);
					nowSearching(false);
					searchBarStatus = SEARCHBAR_STATUS_STOP;
					return;
				}

                // Results come through the shared ResultController, which logs in on its own side
                // before the per-engine requests are made.
                com.zendavel.qmanagerhd.common.ResultController result = com.zendavel.qmanagerhd.model.ResultControllerSingleton.getResultController(getActivity());
				try {
					result.loginDownloadStation();
					// Each engine gets its own request, with a new listener created on this
					// worker. Two engines therefore give two replies, and each reply's rows are
					// appended to mTorrentList.
					for (int i = 0; i < dsEngineList.size(); i++) {
	                    DebugLog.log("dsEngineList = " + dsEngineList.get(i));
	                    result.getTorrentList(new get_torrent_list_listener(), TORRENT_LIMIT, dsEngineList.get(i), mKeyword, TORRENT_TYPE_BT);
	                }

	                // The completion message is posted after the loop. It is shown only if the
	                // search was not cancelled or replaced by a new one meanwhile, which would
	                // have changed the thread field.
	                mActivity.runOnUiThread(new Runnable() {
	                    public void run() {
	                        if (mSearchBitTorrentThread == self) {
	                            nowSearching(false);
	                            searchBarStatus = SEARCHBAR_STATUS_STOP;
	                            if(mActivity != null)
	                            {
	                            	Toast.makeText(mActivity, getResources().getString(R.string.str_search_completed), Toast.LENGTH_SHORT).show();
	                            }
	                        }
	                    }
	                });

				} catch (Exception e) {
					DebugLog.log(e);
					// The loading indicator is cleared before the identity check, so it is turned
					// off even for a retired search.
					mActivity.nowLoading(false);
					if (mSearchBitTorrentThread != self) return;
					showErrorMessage(R.string.str_connection_fail);
					nowSearching(false);
					searchBarStatus = SEARCHBAR_STATUS_STOP;
				}

            }
        });
        mSearchBitTorrentThread.start();

    }

    /**
     * Posts a connection-failure dialog. OK closes it, and Exit opens Login with
     * FLAG_ACTIVITY_CLEAR_TOP. The status and enable listeners call it when their request does not
     * return 1.
     */
    private void connectFailDialog() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mActivity == null)
                        return;

                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setMessage(R.string.str_connection_fail);
                    alert.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();

                                }

                            });
                    alert.setNegativeButton(R.string.str_exit,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    Intent i = new Intent();
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.setClass(mActivity, Login.class);
                                    startActivity(i);
                                }
                            });
                    alert.create().show();
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    private void setListener() {
        // A tap on the popup's own background closes it.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }


    /**
     * Resets every sort row to the unselected look, then sorts mTorrentList in place by the chosen
     * column and marks that row with an arrow and a highlight. The work is posted with
     * runOnUiThread, which runs at once when the caller is already on the UI thread, as the sort
     * click listeners are. They rely on this, because they copy the list right after the call.
     */
    public void setPopMenuFocus(final int key) {
        try {
            mActivity.runOnUiThread(new Runnable() {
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

                    // Each column alternates direction. With DESCENDING_SIZE false, a tap sorts
                    // ascending, sets the flag and shows the up arrow; the next tap sorts
                    // descending, clears the flag and shows the down arrow.
                    switch (key) {
                        case SORT_BY_NAME:
                            if (!DESCENDING_NAME) {
                                MapComparatorAscendingSortByName mapComparator = new MapComparatorAscendingSortByName();
                                Collections.sort(mTorrentList, mapComparator);

                                DESCENDING_NAME = !DESCENDING_NAME;
                                btnSortByName.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
                            } else {
                                MapComparatorDescendingSortByName mapComparator = new MapComparatorDescendingSortByName();
                                Collections.sort(mTorrentList, mapComparator);

                                DESCENDING_NAME = !DESCENDING_NAME;
                                btnSortByName.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
                            }

                            btnSortByName.setVisibility(View.VISIBLE);

                            relativeLayoutSortByName.setBackgroundResource(R.color.color_popwindow_selected_background);
                            textSortByName.setTextColor(0xff195180);

                            break;
                        case SORT_BY_SIZE:
                            if (!DESCENDING_SIZE) {
                                MapComparatorAscendingSortBySize mapComparator = new MapComparatorAscendingSortBySize();
                                Collections.sort(mTorrentList, mapComparator);

                                DESCENDING_SIZE = !DESCENDING_SIZE;
                                btnSortBySize.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
                            } else {
                                MapComparatorDescendingSortBySize mapComparator = new MapComparatorDescendingSortBySize();
                                Collections.sort(mTorrentList, mapComparator);

                                DESCENDING_SIZE = !DESCENDING_SIZE;
                                btnSortBySize.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
                            }

                            btnSortBySize.setVisibility(View.VISIBLE);

                            relativeLayoutSortBySize.setBackgroundResource(R.color.color_popwindow_selected_background);
                            textSortBySize.setTextColor(0xff195180);

                            break;
                        case SORT_BY_SEEDS:
                            if (!DESCENDING_SEEDS) {
                                MapComparatorAscendingSortBySeeds mapComparator = new MapComparatorAscendingSortBySeeds();
                                Collections.sort(mTorrentList, mapComparator);

                                DESCENDING_SEEDS = !DESCENDING_SEEDS;
                                btnSortBySeeds.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
                            } else {
                                MapComparatorDescendingSortBySeeds mapComparator = new MapComparatorDescendingSortBySeeds();
                                Collections.sort(mTorrentList, mapComparator);

                                DESCENDING_SEEDS = !DESCENDING_SEEDS;
                                btnSortBySeeds.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
                            }

                            btnSortBySeeds.setVisibility(View.VISIBLE);

                            relativeLayoutSortBySeeds.setBackgroundResource(R.color.color_popwindow_selected_background);
                            textSortBySeeds.setTextColor(0xff195180);

                            break;
                        case SORT_BY_CATEGORY:
                            if (!DESCENDING_CATEGORY) {
                                MapComparatorAscendingSortByCategory mapComparator = new MapComparatorAscendingSortByCategory();
                                Collections.sort(mTorrentList, mapComparator);

                                DESCENDING_CATEGORY = !DESCENDING_CATEGORY;
                                btnSortByCategory.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
                            } else {
                                MapComparatorDescendingSortByCategory mapComparator = new MapComparatorDescendingSortByCategory();
                                Collections.sort(mTorrentList, mapComparator);

                                DESCENDING_CATEGORY = !DESCENDING_CATEGORY;
                                btnSortByCategory.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
                            }

                            btnSortByCategory.setVisibility(View.VISIBLE);

                            relativeLayoutSortByCategory.setBackgroundResource(R.color.color_popwindow_selected_background);
                            textSortByCategory.setTextColor(0xff195180);

                            break;
                        case SORT_BY_PEERS:
                            if (!DESCENDING_PEERS) {
                                MapComparatorAscendingSortByPeers mapComparator = new MapComparatorAscendingSortByPeers();
                                Collections.sort(mTorrentList, mapComparator);

                                DESCENDING_PEERS = !DESCENDING_PEERS;
                                btnSortByPeers.setBackgroundResource(R.drawable.img_bittorrent_sorting_up);
                            } else {
                                MapComparatorDescendingSortByPeers mapComparator = new MapComparatorDescendingSortByPeers();
                                Collections.sort(mTorrentList, mapComparator);

                                DESCENDING_PEERS = !DESCENDING_PEERS;
                                btnSortByPeers.setBackgroundResource(R.drawable.img_bittorrent_sorting_down);
                            }

                            btnSortByPeers.setVisibility(View.VISIBLE);

                            relativeLayoutSortByPeers.setBackgroundResource(R.color.color_popwindow_selected_background);
                            textSortByPeers.setTextColor(0xff195180);

                            break;
                        default:
                            // An unknown key leaves every row unselected and the list in its
                            // current order.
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
     * Receives one engine's reply. ret 1 carries rows under retArray, and ret 3 carries errCode
     * and errMsg. Any other code is ignored.
     */
    class get_torrent_list_listener implements ResultEventListener {
        // Built on the search's worker thread, so a reply of a cancelled or replaced search is
        // told apart from one of the current search.
        private final Thread mSearchThread = Thread.currentThread();

        @SuppressWarnings("unchecked")
        @Override
        public void executeFinished(int ret, final HashMap<String, Object> result) {
            DebugLog.log("searchBarStatus = " + searchBarStatus);
            // STOP means the search was cancelled or has finished, so nothing more is added.
            if (searchBarStatus == SEARCHBAR_STATUS_STOP) {
                return;
            }

            // Cancelling nulls mSearchBitTorrentThread and a new search replaces it, so this is a
            // second guard against late results.
            if (mSearchBitTorrentThread != mSearchThread) {
                return;
            }

            if (ret == 1) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Checked again on the UI thread, because the search can be retired
                        // between posting this runnable and running it.
                        if (mSearchBitTorrentThread == mSearchThread) {
                            // An empty reply map ends here without clearing the loading indicator.
                            if (result.size() == 0) {
                                DebugLog.log("result.size() = " + result.size());
                                return;
                            }


                            HashMap<String, Object>[] mRetArray = (HashMap<String, Object>[]) result.get("retArray");

                            // Null entries are skipped. A reply of three rows with one null
                            // appends two.
                            if (mRetArray != null) {
                                int length = mRetArray.length;

                                for (int i = 0; i < length; i++) {
                                    if (mRetArray[i] != null)
                                        mTorrentList.add(mRetArray[i]);
                                }
                            }

                            // The first reply creates the adapter with only its own rows. Later
                            // replies hand their own array to setViewList, while mTorrentList
                            // keeps the rows of all replies for sorting.
                            if (mAdapter == null) {
                                mAdapter = new DownloadStationBitTorrentSearchAdapter(getActivity(), mRetArray, new itemRelativeLayout_onclicklistener());
                            }


                            if (mTorrentListView.getAdapter() == null) {
                                mTorrentListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setViewList(mRetArray);
                            }

                            mActivity.nowLoading(false);
                        }
                    }
                });
            } else if (ret == 3) {
                String errCode = (String) result.get("errCode");
                String errMsg = (String) result.get("errMsg");

                // Error 899 with the message "search disabled" means search is off on the NAS. The
                // current search is retired, the enable prompt is shown and the bar returns to
                // idle. Other errors are only logged.
                if (errCode.equals("899") && errMsg.equalsIgnoreCase("search disabled")) {
                    if (mSearchBitTorrentThread != null) {
                        mSearchBitTorrentThread.interrupt();
                        mSearchBitTorrentThread = null;
                    }
                    showBitTorrentSearchAlertMessage();

                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            searchBarStatus = SEARCHBAR_STATUS_STOP;
                            nowSearching(false);
                        }
                    });
                } else {
                    DebugLog.log("errCode = " + errCode + "errMsg" + errMsg);
                }
            }
        }
    }

    /**
     * A successful reply stores btSearchEnable, and only the disable value "0" brings up the
     * enable prompt. A successful reply with a null map does nothing. Any code other than 1 shows
     * the connection-failure dialog.
     */
    class get_bt_search_status_listener implements ResultEventListener {

        @Override
        public void executeFinished(int ret, HashMap<String, Object> result) {
            if (ret == 1) {
                if (result != null) {
                    bt_search_status = (String) result.get("btSearchEnable");
                    DebugLog.log("bt_search_status = " + bt_search_status);
                    if (!bt_search_status.equals(BT_SEARCH_DISABLE))
                        return;

                    showBitTorrentSearchAlertMessage();
                }
            } else
                connectFailDialog();
        }
    }

    /**
     * Only a "success" result marks search as enabled locally, so the next query runs without
     * asking the NAS again. Any other result is only logged.
     */
    class enable_BT_search_listener implements ResultEventListener {

        @Override
        public void executeFinished(int ret, HashMap<String, Object> result) {
            if (ret == 1) {
                String resultValue = (String) result.get("result");
                if (resultValue.equals("success")) {

                    bt_search_status = "1";
                } else {
                    DebugLog.log("resultvalue = " + resultValue);
                }
            } else {
                connectFailDialog();
            }
        }
    }


    /**
     * The five sort listeners differ only in the column key. When rows exist, setPopMenuFocus
     * sorts mTorrentList, the rows are copied into an array, and a new adapter replaces the old
     * one so the list shows the new order. The popup closes even when there is nothing to sort.
     */
    class sort_by_name_onclicklistener implements Button.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mTorrentList.size() != 0) {
                setPopMenuFocus(SORT_BY_NAME);

                // The copy is made after the sort, because the adapter takes an array rather than
                // the list.
                HashMap<String, Object>[] hashMap = new HashMap[mTorrentList.size()];
                for (int i = 0; i < mTorrentList.size(); i++) {
                    hashMap[i] = mTorrentList.get(i);
                }

                if (hashMap.length != 0) {
                    // mTorrentList only gains rows in the same step that creates mAdapter, and
                    // both are cleared together on a new search, so mAdapter is set whenever this
                    // branch runs.
                    mAdapter.clearList();
                    mAdapter = new DownloadStationBitTorrentSearchAdapter(getActivity(), hashMap, new itemRelativeLayout_onclicklistener());
                    mTorrentListView.setAdapter(mAdapter);
                }
            }

            mPopupWindow.dismiss();
        }
    }

    /**
     * Same steps as sort_by_name_onclicklistener, using the size key.
     */
    class sort_by_size_onclicklistener implements Button.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mTorrentList.size() != 0) {
                setPopMenuFocus(SORT_BY_SIZE);

                HashMap<String, Object>[] hashMap = new HashMap[mTorrentList.size()];
                for (int i = 0; i < mTorrentList.size(); i++) {
                    hashMap[i] = mTorrentList.get(i);
                }

                if (hashMap.length != 0) {
                    mAdapter.clearList();
                    mAdapter = new DownloadStationBitTorrentSearchAdapter(getActivity(), hashMap, new itemRelativeLayout_onclicklistener());
                    mTorrentListView.setAdapter(mAdapter);
                }
            }

            mPopupWindow.dismiss();
        }
    }

    /**
     * Same steps as sort_by_name_onclicklistener, using the seeds key.
     */
    class sort_by_seeds_onclicklistener implements Button.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mTorrentList.size() != 0) {
                setPopMenuFocus(SORT_BY_SEEDS);

                HashMap<String, Object>[] hashMap = new HashMap[mTorrentList.size()];
                for (int i = 0; i < mTorrentList.size(); i++) {
                    hashMap[i] = mTorrentList.get(i);
                }

                if (hashMap.length != 0) {
                    mAdapter.clearList();
                    mAdapter = new DownloadStationBitTorrentSearchAdapter(getActivity(), hashMap, new itemRelativeLayout_onclicklistener());
                    mTorrentListView.setAdapter(mAdapter);
                }
            }

            mPopupWindow.dismiss();
        }
    }

    /**
     * Same steps as sort_by_name_onclicklistener, using the peers key.
     */
    class sort_by_peers_onclicklistener implements Button.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mTorrentList.size() != 0) {
                setPopMenuFocus(SORT_BY_PEERS);

                HashMap<String, Object>[] hashMap = new HashMap[mTorrentList.size()];
                for (int i = 0; i < mTorrentList.size(); i++) {
                    hashMap[i] = mTorrentList.get(i);
                }

                if (hashMap.length != 0) {
                    mAdapter.clearList();
                    mAdapter = new DownloadStationBitTorrentSearchAdapter(getActivity(), hashMap, new itemRelativeLayout_onclicklistener());
                    mTorrentListView.setAdapter(mAdapter);
                }
            }

            mPopupWindow.dismiss();
        }
    }

    /**
     * Same steps as sort_by_name_onclicklistener, using the category key.
     */
    class sort_by_category_onclicklistener implements Button.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mTorrentList.size() != 0) {
                setPopMenuFocus(SORT_BY_CATEGORY);

                HashMap<String, Object>[] hashMap = new HashMap[mTorrentList.size()];
                for (int i = 0; i < mTorrentList.size(); i++) {
                    hashMap[i] = mTorrentList.get(i);
                }

                if (hashMap.length != 0) {
                    mAdapter.clearList();
                    mAdapter = new DownloadStationBitTorrentSearchAdapter(getActivity(), hashMap, new itemRelativeLayout_onclicklistener());
                    mTorrentListView.setAdapter(mAdapter);
                }
            }

            mPopupWindow.dismiss();
        }
    }


    /**
     * Replaces any status or enable thread with a new one that queries the NAS, and the reply goes
     * to get_bt_search_status_listener. An exception from the request is only printed, which
     * leaves bt_search_status unchanged.
     */
    public void getBTSearchStatus() {
        stopThread();
        mCheckStatusThread = new Thread(new Runnable() {

            @Override
            public void run() {
                com.zendavel.qmanagerhd.common.ResultController result = com.zendavel.qmanagerhd.model.ResultControllerSingleton.getResultController(getActivity());

                try {
                    result.getBTSearchStatus(new get_bt_search_status_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mCheckStatusThread.start();
    }

    /**
     * Receives two kinds of action from a result row: a request to open the add-task screen and
     * the outcome of a download action.
     */
    class itemRelativeLayout_onclicklistener implements DownloadStationBitTorrentSearchItem.downloaditemactionnotifylistener,
            DownloadStationBitTorrentSearchItem.addtasknotifylistener {

        /** Opens the add-task screen for a result, its folders starting from the station's settings. */
        @Override
        public void openAddTask(final HashMap<String, Object> task) {
            // The config is read off the UI thread through dsWrapper, and the fragment is built on
            // the UI thread once the config is in hand. Any failure, including a dsWrapper that no
            // search has set yet, is only logged and no screen opens.
            new Thread(() -> {
                try {
                    DownloadStationWrapperData config = new DownloadStationWrapperData();
                    dsWrapper.getDownloadStationConfig(config, new QtsHttpCancelController());
                    TorrentInfo torrentInfo = new TorrentInfo();
                    // The row's name and enclosure_url become the name and link of the entry
                    // handed to the add-task screen.
                    torrentInfo.entry = DSSearchBTResultEntry.from(new org.json.JSONObject().put("name", task.get("name"))
                            .put("link", task.get("enclosure_url")));
                    mActivity.runOnUiThread(() -> {
                        BitTorrentSearchV4AddTaskFrag frag = new BitTorrentSearchV4AddTaskFrag();
                        frag.setTorrentInfo(torrentInfo);
                        frag.setDsConfig(config.getConfig());
                        frag.setTaskCallBack(DownloadStationBitTorrentSearchV4.this);
                        frag.setSelectFolderCallBack(DownloadStationBitTorrentSearchV4.this);
                        // Cleared so the new add-task screen starts with no folder picked until
                        // sendSelectFolder is called.
                        selectFolder = "";
                        mActivity.addFragmentToMainContainer(frag, true);
                    });
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }).start();
        }

        @Override
        public void actionexecuted(final int position) {
            DebugLog.log("position = " + position);
            if (position >= 0) {
                mTorrentList.get(position).put("torrent_icon_status", "1");
                final String torrent_name = (String) mTorrentList.get(position).get("name");
                DebugLog.log("torrent_name = " + torrent_name);
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        View view = mActivity.getLayoutInflater().inflate(R.layout.widget_downloadstation_bittorrentsearch_toast, (ViewGroup) mActivity.findViewById(R.id.relativelayout_customize_toast));

                        TextView toastMessage = (TextView) view.findViewById(R.id.downloadstation_bittorrentsearch_toast_message);
                        // A null name shows an empty message instead of failing.
                        if (torrent_name != null) {
                            toastMessage.setText(torrent_name);
                        } else {
                            toastMessage.setText("");
                        }

                        if(getActivity() != null) {
                            Toast toast = new Toast(getActivity());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(view);
                            toast.show();
                        }
                    }
                });
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (getActivity() == null)
                            return;

                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        alert.setMessage(getResources().getString(R.string.str_connection_fail));
                        alert.setNeutralButton(com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                });
                        alert.create().show();
                    }
                });
            }
        }
    }

    /**
     * Builds the enable prompt once, cancelable by neither back nor outside touch, and returns
     * early if it is already showing. OK sends the enable request, and Cancel only closes the
     * prompt.
     */
    private void showBitTorrentSearchAlertMessage() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null)
                    return;


                if (enableSearchDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.str_bt_search_feature_title));
                    builder.setMessage(getResources().getString(R.string.str_bt_search_feature_message));
                    builder.setCancelable(false);
                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    enableBTSeachFunction();
                                }
                            });
                    builder.setNegativeButton(R.string.str_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            });

                    enableSearchDialog = builder.create();
                } else {
                    if (enableSearchDialog.isShowing())
                        return;
                }
                enableSearchDialog.show();
            }
        });
    }

    /**
     * Replaces any status thread with one that asks the NAS to turn search on, and the result goes
     * to enable_BT_search_listener. An exception is only printed.
     */
    private void enableBTSeachFunction() {
        stopThread();
        mCheckStatusThread = new Thread(new Runnable() {
            @Override
            public void run() {
                com.zendavel.qmanagerhd.common.ResultController result = com.zendavel.qmanagerhd.model.ResultControllerSingleton.getResultController(getActivity());

                try {
                    result.enableBTSearchFunction(new enable_BT_search_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mCheckStatusThread.start();
    }

    /**
     * Shown when a query is submitted before the status reply has arrived. OK closes the dialog
     * and asks for the status again.
     */
    private void showWaitingMessage() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mWaitingDialogBuilder == null) {
                    mWaitingDialogBuilder = new AlertDialog.Builder(getActivity());
                    mWaitingDialogBuilder.setMessage(getResources().getString(R.string.str_bt_search_waiting_message));
                    mWaitingDialogBuilder.setNeutralButton(com.zendavel.qtshttp.R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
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
     * Affects only the status or enable thread, never the search worker.
     */
    public void stopThread() {
        if (mCheckStatusThread != null) {
            mCheckStatusThread.interrupt();
            mCheckStatusThread = null;
        }
    }

    /**
     * Shows or hides a loading overlay over btsearch_root and swaps the cancel and sortBy menu
     * items. It posts to the UI thread, so workers can call it. A true call inflates a fresh
     * overlay into component_loading, and a false call removes the one held there. Errors, such as
     * no menu yet, are only logged.
     */
    public void nowSearching(final boolean action) {

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mRootView != null) {
                        if (action) {
                            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            component_loading = (RelativeLayout) inflater.inflate(R.layout.component_loading_searchbar, null, false);
                            ((RelativeLayout) mRootView.findViewById(R.id.btsearch_root)).addView(component_loading, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            actionMenu.findItem(R.id.action_cancel).setVisible(true);
                            actionMenu.findItem(R.id.sortBy).setVisible(false);
                        } else {
                            ((RelativeLayout) mRootView.findViewById(R.id.btsearch_root)).removeView(component_loading);
                            actionMenu.findItem(R.id.action_cancel).setVisible(false);
                            actionMenu.findItem(R.id.sortBy).setVisible(true);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from other fragments out of this screen's menu.
        menu.clear();

        inflater.inflate(R.menu.bt_search_menu, menu);
        // The menu is kept in actionMenu, which nowSearching and onResume use.
        actionMenu = menu;
        
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) mActivity.getSystemService(Context.SEARCH_SERVICE);

        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }

        if (searchView != null) {
            actionMenu.findItem(R.id.action_cancel).setVisible(false);
            actionMenu.findItem(R.id.sortBy).setVisible(true);
            // The search view takes its searchable configuration from the hosting activity's
            // component. It starts collapsed, with cancel hidden and sortBy shown.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(mActivity.getComponentName()));

            searchView.setIconifiedByDefault(true);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    DebugLog.log("BT search onQueryTextSubmit = " + query);
                    DebugLog.log("bt_search_status = " + bt_search_status);
                    // An empty status means the status reply has not arrived yet.
                    if (bt_search_status.length() == 0) {
                        showWaitingMessage();
                    } else if (bt_search_status.equals(BT_SEARCH_DISABLE)) {
                        showBitTorrentSearchAlertMessage();
                    } else {
                        DebugLog.log("searchBarStatus = " + searchBarStatus);
                        // A new search needs a non-empty query and an idle bar. Old rows and the
                        // adapter are cleared, the list is detached and any earlier worker is
                        // dropped before mKeyword is set and a new worker starts. The old search's
                        // late replies then fail the identity check.
                        if (query.length() > 0 && searchBarStatus == SEARCHBAR_STATUS_STOP) {
                            nowSearching(true);
                            searchBarStatus = SEARCHBAR_STATUS_SEARCHING;
                            mTorrentList.clear();
                            if (mAdapter != null) {
                                DebugLog.log("mAdapter = " + mAdapter.getCount());
                                mAdapter.clearList();
                                mAdapter = null;
                            }

                            if (mTorrentListView.getAdapter() != null) {
                                DebugLog.log("mTorrentList = " + mTorrentList.size());
                                mTorrentListView.setAdapter(null);
                            }
                            if (mSearchBitTorrentThread != null) {
                                mSearchBitTorrentThread.interrupt();
                                mSearchBitTorrentThread = null;
                            }
                            mKeyword = query;
                            get_torrent_list();

                            // After starting, the keyboard is hidden and focus moves from the
                            // search view to the root view.
                            View currentFocusView = mActivity.getCurrentFocus();
                            if (currentFocusView != null) {
                                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
                            }
                            searchView.clearFocus();
                            mRootView.requestFocus();
                        } else if (searchBarStatus == SEARCHBAR_STATUS_SEARCHING) {
                            if (mSearchBitTorrentThread != null) {
                                mSearchBitTorrentThread.interrupt();
                                mSearchBitTorrentThread = null;
                            }

                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    searchBarStatus = SEARCHBAR_STATUS_STOP;
                                    nowSearching(false);
                                }
                            });
                        } else {
                            // Reached only when the bar is idle and the query is empty, because
                            // only STOP and SEARCHING are ever assigned. The user is asked for a
                            // keyword.
                            if (query.length() == 0) {
                                Toast inputKeywordToast = new Toast(getActivity());
                                Toast.makeText(getActivity(), getResources().getString(R.string.str_input_keyword), Toast.LENGTH_SHORT).show();
                            }
                            DebugLog.log("searchBarStatus = " + searchBarStatus);
                        }
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    DebugLog.log("BT search onQueryTextChange = " + newText);
                    // Returning false lets the search view handle typing itself, so results change
                    // only on submit.
                    return false;
                }
            });

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Cancel retires the current worker and resets the bar, the same as a repeated submit.
            case R.id.action_cancel:
                if (mSearchBitTorrentThread != null) {
                    mSearchBitTorrentThread.interrupt();
                    mSearchBitTorrentThread = null;
                }
                searchBarStatus = SEARCHBAR_STATUS_STOP;
                nowSearching(false);
                return true;
            case R.id.sortBy:
                // The popup opens at the top right, 50 pixels below the action bar's height. The
                // title bar button uses 30 pixels.
                mPopupWindow.showAtLocation(bittorrentsearch_root, Gravity.RIGHT | Gravity.TOP, 10, mActivity.getSupportActionBar().getHeight() + 50);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stops the status thread and opens DownloadStationV30 with version "3.0". It is attached to
     * the title bar's left button, which initUI hides.
     */
    class titlebar_leftbtn_onclicklistener implements Button.OnClickListener {

        @Override
        public void onClick(View v) {
            stopThread();
            Intent intent = new Intent();
            intent.setClass(getActivity(), DownloadStationV30.class);
            Bundle bundle = new Bundle();
            bundle.putString("version", "3.0");
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }
    
    private class right_button_onclicklistener implements Button.OnClickListener {
        public void onClick(View v) {
            mPopupWindow.showAtLocation(bittorrentsearch_root, Gravity.RIGHT | Gravity.TOP, 10, mActivity.getSupportActionBar().getHeight() + 30);
        }
    }

    /** The folder last picked in BitTorrentSearchV4SelectFolderFrag ("" none yet). */
    private String selectFolder = "";

    /**
     * Takes the DownloadStation object that loginDS stored in the session under QGET_QDK and adds
     * the URLs with the download and move folders. Any exception, including no earlier login,
     * makes it return false.
     */
    @Override
    public boolean addTask(ArrayList<String> urlList, String downFolder, String moveFolder, String tags, String category,
            String location, QtsHttpCancelController cancelController) {
        try {
            ((com.zendavel.qdk.qtshttp.downloadstation.DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK))
                    .addURLTask(urlList, downFolder, moveFolder, cancelController);
            return true;
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

    /**
     * Returns the folders under path when the wrapper reports 0 and folder info was filled. Any
     * other code, or missing folder info, gives null.
     */
    @Override
    public ArrayList<DSFolderEntry> getFolderList(String path) {
        DownloadStationWrapperData data = new DownloadStationWrapperData();
        return dsWrapper.getFolderList(data, path, new QtsHttpCancelController()) == 0 && data.getFolderListInfo() != null
                ? data.getFolderListInfo().getFolderList() : null;
    }

    @Override
    public String getSelectFolder() {
        // The add-task and folder-picker fragments share the picked folder through this field.
        return selectFolder;
    }

    @Override
    public void sendSelectFolder(String folderPath) {
        selectFolder = folderPath;
    }

    private void loginDS() {
		QBW_CommandResultController mCmdResut = new QBW_CommandResultController();
		QCL_Session mSession;
		if(Dashboard.mSession != null && Dashboard.mSession.getServerHost().equalsIgnoreCase("127.0.0.1"))
		{
			mSession = QBW_SessionManager.getSingletonObject().acquireSession(Dashboard.mSession.getServer(), true, mCmdResut);
		}else
		{
			mSession = QBW_SessionManager.getSingletonObject().acquireSession(Dashboard.mSession.getServer(), mCmdResut);
		}
		DebugLog.log("session = " +mSession);
        if(mSession != null)
        {
			try {
				if(mSession != null && mSession.getServerHost() != null && mSession.getServerHost().length()>0 )
				{
					Dashboard.updateAPIServerInfo(mSession);
				}
			} catch (Exception e) {
				DebugLog.log(e);
			}
        }
		// The host name is resolved to an IP before the server info is built, and user, password,
		// SSL state and unique id are copied from the session.
		String strIP = QCL_BoxServerUtil.transferHostNameToIP(mSession.getServerHost());
		QtsHttpServerInfo info = new QtsHttpServerInfo(strIP, mSession.getUsername(), mSession.getPassword(), mSession.getServer().isSSL(),"", mSession.getServer().getUniqueID(), mSession.getServer().isSslCertificatePass());
		QtsHttpServer server = new QtsHttpServer(info, mActivity);
		try {
			int port = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT;
                port = mSession.getPortInt();
                if (mSession.getSSL().equals("https://")) {
                    server.setDownloadStationSSLPortNum(port);
                } else {
                    server.setDownloadStationPortNum(port);
                }
			dsWrapper = new DownloadStationWrapper(mActivity, mSession.getServer());
			com.zendavel.qdk.qtshttp.downloadstation.DownloadStation desu = dsWrapper.login(server);
			// addTask later reads this object back, and ResultController gets the sid for its own
			// calls.
			Dashboard.mSession.setExtraInfo(QGET_QDK, desu);
			ResultController.setDSSid(desu.getSid());
			checkDownloadStationVersionAndCheckIn();
			qdkLoginStatus = 0;
		} catch (QtsHttpNotInstallOrEnabledException nisie) {
			qdkLoginStatus = -1;
			DebugLog.log(nisie);
		} catch (QtsHttpWrongPasswordException wpe) {
			qdkLoginStatus = 4;
			DebugLog.log(wpe);
        } catch (QtsHttpPermissionDeniedException pde) {
            qdkLoginStatus = 6;
            DebugLog.log(pde);
		} catch (Exception e) {
			qdkLoginStatus = -2;
			DebugLog.log(e);
		} 
		DebugLog.log("qdkLoginStatus = " + qdkLoginStatus);
		return;
	}
    
    /**
     * Asks ResultController for the download station version. Any result other than -1 stores the
     * version text, and a result of 1 also logs in through ResultController. It returns that
     * result, or -1 when no controller is available.
     */
    public int checkDownloadStationVersionAndCheckIn(){
		com.zendavel.qmanagerhd.common.ResultController result = com.zendavel.qmanagerhd.model.ResultControllerSingleton.getResultController(getActivity());
		int ret = -1;
		StringBuilder sbDownloadStationVersion = new StringBuilder();
		StringBuilder sbErrMsg = new StringBuilder();
		if(result != null){
			ret = result.getDownloadStationVersion(sbDownloadStationVersion,sbErrMsg);
			if(ret != -1)
				download_station_version=sbDownloadStationVersion.toString();
			if(ret == 1){
					result.loginDownloadStation();
			}
		}
		return ret;
	}
    
    /**
     * Posts a non-cancelable dialog titled for BitTorrent search, showing the given string
     * resource. Each call builds a new dialog into errorMessageDialog, and errors are only logged.
     */
    private void showErrorMessage(final int errMsg)
	{
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mActivity == null) {
                    	return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(mActivity.getResources().getString(R.string.str_bit_torrent_search));
                    builder.setMessage(mActivity.getResources().getString(errMsg));
                    builder.setCancelable(false);
                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
                    errorMessageDialog = builder.create();
                    if (errorMessageDialog != null) {
                        if (!errorMessageDialog.isShowing()) {
                            errorMessageDialog.show();
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
	}
}
