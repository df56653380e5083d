/*
 * Supplies a one-page pager. Position 0 creates a new SystemFragment, titled from the system info
 * string resource. Any other position yields a null fragment and an empty title.
 */
package com.zendavel.qmanagerhd.dashboard;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zendavel.qmanager.R;

public class DashboardBaseFragmentViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Returned by getCount, so the pager only ever asks for position 0.
     */
    private static final int PAGE_COUNT = 1;
    private static final int PAGE_SYSTEM_INFO = 0;
    /**
     * Kept only to resolve page titles from string resources.
     */
    private Context mContext = null;

    public DashboardBaseFragmentViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case PAGE_SYSTEM_INFO:
                return new SystemFragment();
            default:
                // Unreachable while PAGE_COUNT is 1.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case PAGE_SYSTEM_INFO:
                return mContext.getString(R.string.str_nas_info_system);
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
