/*
 * Feeds a QBU_ViewPager from a FragmentContentProvider through a FragmentStatePagerAdapter that
 * asks the provider for the page count, each page's fragment and title. Call setPagerContent
 * before notifyDataSetChange. The first notifyDataSetChange attaches the adapter; later calls make
 * the pager drop and rebuild every page from the provider.
 */
package com.lanmetro.base.ui.widget.viewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Fills a QBU_ViewPager with the pages a FragmentContentProvider gives (their count, fragments
 * and tab titles); notifyDataSetChange rebuilds the pages after the provider changed.
 */
public class QBU_CircularViewPagerWrapper {

    /** A page of the pager; it knows its index among the pages. */
    public abstract static class ContentFragment extends Fragment {
        public abstract View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

        public abstract int getFragmentIndex();

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Hands view creation to the page's doCreateView.
            return doCreateView(inflater, container, savedInstanceState);
        }
    }

    /** Supplies the pages. */
    public interface FragmentContentProvider {
        ContentFragment getFragmentByPosition(int position);

        int size();

        CharSequence getPageTittle(int position);
    }

    private final QBU_ViewPager mViewPager;
    private final FragmentManager mFragmentManager;
    private FragmentContentProvider mProvider;
    private Adapter mAdapter;

    public QBU_CircularViewPagerWrapper(QBU_ViewPager viewPager, FragmentManager fragmentManager) {
        mViewPager = viewPager;
        mFragmentManager = fragmentManager;
    }

    public void setPagerContent(FragmentContentProvider provider) {
        mProvider = provider;
    }

    /** Shows the provider's pages (again). */
    public void notifyDataSetChange() {
        // The adapter is made only once and reused. Its getItem and getPageTitle read mProvider
        // without a null check, so a provider must be set by then.
        if (mAdapter == null) {
            mAdapter = new Adapter(mFragmentManager);
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public QBU_ViewPager getViewPager() {
        return mViewPager;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    private class Adapter extends FragmentStatePagerAdapter {
        Adapter(FragmentManager fm) {
            // Only the page on screen is resumed; the others stay at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mProvider.getFragmentByPosition(position);
        }

        @Override
        public int getCount() {
            // Zero pages while no provider is set.
            return mProvider == null ? 0 : mProvider.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mProvider.getPageTittle(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every existing page counts as gone, so each notifyDataSetChanged recreates all pages
            // through getItem instead of keeping old fragments.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
