/*
 * Builds the app center screen: a bar of store buttons (the repository view) above a two-tab pager
 * for installed apps and all apps. init adds the first store button at once. It then starts
 * background threads that ask the server, through ManagerAPI, for installed licenses, permission
 * to install non-official apps, HD station availability and third-party stores, and posts back to
 * the UI thread to add more buttons and call the repository's init. A page listener gives the
 * repository a different ItemSelectedListener per tab. Fields written by those threads stay null
 * or at their defaults until the threads finish.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import android.content.Intent;
import android.content.res.Configuration;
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
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.ThirdPartyInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.ListInstalledLicense;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.AppCenter.AppCenterAppRepository.ItemSelectedListener;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.util.Utils;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppCenterBaseFragment extends QBU_BaseFragment{
    public final static String TAG = "[AppCenter] ---- ";

    private PopupWindow mPopupWindow;
    private View rootView;

    private SearchView searchView;
    private Menu actionMenu;
    private TabLayout mTabLayout = null;
    private ViewPager mViewPager = null;
    private AppCenterBaseFragmentViewPagerAdapter mPagerAdapter = null;

    /**
     * Static and shared by every instance; checkAllowInstallOfNonOfficialApp overwrites it from
     * its own thread, and it falls back to true whenever that query throws.
     */
    public static boolean isAllowInstallNonOfficialApp = true;

    /**
     * Assigned from a background thread started in init with no callback, so readers must cope
     * with null until that thread returns.
     */
    public ListInstalledLicense listInstalledLicense;
    /**
     * The child pages supply these through the setters; the pager listener decides which one the
     * repository receives.
     */
    private ItemSelectedListener myAppItemSelectedListener;
    private ItemSelectedListener allAppItemSelectedListener;

    private ManagerAPI managerAPI;
    /**
     * Index i here matches button id TYPE_THIRD_PARTY + i and entry i of
     * thirdPartyQpkgItemInfoArrayList.
     */
    public ArrayList<ThirdPartyInfo> thirdPartyList;
    public List<ArrayList<RssQpkgItemInfo>> thirdPartyQpkgItemInfoArrayList;

    /**
     * Used as view ids for the repository buttons. Third-party buttons take TYPE_THIRD_PARTY plus
     * their index, so three stores get ids 903, 904 and 905.
     */
    public static final int TYPE_QNAP_STORE = 901;
    public static final int TYPE_HD_STATION = 902;
    public static final int TYPE_THIRD_PARTY = 903;

    public static final int ACTION_NONE = 701;
    public static final int ACTION_REFRESH = 702;

    /**
     * Id of the repository button that is clicked again when the pager leaves the all-apps page;
     * it starts at the first store button's id.
     */
    public int selectedItemId = TYPE_QNAP_STORE;

    /**
     * Static so that the static checkAllowInstallOfNonOfficialApp can reach the activity stored by
     * init.
     */
    private static Dashboard mActivity;
    private AppCenterAppRepository appCenterAppRepository;

    public final static String IS_SUPPORT_HD_STATION_FW_VERSION = "4.3.5";

    public boolean isSupportHdStation = false; //Does this model support hyper data station
    public boolean isShowHdStation = true; //Does hyper data station enable
    public boolean isMatchHdStation = true; //Does rss file has hd station source

    @Override
    protected boolean init(ViewGroup rootView) {

	// The hosting activity must be a Dashboard, or this cast throws ClassCastException.
	this.mActivity = (Dashboard) getActivity();
	this.rootView = rootView;

	mActivity.onUpdateAppCenterCount(0);
	mActivity.onUpdateSlidmenuBadge(0);

	// A failure to set up the image loader is only logged and does not stop init.
	try {
	    Utils.initImageLoader(mActivity,Dashboard.mSession.getServer(),false);
	} catch (Exception e) {
	    DebugLog.log(e);
	}

	// Clears the static search keyword so the all-apps list does not start with a filter left over
	// from an earlier screen.
	AllAppsFragment.filterKeyWord = "";
	appCenterAppRepository = (AppCenterAppRepository) rootView.findViewById(R.id.app_center_base_repository);

	// The first store button is added synchronously, before any background work, and its id equals
	// the default selectedItemId.
	CheckedTextView appButton = (CheckedTextView) getLayoutInflater().inflate(R.layout.widget_app_repository_item, appCenterAppRepository, false);
	appButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_app_store_button, 0, 0);
	appButton.setText("QNAP Store");
	appButton.setId(TYPE_QNAP_STORE);
	appCenterAppRepository.addView(appButton);

	try{

	    // Reuses one ManagerAPI across init calls; the background threads below share it.
	    if(managerAPI == null)
		managerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());


	    new Thread(new Runnable() {
		@Override
		public void run() {
		    listInstalledLicense = managerAPI.getInstalledLicenseList();
		    DebugLog.log(TAG + "listInstalledLicense = " + listInstalledLicense);
		}
	    }).start();
	}catch (Exception e){
	    DebugLog.log(TAG + e);
	}


	mPagerAdapter = new AppCenterBaseFragmentViewPagerAdapter(getChildFragmentManager(), getActivity());
	mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
	mViewPager.setAdapter(mPagerAdapter);
	mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	    @Override
	    public void onPageScrollStateChanged(int state) {}

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// onPageScrolled reports the leftmost visible page and fires repeatedly during a swipe.
		// Each call that reports the all-apps page clears any pending search, installs the
		// all-apps listener, shows loading and asks that page for updates.
		if (position == 1)
		{
		    //Clear search bar first when My App && All App switched
		    if(AllAppsFragment.filterKeyWord!=null && AllAppsFragment.filterKeyWord.length()>0){
			AllAppsFragment.onChangeSearchView();
		    }

		    appCenterAppRepository.setItemSelectedListener(allAppItemSelectedListener);
		    mActivity.nowLoading(true);

		    ((AllAppsFragment)mPagerAdapter.getItem(AppCenterBaseFragmentViewPagerAdapter.PAGE_ALL_APPS_LIST)).isGetQpkgUpdateEnable = true;
		    ((AllAppsFragment)mPagerAdapter.getItem(AppCenterBaseFragmentViewPagerAdapter.PAGE_ALL_APPS_LIST)).getQpkgUpdate();

		}else{
		    appCenterAppRepository.setItemSelectedListener(myAppItemSelectedListener);
		}
	    }

	    @Override
	    public void onPageSelected(int position) {
		// When the user returns to the installed-apps page, the button whose id equals
		// selectedItemId is clicked again, with isNeedUpdate set first so the repository handles
		// the click as a reload.
		if(position != 1){
		    appCenterAppRepository.setItemSelectedListener(myAppItemSelectedListener);
		    if(appCenterAppRepository != null){
			for (int i = 0; i < appCenterAppRepository.getChildCount(); i++) {
			    int childId = appCenterAppRepository.getChildAt(i).getId();
			    DebugLog.log(TAG + "childId = " + childId);
			    if (childId == selectedItemId) {
				appCenterAppRepository.isNeedUpdate = true;
				appCenterAppRepository.getChildAt(i).performClick();
				break;
			    }
			}
		    }
		}else{
		    appCenterAppRepository.setItemSelectedListener(allAppItemSelectedListener);
		}
	    }
	});

	// Tab titles come from the adapter's getPageTitle.
	mTabLayout = (TabLayout) rootView.findViewById(R.id.tl_app_center_base_fragment);
	mTabLayout.setupWithViewPager(mViewPager);
	mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
	mTabLayout.setTabMode(TabLayout.MODE_FIXED);

	checkAllowInstallOfNonOfficialApp();

	// Runs the HD station checks and loads the third-party stores in order, on one thread, because
	// the button step needs all three flags and the store list.
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		try {

		    isShowHdStation = managerAPI.isShowHdStation();
		    DebugLog.log(TAG + "isShowHdStation = " + isShowHdStation);

		    isSupportHdStation = managerAPI.isHyperDiskStationSupport();


		    managerAPI.getRemoteRssByLanguage(Dashboard.mSession, new ResultEventListener() {
			@Override
			public void executeFinished(int event, HashMap<String, Object> result) {
			    DebugLog.log(TAG + "event = " + event + ", result = " + result);
			}
		    });

		    // Becomes false when the RSS package list is null or has no HD_Station entry for this
		    // server's platform or model.
		    isMatchHdStation = AppCenterHelper.isPlatformOrModelMatchByRSS(AppCenterHelper.QPKG_INTERNAL_NAME_HD_STATION, Dashboard.mSession.getServer().getPlatform(), Dashboard.mSession.getServer().getModelName(), managerAPI.getRssQpkgList(Dashboard.mSession));

		    thirdPartyList = managerAPI.get3rdPartyList();
		    // get3rdPartyList returns null when the request fails; no stores are listed then.
		    if (thirdPartyList == null) {
			thirdPartyList = new ArrayList<ThirdPartyInfo>();
		    }

		    // Views may only be changed on the UI thread, so button creation is posted there. This
		    // thread goes on at once to fetch the per-store package lists.
		    mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    try {

				// The firmware version is compared part by part as numbers against "4.3.5". For
				// example, "4.4.0" passes and "4.3.4" does not.
				if (isShowHdStation && isMatchHdStation && isSupportHdStation &&
	        			ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), IS_SUPPORT_HD_STATION_FW_VERSION) >= 0)
				{
				    CheckedTextView appButton = (CheckedTextView) getLayoutInflater().inflate(R.layout.widget_app_repository_item, appCenterAppRepository, false);
				    appButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_app_hd_store_button, 0, 0);
				    appButton.setText(R.string.hybird_desk_station);
				    appButton.setId(TYPE_HD_STATION);
				    appCenterAppRepository.addView(appButton);
				}

				for(int i = 0; i < thirdPartyList.size(); i++){
				    CheckedTextView appButton = (CheckedTextView) getLayoutInflater().inflate(R.layout.widget_app_repository_item, appCenterAppRepository, false);
				    appButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_app_third_party_store_button, 0, 0);
				    appButton.setText(thirdPartyList.get(i).getDisplayName());
				    appButton.setId(i+TYPE_THIRD_PARTY);
				    appCenterAppRepository.addView(appButton);
				}
				// Called only after every button has been added, so the repository sees the full
				// set.
				appCenterAppRepository.init();

			    } catch (Exception e) {
				DebugLog.log(e);
			    }
			}
		    });

		    // The list is assigned before the loop fills it, so another reader may see it only
		    // partly filled.
		    thirdPartyQpkgItemInfoArrayList = new ArrayList<ArrayList<RssQpkgItemInfo>>();
		    ArrayList<RssQpkgItemInfo> tempQpkgList = new ArrayList<RssQpkgItemInfo>();


		    for(int i=0; i< thirdPartyList.size(); i++){
			tempQpkgList = managerAPI.getThirdPartyQpkgList(Dashboard.mSession, thirdPartyList.get(i).getStore());
			thirdPartyQpkgItemInfoArrayList.add(tempQpkgList);
		    }
		    DebugLog.log(TAG +"thirdPartyQpkgItemInfoArrayList.size() = " + thirdPartyQpkgItemInfoArrayList.size() );

		} catch (Exception e) {
		    DebugLog.log(e);
		}
	    }
	}).start();


	return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {
	DebugLog.log("test ");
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
	return this.getString(R.string.application_app_center);
    }

    @Override
    public String getActionBarSubtitleString() {
	return null;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
	return false;
    }

    @Override
    protected int getIdFragmentContentLayout() {
	return R.layout.layout_app_center_base_fragment;
    }

    @Override
    public boolean processBackPressed() {
	return false;
    }

    public ViewPager getmViewPager() {
	return mViewPager;
    }

    public ItemSelectedListener getMyAppItemSelectedListener() {
	return myAppItemSelectedListener;
    }

    public void setMyAppItemSelectedListener(ItemSelectedListener myAppItemSelectedListener) {
	this.myAppItemSelectedListener = myAppItemSelectedListener;
    }

    public ItemSelectedListener getAllAppItemSelectedListener() {
	return allAppItemSelectedListener;
    }

    public void setAllAppItemSelectedListener(ItemSelectedListener allAppItemSelectedListener) {
	this.allAppItemSelectedListener = allAppItemSelectedListener;
    }

    public ArrayList<ThirdPartyInfo> getThirdPartyList() {
	return thirdPartyList;

    }

    public TabLayout getmTabLayout() {
	return mTabLayout;
    }

    /**
     * Each call builds a new ManagerAPI and returns before the answer arrives; the result only
     * shows up later in the static flag.
     */
    public static void checkAllowInstallOfNonOfficialApp() {

	// Check is allow install of non-official apps.
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		try {
		    ManagerAPI m = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
		    isAllowInstallNonOfficialApp = m.isAllowInstallationOfNonQnapStoreApp();
		    DebugLog.log(TAG + "isAllowInstallNonOfficialApp = " + isAllowInstallNonOfficialApp);
		} catch (Exception e) {
		    DebugLog.log(e);
		    isAllowInstallNonOfficialApp = true;
		}
	    }
	}).start();
    }

    public AppCenterBaseFragmentViewPagerAdapter getmPagerAdapter() { return mPagerAdapter; }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	DebugLog.log("requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
	// Only migrate and install result codes are handled; requestCode is ignored.
	if(resultCode == AppsBaseAdapterItem.ACTION_MIGRATE || resultCode == AppsBaseAdapterItem.ACTION_INSTALL){
	    // The result goes to whichever tab is showing. getItem returns the adapter's cached page,
	    // so the live fragment receives it.
	    if(getmViewPager().getCurrentItem() == AppCenterBaseFragmentViewPagerAdapter.PAGE_MY_APPS_LIST){
		if (mPagerAdapter.getItem(AppCenterBaseFragmentViewPagerAdapter.PAGE_MY_APPS_LIST) instanceof MyAppsFragment)
		{
		    MyAppsFragment myAppsFragment = (MyAppsFragment) mPagerAdapter.getItem(AppCenterBaseFragmentViewPagerAdapter.PAGE_MY_APPS_LIST);
		    try {
			// The status update is skipped when MigrateInfoActivity.appBaseInfo is null, but the
			// page is still refreshed through onResume.
			if(MigrateInfoActivity.appBaseInfo!=null)
			    myAppsFragment.updateActionStatusTemp(MigrateInfoActivity.appBaseInfo, resultCode);
		    } catch (Exception e){
			DebugLog.log(TAG + e);
		    }
		    myAppsFragment.onResume();
		}
	    }else if(getmViewPager().getCurrentItem() == AppCenterBaseFragmentViewPagerAdapter.PAGE_ALL_APPS_LIST){
		if (mPagerAdapter.getItem(AppCenterBaseFragmentViewPagerAdapter.PAGE_ALL_APPS_LIST) instanceof AllAppsFragment)
		{
		    AllAppsFragment allAppsFragment = (AllAppsFragment) mPagerAdapter.getItem(AppCenterBaseFragmentViewPagerAdapter.PAGE_ALL_APPS_LIST);
		    try {
			if(MigrateInfoActivity.appBaseInfo!=null)
			    allAppsFragment.updateActionStatusTemp(MigrateInfoActivity.appBaseInfo, resultCode);
		    } catch (Exception e){
			DebugLog.log(TAG + e);
		    }
		    allAppsFragment.onResume();
		}
	    }
	}
    }



}
