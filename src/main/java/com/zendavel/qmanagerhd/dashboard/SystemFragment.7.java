package com.zendavel.qmanagerhd.dashboard;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.zendavel.qdk.qtshttp.system.SYSDiskModelLimitInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthEntry;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthInfo;
import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

/**
 * Fragment for the system page of the dashboard. It fills the health icon, status text and one
 * event description from a SysHealthInfo. The loading indicator of the Dashboard activity is
 * cleared only once all six initial* flags are true.
 */
public class SystemFragment extends QBU_BaseFragment {

    /**
     * When null, or when it is not both storage V2 and snapshot-capable, events 6, 7, 12, 13/14
     * and 18 use their non-_v2 strings, and events 16/17 get no description.
     */
    private SYSDiskModelLimitInfo sysDiskModelLimitInfo;

    /**
     * Dereferenced for resources and nowLoading, so it must be set before updateSystemHealth runs.
     */
    private Dashboard mActivity;

    /**
     * Each flag marks one dashboard section as loaded. Loading ends only when every one is true.
     */
    private boolean initialSystemHealth = false;
    private boolean initialHarddiskHealth = false;
    private boolean initialSysUsage = false;
    private boolean initialLanUsage = false;
    private boolean initialStorage = false;
    private boolean initialHardware = false;

    /**
     * Picks which single entry of the health list is described. It starts at 0, so the first entry
     * is described unless it is changed. An index at or past the list size means no description is
     * shown.
     */
    private int sysHealthEventIndex = 0;

