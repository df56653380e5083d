/*
 * A single row of the saved-server list: it shows a server's name, host address and user name, and
 * turns clicks into Handler messages. A click on the row or on its edit button, and a long press
 * on the row, each post a message whose arg1 is this row's position. Child views are looked up
 * lazily: the first setter that finds its TextView field null calls init. init looks up all four
 * children and attaches the listeners, so the setters only work after the layout has been inflated
 * into this view.
 */
package com.zendavel.qmanagerhd.activity.ServerLogin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class ServerListItem extends RelativeLayout {

	/**
	 * Set by the adapter before binding, and read only when a message is built, so a click always
	 * reports the value last assigned.
	 */
	public int position;
	
	private TextView mTextViewServerName;
	private TextView mTextViewHostIp;
	private TextView mTextViewUserName;
	private Button mServerMoreEdit;
	private HashMap<String, Object> serverdata;
	private Handler mServerMoreEditNotifyHandler;
	private Handler mClickItemNotifyHandler;
	private Handler mLongClickItemNotifyHandler;
	
	public ServerListItem(Context context) {
		super(context);
	}

	public ServerListItem(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public ServerListItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * The row gets its click and long-click listeners only here, so a row whose text setters are
	 * never called sends no messages.
	 */
	private void init()
	{
		mTextViewServerName = (TextView) this.findViewById(R.id.textview_servername);
		mTextViewHostIp = (TextView) this.findViewById(R.id.textview_hostip);
		mTextViewUserName = (TextView) this.findViewById(R.id.textview_username);
		mServerMoreEdit = (Button) this.findViewById(R.id.button_ServerMoreEdit);
		// The edit button is optional; if the layout lacks it, the row still works, but edit
		// clicks are never reported.
		if(mServerMoreEdit!=null)
		{
			mServerMoreEdit.setOnClickListener(serverMoreEditEvent);
		}
		
		setOnClickListener(onClickEvent);
		setOnLongClickListener(onLongClickEvent);
	}

	public void setServerName(String servername)
	{
		// If init cannot find this TextView either, the field stays null and setText throws a
		// NullPointerException.
		if(mTextViewServerName==null)
		{
			init();
		}
		mTextViewServerName.setText(servername);
	}
	
	public void setServerHostIP(String hostip)
	{	
		if(mTextViewHostIp==null)
		{
			init();
		}
		mTextViewHostIp.setText(hostip);
	}
	
	public void setServerUsername(String username)
	{	
		if(mTextViewUserName==null)
		{
			init();
		}
		mTextViewUserName.setText(username);
	}
	
	public void setServerData(HashMap<String, Object> data)
	{
		serverdata = data;
	}
	
	public HashMap<String, Object> getServerData()
	{
		return serverdata;
	}
	
	public void setServerMoreEditNotifyHandler(Handler handler)
	{
		mServerMoreEditNotifyHandler = handler;
	}
	
	public void setClickItemNotifyHandler(Handler handler)
	{
		mClickItemNotifyHandler = handler;
	}
	
	public void setLongClickItemNotifyHandler(Handler handler)
	{
		mLongClickItemNotifyHandler = handler;
	}
	
	/**
	 * All three listeners are built by field initializers, which run during construction, so they
	 * exist before init attaches them.
	 */
	private OnClickListener serverMoreEditEvent = new OnClickListener() {
		public void onClick(View v) {
			if(mServerMoreEditNotifyHandler!=null)
			{
				Message msg = Message.obtain();
				if(msg!=null)
				{
					msg.arg1=position;
					mServerMoreEditNotifyHandler.sendMessage(msg);
				}
			}
		}
	};
	
	private OnClickListener onClickEvent = new OnClickListener() {
		public void onClick(View v) {
			if(mClickItemNotifyHandler!=null)
			{
				Message msg = Message.obtain();
				if(msg!=null)
				{
					msg.arg1=position;
					mClickItemNotifyHandler.sendMessage(msg);
				}
			}
		}
	};
	
	/**
	 * Returns true only when a message was actually sent, which consumes the long press; a false
	 * return lets the framework go on to treat the release as a normal click.
	 */
	private OnLongClickListener onLongClickEvent = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			if(mLongClickItemNotifyHandler!=null)
			{
				Message msg = Message.obtain();
				if(msg!=null)
				{
					msg.arg1=position;
					mLongClickItemNotifyHandler.sendMessage(msg);
					return true;
				}
			}
			return false;
		}
	};
}
