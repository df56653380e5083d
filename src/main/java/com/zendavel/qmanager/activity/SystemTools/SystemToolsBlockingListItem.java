/*
 * Shows one deny-list row. setData turns the row map's address, type tag and remaining time into
 * display text, and the remove button reports the row back through ActionNotifyListener. The item
 * keeps the map and position it was last bound to, so a click refers to the current row even after
 * recycling.
 */
package com.zendavel.qmanager.activity.SystemTools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.HashMap;

public class SystemToolsBlockingListItem extends RelativeLayout {
	private TextView textview_blockingip, textview_blockingtype, textview_remaintime;
	private HashMap<String, Object> message;
	public static final int COMMAND_REMOVE_BLOCKING_ITEM = 0;
	private ActionNotifyListener listener;
	private Button btnRemoveItem;
	private int position;

	private boolean itemRemoveEnable = false;
	private Context mContext;
	public SystemToolsBlockingListItem(Context context) {
		super(context);
		mContext = context;
	}
	
	public SystemToolsBlockingListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SystemToolsBlockingListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Looks up the children, which exist only once the layout has been inflated into this view, so
	 * it runs lazily from the first setData.
	 */
	private void init(){
		textview_blockingip = (TextView)findViewById(R.id.textview_blockingip);
		textview_blockingtype = (TextView)findViewById(R.id.textview_blockingtype);
		textview_remaintime = (TextView)findViewById(R.id.textview_remaintime);
		btnRemoveItem = (Button)findViewById(R.id.btn_remove_ip_address);
		
		btnRemoveItem.setOnClickListener(new RemoveItemOnClicklistener());
	}
	
	/**
	 * The map must hold String values under type and remainingTime; a missing one throws
	 * NullPointerException.
	 */
	public void setData(HashMap<String, Object> message){
		if (textview_blockingip == null || textview_blockingtype == null ||
				textview_remaintime == null){
			init();
		}
		String type ;
		type = (String) message.get("type");
		
		// Tags are matched with contains, and an unknown tag is logged and shown as received.
		if(type.contains("IP_SEC_HOST")){
			type = getResources().getString(R.string.str_single_ip_address);
		}else if(type.contains("IP_SEC_NETWORK")){
			type = getResources().getString(R.string.str_network);
		}else if(type.contains("IP_SEC_INTERVAL")){
			type = getResources().getString(R.string.str_ip_range);
		}else{
			DebugLog.log("block list type = " + type);
		}
		
		String remainingtime = (String) message.get("remainingTime");
		// Unit letters become localized words, so 30m becomes 30 followed by the minute string; a
		// plain 0 means no expiry and is shown as blocked forever.
		remainingtime = remainingtime.replace("m", getResources().getString(R.string.str_min));
		remainingtime = remainingtime.replace("h", getResources().getString(R.string.str_hour));
		
		if(remainingtime.equals("0")){
			remainingtime = getResources().getString(R.string.str_block_forever);
		}
		textview_blockingip.setText((String)message.get("IP"));
		textview_blockingtype.setText(type);
		textview_remaintime.setText(remainingtime);
		this.message = message;
	}
	
	public void setData(HashMap<String, Object> message, int position){
		setData(message);		
		this.position = position;
		// INVISIBLE rather than GONE keeps the row's layout the same whether or not removal is
		// allowed.
		if (itemRemoveEnable){
			btnRemoveItem.setVisibility(View.VISIBLE);
		}
		else {
			btnRemoveItem.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setItemRemoveEnable(boolean value){
		itemRemoveEnable = value;
	}
	
	class RemoveItemOnClicklistener implements OnClickListener{
		@Override
		public void onClick(View v) {
			DebugLog.log("listener = " + String.valueOf(listener));
			if (listener != null){
				// Passes a new HashMap built from the bound map, so the receiver can change its
				// copy without altering the row's own map.
				listener.actionExecuted(COMMAND_REMOVE_BLOCKING_ITEM, position, new HashMap<String, Object>(message));
			}
		}	
	}
	
	public interface ActionNotifyListener{
		public void actionExecuted (int command, int position, HashMap<String, Object> message);
	}
	
	public void setActionNotifyListener(ActionNotifyListener listener){
		this.listener = listener;
	}
}
