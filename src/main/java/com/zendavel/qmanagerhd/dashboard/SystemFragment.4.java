package com.zendavel.qmanagerhd.dashboard;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zendavel.qdk.qtshttp.system.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.FanReqEntry;
import com.zendavel.qdk.qtshttp.system.FolderElement;
import com.zendavel.qdk.qtshttp.system.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.RegFanInfo;
import com.zendavel.qdk.qtshttp.system.TempReqEntry;
import com.zendavel.qdk.qtshttp.system.VolumeUseInfo;
import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class SystemFragment extends QBU_BaseFragment {
    private Dashboard mActivity;

    private HardwareInfo hardwareInfo;
    private DiskUsageInfoAll diskUsageInfoAll;

    private boolean initialSystemHealth;
    private boolean initialHarddiskHealth;
    private boolean initialSysUsage;
    private boolean initialLanUsage;
    private boolean initialStorage;
    private boolean initialHardware;

    /**
     * Adds one folder row for a volume and returns true even when no row is added. At most six
     * rows are kept: with more than five children nothing is added, and the sixth row sums the
     * remaining folders as "others". Needs diskUsageInfoAll and mActivity to be set.
     */
    private boolean addStorageVolumeFolder(LayoutInflater inflater, ViewGroup viewGroup, int index_volumeUse, int index_folder, int index_others){
        if(inflater == null || viewGroup == null){
            return false;
        }
        View folderItemView = inflater.inflate(R.layout.widget_nas_sysinfo_storage_volume_folderitem,viewGroup,false);
        if(folderItemView == null){
            return false;
        }
        TextView tv_folder_info = (TextView) folderItemView.findViewById(R.id.tv_storage_folder_info);
        if(tv_folder_info != null){
            if(viewGroup.getChildCount() > 5){
                return true;
            }else if(viewGroup.getChildCount() == 5) {
                // the last row sums up the remaining folders as "others"
                double othersSize = 0;
                // Sums the folders from index_folder up to but not including index_others, e.g. 3
                // and 7 sum folders 3, 4, 5 and 6.
                for(int j=index_folder; j<index_others; j++){
                    FolderElement folderElement = null;
                    try {
                        // Takes folder j from the first volume whose value matches this volume's,
                        // ignoring case, looking only at the first index_others volumes.
                        for (int i = 0; i < index_others; i++) {
                            if (((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(index_volumeUse)).getVolumeValue().equalsIgnoreCase(((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(i)).getVolumeValue())) {
                                folderElement = (FolderElement) ((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(i)).getFolderElementList().get(j);
                                break;
                            }
                        }
                        othersSize += Double.parseDouble(folderElement.getUsed_size());
                    }catch (Exception ex) {
                        DebugLog.log(ex);
                        // Any failed lookup or parse replaces the partial sum with the volume's
                        // own others size when it is present, and ends the loop. Otherwise the sum
                        // so far is kept.
                        if(((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(index_volumeUse)).getOthers_size() != null && ((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(index_volumeUse)).getOthers_size().length() > 0){
                            othersSize = Double.parseDouble(((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(index_volumeUse)).getOthers_size());
                        }
                        break;
                    }
                }
                // A zero or negative total shows "-- Byte(s)" instead of a size.
                if(othersSize > 0){
                    tv_folder_info.setText(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.str_others) + " : "+ convertStorageUnit(othersSize));
                }else{
                    tv_folder_info.setText(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.str_others) + " : -- Byte(s)");
                }
            }else {
                //FolderElementList
                FolderElement folderElement = null;
                try {
                    folderElement = (FolderElement) ((VolumeUseInfo) diskUsageInfoAll.getVolumeUseList().get(index_volumeUse)).getFolderElementList().get(index_folder);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                if(folderElement != null && folderElement.getUsed_size() != null && folderElement.getUsed_size().length() > 0){
                    // A folder with an empty share name adds no row, but the call still returns
                    // true.
                    if(folderElement.getSharename().length() == 0){
                        return true;
                    }
                    tv_folder_info.setText(folderElement.getSharename() + " : "+convertStorageUnit(Double.parseDouble(folderElement.getUsed_size())));
                }else {
                    // A missing folder or an empty used size still adds a row, labelled as others
                    // with no size.
                    tv_folder_info.setText(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.str_others) + " : -- Byte(s)");
                }
            }
        }
        viewGroup.addView(folderItemView);
        return true;
    }


    /**
     * Rebuilds the hardware section from scratch; removeAllViews keeps repeated calls from
     * stacking duplicate rows.
     */
    private void updateHardware(ViewGroup viewGroup){

        if(viewGroup == null) {
            return;
        }
        ViewGroup layout_health = (ViewGroup) viewGroup.findViewById(R.id.ll_hardware);
        if(layout_health == null){
            return ;
        }

        // Devices with no physical hardware hide the whole section and leave the loading state
        // alone.
        if(mActivity != null && QCL_QNAPCommonResource.isNoPhysicalDevice(mActivity.getNASDisplay())) {
            layout_health.setVisibility(View.GONE);
            return;
        }

        LinearLayout layout_sysinfo = (LinearLayout) layout_health.findViewById(R.id.ll_hardware_item);
        if(layout_sysinfo == null){
            return;
        }

        layout_sysinfo.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        addHardwareItem(inflater,layout_sysinfo);
        // The loading indicator is cleared only once all six initial sections are done; this call
        // does not set any of the flags itself.
        if(initialSystemHealth && initialHarddiskHealth && initialSysUsage && initialLanUsage && initialStorage && initialHardware){
            mActivity.nowLoading(false);
        }
    }

    /**
     * Appends hardware rows in a fixed order: temperatures, the CPU row, CPU fans, per-entry fans,
     * system fans, then QM2 fans. Returns false when there is no system fan data, but rows added
     * before that stay in viewGroup. Needs hardwareInfo and mActivity to be set.
     */
    private boolean addHardwareItem(LayoutInflater inflater, ViewGroup viewGroup){
        if(inflater == null || viewGroup == null){
            return false;
        }
        View sysinfoItem,cpuinfoItem,PCIEinfoItem,SysFaninfoItem;
        TextView tv_hardware_iv_title,tv_hardware_iv_desc;
        ImageView iv_hardware_iv_status_icon;
        String sys_tempc = "";
        String sys_tempf = "";
        String sysTempWarnT = "";
        String sysTempErrT = "";

        // This item is only used for the single system row. The per-entry loop inflates its own
        // item for each entry.
        sysinfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
        if(sysinfoItem == null){
            return false;
        }
        if(hardwareInfo.getTempReqEntryArrayList() != null && hardwareInfo.getTempReqEntryArrayList().size() > 0){
            ArrayList<TempReqEntry> tempReqEntryList = hardwareInfo.getTempReqEntryArrayList();
            for(int i=0; i<tempReqEntryList.size();i++){
                sysinfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
                if(sysinfoItem == null){
                    return false;
                }
                // An entry with no reading keeps the values of the previous entry, or empty
                // strings for the first entry.
                if(tempReqEntryList.get(i).getReg_tempc() != null){
                    sys_tempc = tempReqEntryList.get(i).getReg_tempc();
                    // An empty reading is shown as "0" rather than left blank.
                    if (sys_tempc.length() == 0) {
                        sys_tempc = "0";
                    }
                    sys_tempf = tempReqEntryList.get(i).getReg_tempf();
                    if (sys_tempf.length() == 0) {
                        sys_tempf = "0";
                    }

                    sysTempWarnT = hardwareInfo.getSysTempWarnT();
                    sysTempErrT = hardwareInfo.getSysTempErrT();
                }
                iv_hardware_iv_status_icon = (ImageView) sysinfoItem.findViewById(R.id.iv_hardware_status_icon);
                if(iv_hardware_iv_status_icon != null){
                    // The error threshold is checked first, so a value over both thresholds shows
                    // the error icon, not the warning one.
                    if(sys_tempc.compareTo(sysTempErrT ) > 0){
                        iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                    }else if(sys_tempc.compareTo(sysTempWarnT) > 0){
                        iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_warning);
                    }else {
                        iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                    }
                }
                tv_hardware_iv_title = (TextView) sysinfoItem.findViewById(R.id.tv_hardware_title);
                if(tv_hardware_iv_title != null){
                    // Type "2" is a PSU and "3" is PCIe. Any other type gets an empty title.
                    switch (tempReqEntryList.get(i).getReg_type()) {
                        case "2":
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.deshboard_hardware_psu));
                            break;
                        case "3":
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.deshboard_hardware_pcie));
                            break;
                        default:
                            tv_hardware_iv_title.setText("");
                            break;
                    }
                }
                tv_hardware_iv_desc = (TextView) sysinfoItem.findViewById(R.id.tv_hardware_desc);
                if(tv_hardware_iv_desc != null){
                    tv_hardware_iv_desc.setText(sys_tempc + "\u00B0C/"+sys_tempf + "\u00B0F");
                }
                viewGroup.addView(sysinfoItem);
            }
        }else {
            if(hardwareInfo.getSys_tempc() != null){
                sys_tempc = hardwareInfo.getSys_tempc();
                if (sys_tempc.length() == 0) {
                    sys_tempc = "0";
                }
                sys_tempf = hardwareInfo.getSys_tempf();
                if (sys_tempf.length() == 0) {
                    sys_tempf = "0";
                }
                sysTempWarnT = hardwareInfo.getSysTempWarnT();
                sysTempErrT = hardwareInfo.getSysTempErrT();
            }
            iv_hardware_iv_status_icon = (ImageView) sysinfoItem.findViewById(R.id.iv_hardware_status_icon);
            if(iv_hardware_iv_status_icon != null){
                if(sys_tempc.compareTo(sysTempErrT ) > 0){
                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                }else if(sys_tempc.compareTo(sysTempWarnT) > 0){
                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_warning);
                }else {
                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                }
            }
            tv_hardware_iv_title = (TextView) sysinfoItem.findViewById(R.id.tv_hardware_title);
            if(tv_hardware_iv_title != null){
                tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.str_system));
            }
            tv_hardware_iv_desc = (TextView) sysinfoItem.findViewById(R.id.tv_hardware_desc);
            if(tv_hardware_iv_desc != null){
                tv_hardware_iv_desc.setText(sys_tempc + "\u00B0C/"+sys_tempf + "\u00B0F");
            }
            viewGroup.addView(sysinfoItem);
        }
        // The CPU row is shown only for the TS-X82 model name. Any exception here skips just this
        // row, and the fan blocks below still run.
        try{
            if(Dashboard.mSession.getServer().getModelName().equals("TS-X82") || Dashboard.mSession.getServer().getInternalModelName().equals("TS-X82")){
                cpuinfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
                if(cpuinfoItem == null){
                    return false;
                }
                // without CPU temperatures the system values are kept
                String cpu_tempc = sys_tempc;
                String cpu_tempf = sys_tempf;
                String CPUTempWarnT = sysTempWarnT;
                String CPUTempErrT = sysTempErrT;
                // Without a CPU reading, the CPU thresholds also fall back to the system ones, so
                // the icon is judged on the same values.
                if(hardwareInfo.getCpu_tempc() != null){
                    cpu_tempc = hardwareInfo.getCpu_tempc();
                    if (cpu_tempc.length() == 0) {
                        cpu_tempc = "0";
                    }
                    cpu_tempf = hardwareInfo.getCpu_tempf();
                    if (cpu_tempf.length() == 0) {
                        cpu_tempf = "0";
                    }

                    CPUTempWarnT = hardwareInfo.getCPUTempWarnT();
                    CPUTempErrT = hardwareInfo.getCPUTempErrT();
                }
                iv_hardware_iv_status_icon = (ImageView) cpuinfoItem.findViewById(R.id.iv_hardware_status_icon);
                if(iv_hardware_iv_status_icon != null){
                    if(cpu_tempc.compareTo(CPUTempErrT) > 0){
                        iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                    }else if(cpu_tempc.compareTo(CPUTempWarnT) > 0){
                        iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_warning);
                    }else {
                        iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                    }
                }
                tv_hardware_iv_title = (TextView) cpuinfoItem.findViewById(R.id.tv_hardware_title);
                if(tv_hardware_iv_title != null){
                    tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.str_cpu));
                }
                tv_hardware_iv_desc = (TextView) cpuinfoItem.findViewById(R.id.tv_hardware_desc);
                if(tv_hardware_iv_desc != null){
                    tv_hardware_iv_desc.setText(cpu_tempc + "\u00B0C/"+cpu_tempf + "\u00B0F");
                }
                viewGroup.addView(cpuinfoItem);
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        try{
            // Each fan block has its own try, so a bad entry ends only that block and the later
            // blocks still run.
            if(hardwareInfo.getCpuFanCount() > 0){
                for(int i=0;i<hardwareInfo.getCpuFanCount();i++){
                    SysFaninfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
                    if(SysFaninfoItem == null){
                        return false;
                    }
                    iv_hardware_iv_status_icon = (ImageView) SysFaninfoItem.findViewById(R.id.iv_hardware_status_icon);
                    if(iv_hardware_iv_status_icon != null){
                        try{
                            String cpuFanFail = (String) hardwareInfo.getCpuFanFailList().get(i);
                            DebugLog.log("cpuFanFail = "+ cpuFanFail);
                            // Only "1", in any case, marks a failed fan. A missing or unreadable
                            // status shows the good icon.
                            if(cpuFanFail.equalsIgnoreCase("1")){
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                            }else {
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                            }
                        }catch (Exception e){
                            DebugLog.log(e);
                            iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                        }
                    }
                    tv_hardware_iv_title = (TextView) SysFaninfoItem.findViewById(R.id.tv_hardware_title);
                    if(tv_hardware_iv_title != null){
                        // Fans are numbered only when there is more than one, e.g. "<label> 1" and
                        // "<label> 2"; a single fan gets the bare label.
                        if(hardwareInfo.getCpuFanCount() > 1){
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.hardwate_string_23)+" "+String.valueOf(i+1));
                        }else {
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.hardwate_string_23));
                        }
                    }
                    tv_hardware_iv_desc = (TextView) SysFaninfoItem.findViewById(R.id.tv_hardware_desc);
                    if(tv_hardware_iv_desc != null){
                        // Needs getCpuFanList to have at least getCpuFanCount entries. Otherwise
                        // the exception ends this block.
                        tv_hardware_iv_desc.setText(hardwareInfo.getCpuFanList().get(i)+" RPM");
                    }
                    viewGroup.addView(SysFaninfoItem);

                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        try{
            if(hardwareInfo.getFanReqEntryArrayList() != null && hardwareInfo.getFanReqEntryArrayList().size() > 0){
                for(int i=0; i<hardwareInfo.getFanReqEntryArrayList().size();i++){
                    ArrayList<RegFanInfo> regFanInfoArrayList = ((FanReqEntry) hardwareInfo.getFanReqEntryArrayList().get(i)).getRegFanInfoArrayList();
                    String parseType = "";

                    // Unknown types get no prefix. The prefix includes its trailing space.
                    switch (((FanReqEntry) hardwareInfo.getFanReqEntryArrayList().get(i)).getReg_type()) {
                        case "2":
                            parseType = "PSU ";
                            break;
                        case "3":
                            parseType = "PCIe ";
                            break;
                    }
                    for(int j=0;j<regFanInfoArrayList.size();j++){
                        SysFaninfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
                        if(SysFaninfoItem == null){
                            return false;
                        }
                        iv_hardware_iv_status_icon = (ImageView) SysFaninfoItem.findViewById(R.id.iv_hardware_status_icon);
                        if(iv_hardware_iv_status_icon != null){
                            try{
                                String reqFanFail = regFanInfoArrayList.get(j).getReg_fan_fail();
                                DebugLog.log("reqFanFail = "+ reqFanFail);
                                if(reqFanFail.equalsIgnoreCase("1")){
                                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                                }else {
                                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                                }
                            }catch (Exception e){
                                DebugLog.log(e);
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                            }
                        }
                        tv_hardware_iv_title = (TextView) SysFaninfoItem.findViewById(R.id.tv_hardware_title);
                        if(tv_hardware_iv_title != null){
                            // The number follows the fan label with no space, starting at 1 within
                            // each entry, e.g. "PSU <fan>1".
                            tv_hardware_iv_title.setText(parseType+ mActivity.getResources().getString(R.string.fan)+(j+1));
                        }
                        tv_hardware_iv_desc = (TextView) SysFaninfoItem.findViewById(R.id.tv_hardware_desc);
                        if(tv_hardware_iv_desc != null){
                            tv_hardware_iv_desc.setText(regFanInfoArrayList.get(j).getReg_fan()+" RPM");
                        }
                        viewGroup.addView(SysFaninfoItem);
                    }
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }

        // The count arrives as a string; "0", a null count, or a null or empty speed list ends the
        // method with false. This block has no try, so a non-numeric count or a speed list shorter
        // than the count throws out of the method.
        if(hardwareInfo.getSysfan_count() != null && !hardwareInfo.getSysfan_count().equals("0") && hardwareInfo.getSysFanList() != null && hardwareInfo.getSysFanList().size() != 0){
            int sysFanCount = Integer.parseInt(hardwareInfo.getSysfan_count());
            for(int i=0; i<sysFanCount;i++){
                SysFaninfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
                if(SysFaninfoItem == null){
                    return false;
                }
                iv_hardware_iv_status_icon = (ImageView) SysFaninfoItem.findViewById(R.id.iv_hardware_status_icon);
                if(iv_hardware_iv_status_icon != null){
                    if(hardwareInfo.getSysFanStatList() != null && hardwareInfo.getSysFanStatList().size() > 0){
                        try{
                            String sysFanFail = (String) hardwareInfo.getSysFanStatList().get(i);
                            // In this list "-1" marks a failed fan, unlike the "1" used by the
                            // other fan lists.
                            if(sysFanFail.equalsIgnoreCase("-1")){
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                            }else {
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                            }
                        }catch (Exception e){
                            DebugLog.log(e);
                            iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                        }
                    }else {
                        try{
                            String sysFanFail = (String) hardwareInfo.getSysFanStatList().get(i);
                            DebugLog.log("sysFanFail = "+ sysFanFail);
                            if(sysFanFail.equalsIgnoreCase("1")){
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                            }else {
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                            }
                        }catch (Exception e){
                            DebugLog.log(e);
                            iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                        }
                    }
                }
                tv_hardware_iv_title = (TextView) SysFaninfoItem.findViewById(R.id.tv_hardware_title);
                if(tv_hardware_iv_title != null){
                    // The title label depends on whether per-entry fans were reported, not on this
                    // fan.
                    if(hardwareInfo.getFanReqEntryArrayList() != null && hardwareInfo.getFanReqEntryArrayList().size() > 0){
                        if(sysFanCount > 1){
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.hardware_string_111)+" "+String.valueOf(i+1));
                        }else {
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.hardware_string_111));
                        }
                    }else {
                        if(sysFanCount>1){
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.iei_nas_server4_fan_1)+" "+String.valueOf(i+1));
                        }else {
                            tv_hardware_iv_title.setText(mActivity.getResources().getString(R.string.iei_nas_server4_fan_1));
                        }
                    }
                }
                tv_hardware_iv_desc = (TextView) SysFaninfoItem.findViewById(R.id.tv_hardware_desc);
                if(tv_hardware_iv_desc != null){
                    tv_hardware_iv_desc.setText(hardwareInfo.getSysFanList().get(i)+" RPM");
                }
                viewGroup.addView(SysFaninfoItem);
            }
            // QM2 fans are listed only when system fan rows were shown. The RPM list must have at
            // least as many entries as the name list.
            if(hardwareInfo.getPcieFanList() != null && hardwareInfo.getPcieFanList().size() > 0){
                for(int i=0; i<hardwareInfo.getPcieFanList().size();i++){
                    PCIEinfoItem = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem,viewGroup,false);
                    if(PCIEinfoItem == null){
                        return false;
                    }
                    iv_hardware_iv_status_icon = (ImageView) PCIEinfoItem.findViewById(R.id.iv_hardware_status_icon);
                    if(iv_hardware_iv_status_icon != null){
                        if(hardwareInfo.getPcieFanStatusList() != null && hardwareInfo.getPcieFanStatusList().size() > 0){
                            try{
                                String sysFanFail = (String) hardwareInfo.getPcieFanStatusList().get(i);
                                // As with system fans, "-1" marks a failure in this list.
                                if(sysFanFail.equalsIgnoreCase("-1")){
                                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                                }else {
                                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                                }
                            }catch (Exception e){
                                DebugLog.log(e);
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                            }
                        }else {
                            try{
                                String pcieFanStat = (String) hardwareInfo.getPcieFanStatusList().get(i);
                                DebugLog.log("pcieFanStat = "+ pcieFanStat);
                                if(pcieFanStat.equalsIgnoreCase("1")){
                                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_error);
                                }else {
                                    iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                                }
                            }catch (Exception e){
                                DebugLog.log(e);
                                iv_hardware_iv_status_icon.setImageResource(R.drawable.ic_health_good);
                            }
                        }
                    }
                    tv_hardware_iv_title = (TextView) PCIEinfoItem.findViewById(R.id.tv_hardware_title);
                    if(tv_hardware_iv_title != null){
                        // The title embeds the fan's name from the list, e.g. "QM2 <fan>(<name>)".
                        tv_hardware_iv_title.setText("QM2 "+mActivity.getResources().getString(R.string.fan)+"("+hardwareInfo.getPcieFanList().get(i)+")");
                    }
                    tv_hardware_iv_desc = (TextView) PCIEinfoItem.findViewById(R.id.tv_hardware_desc);
                    if(tv_hardware_iv_desc != null){
                        tv_hardware_iv_desc.setText(hardwareInfo.getPcieFanRpmList().get(i)+" RPM");
                    }
                    viewGroup.addView(PCIEinfoItem);
                }
            }
        }else {
            return false;
        }
        return true;
    }


    /**
     * Formats a byte count with 1024 as the step and two decimals, e.g. 1536 gives "1.50 KB" and
     * 3221225472 gives "3.00 GB". String.format uses the default locale, so the decimal mark may
     * be a comma.
     */
    private String convertStorageUnit(double Byte) {

        String convertFormat;
        double storageUnit = Byte;

        // Values under 1024, including zero and negatives, stay in bytes.
        if(storageUnit < 1024) {
            convertFormat = String.format("%.2f",storageUnit);
            return convertFormat + " B";
        }

        // KB
        storageUnit = storageUnit / 1024;
        if(storageUnit < 1024) {
            convertFormat = String.format("%.2f",storageUnit);
            return convertFormat + " KB";
        }

        // MB
        storageUnit = storageUnit / 1024;
        if(storageUnit < 1024) {
            convertFormat = String.format("%.2f",storageUnit);
            return convertFormat + " MB";
        }

        // GB
        storageUnit = storageUnit / 1024;
        if(storageUnit < 1024) {
            convertFormat = String.format("%.2f",storageUnit);
            return convertFormat + " GB";
        }

        // TB
        storageUnit = storageUnit / 1024;
        if(storageUnit < 1024) {
            convertFormat = String.format("%.2f",storageUnit);
            return convertFormat + " TB";
        }

        storageUnit = storageUnit / 1024;
        convertFormat = String.format("%.2f",storageUnit);
        return convertFormat + " TB";
    }
}
