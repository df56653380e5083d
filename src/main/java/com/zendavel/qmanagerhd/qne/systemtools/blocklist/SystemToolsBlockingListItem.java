/*
 * Renders one blocked-address entry held as a string-keyed map, reading its "type",
 * "remainingTime" and "IP" values into three text views. The one-argument setData fills the text,
 * and the two-argument form also records the row position and shows or hides the remove button.
 * Child views are looked up on first use, once the inflated layout has children. Clicking remove
 * sends command 0, the position and a copy of the map to the ActionNotifyListener.
 */
package com.zendavel.qmanagerhd.qne.systemtools.blocklist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class SystemToolsBlockingListItem extends RelativeLayout{
	public final static int COMMAND_REMOVE_BLOCKING_ITEM = 0;
	private ImageButton btnRemoveItem;
	private TextView textview_blockingip;
	private TextView textview_remaintime;
	private TextView textview_blockingtype;
	private int position;
	private HashMap<String, Object> message;
	private ActionNotifyListener listener;
	
	
	private boolean itemRemoveEnable = false;
	private Context mContext;
	public SystemToolsBlockingListItem(Context context) {
		super(context);
		mContext = context;
	}

	public SystemToolsBlockingListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SystemToolsBlockingListItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Runs from setData instead of a constructor because the children exist only after inflation;
	 * it also wires the remove button's click handler.
	 */
	private void init(){
		textview_blockingip = (TextView)findViewById(R.id.textview_blockingip);
		textview_blockingtype = (TextView)findViewById(R.id.textview_blockingtype);
		textview_remaintime = (TextView)findViewById(R.id.textview_remaintime);
		btnRemoveItem = (ImageButton)findViewById(R.id.btn_remove_ip_address);
		btnRemoveItem.setOnClickListener(new RemoveItemOnClicklistener());
	}

	/**
	 * All three keys must map to String values; each value is cast to String, and type and
	 * remainingTime are dereferenced. Types are matched by substring in the order host, network,
	 * interval, and an unmatched type is shown unchanged. Every 'm' and 'h' in the time is swapped
	 * for localized unit text, so "2h" becomes "2" followed by the hour string. Only the exact
	 * text "0" becomes the block-forever label. Position and button visibility are left as they
	 * were.
	 */
	public void setData(HashMap<String, Object> message){
		if(textview_blockingip == null || textview_blockingtype == null || textview_remaintime == null){
			init();
		}
		String type = (String)message.get("type");
		
		if(type.contains("IP_SEC_HOST")){
			type = getResources().getString(R.string.str_single_ip_address);
		}else if(type.contains("IP_SEC_NETWORK")){
			type = getResources().getString(R.string.str_network);
		}
		else if(type.contains("IP_SEC_INTERVAL")){
			type = getResources().getString(R.string.str_ip_range);
		}else{
			DebugLog.log("block list type = " + type);
		}
		
		String remainTime = (String)message.get("remainingTime");
		
		remainTime = remainTime.replace("m", getResources().getString(R.string.str_min));
		remainTime = remainTime.replace("h", getResources().getString(R.string.str_hour));
		
		if(remainTime.equals("0")){
			remainTime = getResources().getString(R.string.str_block_forever);
		}
		textview_blockingip.setText((String)message.get("IP"));
		textview_blockingtype.setText(type);
		textview_remaintime.setText(remainTime);
		this.message = message;
	}

	/**
	 * Reads itemRemoveEnable, so the flag has to be set before this call for the button to match
	 * it.
	 */
	public void setData(HashMap<String, Object> message, int position){
		setData(message);
		this.position = position;
		if(itemRemoveEnable){
	       btnRemoveItem.setVisibility(VISIBLE);
		}
		else{
			btnRemoveItem.setVisibility(INVISIBLE);
		}
	}
	
	public void setItemRemoveEnable(boolean isEnable){
		this.itemRemoveEnable = isEnable;
	}
	
	public void setActionNotifyListener(ActionNotifyListener l){
		this.listener = l;
	}
	/**
	 * Called with the command constant, the row index and the entry.
	 */
	public static interface ActionNotifyListener{
		public  void actionExecuted(int command, int position, HashMap<String, Object> message);
	}
	
	class RemoveItemOnClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			DebugLog.log("listener = " + listener);
			if(listener != null){
				// Passes a shallow copy, so a listener that edits the map it receives leaves this
				// row's own map unchanged.
				listener.actionExecuted(COMMAND_REMOVE_BLOCKING_ITEM, position, new HashMap<String, Object>(message));	
			}
		}
		
	}
}
