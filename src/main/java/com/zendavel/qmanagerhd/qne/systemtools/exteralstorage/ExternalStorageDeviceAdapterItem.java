/*
 * Renders one external storage row and its action popup. setData sorts the device into one of
 * three kinds: a TR enclosure or a JBOD expansion when the device info has a bus type, otherwise a
 * plain external device. It fills the title and subtitle, then either a content line or a list of
 * volume rows. The server firmware version from the shared session decides whether the more button
 * shows and which actions the popup offers. Menu choices go back through ActionNotifyListener with
 * the position and device from the last setData.
 */
package com.zendavel.qmanagerhd.qne.systemtools.exteralstorage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ExternalStorageDevice;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.debugtools.DebugLog;

import java.util.List;

public class ExternalStorageDeviceAdapterItem extends LinearLayout implements View.OnClickListener {
    /**
     * Action codes passed as the first argument of ActionNotifyListener.actionExecuted.
     */
    public static final int ACTION_EJECT = 201;
    public static final int ACTION_SAFELY_DETACH = 203;

    /**
     * Row kinds; setData assigns one on every bind, and the popup reads it to pick its menu items.
     */
    public static final int TYPE_EXTERNAL = 301;
    public static final int TYPE_JBOD = 302;
    public static final int TYPE_TR = 303;

    public static final String BUS_TYPE_USB = "USB";
    public static final String BUS_TYPE_USB2 = "USB2";
    public static final String BUS_TYPE_USB3 = "USB3";
    public static final String BUS_TYPE_USB_2_0 = "USB 2.0";
    public static final String BUS_TYPE_USB_3_0 = "USB 3.0";
    public static final String BUS_TYPE_USB_3_1 = "USB 3.1";
    public static final String BUS_TYPE_SD = "SD";
    public static final String BUS_TYPE_ESATA = "ESATA";
    public static final String BUS_TYPE_JBOD = "JBOD";
    public static final String BUS_TYPE_THUNDERBOLT = "Thunderbolt";
    public static final String BUS_TYPE_NAS = "NAS";

    public static final String ENCL_MODEL_TYPE_TR = "TR";

    public static final String SERIAL_NUM_TYPE_JBOD = "JBOD";

    /**
     * Firmware threshold: TR and JBOD rows hide the more button below it, and their popup offers
     * safely detach only at or above it.
     */
    public static final String VERSION_SUPPORT_SAFELY_DETACH = "4.3.5";

    private LinearLayout llVolumes;
    private ImageView ivMore;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvContent;
    private Context mContext;
    private ExternalStorageDevice device;
    private ExternalStorageInfo externalStorageInfo;
    /**
     * Parsed Disk_Selected count for plain external devices; it is reset to 0 on each bind so a
     * recycled row does not keep an earlier value.
     */
    private int devicesSlected = 0;
    private ActionNotifyListener actionNotifyListener;
    /**
     * Adapter position of the bound device, -1 until setData runs; it is passed back to the
     * listener.
     */
    private int position = -1;
    private int itemType = TYPE_EXTERNAL;

    public ExternalStorageDeviceAdapterItem(Context context) {
        super(context);
        this.mContext = context;
    }

    public ExternalStorageDeviceAdapterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ExternalStorageDeviceAdapterItem(Context context, AttributeSet attrs,
                                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    @Override
    public void onClick(View v) {
        // Tapping anywhere on the row acts like tapping the more button and opens the same popup.
        if (ivMore != null) {
            ivMore.performClick();
        }
    }

    /**
     * Child lookups need the inflated layout, so setData calls this lazily on the first bind
     * instead of the constructors doing it.
     */
    private void init() {
        tvTitle = (TextView) findViewById(R.id.tv_storage_info_title);
        tvSubtitle = (TextView) findViewById(R.id.tv_storage_info_subtitle);
        tvContent = (TextView) findViewById(R.id.tv_storage_info_content);

        llVolumes = (LinearLayout) findViewById(R.id.ll_storage_info_volumes);

        ivMore = (ImageView) findViewById(R.id.iv_storage_info_more);

        ivMore.setOnClickListener(new ImageBtnMoreOnClickListener());

        // Registers the row itself, whose onClick forwards to the more button.
        setOnClickListener(this);
    }

    public void setData(int index, ExternalStorageDevice data,
                        ActionNotifyListener actionNotifyListener) {
        // Null views mean init has not run yet for this instance; recycled rows skip the lookups.
        if (tvTitle == null || tvSubtitle == null) {
            init();
        }

        String title = "";
        String subtitle = "";
        String content = "";

        this.position = index;
        this.devicesSlected = 0;
        this.device = data;
        this.externalStorageInfo = device == null ? null : device.getDeviceInfo();
        this.actionNotifyListener = actionNotifyListener;

        // A non-empty bus type marks enclosure devices; null info or a blank bus type falls
        // through to the plain external branch.
        if (externalStorageInfo != null && externalStorageInfo.getBusType() != null && externalStorageInfo.getBusType().length() > 0) {
            // Any enclosure model containing "TR" is a TR enclosure; every other enclosure with a
            // bus type is treated as JBOD.
            if (externalStorageInfo.getEnclModel().contains(ENCL_MODEL_TYPE_TR)) {
                itemType = TYPE_TR;

                // Maps raw bus names onto display labels, e.g. "USB3" and "USB 3.0" both become
                // "USB 3.0"; a bus name with no matching case leaves the title empty.
                switch (externalStorageInfo.getBusType()) {
                    case BUS_TYPE_SD:
                        title = "SD_CARD";
                        break;
                    case BUS_TYPE_USB:
                        title = BUS_TYPE_USB;
                        break;
                    case BUS_TYPE_USB2:
                    case BUS_TYPE_USB_2_0:
                        title = BUS_TYPE_USB_2_0;
                        break;
                    case BUS_TYPE_USB3:
                    case BUS_TYPE_USB_3_0:
                        title = BUS_TYPE_USB_3_0;
                        break;
                    case BUS_TYPE_ESATA:
                        title = "eSATA";
                        break;
                    case BUS_TYPE_USB_3_1:
                        title = BUS_TYPE_USB_3_1;
                        break;
                    default:
                        break;
                }

                // Versions are compared part by part as numbers. Only versions strictly after
                // "4.3.5" keep the bus label; exactly "4.3.5" shows the plain TR label.
                if (ManagerHelper.compareVersion(QneMainActivity.mSession.getServer().getFWversion(), VERSION_SUPPORT_SAFELY_DETACH) > 0) {
                    title += " " + getResources().getString(R.string.tr_external_device);
                } else {
                    title = getResources().getString(R.string.tr_external_device);
                }

                // Subtitle example: TR name "X" with switch mode "6" gives "QNAP X (RAID 5)".
                subtitle = "QNAP " + externalStorageInfo.getTr_name() + " (" + getTRRaidConf(externalStorageInfo.getSwitch_mode()) + ")";

                content = externalStorageInfo.getTr_name();
            } else {
                itemType = TYPE_JBOD;

                title = getResources().getString(R.string.pool_expansion_str08);

                subtitle = externalStorageInfo.getEnclModel();

                // The resource string is a format pattern that receives the enclosure ID.
                content = String.format(getResources().getString(R.string.rexp_id), externalStorageInfo.getEnclosureID());
            }
        } else {
            itemType = TYPE_EXTERNAL;

            // Without a bus type, TR is detected from the enclosure model instead, and the disk
            // type decides whether it prefixes the TR label.
            if (externalStorageInfo != null) {
                if (externalStorageInfo.getEnclModel().contains(ENCL_MODEL_TYPE_TR)) {
                    if (externalStorageInfo.getDisk_Type().contains(ENCL_MODEL_TYPE_TR)) {
                        title = getResources().getString(R.string.tr_external_device);
                    } else {
                        title = externalStorageInfo.getDisk_Type() + " " + getResources().getString(R.string.tr_external_device);
                    }

                    subtitle = "QNAP " + externalStorageInfo.getEnclModel() + " (" + getTRRaidConf(externalStorageInfo.getSwitch_mode()) + ")";
                } else if (externalStorageInfo.getDevice_ID() != null && externalStorageInfo.getDevice_ID().length() > 0) {
                    title = externalStorageInfo.getDisk_Type() + " " + getResources().getString(com.zendavel.qtshttp.R.string.device);

                    subtitle = externalStorageInfo.getDisk_Manufacture();

                    // Joins manufacturer and model with a space, or uses the model alone when the
                    // manufacturer is empty, so no leading space appears.
                    if (subtitle.length() > 0) {
                        subtitle += " " + externalStorageInfo.getDisk_Model();
                    } else {
                        subtitle = externalStorageInfo.getDisk_Model();
                    }
                }

                if (externalStorageInfo.getDisk_Selected() != null && externalStorageInfo.getDisk_Selected().length() > 0) {
                    // Disk_Selected must be a decimal integer string; parseInt throws
                    // NumberFormatException on anything else.
                    devicesSlected = Integer.parseInt(externalStorageInfo.getDisk_Selected());
                }
            }
        }

        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);

        // Plain external rows list their volumes instead of the content line; enclosure rows clear
        // any volume views a recycled row still holds.
        if (itemType == TYPE_EXTERNAL) {
            tvContent.setVisibility(GONE);

            bindVolumes(device);
        } else {
            clearVolumes();

            // The content line's visibility follows the subtitle, not the content string itself.
            if (subtitle != null && subtitle.length() > 0) {
                tvContent.setText(content);
                tvContent.setVisibility(VISIBLE);
            } else {
                tvContent.setVisibility(GONE);
            }
        }

        // Firmware older than the safely-detach version cannot act on TR/JBOD enclosures
        if (itemType != TYPE_EXTERNAL && ManagerHelper.compareVersion(QneMainActivity.mSession.getServer().getFWversion(), VERSION_SUPPORT_SAFELY_DETACH) < 0) {
            if (ivMore != null) {
                ivMore.setVisibility(View.INVISIBLE);
            }
        } else if (ivMore != null) {
            ivMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the volume list from the device, inflating one row per volume with a warning icon
     * for abnormal volumes and a folder icon for the rest.
     */
    private void bindVolumes(ExternalStorageDevice device) {
        // Clearing first keeps a recycled row from stacking old volume views under new ones; with
        // no volumes the container stays hidden.
        clearVolumes();

        if (llVolumes == null) {
            return;
        }

        List<ExternalStorageInfo> volumes = device == null ? null : device.getVolumes();

        if (volumes == null || volumes.isEmpty()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);

        for (ExternalStorageInfo volume : volumes) {
            // Inflated with attachToRoot false so the layout params come from llVolumes, while
            // addView below does the attaching.
            View volumeView = inflater.inflate(R.layout.widget_system_tools_external_storage_volume_item, llVolumes, false);

            ImageView ivStatus = (ImageView) volumeView.findViewById(R.id.iv_volume_status);
            TextView tvVolume = (TextView) volumeView.findViewById(R.id.tv_volume_text);

            ivStatus.setImageResource(ExternalStorageDevice.isVolumeAbnormal(volume) ?
                    R.drawable.ic_warning_orange : //
                    R.drawable.icon_icon_folder);

            tvVolume.setText(ExternalStorageDevice.formatVolumeText(volume));

            llVolumes.addView(volumeView);
        }

        llVolumes.setVisibility(VISIBLE);
    }

    /**
     * Removes every volume view and hides the container; it does nothing before init has found
     * llVolumes.
     */
    private void clearVolumes() {
        if (llVolumes == null) {
            return;
        }

        llVolumes.removeAllViews();
        llVolumes.setVisibility(GONE);
    }

    public int getSelected() {
        return devicesSlected;
    }

    /**
     * Maps a TR switch mode code to a label, e.g. "1" to "RAID 1/10" and "4" to "JBOD"; "--" and
     * any unknown code give "--".
     */
    private String getTRRaidConf(String switchMode) {
        switch (switchMode) {
            case "7":
                return getResources().getString(R.string.tr_software_ctrl);
            case "0":
                return getResources().getString(R.string.tr_individual);
            case "1":
                return "RAID 1/10";
            case "2":
                return "RAID 0";
            case "6":
                return "RAID 5";
            case "4":
                return "JBOD";
            case "--":
            default:
                return "--";
        }
    }

    /**
     * Callback for row actions; actionExecuted receives an ACTION_ constant along with the row's
     * position and device.
     */
    public interface ActionNotifyListener {
        void actionExecuted(int action, int position, ExternalStorageDevice data);

        void OnItemClick(int action, int position, ExternalStorageDevice data);
    }

    /**
     * Builds the popup fresh on each tap, so item visibility reflects the itemType and firmware
     * version at tap time.
     */
    class ImageBtnMoreOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            PopupMenu popup = new PopupMenu(mContext, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.action_menu_external_storage_list_item, popup.getMenu());
            Menu action = popup.getMenu();
            // Any exception here, such as from findItem returning null for a missing id, is
            // logged, and the popup still opens with whatever visibility was already set.
            try {
                if (itemType == TYPE_EXTERNAL) {
                    action.findItem(R.id.ib_eject).setVisible(true);
                    action.findItem(R.id.ib_safely_detach).setVisible(false);
                } else {
                    action.findItem(R.id.ib_eject).setVisible(false);
                    // Below the threshold, safely detach keeps the visibility declared in the menu
                    // resource.
                    if (ManagerHelper.compareVersion(QneMainActivity.mSession.getServer().getFWversion(), VERSION_SUPPORT_SAFELY_DETACH) >= 0) {
                        action.findItem(R.id.ib_safely_detach).setVisible(true);
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            popup.setOnMenuItemClickListener(
                    new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Consumes only the two known items; position and device are read when
                            // an item is chosen, so they match the latest setData.
                            switch (item.getItemId()) {
                                case R.id.ib_eject:
                                    if (actionNotifyListener != null) {
                                        actionNotifyListener.actionExecuted(ACTION_EJECT, position, device);
                                    }
                                    return true;
                                case R.id.ib_safely_detach:
                                    if (actionNotifyListener != null) {
                                        actionNotifyListener.actionExecuted(ACTION_SAFELY_DETACH, position, device);
                                    }
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
            popup.show();
        }
    }
}
