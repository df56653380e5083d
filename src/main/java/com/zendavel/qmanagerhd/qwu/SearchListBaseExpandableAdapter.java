/*
 * Feeds an expandable list with group rows built from titles added through addGroupItem, and child
 * rows built from device entries added per group through addChildItem or replaced all at once
 * through setSearchList. Titles and entry lists are kept in two separate lists matched by index,
 * so group i shows title i over entry list i; bounds checks test both lists because their lengths
 * can differ. Each child row is a SearchListBaseExpandableAdapterItem bound to a fresh
 * QuWakeUpInfo wrapping its entry, and that row reports clicks to the item listener passed to the
 * constructor. Group rows show an open or closed icon read from the list view's expansion state.
 */
package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qmanagerhd.qwu.devices.QuWakeUpInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class SearchListBaseExpandableAdapter extends BaseExpandableListAdapter{
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Held only so setGroupIndicator can ask whether a group is expanded.
	 */
	private ExpandableListView mExpandableListView = null;
	/**
	 * Group titles, indexed by group position.
	 */
	private List<String> isUpdableList = null;
	
	private Context mContext=null;
	/**
	 * Child entries, one inner list per group, matched to isUpdableList by index.
	 */
	private List<List<QuwakeupDeviceEntry>> quwakeupDeviceEntryList = null;
	private AdapterActionNotifyListener adapterActionNotifyListener;
	
	private SearchListBaseExpandableAdapterItem.ActionNotifyListener listener;
	public interface AdapterActionNotifyListener{
		public void actionExecutedGroup(int action, int groupPosition, int childPosition, ArrayList<QuWakeUpInfo> infoList);
	}
	public SearchListBaseExpandableAdapter(Context context, ExpandableListView expandableListView,
			SearchListBaseExpandableAdapterItem.ActionNotifyListener listener2, AdapterActionNotifyListener adapterActionNotifyListener){
		mContext=context;
		mLayoutInflater = LayoutInflater.from(context);

		mExpandableListView = expandableListView;
		
		isUpdableList = new ArrayList<String>();
		quwakeupDeviceEntryList = new ArrayList<List<QuwakeupDeviceEntry>>();
		
		listener = listener2;
		
		this.adapterActionNotifyListener = adapterActionNotifyListener;
		

	}
	

	@Override
	public int getGroupCount() {
		// Counts entry lists, not titles, so a title added with addGroupItem shows no group row
		// until its group has at least one entry.
		return quwakeupDeviceEntryList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// Both lists are checked, so a position missing from either one yields zero children
		// instead of an index error.
		if((groupPosition < 0) || (groupPosition >= isUpdableList.size())){
			return 0;
		}
		if(groupPosition >= quwakeupDeviceEntryList.size()){
			return 0;
		}
		List<QuwakeupDeviceEntry> list = quwakeupDeviceEntryList.get(groupPosition);
		return (list != null)? list.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if((groupPosition < 0) || (groupPosition >= isUpdableList.size())){
			return null;
		}
		
		// The group object is the title string, not the entry list.
		return isUpdableList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if((groupPosition < 0) || (groupPosition >= isUpdableList.size())){
			return null;
		}
		if(quwakeupDeviceEntryList.size() <= groupPosition)
			return null;
		List<QuwakeupDeviceEntry> list = quwakeupDeviceEntryList.get(groupPosition);
		return   (list != null)&&(childPosition >= 0)&&(childPosition < list.size()) ? list.get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; with hasStableIds false the list view does not rely on them
		// across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if ( convertView == null )
			convertView = mLayoutInflater.inflate(R.layout.widget_my_apps_base_expandable_adapter_group_item, parent, false);
		
		// Any failure here, such as a title with no matching entry list, is logged and the row is
		// returned unfilled.
		try{
			setGroupIndicator(groupPosition, convertView);
			TextView tvGroup = (TextView)convertView.findViewById(R.id.tv_group_item_title);
			// Title and count are joined with no separator, so title "Devices" with 3 entries
			// shows "Devices3".
			tvGroup.setText(isUpdableList.get(groupPosition)+String.valueOf(quwakeupDeviceEntryList.get(groupPosition).size()));
		}		
		catch(Exception e){
			DebugLog.log(e);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		QuWakeUpInfo quwakeupinfo;
		SearchListBaseExpandableAdapterItem baseExpandableAdapterItem;

		QuwakeupDeviceEntry entry = (QuwakeupDeviceEntry) getChild(groupPosition, childPosition);
		// A new wrapper is built on every bind; only the device entry is set, and getChild may
		// return null for a bad position.
		quwakeupinfo =new QuWakeUpInfo();
		quwakeupinfo.setDeviceEntry(entry);
		if ( convertView == null )
			baseExpandableAdapterItem = (SearchListBaseExpandableAdapterItem)mLayoutInflater.inflate(R.layout.widget_my_apps_base_expandable_adapter_item, null, false);
		else
			baseExpandableAdapterItem = (SearchListBaseExpandableAdapterItem)convertView;
		
		// Rebinding every call is needed because recycled rows still hold the previous child's
		// data and position.
		baseExpandableAdapterItem.setData(mContext, quwakeupinfo, childPosition, listener);
		
		return baseExpandableAdapterItem;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	private void setGroupIndicator(int groupPosition, View convertView){
	
		if ( convertView == null  )
			return;
		
		ImageView ivImageIndicator = null;
		ivImageIndicator = (ImageView)convertView.findViewById(R.id.iv_image_indicator);
			
		// Reads the current state from the list view, so the icon is right after each expand or
		// collapse redraw.
		if ( mExpandableListView.isGroupExpanded(groupPosition)) {
			ivImageIndicator.setImageResource(R.drawable.ic_open);
		}
		else {
			ivImageIndicator.setImageResource(R.drawable.ic_close);
		}
	}
	/**
	 * Returns the new group's position (0 for the first title), or -1 when the title is null and
	 * nothing is added.
	 */
	public int addGroupItem(String titleApps){

		if ( titleApps == null)
			return -1;

		isUpdableList.add(titleApps);
		return isUpdableList.size() -1;
	}
	/**
	 * The position is checked against the larger of the title and entry lists' sizes, so a group
	 * added only through addGroupItem counts here.
	 */
	public void addChildItem(int groupPosition, QuwakeupDeviceEntry quwakeupDeviceEntry){
		if (( groupPosition < 0) ||( groupPosition >= Math.max(getGroupCount(), isUpdableList.size())))
			return;
		// An entry list already exists at this position, so the entry is appended to it.
		if(quwakeupDeviceEntryList.size() > groupPosition){
			quwakeupDeviceEntryList.get(groupPosition).add(quwakeupDeviceEntry);
		}
		else{
			// The new list is appended at the end, taking index quwakeupDeviceEntryList.size(); it
			// lines up with title groupPosition only when groups receive their first child in
			// order 0, 1, 2.
			List<QuwakeupDeviceEntry> list = new ArrayList<QuwakeupDeviceEntry>();
			list.add(quwakeupDeviceEntry);
			quwakeupDeviceEntryList.add(list);
		}
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	public void setSearchList(List<List<QuwakeupDeviceEntry>> list){
		// Stores the caller's list itself, so the caller's later changes to it show through;
		// titles are left as they are.
		quwakeupDeviceEntryList = list;
		notifyDataSetChanged();
	}

}
