/*
 * Supplies SystemMessageItem rows to a list view from a list of log entry maps. The constructors
 * copy the given array into the list and fix the log kind and detail listener once. getView reuses
 * a recycled row when one is passed in, otherwise inflates qne_widget_systemmessageitem, then
 * fills it with setData and attaches the listener.
 */
package com.zendavel.qmanagerhd.qne.systemlogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemMessageListAdapter extends BaseAdapter {
    /**
     * Entries in display order; setViewList appends, so calling it again keeps the earlier
     * entries.
     */
    private ArrayList<HashMap<String, Object>> systemmessagelist = new ArrayList<>();
    private Context context;
    private int logtype = 0;//0: event log. 1: connection log.
    private SystemMessageItem.ShowDetailNotifyListener listener;
    LayoutInflater inflater;

    public SystemMessageListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public SystemMessageListAdapter(Context context, HashMap<String, Object>[] viewList) {
        this(context);
        // A null array leaves the list empty, giving a count of zero.
        if (viewList != null) setViewList(viewList);
    }

    public SystemMessageListAdapter(Context context, HashMap<String, Object>[] viewList, int type) {
        this(context, viewList);
        logtype = type;
    }

    public SystemMessageListAdapter(Context context, HashMap<String, Object>[] viewList, int type, SystemMessageItem.ShowDetailNotifyListener l) {
        this(context, viewList, type);
        listener = l;
    }

    public void setViewList(HashMap<String, Object>[] listViewObjectItem) {
        for (HashMap<String, Object> item : listViewObjectItem) {
            systemmessagelist.add(item);
        }
    }

    public ArrayList<HashMap<String, Object>> getList() {
        // Returns the backing list itself, so changes made through it change what getCount and
        // getView see.
        return systemmessagelist;
    }

    @Override
    public int getCount() {
        return systemmessagelist.size();
    }

    @Override
    public Object getItem(int position) {
        return systemmessagelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View contentView, final ViewGroup parent) {
        View v = null;
        SystemMessageItem item;
        if (contentView == null) {
            // The cast holds only if the layout's root element is a SystemMessageItem.
            item = (SystemMessageItem) inflater.inflate(R.layout.qne_widget_systemmessageitem, null, false);
        } else {
            item = (SystemMessageItem) contentView;
        }
        v = item;
        HashMap<String, Object> listviewitem = systemmessagelist.get(position);

        // Any exception while filling the row, such as a missing or wrongly typed map value, is
        // logged, and the row is still returned, possibly showing part of its earlier content.
        try {
            item.setData(listviewitem, logtype);
            item.setShowDetailNotifyListener(listener);
        } catch (Exception err) {
            DebugLog.log(err);
        }

        return v;
    }
}
