/*
 * Shows one system-log entry as a list row and reports taps on it. setData looks up the child
 * views and fills them from a message map whose keys depend on whether the entry is an event log
 * or a connection log. It then picks an icon from the map's "type" value and keeps the map and the
 * log type. A tap on the row or its image button hands that stored map and log type to the
 * registered ShowDetailNotifyListener, provided both are set.
 */
package com.zendavel.qmanager.activity.SystemMessage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class SystemMessageItem extends RelativeLayout {
	/**
	 * Log-type values passed to setData and handed back through showDetail;
	 * SystemMessageListAdapter defaults to EVENTLOG.
	 */
	public static final int EVENTLOG = 0;
	public static final int CONNECTIONLOG = 1;
	
	private HashMap<String, Object> message = null;
	private int logtype = 0;
	 
	//image ids per message type.
    private static final int IMG_TYPE_ERROR = R.drawable.btn_system_message_type_error;
    private static final int IMG_TYPE_INFO = R.drawable.btn_system_message_type_info;
    private static final int IMG_TYPE_WARNING = R.drawable.btn_system_message_type_alert;
    
    private TextView textview_servername = null;
    private TextView textview_content = null;
    private TextView textview_user = null;
    private TextView textview_serverip = null;
    private TextView textview_time = null;
    private ImageButton img_showdetail = null;
    
    /**
     * Severity code kept as text: "0" is info, "1" is warning, "2" is error.
     */
    private String type = "0";
    
    private ShowDetailNotifyListener listener = null;
    
	public SystemMessageItem(Context context) {
		super(context);
	}

	public SystemMessageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SystemMessageItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Must run after the layout's children exist, since it finds them by id. setData calls it on
	 * every use, each time attaching one new click listener to both the button and the row.
	 */
	private void init(){
		textview_servername = (TextView) findViewById(R.id.textview_servername);
		textview_content = (TextView) findViewById(R.id.textview_content);
		textview_user = (TextView) findViewById(R.id.textview_user);
		textview_serverip = (TextView) findViewById(R.id.textview_serverip);
		textview_time = (TextView) findViewById(R.id.textview_time);
		img_showdetail = (ImageButton) findViewById(R.id.imgbtn_showdetail);
		
		btn_showdetail_onclicklistener showdetailonclicklistener = new btn_showdetail_onclicklistener();
		img_showdetail.setOnClickListener(showdetailonclicklistener);
		this.setOnClickListener(showdetailonclicklistener);
	}
	
	private void updateImagebyType(){
		if( img_showdetail == null)
			init();
		
    	// Any type other than "0", "1" or "2" leaves the image as it was. A map without a "type"
    	// entry makes type null, and the equals call then throws NullPointerException.
    	if( type.equals("0")){
    		//info
    		img_showdetail.setImageResource(IMG_TYPE_INFO);
    	}else if(type.equals("1")){
    		//warning
    		img_showdetail.setImageResource(IMG_TYPE_WARNING);
    	}else if(type.equals("2")){
    		//error
    		img_showdetail.setImageResource(IMG_TYPE_ERROR);
    	}
	}
	
	public void setData(HashMap<String, Object> message,int logtype){
		init();
		// Any other logtype updates nothing past init, so the shown texts and the stored message
		// and log type stay as before.
		switch(logtype){
		case EVENTLOG:
			//event log
			textview_servername.setText( (String)message.get("comp"));
			textview_content.setText(	 (String)message.get("desc") );
			textview_user.setText( 		 (String)message.get("user"));
			textview_serverip.setText((String)message.get("ip"));
			String eventlog_date = (String)message.get("date");
			String eventlog_time = (String)message.get("time");
			// Date and time are joined with one space; a missing key shows as the text "null".
			textview_time.setText(eventlog_date + " " + eventlog_time);
			type = (String)message.get("type");
			updateImagebyType();
			// Stored only after the views are filled, so if a cast or lookup above throws, clicks
			// still report the previous message.
			this.message = message;
			this.logtype = logtype;
			break;
		case CONNECTIONLOG:
			//connection log
			textview_servername.setText( (String)message.get("comp"));
			// Connection entries show the service and the action, joined by a space, as the
			// content.
			textview_content.setText((String)message.get("serv") + " " + (String)message.get("action"));
			textview_user.setText( (String)message.get("user"));
			textview_serverip.setText( (String)message.get("ip"));
			String connectlog_date = (String)message.get("date");
			String connectlog_time = (String)message.get("time");
			textview_time.setText(connectlog_date + " " + connectlog_time);
			type = (String)message.get("type");
			updateImagebyType();
			this.message = message;
			this.logtype = logtype;
			break;
		}
	}
	
	class btn_showdetail_onclicklistener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Does nothing until both a listener and a message stored by setData exist.
			if( listener != null){
				if( message != null){
					listener.showDetail(message,logtype);
				}
			}
		}
	}
	
	public void setShowDetailNotifyListener(ShowDetailNotifyListener listener){
		this.listener = listener;
	}
	
	public interface ShowDetailNotifyListener{
		public void showDetail(HashMap<String, Object> message,int logtype);
	}
}
