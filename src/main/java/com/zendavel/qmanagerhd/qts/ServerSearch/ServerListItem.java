/*
 * Displays one server as a row with its name, host IP, setup state and an edit button. Clicks on
 * the button, taps on the row and long presses each become a Message whose arg1 is the public
 * position field, sent to one of three separate handlers. The child views are found lazily by
 * whichever setter runs first, and the click listeners are attached in that same step. A row whose
 * setters are never called therefore reports no clicks. The row also keeps the server's map and a
 * list of byte arrays for its owner.
 */
package com.zendavel.qmanagerhd.qts.ServerSearch;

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

@Deprecated
public class ServerListItem extends RelativeLayout {
	private TextView mTextViewServerName;
	private TextView mTextViewHostIp;
	private TextView mTextViewConfigTag;
	private Button mServerMoreEdit;
	private Handler mServerMoreEditNotifyHandler;
	private Handler mClickItemNotifyHandler;
	private Handler mLongClickItemNotifyHandler;
	private HashMap<String,Object> serverdata;
	private ArrayList<byte[]> macList = new ArrayList<byte[]>();
	
	/**
	 * Set by the owner before display and copied into arg1 of every message, so a handler can find
	 * the matching entry.
	 */
	public int position;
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
     * Runs from the first setter that finds its view missing; because the listeners are attached
     * here, clicks are reported only after such a setter has run.
     */
    private void init() {
        mTextViewServerName = (TextView)findViewById(R.id.textview_servername);
        mTextViewHostIp = (TextView)findViewById(R.id.textview_hostip);
        mTextViewConfigTag = (TextView)findViewById(R.id.textview_config_tag);
        mServerMoreEdit = (Button)findViewById(R.id.button_ServerMoreEdit);
        if(mServerMoreEdit!=null)
        	mServerMoreEdit.setOnClickListener(serverMoreEditEvent);
        setOnClickListener(onClickEvent);
        setOnLongClickListener(onLongClickEvent);
    }
    
    public void setServerName(String name) {
        if(mTextViewServerName==null)
            init();
        
        mTextViewServerName.setText(name);
    }
    
    public void setServerHostIP(String hostip) {
    	if(mTextViewHostIp==null)
            init();
    	
    	mTextViewHostIp.setText(hostip);
    }
    
    /**
     * Only the text "false", in any case, marks the server as not set up: the tag shows
     * str_nas_not_initialized and the button gets the setup drawable. With null or any other value
     * the tag is empty and the button shows the add drawable; for example "FALSE" chooses setup
     * and "true" chooses add.
     */
    public void setConfigTag(String serverconfig) {
    	DebugLog.log("serverconfig is "+serverconfig);
    	if(mTextViewConfigTag==null)
            init();
    	if(serverconfig != null && serverconfig.equalsIgnoreCase("false")) {
    		mTextViewConfigTag.setText(getResources().getString(R.string.str_nas_not_initialized));
    		mServerMoreEdit.setBackgroundResource(R.drawable.btn_serversearch_setup);
    	} else {
    		mServerMoreEdit.setBackgroundResource(R.drawable.btn_serversearch_add);
    		mTextViewConfigTag.setText("");
    	}
    }
    
    /**
     * Returns the same map that setServerData stored, so changes made by the caller show here.
     */
    public HashMap<String,Object> getServerData() {
    	return serverdata;
    }
    
    public void setServerData(HashMap<String,Object> serverdata) {
    	this.serverdata  = serverdata;
    }
    
    /**
     * Each listener takes a pooled Message and fills only arg1; what and obj stay unset, so
     * receivers can tell the events apart only by which handler gets them.
     */
    private View.OnClickListener serverMoreEditEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mServerMoreEditNotifyHandler!=null) {
				Message msg = Message.obtain();
				DebugLog.log("mServerMoreEditNotifyHandler msg is: "+msg);
				if(msg!=null) {
					msg.arg1 = position;
					mServerMoreEditNotifyHandler.sendMessage(msg);	
				}
			}
		}
	};
	
    private View.OnClickListener onClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mClickItemNotifyHandler!=null) {
				Message msg = Message.obtain();
				DebugLog.log("mClickItemNotifyHandler msg is: "+msg);
				if(msg!=null) {
					msg.arg1 = position;
					mClickItemNotifyHandler.sendMessage(msg);	
				}
			}
		}
	};
	
	/**
	 * Returns true only when a message was sent, which consumes the long press; with no handler it
	 * returns false, and the framework can then still deliver a normal click.
	 */
	private View.OnLongClickListener onLongClickEvent = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if(mLongClickItemNotifyHandler!=null) {
				Message msg = Message.obtain();
				if(msg!=null) {
					msg.arg1 = position;
					mLongClickItemNotifyHandler.sendMessage(msg);
					return true;
				}
			}
			
			return false;
		}
	};
    
    public void setServerMoreEditNotifyHandler(Handler mHandler) {
    	mServerMoreEditNotifyHandler = mHandler;
    }
    
    public void setClickItemNotifyHandler(Handler mHandler) {
    	mClickItemNotifyHandler = mHandler;
    }
    
    public void setLongClickItemNotifyHandler(Handler mHandler) {
    	mLongClickItemNotifyHandler = mHandler;
    }

	/**
	 * The given entries replace any entries from earlier calls. The byte arrays themselves are
	 * shared, not copied.
	 */
	public void setMacList(ArrayList<byte[]> macList) {
		this.macList.clear();
		for (int i = 0; i < macList.size(); i++)
			this.macList.add(macList.get(i));
	}

	/**
	 * Returns the live internal list, so edits by the caller change this row's data, and a later
	 * setMacList clears it before refilling.
	 */
	public ArrayList<byte[]> getMaArrayList() {
		return macList;
	}
}
