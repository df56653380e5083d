package com.zendavel.qmanagerhd.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.BandwidthInfo;
import com.zendavel.qdk.qtshttp.system.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.FolderElement;
import com.zendavel.qdk.qtshttp.system.VolumeUseInfo;
import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.view.QBU_LineChartView;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dashboard page showing per-LAN bandwidth on a line chart and storage usage, switchable between
 * storage pools and volumes.
 */
public class SystemFragment extends QBU_BaseFragment {

    /**
     * View id offsets keep the LAN, pool and volume selector ids in separate ranges. LAN item 2
     * gets id 102, pool item 2 gets 202, and volume item 2 gets 302. The ranges stay distinct only
     * while each list has fewer than 100 entries.
     */
    private final static int LAN_ID_ADJUST = 100;

    private final static int STORAGE_POOL_CHECKED_TEXT_ITEM_ADJUST = 200;
    private final static int STORAGE_VOLUME_CHECKED_TEXT_ITEM_ADJUST = 300;

    /**
     * Display values for one selector item. The name shadows the library's VolumeInfo, which is
     * why that class is always written fully qualified in this file.
     */
    private class VolumeInfo {
        public HashMap<String, Object> mInfo = null;
        public String mTitle = null;
        public int mProgressMax = 0;
        public int mProgress = 0;
        public float mPercent = 0.0f;
        public String mDiskUsageValue = null;
    }

    private Dashboard mActivity = null;
    private ViewGroup rootView = null;

    private HashMap<String, Object>[] poolList = null;
    private DiskUsageInfoAll diskUsageInfoAll = null;
    private ArrayList<BandwidthInfo> bandwidthInfoArrayList = null;

    private ArrayList<String> nameList = null;

    private int selectLan = 0;

    private int lineChartMaxDataCount;
    private int selectDiskNumber = 0;

    private  boolean mShowStoragePool = false;

    private boolean initialSystemHealth = false;
    private boolean initialHarddiskHealth = false;
    private boolean initialSysUsage = false;
    private boolean initialLanUsage = false;
    private boolean initialStorage = false;
    private boolean initialHardware = false;
    private int bandwidthUpdateTime;

