package com.zendavel.qmanagerhd.activity.AppCenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Several members below are static: the search item, the search view, the menu and the keyword.
 * Their values are shared by every instance of this fragment. The menu fields are replaced by
 * whichever instance last created its options menu, and the static onChangeSearchView depends on
 * them.
 */
public class AllAppsFragment extends QBU_BaseFragment {
    /**
     * Prefix put in front of most log lines written here, so this fragment's messages can be told
     * apart in a shared log.
     */
    public final static String TAG = "[AppCenter][AllAppsFragment] ---- ";

    /**
     * Filter values, compared with strings from the package feed, so each must match the feed text
     * exactly. In updateAppBaseInfoList the five values after FILTER_TYPE_ALL are compared with an
     * item's category, and the named groups after them with its type; FILTER_TYPE_ALL means no
     * filter. The same constants decide which predefined radio button the filter dialog shows and
     * checks.
     */
    private final static String FILTER_TYPE_ALL = "all";
    private final static String FILTER_TYPE_QTS = "QNAP Select";
    private final static String FILTER_TYPE_RECOMMENDED = "Recommended QPKG";
    private final static String FILTER_TYPE_BETA = "Beta Lab";
    private final static String FILTER_TYPE_PARTNERS = "Partners";
    private final static String FILTER_TYPE_APPLIANCE = "Appliance";
    private final static String FILTER_TYPE_BACKUP_SYNC = "Backup/Sync";
    private final static String FILTER_TYPE_BUSINESS = "Business";
    private final static String FILTER_TYPE_CONTENT_MANAGEMENT = "CMS";
    private final static String FILTER_TYPE_COMMUNICATIONS = "Communications";
    private final static String FILTER_TYPE_DEVELOPER_TOOLS = "Developer Tools";
    private final static String FILTER_TYPE_DOWNLOAD = "Download";
    private final static String FILTER_TYPE_ENTERTAINMENT = "Entertainment";
    private final static String FILTER_TYPE_SURVEILLANCE = "Surveillance";
    private final static String FILTER_TYPE_UTILITIES = "Utilities";
    private final static String FILTER_TYPE_EDUCATION = "Education";
    private final static String FILTER_TYPE_HOME_AUTOMATION = "Home Automation";
    private final static String FILTER_TYPE_SECURITY = "Security";
    private final static String FILTER_TYPE_MORE = "More";
    private final static String FILTER_TYPE_EXTRA = "Extra";
    private final static String FILTER_TYPE_UPDATE = "Update";

    /**
     * The sort key (SORT_BY_NAME, SORT_BY_RELEASE_DATE) and the direction (SORT_BY_ASCENDING,
     * SORT_BY_DECENDING) come from separate ranges and are kept in separate fields, sortType and
     * sortOrder. The two rows of choices in the sort popup can therefore be changed independently,
     * and updateListView reads both on every call.
     */
    private final static int SORT_BY_NAME = 101;
    private final static int SORT_BY_RELEASE_DATE = 102;
    private final static int SORT_BY_ASCENDING = 201;
    private final static int SORT_BY_DECENDING = 202;

    private ListView listViewAllApp;
    /**
     * Created either when init's worker finishes or by the first updateListView that finds it
     * null. Later redraws hand it a new list through setAppBaseInfoArrayList instead of building
     * another adapter, except that init's posted runnable always builds a new one.
     */
    private AllAppsListAdapter allAppsListAdapter;

    /**
     * Distinct type and category strings seen among the TYPE_HD_STATION repository's items. It is
     * filled the first time that repository is listed while this is null, and never rebuilt
     * afterwards. The filter dialog makes one predefined radio button visible for each value it
     * recognises.
     */
    private ArrayList<String> qpkgHdFilterTypeList;
    /**
     * Same kind of list for the TYPE_QNAP_STORE repository, filled only by init from the first,
     * unfiltered load. It therefore reflects the items compatible with this server at that time:
     * types come first, then categories not already present.
     */
    private ArrayList<String> qpkgFilterTypeList;
    /**
     * Third-party types and categories are kept in two lists, unlike the two above, because the
     * filter dialog places unknown categories near the top of the group and appends unknown types
     * at the end. Both are built together the first time a third-party repository is listed while
     * thirdPartyFilterTypeList is null. Switching to another third-party store keeps the values of
     * the first one listed.
     */
    private ArrayList<String> thirdPartyFilterTypeList;
    private ArrayList<String> thirdPartyFilterCategoryList;
    /**
     * Sort popup, built in doCreateOptionsMenu. The sort menu item only shows it, so the menu must
     * have been created before that item is chosen.
     */
    private PopupWindow mPopupWindow;
    private View rootView;
    /**
     * Latest inflated menu; the search item's expand and collapse listeners use it to hide and
     * show the filter item.
     */
    public static Menu actionMenu;
    private RadioGroup filterRadioGroup;
    /**
     * filterType is the filter updateAppBaseInfoList applies; filterTypeDialogSelected is the
     * choice pending while the filter dialog is open. OK copies the pending value into filterType
     * and Cancel copies filterType back, so the two are equal again once the dialog closes. Search
     * submit, search collapse, the close button, a repository change and resetFilter set both to
     * FILTER_TYPE_ALL.
     */
    private String filterType = FILTER_TYPE_ALL;
    private String filterTypeDialogSelected = FILTER_TYPE_ALL;

    /**
     * Next id for radio buttons the filter dialog creates at run time. It is set to 0 each time
     * the dialog opens, so those buttons get ids 0, 1, 2 in creation order, categories first and
     * then types.
     */
    private int filterTypeExtraPosition = 0;
    /**
     * Host activity cast to Dashboard in init. It serves as context, runs work on the UI thread
     * and shows or hides the loading indicator through nowLoading.
     */
    private Dashboard mActivity;
    /**
     * Parent fragment cast in init. It holds the selected repository id, the third-party feeds and
     * store list, the installed licenses and the tab layout, plus the view pager whose current
     * page gates nowLoading(false).
     */
    private AppCenterBaseFragment parentFragment;
    private ManagerAPI managerAPI;
    /**
     * Static so the static onChangeSearchView and updateListView can tell whether search is open;
     * set from the menu each time doCreateOptionsMenu runs.
     */
    public static MenuItem menuSearchItem;

    /**
     * Search text, static and shared. updateListView filters by it only while menuSearchItem is
     * expanded, so leftover text has no effect after the item collapses. The collapse listener and
     * the close button also reset it to an empty string.
     */
    public static String filterKeyWord = "";
    /**
     * Raw server data. The installed list, feed and volume or pool lists are fetched in init. The
     * installed list is fetched again on every refresh and poll round, the volume or pool list on
     * every refresh, and the status list on every poll round. Code below treats null as a failed
     * fetch. The pool list is used only when Dashboard.isQtsHeroServer is set, the volume list
     * otherwise.
     */
    private ArrayList<QitemInstalledInfo> qitemInfoArrayList;
    private ArrayList<QpkgUpdateStatusInfo> qpkgUpdateStatusInfoArrayList;
    private ArrayList<RssQpkgItemInfo> rssQpkgItemInfoArrayList;
    private ArrayList<VolumeInfoIncludeQpkg> volumeInfoIncludeQpkgArrayList;
    /**
     * Joined rows the list shows. Every rebuild assigns a new ArrayList instead of clearing the
     * old one. As a result, doAction and updateActionStatusTemp, which find an item by reference,
     * no longer find items created before the latest rebuild.
     */
    private ArrayList<AppBaseInfo> appBaseInfoArrayList = new ArrayList<>();
    private ArrayList<PoolRowInfo> poolRowInfoArrayList;

    /**
     * Polling thread. getQpkgUpdate creates and starts a new one only when this is null or has
     * finished. Both steps happen inside that synchronized method, so at most one poll loop runs
     * at a time.
     */
    private Thread getQpkgUpdateInfo;
    /**
     * Platform and model name of the connected server, read once in init and not read again. A
     * feed item is kept only if one of its platform entries names either value. A platform match
     * can still be cancelled by the model appearing in that entry's exclusion list.
     */
    private String nasPlatform = "", nasModelName = "";
    /**
     * Markers in the sort popup. The click handlers show one of each pair and hide the other,
     * marking the chosen key and the chosen direction.
     */
    private Button bSortByName;
    private Button bSortByRelease;
    private Button bSortByAscending;
    private Button bSortByDescending;

    /**
     * Dialog view, inflated again each time the filter item is chosen, so radio buttons created at
     * run time never accumulate across openings. filterRadioGroup always refers to the group
     * inside the latest one.
     */
    private View filterCustomView = null;
    private Dialog filterDialog = null;

    /**
     * Two pull-to-refresh containers, one around the list and one around the empty view. Both
     * start the same refresh, and getAPPCenterListStatus stops both spinners whichever one was
     * pulled.
     */
    private SwipeRefreshLayout appCenterListSwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout;
    private View appCenterListContainerView;
    /**
     * Static action view of menuSearchItem, set in doCreateOptionsMenu. onChangeSearchView uses it
     * without a null check of its own, relying on menuSearchItem being set at the same time.
     */
    public static SearchView searchView;
    private Context mContext;

    /**
     * Default ordering is by name, ascending, until the sort popup changes it.
     */
    private int sortType = SORT_BY_NAME;
    private int sortOrder = SORT_BY_ASCENDING;
    /**
     * Number of polling rounds since the last getQpkgUpdate call; it is only written to the log.
     */
    private int updateTryCount = 0;
    /**
     * Loop condition of the polling thread. onResume and the action workers set it to true before
     * calling getQpkgUpdate. The thread sets it to false itself when the server reports no status
     * entries. It is public, so it can be cleared from outside to end polling after the current
     * round.
     */
    public boolean isGetQpkgUpdateEnable = false;
    /**
     * Set when init's first fetch of the installed list, the feed or the volume list gives null;
     * nothing in this class clears them again.
     */
    private boolean isQitemFailed = false;
    private boolean isRssFailed = false;
    private boolean isVolumeIncludeQpkgFailed = false;

    /**
     * Layout for this fragment; init looks up the list, both refresh containers and the empty
     * view's scroll view by id inside it.
     */
    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.widget_all_app_fragment;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    /**
     * Reads the server's identity, wires the two refresh containers and the empty view's scroll
     * check, starts the first load on a worker thread and registers the repository listener.
     * Returns true without waiting; the list appears when the worker posts the new adapter to the
     * UI thread. Any exception in the worker is only logged. If it comes before the post, the list
     * stays without an adapter until a later updateListView creates one.
     */
    @Override
    protected boolean init(ViewGroup container) {
        rootView = container;
        mActivity = (Dashboard) getActivity();
        parentFragment = (AppCenterBaseFragment) getParentFragment();

        // Captured once. Every compatibility check later compares feed platform ids with these two
        // strings.
        nasPlatform = Dashboard.mSession.getServer().getPlatform();
        nasModelName = Dashboard.mSession.getServer().getModelName();
        managerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());

        appCenterListSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh_appcenterlist);
        if (appCenterListSwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(appCenterListSwipeRefreshLayout);

            // A pull first runs the parent's static checkAllowInstallOfNonOfficialApp, then
            // reloads without the full-screen loading indicator, since the spinner already shows
            // progress. The refresh ends by stopping both spinners.
            appCenterListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    AppCenterBaseFragment.checkAllowInstallOfNonOfficialApp();
                    getAPPCenterListStatus(false);
                }
            });
        }
        // Same wiring for the container around the empty view, so a pull works whether or not the
        // list has rows.
        appCenterListEmptySwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh_appcenterlist_empty);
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
        final ScrollView appCenterListEmptyScrollView = (ScrollView) rootView.findViewById(R.id.scrollview_appcenterlist_empty);
        if (appCenterListEmptyScrollView != null) {
            // The empty view scrolls inside its refresh container. Pull-to-refresh is enabled only
            // at scroll position 0, so a downward swipe while scrolled down moves the content
            // instead of starting a refresh.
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
        listViewAllApp = (ListView) rootView.findViewById(R.id.lv_all_app);
        // First load. Results go into fields from this worker thread and are read later by the UI
        // thread, by refreshes and by the polling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //get installed list
                    qitemInfoArrayList = managerAPI.getQpkgInstalledList(Dashboard.mSession);
                    rssQpkgItemInfoArrayList = managerAPI.getRssQpkgList(Dashboard.mSession);
                    DebugLog.log(TAG + "qitemInfoArrayList = " + qitemInfoArrayList);
                    DebugLog.log(TAG + "rssQpkgItemInfoArrayList = " + rssQpkgItemInfoArrayList);
                    // Storage data comes from pools on a Dashboard.isQtsHeroServer server and from
                    // volumes otherwise. setAppBaseVolumeInfo reads whichever list matches the
                    // same flag.
                    if (Dashboard.isQtsHeroServer) {
                        poolRowInfoArrayList = managerAPI.getSnapshotsPoolInfoInclideQpkgInfoList();
                    } else {
                        volumeInfoIncludeQpkgArrayList = managerAPI.getVolumeInfoByIdInclideQpkgInfoList();
                        if (volumeInfoIncludeQpkgArrayList == null) {
                            // A failed volume fetch hides the loading indicator only when the
                            // pager shows page 0, while the failures below check page 1. In each
                            // case the indicator is hidden only when the page on screen is the one
                            // the check names.
                            if (parentFragment.getmViewPager().getCurrentItem() == 0) {
                                mActivity.nowLoading(false);
                            }
                            isVolumeIncludeQpkgFailed = true;
                        }
                    }
                    DebugLog.log(TAG + "volumeInfoIncludeQpkgArrayList = " + volumeInfoIncludeQpkgArrayList + ", hero poolRowInfoArrayList = " + poolRowInfoArrayList);

                    // A null installed list or feed sets the matching failure flag and hides the
                    // indicator when page 1 is on screen.
                    if (qitemInfoArrayList == null) {
                        if (parentFragment.getmViewPager().getCurrentItem() == 1) {
                            mActivity.nowLoading(false);
                        }
                        isQitemFailed = true;
                    }
                    if (rssQpkgItemInfoArrayList == null) {
                        if (parentFragment.getmViewPager().getCurrentItem() == 1) {
                            mActivity.nowLoading(false);
                        }
                        isRssFailed = true;
                    }
                    appBaseInfoArrayList = new ArrayList<>();
                    // Builds the unfiltered first list. Items whose item class or internal name
                    // names one of the groups in this condition are skipped; the TYPE_HD_STATION
                    // branch of updateAppBaseInfoList lists that group on its own. Every other
                    // item is kept only when the platform check below allows it. Unlike
                    // updateAppBaseInfoList, no filterType and no license check apply here.
                    for (int i = 0; i < rssQpkgItemInfoArrayList.size(); i++) {
                        boolean isAllow = false;

                        if ((rssQpkgItemInfoArrayList.get(i).getItemClass().length() > 0
                                && rssQpkgItemInfoArrayList.get(i).getItemClass().equals("HD_Station"))
                                || (rssQpkgItemInfoArrayList.get(i).getInternalName().length() > 0
                                && rssQpkgItemInfoArrayList.get(i).getInternalName().equals("HD_Station"))
                                || (rssQpkgItemInfoArrayList.get(i).getItemClass().length() > 0
                                && rssQpkgItemInfoArrayList.get(i).getItemClass().equals("QVRPro"))
                                || (rssQpkgItemInfoArrayList.get(i).getItemClass().length() > 0
                                && rssQpkgItemInfoArrayList.get(i).getItemClass().equals("MediaLibraryAddOn"))) {

                        } else {
                            // Compatibility check. Entries are scanned in order, and the first
                            // whose id equals the server's platform or its model decides. Example:
                            // entries [{id P1, exclusions "M2,M3"}, {id M9}]. A server with
                            // platform P1 and model M2 matches the first entry and is excluded.
                            // One with platform P2 and model M9 matches the second by model and is
                            // allowed, since exclusions are read only on a platform match. An item
                            // with no entries is never allowed.
                            if (rssQpkgItemInfoArrayList.get(i).getPlatformInfoArrayList() != null
                                    && rssQpkgItemInfoArrayList.get(i).getPlatformInfoArrayList().size() > 0) {
                                ArrayList<RssPlatformInfo> rssPlatformInfoArrayList = rssQpkgItemInfoArrayList.get(i).getPlatformInfoArrayList();
                                for (int PlatformCount = 0; PlatformCount < rssPlatformInfoArrayList.size(); PlatformCount++) {
                                    String tempPlatformId = rssPlatformInfoArrayList.get(PlatformCount).getPlatformID();
                                    if ((nasPlatform.equals(tempPlatformId))
                                            || (nasModelName.equals(tempPlatformId))) {
                                        isAllow = true;
                                        if (nasPlatform.equals(tempPlatformId)) {
                                            // Exclusions are a comma-separated list of model names
                                            // compared exactly, without trimming. "M2, M3"
                                            // excludes M2 but not a model named M3, because of the
                                            // leading space.
                                            String[] excl = rssPlatformInfoArrayList.get(PlatformCount).getPlatformExcl().split(",");
                                            if (excl != null && excl.length > 0) {
                                                isAllow = true;
                                                for (int j = 0; j < excl.length; j++) {
                                                    if (excl[j] != null && excl[j].equals(nasModelName)) {
                                                        isAllow = false;
                                                    }
                                                }

                                            }
                                        }
                                        // The first matching entry ends the scan even when it
                                        // excludes the model, so a later entry naming the model
                                        // cannot allow the item again.
                                        break;
                                    }
                                }
                            }
                            if (isAllow) {
                                AppBaseInfo appBaseInfo = new AppBaseInfo();
                                String internalName = rssQpkgItemInfoArrayList.get(i).getInternalName();
                                // Attaches the installed record with the same internal name, if
                                // any. Installed records carrying the TYPE_HD_STATION group's name
                                // are skipped, so they never attach to an item of this list.
                                // Without a match the item stays not installed.
                                for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                    if (!qitemInfoArrayList.get(j).getName().equals("HD_Station")) {
                                        if (internalName.equals(qitemInfoArrayList.get(j).getName())) {
                                            appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                            break;
                                        }
                                    }
                                }
                                appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(i));
                                // Storage location is looked up by the same internal name before
                                // the item is added.
                                setAppBaseVolumeInfo(appBaseInfo, internalName);
                                appBaseInfoArrayList.add(appBaseInfo);
                            }
                        }
                    }
                    // Filter values are collected once, while the list is null, into one list:
                    // distinct types in first-seen order, then categories not already present.
                    // Example: types [Utilities, Download, Utilities] and categories [Partners,
                    // Partners] give [Utilities, Download, Partners]. A value matching no entry
                    // leaves isAdded true after the last pass and is appended; a match breaks out
                    // with isAdded false.
                    if (qpkgFilterTypeList == null) {
                        qpkgFilterTypeList = new ArrayList<>();
                        for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                            boolean isAdded = false;
                            String type = appBaseInfoArrayList.get(i).getRssQpkgItemInfo().getType();
                            if (qpkgFilterTypeList.size() > 0) {
                                for (int j = 0; j < qpkgFilterTypeList.size(); j++) {
                                    if (qpkgFilterTypeList.get(j).equals(type)) {
                                        isAdded = false;
                                        break;
                                    }
                                    isAdded = true;
                                }
                                if (isAdded) {
                                    qpkgFilterTypeList.add(type);
                                }
                            } else {
                                qpkgFilterTypeList.add(type);
                            }
                        }
                        for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                            boolean isAdded = false;
                            String type = appBaseInfoArrayList.get(i).getRssQpkgItemInfo().getCategory();
                            if (qpkgFilterTypeList.size() > 0) {
                                for (int j = 0; j < qpkgFilterTypeList.size(); j++) {
                                    if (qpkgFilterTypeList.get(j).equals(type)) {
                                        isAdded = false;
                                        break;
                                    }
                                    isAdded = true;
                                }
                                if (isAdded) {
                                    qpkgFilterTypeList.add(type);
                                }
                            } else {
                                qpkgFilterTypeList.add(type);
                            }
                        }
                    }
                    DebugLog.log("qpkgFilterTypeList = " + qpkgFilterTypeList);
                    // The adapter is built on the UI thread from the list built here, in feed
                    // order and not yet sorted. It replaces any adapter updateListView may have
                    // set in the meantime.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            allAppsListAdapter = new AllAppsListAdapter(mActivity, appBaseInfoArrayList, new BaseExpandableAdapterItemListener());
                            listViewAllApp.setAdapter(allAppsListAdapter);
                        }
                    });
                    // The worker hides the loading indicator itself when page 1 of the parent's
                    // pager is on screen.
                    if (parentFragment.getmViewPager().getCurrentItem() == 1) {
                        mActivity.nowLoading(false);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }).start();
        // Registered on the calling thread right after the worker starts, so a repository change
        // can arrive before the first load has finished.
        parentFragment.setAllAppItemSelectedListener(new AppRepositoryItemSelectListener());
        return true;
    }

    /**
     * Attaches the storage location of the package named internalName to appBaseInfo. On a
     * Dashboard.isQtsHeroServer server the work goes to QtsHeroHelper.setItemPoolInfo with the
     * pool list. Otherwise every volume's package rows are scanned with a case-insensitive name
     * match. A match copies the row and that volume's number, label and vjbod value; the break
     * ends only that volume's scan, so a match in a later volume overwrites an earlier one.
     * Exceptions are logged, keeping whatever was set before them.
     */
    private void setAppBaseVolumeInfo(final AppBaseInfo appBaseInfo, final String internalName) {
        try {
            if(Dashboard.isQtsHeroServer) {
                QtsHeroHelper.setItemPoolInfo(mActivity, poolRowInfoArrayList, appBaseInfo, internalName, true);
            } else {
                // With no volume data the item gets no volume list. The install confirmation then
                // calls doAction directly instead of offering a choice of volume.
                if (volumeInfoIncludeQpkgArrayList == null || volumeInfoIncludeQpkgArrayList.size() == 0) {
                    return;
                }
                for (int i = 0; i < volumeInfoIncludeQpkgArrayList.size(); i++) {
                    ArrayList<QpkgRow> qpkgItemArrayList;
                    qpkgItemArrayList = volumeInfoIncludeQpkgArrayList.get(i).getQpkgItemArrayList();
                    for (int j = 0; j < qpkgItemArrayList.size(); j++) {
                        if (internalName.equalsIgnoreCase(qpkgItemArrayList.get(j).getName())) {
                            appBaseInfo.setQpkgRow(qpkgItemArrayList.get(j));
                            appBaseInfo.setVolNo(volumeInfoIncludeQpkgArrayList.get(i).getVol_no());
                            appBaseInfo.setVolLabel(volumeInfoIncludeQpkgArrayList.get(i).getVol_label());
                            appBaseInfo.setPool_vjbod(volumeInfoIncludeQpkgArrayList.get(i).getPool_vjbod());
                            appBaseInfo.setVolumeList(volumeInfoIncludeQpkgArrayList);
                            break;
                        } else {
                            // Rows that do not match still set the full volume list. An item
                            // therefore receives the list whenever some volume has at least one
                            // row, installed or not, and the install confirmation uses that list's
                            // size to decide whether to offer a choice.
                            appBaseInfo.setVolumeList(volumeInfoIncludeQpkgArrayList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Repository id kept in the parent's selectedItemId, so every rebuild and the filter dialog
     * follow the parent's current choice. Returns 0 while detached; updateAppBaseInfoList sends 0
     * to its third-party branch, which returns with an empty list.
     */
    private int getAppCenterAppRepositorySelectedItem() {
        if (getParentFragment() != null) {
            return ((AppCenterBaseFragment) (getParentFragment())).selectedItemId;
        }
        return 0;
    }
    /**
     * Writes the choice back to the parent; does nothing while detached.
     */
    private void setAppCenterAppRepositorySelectedItem(int selectedItem) {
        if (getParentFragment() != null) {
            ((AppCenterBaseFragment) (getParentFragment())).selectedItemId = selectedItem;
            return;
        }
    }
    /**
     * Every resume turns polling on and calls getQpkgUpdate, which starts a poll loop unless one
     * is still running. The loop ends on its own once no status entries remain.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("[AppCenter][AllAppsFragment] ---- onResume()");
        isGetQpkgUpdateEnable = true;
        getQpkgUpdate();
    }

    /**
     * Receives row taps and action buttons from the list adapter. Commands that change the server
     * open a confirmation or authorization dialog first and run doAction or allowNonQnapStoreApps
     * from its OK button. Migration and volume choice go to MigrateInfoActivity instead.
     */
    class BaseExpandableAdapterItemListener implements AppsBaseAdapterItem.ActionNotifyListener {

        /**
         * The item reaches QpkgDetailInfoActivity through its static appBaseInfo field, not
         * through the intent, so the field is set before the activity starts; 701 is the request
         * code. Errors while starting are only logged.
         */
        @Override
        public void OnItemClick(int groupPosition, int childPosition, AppBaseInfo appBaseInfo) {
            try {
                Intent intent = new Intent();
                intent.setClass(mActivity, QpkgDetailInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                QpkgDetailInfoActivity.appBaseInfo = appBaseInfo;
                startActivityForResult(intent,701);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }

        @Override
        public void actionExecuted(final int command, final int position, final AppBaseInfo data) {

            DebugLog.log(TAG + "command = " + command + ", position = " + position + ", data = " + data);
            data.getRssQpkgItemInfo().getInternalName();
            // Read fresh from the session, shadowing the field of the same name.
            final String nasPlatform = Dashboard.mSession.getServer().getPlatform();

            switch (command) {
                case AppsBaseAdapterItem.ACTION_START: // enable
                    try {
                        // Enabling an item whose installed record carries a store value (non-empty
                        // and not the text "null") asks for authorization first while non-official
                        // installs are off. OK turns that setting on and then enables the item in
                        // one worker thread. The break leaves the switch, so the ordinary
                        // confirmation below is not shown in that case.
                        if (!AppCenterBaseFragment.isAllowInstallNonOfficialApp && data.getQitemInstalledInfo() != null
                            && data.getQitemInstalledInfo().getStore() != null && data.getQitemInstalledInfo().getStore().length() > 0
                            && !data.getQitemInstalledInfo().getStore().equalsIgnoreCase("null")) {
                            String dialogTitleStr = getResources().getString(R.string.only_allow_installation_qnap_store_app);
                            String dialogMessageStr = String.format("%s\n(%s)", getResources().getString(R.string.do_you_want_to_authorize_your_nas_install_non_qnap_store_app),
                                    getResources().getString(R.string.install_non_qnap_app_may_expose_nas_to_security_risks));
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                            dialogBuilder.setIcon(getResources().getDrawable(R.drawable.btn_system_message_type_alert_normal));
                            dialogBuilder.setTitle(dialogTitleStr);
                            dialogBuilder.setMessage(dialogMessageStr);
                            dialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    allowNonQnapStoreApps(command, data);
                                    dialog.dismiss();
                                }
                            });
                            dialogBuilder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = dialogBuilder.create();
                            alert.show();
                            break;
                        }
                    } catch(Exception e) {
                        DebugLog.log(e);
                    }
                    // Confirmation. setCancelable(false) makes OK or Cancel the only way out, and
                    // only OK reaches doAction.
                    final String titleStrOn = data.getRssQpkgItemInfo().getName();
                    String messageStrOn = String.format(getString(R.string.application_turn_on), titleStrOn);

                    new AlertDialog.Builder(mActivity).setMessage(messageStrOn)
                            .setCancelable(false)
                            .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    doAction(command, data);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();

                    break;
                // Disabling has no authorization step, only the same kind of confirmation.
                case AppsBaseAdapterItem.ACTION_STOP: // disable
                    final String titleStrOff = data.getRssQpkgItemInfo().getName();
                    String messageStrOff = String.format(getString(R.string.application_turn_off), titleStrOff);

                    new AlertDialog.Builder(mActivity).setMessage(messageStrOff)
                            .setCancelable(false)
                            .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    doAction(command, data);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();

                    break;
                // Migration needs a choice of target, so it opens MigrateInfoActivity at once with
                // the item in its static appBaseInfo field; no confirmation is shown here.
                case AppsBaseAdapterItem.ACTION_MIGRATE: // migrate
                    Intent intent = new Intent();
                    intent.setAction("action_migrate");
                    intent.setClass(mActivity, MigrateInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MigrateInfoActivity.appBaseInfo = data;
                    startActivityForResult(intent, MigrateInfoActivity.REQUEST_CODE_MIGRATE);
                    break;
                // Removal is confirmed like disabling and then handed to doAction.
                case AppsBaseAdapterItem.ACTION_UNINSTALL: // uninstall
                    final String titleStrRemove = data.getRssQpkgItemInfo().getName();
                    String messageStrRemove = String.format(getString(R.string.application_remove), titleStrRemove);

                    new AlertDialog.Builder(mActivity).setMessage(messageStrRemove)
                            .setCancelable(false)
                            .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    doAction(command, data);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();

                    break;
                case AppsBaseAdapterItem.ACTION_INSTALL: // install
                    try {
                        // Repository ids above TYPE_QNAP_STORE, which covers TYPE_HD_STATION and
                        // the third-party stores, need non-official installs allowed. If they are
                        // not, the authorization dialog replaces the confirmation, and its OK
                        // allows them and installs in one worker thread.
                        if (getAppCenterAppRepositorySelectedItem() > AppCenterBaseFragment.TYPE_QNAP_STORE) {
                            if (!AppCenterBaseFragment.isAllowInstallNonOfficialApp) {
                                String dialogTitleStr = getResources().getString(R.string.only_allow_installation_qnap_store_app);
                                String dialogMessageStr = String.format("%s\n(%s)", getResources().getString(R.string.do_you_want_to_authorize_your_nas_install_non_qnap_store_app),
                                        getResources().getString(R.string.install_non_qnap_app_may_expose_nas_to_security_risks));
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                                dialogBuilder.setIcon(getResources().getDrawable(R.drawable.btn_system_message_type_alert_normal));
                                dialogBuilder.setTitle(dialogTitleStr);
                                dialogBuilder.setMessage(dialogMessageStr);
                                dialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        allowNonQnapStoreApps(command, data);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = dialogBuilder.create();
                                alert.show();
                                break;
                            }
                        }
                    } catch(Exception e) {
                        DebugLog.log(e);
                    }
                    final String titleStrInstall = data.getRssQpkgItemInfo().getName();
                    String messageStrInstall = String.format(getString(R.string.install_it), titleStrInstall);
                    String qLocation = "";
                    for (int i = 0; i < data.getRssQpkgItemInfo().getPlatformInfoArrayList().size(); i++) {
                        if (nasPlatform.equals(data.getRssQpkgItemInfo().getPlatformInfoArrayList().get(i).getPlatformID())) {
                            qLocation = data.getRssQpkgItemInfo().getPlatformInfoArrayList().get(i).getLocation();
                            break;
                        }
                    }
                    // Install confirmation. After OK the item is installed either directly or
                    // through a choice of target in MigrateInfoActivity.
                    new AlertDialog.Builder(mActivity).setMessage(messageStrInstall)
                            .setCancelable(false)
                            .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // A choice of target is offered only when there is more
                                        // than one target and the feed's volumeSelect value is "1"
                                        // or "3". Targets are pools on a Dashboard.isQtsHeroServer
                                        // server and volumes otherwise. A null list, a single
                                        // entry, a null volumeSelect or any other value installs
                                        // at once through doAction.
                                        if (Dashboard.isQtsHeroServer) {
                                            if (data.getPoolRowInfoArrayList() != null && data.getPoolRowInfoArrayList().size() > 1 &&
                                                    data.getRssQpkgItemInfo().getVolumeSelect() != null &&
                                                    (data.getRssQpkgItemInfo().getVolumeSelect().equals("1") || data.getRssQpkgItemInfo().getVolumeSelect().equals("3"))) {
                                                Intent intent = new Intent();
                                                intent.setAction("action_install");
                                                intent.setClass(mActivity, MigrateInfoActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                MigrateInfoActivity.appBaseInfo = data;
                                                startActivityForResult(intent, MigrateInfoActivity.REQUEST_CODE_INSTALL);
                                            } else {
                                                doAction(command, data);
                                            }
                                        } else {
                                            if (data.getVolumeList() != null && data.getVolumeList().size() > 1 &&
                                                    data.getRssQpkgItemInfo().getVolumeSelect() != null &&
                                                    (data.getRssQpkgItemInfo().getVolumeSelect().equals("1") || data.getRssQpkgItemInfo().getVolumeSelect().equals("3"))) {
                                                Intent intent = new Intent();
                                                intent.setAction("action_install");
                                                intent.setClass(mActivity, MigrateInfoActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                MigrateInfoActivity.appBaseInfo = data;
                                                startActivityForResult(intent, MigrateInfoActivity.REQUEST_CODE_INSTALL);
                                            } else {
                                                doAction(command, data);
                                            }
                                        }
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                    }

                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                // Updates start at once, with no confirmation.
                case AppsBaseAdapterItem.ACTION_UPDATE:
                    doAction(command, data);
                    break;
                case 507: // buy license
                    QpkgCommonFunction.showBuyLicenseDialog(mActivity, null);
                    break;

            }
        }
    }

    /**
     * Receives the parent's repository choice; see itemSelected.
     */
    private class AppRepositoryItemSelectListener implements AppCenterAppRepository.ItemSelectedListener {

        /**
         * Stores the chosen repository by the view's id, e.g. 904 for the second third-party
         * store. The applied and pending filters are reset to all and tab 0 is selected.
         */
        @Override
        public void itemSelected(CheckedTextView v, int itemId) {
            DebugLog.log("item = " + v + ", position = "+itemId);
            // The three named cases store the same value as the default, v.getId(), so every
            // branch records the clicked view's id; itemId is only logged. No rebuild runs here.
            switch (v.getId()) {
                case AppCenterBaseFragment.TYPE_QNAP_STORE:
                    setAppCenterAppRepositorySelectedItem(AppCenterBaseFragment.TYPE_QNAP_STORE);
                    break;
                case AppCenterBaseFragment.TYPE_HD_STATION:
                    setAppCenterAppRepositorySelectedItem(AppCenterBaseFragment.TYPE_HD_STATION);
                    break;
                case AppCenterBaseFragment.TYPE_THIRD_PARTY:
                    setAppCenterAppRepositorySelectedItem(AppCenterBaseFragment.TYPE_THIRD_PARTY);
                    break;
                default:
                    setAppCenterAppRepositorySelectedItem(v.getId());
                    break;
            }

            filterType = FILTER_TYPE_ALL;
            filterTypeDialogSelected = FILTER_TYPE_ALL;
            if (getParentFragment() != null) {
                ((AppCenterBaseFragment) getParentFragment()).getmTabLayout().getTabAt(0).select();
            }
        }
    }

    /**
     * Refresh with the full-screen loading indicator.
     */
    private void getAPPCenterListStatus() {
        getAPPCenterListStatus(true);
    }

    /**
     * Refetches the installed list and the volume or pool list on a worker thread, stops both
     * refresh spinners on the UI thread, then rebuilds and redraws for the current repository.
     * With showLoadingDialog true it first shows the loading indicator, and gives up when a
     * spinner is already running, so a pull in progress and this refresh do not both show an
     * indicator.
     */
    private void getAPPCenterListStatus(final boolean showLoadingDialog) {
        if (showLoadingDialog) {
            if (appCenterListSwipeRefreshLayout != null && appCenterListSwipeRefreshLayout.isRefreshing()) {
                return;
            }
            if (appCenterListEmptySwipeRefreshLayout != null && appCenterListEmptySwipeRefreshLayout.isRefreshing()) {
                return;
            }
            mActivity.nowLoading(true);
        }
        // Worker thread; an exception is logged with TAG and leaves the old list on screen.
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

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (appCenterListSwipeRefreshLayout != null) {
                                appCenterListSwipeRefreshLayout.setRefreshing(false);
                            }
                            if (appCenterListEmptySwipeRefreshLayout != null) {
                                appCenterListEmptySwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
                    // The feed is not fetched again here, so a rebuild needs init's feed. If the
                    // first feed fetch gave null, refreshes only stop the spinners.
                    if (qitemInfoArrayList != null && rssQpkgItemInfoArrayList != null) {
                        updateAppBaseInfoList(getAppCenterAppRepositorySelectedItem());
                        updateListView();
                    }
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }).start();
    }

    /**
     * Rebuilds appBaseInfoArrayList for appRepositoryId and the current filterType, then attaches
     * update statuses by internal name. Synchronized, so the polling thread, refreshes and UI
     * callbacks never interleave two rebuilds. It neither sorts nor redraws, so callers here
     * follow it with updateListView. An exception inside a branch is logged and keeps the items
     * added before it.
     */
    public synchronized void updateAppBaseInfoList(final int appRepositoryId) {
        appBaseInfoArrayList = new ArrayList<AppBaseInfo>();
        String qStore = "";

        // 901: QNAP store, 902: HD Station apps, 903 and above: third-party stores
        switch(appRepositoryId) {
            // Store repository: the same exclusion of grouped items and the same platform check as
            // in init. In addition, QpkgCommonFunction.checkLicense runs against the parent's
            // listInstalledLicense for every compatible item, before the filter decides whether it
            // is added.
            case AppCenterBaseFragment.TYPE_QNAP_STORE:
                try {
                    for (int i = 0; i < rssQpkgItemInfoArrayList.size(); i++) {
                        boolean isAllow = false;
                        if ((rssQpkgItemInfoArrayList.get(i).getItemClass().length() > 0
                                && rssQpkgItemInfoArrayList.get(i).getItemClass().equals("HD_Station"))
                                || (rssQpkgItemInfoArrayList.get(i).getInternalName().length() > 0
                                && rssQpkgItemInfoArrayList.get(i).getInternalName().equals("HD_Station"))
                                || (rssQpkgItemInfoArrayList.get(i).getItemClass().length() > 0
                                && rssQpkgItemInfoArrayList.get(i).getItemClass().equals("QVRPro"))
                                || (rssQpkgItemInfoArrayList.get(i).getItemClass().length() > 0
                                && rssQpkgItemInfoArrayList.get(i).getItemClass().equals("MediaLibraryAddOn"))) {

                        } else {
                            if (rssQpkgItemInfoArrayList.get(i).getPlatformInfoArrayList() != null
                                    && rssQpkgItemInfoArrayList.get(i).getPlatformInfoArrayList().size() > 0) {
                                ArrayList<RssPlatformInfo> rssPlatformInfoArrayList = rssQpkgItemInfoArrayList.get(i).getPlatformInfoArrayList();
                                for (int PlatformCount = 0; PlatformCount < rssPlatformInfoArrayList.size(); PlatformCount++) {
                                    String tempPlatformId = rssPlatformInfoArrayList.get(PlatformCount).getPlatformID();
                                    if ((nasPlatform.equals(tempPlatformId))
                                            || (nasModelName.equals(tempPlatformId))) {
                                        isAllow = true;
                                        if (nasPlatform.equals(tempPlatformId)) {
                                            String[] excl = rssPlatformInfoArrayList.get(PlatformCount).getPlatformExcl().split(",");
                                            if (excl != null && excl.length > 0) {
                                                isAllow = true;
                                                for (int j = 0; j < excl.length; j++) {
                                                    if (excl[j] != null && excl[j].equals(nasModelName)) {
                                                        isAllow = false;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            if (isAllow) {
                                AppBaseInfo appBaseInfo = new AppBaseInfo();
                                String internalName = rssQpkgItemInfoArrayList.get(i).getInternalName();
                                QpkgCommonFunction.checkLicense(appBaseInfo, rssQpkgItemInfoArrayList.get(i),
                                        ((AppCenterBaseFragment) getParentFragment()).listInstalledLicense);
                                DebugLog.log(internalName + " getBuyLicense " + appBaseInfo.getBuyLicense());

                                // An item is added only if it passes filterType. FILTER_TYPE_ALL
                                // adds everything, the five feed categories compare with
                                // getCategory, and the named groups compare with getType. Any
                                // other value, including FILTER_TYPE_EDUCATION and labels of
                                // run-time dialog buttons, also compares with getType. Every added
                                // item gets the installed record, feed data and storage location
                                // in the same way.
                                switch (filterType) {
                                    case FILTER_TYPE_ALL:
                                        for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                            if (!qitemInfoArrayList.get(j).getName().equals("HD_Station")) {
                                                if (internalName.equals(qitemInfoArrayList.get(j).getName())) {
                                                    appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                                    break;
                                                }
                                            }
                                        }
                                        appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(i));
                                        setAppBaseVolumeInfo(appBaseInfo, internalName);
                                        appBaseInfoArrayList.add(appBaseInfo);
                                        break;
                                    case FILTER_TYPE_QTS:
                                    case FILTER_TYPE_RECOMMENDED:
                                    case FILTER_TYPE_BETA:
                                    case FILTER_TYPE_PARTNERS:
                                    case FILTER_TYPE_APPLIANCE:
                                        if (rssQpkgItemInfoArrayList.get(i).getCategory().equals(filterType)) {
                                            for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                                if (!qitemInfoArrayList.get(j).getName().equals("HD_Station")) {
                                                    if (internalName.equals(qitemInfoArrayList.get(j).getName())) {
                                                        appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                                        break;
                                                    }
                                                }
                                            }
                                            appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(i));
                                            setAppBaseVolumeInfo(appBaseInfo, internalName);
                                            appBaseInfoArrayList.add(appBaseInfo);
                                        }
                                        break;
                                    case FILTER_TYPE_BACKUP_SYNC:
                                    case FILTER_TYPE_BUSINESS:
                                    case FILTER_TYPE_CONTENT_MANAGEMENT:
                                    case FILTER_TYPE_COMMUNICATIONS:
                                    case FILTER_TYPE_DEVELOPER_TOOLS:
                                    case FILTER_TYPE_DOWNLOAD:
                                    case FILTER_TYPE_ENTERTAINMENT:
                                    case FILTER_TYPE_SURVEILLANCE:
                                    case FILTER_TYPE_UTILITIES:
                                    case FILTER_TYPE_HOME_AUTOMATION:
                                    case FILTER_TYPE_SECURITY:
                                        if ((rssQpkgItemInfoArrayList.get(i).getType().equals(filterType))) {
                                            for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                                if (!qitemInfoArrayList.get(j).getName().equals("HD_Station")) {
                                                    if (internalName.equals(qitemInfoArrayList.get(j).getName())) {
                                                        appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                                        break;
                                                    }
                                                }
                                            }
                                            appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(i));
                                            setAppBaseVolumeInfo(appBaseInfo, internalName);
                                            appBaseInfoArrayList.add(appBaseInfo);
                                        }
                                        break;
                                    default:
                                        if ((rssQpkgItemInfoArrayList.get(i).getType().equals(filterType))) {
                                            for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                                if (!qitemInfoArrayList.get(j).getName().equals("HD_Station")) {
                                                    if (internalName.equals(qitemInfoArrayList.get(j).getName())) {
                                                        appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                                        break;
                                                    }
                                                }
                                            }
                                            appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(i));
                                            setAppBaseVolumeInfo(appBaseInfo, internalName);
                                            appBaseInfoArrayList.add(appBaseInfo);
                                        }
                                        break;
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                    DebugLog.log(e);
                }
                break;
            // TYPE_HD_STATION repository: only items whose item class or internal name names that
            // group, the reverse of the store branch. classCount counts them before the platform
            // check and is only logged. Installed records are matched by name without skipping
            // any, and no license check runs.
            case AppCenterBaseFragment.TYPE_HD_STATION:
                int classCount = 0;
                try {
                    for (int i = 0; i < rssQpkgItemInfoArrayList.size(); i++) {
                        String internalName = rssQpkgItemInfoArrayList.get(i).getInternalName();
                        String itemClass = rssQpkgItemInfoArrayList.get(i).getItemClass();
                        boolean isAllow = false;
                        if ((itemClass != null && itemClass.length() > 0 && itemClass.equals("HD_Station"))
                                || (internalName != null && internalName.equals("HD_Station"))) {
                            classCount++;
                            isAllow = true;
                        }
                        if (!isAllow) {
                            continue;
                        }
                        // isAllow was set true only to pass the group test; it is reset so the
                        // platform check alone decides.
                        isAllow = false;
                        if (rssQpkgItemInfoArrayList.get(i).getPlatformInfoArrayList() != null
                                && rssQpkgItemInfoArrayList.get(i).getPlatformInfoArrayList().size() > 0) {
                            ArrayList<RssPlatformInfo> rssPlatformInfoArrayList = rssQpkgItemInfoArrayList.get(i).getPlatformInfoArrayList();
                            for (int platformCount = 0; platformCount < rssPlatformInfoArrayList.size(); platformCount++) {
                                String tempPlatformId = rssPlatformInfoArrayList.get(platformCount).getPlatformID();
                                if ((tempPlatformId.equals(nasPlatform))
                                        || (tempPlatformId.equals(nasModelName))) {
                                    isAllow = true;
                                    if (nasPlatform.equals(tempPlatformId)) {
                                        String[] excl = rssPlatformInfoArrayList.get(platformCount).getPlatformExcl().split(",");
                                        if (excl != null && excl.length > 0) {
                                            isAllow = true;
                                            for (int j = 0; j < excl.length; j++) {
                                                if (excl[j] != null && excl[j].equals(nasModelName)) {
                                                    isAllow = false;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        if (isAllow) {
                            AppBaseInfo appBaseInfo = new AppBaseInfo();
                            // Feed data is set before the filter switch; an item that fails the
                            // filter is simply dropped.
                            appBaseInfo.setRssQpkgItemInfo(rssQpkgItemInfoArrayList.get(i));
                            String rssQpkgName = rssQpkgItemInfoArrayList.get(i).getInternalName();

                            switch (filterType) {
                                case FILTER_TYPE_ALL:
                                    for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                        if (rssQpkgName.equals(qitemInfoArrayList.get(j).getName())) {
                                            appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                            break;
                                        }
                                    }
                                    setAppBaseVolumeInfo(appBaseInfo, rssQpkgName);
                                    appBaseInfoArrayList.add(appBaseInfo);
                                    break;
                                case FILTER_TYPE_QTS:
                                case FILTER_TYPE_RECOMMENDED:
                                case FILTER_TYPE_BETA:
                                case FILTER_TYPE_PARTNERS:
                                case FILTER_TYPE_APPLIANCE:
                                    if (rssQpkgItemInfoArrayList.get(i).getCategory().equals(filterType)) {
                                        for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                            if (rssQpkgName.equals(qitemInfoArrayList.get(j).getName())) {
                                                appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                                break;
                                            }
                                        }
                                        setAppBaseVolumeInfo(appBaseInfo, rssQpkgName);
                                        appBaseInfoArrayList.add(appBaseInfo);
                                    }
                                    break;
                                case FILTER_TYPE_BACKUP_SYNC:
                                case FILTER_TYPE_BUSINESS:
                                case FILTER_TYPE_CONTENT_MANAGEMENT:
                                case FILTER_TYPE_COMMUNICATIONS:
                                case FILTER_TYPE_DEVELOPER_TOOLS:
                                case FILTER_TYPE_DOWNLOAD:
                                case FILTER_TYPE_ENTERTAINMENT:
                                case FILTER_TYPE_SURVEILLANCE:
                                case FILTER_TYPE_UTILITIES:
                                case FILTER_TYPE_HOME_AUTOMATION:
                                case FILTER_TYPE_SECURITY:
                                    if (rssQpkgItemInfoArrayList.get(i).getType().equals(filterType)) {
                                        for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                            if (rssQpkgName.equals(qitemInfoArrayList.get(j).getName())) {
                                                appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                                break;
                                            }
                                        }
                                        setAppBaseVolumeInfo(appBaseInfo, rssQpkgName);
                                        appBaseInfoArrayList.add(appBaseInfo);
                                    }
                                    break;
                                default:
                                    if (rssQpkgItemInfoArrayList.get(i).getType().equals(filterType)) {
                                        for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                            if (rssQpkgName.equals(qitemInfoArrayList.get(j).getName())) {
                                                appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                                break;
                                            }
                                        }
                                        setAppBaseVolumeInfo(appBaseInfo, rssQpkgName);
                                        appBaseInfoArrayList.add(appBaseInfo);
                                    }
                                    break;
                            }
                        }
                    }

                    DebugLog.log(TAG + "classCount = " + classCount);
                    // Same first-seen distinct collection as in init, types then categories. It is
                    // built only the first time this repository is listed while the list is null,
                    // so a filter applied at that moment limits which values it gets.
                    if (qpkgHdFilterTypeList == null) {
                        qpkgHdFilterTypeList = new ArrayList<>();
                        for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                            boolean isAdded = false;
                            String type = appBaseInfoArrayList.get(i).getRssQpkgItemInfo().getType();
                            if (qpkgHdFilterTypeList.size() > 0) {
                                for (int j = 0; j < qpkgHdFilterTypeList.size(); j++) {
                                    if (qpkgHdFilterTypeList.get(j).equals(type)) {
                                        isAdded = false;
                                        break;
                                    }
                                    isAdded = true;
                                }
                                if (isAdded) {
                                    qpkgHdFilterTypeList.add(type);
                                }
                            } else {
                                qpkgHdFilterTypeList.add(type);
                            }
                        }
                        for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                            boolean isAdded = false;
                            String type = appBaseInfoArrayList.get(i).getRssQpkgItemInfo().getCategory();
                            if (qpkgHdFilterTypeList.size() > 0) {
                                for (int j = 0; j < qpkgHdFilterTypeList.size(); j++) {
                                    if (qpkgHdFilterTypeList.get(j).equals(type)) {
                                        isAdded = false;
                                        break;
                                    }
                                    isAdded = true;
                                }
                                if (isAdded) {
                                    qpkgHdFilterTypeList.add(type);
                                }
                            } else {
                                qpkgHdFilterTypeList.add(type);
                            }
                        }
                    }
                    DebugLog.log(TAG + "qpkgHdFilterTypeList = " + qpkgHdFilterTypeList);
                } catch(Exception e) {
                    DebugLog.log(e);
                }
                break;
            // Third-party repositories. The parent's selection, not appRepositoryId, picks the
            // store. The index into thirdPartyQpkgItemInfoArrayList and getThirdPartyList is the
            // id minus TYPE_THIRD_PARTY, so with TYPE_THIRD_PARTY at 903 the id 904 reads index 1.
            default:
                try {
                    // other stores
                    if (getAppCenterAppRepositorySelectedItem() < AppCenterBaseFragment.TYPE_THIRD_PARTY) {
                        return;
                    }
                    ArrayList<RssQpkgItemInfo> thirdPartyArrayList = parentFragment.thirdPartyQpkgItemInfoArrayList.get(getAppCenterAppRepositorySelectedItem() - AppCenterBaseFragment.TYPE_THIRD_PARTY);
                    qStore = parentFragment.getThirdPartyList().get(getAppCenterAppRepositorySelectedItem() - AppCenterBaseFragment.TYPE_THIRD_PARTY).getStore();
                    for (int i = 0; i < thirdPartyArrayList.size(); i++) {
                        boolean isAllow = false;
                        if (thirdPartyArrayList.get(i).getPlatformInfoArrayList() != null
                                && thirdPartyArrayList.get(i).getPlatformInfoArrayList().size() > 0) {
                            ArrayList<RssPlatformInfo> tempRssPlatformInfoArrayList = thirdPartyArrayList.get(i).getPlatformInfoArrayList();
                            for (int j = 0; j < tempRssPlatformInfoArrayList.size(); j++) {
                                String tempPlatformId = tempRssPlatformInfoArrayList.get(j).getPlatformID();
                                if ((tempPlatformId.equals(nasPlatform))
                                        || (tempPlatformId.equals(nasModelName))) {
                                    isAllow = true;
                                    if (nasPlatform.equals(tempPlatformId)) {
                                        // models excluded from this platform
                                        String[] excl = tempRssPlatformInfoArrayList.get(j).getPlatformExcl().split(",");
                                        if (excl != null && excl.length > 0) {
                                            isAllow = true;
                                            for (int k = 0; k < excl.length; k++) {
                                                if (excl[k] != null && excl[k].equals(nasModelName)) {
                                                    isAllow = false;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        if (isAllow) {
                            AppBaseInfo appBaseInfo = new AppBaseInfo();
                            // Items are marked third-party with their store name. doAction uses
                            // the mark to choose installQpkgSupportThirdParty, and the store name
                            // takes part in matching installed records below.
                            appBaseInfo.setThirdParty(true);
                            appBaseInfo.setThirdPartyStore(qStore);
                            appBaseInfo.setRssQpkgItemInfo(thirdPartyArrayList.get(i));
                            String internalName = thirdPartyArrayList.get(i).getInternalName();
                            switch (filterType) {
                                case FILTER_TYPE_QTS:
                                case FILTER_TYPE_RECOMMENDED:
                                case FILTER_TYPE_BETA:
                                case FILTER_TYPE_PARTNERS:
                                case FILTER_TYPE_APPLIANCE:
                                    if (thirdPartyArrayList.get(i).getCategory().equals(filterType)) {
                                        for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                            // A record counts as installed only when both name and
                                            // store match, so the same package installed from
                                            // another store does not show as installed in this
                                            // list.
                                            if (internalName.equals(qitemInfoArrayList.get(j).getName())
                                                    && qitemInfoArrayList.get(j).getStore().equals(appBaseInfo.getThirdPartyStore())) {
                                                appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                                break;
                                            }
                                        }
                                        setAppBaseVolumeInfo(appBaseInfo, internalName);
                                        appBaseInfoArrayList.add(appBaseInfo);
                                    }
                                    break;
                                case FILTER_TYPE_BACKUP_SYNC:
                                case FILTER_TYPE_BUSINESS:
                                case FILTER_TYPE_CONTENT_MANAGEMENT:
                                case FILTER_TYPE_COMMUNICATIONS:
                                case FILTER_TYPE_DEVELOPER_TOOLS:
                                case FILTER_TYPE_DOWNLOAD:
                                case FILTER_TYPE_ENTERTAINMENT:
                                case FILTER_TYPE_SURVEILLANCE:
                                case FILTER_TYPE_UTILITIES:
                                case FILTER_TYPE_EDUCATION:
                                case FILTER_TYPE_HOME_AUTOMATION:
                                case FILTER_TYPE_SECURITY:
                                    if (thirdPartyArrayList.get(i).getType().equals(filterType)) {
                                        for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                            if (internalName.equals(qitemInfoArrayList.get(j).getName())
                                                    && qitemInfoArrayList.get(j).getStore().equals(appBaseInfo.getThirdPartyStore())) {
                                                appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                                break;
                                            }
                                        }
                                        setAppBaseVolumeInfo(appBaseInfo, internalName);
                                        appBaseInfoArrayList.add(appBaseInfo);
                                    }
                                    break;
                                case FILTER_TYPE_ALL:
                                    for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                        if (internalName.equals(qitemInfoArrayList.get(j).getName())
                                                && qitemInfoArrayList.get(j).getStore().equals(appBaseInfo.getThirdPartyStore())) {
                                            appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                            break;
                                        }
                                    }
                                    setAppBaseVolumeInfo(appBaseInfo, internalName);
                                    appBaseInfoArrayList.add(appBaseInfo);
                                    break;
                                // The default accepts a match on type or category. The filter
                                // dialog turns unknown third-party categories and types into
                                // run-time buttons whose labels become filterType values, and such
                                // a label may be either.
                                default:
                                    if (thirdPartyArrayList.get(i).getType().equals(filterType)
                                            || thirdPartyArrayList.get(i).getCategory().equals(filterType)) {
                                        for (int j = 0; j < qitemInfoArrayList.size(); j++) {
                                            if (internalName.equals(qitemInfoArrayList.get(j).getName())
                                                    && qitemInfoArrayList.get(j).getStore().equals(appBaseInfo.getThirdPartyStore())) {
                                                appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(j));
                                                break;
                                            }
                                        }
                                        setAppBaseVolumeInfo(appBaseInfo, internalName);
                                        appBaseInfoArrayList.add(appBaseInfo);
                                    }
                                    break;
                            }
                        }
                    }
                    // Both third-party lists are built in one pass while thirdPartyFilterTypeList
                    // is null, using the same first-seen distinct collection as above. Here the
                    // categories go to their own list.
                    if (thirdPartyFilterTypeList == null) {
                        thirdPartyFilterTypeList = new ArrayList<>();
                        for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                            boolean isAdded = false;
                            String type = appBaseInfoArrayList.get(i).getRssQpkgItemInfo().getType();
                            if(thirdPartyFilterTypeList.size() >0) {
                                for (int j = 0; j < thirdPartyFilterTypeList.size(); j++) {
                                    if (thirdPartyFilterTypeList.get(j).equals(type)) {
                                        isAdded = false;
                                        break;
                                    }
                                    isAdded = true;
                                }
                                if(isAdded) {
                                    thirdPartyFilterTypeList.add(type);
                                }
                            } else {
                                thirdPartyFilterTypeList.add(type);
                            }
                        }
                        thirdPartyFilterCategoryList = new ArrayList<>();
                        for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                            boolean isAdded = false;
                            String type = appBaseInfoArrayList.get(i).getRssQpkgItemInfo().getCategory();
                            if(thirdPartyFilterCategoryList.size() >0) {
                                for (int j = 0; j < thirdPartyFilterCategoryList.size(); j++) {
                                    if (thirdPartyFilterCategoryList.get(j).equals(type)) {
                                        isAdded = false;
                                        break;
                                    }
                                    isAdded = true;
                                }
                                if(isAdded) {
                                    thirdPartyFilterCategoryList.add(type);
                                }
                            } else {
                                thirdPartyFilterCategoryList.add(type);
                            }
                        }
                    }
                    DebugLog.log(TAG + "thirdPartyFilterTypeList = " + thirdPartyFilterTypeList);
                    DebugLog.log(TAG + "thirdPartyFilterCategoryList = " + thirdPartyFilterCategoryList);
                } catch(Exception e) {
                    DebugLog.log(e);
                }
        }

        // Status entries are attached to every listed item with the same internal name, a later
        // entry replacing an earlier one for the same name. Items with no entry get none set here.
        // This step runs for each branch except after the early return above.
        if (qpkgUpdateStatusInfoArrayList != null && qpkgUpdateStatusInfoArrayList.size() > 0) {
            for (int j = 0; j < qpkgUpdateStatusInfoArrayList.size(); j++) {
                String qpkgName = qpkgUpdateStatusInfoArrayList.get(j).getName();
                for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                    if (appBaseInfoArrayList.get(i).getRssQpkgItemInfo().getInternalName().equals(qpkgName)) {
                        DebugLog.log("j = " + j + ", i = " + i);
                        appBaseInfoArrayList.get(i).setQpkgUpdateStatusInfo(qpkgUpdateStatusInfoArrayList.get(j));
                    }
                }
            }
        }
    }

    /**
     * Sorts appBaseInfoArrayList in place on the calling thread, then on the UI thread gives the
     * adapter either the whole list or the items matching the search keyword. It is called after
     * every rebuild, sort change and action status change. The sort runs before the post, so the
     * UI runnable sees the sorted order.
     */
    public void updateListView() {

        switch(sortType) {
            case SORT_BY_NAME:
                ComparatorAppsInfoByRssName comparatorAppsInfo = new ComparatorAppsInfoByRssName();
                if(sortOrder == SORT_BY_DECENDING) {
                    // reversed() needs API 24; Collections.reverseOrder gives the same descending
                    // order on older releases.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Build.VERSION_CODES.N(API level 24)
                        Collections.sort(appBaseInfoArrayList, comparatorAppsInfo.reversed());
                    } else {
                        Collections.sort(appBaseInfoArrayList,Collections.reverseOrder(comparatorAppsInfo));
                    }
                }else{
                    Collections.sort(appBaseInfoArrayList, comparatorAppsInfo);
                }
                break;
            case SORT_BY_RELEASE_DATE:
                // Release-date order uses a separate comparator for each direction instead of
                // reversing one.
                ComparatorByRssInfoReleaseDateWithAscending comparatorAppsInfoReleaseDateWithAscending = new ComparatorByRssInfoReleaseDateWithAscending();
                if(sortOrder == SORT_BY_DECENDING) {
                    ComparatorByRssInfoReleaseDateWithDecending comparatorAppsInfoReleaseDateWithDecending = new ComparatorByRssInfoReleaseDateWithDecending();
                    Collections.sort(appBaseInfoArrayList, comparatorAppsInfoReleaseDateWithDecending);
                }else{
                    Collections.sort(appBaseInfoArrayList, comparatorAppsInfoReleaseDateWithAscending);
                }
                break;
            // Any other sortType leaves the current order.
            default:
                break;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<AppBaseInfo> filterAppBaseInfoArrayList = new ArrayList<>();
                    boolean isTextSearch = false;
                    // Search is active only while the search item is expanded and the keyword is
                    // non-empty. Otherwise the full list is shown even if filterKeyWord still
                    // holds text.
                    if ((menuSearchItem != null && menuSearchItem.isActionViewExpanded()) && (filterKeyWord != null && filterKeyWord.length() > 0)) {
                        isTextSearch = true;
                    }
                    if (isTextSearch) {
                        for(int i=0;i<appBaseInfoArrayList.size();i++) {
                            AppBaseInfo appBaseInfo = appBaseInfoArrayList.get(i);
                            String rssName = appBaseInfo.getRssQpkgItemInfo().getName();
                            String rssKeyword = appBaseInfo.getRssQpkgItemInfo().getKeyword();
                            DebugLog.log(TAG + "rssName = " + rssName + ", rssKeyword = " + rssKeyword);
                            // Pattern.quote makes the keyword literal and CASE_INSENSITIVE ignores
                            // case. So "MEDIA" finds "Media Server", and "a.b" matches only the
                            // text "a.b", not "axb". The name is tried first and the feed keyword
                            // only when the name does not match, so an item is added at most once.
                            if (Pattern.compile(Pattern.quote(filterKeyWord), Pattern.CASE_INSENSITIVE).matcher(rssName).find()) {
                                filterAppBaseInfoArrayList.add(appBaseInfo);
                            } else if (rssKeyword != null && rssKeyword.length() > 0 ) {
                                if(Pattern.compile(Pattern.quote(filterKeyWord), Pattern.CASE_INSENSITIVE).matcher(rssKeyword).find()) {
                                    filterAppBaseInfoArrayList.add(appBaseInfo);
                                }
                            }
                        }
                        DebugLog.log(TAG + "filterAppBaseInfoArrayList size = " + filterAppBaseInfoArrayList.size());

                        // The adapter is created on first use; afterwards only its list is
                        // replaced. A search result list is a new ArrayList, so the sorted full
                        // list stays untouched.
                        if (allAppsListAdapter == null) {
                            allAppsListAdapter = new AllAppsListAdapter(mActivity, filterAppBaseInfoArrayList, new BaseExpandableAdapterItemListener());
                            listViewAllApp.setAdapter(allAppsListAdapter);
                        } else {
                            allAppsListAdapter.setAppBaseInfoArrayList(filterAppBaseInfoArrayList);
                        }
                    } else {
                        if (allAppsListAdapter == null) {
                            allAppsListAdapter = new AllAppsListAdapter(mActivity, appBaseInfoArrayList, new BaseExpandableAdapterItemListener());
                            listViewAllApp.setAdapter(allAppsListAdapter);
                        } else {
                            allAppsListAdapter.setAppBaseInfoArrayList(appBaseInfoArrayList);
                        }
                    }
                    // Hides the loading indicator when page 1 of the parent's pager is on screen.
                    if (parentFragment.getmViewPager().getCurrentItem() == 1) {
                        mActivity.nowLoading(false);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });

    }

    /**
     * Starts the polling loop unless one is running. Each round fetches the status list, clears
     * progress logs for finished states, refetches the installed list, rebuilds the list and
     * redraws, then sleeps five seconds. When the status list is null or empty, statuses are
     * cleared, a quiet refresh runs and polling stops. The method is synchronized, so calls from
     * several action threads start at most one loop.
     */
    public synchronized void getQpkgUpdate () {
        updateTryCount = 0;
        // A new Thread is created only when none exists or the previous one has finished. A Thread
        // object cannot be started twice, so a finished one must be replaced.
        if (getQpkgUpdateInfo == null || getQpkgUpdateInfo != null && !getQpkgUpdateInfo.isAlive()) {
            getQpkgUpdateInfo = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The loop ends when isGetQpkgUpdateEnable is cleared or the thread is
                        // interrupted. An interrupt during the sleep throws InterruptedException,
                        // which the catch below logs, ending the thread as well.
                        while (isGetQpkgUpdateEnable && !Thread.interrupted()) {
                            qpkgUpdateStatusInfoArrayList = managerAPI.getQpkgStatusEX(Dashboard.mSession);
                            if (qpkgUpdateStatusInfoArrayList != null ) {
                                for (int i = 0; i < qpkgUpdateStatusInfoArrayList.size(); i++) {
                                    String st_code = qpkgUpdateStatusInfoArrayList.get(i).getSt_code();
                                    String op_code = qpkgUpdateStatusInfoArrayList.get(i).getOp_code();
                                    // clear the progress log of finished operations
                                    switch (st_code) {
                                        // Which code pairs clear the log: st_code "0" with op_code
                                        // "1" or "2"; st_code "1", "5", "6" or "10" with op_code
                                        // "2"; st_code "8" or "11" with any op_code. Any other
                                        // st_code leaves the log alone. The entry stays in the
                                        // list either way, so its status still reaches the rows
                                        // this round.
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
                                        default:
                                            break;
                                    }
                                }
                            }
                            // The installed list is refetched every round, so items finishing an
                            // install or removal show their new state at the following rebuild.
                            qitemInfoArrayList = managerAPI.getQpkgInstalledList(Dashboard.mSession);
                            updateAppBaseInfoList(getAppCenterAppRepositorySelectedItem());
                            updateTryCount++;
                            DebugLog.log(TAG + "updateTryCount = " + updateTryCount);
                            // No status entries means the loop stops. The statuses are cleared
                            // from every row, and getAPPCenterListStatus(false) refetches and
                            // redraws without the loading indicator. The flag is cleared before
                            // leaving the loop, so callers must set it again before calling
                            // getQpkgUpdate, as onResume and the action workers do.
                            if(qpkgUpdateStatusInfoArrayList == null || qpkgUpdateStatusInfoArrayList.size() == 0) {
                                for(int i=0;i<appBaseInfoArrayList.size();i++) {
                                    appBaseInfoArrayList.get(i).setQpkgUpdateStatusInfo(null);
                                }
                                getAPPCenterListStatus(false);
                                isGetQpkgUpdateEnable = false;
                                break;
                            } else {
                                // While entries remain, only a redraw of the list rebuilt above is
                                // needed.
                                updateListView();
                            }
                            Thread.sleep(5 * 1000);
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                }
            });
        }

        // A thread created above is not alive yet and starts here; a running one is left alone.
        if (getQpkgUpdateInfo != null && !getQpkgUpdateInfo.isAlive()) {
            getQpkgUpdateInfo.start();
        }
    }

    /**
     * Inflates the menu, wires the search view and builds the sort popup. The popup and its marker
     * buttons are created here, so sorting is possible only after the menu exists. The menu,
     * search item and search view go into static fields shared with onChangeSearchView and
     * updateListView.
     */
    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated calls from adding a second copy of every item.
        menu.clear();
        inflater.inflate(R.menu.action_menu_app_center_all, menu);
        actionMenu = menu;
        menuSearchItem = actionMenu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) mActivity.getSystemService(Context.SEARCH_SERVICE);
        if (menuSearchItem != null) {
            searchView = (SearchView) menuSearchItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(mActivity.getComponentName()));
            searchView.setIconifiedByDefault(true);
            // The search field may take the full screen width.
            searchView.setMaxWidth(QCL_ScreenUtil.getScreenWidth(mActivity));
            menuSearchItem.getActionView().findViewById(com.zendavel.qtshttp.R.id.search_plate).setBackground(ContextCompat.getDrawable(mActivity, R.drawable.border));
            // Submitting sets the keyword, drops any filter, rebuilds the list and redraws it,
            // then moves focus from the search field to the root view. Returning false lets
            // SearchView also run its default submit action.
            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    DebugLog.log(TAG + "onQueryTextSubmit : " + query);
                    filterKeyWord = query;
                    filterType = FILTER_TYPE_ALL;
                    filterTypeDialogSelected = FILTER_TYPE_ALL;
                    updateAppBaseInfoList(getAppCenterAppRepositorySelectedItem());
                    updateListView();
                    searchView.clearFocus();
                    rootView.requestFocus();
                    return false;
                }

                // Typing alone does not filter; only a submit does.
                @Override
                public boolean onQueryTextChange(String newText) {
                    DebugLog.log(TAG + "onQueryTextChange : " + newText);
                    return false;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);

            // The close button clears the keyword, resets the filter and redraws, then collapses
            // the item. The collapse listener below then rebuilds the list, so the list also loses
            // any filter applied before.
            ImageView closeBtn = (ImageView) searchView.findViewById(com.zendavel.qtshttp.R.id.search_close_btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterKeyWord = "";
                    filterType = FILTER_TYPE_ALL;
                    filterTypeDialogSelected = FILTER_TYPE_ALL;
                    updateListView();
                    searchView.onActionViewCollapsed();
                    menuSearchItem.collapseActionView();
                }
            });
        }

        menuSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            /**
             * Called when a collapsible {@link View} action expands.
             *
             * @param item Item that was expanded
             * @return true if the item should expand, false if expansion should be suppressed.
             */
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                DebugLog.log(TAG + "Search widget expand ");
                actionMenu.findItem(R.id.action_filter).setVisible(false);
                return true;
            }

            /**
             * Called when a collapsible {@link View} action collapses.
             *
             * @param item Item that was collapsed
             * @return true if the item should collapse, false if collapsing should be suppressed.
             */
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                DebugLog.log(TAG + "Search widget colapsed ");
                actionMenu.findItem(R.id.action_filter).setVisible(true);
                filterKeyWord = "";
                filterType = FILTER_TYPE_ALL;
                filterTypeDialogSelected = FILTER_TYPE_ALL;
                updateAppBaseInfoList(getAppCenterAppRepositorySelectedItem());
                updateListView();
                return true;
            }
        });

        // Sort popup content. Each of the four rows sets sortType or sortOrder and re-sorts
        // through updateListView. It then shows its marker, hides its partner and dismisses the
        // popup; the marker change is posted to the UI thread like the list update.
        View contentView = mActivity.getLayoutInflater().inflate(R.layout.widget_app_center_sort_menu, null, true);

        bSortByName = (Button) contentView.findViewById(R.id.img_sort_by_name);
        bSortByRelease = (Button) contentView.findViewById(R.id.img_sort_by_release_date);
        bSortByAscending = (Button) contentView.findViewById(R.id.img_sort_by_ascendings);
        bSortByDescending = (Button) contentView.findViewById(R.id.img_sort_by_descending);

        RelativeLayout btnSortByName = (RelativeLayout) contentView.findViewById(R.id.btn_sort_by_name);
        btnSortByName.setOnClickListener(new View.OnClickListener() {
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
        RelativeLayout btnSortByRelease = (RelativeLayout) contentView.findViewById(R.id.btn_sort_by_release_date);
        btnSortByRelease.setOnClickListener(new View.OnClickListener() {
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
        RelativeLayout btnSortByAscending = (RelativeLayout) contentView.findViewById(R.id.btn_sort_by_ascendings);
        btnSortByAscending.setOnClickListener(new View.OnClickListener() {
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
        RelativeLayout btnSortByDescending = (RelativeLayout) contentView.findViewById(R.id.btn_sort_by_descending);
        btnSortByDescending.setOnClickListener(new View.OnClickListener() {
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

        // The last argument makes the popup focusable, so it takes input while shown; outside
        // touch is turned off.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(false);
    }

    /**
     * Opens the search item and re-submits the stored keyword. setQuery with submit true calls
     * onQueryTextSubmit, which rebuilds the list with that keyword and no filter. Does nothing
     * before a menu has been created.
     */
    public static void onChangeSearchView() {
        if (menuSearchItem != null) {
            menuSearchItem.expandActionView();
            searchView.onActionViewExpanded();
            searchView.setQuery(filterKeyWord, true);
        }
    }

    /**
     * Handles the filter and sort items. The filter dialog lists one radio button per filter value
     * known for the current repository: predefined buttons are shown by constant, and unknown
     * third-party values are added as new buttons. OK applies the choice and Cancel drops it.
     * Returns true only when the filter dialog is shown.
     */
    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter: {
                // Run-time ids start again at 0 because the dialog view is inflated anew just
                // below.
                filterTypeExtraPosition = 0;
                filterCustomView = View.inflate(mActivity, R.layout.widget_app_center_all_list_filter_dialog, null);
                filterRadioGroup = (RadioGroup) filterCustomView.findViewById(R.id.rg_filter_list);

                final RadioButton rbFilterAllApps = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_all_apps);
                final RadioButton rbFilterByTypeQts = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_type_qts);
                final RadioButton rbFilterByTypeRecommended = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_type_recommended);
                final RadioButton rbFilterByTypeBeta = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_type_beta);
                final RadioButton rbFilterByTypePartners = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_type_partners);
                final RadioButton rbFilterByTypeAppliance = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_type_appliance);
                final RadioButton rbFilterByCategoryBackupSync = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_category_backup_sync);
                final RadioButton rbFilterByCategoryBusiness = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_category_business);
                final RadioButton rbFilterByCategoryContentManagement = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_category_content_management);
                final RadioButton rbFilterByCategoryCommunications = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_category_communications);
                final RadioButton rbFilterByCategoryDeveloperTools = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_category_developer_tools);
                final RadioButton rbFilterByCategoryDownload = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_category_download);
                final RadioButton rbFilterByCategoryEntertainment = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_category_entertainment);
                final RadioButton rbFilterByCategorySurveillance = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_category_surveillance);
                final RadioButton rbFilterByCategoryUtilities = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_category_utilities);
                final RadioButton rbFilterByCategoryEducation = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_category_education);
                final RadioButton rbFilterByCategoryHomeAutomation = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_category_home_automation);
                final RadioButton rbFilterByCategorySecurity = (RadioButton) filterCustomView.findViewById(R.id.rb_filter_by_category_security);

                // Predefined buttons are made visible according to the repository's collected
                // values; a value with no case here shows nothing. Other buttons keep the
                // visibility the layout gives them.
                switch (getAppCenterAppRepositorySelectedItem()) {
                    case AppCenterBaseFragment.TYPE_QNAP_STORE: {
                        if (qpkgFilterTypeList != null) {
                            for (int i = 0; i < qpkgFilterTypeList.size(); i++) {
                                switch (qpkgFilterTypeList.get(i)) {
                                    case FILTER_TYPE_ALL:
                                        rbFilterAllApps.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_QTS:
                                        rbFilterByTypeQts.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_RECOMMENDED:
                                        rbFilterByTypeRecommended.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_BETA:
                                        rbFilterByTypeBeta.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_PARTNERS:
                                        rbFilterByTypePartners.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_APPLIANCE:
                                        rbFilterByTypeAppliance.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_BACKUP_SYNC:
                                        rbFilterByCategoryBackupSync.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_BUSINESS:
                                        rbFilterByCategoryBusiness.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_CONTENT_MANAGEMENT:
                                        rbFilterByCategoryContentManagement.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_COMMUNICATIONS:
                                        rbFilterByCategoryCommunications.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_DEVELOPER_TOOLS:
                                        rbFilterByCategoryDeveloperTools.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_DOWNLOAD:
                                        rbFilterByCategoryDownload.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_ENTERTAINMENT:
                                        rbFilterByCategoryEntertainment.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_SURVEILLANCE:
                                        rbFilterByCategorySurveillance.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_UTILITIES:
                                        rbFilterByCategoryUtilities.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_EDUCATION:
                                        rbFilterByCategoryEducation.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_HOME_AUTOMATION:
                                        rbFilterByCategoryHomeAutomation.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_SECURITY:
                                        rbFilterByCategorySecurity.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    }
                    case AppCenterBaseFragment.TYPE_HD_STATION: {
                        if (qpkgHdFilterTypeList != null) {
                            for (int i = 0; i < qpkgHdFilterTypeList.size(); i++) {
                                switch (qpkgHdFilterTypeList.get(i)) {
                                    case FILTER_TYPE_ALL:
                                        rbFilterAllApps.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_QTS:
                                        rbFilterByTypeQts.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_RECOMMENDED:
                                        rbFilterByTypeRecommended.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_BETA:
                                        rbFilterByTypeBeta.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_PARTNERS:
                                        rbFilterByTypePartners.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_APPLIANCE:
                                        rbFilterByTypeAppliance.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_BACKUP_SYNC:
                                        rbFilterByCategoryBackupSync.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_BUSINESS:
                                        rbFilterByCategoryBusiness.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_CONTENT_MANAGEMENT:
                                        rbFilterByCategoryContentManagement.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_COMMUNICATIONS:
                                        rbFilterByCategoryCommunications.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_DEVELOPER_TOOLS:
                                        rbFilterByCategoryDeveloperTools.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_DOWNLOAD:
                                        rbFilterByCategoryDownload.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_ENTERTAINMENT:
                                        rbFilterByCategoryEntertainment.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_SURVEILLANCE:
                                        rbFilterByCategorySurveillance.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_UTILITIES:
                                        rbFilterByCategoryUtilities.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_EDUCATION:
                                        rbFilterByCategoryEducation.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_HOME_AUTOMATION:
                                        rbFilterByCategoryHomeAutomation.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_SECURITY:
                                        rbFilterByCategorySecurity.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    }
                    default: {
                        // Third-party categories: four known values show their predefined button.
                        // Every other value, FILTER_TYPE_APPLIANCE included, becomes a new radio
                        // button placed at child index i + 1. So with categories [Partners, Games]
                        // the Games button goes in at index 2.
                        if (thirdPartyFilterCategoryList != null && thirdPartyFilterCategoryList.size() > 0) {
                            for (int i = 0; i < thirdPartyFilterCategoryList.size(); i++) {
                                switch (thirdPartyFilterCategoryList.get(i)) {
                                    case FILTER_TYPE_QTS:
                                        rbFilterByTypeQts.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_RECOMMENDED:
                                        rbFilterByTypeRecommended.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_BETA:
                                        rbFilterByTypeBeta.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_PARTNERS:
                                        rbFilterByTypePartners.setVisibility(View.VISIBLE);
                                        break;
                                    default: {
                                        RadioButton radioButton = new RadioButton(mActivity);
                                        radioButton.setText(thirdPartyFilterCategoryList.get(i));
                                        try {
                                            radioButton.setTextAppearance(mActivity, android.R.style.TextAppearance_Medium);
                                        } catch (Exception e) {
                                            DebugLog.log(e);
                                        }
                                        // The resource-only setTextAppearance exists from API 23;
                                        // older releases use the form that takes a context.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                            radioButton.setTextAppearance(mActivity, android.R.style.TextAppearance_Medium);
                                        } else {
                                            radioButton.setTextAppearance(android.R.style.TextAppearance_Medium);
                                        }
                                        radioButton.setPadding(getResources().getDimensionPixelSize(R.dimen.large_padding_left_right),
                                                getResources().getDimensionPixelSize(R.dimen.large_padding_top_bottom),
                                                getResources().getDimensionPixelSize(R.dimen.large_padding_left_right),
                                                getResources().getDimensionPixelSize(R.dimen.large_padding_top_bottom));
                                        // Run-time buttons share FilterTypeOnChangeListener, which
                                        // uses the button's label as the pending filter value.
                                        radioButton.setOnCheckedChangeListener(FilterTypeOnChangeListener);
                                        radioButton.setId(filterTypeExtraPosition++);

                                        filterRadioGroup.addView(radioButton, i + 1);
                                        break;
                                    }
                                }
                            }
                        }
                        // Third-party types: known values show their predefined button, and any
                        // other value is appended as a new button at the end of the group.
                        if (thirdPartyFilterTypeList != null) {
                            for (int i = 0; i < thirdPartyFilterTypeList.size(); i++) {
                                switch (thirdPartyFilterTypeList.get(i)) {
                                    case FILTER_TYPE_ALL:
                                        rbFilterAllApps.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_QTS:
                                        rbFilterByTypeQts.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_RECOMMENDED:
                                        rbFilterByTypeRecommended.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_BETA:
                                        rbFilterByTypeBeta.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_PARTNERS:
                                        rbFilterByTypePartners.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_APPLIANCE:
                                        rbFilterByTypeAppliance.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_BACKUP_SYNC:
                                        rbFilterByCategoryBackupSync.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_BUSINESS:
                                        rbFilterByCategoryBusiness.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_CONTENT_MANAGEMENT:
                                        rbFilterByCategoryContentManagement.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_COMMUNICATIONS:
                                        rbFilterByCategoryCommunications.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_DEVELOPER_TOOLS:
                                        rbFilterByCategoryDeveloperTools.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_DOWNLOAD:
                                        rbFilterByCategoryDownload.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_ENTERTAINMENT:
                                        rbFilterByCategoryEntertainment.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_SURVEILLANCE:
                                        rbFilterByCategorySurveillance.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_UTILITIES:
                                        rbFilterByCategoryUtilities.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_EDUCATION:
                                        rbFilterByCategoryEducation.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_HOME_AUTOMATION:
                                        rbFilterByCategoryHomeAutomation.setVisibility(View.VISIBLE);
                                        break;
                                    case FILTER_TYPE_SECURITY:
                                        rbFilterByCategorySecurity.setVisibility(View.VISIBLE);
                                        break;
                                    default: {
                                        RadioButton radioButton = new RadioButton(mActivity);
                                        radioButton.setText(thirdPartyFilterTypeList.get(i));
                                        try {
                                            radioButton.setTextAppearance(mActivity, android.R.style.TextAppearance_Medium);
                                        } catch (Exception e) {
                                            DebugLog.log(e);
                                        }
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                            radioButton.setTextAppearance(mActivity, android.R.style.TextAppearance_Medium);
                                        } else {
                                            radioButton.setTextAppearance(android.R.style.TextAppearance_Medium);
                                        }
                                        radioButton.setPadding(getResources().getDimensionPixelSize(R.dimen.large_padding_left_right),
                                                getResources().getDimensionPixelSize(R.dimen.large_padding_top_bottom),
                                                getResources().getDimensionPixelSize(R.dimen.large_padding_left_right),
                                                getResources().getDimensionPixelSize(R.dimen.large_padding_top_bottom));
                                        radioButton.setOnCheckedChangeListener(FilterTypeOnChangeListener);
                                        radioButton.setId(filterTypeExtraPosition++);

                                        filterRadioGroup.addView(radioButton);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Checks the button for the pending choice. For a value without a predefined
                // button, the run-time button whose label equals filterType is checked instead.
                // Between openings filterType and filterTypeDialogSelected are equal, so both name
                // the same choice.
                switch (filterTypeDialogSelected) {
                    case FILTER_TYPE_ALL:
                        rbFilterAllApps.setChecked(true);
                        break;
                    case FILTER_TYPE_QTS:
                        rbFilterByTypeQts.setChecked(true);
                        break;
                    case FILTER_TYPE_RECOMMENDED:
                        rbFilterByTypeRecommended.setChecked(true);
                        break;
                    case FILTER_TYPE_BETA:
                        rbFilterByTypeBeta.setChecked(true);
                        break;
                    case FILTER_TYPE_PARTNERS:
                        rbFilterByTypePartners.setChecked(true);
                        break;
                    case FILTER_TYPE_APPLIANCE:
                        rbFilterByTypeAppliance.setChecked(true);
                        break;
                    case FILTER_TYPE_BACKUP_SYNC:
                        rbFilterByCategoryBackupSync.setChecked(true);
                        break;
                    case FILTER_TYPE_BUSINESS:
                        rbFilterByCategoryBusiness.setChecked(true);
                        break;
                    case FILTER_TYPE_CONTENT_MANAGEMENT:
                        rbFilterByCategoryContentManagement.setChecked(true);
                        break;
                    case FILTER_TYPE_COMMUNICATIONS:
                        rbFilterByCategoryCommunications.setChecked(true);
                        break;
                    case FILTER_TYPE_DEVELOPER_TOOLS:
                        rbFilterByCategoryDeveloperTools.setChecked(true);
                        break;
                    case FILTER_TYPE_DOWNLOAD:
                        rbFilterByCategoryDownload.setChecked(true);
                        break;
                    case FILTER_TYPE_ENTERTAINMENT:
                        rbFilterByCategoryEntertainment.setChecked(true);
                        break;
                    case FILTER_TYPE_SURVEILLANCE:
                        rbFilterByCategorySurveillance.setChecked(true);
                        break;
                    case FILTER_TYPE_UTILITIES:
                        rbFilterByCategoryUtilities.setChecked(true);
                        break;
                    case FILTER_TYPE_EDUCATION:
                        rbFilterByCategoryEducation.setChecked(true);
                        break;
                    case FILTER_TYPE_HOME_AUTOMATION:
                        rbFilterByCategoryHomeAutomation.setChecked(true);
                        break;
                    case FILTER_TYPE_SECURITY:
                        rbFilterByCategorySecurity.setChecked(true);
                        break;
                    default:
                        try {
                            for (int i = 0; i < filterRadioGroup.getChildCount(); i++) {
                                if (filterRadioGroup.getChildAt(i) instanceof RadioButton) {
                                    RadioButton tempRadioButton = (RadioButton) filterRadioGroup.getChildAt(i);
                                    if (tempRadioButton != null) {
                                        if (tempRadioButton.getText() != null && tempRadioButton.getText().equals(filterType)) {
                                            ((RadioButton) filterRadioGroup.getChildAt(i)).setChecked(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                        break;
                }

                // Listeners are attached after the pending choice is checked, so that check does
                // not fire them. Each predefined button sets the pending value to its constant,
                // not its label. It then clears every other button with the same label check that
                // run-time buttons use.
                rbFilterAllApps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_ALL;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByTypeQts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_QTS;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByTypeRecommended.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_RECOMMENDED;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByTypeBeta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_BETA;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByTypePartners.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_PARTNERS;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByTypeAppliance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_APPLIANCE;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByCategoryBackupSync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_BACKUP_SYNC;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByCategoryBusiness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_BUSINESS;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByCategoryContentManagement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_CONTENT_MANAGEMENT;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByCategoryCommunications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_COMMUNICATIONS;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByCategoryDeveloperTools.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_DEVELOPER_TOOLS;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByCategoryDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_DOWNLOAD;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByCategoryEntertainment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_ENTERTAINMENT;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByCategorySurveillance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_SURVEILLANCE;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByCategoryUtilities.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_UTILITIES;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByCategoryEducation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_EDUCATION;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByCategoryHomeAutomation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_HOME_AUTOMATION;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                rbFilterByCategorySecurity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            filterTypeDialogSelected = FILTER_TYPE_SECURITY;
                            filterTypeSelectedChange(buttonView.getText().toString());
                        }
                    }
                });
                // Not cancelable, so the dialog closes only through OK or Cancel, and both bring
                // the two filter fields back in step.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setCancelable(false);
                builder.setTitle(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.movie_tvshow_filter_menu));
                builder.setView(filterCustomView);

                builder.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.log("filterType = " + filterType);
                        DebugLog.log("filterTypeDialogSelected = " + filterTypeDialogSelected);
                        // Applies the pending choice, then rebuilds for the current repository and
                        // redraws.
                        filterType = filterTypeDialogSelected;
                        DebugLog.log("filterType = " + filterType);
                        DebugLog.log("filterTypeDialogSelected = " + filterTypeDialogSelected);
                        updateAppBaseInfoList(getAppCenterAppRepositorySelectedItem());
                        updateListView();
                        dialog.dismiss();
                    }
                }).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.log("filterType = " + filterType);
                        DebugLog.log("filterTypeDialogSelected = " + filterTypeDialogSelected);
                        // Drops the pending choice so the next opening checks the applied filter
                        // again.
                        filterTypeDialogSelected = filterType;
                        DebugLog.log("filterType = " + filterType);
                        DebugLog.log("filterTypeDialogSelected = " + filterTypeDialogSelected);
                        dialog.dismiss();
                    }
                });
                filterDialog = builder.create();
                // Returns true once the dialog is shown.
                if (filterDialog != null) {
                    if (!filterDialog.isShowing()) {
                        filterDialog.show();
                        return true;
                    }
                }
                return false;
            }
            case R.id.action_sort_by: {
                // Opens the sort popup near the top right of the root view, 10 px in from the
                // right and 30 px below the action bar's height. There is no break, so the code
                // falls through to the default and returns false.
                mPopupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 10, mActivity.getSupportActionBar().getHeight() + 30);
            }
            default:
                return false;
        }
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    /**
     * Removes the category filter before the parent refreshes the list with getQpkgUpdate; the
     * search keyword stays (the parent reapplies it first).
     */
    public void resetFilter() {
        filterType = FILTER_TYPE_ALL;
        filterTypeDialogSelected = FILTER_TYPE_ALL;
    }

    /**
     * Checks the RadioButton child whose label equals typeSelected and unchecks every other one.
     * The group thus keeps a single checked button by label, across predefined and run-time
     * buttons alike. Unchecking fires the other buttons' listeners with isChecked false, which
     * they ignore. Exceptions are logged, such as a null group when no dialog has been opened yet.
     */
    public void filterTypeSelectedChange(String typeSelected) {
        try {
            for (int i = 0; i < filterRadioGroup.getChildCount(); i++) {
                if (filterRadioGroup.getChildAt(i) instanceof RadioButton) {
                    RadioButton tempRadioButton = (RadioButton) filterRadioGroup.getChildAt(i);
                    if (tempRadioButton != null) {
                        if (tempRadioButton.getText() != null && tempRadioButton.getText().equals(typeSelected)) {
                            tempRadioButton.setChecked(true);
                        } else {
                            tempRadioButton.setChecked(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Listener for run-time buttons. When one is checked, the others are cleared and its label
     * becomes the pending filter value. Example: a third-party type labelled "Games" becomes
     * filterType "Games" on OK. The third-party branch of updateAppBaseInfoList then keeps items
     * whose type or category is "Games".
     */
    public CompoundButton.OnCheckedChangeListener FilterTypeOnChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                DebugLog.log("buttonView.getText() = "+buttonView.getText());
                if (isChecked) {
                    filterTypeSelectedChange(buttonView.getText().toString());
                    filterTypeDialogSelected = buttonView.getText().toString();
                }
                DebugLog.log("filterType = "+filterType);
                DebugLog.log("filterTypeDialogSelected = "+filterTypeDialogSelected);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    };

    @Override
    public String getActionBarTitleString() {
        return null;
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    protected void deinit() {

    }

    /**
     * Turns on installation of non-official apps and then runs the requested action, both on one
     * new worker thread, so doAction starts only after the setting call returns. doAction then
     * runs on this worker, not on the UI thread. Exceptions are logged.
     */
    private void allowNonQnapStoreApps(final int action, final AppBaseInfo appBaseInfo) {
        appBaseInfo.getRssQpkgItemInfo().getInternalName();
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
     * Marks the row and starts the server call for action. Each of the five server actions starts
     * a worker thread, then on the calling thread sets the row's temporary status to the action
     * constant and redraws. The worker sets 999 once its call returns (for enable, disable and
     * removal only on success) and restarts polling, which rebuilds the rows until no status
     * entries remain. The loading indicator is shown at the start and hidden at the end of this
     * method, so it does not cover the worker threads.
     */
    private void doAction(int action, final AppBaseInfo data) {
        final String qName = data.getRssQpkgItemInfo().getInternalName();
        final String nasPlatform = Dashboard.mSession.getServer().getPlatform();
        String qLocation = "";
        // The download location comes from the first platform entry whose id equals the server
        // platform; an entry matching only the model leaves it empty.
        for (int i = 0; i < data.getRssQpkgItemInfo().getPlatformInfoArrayList().size(); i++) {
            if (nasPlatform.equals(data.getRssQpkgItemInfo().getPlatformInfoArrayList().get(i).getPlatformID())) {
                qLocation = data.getRssQpkgItemInfo().getPlatformInfoArrayList().get(i).getLocation();
                break;
            }
        }
        mActivity.nowLoading(true);
        // action status 999 marks the item as processing
        switch (action) {
            // Enable. On failure the worker does nothing more, so the row keeps ACTION_START until
            // the next rebuild replaces it.
            case AppsBaseAdapterItem.ACTION_START: // enable
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (managerAPI.enableQpkg(qName)) {
                            for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                                if (data == appBaseInfoArrayList.get(i)) {
                                    DebugLog.log(TAG + "data = " + String.valueOf(data));
                                    appBaseInfoArrayList.get(i).setActionStatusTemp(999);
                                    updateListView();
                                    break;
                                }
                            }
                            isGetQpkgUpdateEnable = true;
                            getQpkgUpdate();
                            return;
                        }
                    }
                }).start();
                for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                    if (data == appBaseInfoArrayList.get(i)) {
                        DebugLog.log(TAG + "data = " + data);
                        appBaseInfoArrayList.get(i).setActionStatusTemp(AppsBaseAdapterItem.ACTION_START);
                        updateListView();
                        break;
                    }
                }
                break;
            // Disable, with the same pattern and the same result on failure as enabling.
            case AppsBaseAdapterItem.ACTION_STOP: // disable
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (managerAPI.disableQpkg(qName)) {
                            for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                                if (data == appBaseInfoArrayList.get(i)) {
                                    DebugLog.log(TAG + "data = " + String.valueOf(data));
                                    appBaseInfoArrayList.get(i).setActionStatusTemp(999);
                                    updateListView();
                                    break;
                                }
                            }
                            isGetQpkgUpdateEnable = true;
                            getQpkgUpdate();
                            return;
                        }
                    }
                }).start();
                for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                    if (data == appBaseInfoArrayList.get(i)) {
                        DebugLog.log(TAG + "data = " + data);
                        appBaseInfoArrayList.get(i).setActionStatusTemp(AppsBaseAdapterItem.ACTION_STOP);
                        updateListView();
                        break;
                    }
                }
                break;
            // Removal follows the same pattern.
            case AppsBaseAdapterItem.ACTION_UNINSTALL: // uninstall
                mActivity.nowLoading(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (managerAPI.removeQpkg(qName)) {
                            for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                                if (data == appBaseInfoArrayList.get(i)) {
                                    DebugLog.log(TAG + "data = " + String.valueOf(data));
                                    appBaseInfoArrayList.get(i).setActionStatusTemp(999);
                                    updateListView();
                                    break;
                                }
                            }
                            isGetQpkgUpdateEnable = true;
                            getQpkgUpdate();
                            return;
                        }
                    }
                }).start();
                for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
                    if (data == appBaseInfoArrayList.get(i)) {
                        DebugLog.log(TAG + "data = " + data);
                        appBaseInfoArrayList.get(i).setActionStatusTemp(AppsBaseAdapterItem.ACTION_UNINSTALL);
                        updateListView();
                        break;
                    }
                }
                break;
            // Install. Third-party items go through installQpkgSupportThirdParty with the item's
            // store; its result is not read, and the item gets status 999 right away. Other items
            // go through setQPKGInstall. Its callback sets 999 and polls only for code 1 with a
            // result map, and otherwise logs and hides the indicator.
            case AppsBaseAdapterItem.ACTION_INSTALL: { // install
                final String finalQLocation = qLocation;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.log(TAG + "qpkg " + qName + ", isThirdParty = " + data.isThirdParty());
                        if (data.isThirdParty()) {
                            managerAPI.installQpkgSupportThirdParty(qName, finalQLocation, "", data.getThirdPartyStore());
                            updateActionStatusTemp(data, 999);
                            isGetQpkgUpdateEnable = true;
                            getQpkgUpdate();
                        } else {
                            managerAPI.setQPKGInstall(Dashboard.mSession, new ResultEventListener() {
                                @Override
                                public void executeFinished(int returnErrorCode, HashMap<String, Object> retResult) {
                                    // 1: success
                                    if (returnErrorCode == 1) {
                                        if (retResult != null) {
                                            updateActionStatusTemp(data, 999);
                                            isGetQpkgUpdateEnable = true;
                                            getQpkgUpdate();
                                        } else {
                                            DebugLog.log(TAG + "ACTION_INSTALL failed");
                                            mActivity.nowLoading(false);
                                        }
                                    } else {
                                        DebugLog.log(TAG + "ACTION_INSTALL failed");
                                        mActivity.nowLoading(false);
                                    }
                                }

                            }, qName, finalQLocation);
                        }
                        // Polling is requested again after either path. While a loop is already
                        // running, getQpkgUpdate starts nothing new, so these extra calls start no
                        // second loop.
                        isGetQpkgUpdateEnable = true;
                        getQpkgUpdate();
                    }
                }).start();

                // The row shows ACTION_INSTALL while the worker waits for the server.
                updateActionStatusTemp(data, AppsBaseAdapterItem.ACTION_INSTALL);
                break;
            }
            // Update uses the same calls as install, but here the setQPKGInstall callback sets 999
            // and polls whatever the return code.
            case AppsBaseAdapterItem.ACTION_UPDATE: {
                final String finalQLocation = qLocation;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (data.isThirdParty()) {
                            managerAPI.installQpkgSupportThirdParty(qName, finalQLocation, "", data.getThirdPartyStore());
                            updateActionStatusTemp(data, 999);
                            isGetQpkgUpdateEnable = true;
                            getQpkgUpdate();
                        } else {
                            managerAPI.setQPKGInstall(Dashboard.mSession, new ResultEventListener() {
                                @Override
                                public void executeFinished(int returnErrorCode, HashMap<String, Object> retResult) {
                                    updateActionStatusTemp(data, 999);
                                    isGetQpkgUpdateEnable = true;
                                    getQpkgUpdate();
                                }

                            }, qName, finalQLocation);
                        }
                        isGetQpkgUpdateEnable = true;
                        getQpkgUpdate();
                    }
                }).start();

                // The row shows ACTION_UPDATE while the worker waits for the server.
                updateActionStatusTemp(data, AppsBaseAdapterItem.ACTION_UPDATE);
                break;
            }
            case 507: // buy license
                QpkgCommonFunction.showBuyLicenseDialog(mActivity, null);
                break;
            default:
                break;
        }
        mActivity.nowLoading(false);
    }

    /**
     * Finds the item by reference, sets its temporary status and redraws; only the first identical
     * entry changes. If the list was rebuilt after data was taken from it, the reference is no
     * longer in it and nothing happens.
     */
    public void updateActionStatusTemp(AppBaseInfo data, int actionStatus) {
        for (int i = 0; i < appBaseInfoArrayList.size(); i++) {
            if (data == appBaseInfoArrayList.get(i)) {
                DebugLog.log(TAG + "data = " + data);
                appBaseInfoArrayList.get(i).setActionStatusTemp(actionStatus);
                updateListView();
                break;
            }
        }
    }
}
