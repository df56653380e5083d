/*
 * List adapter that binds ExternalStorageDevice entries to ExternalStorageInfoAdapterItem rows. It
 * reuses recycled rows through a ViewHolder, and it passes the same listener to every row so that
 * actions chosen from a row's menu reach the caller.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ExternalStorageDevice;

import java.util.ArrayList;

public class ExternalStorageDeviceAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so that an adapter built with the context-only constructor still
     * reports a count of zero.
     */
    private ArrayList<ExternalStorageDevice> externalStorageInfoArrayList = new ArrayList<ExternalStorageDevice>();
    private Context context;
    private ExternalStorageInfoAdapterItem.ActionNotifyListener actionNotifyListener;

    public ExternalStorageDeviceAdapter(Context context){
        this.context = context;
    }

    public ExternalStorageDeviceAdapter(Context context, ArrayList<ExternalStorageDevice> externalStorageInfoArrayList, ExternalStorageInfoAdapterItem.ActionNotifyListener actionNotifyListener){
        this(context);
        // Keeps the caller's list rather than a copy. Changes made through getList or by the
        // caller show up after the list view is refreshed.
        this.externalStorageInfoArrayList = externalStorageInfoArrayList;
        this.actionNotifyListener = actionNotifyListener;
    }

    public ArrayList<ExternalStorageDevice> getList(){
        return externalStorageInfoArrayList;
    }


    static class ViewHolder {
        ExternalStorageInfoAdapterItem item;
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
        // Ids are row positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated only when the list view has none to recycle. A recycled row brings
        // back the holder that was stored in its tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.widget_system_tools_external_storage_info_item, parent, false);
            viewHolder = new ViewHolder();
            // The root of the item layout must be an ExternalStorageInfoAdapterItem, or this cast
            // throws ClassCastException.
            viewHolder.item = (ExternalStorageInfoAdapterItem) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bind fully resets the recycled row, because setData rewrites all of its per-row
        // state.
        viewHolder.item.setData(position, externalStorageInfoArrayList.get(position), actionNotifyListener);
        return convertView;
    }
}
