/*
 * Custom row view that shows one external storage device. setData sorts the device's info into a
 * TR enclosure, a JBOD enclosure or a plain external device, fills the title, subtitle and content
 * texts, and for plain devices adds one line per volume. Rows are recycled, so each setData call
 * resets the position, selected count, item type, volume list and more-button state. The more
 * button opens a popup whose entries depend on the item type and on the server firmware version
 * read from Dashboard.mSession. A chosen entry is reported to the ActionNotifyListener given to
 * setData, and tapping the row behaves like tapping the more button.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ExternalStorageDevice;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.debugtools.DebugLog;

import java.util.List;

public class ExternalStorageInfoAdapterItem extends LinearLayout implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvContent;
    private LinearLayout llVolumes;
    private ImageView ivMore;

    private ExternalStorageInfo externalStorageInfo;
    private ExternalStorageDevice device;

    private ActionNotifyListener actionNotifyListener;

    private Context mContext;
/**
 * Reset to zero on each setData call, then parsed from Disk_Selected, which is read only for plain
 * external devices.
 */
private int devicesSlected = 0;
/**
 * Adapter position of the last bound device. It is sent back with menu actions so the caller can
 * find the entry.
 */
private int position = -1;

    /**
     * Set again on every setData call to one of the TYPE_ constants. The popup menu reads it to
     * decide which actions to show.
     */
    private int itemType = 301;

    public final static String ENCL_MODEL_TYPE_TR = "TR";
    public final static String SERIAL_NUM_TYPE_JBOD = "JBOD";

    public final static String BUS_TYPE_NAS = "NAS";
    public final static String BUS_TYPE_USB = "USB";
    public final static String BUS_TYPE_USB_2_0 = "USB 2.0";
    public final static String BUS_TYPE_USB_3_0 = "USB 3.0";
    public final static String BUS_TYPE_USB_3_1 = "USB 3.1";
    public final static String BUS_TYPE_ESATA = "ESATA";
    public final static String BUS_TYPE_THUNDERBOLT = "Thunderbolt";
    /**
     * Firmware versions are compared part by part as numbers: "4.3.10" > "4.3.5".
     */
    public final static String VERSION_SUPPORT_SAFELY_DETACH = "4.3.5";

    public final static String BUS_TYPE_SD = "SD";
    public final static String BUS_TYPE_JBOD = "JBOD";
    public final static String BUS_TYPE_USB2 = "USB2";
    public final static String BUS_TYPE_USB3 = "USB3";
    public final static int TYPE_EXTERNAL = 301;
    public final static int TYPE_JBOD = 302;
    public final static int TYPE_TR = 303;

    public final static int ACTION_EJECT = 201;
    public final static int ACTION_SAFELY_DETACH = 203;

    public ExternalStorageInfoAdapterItem(Context context) {
        super(context);
        this.mContext = context;
    }

    public ExternalStorageInfoAdapterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ExternalStorageInfoAdapterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Tapping anywhere on the row opens the same popup as the more button.
     */
    @Override
    public void onClick(View v) {
        if (ivMore != null) {
            // Trigger popup menu when clicking item
            ivMore.performClick();
        }
    }


    /**
     * Looks up the child views lazily on the first setData call, so the layout must be inflated
     * before then. It also wires the more button and the row click.
     */
    private void init() {
        this.tvTitle = (TextView) findViewById(R.id.tv_storage_info_title);
        this.tvSubtitle = (TextView) findViewById(R.id.tv_storage_info_subtitle);
        this.tvContent = (TextView) findViewById(R.id.tv_storage_info_content);
        this.llVolumes = (LinearLayout) findViewById(R.id.ll_storage_info_volumes);
        this.ivMore = (ImageView) findViewById(R.id.iv_storage_info_more);
        this.ivMore.setOnClickListener(new ExternalStorageInfoAdapterItem.ImageBtnMoreOnClickListener());
        setOnClickListener(this);
    }

    /**
     * Classification example: a non-empty bus type "USB3" with an enclosure model containing "TR"
     * gives TYPE_TR titled "USB 3.0". An empty bus type gives TYPE_EXTERNAL, and a null device
     * also gives TYPE_EXTERNAL with blank texts.
     */
    public void setData(int pos, ExternalStorageDevice device, ActionNotifyListener callback) {
        if (tvTitle == null || tvSubtitle == null) {
            init();
        }

        position = pos;
        devicesSlected = 0;
        this.device = device;
        this.externalStorageInfo = (device == null) ? null: device.getDeviceInfo();
        this.actionNotifyListener = callback;

        String tvTitleContent = "";
        String tvSubtitleContent = "";
        String tvContentContent = "";

        // A non-empty bus type marks an enclosure, and the enclosure model then chooses between TR
        // and JBOD. Any other case, including missing info, is treated as a plain external device.
        if (externalStorageInfo != null &&
                externalStorageInfo.getBusType() != null && externalStorageInfo.getBusType().length() > 0) {

            // check whether JBOD device / TR External device or USB/ESATA...
            if (externalStorageInfo.getEnclModel().contains(ENCL_MODEL_TYPE_TR)){
                itemType = TYPE_TR;
                switch (externalStorageInfo.getBusType()) {
                    case BUS_TYPE_USB:
                        tvTitleContent = "USB";
                        break;
                    case BUS_TYPE_USB2:
                    case BUS_TYPE_USB_2_0:
                        tvTitleContent = "USB 2.0";
                        break;
                    case BUS_TYPE_USB3:
                    case BUS_TYPE_USB_3_0:
                        tvTitleContent = "USB 3.0";
                        break;
                    case BUS_TYPE_ESATA:
                        tvTitleContent = "eSATA";
                        break;
                    case BUS_TYPE_SD:
                        tvTitleContent = "SD_CARD";
                        break;
                    case BUS_TYPE_USB_3_1:
                        tvTitleContent = "USB 3.1";
                        break;
                    default:
                        break;
                }

                // The bus label is kept and the TR device string appended only when compareVersion
                // is positive. An equal or older firmware replaces the label with the TR device
                // string alone.
                if (ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), VERSION_SUPPORT_SAFELY_DETACH) > 0) {
                    tvTitleContent += " " + getResources().getString(R.string.tr_external_device);
                }else{
                    tvTitleContent = getResources().getString(R.string.tr_external_device);
                }
                // The subtitle combines the TR name with the RAID label mapped from the switch
                // mode, for example "6" becomes "RAID 5".
                tvSubtitleContent = "QNAP " + externalStorageInfo.getTr_name() + " ("
                        + getTRRaidConf(externalStorageInfo.getSwitch_mode()) + ")";
                tvContentContent = externalStorageInfo.getTr_name();
            }else{
                itemType = TYPE_JBOD;
                tvTitleContent = getResources().getString(R.string.pool_expansion_str08);
                tvSubtitleContent = externalStorageInfo.getEnclModel();
                // Shows the enclosure ID through the rexp_id format string.
                tvContentContent = String.format(getResources().getString(R.string.rexp_id), externalStorageInfo.getEnclosureID());
            }
        } else {

            itemType = TYPE_EXTERNAL;
            String volumeInfo = "";
            if (externalStorageInfo != null) {
                // A TR device with an empty bus type. The disk type is prefixed to the title
                // unless it already contains "TR".
                if (externalStorageInfo.getEnclModel().contains(ENCL_MODEL_TYPE_TR)){ // TR external device
                    if (externalStorageInfo.getDisk_Type().contains(ENCL_MODEL_TYPE_TR)) {
                        tvTitleContent = getResources().getString(R.string.tr_external_device);
                    } else {
                        tvTitleContent = externalStorageInfo.getDisk_Type() + " " + getResources().getString(R.string.tr_external_device);
                    }
                    tvSubtitleContent = "QNAP " + externalStorageInfo.getEnclModel() + " (" + getTRRaidConf(externalStorageInfo.getSwitch_mode()) + ")";
                }else if (externalStorageInfo.getDevice_ID()!=null && externalStorageInfo.getDevice_ID().length() > 0) { // USB, SD card, ESATA, Thunderbolt
                    tvTitleContent = externalStorageInfo.getDisk_Type() + " " + getResources().getString(com.zendavel.qtshttp.R.string.device);
                    volumeInfo = externalStorageInfo.getDisk_Manufacture();
                    if (volumeInfo.length() > 0) {
                        tvSubtitleContent = volumeInfo + " " + externalStorageInfo.getDisk_Model();
                    } else {
                        tvSubtitleContent = externalStorageInfo.getDisk_Model();
                    }
                }

                if(externalStorageInfo.getDisk_Selected() != null && externalStorageInfo.getDisk_Selected().length() > 0){
                    // parseInt throws NumberFormatException out of setData if Disk_Selected is not
                    // a plain integer.
                    devicesSlected =  Integer.parseInt(externalStorageInfo.getDisk_Selected());
                }
            }
        }
        tvTitle.setText(tvTitleContent);
        tvSubtitle.setText(tvSubtitleContent);
        // Plain devices list their volumes instead of the content line. Enclosures drop any volume
        // lines left over from a recycled row, and they show the content line only when the
        // subtitle, not the content, is non-empty.
        if(itemType ==  TYPE_EXTERNAL){
            this.tvContent.setVisibility(View.GONE);
            bindVolumes(device);
        }else{
            clearVolumes();
            if(tvSubtitleContent != null && tvSubtitleContent.length()>0){
                this.tvContent.setText(tvContentContent);
                this.tvContent.setVisibility(View.VISIBLE);
            }else{
                this.tvContent.setVisibility(View.GONE);
            }
        }

        // Firmware older than 4.3.5 offers no actions for TR and JBOD devices.
        if(itemType != TYPE_EXTERNAL) {
            if (ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), VERSION_SUPPORT_SAFELY_DETACH) < 0) {
                if(ivMore != null)
                    ivMore.setVisibility(View.INVISIBLE);
                return;
            }
        }
        // Needed because a recycled row may have had its button hidden by an earlier bind.
        if(ivMore != null)
            ivMore.setVisibility(View.VISIBLE);
    }

    /**
     * Always clears first, so a recycled row never keeps another device's volumes. The container
     * becomes visible only when at least one volume line was added.
     */
    private void bindVolumes(ExternalStorageDevice device) {
        clearVolumes();

        if (llVolumes == null) {
            return;
        }

        List<ExternalStorageInfo> mVolumes = (device == null) ? null : device.getVolumes();
        if (mVolumes != null && !mVolumes.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            for (ExternalStorageInfo mExternalStorageInfo : mVolumes) {
                View itemView = inflater.inflate(R.layout.widget_system_tools_external_storage_volume_item, llVolumes, false);
                ImageView ivStatus = (ImageView) itemView.findViewById(R.id.iv_volume_status);
                TextView tvText = (TextView) itemView.findViewById(R.id.tv_volume_text);

                // Volumes that ExternalStorageDevice reports as abnormal get a warning icon, and
                // the others get a folder icon.
                ivStatus.setImageResource(ExternalStorageDevice.isVolumeAbnormal(mExternalStorageInfo) ? R.drawable.ic_warning_orange : R.drawable.icon_icon_folder);
                tvText.setText(ExternalStorageDevice.formatVolumeText(mExternalStorageInfo));

                llVolumes.addView(itemView);
            }
            llVolumes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes all volume lines and hides the container. It does nothing before init has found the
     * container.
     */
    private void clearVolumes() {
        if (llVolumes == null) {
            return;
        }

        llVolumes.removeAllViews();
        llVolumes.setVisibility(View.GONE);
    }

    /**
     * Returns the value parsed from Disk_Selected at the last bind, or zero.
     */
    public int getSelected(){
        return devicesSlected;
    }

    /**
     * Builds a new popup on every click from the current itemType, so it always matches the last
     * bound device. The disconnect entry is always removed.
     */
    class ImageBtnMoreOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            PopupMenu popup = new PopupMenu(mContext, v);
            popup.inflate(R.menu.action_menu_external_storage_list_item);
            Menu menu = popup.getMenu();
            menu.removeItem(R.id.ib_disconnect);
            try {
                if(itemType == TYPE_EXTERNAL){ // normal external devices
                    menu.findItem(R.id.ib_eject).setVisible(true);
                    menu.findItem(R.id.ib_safely_detach).setVisible(false);
                }else{
                    menu.findItem(R.id.ib_eject).setVisible(false);
                    if (ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), VERSION_SUPPORT_SAFELY_DETACH) >= 0) {
                        menu.findItem(R.id.ib_safely_detach).setVisible(true);
                    }
                }
            }catch (Exception e) {
                // Any failure while adjusting entries, such as findItem returning null, is logged,
                // and the popup is still shown.
                DebugLog.log(e);
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Reports the action code with the position and device from the last setData
                    // call. Returning false for other entries leaves them to default handling.
                    switch (item.getItemId()) {
                        case R.id.ib_eject:
                            if (actionNotifyListener != null) {
                                actionNotifyListener.actionExecuted(ACTION_EJECT, position, device);
                            }
                            break;
                        case R.id.ib_safely_detach:
                            if (actionNotifyListener != null) {
                                actionNotifyListener.actionExecuted(ACTION_SAFELY_DETACH, position, device);
                            }
                            break;
                        default:
                            return false;
                    }
                    return true;
                    }
                });
            popup.show();
        }
    }



    /**
     * Callback for row actions; actionExecuted receives ACTION_EJECT or ACTION_SAFELY_DETACH
     * together with the row's position and device.
     */
    public static interface ActionNotifyListener {
        void actionExecuted(int action, int position, ExternalStorageDevice device);
        void OnItemClick(int action, int position, ExternalStorageDevice device);
    }


    /**
     * Maps the switch-mode code to a label. "4", "1", "2" and "6" give fixed RAID or JBOD names,
     * "7" and "0" give localized strings, and any other code gives "--".
     */
    private String getTRRaidConf(String switchMode){
        String mode = "";
        switch (switchMode){
            case "4":
                mode = "JBOD";
                break;
            case "7":
                mode = getResources().getString(R.string.tr_software_ctrl);
                break;
            case "0":
                mode = getResources().getString(R.string.tr_individual);
                break;
            case "1":
                mode = "RAID 1/10";
                break;
            case "2":
                mode = "RAID 0";
                break;
            case "6":
                mode = "RAID 5";
                break;
            case "--":
                mode = "--";
                break;
            default:
                mode = "--";
        }
        return mode;
    }



}
