/*
 * Feeds a list of selectable date entries to a list-style view, one DateMultipleSelectAdapterItem
 * row per entry. Each row gets its entry, its position and the shared listener, so a click toggles
 * the check flag on the same entry object the adapter's list holds and then reports it.
 */
package com.zendavel.qmanagerhd.qwu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class DateMultipleSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<DateMultipleSelectEntry> selectEntryArrayList;
    private DateMultipleSelectAdapterItem.ActionNotifyListener actionNotifyListener;

    /**
     * Sets up only the inflater; the list stays null here, so getCount needs the three-argument
     * constructor to have supplied it.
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

    @Override
    public Object getItem(int position) {
        return selectEntryArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugLog.log("DateMultipleSelectAdapter position = " + position);
        if (convertView == null){
            // A recycled row is reused without inflating; the layout's root view must be a
            // DateMultipleSelectAdapterItem for the casts to hold.
            convertView = (DateMultipleSelectAdapterItem) inflater.inflate(R.layout.widget_schedule_date_adapter_item, null, false);
        }
        // A position past the list's end leaves the row with whatever data it last showed.
        if(position < selectEntryArrayList.size()){
            ((DateMultipleSelectAdapterItem)convertView).setData(context, position, selectEntryArrayList.get(position), actionNotifyListener);
        }
        return convertView;
    }
}
