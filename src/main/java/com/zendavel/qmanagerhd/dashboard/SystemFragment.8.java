package com.zendavel.qmanagerhd.dashboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zendavel.qdk.qtshttp.system.DiskInfo;
import com.zendavel.qdk.qtshttp.system.SYSRexpDiskInfo;
import com.zendavel.qdk.qtshttp.system.SYSRexpInfo;
import com.zendavel.qdk.qtshttp.system.SystemUsage;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * Dashboard fragment for the system page. It renders disk health, expansion-enclosure disk counts
 * and RAID status labels into views owned by the Dashboard activity held in mActivity.
 */
public class SystemFragment extends QBU_BaseFragment {
    /**
     * Per-section "first data arrived" flags. Together they decide when the loading indicator is
     * hidden at the end of updateHarddiskHealth.
     */
    private boolean initialSystemHealth = false;
    private boolean initialHarddiskHealth = false;
    private boolean initialSysUsage = false;
    private boolean initialLanUsage = false;
    private boolean initialStorage = false;
    private boolean initialHardware = false;

    /**
     * Holds the dialog from the latest connectionFailed call. Each call replaces it.
     */
    public Dialog connectionFailedDialog;

    private Dashboard mActivity;

    private void connectionFailed() {
        DebugLog.log("show connectionFailedDialog !");
        // The dialog is built on the UI thread, so this may be called from a background network
        // callback.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    // Not cancelable: the only way out is the button, which always leads back to
                    // login.
                    builder.setMessage(com.zendavel.qtshttp.R.string.connection_failed)
                            .setCancelable(false)
                            .setPositiveButton(R.string.str_systemtools_negativebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // The fragment may have been detached while the dialog was up.
                                    // Starting an activity from a detached fragment throws, so
                                    // navigation is skipped then.
                                    if (isAdded()) {
                                        Intent intent = new Intent();
                                        // CLEAR_TOP brings an existing Login instance to the top
                                        // and removes activities above it, instead of stacking a
                                        // second login.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(mActivity, Login.class);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }
                                }
                            });
                    connectionFailedDialog = builder.create();

