/*
 * Shows the app's name, its installed version and whether an update is offered, on a page built in
 * code inside the fragment's own view. Subclasses supply the name and new version; an empty value
 * falls back to the installed app's label or to the version QBW_SoftwareUpdateManager recorded.
 * Resuming and pausing set and clear the manager's update-page flag, which
 * checkSoftwareUpdateOrNewFeatureIsShowing reads.
 */
package com.lanmetro.base.wrapper.softwareupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper2.R;

/**
 * The software update page: the app's name, the installed version and, when the store offers
 * one, the new version (otherwise "up to date"). While it is on screen auto-login waits
 * (QBW_SoftwareUpdateManager.checkSoftwareUpdateOrNewFeatureIsShowing).
 */
public abstract class QBW_SoftwareUpdateFragment extends QBU_BaseFragment {

    /** The app name shown; empty shows the label of the installed app. */
    protected abstract String getApplicationName();

    /** The new version offered; empty takes the one the update check found. */
    protected abstract String getNewVersion();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A view that is not a ViewGroup has nowhere to add children, so the page then stays
        // empty.
        if (view instanceof ViewGroup) {
            buildPage((ViewGroup) view);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void buildPage(ViewGroup parent) {
        Context context = parent.getContext();
        // Converts 16 dp to pixels; at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        String name = getApplicationName();
        if (TextUtils.isEmpty(name)) {
            name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        TextView nameView = new TextView(context);
        nameView.setText(name);
        root.addView(nameView);

        // Stays empty when the package lookup throws or the version name is null, so the text is
        // formatted with an empty version.
        String installed = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installed = info.versionName != null ? info.versionName : "";
        } catch (Exception ignored) {
        }
        TextView installedView = new TextView(context);
        installedView.setText(getString(R.string.wrapper_update_installed_version, installed));
        root.addView(installedView);

        String newVersion = getNewVersion();
        if (TextUtils.isEmpty(newVersion)) {
            // If the manager's stored version is empty too, the status below shows the up-to-date
            // text.
            newVersion = QBW_SoftwareUpdateManager.getNewVersion();
        }
        TextView statusView = new TextView(context);
        statusView.setText(TextUtils.isEmpty(newVersion)
                ? getString(R.string.wrapper_update_up_to_date)
                : getString(R.string.wrapper_update_available, newVersion));
        root.addView(statusView);
        parent.addView(root);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag stays true only while the page is resumed, so auto-login waits for exactly that
        // span.
        QBW_SoftwareUpdateManager.setUpdatePageShowing(true);
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so the waiting ends as the page leaves the screen.
        QBW_SoftwareUpdateManager.setUpdatePageShowing(false);
        super.onPause();
    }

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.wrapper_update_title);
    }
}
