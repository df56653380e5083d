package com.lanmetro.base.ui.activity.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.uiv2.common.ext.QBU_FragmentExtKt;
import com.lanmetro.base.uiv2.fragment.manager.QBUI_ManageFragmentHost;

/**
 * Base of the pages shown in a QBU_Toolbar / slide-menu activity's main container. The page
 * names its layout (getIdFragmentContentLayout), sets itself up in init and tears down in deinit,
 * supplies the action bar title and subtitle, its option menu (when hasFragmentOptionsMenu), and
 * is asked first about back presses (processBackPressed).
 */
public abstract class QBU_BaseFragment extends Fragment {
    /** True while this page is attached to its activity. */
    protected boolean mAttached = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mAttached = true;
    }

    @Override
    public void onDetach() {
        mAttached = false;
        super.onDetach();
    }

    /** The page's content view (null before it is created and after it is destroyed). */
    public View getFragmentView() {
        return getView();
    }


    /** The page's layout; 0 gives an empty container. */
    protected int getIdFragmentContentLayout() {
        return 0;
    }

    /** Sets up the page on its freshly made view; false when the page could not be set up. */
    protected boolean init(ViewGroup parentView) {
        return true;
    }

    /** Releases what init set up; runs when the page's view goes away. */
    protected void deinit() {
    }

    protected void doConfigurationChanged(Configuration newConfig) {
    }

    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    protected void doPrepareOptionsMenu(Menu menu) {
    }

    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    /** A back press reached this page first; true when the page handled it. */
    public boolean processBackPressed() {
        return false;
    }

    /** The action bar title while this page shows; null keeps the current one. */
    public String getActionBarTitleString() {
        return null;
    }

    /** The action bar subtitle while this page shows; null clears it. */
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(hasFragmentOptionsMenu());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getIdFragmentContentLayout();
        if (layout > 0) {
            return inflater.inflate(layout, container, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        init(parent);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof QBU_Toolbar) {
            ((QBU_Toolbar) getActivity()).onFragmentActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            updateActionBarTitle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBarTitle();
        }
    }

    /** Shows this page's title and subtitle in the activity's action bar. */
    public void updateActionBarTitle() {
        if (!(getActivity() instanceof AppCompatActivity) || getParentFragment() != null) {
            return;
        }
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (bar == null) {
            return;
        }
        String title = getActionBarTitleString();
        if (title != null) {
            bar.setTitle(title);
        }
        bar.setSubtitle(getActionBarSubtitleString());
    }

    @Override
    public void onDestroyView() {
        deinit();
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        doCreateOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        doPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return doOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** The host (the activity's main container, or a parent page) that holds this page. */
    public QBUI_ManageFragmentHost findManageFragmentHost() {
        return QBU_FragmentExtKt.findManageFragmentHost(this);
    }
}
