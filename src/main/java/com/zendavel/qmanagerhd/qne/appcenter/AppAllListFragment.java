/*
 * Shows one category's apps in a grid list with pull-to-refresh, fed by the shared
 * AppDataLoadingHelper. The category comes from the PageCategory argument that newInstance writes
 * and onCreate reads back. On resume the fragment registers as a data listener tied to its
 * lifecycle and asks for a fresh notification. Each update is cut down to this category's list and
 * pushed into AllAppsListViewHelper on the UI thread. Pull-to-refresh does not load data itself;
 * it broadcasts action 1024 through AppActionHelper.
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
import com.zendavel.qmanagerhd.qne.appcenter.helper.AppActionHelper;
import com.zendavel.qmanagerhd.qne.appcenter.helper.AppDataLoadingHelper;
import com.zendavel.qmanagerhd.qne.appcenter.widget.AllAppsListViewHelper;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class AppAllListFragment extends Fragment implements AppActionHelper.AppActionListener,
        AppDataLoadingHelper.DataChangeListener
{
    public QBU_HeaderGridListViewV2 mListView;

    public AllAppsListViewHelper mAllApp;

    public SwipeRefreshLayout mSwipeRefresh;

    /**
     * Key into the classified map of every data update; set once in onCreate and not changed
     * afterwards.
     */
    private int category;

    /**
     * Android re-creates fragments through this no-argument constructor, so the category has to
     * travel in the arguments Bundle set by newInstance.
     */
    public AppAllListFragment(){

    }

    public static Fragment newInstance(int category) {
        Fragment fragment = new AppAllListFragment();

        Bundle args = new Bundle();
        // The key must match the one onCreate reads.
        args.putInt("PageCategory", category);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getArguments().getInt("PageCategory");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qne_fragment_appcenter_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mListView = view.findViewById(R.id.app_list);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_layout);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // 1024: pull-to-refresh action
                AppActionHelper.get().notifyAction(1024, null,
                        null);
            }
        });

        // The helper wraps the list view found just above, so it exists only after onViewCreated
        // has run.
        mAllApp = new AllAppsListViewHelper(mListView);
        mAllApp.setup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered with this fragment's lifecycle, then triggerDataNotify asks
        // for the current data to be delivered without waiting for the next load.
        AppDataLoadingHelper.get().addListener(getLifecycle(), this);
        AppDataLoadingHelper.get().triggerDataNotify();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAction(int action, Object ptr, View anchorView) {
        // Debug feedback only: shows the action number, e.g. "action :1024 clicked".
        String message = "action :"+action+" clicked";
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAppDataUpdate(AppDataLoadingHelper.DAO datas) {
        // The refresh spinner is stopped on every update, whether or not this category has data.
        getActivity().runOnUiThread(()->{
            if(null != mSwipeRefresh)
                mSwipeRefresh.setRefreshing(false);
        });
        // No list for this category: the grid is emptied instead of keeping rows from an earlier
        // update.
        if(null == datas.getClassifiedMap().get(category)) {
            getActivity().runOnUiThread(()->{
                mAllApp.clear();
                mAllApp.notifyDataSetChanged();
            });
            return;
        }
        // The list is copied before posting to the UI thread, so the Runnable fills the grid from
        // its own snapshot rather than from the map's list.
        List<AppInfo> infos = new ArrayList<>(datas.getClassifiedMap().get(category).size());
        infos.addAll(datas.getClassifiedMap().get(category));

        if(Looper.myLooper()!=Looper.getMainLooper()){
            getActivity().runOnUiThread(()->{
                try {
                    mAllApp.clear();

                    mAllApp.addAppList(infos);

                    mAllApp.notifyDataSetChanged();
                    // Once the grid is filled, the parent fragment is asked to re-apply any active
                    // search text.
                    Fragment parentFragment = getParentFragment();
                    if(parentFragment instanceof AppCenterParentFragment){
                        AppCenterParentFragment appCenterParentFragment = (AppCenterParentFragment)parentFragment;
                        if(appCenterParentFragment!=null){
                            appCenterParentFragment.checkSearchView();
                        }
                    }
                }catch (Exception e){
                    DebugLog.log(e);
                }
            });
        }
    }

    @Override
    public void onAppStatusChange(String packageName, int status, AppDataLoadingHelper.DAO datas) {
        // Only the changed package is refreshed, not the whole list.
        if(Looper.myLooper()!=Looper.getMainLooper()) {
            getActivity().runOnUiThread(() -> {
                mAllApp.notifyPackageChange(packageName);
            });
        }
    }

}
