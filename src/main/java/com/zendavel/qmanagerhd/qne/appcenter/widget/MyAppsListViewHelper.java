/*
 * Sorts a list of apps into three sections of a grouped grid list (required updates, optional
 * updates, installed) and keeps, for each section, a map from app name to its index so a single
 * row can be refreshed later. Callers count the apps with classificationApps, create the three
 * header groups with setup (whose titles carry those counts), then fill rows with addAppList.
 * notifyPackageChange either redraws one row or clears and rebuilds every group from the saved
 * list. Header clicks collapse or expand a section, and item clicks and icon requests go to the
 * shared action helper and image loader. Nested holders bind the header and item rows.
 */
package com.zendavel.qmanagerhd.qne.appcenter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.qne.appcenter.AppInfo;
import com.zendavel.qmanagerhd.qne.appcenter.helper.AppActionHelper;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_GraphViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyAppsListViewHelper implements QBU_RecycleView.OnItemClickListener, QBU_RecycleView.OnImageLoadingListener, QBU_HeaderGridListViewV2.OnHeaderClickListener {
    /**
     * Maps each app name to the group map it was last put in; notifyPackageChange compares that
     * reference by identity to learn which section holds the app.
     */
    private final Map<String, Map<String, Integer>> mGroupMapId = new HashMap<>();

    /**
     * Each group map is a LinkedHashMap, so its key set keeps add order, which the header's
     * update-all button relies on; the value is the app's index inside the section.
     */
    private final Map<String, Integer> mInstalled = new LinkedHashMap<>();
    private final Map<String, Integer> mRequireUpdate = new LinkedHashMap<>();
    private final Map<String, Integer> mUpdate = new LinkedHashMap<>();
    /**
     * One shared config object is passed to every child row added.
     */
    private QBU_DisplayConfig mChildConfig = new QBU_DisplayConfig(false, false);

    private QBU_HeaderGridListViewV2 mView;
    /**
     * Section counts are filled by classificationApps and read only by setup when it builds the
     * header titles.
     */
    private int requiredCount = 0;
    private int updateCount = 0;
    private int installCount = 0;
    /**
     * Group ids come from addHeaderGroup in setup and are replaced on every rebuild; addItem and
     * collapseGroup target sections through them.
     */
    private int requireUpdateGroupID;
    private int updatableGroupID;
    private int installedGroupID;
    /**
     * Holds every app from the last addAppList call, including ones placed in no section, so a
     * rebuild can re-sort them after their state changes.
     */
    private ArrayList<AppInfo> orderList = new ArrayList<>();

    /**
     * The given context is not stored; setup fetches the application context itself.
     */
    public MyAppsListViewHelper(Context context, QBU_HeaderGridListViewV2 mView) {
        this.mView = mView;
        this.mView.setHasStableId(true);
        this.mView.setItemAnimator(null);
        this.mView.prepare();
    }

    /**
     * A null list leaves the previous counts untouched. canUpdate is tested before isInstalled, so
     * an updatable app is never counted as installed, and an app that is neither is not counted at
     * all; for example required, optional, installed and not-installed apps give counts 1, 1 and
     * 1.
     */
    public void classificationApps(List<AppInfo> appInfoList) {
        if (appInfoList != null) {
            requiredCount = 0;
            updateCount = 0;
            installCount = 0;
            for (AppInfo appInfo : appInfoList) {
                if (appInfo.canUpdate()) {
                    if (appInfo.requireUpdate()) {
                        requiredCount++;
                    } else {
                        updateCount++;
                    }
                } else if (appInfo.isInstalled()) {
                    installCount++;
                }
            }
        }
    }

    /**
     * Groups are added in the order required, update, installed, which fixes their on-screen order
     * and matches HeaderData types 0, 1 and 2. Titles use the counts as they stand now, so
     * classificationApps has to run first. Each HeaderData keeps a reference to its live group
     * map, so the update-all button later sees the names added after setup.
     */
    public void setup() {
        Context context = ManagerApplication.getGlobalApplicationContext();
        int childLayoutID = mView.registerLayoutPair(MyAppItemHolder.class, R.layout.qne_widget_my_apps_item);
        int childViewModeID = mView.registerViewModeLayoutMapping(childLayoutID, childLayoutID);
        int headerLayoutID = mView.registerLayoutPair(HeaderHolder.class, R.layout.qne_widget_my_apps_header);
        int headerViewModeID = mView.registerViewModeLayoutMapping(headerLayoutID, headerLayoutID);
        requireUpdateGroupID = mView.addHeaderGroup(context.getString(R.string.required_updates) + " " + requiredCount, headerViewModeID, childViewModeID
                , new QBU_DisplayConfig(false, false)
                , new HeaderData(context.getString(R.string.required_updates) + " " + requiredCount, 0, mRequireUpdate));

        updatableGroupID = mView.addHeaderGroup(context.getString(R.string.update) + " " + updateCount, headerViewModeID, childViewModeID
                , new QBU_DisplayConfig(false, false)
                , new HeaderData(context.getString(R.string.update) + " " + updateCount, 1, mUpdate));

        installedGroupID = mView.addHeaderGroup(context.getString(R.string.qpkg_text_installed) + " " + installCount, headerViewModeID, childViewModeID
                , new QBU_DisplayConfig(false, false), new HeaderData(context.getString(R.string.qpkg_text_installed) + " " + installCount, 2, mInstalled));
        mView.setDisPlayMode(1);
        mView.setOnItemClickListener(this);
        mView.setOnImageLoadingListener(this);
        mView.setOnHeaderClickListener(this);
    }

    /**
     * The index stored is the map size before insertion, so the third installed app gets 2; the
     * row is keyed by the display name.
     */
    public void addInstalled(AppInfo appInfo) {
        mGroupMapId.put(appInfo.name, mInstalled);
        mInstalled.put(appInfo.name, mInstalled.size());
        mView.addItem(appInfo.displayName, appInfo, mChildConfig, installedGroupID);
    }

    public void addUpdate(AppInfo appInfo) {
        mGroupMapId.put(appInfo.name, mUpdate);
        mUpdate.put(appInfo.name, mUpdate.size());
        mView.addItem(appInfo.displayName, appInfo, mChildConfig, updatableGroupID);
    }

    public void addRequireUpdate(AppInfo appInfo) {
        mGroupMapId.put(appInfo.name, mRequireUpdate);
        mRequireUpdate.put(appInfo.name, mRequireUpdate.size());
        mView.addItem(appInfo.displayName, appInfo, mChildConfig, requireUpdateGroupID);
    }

    /**
     * Replaces the saved order list but does not clear the group maps or recount, so a caller
     * adding a second list without clear or a rebuild stacks rows on top of the old ones.
     */
    public void addAppList(List<AppInfo> appInfoList) {
        orderList = new ArrayList<>();
        for (AppInfo appInfo : appInfoList) {
            orderList.add(appInfo);
            if (appInfo.canUpdate()) {
                if (appInfo.requireUpdate()) {
                    addRequireUpdate(appInfo);
                } else {
                    addUpdate(appInfo);
                }
            } else if (appInfo.isInstalled())
                addInstalled(appInfo);
        }
    }

    /**
     * Returns false, changing nothing, when the name was never placed in a section.
     */
    public boolean notifyPackageChange(String qpkgName, int newStatus) {
        Map<String, Integer> group = mGroupMapId.get(qpkgName);
        if (group == null) return false;

        // Each non-empty group before the target one adds its items plus one header row
        int position = 0;
        if (group == mRequireUpdate) {
            position = mRequireUpdate.get(qpkgName) + 1;
        } else if (group == mUpdate) {
            if (mRequireUpdate.size() > 0)
                position += mRequireUpdate.size() + 1;
            position += mUpdate.get(qpkgName) + 1;
        } else if (group == mInstalled) {
            if (mRequireUpdate.size() > 0)
                position += mRequireUpdate.size() + 1;
            if (mUpdate.size() > 0)
                position += mUpdate.size() + 1;

            // Example: with 2 required apps, 3 updatable apps and an installed app at index 1,
            // position is (2+1)+(3+1)+(1+1) = 9, since rows 0, 3 and 7 are headers.
            position += mInstalled.get(qpkgName) + 1;
        }

        // Only rebuild all groups when the app may have moved to another group
        if (AppInfo.isProcessing(newStatus) //直接更新
                || newStatus != 1
                && (newStatus != 2 || group != mRequireUpdate && group != mUpdate)) {
            // By precedence the test reads: processing, or (status not 1 and (status not 2 or the
            // app is in neither update section)); only status 1, or status 2 for an app in an
            // update section, reaches the rebuild.
            mView.notifyItemChanged(position);
        } else {
            // Order matters here: clear the view and maps, recount from the saved list, run setup
            // again for fresh titles and group ids, then re-add. Sorting uses whatever state the
            // AppInfo objects hold at this moment, so their fields must already reflect the new
            // status.
            mView.clearAll();
            mGroupMapId.clear();
            mRequireUpdate.clear();
            mUpdate.clear();
            mInstalled.clear();
            classificationApps(orderList);
            setup();
            // Same sorting as addAppList, but the saved list is reused rather than replaced, so
            // its order is kept.
            for (AppInfo appInfo : orderList) {
                if (appInfo.canUpdate()) {
                    if (appInfo.requireUpdate()) {
                        addRequireUpdate(appInfo);
                    } else {
                        addUpdate(appInfo);
                    }
                } else if (appInfo.isInstalled()) {
                    addInstalled(appInfo);
                }
            }

            mView.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Unlike the rebuild path this also empties the saved list, and the counts keep their last
     * values until classificationApps runs again.
     */
    public void clear() {
        mView.clearAll();
        mGroupMapId.clear();
        mRequireUpdate.clear();
        mUpdate.clear();
        mInstalled.clear();
        orderList.clear();
    }

    public void notifyDataSetChanged() {
        mView.notifyDataSetChanged();
    }

    @Override
    public void onImageLoadingRequest(int position, ImageView sourceView, Object item) {
        try {
            if (item instanceof AppInfo) {
                Context context = sourceView.getContext();
                String path = "";
                if (((AppInfo) item).isInstalled() && !TextUtils.isEmpty(((AppInfo) item).appIconInstalledUrl))
                    path = ((AppInfo) item).appIconInstalledUrl;
                else if (!TextUtils.isEmpty(((AppInfo) item).appIconUrl))
                    path = ((AppInfo) item).appIconUrl;

                String version = ((AppInfo) item).latestVersion;
                if (TextUtils.isEmpty(version)) {
                    version = ((AppInfo) item).version;
                }
                if (TextUtils.isEmpty(version)) {
                    version = "";
                }
                String name = ((AppInfo) item).displayName + version;
                if (!TextUtils.isEmpty(path)) {
                    ManagerHelper.displayImage(context, Dashboard.mSession, path, name, sourceView);
                } else {
                    sourceView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.app_center_disable));
                }
            }

        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        // Casts the item straight to AppInfo and forwards it with no view; a non-AppInfo item
        // would throw here.
        AppActionHelper.get().notifyAction(8, (AppInfo) item, null);
    }

    @Override
    public void onHeaderClick(int position, Object item) {
        // The collapsed flag lives on the HeaderData itself, so it survives rebinding and drives
        // the arrow icon; an unknown type flips the flag without collapsing anything.
        if (item instanceof HeaderData) {
            HeaderData headerData = (HeaderData) item;
            int headerType = headerData.type;
            headerData.isCollapse = !headerData.isCollapse;
            switch (headerType) {
                case HeaderData.installed:
                    mView.collapseGroup(installedGroupID, headerData.isCollapse);
                    break;
                case HeaderData.update:
                    mView.collapseGroup(updatableGroupID, headerData.isCollapse);
                    break;
                case HeaderData.requireUpdate:
                    mView.collapseGroup(requireUpdateGroupID, headerData.isCollapse);
                    break;

            }
        }

    }

    /**
     * mTittle is inherited from the base holder and filled here along with the button and arrow.
     */
    public static class HeaderHolder extends QBU_BaseViewHolder {
        public Button mUpdateAllBtn;
        public ImageView mExpandIcon;

        public HeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView(View view) {
            mTittle = view.findViewById(R.id.tv_group_item_title);
            mUpdateAllBtn = view.findViewById(R.id.b_group_item_update_all);
            mExpandIcon = view.findViewById(R.id.iv_image_indicator);
        }

        @Override
        public void extraDataBind(Object extraData) {
            // A new listener is attached on every bind so it captures the current data. The click
            // re-checks the type, then sends the app names of that section, in add order, with
            // action 6 and the clicked view. The arrow points down when collapsed and up when
            // expanded.
            if (extraData instanceof HeaderData) {
                HeaderData data = (HeaderData) extraData;
                mTittle.setText(data.tittle);
                int type = data.type;
                if (type == HeaderData.requireUpdate || type == HeaderData.update) {
                    mUpdateAllBtn.setVisibility(View.VISIBLE);
                } else {
                    mUpdateAllBtn.setVisibility(View.GONE);
                }
                mUpdateAllBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int type = data.type;
                        if (type != HeaderData.requireUpdate && type != HeaderData.update)
                            return;
                        Map<String, Integer> object = (Map<String, Integer>) data.object;
                        ArrayList<String> keys = new ArrayList<>(object.keySet());
                        AppActionHelper.get().notifyAction(6, keys, v);
                    }
                });
                mExpandIcon.setImageResource(data.isCollapse ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
            }
        }
    }

    /**
     * Type constants match the order the groups are created in setup; object holds that section's
     * name-to-index map.
     */
    public static class HeaderData {
        public static final int requireUpdate = 0;
        public static final int update = 1;
        public static final int installed = 2;

        String tittle;
        Object object;
        int type;
        public boolean isCollapse = false;

        public HeaderData(String tittle, int type, Object object) {
            this.tittle = tittle;
            this.type = type;
            this.object = object;
        }
    }

    /**
     * bindView saves the control button's layout width at creation because rows are reused, and
     * installed rows overwrite that width; the not-installed branch restores it.
     */
    public static class MyAppItemHolder extends QBU_GraphViewHolder {

        public TextView mCateGory;
        public Button mControlBtn;
        private int mDefaultControlBtnWidth;
        public TextView mStatus;
        public ImageButton mInfoBtn;
        public ImageView mNoneQnapStoreNotifyIcon, mVirulenceNotifyIcon;

        public MyAppItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView(View view) {
            mItemGraph = view.findViewById(R.id.iv_my_app_icon);
            mNoneQnapStoreNotifyIcon = view.findViewById(R.id.iv_non_qnap_store);
            mVirulenceNotifyIcon = view.findViewById(R.id.iv_virulence);
            mTittle = view.findViewById(R.id.tv_my_app_name);
            mCateGory = view.findViewById(R.id.tv_my_app_category);
            mControlBtn = view.findViewById(R.id.button_control);
            mDefaultControlBtnWidth = mControlBtn.getLayoutParams().width;
            mStatus = view.findViewById(R.id.tv_qplg_update_status);
            mInfoBtn = view.findViewById(R.id.ib_control_more);
        }

        /**
         * The info button shows only for installed, idle apps that can be disabled or removed;
         * otherwise it is made invisible, keeping its space, and its listener dropped. Processing
         * apps show a status text in place of the control button. Idle installed apps get a sized
         * required-update, update or start label, or a hidden button; an inactive app that can be
         * disabled has status 10 written into the AppInfo itself, the same object the control
         * button's listener was given. Apps not installed get the default width and an install
         * label.
         */
        @Override
        public void extraDataBind(Object data) {
            Context context = itemView.getContext();
            if (data instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) data;
                mCateGory.setText(AppInfo.getAppSubCategoryTranslation(context, appInfo.categoryString));
                if (appInfo.isInstalled() && !appInfo.isProcessing()) {
                    if (appInfo.canDisable() || appInfo.canRemoved()) {
                        mInfoBtn.setVisibility(View.VISIBLE);
                        mInfoBtn.setOnClickListener(new AppActionHelper.ActionClickListener(9, appInfo));
                    } else {
                        mInfoBtn.setVisibility(View.INVISIBLE);
                        mInfoBtn.setOnClickListener(null);
                    }
                } else {
                    mInfoBtn.setVisibility(View.INVISIBLE);
                    mInfoBtn.setOnClickListener(null);
                }
                if (appInfo.isProcessing()) {
                    mStatus.setVisibility(View.VISIBLE);
                    mControlBtn.setVisibility(View.GONE);
                    if (context != null) {
                        mStatus.setText(context.getResources().getString(AppActionHelper.getUpdateStatusStringResource(appInfo.status)));
                    }

                } else {
                    mControlBtn.setVisibility(View.VISIBLE);
                    mControlBtn.setOnClickListener(new AllAppsListViewHelper.AppInfoAttachedOnClickListener(appInfo));
                    mStatus.setVisibility(View.GONE);
                    if (appInfo.isInstalled()) {
                        ViewGroup.LayoutParams params = mControlBtn.getLayoutParams();
                        if (appInfo.canUpdate()) {
                            if (appInfo.requireUpdate()) {
                                params.width = context.getResources().getDimensionPixelSize(R.dimen.app_center_control_button_update_all);
                                mControlBtn.setText(R.string.required_updates);
                            } else {
                                params.width = context.getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                                mControlBtn.setText(R.string.update);
                            }
                            mControlBtn.setLayoutParams(params);
                        } else if (!appInfo.isActivated && appInfo.canDisable()) {
                            appInfo.status = 10;
                            params.width = context.getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                            mControlBtn.setLayoutParams(params);
                            mControlBtn.setText(R.string.more_action_start);
                        } else {
                            mControlBtn.setVisibility(View.INVISIBLE);
                            mControlBtn.setOnClickListener(null);
                        }
                    } else {
                        ViewGroup.LayoutParams params = mControlBtn.getLayoutParams();
                        params.width = mDefaultControlBtnWidth;
                        mControlBtn.setLayoutParams(params);
                        mControlBtn.setText(com.zendavel.qtshttp.R.string.install);
                    }
                }
            }
        }
    }

}
