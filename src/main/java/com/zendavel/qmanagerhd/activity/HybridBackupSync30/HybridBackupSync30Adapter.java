/*
 * Supplies HybridBackupSync30JobItem rows for a list widget from its own list of jobs. Its
 * constructor copies the caller's items into that list, so later changes to the caller's list are
 * not reflected.
 */
package com.zendavel.qmanagerhd.activity.HybridBackupSync30;

import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30JobItemResource;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;

@Deprecated
public class HybridBackupSync30Adapter extends BaseAdapter {
    private Context context;
    private ArrayList<HybridBackupSync30JobItemResource> jobEntryArrayList = new ArrayList<>();

    public HybridBackupSync30Adapter(Context context) {
        this.context = context;

    }

    public HybridBackupSync30Adapter(Context context, ArrayList<HybridBackupSync30JobItemResource> jobEntryArrayList) {
        this(context);
        if (jobEntryArrayList != null) {
            // Copies the items one by one into the adapter's own list. A null argument leaves the
            // list empty.
            for(HybridBackupSync30JobItemResource item : jobEntryArrayList)
                this.jobEntryArrayList.add(item);
        }
    }

    @Override
    public int getCount() {
        return jobEntryArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return jobEntryArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay tied to a job when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Otherwise a new row is inflated with no parent, and
        // each row is bound to its job through setData.
        HybridBackupSync30JobItem v = (HybridBackupSync30JobItem) convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = (HybridBackupSync30JobItem) inflater.inflate(R.layout.widget_hbs_30_job_item, null);
        }
        v.setData(context, jobEntryArrayList.get(position));
        return v;
    }

}
