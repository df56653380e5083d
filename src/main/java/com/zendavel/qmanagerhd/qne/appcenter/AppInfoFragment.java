/*
 * Shows the detail page for one app. A top holder renders the name, version, icon and category
 * plus the install, update, start and more buttons. A bottom holder fills the description, size,
 * maintainer and version rows. Both holders are built in init before the data listener is
 * registered, because status callbacks redraw the top holder. Button clicks reach onAction through
 * the action helper, which is only registered between onResume and onPause. App status changes
 * arrive through the data helper, and the top buttons are redrawn on the UI thread.
 */
package com.zendavel.qmanagerhd.qne.appcenter;

import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.qne.appcenter.helper.AppActionHelper;
import com.zendavel.qmanagerhd.qne.appcenter.helper.AppDataLoadingHelper;
import com.zendavel.qmanagerhd.qne.appcenter.widget.AllAppsListViewHelper;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;

public class AppInfoFragment extends QBU_BaseFragment implements AppDataLoadingHelper.DataChangeListener, AppActionHelper.AppActionListener
{
    /**
     * The same object is handed to the holders and to the click listeners, and updateAppStatus may
     * overwrite its status.
     */
    private AppInfo mInfo;
    private AppTopDetailHolder mAppTop;
    private AppBottomTextHolder mAppBottom;

    public AppInfoFragment(AppInfo info)
    {
        mInfo = info;
    }

    // Used when the page is rebuilt after a rotation; the info the activity keeps is shown again.
    public AppInfoFragment()
    {
        this(QneAppInfoActivity.appInfo);
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    /**
     * The holders must exist before the data listener is added, since onAppStatusChange calls
     * mAppTop.
     */
    @Override
    protected boolean init(ViewGroup viewGroup) {

        mAppTop = new AppTopDetailHolder(viewGroup);
        mAppTop.updateAppInfo(mInfo);

        mAppBottom = new AppBottomTextHolder(viewGroup);
        mAppBottom.updateAppInfo(mInfo);

        AppDataLoadingHelper.get().addListener(getLifecycle(), this);

        return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qne_layout_app_center_app_detail_info;
    }

    @Override
    public String getActionBarTitleString()
    {
        return getString(R.string.qne_application_store);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        AppActionHelper.get().addListener(this);
        // Unlike the action listener, this one is not removed in onPause. It is handed the
        // fragment's lifecycle instead.
        AppDataLoadingHelper.get().addListener(getLifecycle(), this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Removing the listener here stops click actions from being handled while the page is not
        // in the foreground.
        AppActionHelper.get().removeListener(this);
    }

    /**
     * Acts only when called off the main thread; a call made on the main thread does nothing. It
     * redraws from mInfo's own fields and never reads status or dao, so mInfo must already carry
     * the new state. Events for other app names are ignored.
     */
    @Override
    public void onAppStatusChange(String appName, int status, AppDataLoadingHelper.DAO dao)
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            getActivity().runOnUiThread(()->{
                if (mInfo != null)
                {
                    if (mInfo.name.equals(appName))
                    {
                        mAppTop.updateAppStatus(mInfo);
                    }
                }
            });
        }
    }

    @Override
    public void onAppDataUpdate(AppDataLoadingHelper.DAO dao) {

    }

    /**
     * Routes button actions. Type 1 goes straight to the data helper using the app name. Types 2
     * to 5 ask for confirmation first. Type 9 opens the extra menu anchored at the clicked view.
     * Other types are ignored. Types 1 to 9 need an AppInfo target, since info is null otherwise
     * and is used without a check.
     */
    @Override
    public void onAction(int actionType, Object targetObject, View view)
    {
        AppInfo info = (targetObject instanceof AppInfo) ? (AppInfo) targetObject:null;

        switch (actionType)
        {
            case 1:

                AppDataLoadingHelper.get().doAppAction(actionType, info.name);

                break;
            case 2:
            case 3:
            case 4:
            case 5:
                AppActionHelper.showActionConfirmDialog(getActivity(), actionType, info);
                break;


            case 9:
                AppActionHelper.showExtraMenu(getActivity(), info, view);
                break;
        }

    }

    /**
     * Looks up every view once in the constructor, so later updates only change text, visibility
     * and listeners.
     */
    private class AppTopDetailHolder
    {
        ImageView ivQpkgIcon;
        ImageView ivNonQnapStore;
        ImageView ivVirulence;

        TextView tvAppName;
        TextView tvType;
        TextView tvVersion;
        TextView tvTotal;
        Button bControl;
        Button bControlMore;
        TextView tvQpkgUpdateStatus;
        ViewGroup llDetailParent;

        ViewGroup llChangeLog;
        ViewGroup llForum;
        ViewGroup llTutorial;

        TextView tvChangeLog;
        TextView tvForum;
        TextView tvTutorial;


