/*
 * Supplies three fixed pages (device list, group list and search list) to a ViewPager. Each page
 * fragment is made the first time getItem asks for it and then kept in a public field, so later
 * calls return the same instance. getItem also records the requested position in selectedPage,
 * which therefore holds the page last requested and not necessarily the page on screen.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zendavel.qmanager.R;

public class DeviceListBaseFragmentViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the three page constants, 0 to 2.
     */
    private static final int PAGE_COUNT = 3;
    private Context mContext = null;

    public static final int PAGE_DEVICE_LIST = 0;
    public static final int PAGE_GROUP_LIST = 1;
    public static final int PAGE_SEARCH_LIST = 2;

    /**
     * Created on first request and then reused; public so other classes can reach the page
     * directly.
     */
    public DeviceListFragment deviceListFragment;
    public GroupListFragment groupListFragment;

    public SearchListFragment searchListFragment;

    /**
     * Set by each getItem call as well as by setSelectedPage.
     */
    public int selectedPage = 0;

    public DeviceListBaseFragmentViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case PAGE_DEVICE_LIST:
                selectedPage = PAGE_DEVICE_LIST;
                if(deviceListFragment == null){
                    deviceListFragment = new DeviceListFragment();
                }
                return deviceListFragment;
            case PAGE_GROUP_LIST:
                selectedPage = PAGE_GROUP_LIST;
                if(groupListFragment == null){
                    groupListFragment = new GroupListFragment();
                }
                return groupListFragment;
            case PAGE_SEARCH_LIST:
                selectedPage = PAGE_SEARCH_LIST;
                if(searchListFragment == null){
                    searchListFragment = new SearchListFragment();
                }
                return searchListFragment;
            default:
                // Any position other than 0, 1 or 2 returns null and leaves selectedPage as it
                // was.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case PAGE_DEVICE_LIST:
                return mContext.getString(R.string.qu_device);
            case PAGE_GROUP_LIST:
                return mContext.getString(R.string.qu_group);
            case PAGE_SEARCH_LIST:
                return mContext.getString(R.string.qu_search);
        }
        // Gives the tab an empty title for a position with no page.
        return "";
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }
}
