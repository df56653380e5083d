/*
 * Shows notification rules as two swipeable tabs, each holding a NotificationRulesListFrag. init
 * links the TabLayout to the pager, wraps the pager in a QBU_CircularViewPagerWrapper that uses
 * the child fragment manager, and gives it a provider that builds each page's fragment, its tab
 * title and the page count. Pages are built only after setPagerContent is followed by
 * notifyDataSetChange. This fragment adds no menu items of its own, and it does not consume back
 * presses.
 */
package com.zendavel.qmanagerhd.qts.NotificationCenter;

import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.viewpager.QBU_CircularViewPagerWrapper;
import com.lanmetro.base.ui.widget.viewpager.QBU_ViewPager;
import com.lanmetro.debugtools.DebugLog;

public class NotificationRulesBaseFrag extends QBU_BaseFragment {
    /**
     * These constants are the pager positions, and the provider's switch statements use them.
     * PAGE_COUNT must equal the number of pages that the provider handles.
     */
    public static final int PAGE_EVENT = 0;
    public static final int PAGE_ALERT = 1;
    public static final int PAGE_COUNT = 2;
    public int currentPage = PAGE_EVENT;
    private TabLayout mTabLayout = null;
    private Dashboard mActivity = null;
    private QBU_CircularViewPagerWrapper mViewPagerWrapper;

    @Override
    public String getActionBarTitleString() {
        return getResources().getString(R.string.ncs_03);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_notification_rules;
    }

    @Override
    protected boolean init(ViewGroup rootView) {
        // The cast throws ClassCastException unless the hosting activity is a Dashboard.
        mActivity = (Dashboard) getActivity();
        mTabLayout = rootView.findViewById(R.id.tl_notification_rules);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        QBU_ViewPager viewPager = rootView.findViewById(R.id.vp_notification_rules);
        mTabLayout.setupWithViewPager(viewPager);
        // The wrapper receives the child fragment manager, so the page fragments are nested under
        // this fragment rather than the activity.
        mViewPagerWrapper = new QBU_CircularViewPagerWrapper(viewPager, getChildFragmentManager());

        QBU_CircularViewPagerWrapper.FragmentContentProvider provider = new QBU_CircularViewPagerWrapper.FragmentContentProvider() {

            @Override
            public QBU_CircularViewPagerWrapper.ContentFragment getFragmentByPosition(int position) {
                // If creating the fragment or setting its type throws, the exception is logged and
                // null is returned for that position.
                QBU_CircularViewPagerWrapper.ContentFragment currentFragment = null;
                try {
                    switch (position) {
                        // Position 1 (PAGE_ALERT) gets list type 1. Position 0 (PAGE_EVENT), and
                        // any position outside the range, falls through to list type 2.
                        case PAGE_ALERT:
                            currentFragment = NotificationRulesListFrag.newInstance(position);
                            ((NotificationRulesListFrag) currentFragment).setCurrentListType(1);
                            break;
                        case PAGE_EVENT:
                        default:
                            currentFragment = NotificationRulesListFrag.newInstance(position);
                            ((NotificationRulesListFrag) currentFragment).setCurrentListType(2);
                            break;
                    }
                } catch (Exception e) {
                    DebugLog.log("[NotificationOverview]----" + e);
                }
                return currentFragment;
            }

            @Override
            public CharSequence getPageTittle(int position) {
                switch (position) {
                    case PAGE_EVENT:
                        return getResources().getString(R.string.ncs_rule01);
                    case PAGE_ALERT:
                        return getResources().getString(R.string.ncs_rule02);
                    default:
                        // Positions outside 0..1 get the generic str_unknown title instead of
                        // failing.
                        return getResources().getString(R.string.str_unknown);
                }

            }

            @Override
            public int size() {
                return PAGE_COUNT;
            }
        };

        // The provider must be installed before notifyDataSetChange so the pager builds its pages
        // from it.
        mViewPagerWrapper.setPagerContent(provider);
        mViewPagerWrapper.notifyDataSetChange();
        return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes whatever items the menu already holds, so this screen shows an empty options
        // menu. A null menu is ignored.
        if (menu != null)
            menu.clear();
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
        // Returns false so the back press is left to the caller.
        return false;
    }


}