    /**
     * Sets the health icon, the status text and colour, and a description of the entry at
     * sysHealthEventIndex. Returns early if parentView or the ll_system_health container is
     * missing.
     */
    private void updateSystemHealth(ViewGroup parentView, SysHealthInfo sysHealthInfo) {
        if (parentView == null) return;
        DebugLog.log("system health: " + sysHealthInfo.getSysHealthStatus());

        // Every entry is logged, but only the one at sysHealthEventIndex is described below.
        for (int i = 0; i < sysHealthInfo.getSysHealthEntryArrayList().size(); i++) {
            DebugLog.log("event " + i + " id: " + sysHealthInfo.getSysHealthEntryArrayList().get(i).getEventID());
            DebugLog.log("event " + i + " type: " + sysHealthInfo.getSysHealthEntryArrayList().get(i).getType());
        }

        ViewGroup systemHealthInfoPage = (ViewGroup) parentView.findViewById(R.id.ll_system_health);
        if (systemHealthInfoPage == null) return;
        //set system health icon
        ImageView healthStatusIcon = (ImageView) systemHealthInfoPage.findViewById(R.id.iv_system_health_status_icon);
        if (healthStatusIcon != null) {
            if (sysHealthInfo.getSysHealthStatus() != null) {
                // The checks are substring matches and the first match wins, so a status holding
                // both "good" and "warn" gets the good icon. Keep this order in step with the text
                // branches below.
                if (sysHealthInfo.getSysHealthStatus().contains("good")) {
                    healthStatusIcon.setImageResource(R.drawable.ic_system_good);
                } else if (sysHealthInfo.getSysHealthStatus().contains("warn")) {
                    healthStatusIcon.setImageResource(R.drawable.ic_system_warning);
                } else if (sysHealthInfo.getSysHealthStatus().contains("error") || sysHealthInfo.getSysHealthStatus().contains("alert")) {
                    healthStatusIcon.setImageResource(R.drawable.ic_system_error);
                } else {
                    // Any unrecognised status falls back to the good icon, and so does a null
                    // status in the else below.
                    DebugLog.log("SysHealthStatus = " + sysHealthInfo.getSysHealthStatus());
                    healthStatusIcon.setImageResource(R.drawable.ic_system_good);
                }
            } else {
                healthStatusIcon.setImageResource(R.drawable.ic_system_good);
            }
        }

        { //set system health status
            TextView healthStatusTextView = (TextView) systemHealthInfoPage.findViewById(R.id.tv_system_health_status);
            if (healthStatusTextView != null) {
                if (sysHealthInfo != null && sysHealthInfo.getSysHealthStatus() != null) {
                    // Unlike the icon, an unrecognised status matches no branch here, so the text
                    // and colour stay as they were.
                    if (sysHealthInfo.getSysHealthStatus().contains("good")) {
                        healthStatusTextView.setText(R.string.str_nas_sysinfo_health_good);
                        healthStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_good));
                    } else if (sysHealthInfo.getSysHealthStatus().contains("warn")) {
                        healthStatusTextView.setText(R.string.str_nas_sysinfo_health_warning);
                        healthStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_warning));
                    } else if (sysHealthInfo.getSysHealthStatus().contains("error")) {
                        healthStatusTextView.setText(R.string.str_nas_sysinfo_health_error);
                        healthStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_error));
                    } else if (sysHealthInfo.getSysHealthStatus().contains("alert")) {
                        healthStatusTextView.setText(R.string.str_nas_sysinfo_health_alert);
                        healthStatusTextView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_alert));

                        // Only the alert status hides the title. No branch in this method makes it
                        // visible again.
                        TextView titleText = systemHealthInfoPage.findViewById(R.id.tv_system_health_title);
                        titleText.setVisibility(View.GONE);
                    }
                }
            }
        }

        // An empty description hides the description view at the end. Every branch that leaves
        // this unset therefore hides it.
        String sysHealthDesc = "";
        // Any exception thrown while building the text, for example from parseInt or a null value,
        // skips the remaining assignments and leaves the description hidden.
        try {
            if (sysHealthInfo.getSysHealthEntryArrayList() != null
                    && sysHealthInfo.getSysHealthEntryArrayList().size() > 0
                    && sysHealthEventIndex < sysHealthInfo.getSysHealthEntryArrayList().size()) {
                // Both run before the description is built, so if either throws, the description
                // stays empty.
                setSystemHealthInfoPage(parentView, sysHealthInfo);
                setSystemHealthStatus(parentView, sysHealthInfo);
                //set system health
                String event_id = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getEventID();
                // A missing id or "0" means no event description.
                if (event_id == null || event_id.equals("0")) {
                    sysHealthDesc = "";
                } else if (event_id.equals("1")) {
                    sysHealthDesc = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event1);
                } else if (event_id.equals("2")) {
                    sysHealthDesc = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event2);
                } else if (event_id.equals("3")) {
                    String Host = mActivity.getResources().getString(R.string.bg_task_nas_host);
                    String DiskName = mActivity.getResources().getString(R.string.str_disk);
                    // A host number that is non-empty and not "0" replaces the host label with the
                    // expansion-unit form. Example: host "2" becomes "REXP#2".
                    if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHddNO() != null
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().isEmpty()
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().equals("0")){
                        Host = String.format("REXP#%s",sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO());
                    }
                    // Example: host "2" and disk "5" give "REXP#2 : <disk text> 5". Host "0" keeps
                    // the host resource text instead.
                    Host = String.format("%s : %s %s", Host, DiskName,sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHddNO());
                    sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event3), Host);
                } else if (event_id.equals("4")) {
                    String Host = mActivity.getResources().getString(R.string.bg_task_nas_host);

                    if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHddNO() != null
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().isEmpty()
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().equals("0")){
                        Host = String.format("REXP#%s",sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO());
                    }

                    // A non-empty disk alias is used on its own, in place of the host and disk
                    // label.
                    String Disk_Alias = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getDisk_Alias();
                    if (!TextUtils.isEmpty(Disk_Alias)) {
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event4), Disk_Alias);
                    } else {
                        String DiskName = mActivity.getResources().getString(R.string.str_disk);
                        Host = String.format("%s : %s %s", Host, DiskName,sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHddNO());
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event4), Host);
                    }
                } else if (event_id.equals("5")) {
                    String str_str_nas_sysinfo_health_event5 = "";
                    try {
                        // Keeps only the part before the first colon, e.g. "Vol1:xyz" becomes
                        // "Vol1". If the value is null, the inner catch leaves it empty and the
                        // message is still shown.
                        str_str_nas_sysinfo_health_event5 = String.format("%s", sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue().split(":")[0]);
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                    sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event5), str_str_nas_sysinfo_health_event5);
                } else if (event_id.equals("6")) {
                    // For storage V2 with snapshot, the RAID group is the second colon field of
                    // the volume stat, e.g. "x:3" gives "3". With fewer than two fields the
                    // description stays empty.
                    if(sysDiskModelLimitInfo != null && sysDiskModelLimitInfo.isStorageV2() && sysDiskModelLimitInfo.isSnapShot()){
                        try {
                            String raidGroup = "";
                            if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat() != null)
                            {
                                raidGroup = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat();
                            }

                            if(raidGroup != null && !raidGroup.isEmpty())
                            {
                                String[] arrayTemp = raidGroup.split(":");
                                if( arrayTemp.length > 1)
                                {
                                    raidGroup = String.format("%s",arrayTemp[1]);
                                    if(raidGroup != null && !raidGroup.isEmpty())
                                    {
                                        raidGroup = String.format(mActivity.getResources().getString(R.string.str_raid_group),raidGroup);
                                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event6_v2), raidGroup);
                                    }
                                }
                            }
                        }catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }else {
                        String str_str_nas_sysinfo_health_event6 = "";
                        try {
                            String raidGroup = "";
                            String threshold = "";
                            if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat() != null)
                            {
                                raidGroup = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat();
                            }

                            if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeDisks() != null)
                            {
                                threshold = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeDisks();
                            }

                            // Uses the converted volume stat followed by the full volume value
                            // when the conversion is non-empty. Otherwise it falls back to the
                            // volume value up to its first colon.
                            if((raidGroup != null && volumeStringConvert(raidGroup).length() > 0))
                            {
                                str_str_nas_sysinfo_health_event6 = String.format("%s %s", volumeStringConvert(raidGroup), sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue());
                            }
                            else
                            {
                                str_str_nas_sysinfo_health_event6 = String.format("%s", sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue().split(":")[0]);
                            }
                        }catch (Exception e) {
                            DebugLog.log(e);
                        }
                        // If the inner try failed, this still formats the message, with an empty
                        // argument.
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event6), str_str_nas_sysinfo_health_event6);
                    }
                } else if (event_id.equals("7")) {
                    // Same rules as event 6, with the event 7 strings.
                    if(sysDiskModelLimitInfo != null && sysDiskModelLimitInfo.isStorageV2() && sysDiskModelLimitInfo.isSnapShot()){
                        try {
                            String raidGroup = "";
                            if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat() != null)
                            {
                                raidGroup = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat();
                            }

                            if(raidGroup != null && !raidGroup.isEmpty())
                            {
                                String[] arrayTemp = raidGroup.split(":");
                                if( arrayTemp.length > 1)
                                {
                                    raidGroup = String.format("%s",arrayTemp[1]);
                                    if(raidGroup != null && !raidGroup.isEmpty())
                                    {
                                        raidGroup = String.format(mActivity.getResources().getString(R.string.str_raid_group),raidGroup);
                                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event7_v2), raidGroup);
                                    }
                                }
                            }
                        }catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }else {
                        String str_str_nas_sysinfo_health_event7 = "";
                        try {
                            String raidGroup = "";
                            String threshold = "";
                            if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat() != null)
                            {
                                raidGroup = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeStat();
                            }

                            if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeDisks() != null)
                            {
                                threshold = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeDisks();
                            }


                            if((raidGroup != null && volumeStringConvert(raidGroup).length() > 0))
                            {
                                str_str_nas_sysinfo_health_event7 = String.format("%s %s", volumeStringConvert(raidGroup), sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue());
                            }
                            else
                            {
                                str_str_nas_sysinfo_health_event7 = String.format("%s", sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue().split(":")[0]);
                            }
                        }catch (Exception e) {
                            DebugLog.log(e);
                        }

                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event7), str_str_nas_sysinfo_health_event7);
                    }
                } else if (event_id.equals("8")) {
                    String Host = mActivity.getResources().getString(R.string.bg_task_nas_host);
                    if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHddNO() != null
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().isEmpty()
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().equals("0")){
                        Host = String.format("REXP#%s",sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO());
                    }
                    // Example: host "REXP#2" becomes "REXP#2 : <event8 text for the power
                    // number>".
                    Host = String.format("%s : %s", Host, String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event8), sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getPowerNO()));
                    sysHealthDesc = String.format("%s", Host);
                } else if (event_id.equals("9")) {
                    String Host = mActivity.getResources().getString(R.string.bg_task_nas_host);
                    if(sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHddNO() != null
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().isEmpty()
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().equals("0")){
                        Host = String.format("REXP#%s",sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO());
                    }
                    Host = String.format("%s : %s", Host, String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event9), sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getFanNO()));
                    sysHealthDesc = String.format("%s", Host);
                } else if (event_id.equals("10")) {
                    // Splitting a value made only of colons yields an empty array. The length
                    // check below then keeps the raw value.
                    String[] arrayTemp = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue().split(":");
                    String str_str_nas_sysinfo_health_event10 = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue();
                    if (arrayTemp != null) {
                        if (arrayTemp.length > 0) {
                            str_str_nas_sysinfo_health_event10 = arrayTemp[0];
                        }
                    }
                    sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event10), str_str_nas_sysinfo_health_event10);
                } else if (event_id.equals("11")) {
                    // Unlike events 3, 4, 8 and 9, the default here is "REXP#1", not the host
                    // label. Only an empty host number or "0" keeps that default.
                    String Host = "REXP#1";
                    if(!sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().isEmpty()
                            && !sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO().equals("0")){
                        Host = String.format("REXP#%s",sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getHostNO());
                    }
                    Host = String.format("%s : %s",Host, mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event11));
                    sysHealthDesc = String.format("%s", Host);
                } else if (event_id.equals("12")) {
                    if(sysDiskModelLimitInfo != null && sysDiskModelLimitInfo.isStorageV2() && sysDiskModelLimitInfo.isSnapShot()) {
                        sysHealthDesc = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event12_v2);
                    }else {
                        sysHealthDesc = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event12);
                    }
                } else if (event_id.equals("15")) {
                    // interface indexes are zero-based, adapters are shown one-based
                    String interfaces = "";
                    if (sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getInterfaceMember() != null) {
                        interfaces = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getInterfaceMember();
                    }
                    // Example: "0,2" gives "<adapter> 1+3". An empty member string splits to one
                    // empty item, so parseInt throws and the description stays hidden.
                    String[] arrInterface = interfaces.split(",");
                    String adapters = "";
                    for (int i = 0;i < arrInterface.length;i++) {
                        if (adapters.length() > 0) {
                            int adapterNO = Integer.parseInt(arrInterface[i]) + 1;
                            adapters += "+" + adapterNO;
                        } else {
                            int adapterNO = Integer.parseInt(arrInterface[i]) + 1;
                            adapters = mActivity.getResources().getString(R.string.adapter) + " " + adapterNO;
                        }
                    }
                    sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event15), adapters);
                } else if (event_id.equals("22")) {
                    SysHealthEntry event = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex);
                    String[] volumeValues = event.getVolumeValue().split(":");
                    // Example: "Vol2:abc" gives "Vol2". The string takes the volume, the converted
                    // status and the snapshots label, in that order.
                    String volume_value = (volumeValues[0] != null) ? volumeValues[0] : "";
                    sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event22),
                            volume_value,
                            convertVolumeStatus(event.getStatus()),
                            mActivity.getResources().getString(R.string.storage_snapshots));
                } else if (event_id.equals("13") || event_id.equals("14")) {
                    String status = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getStatus();
                    String raidStatus = getRaidStatus(status);
                    String storagePoolID = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getPoolID();
                    String raidID = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getRaidID();
                    // The _v2 string takes RAID id, pool id and status, in that order.
                    if (sysDiskModelLimitInfo != null && sysDiskModelLimitInfo.isStorageV2() && sysDiskModelLimitInfo.isSnapShot()) {
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event13_v2), raidID, storagePoolID, raidStatus);
                    } else {
                        String sysHealthStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_default);
                        // An empty status keeps the plain default text.
                        if (!status.isEmpty()) {
                            // Gives e.g. [<pool> 1] [<raid group> 2] "<status>", <default text>.
                            sysHealthStatus = String.format("[%s %s] [%s %s] \"%s\", %s",
                                    mActivity.getResources().getString(com.zendavel.qtshttp.R.string.storage_pool),
                                    sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getPoolID(),
                                    mActivity.getResources().getString(R.string.raid_group),
                                    sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getRaidID(),
                                    raidStatus,
                                    mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_default));
                        }
                        sysHealthDesc = sysHealthStatus;
                    }
                } else if (event_id.equals("16") || event_id.equals("17")) {
                    // Outside storage V2 with snapshot, these events set nothing, so the
                    // description stays hidden.
                    if (sysDiskModelLimitInfo != null && sysDiskModelLimitInfo.isStorageV2() && sysDiskModelLimitInfo.isSnapShot()) {
                        String volumeID = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue();
                        // Keeps the text before the first colon. A value without a colon is used
                        // whole.
                        int indexBgn = volumeID.indexOf(":");
                        if (indexBgn != -1) {
                            volumeID = volumeID.substring(0, indexBgn);
                        }
                        String raidID = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getRaidID();
                        String status = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getStatus();
                        status = getRaidStatus(status);
                        // Events 16 and 17 both use the event17_v2 string, with RAID id, volume
                        // and status in that order.
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event17_v2), raidID, volumeID, status);
                    }
                } else if (event_id.equals("18")) {
                    String volumeID = sysHealthInfo.getSysHealthEntryArrayList().get(sysHealthEventIndex).getVolumeValue();
                    int indexBgn = volumeID.indexOf(":");
                    if (indexBgn != -1) {
                        volumeID = volumeID.substring(0, indexBgn);
                    }
                    if (sysDiskModelLimitInfo != null && sysDiskModelLimitInfo.isStorageV2() && sysDiskModelLimitInfo.isSnapShot()) {
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event18_v2), volumeID);
                    } else {
                        sysHealthDesc = String.format(mActivity.getResources().getString(R.string.str_nas_sysinfo_health_event18), volumeID);
                    }
                } else {
                    // Any id not listed above, such as 19 to 21, shows the default status text.
                    sysHealthDesc = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_default);
                }
            } else {
                // With an empty list or an index out of range, only the page is set and no
                // description is shown.
                setSystemHealthInfoPage(parentView, sysHealthInfo);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        // systemHealthInfoPage is non-null here because of the early return above.
        TextView healthDescTextView = (TextView) systemHealthInfoPage.findViewById(R.id.tv_system_health_desc);
        if (healthDescTextView != null) {
            if (sysHealthDesc != null && sysHealthDesc.length() != 0) {
                healthDescTextView.setText(sysHealthDesc);
                healthDescTextView.setVisibility(View.VISIBLE);
            } else {
                healthDescTextView.setText("");
                healthDescTextView.setVisibility(View.GONE);
            }
        }
        DebugLog.log("initialSystemHealth = " + initialSystemHealth + " ," +
                "initialHarddiskHealth = " + initialHarddiskHealth + " ," +
                "initialSysUsage = " + initialSysUsage + " ," +
                "initialLanUsage = " + initialLanUsage + " ," +
                "initialStorage = " + initialStorage + " ," +
                "initialHardware = " + initialHardware);
        // This method only reads the flags. The loading indicator stays on until every section has
        // reported in.
        if ( initialSystemHealth &&
                initialHarddiskHealth &&
                initialSysUsage &&
                initialLanUsage &&
                initialStorage &&
                initialHardware ) {

            mActivity.nowLoading(false);

        }

    }
}
