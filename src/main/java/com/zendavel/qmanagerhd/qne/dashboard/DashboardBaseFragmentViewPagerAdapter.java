/*
 * Supplies a pager with a single dashboard tab: getCount returns 1, so only position 0 is
 * requested, which yields a new SystemFragment titled by a string resource read through the stored
 * context.
 */
package com.zendavel.qmanagerhd.qne.dashboard;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zendavel.qmanager.R;

public class DashboardBaseFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private static final int PAGE_SYSTEM_INFO = 0;
    private static final int PAGE_COUNT = 1;
    /**
     * Context kept only to resolve page titles.
     */
    private Context mContext;

    public DashboardBaseFragmentViewPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 get no fragment (null), and getPageTitle likewise returns an
        // empty title for them.
        switch (position){
            case PAGE_SYSTEM_INFO:
                return new SystemFragment();
            default:
                break;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case PAGE_SYSTEM_INFO:
                return mContext.getString(R.string.str_nas_info_system);
            default:
                break;
        }
        return "";
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
