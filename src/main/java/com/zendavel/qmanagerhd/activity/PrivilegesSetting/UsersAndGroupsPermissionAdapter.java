/*
 * Feeds UsersAndGroupsPermissionInfo entries to a list, binding each one to an inflated
 * UsersAndGroupsPermissionAdapterItem row together with the current shared folder name. Entries
 * are appended through enqueue, which skips a null list and null entries. When a row reports a
 * menu choice, the inner listener copies the row's preview and permission codes into the list
 * entry at the row's stored position, then passes the row on to the listener given at
 * construction, if one was set. The folder name should be set before rows are drawn, since each
 * bind passes the value current at that moment.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;

public class UsersAndGroupsPermissionAdapter extends BaseAdapter
{
    private ArrayList<UsersAndGroupsPermissionInfo> mItemList    	= new ArrayList<UsersAndGroupsPermissionInfo>();
    private Context                   				mContext;
    private LayoutInflater            				mInflater;
    private UsersAndGroupsPermissionAdapterItem.SelectedListener	mSelectedListener;
    private int										mPosition;
    /**
     * Passed to every row on bind; the row compares it with a folder name to decide whether its
     * permission menu is locked.
     */
    private String									mSharedFolderName;
    
    public String getmSharedFolderName() {
		return mSharedFolderName;
	}

	public void setmSharedFolderName(String mSharedFolderName) {
		this.mSharedFolderName = mSharedFolderName;
	}

	public UsersAndGroupsPermissionAdapter(Context context)
    {
        super();
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public UsersAndGroupsPermissionAdapter(Context context, ArrayList<UsersAndGroupsPermissionInfo> items)
    {
        this(context);
        enqueue(items);
    }
    
    public UsersAndGroupsPermissionAdapter(Context context, ArrayList<UsersAndGroupsPermissionInfo> items,
    		UsersAndGroupsPermissionAdapterItem.SelectedListener listener)
    {
        this(context, items);
        mSelectedListener = listener;
    }

    @Override
    public int getCount()
    {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mItemList.get(position);
    }


	@Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = null;
        UsersAndGroupsPermissionInfo item = mItemList.get(position);
        // A recycled row is rebound below with the current entry, position and folder name and
        // gets a fresh listener, replacing what it showed before.
        if (convertView == null)
        {
            // Inflated without a parent; the layout's root must be a
            // UsersAndGroupsPermissionAdapterItem for the casts below to succeed.
            itemView = mInflater.inflate(R.layout.widget_privileges_setting_users_and_groups_permission_item, null, false);
        }
        else
            itemView = convertView;
        
        ((UsersAndGroupsPermissionAdapterItem) itemView).setData(mContext, item, position, mSharedFolderName);
        ((UsersAndGroupsPermissionAdapterItem) itemView).setSelectedListener(new ListItemSelectedListener());
        
        mPosition = position;
        
        return itemView;
    }

    public void setViewList(ArrayList<UsersAndGroupsPermissionInfo> listItems)
    {
        enqueue(listItems);
    }

    public ArrayList<UsersAndGroupsPermissionInfo> getViewList()
    {
        // Returns the backing list itself, so codes written by a row's menu into its bound entry
        // show up in what callers read.
        return mItemList;
    }

    private void enqueue(ArrayList<UsersAndGroupsPermissionInfo> listItems)
    {
        if (listItems != null)
        {
            for (UsersAndGroupsPermissionInfo data : listItems)
            {
                if (data != null)
                {
                    mItemList.add(data);
                }
            }
        }
    }

    class ListItemSelectedListener implements UsersAndGroupsPermissionAdapterItem.SelectedListener
    {
		@Override
		public void notifyItemSelected(UsersAndGroupsPermissionAdapterItem item)
		{
			// Position recorded by the row's last setData, used as the index into this adapter's
			// list.
			int pos = item.getPosition();
			
			mItemList.get(pos).preview = item.getPreview();
			mItemList.get(pos).permission = item.getPermission();
			
			// The list entry is updated even when no outer listener was given.
			if(mSelectedListener != null){
				mSelectedListener.notifyItemSelected(item);
			}
		}
    }
}
