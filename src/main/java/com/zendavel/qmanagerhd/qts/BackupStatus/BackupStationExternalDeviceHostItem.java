/*
 * Shows one external storage device as a title above a stack of its backup job rows. A parent
 * adapter calls setData with the device map and the jobs that match it. setData finds the child
 * views and picks the title. It then builds a job list adapter and asks it for one newly inflated
 * row per job, adding each row to a plain container rather than a scrolling list.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class BackupStationExternalDeviceHostItem extends RelativeLayout {
    private HashMap<String, Object>				devicemessage;
    private HashMap<String, Object>[]			jobmessage;
    private TextView							textview_device_name;

    private LinearLayout						linearlayout_joblist;

    public BackupStationExternalDeviceHostItem(Context context) {
        super(context);
    }

    public BackupStationExternalDeviceHostItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackupStationExternalDeviceHostItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Looks the children up by id, so it only works once the layout's children exist; setData
     * calls it on every bind.
     */
    private void init() {
        textview_device_name = (TextView)findViewById(R.id.textview_device_name);
        linearlayout_joblist = (LinearLayout)findViewById(R.id.linearlayout_joblist);
    }

    public void setData(Context context, HashMap<String, Object> message, HashMap<String, Object>[] joblist, BackupStationExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener listener) {
        int i;

        init();

        // A type of "0" gives "USB " plus the disk label and "1" gives "eSATA " plus the disk
        // label; any other type, or no type at all, falls back to the device_name entry.
        String host_id_dev_type = (String) message.get("host_id_dev_type");
        if (host_id_dev_type != null) {
            if (host_id_dev_type.equals("0")) {
                String USBDiskNameString = "USB " + getResources().getString(R.string.str_disk);
                textview_device_name.setText(USBDiskNameString);
            } else if (host_id_dev_type.equals("1")) {
                String EsataDiskNameString = "eSATA " + getResources().getString(R.string.str_disk);
                textview_device_name.setText(EsataDiskNameString);
            } else {
                textview_device_name.setText((String)message.get("device_name"));
            }
        } else {
            textview_device_name.setText((String)message.get("device_name"));
        }

        BackupStationExternalDeviceJobListAdapter backupStationExternalDeviceJobListAdapter = new BackupStationExternalDeviceJobListAdapter(context, joblist, listener);


        // A recycled host view still holds the rows of its previous device, so clearing them first
        // keeps rows from piling up across binds.
        if (linearlayout_joblist != null && linearlayout_joblist.getChildCount() > 0) {
            linearlayout_joblist.removeAllViews();
        }

        for (i = 0; i < backupStationExternalDeviceJobListAdapter.getCount(); i++) {
            // Passing null as the recycled view gives a newly inflated row each time. -1 and -2
            // are MATCH_PARENT width and WRAP_CONTENT height, given here because the row was
            // inflated without a parent.
            linearlayout_joblist.addView(backupStationExternalDeviceJobListAdapter.getView(i, null, null), -1, -2);
        }

        devicemessage = message;
        jobmessage = joblist;
    }
}
