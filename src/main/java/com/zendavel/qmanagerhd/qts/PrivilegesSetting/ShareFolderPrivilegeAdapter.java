/*
 * Feeds ShareFolderItem rows from a list of ShareFolderPrivilegeInfo. Non-null entries are copied
 * into the adapter's own list. Each row is bound with the current filter and with a listener that
 * writes the row's codes back to the entry at its position and then forwards the row to the outer
 * listener.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;

public class ShareFolderPrivilegeAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ShareFolderPrivilegeInfo> mItemList = new ArrayList<ShareFolderPrivilegeInfo>();
	private ShareFolderItem.SelectedListener mSelectedListener;
	/**
	 * 9999 matches no case in ShareFolderItem.setData, so rows use the folder-name caption until
	 * setFilter is called.
	 */
	private int mFilter = 9999;
	private int mPosition;
	
	public ShareFolderPrivilegeAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public ShareFolderPrivilegeAdapter(Context context, ArrayList<ShareFolderPrivilegeInfo> list) {
		this(context);
		enqueue(list);
	}
	
	public ShareFolderPrivilegeAdapter(Context context , ArrayList<ShareFolderPrivilegeInfo> list, ShareFolderItem.SelectedListener mSelectedListener) {
		this(context, list);
		this.mSelectedListener = mSelectedListener;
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
	public View getView(int position, View v, ViewGroup container) {
		ShareFolderItem view = null;
		ShareFolderPrivilegeInfo data = mItemList.get(position);
		if (v == null) {
			// The root of the inflated layout must be a ShareFolderItem or this cast throws.
			view = (ShareFolderItem)mInflater.inflate(R.layout.widget_privileges_setting_share_folder_privilege_item, null, false);
		}else{
			view = (ShareFolderItem)v;
		}
		
		view.setData(mContext, data, position, mFilter);
		// A new listener each time replaces the one left on a recycled row.
		view.setSelectedListener(new ListItemSelectedListener());
		mPosition = position;
		return view;
	}

	public void setFilter(int filterFlag) {
		this.mFilter = filterFlag;
	}
	
	public ArrayList<ShareFolderPrivilegeInfo> getViewList() {
		return mItemList;
	}
	
	/**
	 * Appends to the existing items; nothing here empties the list first.
	 */
	public void setViewList(ArrayList<ShareFolderPrivilegeInfo> inputList) {
		enqueue(inputList);
	}
	
	private void enqueue(ArrayList<ShareFolderPrivilegeInfo> list) {
		if (list != null) {
			for (ShareFolderPrivilegeInfo data: list) {
				// Null entries are skipped, so getView never binds a null object.
				if (data != null) {
					mItemList.add(data);
				}
			}
		}
	}
	
	class ListItemSelectedListener implements ShareFolderItem.SelectedListener {

		@Override
		public void notifyItemSelected(ShareFolderItem selectItem) {
			int position = selectItem.getPosition();
			// The row holds this same list entry, so these assignments write back values it
			// already has; the row's position must still index the current list.
			mItemList.get(position).permission = selectItem.getPermission();
			mItemList.get(position).permissionType = selectItem.getPermissionType();
			
			if (mSelectedListener != null) mSelectedListener.notifyItemSelected(selectItem);
		}
		
	}

}
