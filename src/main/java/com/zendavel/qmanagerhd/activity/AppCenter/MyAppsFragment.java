/*
 * Shows the packages installed on the connected server as an expandable list, split into
 * required-update, update-available and installed groups and filtered by the repository chosen in
 * the parent fragment. init starts a worker that fetches the installed list, the RSS catalog and
 * volume or pool data, merges them into AppBaseInfo entries and passes them to updateListView,
 * which sorts them and rebuilds the adapter on the UI thread. getQpkgUpdateStatus runs a thread
 * that polls again every five seconds until the server returns no status entries. User actions
 * pass through dialogs to doAction, which calls the server off the UI thread and then restarts
 * polling.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.system.appcenter.QitemInstalledInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgRow;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgUpdateStatusInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.RssPlatformInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.ThirdPartyInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.AppCenter.AppCenterAppRepository;
import com.zendavel.qmanagerhd.qts.AppCenter.AppCenterBaseFragment;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Handler;

/**
 * Must be hosted as a child of AppCenterBaseFragment inside a Dashboard activity, because init and
 * many helpers cast getParentFragment() and getActivity() to those types without checking. The
 * cached server lists below are written by worker threads and read by UI callbacks, so any change
 * to one list has to keep the others consistent with it.
 */
public class MyAppsFragment extends QBU_BaseFragment {
    /**
     * Prefix put on every DebugLog line written by this fragment so its output can be filtered
     * from other log sources.
     */
    public static final String TAG = "[AppCenter][MyAppsFragment] ---- ";

    private Context mContext = null;
    private View rootView = null;
    /**
     * Set in init from getActivity(); used for loading indicators, dialogs, runOnUiThread and
     * resources, so every method below assumes init has already run.
     */
    private Dashboard mActivity = null;
    private SearchView searchView = null;

    private ManagerAPI managerAPI = null;
    /**
     * Polling thread created by getQpkgUpdateStatus; a new instance is made only when this is null
     * or the previous thread has finished, so at most one poll loop is started from here at a
     * time.
     */
    private Thread getQpkgUpdateInfo = null;
    /**
     * Holds the most recent update-all worker; each group action replaces it with a fresh thread.
     */
    private Thread updateAllThread = null;
    /**
     * RSS catalog fetched once in init; it stays null when that fetch fails, and the merge loops
     * then skip catalog matching entirely.
     */
    private ArrayList<RssQpkgItemInfo> rssQpkgItemInfoArrayList = null;
    /**
     * Installed-package list from the server, refetched by the poll loop and by
     * getAPPCenterListStatus; init swaps a null result for an empty list so the merge loop can
     * still run.
     */
    private ArrayList<QitemInstalledInfo> qitemInfoArrayList = null;
    /**
     * Latest per-package status list; updateAppBaseInfoList copies matching entries onto list
     * items, and an empty or null result ends the poll loop.
     */
    private ArrayList<QpkgUpdateStatusInfo> qpkgUpdateStatusInfoArrayList = null;
    /**
     * Merged rows that the adapter shows. updateListView sorts this list in place, while
     * updateAppBaseInfoList and the repository listener replace it with a new list. It starts
     * empty so updateListView can run before the first fetch finishes.
     */
    private ArrayList<AppBaseInfo> appBaseInfoArrayList = new ArrayList<>();

    private MyAppsBaseExpandableAdapter myAppsBaseExpandableAdapter = null;

    private Handler updateMyAppHandler = null;

    /**
     * Loop condition of the polling thread. Callers set it to true right before calling
     * getQpkgUpdateStatus, and the loop clears it when the server reports no statuses.
     */
    private boolean isGetQpkgUpdateEnable = false;
    /**
     * This flag and the two below are set by init when a fetch returns null; within this class
     * they are only written to the log.
     */
    private boolean isQitemFailed = false;
    private boolean isRssFailed = false;
    private boolean isVolumeIncludeQpkgFailed = false;
    /**
     * Becomes true only when the whole init worker finishes without an exception; onResume
     * restarts polling only after that.
     */
    private boolean isInitialized = false;
    /**
     * Sort field and direction values kept in sortType and sortOrder; the popup menu changes them
     * and updateListView reads them.
     */
    private static final int SORT_BY_NAME = 101;
    private static final int SORT_BY_RELEASE_DATE = 102;
    private static final int SORT_BY_ASCENDING = 201;
    private static final int SORT_BY_DECENDING = 202;
    private int sortType = SORT_BY_NAME;
    private int sortOrder = SORT_BY_ASCENDING;
    /**
     * Sort popup built in doCreateOptionsMenu and shown from doOptionsItemSelected, so the options
     * menu has to be created before the sort item is pressed.
     */
    private PopupWindow mPopupWindow = null;
    private Button bSortByName, bSortByRelease, bSortByAscending, bSortByDescending = null;
    /**
     * Reset each time getQpkgUpdateStatus is called and incremented once per poll; it is only
     * logged.
     */
    private int updateTryCount = 0;

    /**
     * Platform and model name of the server. A catalog entry counts as available here only if one
     * of its platform IDs equals one of these two strings exactly.
     */
    private String nasPlatform = "";
    private String nasModelName = "";
    /**
     * When true, the next list refresh expands every group once and then clears the flag, so
     * groups the user collapses stay collapsed across later polls.
     */
    private boolean needExpand = false;
    private ExpandableListView expandableListView;
    private Menu actionMenu;

    private SwipeRefreshLayout appCenterListSwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout;
    private ArrayList<VolumeInfoIncludeQpkg> volumeInfoIncludeQpkgArrayList;
    private ArrayList<PoolRowInfo> poolRowInfoArrayList;

    /**
     * Cached parent used for the view pager, the third-party lists and the listener registration;
     * the selected-item helpers below read getParentFragment() directly instead.
     */
    private AppCenterBaseFragment parentFragment;

    /**
     * Returns the repository id stored on the parent fragment, or 0 when there is no parent;
     * updateAppBaseInfoList uses it to choose its filtering branch.
     */
    private int getAppCenterAppRepositorySelectedItem() {
        if (getParentFragment() != null) {
            return ((AppCenterBaseFragment) getParentFragment()) == null? 0: ((AppCenterBaseFragment) getParentFragment()).selectedItemId;
        }
        return 0;
    }

    /**
     * Stores the chosen repository id on the parent so later rebuilds (updateAppBaseInfoList from
     * the poll loop or a refresh) keep filtering by the same repository; without a parent it does
     * nothing.
     */
    private void setAppCenterAppRepositorySelectedItem(int selectedId) {
        if (getParentFragment() != null) {
            ((AppCenterBaseFragment) getParentFragment()).selectedItemId = selectedId;
        }
    }

    /**
     * Sets up views and listeners, then starts the first fetch on a worker thread and returns true
     * right away; the list fills in later when that worker calls updateListView.
     */
    @Override
    protected boolean init(ViewGroup rootView) {
        this.rootView = rootView;
        mActivity = (Dashboard) getActivity();
        parentFragment = ((AppCenterBaseFragment) getParentFragment());
        // Platform and model name are read once here and reused by every catalog match, so a
        // session change after init is not seen by this fragment.
        nasPlatform = Dashboard.mSession.getServer().getPlatform();
        nasModelName = Dashboard.mSession.getServer().getModelName();
        needExpand = true;
        // The full-screen loading indicator is cleared later by the worker, but only while the
        // pager shows page 0.
        mActivity.nowLoading(true);

        managerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());

