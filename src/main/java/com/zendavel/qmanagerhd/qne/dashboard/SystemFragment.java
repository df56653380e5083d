/*
 * Shows the device's own description on the dashboard's System page. init draws the system health
 * part and shows the loading views, then a worker thread asks the activity's ManagerAPI for a
 * QneSystemInfo and posts the answer back to the UI thread, where showSystemInfo rebuilds the
 * hardware frame. A failed or thrown request still ends in showSystemInfo, with an empty
 * QneSystemInfo, so the loading views are hidden either way. mRoot, set first in init, is where
 * every later step looks its views up.
 */
package com.zendavel.qmanagerhd.qne.dashboard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.qne.QneSystemInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.debugtools.DebugLog;

/**
 * The System page of the QNE dashboard: what the device tells about itself (name, model, firmware,
 * serial number), fetched off the UI thread, one hardware row each, under the system health.
 */
public class SystemFragment extends QBU_BaseFragment {
    /**
     * Root of the inflated layout. setLoading and showSystemInfo run after init and find their
     * views in it.
     */
    private ViewGroup mRoot;

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qne_widget_nas_info_system;
    }

    @Override
    protected boolean init(ViewGroup root) {
        mRoot = root;
        final QneMainActivity activity = (QneMainActivity) getActivity();
        DashboardHelper.initialSystemHealthUI(activity, root);
        // The loading views are shown before the request starts, and only showSystemInfo hides
        // them again.
        setLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                QneSystemInfo info = null;
                try {
                    info = activity.mManagerAPI.getQneSystemInfo(new QBW_CommandResultController());
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                // An empty QneSystemInfo replaces a null answer so the UI step still runs and
                // clears the loading views. addRow then skips its empty fields.
                final QneSystemInfo shown = info != null ? info : new QneSystemInfo();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The answer can arrive after the fragment is detached, and then the views
                        // are left untouched.
                        if (isAdded()) {
                            showSystemInfo(shown);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    private void setLoading(boolean loading) {
        int visibility = loading ? View.VISIBLE : View.GONE;
        // The four loading views of the layout switch together. An id the layout lacks gives null
        // and is skipped.
        for (int id : new int[] {R.id.loading_nas_sysinfo_hardware, R.id.loading_nas_sysinfo_resource_monitor,
                R.id.loading_nas_sysinfo_storage, R.id.loading_nas_sysinfo_system_health}) {
            View loadingView = mRoot.findViewById(id);
            if (loadingView != null) {
                loadingView.setVisibility(visibility);
            }
        }
    }

    /** Fills the hardware frame with one row per value the device gave; the display names win. */
    void showSystemInfo(QneSystemInfo info) {
        setLoading(false);
        ViewGroup frame = mRoot.findViewById(R.id.widget_nas_sysinfo_hardware_framelayout);
        // Removing the old rows lets a second call replace the list rather than append to it.
        frame.removeAllViews();
        LinearLayout rows = new LinearLayout(frame.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(frame.getContext());
        addRow(inflater, rows, R.string.iei_nas_server4_name, info.getHostname());
        addRow(inflater, rows, R.string.str_systeminfo_textview_title_modelname,
                TextUtils.isEmpty(info.getDisplay_model()) ? info.getModel() : info.getDisplay_model());
        addRow(inflater, rows, R.string.str_systeminfo_textview_title_firmwareversion,
                TextUtils.isEmpty(info.getDisplay_version()) ? info.getVersion() : info.getDisplay_version());
        addRow(inflater, rows, R.string.str_systeminfo_textview_title_serialnumber, info.getSerial_number());
        frame.addView(rows);
    }

    private static void addRow(LayoutInflater inflater, ViewGroup parent, int titleId, String value) {
        // Null and empty values add no row, so the frame holds between zero and four rows.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Inflated with attachToRoot false so the addView below attaches it exactly once, inside
        // the vertical LinearLayout.
        View row = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem, parent, false);
        ((TextView) row.findViewById(R.id.tv_hardware_title)).setText(titleId);
        ((TextView) row.findViewById(R.id.tv_hardware_desc)).setText(value);
        parent.addView(row);
    }
}