    private boolean addResourceLanItem(LayoutInflater layoutInflater, final ViewGroup container, final int index){
        if (layoutInflater == null){
            return false;
        }
        if (container == null){
            return false;
        }
        final CheckedTextView checkedTextView = (CheckedTextView) layoutInflater.inflate( R.layout.widget_nas_sysinfo_checked_text_item, container, false );
        if(checkedTextView == null){
            return false;
        }
        // Only the currently selected LAN is drawn checked.
        checkedTextView.setChecked((index == selectLan) ? true : false);
        try{
            checkedTextView.setText(nameList.get(index));
        }catch(Exception e){
            DebugLog.log(e);
            // If nameList has no entry for this index, a 1-based fallback name is used. For
            // example, index 0 becomes "Lan - 1".
            checkedTextView.setText("Lan"+" - " + String.valueOf(index + 1));
        }

        checkedTextView.setId(index + LAN_ID_ADJUST);
        checkedTextView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                selectLan = index;
                QBU_LineChartView lineChart = (QBU_LineChartView) rootView.findViewById(R.id.chartline_lan);
                // Only a positive max data count is kept, so an empty chart does not overwrite the
                // last known count before the redraw.
                if(lineChart.getmMaxDataCount() > 0){
                    lineChartMaxDataCount = lineChart.getmMaxDataCount();
                }
                updateResourceLan(rootView);

            }
        });
        container.addView(checkedTextView);

        return true;
    }
    private void updateResourceLanLineChart(ViewGroup resourceLanLayout){
        if(resourceLanLayout == null) return;

        TextView textTopBandwidthRange = (TextView)resourceLanLayout.findViewById(R.id.range_top);
        TextView textMiddleBandwidthRange = (TextView)resourceLanLayout.findViewById(R.id.range_middle2);

        //Line chart
        TextView textViewRx = (TextView) resourceLanLayout.findViewById(R.id.tv__download);
        // bandwidthUpdateTime must be non-zero: the integer division below throws on zero.
        // Dividing the counter by the update interval turns it into bytes per second.
        if(textViewRx != null && bandwidthInfoArrayList != null && bandwidthInfoArrayList.size() > 0 && bandwidthInfoArrayList.get(selectLan) != null) {
            textViewRx.setText(convertSpeedUnit(Integer.parseInt(bandwidthInfoArrayList.get(selectLan).getRx()) / bandwidthUpdateTime));
        }
        TextView textVievTx = (TextView)resourceLanLayout.findViewById(R.id.tv_upload);
        if( textVievTx != null&& bandwidthInfoArrayList != null && bandwidthInfoArrayList.size() > 0 && bandwidthInfoArrayList.get(selectLan) != null) {
            textVievTx.setText(convertSpeedUnit(Integer.parseInt(bandwidthInfoArrayList.get(selectLan).getTx()) / bandwidthUpdateTime));
        }

        QBU_LineChartView lineChart = (QBU_LineChartView)resourceLanLayout.findViewById(R.id.chartline_lan);
        // Records the chart's capacity before new points are added, using the same rule as the LAN
        // click handler.
        if(lineChart.getmMaxDataCount() > 0){
            lineChartMaxDataCount = lineChart.getmMaxDataCount();
        }

        if(lineChart != null) {

            lineChart.setLineCount(2);

            lineChart.setLineColor(0, mActivity.getResources().getColor(R.color.color_nas_info_line_lan_upload));
            lineChart.setLineColor(1, mActivity.getResources().getColor(R.color.color_nas_info_line_lan_download));

            DebugLog.log("lineChart RxList().size() = "+bandwidthInfoArrayList.get(selectLan).getRxList().size());
            // RxList's size drives the loop, so TxList must be at least as long. Each sample adds
            // one point to both lines and re-picks the range, so the range left showing is the one
            // chosen for the last sample.
            for(int i=0;i<bandwidthInfoArrayList.get(selectLan).getRxList().size();i++){
                float txValue = (Float.parseFloat((String) bandwidthInfoArrayList.get(selectLan).getTxList().get(i)))/bandwidthUpdateTime;
                float rxValue = (Float.parseFloat((String) bandwidthInfoArrayList.get(selectLan).getRxList().get(i)))/bandwidthUpdateTime;
                setBandwidthRange(rxValue,txValue,lineChart,textTopBandwidthRange,textMiddleBandwidthRange);
            }
        }
    }
    /**
     * Each step divides by 1024 with truncation, so the result is always a whole number. For
     * example, 1536 gives " 1 KB/s" and 5,000,000 gives " 4 MB/s". "%2d" pads single digits to
     * width 2, and negative input stays in B/s.
     */
    private String convertSpeedUnit(int size) {
        String result = "";
        if (size >= 1024) {
            int kSize = size / 1024;
            if (kSize >= 1024) {
                int mSize = kSize / 1024;
                if (mSize >= 1024) {
                    int gSize = mSize / 1024;
                    if (gSize >= 1024) {
                        int tSize = gSize / 1024;
                        result = String.format("%2d", tSize) + " TB/s";
                    } else {
                        result = String.format("%2d", gSize) + " GB/s";
                    }
                } else {
                    result = String.format("%2d", mSize) + " MB/s";
                }
            } else {
                result = String.format("%2d", kSize) + " KB/s";
            }
        } else {
            result = String.format("%2d", size) + " B/s";
        }
        return result;
    }
    public void setBandwidthRange(float RxValue, float TxValue,QBU_LineChartView lineChart,TextView textTopBandwidthRange,TextView textMiddleBandwidthRange){
        // Values are compared in KB to pick the chart range
        RxValue = RxValue/1024;
        TxValue = TxValue/1024;
        if(RxValue <= 1024 && TxValue <= 1024){
            //1MB
            lineChart.setMaxMinValue(1*1024,0);

            textTopBandwidthRange.setText("1MB");
            textMiddleBandwidthRange.setText("500KB");


        }else if(RxValue <= 20480 && TxValue <= 20480){
            //20MB
            lineChart.setMaxMinValue(20*1024,0);
            textTopBandwidthRange.setText("20MB");
            textMiddleBandwidthRange.setText("10MB");
        }else if(RxValue <= 40960 && TxValue <= 40960){
            //40MB
            lineChart.setMaxMinValue(40*1024,0);
            textTopBandwidthRange.setText("40MB");
            textMiddleBandwidthRange.setText("20MB");
        }else if(RxValue <= 81920 && TxValue <= 81920){
            //80MB
            lineChart.setMaxMinValue(80*1024,0);
            textTopBandwidthRange.setText("80MB");
            textMiddleBandwidthRange.setText("40MB");
        }else{
            //default value 102400 100MB
            lineChart.setMaxMinValue(100*1024,0);
            textTopBandwidthRange.setText("100MB");
            textMiddleBandwidthRange.setText("50MB");
        }
        lineChart.addDataValue(Math.round(TxValue));
        lineChart.addDataValue(1,Math.round(RxValue));

    }

    /**
     * This returns the size in the largest unit reached, KB, MB or GB, but not the unit itself, so
     * the caller must track which unit applies. For example, 30 MB/s returns 30 and, when
     * isUpdateRange is set, labels the range "50MB". The GB branch never updates the labels.
     */
    private int convertSpeedUnit(int size,TextView textTopBandwidthRange,TextView textMiddleBandwidthRange,boolean isUpdateRange) {
        if (size >= 1024) {
            int kSize = size / 1024;
            if (kSize >= 1024) {
                int mSize = kSize / 1024;
                if (mSize >= 1024) {
                    int gSize = mSize / 1024;
                    return gSize;
                } else {
                    if(mSize <= 20){
                        //20MB
                        if(isUpdateRange){
                            textTopBandwidthRange.setText("20MB");
                            textMiddleBandwidthRange.setText("10MB");

                        }
                    }else if(mSize <= 50){
                        //50MB
                        if(isUpdateRange){
                            textTopBandwidthRange.setText("50MB");
                            textMiddleBandwidthRange.setText("25MB");
                        }
                    }else if(mSize <= 100){
                        //100MB
                        if(isUpdateRange){
                            textTopBandwidthRange.setText("100MB");
                            textMiddleBandwidthRange.setText("50MB");
                        }
                    }else {
                        //default value
                        if(isUpdateRange){
                            textTopBandwidthRange.setText("1000MB");
                            textMiddleBandwidthRange.setText("500MB");
                        }
                    }
                    return mSize;
                }
            } else {
                if(isUpdateRange){
                    textTopBandwidthRange.setText("1MB");
                    textMiddleBandwidthRange.setText("500KB");
                }
                return kSize;
            }
        } else {
            if(isUpdateRange){
                textTopBandwidthRange.setText("1KB");
                textMiddleBandwidthRange.setText("500B");
            }
            return size;
        }
    }
    private void updateStorage(ViewGroup resourceStorageLayout) {
        if (resourceStorageLayout == null) {
            return;
        }
        // Any failure while redrawing storage is logged and swallowed, which leaves the panel as
        // it was.
        try {
            ViewGroup storageLayout = (ViewGroup) resourceStorageLayout.findViewById(R.id.ll_storage);
            if (storageLayout == null) {
                return;
            }
            final View storagePoolLayout = storageLayout.findViewById(R.id.ll_storage_pool);
            // Exactly one of the pool and volume panels is visible, according to mShowStoragePool.
            storagePoolLayout.setVisibility((mShowStoragePool)? View.VISIBLE : View.GONE);
            if(mShowStoragePool){
                updateStoragePool((ViewGroup) storageLayout.findViewById(R.id.ll_storage_pool));
            }
            final View storageVolumeLayout = storageLayout.findViewById(R.id.ll_storage_volume);
            storageVolumeLayout.setVisibility((!mShowStoragePool)? View.VISIBLE : View.GONE);
            if(!mShowStoragePool){
                updateStorageVolume((ViewGroup) storageLayout.findViewById(R.id.ll_storage_volume));
            }
            // The loading indicator is cleared only once all six dashboard sections have reported
            // their first load.
            if (initialSystemHealth && initialHarddiskHealth && initialSysUsage && initialLanUsage && initialStorage && initialHardware) {
                mActivity.nowLoading(false);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }
    private void updateStoragePool(ViewGroup ll_storage_pool) {

        LayoutInflater layoutInflater = LayoutInflater.from( getContext() );
        LinearLayout storageItem = (LinearLayout) ll_storage_pool.findViewById(R.id.ll_storage_item);
        if(storageItem != null){
            // The selector is rebuilt on every refresh, so old rows are removed first to avoid
            // duplicates.
            storageItem.removeAllViews();
            if(poolList != null && poolList.length >0) {
                for (int i = 0; i < poolList.length; i++) {
                    addStorageItem(true,layoutInflater, storageItem, i);
                }
            }
        }

        // With no pools, used and available show zero and the folder list is hidden and emptied,
        // with no selector rows.
        if(poolList == null || poolList.length <= 0){
            //no storage pool: show empty values
            TextView tvStorageUsed = (TextView) ll_storage_pool.findViewById(R.id.tv_storage_used);
            if (tvStorageUsed != null){
                tvStorageUsed.setText(getString(R.string.str_nas_sysinfo_storage_used) + ": " + convertStorageUnit(0));
            }
            TextView tvStorageAvailable = (TextView) ll_storage_pool.findViewById(R.id.tv_storage_available);
            if (tvStorageAvailable != null){
                tvStorageAvailable.setText(getString(R.string.str_nas_sysinfo_storage_available) + ": " + convertStorageUnit(0));
            }
            LinearLayout storageFolderItem = (LinearLayout) ll_storage_pool.findViewById(R.id.ll_storage_folder_item);
            if(storageFolderItem != null){
                storageFolderItem.setVisibility(View.GONE);
                storageFolderItem.removeAllViews();
            }
            return;
        }
        //ProgressBar
        setStorageProgressArc(ll_storage_pool);

        //used available type
        setStorageInfo(ll_storage_pool);
        //folder
        LinearLayout storageFolderItem = (LinearLayout) ll_storage_pool.findViewById(R.id.ll_storage_folder_item);
        if(storageFolderItem != null){
            storageFolderItem.setVisibility(View.VISIBLE);
            storageFolderItem.removeAllViews();
            if(diskUsageInfoAll == null || diskUsageInfoAll.getVolumeUseList() == null){
                return;
            }
            String poolID = "";
            if(poolList != null && poolList.length >0){

                VolumeInfo volumeInfo = new VolumeInfo();
                // selectDiskNumber must be below poolList.length, because it indexes the pool
                // array directly.
                volumeInfo.mInfo = poolList[selectDiskNumber];
                DebugLog.log("poolInfo.mInfo = "+volumeInfo.mInfo);
                poolID = (String)volumeInfo.mInfo.get("poolID");

                volumeInfo.mTitle = mActivity.getResources().getString(com.zendavel.qtshttp.R.string.storage_pool)+ " " + poolID;
            }
            for(int i=0;i<diskUsageInfoAll.getVolumeList().size();i++) {
                if(layoutInflater == null || storageFolderItem == null){
                    return;
                }
                final View folderView = layoutInflater.inflate(R.layout.widget_nas_sysinfo_storage_volume_folderitem, storageFolderItem, false);
                if(folderView == null){
                    return;
                }
                ImageView imageView = (ImageView) folderView.findViewById(R.id.iv_folder_icon);
                imageView.setVisibility(View.INVISIBLE);
                String volumeLabel = "";
                String volumeValue = "";
                if(diskUsageInfoAll != null && diskUsageInfoAll.getVolumeList() != null && diskUsageInfoAll.getVolumeList().size() > 0){
                    volumeLabel = ((com.zendavel.qdk.qtshttp.system.VolumeInfo) diskUsageInfoAll.getVolumeList().get(i)).getVolumeLabel();
                    volumeValue = ((com.zendavel.qdk.qtshttp.system.VolumeInfo) diskUsageInfoAll.getVolumeList().get(i)).getVolumeValue();
                }else{
                    volumeLabel = "--";
                }
                TextView folderText = (TextView)  folderView.findViewById(R.id.tv_storage_folder_info);

                // Volume and volume-use lists are paired by position here. A missing use entry
                // shows "--" instead of a size.
                if(i < diskUsageInfoAll.getVolumeUseList().size() && diskUsageInfoAll.getVolumeUseList().get(i) != null){
                    folderText.setText( volumeLabel + ": " + convertStorageUnit(Double.parseDouble(((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(i)).getTotal_size())) );
                }else{
                    folderText.setText( volumeLabel + ": --" + mActivity.getResources().getString(R.string.str_resourcemonitor_Storage_unit_byte));
                }
                try {
                    DebugLog.log("poolID = " + poolID + "value = " + volumeValue);

                    // A row is attached only when its volume label appears in the selected pool's
                    // "vol_label" list, so only that pool's volumes are listed.
                    if (poolList != null && poolList[selectDiskNumber] != null && poolList[selectDiskNumber].get("vol_label") != null) {
                        ArrayList<String> vol_list = (ArrayList<String>) poolList[selectDiskNumber].get("vol_label");
                        for (int j = 0; j < vol_list.size(); j++) {
                            if (vol_list.get(j).equals(volumeLabel)) {
                                storageFolderItem.addView(folderView);
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }
    }
    private void updateStorageVolume(ViewGroup ll_storage_volume) {

        LayoutInflater layoutInflater = LayoutInflater.from( getContext() );
        LinearLayout storageItem = (LinearLayout) ll_storage_volume.findViewById(R.id.ll_storage_item);
        if(storageItem != null){
            storageItem.removeAllViews();
            if(diskUsageInfoAll != null && diskUsageInfoAll.getVolumeList() != null) {
                try {
                    // The loop index is the position in the full volume list, even when entries
                    // are skipped. Item ids and selectDiskNumber therefore point into
                    // getVolumeList(), not into the visible row order. For example, if entry 0 is
                    // skipped, the first row still carries index 1.
                    for (int i = 0; i < diskUsageInfoAll.getVolumeList().size(); i++) {
                        String fstypeNo = ((com.zendavel.qdk.qtshttp.system.VolumeInfo) diskUsageInfoAll.getVolumeList().get(i)).getFstype();
                        // Volumes with fstype "0" or "12" are left out of the selector, as are
                        // those whose stat contains "vdd" (checked next).
                        if ((fstypeNo != null) && (fstypeNo.equals("0") || fstypeNo.equals("12"))) {
                            continue;
                        }
                        if (((com.zendavel.qdk.qtshttp.system.VolumeInfo) diskUsageInfoAll.getVolumeList().get(i)).getVolumeStat().contains("vdd")) {
                            continue;
                        }
                        addStorageItem(false,layoutInflater, storageItem, i);
                    }
                } catch (Exception e){
                    DebugLog.log("updateStorageVolume e = "+e);
                }
            }
        }
        // The folder breakdown belongs to the volume view only.
        if(mShowStoragePool){
            return;
        }
        //ProgressBar
        setStorageProgressArc(ll_storage_volume);

        //used available type
        setStorageInfo(ll_storage_volume);

        //folder
        LinearLayout storageFolderItem = (LinearLayout) ll_storage_volume.findViewById(R.id.ll_storage_folder_item);
        if(storageFolderItem == null){
            return;
        }
        storageFolderItem.setVisibility(View.VISIBLE);
        storageFolderItem.removeAllViews();
        //reset volume index
        int tempSelectDiskNumber = selectDiskNumber;
        try {
            for(int i=0;i<diskUsageInfoAll.getVolumeUseList().size();i++) {
                if (((com.zendavel.qdk.qtshttp.system.VolumeInfo) diskUsageInfoAll.getVolumeList().get(selectDiskNumber)).getVolumeValue().equalsIgnoreCase(((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(i)).getVolumeValue())) {
                    tempSelectDiskNumber = i;
                    break;
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }

        int folderSize = 0;
        // folderSize stays 0 when the selected volume has no folder list, so the loop below still
        // makes its single final pass.
        if(diskUsageInfoAll != null && diskUsageInfoAll.getVolumeUseList() != null && tempSelectDiskNumber < diskUsageInfoAll.getVolumeUseList().size() && ((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(tempSelectDiskNumber)).getFolderElementList() != null && ((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(tempSelectDiskNumber)).getFolderElementList().size() > 0){
            folderSize = ((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(tempSelectDiskNumber)).getFolderElementList().size();
        }
        // The extra pass at i == folderSize lets addStorageVolumeFolder finish the list
        for (int i=0;i<=folderSize;i++){
            if(i != folderSize) {
                try {
                    // The "System Reserved" share is never listed. It is matched
                    // case-insensitively.
                    if(((FolderElement) ((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(tempSelectDiskNumber)).getFolderElementList().get(i)).getSharename().equalsIgnoreCase("System Reserved")){
                        continue;
                    }
                }catch (Exception e){
                    DebugLog.log(e);
                }
            }
            // addStorageVolumeFolder returning false stops any further rows from being added.
            if(!addStorageVolumeFolder(layoutInflater,storageFolderItem,tempSelectDiskNumber,i,folderSize)){
                break;
            }
        }

    }
    private boolean addStorageItem(boolean isPoolItem,LayoutInflater layoutInflater, final ViewGroup container, final int index){
        if(layoutInflater == null){
            return false;
        }
        if(container == null){
            return false;
        }
        final CheckedTextView checkedTextView = (CheckedTextView) layoutInflater.inflate( R.layout.widget_nas_sysinfo_checked_text_item, container, false );
        if(checkedTextView == null){
            return false;
        }
        checkedTextView.setChecked(  (index == selectDiskNumber) ? true : false   );
        checkedTextView.setId((isPoolItem)?STORAGE_POOL_CHECKED_TEXT_ITEM_ADJUST+index:STORAGE_VOLUME_CHECKED_TEXT_ITEM_ADJUST+index);
        String volumeLabel = "";
        if(diskUsageInfoAll != null && diskUsageInfoAll.getVolumeList() != null && diskUsageInfoAll.getVolumeList().size() > 0){
            volumeLabel = ((com.zendavel.qdk.qtshttp.system.VolumeInfo) diskUsageInfoAll.getVolumeList().get(index)).getVolumeLabel();
        }else{
            volumeLabel = "--";
        }

        // Any item whose index is within poolList gets pool figures, volume items included. Only
        // the label differs by isPoolItem.
        VolumeInfo volumeInfo = new VolumeInfo();
        if(poolList != null && poolList.length > 0 && index < poolList.length) {
            volumeInfo.mInfo = poolList[index];
            String poolID = (String) volumeInfo.mInfo.get("poolID");
            String used = (volumeInfo.mInfo.get("pool_used") != null) ? (String) volumeInfo.mInfo.get("pool_used") : "0";
            String capacity = (volumeInfo.mInfo.get("pool_capacity") != null) ? (String) volumeInfo.mInfo.get("pool_capacity") : "0";
            String allocated = (volumeInfo.mInfo.get("pool_allocated") != null) ? (String) volumeInfo.mInfo.get("pool_allocated") : "0";
            if(used != null && used.length() > 0){
                // Pool usage arrives as text such as "45.6 %". After stripping, progress rounds to
                // 46 and percent keeps 45.6. Missing keys count as "0", and unparsable text falls
                // back to 0.
                used = used.replace("%","");
                used = used.replace(" ","");
            }
            DebugLog.log("pool_used = "+used);
            volumeInfo.mProgressMax = 100;
            try{
                volumeInfo.mProgress = Math.round(Float.parseFloat(used));
            }catch (Exception e){
                DebugLog.log(e);
                volumeInfo.mProgress = 0;
            }
            try{
                volumeInfo.mPercent = Float.parseFloat(used);
            }catch (Exception e){
                DebugLog.log(e);
                volumeInfo.mPercent = 0.0f;
            }
            volumeInfo.mDiskUsageValue = allocated + mActivity.getResources().getString(R.string.str_disklist_boundary)+ capacity;
            checkedTextView.setText((isPoolItem)? mActivity.getResources().getString(com.zendavel.qtshttp.R.string.storage_pool)+ " " + poolID: volumeLabel);

        }else{
            if(volumeLabel != null && volumeLabel.length() > 0) {
                checkedTextView.setText(volumeLabel);
            }else{
                // When a volume has no label, its RAID type name plus a 1-based number is shown.
                // For example, "raid5" at index 2 shows the RAID5 string followed by "3". Unknown
                // types are shown as they are.
                String volumeStat = ((com.zendavel.qdk.qtshttp.system.VolumeInfo) diskUsageInfoAll.getVolumeList().get(index)).getVolumeStat();

                if(volumeStat != null && volumeStat.length() > 0) {
                    if(volumeStat.equals("single")){
                        volumeStat = getResources().getString(R.string.str_privilege_single_disk_volume);
                    }else if(volumeStat.equals("strip")){
                        volumeStat = getResources().getString(R.string.str_privilege_striping_disk_volume);
                    }else if(volumeStat.equals("mirror")){
                        volumeStat = getResources().getString(R.string.str_privilege_mirroring_disk_volume);
                    }else if(volumeStat.equals("linear")){
                        volumeStat = getResources().getString(R.string.str_privilege_linear_disk_volume);
                    }else if(volumeStat.equals("raid5")){
                        volumeStat = getResources().getString(R.string.str_privilege_raid5_disk_volume);
                    }else if(volumeStat.equals("raid6")){
                        volumeStat = getResources().getString(R.string.str_privilege_raid6_disk_volume);
                    }else if(volumeStat.equals("raid10")){
                        volumeStat = getResources().getString(R.string.str_privilege_raid10_disk_volume);
                    }else{
                        DebugLog.log("volumeStat = "+volumeStat);
                    }
                    checkedTextView.setText(volumeStat + String.valueOf(index + 1));
                }else{
                    checkedTextView.setText(mActivity.getResources().getString(R.string.str_privilege_disk_volume) + String.valueOf(index + 1));
                }
            }
        }
        checkedTextView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                try {
                    // Volume ids start at 300 and pool ids at 200, so this test tells the two
                    // selector kinds apart by id alone.
                    if(v.getId() >= STORAGE_VOLUME_CHECKED_TEXT_ITEM_ADJUST){
                        selectDiskNumber = index;
                    }else {
                        selectDiskNumber = index;
                    }
                    // Selection changes redraw the whole storage panel from rootView, so the
                    // checked row and the details follow selectDiskNumber.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateStorage(rootView);
                        }
                    });

                }catch (Exception e){
                    DebugLog.log(e);
                }
            }
        });
        container.addView(checkedTextView);

        return  true;
    }
}
