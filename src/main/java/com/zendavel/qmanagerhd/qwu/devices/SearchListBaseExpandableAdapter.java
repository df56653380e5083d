/*
 * Feeds an ExpandableListView of device search results, where groups are titled by strings and
 * each group holds QuwakeupDeviceEntry children. Titles live in isUpdableList and children in
 * quwakeupDeviceEntryList, matched by index, so a group needs both to show fully. Callers add a
 * title with addGroupItem, pass the returned index to addChildItem, or swap in every child list at
 * once with setSearchList. Each child is wrapped in a new QuWakeUpInfo and handed, with the item
 * listener, to its row view.
 */
package com.zendavel.qmanagerhd.qwu.devices;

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

public class SearchListBaseExpandableAdapter extends BaseExpandableListAdapter {
	private Context mContext = null;
	private ExpandableListView mExpandableListView = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Group titles, kept in step with quwakeupDeviceEntryList by index.
	 */
	private List<String> isUpdableList = null;
	private List<List<QuwakeupDeviceEntry>> quwakeupDeviceEntryList = null;
	private SearchListBaseExpandableAdapterItem.ActionNotifyListener listener;
	private AdapterActionNotifyListener adapterActionNotifyListener;
	public SearchListBaseExpandableAdapter(Context context,ExpandableListView expandableListView,
										   SearchListBaseExpandableAdapterItem.ActionNotifyListener listener,
										   AdapterActionNotifyListener adapterActionNotifyListener){
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mExpandableListView = expandableListView;
		isUpdableList = new ArrayList<>();
		quwakeupDeviceEntryList = new ArrayList<>();
		this.listener = listener;
		this.adapterActionNotifyListener = adapterActionNotifyListener;
	}

	@Override
	public int getGroupCount() {
		// Counts child lists, not titles, so a title added without any child does not appear as a
		// group.
		return quwakeupDeviceEntryList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group needs both a title and a child list; with 2 titles and 1 child list, position 1
		// gives 0 children.
		if (groupPosition < 0 || groupPosition >= isUpdableList.size())
			return 0;
		if (groupPosition >= quwakeupDeviceEntryList.size())
			return 0;
		List<QuwakeupDeviceEntry> child = quwakeupDeviceEntryList.get(groupPosition);
		if (child == null)
			return 0;
		return child.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (groupPosition < 0 || groupPosition >= isUpdableList.size())
			return null;
		return isUpdableList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (groupPosition < 0 || groupPosition >= isUpdableList.size())
			return null;
		if (quwakeupDeviceEntryList.size() <= groupPosition)
			return null;
		List<QuwakeupDeviceEntry> child = quwakeupDeviceEntryList.get(groupPosition);
		if(child != null)
			if (childPosition >= 0 && childPosition < child.size())
				return child.get(childPosition);
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only the child position, so children at the same place in different groups share
		// an id, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mLayoutInflater.inflate(R.layout.widget_my_apps_base_expandable_adapter_group_item,parent, false);
		// The title is the group string with the child count appended directly, so "Found" with 3
		// children shows "Found3". A missing title or child list throws inside the try; the error
		// is logged and the row keeps its previous text.
		try
		{
			setGroupIndicator(groupPosition,convertView);
			((TextView)convertView.findViewById(R.id.tv_group_item_title)).setText(isUpdableList.get(groupPosition) + String.valueOf(quwakeupDeviceEntryList.get(groupPosition).size()));
		}
		catch (Exception e)
		{
			DebugLog.log(e);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// getChild returns null for a bad position, and that null is still wrapped and passed to
		// the row.
		QuwakeupDeviceEntry quwakeupDeviceEntry = (QuwakeupDeviceEntry) getChild(groupPosition, childPosition);
		QuWakeUpInfo quWakeUpInfo = new QuWakeUpInfo();
		quWakeUpInfo.setDeviceEntry(quwakeupDeviceEntry);
		SearchListBaseExpandableAdapterItem searchListBaseExpandableAdapterItem;
		if (convertView == null)
			searchListBaseExpandableAdapterItem = (SearchListBaseExpandableAdapterItem)mLayoutInflater.inflate(R.layout.widget_my_apps_base_expandable_adapter_item,null,false);
		else
			searchListBaseExpandableAdapterItem = (SearchListBaseExpandableAdapterItem)convertView;
		searchListBaseExpandableAdapterItem.setData(mContext, quWakeUpInfo, childPosition, listener);
		return searchListBaseExpandableAdapterItem;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private void setGroupIndicator(int groupPosition,View convertView){
		if (convertView == null)
			return;
		ImageView imageview = (ImageView)convertView.findViewById(R.id.iv_image_indicator);
		// Reads the expanded state from the list view itself, not from the isExpanded argument of
		// getGroupView.
		imageview.setImageResource(mExpandableListView.isGroupExpanded(groupPosition) ? R.drawable.ic_open:R.drawable.ic_close);
	}

	/**
	 * Returns the new group's index for use with addChildItem, or -1 when the title is null.
	 */
	public int addGroupItem(String menuText){
		if (menuText == null)
			return -1;
		isUpdableList.add(menuText);
		return isUpdableList.size() - 1;
	}

	public void addChildItem(int groupPosition, QuwakeupDeviceEntry quwakeupDeviceEntry){
		// Positions are checked against the group titles, so a newly added group gets its child
		// list created here. Any other position is ignored.
		if (groupPosition < 0 || groupPosition >= isUpdableList.size())
			return;
		if (quwakeupDeviceEntryList.size() > groupPosition){
			List<QuwakeupDeviceEntry> child = quwakeupDeviceEntryList.get(groupPosition);
			child.add(quwakeupDeviceEntry);
			return;
		}
		// A new list is appended at the end, at index equal to the current count. It lands at
		// groupPosition only when the child lists are exactly one behind. For example, with titles
		// 0 and 1 and one child list, adding to group 1 places the list at index 1.
		List<QuwakeupDeviceEntry> child = new ArrayList<QuwakeupDeviceEntry>();
		child.add(quwakeupDeviceEntry);
		quwakeupDeviceEntryList.add(child);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	/**
	 * Replaces only the child lists and redraws. Titles are kept, so the new outer list must line
	 * up with them by index.
	 */
	public void setSearchList(List<List<QuwakeupDeviceEntry>> quwakeupDeviceEntryList){
		this.quwakeupDeviceEntryList = quwakeupDeviceEntryList;
		notifyDataSetChanged();
	}

	/**
	 * Callback for reporting a result for a whole group. It carries a message type, an error code,
	 * the group position and the QuWakeUpInfo list concerned.
	 */
	public interface AdapterActionNotifyListener{
		public void actionExecutedGroup(int messageType, int errorCode, int groupPos,ArrayList<QuWakeUpInfo> datas);
	}
}
