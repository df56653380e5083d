/*
 * Hosts the hybrid backup sync screen: a fixed, fill-gravity tab strip bound to a circular view
 * pager whose two pages are job list fragments for "my jobs" and "incoming jobs". init resets the
 * shared list helper and then gives the new instance the dashboard activity as context and its
 * manager API. This way the page fragments read data through a helper whose cache and callbacks
 * start empty. The remaining fragment hooks do nothing or return fixed values.
 */
package com.zendavel.qmanagerhd.activity.HybridBackupSync30;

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

public class HybridBackupSync30Fragment extends QBU_BaseFragment {

    public static final String TAG = "[HybridBackupSync30Fragment]--";
    public int page = 0;
    /**
     * Pager positions; getPageTittle uses them to choose the tab title.
     */
    public static final int PAGE_MY_JOBS = 0;
    public static final int PAGE_INCOMING_JOBS = 1;

    //View
    private QBU_CircularViewPagerWrapper mViewPagerWrapper;

    //TabLayout
    private TabLayout mTabLayout = null;

    //Dashboard
    private Dashboard mActivity = null;

    //ListView last update time
    private long mUpdateTime = -1;



    @Override
    protected boolean init(ViewGroup view) {

        // The host must be a Dashboard, otherwise this cast throws ClassCastException.
        mActivity = (Dashboard)( getActivity() );

        //reset the list helper
        HybridBackupSync30ContentListHelper.initInstance();


        //TabLayout
        mTabLayout = (TabLayout) view.findViewById(R.id.tl_hbs_30);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //view pager main content
        QBU_ViewPager viewContener = view.findViewById(R.id.lv_hbs_ViewPager);
        // The tabs take their titles and count from the pager's adapter, so they follow the
        // content provider set below.
        mTabLayout.setupWithViewPager(viewContener);

        //set view pager circular
        mViewPagerWrapper = new QBU_CircularViewPagerWrapper(viewContener,getChildFragmentManager());
        mViewPagerWrapper.setPagerContent(new QBU_CircularViewPagerWrapper.FragmentContentProvider() {
            @Override
            public QBU_CircularViewPagerWrapper.ContentFragment getFragmentByPosition(int position) {

                // The position is passed to the list fragment to tell it which page it shows.
                return HybridBackUpSync30JobListFragment.newInstance(position);


            }

            @Override
            public CharSequence getPageTittle(int position) {
                // Any position other than the two page constants gets the error string as its
                // title.
                String Tittle = getResources().getString(R.string.hbs_error);
                switch(position){
                    case PAGE_MY_JOBS:
                        Tittle = getResources().getString(R.string.hbs_my_job);
                        break;
                    case PAGE_INCOMING_JOBS:
                        Tittle = getResources().getString(R.string.hbs_incoming_job);
                        break;
                }
                return Tittle;
            }

            @Override
            public int size() {
                // Must match the number of page constants handled in getPageTittle.
                return 2;
            }
        });

        // Makes the wrapper build the pages from the provider just set.
        mViewPagerWrapper.notifyDataSetChange();

        //set helper
        HybridBackupSync30ContentListHelper helper = HybridBackupSync30ContentListHelper.getInstance();
        // This runs after initInstance, so the context and API are set on the fresh helper rather
        // than on one that was discarded.
        helper.setContext(mActivity);
        helper.setManagerAPI(mActivity.mManagerAPI);

        return true;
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
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    public String getActionBarTitleString() {
        return getResources().getString(R.string.hybrid_backup_sync);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_hybrid_backup_sync_30;
    }


    @Override
    public boolean processBackPressed() {
        // Returning false leaves back-press handling to the caller.
        return false;
    }
}
