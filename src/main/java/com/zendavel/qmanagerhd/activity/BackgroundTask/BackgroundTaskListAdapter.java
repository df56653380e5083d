/*
 * Backs a list view of background tasks: each row is a BackgroundTaskListItem bound to one task
 * map from the held list, together with the shared action listener and the start/pause and stop
 * handlers.
 */
package com.zendavel.qmanagerhd.activity.BackgroundTask;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BackgroundTaskListAdapter extends BaseAdapter {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;

    private ArrayList<HashMap<String, Object>> backgroundTaskList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private int mMode = MODE_NORMAL;
    private BackgroundTaskListItem.ActionNotifyListener actionNotifyListener = null;
    private Handler mStartPauseNotifyHandler;
    private Handler mStopNotifyHandler;

    /**
     * Keeps the given list by reference, so later changes to it appear once the view is refreshed.
     */
    public BackgroundTaskListAdapter(Context context, ArrayList<HashMap<String, Object>> list,BackgroundTaskListItem.ActionNotifyListener listener) {
        this.context = context;
        this.backgroundTaskList = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionNotifyListener = listener;
    }
    /**
     * Only swaps the reference, so the list view shows the new data after notifyDataSetChanged.
     */
    public void setBackgroundTaskList(ArrayList<HashMap<String, Object>> list){
        this.backgroundTaskList = list;
    }
    public void setMode(int mode) {
        mMode = mode;
    }

    @Override
    public int getCount() {
        // A null list reports no rows instead of throwing.
        if (backgroundTaskList == null) {
            return 0;
        } else {
            return backgroundTaskList.size();
        }
    }

    @Override
    public Object getItem(int position) {

        return backgroundTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        BackgroundTaskListItem item;
        View view;
        if (convertView == null) {
            // The layout's root must be a BackgroundTaskListItem, since the inflated view is cast
            // to it.
            item = (BackgroundTaskListItem) inflater.inflate(R.layout.background_task_list_item, null);
            view = item;
        } else {
            view = convertView;
        }
        HashMap<String, Object> m = backgroundTaskList.get(position);
        item = (BackgroundTaskListItem)view;
        // Rebound on every call because a reused view may have shown another row.
        item.position = position;
        item.setData(context,m,actionNotifyListener);
        item.setStartPauseNotifyHandler(mStartPauseNotifyHandler);
        item.setStopNotifyHandler(mStopNotifyHandler);
        return view;
    }



}
