/*
 * Shows app-center packages as rows of one header group in a grid list, and turns taps into
 * numbered actions sent to the shared AppActionHelper. setup must run before addAppList, because
 * it registers the row holder and creates the group whose id every added item is filed under.
 * addAppList records each package name against its row position so that notifyPackageChange can
 * refresh one row. clear empties the list and that map together. Each row's holder sets its
 * control button's text, width and style from the AppInfo's install, processing, update and
 * activation state, and the button's listener turns the info's status code into an action.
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
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.qne.appcenter.AppInfo;
import com.zendavel.qmanagerhd.qne.appcenter.helper.AppActionHelper;
import com.zendavel.qmanagerhd.qts.AppCenter.AppCenterHelper;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_GraphViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;
import java.util.List;

public class AllAppsListViewHelper implements QBU_RecycleView.OnItemClickListener, QBU_RecycleView.OnImageLoadingListener {

    /**
     * One display config object shared by every item that addAppList adds.
     */
    private final QBU_DisplayConfig mChildConfig = new QBU_DisplayConfig(false, false);
    private final QBU_HeaderGridListViewV2 mView;
    /**
     * Maps a package name to its row position. The position is the map's size at insertion, so
     * three apps added after a clear map to 0, 1 and 2. A name added twice keeps only its later
     * index.
     */
    private final HashMap<String, Integer> mIndexMap = new HashMap<>();
    /**
     * Group id returned by addHeaderGroup in setup. It stays 0 until setup has run.
     */
    private int groupId;

    public AllAppsListViewHelper(QBU_HeaderGridListViewV2 listView) {
        mView = listView;
        mView.setItemAnimator(null);
        // The constructor only prepares the view. Layouts, the group and listeners are registered
        // later in setup.
        mView.prepare();
    }

    public void setup() {
        // The returned layout id is mapped to itself for both view modes, so every mode uses the
        // same row layout.
        int itemLayoutId = mView.registerLayoutPair(AllAppsItemHolder.class, R.layout.widget_qne_app_item);
        int viewModeId = mView.registerViewModeLayoutMapping(itemLayoutId, itemLayoutId);
        // Creates one group with an empty header title. Its id is kept for addAppList.
        groupId = mView.addHeaderGroup("", viewModeId, new QBU_DisplayConfig(false, false), null);
        mView.setDisPlayMode(1);
        mView.setOnItemClickListener(this);
        mView.setOnImageLoadingListener(this);
    }

    public void createFakeList() {
        // Fills the list from AppInfo's test data through the normal add path, so the index map is
        // filled too.
        addAppList(AppInfo.createTestAppInfoList());
    }

    public void addAppList(List<AppInfo> appInfoList) {
        for (AppInfo appInfo : appInfoList) {
            mView.addItem(appInfo.displayName, appInfo, mChildConfig, groupId);
            // Runs after each addItem, so the stored index equals the row just added if the list
            // started empty.
            mIndexMap.put(appInfo.name, mIndexMap.size());
        }
    }

    public void clear() {
        mView.clearAllChild();
        mIndexMap.clear();
    }

    public void notifyPackageChange(String packageName) {
        // Names never added, or removed by clear, are ignored, so no row is refreshed.
        if (mIndexMap.get(packageName) == null) {
            return;
        }
        int targetIndex = mIndexMap.get(packageName);
        // The stored index is used directly as the adapter position to redraw.
        mView.notifyItemChanged(targetIndex);
    }

    public void notifyDataSetChanged() {
        mView.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, Object item) {
        // A row tap sends action 8 for that app with no anchor view, unlike the control button,
        // which passes its view.
        AppActionHelper.get().notifyAction(8, (AppInfo) item, null);
    }

    @Override
    public void onImageLoadingRequest(int position, ImageView imgView, Object item) {
        try {
            if (item instanceof AppInfo) {
                String imageUrl = "";
                if (!((AppInfo) item).isInstalled() || TextUtils.isEmpty(((AppInfo) item).appIconInstalledUrl)){
                    if (!TextUtils.isEmpty(((AppInfo) item).appIconUrl)) {
                        imageUrl = ((AppInfo) item).appIconUrl;
                    }
                } else {
                    imageUrl = ((AppInfo) item).appIconInstalledUrl;
                }

                // The cache key is the display name plus latestVersion, falling back to version
                // and then to an empty string. An app "Foo" at latest version "1.2" gets the key
                // "Foo1.2", so a new version gets a new key.
                String appVer = ((AppInfo) item).latestVersion;
                if(TextUtils.isEmpty(appVer)){
                    appVer = ((AppInfo) item).version;
                }
                if(TextUtils.isEmpty(appVer)){
                    appVer = "";
                }
                String key = ((AppInfo) item).displayName + appVer;
                ManagerHelper.displayImage(imgView.getContext(), Dashboard.mSession, imageUrl, key, imgView);
            }
        } catch (Exception e) {
            // Any failure while loading the image is logged and the row keeps its current image.
            DebugLog.log(e);
        }
    }

    public static class AllAppsItemHolder extends QBU_GraphViewHolder {

        private Context mContext;
        private ImageView mNoneQnapStoreNotifyIcon;
        private ImageView mVirulenceNotifyIcon;
        private TextView mCateGory;
        private ImageButton mInfoBtn;
        private Button mControlBtn;
        /**
         * The control button's width from the layout, captured in bindView before any row changes
         * it. Rows for apps that are not installed restore it, because a recycled row may still
         * carry a widened button.
         */
        private int mDefaultControlBtnWidth;
        private TextView mStatus;

        public AllAppsItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView(View view) {
            mContext = view.getContext();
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

        @Override
        public void extraDataBind(Object item) {
            if (item instanceof AppInfo) {
                AppInfo tempInfo = (AppInfo) item;
                mCateGory.setText(AppInfo.getAppSubCategoryTranslation(mContext, tempInfo.categoryString));
                // Resets the button to the default style first, so a recycled row does not keep
                // the style of the app it showed before.
                setButtonTextColorAndBackground(itemView.getContext(), AppCenterHelper.QPKG_STATUS.DEFAULT);
                // The more-actions button appears only for an installed app that is not processing
                // and can be disabled or removed. Its click sends action 9.
                if (tempInfo.isInstalled() && !tempInfo.isProcessing()) {
                    if (tempInfo.canDisable() || tempInfo.canRemoved()) {
                        mInfoBtn.setVisibility(View.VISIBLE);
                        mInfoBtn.setOnClickListener(new AppActionHelper.ActionClickListener(9, tempInfo));
                    } else {
                        mInfoBtn.setVisibility(View.INVISIBLE);
                        mInfoBtn.setOnClickListener(null);
                    }
                } else {
                    mInfoBtn.setVisibility(View.INVISIBLE);
                    mInfoBtn.setOnClickListener(null);
                }

                // While processing, a status text replaces the control button. Its string resource
                // is chosen from the app's status code.
                if (tempInfo.isProcessing()) {
                    mStatus.setVisibility(View.VISIBLE);
                    mControlBtn.setVisibility(View.GONE);
                    if (mContext != null) {
                        // The status string is set only when bindView has stored a context.
                        int progressResId = AppActionHelper.getUpdateStatusStringResource(tempInfo.status);
                        String progressString = mContext.getResources().getString(progressResId);
                        mStatus.setText(progressString);
                    }
                } else {
                    mControlBtn.setVisibility(View.VISIBLE);
                    // The listener keeps this AppInfo and reads its status only when clicked, so
                    // later status changes affect which action is sent.
                    mControlBtn.setOnClickListener(new AppInfoAttachedOnClickListener(tempInfo));
                    mStatus.setVisibility(View.GONE);

                    if (tempInfo.isInstalled()) {
                        ViewGroup.LayoutParams params = mControlBtn.getLayoutParams();
                        // Updatable apps get a wider button when the update is required and the
                        // start-sized button otherwise. Each case has its own text and style.
                        if (tempInfo.canUpdate()) {
                            if (tempInfo.requireUpdate()) {
                                params.width = mContext.getResources().getDimensionPixelSize(R.dimen.app_center_control_button_update_all);
                                mControlBtn.setText(R.string.required_updates);
                                setButtonTextColorAndBackground(itemView.getContext(), AppCenterHelper.QPKG_STATUS.REQUIRED_UPDATES);
                            } else {
                                params.width = mContext.getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                                mControlBtn.setText(R.string.update);
                                setButtonTextColorAndBackground(itemView.getContext(), AppCenterHelper.QPKG_STATUS.UPDATE);
                            }
                            mControlBtn.setLayoutParams(params);
                        } else {
                            // An installed app that is not activated but can be disabled gets a
                            // Start button. It writes status 10 into the shared AppInfo, which the
                            // click listener maps to action 3.
                            if (!tempInfo.isActivated && tempInfo.canDisable()) {
                                //display start button
                                tempInfo.status = 10;
                                params.width = mContext.getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                                mControlBtn.setLayoutParams(params);
                                mControlBtn.setText(R.string.more_action_start);
                                setButtonTextColorAndBackground(itemView.getContext(), AppCenterHelper.QPKG_STATUS.START);
                            } else {
                                // Installed apps with nothing to update or start hide the button
                                // but keep its space, and lose the click listener.
                                mControlBtn.setVisibility(View.INVISIBLE);
                                mControlBtn.setOnClickListener(null);
                            }
                        }
                    } else {
                        // Apps that are not installed get the original width back and an Install
                        // label from the HTTP module's resources.
                        ViewGroup.LayoutParams params = mControlBtn.getLayoutParams();
                        params.width = mDefaultControlBtnWidth;
                        mControlBtn.setLayoutParams(params);
                        mControlBtn.setText(com.zendavel.qtshttp.R.string.install);
                        setButtonTextColorAndBackground(itemView.getContext(), AppCenterHelper.QPKG_STATUS.INSTALL);
                    }
                }
            }
        }

        /**
         * Gives INSTALL and BUY_LICENSE an outlined button. REQUIRED_UPDATES gets a solid button
         * with white text. Every other status, including DEFAULT, gets the translucent style with
         * headline text.
         */
        private void setButtonTextColorAndBackground(Context context, AppCenterHelper.QPKG_STATUS status) {
            switch (status) {
                case INSTALL:
                case BUY_LICENSE:
                    mControlBtn.setBackgroundResource(R.drawable.bg_outline_main_translucent_btn_thinner_border);
                    mControlBtn.setTextColor(ContextCompat.getColor(context, R.color.qbu_nas_init_bottom_color));
                    break;
                case REQUIRED_UPDATES:
                    mControlBtn.setBackgroundResource(R.drawable.bg_main_solid_radius40_btn);
                    mControlBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
                    break;
                case DEFAULT:
                case START:
                case UPDATE:
                default:
                    mControlBtn.setBackgroundResource(R.drawable.bg_main_translucent_btn);
                    mControlBtn.setTextColor(ContextCompat.getColor(context, R.color.text_headline));
                    break;
            }
        }

    }

    /**
     * Click listener bound to one AppInfo. It turns the app's status into an action, passing the
     * clicked view along.
     */
    public static class AppInfoAttachedOnClickListener implements View.OnClickListener {

        AppInfo cacheInfo;

        public AppInfoAttachedOnClickListener(AppInfo appInfo) {
            cacheInfo = appInfo;
        }

        @Override
        public void onClick(View v) {
            // maps the cached package status to the action to notify
            switch (cacheInfo.status) {
                // Statuses 1 and 7 both send action 1. Status 4 sends action 5. Status 10, which
                // the holder sets for the Start button, sends action 3. Any other status sends
                // nothing.
                case 1:
                case 7:
                    AppActionHelper.get().notifyAction(1, cacheInfo, v);
                    break;
                case 4:
                    AppActionHelper.get().notifyAction(5, cacheInfo, v);
                    break;
                case 10:
                    AppActionHelper.get().notifyAction(3, cacheInfo, v);
                    break;
                default:
                    break;
            }
        }

    }

}
