/*
 * A list row that shows a server's name, host and user name and turns taps on the row or its edit
 * icon into Handler messages. Child views are found lazily: the first setter whose view field is
 * still null calls init, which also wires the click listeners, so the row's children must already
 * be inflated by then. Each of the three events posts a Message whose arg1 is the public position
 * field, so the owner must keep position current when a row is reused for another entry.
 */
package com.zendavel.qmanagerhd.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.listener.QBU_OnSingleClickListener;
import com.lanmetro.common.library.datastruct.QCL_Server;

/**
 * 
 * Customize the relative layout.
 * 
 */
public class ServerListItem extends RelativeLayout {
	private TextView mTextViewServerName;
	private TextView mTextViewHostIp;
	private TextView mTextViewUserName;
	private QCL_Server mServerData;
	private ImageView mServerMoreEdit;
	private ImageView mIconView;
	private Handler mServerMoreEditNotifyHandler;
	private Handler mClickItemNotifyHandler;
	private Handler mLongClickItemNotifyHandler;

	/**
	 * Copied into arg1 of every message sent; nothing in this class assigns it.
	 */
	public int position;

	private RelativeLayout mRelativeLayoutServerMoreEdit;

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
	 * Reassigns every view field and listener, so a repeated call only redoes the same lookups.
	 */
	private void init() {
		mTextViewServerName = (TextView) findViewById(R.id.textview_servername);
		mTextViewHostIp = (TextView) findViewById(R.id.textview_hostip);
		mTextViewUserName = (TextView) findViewById(R.id.textview_username);
		mServerMoreEdit = (ImageView) findViewById(R.id.button_ServerMoreEdit);
		// The edit icon may be absent from the layout, in which case no listener is attached to
		// it.
		if (mServerMoreEdit != null) {

			mServerMoreEdit.setOnClickListener(new QBU_OnSingleClickListener( serverMoreEditEvent));
		}
		
		// Listeners are attached here rather than in the constructors, so the row does not react
		// to taps until a setter has triggered init.
		this.setOnClickListener(new QBU_OnSingleClickListener( onClickEvent));
		this.setOnLongClickListener(onLongClickEvent);

		mIconView = (ImageView) findViewById(R.id.img_serverlogin_server);

	}

	public void setServerName(String name) {
		if (mTextViewServerName == null) {
			init();
		}
		mTextViewServerName.setText(name);
	}

	public void setServerHostIP(String hostIP) {
		if (mTextViewHostIp == null) {
			init();
		}

		mTextViewHostIp.setText(hostIP);

	}

	public void setServerUsername(String username) {

		if (mTextViewUserName == null) {
			init();
		}
		mTextViewUserName.setText(username);
	}



	public void showEditButton(boolean display) {
		if (mServerMoreEdit == null) {
			init();
		}
		if (display) {
			mServerMoreEdit.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space in the layout, so the text views do not shift when
			// it is hidden.
			mServerMoreEdit.setVisibility(View.INVISIBLE);
		}

	}

	public QCL_Server getServerData() {
		return mServerData;
	}

	/**
	 * Only stores the server object; the shown text comes from the separate setters.
	 */
	public void setServerData(QCL_Server serverData) {
		this.mServerData = serverData;
	}

	public void setServerMoreEditNotifyHandler(Handler handler) {
		mServerMoreEditNotifyHandler = handler;
	}

	private View.OnClickListener serverMoreEditEvent = new View.OnClickListener() {

		public void onClick(View view) {
			if (mServerMoreEditNotifyHandler != null) {
				Message msg = Message.obtain();
				// No message is sent if obtain() returns nothing, and the tap is then silently
				// dropped.
				if (msg != null) {
					msg.arg1 = position;
					mServerMoreEditNotifyHandler.sendMessage(msg);
				}
			}
		}
	};

	private View.OnClickListener onClickEvent = new View.OnClickListener() {

		public void onClick(View view) {
			if (mClickItemNotifyHandler != null) {
				Message msg = Message.obtain();
				if (msg != null) {
					msg.arg1 = position;
					mClickItemNotifyHandler.sendMessage(msg);
				}
			}
		}
	};
	private View.OnLongClickListener onLongClickEvent = new OnLongClickListener() {

		public boolean onLongClick(View v) {
			if (mLongClickItemNotifyHandler != null) {
				Message msg = Message.obtain();
				if (msg != null) {
					msg.arg1 = position;
					mLongClickItemNotifyHandler.sendMessage(msg);
					// True consumes the long press; returning false when no handler is set lets
					// Android also deliver the tap as an ordinary click.
					return true;
				}
			}

			return false;
		}
	};

	public void setClickItemNotifyHandler(Handler handler) {
		mClickItemNotifyHandler = handler;
	}

	public void setLongClickItemNotifyHandler(Handler handler) {
		mLongClickItemNotifyHandler = handler;
	}

	/**
	 * Unlike the setters, this does not call init, so mIconView is only found once one of them has
	 * run.
	 */
	public void setImageResource(int resource) {

		mIconView.setImageResource(resource);
	}

}
