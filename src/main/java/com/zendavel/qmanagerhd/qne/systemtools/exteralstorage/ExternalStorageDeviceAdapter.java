/*
 * Feeds a list of ExternalStorageDevice entries to a list view, one row each. getView reuses
 * recycled rows through a ViewHolder tag. It hands each row its position, its device and the
 * shared ActionNotifyListener through ExternalStorageDeviceAdapterItem.setData, which does all the
 * text and menu work. The list given to the second constructor is kept by reference, so getList
 * returns that same list and callers change it in place before the view refreshes.
 */
package com.zendavel.qmanagerhd.qne.systemtools.exteralstorage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ExternalStorageDevice;

import java.util.ArrayList;

public class ExternalStorageDeviceAdapter extends BaseAdapter {
    private ArrayList<ExternalStorageDevice> externalStorageInfoArrayList;
    private Context context;
    private ExternalStorageDeviceAdapterItem.ActionNotifyListener actionNotifyListener;

    public ExternalStorageDeviceAdapter(Context context) {
        externalStorageInfoArrayList = new ArrayList<ExternalStorageDevice>();
        this.context = context;
    }

    public ExternalStorageDeviceAdapter(Context context, ArrayList<ExternalStorageDevice> externalStorageInfo,
                                        ExternalStorageDeviceAdapterItem.ActionNotifyListener actionNotifyListener) {
        this(context);

        // Replaces the empty list made by this(context) with the caller's list itself, not a copy
        // of it.
        externalStorageInfoArrayList = externalStorageInfo;
        this.actionNotifyListener = actionNotifyListener;
    }

    public ArrayList<ExternalStorageDevice> getList() {
        return externalStorageInfoArrayList;
    }

    @Override
    public int getCount() {
        return externalStorageInfoArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return externalStorageInfoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.qne_widget_system_tools_external_storage_info_item,
                    parent, false);

            viewHolder = new ViewHolder();
            // The inflated layout's root must itself be an ExternalStorageDeviceAdapterItem, or
            // this cast throws.
            viewHolder.item = (ExternalStorageDeviceAdapterItem) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs on both fresh and recycled rows, so setData must reset every field the row shows.
        viewHolder.item.setData(position, externalStorageInfoArrayList.get(position), actionNotifyListener);

        return convertView;
    }

    static class ViewHolder {
        ExternalStorageDeviceAdapterItem item;
    }
}
