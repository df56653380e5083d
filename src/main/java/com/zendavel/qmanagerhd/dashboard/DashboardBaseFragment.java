/*
 * Hosts a ViewPager inside the widget_nas_info layout, filled by
 * DashboardBaseFragmentViewPagerAdapter. A TabLayout is linked to the pager for titles but kept
 * hidden. The action bar shows the app name from the qtshttp resources, and no options menu or
 * back handling is added.
 */
package com.zendavel.qmanagerhd.dashboard;

import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;

public class DashboardBaseFragment extends QBU_BaseFragment {
    private TabLayout mTabLayout = null;
    private ViewPager mViewPager = null;
    private DashboardBaseFragmentViewPagerAdapter mPagerAdapter = null;

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.widget_nas_info;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    protected boolean init(ViewGroup parentView) {
        // Uses the child fragment manager so the pager's pages are nested in this fragment's
        // lifecycle, not the activity's.
        mPagerAdapter = new DashboardBaseFragmentViewPagerAdapter(getChildFragmentManager(), getActivity());
        mViewPager = (ViewPager)parentView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mPagerAdapter);
        // The tab strip's id comes from the qtshttp module's R class, not this app's.
        mTabLayout = (TabLayout) parentView.findViewById(com.zendavel.qtshttp.R.id.dashboard_sliding_tabs);
        // Creates one tab per adapter page and takes each tab's text from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        // FILL gravity with FIXED mode spreads the tabs evenly across the full width with no
        // scrolling.
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The tab row stays gone, so the single page shows without a tab header while still being
        // linked to the pager.
        mTabLayout.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public String getActionBarTitleString() {
        return getString(com.zendavel.qtshttp.R.string.app_name);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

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
}