        public AppTopDetailHolder(View root)
        {
            ivQpkgIcon = root.findViewById(R.id.iv_qpkg_icon);
            ivNonQnapStore = root.findViewById(R.id.iv_non_qnap_store);
            ivVirulence = root.findViewById(R.id.iv_virulence);

            tvAppName = root.findViewById(R.id.tv_app_detail_name);
            tvType = root.findViewById(R.id.tv_app_detail_type);
            tvVersion = root.findViewById(R.id.tv_app_detail_version);
            tvTotal = root.findViewById(R.id.tv_app_detail_total_installs);
            bControl = root.findViewById(R.id.ib_app_detail_control_install_update);
            bControlMore = root.findViewById(R.id.ib_app_detail_control_more);
            tvQpkgUpdateStatus = root.findViewById(R.id.tv_app_detail_update_status);

            llDetailParent = root.findViewById(R.id.ll_app_detail_parent);
            llChangeLog = root.findViewById(R.id.ll_app_detail_change_log);
            llForum = root.findViewById(R.id.ll_app_detail_forum);
            llTutorial = root.findViewById(R.id.ll_app_detail_tutorial);

            tvChangeLog = root.findViewById(R.id.tv_app_detail_change_log);
            tvForum = root.findViewById(R.id.tv_app_detail_forum);
            tvTutorial= root.findViewById(R.id.tv_app_detail_tutorial);

        }

        public void updateAppInfo(AppInfo appInfo)
        {
            //name
            tvAppName.setText(appInfo.displayName);
            //version
            String version = !TextUtils.isEmpty(appInfo.latestVersion) ? appInfo.latestVersion : (!TextUtils.isEmpty(appInfo.version) ? appInfo.version : "");
            String buildString = !TextUtils.isEmpty(appInfo.newestbuildDate) ? ("(" + appInfo.newestbuildDate + ")") : (!TextUtils.isEmpty(appInfo.releaseDate) ? ("(" + appInfo.releaseDate + ")") : "");

            tvVersion.setText(version + buildString);

            //icon
            String iconUrl = "";
            // An installed app prefers its installed-icon URL. Otherwise the store icon is used,
            // and if neither is set the URL stays "".
            if (appInfo.isInstalled() && !TextUtils.isEmpty(appInfo.appIconInstalledUrl))
            {
                iconUrl = appInfo.appIconInstalledUrl;
            }
            else if (!TextUtils.isEmpty(appInfo.appIconUrl))
            {
                iconUrl = appInfo.appIconUrl;
            }
            String latestVersionName = appInfo.latestVersion;
            if (TextUtils.isEmpty(latestVersionName))
            {
                latestVersionName = appInfo.version;
            }
            if (TextUtils.isEmpty(latestVersionName))
            {
                latestVersionName = "";
            }
            // The display name joined with the version is passed along with the icon URL to
            // ManagerHelper.displayImage.
            String imagePresentedName = "" + appInfo.displayName + latestVersionName;
            ManagerHelper.displayImage(getContext(), Dashboard.mSession, iconUrl, imagePresentedName, ivQpkgIcon);


            // Without an activity no resources can be reached, so the raw category string is shown
            // untranslated.
            if (getActivity() != null)
            {
                tvType.setText(AppInfo.getAppSubCategoryTranslation(getActivity(), appInfo.categoryString));
            }
            else
            {
                tvType.setText(appInfo.categoryString);
            }


            // The detail section is hidden on every update, so the change log, forum and tutorial
            // rows never show.
            llDetailParent.setVisibility(View.GONE);
            updateAppStatus(appInfo);
        }

