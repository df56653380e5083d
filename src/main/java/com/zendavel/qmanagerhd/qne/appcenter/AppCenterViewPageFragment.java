/*
 * Shows the app center as two tabbed pages, the user's own apps and all apps, in a ViewPager, with
 * both pages scoped to one category number. The category goes from newInstance into the fragment
 * arguments, and onCreate reads it back. The inner adapter then passes it to each page fragment it
 * creates. init receives the layout root, ties the TabLayout to the pager and installs the
 * adapter, whose page count and titles follow the two SUB_PAGE constants. The menu, configuration
 * and back-press hooks are empty or return false.
 */
package com.zendavel.qmanagerhd.qne.appcenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;

public class AppCenterViewPageFragment extends QBU_BaseFragment {
    /**
     * Page positions used by the adapter; getCount returns 2 to match these two values.
     */
    public static final int SUB_PAGE_MY_APP = 0;
    public static final int SUB_PAGE_ALL_APP = 1;
    private TabLayout mPageTab;
    private ViewPager mViewPager;
    /**
     * Category read from the "PageCategory" argument and passed unchanged to both page fragments.
     */
    private int category;
    private FragmentPagerAdapter mPageAdapter;

    /**
     * Stores the category in the arguments for onCreate to read; a fragment built any other way
     * has null arguments, and onCreate then throws.
     */
    public static Fragment newInstance(int Category){
        Fragment fragment = new AppCenterViewPageFragment();
        Bundle argument = new Bundle();
        argument.putInt("PageCategory",Category);
        fragment.setArguments(argument);
        return fragment;
    }
    /**
     * Returns null until init has run.
     */
    public ViewPager getmViewPager(){return mViewPager;}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getArguments().getInt("PageCategory");
    }
    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qne_fragment_app_center_viewpager;
    }

    @Override
    protected boolean init(ViewGroup layoutRootView) {
        mViewPager = (ViewPager) layoutRootView.findViewById(R.id.viewpager);
        mPageTab = (TabLayout) layoutRootView.findViewById(R.id.tl_app_center);
        // Linked before the adapter is set; the TabLayout picks up the adapter once it is
        // installed and builds one tab per page from getPageTitle.
        mPageTab.setupWithViewPager(mViewPager);
        mPageTab.setTabGravity(TabLayout.GRAVITY_FILL);
        mPageTab.setTabMode(TabLayout.MODE_FIXED);
        // The child fragment manager makes both pages children of this fragment.
        mPageAdapter = new SubPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        return true;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    public String getActionBarTitleString() {
        return null;
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }
    private class SubPageAdapter extends FragmentPagerAdapter {

        public SubPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions other than 0 and 1 give null; getCount keeps the pager to those two.
            switch (position){
                case SUB_PAGE_MY_APP:
                    fragment = AppMyListFragment.newInstance(category);
                    break;
                case SUB_PAGE_ALL_APP:
                    fragment = AppAllListFragment.newInstance(category);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the my-apps string and 1 the all-apps string; any other position
            // keeps the empty title.
            String pageTitle = "";
            switch (position){
                case SUB_PAGE_MY_APP:
                    pageTitle = getContext().getString(R.string.my_apps);
                    break;
                case SUB_PAGE_ALL_APP:
                    pageTitle = getContext().getString(R.string.all_apps);
                    break;
            }
            return pageTitle;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
