/*
 * Binds UsersAndGroupsPermissionInfo entries to UsersAndGroupsPermissionAdapterItem rows for one
 * shared folder, whose name is set separately. For each row, getView tells the row whether its
 * permission may be changed by checking the entry's name against a deny list given at
 * construction. When a row reports a change, ListItemSelectedListener copies the row's preview and
 * permission back into the matching entry, then passes the event on to the outer listener. As a
 * result, getViewList returns the edited values.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.UsersAndGroupsPermissionInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class UsersAndGroupsPermissionAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<UsersAndGroupsPermissionInfo> mItemList = new ArrayList<UsersAndGroupsPermissionInfo>();
    private UsersAndGroupsPermissionAdapterItem.SelectedListener mSelectedListener = null;
    private String mSharedFolderName;
    /**
     * Names whose permission cannot be changed. It stays null unless the four-argument constructor
     * is used.
     */
    private ArrayList<String> accessPermissionDenyListInDelegateMode;
    /**
     * The position of the row most recently bound in getView.
     */
    private int mPosition;

    public UsersAndGroupsPermissionAdapter(Context context) {
        super();
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public UsersAndGroupsPermissionAdapter(Context context, ArrayList<UsersAndGroupsPermissionInfo> itemList) {
        this(context);
        enqueue(itemList);
    }

    public UsersAndGroupsPermissionAdapter(Context context, ArrayList<UsersAndGroupsPermissionInfo> itemList, UsersAndGroupsPermissionAdapterItem.SelectedListener listener) {
        this(context, itemList);
        mSelectedListener = listener;
    }

    public UsersAndGroupsPermissionAdapter(Context context, ArrayList<UsersAndGroupsPermissionInfo> itemList, UsersAndGroupsPermissionAdapterItem.SelectedListener listener, ArrayList<String> noDelegationChangePermissionItemList) {
        this(context, itemList, listener);
        accessPermissionDenyListInDelegateMode = noDelegationChangePermissionItemList;
        DebugLog.log("noDelegationChangePermissionItemList = " + accessPermissionDenyListInDelegateMode );
    }

    public String getmSharedFolderName() {
        return mSharedFolderName;
    }

    public void setmSharedFolderName(String mSharedFolderName) {
        this.mSharedFolderName = mSharedFolderName;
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
        UsersAndGroupsPermissionAdapterItem view = null;
        UsersAndGroupsPermissionInfo data = mItemList.get(position);
        if (convertView == null) {
            view = (UsersAndGroupsPermissionAdapterItem) mInflater.inflate(R.layout.widget_privileges_setting_users_and_groups_permission_item, null, false);
        } else {
            view = (UsersAndGroupsPermissionAdapterItem) convertView;
        }

        // The row receives the folder name as it is at bind time, so a later setmSharedFolderName
        // call reaches only rows bound afterwards. The editable flag is also worked out anew on
        // each bind.
        view.setData(mContext, data, position, mSharedFolderName, isPermissionCanChanged(data.name, accessPermissionDenyListInDelegateMode));
        view.setSelectedListener(new ListItemSelectedListener());
        mPosition = position;
        return view;
    }

    public ArrayList<UsersAndGroupsPermissionInfo> getViewList() {
        return mItemList;
    }

    public void setViewList(ArrayList<UsersAndGroupsPermissionInfo> itemList) {
        enqueue(itemList);
    }

    private void enqueue(ArrayList<UsersAndGroupsPermissionInfo> itemList){
        // Non-null entries are appended to the existing list and earlier entries are kept, so
        // repeated setViewList calls make the list longer.
        if (itemList != null){
            for (UsersAndGroupsPermissionInfo userGroupInfo : itemList) {
                if (userGroupInfo != null) {
                    mItemList.add(userGroupInfo);
                }
            }
        }
    }

    class ListItemSelectedListener implements UsersAndGroupsPermissionAdapterItem.SelectedListener{
        @Override
        public void notifyItemSelected(com.zendavel.qmanagerhd.activity.PrivilegesSetting.UsersAndGroupsPermissionAdapterItem item) {
            // The row's position indexes mItemList directly. Writing preview and permission onto
            // the entry keeps the data in step with the row before the outer listener is told.
            int position = item.getPosition();
            (mItemList.get(position)).preview = item.getPreview();
            (mItemList.get(position)).permission = item.getPermission();
            if (mSelectedListener != null) {
                mSelectedListener.notifyItemSelected(item);
            }
        }
    }

    private boolean isPermissionCanChanged(String itemName, List<String> nameList){
        // Defaults to changeable; only an exact name match turns it off. For example, with a deny
        // list of ["admin"], item "admin" gives false and "guest" gives true. A null list, or a
        // null name with a non-empty list, throws inside the loop; the error is logged and true is
        // returned.
        boolean result = true;
        try {
            for (String name: nameList){
                if (itemName.equals(name)){
                    result = false;
                    break;
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }

        return result;
    }
}
