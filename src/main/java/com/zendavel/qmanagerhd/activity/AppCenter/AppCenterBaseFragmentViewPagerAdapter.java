/*
 * Supplies the two pages of the app center pager, page 0 for installed apps and page 1 for all
 * apps, with their tab titles.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zendavel.qmanager.R;

public class AppCenterBaseFragmentViewPagerAdapter extends FragmentPagerAdapter {

    private Context mContext = null;
    private static final int PAGE_COUNT = 2;
    public AllAppsFragment allAppsFragment;
    public MyAppsFragment myAppsFragment;

    public int selectedPage = PAGE_MY_APPS_LIST;
    public final static int PAGE_MY_APPS_LIST = 0;
    public final static int PAGE_ALL_APPS_LIST = 1;

    public AppCenterBaseFragmentViewPagerAdapter(FragmentManager fm, Context context) {
	super(fm);
	mContext = context;
    }

    /**
     * Each fragment is created on its first request and kept in a field, so later calls return the
     * same instance; AppCenterBaseFragment relies on this to reach the live page. As a side
     * effect, selectedPage records the last position requested, which need not be the page on
     * screen. Other positions yield null.
     */
    @Override
    public Fragment getItem(int position) {
	switch (position) {
	    case 0:

		selectedPage = PAGE_MY_APPS_LIST;
		if(myAppsFragment == null){
		    myAppsFragment = new MyAppsFragment();
		}

		return myAppsFragment;
	    case 1:
		selectedPage = PAGE_ALL_APPS_LIST;

		if(allAppsFragment == null){
		    allAppsFragment = new AllAppsFragment();
		}
		return allAppsFragment;

		default:
		return null;
	}
    }

    @Override
    public CharSequence getPageTitle(int position) {
	switch (position) {
	case 0:
	    return mContext.getString(R.string.my_apps);
	case 1:
	    return mContext.getString(R.string.all_apps);
	}
	// Positions other than 0 and 1 get an empty title.
	return "";
    }

    public int getSelectedPage() {
	return selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
	this.selectedPage = selectedPage;
    }

    @Override
    public int getCount() {
	return PAGE_COUNT;
    }
}
