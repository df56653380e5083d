/*
 * A group view for one external storage device: a header with the device name above a vertical
 * stack of that device's job rows. setData picks the header text from host_id_dev_type ("0" gives
 * USB disk, "1" gives eSATA disk, anything else or a missing value uses device_name). It then
 * builds a BackupStatusExternalDeviceJobListAdapter over jobmessage and adds each row view into
 * linearlayout_joblist after clearing the old ones.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class BackupStatusExternalDeviceHostItem extends RelativeLayout {
	private TextView textview_device_name;
	private LinearLayout linearlayout_joblist;
	private HashMap<String, Object> devicemessage;
	private HashMap<String, Object>[] jobmessage;
	public BackupStatusExternalDeviceHostItem(Context context) {
		super(context);
	}
	public BackupStatusExternalDeviceHostItem(Context context, AttributeSet attrs) {
		  super(context, attrs);
	}
	public BackupStatusExternalDeviceHostItem(Context context, AttributeSet attrs, int defStyle) {
		  super(context, attrs, defStyle);
	}
	/**
	 * Runs on every setData, so it needs the inflated children to be present.
	 */
	private void init(){
		textview_device_name = (TextView)findViewById(R.id.textview_device_name);
		linearlayout_joblist = (LinearLayout)findViewById(R.id.linearlayout_joblist);
	}
	public void setData(Context context, HashMap<String, Object> message, HashMap<String, Object>[] jobmessage, BackupStatusExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener listener){
		init();
		String hostid = (String) message.get("host_id_dev_type");
		if( hostid!=null ) {

			  if(hostid.equals("0")){

				  textview_device_name.setText("USB " + getResources().getString(R.string.str_disk));
			  }else if(hostid.equals("1")){

				  textview_device_name.setText("eSATA " + getResources().getString(R.string.str_disk));

			  }else{
				  textview_device_name.setText((String)message.get("device_name"));
			  }
		}
		else {
			textview_device_name.setText((String)message.get("device_name"));
		}
		// A new adapter is created for every bind and only used to produce row views; it is not
		// kept.
		BackupStatusExternalDeviceJobListAdapter backupstatusjobadapter = new BackupStatusExternalDeviceJobListAdapter(context, jobmessage, listener); 
		if(linearlayout_joblist!=null){
			// Clears rows from an earlier bind so a reused view does not stack duplicate job rows.
			if (linearlayout_joblist.getChildCount()>0){
				linearlayout_joblist.removeAllViews();
			}
		}
		for( int i = 0; i < backupstatusjobadapter.getCount(); i++ ){
			// Each row is made with no convertView and no parent, so every job gets a fresh view,
			// filling the width and wrapping its height.
			linearlayout_joblist.addView(backupstatusjobadapter.getView(i, null, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
        // Both maps are stored after the views are filled; nothing shown here reads them back.
        devicemessage = message;
        this.jobmessage = jobmessage;
	}
}
