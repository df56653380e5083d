/*
 * Shows the apps of one category in a grid list with swipe-to-refresh. The category key arrives
 * through newInstance and is read back in onCreate. On each resume the fragment registers with
 * AppDataLoadingHelper and asks it to notify. onAppDataUpdate and onAppStatusChange copy that
 * category's list out of the DAO and rebuild MyAppsListViewHelper on the UI thread. The loading
 * indicator lives in the parent and grandparent fragment layouts, so setLoadingVisibility reaches
 * up to them rather than into this view.
 */
package com.zendavel.qmanagerhd.qne.appcenter;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.qne.appcenter.define.AppAction;
import com.zendavel.qmanagerhd.qne.appcenter.helper.AppActionHelper;
import com.zendavel.qmanagerhd.qne.appcenter.helper.AppDataLoadingHelper;
import com.zendavel.qmanagerhd.qne.appcenter.widget.MyAppsListViewHelper;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.debugtools.DebugLog;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class AppMyListFragment extends Fragment implements AppActionHelper.AppActionListener, AppDataLoadingHelper.DataChangeListener
{
    /**
     * Bound to mListView in onViewCreated; every full rebuild calls clear, classificationApps,
     * setup, addAppList and notifyDataSetChanged in that order.
     */
    public MyAppsListViewHelper         mMyApp;
    public QBU_HeaderGridListViewV2     mListView;
    public SwipeRefreshLayout           mSwipeRefresh;

    /**
     * Key into dao.getClassifiedMap(), taken from the "PageCategory" argument.
     */
    private int                         category;
    private ManagerAPI                  mApi;
    private QneMainActivity             mainActivity;

    /**
     * onCreate reads "PageCategory" from the arguments, so the fragment should be created here
     * rather than with the bare constructor.
     */
    public static Fragment newInstance(int category)
    {
        Fragment pageFragment = new AppMyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PageCategory",category);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        category = getArguments().getInt("PageCategory");
        // The cast requires the host to be a QneMainActivity; any other host throws
        // ClassCastException.
        mainActivity = (QneMainActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflation, @Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState)
    {
        return inflation.inflate(R.layout.qne_fragment_appcenter_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState)
    {
        mListView = view.findViewById(R.id.app_list);
        mSwipeRefresh = view.findViewById(R.id.swiperefresh_layout);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swiping does not reload directly: it broadcasts refreshContent through
                // AppActionHelper, and the spinner is turned off later in onAppDataUpdate.
                AppActionHelper.get().notifyAction(AppAction.refreshContent, null,null);
            }
        });
        // Skipped when there is no parent fragment or its view is not created yet.
        if(getParentFragment() != null && getParentFragment().getView() != null) {
            CommonComponent.setChildViewTouchable(getParentFragment().getView(), R.id.loading_content, true);
        }
        // The loader stays visible until the first data callback hides it.
        setLoadingVisibility(true);
        mMyApp = new MyAppsListViewHelper(mainActivity,mListView);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registration comes before triggerDataNotify so this fragment is already a listener when
        // the notify goes out.
        AppDataLoadingHelper.get().addListener(getLifecycle(),this);
        AppDataLoadingHelper.get().triggerDataNotify();

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onAction(int action, Object actionData, View view)
    {
        // Shows only a toast with the numeric action, e.g. "action :1 clicked" for install.
        Toast.makeText(getContext(), "action :" + action + " clicked",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAppDataUpdate(AppDataLoadingHelper.DAO dao)
    {
        // The spinner is stopped on the UI thread whether or not this category has data.
        this.getActivity().runOnUiThread(() -> {
            if (mSwipeRefresh != null)
                mSwipeRefresh.setRefreshing(false);
        });

        // No entry for this category empties the list and hides the loading indicator.
        if(dao.getClassifiedMap().get(category) == null)
        {
            this.getActivity().runOnUiThread(()->{
                mMyApp.clear();
                mMyApp.notifyDataSetChanged();

                if (mainActivity != null) {
                    setLoadingVisibility(false);
                }
            });
            return;
        }
        // The lambda gets its own copy of the category's list rather than the DAO's list itself.
        List<AppInfo> copy = new ArrayList<>(dao.getClassifiedMap().get(category).size());
        copy.addAll(dao.getClassifiedMap().get(category));

        if(Looper.myLooper() != Looper.getMainLooper()){
            this.getActivity().runOnUiThread(()->{
                mMyApp.clear();
                mMyApp.classificationApps(copy);
                mMyApp.setup();
                mMyApp.addAppList(copy);
                mMyApp.notifyDataSetChanged();

                if (mainActivity != null) {
                    setLoadingVisibility(false);
                }
            });
        }

    }

    @Override
    public void onAppStatusChange(String packageName, int status, AppDataLoadingHelper.DAO dao)
    {
        DebugLog.log("packageName = " + packageName);
        DebugLog.log("status = " + status);
        DebugLog.log("dao = " + dao);

        if(Looper.myLooper() != Looper.getMainLooper()){
            this.getActivity().runOnUiThread(()->{
                try{
                    // When notifyPackageChange returns false and a DAO is given, the whole list is
                    // rebuilt from the category's current apps, in the same order as
                    // onAppDataUpdate.
                    if(mMyApp.notifyPackageChange(packageName,status) == false && dao != null)
                    {
                        List<AppInfo> copy = new ArrayList<>(dao.getClassifiedMap().get(category).size());
                        copy.addAll(dao.getClassifiedMap().get(category));

                        mMyApp.clear();
                        mMyApp.classificationApps(copy);
                        mMyApp.setup();
                        mMyApp.addAppList(copy);
                        mMyApp.notifyDataSetChanged();
                    }
                }catch (Exception e)
                {
                    // Exceptions in the rebuild are logged and swallowed, so they never escape the
                    // posted UI-thread runnable.
                    DebugLog.log(e);
                }

            });
        }
    }

    /**
     * true shows both the parent's loading_content and the grandparent's loading_bottom. false
     * makes loading_content INVISIBLE but loading_bottom GONE, so only the bottom one frees its
     * space. Nothing changes when there is no parent view.
     */
    private void setLoadingVisibility(boolean visible) {
        if (getParentFragment() != null && getParentFragment().getView() != null) {
            View parentLayout = getParentFragment().getView();
            CommonComponent.setChildViewVisibility(parentLayout, R.id.loading_content, visible ? View.VISIBLE : View.INVISIBLE);
            if (getParentFragment().getParentFragment() != null) {
                View grandParentLayout = getParentFragment().getParentFragment().getView();
                if (grandParentLayout != null) {
                    CommonComponent.setChildViewVisibility(grandParentLayout, R.id.loading_bottom, visible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
