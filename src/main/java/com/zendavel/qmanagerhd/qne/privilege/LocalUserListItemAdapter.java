/*
 * Supplies local user entries to a list view and tracks a per-row selection flag for an edit mode.
 * Users enter through the constructors or setViewList, which both append through enqueue; it drops
 * null entries and marks each new row unselected. mIsSelectedItem is keyed by row position and
 * kept in step with mItemList. setEditModeTurnOn resets every row to unselected, and setSelectAll
 * changes rows only while edit mode is on. Each row view gets the current mode and its user, and
 * row actions go to the listener given at construction.
 */
package com.zendavel.qmanagerhd.qne.privilege;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qdk.qtshttp.system.privilege.SYSPrivilegeSettingUserInfo;
import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalUserListItemAdapter extends BaseAdapter{
    private Context mContext                                            = null;
    private LayoutInflater mInflater                                    = null;
    private ArrayList<SYSPrivilegeSettingUserInfo> mItemList            = new ArrayList<SYSPrivilegeSettingUserInfo>();
    /**
     * Maps a row position to its selected flag and holds an entry for every index of mItemList,
     * which checkItemIsSelected depends on.
     */
    private Map<Integer, Boolean> mIsSelectedItem                       = new HashMap<Integer, Boolean>();
    private LocalUserListItem.ActionNotifyListener mListener            = null;
    private Boolean mEditModeTurnOn                                    = false;

    public LocalUserListItemAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public LocalUserListItemAdapter(Context context, ArrayList<SYSPrivilegeSettingUserInfo> pItemList) {
        this(context);
        enqueue(pItemList);
    }

    public LocalUserListItemAdapter(Context context, ArrayList<SYSPrivilegeSettingUserInfo> pItemList, LocalUserListItem.ActionNotifyListener listener) {
        this(context, pItemList);
        mListener = listener;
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
        // The position doubles as the id, so an id follows the row slot rather than the user.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SYSPrivilegeSettingUserInfo item = mItemList.get(position);
        LocalUserListItem currentRootView;

        if (convertView == null)
        {
            // Inflated without a parent; the layout's root view must be a LocalUserListItem for
            // this cast.
            currentRootView = (LocalUserListItem) mInflater.inflate(R.layout.qne_widget_privileges_setting_localuserlist_item, null, false);
        }
        else
        {
            currentRootView = (LocalUserListItem) convertView;
        }
        currentRootView.setEditMode(mEditModeTurnOn);
        currentRootView.setData(item, position);
        // A new forwarder is attached on each bind; it reads mListener only when an action fires.
        currentRootView.setActionNotifyListener(new ItemActionNotifyListener());
        return currentRootView;
    }

    public ArrayList<SYSPrivilegeSettingUserInfo> getViewList() {
        return mItemList;
    }

    /**
     * Appends rather than replaces: 3 existing rows plus 2 new users give 5 rows at positions 0 to
     * 4.
     */
    public void setViewList(ArrayList<SYSPrivilegeSettingUserInfo> pItemList) {
        enqueue(pItemList);
    }

    /**
     * Selection is cleared on both entering and leaving edit mode; the list view is not refreshed
     * here, so the caller must call notifyDataSetChanged for rows to show the new mode.
     */
    public void setEditModeTurnOn(boolean editModeTurnOn){
        mEditModeTurnOn = editModeTurnOn;
        clearData();
    }

    public void setSelectAll(boolean selectAll) {
        // Outside edit mode the call does nothing and every flag keeps its value.
        if (mEditModeTurnOn == true) {
            for (int idx = 0; idx < mItemList.size(); idx++) {
                mIsSelectedItem.put(idx, selectAll);
            }
        }
    }
    public boolean checkItemIsSelected(int position) {
        // The position must be a row added by enqueue; a missing key gives null, and unboxing it
        // throws NullPointerException.
        return mIsSelectedItem.get(position).booleanValue();
    }

    private void clearData(){
        for (int idx = 0; idx < mItemList.size(); idx++) {
            mIsSelectedItem.put(idx, false);
        }
    }

    private void enqueue(ArrayList<SYSPrivilegeSettingUserInfo> itemList)
    {
        if (itemList != null)
        {
            // New flags start at the current size so they match the appended rows; with 2 rows
            // already present, the next user gets flag key 2.
            int pos = mItemList.size();
            for (SYSPrivilegeSettingUserInfo oneItem:itemList)
            {
                // Null entries are skipped, so positions count only the non-null users. For
                // example, [a, null, b] on an empty adapter gives positions 0 and 1.
                if (oneItem != null)
                {
                    mItemList.add(oneItem);
                    mIsSelectedItem.put(pos, false);
                    pos++;
                }
            }
        }
    }

    class ItemActionNotifyListener implements LocalUserListItem.ActionNotifyListener
    {
        @Override
        public void actionExecuted(int position, int actionId, SYSPrivilegeSettingUserInfo itemInfo)
        {
            // If no listener was given, row actions are dropped.
            if (mListener != null)
                mListener.actionExecuted(position, actionId, itemInfo);
        }
    }
}
