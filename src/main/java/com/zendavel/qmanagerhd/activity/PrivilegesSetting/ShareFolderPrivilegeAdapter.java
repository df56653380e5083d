/*
 * Feeds ShareFolderItem rows to a list view from a list of ShareFolderPrivilegeInfo entries and
 * forwards radio-button changes to an optional outer listener. setFilter picks how the rows label
 * themselves and is read at bind time, so a change takes effect on the next bind.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.Context;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;

public class ShareFolderPrivilegeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<ShareFolderPrivilegeInfo> mItemList = new ArrayList<ShareFolderPrivilegeInfo>();
    private ShareFolderItem.SelectedListener mSelectedListener;
    /**
     * 9999 is neither 0 nor 2, so until setFilter runs every row takes the folder label.
     */
    private int mFilter = 9999;
    private int mPosition;
    public ShareFolderPrivilegeAdapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ShareFolderPrivilegeAdapter(Context context, ArrayList<ShareFolderPrivilegeInfo> list) {
        this(context);
        enqueue(list);
    }

    public ShareFolderPrivilegeAdapter(Context context, ArrayList<ShareFolderPrivilegeInfo> list, ShareFolderItem.SelectedListener selectedListener) {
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
        final ShareFolderPrivilegeInfo item = mItemList.get(position);
        ShareFolderItem sfi;
        if (convertView == null) {
            sfi = (ShareFolderItem) mInflater.inflate(R.layout.widget_privileges_setting_share_folder_privilege_item, null, false);
        } else {
            sfi = (ShareFolderItem) convertView;
        }
        // Passes the list element itself, so radio clicks edit it in place.
        sfi.setData(mContext, item, position , mFilter);
        // A new listener is set on each bind, so a recycled row reports to this adapter.
        sfi.setSelectedListener(new ListItemSelectedListener());
        mPosition = position;
        return sfi;
    }

    class ListItemSelectedListener implements ShareFolderItem.SelectedListener {
        @Override
        public void notifyItemSelected(ShareFolderItem selectedData) {
            // Copies the row's codes into the list entry at the row's position. The row redraws
            // its own label, and no list refresh runs here.
            int pos = selectedData.getPosition();
            mItemList.get(pos).permission = selectedData.getPermission();
            mItemList.get(pos).permissionType = selectedData.getPermissionType();
            if(mSelectedListener!=null){
                mSelectedListener.notifyItemSelected(selectedData);
            }
        }
    }

    public void setFilter(int filter){
        mFilter = filter;
    }

    public void setViewList(ArrayList<ShareFolderPrivilegeInfo> list) {
        enqueue(list);
    }

    public ArrayList<ShareFolderPrivilegeInfo> getViewList() {
        return mItemList;
    }

    private void enqueue(ArrayList<ShareFolderPrivilegeInfo> list){
        // Adds the non-null entries after any already held, without clearing the list or notifying
        // the view, so setViewList on a filled adapter grows it.
        if (list != null) {
            for (ShareFolderPrivilegeInfo anList : list) {
                if (anList != null) {
                    mItemList.add(anList);
                }
            }
        }
    }
}
