/*
 * Builds a tutorial screen in code. init first collects the pages from getTutorialPageInfo into
 * mPages, then puts a ViewPager above a Next button inside the parent view. The Pages adapter
 * builds each page's view from mPages when the pager asks for it, and updateNext relabels the
 * button whenever the selected page changes. The button moves on one page or, on the last page,
 * calls finishTutorial, which the Skip menu item also calls. mPages must be filled before the
 * adapter is set, because getCount reads it.
 */
package com.lanmetro.base.ui.activity.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tutorial: the pages of getTutorialPageInfo (asked for index 0, 1, ... until null) in a
 * swipeable pager, with Next and, on the last page, Start. Start (or Skip in the menu) opens the
 * start page (getStartPageClass, an activity) and closes the tutorial's activity.
 */
public abstract class QBU_TutorialFragment extends QBU_BaseFragment {
    /**
     * Id of the Skip item added in doCreateOptionsMenu and matched in doOptionsItemSelected.
     */
    public static final int MENU_ID_SKIP = 0x7eb1;

    /** One tutorial page: title, picture and explanation (resource ids, 0 for none). */
    public static class TutorialPageInfo {
        public final int titleResId;
        public final int imageResId;
        public final int detailResId;

        public TutorialPageInfo(int titleResId, int imageResId, int detailResId) {
            this.titleResId = titleResId;
            this.imageResId = imageResId;
            this.detailResId = detailResId;
        }
    }

    /** The activity opened when the tutorial ends. */
    protected abstract Class<?> getStartPageClass();

    /** The page at the index, or null past the last page. */
    protected abstract TutorialPageInfo getTutorialPageInfo(int pageIndex);

    /**
     * Filled by init; the adapter, the Next button and updateNext all read the page count from
     * this list.
     */
    private final List<TutorialPageInfo> mPages = new ArrayList<>();
    private ViewPager mPager;
    private Button mNext;

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected boolean init(ViewGroup parentView) {
        // Cleared first so that a repeated init does not append the same pages a second time.
        mPages.clear();
        // The loop has no upper bound and stops only at the first null, so getTutorialPageInfo
        // must return null at some index. Example: pages at 0, 1 and 2 with null at 3 give three
        // pages.
        for (int i = 0; ; i++) {
            TutorialPageInfo info = getTutorialPageInfo(i);
            if (info == null) {
                break;
            }
            mPages.add(info);
        }
        // The cast requires the base fragment to pass a FrameLayout; any other parent throws
        // ClassCastException here.
        FrameLayout root = (FrameLayout) parentView;
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        mPager = new ViewPager(getContext());
        // ViewPager saves and restores its current page through its view state, which Android
        // keeps only for views that have an id.
        mPager.setId(View.generateViewId());
        mPager.setAdapter(new Pages());
        // Height 0 with weight 1 gives the pager all the height the wrap-content button leaves.
        column.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mNext = new Button(getContext());
        mNext.setId(android.R.id.button1);
        mNext.setOnClickListener(v -> {
            // With three pages, a tap at item 0 or 1 moves on one page, and a tap at item 2 (size
            // − 1) ends the tutorial. With no pages, size − 1 is −1, so the first tap ends it.
            if (mPager.getCurrentItem() < mPages.size() - 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            } else {
                finishTutorial();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        column.addView(mNext, lp);
        root.addView(column);
        // Keeps the label in step with swipes as well as with button taps; the direct call below
        // sets the label before any page change happens.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNext();
            }
        });
        updateNext();
        return true;
    }

    private void updateNext() {
        // With three pages only item 2 counts as last. With none, size − 1 is −1, so item 0 counts
        // as last and the button reads Start.
        boolean last = mPager.getCurrentItem() >= mPages.size() - 1;
        mNext.setText(last ? R.string.qbu_ui_tutorial_start : R.string.qbu_ui_tutorial_next);
    }

    public int getPageCount() {
        return mPages.size();
    }

    /** Opens the start page and closes the tutorial. */
    protected void finishTutorial() {
        // Null once the fragment is detached, in which case nothing is opened or closed.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Class<?> start = getStartPageClass();
        // A start class that is null or not an Activity is not launched, but the tutorial's
        // activity still finishes.
        if (start != null && Activity.class.isAssignableFrom(start)) {
            startActivity(new Intent(activity, start));
        }
        activity.finish();
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // SHOW_AS_ACTION_ALWAYS keeps Skip in the toolbar instead of the overflow menu.
        menu.add(Menu.NONE, MENU_ID_SKIP, Menu.NONE, R.string.qbu_ui_tutorial_skip)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ID_SKIP) {
            finishTutorial();
            return true;
        }
        return false;
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each item is the page view itself, because instantiateItem returns the view it adds.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TutorialPageInfo info = mPages.get(position);
            LinearLayout page = new LinearLayout(container.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER_HORIZONTAL);
            // 24 dp converted to pixels: at density 2.0 the padding is 48 px on each side.
            int pad = (int) (24 * container.getResources().getDisplayMetrics().density);
            page.setPadding(pad, pad, pad, pad);
            TextView title = new TextView(container.getContext());
            title.setTextSize(22);
            // A zero id leaves the title empty, but the view is still added, so every page keeps
            // the same layout.
            if (info.titleResId != 0) {
                title.setText(info.titleResId);
            }
            page.addView(title);
            if (info.imageResId != 0) {
                ImageView image = new ImageView(container.getContext());
                image.setImageResource(info.imageResId);
                // Height 0 with weight 1 lets the picture fill the space between title and
                // explanation; without a picture the explanation sits right under the title.
                page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
            }
            TextView detail = new TextView(container.getContext());
            if (info.detailResId != 0) {
                detail.setText(info.detailResId);
            }
            page.addView(detail);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added, so a destroyed page is rebuilt from
            // mPages when it is needed again.
            container.removeView((View) object);
        }
    }
}
