/*
 * Renders storage usage from a system-info map, either as a flat list of volumes or as an
 * expandable list of storage pools with their volumes, and reports row taps and volume lock
 * actions to registered listeners. update chooses one of three modes. Pool mode runs when
 * storage_v2 is "1" and poolList is non-empty. Otherwise a flat list is built from the diskinfo
 * array, and failing that a fallback is built from the injected SYSXmlVolumeInfo list, which can
 * also show static volumes in the grouped view. In every mode each source entry becomes a
 * VolumeInfo holding a title, percentages, usage text and the raw map; it is handed to
 * DiskItemAdapter or DiskExpandableItemAdapter, and the container of the unused list is hidden.
 * The SYSXmlVolumeInfo and SYSDiskVolumeInfo lists are set from outside and read both while rows
 * are built and while the adapters draw lock state, so they must be set before update to affect
 * labels, grouping and matching.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentInterface;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSDiskVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSXmlVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageSnapshotsVolumeInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.storagesnapshots.StorageSnapshotsCommonFunction;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.StateProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for group expand and collapse, child clicks and flat-list item clicks.
 * It looks up its lists by id, so the layout holding them must already be among its children when
 * init runs.
 */
public class Disk extends FrameLayout implements ResourceMonitorContentInterface, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener,
        AdapterView.OnItemClickListener
{
	/**
	 * Replaced by a new list at the start of every update. In pool mode, volumes are removed from
	 * it as they are attached to a pool, and whatever remains afterwards is put under the legacy
	 * group.
	 */
	private ArrayList<VolumeInfo> volumeInfoArrayList;
	private ListView listview_disklist;
	private ExpandableListView expandablelistview_disklist;
	/**
	 * Plain flag exposed through isInit and setInit; it starts true and update never changes it.
	 */
	private boolean init = true;
	public DiskItemAdapter diskItemAdapter = null;
	private DiskExpandableItemAdapter diskExpandableItemAdapter = null;
	/**
	 * Receives the title and raw info map of a tapped row from either list; while it is null, taps
	 * are ignored.
	 */
	private DiskProgressBar.ShowDiskDetailListener listener;
	/**
	 * Localized drive word, reloaded for each volume and used only in fallback titles.
	 */
	private String Drive;
	private DiskLockUnLockListener diskLockUnLockListener;
	/**
	 * Starts as an empty list rather than null and is replaced wholesale by the setter. Its
	 * entries are matched to rows by their first volume number or by their first volume label.
	 */
	private ArrayList<SYSXmlVolumeInfo> sysXmlVolumeInfoList = new ArrayList<SYSXmlVolumeInfo>();
	/**
	 * Null until setSysDiskVolumeInfoList is called; while it is null or empty, pool mode takes
	 * every diskinfo row as it is.
	 */
	private ArrayList<SYSDiskVolumeInfo> sysDiskVolumeInfoList;
	private ArrayList<StorageSnapshotsVolumeInfo> storageSnapshotsVolumeInfoArrayList;
	
	/**
	 * All three constructors leave the lists unbound; binding happens in init on the first update.
	 */
	public Disk(Context context)
	{
		super(context);
		volumeInfoArrayList = null;
	}

	public Disk(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		volumeInfoArrayList = null;
	}

	public Disk(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		volumeInfoArrayList = null;
	}

	/**
	 * Creates both adapters and registers this view as listener on both lists. update calls it
	 * only while the expandable list field is still null, so in normal use it runs once.
	 */
	public void init(Context context)
	{
		LayoutInflater.from(context);

		listview_disklist = (ListView)findViewById(R.id.disklist);
		diskItemAdapter = new DiskItemAdapter(context, listview_disklist);
		listview_disklist.setAdapter(diskItemAdapter);
		listview_disklist.setOnItemClickListener(this);
		expandablelistview_disklist = (ExpandableListView)findViewById(R.id.diskexpandablelist);
		diskExpandableItemAdapter = new DiskExpandableItemAdapter(context, expandablelistview_disklist);
		expandablelistview_disklist.setAdapter(diskExpandableItemAdapter);
		expandablelistview_disklist.setOnGroupCollapseListener(this);
		expandablelistview_disklist.setOnGroupExpandListener(this);
		expandablelistview_disklist.setOnChildClickListener(this);
	}

	public void setShowDiskDetailListener(DiskProgressBar.ShowDiskDetailListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void update(Context context, ResourceMonitorContentNotifyListener notifyListener, HashMap<String, Object> systemInfoHashMap)
	{

		// Lazy setup on the first update; after it, both adapters exist, which the
		// notifyDataSetChanged calls at the end of update depend on.
		if (expandablelistview_disklist == null)
		{
			init(context);
		}
		// storage_v2 defaults to an empty string so the equals test below is simply false when the
		// key is missing.
		String tempStorageV2 = "";
		if (systemInfoHashMap.get("storage_v2") != null)
			tempStorageV2 = (String) systemInfoHashMap.get("storage_v2");
		// poolList selects pool mode, diskinfo supplies the per-volume sizes, and volumeList is
		// the source of volume-to-pool links when no SYSXmlVolumeInfo list is set.
		HashMap[] pollList = (HashMap[]) systemInfoHashMap.get("poolList");
		
		HashMap[] volumContent = (HashMap[])systemInfoHashMap.get("diskinfo");
		
		HashMap[] volumeList = (HashMap[])systemInfoHashMap.get("volumeList");
		this.volumeInfoArrayList = new ArrayList<VolumeInfo>();
		
		// Pool mode. Example: two pools give two pool groups, each holding the volumes whose pool
		// id matches, plus at most one legacy group for the volumes no pool claimed.
		if ( tempStorageV2.equals("1") && (pollList != null && pollList.length > 0))
		{
			// Collects the per-volume maps that will become rows before they are assigned to
			// pools.
			ArrayList<HashMap> checkVolumeContentChild = new ArrayList<HashMap>();
			// With a SYSDiskVolumeInfo list, that list decides which volumes appear and in what
			// order. Each entry takes the diskinfo map with the same volumeValue; when none
			// matches, it gets a minimal map built from the entry itself.
			if(sysDiskVolumeInfoList != null && !sysDiskVolumeInfoList.isEmpty()){
				for(SYSDiskVolumeInfo tempSysDiskVolumeInfo : sysDiskVolumeInfoList){
					boolean isfind = false;
					for(int i = 0; i < volumContent.length; i++){
						if(tempSysDiskVolumeInfo.getVolNo().equals(volumContent[i].get("volumeValue"))){
							isfind = true;
							checkVolumeContentChild.add(volumContent[i]);
							break;
						}
					}

					// A fallback row is made only when a SYSXmlVolumeInfo entry has the same first
					// volume number and a first label other than "--". Such a map carries no
					// total_size or free_size, so its sizes below stay at zero.
					if(!isfind) {
						if (sysXmlVolumeInfoList!=null && !sysXmlVolumeInfoList.isEmpty()){
							for (SYSXmlVolumeInfo tempSysXmlVolumeInfo : sysXmlVolumeInfoList) {
								if (tempSysXmlVolumeInfo.getVolumeNo() != null && !tempSysXmlVolumeInfo.getVolumeNo().isEmpty()){
									if (tempSysDiskVolumeInfo.getVolNo().equals(tempSysXmlVolumeInfo.getVolumeNo().get(0))) {
										if (tempSysXmlVolumeInfo.getVolumeLabel() != null && !tempSysXmlVolumeInfo.getVolumeLabel().isEmpty()){
											if(!tempSysXmlVolumeInfo.getVolumeLabel().get(0).equals("--")) {
												HashMap<String, Object> item = new HashMap<String, Object>();
												// The status is stored as the integer's decimal
												// text, so the first-letter capitalisation below
												// leaves it unchanged.
												item.put("volumeStat", Integer.toString(tempSysDiskVolumeInfo.getVolStatus()));
												item.put("volumeLabel", tempSysDiskVolumeInfo.getVolLabel());
												item.put("volumeValue", tempSysDiskVolumeInfo.getVolNo());
												checkVolumeContentChild.add(item);
											}
										}
									}
								}
							}
						}
					}
				}
			}else {
				// Without SYSDiskVolumeInfo data, every diskinfo row is used in its received
				// order.
				for (int j = 0; j < volumContent.length; j++) {
					checkVolumeContentChild.add(volumContent[j]);
				}
			}

			// removeAllItems does not touch legacyPosition, so it is reset here. That way
			// getLegacyPosition reports no legacy group until one is added again.
			if(diskExpandableItemAdapter != null){
				diskExpandableItemAdapter.removeAllItems();
				diskExpandableItemAdapter.legacyPosition = -1;
			}
			
			for(int i = 0; i < checkVolumeContentChild.size(); i++){
				VolumeInfo groupItem = new VolumeInfo();
				groupItem.mInfo = checkVolumeContentChild.get(i);
				
				// fstype is kept for addChildItem, which drops some file-system types when the
				// server flag it checks is clear.
				if(checkVolumeContentChild.get(i).get("fstype") != null){
					groupItem.fstype = (String) checkVolumeContentChild.get(i).get("fstype");
				}
				
				String volumeStatus = (String) checkVolumeContentChild.get(i).get("volumeStat");
				String volumeLabel = (String) checkVolumeContentChild.get(i).get("volumeLabel");
				String volumeValue = (String) checkVolumeContentChild.get(i).get("volumeValue");
				
				// Only the first character is uppercased, so "single" becomes "Single" and is then
				// swapped for the localized word; other statuses keep the rest of their casing.
				if (volumeStatus != null && !volumeStatus.isEmpty())
				{
					char temp[] = volumeStatus.toCharArray();
					temp[0] = Character.toUpperCase(temp[0]);
					volumeStatus = String.valueOf(temp);
					if (volumeStatus.equals("Single"))
						volumeStatus = getResources().getString(R.string.str_single);
				}
				String volumeDisks = (String) checkVolumeContentChild.get(i).get("volumeDisks");
				if (volumeDisks != null)
				{
					// Trailing spaces are stripped one at a time, so "1 2 " becomes "1 2" and the
					// built title has no space before its closing parenthesis.
					while (volumeDisks.endsWith(" "))
					{
						volumeDisks = volumeDisks.substring(0, volumeDisks.length() - 1);
					}
				}
				Drive = getResources().getString(R.string.str_drive);
				// A non-empty label wins. Otherwise the title is status(drive disks); for example,
				// status "single" with disks "1 " gives the localized single word followed by "(",
				// the drive word, " 1" and ")".
				if (volumeLabel != null && volumeLabel.length() > 0)
				{
					groupItem.mTitle = volumeLabel;
				}
				else
				{
					groupItem.mTitle = volumeStatus + "(" + Drive + " " + volumeDisks + ")";
				}
				// Float.parseFloat throws NullPointerException for a missing key, which is caught
				// and leaves both values at zero; a zero capacity then skips the division.
				float capacityBytesFloat = 0.0f, freeSizeBytesFloat = 0.0f;
				try {
					capacityBytesFloat = Float.parseFloat((String) checkVolumeContentChild.get(i).get("total_size"));
					freeSizeBytesFloat = Float.parseFloat((String) checkVolumeContentChild.get(i).get("free_size"));
				} catch (NullPointerException e) {
					DebugLog.log(e);
				}

				// progressPercent is the free share. Example: total_size "1000" and free_size
				// "250" give 25, so mProgress is 75 and mPercent is 75.0 on a maximum of 100.
				float progressPercent = 0.0f;
				if (capacityBytesFloat != 0)
				{
					progressPercent = freeSizeBytesFloat / capacityBytesFloat;
					progressPercent = progressPercent * 100;
				}
				groupItem.mProgressMax = 100;
				groupItem.mProgress = (int) (groupItem.mProgressMax - progressPercent);
				
				// A zero capacity reports 0 percent used.
				if (capacityBytesFloat != 0)
				{
					groupItem.mPercent = 100f - progressPercent;
				}
				else
				{
					groupItem.mPercent = 0.0f;
				}
				// The sizes are parsed again as double for the usage text, since double keeps more
				// digits than float for large byte counts.
				double capacityDouble = 0.0, freeSizeDouble = 0.0;
				try {
					capacityDouble = Double.parseDouble((String) checkVolumeContentChild.get(i).get("total_size"));
					freeSizeDouble = Double.parseDouble((String) checkVolumeContentChild.get(i).get("free_size"));
				} catch (Exception e) {
					DebugLog.log(e);
				}
				// Clamped at zero, for example when free_size parses but total_size does not,
				// which leaves capacity at 0 and usage negative.
				double usageDouble = capacityDouble - freeSizeDouble;
				if (usageDouble < 0.0)
				{
					usageDouble = 0.0;
				}
				// The text is used size, boundary string, total size, with each side scaled by
				// convertStorageUnit.
				groupItem.mDiskUsageValue = convertStorageUnit(usageDouble) + getResources().getString(R.string.str_disklist_boundary)
						+ convertStorageUnit(capacityDouble);
				// volNo is the key used below to attach this row to a pool and to look up its
				// SYSDiskVolumeInfo type.
				groupItem.volNo = volumeValue;
				volumeInfoArrayList.add(groupItem);
				DebugLog.log("volumeInfoArrayList.size = " + volumeInfoArrayList.size());
			}
			
			// One group per pool, added in poolList order right after the adapter was cleared, so
			// poolSize equals the group's adapter position; addChildItem and expandGroup rely on
			// that.
			for (int poolSize = 0; poolSize < pollList.length; poolSize++)
			{
				VolumeInfo groupItem = new VolumeInfo();
				groupItem.mInfo = pollList[poolSize];
				DebugLog.log("poolInfo.mInfo = " + groupItem.mInfo);
				String storage_poolID = (String) groupItem.mInfo.get("poolID");
				// The pool title is the localized storage-pool word, a space, then poolID.
				groupItem.mTitle = getResources().getString(com.zendavel.qtshttp.R.string.storage_pool) + " " + storage_poolID;
				// Missing pool keys default to "0" so the string handling below never sees null.
				String pool_used = "0";
				if (groupItem.mInfo.get("pool_used") != null)
					pool_used = (String) groupItem.mInfo.get("pool_used");
				String pool_capacity = "0";
				if (groupItem.mInfo.get("pool_capacity") != null)
					pool_capacity = (String) groupItem.mInfo.get("pool_capacity");
				String pool_allocated = "0";
				if (groupItem.mInfo.get("pool_allocated") != null)
					pool_allocated = (String) groupItem.mInfo.get("pool_allocated");

				// Percent signs and spaces are removed, so "45 %" becomes "45" and rounds to a
				// progress of 45; a non-numeric value lands in the catch and shows 0.
				if (pool_used != null && pool_used.length() > 0)
				{
					pool_used = pool_used.replace("%", "");
					pool_used = pool_used.replace(" ", "");

				}

				DebugLog.log("pool_used = " + pool_used);

				groupItem.mProgressMax = 100;
				try
				{
					groupItem.mProgress = Math.round(Float.parseFloat(pool_used));
				}
				catch (Exception fNFE)
				{
					DebugLog.log(fNFE);
					groupItem.mProgress = 0;
				}
				try{
					// mPercent prefers allocated_bytes divided by capacity_bytes; for example, 300
					// and 1200 give 25.0. Without allocated_bytes it reuses the cleaned pool_used,
					// and any parse failure gives 0.
					if(groupItem.mInfo.get("allocated_bytes") != null){
						groupItem.mPercent = Float.valueOf( String.valueOf((Double.parseDouble((String) groupItem.mInfo.get("allocated_bytes")) / Double.parseDouble((String) groupItem.mInfo.get("capacity_bytes")))*100) );
					}else{
						groupItem.mPercent = Float.parseFloat(pool_used);
					}
				}catch (Exception e){
					DebugLog.log(e);
					groupItem.mPercent = 0.0f;
				}
				
				// The pool usage text keeps pool_allocated and pool_capacity exactly as received,
				// with no unit conversion, unlike volume rows.
				groupItem.mDiskUsageValue = pool_allocated + getResources().getString(R.string.str_disklist_boundary)
						+ pool_capacity;
				this.diskExpandableItemAdapter.addGroupItem(groupItem);
				
				// Attaches volumes to this pool, preferring the SYSXmlVolumeInfo list and using
				// the map's volumeList only when that list is null or empty. An exception here is
				// logged and ends the matching for this pool only; later pools still run.
				try {
					if (sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() > 0)
					{
						for (int volumeSize = 0; volumeSize < sysXmlVolumeInfoList.size(); volumeSize++)
						{
							String volume_No = sysXmlVolumeInfoList.get(volumeSize).getVolumeNo().get(0);
							String volume_label = sysXmlVolumeInfoList.get(volumeSize).getVolumeLabel().get(0);
							String poolID = sysXmlVolumeInfoList.get(volumeSize).getPoolID();
							String used_type = sysXmlVolumeInfoList.get(volumeSize).getUsed_type();
							// Volumes labelled "--" are never attached to a pool, so they stay in
							// the working list and later land in the legacy group.
							if (!volume_label.equals("--") && volumeInfoArrayList.size() > 0)
							{
								// Walks the working list backwards so that remove(i) does not
								// shift entries not yet visited. Each matched volume is
								// relabelled, passed to addChildItem and removed even if
								// addChildItem filters it out, so it joins no other pool and not
								// the legacy group.
								for (int i = volumeInfoArrayList.size()-1; i >= 0 ; i--){
									if (volume_No.equalsIgnoreCase(volumeInfoArrayList.get(i).volNo) && poolID.equalsIgnoreCase(storage_poolID))
									{
										volumeInfoArrayList.get(i).mTitle = volume_label;
										// usedType is set only on this path, and it is what
										// addChildItem checks when the server flag is set.
										volumeInfoArrayList.get(i).usedType = used_type;
										this.diskExpandableItemAdapter.addChildItem(poolSize, volumeInfoArrayList.get(i));
										// Each pool that gains a child is expanded, so attached
										// volumes stay visible after every rebuild.
										expandablelistview_disklist.expandGroup(poolSize);
										volumeInfoArrayList.remove(i);
									}
								}
							}
		
						}
						
					}
					else
					{
						// The same matching against volumeList maps keyed vol_no, vol_label and
						// poolID; usedType stays empty on this path.
						for (int vSize = 0; vSize < volumeList.length; vSize++)
						{
							String volume_No = (String) volumeList[vSize].get("vol_no");
							String volume_label = (String) volumeList[vSize].get("vol_label");
							String poolID = (String) volumeList[vSize].get("poolID");
							if (!volume_label.equals("--") && volumeInfoArrayList.size() > 0)
							{
								for (int i = volumeInfoArrayList.size()-1; i >= 0 ; i--){
									if (volume_No.equalsIgnoreCase(volumeInfoArrayList.get(i).volNo) && poolID.equalsIgnoreCase(storage_poolID))
									{
										volumeInfoArrayList.get(i).mTitle = volume_label;
										this.diskExpandableItemAdapter.addChildItem(poolSize, volumeInfoArrayList.get(i));
										expandablelistview_disklist.expandGroup(poolSize);
										volumeInfoArrayList.remove(i);
									}
								}
							}
		
						}
					}
					DebugLog.log("volumeInfoArrayList.size = " + volumeInfoArrayList.size());
				} catch (Exception e) {
					DebugLog.log(e);
				}
			}
	
			// Volumes no pool claimed go into one legacy group, created for the first leftover and
			// titled by checkGroupType from that volume's SYSDiskVolumeInfo type; later leftovers
			// reuse the group that getLegacyPosition finds.
			try {
				if(volumeInfoArrayList != null && volumeInfoArrayList.size() > 0){
					for(int i = 0; i < volumeInfoArrayList.size(); i++){
						if(diskExpandableItemAdapter.getLegacyPosition() == -1){
							// isLegacy is set before addGroupItem because addGroupItem records
							// legacyPosition only for groups already marked.
							VolumeInfo groupItem = new VolumeInfo();
							groupItem.isLegacy = true;
							groupItem.mTitle = checkGroupType(sysDiskVolumeInfoList, volumeInfoArrayList.get(i));
							diskExpandableItemAdapter.addGroupItem(groupItem);
						}
						volumeInfoArrayList.get(i).isLegacy = true;
						diskExpandableItemAdapter.addChildItem(diskExpandableItemAdapter.getLegacyPosition(), volumeInfoArrayList.get(i));
						expandablelistview_disklist.expandGroup(diskExpandableItemAdapter.getLegacyPosition());
					}
				}
			} catch (Exception e) {
				DebugLog.log(e);
			}
	
			// Pool mode shows only the container of the expandable list.
			findViewById(R.id.swiperefresh_disklist).setVisibility(View.GONE);
			findViewById(R.id.swiperefresh_diskexpandablelist).setVisibility(View.VISIBLE);	
		}
		else if (volumContent != null && volumContent.length > 0)
		{
			// Flat mode: each diskinfo map becomes one row. The expandable adapter keeps whatever
			// it held before; only its container is hidden.
			if (this.diskItemAdapter.getCount() > 0)
			{
				this.diskItemAdapter.removeAllItems();
			}
			for (int i = 0; i < volumContent.length; i++)
			{

				VolumeInfo groupItem = new VolumeInfo();
				groupItem.mInfo = volumContent[i];
				String volumeStatus = (String) volumContent[i].get("volumeStat");
				String volumeLabel = (String) volumContent[i].get("volumeLabel");
				// Same first-letter capitalisation and "Single" replacement as in pool mode.
				char temp[] = volumeStatus.toCharArray();
				temp[0] = Character.toUpperCase(temp[0]);
				volumeStatus = String.valueOf(temp);
				String volumeDisks = (String) volumContent[i].get("volumeDisks");
				while (volumeDisks.endsWith(" "))
				{
					volumeDisks = volumeDisks.substring(0, volumeDisks.length() - 1);
				}
				if (volumeStatus.equals("Single"))
					volumeStatus = getResources().getString(R.string.str_single);
				Drive = getResources().getString(R.string.str_drive);
				if (volumeLabel != null && volumeLabel.length() > 0)
				{
					groupItem.mTitle = volumeLabel;
				}
				else
				{
					groupItem.mTitle = volumeStatus + "(" + Drive + " " + volumeDisks + ")";
				}
				float capacityBytesFloat = 0.0f, freeSizeBytesFloat = 0.0f;
				try {
					capacityBytesFloat = Float.parseFloat((String) volumContent[i].get("total_size"));
					freeSizeBytesFloat = Float.parseFloat((String) volumContent[i].get("free_size"));
				} catch (NullPointerException e) {
					DebugLog.log(e);
				}
				float progressPercent = 0.0f;
				if (capacityBytesFloat != 0)
				{
					progressPercent = freeSizeBytesFloat / capacityBytesFloat;
					progressPercent = progressPercent * 100;
				}
				
				groupItem.mProgressMax = 100;
				groupItem.mProgress = (int) (groupItem.mProgressMax - progressPercent);
				// Example: total 2000 and free 500 give progressPercent 25, mProgress 75 and
				// mPercent 75.0; a zero or missing capacity resets both to 0 just below.
				groupItem.mPercent = 100f - progressPercent;
				if (capacityBytesFloat == 0)
				{
					groupItem.mProgress = 0;
					groupItem.mPercent = 0.0f;
				}

				// The double values are seeded from the floats first, so if the double parse fails
				// partway the usage text still has the float readings. Free works out to free_size
				// itself, as capacity minus (capacity minus free).
				double capacityDouble = 0.0, freeSizeDouble = 0.0;
				if (capacityBytesFloat > 0)
				{
					capacityDouble = capacityBytesFloat;
					freeSizeDouble = capacityDouble - (capacityBytesFloat - freeSizeBytesFloat);
				}
				try {
					capacityDouble = Double.parseDouble((String) volumContent[i].get("total_size"));
					freeSizeDouble = Double.parseDouble((String) volumContent[i].get("free_size"));
				} catch (Exception e) {
					DebugLog.log(e);
				}
				double usageDouble = capacityDouble - freeSizeDouble;
				if (usageDouble < 0.0)
				{
					usageDouble = 0.0;
				}

				groupItem.mDiskUsageValue = convertStorageUnit(usageDouble) + getResources().getString(R.string.str_disklist_boundary)
						+ convertStorageUnit(capacityDouble);

				try
				{
					// volNo stays "" when volumeValue is missing or empty.
					String volumeID = (String) volumContent[i].get("volumeValue");
					if (volumeID != null && volumeID.length() > 0)
					{
						groupItem.volNo = volumeID;
					}
				}
				catch (Exception fNFE)
				{
					DebugLog.log(fNFE);

				}
				this.diskItemAdapter.addItem(groupItem);
			}
			findViewById(R.id.swiperefresh_disklist).setVisibility(View.VISIBLE);
			findViewById(R.id.swiperefresh_diskexpandablelist).setVisibility(View.GONE);
		}
		else
		{
			// Fallback mode, reached when neither pools nor diskinfo rows exist. Without a
			// SYSXmlVolumeInfo list nothing is rebuilt, and both adapters keep their previous
			// rows.
			if(sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size()>0){
				if (diskItemAdapter != null && this.diskItemAdapter.getCount() > 0){
					this.diskItemAdapter.removeAllItems();
				}
				if(diskExpandableItemAdapter != null){
					diskExpandableItemAdapter.removeAllItems();
					diskExpandableItemAdapter.legacyPosition = -1;
				}
				boolean showExpandable = false;
				// Each SYSXmlVolumeInfo entry yields one flat row, and disk_info_list is read at
				// the same index i, pairing the two sources by position. If disk_info_list is
				// missing or shorter, the catch leaves mInfo null.
				for(int i = 0; i < sysXmlVolumeInfoList.size(); i++){
					VolumeInfo groupItem = new VolumeInfo();
					try {
						HashMap[] volumContent1 = (HashMap[]) systemInfoHashMap.get("disk_info_list");
						if (volumContent1 != null && volumContent1.length > 0){
							groupItem.mInfo = volumContent1[i];
							if(groupItem.mInfo.get("total_size") != null && ((String)groupItem.mInfo.get("total_size")).equals("0")){//get total_size fail by get disk/info then change to get system/info info
								groupItem.mInfo.put("total_size", sysXmlVolumeInfoList.get(i).getCapacity_bytes());
								groupItem.mInfo.put("free_size", sysXmlVolumeInfoList.get(i).getFreesize_bytes());
							}
						}
					} catch (Exception e) {
						DebugLog.log(e);
					}
					String volumeLabel = sysXmlVolumeInfoList.get(i).getVolumeLabel().get(0);
					
					// The title stays null when the label is empty.
					if(volumeLabel != null && volumeLabel.length() > 0)
						groupItem.mTitle = volumeLabel;
					float capacityBytesFloat = 0.0f, freeSizeBytesFloat = 0.0f;
					
					try {
						capacityBytesFloat = Float.parseFloat(sysXmlVolumeInfoList.get(i).getCapacity_bytes());
						freeSizeBytesFloat = Float.parseFloat(sysXmlVolumeInfoList.get(i).getFreesize_bytes());
					} catch (NullPointerException e) {
						DebugLog.log(e);
					}
					
					float progressPercent = 0.0f;
					// progressmax stays 0 for a zero capacity, so mProgress and mPercent both come
					// out 0. Otherwise, for example, 800 free of 1000 gives 20 used.
					int progressmax = 0;
					if(capacityBytesFloat != 0){
						progressPercent = freeSizeBytesFloat / capacityBytesFloat;
						progressPercent = progressPercent * 100;
						progressmax = 100;
					}
					groupItem.mProgressMax = progressmax;
					
					groupItem.mProgress = (int) (groupItem.mProgressMax - progressPercent);
					groupItem.mPercent = groupItem.mProgressMax - progressPercent;
					
					double capacityDouble = 0.0, freeSizeDouble = 0.0;
					// Seeded from the SYSXmlVolumeInfo floats, then overwritten by the
					// disk_info_list sizes when they parse; with mInfo null the seeded values
					// remain.
					if(capacityBytesFloat > 0){
						capacityDouble = capacityBytesFloat;
						freeSizeDouble = capacityDouble - (capacityBytesFloat - freeSizeBytesFloat);
					}
					try {
						capacityDouble = Double.parseDouble((String) groupItem.mInfo.get("total_size"));
						freeSizeDouble = Double.parseDouble((String) groupItem.mInfo.get("free_size"));
					} catch (Exception e) {
						DebugLog.log(e);
					}
					
					double usageDouble = capacityDouble - freeSizeDouble;
					if (usageDouble < 0) {
						usageDouble = 0.0;
					}
					
				
					groupItem.mDiskUsageValue = convertStorageUnit(usageDouble) + getResources().getString(R.string.str_disklist_boundary)
							+ convertStorageUnit(capacityDouble);
					
					
					String volumeID = sysXmlVolumeInfoList.get(i).getVolumeNo().get(0);
					if(volumeID != null && volumeID.length() > 0)
						groupItem.volNo = volumeID;
					
					// Every row goes into the flat list, whether static or not.
					this.diskItemAdapter.addItem(groupItem);
					
					// A volume whose SYSDiskVolumeInfo entry is static is also added as a child of
					// one legacy group titled by checkVolumeType, which yields the static-single
					// title. The same VolumeInfo object then sits in both adapters.
					if(sysDiskVolumeInfoList != null && sysDiskVolumeInfoList.size() > 0){
						for (SYSDiskVolumeInfo tempSysDiskVolumeInfo : sysDiskVolumeInfoList) {
							if(tempSysDiskVolumeInfo.getVolNo().equals(sysXmlVolumeInfoList.get(i).getVolumeNo().get(0))){
								groupItem.isStatic = tempSysDiskVolumeInfo.isStatic();
								groupItem.volType = tempSysDiskVolumeInfo.getVolType();
								if(tempSysDiskVolumeInfo.isStatic()){
									showExpandable = true;
									if(diskExpandableItemAdapter.getLegacyPosition() == -1){
										VolumeInfo grupInfo = new VolumeInfo();
										grupInfo.isLegacy = true;
										grupInfo.mTitle = checkVolumeType(groupItem);
										diskExpandableItemAdapter.addGroupItem(grupInfo);
									}
									diskExpandableItemAdapter.addChildItem(diskExpandableItemAdapter.getLegacyPosition(), groupItem);
									break;
								}
							}
						}
					}
				}
				
				// Any static volume switches the display to the grouped list with every group
				// expanded; otherwise the flat list is shown.
				if(showExpandable){
					findViewById(R.id.swiperefresh_disklist).setVisibility(View.GONE);
					findViewById(R.id.swiperefresh_diskexpandablelist).setVisibility(View.VISIBLE);
					for (int i = 0; i < diskExpandableItemAdapter.getGroupCount(); i++){
						expandablelistview_disklist.expandGroup(i);
					}
				}else{
					findViewById(R.id.swiperefresh_disklist).setVisibility(View.VISIBLE);
					findViewById(R.id.swiperefresh_diskexpandablelist).setVisibility(View.GONE);
				}
			}
		}
		
		// Both adapters are refreshed whichever branch ran.
		this.diskItemAdapter.notifyDataSetChanged();
		this.diskExpandableItemAdapter.notifyDataSetChanged();
	}

	/**
	 * Divides by 1024 up to four times and appends the unit for the level reached, formatting the
	 * number with str_disklist_storage_format. Example: 1536 is scaled to 1.5 with the KB unit,
	 * and 5,497,558,138,880 (5 x 1024^4) to 5 with the TB unit. Values of 1024 TB or more stay in
	 * TB without further division, and anything below 1024, including zero, stays in bytes.
	 */
	private String convertStorageUnit(double capacityStorageByte)
	{
		String capacityDouble = "";
		if (capacityStorageByte >= 1024.0)
		{
			capacityStorageByte /= 1024.0;
			if (capacityStorageByte >= 1024.0)
			{
				capacityStorageByte /= 1024.0;
				if (capacityStorageByte >= 1024.0)
				{
					capacityStorageByte /= 1024.0;
					if (capacityStorageByte >= 1024.0)
					{
						capacityStorageByte /= 1024.0;
						if (capacityStorageByte >= 1024.0)
						{
							capacityDouble = String.format(getResources().getString(R.string.str_disklist_storage_format), capacityStorageByte);
							capacityDouble += getResources().getString(R.string.str_disklist_storage_unit_tb);
						}
						else
						{
							capacityDouble = String.format(getResources().getString(R.string.str_disklist_storage_format), capacityStorageByte);
							capacityDouble += getResources().getString(R.string.str_disklist_storage_unit_tb);
						}
					}
					else
					{
						capacityDouble = String.format(getResources().getString(R.string.str_disklist_storage_format), capacityStorageByte);
						capacityDouble += getResources().getString(R.string.str_disklist_storage_unit_gb);
					}
				}
				else
				{
					capacityDouble = String.format(getResources().getString(R.string.str_disklist_storage_format), capacityStorageByte);
					capacityDouble += getResources().getString(R.string.str_disklist_storage_unit_mb);
				}
			}
			else
			{
				capacityDouble = String.format(getResources().getString(R.string.str_disklist_storage_format), capacityStorageByte);
				capacityDouble += getResources().getString(R.string.str_disklist_storage_unit_kb);
			}
		}
		else
		{
			capacityDouble = String.format(getResources().getString(R.string.str_disklist_storage_format), capacityStorageByte);
			capacityDouble += getResources().getString(R.string.str_disklist_storage_unit_byte);
		}
		return capacityDouble;
	}

	@Override
	public boolean isInit()
	{
		return this.init;
	}

	@Override
	public void setInit(boolean isInit)
	{
		this.init = isInit;
	}

	@Override
	public void onGroupCollapse(int groupPosition)
	{
		diskExpandableItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGroupExpand(int groupPosition)
	{
		diskExpandableItemAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onChildClick(ExpandableListView adapterView, View view, int groupPosition, int childPosition, long id)
	{
		if (listener == null)
			return false;
		VolumeInfo volumeInfo = (VolumeInfo) adapterView.getExpandableListAdapter().getChild(groupPosition, childPosition);
		if (volumeInfo == null)
			return false;
		listener.actionnotify(volumeInfo.mTitle, volumeInfo.mInfo);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (listener == null)
			return;
		VolumeInfo volumeInfo = (VolumeInfo) adapterView.getAdapter().getItem(position);
		if (volumeInfo == null)
			return;
		listener.actionnotify(volumeInfo.mTitle, volumeInfo.mInfo);
	}

	/**
	 * Groups, meaning pools or the legacy group, are kept in mStoragePoolList parallel to the
	 * child lists in mVolumeInfoListArray. addGroupItem appends to both, so index g in one always
	 * matches index g in the other.
	 */
	private class DiskExpandableItemAdapter extends BaseExpandableListAdapter
	{
		private ExpandableListView mExpandableListView = null;
		private LayoutInflater mLayoutInflater = null;
		private List<VolumeInfo> mStoragePoolList = null;
		private List<List<VolumeInfo>> mVolumeInfoListArray = null;
		/**
		 * Index of the last legacy group added, or -1. removeAllItems leaves it unchanged, so
		 * update resets it by hand.
		 */
		private int legacyPosition = -1;

		public DiskExpandableItemAdapter(Context context, ExpandableListView expandableListView)
		{
			mLayoutInflater = LayoutInflater.from(context);
			mExpandableListView = expandableListView;
			mStoragePoolList = new ArrayList<Disk.VolumeInfo>();
			mVolumeInfoListArray = new ArrayList<List<VolumeInfo>>();
		}

		@Override
		public int getGroupCount()
		{
			return mStoragePoolList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// Out-of-range groups and groups with no child list count as empty instead of
			// throwing.
			if (groupPosition < 0 || groupPosition >= mStoragePoolList.size())
				return 0;
			if (groupPosition >= mVolumeInfoListArray.size())
				return 0;
			List<VolumeInfo> volumeInfoList = mVolumeInfoListArray.get(groupPosition);
			return volumeInfoList != null ? volumeInfoList.size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			if (groupPosition < 0 || groupPosition >= mStoragePoolList.size())
				return null;
			return mStoragePoolList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			if (groupPosition < 0 || groupPosition >= mStoragePoolList.size())
				return null;
			if (mVolumeInfoListArray.size() <= groupPosition)
				return null;
			List<VolumeInfo> volumeInfoList = mVolumeInfoListArray.get(groupPosition);
			if (volumeInfoList == null)
				return null;
			if (childPosition < 0 || childPosition >= volumeInfoList.size())
				return null;
			return volumeInfoList.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			View view = null;
			// Group rows use the pool layout, and the indicator is set from the list's current
			// expanded state every time the row is bound.
			if (convertView == null)
				view = mLayoutInflater.inflate(R.layout.widget_resourcemonitor_diskpoolprogressbar, parent, false);
			else
				view = convertView;
			setGroupIndicator(groupPosition, view);
			fillItemInfo(true, view, (VolumeInfo) getGroup(groupPosition));
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			View view = null;
			// The extra left padding is applied only when a row is first inflated, so a recycled
			// view is not indented twice.
			if (convertView == null) {

				view = mLayoutInflater.inflate(R.layout.widget_resourcemonitor_diskprogressbar, parent, false);

				View mseekBar = view.findViewById(R.id.progressbar_disk);
				if (mseekBar != null) {
					int leftPadding = mseekBar.getPaddingLeft();
					leftPadding += getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
					mseekBar.setPadding(leftPadding, mseekBar.getPaddingTop(), mseekBar.getPaddingRight(), mseekBar.getPaddingBottom());
				}
			} else
				view = convertView;
			final VolumeInfo tempInfo = (VolumeInfo)getChild(groupPosition, childPosition);

			// Lock state comes from the SYSXmlVolumeInfo entry whose first label equals the row
			// title. The two flags are only ever set to true here, while the progress strings are
			// copied on each bind.
			if(sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() > 0){
				for (int i = 0; i < sysXmlVolumeInfoList.size(); i++) {
					if (sysXmlVolumeInfoList.get(i).getVolumeLabel().get(0).equals(tempInfo.mTitle)) {
						if(sysXmlVolumeInfoList.get(i).getEncryptfs_bool().equals("1")){
							tempInfo.isLockable = true;
						}
						if(sysXmlVolumeInfoList.get(i).getEncryptfs_active_bool().equals("0")){
							tempInfo.isLocked = true;
						}
						tempInfo.lock_progress = sysXmlVolumeInfoList.get(i).getLock_progress();
						tempInfo.unlock_progress = sysXmlVolumeInfoList.get(i).getUnlock_progress();
						break;
					}
				}
			}
			
			fillItemInfo(false, view, tempInfo);
			final DiskProgressBar diskprogressbar = (DiskProgressBar) view.findViewById(R.id.progressbar_disk);
			// Lock controls are drawn only when ManagerHelper.compareVersion puts the server
			// firmware at or above the compared version; otherwise the usage bar is shown with no
			// lock icon.
			if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.3.4") >= 0){
				// Both progress values "--" (the VolumeInfo default) or both empty mean no lock
				// operation is running. In that case the usage bar is shown, plus a lock or unlock
				// icon for lockable volumes.
				if ((tempInfo.lock_progress.equals("--") && tempInfo.unlock_progress.equals("--")) || (tempInfo.lock_progress.length() == 0 && tempInfo.unlock_progress.length() == 0)) {
					((StateProgressBar) view.findViewById(R.id.stateprogressbar_diskusage)).setVisibility(View.VISIBLE);
					((ProgressBar) view.findViewById(R.id.progressbar_lock_unlock_progress)).setVisibility(View.GONE);
					((TextView) view.findViewById(R.id.textview_lock_unlock_progress)).setVisibility(View.GONE);
					if (tempInfo.isLockable) {
						((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.VISIBLE);
						((ProgressBar) diskprogressbar.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
						if (tempInfo.isLocked) {
							((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setImageResource(R.drawable.ic_lock);
						} else {
							((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setImageResource(R.drawable.ic_unlock);
						}
					} else {
						((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.INVISIBLE);
						((ProgressBar) diskprogressbar.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
					}
					((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setOnClickListener(new OnClickListener() {
						
						// Tapping the icon sends the volume with isunlocking false.
						@Override
						public void onClick(View v) {
							if(diskLockUnLockListener != null)
								diskLockUnLockListener.actionnotify(tempInfo, false);
						}
					});
				} else {
					((StateProgressBar) view.findViewById(R.id.stateprogressbar_diskusage)).setVisibility(View.INVISIBLE);
					((ProgressBar) view.findViewById(R.id.progressbar_lock_unlock_progress)).setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.textview_lock_unlock_progress)).setVisibility(View.VISIBLE);
					((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.INVISIBLE);
					((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setOnClickListener(null);
					((ProgressBar) diskprogressbar.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.VISIBLE);
					DebugLog.log("tempInfo.lock_progress = "+tempInfo.lock_progress+", tempInfo.unlock_progress = "+tempInfo.unlock_progress);
					// A running operation replaces the usage bar with a progress bar and text: "
					// %" is appended only when the value has no percent sign, and the first
					// space-separated token is parsed for the bar, so "45" and "45 %" both give
					// 45. When both values are set, the unlock text is written last and is the one
					// shown.
					if(!tempInfo.lock_progress.equals("--")){
						String showProgress = tempInfo.lock_progress;
						if(!tempInfo.lock_progress.contains("%"))
							showProgress += " %";
						((TextView) view.findViewById(R.id.textview_lock_unlock_progress)).setText(getResources().getString(R.string.locking) + "(" + showProgress + ")");
						try{
							String []progressValue = tempInfo.lock_progress.split(" ");
							((ProgressBar) view.findViewById(R.id.progressbar_lock_unlock_progress)).setProgress(Integer.parseInt(progressValue[0]));
						}catch(Exception e){DebugLog.log(e);}
					}
					if(!tempInfo.unlock_progress.equals("--")){
						String showProgress = tempInfo.unlock_progress;
						if(!tempInfo.unlock_progress.contains("%"))
							showProgress += " %";
						((TextView) view.findViewById(R.id.textview_lock_unlock_progress)).setText(getResources().getString(R.string.unlocking) + "(" + showProgress + ")");
						try{
							String []progressValue = tempInfo.unlock_progress.split(" ");
							((ProgressBar) view.findViewById(R.id.progressbar_lock_unlock_progress)).setProgress(Integer.parseInt(progressValue[0]));
						}catch(Exception e){DebugLog.log(e);}
					}
					
					// The lock listener is told on every bind that shows a running operation, with
					// true whether locking or unlocking.
					if(diskLockUnLockListener != null)
						diskLockUnLockListener.actionnotify(tempInfo, true);
					
				}
			}else{
				((StateProgressBar) view.findViewById(R.id.stateprogressbar_diskusage)).setVisibility(View.VISIBLE);
				((ProgressBar) view.findViewById(R.id.progressbar_lock_unlock_progress)).setVisibility(View.GONE);
				((TextView) view.findViewById(R.id.textview_lock_unlock_progress)).setVisibility(View.GONE);
				((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.INVISIBLE);
				((ProgressBar) diskprogressbar.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		private void setGroupIndicator(int groupPosition, View view)
		{
			if (view == null)
				return;
			ImageView imageIndicator = (ImageView) view.findViewById(R.id.imageIndicator);
			imageIndicator.setImageResource(mExpandableListView.isGroupExpanded(groupPosition) ? R.drawable.ic_open : R.drawable.ic_close);
		}

		private void fillItemInfo(boolean isGroup, View view, VolumeInfo volumeInfo)
		{
			if (view == null)
				return;
			if (volumeInfo == null)
				return;
			DiskProgressBar progressBar = (DiskProgressBar) view.findViewById(R.id.progressbar_disk);
			if (progressBar == null)
				return;
			
			// The legacy and static group titles are recognised by their localized strings and
			// drawn through isLegacy with no progress values, since those group objects carry
			// none.
			if(volumeInfo.mTitle.equals(getResources().getString(R.string.rm_legacy_volumes)) 
					|| volumeInfo.mTitle.equals(getResources().getString(R.string.static_single_volumes))){
				progressBar.setTitle(volumeInfo.mTitle);
				progressBar.isLegacy();
			}else{
				progressBar.setTitle(volumeInfo.mTitle);
				progressBar.setMax(volumeInfo.mProgressMax);
				progressBar.setProgress(volumeInfo.mProgress);
				progressBar.setPercentage(volumeInfo.mPercent);
				progressBar.setDiskUsageValue(volumeInfo.mDiskUsageValue);
				progressBar.setDiskInfo(volumeInfo.mInfo);
				progressBar.setWarningThreshold(80.0f);
			}
		}
		
		/**
		 * Scans the groups for the first one marked isLegacy and otherwise falls back to the
		 * legacyPosition field, which is -1 after the resets in update.
		 */
		public int getLegacyPosition(){
			for (int i = 0; i < mStoragePoolList.size(); i++) {
				if(mStoragePoolList.get(i).isLegacy ){
					return i;
				}
			}
			return legacyPosition;
		}

		/**
		 * Appends a group together with its empty child list, keeping the two lists aligned.
		 * Returns the new position, or -1 for null.
		 */
		public int addGroupItem(VolumeInfo volumeInfo)
		{
			if (volumeInfo == null)
				return -1;
			mStoragePoolList.add(volumeInfo);
			List<VolumeInfo> list = new ArrayList<Disk.VolumeInfo>();
			mVolumeInfoListArray.add(list);
			if(volumeInfo.isLegacy)
				legacyPosition = mStoragePoolList.indexOf(volumeInfo);
			return mStoragePoolList.size() - 1;
		}

		/**
		 * Silently drops the child for a bad group index. When the Dashboard server flag is clear,
		 * it also drops fstype "0" or "12"; when the flag is set, it drops children whose usedType
		 * fails StorageSnapshotsCommonFunction.checkUsedType. Callers cannot tell that a drop
		 * happened.
		 */
		public void addChildItem(int groupPosition, VolumeInfo volumeInfo)
		{
			if (groupPosition < 0 || groupPosition >= getGroupCount())
				return;
			if(!Dashboard.isQtsHeroServer){
				if(volumeInfo.fstype != null && volumeInfo.fstype.length() > 0){
					if(volumeInfo.fstype.equals("0") || volumeInfo.fstype.equals("12")){
						return;
					}
				}
			}else{
				if(!StorageSnapshotsCommonFunction.checkUsedType(false, volumeInfo.usedType)){
					return;
				}
			}
			if(mVolumeInfoListArray.size() > groupPosition){
				List<VolumeInfo> volumeInfoList = mVolumeInfoListArray.get(groupPosition);		
				volumeInfoList.add(volumeInfo);
			}
		}

		/**
		 * Empties each child list before dropping them all; legacyPosition is left as it was.
		 */
		public void removeAllItems()
		{
			mStoragePoolList.clear();
			for (int i = 0; i < mVolumeInfoListArray.size(); i++)
			{
				List<VolumeInfo> volumeInfoList = mVolumeInfoListArray.get(i);
				if (volumeInfoList != null)
					volumeInfoList.clear();
			}
			mVolumeInfoListArray.clear();
		}
	}

	/**
	 * One row or group of either list. mProgress runs from 0 to mProgressMax, mPercent is the used
	 * share in percent, and mInfo is the raw map handed to the detail listener on a tap.
	 */
	public class VolumeInfo
	{
		public HashMap<String, Object> mInfo = null;
		public String mTitle = null;
		public int mProgressMax = 0;
		public int mProgress = 0;
		public float mPercent = 0.0f;
		public String mDiskUsageValue = null;
		public String volNo = "";
		public boolean isLockable = false;
		public boolean isLocked = false;
		/**
		 * "--" means no lock or unlock is in progress; each bind copies the server's value over it
		 * when a label match exists.
		 */
		public String lock_progress = "--";
		public String unlock_progress = "--";
		public String fstype = "";
		public boolean isLegacy = false;
		public boolean isStatic = false;
		public String volType = "";
		public String usedType = "";
	}

	/**
	 * Flat-list adapter over a list created in the constructor, so getCount and getItem never see
	 * it null. getItem throws for an out-of-range position.
	 */
	public class DiskItemAdapter extends BaseAdapter
	{

		private ListView mListView = null;
		private LayoutInflater mLayoutInflater = null;
		private List<VolumeInfo> mVolumeInfoList = null;

		public DiskItemAdapter(Context context, ListView listView)
		{
			mLayoutInflater = LayoutInflater.from(context);
			mListView = listView;
			mVolumeInfoList = new ArrayList<Disk.VolumeInfo>();
		}

		@Override
		public int getCount()
		{
			return mVolumeInfoList == null ? 0 : mVolumeInfoList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mVolumeInfoList == null ? null : mVolumeInfoList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = null;
			if (convertView == null)
				view = mLayoutInflater.inflate(R.layout.widget_resourcemonitor_diskprogressbar, parent, false);
			else
				view = convertView;
			final VolumeInfo volumeInfo = (VolumeInfo)getItem(position);
			// Same label-based lock lookup as in the expandable adapter's child rows.
			if(sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() > 0){
				for (int i = 0; i < sysXmlVolumeInfoList.size(); i++) {
					if (sysXmlVolumeInfoList.get(i).getVolumeLabel().get(0).equals(volumeInfo.mTitle)) {
						if(sysXmlVolumeInfoList.get(i).getEncryptfs_bool().equals("1")){
							volumeInfo.isLockable = true;
						}
						if(sysXmlVolumeInfoList.get(i).getEncryptfs_active_bool().equals("0")){
							volumeInfo.isLocked = true;
						}
						volumeInfo.lock_progress = sysXmlVolumeInfoList.get(i).getLock_progress();
						volumeInfo.unlock_progress = sysXmlVolumeInfoList.get(i).getUnlock_progress();
						break;
					}
				}
			}
			fillItemInfo(view, volumeInfo);
			final DiskProgressBar diskprogressbar = (DiskProgressBar) view.findViewById(R.id.progressbar_disk);
			// Unlike the child rows, these rows have no firmware check. The no-operation case is
			// split into a "--" test and an empty-string test, and both are handled identically.
			if ((volumeInfo.lock_progress.equals("--") && volumeInfo.unlock_progress.equals("--"))) {
				((StateProgressBar) view.findViewById(R.id.stateprogressbar_diskusage)).setVisibility(View.VISIBLE);
				((ProgressBar) view.findViewById(R.id.progressbar_lock_unlock_progress)).setVisibility(View.GONE);
				((TextView) view.findViewById(R.id.textview_lock_unlock_progress)).setVisibility(View.GONE);
				if (volumeInfo.isLockable) {
					((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.VISIBLE);
					((ProgressBar) diskprogressbar.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
					if (volumeInfo.isLocked) {
						((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setImageResource(R.drawable.ic_lock);
					} else {
						((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setImageResource(R.drawable.ic_unlock);
					}
				} else {
					((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.INVISIBLE);
					((ProgressBar) diskprogressbar.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
				}
				((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(diskLockUnLockListener != null)
							diskLockUnLockListener.actionnotify(volumeInfo, false);
					}
				});
			} else if (volumeInfo.lock_progress.length() == 0 && volumeInfo.unlock_progress.length() == 0) {
				((StateProgressBar) view.findViewById(R.id.stateprogressbar_diskusage)).setVisibility(View.VISIBLE);
				((ProgressBar) view.findViewById(R.id.progressbar_lock_unlock_progress)).setVisibility(View.GONE);
				((TextView) view.findViewById(R.id.textview_lock_unlock_progress)).setVisibility(View.GONE);
				if (volumeInfo.isLockable) {
					((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.VISIBLE);
					((ProgressBar) diskprogressbar.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
					if (volumeInfo.isLocked) {
						((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setImageResource(R.drawable.ic_lock);
					} else {
						((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setImageResource(R.drawable.ic_unlock);
					}
				} else {
					((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.INVISIBLE);
					((ProgressBar) diskprogressbar.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
				}
				((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(diskLockUnLockListener != null)
							diskLockUnLockListener.actionnotify(volumeInfo, false);
					}
				});
			} else {
				((StateProgressBar) view.findViewById(R.id.stateprogressbar_diskusage)).setVisibility(View.INVISIBLE);
				((ProgressBar) view.findViewById(R.id.progressbar_lock_unlock_progress)).setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.textview_lock_unlock_progress)).setVisibility(View.VISIBLE);
				((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.INVISIBLE);
				((ImageView) diskprogressbar.findViewById(R.id.imageView_disk_lockable)).setOnClickListener(null);
				((ProgressBar) diskprogressbar.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.VISIBLE);
				DebugLog.log("tempInfo.lock_progress = "+volumeInfo.lock_progress+", tempInfo.unlock_progress = "+volumeInfo.unlock_progress);
				// A running operation is drawn as in the child rows, but the listener is notified
				// only after an unlock value parses to an integer, so a lock operation alone never
				// notifies it.
				if(!volumeInfo.lock_progress.equals("--")){
					String showProgress = volumeInfo.lock_progress;
					if(!volumeInfo.lock_progress.contains("%"))
						showProgress += " %";
					((TextView) view.findViewById(R.id.textview_lock_unlock_progress)).setText(getResources().getString(R.string.locking) + "(" + showProgress + ")");
					try{
						String []progressValue = volumeInfo.lock_progress.split(" ");
						((ProgressBar) view.findViewById(R.id.progressbar_lock_unlock_progress)).setProgress(Integer.parseInt(progressValue[0]));
					}catch(Exception e){DebugLog.log(e);}
				}
				if(!volumeInfo.unlock_progress.equals("--")){
					String showProgress = volumeInfo.unlock_progress;
					if(!volumeInfo.unlock_progress.contains("%"))
						showProgress += " %";
					((TextView) view.findViewById(R.id.textview_lock_unlock_progress)).setText(getResources().getString(R.string.unlocking) + "(" + showProgress + ")");
					try{
						String []progressValue = volumeInfo.unlock_progress.split(" ");
						((ProgressBar) view.findViewById(R.id.progressbar_lock_unlock_progress)).setProgress(Integer.parseInt(progressValue[0]));
						if(diskLockUnLockListener != null)
							diskLockUnLockListener.actionnotify(volumeInfo, true);
						
					}catch(Exception e){DebugLog.log(e);}
				}
			}
			return view;
		}

		/**
		 * Copies every display value onto the DiskProgressBar, with 80 percent as its warning
		 * threshold.
		 */
		private void fillItemInfo(View view, VolumeInfo volumeInfo)
		{
			if (view == null)
				return;
			if (volumeInfo == null)
				return;
			DiskProgressBar progressBar = (DiskProgressBar) view.findViewById(R.id.progressbar_disk);
			if (progressBar == null)
				return;
			progressBar.setTitle(volumeInfo.mTitle);
			progressBar.setMax(volumeInfo.mProgressMax);
			progressBar.setProgress(volumeInfo.mProgress);
			progressBar.setPercentage(volumeInfo.mPercent);
			progressBar.setDiskUsageValue(volumeInfo.mDiskUsageValue);
			progressBar.setDiskInfo(volumeInfo.mInfo);
			progressBar.setWarningThreshold(80.0f);
		}

		public void addItem(VolumeInfo volumeInfo)
		{
			this.mVolumeInfoList.add(volumeInfo);
		}

		public void removeAllItems()
		{
			this.mVolumeInfoList.clear();
		}
	}
	public ArrayList<SYSXmlVolumeInfo> getSysXmlVolumeInfoList() {
		return sysXmlVolumeInfoList;
	}
	/**
	 * Replaces the list reference without refreshing; the new labels and lock state appear on the
	 * next update or redraw.
	 */
	public void setSysXmlVolumeInfoList(ArrayList<SYSXmlVolumeInfo> sysXmlVolumeInfoList) {
		this.sysXmlVolumeInfoList = sysXmlVolumeInfoList;
	}
	
	/**
	 * Copies lock and unlock progress into the stored entry with the same first label, stopping at
	 * the first match, then redraws only the expandable list; the flat list picks the change up on
	 * its next redraw. Nothing happens when the stored list is null or empty, and any exception is
	 * logged.
	 */
	public void updateSysXmlVolumeInfo(SYSXmlVolumeInfo sysXmlVolumeInfo) {
		try {
			if(sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() != 0){
				for (int i = 0; i < sysXmlVolumeInfoList.size(); i++) {
					if(sysXmlVolumeInfoList.get(i).getVolumeLabel().get(0).equals(sysXmlVolumeInfo.getVolumeLabel().get(0))){
						sysXmlVolumeInfoList.get(i).setLock_progress(sysXmlVolumeInfo.getLock_progress());
						sysXmlVolumeInfoList.get(i).setUnlock_progress(sysXmlVolumeInfo.getUnlock_progress());
						break;
					}
				}
				
				if(diskExpandableItemAdapter != null){
					diskExpandableItemAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}
	
	/**
	 * update uses this list to choose and order pool-mode rows and to decide static and legacy
	 * grouping.
	 */
	public void setSysDiskVolumeInfoList(ArrayList<SYSDiskVolumeInfo> sysDiskVolumeInfoList) {
		this.sysDiskVolumeInfoList = sysDiskVolumeInfoList;
	}

	public void setDiskLockUnLockListener(DiskLockUnLockListener diskLockUnLockListener) {
		this.diskLockUnLockListener = diskLockUnLockListener;
	}

	/**
	 * Finds the SYSDiskVolumeInfo entry with the same volume number, copies its type and static
	 * flag onto volumeInfo, and returns checkVolumeType's title; returns "" when no entry matches.
	 */
	public String checkGroupType(ArrayList<SYSDiskVolumeInfo> sysDiskVolumeInfoList, VolumeInfo volumeInfo){
		if(sysDiskVolumeInfoList != null && sysDiskVolumeInfoList.size() > 0){
			for (SYSDiskVolumeInfo tempSysDiskVolumeInfo : sysDiskVolumeInfoList) {
				if(tempSysDiskVolumeInfo.getVolNo().equals(volumeInfo.volNo)){
					volumeInfo.volType = tempSysDiskVolumeInfo.getVolType();
					volumeInfo.isStatic = tempSysDiskVolumeInfo.isStatic();
					return checkVolumeType(volumeInfo);
				}
			}
		}
		return "";
	}

	/**
	 * Types "-1" and "0" give the legacy-volumes title, and the other listed types give "". A
	 * static volume always gets the static-single title, which replaces either result.
	 */
	public String checkVolumeType(VolumeInfo volumeInfo){
		String result = "";
		try {
			switch (volumeInfo.volType){
				case "-1":
				case "0":{
					result = getResources().getString(R.string.rm_legacy_volumes);
					break;
				}
				case "1":{
					break;
				}
				case "2":{
					break;
				}
				case "3":{
					break;
				}
				case "5":{
					break;
				}
				default:
					break;
			}
			if(volumeInfo.isStatic) result = getResources().getString(R.string.static_single_volumes);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		
		return result;
	}

	/**
	 * actionnotify receives false when the lock icon is tapped, and true when a row is drawn while
	 * a lock or unlock is running.
	 */
	public interface DiskLockUnLockListener{
		void actionnotify(VolumeInfo volumeInfo, boolean isunlocking);
	}
}