        /**
         * The more button needs three things: the app is installed, at least one of disable or
         * remove is allowed, and no operation is running. INVISIBLE rather than GONE keeps the
         * button's space so the layout does not shift.
         */
        public void updateAppStatus(AppInfo appInfo)
        {
            if (appInfo.isInstalled() && (appInfo.canDisable() || appInfo.canRemoved()) && !appInfo.isProcessing())
            {
                bControlMore.setVisibility(View.VISIBLE);
                bControlMore.setOnClickListener(new AppActionHelper.ActionClickListener(9, appInfo));
            }
            else
            {
                bControlMore.setVisibility(View.INVISIBLE);
                bControlMore.setOnClickListener(null);
            }

            // While an operation runs, a status text from AppActionHelper replaces the main button
            // entirely.
            if (appInfo.isProcessing())
            {
                tvQpkgUpdateStatus.setVisibility(View.VISIBLE);
                bControl.setVisibility(View.GONE);

                tvQpkgUpdateStatus.setText(getResources().getString(AppActionHelper.getUpdateStatusStringResource(appInfo.status)));
            }
            else
            {
                bControl.setVisibility(View.VISIBLE);
                bControl.setOnClickListener(new AllAppsListViewHelper.AppInfoAttachedOnClickListener(appInfo));
                tvQpkgUpdateStatus.setVisibility(View.GONE);

                if (appInfo.isInstalled())
                {
                    ViewGroup.LayoutParams editParams = bControl.getLayoutParams();
                    // Required updates get the wider update-all width and label. A normal update
                    // uses the start-button width.
                    if (appInfo.canUpdate())
                    {
                        if (appInfo.requireUpdate())
                        {
                            editParams.width = getResources().getDimensionPixelSize(R.dimen.app_center_control_button_update_all);
                            bControl.setText(R.string.required_updates);
                        }
                        else
                        {
                            editParams.width = getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                            bControl.setText(R.string.update);
                        }
                        bControl.setLayoutParams(editParams);
                    }
                    else if (!appInfo.isActivated && appInfo.canDisable())
                    {
                        // Overwrites status on the shared object that the click listener holds. 10
                        // is not a processing code, so the next redraw still takes this
                        // non-processing path.
                        appInfo.status = 10;
                        editParams.width = getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                        bControl.setLayoutParams(editParams);
                        bControl.setTextColor(getResources().getColor(R.color.white));
                        bControl.setText(R.string.more_action_start);

                    }
                    else
                    {
                        // An installed, running app with nothing to update gets no main button.
                        bControl.setVisibility(View.INVISIBLE);
                        bControl.setOnClickListener(null);
                    }
                }
                else
                {
                    // This label comes from the com.zendavel.qtshttp resources. The button keeps
                    // whatever width it had before.
                    bControl.setText(com.zendavel.qtshttp.R.string.install);
                }
            }

        }
    }

    /**
     * Every optional row is hidden in the constructor. Only rows whose values are non-null are
     * shown again, and the language, developer, app status and install path rows are never shown
     * by this holder.
     */
    private class AppBottomTextHolder
    {
        TextView tvDescription;
        TextView tvLanguage;
        TextView tvDeveloper;
        TextView tvMaintainer;
        TextView tvCurrentVersion;
        TextView tvVolumeInstalledPath;
        TextView tvSize;
        TextView tvAppStuts;

        ViewGroup llLanguage;
        ViewGroup llDevelope;
        ViewGroup llMaintainer;
        ViewGroup llAppStatus;
        ViewGroup llCurrentVersion;
        ViewGroup llVolumeInstalledPath;
        ViewGroup llSize;

        public AppBottomTextHolder(View root)
        {
            tvDescription = root.findViewById(R.id.tv_app_info_description);

            tvLanguage = root.findViewById(R.id.tv_app_status_language_content);
            tvDeveloper = root.findViewById(R.id.tv_app_status_developer_content);
            tvMaintainer = root.findViewById(R.id.tv_app_status_maintainer_content);
            tvCurrentVersion = root.findViewById(R.id.tv_app_status_current_version_content);
            tvVolumeInstalledPath = root.findViewById(R.id.tv_app_status_installed_content);
            tvSize = root.findViewById(R.id.tv_app_status_size_content);


            tvAppStuts = root.findViewById(R.id.tv_app_status_title);

            llLanguage = root.findViewById(R.id.ll_app_status_language);
            llDevelope = root.findViewById(R.id.ll_app_status_developer);
            llMaintainer = root.findViewById(R.id.ll_app_status_maintainer);
            llAppStatus = root.findViewById(R.id.ll_app_status);
            llCurrentVersion = root.findViewById(R.id.ll_app_status_current_version);
            llVolumeInstalledPath = root.findViewById(R.id.ll_app_status_installed);
            llSize = root.findViewById(R.id.ll_app_status_size);

            llLanguage.setVisibility(View.GONE);
            llDevelope.setVisibility(View.GONE);
            llMaintainer.setVisibility(View.GONE);
            llAppStatus.setVisibility(View.GONE);
            llCurrentVersion.setVisibility(View.GONE);
            llVolumeInstalledPath.setVisibility(View.GONE);
            llSize.setVisibility(View.GONE);

        }

        public void updateAppInfo(AppInfo appInfo)
        {
            // A null description is shown as empty text.
            tvDescription.setText(appInfo.description);

            // sizeString defaults to "", so the size row appears, possibly blank, unless the field
            // was set to null.
            if (appInfo.sizeString != null)
            {
                tvSize.setText(appInfo.sizeString);
                llSize.setVisibility(View.VISIBLE);
            }

            if (appInfo.maintainer != null)
            {
                tvMaintainer.setText(appInfo.maintainer);
                llMaintainer.setVisibility(View.VISIBLE);
            }

            if (appInfo.description != null)
            {
                tvDescription.setText(appInfo.description);
            }
            if (appInfo.version != null) {
                tvCurrentVersion.setText(appInfo.version);
                llCurrentVersion.setVisibility(View.VISIBLE);
            }


        }
    }
}
