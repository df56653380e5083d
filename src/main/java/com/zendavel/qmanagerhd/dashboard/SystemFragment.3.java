package com.zendavel.qmanagerhd.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.zendavel.qdk.qtshttp.system.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.SYSXmlVolumeInfo;
import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.view.QBU_ProgressArcView;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dashboard fragment that shows storage usage for either one storage pool or one volume, chosen by
 * mShowStoragePool. The index selectDiskNumber picks the entry in whichever source is active.
 */
public class SystemFragment  extends QBU_BaseFragment
{
    private Dashboard mActivity;

    private boolean isDiskLocked = false;

    /**
     * One map per storage pool. Values are read by keys such as "poolID", "pool_used",
     * "pool_capacity" and "pool_threshold", and are cast to String.
     */
    private HashMap<String, Object>[] poolList = null;

    private DiskUsageInfoAll diskUsageInfoAll;

    private ArrayList<SYSXmlVolumeInfo> sysXmlVolumeInfoList = null;

    /**
     * In pool mode this must be a valid index into poolList. Only the volume branches check it
     * against their list sizes.
     */
    private int selectDiskNumber = 0;

    /**
     * Only reassigned when selectDiskNumber is within sysXmlVolumeInfoList. Otherwise the
     * previously selected entry stays and its threshold is used.
     */
    private SYSXmlVolumeInfo sysXmlVolumeInfo = null;

    private boolean mShowStoragePool = false;

/**
 * Holder for one pool's values. With mProgressMax at 100, mProgress is a whole percentage.
 */
private class VolumeInfo
{
    public HashMap<String, Object> mInfo = null;
    public String mTitle = null;
    public int mProgressMax = 0;
    public int mProgress = 0;
    public float mPercent = 0;
    public String mDiskUsageValue = null;
}

