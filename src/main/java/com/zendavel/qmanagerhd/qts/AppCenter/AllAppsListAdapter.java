/*
 * Shows one row per AppBaseInfo entry. Each row is an AppsBaseAdapterItem filled by setData with
 * the context, the entry, its position and the one action listener that all rows share. getCount,
 * getItem and getView read the list directly, so it must be supplied through the three-argument
 * constructor or setAppBaseInfoArrayList before use.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;

public class AllAppsListAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<AppBaseInfo> appBaseInfoArrayList;
    private LayoutInflater inflater;
    private AppsBaseAdapterItem.ActionNotifyListener listener;

    public AllAppsListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    public AllAppsListAdapter(Context context, ArrayList<AppBaseInfo> appBaseInfoArrayList, AppsBaseAdapterItem.ActionNotifyListener listener) {
        this(context);
        this.appBaseInfoArrayList = appBaseInfoArrayList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return appBaseInfoArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return appBaseInfoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids name slots, not particular apps, once the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppsBaseAdapterItem appsBaseAdapterItem;
        // A recycled row is reused as is, because every view this adapter returns is an
        // AppsBaseAdapterItem.
        if (convertView == null) {
            appsBaseAdapterItem = (AppsBaseAdapterItem) inflater.inflate(R.layout.widget_my_apps_base_expandable_adapter_item, null, false);
        } else {
            appsBaseAdapterItem = (AppsBaseAdapterItem) convertView;
        }
        appsBaseAdapterItem.setData(context ,appBaseInfoArrayList.get(position),position, listener);
        return appsBaseAdapterItem;
    }

    public void setAppBaseInfoArrayList(ArrayList<AppBaseInfo> appBaseInfoArrayList) {
        this.appBaseInfoArrayList = appBaseInfoArrayList;
        // Asks attached views to redraw from the new list.
        notifyDataSetChanged();
    }
}
