/*
 * Feeds a list of folder maps to SharedFoldersListItem rows and keeps a selection map keyed by
 * position alongside them. Lists are appended through enqueue, which marks each new position
 * unselected. getView binds a row and routes its menu actions to the listener given at
 * construction.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SharedFoldersListItemAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mItemList;
	private LayoutInflater mInflater;
	private SharedFoldersListItem.ActionNotifyListener mListener;
	/**
	 * Keyed by list position. Each enqueue call numbers entries from the current list size.
	 */
	private Map<Integer, Boolean>  mIsSelectedItem = new HashMap<Integer, Boolean>();
	private Boolean mEditModeTurnOn = false;
	
	public SharedFoldersListItemAdapter(Context context)
	{
		mItemList = new ArrayList<HashMap<String, Object>>();
		mContext =  context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public SharedFoldersListItemAdapter(Context context, ArrayList<HashMap<String, Object>> dataList)
	{
		this(context);
		enqueue(dataList);
	}
	
	public SharedFoldersListItemAdapter(Context context, ArrayList<HashMap<String, Object>> dataList, SharedFoldersListItem.ActionNotifyListener listener)
	{
		this(context, dataList);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> data = mItemList.get(position);
		
		SharedFoldersListItem listItem = null;

		// A recycled view is reused as it is, so each bind relies on setData to reset the row; a
		// new one is inflated without a parent.
		if(convertView == null)
		{
			listItem = (SharedFoldersListItem)mInflater.inflate(R.layout.widget_privileges_setting_shared_folder_list_item, null, false);
		}
		else
		{
			listItem = (SharedFoldersListItem)convertView;
		}

		listItem.setEditMode(mEditModeTurnOn);
		listItem.setData(data, position);
		// Each bind wraps the adapter's listener, which stays null with the first two
		// constructors, so actions from those adapters are dropped.
		listItem.setActionNotifyListener(new ItemActionNotifyListener());
		return listItem;
	}
	
	public ArrayList<HashMap<String, Object>> getViewList()
	{
		return mItemList;
	}
	
	/**
	 * Appends to the current list rather than replacing it.
	 */
	public void setViewList(ArrayList<HashMap<String, Object>> dataList)
	{
		enqueue(dataList);
	}
	
	/**
	 * Turning edit mode on or off also resets every selection to false.
	 */
	public void setEditModeTurnOn(boolean isMode)
	{
		mEditModeTurnOn = isMode;
		clearData();
	}
	
	public void setSelectAll(boolean isChecked)
	{
		if(mEditModeTurnOn)
		{
			for(int i=0; i<mItemList.size(); i++)
			{
				mIsSelectedItem.put(i, isChecked);
			}
		}
	}
	
	/**
	 * Unboxing throws for a position with no entry, so the position must be below getCount.
	 */
	public boolean checkItemIsSelected(int position)
	{
		return mIsSelectedItem.get(position).booleanValue();
	}
	
	private void clearData()
	{
		for(int i=0; i<mItemList.size(); i++)
		{
			mIsSelectedItem.put(i, false);
		}
	}
	
	/**
	 * Null entries are skipped without taking an index: with three items already held, enqueueing
	 * a, null, b puts a at 3 and b at 4, both unselected.
	 */
	private void enqueue(ArrayList<HashMap<String, Object>> dataList)
	{
		if(dataList != null)
		{
			int i = mItemList.size();
			for(HashMap<String, Object> item : dataList)
			{
				if(item != null)
				{
					mItemList.add(item);
					mIsSelectedItem.put(i, false);
					i++;
				}
			}
		}
	}
	
	class ItemActionNotifyListener implements SharedFoldersListItem.ActionNotifyListener
	{
		@Override
		public void actionExecuted(int action, int position, HashMap<String, Object> data) {
			if(mListener != null)
			{
				mListener.actionExecuted(action, position, data);
			}
		}
		
	}
}
