/*
 * List adapter that shows one row per ShareFolderPrivilegeInfo. getView binds each entry to an
 * EditSharedFolderPermissionAdapterItem row, passing its position and the current filter. When a
 * row reports a selection, the adapter's inner listener copies the row's permission and
 * permissionType back into the list entry and then forwards the row to the optional outer
 * listener. getViewList returns the same list the adapter edits, so callers see those changes.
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
import java.util.Iterator;

public class EditSharedFolderPermissionAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<ShareFolderPrivilegeInfo> mItemList = new ArrayList<ShareFolderPrivilegeInfo>();
	private Context mContext;
	/**
	 * Passed to every row in setData until setFilter changes it; a new value shows only in rows
	 * bound after the change.
	 */
	private int mFilter = 9999;
	private EditSharedFolderPermissionAdapterItem.SelectedListener mSelectedListener;
	private int mPosition;

	public EditSharedFolderPermissionAdapter(Context context)
	{
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public EditSharedFolderPermissionAdapter(Context context, ArrayList<ShareFolderPrivilegeInfo> ShareFolderPrivilegeArray)
	{
		this(context);
		enqueue(ShareFolderPrivilegeArray);
	}

	public EditSharedFolderPermissionAdapter(Context context, ArrayList<ShareFolderPrivilegeInfo> ShareFolderPrivilegeArray, EditSharedFolderPermissionAdapterItem.SelectedListener listener)
	{
		this(context, ShareFolderPrivilegeArray);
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
		ShareFolderPrivilegeInfo item = mItemList.get(position);
		EditSharedFolderPermissionAdapterItem view;

		if(convertView == null)
		{
			// The layout's root must be an EditSharedFolderPermissionAdapterItem, or this cast
			// throws ClassCastException.
			view =(EditSharedFolderPermissionAdapterItem) mInflater.inflate(R.layout.widget_privileges_setting_edit_shared_folder_permission_item,null,false);
		}
		else
		{
			view = (EditSharedFolderPermissionAdapterItem) convertView;
		}

		view.setData(mContext,item,position,mFilter);
		// A fresh listener is attached on every bind, so a reused row always writes back to the
		// entry it now shows.
		view.setSelectedListener(new ListItemSelectedListener());
		mPosition = position;

		return view;
	}

	public void setFilter(int param) {
		mFilter = param;
	}

	/**
	 * Appends to the current items rather than replacing them, so passing the same list twice
	 * duplicates every entry.
	 */
	public void setViewList(ArrayList<ShareFolderPrivilegeInfo> NetworkServiceArray)
	{
		enqueue(NetworkServiceArray);
	}

	public ArrayList<ShareFolderPrivilegeInfo> getViewList()
	{
		return mItemList;
	}

	class ListItemSelectedListener implements EditSharedFolderPermissionAdapterItem.SelectedListener
	{
		@Override
		public void notifyItemSelected(EditSharedFolderPermissionAdapterItem item) {
			// The row's position was set in setData when the row was bound, so it indexes the
			// entry shown.
			int position = item.getPosition();
			mItemList.get(position).permission = item.getPermission();
			mItemList.get(position).permissionType = item.getPermissionType();

			if(mSelectedListener != null)
				mSelectedListener.notifyItemSelected(item);
		}
	}

	private void enqueue(ArrayList<ShareFolderPrivilegeInfo> NetworkServiceArray)
	{
		// A null list is ignored and null entries are skipped, so positions count only non-null
		// items.
		if(NetworkServiceArray!=null){
			Iterator<ShareFolderPrivilegeInfo> itr = NetworkServiceArray.iterator();

			while(itr.hasNext())
			{
				ShareFolderPrivilegeInfo tempItem = itr.next();
				if(tempItem != null)
				{
					mItemList.add(tempItem);
				}
			}
		}
	}

}
