/*
 * Shows one external storage device as a row with a type-and-model label, a name-and-size label
 * and a more button. setData binds the child views on its first call, fills both labels from the
 * device map and records the device's selection flag. The more button opens a popup whose unlink
 * and delete entries pass this item to the matching listener, if one is set. Owners receive the
 * item through that callback and can read its flag with getSelected.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class SystemToolsExternalStorageDeviceItem extends LinearLayout {
    private TextView textview_devicename = null;
    private TextView textview_devicesize = null;
    private ImageView imageBtnMore = null;
    private HashMap<String, Object> message = null;
    private Context mContext = null;
    /**
     * Parsed from Disk_Selected. It stays 0, or keeps its last value, when a later map lacks that
     * key.
     */
    private int deviceselected = 0;
    public SystemToolsExternalStorageDeviceItem(Context context) {
        super(context);
        mContext = context;
    }

    public SystemToolsExternalStorageDeviceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SystemToolsExternalStorageDeviceItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Looks children up by id, so it works only after the layout has inflated them. setData calls
     * it on demand.
     */
    private void init() {
        textview_devicename = (TextView)findViewById(R.id.textview_devicename);
        textview_devicesize = (TextView)findViewById(R.id.textview_devicesize);
        imageBtnMore = (ImageView)findViewById(R.id.imageButton_More);

        imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());
    }

    public void setData(HashMap<String, Object> message) {
        // Children are bound lazily here because they are added by inflation only after the
        // constructor has run.
        if(textview_devicename==null || textview_devicesize==null) {
            init();
        }
        String device_name="";
        String Device_Str="";
        // Values are cast to String, so a map holding another type throws ClassCastException. For
        // example, Disk_Type "SATA" and Disk_Model "M1" give "SATA <device> M1", and with no type
        // the label starts with "USB <device>".
        if (message != null && message.get("Disk_Type")!=null && !((String)message.get("Disk_Type")).isEmpty())
            Device_Str = (String)message.get("Disk_Type") + " " + mContext.getResources().getString(com.zendavel.qtshttp.R.string.device);
        else
            Device_Str = "USB " + mContext.getResources().getString(com.zendavel.qtshttp.R.string.device);
        if (message != null && message.get("Disk_Model")!=null)
            Device_Str += " " + (String)message.get("Disk_Model");

        // For example, Disk_Name "sdb" with Disk_Size_Info "16 GB" gives "sdb : 16 GB". With no
        // size it is just "sdb", and a missing name leaves " : 16 GB".
        String Disk_Size_Str = "";
        //device name
        if(message!=null && message.get("Disk_Name")!=null)
            device_name = (String)message.get("Disk_Name");

        //Disk size
        if(message!=null && message.get("Disk_Size_Info")!=null)
            Disk_Size_Str = device_name + " : " + (String)message.get("Disk_Size_Info");
        else
            Disk_Size_Str = device_name;

        textview_devicename.setText(Device_Str);
        textview_devicesize.setText(Disk_Size_Str);

        if(message!=null && message.get("Disk_Selected")!=null)
            deviceselected = Integer.parseInt((String)message.get("Disk_Selected"));
        this.message = message;
    }

    public void setDeviceUnlinkListener(device_unlink_listener deviceunlinklistener) {
        this.deviceunlinklistener = deviceunlinklistener;
    }
    public void setDeviceDeleteListener(device_delete_listener devicedeletelistener) {
        this.devicedeletelistener = devicedeletelistener;
    }

    private device_unlink_listener deviceunlinklistener = null;
    private device_delete_listener devicedeletelistener = null;

    /**
     * Implemented by the owner to act when the popup's unlink entry is picked for this item.
     */
    public static interface device_unlink_listener {
        public void notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem deviceitem);
    }

    public static interface device_delete_listener {
        public void notifyDeviceDelete(SystemToolsExternalStorageDeviceItem deviceitem);
    }

    public int getSelected() {
        return deviceselected;
    }

    class btn_delete_onclicklistener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if(devicedeletelistener!=null)
                devicedeletelistener.notifyDeviceDelete(SystemToolsExternalStorageDeviceItem.this);
        }
    }

    class btn_unlink_onclicklistener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if(deviceunlinklistener!=null)
                deviceunlinklistener.notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem.this);
        }
    }

    class ImageBtnMoreOnClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v) {
            // A fresh popup is built on every click, anchored to the tapped button.
            PopupMenu popup = new PopupMenu(mContext, v);
            popup.inflate(R.menu.action_menu_system_tool_ext_device_listitem);
            popup.getMenu();
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int resID = item.getItemId();
                    // Both known entries report the click as handled even when no listener is set.
                    // Any other id returns false.
                    switch (resID){
                        case R.id.imageButton_Unlink:
                            if(deviceunlinklistener!=null)
                                deviceunlinklistener.notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem.this);
                            return true;
                        case R.id.imageButton_Delete:
                            if(devicedeletelistener!=null)
                                devicedeletelistener.notifyDeviceDelete(SystemToolsExternalStorageDeviceItem.this);
                            return true;
                        default:
                            break;
                    }
                    return false;
                }
            });
            popup.show();
        }
    }
}
