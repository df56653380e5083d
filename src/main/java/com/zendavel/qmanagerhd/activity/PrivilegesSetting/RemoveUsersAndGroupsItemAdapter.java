/*
 * Feeds RemoveUsersAndGroupsItem rows to a list view and keeps each row's checked state apart from
 * the views, in a map keyed by list position, so recycled rows show the right state. enqueue fills
 * the list and the map from the source data. getView binds a row and then applies the stored
 * state. Row clicks write back into the map, refresh the list and pass the event on to an optional
 * outer listener. setSelectAll sets both the map and each item's groupSelected flag.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.Context;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RemoveUsersAndGroupsItemAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<UserGroupInfo> mItemList = new ArrayList<UserGroupInfo>();
    /**
     * Maps position to checked state; after enqueue or setSelectAll, every index in mItemList has
     * an entry.
     */
    private Map<Integer, Boolean> mIsSelectedItem = new HashMap<Integer, Boolean>();
    private RemoveUsersAndGroupsItem.SelectedListener mSelectedListener;

    public RemoveUsersAndGroupsItemAdapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public RemoveUsersAndGroupsItemAdapter(Context context, ArrayList<UserGroupInfo> list) {
        this(context);
        enqueue(list);
    }

    public RemoveUsersAndGroupsItemAdapter(Context context, ArrayList<UserGroupInfo> list, RemoveUsersAndGroupsItem.SelectedListener selectedListener) {
        this(context, list);
        this.mSelectedListener = selectedListener;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserGroupInfo item = mItemList.get(position);
        RemoveUsersAndGroupsItem rui;
        if (convertView == null) {
            rui = (RemoveUsersAndGroupsItem) mInflater.inflate(R.layout.widget_privileges_setting_remove_user_group_item, null, false);
        } else {
            rui = (RemoveUsersAndGroupsItem) convertView;
        }
        rui.setData(item, position);
        rui.setSelectedListener(new ListItemSelectedListener());
        // Applied after setData, so the stored state wins over the item's groupSelected flag on
        // recycled rows.
        rui.setItemChecked(mIsSelectedItem.get(position));

        return rui;
    }

    class ListItemSelectedListener implements RemoveUsersAndGroupsItem.SelectedListener {
        @Override
        public void notifyItemSelected(RemoveUsersAndGroupsItem selectedData) {
            // Only the map is updated here; the item's groupSelected field keeps its earlier
            // value.
            mIsSelectedItem.put(selectedData.getPosition(), selectedData.checkItemSelected());
            // Rebinds the visible rows so they match the map.
            notifyDataSetChanged();

            if(mSelectedListener!=null){
                mSelectedListener.notifyItemSelected(selectedData);
            }
        }
    }

    public void setViewList(ArrayList<UserGroupInfo> list) {
        enqueue(list);
    }

    public ArrayList<UserGroupInfo> getViewList() {
        return mItemList;
    }

    public void setSelectAll(boolean choice){
        for(int i = 0 ; i < mItemList.size() ; i++){
            mItemList.get(i).groupSelected = choice;
            mIsSelectedItem.put(i, choice);
        }
        notifyDataSetChanged();
    }

    public boolean checkItemIsSelected(int position){
        // Unboxes the stored Boolean, so position must lie inside the current list.
        return mIsSelectedItem.get(position);
    }

    /**
     * Replaces all contents and calls notifyDataSetChanged. A null list leaves the adapter empty.
     */
    private void enqueue(ArrayList<UserGroupInfo> list){
        mItemList.clear();
        mIsSelectedItem.clear();

        if (list != null) {
            // counter advances only for kept entries, so map keys match indices in mItemList; for
            // [A, null, B], A maps to 0 and B to 1.
            int counter = 0;
            for (UserGroupInfo anList : list) {
                if (anList != null) {
                    mItemList.add(anList);
                    if(anList.groupSelected){
                        mIsSelectedItem.put(counter, true);
                    }else{
                        mIsSelectedItem.put(counter, false);
                    }
                    counter++;
                }
            }
        }
        notifyDataSetChanged();
    }
}
