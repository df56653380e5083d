/*
 * A single row of the search-result list: it shows a found server's name, host and an
 * initialization tag, picks the edit button's background from that tag, and holds the server's MAC
 * address arrays. Child views are looked up lazily, as in the saved-server row: the first setter
 * that finds its TextView field null calls init, which looks up the children and attaches the
 * listeners. A click on the row or on the edit button, or a long press on the row, posts a message
 * whose arg1 is the row's position. Every setter overwrites its state completely, which a recycled
 * row relies on.
 */
package com.zendavel.qmanagerhd.activity.ServerSearch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerListItem extends RelativeLayout {

	public int position;
	
	private TextView mTextViewServerName;
	private TextView mTextViewHostIp;
	private TextView mTextViewConfigTag;
	private Button mServerMoreEdit;
	private HashMap<String, Object> serverdata;
	private Handler mServerMoreEditNotifyHandler;
	private Handler mClickItemNotifyHandler;
	private Handler mLongClickItemNotifyHandler;
	/**
	 * The row owns this list; it is refilled in place on every bind rather than replaced.
	 */
	private ArrayList<byte[]> macList = new ArrayList<byte[]>();
	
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
	 * Runs once per row, from whichever setter first finds its TextView null, and attaches the
	 * listeners only then.
	 */
	private void init()
	{
		mTextViewServerName = (TextView) this.findViewById(R.id.textview_servername);
		mTextViewHostIp = (TextView) this.findViewById(R.id.textview_hostip);
		mTextViewConfigTag = (TextView) this.findViewById(R.id.textview_config_tag);
		mServerMoreEdit = (Button) this.findViewById(R.id.button_ServerMoreEdit);
		if(mServerMoreEdit!=null)
		{
			mServerMoreEdit.setOnClickListener(serverMoreEditEvent);
		}
		
		setOnClickListener(onClickEvent);
		setOnLongClickListener(onLongClickEvent);
	}

	public void setServerName(String servername)
	{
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
	
	/**
	 * Only the text "false", ignoring case, marks a server as not initialized: "FALSE" shows the
	 * not-initialized text with the setup background, while null, "true" or any other text clears
	 * the tag and shows the add background.
	 */
	public void setConfigTag(String serverconfig)
	{	
		
		DebugLog.log("serverconfig is "+serverconfig);
		if(mTextViewConfigTag==null)
		{
			init();
		}
		
		// The null check comes first so that a missing flag takes the add branch instead of
		// throwing.
		if(serverconfig!=null&&serverconfig.equalsIgnoreCase("false")){
			mTextViewConfigTag.setText(getResources().getString(R.string.str_nas_not_initialized));
			// Unlike init, this uses the edit button without a null check, so this row's layout
			// must contain that button.
			mServerMoreEdit.setBackgroundResource(R.drawable.btn_serversearch_setup);
		}
		else{
			mServerMoreEdit.setBackgroundResource(R.drawable.btn_serversearch_add);
			// The tag is cleared explicitly so that a recycled row does not keep the previous
			// server's not-initialized text.
			mTextViewConfigTag.setText("");
		}
	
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
	 * Posts the row's position to the edit handler; nothing is sent while that handler is unset.
	 */
	private OnClickListener serverMoreEditEvent = new OnClickListener() {
		public void onClick(View v) {
			if(mServerMoreEditNotifyHandler!=null)
			{
				Message msg = Message.obtain();
				DebugLog.log("mServerMoreEditNotifyHandler msg is: "+msg);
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
				DebugLog.log("mClickItemNotifyHandler msg is: "+msg);
				if(msg!=null)
				{
					msg.arg1=position;
					mClickItemNotifyHandler.sendMessage(msg);
				}
			}
		}
	};
	
	/**
	 * Returns true only after a message was sent, which consumes the long press; otherwise the
	 * framework may still treat the release as a normal click.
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

	/**
	 * Copies the array references, not their bytes, so changes to an array after binding are
	 * visible through this row.
	 */
	public void setMacList(ArrayList<byte[]> mac){
		// Recycled list items must not keep the previous server's addresses
		macList.clear();
		for(int i=0;i<mac.size();i++){
			macList.add(mac.get(i));
		}
	}
	
	/**
	 * Returns the row's own list, not a copy, so its contents change on the row's next bind.
	 */
	public ArrayList<byte[]> getMaArrayList()
	{
		return macList;
	}

}
