/*
 * Displays one external storage device row: name and size text, plus a link button that toggles a
 * sub-menu holding unlink and delete buttons. Child views are looked up lazily by init the first
 * time setData or setSlaveMenuVisibility needs them, not in the constructors. Button clicks are
 * forwarded through three listener interfaces, each passing this row to the receiver. getSelected
 * reports the Disk_Selected value parsed in setData.
 */
package com.zendavel.qmanager.activity.SystemTools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class SystemToolsExternalStorageDeviceItem extends RelativeLayout
{
	private TextView textview_devicename;

	private TextView textview_devicesize;

	private HashMap<String, Object> message;

	private Button btn_link;

	private RelativeLayout slavemenu;

	private Button btn_unlink;
	
	private Button btn_delete;
	
	/**
	 * Stays 0 until a map carries a Disk_Selected entry; a later map without that key keeps the
	 * previous value.
	 */
	private int deviceselected = 0;

	private slavemenu_visible_listener slavemenuvisiblelistener;
	
	private device_unlink_listener deviceunlinklistener;
	
	private device_delete_listener devicedeletelistener;

	public SystemToolsExternalStorageDeviceItem(Context context)
	{
		super(context);
	}

	public SystemToolsExternalStorageDeviceItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SystemToolsExternalStorageDeviceItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Needs the children of the inflated layout to be attached already, since each lookup result
	 * is used straight away to set a click listener.
	 */
	private void init()
	{
		textview_devicename = (TextView) findViewById(R.id.textview_devicename);
		textview_devicesize = (TextView) findViewById(R.id.textview_devicesize);

		btn_link = (Button) findViewById(R.id.btn_link);
		btn_link.setOnClickListener(new btn_link_onclicklistener());

		slavemenu = (RelativeLayout) findViewById(R.id.itemslavemenu);

		btn_unlink = (Button) findViewById(R.id.btn_unlink);
		btn_unlink.setOnClickListener(new btn_unlink_onclicklistener());
		
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(new btn_delete_onclicklistener());
	}

	public void setData(HashMap<String, Object> message)
	{
		// Only the two text views are checked, so init runs once per row instance; listeners set
		// before or after this still apply, because the click handlers read the fields at click
		// time.
		if (textview_devicename == null || textview_devicesize == null)
			init();

		textview_devicename.setText((String) message.get("Disk_Name"));

		textview_devicesize.setText((String) message.get("Disk_Size_Info"));

		// Disk_Selected must hold a decimal string, for example "1" gives 1; a non-numeric string
		// makes parseInt throw NumberFormatException.
		if (message.get("Disk_Selected") != null)
			deviceselected = Integer.parseInt((String)message.get("Disk_Selected"));
		
		this.message = message;
	}

	public void setSlaveMenuVisibility(boolean slavemenuvisibility)
	{
		// Checks slavemenu alone, so calling this before setData also finds the text views and
		// wires the buttons.
		if (slavemenu == null)
			init();
		
		if (slavemenuvisibility)
			slavemenu.setVisibility(View.VISIBLE);
		else
			slavemenu.setVisibility(View.GONE);
	}

	public void setSlaveMenuVisibleListener(slavemenu_visible_listener slavemenuvisiblelistener)
	{
		this.slavemenuvisiblelistener = slavemenuvisiblelistener;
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

	class btn_link_onclicklistener implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// A hidden or gone menu opens and notifies the listener; an open menu just closes with
			// no callback, so the listener hears only about openings.
			if (slavemenu.getVisibility() != View.VISIBLE)
			{
				slavemenu.setVisibility(View.VISIBLE);
				if (slavemenuvisiblelistener != null) 
				{
					slavemenuvisiblelistener.notifySlaveMenuVisible(SystemToolsExternalStorageDeviceItem.this);
				}
				
			}
			else
				slavemenu.setVisibility(View.GONE);
		}

	}

	class btn_unlink_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Without a registered listener the unlink button does nothing.
			if(deviceunlinklistener != null)
			{
				deviceunlinklistener.notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem.this);
			}
		}
	}
	
	class btn_delete_onclicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(devicedeletelistener != null)
			{
				devicedeletelistener.notifyDeviceDelete(SystemToolsExternalStorageDeviceItem.this);
			}
		}
	}
	
	/**
	 * Each callback receives the row itself, so the receiver can call getSelected or
	 * setSlaveMenuVisibility on it.
	 */
	public interface  slavemenu_visible_listener 
	{
		public void notifySlaveMenuVisible(SystemToolsExternalStorageDeviceItem item);
	}

	public interface  device_unlink_listener 
	{
		public void notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem item);
	}
	
	public interface device_delete_listener
	{
		public void notifyDeviceDelete(SystemToolsExternalStorageDeviceItem item);
	}
}
