package com.zendavel.qmanager.activity.ServerSearch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A row of the server-search list that shows a server's name, host address and set-up state, and
 * turns clicks into Handler messages. The adapter sets the position, data, MAC list and handlers
 * on each bind. A click on the row, a long click, or a click on the edit button each send a
 * message whose arg1 is the current position to the matching handler, if one is set. Child views
 * are found lazily by the first text setter that finds its view missing.
 */
public class ServerListItem extends RelativeLayout {

	private TextView mTextViewServerName;
	private TextView mTextViewConfigTag;
	private TextView mTextViewHostIp;
	private Button mServerMoreEdit;
	/**
	 * Row index set by the adapter on each bind and copied into arg1 of every message this row
	 * sends.
	 */
	public int position;

	private HashMap<String, Object> serverdata;
	private ArrayList<byte[]> macList = new ArrayList<byte[]>();
	
	private Handler mServerMoreEditNotifyHandler;
	private Handler mClickItemNotifyHandler;
	private Handler mLongClickItemNotifyHandler;
	
	private OnClickListener serverMoreEditEvent = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if(mServerMoreEditNotifyHandler != null)
			{
				Message msg = Message.obtain();
				DebugLog.log("mServerMoreEditNotifyHandler msg is: " + msg);
				if (msg != null)
				{
					msg.arg1 = position;
					mServerMoreEditNotifyHandler.sendMessage(msg);
				}
			}
		}
	};
	
	private OnClickListener onClickEvent = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if(mClickItemNotifyHandler != null) {
				Message msg = Message.obtain();
				DebugLog.log("mClickItemNotifyHandler msg is: " + msg);
				if (msg != null) {
					msg.arg1 = position;
					mClickItemNotifyHandler.sendMessage(msg);
				}
			}
		}
	};
	
	/**
	 * The long click counts as handled only when a message was sent.
	 */
	private OnLongClickListener onLongClickEvent = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			if(mLongClickItemNotifyHandler != null) {
				Message msg = Message.obtain();
				if (msg != null) {
					msg.arg1 = position;
					mLongClickItemNotifyHandler.sendMessage(msg);
					return true;
				}
			}
			return false;
		}
	};

	public ServerListItem(Context context) {
		super(context);
	}

	public ServerListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ServerListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Binds the child views and wires all three listeners; it is called from the setters because
	 * the children exist only once the layout has been inflated into this view.
	 */
	private void init() {
		// Find the text view of the server name.
		mTextViewServerName = (TextView) findViewById(R.id.textview_servername);
		mTextViewHostIp = (TextView) findViewById(R.id.textview_hostip);
		mTextViewConfigTag = (TextView)findViewById(R.id.textview_config_tag);
		mServerMoreEdit = (Button) findViewById(R.id.button_ServerMoreEdit);
		if(mServerMoreEdit != null) {
			mServerMoreEdit.setOnClickListener(serverMoreEditEvent);
		}
		setOnClickListener(onClickEvent);
		setOnLongClickListener(onLongClickEvent);
	}

	public void setServerName(String servername) {
		if (mTextViewServerName == null) {
			init();
		}
		// Assign a value for the text view.
		mTextViewServerName.setText(servername);
	}
	
	public void setServerHostIP(String serverhostip) {
		if (mTextViewHostIp == null) {
			init();
		}
		// Assign a value for the text view.
		mTextViewHostIp.setText(serverhostip);
	}
	
	public void setConfigTag(String serverconfig)
	{
		DebugLog.log("serverconfig is "+ serverconfig);
		
		if(mTextViewConfigTag == null)
		{
			init();
		}
		// A server that is not set up gets a notice text and the set-up button background; any
		// other value, null included, clears the notice and shows the add background.
		if(serverconfig != null && serverconfig.equalsIgnoreCase("false")){
			mTextViewConfigTag.setText(getResources().getString(R.string.str_nas_not_initialized));
			mServerMoreEdit.setBackgroundResource(R.drawable.btn_serversearch_setup);
		}else{
			mServerMoreEdit.setBackgroundResource(R.drawable.btn_serversearch_add);
			mTextViewConfigTag.setText("");
		}
	}

	public void setServerData(HashMap<String, Object> serverdata) {
		this.serverdata = serverdata;
	}
	
	public HashMap<String, Object> getServerData()
	{
		return this.serverdata;
	}
	
	public void setServerMoreEditNotifyHandler(Handler clickhandler)
	{
		mServerMoreEditNotifyHandler = clickhandler;
	}
	
	public void setClickItemNotifyHandler(Handler clickHandler) {
		mClickItemNotifyHandler = clickHandler;
	}

	public void setLongClickItemNotifyHandler(Handler longClickHandler) {
		mLongClickItemNotifyHandler = longClickHandler;
	}
	
	/**
	 * The given entries replace any entries from earlier calls.
	 */
	public void setMacList(ArrayList<byte[]> macList)
	{
		// Copies the entries into this row's own list, so later changes to the caller's list do
		// not reach the row; the byte arrays themselves are shared.
		this.macList.clear();
		for(int i=0; i<macList.size();i++)
		{
			this.macList.add(macList.get(i));
		}
	}
	
	public ArrayList<byte[]> getMaArrayList() 
	{
		// Returns the row's own list rather than a copy, so a caller that changes it changes the
		// row's state.
		return this.macList;
	}
}