        // Both the list and the empty-state view have their own swipe layout; whichever one is
        // visible handles pull-to-refresh.
        appCenterListSwipeRefreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swiperefresh_appcenterlist);
        if (appCenterListSwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(appCenterListSwipeRefreshLayout);
            appCenterListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The non-official-app permission is checked again before each pull refresh,
                    // so the start dialog in actionExecuted reads a current
                    // isAllowInstallNonOfficialApp value.
                    AppCenterBaseFragment.checkAllowInstallOfNonOfficialApp();
                    // Passes false because the swipe spinner is already showing;
                    // getAPPCenterListStatus(true) would also return early while a swipe refresh
                    // is in progress.
                    getAPPCenterListStatus(false);
                }
            });
        }
        appCenterListEmptySwipeRefreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swiperefresh_appcenterlist_empty);
        if (appCenterListEmptySwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(appCenterListEmptySwipeRefreshLayout);
            appCenterListEmptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    AppCenterBaseFragment.checkAllowInstallOfNonOfficialApp();
                    getAPPCenterListStatus(false);
                }
            });
        }

        // The empty state sits inside a ScrollView, so pull-to-refresh is enabled only at scroll
        // position 0; otherwise scrolling back up inside the view would start a refresh.
        final ScrollView appCenterListEmptyScrollView = (ScrollView) this.rootView.findViewById(R.id.scrollview_appcenterlist_empty);
        if (appCenterListEmptyScrollView != null) {
            appCenterListEmptyScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (appCenterListEmptyScrollView.getScrollY() == 0) {
                        appCenterListEmptySwipeRefreshLayout.setEnabled(true);
                    } else {
                        appCenterListEmptySwipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.elv_my_app);
        // Registers the repository picker callback, so choosing a repository in the parent
        // rebuilds this list through AppRepositoryItemSelectListener.
        parentFragment.setMyAppItemSelectedListener(new AppRepositoryItemSelectListener());
        // Network calls must stay off the UI thread; everything in this runnable happens in the
        // background, and UI changes go through updateListView, which posts them to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Installed list first, then the catalog; both are needed before merging, and
                    // either may come back null.
                    qitemInfoArrayList = managerAPI.getQpkgInstalledList(Dashboard.mSession);
                    rssQpkgItemInfoArrayList = managerAPI.getRssQpkgList(Dashboard.mSession);
                    DebugLog.log(TAG + "qitemInfoArrayList = " + qitemInfoArrayList);
                    DebugLog.log(TAG + "rssQpkgItemInfoArrayList = " + rssQpkgItemInfoArrayList);
                    // Servers flagged as hero report storage as pools, other servers as volumes;
                    // setAppBaseVolumeInfo reads whichever of the two lists matches the same flag.
                    if (Dashboard.isQtsHeroServer) {
                        poolRowInfoArrayList = managerAPI.getSnapshotsPoolInfoInclideQpkgInfoList();
                    } else {
                        volumeInfoIncludeQpkgArrayList = managerAPI.getVolumeInfoByIdInclideQpkgInfoList();
                        // Without volume data the merge still runs, but rows get no volume fields;
                        // the loading indicator is dropped early so the screen does not stay
                        // blocked.
                        if (volumeInfoIncludeQpkgArrayList == null) {
                            if (parentFragment.getmViewPager().getCurrentItem() == 0) {
                                mActivity.nowLoading(false);
                            }
                            isVolumeIncludeQpkgFailed = true;
                        }
                    }
                    DebugLog.log(TAG + "volumeInfoIncludeQpkgArrayList = " + volumeInfoIncludeQpkgArrayList + ", hero poolRowInfoArrayList = " + poolRowInfoArrayList);
                    // Replaces a failed fetch with an empty list, so the merge loop below runs
                    // zero times and the list shows the empty state instead of throwing.
                    if (qitemInfoArrayList == null) {
                        if (parentFragment.getmViewPager().getCurrentItem() == 0) {
                            mActivity.nowLoading(false);
                        }
                        isQitemFailed = true;
                        qitemInfoArrayList = new ArrayList<>();
                    }
                    // A null catalog is kept as null: the matching block below is skipped, so each
                    // installed item either takes the placeholder path or is dropped.
                    if (rssQpkgItemInfoArrayList == null) {
                        if (parentFragment.getmViewPager().getCurrentItem() == 0) {
                            mActivity.nowLoading(false);
                        }
                        isRssFailed = true;
                    }
                    DebugLog.log(TAG + "isQitemFailed = " + isQitemFailed + ", isRssFailed = " + isRssFailed + ", isVolumeIncludeQpkgFailed = " + isVolumeIncludeQpkgFailed);
                    // Merges each installed package with its catalog entry. Rows with a catalog
                    // match keep that entry; the rest get an empty placeholder unless their store
                    // belongs to a known third-party repository or their incomplete_conf is "1".
                    for (int i = 0; i < qitemInfoArrayList.size(); i++) {
                        // Items of the HD station class or name, and of the two other listed
                        // classes, are skipped here because this path builds the default store
                        // view; the HD station branch of updateAppBaseInfoList handles the first
                        // kind.
                        if (qitemInfoArrayList.get(i).getqItemClass().equals("HD_Station") || qitemInfoArrayList.get(i).getName().equals("HD_Station") || (qitemInfoArrayList.get(i).getqItemClass().length() > 0 && qitemInfoArrayList.get(i).getqItemClass().equals("QVRPro")) || (qitemInfoArrayList.get(i).getqItemClass().length() > 0 && qitemInfoArrayList.get(i).getqItemClass().equals("MediaLibraryAddOn")))
                            continue;
                        boolean isRssContainSpecifyItem = false;
                        AppBaseInfo appBaseInfo = new AppBaseInfo();
                        String internalName = qitemInfoArrayList.get(i).getName();
                        String internalNameTemp = "";
                        if (rssQpkgItemInfoArrayList != null) {
                            for (int j = 0; j < rssQpkgItemInfoArrayList.size(); j++) {
                                // Catalog entries of the same two excluded classes are ignored, so
                                // an installed package can never be paired with one of them.
                                if ((rssQpkgItemInfoArrayList.get(j).getItemClass().length() > 0 && rssQpkgItemInfoArrayList.get(j).getItemClass().equals("QVRPro")) || (rssQpkgItemInfoArrayList.get(j).getItemClass().length() > 0 && rssQpkgItemInfoArrayList.get(j).getItemClass().equals("MediaLibraryAddOn")))
                                    continue;
                                ArrayList<RssPlatformInfo> platformInfoArrayList = rssQpkgItemInfoArrayList.get(j).getPlatformInfoArrayList();
                                boolean isPlatformExist = false;
                                // Stops at the first platform ID equal to the server's platform or
                                // model name; a catalog entry that lists neither is ignored even
                                // when its internal name matches.
                                for (int k = 0; k < platformInfoArrayList.size(); k++) {
                                    String platformID = platformInfoArrayList.get(k).getPlatformID();
                                    if (nasPlatform.equals(platformID) || nasModelName.equals(platformID)) {
                                        isPlatformExist = true;
                                        break;
                                    }
                                }
                                if (isPlatformExist) {
                                    internalNameTemp = rssQpkgItemInfoArrayList.get(j).getInternalName();
                                    // Exact, case-sensitive comparison: an installed name "Foo"
                                    // pairs only with a catalog internal name "Foo", not "foo".
                                    // The first match wins and ends the catalog scan.
                                    if (internalNameTemp.equals(internalName)) {
                                        // Checks the catalog entry against the parent's
                                        // installed-license list and records the result on
                                        // appBaseInfo before the row is stored.
                                        QpkgCommonFunction.checkLicense(appBaseInfo, rssQpkgItemInfoArrayList.get(j), ((AppCenterBaseFragment) getParentFragment()).listInstalledLicense);
                                        appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(j));
                                        appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                        isRssContainSpecifyItem = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isRssContainSpecifyItem) {
                            // Volume data is looked up by the catalog internal name, which at this
                            // point is equal to the installed name.
                            setAppBaseVolumeInfo(appBaseInfo, internalNameTemp);
                            appBaseInfoArrayList.add(appBaseInfo);
                        } else if (!qitemInfoArrayList.get(i).getIncomplete_conf().equals("1")) {
                            // An unmatched item whose store equals any known third-party store is
                            // left out of this view, because the default branch of the repository
                            // filter shows it under that repository. Null stores throw inside the
                            // inner try and count as no match.
                            boolean isStoreMatch = false;
                            ArrayList<ThirdPartyInfo> thirdPartyInfoArrayList = ((AppCenterBaseFragment) getParentFragment()).thirdPartyList;
                            if (thirdPartyInfoArrayList != null && thirdPartyInfoArrayList.size() > 0) {
                                for (int j = 0; j < thirdPartyInfoArrayList.size(); j++) {
                                    try {
                                        if (thirdPartyInfoArrayList.get(j).getStore().equals(qitemInfoArrayList.get(i).getStore())) {
                                            isStoreMatch = true;
                                        }
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                    }
                                }
                            }
                            if (!isStoreMatch) {
                                appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                setAppBaseVolumeInfo(appBaseInfo, internalName);
                                // An empty catalog object is used instead of null, so later calls
                                // such as getRssQpkgItemInfo().getVersion() in updateListView have
                                // an object to call.
                                appBaseInfo.setRssQpkgItemInfo(new RssQpkgItemInfo());
                                appBaseInfoArrayList.add(appBaseInfo);
                            }
                        }
                    }
                    // Shows the merged list before the status fetch below, so rows appear without
                    // waiting for the extra request.
                    updateListView();
                    // Page 0 of the parent's pager is this tab; on another page the loading
                    // indicator belongs to that page and is left alone.
                    if (parentFragment.getmViewPager().getCurrentItem() == 0) {
                        mActivity.nowLoading(false);
                    }

                    // Clears the server's progress log only for these status and operation code
                    // pairs: status "0" with operation "1" or "2"; status "1", "5", "6" or "10"
                    // with operation "2"; and status "8" or "11" with any operation. Every other
                    // pair leaves the log as it is. The poll loop applies the same rules.
                    qpkgUpdateStatusInfoArrayList = managerAPI.getQpkgStatusEX(Dashboard.mSession);
                    if (qpkgUpdateStatusInfoArrayList != null) {
                        try {
                            for (int isq = 0; isq < qpkgUpdateStatusInfoArrayList.size(); isq++) {
                                String st_code = qpkgUpdateStatusInfoArrayList.get(isq).getSt_code();
                                String op_code = qpkgUpdateStatusInfoArrayList.get(isq).getOp_code();

                                switch (st_code) {
                                    case "0":
                                        if (op_code.equals("2") || op_code.equals("1")) {
                                            managerAPI.clearQpkgProgressLog(qpkgUpdateStatusInfoArrayList.get(isq).getName());
                                        }
                                        break;
                                    case "1":
                                    case "5":
                                    case "6":
                                    case "10":
                                        if (op_code.equals("2")) {
                                            managerAPI.clearQpkgProgressLog(qpkgUpdateStatusInfoArrayList.get(isq).getName());
                                        }
                                        break;
                                    case "8":
                                        managerAPI.clearQpkgProgressLog(qpkgUpdateStatusInfoArrayList.get(isq).getName());
                                        break;
                                    case "11":
                                        managerAPI.clearQpkgProgressLog(qpkgUpdateStatusInfoArrayList.get(isq).getName());
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }

                    // Polling starts only when the server already reports at least one status
                    // entry; otherwise onResume or a user action starts it later.
                    if (qpkgUpdateStatusInfoArrayList != null && qpkgUpdateStatusInfoArrayList.size() > 0) {
                        isGetQpkgUpdateEnable = true;
                        getQpkgUpdateStatus();
                    }
                    // Any exception above skips this line, so onResume will not restart polling
                    // for the rest of this fragment's life.
                    isInitialized = true;
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }).start();
        return true;
    }

    /**
     * Copies storage location data onto a row by package name. Hero servers delegate to
     * QtsHeroHelper with the pool list; other servers scan every volume's package rows, comparing
     * names without regard to case. The break leaves only the inner loop, so if two volumes list
     * the same package, the later volume's values are the ones kept. With a null or empty volume
     * list nothing is set, and exceptions are logged.
     */
    private void setAppBaseVolumeInfo(AppBaseInfo appBaseInfo, String internalNameTemp) {
        try {
            if (Dashboard.isQtsHeroServer) {
                QtsHeroHelper.setItemPoolInfo(mActivity, poolRowInfoArrayList, appBaseInfo, internalNameTemp, false);
            }
            else if(volumeInfoIncludeQpkgArrayList != null && volumeInfoIncludeQpkgArrayList.size() > 0) {
                for(int index = 0;index < volumeInfoIncludeQpkgArrayList.size(); index++ ){
                    ArrayList<QpkgRow> qpkgRowArrayList  =  volumeInfoIncludeQpkgArrayList.get(index).getQpkgItemArrayList();
                    for(int i = 0;i< qpkgRowArrayList.size() ; i++){
                        if(internalNameTemp.equalsIgnoreCase(qpkgRowArrayList.get(i).getName())){
                            appBaseInfo.setQpkgRow(qpkgRowArrayList.get(i));
                            appBaseInfo.setVolNo(volumeInfoIncludeQpkgArrayList.get(index).getVol_no());
                            appBaseInfo.setVolLabel(volumeInfoIncludeQpkgArrayList.get(index).getVol_label());
                            appBaseInfo.setPool_vjbod(volumeInfoIncludeQpkgArrayList.get(index).getPool_vjbod());
                            appBaseInfo.setVolumeList(volumeInfoIncludeQpkgArrayList);
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Restarts polling whenever the fragment comes back, but only once init has finished, since
     * polling needs managerAPI and the cached lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isInitialized) {
            DebugLog.log(TAG + "onResume()");
            isGetQpkgUpdateEnable = true;
            getQpkgUpdateStatus();
        }
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears existing items before inflating, so menu items from elsewhere in the same menu
        // are not kept next to this fragment's items.
        menu.clear();
        inflater.inflate(R.menu.action_menu_app_center, menu);
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) mActivity.getSystemService(Context.SEARCH_SERVICE);
        if (itemSearch != null) {
            // The search plate background is replaced with a bordered drawable, and the maximum
            // width is set to the full screen width so the expanded field can span the action bar.
            searchView = (SearchView) itemSearch.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(mActivity.getComponentName()));
            searchView.setIconifiedByDefault(true);
            int maxWidth = QCL_ScreenUtil.getScreenWidth(mActivity);
            searchView.setMaxWidth(maxWidth);
            itemSearch.getActionView().findViewById(com.zendavel.qtshttp.R.id.search_plate).setBackground(ContextCompat.getDrawable(mActivity, R.drawable.border));
            // Submitting a query from this tab stores it in AllAppsFragment's static filter field
            // and switches the pager to page 1, where that fragment reads it. Both callbacks
            // return false, so the SearchView's own default handling still runs.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    DebugLog.log(TAG + "onQueryTextSubmit : " + query);
                    if (parentFragment.getmViewPager().getCurrentItem() == 0) {
                        AllAppsFragment.filterKeyWord = query;
                        parentFragment.getmViewPager().setCurrentItem(1);
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    DebugLog.log(TAG + "onQueryTextChange : " + newText);
                    return false;
                }
            });
        }
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        // The sort popup is rebuilt each time the menu is created. The four check images show the
        // current choices, with one image of each pair visible at a time.
        View popupView = layoutInflater.inflate(R.layout.widget_app_center_sort_menu, null, true);

        bSortByName = (Button) popupView.findViewById(R.id.img_sort_by_name);
        bSortByRelease = (Button) popupView.findViewById(R.id.img_sort_by_release_date);
        bSortByAscending = (Button) popupView.findViewById(R.id.img_sort_by_ascendings);
        bSortByDescending = (Button) popupView.findViewById(R.id.img_sort_by_descending);

        RelativeLayout btn_sort_by_name = (RelativeLayout) popupView.findViewById(R.id.btn_sort_by_name);
        RelativeLayout btn_sort_by_release_date = (RelativeLayout) popupView.findViewById(R.id.btn_sort_by_release_date);
        RelativeLayout btn_sort_by_ascendings = (RelativeLayout) popupView.findViewById(R.id.btn_sort_by_ascendings);
        RelativeLayout btn_sort_by_descending = (RelativeLayout) popupView.findViewById(R.id.btn_sort_by_descending);

        // Each row sets one sort setting, re-sorts and redraws through updateListView, swaps which
        // check image of its pair is visible, and then closes the popup.
        btn_sort_by_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = SORT_BY_NAME;
                updateListView();

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bSortByName.setVisibility(View.VISIBLE);
                        bSortByRelease.setVisibility(View.GONE);
                    }
                });
                mPopupWindow.dismiss();
            }
        });
        btn_sort_by_release_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = SORT_BY_RELEASE_DATE;
                updateListView();

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bSortByName.setVisibility(View.GONE);
                        bSortByRelease.setVisibility(View.VISIBLE);
                    }
                });
                mPopupWindow.dismiss();
            }
        });
        btn_sort_by_ascendings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = SORT_BY_ASCENDING;
                updateListView();

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bSortByAscending.setVisibility(View.VISIBLE);
                        bSortByDescending.setVisibility(View.GONE);
                    }
                });
                mPopupWindow.dismiss();
            }
        });
        btn_sort_by_descending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = SORT_BY_DECENDING;
                updateListView();

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bSortByAscending.setVisibility(View.GONE);
                        bSortByDescending.setVisibility(View.VISIBLE);
                    }
                });
                mPopupWindow.dismiss();
            }
        });

        // The popup is focusable (last argument), so it takes input while open, and touches
        // outside it are not treated as outside touches.
        mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(false);
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.widget_my_app_fragment;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort_by) {
            // Anchors the popup at the top right, 10 pixels from the right edge and 30 pixels
            // below the action bar height; it throws if the popup has not been built by
            // doCreateOptionsMenu. Returning false leaves the item unconsumed.
            mPopupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 10, mActivity.getSupportActionBar().getHeight() + 30);
        }
        return false;
    }

    @Override
    public boolean processBackPressed() {
        return false;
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
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    /**
     * Convenience overload that shows the full-screen loading indicator.
     */
    private void getAPPCenterListStatus() {
        getAPPCenterListStatus(true);
    }

    /**
     * Refetches only the installed list and the volume or pool data; the catalog from init is
     * reused. When loading is to be shown, the call is dropped while either swipe layout is
     * already refreshing, which avoids two overlapping fetches.
     */
    private void getAPPCenterListStatus(final boolean isShowLoading) {
        if(isShowLoading){
            if (appCenterListSwipeRefreshLayout != null && appCenterListSwipeRefreshLayout.isRefreshing()) {
                return;
            }
            if (appCenterListEmptySwipeRefreshLayout != null && appCenterListEmptySwipeRefreshLayout.isRefreshing()) {
                return;
            }
            mActivity.nowLoading(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    qitemInfoArrayList = managerAPI.getQpkgInstalledList(Dashboard.mSession);
                    if (Dashboard.isQtsHeroServer) {
                        poolRowInfoArrayList = managerAPI.getSnapshotsPoolInfoInclideQpkgInfoList();
                    } else {
                        volumeInfoIncludeQpkgArrayList = managerAPI.getVolumeInfoByIdInclideQpkgInfoList();
                    }
                    DebugLog.log(TAG + "volumeInfoIncludeQpkgArrayList = " + volumeInfoIncludeQpkgArrayList + ", hero poolRowInfoArrayList = " + poolRowInfoArrayList);
                    // The spinners are stopped on the UI thread before the rebuild. A null
                    // installed list skips the rebuild, so a failed fetch keeps the previous rows
                    // on screen.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isShowLoading && parentFragment.getmViewPager().getCurrentItem() == 0) {
                                mActivity.nowLoading(false);
                            }
                            if(appCenterListSwipeRefreshLayout != null){
                                appCenterListSwipeRefreshLayout.setRefreshing(false);
                            }
                            if(appCenterListEmptySwipeRefreshLayout != null){
                                appCenterListEmptySwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });

                    if(qitemInfoArrayList != null){
                        updateAppBaseInfoList();
                        updateListView();
                    }
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }).start();
    }

    /**
     * Builds a new row list for the currently selected repository from the cached installed list
     * and catalog, attaches status entries, and assigns it to the field only at the end. Readers
     * therefore see either the old list or the complete new one, never one that is half built. The
     * local variable shadows the field throughout.
     */
    public void updateAppBaseInfoList() {
        ArrayList<AppBaseInfo> appBaseInfoArrayList = new ArrayList<>();
        // 901: my apps, 902: HD Station apps, otherwise: third-party repository
        switch (getAppCenterAppRepositorySelectedItem()) {
            case AppCenterBaseFragment.TYPE_QNAP_STORE:
                try {
                    // Same filtering as the merge in init. Any exception, such as a null installed
                    // list, is caught below, and the method goes on with whatever rows it has
                    // built so far.
                    for (int i = 0; i < qitemInfoArrayList.size(); i++) {
                        if (qitemInfoArrayList.get(i).getqItemClass().equals("HD_Station") || qitemInfoArrayList.get(i).getName().equals("HD_Station") || (qitemInfoArrayList.get(i).getqItemClass().length() > 0 && qitemInfoArrayList.get(i).getqItemClass().equals("QVRPro")) || (qitemInfoArrayList.get(i).getqItemClass().length() > 0 && qitemInfoArrayList.get(i).getqItemClass().equals("MediaLibraryAddOn")))
                            continue;
                        AppBaseInfo appBaseInfo = new AppBaseInfo();
                        String internalName = qitemInfoArrayList.get(i).getName();
                        boolean isRssContainSpecifyItem = false;
                        String internalNameTemp = "";
                        if (rssQpkgItemInfoArrayList != null) {
                            for (int j = 0; j < rssQpkgItemInfoArrayList.size(); j++) {
                                if ((rssQpkgItemInfoArrayList.get(j).getItemClass().length() > 0 && rssQpkgItemInfoArrayList.get(j).getItemClass().equals("QVRPro")) || (rssQpkgItemInfoArrayList.get(j).getItemClass().length() > 0 && rssQpkgItemInfoArrayList.get(j).getItemClass().equals("MediaLibraryAddOn")))
                                    continue;
                                ArrayList<RssPlatformInfo> platformInfoArrayList = rssQpkgItemInfoArrayList.get(j).getPlatformInfoArrayList();
                                boolean isPlatformExist = false;
                                for (int k = 0; k < platformInfoArrayList.size(); k++) {
                                    String platformID = platformInfoArrayList.get(k).getPlatformID();
                                    if (nasPlatform.equals(platformID) || nasModelName.equals(platformID)) {
                                        isPlatformExist = true;
                                        break;
                                    }
                                }
                                if (isPlatformExist) {
                                    internalNameTemp = rssQpkgItemInfoArrayList.get(j).getInternalName();
                                    if (internalNameTemp.equals(internalName)) {
                                        isRssContainSpecifyItem = true;
                                        QpkgCommonFunction.checkLicense(appBaseInfo, rssQpkgItemInfoArrayList.get(j), ((AppCenterBaseFragment) getParentFragment()).listInstalledLicense);
                                        appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(j));
                                        appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                        break;
                                    }
                                }
                            }
                        }
                        if (isRssContainSpecifyItem) {
                            setAppBaseVolumeInfo(appBaseInfo, internalNameTemp);
                            appBaseInfoArrayList.add(appBaseInfo);

                        } else if (!qitemInfoArrayList.get(i).getIncomplete_conf().equals("1")) {
                            boolean isStoreMatch = false;
                            ArrayList<ThirdPartyInfo> thirdPartyInfoArrayList = ((AppCenterBaseFragment) getParentFragment()).thirdPartyList;
                            if (thirdPartyInfoArrayList != null && thirdPartyInfoArrayList.size() > 0) {
                                for (int j = 0; j < thirdPartyInfoArrayList.size(); j++) {
                                    try {
                                        if (thirdPartyInfoArrayList.get(j).getStore().equals(qitemInfoArrayList.get(i).getStore())) {
                                            isStoreMatch = true;
                                        }
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                    }
                                }
                            }
                            if (!isStoreMatch) {
                                appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                setAppBaseVolumeInfo(appBaseInfo, internalName);
                                appBaseInfo.setRssQpkgItemInfo(new RssQpkgItemInfo());
                                appBaseInfoArrayList.add(appBaseInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                break;
            case AppCenterBaseFragment.TYPE_HD_STATION:
                try {
                    // Selects HD station items: the item's class or name must equal the HD station
                    // literal, and its store must be empty, null or the text "null".
                    for (int i = 0; i < qitemInfoArrayList.size(); i++) {
                        boolean hasHDStation = false;
                        if (qitemInfoArrayList.get(i).getqItemClass().equals("HD_Station"))
                            hasHDStation = true;
                        if (qitemInfoArrayList.get(i).getName().equals("HD_Station"))
                            hasHDStation = true;
                        if ((!(qitemInfoArrayList.get(i).getStore() != null && qitemInfoArrayList.get(i).getStore().length() > 0 && !qitemInfoArrayList.get(i).getStore().equals("null"))) && hasHDStation) {

                            boolean isRssContainSpecifyItem = false;
                            boolean isRssContainHDStation = false;
                            AppBaseInfo appBaseInfo = new AppBaseInfo();
                            String displayName = qitemInfoArrayList.get(i).getDisplayName();
                            String internalName = qitemInfoArrayList.get(i).getName();
                            String internalNameTemp = "";
                            if (rssQpkgItemInfoArrayList != null) {
                                for (int j = 0; j < rssQpkgItemInfoArrayList.size(); j++) {
                                    if ((rssQpkgItemInfoArrayList.get(j).getItemClass().length() > 0 && rssQpkgItemInfoArrayList.get(j).getItemClass().equals("QVRPro")) || (rssQpkgItemInfoArrayList.get(j).getItemClass().length() > 0 && rssQpkgItemInfoArrayList.get(j).getItemClass().equals("MediaLibraryAddOn")))
                                        continue;
                                    boolean isPlatformExist = false;
                                    // Unlike the default branch, this one checks that the platform
                                    // list is not null or empty before scanning it.
                                    if (rssQpkgItemInfoArrayList.get(j).getPlatformInfoArrayList() != null && rssQpkgItemInfoArrayList.get(j).getPlatformInfoArrayList().size() > 0) {
                                        ArrayList<RssPlatformInfo> platformInfoArrayList = rssQpkgItemInfoArrayList.get(j).getPlatformInfoArrayList();
                                        for (int k = 0; k < platformInfoArrayList.size(); k++) {
                                            String platformID = platformInfoArrayList.get(k).getPlatformID();
                                            if (platformID.equals(nasPlatform) || platformID.equals(nasModelName)) {
                                                isPlatformExist = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (isPlatformExist) {
                                        internalNameTemp = rssQpkgItemInfoArrayList.get(j).getInternalName();
                                        // Matches by display name or internal name, ignoring case.
                                        // For the entry whose installed name is the HD station
                                        // literal, the catalog entry must also list a platform ID
                                        // equal to the model name (ignoring case); otherwise
                                        // scanning goes on to later catalog entries.
                                        if (internalNameTemp.equalsIgnoreCase(displayName) || internalNameTemp.equalsIgnoreCase(internalName)) {
                                            if (qitemInfoArrayList.get(i).getName().equalsIgnoreCase("HD_Station")) {
                                                String modelName = Dashboard.mSession.getServer().getModelName();
                                                ArrayList<RssPlatformInfo> platformInfoArrayList = rssQpkgItemInfoArrayList.get(j).getPlatformInfoArrayList();
                                                for (int k = 0; k < platformInfoArrayList.size(); k++) {
                                                    String platformID = platformInfoArrayList.get(k).getPlatformID();
                                                    if (platformID.equalsIgnoreCase(modelName)) {
                                                        isRssContainSpecifyItem = true;
                                                        isRssContainHDStation = true;
                                                        appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(j));
                                                        appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                                        break;
                                                    }
                                                }
                                                if (isRssContainHDStation)
                                                    break;
                                            } else {
                                                isRssContainSpecifyItem = true;
                                                appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(j));
                                                appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // The exact-case HD station entry is added only when its
                            // model-specific match was found; it has no placeholder fallback, so
                            // without that match it does not appear.
                            if (qitemInfoArrayList.get(i).getName().equals("HD_Station")) {
                                if (isRssContainHDStation) {
                                    setAppBaseVolumeInfo(appBaseInfo, internalNameTemp);
                                    appBaseInfoArrayList.add(appBaseInfo);
                                }
                            } else {
                                if (isRssContainSpecifyItem) {
                                    setAppBaseVolumeInfo(appBaseInfo, internalNameTemp);
                                    appBaseInfoArrayList.add(appBaseInfo);
                                } else {
                                    boolean isStoreMatch = false;
                                    ArrayList<ThirdPartyInfo> thirdPartyInfoArrayList = ((AppCenterBaseFragment) getParentFragment()).thirdPartyList;
                                    if (thirdPartyInfoArrayList != null && thirdPartyInfoArrayList.size() > 0) {
                                        for (int j = 0; j < thirdPartyInfoArrayList.size(); j++) {
                                            try {
                                                if (thirdPartyInfoArrayList.get(j).getStore().equals(qitemInfoArrayList.get(i).getStore())) {
                                                    isStoreMatch = true;
                                                }
                                            } catch (Exception e) {
                                                DebugLog.log(e);
                                            }
                                        }
                                    }
                                    if (!isStoreMatch) {
                                        appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                        // Placeholder rows in this branch look up volume data by
                                        // the installed name.
                                        setAppBaseVolumeInfo(appBaseInfo, internalName);
                                        appBaseInfo.setRssQpkgItemInfo(new RssQpkgItemInfo());
                                        appBaseInfoArrayList.add(appBaseInfo);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                break;
            default:
                try {
                    for (int i = 0; i < qitemInfoArrayList.size(); i++) {
                        // Third-party repositories: only installed items with a real store value
                        // are considered, and an item is kept only if the selected repository's
                        // catalog has an entry with exactly the same internal name. There is no
                        // placeholder fallback here.
                        if (qitemInfoArrayList.get(i).getStore() != null && qitemInfoArrayList.get(i).getStore().length() > 0 && !qitemInfoArrayList.get(i).getStore().equals("null")) {
                            AppBaseInfo appBaseInfo = new AppBaseInfo();
                            String internalName = qitemInfoArrayList.get(i).getName();
                            // The repository list is found by subtracting TYPE_THIRD_PARTY from
                            // the stored selection; with the offset of 903 noted in the listener
                            // below, a stored value of 905 reads index 2. An index out of range
                            // throws and is logged by the catch.
                            ArrayList<RssQpkgItemInfo> thirdPartyQpkgItemList = parentFragment.thirdPartyQpkgItemInfoArrayList.get(getAppCenterAppRepositorySelectedItem() - AppCenterBaseFragment.TYPE_THIRD_PARTY);
                            boolean isRssContainSpecifyItem = false;
                            String internalNameTemp = "";
                            for (int j = 0; j < thirdPartyQpkgItemList.size(); j++) {
                                internalNameTemp = thirdPartyQpkgItemList.get(j).getInternalName();
                                if (internalNameTemp.equals(internalName)) {
                                    isRssContainSpecifyItem = true;
                                    appBaseInfo.setRssQpkgItemInfo(thirdPartyQpkgItemList.get(j));
                                    appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                    break;
                                }
                            }
                            if (isRssContainSpecifyItem) {
                                setAppBaseVolumeInfo(appBaseInfo, internalNameTemp);
                                appBaseInfoArrayList.add(appBaseInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                break;
        }
        // Every status entry is attached to each row whose installed name equals the entry's name
        // exactly. Rows without a matching entry get none from this step.
        if (qpkgUpdateStatusInfoArrayList != null && qpkgUpdateStatusInfoArrayList.size() > 0) {
            for (int i = 0; i < qpkgUpdateStatusInfoArrayList.size(); i++) {
                String qpkgName = qpkgUpdateStatusInfoArrayList.get(i).getName();
                for (int j = 0; j < appBaseInfoArrayList.size(); j++) {
                    if (appBaseInfoArrayList.get(j).getQitemInstalledInfo().getName().equals(qpkgName)) {
                        appBaseInfoArrayList.get(j).setQpkgUpdateStatusInfo(qpkgUpdateStatusInfoArrayList.get(i));
                    }
                }
            }
        }
        this.appBaseInfoArrayList = appBaseInfoArrayList;
    }

    public void updateListView() {
        updateListView(false);
    }

    /**
     * Sorts the shared list in place on the calling thread, which may be a worker, then regroups
     * and shows it on the UI thread. Passing true forces a new adapter even when the number of
     * groups has not changed.
     */
    public void updateListView(final boolean isAppRepositoryChange) {
        switch (sortType) {
            case SORT_BY_NAME:
                Comparator<AppBaseInfo> appsComparatorWithAscending = new ComparatorAppsInfoByRssName();
                if (sortOrder == SORT_BY_DECENDING) {
                    // Both branches give the same descending name order; reversed() on Comparator
                    // is used only from API level 24, and Collections.reverseOrder covers older
                    // versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Collections.sort(appBaseInfoArrayList, appsComparatorWithAscending.reversed());
                    } else {
                        Collections.sort(appBaseInfoArrayList, Collections.reverseOrder(appsComparatorWithAscending));
                    }
                } else {
                    Collections.sort(appBaseInfoArrayList, appsComparatorWithAscending);
                }
                break;
            case SORT_BY_RELEASE_DATE:
                Comparator<AppBaseInfo> appsComparatorByReleaseDate = new ComparatorByRssInfoReleaseDateWithAscending();
                // Release date uses separate ascending and descending comparator classes instead
                // of reversing one. A sortType other than the two constants leaves the list in its
                // current order.
                if (sortOrder == SORT_BY_DECENDING) {
                    appsComparatorByReleaseDate = new ComparatorByRssInfoReleaseDateWithDecending();
                    Collections.sort(appBaseInfoArrayList, appsComparatorByReleaseDate);
                } else {
                    Collections.sort(appBaseInfoArrayList, appsComparatorByReleaseDate);
                }
                break;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each row goes into exactly one of three groups: required updates, update
                // available, or installed. They are checked in that order, and each continue stops
                // later checks for the row.
                try {
                    int groups = 0;
                    ArrayList<AppBaseInfo> appBaseInfoArrayListRequiredUpdates = new ArrayList<>();
                    ArrayList<AppBaseInfo> appBaseInfoArrayListUpdateAvailable = new ArrayList<>();
                    ArrayList<AppBaseInfo> appBaseInfoArrayListInstalled = new ArrayList<>();
                    for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                        String installedVersion = appBaseInfoArrayList.get(i).getQitemInstalledInfo().getVersion();
                        String onlineVersion = appBaseInfoArrayList.get(i).getRssQpkgItemInfo().getVersion();
                        String requiredFW = appBaseInfoArrayList.get(i).getQitemInstalledInfo().getFw_ver_max();

                        // A row counts as a required update only when it has a fw_ver_max value,
                        // isBiggerThanFWVersion returns true for that value against the server
                        // firmware, and the catalog version is newer than the installed one. Rows
                        // that fail this check fall through to the normal version checks.
                        if (requiredFW != null && requiredFW.length() > 0 && !requiredFW.equals("null")) {
                            if (QCL_FirmwareParserUtil.isBiggerThanFWVersion(requiredFW, Dashboard.mFirmWareVersion)) {
                                if (QCL_CommonFunctions.compareVersion(onlineVersion, installedVersion) > 0) {
                                    appBaseInfoArrayList.get(i).setHasRequiredUpdates(true);
                                    appBaseInfoArrayListRequiredUpdates.add(appBaseInfoArrayList.get(i));
                                    continue;
                                }
                            }
                        }

                        // If either version is missing, empty or the text "null", the row goes
                        // straight into the installed group, so placeholder rows without a catalog
                        // version never show as updatable.
                        if (installedVersion == null || installedVersion.length() <= 0 || installedVersion.equalsIgnoreCase("null") || onlineVersion == null || onlineVersion.length() <= 0 || onlineVersion.equalsIgnoreCase("null")) {
                            appBaseInfoArrayListInstalled.add(appBaseInfoArrayList.get(i));
                            continue;
                        }
                        // Both length branches apply the same compareVersion test, so whatever
                        // compareVersion returns decides the group, not the lengths.
                        if (installedVersion.length() != onlineVersion.length()) {
                            if (QCL_CommonFunctions.compareVersion(onlineVersion, installedVersion) > 0) {
                                appBaseInfoArrayList.get(i).setHasUpdate(true);
                                appBaseInfoArrayListUpdateAvailable.add(appBaseInfoArrayList.get(i));
                            } else {
                                appBaseInfoArrayListInstalled.add(appBaseInfoArrayList.get(i));
                            }
                        } else if (installedVersion.length() == onlineVersion.length()) {
                            // Versions of equal length are also compared with compareVersion. For
                            // example, "1.3.0" is newer than "1.2.9", so the item is marked as
                            // having an update.
                            if (QCL_CommonFunctions.compareVersion(onlineVersion, installedVersion) > 0) {
                                appBaseInfoArrayList.get(i).setHasUpdate(true);
                                appBaseInfoArrayListUpdateAvailable.add(appBaseInfoArrayList.get(i));
                            } else {
                                appBaseInfoArrayListInstalled.add(appBaseInfoArrayList.get(i));
                            }
                        }
                    }
                    if (appBaseInfoArrayListRequiredUpdates.size() > 0) {
                        groups++;
                    }
                    if (appBaseInfoArrayListUpdateAvailable.size() > 0) {
                        groups++;
                    }
                    if (appBaseInfoArrayListInstalled.size() > 0) {
                        groups++;
                    }
                    // With no rows in any group, the list is hidden and the empty-state swipe
                    // layout is shown, so pull-to-refresh stays reachable.
                    if (groups == 0) {
                        expandableListView.setVisibility(View.GONE);
                        appCenterListEmptySwipeRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        expandableListView.setVisibility(View.VISIBLE);
                        appCenterListEmptySwipeRefreshLayout.setVisibility(View.GONE);

                        List<List<AppBaseInfo>> listMyAppsBaseInfoList = new ArrayList<>();
                        // The adapter and its group headers are rebuilt only when there is no
                        // adapter yet, the group count changed, or the repository changed. In
                        // every other case, the existing headers are kept and only the row lists
                        // are swapped.
                        if (myAppsBaseExpandableAdapter == null || myAppsBaseExpandableAdapter.getGroupCount() != groups || isAppRepositoryChange) {
                            myAppsBaseExpandableAdapter = new MyAppsBaseExpandableAdapter(mActivity, expandableListView, new BaseExpandableAdapterItemListener(), new BaseExpandableAdapterGroupItemListener());
                            if (appBaseInfoArrayListRequiredUpdates.size() > 0) {
                                myAppsBaseExpandableAdapter.addGroupItem(mActivity.getResources().getString(R.string.required_updates) + ":");
                                listMyAppsBaseInfoList.add(appBaseInfoArrayListRequiredUpdates);
                            }
                            if (appBaseInfoArrayListUpdateAvailable.size() > 0) {
                                myAppsBaseExpandableAdapter.addGroupItem(mActivity.getResources().getString(R.string.update) + ":");
                                listMyAppsBaseInfoList.add(appBaseInfoArrayListUpdateAvailable);
                            }
                            if (appBaseInfoArrayListInstalled.size() > 0) {
                                myAppsBaseExpandableAdapter.addGroupItem(mActivity.getResources().getString(R.string.installed_colon));
                                listMyAppsBaseInfoList.add(appBaseInfoArrayListInstalled);
                            }
                            expandableListView.setAdapter(myAppsBaseExpandableAdapter);
                            needExpand = true;
                        } else {
                            if (appBaseInfoArrayListRequiredUpdates.size() > 0) {
                                listMyAppsBaseInfoList.add(appBaseInfoArrayListRequiredUpdates);
                            }
                            if (appBaseInfoArrayListUpdateAvailable.size() > 0) {
                                listMyAppsBaseInfoList.add(appBaseInfoArrayListUpdateAvailable);
                            }
                            if (appBaseInfoArrayListInstalled.size() > 0) {
                                listMyAppsBaseInfoList.add(appBaseInfoArrayListInstalled);
                            }
                        }
                        // The lists are added in the same order as the headers above, so the group
                        // index in listMyAppsBaseInfoList lines up with the header index in the
                        // adapter.
                        myAppsBaseExpandableAdapter.setMyAppsBaseInfoList(listMyAppsBaseInfoList);
                        if (needExpand) {
                            needExpand = false;
                            for (int i = 0; i < myAppsBaseExpandableAdapter.getGroupCount(); i++) {
                                expandableListView.expandGroup(i);
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }

    /**
     * Synchronized so that two callers cannot both create and start a poll thread. When a live
     * thread already exists, the call only resets updateTryCount, and the running loop goes on.
     * Callers must set isGetQpkgUpdateEnable to true first, or a new thread exits straight away.
     */
    private synchronized void getQpkgUpdateStatus() {
        updateTryCount = 0;
        if (getQpkgUpdateInfo == null || getQpkgUpdateInfo != null && !getQpkgUpdateInfo.isAlive()) {
            getQpkgUpdateInfo = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each pass fetches status, clears finished progress logs, refetches the
                        // installed list and rebuilds the rows. It then either redraws and sleeps
                        // five seconds, or stops when no status entries remain.
                        while (isGetQpkgUpdateEnable && !Thread.interrupted()) {
                            qpkgUpdateStatusInfoArrayList = managerAPI.getQpkgStatusEX(Dashboard.mSession);
                            if (qpkgUpdateStatusInfoArrayList != null) {
                                for (int i = 0; i < qpkgUpdateStatusInfoArrayList.size(); i++) {
                                    String st_code = qpkgUpdateStatusInfoArrayList.get(i).getSt_code();
                                    String op_code = qpkgUpdateStatusInfoArrayList.get(i).getOp_code();

                                    switch (st_code) {
                                        case "0":
                                            if (op_code.equals("2") || op_code.equals("1")) {
                                                managerAPI.clearQpkgProgressLog(qpkgUpdateStatusInfoArrayList.get(i).getName());
                                            }
                                            break;
                                        case "1":
                                        case "5":
                                        case "6":
                                        case "10":
                                            if (op_code.equals("2")) {
                                                managerAPI.clearQpkgProgressLog(qpkgUpdateStatusInfoArrayList.get(i).getName());
                                            }
                                            break;
                                        case "8":
                                            managerAPI.clearQpkgProgressLog(qpkgUpdateStatusInfoArrayList.get(i).getName());
                                            break;
                                        case "11":
                                            managerAPI.clearQpkgProgressLog(qpkgUpdateStatusInfoArrayList.get(i).getName());
                                            break;
                                    }
                                }
                            }
                            // The installed list is refetched on every pass, so rows pick up
                            // started, stopped or removed packages while an operation is in
                            // progress.
                            qitemInfoArrayList = managerAPI.getQpkgInstalledList(Dashboard.mSession);
                            updateAppBaseInfoList();
                            updateTryCount++;
                            DebugLog.log(TAG + "updateTryCount = " + updateTryCount);
                            // Once the server reports no statuses, leftover status data is cleared
                            // from the rows, a final quiet refresh reloads the installed and
                            // volume data, and the loop ends with polling disabled.
                            if (qpkgUpdateStatusInfoArrayList == null || qpkgUpdateStatusInfoArrayList.size() == 0) {
                                for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                                    appBaseInfoArrayList.get(i).setQpkgUpdateStatusInfo(null);
                                }
                                getAPPCenterListStatus(false);
                                isGetQpkgUpdateEnable = false;
                                break;
                            } else {
                                updateListView();
                            }
                            // An interrupt during the sleep throws InterruptedException; the catch
                            // below logs it and the thread ends.
                            Thread.sleep(5 * 1000);
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                }
            });
        }
        if (getQpkgUpdateInfo != null && !getQpkgUpdateInfo.isAlive()) {
            getQpkgUpdateInfo.start();
        }
    }

    /**
     * Turns on the server's permission for apps from outside the default store, then runs doAction
     * on the same worker. The start therefore happens only after the permission call has returned,
     * and only if that call did not throw.
     */
    private void allowNonQnapStoreApps(final int action, final AppBaseInfo appBaseInfo) {
        String qName = appBaseInfo.getQitemInstalledInfo().getName();
        mActivity.nowLoading(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    managerAPI.enableAllowInstallationOfNonQnapStoreApp();
                    doAction(action, appBaseInfo);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }).start();
    }

    /**
     * Runs a confirmed action. Start, stop and uninstall call the server on a worker, and right
     * away mark the row with the command value. When the call succeeds, the worker marks the row
     * with 999 and restarts polling; when it fails, the command mark stays. Rows are found by
     * object identity, so if polling has replaced the list in the meantime, no row matches and
     * nothing is marked.
     */
    private void doAction(final int command, final AppBaseInfo data) {
        final String qName = data.getQitemInstalledInfo().getName();
        mActivity.nowLoading(true);
        switch (command) {
            case AppsBaseAdapterItem.ACTION_START:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (managerAPI.enableQpkg(qName)) {
                            for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                                if (data == appBaseInfoArrayList.get(i)) {
                                    DebugLog.log(TAG + "data = " + data);
                                    appBaseInfoArrayList.get(i).setActionStatusTemp(999);
                                    updateListView();
                                    break;
                                }
                            }
                            isGetQpkgUpdateEnable = true;
                            getQpkgUpdateStatus();
                        }
                    }
                }).start();
                for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                    if (data == appBaseInfoArrayList.get(i)) {
                        DebugLog.log(TAG + "data = " + data);
                        appBaseInfoArrayList.get(i).setActionStatusTemp(command);
                        updateListView();
                        break;
                    }
                }
                break;
            case AppsBaseAdapterItem.ACTION_STOP:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (managerAPI.disableQpkg(qName)) {
                            for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                                if (data == appBaseInfoArrayList.get(i)) {
                                    DebugLog.log(TAG + "data = " + data);
                                    appBaseInfoArrayList.get(i).setActionStatusTemp(999);
                                    updateListView();
                                    break;
                                }
                            }
                            isGetQpkgUpdateEnable = true;
                            getQpkgUpdateStatus();
                        }
                    }
                }).start();
                for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                    if (data == appBaseInfoArrayList.get(i)) {
                        DebugLog.log(TAG + "data = " + data);
                        appBaseInfoArrayList.get(i).setActionStatusTemp(command);
                        updateListView();
                        break;
                    }
                }
                break;
            case AppsBaseAdapterItem.ACTION_UNINSTALL:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (managerAPI.removeQpkg(qName)) {
                            for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                                if (data == appBaseInfoArrayList.get(i)) {
                                    DebugLog.log(TAG + "data = " + data);
                                    appBaseInfoArrayList.get(i).setActionStatusTemp(999);
                                    updateListView();
                                    break;
                                }
                            }
                            isGetQpkgUpdateEnable = true;
                            getQpkgUpdateStatus();
                        }
                    }
                }).start();
                for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                    if (data == appBaseInfoArrayList.get(i)) {
                        DebugLog.log(TAG + "data = " + data);
                        appBaseInfoArrayList.get(i).setActionStatusTemp(command);
                        updateListView();
                        break;
                    }
                }
                break;
            case AppsBaseAdapterItem.ACTION_INSTALL:
            case AppsBaseAdapterItem.ACTION_UPDATE:
                // The package location is taken from the first platform entry whose ID equals the
                // server platform exactly; model names are not checked here. With no match, an
                // empty location is sent.
                final String platform = Dashboard.mSession.getServer().getPlatform();
                // A one-element array lets the loop assign the location while the anonymous
                // Runnable below still captures a final reference.
                final String[] qnapPackageURLTemp = {""};
                for (int i = 0; i < data.getRssQpkgItemInfo().getPlatformInfoArrayList().size(); i++) {
                    if (platform.equals(data.getRssQpkgItemInfo().getPlatformInfoArrayList().get(i).getPlatformID())) {
                        qnapPackageURLTemp[0] = data.getRssQpkgItemInfo().getPlatformInfoArrayList().get(i).getLocation();
                        break;
                    }
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String qnapPackageURL = qnapPackageURLTemp[0];
                        // Third-party rows use the store-aware install call and mark the row as
                        // soon as it returns. Other rows mark the row and restart polling from the
                        // install callback. In both cases polling is restarted once more just
                        // after the request.
                        if (data.isThirdParty()) {
                            managerAPI.installQpkgSupportThirdParty(qName, qnapPackageURL, "", data.getThirdPartyStore());
                            updateActionStatusTemp(data, 999);
                            isGetQpkgUpdateEnable = true;
                            getQpkgUpdateStatus();
                        } else {
                            managerAPI.setQPKGInstall(Dashboard.mSession, new ResultEventListener() {
                                @Override
                                public void executeFinished(int statusCode, HashMap<String, Object> paramsHashMap) {
                                    updateActionStatusTemp(data, 999);
                                    isGetQpkgUpdateEnable = true;
                                    getQpkgUpdateStatus();
                                }
                            }, qName, qnapPackageURL);
                        }
                        isGetQpkgUpdateEnable = true;
                        getQpkgUpdateStatus();
                    }
                }).start();
                // Install and update both mark the row with ACTION_UPDATE right away. The early
                // return avoids the shared nowLoading(false) at the end of the method, since
                // loading is already cleared on the line above.
                updateActionStatusTemp(data, AppsBaseAdapterItem.ACTION_UPDATE);
                mActivity.nowLoading(false);
                return;
            default:
                break;
        }
        mActivity.nowLoading(false);
    }

    /**
     * Marks a row with an action status and redraws the list. Rows are matched by identity, so a
     * row that has been replaced by a later rebuild is skipped, and null data does nothing.
     */
    public void updateActionStatusTemp(final AppBaseInfo data, int command) {
        if(data != null) {
            for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                if (data == appBaseInfoArrayList.get(i)) {
                    DebugLog.log(TAG + "data = " + data);
                    appBaseInfoArrayList.get(i).setActionStatusTemp(command);
                    updateListView();
                    break;
                }
            }
        }
    }

    /**
     * Receives per-row events from the adapter: a row tap opens the detail screen, and action
     * buttons are routed through confirmation dialogs to doAction.
     */
    class BaseExpandableAdapterItemListener implements AppsBaseAdapterItem.ActionNotifyListener {

        @Override
        public void OnItemClick(int groupPosition, int childPosition, AppBaseInfo data) {
            try {
                Intent intent = new Intent();
                intent.setClass(mActivity, QpkgDetailInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The detail screen reads the row from this static field rather than from the
                // intent, so the field has to be set before the activity starts.
                QpkgDetailInfoActivity.appBaseInfo = data;
                startActivityForResult(intent, 701);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }

        @Override
        public void actionExecuted(final int command, int position, final AppBaseInfo data) {
            DebugLog.log(TAG + "command = " + command + ", position = " + position + ", data = " + data);

            final String qName = data.getQitemInstalledInfo().getName();
            final String platform = Dashboard.mSession.getServer().getPlatform();

            switch (command) {
                case AppsBaseAdapterItem.ACTION_START:
                    try {
                        // Starting an app that has a store value while non-official apps are not
                        // allowed shows a permission dialog instead of the normal one. OK there
                        // enables the permission and starts the app, and the break skips the start
                        // confirmation. If building this dialog throws, the code falls through to
                        // the normal confirmation.
                        if(!AppCenterBaseFragment.isAllowInstallNonOfficialApp && data.getQitemInstalledInfo() != null && data.getQitemInstalledInfo().getStore() != null && data.getQitemInstalledInfo().getStore().length() > 0 && !data.getQitemInstalledInfo().getStore().equalsIgnoreCase("null")) {
                            String title = getResources().getString(R.string.only_allow_installation_qnap_store_app);
                            String message = String.format("%s\n(%s)", getResources().getString(R.string.do_you_want_to_authorize_your_nas_install_non_qnap_store_app), getResources().getString(R.string.install_non_qnap_app_may_expose_nas_to_security_risks));
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setIcon(getResources().getDrawable(R.drawable.btn_system_message_type_alert_normal));
                            builder.setTitle(title);
                            builder.setMessage(message);
                            builder.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    allowNonQnapStoreApps(command, data);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            break;
                        }
                    }
                    catch (Exception e) {
                        DebugLog.log(e);
                    }
                    String message_enable = String.format(getString(R.string.application_turn_on), data.getQitemInstalledInfo().getDisplayName());
                    // The start, stop and uninstall confirmations cannot be cancelled with the
                    // back key, so the user has to choose OK or cancel; only OK reaches doAction.
                    new AlertDialog.Builder(mActivity).setMessage(message_enable).setCancelable(false).setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doAction(command, data);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(R.string.str_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                case AppsBaseAdapterItem.ACTION_STOP:
                    String message_disable = String.format(getString(R.string.application_turn_off), data.getQitemInstalledInfo().getDisplayName());
                    new AlertDialog.Builder(mActivity).setMessage(message_disable).setCancelable(false).setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doAction(command, data);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(R.string.str_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                case AppsBaseAdapterItem.ACTION_UNINSTALL:
                    String message_uninstall = String.format(getString(R.string.application_remove), data.getQitemInstalledInfo().getDisplayName());
                    new AlertDialog.Builder(mActivity).setMessage(message_uninstall).setCancelable(false).setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doAction(command, data);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(R.string.str_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                case AppsBaseAdapterItem.ACTION_MIGRATE:
                    Intent intent = new Intent();
                    intent.setClass(mActivity, MigrateInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Like the detail screen, the migration screen reads its row from a static
                    // field that has to be set before the activity starts.
                    MigrateInfoActivity.appBaseInfo = data;
                    startActivityForResult(intent, MigrateInfoActivity.REQUEST_CODE_MIGRATE);
                    break;
                case AppsBaseAdapterItem.ACTION_INSTALL:
                // Install and update run at once, without a confirmation dialog.
                case AppsBaseAdapterItem.ACTION_UPDATE:
                    doAction(command, data);
                    break;
                case 507:
                    QpkgCommonFunction.showBuyLicenseDialog(mActivity, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the group-level update-all action. It receives the rows of one group and installs
     * each row whose catalog version is newer than the installed one, on a single worker thread.
     */
    public class BaseExpandableAdapterGroupItemListener implements MyAppsBaseExpandableAdapter.AdapterActionNotifyListener {
        @Override
        public void actionExecutedGroup(int groupPosition, int childPosition, int command, final ArrayList<AppBaseInfo> data) {
            if (data != null && data.size() > 0 && managerAPI != null) {
                updateAllThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (int i = 0; i < data.size(); i++) {
                                String installedVersion = data.get(i).getQitemInstalledInfo().getVersion();
                                if (QCL_CommonFunctions.compareVersion(data.get(i).getRssQpkgItemInfo().getVersion(), installedVersion) > 0) {
                                    RssQpkgItemInfo rssQpkgItemInfo = data.get(i).getRssQpkgItemInfo();
                                    String internalName = rssQpkgItemInfo.getInternalName();

                                    String platform = Dashboard.mSession.getServer().getPlatform();
                                    String modelName = Dashboard.mSession.getServer().getDisplayModelName();
                                    String modelNameTemp = Dashboard.mSession.getServer().getInternalModelName();
                                    String qnapPackageURL = "";
                                    // Unlike doAction, a location here can match the server
                                    // platform, the display model name or the internal model name.
                                    // The first matching entry supplies the location.
                                    for (int k = 0; k < rssQpkgItemInfo.getPlatformInfoArrayList().size(); k++) {
                                        String platformID = rssQpkgItemInfo.getPlatformInfoArrayList().get(k).getPlatformID();
                                        if (platform.equals(platformID) || modelName.equals(platformID) || modelNameTemp.equals(platformID)) {
                                            qnapPackageURL = rssQpkgItemInfo.getPlatformInfoArrayList().get(k).getLocation();
                                            break;
                                        }
                                    }
                                    // A request is sent only when both platform and location are
                                    // non-empty, so rows without a matching platform entry are
                                    // skipped without any message. Each completed install restarts
                                    // polling.
                                    if (platform != null && qnapPackageURL != null && platform.length() > 0 && qnapPackageURL.length() > 0) {
                                        DebugLog.log(TAG + "rssQpkgItemInfo.getInternalName() = " + rssQpkgItemInfo.getInternalName() + ", location = " + qnapPackageURL);
                                        managerAPI.setQPKGInstall(Dashboard.mSession, new ResultEventListener() {
                                            @Override
                                            public void executeFinished(int statusCode, HashMap<String, Object> paramsHashMap) {
                                                DebugLog.log("event = " + statusCode);
                                                isGetQpkgUpdateEnable = true;
                                                getQpkgUpdateStatus();
                                            }
                                        }, rssQpkgItemInfo.getInternalName(), qnapPackageURL);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }
                });
                if (updateAllThread != null && !updateAllThread.isAlive()) {
                    updateAllThread.start();
                }
            }
        }
    }

    /**
     * Rebuilds the list when the user picks a repository in the parent. It stores the choice
     * first, because the third-party branch reads it back to find its list, and then forces a new
     * adapter with every group expanded.
     */
    private class AppRepositoryItemSelectListener implements AppCenterAppRepository.ItemSelectedListener {

        @Override
        public void itemSelected(CheckedTextView item, int position) {
            DebugLog.log("item.getId() = " + item.getId() + ", position = " + position);
            mActivity.nowLoading(true);

            // Builds straight into a new field list. Unlike updateAppBaseInfoList, this path
            // attaches no status entries, so progress shows again only after updateAppBaseInfoList
            // runs, for example on the next poll.
            appBaseInfoArrayList = new ArrayList<AppBaseInfo>();
            // 901: my apps, 902: HD Station apps, otherwise: third-party repository
            switch (item.getId()) {
                case AppCenterBaseFragment.TYPE_QNAP_STORE:
                    try {
                        setAppCenterAppRepositorySelectedItem(AppCenterBaseFragment.TYPE_QNAP_STORE);
                        for (int i = 0; i < qitemInfoArrayList.size(); i++) {
                            if (qitemInfoArrayList.get(i).getqItemClass().equals("HD_Station") || qitemInfoArrayList.get(i).getName().equals("HD_Station") || (qitemInfoArrayList.get(i).getqItemClass().length() > 0 && qitemInfoArrayList.get(i).getqItemClass().equals("QVRPro")) || (qitemInfoArrayList.get(i).getqItemClass().length() > 0 && qitemInfoArrayList.get(i).getqItemClass().equals("MediaLibraryAddOn")))
                                continue;
                            boolean isRssContainSpecifyItem = false;
                            AppBaseInfo appBaseInfo = new AppBaseInfo();
                            String internalName = qitemInfoArrayList.get(i).getName();
                            String internalNameTemp = "";
                            if (rssQpkgItemInfoArrayList != null) {
                                for (int j = 0; j < rssQpkgItemInfoArrayList.size(); j++) {
                                    if ((rssQpkgItemInfoArrayList.get(j).getItemClass().length() > 0 && rssQpkgItemInfoArrayList.get(j).getItemClass().equals("QVRPro")) || (rssQpkgItemInfoArrayList.get(j).getItemClass().length() > 0 && rssQpkgItemInfoArrayList.get(j).getItemClass().equals("MediaLibraryAddOn")))
                                        continue;
                                    ArrayList<RssPlatformInfo> platformInfoArrayList = rssQpkgItemInfoArrayList.get(j).getPlatformInfoArrayList();
                                    boolean isPlatformExist = false;
                                    for (int k = 0; k < platformInfoArrayList.size(); k++) {
                                        String platformID = platformInfoArrayList.get(k).getPlatformID();
                                        if (nasPlatform.equals(platformID) || nasModelName.equals(platformID)) {
                                            isPlatformExist = true;
                                            break;
                                        }
                                    }
                                    if (isPlatformExist) {
                                        internalNameTemp = rssQpkgItemInfoArrayList.get(j).getInternalName();
                                        if (internalNameTemp.equals(internalName)) {
                                            isRssContainSpecifyItem = true;
                                            QpkgCommonFunction.checkLicense(appBaseInfo, rssQpkgItemInfoArrayList.get(j), ((AppCenterBaseFragment)getParentFragment()).listInstalledLicense);
                                            appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(j));
                                            appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                            break;
                                        }
                                    }
                                }
                            }
                            if (isRssContainSpecifyItem) {
                                setAppBaseVolumeInfo(appBaseInfo, internalNameTemp);
                                appBaseInfoArrayList.add(appBaseInfo);
                            } else
                            if (!(qitemInfoArrayList.get(i).getIncomplete_conf().equals("1"))) {
                                boolean isStoreMatch = false;
                                ArrayList<ThirdPartyInfo> thirdPartyInfoArrayList = ((AppCenterBaseFragment) getParentFragment()).thirdPartyList;
                                if (thirdPartyInfoArrayList != null && thirdPartyInfoArrayList.size() > 0) {
                                    for (int j = 0; j < thirdPartyInfoArrayList.size(); j++) {
                                        try {
                                            if (thirdPartyInfoArrayList.get(j).getStore().equals(qitemInfoArrayList.get(i).getStore())) {
                                                isStoreMatch = true;
                                            }
                                        } catch (Exception e) {
                                            DebugLog.log(e);
                                        }
                                    }
                                }
                                if (!isStoreMatch) {
                                    appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                    setAppBaseVolumeInfo(appBaseInfo, internalName);
                                    appBaseInfo.setRssQpkgItemInfo(new RssQpkgItemInfo());
                                    appBaseInfoArrayList.add(appBaseInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    break;
                case AppCenterBaseFragment.TYPE_HD_STATION:
                    try {
                        setAppCenterAppRepositorySelectedItem(AppCenterBaseFragment.TYPE_HD_STATION);
                        for (int i = 0; i < qitemInfoArrayList.size(); i++) {
                            boolean hasHDStation = false;
                            if (qitemInfoArrayList.get(i).getqItemClass().equals("HD_Station"))
                                hasHDStation = true;
                            if (qitemInfoArrayList.get(i).getName().equals("HD_Station"))
                                hasHDStation = true;
                            // Same HD station selection as in updateAppBaseInfoList: the item's
                            // class or name must equal the HD station literal, and it must have no
                            // real store value.
                            if ((!(qitemInfoArrayList.get(i).getStore() != null && qitemInfoArrayList.get(i).getStore().length() > 0 && !qitemInfoArrayList.get(i).getStore().equals("null"))) && hasHDStation) {
                                boolean isRssContainSpecifyItem = false;
                                boolean isRssContainHDStation = false;
                                AppBaseInfo appBaseInfo = new AppBaseInfo();
                                String displayName = qitemInfoArrayList.get(i).getDisplayName();
                                String internalName = qitemInfoArrayList.get(i).getName();
                                String internalNameTemp = "";
                                if (rssQpkgItemInfoArrayList != null) {
                                    for (int j = 0; j < rssQpkgItemInfoArrayList.size(); j++) {
                                        if ((rssQpkgItemInfoArrayList.get(j).getItemClass().length() > 0 && rssQpkgItemInfoArrayList.get(j).getItemClass().equals("QVRPro")) || (rssQpkgItemInfoArrayList.get(j).getItemClass().length() > 0 && rssQpkgItemInfoArrayList.get(j).getItemClass().equals("MediaLibraryAddOn")))
                                            continue;
                                        boolean isPlatformExist = false;
                                        if (rssQpkgItemInfoArrayList.get(j).getPlatformInfoArrayList() != null && rssQpkgItemInfoArrayList.get(j).getPlatformInfoArrayList().size() > 0) {
                                            ArrayList<RssPlatformInfo> platformInfoArrayList = rssQpkgItemInfoArrayList.get(j).getPlatformInfoArrayList();
                                            for (int k = 0; k < platformInfoArrayList.size(); k++) {
                                                String platformID = platformInfoArrayList.get(k).getPlatformID();
                                                if (platformID.equals(nasPlatform) || platformID.equals(nasModelName)) {
                                                    isPlatformExist = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (isPlatformExist) {
                                            internalNameTemp = rssQpkgItemInfoArrayList.get(j).getInternalName();
                                            // The HD station entry also needs a platform ID equal
                                            // to the model name (ignoring case). Other matches are
                                            // taken from the first catalog entry found by display
                                            // or internal name.
                                            if (internalNameTemp.equalsIgnoreCase(displayName) || internalNameTemp.equalsIgnoreCase(internalName)) {
                                                if (qitemInfoArrayList.get(i).getName().equalsIgnoreCase("HD_Station")) {
                                                    String modelName = Dashboard.mSession.getServer().getModelName();
                                                    ArrayList<RssPlatformInfo> platformInfoArrayList = rssQpkgItemInfoArrayList.get(j).getPlatformInfoArrayList();
                                                    for (int k = 0; k < platformInfoArrayList.size(); k++) {
                                                        String platformID = platformInfoArrayList.get(k).getPlatformID();
                                                        if (platformID.equalsIgnoreCase(modelName)) {
                                                            isRssContainSpecifyItem = true;
                                                            isRssContainHDStation = true;
                                                            appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(j));
                                                            appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                                            break;
                                                        }
                                                    }
                                                    if (isRssContainHDStation)
                                                        break;
                                                } else {
                                                    isRssContainSpecifyItem = true;
                                                    appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(j));
                                                    appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (qitemInfoArrayList.get(i).getName().equals("HD_Station")) {
                                    if (isRssContainHDStation) {
                                        setAppBaseVolumeInfo(appBaseInfo, internalNameTemp);
                                        appBaseInfoArrayList.add(appBaseInfo);
                                    }
                                } else {
                                    if (isRssContainSpecifyItem) {
                                        setAppBaseVolumeInfo(appBaseInfo, internalNameTemp);
                                        appBaseInfoArrayList.add(appBaseInfo);
                                    } else {
                                        boolean isStoreMatch = false;
                                        ArrayList<ThirdPartyInfo> thirdPartyInfoArrayList = ((AppCenterBaseFragment) getParentFragment()).thirdPartyList;
                                        if (thirdPartyInfoArrayList != null && thirdPartyInfoArrayList.size() > 0) {
                                            for (int j = 0; j < thirdPartyInfoArrayList.size(); j++) {
                                                try {
                                                    if (thirdPartyInfoArrayList.get(j).getStore().equals(qitemInfoArrayList.get(i).getStore())) {
                                                        isStoreMatch = true;
                                                    }
                                                } catch (Exception e) {
                                                    DebugLog.log(e);
                                                }
                                            }
                                        }
                                        if (!isStoreMatch) {
                                            appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                            // Placeholder rows in this branch look up volume data
                                            // by the last catalog name scanned, not by the
                                            // installed name used in updateAppBaseInfoList.
                                            setAppBaseVolumeInfo(appBaseInfo, internalNameTemp);
                                            appBaseInfo.setRssQpkgItemInfo(new RssQpkgItemInfo());
                                            appBaseInfoArrayList.add(appBaseInfo);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    break;
                default:
                    try {
                        // The selection is recorded as the item ID, and the lookup on the next
                        // line subtracts 903 from the stored value.
                        setAppCenterAppRepositorySelectedItem(item.getId());
                        for (int i = 0; i < qitemInfoArrayList.size(); i++) {
                            if (qitemInfoArrayList.get(i).getStore() != null && qitemInfoArrayList.get(i).getStore().length() > 0 && !qitemInfoArrayList.get(i).getStore().equals("null")) {
                                AppBaseInfo appBaseInfo = new AppBaseInfo();
                                String internalName = qitemInfoArrayList.get(i).getName();
                                // With a selection outside the range of the third-party lists, get
                                // throws; the catch logs it, and the list stays empty.
                                ArrayList<RssQpkgItemInfo> thirdPartyQpkgItemList = parentFragment.thirdPartyQpkgItemInfoArrayList.get(getAppCenterAppRepositorySelectedItem() - AppCenterBaseFragment.TYPE_THIRD_PARTY);
                                boolean isRssContainSpecifyItem = false;
                                String internalNameTemp = "";
                                for (int j = 0; j < thirdPartyQpkgItemList.size(); j++) {
                                    internalNameTemp = thirdPartyQpkgItemList.get(j).getInternalName();
                                    if (internalNameTemp.equals(internalName)) {
                                        isRssContainSpecifyItem = true;
                                        appBaseInfo.setRssQpkgItemInfo(thirdPartyQpkgItemList.get(j));
                                        appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                        break;
                                    }
                                }
                                if (isRssContainSpecifyItem) {
                                    setAppBaseVolumeInfo(appBaseInfo, internalNameTemp);
                                    appBaseInfoArrayList.add(appBaseInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    break;
            }
            // Expands every group of the new adapter. The loading indicator is cleared only when
            // this tab is the visible pager page.
            needExpand = true;
            updateListView(true);

            if (parentFragment.getmViewPager().getCurrentItem() == 0) {
                mActivity.nowLoading(false);
            }
        }
    }
}
