/*
 * Adapts the QNE disk answer to the shape the QTS disk view reads. update turns the qm_usage under
 * "diskinfo" into an array of per-volume HashMaps, then hands the data to the parent's update.
 */
package com.zendavel.qmanagerhd.qne.resourcemonitor;

import android.content.Context;
import android.util.AttributeSet;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.resource.storage.qm_usage;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The QNE resource monitor's disk page; the view itself is com.zendavel.qmanagerhd.qts.ResourceMonitor.Disk.
 * A QNE device tells its "diskinfo" as a qm_usage: its volumes become the flat volume list the QTS page draws.
 */
public class Disk extends com.zendavel.qmanagerhd.qts.ResourceMonitor.Disk {

    public Disk(Context context) {
        super(context);
    }

    public Disk(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void update(Context context, ResourceMonitorContentNotifyListener listener, HashMap<String, Object> data) {
        // Any other value under "diskinfo", or none at all, passes to the parent unchanged.
        if (data.get("diskinfo") instanceof qm_usage) {
            qm_usage usage = (qm_usage) data.get("diskinfo");
            List<HashMap<String, Object>> volumes = new ArrayList<>();
            // With no default volume or no volume list, an empty array is passed on, not null.
            if (usage.default_volume != null && usage.default_volume.volumes != null) {
                for (qm_usage.Volumes v : usage.default_volume.volumes) {
                    HashMap<String, Object> volume = new HashMap<>();
                    volume.put("volumeLabel", v.name);
                    volume.put("volumeValue", v.name);
                    // The status and sizes are stored as strings. The name serves as both label
                    // and value, and the disk list is left empty.
                    volume.put("volumeStat", Integer.toString(v.lv_status));
                    volume.put("volumeDisks", "");
                    volume.put("total_size", Long.toString(v.vol_total_size));
                    volume.put("free_size", Long.toString(v.vol_free_size));
                    volumes.add(volume);
                }
            }
            // Working on a copy leaves the caller's map still holding its qm_usage; only the copy
            // gets the array.
            data = new HashMap<>(data);
            data.put("diskinfo", volumes.toArray(new HashMap[0]));
        }
        super.update(context, listener, data);
    }
}
