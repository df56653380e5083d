/*
 * Feeds shared-folder maps to a list view, binding each one to a recycled or newly inflated
 * SharedFoldersListItem. It keeps the row state that must survive view recycling: a selected flag
 * for each position, and the single position whose action menu is open, with -1 meaning none. Row
 * events pass through inner listeners that update this state and then forward the event to the
 * listeners given to the constructor.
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

public class SharedFoldersListItemAdapter extends BaseAdapter {
	
	private SharedFoldersListItem.ActionNotifyListener mListener;
	private SharedFoldersListItem.SlaveMenuVisibleListener mSlaveMenuVisibleListener;
	private SharedFoldersListItem.SelectedListener mSelectedListener;
	private ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Keyed by list position. enqueue adds a false entry for each added item, and getView and
	 * checkItemIsSelected unbox these entries, so a position without an entry would fail.
	 */
	private Map<Integer,Boolean> mIsSelectedItem  = new HashMap<Integer,Boolean>();
	private int mCurrentSlaveMenuVisiablePosition = -1;
	private Boolean mEditModeTurnOn = false;
	
	class ItemActionNotifyListener implements SharedFoldersListItem.ActionNotifyListener {
		@Override
		public void actionExecuted(int action, int position, HashMap<String, Object> fileData) {
			// Any action closes the open menu on the next redraw; no redraw is requested here.
			mCurrentSlaveMenuVisiablePosition = -1;

			if (mListener != null) {
				mListener.actionExecuted(action, position, fileData);
			}
		}
	}


	class ListItemSlaveMenuVisibleListener implements SharedFoldersListItem.SlaveMenuVisibleListener {
		
		@Override
		public void notifySlaveMenuVisible(SharedFoldersListItem item) {
			int listItemPosition = item.getPosition();
			// The row's menu visibility before the tap decides the result: a closed menu becomes
			// the open one, and an open one closes. Example: the menu is open at 2 and row 4 is
			// tapped; row 4's menu is GONE, so 4 is stored and the redraw closes row 2.
			if (item.getSlaveMenuVisibleStatus() == View.GONE) {
				mCurrentSlaveMenuVisiablePosition = listItemPosition;
			} else {
				mCurrentSlaveMenuVisiablePosition = -1;
			}
			// Redraws so that getView applies the stored position to every visible row.
			notifyDataSetChanged();
			
			if (mSlaveMenuVisibleListener != null) {
				mSlaveMenuVisibleListener.notifySlaveMenuVisible(item);
			}
		}
		
	}
	
	class ListItemSelectedListener implements SharedFoldersListItem.SelectedListener {
		
		@Override
		public void notifyItemSelected(SharedFoldersListItem item) {
			// Stored by position rather than on the view, because views are reused for other
			// positions.
			mIsSelectedItem.put(item.getPosition(), item.checkItemSelected());

			if (mSelectedListener != null) {
				mSelectedListener.notifyItemSelected(item);
			}
		}
		
	}

	
	public SharedFoldersListItemAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public SharedFoldersListItemAdapter(Context context, ArrayList<HashMap<String, Object>> itemList) {
		this(context);

		enqueue(itemList);
	}
	
	public SharedFoldersListItemAdapter(Context context, ArrayList<HashMap<String, Object>> itemList, SharedFoldersListItem.ActionNotifyListener listener, SharedFoldersListItem.SelectedListener selectedListener) {
		this(context, itemList, listener, null, selectedListener);
	}
	
	public SharedFoldersListItemAdapter(Context context, ArrayList<HashMap<String, Object>> itemList, SharedFoldersListItem.ActionNotifyListener listener, SharedFoldersListItem.SlaveMenuVisibleListener slaveMenuVisibleListener, SharedFoldersListItem.SelectedListener selectedListener) {
		this(context, itemList);
		
		mListener = listener;
		mSlaveMenuVisibleListener = slaveMenuVisibleListener;
		mSelectedListener = selectedListener;
	}
	
	public int getCount() {
		return mItemList.size();
	}
	
	public Object getItem(int position) {
		return mItemList.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		SharedFoldersListItem listItem = null;
		
		HashMap<String, Object> data = mItemList.get(position);
		if (convertView == null) {
			// Inflated without a parent; setData then runs the row's lazy init.
			listItem = (SharedFoldersListItem) mInflater.inflate(R.layout.widget_privileges_setting_shared_folder_list_item, null, false);
		} else {
			listItem = (SharedFoldersListItem) convertView;
		}
		listItem.setEditMode(mEditModeTurnOn);
		listItem.setData(data, position);
		// New listeners are set on every bind and replace whatever a recycled view held.
		listItem.setSelectedListener(new ListItemSelectedListener());
		listItem.setActionNotifyListener(new ItemActionNotifyListener());
		listItem.setSlaveMenuVisibleListener(new ListItemSlaveMenuVisibleListener());
		// Restores the checkbox from the map, because a recycled view still carries the previous
		// row's state.
		listItem.setItemChecked(mIsSelectedItem.get(position));

		if (mCurrentSlaveMenuVisiablePosition == position) {
			listItem.setSlaveMenuVisibility(true);
		} else {
			listItem.setSlaveMenuVisibility(false);
		}
		result = listItem;
		
		return result;
	}
	
	/**
	 * Appends to the current list instead of replacing it; the caller must refresh the view.
	 */
	public void setViewList(ArrayList<HashMap<String, Object>> itemList) {
		enqueue(itemList);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<HashMap<String, Object>> getViewList() {
		return mItemList;
	}
	
	/**
	 * Switching mode in either direction clears every selection; the view is not redrawn here.
	 */
	public void setEditModeTurnOn(boolean turnOn) {
		mEditModeTurnOn = turnOn;
		clearData();
	}
	
	public void setSelectAll(boolean selectAll) {
		// Ignored outside edit mode, and the caller must redraw to show the change.
		if (mEditModeTurnOn) {
			for (int i=0; i<mItemList.size(); i++) {
				mIsSelectedItem.put(i, selectAll);
			}
		}
	}
	
	public boolean checkItemIsSelected(int position) {
		return mIsSelectedItem.get(position);
	}
	
	private void clearData() {
		for (int i=0; i<mItemList.size(); i++) {
			mIsSelectedItem.put(i, false);
		}
	}
	
	private void enqueue(ArrayList<HashMap<String, Object>> itemList) {
		// A null list is ignored and null entries are skipped. Selection indices follow the
		// list positions of the items that were added.
		if (itemList != null) {
			// Example: with 3 rows already present and 2 non-null items added, the new flags get
			// keys 3 and 4.
			int i=mItemList.size();
			for (HashMap<String, Object> item : itemList) {
				if (item != null) {
					mItemList.add(item);
					mIsSelectedItem.put(i++, false);
				}
			}
		}
	}
	
}
