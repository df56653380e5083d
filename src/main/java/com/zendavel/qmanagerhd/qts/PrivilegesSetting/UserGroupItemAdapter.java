/*
 * Shows a list of UserGroupInfo entries as checkable UserGroupItem rows and keeps a
 * position-to-checked map alongside the list. enqueue loads entries by rebuilding both the list
 * and the map, and it sets each row's starting checked state from the group's name, its
 * groupSelected flag and adminPermission. Rows report taps through ListItemSelectedListener, which
 * writes the new state into the map, redraws, then passes the event on to the listener given at
 * construction. setSelectAll changes only groups that are not locked, and it keeps the map and
 * each entry's groupSelected in step.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserGroupItemAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<UserGroupInfo> mItemList = new ArrayList<UserGroupInfo>();
    private UserGroupItem.SelectedListener mSelectedListener = null;
    /**
     * Keyed by adapter position. Keys match indexes in mItemList because enqueue numbers only the
     * non-null entries it actually adds.
     */
    private Map<Integer, Boolean> mIsSelectedItem = new HashMap<Integer, Boolean>();

    public UserGroupItemAdapter(Context context) {
        super();
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public UserGroupItemAdapter(Context context, ArrayList <UserGroupInfo> itemList) {
        this(context);
        enqueue(itemList);
    }

    public UserGroupItemAdapter(Context context, ArrayList <UserGroupInfo> itemList, UserGroupItem.SelectedListener listener) {
        this(context, itemList);
        mSelectedListener = listener;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        UserGroupItem view = null;
        UserGroupInfo data = mItemList.get(position);
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered. The layout's root must
            // be a UserGroupItem for the cast to succeed.
            view = (UserGroupItem) mInflater.inflate(R.layout.widget_privileges_setting_edit_user_group_item, null, false);
        } else {
            view = (UserGroupItem) convertView;
        }

        // The row is rebound on every call, including its position, because a recycled view still
        // carries an earlier row's data and position.
        view.setData(mContext, data, position);
        view.setSelectedListener(new ListItemSelectedListener());
        view.setItemChecked(mIsSelectedItem.get(position));
        return view;
    }

    public ArrayList<UserGroupInfo> getViewList() {
        return mItemList;
    }

    public void setViewList(ArrayList<UserGroupInfo> itemList) {
        enqueue(itemList);
    }

    public void setSelectAll(boolean state)
    {
        for (int i = 0; i < mItemList.size(); i++) {
            DebugLog.log(" groupName = " + mItemList.get(i).groupName);
            DebugLog.log(" permission = " + mItemList.get(i).adminPermission);
            // In delegated administration, the row whose group name equals the logged-in username
            // is left unchanged. If the context is not a BaseMainFrameWithSlideMenu, the cast
            // throws, the error is logged and the item is not skipped.
            boolean skipItem = false;
            try {
                if (((BaseMainFrameWithSlideMenu) mContext).isDelegatedAdminstration()) {
                    String username = ((BaseMainFrameWithSlideMenu) mContext).SelServer.getUsername();
                    if (mItemList.get(i).groupName.equals(username)) {
                        skipItem = true;
                    }
                }
            }catch (Exception e){
                DebugLog.log(e);
            }
            if (!skipItem) {
                // Locked groups keep their current state: "everyone", "aid_inet" on a TV remote
                // server, and any group with admin permission. For example, setSelectAll(false)
                // leaves "everyone" checked, because enqueue marked it true.
                if (!mItemList.get(i).groupName.equals("everyone") &&
                        !(Dashboard.mSession.getServer().isTVRemoteServer() && mItemList.get(i).groupName.equals("aid_inet")) &&
                        (mItemList.get(i).adminPermission != true)) {
                    mItemList.get(i).groupSelected = state;
                    // The entry's flag and the map are written together, so getView and a later
                    // enqueue of the same entries agree on the state.
                    mIsSelectedItem.put(i, state);
                }
            }
        }
        notifyDataSetChanged();
    }

    public boolean checkItemIsSelected(int pos)
    {
        return mIsSelectedItem.get(pos);
    }

    private void enqueue(ArrayList<UserGroupInfo> itemList){
        // The list is copied first when the caller passes back this adapter's own list; otherwise
        // the clear below would empty the source before it is read.
        if (itemList == mItemList)
            itemList = new ArrayList<UserGroupInfo>(itemList);
        mItemList.clear();
        mIsSelectedItem.clear();

        if (itemList != null){
            int i = 0;
            for (UserGroupInfo userGroupInfo : itemList) {
                if (userGroupInfo != null) {
                    mItemList.add(userGroupInfo);
                    // A group starts checked if it is locked (the same test as setSelectAll) or
                    // already has groupSelected set. Only the remaining groups start unchecked.
                    if (!userGroupInfo.groupName.equals("everyone") &&
                            !(Dashboard.mSession.getServer().isTVRemoteServer() && userGroupInfo.groupName.equals("aid_inet")) &&
                            (userGroupInfo.groupSelected != true) &&
                            (userGroupInfo.adminPermission != true))
                    {
                        mIsSelectedItem.put(i, false);
                    }else{
                        mIsSelectedItem.put(i, true);
                    }

                    i++;
                }
            }
        }
        notifyDataSetChanged();
    }

    class ListItemSelectedListener implements UserGroupItem.SelectedListener{
        @Override
        public void notifyItemSelected(UserGroupItem item) {
            // The position comes from the row, which getView set, so the map entry updated is the
            // one for the row's current data.
            int position = item.getPosition();
            mIsSelectedItem.put(position, item.checkItemSelected());
            notifyDataSetChanged();
            if (mSelectedListener != null) {
                mSelectedListener.notifyItemSelected(item);
            }
        }
    }
}
