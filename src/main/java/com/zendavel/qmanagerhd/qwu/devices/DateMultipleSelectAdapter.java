/*
 * Feeds a list of selectable day entries to a list view, one DateMultipleSelectAdapterItem row per
 * entry. The adapter keeps the caller's list reference, so each row's click changes that same
 * list's check flags and the caller sees the selection directly. The listener passed in is handed
 * to every row it binds.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * 该类用来管理个生成的列表中item数据管理服务，实现列表绑定和自定义的效果
 *
 *
 */
public class DateMultipleSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context = null;
    private DateMultipleSelectAdapterItem.ActionNotifyListener actionNotifyListener = null;
    private ArrayList<DateMultipleSelectEntry> selectEntryArrayList;

    /**
     * Leaves the list null; only the three-argument constructor supplies the list that getCount
     * and getView read.
     */
    public DateMultipleSelectAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DateMultipleSelectAdapter(Context context, ArrayList<DateMultipleSelectEntry> selectEntryArrayList, DateMultipleSelectAdapterItem.ActionNotifyListener actionNotifyListener) {
        this(context);
        this.selectEntryArrayList = selectEntryArrayList;
        this.actionNotifyListener = actionNotifyListener;
    }

    @Override
    public int getCount() {
        return selectEntryArrayList.size();
    }

    /*
     * return DateMultipleSelectEntry
     */
    @Override
    public Object getItem(int position) {
        return selectEntryArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugLog.log("DateMultipleSelectAdapter position = " + position);
        // Recycled rows are reused as they are; the cast needs the layout's root view to be a
        // DateMultipleSelectAdapterItem.
        if (convertView == null) {
            convertView = (DateMultipleSelectAdapterItem) inflater.inflate(R.layout.widget_schedule_date_adapter_item, null, false);
        }

        // Positions past the end of the list keep whatever the recycled row last showed.
        if (position < selectEntryArrayList.size()) {
            ((DateMultipleSelectAdapterItem) convertView).setData(context, position, selectEntryArrayList.get(position), actionNotifyListener);
        }

        return convertView;
    }
}
