/*
 * Hosts a three-tab pager of device, group and search lists and keeps a shared waiting dialog for
 * them. init builds the adapter on the child fragment manager, attaches it to the ViewPager, and
 * links the TabLayout, which takes its tab titles from the adapter. A page-change listener asks
 * the page being scrolled to refresh its data and calls onResume on a newly selected page. Showing
 * the fragment again after it was hidden resumes the current page the same way. The nested device
 * and group lists are only stored and returned here, for other code to share.
 */
package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qmanagerhd.qwu.devices.SearchListFragment;

import com.zendavel.qmanagerhd.qwu.devices.GroupListFragment;
import com.zendavel.qmanagerhd.qwu.devices.DeviceListBaseFragmentViewPagerAdapter;

import android.content.res.Configuration;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * Fragment holding the tabbed device list; init must run before the title, loading or
 * hidden-change methods, since they use fields it sets.
 */
public class DeviceListBaseFragment extends QBU_BaseFragment {

    public final static String TAG = "[QuWakeUp][DeviceListBaseFragment] ---- ";

    private View rootView = null;

    private TabLayout mTabLayout = null;
    private ViewPager mViewPager = null;

    private DeviceListBaseFragmentViewPagerAdapter mPagerAdapter = null;
    private QuWakeUpSlideMenu mActivity;
    private ManagerAPI managerAPI = null;

    /**
     * Nested device lists kept here for other code to get and set; nothing in this class fills or
     * reads them.
     */
    private ArrayList<ArrayList<QuwakeupDeviceEntry>> quwakeupDeviceEntryArrayList = null;
    private ArrayList<ArrayList<QuwakeupGroupEntry>> quwakeupGroupEntryArrayList = null;


    public ArrayList<ArrayList<QuwakeupDeviceEntry>> getQuwakeupDeviceEntryArrayList() {
        return quwakeupDeviceEntryArrayList;
    }

    public void setQuwakeupDeviceEntryArrayList(ArrayList<ArrayList<QuwakeupDeviceEntry>> quwakeupDeviceEntryArrayList) {
        this.quwakeupDeviceEntryArrayList = quwakeupDeviceEntryArrayList;
    }

    public ArrayList<ArrayList<QuwakeupGroupEntry>> getQuwakeupGroupEntryArrayList() {
        return quwakeupGroupEntryArrayList;
    }

    public void setQuwakeupGroupEntryArrayList(ArrayList<ArrayList<QuwakeupGroupEntry>> quwakeupGroupEntryArrayList) {
        this.quwakeupGroupEntryArrayList = quwakeupGroupEntryArrayList;
    }

    @Override
    protected boolean init(ViewGroup rootView) {
        // The host activity must be a QuWakeUpSlideMenu, or this cast throws ClassCastException.
        mActivity = (QuWakeUpSlideMenu) getActivity();

        this.rootView = rootView;

        // Child fragment manager, so the page fragments belong to this fragment rather than to the
        // activity.
        mPagerAdapter = new DeviceListBaseFragmentViewPagerAdapter(getChildFragmentManager(), getActivity());
        mViewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(mPagerAdapter.getItem(position) instanceof  DeviceListFragment){
                    ((DeviceListFragment)mPagerAdapter.getItem(position)).initDeviceList(true);
                }else if(mPagerAdapter.getItem(position) instanceof  GroupListFragment){
                    ((GroupListFragment)mPagerAdapter.getItem(position)).initGroupList(true);
                }else if(mPagerAdapter.getItem(position) instanceof SearchListFragment){
                    ((SearchListFragment)mPagerAdapter.getItem(position)).getDeviceAndGroupList(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Calls onResume on the page fragment directly, so a page refreshes each time it
                // is selected and not only when the fragment lifecycle resumes it.
                mPagerAdapter.getItem(position).onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout = (TabLayout)rootView.findViewById(R.id.tl_app_center_base_fragment);
        // Builds one tab per adapter page and uses getPageTitle for the labels.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_quwakeup_device_list_base_fragment;
    }

    @Override
    public String getActionBarTitleString() {
        // Uses mActivity, which is null until init has run.
        return mActivity.getResources().getString(R.string.qu_device_list);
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
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first so that items other fragments added do not stay next to this
        // menu's items.
        menu.clear();
        inflater.inflate(R.menu.action_menu_device_list, menu);
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {
    }


    /**
     * Created on the first nowLoading call and used again later, so one dialog handler serves
     * every later call.
     */
    public Handler mProgressHandler = null;
    private  String message = "";

    /**
     * True sends message 1 and false sends message 2 to the waiting-dialog handler, which decides
     * what each code does. If the dialog manager returns null, the call does nothing. Exceptions
     * from sending are logged and not thrown.
     */
    public void nowLoading( boolean isLoading ){
        DebugLog.log(TAG +"nowLoading called");
        if ( mProgressHandler == null ){
            mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler( mActivity, message, false, null );
        }

        if ( mProgressHandler!= null ){
            try{
                if ( isLoading ){
                    mProgressHandler.sendEmptyMessage( 1 );
                }else{
                    mProgressHandler.sendEmptyMessage( 2 );
                }
            }catch(Exception e){
                DebugLog.log(e);
            }
        }
    }


    public TabLayout getmTabLayout() {
        return mTabLayout;
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    public DeviceListBaseFragmentViewPagerAdapter getmPagerAdapter() {
        return mPagerAdapter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When shown again, this resumes the page the pager is currently showing.
        if ( hidden == false ) {
            int selectPage = mViewPager.getCurrentItem();
            mPagerAdapter.getItem(selectPage).onResume();
        }
    }
}
