/*
 * Feeds a list of user maps into recycled UserListItem rows and keeps, per position, each row's
 * checked state and which single row has its slave menu open. getView rebinds every row from this
 * state on each call, so recycling restores the right checkbox and menu. The adapter wraps the row
 * callbacks: selection changes are saved by position, menu taps update the open position and
 * refresh the list, and actions close the menu, each before the optional outer listener is called.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserListItemAdapter extends BaseAdapter
{
	public UserListItemAdapter(Context context)
	{
		super();
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public UserListItemAdapter(Context context, ArrayList<HashMap<String, Object>> itemList)
	{
		this(context);
		enqueue(itemList);
	}

	public UserListItemAdapter(Context context, ArrayList<HashMap<String, Object>> itemList, UserListItem.ActionNotifyListener listener, UserListItem.SelectedListener selectedListener)
	{
		// Passes null for the slave-menu listener, so menu taps are handled only inside this
		// adapter.
		this(context, itemList, listener, null, selectedListener);
	}

	public UserListItemAdapter(Context context, ArrayList<HashMap<String, Object>> itemList, UserListItem.ActionNotifyListener listener, UserListItem.SlaveMenuVisibleListener slaveMenuVisibleListener, UserListItem.SelectedListener selectedListener)
	{
		this(context, itemList);
		mListener = listener;
		mSlaveMenuVisibleListener = slaveMenuVisibleListener;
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
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HashMap<String, Object> data = mItemList.get(position);
		UserListItem listItem = null;
		if(convertView == null)
		{
			// Inflated without a parent; the layout's root must be a UserListItem for this cast.
			listItem  = (UserListItem) mInflater.inflate(R.layout.widget_privileges_setting_userlist_item, null, false);
		}
		else
		{
			listItem = (UserListItem)convertView;
		}

		// Every setting is applied on each bind, because convertView may still hold another
		// position's listeners, check and menu state.
		listItem.setEditMode(mEditModeTurnOn);
		listItem.setData(data, position);
		listItem.setSelectedListener(new ListItemSelectedListener());
		listItem.setActionNotifyListener(new ItemActionNotifyListener());
		listItem.setSlaveMenuVisibleListener(new ListItemSlaveMenuVisibleListener());
		// Runs after setData, which performs init on a new row; before that the checkbox has not
		// been found.
		listItem.setItemChecked(mIsSelectedItem.get(position));

		// At most one row is open: the stored position, or none at -1.
		if(mCurrentSlaveMenuVisiablePosition == position)
		{
			listItem.setSlaveMenuVisibility(true);
		}
		else
		{
			listItem.setSlaveMenuVisibility(false);
		}

		return listItem;
	}
	
	/**
	 * Appends to the current list rather than replacing it.
	 */
	public void setViewList(ArrayList<HashMap<String, Object>> itemList)
	{
		enqueue(itemList);
	}
	
	/**
	 * Returns the adapter's own list, so changes to it show up after notifyDataSetChanged.
	 */
	public ArrayList<HashMap<String, Object>> getViewList()
	{
		return mItemList;
	}

	/**
	 * Switching either way clears every selection; rows redraw only when the list is refreshed.
	 */
	public void setEditModeTurnOn(boolean turnOn)
	{
		mEditModeTurnOn = turnOn;
		clearData();
	}

	public void setSelectAll(boolean isSelected)
	{
		// Ignored outside edit mode; rows show the new state only after a redraw.
		if(mEditModeTurnOn)
		{
			for(int i=0; i<mItemList.size();i++)
			{
				mIsSelectedItem.put(i, isSelected);
			}
		}
	}

	public boolean checkItemIsSelected(int position)
	{
		// position must be one added through enqueue, so that a stored Boolean exists to unbox.
		return mIsSelectedItem.get(position);
	}

	private void clearData()
	{
		for(int i=0; i<mItemList.size(); i++)
		{
			mIsSelectedItem.put(i, false);
		}
	}
	
	private void enqueue(ArrayList<HashMap<String, Object>> itemList)
	{
		if(itemList != null)
		{
			// new items are appended, so their positions follow the existing ones
			int position = mItemList.size();
			for(HashMap<String, Object> object : itemList)
			{
				// Null entries take no position, so list indexes and map keys match; [a, null, b]
				// on an empty list stores a at 0 and b at 1.
				if(object != null)
				{
					mItemList.add(object);
					mIsSelectedItem.put(position, false);
					position++;
				}
			}
		}
	}

	class ItemActionNotifyListener implements UserListItem.ActionNotifyListener
	{
		@Override
		public void actionExecuted(int action, int position, HashMap<String, Object> fileData) {
			// Any action closes the open menu; the list is not refreshed here.
			mCurrentSlaveMenuVisiablePosition = -1;
			if(mListener != null)
				mListener.actionExecuted(action, position, fileData);
		}
	}

	class ListItemSelectedListener implements UserListItem.SelectedListener
	{
		@Override
		public void notifyItemSelected(UserListItem item)
		{
			// Keyed by the row's position, so the state survives recycling.
			mIsSelectedItem.put(item.getPosition(), item.checkItemSelected());
			if(mSelectedListener != null)
				mSelectedListener.notifyItemSelected(item);
		}
	}

	class ListItemSlaveMenuVisibleListener implements UserListItem.SlaveMenuVisibleListener
	{
		@Override
		public void notifySlaveMenuVisible(UserListItem item)
		{
			int listItemPosition = item.getPosition();
			// GONE means the tapped row is closed, so it becomes the open one; otherwise the menu
			// closes. Rebinding all rows then closes any other open menu.
			if(item.getSlaveMenuVisibleStatus() == View.GONE)
				mCurrentSlaveMenuVisiablePosition = listItemPosition;
			else
				mCurrentSlaveMenuVisiablePosition = -1;
			notifyDataSetChanged();

			if(mSlaveMenuVisibleListener != null)
				mSlaveMenuVisibleListener.notifySlaveMenuVisible(item);
		}
	}
	
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();
	private UserListItem.ActionNotifyListener mListener;
	private UserListItem.SlaveMenuVisibleListener mSlaveMenuVisibleListener;
	private UserListItem.SelectedListener mSelectedListener;
	private LayoutInflater mInflater;
	private Map<Integer, Boolean> mIsSelectedItem = new HashMap<Integer, Boolean>();
	private int mCurrentSlaveMenuVisiablePosition = -1;
	private Boolean mEditModeTurnOn = false;
}