                    if (connectionFailedDialog != null) {
                        connectionFailedDialog.show();
                    }
                } catch (Exception e) {
                    // Any failure while building or showing the dialog, such as a finishing
                    // activity, is only logged. The user then gets no prompt.
                    DebugLog.log(e);
                }
            }
        });
    }

    /**
     * Maps a numeric RAID/volume status string to its localized label. Codes not listed, including
     * "13", "14" and "72", fall to the unknown label. volumeStat must not be null, because equals
     * is called on it.
     */
    private String getRaidStatus(String volumeStat) {
        String volumeStatus = "";
        if (volumeStat.equals("-14")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_14);
        } else if (volumeStat.equals("-13")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_13);
        } else if (volumeStat.equals("-12")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_12);
        } else if (volumeStat.equals("-11")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_11);
        } else if (volumeStat.equals("-10")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_10);
        } else if (volumeStat.equals("-9")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_9);
        } else if (volumeStat.equals("-8")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_8);
        } else if (volumeStat.equals("-7")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_degraded_v2);
        } else if (volumeStat.equals("-6")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_6);
        } else if (volumeStat.equals("-5")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_5);
        } else if (volumeStat.equals("-4")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_4);
        } else if (volumeStat.equals("-3")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_3);
        } else if (volumeStat.equals("-2")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_2);
        } else if (volumeStat.equals("-1")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_1);
        } else if (volumeStat.equals("0")) {
            volumeStatus = mActivity.getResources().getString(R.string.iscsi_target_status_1);
        } else if (volumeStat.equals("1")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_1_initializing);
        } else if (volumeStat.equals("2")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_2_formatting);
        } else if (volumeStat.equals("3")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_3_checking);
        } else if (volumeStat.equals("4")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_4_creating);
        } else if (volumeStat.equals("5")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_5_removing);
        } else if (volumeStat.equals("6")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_6_rebuilding);
        } else if (volumeStat.equals("7")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_7_swappable);
        } else if (volumeStat.equals("8")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_8_not_swappable);
        } else if (volumeStat.equals("9")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_9_no_medium_found);
        } else if (volumeStat.equals("10")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_10_qraid1);
        } else if (volumeStat.equals("11")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_11_qraid1_recover);
        } else if (volumeStat.equals("12")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_12_gs);
        } else if (volumeStat.equals("15")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_15_synchronizing);
        } else if (volumeStat.equals("16")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_16_ro);
        } else if (volumeStat.equals("17")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_17_expanding);
        } else if (volumeStat.equals("18")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_18_migrating);
        } else if (volumeStat.equals("19")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_19_recovering);
        } else if (volumeStat.equals("20")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_20_migrating);
        } else if (volumeStat.equals("30")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_30_error_missing);
        } else if (volumeStat.equals("31")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_31_raid_disks_in_enclosure_are_mixed);
        } else if (volumeStat.equals("56")) {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_56_scrubbing);
        } else {
            volumeStatus = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_unknown);
        }
        return volumeStatus;
    }



    /**
     * Fills the hard-disk health card: an overall verdict with icon, an "installed/total" NAS disk
     * title, then one line per expansion enclosure. The method returns early when the view or card
     * is missing. It hides the card on displays with no physical disks.
     */
    private void updateHarddiskHealth(ViewGroup hwView, ArrayList<DiskInfo> diskInfoList, SystemUsage systemUsage) {
        if (hwView == null) {
            return;
        }

        ViewGroup titleLayout = (ViewGroup) hwView.findViewById(R.id.ll_harddisk_health);
        if (titleLayout == null) {
            return;
        }

        // Checked before any counting, so nothing else in the card is touched in this case.
        if (mActivity != null && QCL_QNAPCommonResource.isNoPhysicalDevice(mActivity.getNASDisplay())) {
            titleLayout.setVisibility(View.GONE);
            return;
        }

        TextView health_status = (TextView) titleLayout.findViewById(R.id.tv_harddisk_health_status);

        int totalNum = 0;
        int installNum = 0;
        // Used as booleans: 0 means not seen, 1 means seen at least once.
        int MARK_ERROR = 0;
        int MARK_WARNING = 0;

        if (health_status != null && diskInfoList != null) {
            // totalNum counts every disk when there is no expansion info. When expansion info
            // exists, only "0:" disks count, so enclosure disks are not added to the NAS total.
            for (int i = 0; i < diskInfoList.size(); i++) {
                //if the systemUsage has rexpinfo then only hd_no starting with "0:" is a nas hdd
                if (systemUsage == null ||
                        systemUsage.getRexpInfoList() == null ||
                        systemUsage.getRexpInfoList().size() <= 0 ||
                        diskInfoList.get(i).getHDNo().startsWith("0:")) {
                    totalNum++;
                }

                // Disks with status "-5" count toward the total only. They are left out of the
                // installed count and out of the health verdict.
                if (!diskInfoList.get(i).getDisk_Status().equals("-5")) {
                    if (systemUsage == null ||
                            systemUsage.getRexpInfoList() == null ||
                            systemUsage.getRexpInfoList().size() <= 0 ||
                            diskInfoList.get(i).getHDNo().startsWith("0:")) {
                        installNum++;
                    }
                    String healthTag = diskInfoList.get(i).getHealth();
                    // A null health value would throw here.
                    if (healthTag.equalsIgnoreCase("abnormal")) {
                        MARK_ERROR = 1;
                    } else if (healthTag.equalsIgnoreCase("normal") ||
                            healthTag.equalsIgnoreCase("warning")) {
                        MARK_WARNING = 1;
                    }
                }
            }

            // Error outranks warning. A single "abnormal" disk turns the whole section red,
            // whatever the other disks report. Good is shown only when neither flag was set.
            if (MARK_ERROR != 0) {
                health_status.setText(R.string.str_nas_sysinfo_health_error);
                health_status.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_error));
                ImageView health_icon = (ImageView) titleLayout.findViewById(R.id.iv_harddisk_health_status_icon);
                if (health_icon != null) {
                    health_icon.setImageResource(R.drawable.ic_hdd_error);
                }
            } else if (MARK_WARNING != 0) {
                health_status.setText(R.string.str_nas_sysinfo_health_warning);
                health_status.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_warning));
                ImageView health_icon = (ImageView) titleLayout.findViewById(R.id.iv_harddisk_health_status_icon);
                if (health_icon != null) {
                    health_icon.setImageResource(R.drawable.ic_hdd_warning);
                }
            } else {
                health_status.setText(R.string.str_nas_sysinfo_health_good);
                health_status.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_good));
                ImageView health_icon = (ImageView) titleLayout.findViewById(R.id.iv_harddisk_health_status_icon);
                if (health_icon != null) {
                    health_icon.setImageResource(R.drawable.ic_hdd_good);
                }
            }
        }

        TextView tv_view = (TextView) titleLayout.findViewById(R.id.tv_harddisk_health_title);

        // Example: 4 NAS slots with one "-5" disk gives "NAS 3/4 …". If health_status or
        // diskInfoList is null, the counts stay 0 and the title reads "NAS 0/0 …".
        if (tv_view != null)
            tv_view.setText("NAS " + installNum + "/" + totalNum + " " + mActivity.getResources().getString(R.string.smb_db_dsk_title));
        // Enclosure lines go into their own list view, separate from the NAS title above.
        addRexpInfo(hwView,systemUsage);


        // The description line is always cleared and hidden on each refresh.
        TextView tv_desc = (TextView) titleLayout.findViewById(R.id.tv_harddisk_health_desc);
        if (tv_desc != null) {
            tv_desc.setText("");
            tv_desc.setVisibility(View.GONE);
        }
        // The loading indicator is cleared only once all six section flags are true. A section
        // that never sets its flag keeps the spinner on.
        if(initialSystemHealth==true&&initialHarddiskHealth==true&&initialSysUsage==true&&initialLanUsage==true&&initialStorage==true&&initialHardware==true)
            mActivity.nowLoading(false);
    }


    /**
     * Rebuilds the per-enclosure disk list from systemUsage. With null or empty expansion info, it
     * only logs and leaves the list as it was.
     */
    private void addRexpInfo(ViewGroup hwView,SystemUsage systemUsage){
        if(systemUsage==null){
            DebugLog.log("add rexp systemUsage null");
        }else if(systemUsage!=null && systemUsage.getRexpInfoList().size()==0){
            DebugLog.log("add rexp systemUsage getRexpInfoList size 0");
        }

        if(hwView!=null && systemUsage!=null &&  systemUsage.getRexpInfoList().size()>0){

            LinearLayout ll_rexp_list = (LinearLayout)hwView.findViewById(R.id.ll_harddisk_health_rexp_list);
            // Cleared first so repeated refreshes replace the rows instead of appending
            // duplicates.
            ll_rexp_list.removeAllViews();
            for (SYSRexpInfo info : systemUsage.getRexpInfoList()) {
                TextView tv_rexp_info = new TextView(mActivity);
                // Before API 23 only the Context overload of setTextAppearance exists. That branch
                // matches LARGE screens exactly. The later branch uses >= LARGE, so XLARGE also
                // gets Medium text there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                        tv_rexp_info.setTextAppearance(mActivity, android.R.style.TextAppearance_Medium);
                    else
                        tv_rexp_info.setTextAppearance(mActivity, android.R.style.TextAppearance_Small);
                } else {
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                        tv_rexp_info.setTextAppearance(android.R.style.TextAppearance_Medium);
                    else
                        tv_rexp_info.setTextAppearance(android.R.style.TextAppearance_Small);
                }
                tv_rexp_info.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tv_rexp_info.setTextColor(getResources().getColor(R.color.color_nas_info_text_title));
                // Single line keeps every enclosure row the same height whatever the name length.
                tv_rexp_info.setSingleLine(true);
                int installNum = 0;
                // installNum here is per enclosure and separate from the NAS count in
                // updateHarddiskHealth.
                for (SYSRexpDiskInfo diskinfo : info.getDiskInfoList()) {
                    if (diskinfo.isInstalled())
                        installNum++;
                }
                String rexpTitle = info.getTrName();
                // An empty enclosure name falls back to the numbered format with the enclosure ID.
                // Example: no name, 2 of 4 disks installed gives "<rexp_number with ID> 2/4 <disks
                // title>".
                if (rexpTitle.isEmpty())
                    rexpTitle = String.format(mActivity.getResources().getString(R.string.rexp_number), info.getEncID());
                tv_rexp_info.setText(rexpTitle + " " + installNum + "/" + info.getDiskNum() + " " + mActivity.getResources().getString(R.string.smb_db_dsk_title));
                ll_rexp_list.addView(tv_rexp_info);
            }
            // The list is shown only when at least one row was added.
            if(ll_rexp_list!=null){
                if(ll_rexp_list.getChildCount()>0)
                   ll_rexp_list.setVisibility(View.VISIBLE);
                else
                   ll_rexp_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a RAID type key ("single", "strip", "mirror", "linear", "raid5", "raid6", "raid10") to
     * its localized name. An unknown key is logged and returns an empty string. volumeStat must
     * not be null.
     */
    private String volumeStringConvert(String volumeStat){
        String volumeString = "";
        if( volumeStat.equals("single") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_single_disk_volume);
        } else if ( volumeStat.equals("strip") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_striping_disk_volume);
        } else if ( volumeStat.equals("mirror") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_mirroring_disk_volume);
        } else if ( volumeStat.equals("linear") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_linear_disk_volume);
        } else if ( volumeStat.equals("raid5") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_raid5_disk_volume);
        } else if ( volumeStat.equals("raid6") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_raid6_disk_volume);
        } else if ( volumeStat.equals("raid10") ) {
            volumeString = mActivity.getResources().getString(R.string.str_privilege_raid10_disk_volume);
        } else {
            DebugLog.log("volumeStat = " + volumeStat);
        }
        return volumeString;
    }

    /**
     * Same code-to-label table as getRaidStatus, with two differences. A null input returns an
     * empty string instead of throwing, and "72" has its own label.
     */
    String convertVolumeStatus(String raid_status) {
        String raid_status_str = "";

        if (raid_status != null) {
            if (raid_status.equals("-14")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_14);
            } else if (raid_status.equals("-13")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_13);
            } else if (raid_status.equals("-12")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_12);
            } else if (raid_status.equals("-11")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_11);
            } else if (raid_status.equals("-10")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_10);
            } else if (raid_status.equals("-9")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_9);
            } else if (raid_status.equals("-8")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_8);
            } else if (raid_status.equals("-7")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_storage_status_degraded_v2);
            } else if (raid_status.equals("-6")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_6);
            } else if (raid_status.equals("-5")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_5);
            } else if (raid_status.equals("-4")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_4);
            } else if (raid_status.equals("-3")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_3);
            } else if (raid_status.equals("-2")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_2);
            } else if (raid_status.equals("-1")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_neg_1);
            } else if (raid_status.equals("0")) {
                raid_status_str = mActivity.getResources().getString(R.string.iscsi_target_status_1);
            } else if (raid_status.equals("1")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_1_initializing);
            } else if (raid_status.equals("2")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_2_formatting);
            } else if (raid_status.equals("3")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_3_checking);
            } else if (raid_status.equals("4")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_4_creating);
            } else if (raid_status.equals("5")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_5_removing);
            } else if (raid_status.equals("6")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_6_rebuilding);
            } else if (raid_status.equals("7")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_7_swappable);
            } else if (raid_status.equals("8")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_8_not_swappable);
            } else if (raid_status.equals("9")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_9_no_medium_found);
            } else if (raid_status.equals("10")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_10_qraid1);
            } else if (raid_status.equals("11")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_11_qraid1_recover);
            } else if (raid_status.equals("12")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_12_gs);
            } else if (raid_status.equals("15")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_15_synchronizing);
            } else if (raid_status.equals("16")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_16_ro);
            } else if (raid_status.equals("17")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_17_expanding);
            } else if (raid_status.equals("18")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_18_migrating);
            } else if (raid_status.equals("19")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_19_recovering);
            } else if (raid_status.equals("20")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_20_migrating);
            } else if (raid_status.equals("30")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_30_error_missing);
            } else if (raid_status.equals("31")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_31_raid_disks_in_enclosure_are_mixed);
            } else if (raid_status.equals("56")) {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_56_scrubbing);
            } else if (raid_status.equals("72")) {
                raid_status_str = mActivity.getResources().getString(R.string.read_delete);
            } else {
                raid_status_str = mActivity.getResources().getString(R.string.str_nas_sysinfo_health_status_unknown);
            }
        }

        return raid_status_str;
    }

}
