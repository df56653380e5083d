/*
 * A list row view that shows a server's name, host address and user name, and reports taps back to
 * its owner through Android Handlers. Child views are looked up lazily: the first text setter that
 * finds its TextView still null calls init, which finds the children and wires the click,
 * long-click and edit-button listeners. Each listener sends a Message whose arg1 is the public
 * position field, so the owner must set position for the row to report the right index. The row
 * also stores a server data map and hands it back unchanged.
 */
package com.zendavel.qmanagerhd.qts.ServerLogin;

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

	private Button mServerMoreEdit;
	/**
	 * Each of these three handlers may stay null, and a null handler makes the matching listener
	 * do nothing.
	 */
	private Handler mServerMoreEditNotifyHandler=null;
	private Handler mClickItemNotifyHandler=null;
	private Handler mLongClickItemNotifyHandler=null;
	/**
	 * The adapter sets this on every bind because rows are reused for other positions; it is
	 * copied into arg1 of every notification.
	 */
	public int position;
	private HashMap<String, Object> serverdata;

	private TextView mTextViewServerName;
	private TextView mTextViewHostIp;
	private TextView mTextViewUserName;

	private OnClickListener serverMoreEditEvent= new OnClickListener(){

		@Override
		public void onClick(View v)
		{
			if(mServerMoreEditNotifyHandler!=null)
			{
				Message msg=Message.obtain();
				if(msg!=null)
				{
					msg.arg1=position;
					mServerMoreEditNotifyHandler.sendMessage(msg);
				}
			}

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
	 * The children are only found once the layout has been inflated. A layout without the edit
	 * button still gets its row click and long-click listeners.
	 */
	private void init(){
		mTextViewServerName = (TextView) this.findViewById(R.id.textview_servername);
		mTextViewHostIp=(TextView)findViewById(R.id.textview_hostip);
        mTextViewUserName = (TextView)findViewById(R.id.textview_username);
		mServerMoreEdit = (Button) this.findViewById(R.id.button_ServerMoreEdit);
		if(mServerMoreEdit!=null){
			mServerMoreEdit.setOnClickListener(serverMoreEditEvent);
		}

		setOnClickListener(onClickEvent);
		setOnLongClickListener(onLongClickEvent);
	}

	private OnClickListener onClickEvent= new OnClickListener(){

		@Override
		public void onClick(View v)
		{
			if(mClickItemNotifyHandler!=null)
			{
				Message msg=Message.obtain();
				if(msg!=null)
				{
					msg.arg1=position;
					mClickItemNotifyHandler.sendMessage(msg);
				}
			}

		}

	};

	/**
	 * When the views are not yet resolved, init runs here, so whichever setter is called first
	 * does the lookup and later calls skip it.
	 */
	public void setServerName(String name){
		if(mTextViewServerName==null){
			init();
		}
		mTextViewServerName.setText(name);
	}

	public void setServerHostIP(String hostip){
		if(mTextViewHostIp==null){
			init();
		}
		mTextViewHostIp.setText(hostip);
	}

    public void setServerUsername(String username){
		if(mTextViewUserName==null){
			init();
		}
		mTextViewUserName.setText(username);
    }

    public HashMap<String, Object> getServerData(){
		return serverdata;
	}

	public void setServerData(HashMap<String, Object> data){
		serverdata=data;
	}

	public void setServerMoreEditNotifyHandler(Handler notify){
		mServerMoreEditNotifyHandler=notify;
	}

	public void setClickItemNotifyHandler(Handler notify){
		mClickItemNotifyHandler=notify;
	}

	public void setLongClickItemNotifyHandler(Handler notify){
		mLongClickItemNotifyHandler=notify;
	}




	private OnLongClickListener onLongClickEvent= new OnLongClickListener(){

		@Override
		public boolean onLongClick(View v)
		{
			// Returns true only when a message was sent, which consumes the long press; otherwise
			// false lets the framework handle it.
			if(mLongClickItemNotifyHandler!=null)
			{
				Message msg=Message.obtain();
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
