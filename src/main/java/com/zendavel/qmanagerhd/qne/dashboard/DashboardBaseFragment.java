/*
 * Shows a dashboard ViewPager whose pages come from DashboardBaseFragmentViewPagerAdapter, built
 * on the child fragment manager and the hosting activity. init installs the adapter, links a
 * sliding TabLayout to the pager and then hides the tabs, so pages change only by swiping the
 * pager. The action bar title is the app name string, no subtitle is set and no options menu is
 * declared.
 */
package com.zendavel.qmanagerhd.qne.dashboard;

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
    public String getActionBarTitleString() {
        // The string comes from another module's R class, not this app's.
        return getString(com.zendavel.qtshttp.R.string.app_name);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.widget_nas_info;
    }

    @Override
    protected boolean init(ViewGroup layoutRootView) {
        mPagerAdapter = new DashboardBaseFragmentViewPagerAdapter(getChildFragmentManager(), getActivity());
        mViewPager = (ViewPager) layoutRootView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mPagerAdapter);
        // The layout must hold a view with this id from the other module's R class, or the calls
        // below fail on null.
        mTabLayout = (TabLayout) layoutRootView.findViewById(com.zendavel.qtshttp.R.id.dashboard_sliding_tabs);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // GONE hides the tabs and frees their space. They stay linked to the pager, so making them
        // visible would show one tab per adapter page.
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
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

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
