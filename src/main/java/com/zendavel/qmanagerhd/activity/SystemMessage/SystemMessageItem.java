/*
 * Shows one log entry as a list row, filling its text views from a map of strings and choosing an
 * icon from the entry's type. setData binds the row: it runs init to look up the child views and
 * attach one click handler to both the detail button and the whole row. A click sends the stored
 * map and log type to the ShowDetailNotifyListener, once a listener and data are both set.
 */
package com.zendavel.qmanagerhd.activity.SystemMessage;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class SystemMessageItem extends RelativeLayout 
{
	private TextView textview_servername;
	private TextView textview_content;
	private TextView textviewAccessResource;
	private TextView textview_user;
	private TextView textview_serverip;
	private TextView textview_time;
	private ImageButton img_showdetail;
	/**
	 * Severity code taken from the entry's type key: "0" is info, "1" is warning and "2" is error.
	 * Any other value leaves the icon as it was.
	 */
	private String type = "0";
	public static final int EVENTLOG = 0;
	public static final int CONNECTIONLOG = 1;
	private ShowDetailNotifyListener listener;
	private HashMap<String, Object> message;
	private int logtype = EVENTLOG;
	/**
	 * Right padding in pixels for event-log content. It is static, so all rows share it, and init
	 * replaces the default 40 with the rounded preference_widget_width dimension.
	 */
	private static int PADDING_RIGHT = 40;
	
	
	
	private static final int IMG_TYPE_ERROR 	= R.drawable.ic_error;
	private static final int IMG_TYPE_WARNING 	= R.drawable.ic_warning;
	private static final int IMG_TYPE_INFO 		= R.drawable.ic_info;
	
	
	public interface ShowDetailNotifyListener
	{
		void showDetail(HashMap<String, Object> temp, int logtype);
	}
	
	public SystemMessageItem(Context context) 
	{
		super(context);
	}
	
	public SystemMessageItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public SystemMessageItem(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	
	/**
	 * Runs on every setData call, so each binding looks up the views again and sets a fresh click
	 * handler.
	 */
	private void init()
	{
		
		textview_servername = (TextView)findViewById(R.id.textview_servername);
		textview_content 	= (TextView)findViewById(R.id.textview_content);
		textviewAccessResource = (TextView)findViewById(R.id.textView_accessResource);
		textview_user 		= (TextView)findViewById(R.id.textview_user);
		textview_serverip 	= (TextView)findViewById(R.id.textview_serverip);
		textview_time 		= (TextView)findViewById(R.id.textview_time);		
		img_showdetail		= (ImageButton)findViewById(R.id.imgbtn_showdetail);
		
		btn_showdetail_onclicklistener onclik = new btn_showdetail_onclicklistener();
		img_showdetail.setOnClickListener(onclik);
		
		this.setOnClickListener(onclik);
		
		// If reading or parsing the dimension throws, the error is logged and PADDING_RIGHT keeps
		// its previous value.
		try{
			Resources r = getResources();
            float width = r.getDimension( R.dimen.preference_widget_width );
            // Rounds to the nearest whole pixel; for example, 40.6 becomes 41.
            PADDING_RIGHT = Integer.parseInt(String.valueOf( Math.round( width ) ));
		}catch(Exception e){
			DebugLog.log(e);
		}
		
	}
	
	private void updateImagebyType()
	{
		// Here init matters only if this runs before setData has found the button.
		if(img_showdetail==null)
			init();

		if(type.equals("0"))
    	{
    		img_showdetail.setImageResource(IMG_TYPE_INFO);
    	}
    	else if(type.equals("1"))
    	{
    		img_showdetail.setImageResource(IMG_TYPE_WARNING);
    	}
    	else if(type.equals("2"))
    	{
    		img_showdetail.setImageResource(IMG_TYPE_ERROR);
    	}
	}
	/**
	 * Both cases fill comp, user, ip, date and time; they differ only in the content line and the
	 * resource line. Every value is cast to String, so map values must be Strings or null. A
	 * logtype other than the two constants leaves the row and its stored message unchanged.
	 */
	public void setData(HashMap<String, Object> temp, int logtype)
	{		
		init();
		
		switch(logtype)
		{
			case EVENTLOG:
				textview_servername.setText((String)temp.get("comp"));
		        textview_content.setText((String)temp.get("desc"));
		        textview_content.setPadding(0, 0, PADDING_RIGHT, 0);
		        // Event entries have no resource, so that line is hidden.
		        textviewAccessResource.setVisibility(View.GONE);
		        textview_user.setText((String)temp.get("user"));
		        textview_serverip.setText((String)temp.get("ip"));
		        String date = (String)temp.get("date");
		        String time = (String)temp.get("time");
		        // Joined with one space; a missing date or time shows as the text null.
		        textview_time.setText(date + " " + time);
		        
		        type = (String)temp.get("type");
		        updateImagebyType();
		        
		        // Kept so the click handler can pass this same map back through the listener.
		        this.message = temp;
		        this.logtype = logtype;
		        
		        break;
		
			case CONNECTIONLOG:
				textview_servername.setText((String)temp.get("comp"));
		        // The content line is the service followed by the action, with one space between
		        // them.
		        textview_content.setText((String)temp.get("serv") + " " + (String)temp.get("action"));
		        textviewAccessResource.setText((String)temp.get("res"));
		        textviewAccessResource.setVisibility(View.VISIBLE);
		        textview_user.setText((String)temp.get("user"));
		        textview_serverip.setText((String)temp.get("ip"));
		        String date2 = (String)temp.get("date");
		        String time2 = (String)temp.get("time");
		        textview_time.setText(date2 + " " + time2);
		        
		        type = (String)temp.get("type");
		        updateImagebyType();
		        
		        this.message = temp;
		        this.logtype = logtype;
		        
		
				break;
		}
	}
	
	public void setShowDetailNotifyListener(ShowDetailNotifyListener listener)
	{
		this.listener = listener;
	}
	
	class btn_showdetail_onclicklistener implements OnClickListener
	{

		@Override
		public void onClick(View v) 
		{
			// Both checks keep a click from reaching the listener before setData and
			// setShowDetailNotifyListener have run.
			if(listener!=null && message!=null)
			{
				listener.showDetail(message, logtype);
			}
			
		}
		
	}
	
}
