/*
 * Shows one list row per AppBaseInfo, reusing recycled row views and giving each row its data, its
 * position and the shared action listener. Replacing the backing list refreshes the view.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;

public class AllAppsListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<AppBaseInfo> appBaseInfoArrayList;
	private LayoutInflater inflater;
	private AppsBaseAdapterItem.ActionNotifyListener listener;
	/**
	 * Leaves the list null, so a list must be supplied through setAppBaseInfoArrayList before
	 * getCount is first called.
	 */
	public AllAppsListAdapter(Context context)
	{
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public AllAppsListAdapter(Context context, ArrayList<AppBaseInfo> appBaseInfoArrayList, AppsBaseAdapterItem.ActionNotifyListener listener)
	{
		this(context);
		this.appBaseInfoArrayList = appBaseInfoArrayList;
		this.listener = listener;
		
	}
	@Override
	public int getCount() {
		return appBaseInfoArrayList.size();
	}
	@Override
	public Object getItem(int position) {
		return appBaseInfoArrayList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppsBaseAdapterItem qpkgItem;
		// A recycled row is reused as it is; the root of the inflated layout must be an
		// AppsBaseAdapterItem or the cast fails.
		if (convertView == null) {
			qpkgItem = (AppsBaseAdapterItem) inflater.inflate(R.layout.widget_my_apps_base_expandable_adapter_item, null, false);
		}else{
			qpkgItem = (AppsBaseAdapterItem) convertView;
		}
		// Binding on every call matters because a recycled row still holds the data of the
		// position it last showed.
		qpkgItem.setData(context, appBaseInfoArrayList.get(position), position, listener);

		return qpkgItem;
	}
	
	public void setAppBaseInfoArrayList(ArrayList<AppBaseInfo> appBaseInfoArrayList)
	{
		this.appBaseInfoArrayList = appBaseInfoArrayList;
		notifyDataSetChanged();
	}
}
