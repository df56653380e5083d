/*
 * Holds a list of user-group maps for UserGroupsListItem rows and a parallel position-to-selected
 * map. Each getView call rebinds a row with the current edit mode and data, then wires it to
 * ItemActionNotifyListener, which passes every row action straight to the listener given at
 * construction. Edit mode, select-all and clearData change only the selection map, not the list.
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

public class UserGroupsListItemAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();
	private UserGroupsListItem.ActionNotifyListener mListener = null;
	private Map<Integer, Boolean> mIsSelectedItem = new HashMap<Integer, Boolean>();
	
	private Boolean mEditModeTurnOn = false;

	public UserGroupsListItemAdapter(Context context) {
		super();
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public UserGroupsListItemAdapter(Context context, ArrayList<HashMap<String, Object>> itemList) {
		this(context);
		enqueue(itemList);
	}

	public UserGroupsListItemAdapter(Context context, ArrayList<HashMap<String, Object>> itemList, UserGroupsListItem.ActionNotifyListener listener) {
		this(context, itemList);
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
		UserGroupsListItem view = null;
		HashMap<String, Object> data = mItemList.get(position);
		if (convertView == null) {
			// A new row is inflated only when no recycled view is offered. The layout's root must
			// be a UserGroupsListItem for the cast to succeed.
			view = (UserGroupsListItem) mInflater.inflate(R.layout.widget_privileges_setting_user_groups_list_item, null, false);
		} else {
			view = (UserGroupsListItem) convertView;
		}
		// Edit mode and data are set on every bind because a recycled row may still hold another
		// row's values.
		view.setEditMode(mEditModeTurnOn);
		view.setData(data, position);
		view.setActionNotifyListener(new ItemActionNotifyListener());
		return view;
	}

	public ArrayList<HashMap<String, Object>> getViewList() {
		return mItemList;
	}

	public void setViewList(ArrayList<HashMap<String, Object>> itemList) {
		enqueue(itemList);
	}

	public void setEditModeTurnOn(boolean state) {
		mEditModeTurnOn = state;
		// Switching edit mode either way resets every selection to false.
		clearData();
	}

	public void setSelectAll(boolean state) {
		// Select-all has an effect only in edit mode; outside it the map is left as it is.
		if (mEditModeTurnOn == true) {
			for (int i = 0; i < mItemList.size(); i++) {
				mIsSelectedItem.put(i, state);
			}
		}
	}

	public boolean checkItemIsSelected(int pos) {
		return mIsSelectedItem.get(pos);
	}

	private void clearData() {
		for (int i = 0; i < mItemList.size(); i++) {
			mIsSelectedItem.put(i, false);
		}
	}

	private void enqueue(ArrayList<HashMap<String, Object>> itemList) {
		// Items are appended, not replaced, so numbering starts at the current size. For example,
		// with 3 rows loaded the next non-null item becomes position 3. Null entries are skipped
		// without using up a number.
		if (itemList != null) {
			int i = mItemList.size();
			for (HashMap<String, Object> data : itemList) {
				if (data != null) {
					mItemList.add(data);
					mIsSelectedItem.put(i, false);
					i++;
				}
			}
		}
	}

	class ItemActionNotifyListener implements UserGroupsListItem.ActionNotifyListener {

		@Override
		public void actionExecuted(int actionId, int position, HashMap<String, Object> data) {

			if (mListener != null) {
				mListener.actionExecuted(actionId, position, data);
			}
		}
	}
}
