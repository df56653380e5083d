/*
 * Shows hybrid backup and sync jobs as tabbed pages. init casts the host activity to Dashboard,
 * prepares the shared content list helper singleton, links a TabLayout to a circular view pager,
 * and supplies a provider that creates one job list fragment per page position. The page count
 * comes from the dashboard's delegated-only-backup flag: one page ("my jobs") when it is set,
 * otherwise two ("my jobs" and "incoming jobs"). The helper is initialised before any use of
 * getInstance and receives the activity's manager API once the pages are set up.
 */
package com.zendavel.qmanagerhd.qts.HybridBackupSync30;

import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.HybridBackupSync30.HybridBackUpSync30JobListFragment;
import com.zendavel.qmanagerhd.activity.HybridBackupSync30.HybridBackupSync30ContentListHelper; // the helper its job list pages read
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.viewpager.QBU_CircularViewPagerWrapper;
import com.lanmetro.base.ui.widget.viewpager.QBU_ViewPager;

public class HybridBackupSync30Fragment extends QBU_BaseFragment {
    public static final String TAG = "[HybridBackupSync30Fragment]--";
    /**
     * These page indices are the positions the provider receives, so they pick both the tab title
     * and the job list fragment created for that tab.
     */
    public final static int PAGE_MY_JOBS = 0;
    public final static int PAGE_INCOMING_JOBS = 1;
    public int page = PAGE_MY_JOBS;
    private QBU_CircularViewPagerWrapper mViewPagerWrapper;
    private TabLayout mTabLayout = null;
    private Dashboard mActivity = null;
    private long mUpdateTime = -1;

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_hybrid_backup_sync_30;
    }

    @Override
    protected boolean init(ViewGroup rootView) {
        // The cast throws ClassCastException unless the host is a Dashboard, and mActivity is
        // later read by size() and for mManagerAPI.
        mActivity = (Dashboard) getActivity();
        // This has to run before the getInstance call at the end of init.
        HybridBackupSync30ContentListHelper.initInstance();
        mTabLayout = rootView.findViewById(R.id.tl_hbs_30);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setBackgroundColor(getResources().getColor(com.zendavel.qtshttp.R.color.qbu_ActionBarColor));
        QBU_ViewPager mViewPager = rootView.findViewById(R.id.lv_hbs_ViewPager);
        //==========add tab==========
        mTabLayout.setupWithViewPager(mViewPager);

        // The child fragment manager keeps the page fragments nested inside this fragment.
        mViewPagerWrapper = new QBU_CircularViewPagerWrapper(mViewPager, getChildFragmentManager());
        mViewPagerWrapper.setPagerContent(new QBU_CircularViewPagerWrapper.FragmentContentProvider() {
            @Override
            public QBU_CircularViewPagerWrapper.ContentFragment getFragmentByPosition(int position) {
                return HybridBackUpSync30JobListFragment.newInstance(position);
            }

            @Override
            public int size() {
                // This is read each time the wrapper asks for the size, so the tab count follows
                // the flag at that moment; when it is true only position 0, "my jobs", exists.
                boolean mIsDelegatedOnlyBackupOperaion = mActivity.isDelegatedOnlyBackupOperation();
                if (mIsDelegatedOnlyBackupOperaion) {
                    return 1;
                } else {
                    return 2;
                }
            }

            @Override
            public CharSequence getPageTittle(int position) {
                switch (position) {
                    case PAGE_MY_JOBS:
                        return getResources().getString(R.string.hbs_my_job);
                    case PAGE_INCOMING_JOBS:
                        return getResources().getString(R.string.hbs_incoming_job);
                    // Any position other than 0 or 1 gets the error string as its title.
                    default:
                        return getResources().getString(R.string.hbs_error);
                }
            }
        });
        // This makes the wrapper build its pages and tabs from the provider above.
        mViewPagerWrapper.notifyDataSetChange();
        HybridBackupSync30ContentListHelper.getInstance().setManagerAPI(mActivity.mManagerAPI);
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
        // Returning false means this fragment has no options menu, which is why the menu callbacks
        // below do nothing.
        return false;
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
        // Returning false means the fragment does not handle the back press.
        return false;
    }

    @Override
    public String getActionBarTitleString() {
        return getResources().getString(R.string.hybrid_backup_sync);
    }

    @Override
    public String getActionBarSubtitleString() {
        // The action bar shows no subtitle for this screen.
        return null;
    }
}
