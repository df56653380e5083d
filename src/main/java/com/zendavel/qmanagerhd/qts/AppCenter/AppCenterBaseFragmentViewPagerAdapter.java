/*
 * Supplies a two-page FragmentPagerAdapter: position 0 shows MyAppsFragment and position 1 shows
 * AllAppsFragment, with tab titles read from string resources through the stored Context. Each
 * fragment is created on its first getItem request and kept in a public field, so later requests
 * and outside callers get the same instance. getItem also records the requested position in
 * selectedPage, which getSelectedPage and setSelectedPage read and overwrite.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.AppCenter.AllAppsFragment;
import com.zendavel.qmanagerhd.activity.AppCenter.MyAppsFragment;

public class AppCenterBaseFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    public static final int PAGE_MY_APPS_LIST = 0;
    public static final int PAGE_ALL_APPS_LIST = 1;
    private static final int PAGE_COUNT = 2;
    /**
     * Holds whichever position was last passed to getItem or setSelectedPage.
     */
    public int selectedPage = 0;
    /**
     * Null until getItem is first asked for its page; after that the same object is returned on
     * every request.
     */
    public MyAppsFragment myAppsFragment;
    public AllAppsFragment allAppsFragment;
    public AppCenterBaseFragmentViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case PAGE_MY_APPS_LIST:
                selectedPage = PAGE_MY_APPS_LIST;

                if(myAppsFragment == null)
                    myAppsFragment = new MyAppsFragment();
                return myAppsFragment;
            case PAGE_ALL_APPS_LIST:
                selectedPage = PAGE_ALL_APPS_LIST;
                if(allAppsFragment == null)
                    allAppsFragment  = new AllAppsFragment();
                return allAppsFragment;
            default:
                break;
        }
        // Positions other than 0 and 1 give null; getCount returns 2, which keeps the pager's
        // requests within 0..1.
        return null;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case PAGE_MY_APPS_LIST:
                return mContext.getString(R.string.my_apps);
            case PAGE_ALL_APPS_LIST:
                return mContext.getString(R.string.all_apps);
            default:
                break;
        }
        // An unknown position gets an empty title rather than null.
        return "";
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }
}
