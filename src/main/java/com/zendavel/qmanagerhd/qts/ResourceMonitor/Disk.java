/*
 * Shows disk usage per volume and per storage pool on a resource monitor screen, inside a frame
 * that holds a flat ListView and an ExpandableListView and makes one of them visible after each
 * refresh. The host sets the XML volume list, the disk volume list and the listeners, then calls
 * update with a map of server data. update wires both adapters through init on first use, turns
 * each raw map into a VolumeInfo with a title, a percent and usage text, and fills either
 * DiskItemAdapter or DiskExpandableItemAdapter. While rows are drawn, both adapters read
 * sysXmlVolumeInfoList again to mark volumes as lockable or locked and to show lock or unlock
 * progress, and they call the DiskLockUnLockListener. updateSysXmlVolumeInfo patches progress
 * values in that shared list, and row clicks in either list go to the ShowDiskDetailListener with
 * the volume's title and raw info map.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.text.TextUtils;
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

public class Disk extends FrameLayout implements ResourceMonitorContentInterface, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener, AdapterView.OnItemClickListener{

	/**
	 * Per-row view model shared by both adapters. update fills the usage fields, and row drawing
	 * later overwrites the lock fields from the XML volume list, so one instance can change while
	 * it is on screen.
	 */
	public class VolumeInfo
	{
        /**
         * Raw server map for the volume or pool. It is handed to DiskProgressBar and passed
         * unchanged to the detail listener on click.
         */
        public HashMap<String,Object>mInfo = new HashMap<String, Object>();
		public String mTitle = "";
		/**
		 * update sets the max to 100 and the progress to the used percent rounded down, so a
		 * volume with 25 of 100 units free gets progress 75.
		 */
		public int mProgressMax = 0;
		public int mProgress = 0;
		public float mPercent = 0;
		/**
		 * Used size, the boundary string and the total size joined into one text, or "--/--" in
		 * the pool path when both sizes are zero.
		 */
		public String mDiskUsageValue = "";
        /**
         * Volume number used to match rows against the XML list and the disk volume list. It stays
         * empty unless the source map supplies one.
         */
        public String volNo = "";
        /**
         * Both flags are set to true from the matching XML entry and are not set back to false
         * anywhere in this class, so an instance keeps that state until update builds new items.
         */
        public boolean isLockable = false;
        public boolean isLocked = false;
        /**
         * Both progress strings stay "--" until an XML entry supplies values. Two "--" values, or
         * two empty ones, mean nothing is running and the usage bar is shown; anything else
         * switches the row to the progress display.
         */
        public String lock_progress = "--";
        public String unlock_progress = "--";
        public String fstype = "";
        /**
         * Marks the catch-all group and the volumes placed in it. getLegacyPosition finds that
         * group by looking for the first group with this flag.
         */
        public boolean isLegacy = false;
        /**
         * isStatic and volType are copied from the matching SYSDiskVolumeInfo, and checkVolumeType
         * reads them to choose the catch-all group's title.
         */
        public boolean isStatic = false;
        public String volType = "";
        /**
         * Copied from the XML entry in the pool path and checked by addChildItem when
         * Dashboard.isQtsHeroServer is set.
         */
        public String usedType = "";
        /**
         * Default warning threshold for the bar. A volume whose lv_threshold value is "85 %"
         * replaces it with 85.
         */
        public float mThreasholdPercent = 80;
	}

	/**
	 * Flat adapter used when the data has no pools, or when no static volume needs a group. Rows
	 * keep insertion order, and the adapter does not notify the view itself when items are added
	 * or cleared; update does that once at its end.
	 */
	public class DiskItemAdapter extends BaseAdapter
	{
		private LayoutInflater mLayoutInflater = null;
		private List<VolumeInfo> mVolumeInfoList = null;
		private ListView mListView = null;
		public DiskItemAdapter(Context context, ListView listView)
		{
			mLayoutInflater = LayoutInflater.from(context);
			mListView = listView;
			mVolumeInfoList = new ArrayList<VolumeInfo>();
		}
		@Override
		public int getCount() {
			if(mVolumeInfoList == null)
			{
				return 0;
			}
			return mVolumeInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			if(mVolumeInfoList == null)
			{
				return null;
			}
			return mVolumeInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is only the position, so it changes when items are cleared and added again.
			return position;
		}

		/**
		 * Reuses the recycled row when one is given. Every branch below sets the visibility of the
		 * usage bar, the lock progress bar and text, the lock icon and the spinner, so a reused
		 * row never keeps another volume's lock state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null)
			{
                convertView = mLayoutInflater.inflate(R.layout.widget_resourcemonitor_diskprogressbar, parent, false);
            }




            // Looks up the VolumeInfo for this position. Row drawing then copies lock data from
            // the shared XML list onto it.
            final VolumeInfo vInfo = (VolumeInfo)getItem(position);

            // Finds the first XML entry whose first label equals the row title and copies its
            // flags and progress strings onto the VolumeInfo. For example, encryptfs_bool "1" with
            // encryptfs_active_bool "0" gives a lockable, locked volume.
            if (sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() > 0){
                for (int j = 0; j < sysXmlVolumeInfoList.size(); j++) {
                    if (sysXmlVolumeInfoList.get(j).getVolumeLabel().get(0).equals(vInfo.mTitle)) {
                        if (sysXmlVolumeInfoList.get(j).getEncryptfs_bool().equals("1"))
                            vInfo.isLockable = true;
                        if (sysXmlVolumeInfoList.get(j).getEncryptfs_active_bool().equals("0"))
                            vInfo.isLocked = true;
                        vInfo.lock_progress = sysXmlVolumeInfoList.get(j).getLock_progress();
                        vInfo.unlock_progress = sysXmlVolumeInfoList.get(j).getUnlock_progress();

                        break;
                    }
                }
            }

            // Usage fields are bound before the lock state, so the bar shows the title and figures
            // in all three branches below.
            fillItemInfo(convertView, vInfo);
            DiskProgressBar disk_progress;

            disk_progress = (DiskProgressBar) convertView.findViewById(R.id.progressbar_disk);

            // Three cases follow: both progress strings are "--", both are empty, or a lock or
            // unlock is running. The first two draw the same idle row; the last swaps the usage
            // bar for the progress bar and its text.
            if (vInfo.lock_progress.equals("--") && vInfo.unlock_progress.equals("--")){
                ((StateProgressBar) convertView.findViewById(R.id.stateprogressbar_diskusage)).setVisibility(View.VISIBLE);

                ((ProgressBar) convertView.findViewById(R.id.progressbar_lock_unlock_progress)).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.textview_lock_unlock_progress)).setVisibility(View.GONE);
                // A lockable volume shows the lock icon, closed when locked and open otherwise,
                // with the spinner hidden. A volume that is not lockable hides both the icon and
                // the spinner.
                if (vInfo.isLockable) {
                    ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.VISIBLE);
                    ((ProgressBar) disk_progress.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
                    if (vInfo.isLocked) {
                        ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setImageResource(R.drawable.ic_lock);

                    } else
                        ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setImageResource(R.drawable.ic_unlock);

                }else {
                    ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.INVISIBLE);
                    ((ProgressBar)disk_progress.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
                }

                ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the icon reports the volume with isUnlock false. Nothing is
                        // reported when no lock listener has been set.
                        if (diskLockUnLockListener != null) {
                            diskLockUnLockListener.actionnotify(vInfo, false);
                        }

                    }
                });

            }else if(vInfo.lock_progress.length() == 0 && vInfo.unlock_progress.length() == 0){
                ((StateProgressBar) convertView.findViewById(R.id.stateprogressbar_diskusage)).setVisibility(View.VISIBLE);

                ((ProgressBar) convertView.findViewById(R.id.progressbar_lock_unlock_progress)).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.textview_lock_unlock_progress)).setVisibility(View.GONE);
                // Same idle handling as the "--" case above, here for empty progress strings.
                if (vInfo.isLockable) {
                    ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.VISIBLE);
                    ((ProgressBar) disk_progress.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
                    if (vInfo.isLocked) {
                        ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setImageResource(R.drawable.ic_lock);

                    } else
                        ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setImageResource(R.drawable.ic_unlock);

                }else {
                    ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.INVISIBLE);
                    ((ProgressBar)disk_progress.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
                }

                ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (diskLockUnLockListener != null) {
                            diskLockUnLockListener.actionnotify(vInfo, false);
                        }

                    }
                });

            }else {
                ((StateProgressBar) convertView.findViewById(R.id.stateprogressbar_diskusage)).setVisibility(View.INVISIBLE);

                ((ProgressBar) convertView.findViewById(R.id.progressbar_lock_unlock_progress)).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.textview_lock_unlock_progress)).setVisibility(View.VISIBLE);

                ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.INVISIBLE);
                ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setOnClickListener(null);
                ((ProgressBar) disk_progress.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.VISIBLE);

                // By this point the icon is hidden and its click listener cleared, so taps on it
                // do nothing while progress is shown.
                DebugLog.log("tempInfo.lock_progress = " + vInfo.lock_progress + ", tempInfo.unlock_progress = " + vInfo.unlock_progress);

                // Lock progress is written first. When unlock progress is also set, the unlock
                // block below overwrites the text and the bar, so unlock wins. A value of "45" is
                // shown as "45 %".
                if (!vInfo.lock_progress.equals("--")){
                    String percent = vInfo.lock_progress;
                    if (percent.contains("%") == false)
                        percent += " %";

                    ((TextView) convertView.findViewById(R.id.textview_lock_unlock_progress)).setText(getResources().getString(R.string.locking)+"("+percent+")");

                    try{
                        // The bar takes the number before the first space, so "45 %" gives 45. A
                        // value such as "45%" does not parse; it is logged and the bar keeps its
                        // previous value.
                        String [] progressArray = vInfo.lock_progress.split(" ");
                        ((ProgressBar) convertView.findViewById(R.id.progressbar_lock_unlock_progress)).setProgress(Integer.parseInt(progressArray[0]));
                    }catch (Exception e){
                        DebugLog.log(e);
                    }
                }

                // Same display as lock progress, but using the unlocking string.
                if (!vInfo.unlock_progress.equals("--")){
                    String percent = vInfo.unlock_progress;
                    if (percent.contains("%") == false)
                        percent += " %";

                    ((TextView) convertView.findViewById(R.id.textview_lock_unlock_progress)).setText(getResources().getString(R.string.unlocking)+"("+percent+")");
                    try{
                        String [] progressArray = vInfo.unlock_progress.split(" ");
                        ((ProgressBar) convertView.findViewById(R.id.progressbar_lock_unlock_progress)).setProgress(Integer.parseInt(progressArray[0]));
                        // The listener hears isUnlock true on every draw of a row that shows
                        // unlock progress, but only after the number has parsed, because a parse
                        // failure jumps past this call.
                        if (diskLockUnLockListener != null){
                            diskLockUnLockListener.actionnotify(vInfo, true);
                        }
                    }catch (Exception e){
                        DebugLog.log(e);
                    }
                }

            }
			
			return convertView;
		}
		
		/**
		 * Copies the usage fields onto the row's DiskProgressBar. It does nothing for a null row
		 * or volume, or when the layout has no such bar.
		 */
		private void fillItemInfo(View convertView, VolumeInfo volumeInfo)
		{
			if(convertView == null)
			{
				return;
			}
			if(volumeInfo == null)
			{
				return;
			}
			DiskProgressBar diskProgressBar = (DiskProgressBar)convertView.findViewById(R.id.progressbar_disk);
			
			if(diskProgressBar != null)
			{
				diskProgressBar.setTitle(volumeInfo.mTitle);
				diskProgressBar.setMax(volumeInfo.mProgressMax);
				diskProgressBar.setProgress(volumeInfo.mProgress);
				diskProgressBar.setPercentage(volumeInfo.mPercent);
				diskProgressBar.setDiskUsageValue(volumeInfo.mDiskUsageValue);
                diskProgressBar.setDiskInfo(volumeInfo.mInfo);
				diskProgressBar.setWarningThreshold(volumeInfo.mThreasholdPercent);
            }
		}
		
		/**
		 * Adds to the end without notifying the view; update calls notifyDataSetChanged after
		 * filling.
		 */
		public void addItem(VolumeInfo volumeInfo)
		{
			mVolumeInfoList.add(volumeInfo);
		}
		
		public void removeAllItems()
		{
			mVolumeInfoList.clear();
		}
	}
	
	/**
	 * Two-level adapter whose groups are storage pools plus a catch-all group when update needs
	 * one. mVolumeInfoListArray holds each group's child list at the same index as the group in
	 * mStoragePoolList. addGroupItem always adds to both lists, so they stay the same length.
	 */
	private class DiskExpandableItemAdapter extends BaseExpandableListAdapter
	{
		private LayoutInflater mLayoutInflater = null;
		private List<VolumeInfo> mStoragePoolList = null;
		private List<List<VolumeInfo>> mVolumeInfoListArray = null;

		private ExpandableListView mExpandableListView = null;
		/**
		 * Index of the catch-all group, or -1 when there is none. removeAllItems leaves it as it
		 * is, so update sets it back to -1 itself after clearing.
		 */
		private int legacyPosition = -1;
		
		public DiskExpandableItemAdapter(Context context, ExpandableListView expandableListView)
		{
			mLayoutInflater = LayoutInflater.from(context);
			mExpandableListView = expandableListView;
			mStoragePoolList = new ArrayList<VolumeInfo>();
			mVolumeInfoListArray = new ArrayList<>();
		}
		
		@Override
		public int getGroupCount() {
			return mStoragePoolList.size();
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
            // Out-of-range groups, a missing child list or a null list all count as zero children
            // rather than throwing.
            if (groupPosition < 0 || groupPosition >= mStoragePoolList.size()) {
                return 0;
            }
			
			if(groupPosition >= mVolumeInfoListArray.size())
			{
				return 0;
			}
			
			List<VolumeInfo> temp = mVolumeInfoListArray.get(groupPosition);

			if(temp == null)
			{
				return 0;
			}

			return temp.size();
		}
		
		@Override
		public Object getGroup(int groupPosition) {

            if (groupPosition < 0 || groupPosition >= mStoragePoolList.size()) {
                return null;
            }
			
			return mStoragePoolList.get(groupPosition);
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if (groupPosition < 0 || groupPosition >= mStoragePoolList.size()) {
				return null;
			}
			if(mVolumeInfoListArray.size() <= groupPosition )
			{
				return null;
			}
			List<VolumeInfo> temp = mVolumeInfoListArray.get(groupPosition);
			
			if(temp == null)
			{
				return null;
			}
			if(childPosition < 0 || childPosition >= temp.size())
			{
				return null;
			}
			
			return temp.get(childPosition);
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		/**
		 * Child ids are child positions only, so the same id appears in every group; hasStableIds
		 * reports false to match.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		
		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		/**
		 * Draws a pool row: the arrow from the list's current expanded state, then the usage
		 * fields through the group form of fillItemInfo.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if(convertView == null)
			{
				convertView = mLayoutInflater.inflate(R.layout.widget_resourcemonitor_diskpoolprogressbar, parent, false);
			}

			setGroupIndicator(groupPosition, convertView);

			fillItemInfo(true, convertView, (VolumeInfo)getGroup(groupPosition));
			
			return convertView;
		}
		
		/**
		 * Child rows reuse the flat row layout. On first inflate the bar gets extra left padding
		 * of activity_horizontal_margin, which indents children under their group; a recycled view
		 * already has that padding and is not padded again.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if(convertView == null)
			{
				convertView = mLayoutInflater.inflate(R.layout.widget_resourcemonitor_diskprogressbar, parent, false);
				DiskProgressBar diskProgressBar = (DiskProgressBar)convertView.findViewById(R.id.progressbar_disk);
				if(diskProgressBar != null)
				{
					diskProgressBar.setPadding(diskProgressBar.getPaddingLeft()+getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), diskProgressBar.getPaddingTop(), diskProgressBar.getPaddingRight(), diskProgressBar.getPaddingBottom());
				}
			}

			// getChild returns null for bad positions. In that case the XML lookup is skipped, and
			// entries with an empty label list are passed over rather than read.
			final VolumeInfo vInfo = (VolumeInfo)getChild(groupPosition,childPosition);
            if (sysXmlVolumeInfoList != null && vInfo != null ){
                for (SYSXmlVolumeInfo xmlVolumeInfo : sysXmlVolumeInfoList) {
                    if (!xmlVolumeInfo.getVolumeLabel().isEmpty() && xmlVolumeInfo.getVolumeLabel().get(0).equals(vInfo.mTitle)) {
                        if (xmlVolumeInfo.getEncryptfs_bool().equals("1"))
                            vInfo.isLockable = true;
                        if (xmlVolumeInfo.getEncryptfs_active_bool().equals("0"))
                            vInfo.isLocked = true;
                        vInfo.lock_progress = xmlVolumeInfo.getLock_progress();
                        vInfo.unlock_progress = xmlVolumeInfo.getUnlock_progress();
                        break;
                    }
                }
            }

            DiskProgressBar disk_progress;
            disk_progress = (DiskProgressBar) convertView.findViewById(R.id.progressbar_disk);
            // Versions are compared part by part as numbers.
            // Below that version, or when no child is found, the row always shows the plain usage
            // bar with no lock icon.
            if ( ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.3.4") >= 0 && vInfo != null) {
                    // Idle when both progress strings are "--" or both are empty. Any other pair
                    // is treated as running.
                    if ((vInfo.lock_progress.equals("--") && vInfo.unlock_progress.equals("--")) || (vInfo.lock_progress.isEmpty() && vInfo.unlock_progress.isEmpty())) {
                        ((StateProgressBar) convertView.findViewById(R.id.stateprogressbar_diskusage)).setVisibility(View.VISIBLE);
                        ((ProgressBar) convertView.findViewById(R.id.progressbar_lock_unlock_progress)).setVisibility(View.GONE);
                        ((TextView) convertView.findViewById(R.id.textview_lock_unlock_progress)).setVisibility(View.GONE);
                        if (vInfo.isLockable) {
                            ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.VISIBLE);
                            ((ProgressBar) disk_progress.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
                            // A locked volume is drawn as progress 100 of 100, percent 0 and a
                            // zero usage text. These values are written into the VolumeInfo and
                            // feed fillItemInfo below, so they remain after an unlock until update
                            // builds new items.
                            if (vInfo.isLocked) {
                                ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setImageResource(R.drawable.ic_lock);
                                vInfo.mPercent = 0;
                                vInfo.mProgress = 100;
                                vInfo.mProgressMax = 100;
                                vInfo.mDiskUsageValue = "0.00Byte/0.00Byte";
                            } else
                                ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setImageResource(R.drawable.ic_unlock);

                        } else {
                            ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.INVISIBLE);
                            ((ProgressBar) disk_progress.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);
                        }

                        ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (diskLockUnLockListener != null) {
                                    diskLockUnLockListener.actionnotify(vInfo, false);
                                }

                            }
                        });
                    } else  {
                        ((StateProgressBar) convertView.findViewById(R.id.stateprogressbar_diskusage)).setVisibility(View.INVISIBLE);

                        ((ProgressBar) convertView.findViewById(R.id.progressbar_lock_unlock_progress)).setVisibility(View.VISIBLE);
                        ((TextView) convertView.findViewById(R.id.textview_lock_unlock_progress)).setVisibility(View.VISIBLE);

                        ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.INVISIBLE);
                        ((ImageView) disk_progress.findViewById(R.id.imageView_disk_lockable)).setOnClickListener(null);
                        ((ProgressBar) disk_progress.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.VISIBLE);

                        DebugLog.log("tempInfo.lock_progress = " + vInfo.lock_progress + ", tempInfo.unlock_progress = " + vInfo.unlock_progress);

                        if (!vInfo.lock_progress.equals("--")) {
                            String percent = vInfo.lock_progress;
                            if (percent.contains("%") == false)
                                percent += " %";

                            ((TextView) convertView.findViewById(R.id.textview_lock_unlock_progress)).setText(getResources().getString(R.string.locking) + "(" + percent + ")");

                            try {
                                String[] progressArray = vInfo.lock_progress.split(" ");
                                ((ProgressBar) convertView.findViewById(R.id.progressbar_lock_unlock_progress)).setProgress(Integer.parseInt(progressArray[0]));
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }

                        if (!vInfo.unlock_progress.equals("--")) {
                            String percent = vInfo.unlock_progress;
                            if (percent.contains("%") == false)
                                percent += " %";

                            ((TextView) convertView.findViewById(R.id.textview_lock_unlock_progress)).setText(getResources().getString(R.string.unlocking) + "(" + percent + ")");
                            try {
                                String[] progressArray = vInfo.unlock_progress.split(" ");
                                ((ProgressBar) convertView.findViewById(R.id.progressbar_lock_unlock_progress)).setProgress(Integer.parseInt(progressArray[0]));
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }

                        // In this list the listener hears isUnlock true on every draw of a running
                        // row, during locking as well. It is also called when the progress number
                        // fails to parse.
                        if (diskLockUnLockListener != null){
                            diskLockUnLockListener.actionnotify(vInfo, true);
                        }

                    }
            }else {
                ((StateProgressBar)convertView.findViewById(R.id.stateprogressbar_diskusage)).setVisibility(View.VISIBLE);

                ((ProgressBar)convertView.findViewById(R.id.progressbar_lock_unlock_progress)).setVisibility(View.GONE);
                ((TextView)convertView.findViewById(R.id.textview_lock_unlock_progress)).setVisibility(View.GONE);
                ((ImageView)disk_progress.findViewById(R.id.imageView_disk_lockable)).setVisibility(View.INVISIBLE);
                ((ProgressBar)disk_progress.findViewById(R.id.progressbar_lock_unlock_processing)).setVisibility(View.INVISIBLE);

            }

			// Runs after the lock handling so that values changed above, such as the locked-volume
			// figures, reach the bar. It does nothing when vInfo is null.
			fillItemInfo(false, convertView, vInfo);
			return convertView;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * Points the arrow up for an expanded group and down otherwise. onGroupExpand and
		 * onGroupCollapse notify the adapter so this runs again after each toggle.
		 */
		private void setGroupIndicator(int groupPosition, View convertView)
		{
			if(convertView == null)
			{
				return;
			}
			
			ImageView imageView = (ImageView)convertView.findViewById(R.id.imageIndicator);
			if(mExpandableListView.isGroupExpanded(groupPosition))
			{
				imageView.setImageResource(R.drawable.ic_arrow_up);
			}else
			{
				imageView.setImageResource(R.drawable.ic_arrow_down);
			}
		}
		
		/**
		 * Groups whose title equals the localized legacy or static-single string show only their
		 * title and call isLegacy on the bar. Every other row gets the full usage figures and the
		 * warning threshold.
		 */
		private void fillItemInfo(boolean isGroup, View convertView, VolumeInfo volumeInfo)
		{
			if(convertView == null)
			{
				return;
			}
			if(volumeInfo == null)
			{
				return;
			}
			DiskProgressBar diskProgressBar = (DiskProgressBar)convertView.findViewById(R.id.progressbar_disk);
			
			if(diskProgressBar != null)
			{
				if (volumeInfo.mTitle.equals(getResources().getString(R.string.rm_legacy_volumes)) || volumeInfo.mTitle.equals(getResources().getString(R.string.static_single_volumes))){
					diskProgressBar.setTitle(volumeInfo.mTitle);
					diskProgressBar.isLegacy();
				}else {
					diskProgressBar.setTitle(volumeInfo.mTitle);
					diskProgressBar.setMax(volumeInfo.mProgressMax);
					diskProgressBar.setProgress(volumeInfo.mProgress);
					diskProgressBar.setPercentage(volumeInfo.mPercent);
					diskProgressBar.setDiskUsageValue(volumeInfo.mDiskUsageValue);
					diskProgressBar.setDiskInfo(volumeInfo.mInfo);
					diskProgressBar.setWarningThreshold(volumeInfo.mThreasholdPercent);
				}

			}
		}

         /**
          * Returns the first group flagged isLegacy, and falls back to legacyPosition when no
          * group has the flag. That fallback is -1 once update has reset it.
          */
         public int getLegacyPosition(){

            for (int i = 0; i<  mStoragePoolList.size(); i++){
                if (mStoragePoolList.get(i).isLegacy){
                    return i;
                }
            }

            return this.legacyPosition;
        }

        /**
         * Adds the group and an empty child list at the same index, then returns that index, or -1
         * for null. VolumeInfo keeps Object identity for equals, so indexOf finds the instance
         * just added.
         */
        public int addGroupItem(VolumeInfo volumeInfo)
        {
            if(volumeInfo == null)
            {
                return -1;
            }

            mStoragePoolList.add(volumeInfo);
            List<VolumeInfo> list = new ArrayList<>();

            mVolumeInfoListArray.add(list);

            //remember Legacy Type Position.
            if (volumeInfo.isLegacy) {
                legacyPosition = mStoragePoolList.indexOf(volumeInfo);
            }
             return mStoragePoolList.size()-1;
        }

		/**
		 * Drops the child when the group index is out of range. With Dashboard.isQtsHeroServer
		 * set, it also drops the child when StorageSnapshotsCommonFunction.checkUsedType(false,
		 * usedType) is false; otherwise it drops a child whose fstype is "0" or "12". A null or
		 * empty fstype is kept.
		 */
		public void addChildItem(int groupPosition, VolumeInfo volumeInfo)
		{
			if(groupPosition < 0 || groupPosition>=getGroupCount())
			{
				return;
			}

			if(Dashboard.isQtsHeroServer){
                if(!StorageSnapshotsCommonFunction.checkUsedType(false, volumeInfo.usedType)){
                    return;
                }
            }else {
                if(volumeInfo.fstype != null && volumeInfo.fstype.length() > 0 && (volumeInfo.fstype.equals("0") || volumeInfo.fstype.equals("12")))
                {
                    return;
                }
			}
			if(mVolumeInfoListArray.size() <= groupPosition )
			{
				return;
			}
			mVolumeInfoListArray.get(groupPosition).add(volumeInfo);
		}
		
		/**
		 * Clears each child list before dropping them all. legacyPosition is left unchanged.
		 */
		public void removeAllItems()
		{
			mStoragePoolList.clear();
			for(int i=0;i<mVolumeInfoListArray.size();i++)
			{
				List<VolumeInfo> temp = mVolumeInfoListArray.get(i);
				
				if(temp == null)
				{
					continue;
				}
				temp.clear();
			}
			mVolumeInfoListArray.clear();
		}
	}
	
	/**
	 * Receives row clicks from both lists; without it, clicks are ignored.
	 */
	private DiskProgressBar.ShowDiskDetailListener listener = null;
    /**
     * Receives lock icon taps and unlock-progress notices from row drawing. Calls are skipped
     * while it is null.
     */
    private DiskLockUnLockListener diskLockUnLockListener = null;
	private ListView listview_disklist = null;

	public DiskItemAdapter diskItemAdapter = null;
	
	private ExpandableListView expandablelistview_disklist = null;
	/**
	 * Starts true. It is only read and written through isInit and setInit.
	 */
	private boolean init = true;

	private DiskExpandableItemAdapter diskExpandableItemAdapter = null;

	/**
	 * Volumes built in the pool path that still wait for a group. Each one is removed when it is
	 * matched to a pool, and whatever is left goes into the catch-all group.
	 */
	private ArrayList<VolumeInfo> volumeInfoArrayList = null;

    /**
     * Read by both adapters whenever a row is drawn. It starts as an empty list, is replaced by
     * setSysXmlVolumeInfoList and is patched in place by updateSysXmlVolumeInfo.
     */
    private ArrayList<SYSXmlVolumeInfo> sysXmlVolumeInfoList = new ArrayList<>();

    private ArrayList<StorageSnapshotsVolumeInfo> storageSnapshotsVolumeInfoArrayList;
    private ArrayList<SYSDiskVolumeInfo> sysDiskVolumeInfoList;
    /**
     * Localized drive word, fetched again for each item in update and used in titles built from
     * drive numbers.
     */
    private String Drive = "";

	public Disk(Context context) {
		super(context);
	}

	public Disk(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Disk(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Binds both lists from this frame's children and registers this view as the item, child,
	 * expand and collapse listener. The child views must already exist; update calls this on first
	 * use, while the expandable list field is still null.
	 */
	public void init(Context context) {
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

	public void setShowDiskDetailListener(DiskProgressBar.ShowDiskDetailListener listener) {
		this.listener = listener;
	}

    /**
     * Builds rows in one of three ways. When storage_v2 is "1" and pools exist, it builds the
     * grouped list; failing that, a non-empty diskinfo array gives the flat list; failing that,
     * the XML volume list gives the flat list, or the grouped list when static volumes exist. When
     * no branch runs, the old items stay and both adapters are still notified.
     */
    @Override
	public void update(final Context context, ResourceMonitorContentNotifyListener listener, HashMap<String,Object> data) {
		if(expandablelistview_disklist == null)
		{
			init(context);
		}

        // A missing flag counts as "", which never selects the pool path.
        String storage_v2 = "";
        if (data.get("storage_v2") != null){
            storage_v2 = (String)data.get("storage_v2");
        }

        // Each array is null when its key is absent. A null poolList or diskinfo simply steers
        // away from the branch that needs it.
        HashMap<String,Object>[] poolList = (HashMap<String, Object>[]) data.get("poolList");

        HashMap<String,Object>[] result = (HashMap<String,Object>[]) data.get("diskinfo");

        HashMap<String,Object>[] volumeList = (HashMap<String,Object>[]) data.get("volumeList");

        // A fresh waiting list on every call, so volumes from an earlier update are never placed
        // twice.
        volumeInfoArrayList = new ArrayList<>();
        if (storage_v2.equals("1") && poolList != null && poolList.length > 0) {
            ArrayList<HashMap<String, Object>> otherDiskInfo = new ArrayList<>();

            // With a disk volume list, each of its volumes is looked up by number among the
            // diskinfo maps (volumeValue); a hit gets lv_threshold added and is kept. Otherwise
            // the XML entry with the same number and a label other than "--" supplies a new map
            // built from the XML sizes.
            if (sysDiskVolumeInfoList != null && !sysDiskVolumeInfoList.isEmpty()) {
                boolean isLegacy = true;

                for (SYSDiskVolumeInfo volumeInfo : sysDiskVolumeInfoList) {
                    // Reset for each volume, so a diskinfo match for one volume does not suppress
                    // the XML fallback for the next.
                    isLegacy = true;
                    for (int i = 0; result != null && i < result.length; i++){
                        if (volumeInfo.getVolNo().equals(result[i].get("volumeValue"))){
                            result[i].put("lv_threshold", volumeInfo.getLimitThreshold());
                            otherDiskInfo.add(result[i]);
                            isLegacy = false;
                            break;
                        }
                    }

                    // When several XML entries share the volume number, each of them adds its own
                    // map.
                    if (sysXmlVolumeInfoList != null && !sysXmlVolumeInfoList.isEmpty() && isLegacy) {
                        for (SYSXmlVolumeInfo sysXmlVolumeInfo : sysXmlVolumeInfoList) {
                            if (sysXmlVolumeInfo.getVolumeNo() != null && !sysXmlVolumeInfo.getVolumeNo().isEmpty() && volumeInfo.getVolNo().equals(sysXmlVolumeInfo.getVolumeNo().get(0))) {
                                if(sysXmlVolumeInfo.getVolumeLabel() != null && !sysXmlVolumeInfo.getVolumeLabel().isEmpty() && !sysXmlVolumeInfo.getVolumeLabel().get(0).equals("--")) {
                                    HashMap<String, Object> diskSysDiskVolumeinfo = new HashMap<>();
                                    diskSysDiskVolumeinfo.put("volumeStat", Integer.toString(volumeInfo.getVolStatus()));
                                    diskSysDiskVolumeinfo.put("volumeLabel", volumeInfo.getVolLabel());
                                    diskSysDiskVolumeinfo.put("volumeValue", volumeInfo.getVolNo());
                                    try {
                                        diskSysDiskVolumeinfo.put("total_size", sysXmlVolumeInfo.getCapacity_bytes());
                                        diskSysDiskVolumeinfo.put("free_size", sysXmlVolumeInfo.getFreesize_bytes());
                                    } catch (Exception e) {
                                        DebugLog.log(e);
                                    }

                                    diskSysDiskVolumeinfo.put("lv_threshold", volumeInfo.getLimitThreshold());

                                    otherDiskInfo.add(diskSysDiskVolumeinfo);
                                }
                            }
                        }
                    }
                }

            }else {
                // Without a disk volume list every diskinfo map is used as is, without a threshold
                // value.
                if (result != null){
                    for (int i = 0; i < result.length; i++)
                        otherDiskInfo.add(result[i]);
                }
            }
            //clear data then update
            if (diskExpandableItemAdapter != null){
                diskExpandableItemAdapter.removeAllItems();
                // removeAllItems does not touch legacyPosition, so it is cleared here to let a new
                // catch-all group be created.
                diskExpandableItemAdapter.legacyPosition = -1;
            }

            //adding pool and volume info to adapter
            for (int i = 0; i < otherDiskInfo.size(); i++){
                VolumeInfo volumeInfo = new VolumeInfo();
                volumeInfo.mInfo = otherDiskInfo.get(i);

                if (otherDiskInfo.get(i).get("fstype") != null)
                    volumeInfo.fstype = (String) otherDiskInfo.get(i).get("fstype");

                String volumeStat = (String) otherDiskInfo.get(i).get("volumeStat");
                String volumeLabel = (String) otherDiskInfo.get(i).get("volumeLabel");
                String volumeValue = (String) otherDiskInfo.get(i).get("volumeValue");
                String volumeDisks = (String) otherDiskInfo.get(i).get("volumeDisks");
                float threadholdPercent;

                // Capitalizes the first character, so "single" becomes "Single" and is then
                // replaced by the localized str_single text.
                if (volumeStat != null && !volumeStat.isEmpty()){
                    char[] temp = volumeStat.toCharArray();
                    temp[0] = Character.toUpperCase(temp[0]);
                    volumeStat = String.valueOf(temp);
                    if (volumeStat.equals("Single")) {
                        volumeStat = getResources().getString(R.string.str_single);
                    }
                }
                // Strips trailing spaces, so "1 2 " becomes "1 2".
                if (volumeDisks != null){
                    while (volumeDisks.endsWith(" ")){
                        volumeDisks = volumeDisks.substring(0, volumeDisks.length()-1);
                    }
                }

                Drive = getResources().getString(R.string.str_drive);

                // Without a label, the title is the status followed by the drive word and the
                // drive list in parentheses; for example, "raid1" with disks "1 2 " gives "Raid1("
                // + drive word + " 1 2)". The title stays empty when the status or the disks are
                // missing.
                if (volumeLabel != null && volumeLabel.length() > 0){
                    volumeInfo.mTitle = volumeLabel;
                }else {
                    if (volumeStat != null && volumeDisks != null) {
                        volumeInfo.mTitle = volumeStat+"("+Drive+" " + volumeDisks+")";
                    }
                }

                double diskTotal = 0;
                double diskFree = 0;

                // Total, free and threshold are read in that order in one try block. A missing or
                // non-numeric value stops there: values already read are kept, the rest stay 0,
                // and the threshold stays at its default.
                try {
                    diskTotal = Double.parseDouble((String) otherDiskInfo.get(i).get("total_size"));
                       diskFree = Double.parseDouble((String) otherDiskInfo.get(i).get("free_size"));

                    String threshold = (String) otherDiskInfo.get(i).get("lv_threshold");

                    if (!TextUtils.isEmpty(threshold)){
                        // Only the exact " %" suffix is removed; "85%" does not parse, is logged,
                        // and leaves the threshold at 80.
                        threadholdPercent = Float.parseFloat(threshold.replace(" %", ""));
                        volumeInfo.mThreasholdPercent = threadholdPercent;
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                // A free size larger than the total is shown as zero used rather than as a
                // negative amount.
                double diskUsed = diskTotal - diskFree;

                if (diskUsed < 0 ){
                    diskUsed = 0;
                }

                // A total and used size of zero are shown as "--/--" with 0 percent, and progress
                // is left at 0.
                if (diskTotal == 0 && diskUsed == 0) {
                    volumeInfo.mDiskUsageValue  = "--/--";
                    volumeInfo.mPercent = 0;
                }else {
                    volumeInfo.mDiskUsageValue = convertStorageUnit(diskUsed) + getResources().getString(R.string.str_disklist_boundary) + convertStorageUnit(diskTotal);

                    // The percent used is computed again from float copies of the same strings.
                    // For example, total 200 with free 50 gives 25 percent free, progress 75 and
                    // mPercent 75.0.
                    float total_size = 0;
                    float free_size = 0;
                    try {
                        total_size = Float.parseFloat((String) otherDiskInfo.get(i).get("total_size"));
                       free_size = Float.parseFloat((String) otherDiskInfo.get(i).get("free_size"));
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    float percentageFree = 0;

                    if (total_size != 0) {
                        percentageFree = (free_size / total_size) * 100;
                    }

                    volumeInfo.mProgressMax = 100;
                    // The int cast truncates, so 74.6 percent used gives progress 74 while
                    // mPercent keeps 74.6.
                    volumeInfo.mProgress = (int) (100 - percentageFree);

                    if (total_size != 0) {
                        volumeInfo.mPercent = 100 - percentageFree;
                    } else {
                        volumeInfo.mPercent = 0;
                    }

                }

                volumeInfo.volNo = volumeValue;
                volumeInfoArrayList.add(volumeInfo);

                DebugLog.log("volumeInfoArrayList.size = "+volumeInfoArrayList.size());
            }

            // For each pool a group is added first, and matching volumes are then moved into it.
            // Because the adapter was cleared above, group index i equals the pool's index in
            // poolList, and addChildItem and expandGroup rely on that.
            for (int i=0; i < poolList.length; i++){
                VolumeInfo poolInfo = new VolumeInfo();
                poolInfo.mInfo = poolList[i];

                DebugLog.log("poolInfo.mInfo = "+poolInfo.mInfo);
                String poolID = (String) poolInfo.mInfo.get("poolID");

                // The title is the storage pool string from the qtshttp resources followed by the
                // poolID, which shows as "null" when the map has no poolID.
                poolInfo.mTitle =  getResources().getString(com.zendavel.qtshttp.R.string.storage_pool) + " "+ poolID;

                String pool_used = "0";
                String pool_capacity = "0";
                String pool_allocated = "0";

                if (poolInfo.mInfo.get("pool_used") != null)
                    pool_used = (String) poolInfo.mInfo.get("pool_used");

                if (poolInfo.mInfo.get("pool_capacity") != null)
                    pool_capacity = (String) poolInfo.mInfo.get("pool_capacity");

                if (poolInfo.mInfo.get("pool_allocated") != null)
                    pool_allocated = (String) poolInfo.mInfo.get("pool_allocated");

                // Removes "%" and spaces, so "37.5 %" becomes "37.5" and the progress rounds to
                // 38. A value that does not parse gives progress 0.
                if (pool_used != null && pool_used.length() > 0)
                    pool_used = pool_used.replace("%","").replace(" ", "");

                DebugLog.log("pool_used = "+pool_used);

                poolInfo.mProgressMax = 100;
                try {
                    poolInfo.mProgress = Math.round(Float.parseFloat(pool_used));
                } catch (Exception e) {
                    DebugLog.log(e);
                    poolInfo.mProgress = 0;
                }

                // With allocated_bytes, the percent is allocated over capacity; for example, 500
                // of 2000 gives 25. Otherwise pool_used is used. A missing capacity_bytes or any
                // other parse failure gives 0.
                try{
                    if (poolInfo.mInfo.get("allocated_bytes") != null){
                        double allocated_bytes = Double.parseDouble((String) poolInfo.mInfo.get("allocated_bytes"));
                        double capacity_bytes = Double.parseDouble((String) poolInfo.mInfo.get("capacity_bytes"));

                        float percent = 0;
                        if (capacity_bytes == 0){
                            percent = 0;
                        }else {
                            percent = Float.parseFloat(String.valueOf((allocated_bytes/capacity_bytes*100)));
                        }
                        poolInfo.mPercent = percent;
                    }else {
                        poolInfo.mPercent = Float.parseFloat(pool_used);
                    }
                }catch (Exception e){
                    DebugLog.log(e);
                    poolInfo.mPercent = 0;
                }

                // The usage text joins the pool's allocated and capacity strings as given, with no
                // unit conversion.
                poolInfo.mDiskUsageValue = pool_allocated + getResources().getString(R.string.str_disklist_boundary)+ pool_capacity;
                diskExpandableItemAdapter.addGroupItem(poolInfo);

                int sizeOfList = 0;
                try {

                    // A waiting volume joins this pool when an XML entry with a label other than
                    // "--" has the same volume number (ignoring case) and the same pool ID. The
                    // XML label replaces the title and the used type is copied. The list is walked
                    // backwards so remove(j) does not skip items.
                    if (sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() > 0 ){

                        for (int k = 0; k < sysXmlVolumeInfoList.size(); k++){
                            String volNo = sysXmlVolumeInfoList.get(k).getVolumeNo().get(0);
                            String volLabel = sysXmlVolumeInfoList.get(k).getVolumeLabel().get(0);
                            String poolIDstr = sysXmlVolumeInfoList.get(k).getPoolID();
                            String used_type = sysXmlVolumeInfoList.get(k).getUsed_type();
                            if (!volLabel.equals("--")){
                                if (volumeInfoArrayList.size() > 0) {
                                    sizeOfList = volumeInfoArrayList.size();
                                    for (int j = sizeOfList - 1; j >= 0; j--) {
                                        if (volNo.equalsIgnoreCase(volumeInfoArrayList.get(j).volNo) && poolIDstr.equalsIgnoreCase(poolID)){
                                            volumeInfoArrayList.get(j).mTitle = volLabel;
                                            volumeInfoArrayList.get(j).usedType = used_type;
                                            diskExpandableItemAdapter.addChildItem(i, volumeInfoArrayList.get(j));
                                            expandablelistview_disklist.expandGroup(i);
                                            // The volume leaves the waiting list even when
                                            // addChildItem filters it out, so a filtered volume
                                            // does not reach the catch-all group either.
                                            volumeInfoArrayList.remove(j);
                                        }
                                    }
                                }
                            }
                        }
                    }else {
                        // without the XML volume list, take the volume names from volumeList
                        if (volumeList != null){
                            for (int k = 0; k < volumeList.length; k++){

                                String volNo = (String) volumeList[k].get("vol_no");
                                String volLabel = (String) volumeList[k].get("vol_label");
                                String poolIDstr = (String) volumeList[k].get("poolID");

                                if (!volLabel.equals("--")){
                                    if (volumeInfoArrayList.size() > 0) {
                                        sizeOfList = volumeInfoArrayList.size();
                                        for (int j = sizeOfList - 1; j >= 0; j--) {
                                            if (volNo.equalsIgnoreCase(volumeInfoArrayList.get(j).volNo) && poolIDstr.equalsIgnoreCase(poolID)){
                                                volumeInfoArrayList.get(j).mTitle = volLabel;

                                                diskExpandableItemAdapter.addChildItem(i, volumeInfoArrayList.get(j));
                                                expandablelistview_disklist.expandGroup(i);

                                                volumeInfoArrayList.remove(j);

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                    DebugLog.log("volumeInfoArrayList.size = "+volumeInfoArrayList.size());

                }catch (Exception e){
                    // An exception while matching ends matching for this pool only. Its group
                    // stays and later pools are still processed.
                    DebugLog.log(e);
                }

            }

            // Volumes left unmatched go into one catch-all group. It is created the first time
            // getLegacyPosition reports -1, and later leftovers find it through its isLegacy flag.
            try{
                if (volumeInfoArrayList != null && volumeInfoArrayList.size() > 0){

                    for (int i = 0; i < volumeInfoArrayList.size(); i++){
                        if (diskExpandableItemAdapter.getLegacyPosition() == -1){
                            VolumeInfo infoOfGroup = new VolumeInfo();
                            infoOfGroup.isLegacy = true;
                            // The group title comes from the first leftover volume only, and
                            // checkGroupType also copies volType and isStatic onto that volume.
                            // The title is "" when no disk volume entry matches.
                            infoOfGroup.mTitle = checkGroupType(sysDiskVolumeInfoList, volumeInfoArrayList.get(i));
                            diskExpandableItemAdapter.addGroupItem(infoOfGroup);
                        }

                        volumeInfoArrayList.get(i).isLegacy = true;
                        // addChildItem's filters still apply here, so a leftover can be marked
                        // isLegacy without appearing in the group.
                        diskExpandableItemAdapter.addChildItem(diskExpandableItemAdapter.getLegacyPosition(), volumeInfoArrayList.get(i));
                        expandablelistview_disklist.expandGroup(diskExpandableItemAdapter.getLegacyPosition());
                    }
                }
            }catch (Exception e){
                DebugLog.log(e);
            }

            // The pool path always ends on the grouped view, even when no groups were added.
            findViewById(R.id.swiperefresh_disklist).setVisibility(View.GONE);
            findViewById(R.id.swiperefresh_diskexpandablelist).setVisibility(View.VISIBLE);

        }else if (result != null && result.length > 0){

            // Flat path: the previous rows are cleared, then one row is built per diskinfo map.
            if (diskItemAdapter.getCount() > 0)
                diskItemAdapter.removeAllItems();

            for (int i = 0; i < result.length; i++){
                VolumeInfo volumeInfo = new VolumeInfo();
                volumeInfo.mInfo = result[i];

                String volumeStat = (String) result[i].get("volumeStat");
                String volumeLabel = (String) result[i].get("volumeLabel");

                // Capitalizes the first letter and later swaps "Single" for the localized text, as
                // in the pool path.
                char[] temp = volumeStat.toCharArray();
                temp[0] = Character.toUpperCase(temp[0]);
                volumeStat = String.valueOf(temp);
                String volumeDisks = (String) result[i].get("volumeDisks");

                // Trailing spaces are removed before the disks are used in a title.
                while (volumeDisks.endsWith(" ")){
                    volumeDisks = volumeDisks.substring(0, volumeDisks.length()-1);
                }

                if (volumeStat.equals("Single")){
                    volumeStat = getResources().getString(R.string.str_single);
                }

                Drive = getResources().getString(R.string.str_drive);

                if (volumeLabel != null && volumeLabel.length() > 0){
                    volumeInfo.mTitle = volumeLabel;
                }else {
                    volumeInfo.mTitle = volumeStat+"("+Drive+" " + volumeDisks+")";
                }

                float total_size = 0;
                float free_size = 0;
                try {
                    total_size = Float.parseFloat((String) result[i].get("total_size"));
                    free_size = Float.parseFloat((String) result[i].get("free_size"));
                } catch (NullPointerException e) {
                    // A missing size leaves the sizes not yet read at 0.
                    DebugLog.log(e);
                }
                float percentageFree = 0;

                if (total_size != 0) {
                    percentageFree = (free_size / total_size) * 100;
                }

                volumeInfo.mProgressMax = 100;
                // Truncated as in the pool path: 30 free of 40 total gives 75 percent free and
                // progress 25.
                volumeInfo.mProgress = (int) (100 - percentageFree);

                if (total_size != 0) {
                    volumeInfo.mPercent = 100 - percentageFree;
                } else {
                    // With a zero total, both the progress and the percent are set to 0.
                    volumeInfo.mProgress = 0;
                    volumeInfo.mPercent = 0;
                }

                // These values are only fallbacks for the double parse below, which overwrites
                // each value it manages to read.
                double diskUsed = total_size - free_size;
                double diskTotal = total_size;
                double diskFree;
                if (diskTotal > 0) {
                    diskFree = diskTotal - diskUsed;
                } else {
                    diskFree = 0;
                    diskTotal = 0;
                }

                try {
                    diskTotal = Double.parseDouble((String) result[i].get("total_size"));
                    diskFree = Double.parseDouble((String) result[i].get("free_size"));
                } catch (Exception e) {
                    DebugLog.log(e);
                }

                diskUsed = diskTotal - diskFree;

                if (diskUsed < 0 ){
                    diskUsed = 0;
                }

                // Used and total are each converted to the largest unit that keeps them under
                // 1024.
                volumeInfo.mDiskUsageValue = convertStorageUnit(diskUsed) + getResources().getString(R.string.str_disklist_boundary) + convertStorageUnit(diskTotal);
                String volumeValue =null;
                // volNo is only set from a non-empty volumeValue; otherwise it stays "".
                try {
                    volumeValue = (String) result[i].get("volumeValue");
                    if (volumeValue != null && volumeValue.length() > 0)
                        volumeInfo.volNo = volumeValue;
                } catch (Exception e) {
                    DebugLog.log(e);
                }

                diskItemAdapter.addItem(volumeInfo);
            }

            // Shows the flat list and hides the grouped one.
            findViewById(R.id.swiperefresh_disklist).setVisibility(View.VISIBLE);
            findViewById(R.id.swiperefresh_diskexpandablelist).setVisibility(View.GONE);

        } else  if (sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() > 0) {

                // XML path: both adapters are cleared and the catch-all index is reset, because
                // rows may end up in either adapter.
                if (diskItemAdapter != null && diskItemAdapter.getCount() > 0)
                    diskItemAdapter.removeAllItems();
                if (diskExpandableItemAdapter != null){
                    diskExpandableItemAdapter.removeAllItems();
                    diskExpandableItemAdapter.legacyPosition = -1;
                }
            // Becomes true once any volume is static, and then decides which list is shown at the
            // end.
            boolean isLegacy = false;
            for (int i = 0; i < sysXmlVolumeInfoList.size(); i++) {
                    VolumeInfo volumeInfo = new VolumeInfo();
                    try {
                        // The disk_info_list entry is taken at the same index as the XML entry.
                        // When its total_size is "0", the XML sizes are written into that same
                        // map, which the row then shares.
                        HashMap<String, Object> diskInfo[] = (HashMap<String, Object>[]) data.get("disk_info_list");
                        if (diskInfo != null && diskInfo.length > 0){
                            volumeInfo.mInfo = diskInfo[i];
                            if (volumeInfo.mInfo.get("total_size") != null && ((String)volumeInfo.mInfo.get("total_size")).equals("0")) {
                                volumeInfo.mInfo.put("total_size", sysXmlVolumeInfoList.get(i).getCapacity_bytes());
                                volumeInfo.mInfo.put("free_size", sysXmlVolumeInfoList.get(i).getFreesize_bytes());
                            }
                        }
                    }catch (Exception e){
                        DebugLog.log(e);
                    }

                    // The first label becomes the title; an empty label leaves the title as "".
                    String volumeLabel = sysXmlVolumeInfoList.get(i).getVolumeLabel().get(0);



                    if (volumeLabel != null && volumeLabel.length() > 0) {
                        volumeInfo.mTitle = volumeLabel;
                    }

                    float total_size = 0;
                    float free_size = 0;
                    try {
                        total_size = Float.parseFloat(sysXmlVolumeInfoList.get(i).getCapacity_bytes());
                        free_size = Float.parseFloat(sysXmlVolumeInfoList.get(i).getFreesize_bytes());
                    } catch (NullPointerException e) {
                        DebugLog.log(e);
                    }
                    float percentageFree = 0;

                    // With a zero total, the max is 0 and the progress and percent come out as 0.
                    // Total 400 with free 100 gives max 100, progress 75 and percent 75.0.
                    if (total_size != 0) {
                        percentageFree = (free_size / total_size) * 100;
                        volumeInfo.mProgressMax = 100;
                    } else {
                        volumeInfo.mProgressMax = 0;
                    }

                    // Progress and percent subtract the free percent from mProgressMax, which is
                    // 100 or 0 as set above.
                    volumeInfo.mProgress = (int) (volumeInfo.mProgressMax - percentageFree);

                    volumeInfo.mPercent = volumeInfo.mProgressMax - percentageFree;

                    double diskUsed = total_size - free_size;
                    double diskTotal = total_size;
                    double diskFree;
                    if (diskTotal > 0) {
                        diskFree = diskTotal - diskUsed;
                    } else {
                        diskFree = 0;
                        diskTotal = 0;
                    }

                    try {
                        // The disk_info_list entry's sizes, when present; otherwise the usage text
                        // uses the values computed just above.
                        diskTotal = Double.parseDouble((String) volumeInfo.mInfo.get("total_size"));
                        diskFree = Double.parseDouble((String) volumeInfo.mInfo.get("free_size"));
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    diskUsed = diskTotal - diskFree;
                    if (diskUsed < 0) {
                        diskUsed = 0;
                    }

                    volumeInfo.mDiskUsageValue = convertStorageUnit(diskUsed) + getResources().getString(R.string.str_disklist_boundary) + convertStorageUnit(diskTotal);

                    String volNo = sysXmlVolumeInfoList.get(i).getVolumeNo().get(0);

                    if (volNo != null && volNo.length() > 0)
                        volumeInfo.volNo = volNo;

                    // Every XML volume is added to the flat list, including static ones that are
                    // also added to the grouped list below.
                    diskItemAdapter.addItem(volumeInfo);

                    // Copies the matching disk volume's static flag and type onto the row. A
                    // static volume also goes into the catch-all group, titled by checkVolumeType,
                    // which is created only once.
                    if (sysDiskVolumeInfoList != null && sysDiskVolumeInfoList.size() > 0 ){
                        for (SYSDiskVolumeInfo diskVolumeInfo : sysDiskVolumeInfoList){
                            if (diskVolumeInfo.getVolNo().equals(sysXmlVolumeInfoList.get(i).getVolumeNo().get(0))){

                                volumeInfo.isStatic = diskVolumeInfo.isStatic();
                                volumeInfo.volType = diskVolumeInfo.getVolType();
                                if (diskVolumeInfo.isStatic()){
                                    if (diskExpandableItemAdapter.getLegacyPosition() == -1){
                                        VolumeInfo legacyVolumeInfo = new VolumeInfo();
                                        legacyVolumeInfo.isLegacy = true;
                                        legacyVolumeInfo.mTitle = checkVolumeType(volumeInfo);
                                        diskExpandableItemAdapter.addGroupItem(legacyVolumeInfo);
                                    }
                                    diskExpandableItemAdapter.addChildItem(diskExpandableItemAdapter.getLegacyPosition(), volumeInfo);
                                    isLegacy = true;
                                    break;
                                }


                            }

                        }
                    }

                }



            // With a static volume present, the grouped view is shown and every group is expanded;
            // otherwise the flat view is shown.
            if (isLegacy){

                findViewById(R.id.swiperefresh_disklist).setVisibility(View.GONE);
                findViewById(R.id.swiperefresh_diskexpandablelist).setVisibility(View.VISIBLE);

                for (int i = 0; i < diskExpandableItemAdapter.getGroupCount(); i++){
                    expandablelistview_disklist.expandGroup(i);
                }
            }else {
                findViewById(R.id.swiperefresh_disklist).setVisibility(View.VISIBLE);
                findViewById(R.id.swiperefresh_diskexpandablelist).setVisibility(View.GONE);

            }


        }

        // Both adapters are refreshed on every update, whichever list was filled.
        diskItemAdapter.notifyDataSetChanged();
        diskExpandableItemAdapter.notifyDataSetChanged();

	}

    /**
     * Divides by 1024 at each step and uses the first unit under 1024. Example: 1536 bytes gives
     * 1.5 in the KB unit. The last step divides once more and always uses the TB unit label.
     */
    private String convertStorageUnit(double diskUsed) {

        // Each unit is formatted with the str_disklist_storage_format pattern applied to the
        // current double.
        String storageUnit = "";
        if (diskUsed < 1024){
            //byte
            storageUnit += String.format(getResources().getString(R.string.str_disklist_storage_format),diskUsed) + getResources().getString(R.string.str_disklist_storage_unit_byte);
        }else {
            diskUsed = diskUsed / 1024;
            if (diskUsed < 1024){
                //kb
                storageUnit += String.format(getResources().getString(R.string.str_disklist_storage_format),diskUsed) + getResources().getString(R.string.str_disklist_storage_unit_kb);
            }else {
                diskUsed = diskUsed / 1024;
                if (diskUsed < 1024){
                    //MB
                    storageUnit += String.format(getResources().getString(R.string.str_disklist_storage_format),diskUsed) + getResources().getString(R.string.str_disklist_storage_unit_mb);
                }else {
                    diskUsed = diskUsed / 1024;
                    if (diskUsed < 1024){
                        //Gb
                        storageUnit += String.format(getResources().getString(R.string.str_disklist_storage_format),diskUsed) + getResources().getString(R.string.str_disklist_storage_unit_gb);
                    }else {
                        diskUsed = diskUsed / 1024;
                        // Values of 1024 TB or more stay in TB, so 2048 TB is shown as 2048 with
                        // the TB label.
                        storageUnit += String.format(getResources().getString(R.string.str_disklist_storage_format),diskUsed) + getResources().getString(R.string.str_disklist_storage_unit_tb);
                    }
                }
            }
        }
            return storageUnit;
    }

    /**
     * Reports the init flag, which only setInit changes.
     */
    @Override
	public boolean isInit() {
		return init;
	}
	@Override
	public void setInit(boolean isInit) {
		init = isInit;
	}
	/**
	 * Redraws the groups so their arrows match the new collapsed state.
	 */
	@Override
	public void onGroupCollapse(int groupPosition) {
		diskExpandableItemAdapter.notifyDataSetChanged();
	}
	@Override
	public void onGroupExpand(int groupPosition) {
		diskExpandableItemAdapter.notifyDataSetChanged();
	}
	/**
	 * Returns false when no detail listener is set or the child is null, which leaves the click to
	 * the list; returns true after reporting the child's title and info map.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if(listener == null)
		{
			return false;
		}
		
        VolumeInfo volumeInfo = (VolumeInfo)parent.getExpandableListAdapter().getChild(groupPosition, childPosition);

		if(volumeInfo == null)
		{
			return false;
		}
		
        listener.actionnotify(volumeInfo.mTitle, volumeInfo.mInfo);
		return true;
	}

    /**
     * Reports the tapped flat row's title and raw map. Clicks are ignored without a detail
     * listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(listener == null)
        {
            return;
        }
        VolumeInfo volumeInfo = (VolumeInfo)parent.getAdapter().getItem(position);

        if(volumeInfo == null)
        {
            return;
        }
        listener.actionnotify(volumeInfo.mTitle, volumeInfo.mInfo);
        return;
    }

    public ArrayList<SYSXmlVolumeInfo> getSysXmlVolumeInfoList() {
        return sysXmlVolumeInfoList;
    }

    /**
     * Replaces the shared list reference. Rows read the new list the next time they are drawn, and
     * update reads it on its next call.
     */
    public void setSysXmlVolumeInfoList(ArrayList<SYSXmlVolumeInfo> sysXmlVolumeInfoList) {
        this.sysXmlVolumeInfoList = sysXmlVolumeInfoList;
    }

    /**
     * Copies only the lock and unlock progress from the given entry onto the first entry with the
     * same first label, then redraws the grouped list. The flat list picks up the change on its
     * next redraw. Any exception is logged and the remaining steps are skipped.
     */
    public void updateSysXmlVolumeInfo(SYSXmlVolumeInfo sysXmlVolumeInfo) {
        //for Encrypted volume.
        try {
            if (sysXmlVolumeInfoList == null || sysXmlVolumeInfoList.size() == 0)
                return;

            for (int i = 0; i < sysXmlVolumeInfoList.size(); i++) {
                if (sysXmlVolumeInfoList.get(i).getVolumeLabel().get(0).equals(sysXmlVolumeInfo.getVolumeLabel().get(0))) {
                    sysXmlVolumeInfoList.get(i).setLock_progress(sysXmlVolumeInfo.getLock_progress());
                    sysXmlVolumeInfoList.get(i).setUnlock_progress(sysXmlVolumeInfo.getUnlock_progress());

                    break;
                }
            }

            if (diskExpandableItemAdapter != null)
                diskExpandableItemAdapter.notifyDataSetChanged();

        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * isUnlock is false for a lock icon tap. It is true when a row is drawn while unlock progress
     * is shown, and in the grouped list also while lock progress is shown.
     */
    public interface DiskLockUnLockListener{
        void actionnotify(VolumeInfo volumeInfo, boolean isUnlock);
    }

    /**
     * update reads this list, so it needs to be set before update for the threshold lookup, static
     * grouping and catch-all titles to find matches.
     */
    public void setSysDiskVolumeInfoList(ArrayList<SYSDiskVolumeInfo> sysDiskVolumeInfoList) {
        this.sysDiskVolumeInfoList = sysDiskVolumeInfoList;
    }

    public void setDiskLockUnLockListener(DiskLockUnLockListener diskLockUnLockListener) {
        this.diskLockUnLockListener = diskLockUnLockListener;
    }

    /**
     * Uses the first disk volume entry with the volume's number, copying its type and static flag
     * onto the volume before titling. It returns "" when the list is empty or nothing matches.
     */
    public String checkGroupType(ArrayList<SYSDiskVolumeInfo> sysDiskVolumeInfoList, VolumeInfo volumeInfo) {

        if (sysDiskVolumeInfoList != null && sysDiskVolumeInfoList.size() > 0){
            for (SYSDiskVolumeInfo sysDiskVolumeInfo : sysDiskVolumeInfoList){
                if ((sysDiskVolumeInfo.getVolNo().equals(volumeInfo.volNo))){
                    volumeInfo.volType = sysDiskVolumeInfo.getVolType();
                    volumeInfo.isStatic = sysDiskVolumeInfo.isStatic();
                    return checkVolumeType(volumeInfo);


                }
            }
        }
        return "";
    }

    /**
     * Type "-1" or "0" gives the legacy volumes title, and other types give "". A static volume
     * gets the static single volumes title whatever its type. A null volType makes the switch
     * throw, which is logged and returns "".
     */
    public String checkVolumeType(VolumeInfo volumeInfo){
        String groupType = "";
        try{
            boolean isStatic = volumeInfo.isStatic;

            switch (volumeInfo.volType){
                case "-1":
                case "0":
                    groupType = getResources().getString(R.string.rm_legacy_volumes);
                    break;
                case "5":
                    break;
                case "1":
                case "2":
                case "3":
            }

            if (isStatic){
                groupType = getResources().getString(R.string.static_single_volumes);
            }
        }catch (Exception e){
            DebugLog.log(e);
        }

        return groupType;
    }


}
