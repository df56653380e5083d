/*
 * Hosts a tabbed ViewPager whose pages come from DeviceListBaseFragmentViewPagerAdapter and keeps
 * those pages fresh as the user moves between them. init wires the pager to the adapter and the
 * TabLayout to the pager, and it must run before the other methods, since they use the activity,
 * pager and adapter it stores. Scrolling refreshes the page by its type, and selecting a page or
 * unhiding this fragment calls that page's onResume. The fragment also holds nested device and
 * group entry lists for others to get and set, and shows or hides a shared waiting dialog.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.app.Dialog;
import android.os.Handler;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class DeviceListBaseFragment extends QBU_BaseFragment {
    public final static String TAG="[QuWakeUp][DeviceListBaseFragment] ---- ";

    private QuWakeUpSlideMenu mActivity=null;
    private View rootView=null;
    private TabLayout mTabLayout=null;
    private ViewPager mViewPager=null;

    private DeviceListBaseFragmentViewPagerAdapter mPagerAdapter=null;

    /**
     * Lists of lists, stored and returned as given with no copy; nothing in this class fills them.
     */
    private ArrayList<ArrayList<QuwakeupDeviceEntry>> quwakeupDeviceEntryArrayList;
    private ArrayList<ArrayList<QuwakeupGroupEntry>> quwakeupGroupEntryArrayList;

    private ManagerAPI managerAPI=null;
    private String message="";
    private Dialog loadingDialog = null;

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
        // The cast throws ClassCastException if the host activity is not a QuWakeUpSlideMenu.
        mActivity = (QuWakeUpSlideMenu)getActivity();
        this.rootView = rootView;

        mPagerAdapter = new DeviceListBaseFragmentViewPagerAdapter(getChildFragmentManager(), getActivity());

        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mPagerAdapter);
        // onPageScrolled fires many times during a single swipe, so the refresh calls below repeat
        // while the page moves.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge of the scroll; device and group pages
                // reload with true, while the search page fetches with false.
                if(mPagerAdapter.getItem(position) instanceof DeviceListFragment){
                    ((DeviceListFragment)mPagerAdapter.getItem(position)).initDeviceList(true);
                } else if(mPagerAdapter.getItem(position) instanceof GroupListFragment) {
                    ((GroupListFragment)mPagerAdapter.getItem(position)).initGroupList(true);
                }else if(mPagerAdapter.getItem(position) instanceof SearchListFragment){
                    ((SearchListFragment)mPagerAdapter.getItem(position)).getDeviceAndGroupList(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The lifecycle callback is called directly so the newly shown page refreshes even
                // though its fragment was never paused.
                mPagerAdapter.getItem(position).onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTabLayout = (TabLayout) rootView.findViewById(R.id.tl_app_center_base_fragment);
        // Builds one tab per adapter page, using its page titles, and keeps the tab and page
        // selection in sync.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Fixed mode with fill gravity gives every tab an equal share of the width with no
        // scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        return true;
    }

    @Override
    public String getActionBarTitleString() {
        // mActivity is only set in init, so calling this before init throws NullPointerException.
        return mActivity.getResources().getString(R.string.qu_device_list);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_quwakeup_device_list_base_fragment;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {}

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first drops items already in the menu, so only the device-list actions remain.
        menu.clear();
        menuInflater.inflate(R.menu.action_menu_device_list, menu);
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem menuItem) {
        // Returns false for every item, so no menu action is handled in this class.
        return false;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    protected void deinit() {
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {
    }

    private Handler mProgressHandler = null;

    /** Shows (true) or hides (false) the waiting dialog over the device pages. */
    public void nowLoading(boolean isLoading) {
        // The dialog handler is made once, on first use, and reused; it needs mActivity, so init
        // must have run.
        if (mProgressHandler == null) {
            mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(mActivity, message, false, null);
        }
        // If the factory returns null, the call does nothing.
        if (mProgressHandler != null) {
            try {
                // Sends message 1 to show the dialog and 2 to hide it; failures are only logged
                // and never reach the caller.
                mProgressHandler.sendEmptyMessage(isLoading ? 1 : 2);
            } catch (Exception e) {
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
        // Only the change to visible refreshes a page; hiding does nothing extra.
        if (!hidden) {
            // The page the pager shows; the adapter's selectedPage is only the last page getItem made.
            int selectedPage = mViewPager.getCurrentItem();
            mPagerAdapter.getItem(selectedPage).onResume();
        }
    }
}