    /**
     * Sets the usage arc and the status text for the selected pool or volume. This is the only
     * place isDiskLocked is written, so it must run before setStorageInfo for the used icon to
     * reflect the current lock state.
     */
    private void setStorageProgressArc(
            ViewGroup vWidgetItemIcon)
    {

        int percent = 0;
        int warningValue=0;
        String diskStatus = "";
        if(mShowStoragePool) {
            if(poolList!=null && poolList.length > 0) {
                VolumeInfo poolInfo = new VolumeInfo();
                poolInfo.mInfo = poolList[selectDiskNumber];
                DebugLog.log("poolInfo.mInfo = "+poolInfo.mInfo);

                String poolID = (String) poolInfo.mInfo.get("poolID");
                poolInfo.mTitle = mActivity.getResources().getString(com.zendavel.qtshttp.R.string.storage_pool) + " " + poolID;
                String pool_used = "0";

                String pool_capacity = "0";
                String pool_allocated = "0";
                if(poolInfo.mInfo.get("pool_used") != null) {
                    pool_used = (String)poolInfo.mInfo.get("pool_used");

                }
                if(poolInfo.mInfo.get("pool_capacity") != null) {
                    pool_capacity = (String)poolInfo.mInfo.get("pool_capacity");

                }
                if(poolInfo.mInfo.get("pool_allocated") != null) {
                    pool_allocated = (String)poolInfo.mInfo.get("pool_allocated");

                }

                // Usage comes as text with a percent sign, e.g. "73.6 %" becomes "73.6", which
                // rounds to 74 for the arc.
                if(pool_used!=null && pool_used.length() > 0)
                    pool_used = pool_used.replace("%", "").replace(" ", "");

                DebugLog.log("pool_used = "+pool_used);
                poolInfo.mProgressMax = 100;
                // A value that cannot be parsed falls back to 0 instead of aborting the redraw.
                try{
                    poolInfo.mProgress = Math.round(Float.parseFloat(pool_used));
                }catch(Exception e){
                    DebugLog.log(e);
                    poolInfo.mProgress = 0;
                }

                try{
                    poolInfo.mPercent = Float.parseFloat(pool_used);
                }catch(Exception e){
                    DebugLog.log(e);
                    poolInfo.mPercent = 0.0f;
                }
                // Text is allocated size, then the boundary string, then capacity, all shown as
                // received.
                poolInfo.mDiskUsageValue =  pool_allocated + mActivity.getResources().getString(R.string.str_disklist_boundary) + pool_capacity;


                percent = Math.round(poolInfo.mPercent);

            }
        } else {
            if( (diskUsageInfoAll != null) && (diskUsageInfoAll.getVolumeUseList() != null)
                    && (diskUsageInfoAll.getVolumeUseList().size()>0)
                    && (selectDiskNumber < diskUsageInfoAll.getVolumeUseList().size())
                    && (diskUsageInfoAll.getVolumeUseList().get(selectDiskNumber) != null)
                    && (diskUsageInfoAll.getVolumeUseList().get(selectDiskNumber).getTotal_size().length()>0))
            {
                // The usage list may be ordered differently from the volume list. The entry is
                // matched by volume value, falling back to the same index if no name matches.
                int listIndex = selectDiskNumber;
                for(int i=0; i < diskUsageInfoAll.getVolumeUseList().size(); i++) {
                    String progressTitle = diskUsageInfoAll.getVolumeList().get(selectDiskNumber).getVolumeValue();
                    String totalTitl = diskUsageInfoAll.getVolumeUseList().get(i).getVolumeValue();
                    if(progressTitle.equalsIgnoreCase(totalTitl)){
                        listIndex = i;
                        break;
                    }
                }

                double total_size = Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(listIndex).getTotal_size());

                double used_size = total_size-Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(listIndex).getFree_size());

                // Used fraction, e.g. total 1000 and free 250 give 750 / 1000 = 0.75, which
                // becomes 75.
                double used = used_size/total_size;
                Double progress2 = new Double(100 * used);
                DebugLog.log("used = "+used);

                // intValue truncates, so any nonzero usage under 1% is shown as 1 rather than an
                // empty arc.
                if(progress2.intValue()!=0)
                    percent = progress2.intValue();
                else if(used>0)
                    percent=1;
            }
        }


        QBU_ProgressArcView progressArcView = (QBU_ProgressArcView) vWidgetItemIcon.findViewById(R.id.progress_arc_storage);
        // Without the arc view the storage is treated as being in warning state
        boolean isWarning = true;
        if(progressArcView != null)
        {
            if(mShowStoragePool) {
                String threshold = "";
                String[] threshold_value = null;
                if(poolList[selectDiskNumber].get("pool_threshold") != null) {
                    threshold = (String)poolList[selectDiskNumber].get("pool_threshold");
                }

                // Only the first space-separated token is the threshold, e.g. "80 %" gives 80. An
                // empty string leaves warningValue at 0.
                threshold_value = threshold.split(" ");
                if (threshold_value[0] != null && threshold_value[0].length() > 0) {
                    warningValue = Integer.parseInt(threshold_value[0]);
                }

            }else {
                if (sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() > 0) {
                    if (selectDiskNumber < sysXmlVolumeInfoList.size()) {
                        sysXmlVolumeInfo = sysXmlVolumeInfoList.get(selectDiskNumber);
                    }
                }

                if (sysXmlVolumeInfo != null) {
                    String[] threshold_value = null;
                    if (sysXmlVolumeInfo.getLvThreshold() != null && sysXmlVolumeInfo.getLvThreshold().length() > 0) {
                        threshold_value = sysXmlVolumeInfo.getLvThreshold().split(" ");
                        if (threshold_value[0] != null) {
                            warningValue = Integer.parseInt(threshold_value[0]);
                        }
                    }
                }
            }

            DebugLog.log("warningValue = "+warningValue);
            // A threshold of 0 means none is set, so the arc never shows the warning colour in
            // that case.
            isWarning = (warningValue != 0) && (percent >= warningValue);


            progressArcView.setArcFrontColor(mActivity.getResources().getColor(isWarning == true ? R.color.color_nas_info_arc_warning : R.color.color_nas_info_arc_used));

            // 100 is passed unchanged because 100 % 100 would draw an empty arc.
            if(percent == 100) {
                progressArcView.setProgress(percent);
            }
            else {
                progressArcView.setProgress(percent % 100);
            }
        }

        TextView diskStatusTextView = (TextView)vWidgetItemIcon.findViewById(R.id.tv_storage_status);
        if(diskStatusTextView != null) {
            String status = "";
            if(mShowStoragePool) {
                VolumeInfo poolInfo = new VolumeInfo();
                poolInfo.mInfo = poolList[selectDiskNumber];
                if(poolInfo.mInfo.get("pool_status") != null) {
                    status = (String)poolInfo.mInfo.get("pool_status");
                }
                DebugLog.log("poolStatus = "+status);

                // "0xFF" and any unlisted code share the text of "0".
                switch(status)
                {
                    case "-3":
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_error);
                        break;
                    case "-2":
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_not_ready);
                        break;
                    case "-1":
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
                        break;
                    case "0":
                        diskStatus = mActivity.getResources().getString(R.string.iei_nas_storage14);
                        break;
                    case "0xFF":
                    default:
                        diskStatus = mActivity.getResources().getString(R.string.iei_nas_storage14);
                        break;
                }

                diskStatusTextView.setText(diskStatus);
                // Colour is chosen by comparing the displayed text. Two codes that map to the same
                // string therefore always get the same colour.
                if(diskStatus != null) {
                    if(diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_error)))
                    {
                        diskStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_error));
                    }
                    else if(diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning)))
                    {
                        diskStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_warning));
                    }
                    else
                    {
                        diskStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_good));
                    }
                }
            }else {
                if ((diskUsageInfoAll.getVolumeList() != null)
                        && (diskUsageInfoAll.getVolumeList().size() > 0)) {
                    status = diskUsageInfoAll.getVolumeList().get(selectDiskNumber).getVolumeStatus();
                    DebugLog.log("volumeStatus = " + status);
                    if (status.equals("0")) {
                        diskStatus = mActivity.getResources().getString(R.string.iscsi_target_status_1);
                    } else if (status.equals("-3")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_locked);
                    } else if (status.equals("-1") || status.equals("1") || status.equals("2") || status.equals("4") || status.equals("5")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_not_ready);
                    } else if (status.equals("3")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_checking);
                    } else if (status.equals("-7") || status.equals("6") || status.equals("17") || (status.equals("18")) || (status.equals("20")) || (status.equals("43"))) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
                    } else if (status.equals("-2") || status.equals("16") || status.equals("30") || status.equals("31")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_error);
                    } else if (status.equals("42") || status.equals("15")) {
                        diskStatus = mActivity.getResources().getString(R.string.iscsi_target_status_1);
                    } else if (status.equals("19")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_not_ready);
                    } else if (status.equals("40")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_removing);
                    } else if (status.equals("41")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_creating_shared_folders);
                    } else if (status.equals("44")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_threshold_reached);
                    } else if (status.equals("72")) {
                        diskStatus = mActivity.getResources().getString(R.string.read_delete);
                    } else if (status.equals("50")) {
                        diskStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_cache_missing);
                    } else {
                        // Unknown codes show "--" and fall through to the good colour below.
                        diskStatus = "--";
                        DebugLog.log("volumeStatus = " + status);
                    }


                    diskStatusTextView.setText(diskStatus);

                    if (diskStatus != null) {
                        if (diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_error))) {
                            diskStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_error));
                        } else if (diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_locked)) ||
                                diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning)) ||
                                diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_threshold_reached)) ||
                                diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.read_delete))
                                ) {
                            diskStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_warning));
                        } else {
                            diskStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_good));
                        }
                    }

                    // A locked volume draws the arc in the used colour even when usage is over the
                    // threshold. The flag is kept so setStorageInfo suppresses the warning icon
                    // too.
                    if (diskStatus.equalsIgnoreCase(mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_locked))) {
                        isDiskLocked = true;
                        progressArcView.setArcFrontColor(mActivity.getResources().getColor(R.color.color_nas_info_arc_used));
                    } else {
                        isDiskLocked = false;
                        progressArcView.setArcFrontColor(mActivity.getResources().getColor(isWarning == true ? R.color.color_nas_info_arc_warning : R.color.color_nas_info_arc_used));
                    }
                }
            }
        }

    }

    /**
     * Fills the used and available labels and the used icon. Pool mode shows the pool's size
     * strings as received, while volume mode formats byte counts through convertStorageUnit.
     */
    private void setStorageInfo(ViewGroup vWidgetItemIcon)
    {
        int percent = 0;
        String freeSizeStr = "";
        String usedSizeStr = "";
        int warningValue = 0;
        ImageView iv_storage_used_icon = (ImageView)vWidgetItemIcon.findViewById(R.id.iv_storage_used_icon);

        // Stays in warning state unless the usage could be checked against the threshold
        boolean isWarning = true;

        if(mShowStoragePool) {
            if(poolList!=null && poolList.length > 0) {
                VolumeInfo poolInfo = new VolumeInfo();
                poolInfo.mInfo = poolList[selectDiskNumber];
                DebugLog.log("poolInfo.mInfo = "+poolInfo.mInfo);

                String pool_used = "0";
                String pool_allocated = "0";
                String pool_freesize = "0";

                if(poolInfo.mInfo.get("pool_allocated") != null) {
                    pool_allocated = (String)poolInfo.mInfo.get("pool_allocated");

                }
                if(poolInfo.mInfo.get("pool_freesize") != null) {
                    pool_freesize = (String)poolInfo.mInfo.get("pool_freesize");

                }
                // Any parse failure in usage or threshold skips the threshold check, leaving
                // isWarning true.
                try{
                    if(poolInfo.mInfo.get("pool_used") != null) {
                        pool_used = (String)poolInfo.mInfo.get("pool_used");
                    }
                    if(pool_used!=null && pool_used.length() > 0)
                        pool_used = pool_used.replace("%", "").replace(" ", "");

                    DebugLog.log("pool_used = "+pool_used);
                    int progress2 = Math.round(Float.parseFloat(pool_used));


                    String threshold = "";
                    String[] threshold_value = null;
                    if(poolInfo.mInfo.get("pool_threshold") != null) {
                        threshold = (String)poolInfo.mInfo.get("pool_threshold");
                    }

                    threshold_value = threshold.split(" ");
                    // Same first-token rule as the arc, e.g. "80 %" gives 80.
                    if (threshold_value[0] != null) {
                        warningValue = Integer.parseInt(threshold_value[0]);
                    }

                    DebugLog.log("poolThreshold = "+warningValue);
                    // Compares the rounded pool percentage, so 79.5% reaches an 80 threshold.
                    isWarning = (warningValue != 0) && (progress2 >= warningValue);
                }catch(Exception e){
                    DebugLog.log(e);
                }

                // Used is the pool's allocated size, not the percentage-based value.
                usedSizeStr = pool_allocated;
                freeSizeStr = pool_freesize;

            }
        }else {
            if ((diskUsageInfoAll != null) && (diskUsageInfoAll.getVolumeUseList() != null)
                    && (diskUsageInfoAll.getVolumeUseList().size() > 0)
                    && (selectDiskNumber < diskUsageInfoAll.getVolumeUseList().size())
                    && (diskUsageInfoAll.getVolumeUseList().get(selectDiskNumber) != null)
                    && (diskUsageInfoAll.getVolumeUseList().get(selectDiskNumber).getTotal_size().length() > 0)) {
                // Same name matching between volume list and usage list as in
                // setStorageProgressArc. Both methods must resolve the same entry.
                int listIndex = selectDiskNumber;
                for(int i=0; i < diskUsageInfoAll.getVolumeUseList().size(); i++)
                {
                    String progressTitle = diskUsageInfoAll.getVolumeList().get(selectDiskNumber).getVolumeValue();
                    String totalTitl = diskUsageInfoAll.getVolumeUseList().get(i).getVolumeValue();
                    if(progressTitle.equalsIgnoreCase(totalTitl)){
                        listIndex = i;
                        break;
                    }
                }

                double total_size = Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(listIndex).getTotal_size());
                // Used is derived as total minus free, e.g. 1000 - 250 = 750, before unit
                // conversion.
                double used_size = total_size - Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(listIndex).getFree_size());

                convertStorageUnit(Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(listIndex).getTotal_size()));
                freeSizeStr = convertStorageUnit(Double.parseDouble(diskUsageInfoAll.getVolumeUseList().get(listIndex).getFree_size()));
                usedSizeStr = convertStorageUnit(used_size);

                double used = used_size / total_size;
                try {
                    Double progress2 = new Double(100 * used);
                    DebugLog.log("used = " + used);

                    // Truncated, not rounded, so 79.9% does not reach an 80 threshold here.
                    percent = progress2.intValue();

                    if (sysXmlVolumeInfoList != null && sysXmlVolumeInfoList.size() > 0) {
                        if (selectDiskNumber < sysXmlVolumeInfoList.size()) {
                            sysXmlVolumeInfo = sysXmlVolumeInfoList.get(selectDiskNumber);
                        }
                    }

                    if (sysXmlVolumeInfo != null) {
                        String[] threshold_value = null;
                        if (sysXmlVolumeInfo.getLvThreshold() != null && sysXmlVolumeInfo.getLvThreshold().length() > 0) {
                            threshold_value = sysXmlVolumeInfo.getLvThreshold().split(" ");
                            if (threshold_value[0] != null) {
                                warningValue = Integer.parseInt(threshold_value[0]);
                            }
                        }
                    }

                    DebugLog.log("warningValue = " + warningValue);
                    // No threshold (0) never warns.
                    isWarning = (warningValue != 0) && (percent >= warningValue);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }


        }
        TextView storageUsedView = ((TextView)vWidgetItemIcon.findViewById(R.id.tv_storage_used));
        if(storageUsedView != null)
        {
            storageUsedView.setText(getString(R.string.str_nas_sysinfo_storage_used)+": "+usedSizeStr);
        }

        // The warning icon is shown only when over threshold and not locked. A locked volume uses
        // the normal icon.
        if(iv_storage_used_icon != null)
        {
            if(isWarning == true) {
                if(isDiskLocked == false)
                    iv_storage_used_icon.setImageResource(R.drawable.ic_color_warning);
                else
                    iv_storage_used_icon.setImageResource(R.drawable.ic_color_001);
            }
            else {
                iv_storage_used_icon.setImageResource(R.drawable.ic_color_001);
            }
        }

        ImageView iv_storage_available_icon = (ImageView)vWidgetItemIcon.findViewById(R.id.iv_storage_available_icon);
        TextView storageAvailableView = ((TextView)vWidgetItemIcon.findViewById(R.id.tv_storage_available));
        if(storageAvailableView != null)
        {
            storageAvailableView.setText(getString(R.string.str_nas_sysinfo_storage_available)+": "+freeSizeStr);
        }

    }
    /**
     * Adds one folder row to the storage layout. Returns false when there is nothing to add to or
     * the layout fails to inflate.
     */
    private boolean addStorageVolumeFolder(LayoutInflater inflater, ViewGroup vLinearLayoutStorage)
    {
        if((inflater == null) || (vLinearLayoutStorage == null))
            return false;

        // Volume folder item
        View vStorageFolderItem = inflater.inflate(R.layout.widget_nas_sysinfo_storage_volume_folderitem, vLinearLayoutStorage, false);
        if(vStorageFolderItem == null)
            return false;

        TextView tvStorageFolderInfo = (TextView) vStorageFolderItem.findViewById(R.id.tv_storage_folder_info);
        if(tvStorageFolderInfo != null)
        {
            tvStorageFolderInfo.setText("Folder " + "xxx");
        }

        // The row is inflated without attaching to the parent, so it is added explicitly here and
        // exactly once.
        vLinearLayoutStorage.addView(vStorageFolderItem);
        return true;
    }
}
