/*
 * Shows UsersAndGroupsPermissionInfo entries in recycled UsersAndGroupsPermissionItem rows and
 * writes a row's chosen permission back into its entry. getView rebinds the row with its entry,
 * position and a new selection listener on each call. When that listener fires, the entry at the
 * row's position takes the row's permission before the optional outer listener is told.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;

public class UsersAndGroupsPermissionAdapter extends BaseAdapter
{
	public UsersAndGroupsPermissionAdapter(Context context)
	{
		super();
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public UsersAndGroupsPermissionAdapter(Context context, ArrayList<UsersAndGroupsPermissionInfo> itemList)
	{
		this(context);
		enqueue(itemList);
	}

	public UsersAndGroupsPermissionAdapter(Context context, ArrayList<UsersAndGroupsPermissionInfo> itemList, UsersAndGroupsPermissionItem.SelectedListener selectedListener)
	{
		this(context, itemList);
		mSelectedListener = selectedListener;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		UsersAndGroupsPermissionInfo data = mItemList.get(position);
		UsersAndGroupsPermissionItem listItem = null;
		if(convertView == null)
		{
			// The layout's root must be a UsersAndGroupsPermissionItem for this cast.
			listItem  = (UsersAndGroupsPermissionItem) mInflater.inflate(R.layout.widget_privileges_setting_users_and_groups_permission_item, null, false);
		}
		else
		{
			listItem = (UsersAndGroupsPermissionItem)convertView;
		}

		listItem.setData(mContext, data, position);
		// Replaced on every bind, so a recycled row reports to this adapter for its current
		// position.
		listItem.setSelectedListener(new ListItemSelectedListener());
		
		mPosition = position;

		return listItem;
	}
	
	public void setViewList(ArrayList<UsersAndGroupsPermissionInfo> itemList)
	{
		// Appends; entries already held keep their positions.
		enqueue(itemList);
	}
	
	public ArrayList<UsersAndGroupsPermissionInfo> getViewList()
	{
		return mItemList;
	}

	private void enqueue(ArrayList<UsersAndGroupsPermissionInfo> itemList)
	{
		if(itemList != null)
		{
			for(UsersAndGroupsPermissionInfo object : itemList)
			{
				// Null entries are dropped, so positions count only stored entries.
				if(object != null)
				{
					mItemList.add(object);
				}
			}
		}
	}
	
	class ListItemSelectedListener implements UsersAndGroupsPermissionItem.SelectedListener
	{
		@Override
		public void notifyItemSelected(UsersAndGroupsPermissionItem item)
		{
			int position = item.getPosition();
			// Changes the held entry itself, so the edit is visible through getViewList.
			mItemList.get(position).permission =  item.getPermission();
			if(mSelectedListener != null)
				mSelectedListener.notifyItemSelected(item);
		}
	}
	
	private Context mContext;
	private ArrayList<UsersAndGroupsPermissionInfo> mItemList = new ArrayList<UsersAndGroupsPermissionInfo>();
	private UsersAndGroupsPermissionItem.SelectedListener mSelectedListener;
	private LayoutInflater mInflater;
	private int mPosition;
}
