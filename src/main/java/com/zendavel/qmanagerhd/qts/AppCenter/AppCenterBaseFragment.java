/*
 * Builds the App Center screen: a repository strip (appCenterAppRepository) of checkable store
 * items sits above a tab layout bound to a two-page ViewPager. init adds the first store item at
 * once and then starts background threads. These threads load the installed licenses, the
 * non-official-install flag, the HD station flags and the third-party store list. The last thread
 * posts back to the UI thread to append more store items and call appCenterAppRepository.init(),
 * then fetches each third-party store's package list. Page changes swap which of the two
 * ItemSelectedListeners the strip uses, and reaching page 1 starts the AllAppsFragment update
 * fetch. The static mActivity is assigned only in init, so checkAllowInstallOfNonOfficialApp and
 * resolveNasPlatform(Dashboard) depend on init having run.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.SYSSystemInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.ListInstalledLicense;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.ThirdPartyInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.AppCenter.AllAppsFragment;
import com.zendavel.qmanagerhd.activity.AppCenter.MyAppsFragment;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts the App Center tabs and the list of app repositories (stores).
 */
public class AppCenterBaseFragment extends QBU_BaseFragment {
    public static final String   TAG                                    = "[AppCenter] ---- ";
    /**
     * Item view ids in the repository strip: the built-in store uses 901, the HD station item 902,
     * and third-party store i uses 903 + i, so the third store in the list gets id 905.
     */
    public static final int      TYPE_QNAP_STORE                        = 901;
    public static final int      TYPE_HD_STATION                        = 902;
    public static final int      TYPE_THIRD_PARTY                       = 903;
    /**
     * Minimum firmware version for the HD station item; init shows the item only when
     * ManagerHelper.compareVersion of the server firmware against this value returns 0 or more.
     */
    public static final String   IS_SUPPORT_HD_STATION_FW_VERSION       = "4.3.5";

    public static boolean        isAllowInstallNonOfficialApp           = true; // whether apps from outside the QNAP store may be installed

    /**
     * Static so the static helpers can reach the manager API; it holds whichever Dashboard last
     * ran init on this class.
     */
    private static Dashboard    mActivity                               = null;

    /**
     * Id of the strip item that is clicked again when a page other than 1 is selected; it starts
     * on the built-in store item.
     */
    public int                   selectedItemId                         = TYPE_QNAP_STORE;

    /**
     * Written by init's background thread; support starts false, so the HD station item stays
     * hidden until that thread reports support.
     */
    public  boolean              isSupportHdStation                = false;
    public boolean              isShowHdStation                   = true;
    public boolean            isMatchHdStation                  = true;

    /**
     * Filled by init's background thread, which substitutes an empty list for a null result; index
     * i matches item id TYPE_THIRD_PARTY + i and entry i of thirdPartyQpkgItemInfoArrayList.
     */
    public ArrayList<ThirdPartyInfo> thirdPartyList;
    public ListInstalledLicense listInstalledLicense;

    /**
     * Null until init's background thread has added the store items, then filled one store at a
     * time, so it can be null or partly filled while the strip is already showing.
     */
    public List<ArrayList<RssQpkgItemInfo>> thirdPartyQpkgItemInfoArrayList;

    private AppCenterAppRepository        appCenterAppRepository                  = null;

    private View                 rootView                                = null;
    private TabLayout            mTabLayout                              = null;
    private ViewPager            mViewPager                              = null;

    private AppCenterBaseFragmentViewPagerAdapter mPagerAdapter          = null;

    private PopupWindow           mPopupWindow;

    private Menu actionMenu;
    private SearchView searchView;

    /**
     * The page-change handler installs myAppItemSelectedListener on the strip for every page but
     * 1, and allAppItemSelectedListener on page 1.
     */
    private AppCenterAppRepository.ItemSelectedListener myAppItemSelectedListener;
    private AppCenterAppRepository.ItemSelectedListener allAppItemSelectedListener;

