/*
 * Renders one external storage entry as a row with a title, a subtitle and content text, and
 * offers eject, disconnect or safely-detach actions through a popup menu. setData must run before
 * the row is shown. On its first call it looks up the child views and wires the click handlers,
 * then it classifies the entry as TR, JBOD or plain external device and builds the three texts.
 * The firmware version of the current Dashboard session decides whether the overflow icon stays
 * visible and whether the safely-detach menu item appears. Picking a menu item reports an ACTION_
 * code, the row position and the entry to the ActionNotifyListener passed to setData.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.debugtools.DebugLog;

public class ExternalStorageInfoAdapterItem extends LinearLayout implements View.OnClickListener{
    
    /**
     * Threshold passed to ManagerHelper.compareVersion. TR and JBOD rows hide the overflow icon
     * when the firmware compares lower, and the safely-detach menu item is shown when it compares
     * equal or higher.
     */
    public static final String VERSION_SUPPORT_SAFELY_DETACH = "4.3.5";
    
    /**
     * Codes passed as the action argument of ActionNotifyListener.actionExecuted, one for each
     * menu item.
     */
    public static final int ACTION_EJECT = 201;
    public static final int ACTION_DISCONNECT = 202;
    public static final int ACTION_SAFELY_DETACH = 203;
    
    /**
     * Row kinds chosen by setData. They decide which menu items appear and whether the overflow
     * icon can be hidden.
     */
    public static final int TYPE_EXTERNAL   = 301;
    public static final int TYPE_JBOD   = 302;
    public static final int TYPE_TR   = 303;

    /**
     * Bus names as the entry reports them. setData maps several spellings to one title, so "USB2"
     * and "USB 2.0" both give "USB 2.0".
     */
    public static final String BUS_TYPE_USB = "USB";
    public static final String BUS_TYPE_USB2 = "USB2";
    public static final String BUS_TYPE_USB_2_0 = "USB 2.0";
    public static final String BUS_TYPE_USB3 = "USB3";
    public static final String BUS_TYPE_USB_3_0 = "USB 3.0";
    public static final String BUS_TYPE_USB_3_1 = "USB 3.1";
    public static final String BUS_TYPE_SD = "SD";
    public static final String BUS_TYPE_ESATA = "ESATA";
    public static final String BUS_TYPE_JBOD = "JBOD";
    public static final String BUS_TYPE_NAS = "NAS";
    public static final String BUS_TYPE_THUNDERBOLT = "Thunderbolt";

    /**
     * Matched as a substring of the enclosure model, so any model containing "TR" is treated as a
     * TR unit.
     */
    public static final String ENCL_MODEL_TYPE_TR = "TR";
    public static final String SERIAL_NUM_TYPE_JBOD = "JBOD";

	private Context mContext = null;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvContent;
    private ImageView ivMore;
    /**
     * Stays 0 unless a plain external entry carries a non-empty selected-disk string. It is read
     * through getSelected.
     */
    private int devicesSlected = 0;
    /**
     * Holds -1 until setData stores the real row position, which is then echoed back in listener
     * callbacks.
     */
    private int position = -1;
    private int itemType = TYPE_EXTERNAL;

    private ExternalStorageInfo externalStorageInfo;
    private ActionNotifyListener actionNotifyListener;
    
    public ExternalStorageInfoAdapterItem(Context context) {
		super(context);
		mContext = context;
	}
	
	 public ExternalStorageInfoAdapterItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public ExternalStorageInfoAdapterItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

    @Override
    public void onClick(View view) {
        // Tapping anywhere on the row is forwarded to the overflow icon, so both open the same
        // popup.
        if(ivMore!=null)
            ivMore.performClick();
    }

    /**
     * Looks up the children by id, so it is deferred until the first setData call, after the
     * layout has been inflated.
     */
    private void init(){
        tvTitle = findViewById(R.id.tv_storage_info_title);
        tvSubtitle = findViewById(R.id.tv_storage_info_subtitle);
        tvContent = findViewById(R.id.tv_storage_info_content);

        ivMore = findViewById(R.id.iv_storage_info_more);
        ivMore.setOnClickListener(new ImageBtnMoreOnClickListener());

        // clicking the whole item opens the action menu
        this.setOnClickListener(this);
    }
    
    /**
     * A non-empty bus type means an enclosure: it is TR when the enclosure model contains "TR",
     * and JBOD otherwise. An empty or null bus type, or a null entry, gives a plain external
     * device, and a null entry leaves all three texts empty.
     */
    public void setData(int position, ExternalStorageInfo externalStorageInfo, ActionNotifyListener notifyListener){
        if(tvTitle==null || tvSubtitle==null)
            init();

        this.position = position;
        this.externalStorageInfo = externalStorageInfo;
        this.actionNotifyListener = notifyListener;


        String title = "";
        String subTitle = "";
        String subContent = "";

        if (externalStorageInfo != null &&
                externalStorageInfo.getBusType() != null &&
                externalStorageInfo.getBusType().length() > 0) {

            if(externalStorageInfo.getEnclModel().contains(ENCL_MODEL_TYPE_TR)){
                itemType = TYPE_TR;
                // A bus type that is not listed leaves the title empty, so only the label added
                // below remains (with a leading space on newer firmware).
                switch (externalStorageInfo.getBusType()) {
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
                    case BUS_TYPE_USB_3_1:
                        title = BUS_TYPE_USB_3_1;
                        break;
                    case BUS_TYPE_ESATA:
                        title = "eSATA";
                        break;
                    case BUS_TYPE_SD:
                        title = "SD_CARD";
                        break;
                }

                // Firmware versions are compared part by part as numbers. Above
                // "4.3.5" the label is appended to the bus name. At "4.3.5" or lower the title is
                // replaced by the label alone.
                if (ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), VERSION_SUPPORT_SAFELY_DETACH) > 0)
                    title += " " + getResources().getString(R.string.tr_external_device);
                else
                    title = getResources().getString(R.string.tr_external_device);

                // The RAID label comes from getTRRaidConf; for example, switch mode "6" gives a
                // subtitle ending in "(RAID 5)".
                subTitle = "QNAP " + externalStorageInfo.getTr_name() + " (" + getTRRaidConf(externalStorageInfo.getSwitch_mode()) + ")";
                subContent = externalStorageInfo.getTr_name();
            }
            else {
                itemType = TYPE_JBOD;
                // JBOD rows use a fixed title, the enclosure model as subtitle and the formatted
                // enclosure id as content.
                title = getResources().getString(R.string.pool_expansion_str08);
                subTitle = externalStorageInfo.getEnclModel();
                subContent = String.format(getResources().getString(R.string.rexp_id), externalStorageInfo.getEnclosureID());//enclosure id
            }
        }
        else{

            itemType = TYPE_EXTERNAL;
            if(externalStorageInfo!=null){
                // When the disk type itself contains "TR", the title is the label alone. Otherwise
                // the disk type is put in front of it.
                if(externalStorageInfo.getEnclModel().contains(ENCL_MODEL_TYPE_TR)){
                    if( externalStorageInfo.getDisk_Type().contains( ENCL_MODEL_TYPE_TR ) )
                        title = getResources().getString(R.string.tr_external_device);
                    else
                        title = externalStorageInfo.getDisk_Type() + " " + getResources().getString(R.string.tr_external_device);

                    subTitle = "QNAP " + externalStorageInfo.getEnclModel() + " (" + getTRRaidConf(externalStorageInfo.getSwitch_mode()) + ")";

                }
                else if(externalStorageInfo.getDevice_ID() != null && externalStorageInfo.getDevice_ID().length() > 0){
                    title = externalStorageInfo.getDisk_Type() + " " + getResources().getString(com.zendavel.qtshttp.R.string.device);
                    String manufactur = externalStorageInfo.getDisk_Manufacture();
                    // An empty manufacturer drops the prefix, so the subtitle does not begin with
                    // a space.
                    if(manufactur.length() > 0)
                        subTitle = manufactur + " " + externalStorageInfo.getDisk_Model();
                    else
                        subTitle = externalStorageInfo.getDisk_Model();
                }

                if(externalStorageInfo.getVol_Label() != null && externalStorageInfo.getVol_Label().length() > 0){
                    // The size string must contain a '/', and its two halves are shown swapped.
                    // For example, "10 GB/2 GB" with label "Data" becomes "Data : 2 GB / 10 GB".
                    String[] tempSize = externalStorageInfo.getDisk_Size_Info().split("/");
                    subContent = externalStorageInfo.getVol_Label() + " : " + tempSize[1] + " / " +tempSize[0];
                }
                else{
                    // Without a volume label the disk list is shown, and the size string is
                    // appended only when it is non-empty.
                    subContent = externalStorageInfo.getDisk_List();
                    if(externalStorageInfo.getDisk_Size_Info().length() > 0)
                        subContent += " : " + externalStorageInfo.getDisk_Size_Info();
                }

                if(externalStorageInfo.getDisk_Selected()!=null && externalStorageInfo.getDisk_Selected().length() > 0){
                    // Must be a decimal integer string, or parseInt throws NumberFormatException.
                    devicesSlected = Integer.parseInt(externalStorageInfo.getDisk_Selected());
                }

            }
        }
        

        tvTitle.setText(title);
        tvSubtitle.setText(subTitle);

        // Content visibility follows the subtitle, not the content. A row with an empty subtitle
        // hides its content even when subContent has text.
        if(subTitle!=null && subTitle.length() > 0){
            tvContent.setText(subContent);
            tvContent.setVisibility(View.VISIBLE);
        }
        else
            tvContent.setVisibility(View.GONE);

        // Only TR and JBOD rows can lose the overflow icon, and only when the firmware compares
        // below the threshold. INVISIBLE keeps the icon's space in the layout.
        if(itemType!=TYPE_EXTERNAL && ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), VERSION_SUPPORT_SAFELY_DETACH) < 0){
            if(ivMore!=null)
                ivMore.setVisibility(View.INVISIBLE);
        }
    }

    public int getSelected(){
	    return devicesSlected;
    }

    /**
     * Maps a TR switch-mode code to a display label. Any code not listed, including "--", yields
     * "--". The code must not be null, because a switch on a null string throws.
     */
    private String getTRRaidConf (String string) {
        String conf = "--";
        switch (string) {
            case "7":   conf = getResources().getString(R.string.tr_software_ctrl); break;
            case "0":   conf = getResources().getString(R.string.tr_individual); break;
            case "1":   conf = "RAID 1/10"; break;
            case "2":   conf = "RAID 0"; break;
            case "4":   conf = "JBOD"; break;
            case "6":   conf = "RAID 5"; break;
            case "--":  conf = "--"; break;
        }
        return conf;
    }


    class ImageBtnMoreOnClickListener implements View.OnClickListener {
		@Override
        public void onClick(View v) {
            // The menu is rebuilt on every tap, so item visibility reflects the current itemType
            // and firmware. Plain external rows show eject and hide safely detach. Enclosures hide
            // eject and show safely detach only at or above the threshold. The disconnect item
            // keeps the visibility set in the menu resource. Any exception while adjusting items
            // is logged, and the popup is still shown.
            PopupMenu popupMenu = new PopupMenu(mContext, v);
            popupMenu.inflate(R.menu.action_menu_external_storage_list_item);
            Menu menu = popupMenu.getMenu();
            try {
                if(itemType == TYPE_EXTERNAL) {
                    menu.findItem(R.id.ib_eject).setVisible(true);
                    menu.findItem(R.id.ib_safely_detach).setVisible(false);
                }
                else{
                    menu.findItem(R.id.ib_eject).setVisible(false);
                    if (ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), VERSION_SUPPORT_SAFELY_DETACH) >= 0) {
                        menu.findItem(R.id.ib_safely_detach).setVisible(true);
                    }
                }
            }
            catch(Exception e){
                DebugLog.log(e);
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returns true for the three handled ids, so the menu treats the click as
                    // consumed, and false for any other id. With no listener set, the click is
                    // consumed but nothing else happens.
                    switch (item.getItemId()) {
                        case R.id.ib_eject:
                            if(actionNotifyListener!=null)
                                actionNotifyListener.actionExecuted(ACTION_EJECT, position, externalStorageInfo);
                            break;
                        case R.id.ib_disconnect:
                            if(actionNotifyListener!=null)
                                actionNotifyListener.actionExecuted(ACTION_DISCONNECT, position, externalStorageInfo);
                            break;
                        case R.id.ib_safely_detach:
                            if(actionNotifyListener!=null)
                                actionNotifyListener.actionExecuted(ACTION_SAFELY_DETACH, position, externalStorageInfo);
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });

            popupMenu.show();
        }
    }

    /**
     * actionExecuted receives one of the ACTION_ codes, together with the row position and the
     * entry from the last setData call.
     */
    public interface ActionNotifyListener{
        void actionExecuted(int action, int position, ExternalStorageInfo externInfo);
        void OnItemClick(int action, int position, ExternalStorageInfo externInfo);
    }
}
