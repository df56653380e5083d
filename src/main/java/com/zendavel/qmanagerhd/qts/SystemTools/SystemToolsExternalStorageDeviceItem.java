/*
 * Row view for one external storage device that builds a name line and a size line from a device
 * map and offers a popup menu whose Unlink and Delete entries report this view to registered
 * listeners. Child views are looked up lazily on the first setData call, which also attaches the
 * More button's click handler, so setData must run after the layout's children exist and before
 * the menu can be opened. The selection value read from the map is kept so a listener receiving
 * this view can read it through getSelected.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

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

public class SystemToolsExternalStorageDeviceItem extends LinearLayout{

	
	private TextView textview_devicename;
	private TextView textview_devicesize;
	private ImageView imageBtnMore;
	
	private HashMap<String, Object> message;
	private Context mContext;
	
	private device_unlink_listener deviceunlinklistener;
	private device_delete_listener devicedeletelistener;
	
	/**
	 * Parsed from Disk_Selected; starts at 0 and keeps the last parsed value when a later map
	 * lacks that key.
	 */
	private int deviceselected = 0;
	
	/**
	 * Callbacks receive the row view itself, from which getSelected can be read.
	 */
	public interface device_unlink_listener {
        void notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem device);
    } // public interface device_unlink_listener
	
	public void setDeviceUnlinkListener(device_unlink_listener listener) {
        deviceunlinklistener = listener;
    } // public void setDeviceUnlinkListener(device_unlink_listener listener)
	
	public interface device_delete_listener {
        void notifyDeviceDelete(SystemToolsExternalStorageDeviceItem device);
    } // public interface device_delete_listener
	
	public void setDeviceDeleteListener(device_delete_listener listener) {
        devicedeletelistener = listener;
    } // public void setDeviceDeleteListener(device_delete_listener listener)
	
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
	 * Requires the inflated children to be present; without an imageButton_More child,
	 * setOnClickListener throws NullPointerException.
	 */
	private void init() {
		textview_devicename = (TextView)findViewById(R.id.textview_devicename);
		textview_devicesize = (TextView)findViewById(R.id.textview_devicesize);
		imageBtnMore = (ImageView)findViewById(R.id.imageButton_More);
		imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());

	} // private void init()
	
	public void setData(HashMap<String, Object> message) {
		String devicename;
		String devicesize;

		// Views are resolved only once, so later calls reuse them and do not attach the click
		// handler again.
		if(this.textview_devicename == null || this.textview_devicesize == null) {
			this.init();
		}

		// Disk_Type is cast to String, and a missing or empty type falls back to USB; for example,
		// Disk_Type "SATA" with Disk_Model "X1" gives "SATA", the device string resource, then
		// "X1", separated by spaces.
		if(message !=null && message.get("Disk_Type")!=null && !((String)message.get("Disk_Type")).isEmpty())
			devicename=message.get("Disk_Type")+" "+mContext.getResources().getString(com.zendavel.qtshttp.R.string.device);
		else
			devicename = "USB "+mContext.getResources().getString(com.zendavel.qtshttp.R.string.device);
		if(message !=null && message.get("Disk_Model")!=null)
			devicename+=" "+message.get("Disk_Model");

		// Name and size info are joined with " : ", e.g. "sdb" and "32 GB" give "sdb : 32 GB";
		// with only size info the text starts with " : ".
		devicesize = "";
		if(message != null && message.get("Disk_Name") != null)
			devicesize += (String)message.get("Disk_Name");
		if(message != null && message.get("Disk_Size_Info") != null)
			devicesize += " : " + message.get("Disk_Size_Info");

		this.textview_devicename.setText(devicename);
		this.textview_devicesize.setText(devicesize);

		// The value must be a String holding an integer, otherwise the cast or parseInt throws.
		if(message != null && message.get("Disk_Selected") != null)
			deviceselected=Integer.parseInt((String)message.get("Disk_Selected"));

		this.message = message;
	} // public void setData(HashMap<String, Object> message)
	
	class ImageBtnMoreOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A new menu is built on each tap, anchored to the tapped button.
			PopupMenu popupMenu = new PopupMenu(mContext, v);
			popupMenu.inflate(R.menu.action_menu_system_tool_ext_device_listitem);
			popupMenu.getMenu();
			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Only the Unlink and Delete ids count as handled, and they do even when no
					// listener is set; any other id returns false.
					boolean ifhandle = false;
					switch (item.getItemId()) {
						case R.id.imageButton_Unlink:
							ifhandle = true;
							if (deviceunlinklistener != null) {
								deviceunlinklistener.notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem.this);

							}
							break;
						case R.id.imageButton_Delete:
							ifhandle = true;
							if (devicedeletelistener != null) {
								devicedeletelistener.notifyDeviceDelete(SystemToolsExternalStorageDeviceItem.this);
							}
							break;
					}
					return ifhandle;
				}
				});
			popupMenu.show();
		}
	}
	
	class btn_unlink_onclicklistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (deviceunlinklistener != null) {
				deviceunlinklistener.notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem.this);
			}
		} // public void onClick(View v)
		
	} // class btn_unlink_onclicklistener implements View.OnClickListener
	
	class btn_delete_onclicklistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (devicedeletelistener != null) {
				devicedeletelistener.notifyDeviceDelete(SystemToolsExternalStorageDeviceItem.this);
			}
		} // public void onClick(View v)
		
	} // class btn_delete_onclicklistener implements View.OnClickListener
	
	public int getSelected() {
		return deviceselected;
	}

} // public class SystemToolsExternalStorageDeviceItem extends LinearLayout