    public TabLayout getmTabLayout() {
        return mTabLayout;
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    public AppCenterBaseFragmentViewPagerAdapter getmPagerAdapter() {
        return mPagerAdapter;
    }

    public AppCenterAppRepository.ItemSelectedListener getMyAppItemSelectedListener() {
        return myAppItemSelectedListener;
    }

    public void setMyAppItemSelectedListener(AppCenterAppRepository.ItemSelectedListener myAppItemSelectedListener) {
        this.myAppItemSelectedListener = myAppItemSelectedListener;
    }

    public AppCenterAppRepository.ItemSelectedListener getAllAppItemSelectedListener() {
        return allAppItemSelectedListener;
    }

    public void setAllAppItemSelectedListener(AppCenterAppRepository.ItemSelectedListener allAppItemSelectedListener) {
        this.allAppItemSelectedListener = allAppItemSelectedListener;
    }

    public ArrayList<ThirdPartyInfo> getThirdPartyList() {
        return thirdPartyList;
    }

    /**
     * Reads the setting on a new thread so the caller isn't blocked. Any exception, including one
     * from a null mActivity before init, sets the flag to true, so installation stays allowed by
     * default.
     */
    public static void checkAllowInstallOfNonOfficialApp() {
        Thread checkAllowInstallOfNonOfficialAppThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    isAllowInstallNonOfficialApp = mActivity.mManagerAPI.isAllowInstallationOfNonQnapStoreApp();
                    DebugLog.log(TAG + "isAllowInstallNonOfficialApp = " + isAllowInstallNonOfficialApp);
                } catch (Exception e) {
                    DebugLog.log(e);
                    isAllowInstallNonOfficialApp = true;
                }
            }
        });
        checkAllowInstallOfNonOfficialAppThread.start();
    }


    /**
     * A null activity passes a null API, so the lookup still tries the platform cached on the
     * session's server.
     */
    public static synchronized String resolveNasPlatform(Dashboard activity) {
        ManagerAPI api = null;
        if (activity != null) {
            api = activity.mManagerAPI;
        }
        return resolveNasPlatform(api);
    }
    /**
     * Order of resolution: the platform cached on the session's server, then the system info from
     * the HTTP system API. It returns an empty string, never null, when nothing is found or a step
     * throws. The method is synchronized on the class, so concurrent callers resolve one at a
     * time.
     */
    public static synchronized String resolveNasPlatform(ManagerAPI api) {

        try {
            QCL_Server server = null;

            if (Dashboard.mSession != null) {
                server = Dashboard.mSession.getServer();
            }
            String platform = "";
            if (server != null) {
                platform = server.getPlatform();
            }
            // A non-empty cached platform returns here without any API call.
            if (!TextUtils.isEmpty(platform)) {
                return platform;
            }
            if (api != null) {
                // The session check runs only when no HTTP system exists yet; getHttpSystem is
                // read again on the next line, after that check.
                if (api.getHttpSystem() == null) {
                    api.checkApiSessionExist(Dashboard.mSession);
                }
                IQtsHttpSystem systemAPI = api.getHttpSystem();
                if (systemAPI != null) {
                    SYSSystemInfo systemInfo = systemAPI.getSystemInfo();
                    if (systemInfo != null && !TextUtils.isEmpty(systemInfo.getPlatform())) {
                        platform = systemInfo.getPlatform();
                    }
                }
            }
            DebugLog.log(TAG + "resolveNasPlatform=" + platform);
            // server.getPlatform() can leave platform null when no API value replaces it; callers
            // receive an empty string instead.
            if (platform == null) {
                return "";
            }
            return platform;
        } catch (Exception e) {
            DebugLog.log(TAG + e);
            return "";
        }
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_app_center_base_fragment;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    protected boolean init(ViewGroup rootView) {
        // Sets the static mActivity used by checkAllowInstallOfNonOfficialApp and the threads
        // below; the cast requires the host activity to be a Dashboard.
        mActivity = (Dashboard) getActivity();
        this.rootView = rootView;

        // Opening the screen resets both the App Center count and the side-menu badge to zero.
        mActivity.onUpdateAppCenterCount(0);
        mActivity.onUpdateSlidmenuBadge(0);

        // Set value to be empty for canceling the search.
        AllAppsFragment.filterKeyWord = "";

        appCenterAppRepository = rootView.findViewById(R.id.app_center_base_repository);

        CheckedTextView childViewTemp;

        // The built-in store item is added right away with id TYPE_QNAP_STORE, so the strip has
        // its first entry before any background work finishes.
        childViewTemp = (CheckedTextView) getLayoutInflater().inflate(R.layout.widget_app_repository_item, appCenterAppRepository, false);
        childViewTemp.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_app_store_button, 0, 0);
        childViewTemp.setText("QNAP Store");
        childViewTemp.setId(TYPE_QNAP_STORE);
        appCenterAppRepository.addView(childViewTemp);

        // Loads the installed license list off the UI thread; if it fails, listInstalledLicense
        // keeps its earlier value and the error is only logged.
        Thread initListInstalledLicenseThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mActivity != null && mActivity.mManagerAPI != null)
                    {
                        listInstalledLicense = mActivity.mManagerAPI.getInstalledLicenseList();
                        DebugLog.log(TAG + "listInstalledLicense = " + listInstalledLicense);
                    }
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        });
        initListInstalledLicenseThread.start();

        // The adapter uses the child fragment manager, so the pages belong to this fragment; the
        // handlers below treat page 0 as MyAppsFragment and page 1 as AllAppsFragment.
        mPagerAdapter = new AppCenterBaseFragmentViewPagerAdapter(getChildFragmentManager(), getActivity());
        mViewPager = rootView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame with position as the leftmost visible page. During a
                // swipe from page 0 toward page 1, position stays 0, so the My Apps listener stays
                // in place. Once page 1 is leftmost, each frame shows the loading overlay, resets
                // the filter and calls getQpkgUpdate.
                if (position != 1){
                    appCenterAppRepository.setItemSelectedListener(myAppItemSelectedListener);
                } else {
                    if (mPagerAdapter.getItem(1) instanceof AllAppsFragment) {
                        AllAppsFragment fragment = (AllAppsFragment) mPagerAdapter.getItem(1);
                        // A pending search keyword is pushed to the search view before the filter
                        // is reset below.
                        if (AllAppsFragment.filterKeyWord != null && !AllAppsFragment.filterKeyWord.isEmpty())
                            fragment.onChangeSearchView();
                        appCenterAppRepository.setItemSelectedListener(allAppItemSelectedListener);
                        CommonComponent.setChildViewVisibility(AppCenterBaseFragment.this.rootView, R.id.loading_content, View.VISIBLE);
                        fragment.resetFilter();     // remove the filter before getQpkgUpdate
                        fragment.isGetQpkgUpdateEnable=true;
                        fragment.getQpkgUpdate();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

                // For any page but 1, the strip item whose id equals selectedItemId is clicked
                // again, with isNeedUpdate set first; the loop stops at the first match, and
                // nothing is clicked if no id matches.
                if (position != 1) {
                    appCenterAppRepository.setItemSelectedListener(myAppItemSelectedListener);

                    if(appCenterAppRepository != null){
                        for (int i = 0; i < appCenterAppRepository.getChildCount(); i++) {
                            int childId = appCenterAppRepository.getChildAt(i).getId();
                            DebugLog.log(TAG + "childId = " + childId);
                            if (childId == selectedItemId) {
                                appCenterAppRepository.isNeedUpdate = true;
                                appCenterAppRepository.getChildAt(i).performClick();
                                return;
                            }
                        }
                    }
                } else {
                    appCenterAppRepository.setItemSelectedListener(allAppItemSelectedListener);
                    // Reached by a tab, the page loads the chosen repository's apps now, not only at a slide's last frame.
                    AllAppsFragment fragment = (AllAppsFragment) mPagerAdapter.getItem(1);
                    fragment.isGetQpkgUpdateEnable = true;
                    fragment.getQpkgUpdate();
                }
                }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        CommonComponent.setChildViewTouchable(this.rootView, R.id.loading_content, true);

        mTabLayout = rootView.findViewById(R.id.tl_app_center_base_fragment);
        // The tabs take their titles and selection from the pager; fixed mode with fill gravity
        // spreads them evenly across the width.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);


        // Runs after mActivity is set above, since the helper reads it on its own thread.
        checkAllowInstallOfNonOfficialApp();

        // Does the slow lookups in this order: platform, HD station visibility and support, remote
        // RSS by language, the HD_Station RSS match, then the third-party store list. Any
        // exception ends the thread and is only logged, so fields not yet reached keep their
        // defaults; for example, isMatchHdStation stays true.
        Thread isSupportHdStationthread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {


                    String nasPlatform = AppCenterBaseFragment.resolveNasPlatform(mActivity);
                    isShowHdStation = mActivity.mManagerAPI.isShowHdStation();
                    DebugLog.log(TAG + "isShowHdStation = " + isShowHdStation);

                    isSupportHdStation = mActivity.mManagerAPI.isHyperDiskStationSupport();

                    // The listener only logs the result; this request is issued before
                    // getRssQpkgList is called below.
                    mActivity.mManagerAPI.getRemoteRssByLanguage(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int event, HashMap<String, Object> result) {
                            DebugLog.log(TAG + "event = " + event + ", result = " + result);
                        }
                    });

                    // Receives the resolved platform, the server's model name and the RSS package
                    // list; its result is one of the three flags that gate the HD station item.
                    isMatchHdStation = AppCenterHelper.isPlatformOrModelMatchByRSS("HD_Station", nasPlatform, Dashboard.mSession.getServer().getModelName(), mActivity.mManagerAPI.getRssQpkgList(Dashboard.mSession));

                    thirdPartyList = mActivity.mManagerAPI.get3rdPartyList();
                    // get3rdPartyList returns null when the request fails; no stores are listed then.
                    if (thirdPartyList == null) {
                        thirdPartyList = new ArrayList<ThirdPartyInfo>();
                    }

                    // Views can only be added on the UI thread; this thread continues to the
                    // per-store package fetch without waiting for the posted block.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CheckedTextView childViewTemp;

                                // The HD station item needs all three flags true and
                                // compareVersion of the server firmware against
                                // IS_SUPPORT_HD_STATION_FW_VERSION to be 0 or more; if any flag is
                                // false, the item is skipped.
                                if (isShowHdStation && (isMatchHdStation && isSupportHdStation) &&
                                        (ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), IS_SUPPORT_HD_STATION_FW_VERSION) >= 0)) {
                                    if (isMatchHdStation) {
                                        childViewTemp = (CheckedTextView) getLayoutInflater().inflate(R.layout.widget_app_repository_item, appCenterAppRepository, false);
                                        childViewTemp.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_app_hd_store_button, 0, 0);
                                        childViewTemp.setText(R.string.hybird_desk_station);
                                        childViewTemp.setId(TYPE_HD_STATION);
                                        appCenterAppRepository.addView(childViewTemp);
                                    }
                                }

                                // Adds one item per third-party store after the built-in and
                                // optional HD station items; two stores get ids 903 and 904.
                                for (int i = 0; i < thirdPartyList.size(); i++){
                                    childViewTemp = (CheckedTextView) getLayoutInflater().inflate(R.layout.widget_app_repository_item, appCenterAppRepository, false);
                                    childViewTemp.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_app_third_party_store_button, 0, 0);
                                    childViewTemp.setText(thirdPartyList.get(i).getDisplayName());
                                    childViewTemp.setId(TYPE_THIRD_PARTY + i);
                                    appCenterAppRepository.addView(childViewTemp);
                                }

                                // Called only after every item has been added, so the strip is set
                                // up with its full set of children.
                                appCenterAppRepository.init();

                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }
                    });

                    // Lists are added in thirdPartyList order, so index i matches store i; an
                    // exception partway leaves a shorter list.
                    thirdPartyQpkgItemInfoArrayList = new ArrayList<>();
                    ArrayList<RssQpkgItemInfo> rssQpkgItemInfoArrayTemp = new ArrayList<>();
                    for(int i=0; i<thirdPartyList.size(); i++){
                        rssQpkgItemInfoArrayTemp = mActivity.mManagerAPI.getThirdPartyQpkgList(Dashboard.mSession, thirdPartyList.get(i).getStore());
                        thirdPartyQpkgItemInfoArrayList.add(rssQpkgItemInfoArrayTemp);
                    }
                    DebugLog.log(TAG + "thirdPartyQpkgItemInfoArrayList.size() = " + thirdPartyQpkgItemInfoArrayList.size());
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
        isSupportHdStationthread.start();

        // Returns before the background threads finish; the later strip items appear when the
        // posted UI block runs.
        return true;
    }

    @Override
    protected void deinit() {}

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.application_app_center);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {}

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {
        DebugLog.log("test ");
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {}

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        DebugLog.log("requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);

        // Only result codes 503 and 505 trigger a refresh; any other result is just logged.
        if (resultCode == 503 ||
            resultCode == 505) {

            // Refreshes the page now shown. It applies MigrateInfoActivity.appBaseInfo with the
            // result code, then calls onResume directly to reload. A failure while applying the
            // status is logged, and the reload still happens.
            if (getmViewPager().getCurrentItem() == 0) {
                if (mPagerAdapter.getItem(0) instanceof MyAppsFragment) {
                    MyAppsFragment myAppsFragment = (MyAppsFragment) mPagerAdapter.getItem(0);

                    try {
                        if (MigrateInfoActivity.appBaseInfo != null)
                            myAppsFragment.updateActionStatusTemp(MigrateInfoActivity.appBaseInfo, resultCode);
                    } catch (Exception e) {
                        DebugLog.log(TAG + e);
                    }
                    myAppsFragment.onResume();
                }
            } else if (getmViewPager().getCurrentItem() == 1) {
                if (mPagerAdapter.getItem(1) instanceof AllAppsFragment) {
                    AllAppsFragment allAppsFragment = (AllAppsFragment) mPagerAdapter.getItem(1);
                    try {
                        if (MigrateInfoActivity.appBaseInfo != null)
                            allAppsFragment.updateActionStatusTemp(MigrateInfoActivity.appBaseInfo, resultCode);
                    } catch (Exception e) {
                        DebugLog.log(TAG + e);
                    }
                    allAppsFragment.onResume();
                }
            }
        }
    }
}
