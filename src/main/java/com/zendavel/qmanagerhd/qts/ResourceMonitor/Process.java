/*
 * Shows the NAS process table with columns for name, user, PID, CPU and memory. On its first call,
 * update performs setup. It then replaces the adapter's rows with one ProcessItemInfo per map in
 * the "Iterm" array and refreshes the list. The adapter recycles row views and refills them from
 * those objects.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Process extends LinearLayout implements ResourceMonitorContentInterface{
    /**
     * Only stored and returned through setInit and isInit; setup depends on listview_processlist
     * being null instead.
     */
    private boolean init = true;
    private ListView listview_processlist = null;
    private ProcessItemAdapter processItemAdapter = null;

    private class ProcessItemAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater = null;
        private List<ProcessItemInfo> mProcessItemInfoList = null;

        public ProcessItemAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            mProcessItemInfoList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mProcessItemInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            Object obj = null;
            // Out-of-range positions return null, and fillProcessItemInfo then leaves the row
            // alone.
            if (position < 0 || position >= mProcessItemInfoList.size()) {
            } else {
                obj = mProcessItemInfoList.get(position);
            }
            return obj;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
                // Recycled views are refilled, so all five columns are overwritten on each call.
                if (null == itemView) {
                    itemView = mLayoutInflater.inflate(R.layout.widget_resourcemonitor_process_listitem, parent, false);
                }
                fillProcessItemInfo(position,itemView);
            return itemView;
        }

        private void fillProcessItemInfo(int position,View requiredView) {
            ProcessItemInfo processItemInfo = (ProcessItemInfo) getItem(position);
            if (null == processItemInfo || null == requiredView) {
            } else {
                ((TextView) requiredView.findViewById(R.id.textview_column_name)).setText(processItemInfo.mProcName);
                ((TextView) requiredView.findViewById(R.id.textview_column_user)).setText(processItemInfo.mUser);
                ((TextView) requiredView.findViewById(R.id.textview_column_pid)).setText(processItemInfo.mPID);
                ((TextView) requiredView.findViewById(R.id.textview_column_cpu)).setText(processItemInfo.mCPUUsage);
                ((TextView) requiredView.findViewById(R.id.textview_column_memory)).setText(processItemInfo.mMemUsage);
            }
        }

        public void addItem(ProcessItemInfo processItemInfo) {
            // Null items are skipped.
            if (null == processItemInfo) {} else {
                mProcessItemInfoList.add(processItemInfo);
            }
        }

        public void removeAllItems() {
            mProcessItemInfoList.clear();
        }
    }

    private class ProcessItemInfo {
        public String mProcName;
        public String mUser;
        public String mPID;
        public String mCPUUsage;
        public String mMemUsage;

        public ProcessItemInfo(String procname, String user, String pid, String cpuusage, String memusage) {
            // A missing key in a row is shown as an empty column.
            mProcName = procname == null ? "" : procname.trim();
            mUser = user == null ? "" : user.trim();
            mPID = pid == null ? "" : pid.trim();
            mCPUUsage = cpuusage == null ? "" : cpuusage.trim();
            mMemUsage = memusage == null ? "" : memusage.trim();
        }
    }

    public Process(Context context) {
        super(context);
    }

    public Process(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Process(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(Context context)
    {
        // The title bar is optional; when the layout has one, it gets the base background colour.
        if(findViewById(R.id.processlist_title)!=null)
            findViewById(R.id.processlist_title).setBackgroundResource(R.color.color_base_background);
        // Found inside this view, so the process list layout must be inflated before the first
        // update.
        listview_processlist = (ListView) findViewById(R.id.processlist);
        processItemAdapter = new ProcessItemAdapter(context);
        listview_processlist.setAdapter(processItemAdapter);
    }

    @Override
    public void update(Context context, ResourceMonitorContentNotifyListener listener, HashMap<String, Object> data) {
        // A null context returns before setup, leaving the list as it was.
        if (null == context) {
            return;
        }
        if (null == listview_processlist) {
            init(context);
        }
        // Old rows are cleared first, so each update shows only the latest snapshot.
        if (processItemAdapter.getCount() > 0) {
            processItemAdapter.removeAllItems();
        }
        // Rows are read from the "Iterm" key; when that key is absent, the list ends up empty.
        HashMap<String, Object>[] hashmaphashmap = (HashMap<String, Object>[]) data.get("Iterm");
        if(hashmaphashmap != null)
        {
            for(int i = 0 ; i<hashmaphashmap.length;i++)
            {
                // Each value must be a String or absent; absent values show as empty columns.
                String proc_name = (String) hashmaphashmap[i].get("proc_name");
                String proc_user = (String) hashmaphashmap[i].get("user");
                String pid = (String) hashmaphashmap[i].get("pid");
                String cpu_us = (String) hashmaphashmap[i].get("cpu_us");
                String mem_us = (String) hashmaphashmap[i].get("mem_us");
                processItemAdapter.addItem(new ProcessItemInfo(proc_name, proc_user, pid, cpu_us, mem_us));
            }
        }
        // Redraws even when nothing was added, so a cleared list shows as empty.
        processItemAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isInit() {
        return init;
    }

    @Override
    public void setInit(boolean init)
    {
        this.init = init;
    }
}
