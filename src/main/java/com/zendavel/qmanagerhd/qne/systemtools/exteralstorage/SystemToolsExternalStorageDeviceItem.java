/*
 * Shows one external storage device from a string-keyed map as a name line and a size line, and
 * offers a popup with delete and unlink. The popup and the button listener classes report back by
 * passing this row view itself to device_delete_listener or device_unlink_listener. The receiver
 * can then read getSelected from that view.
 */
package com.zendavel.qmanagerhd.qne.systemtools.exteralstorage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class SystemToolsExternalStorageDeviceItem extends LinearLayout {
	private ImageView imageBtnMore;
	private TextView textview_devicename;
	private TextView textview_devicesize;
	private HashMap<String, Object> message;
	private Context mContext;
	
	/**
	 * Parsed Disk_Selected value, 0 until a map with that key is bound.
	 */
	private int deviceselected=0;
	
	private device_unlink_listener deviceunlinklistener; 
	private device_delete_listener devicedeletelistener; 
	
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
	 * Runs lazily from the first setData, once the inflated layout's children can be found.
	 */
	private void init() {
		textview_devicename = (TextView) findViewById(R.id.textview_devicename);
		textview_devicesize = (TextView) findViewById(R.id.textview_devicesize);
		imageBtnMore = (ImageView) findViewById(R.id.imageButton_More);
		imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());
	}

	public void setData(HashMap<String, Object> message_input ) {
		if (textview_devicename == null || textview_devicesize == null) {
			init();
		}
		//textview_devicename
		String devicename;
		// Name example: Disk_Type "USB3" and Disk_Model "M" give "USB3", the device string, then
		// "M"; a missing or empty Disk_Type falls back to "USB". Disk_Type must be a String for
		// the cast.
		if(message_input!=null && message_input.get("Disk_Type")!=null && !((String) message_input.get("Disk_Type")).isEmpty())
			devicename = message_input.get("Disk_Type") + " " + mContext.getResources().getString(com.zendavel.qtshttp.R.string.device);
		else
			devicename = "USB" + " " + mContext.getResources().getString(com.zendavel.qtshttp.R.string.device);
		
		if(message_input!=null && message_input.get("Disk_Model")!=null)
			devicename += " " + message_input.get("Disk_Model");
		
		
		//textview_devicesize
		String devicesize;
		// The size line is "Disk_Name : Disk_Size_Info"; without Disk_Name it starts with " : ",
		// and without Disk_Size_Info it is the name alone.
		if(message_input!=null && message_input.get("Disk_Name")!=null)
			devicesize = (String) message_input.get("Disk_Name");
		else
			devicesize = "";
		if(message_input!=null && message_input.get("Disk_Size_Info")!=null)
			devicesize += " : "+ message_input.get("Disk_Size_Info");
		
		textview_devicename.setText(devicename);
		textview_devicesize.setText(devicesize);
		
		// Disk_Selected must be a String holding a decimal integer; when the key is absent the
		// earlier value stays.
		if(message_input!=null && message_input.get("Disk_Selected")!=null)
			deviceselected = Integer.parseInt((String) message_input.get("Disk_Selected"));
		
		message = message_input;
	}

	public void setDeviceUnlinkListener(device_unlink_listener deviceunlinklistener)
	{
		this.deviceunlinklistener = deviceunlinklistener;
	}
	public void setDeviceDeleteListener(device_delete_listener devicedeletelistener)
	{
		this.devicedeletelistener = devicedeletelistener;
	}
	
	public int getSelected()
	{
		return deviceselected;
	}

	
	class ImageBtnMoreOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			PopupMenu popup = new PopupMenu(mContext, v);
	        MenuInflater inflater = popup.getMenuInflater();
	        
	        inflater.inflate(R.menu.action_menu_system_tool_ext_device_listitem, popup.getMenu());
	        
	        popup.getMenu();
	        
			// Each choice is consumed, and forwarded only when its listener is set; other ids
			// return false.
			popup.setOnMenuItemClickListener(
					new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
							case R.id.imageButton_Delete:
								if(devicedeletelistener!=null)
									devicedeletelistener.notifyDeviceDelete(SystemToolsExternalStorageDeviceItem.this);
								return true;
							case R.id.imageButton_Unlink:
								if(deviceunlinklistener!=null)
									deviceunlinklistener.notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem.this);
								return true;
							default:
								return false;
							}
						}
					});
	        popup.show();
		}
	} 

	
	/**
	 * Forwards a click straight to the unlink listener, without the popup.
	 */
	class  btn_unlink_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			
			if(deviceunlinklistener!=null)
				deviceunlinklistener.notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem.this);
		}
	}
	
	/**
	 * Forwards a click straight to the delete listener, without the popup.
	 */
	class  btn_delete_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(devicedeletelistener!=null)
				devicedeletelistener.notifyDeviceDelete(SystemToolsExternalStorageDeviceItem.this);
		}
	}
	
	/**
	 * Callbacks receive the row view rather than its map.
	 */
	public static interface device_unlink_listener
	{
		public void notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem device);
	}
	public static interface device_delete_listener
	{
		public void notifyDeviceDelete(SystemToolsExternalStorageDeviceItem device);
	}
}
