/*
 * Static helpers fill the dashboard's system-health and storage views and map volume status codes
 * to labels and colours, while two instance methods query disk SMART status and scan volume health
 * events. updateStorage totals all volumes, takes its label from
 * volumeStatusConvertDashboardStorageStatus unless one is given, and colours it with
 * getDashboardStorageTextColor, so the colour depends on the label text matching those same string
 * resources. addStorageItem inflates one checkable row per pool or volume and titles it through
 * getStorageItemTitle. Most view lookups are null-checked, so a layout lacking that view is
 * skipped rather than failing.
 */
package com.zendavel.qmanagerhd.qne.dashboard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.resource.storage.qm_usage;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.storage.disk.qm_disk_list;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.storage.disk.qm_disk_smart_status;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.storagesnapshots.StorageSnapshotsCommonFunction;
import com.lanmetro.base.ui.widget.view.QBU_ProgressArcView;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class DashboardHelper {

    /**
     * Puts the health section into its good state with no input check: good icon, good text and
     * good colour, with the icon and the status text each set only if found.
     */
    public static void initialSystemHealthUI(Activity mActivity,ViewGroup whole_info_page)
    {
        ViewGroup system_health = whole_info_page.findViewById(R.id.ll_system_health);
        if(system_health != null)
        {
            ImageView health_icon = system_health.findViewById(R.id.iv_system_health_icon);
            if(health_icon != null)
            {
                health_icon.setVisibility(View.VISIBLE);
                health_icon.setImageResource(R.drawable.ic_qne_good);
            }

            TextView health_status = system_health.findViewById(R.id.tv_system_health_status);
            if(health_status != null)
            {
                health_status.setText(R.string.str_nas_sysinfo_health_good);
                health_status.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_good));
            }
        }
    }

    /**
     * Posts all work to the UI thread, so it may be called from a background thread; the views
     * change later, not when this returns.
     */
    public static void updateStorage(final Activity mActivity, final boolean mShowStoragePool, final ViewGroup parent,final List<qm_usage.Volumes> volumesList,final String storage_status_string)
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    // Sums are kept in long, so totals of many large volumes do not overflow an
                    // int.
                    long total_size = 0;
                    long free_size = 0;
                    long used_size = 0;
                    String total_storage_status = "";


                        for (qm_usage.Volumes volume : volumesList) {
                    free_size += volume.vol_free_size;
                    total_size += volume.vol_total_size;
                    used_size += volume.vol_used_size;
                    // A non-empty status string from the caller wins; otherwise each pass
                    // overwrites the label, so with several volumes the one shown is that of the
                    // last volume in the list.
                    if (!TextUtils.isEmpty(storage_status_string)) {
                        total_storage_status = storage_status_string;
                    } else {
                        total_storage_status = volumeStatusConvertDashboardStorageStatus(mActivity,volume.lv_status);
                    }
                }
                        // Used share in percent, e.g. 300 used of 400 total gives 75.0.
                        float trend = ((float)used_size/total_size)*100;

                        LinearLayout selectedVolumeParent = parent.findViewById(R.id.ll_storage_item);
                        if(selectedVolumeParent != null)
                        {
                            // Clears rows added earlier, so a repeat call does not stack
                            // duplicates.
                            selectedVolumeParent.removeAllViews();
                        }

                        ViewGroup storage = parent.findViewById(R.id.ll_storage);

                        if(storage != null)
                        {
                            //check storage pool or not
                            View view_ll_storage_pool = storage.findViewById(R.id.ll_storage_pool);
                            // Exactly one of the pool and volume sections is visible, chosen by
                            // mShowStoragePool.
                            view_ll_storage_pool.setVisibility(mShowStoragePool ? View.VISIBLE : View.GONE);
                            View view_ll_storage_volume = storage.findViewById(R.id.ll_storage_volume);
                            view_ll_storage_volume.setVisibility(!mShowStoragePool ? View.VISIBLE : View.GONE);
                            // The arc and text fields below are always looked up in the volume
                            // section, whichever section is visible.
                            ViewGroup layout = storage.findViewById(R.id.ll_storage_volume);

                            //update progress bar
                            QBU_ProgressArcView arc = layout.findViewById(R.id.progress_arc_storage);
                            if(arc != null)
                            {
                                arc.setArcFrontColor(mActivity.getResources().getColor(R.color.color_nas_info_arc_used));
                                // Anything that rounds to 100 is kept; other values are rounded and taken modulo
                                // 100. Anything at or below 0 is drawn as 1 so the arc is never
                                // empty.
                                int arc_progress = (trend == 100.0 || Math.round(trend) == 100) ? 100 : (Math.round(trend) % 100);
                                // E.g. 99.6 rounds to 100 and is kept, 42.4 becomes 42, and 0.2
                                // rounds to 0 and is drawn as 1.
                                arc.setProgress(arc_progress <= 0 ? 1 : (arc_progress));
                            }

                            //update storage status
                            TextView tv_status = layout.findViewById(R.id.tv_storage_status);
                            tv_status.setText(total_storage_status);
                            // Colour is chosen by comparing this label text against the status
                            // strings, so it must come from the same resources.
                            tv_status.setTextColor(getDashboardStorageTextColor(mActivity,total_storage_status));

                            TextView tv_used = layout.findViewById(R.id.tv_storage_used);
                            if(tv_used != null)
                            {
                                // Each size is multiplied by 1024 before convertStorageUnit
                                // formats it; used, available and total are all handled the same
                                // way.
                                String put_used_string = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_used) + ": " + StorageSnapshotsCommonFunction.convertStorageUnit(((float)used_size * 1024));
                                tv_used.setText(put_used_string);
                            }
                            TextView tv_available = layout.findViewById(R.id.tv_storage_available);
                            if(tv_available != null)
                            {
                                String put_free_string = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_available) + ": " + StorageSnapshotsCommonFunction.convertStorageUnit(((float)free_size * 1024));
                                tv_available.setText(put_free_string);
                            }
                            TextView tv_total = layout.findViewById(R.id.tv_storage_total);
                            if(tv_total != null)
                            {
                                tv_total.setVisibility(View.VISIBLE);
                                String put_total_string = mActivity.getResources().getString(R.string.qne_iei_nas_disk01) + StorageSnapshotsCommonFunction.convertStorageUnit(((float)total_size * 1024));
                                tv_total.setText(put_total_string);
                            }
                        }
                }
                catch(Exception ex)
                {
                    // Any exception, including one from a missing view, is only logged, so fields
                    // set before it keep their new values and the rest stay as they were.
                    DebugLog.log(ex);
                }
            }
        });
    }

    /**
     * Inflates one checkable row without attaching it, then adds it to root only when root is not
     * null. Ids are 200 plus index for pools and 300 plus index for volumes, e.g. pool index 3
     * gets 203, so rows of each kind get distinct ids. Returns false only when inflation yields
     * null.
     */
    public static boolean addStorageItem(Context context,LayoutInflater inflater,ViewGroup root, View.OnClickListener listener, boolean mShowStoragePool, String poolName, int index, int checkPoolIndex)
    {
        CheckedTextView checkedTextView = (CheckedTextView) inflater.inflate(R.layout.widget_nas_sysinfo_checked_text_item, root, false);
        if(checkedTextView == null){
            return false;
        }
        // Only the row whose index equals checkPoolIndex is checked.
        checkedTextView.setChecked(index == checkPoolIndex);
        int viewID = mShowStoragePool ? 200 : 300;
        checkedTextView.setId(viewID + index);
        checkedTextView.setText(getStorageItemTitle(context,poolName));
        checkedTextView.setOnClickListener(listener);

        if(null != root) {
            root.addView(checkedTextView);
        }
        return true;
    }

    /**
     * Makes one getDiskSmartStatus call per disk with the shared Dashboard.mSession, keeping the
     * non-null replies in disk order. A null qmDiskList gives an empty list; an exception ends the
     * loop, but the replies gathered before it are still returned.
     */
    public List<qm_disk_smart_status> geDiskHealth(Dashboard mDashboard, qm_disk_list qmDiskList)
    {
        List<qm_disk_smart_status> disk_smart_status_list =  new ArrayList<>();
        if(qmDiskList == null)
        {
            return disk_smart_status_list;
        }
        try
        {
            for (qm_disk_list.Disks disk : qmDiskList.disks) {
                qm_disk_smart_status qmDiskSmartStatus = mDashboard.mManagerAPI.getDiskSmartStatus(Dashboard.mSession, disk.hd_no);
                if (qmDiskSmartStatus != null) {
                    disk_smart_status_list.add(qmDiskSmartStatus);
                }
            }
        }
        catch(Exception ex)
        {
            DebugLog.log(ex);
        }
        return disk_smart_status_list;
    }

    /**
     * Logs the event list and, for each event whose type contains "alert" or "Warning"
     * (case-sensitive), builds a SysHealthEntry with a fixed event id, the type, and the detail
     * name as its HDD number. Exceptions, such as from a null type or detail, are logged.
     */
    public void geVolumeHealth(Dashboard mDashboard, qm_usage qmUsage)
    {
        try {
            if (qmUsage != null && qmUsage.health_event_list != null) {
                DebugLog.log("qmUsage.health_event_list = " + qmUsage.health_event_list);
                for (qm_usage.Health_event_list health_event_list : qmUsage.health_event_list) {
                    if (health_event_list.type.contains("alert") || health_event_list.type.contains("Warning")) {
                        SysHealthEntry entry = new SysHealthEntry();
                        entry.setEventID("QNE_HEALTH_VOLUME_01");
                        entry.setType(health_event_list.type);
                        entry.setHddNO(health_event_list.detail.name);
                    }

                }
            }
        }
        catch(Exception ex)
        {
            DebugLog.log(ex);
        }
    }

    // maps a volume status code to the status label shown on the dashboard
    public static String volumeStatusConvertDashboardStorageStatus(Context context, int statusCode) {
        // Several codes share a label: -7, 6, 17, 18, 20 and 43 all give the warning text, and 0,
        // 15 and 42 share iscsi_target_status_1, while 3 gives the checking text. Any unlisted
        // code falls through to "--".
        switch (statusCode) {
            case -7:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
            case -1:
            case 1:
            case 2:
            case 4:
            case 5:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_not_ready);
            case 0:
            case 15:
                return context.getResources().getString(R.string.iscsi_target_status_1);
            case 40:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_removing);
            case 41:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_creating_shared_folders);
            case 50:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_cache_missing);
            case -2:
            case 16:
            case 30:
            case 31:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_error);
            case 44:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_threshold_reached);
            case 43:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
            case 72:
                return context.getResources().getString(R.string.read_delete);
            case 42:
                return context.getResources().getString(R.string.iscsi_target_status_1);
            case 6:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
            case 20:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
            case 17:
            case 18:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
            case -3:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_locked);
            case 19:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_not_ready);
            case 3:
                return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_checking);
            default:
                return "--";
        }
    }

    /**
     * Matches status against the localized labels ignoring case: the error label gives the error
     * colour; locked, warning, threshold-reached and read_delete give the warning colour; anything
     * else, including "--" and the not-ready text, gives the good colour. status must not be null.
     */
    public static int getDashboardStorageTextColor(Context context,String status)
    {
        if(status.equalsIgnoreCase(context.getResources().getString(R.string.str_nas_sysinfo_storage_status_error)))
        {
            return context.getResources().getColor(R.color.color_nas_info_text_error);
        }
        else if(status.equalsIgnoreCase(context.getResources().getString(R.string.str_nas_sysinfo_storage_status_locked)))
        {
            return context.getResources().getColor(R.color.color_nas_info_text_warning);
        }
        else if(status.equalsIgnoreCase(context.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning)))
        {
            return context.getResources().getColor(R.color.color_nas_info_text_warning);
        }
        else if(status.equalsIgnoreCase(context.getResources().getString(R.string.str_nas_sysinfo_storage_status_threshold_reached)))
        {
            return context.getResources().getColor(R.color.color_nas_info_text_warning);
        }
        else if(status.equalsIgnoreCase(context.getResources().getString(R.string.read_delete)))
        {
            return context.getResources().getColor(R.color.color_nas_info_text_warning);
        }
        else
        {
            return context.getResources().getColor(R.color.color_nas_info_text_good);
        }
    }

    /**
     * Checks the substrings in the order System, Data, Application, case-sensitive, and the first
     * match wins, so "System Data" maps to the system label. A null context or empty label gives
     * an empty string; any other label is returned unchanged.
     */
    public static String getStorageItemTitle(Context context,String label)
    {
        DebugLog.log("label = " + label);
        if(context == null || TextUtils.isEmpty(label))
        {
            return "";
        }
        if(label.contains("System"))
        {
            return context.getString(R.string.qne_volume_system);
        }
        if(label.contains("Data"))
        {
            return context.getString(R.string.qne_volume_system_data);
        }
        if(label.contains("Application"))
        {
            return context.getString(R.string.qne_volume_application);
        }

        return label;
    }
}
