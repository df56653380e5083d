/*
 * Feeds a ListView with background-task rows. Each row is a BackgroundTaskListItem inflated from a
 * layout and filled from one task map, plus the server id and action listener given at
 * construction. The task list can be swapped with setBackgroundTaskList, and a null list is shown
 * as empty.
 */
package com.zendavel.qmanagerhd.qts.BackgroundTask;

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
    private Context context;
    private final String serverUniqueId;
    /**
     * The constructor and setBackgroundTaskList both store the caller's list reference itself, so
     * later changes the caller makes to that list appear on the next redraw.
     */
    private ArrayList<HashMap<String, Object>> backgroundTaskList = new ArrayList<HashMap<String, Object>>();
    private LayoutInflater inflater;
    private Handler mStartPauseNotifyHandler;
    private Handler mStopNotifyHandler;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;
    private int mMode = MODE_NORMAL;
    private BackgroundTaskListItem.ActionNotifyListener actionNotifyListener = null;


    public BackgroundTaskListAdapter(Context context, String serverUniqueId, ArrayList<HashMap<String, Object>> backgroundTaskList, BackgroundTaskListItem.ActionNotifyListener actionNotifyListener) {
        this.context = context;
        this.serverUniqueId = serverUniqueId;
        this.backgroundTaskList = backgroundTaskList;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.actionNotifyListener = actionNotifyListener;
    }

    /**
     * The list view only redraws with the new data after notifyDataSetChanged is called on this
     * adapter.
     */
    public void setBackgroundTaskList(ArrayList<HashMap<String, Object>> backgroundTaskList){
        this.backgroundTaskList = backgroundTaskList;
    }

    public void setMode(int mode){
        mMode = mode;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never calls getItem or getView, neither of
        // which checks for null.
        if (backgroundTaskList == null) {
            return 0;
        }
        return backgroundTaskList.size();
    }

    @Override
    public Object getItem(int position) {
        return backgroundTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with their rows when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listitemview = convertView;

        // A recycled row is reused; otherwise a new one is inflated, and the cast needs the
        // layout's root to be a BackgroundTaskListItem.
        if (listitemview == null) {
            listitemview = (BackgroundTaskListItem) inflater.inflate(R.layout.background_task_list_item, null);
        }
        HashMap<String, Object> task = backgroundTaskList.get(position);

        // Every value is set again on each call because a recycled row still holds the previous
        // task's data and position.
        BackgroundTaskListItem mBackgroundTaskListItem = (BackgroundTaskListItem) listitemview;
        mBackgroundTaskListItem.position = position;
        mBackgroundTaskListItem.setServerUniqueId(serverUniqueId);
        mBackgroundTaskListItem.setData(context, task, actionNotifyListener);
        mBackgroundTaskListItem.setStartPauseNotifyHandler(this.mStartPauseNotifyHandler);
        mBackgroundTaskListItem.setStopNotifyHandler(this.mStopNotifyHandler);
        return listitemview;
    }


}
