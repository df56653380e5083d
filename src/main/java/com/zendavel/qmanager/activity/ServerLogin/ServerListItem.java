/*
 * Row view for one server entry, with text fields for name, host and user name, an optional edit
 * button, and click and long-click handling on the whole row. Child views are looked up on the
 * first call to any of the three text setters, which also attaches the listeners, so those setters
 * must run after the row's layout has been inflated. Each listener only forwards its event as a
 * Message whose arg1 is the public position field. The Message goes to whichever Handler was set
 * for that event, and with no Handler the event is dropped.
 */
package com.zendavel.qmanager.activity.ServerLogin;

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
	
	/****************************************************************
     * The variable define.
     ****************************************************************/
	private TextView mTextViewServerName;
	private TextView mTextViewHostIp;
	private TextView mTextViewUserName;
	private Button mServerMoreEdit;
	
	/**
	 * Row index set by the adapter, copied into arg1 of every Message this row sends.
	 */
	public int position;
	
	/**
	 * The record this row displays, kept only so callers can get it back through getServerData.
	 */
	private HashMap<String, Object> serverdata;
	
	private Handler mServerMoreEditNotifyHandler;
	private Handler mClickItemNotifyHandler;
	private Handler mLongClickItemNotifyHandler;
	
	private OnClickListener serverMoreEditEvent = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(mServerMoreEditNotifyHandler!=null){
				// Only arg1 is filled and what stays 0, so a receiver tells edit, click and
				// long-click events apart by which Handler got the Message.
				Message msg = Message.obtain();
				if(msg!=null){
					msg.arg1 = position;
					mServerMoreEditNotifyHandler.sendMessage(msg);
				}
			}
		}
	};
	
	private OnClickListener onClickEvent = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(mClickItemNotifyHandler!=null){
				Message msg = Message.obtain();
				if(msg!=null){
					msg.arg1 = position;
					mClickItemNotifyHandler.sendMessage(msg);
				}
			}
		}
	};
	
	private OnLongClickListener onLongClickEvent = new OnLongClickListener(){
		@Override
		public boolean onLongClick(View v) {
			if(mLongClickItemNotifyHandler!=null){
				Message msg = Message.obtain();
				if(msg!=null){
					msg.arg1 = position;
					mLongClickItemNotifyHandler.sendMessage(msg);
					// Returning true consumes the long press so no plain click follows. With no
					// Handler it returns false, and releasing the touch then also fires the row's
					// click listener.
					return true;
				}
			}
			return false;
		}
	};
		
	public ServerListItem(Context context) {
		super(context);
	}
	
	public ServerListItem(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public ServerListItem(Context context,AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	// Looks up the child views lazily, once the layout has been inflated.
	private void init(){
		mTextViewServerName = (TextView)findViewById(R.id.textview_servername);
		mTextViewHostIp = (TextView)findViewById(R.id.textview_hostip);
		mTextViewUserName = (TextView)findViewById(R.id.textview_username);
		mServerMoreEdit = (Button)findViewById(R.id.button_ServerMoreEdit);
		// The edit button may be absent from the layout; the row's own click and long-click
		// listeners are attached either way.
		if(mServerMoreEdit!=null)
			mServerMoreEdit.setOnClickListener(serverMoreEditEvent);
		setOnClickListener(onClickEvent);
		this.setOnLongClickListener(onLongClickEvent);
	}
	
	/****************************************************************
     * The functions.
     ****************************************************************/
	public void setServerName(String servername)
	{
		// A null field means init has not run yet. If the layout has no textview_servername, init
		// leaves the field null and setText throws NullPointerException.
		if(mTextViewServerName == null)
			init();
		mTextViewServerName.setText(servername);
	}
	
	public void setServerHostIP(String serverhostip)
	{
		if(mTextViewHostIp == null)
			init();
		mTextViewHostIp.setText(serverhostip);
	}
	
	public void setServerUsername(String serverusername)
	{
		if(mTextViewUserName == null)
			init();
		mTextViewUserName.setText(serverusername);
	}
	
	public void setServerData(HashMap<String, Object> serverdata)
	{
		this.serverdata = serverdata;
	}
	
	public HashMap<String, Object> getServerData()
	{
		return serverdata;
	}
	
	public void setServerMoreEditNotifyHandler(Handler serverMoreEditNotifyHandler)
	{
		this.mServerMoreEditNotifyHandler = serverMoreEditNotifyHandler;
	}
	
	public void setClickItemNotifyHandler(Handler clickHandler)
	{
		this.mClickItemNotifyHandler = clickHandler;
	}
	
	public void setLongClickItemNotifyHandler(Handler longClickHandler)
	{
		this.mLongClickItemNotifyHandler = longClickHandler;
	}
}
