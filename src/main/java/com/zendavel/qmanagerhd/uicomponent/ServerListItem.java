/*
 * A server list row that shows a server's name, host address and user name, holds its QCL_Server,
 * and reports clicks to Handlers. Child views are looked up lazily by init the first time a setter
 * finds its view missing, which also wires the click listeners. A tap on the row, a long press on
 * it, or a tap on the edit button or its surrounding layout each sends a Message to the matching
 * Handler, if one is set. Each Message carries mPosition in arg1.
 */
package com.zendavel.qmanagerhd.uicomponent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.common.library.datastruct.QCL_Server;

public class ServerListItem  extends RelativeLayout {
    private QCL_Server mServerData = null;
    private TextView mTextViewServerName = null;
    private TextView mTextViewHostIp = null;
    private TextView mTextViewUserName = null;
    private Button mServerMoreEdit = null;
    private RelativeLayout mRelativeLayoutServerMoreEdit = null;
    private ImageView mIconView = null;
    /**
     * Public so the owner can set the row index that goes out in each Message's arg1.
     */
    public  int mPosition = 0;
    private Handler mServerMoreEditNotifyHandler = null;
    private Handler mClickItemNotifyHandler = null;
    private Handler mLongClickItemNotifyHandler = null;

    public ServerListItem(Context context) {
        super(context);
    }

    public ServerListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServerListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Called from the setters rather than a constructor, because an inflated row's children are
     * added only after its constructor runs. The listener fields already exist by then, since
     * field initializers run during construction.
     */
    private void init()
    {
        this.mTextViewServerName  = (TextView)findViewById(R.id.textview_servername);
        this.mTextViewHostIp = (TextView)findViewById(R.id.textview_hostip);
        this.mTextViewUserName  = (TextView)findViewById(R.id.textview_username);
        this.mServerMoreEdit    = (Button)findViewById(R.id.button_ServerMoreEdit);
        this.mRelativeLayoutServerMoreEdit   = (RelativeLayout) findViewById(R.id.relativeLayout_ServerMoreEdit);
        // The edit button and its layout may be absent from the layout. When present, both share
        // one listener, so either one reports the same event.
        if(this.mServerMoreEdit!=null)
            this.mServerMoreEdit.setOnClickListener(serverMoreEditEvent);
        if(this.mRelativeLayoutServerMoreEdit != null)
            this.mRelativeLayoutServerMoreEdit.setOnClickListener(serverMoreEditEvent);
        this.setOnClickListener(onClickEvent);
        this.setOnLongClickListener(onLongClickEvent);
        this.mIconView = (ImageView) findViewById(R.id.img_serverlogin_server);
    }

    public void setServerName(String name)
    {
        if(this.mTextViewServerName == null)
            init();
        this.mTextViewServerName.setText(name);
        // Selecting the TextView lets it scroll when its ellipsize mode is marquee.
        this.mTextViewServerName.setSelected(true);
    }

    public void setServerHostIP(String hostip)
    {
        if(this.mTextViewHostIp == null)
            init();
        this.mTextViewHostIp.setText(hostip);
        this.mTextViewHostIp.setSelected(true);
    }

    public void setServerUsername(String username)
    {
        if(this.mTextViewUserName == null)
            init();
        this.mTextViewUserName.setText(username);
        this.mTextViewUserName.setSelected(true);
    }

    public void showEditButton(boolean enable)
    {
        if(mServerMoreEdit == null)
            init();
        // INVISIBLE keeps the button's space, so the rest of the row does not shift.
        if(enable == true)
            this.mServerMoreEdit.setVisibility(View.VISIBLE);
        else
            this.mServerMoreEdit.setVisibility(View.INVISIBLE);
    }

    private View.OnClickListener serverMoreEditEvent = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if(mServerMoreEditNotifyHandler != null)
            {
                // Only arg1 is set, so receivers tell the three events apart by which Handler got
                // the Message.
                Message msg = Message.obtain();
                if(msg != null)
                {
                    msg.arg1 = mPosition;
                    mServerMoreEditNotifyHandler.sendMessage(msg);
                }
            }
        }
    };

    private View.OnClickListener onClickEvent = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if(mClickItemNotifyHandler != null)
            {
                Message msg = Message.obtain();
                if(msg != null)
                {
                    msg.arg1 = mPosition;
                    mClickItemNotifyHandler.sendMessage(msg);
                }
            }
        }
    };


    private View.OnLongClickListener onLongClickEvent = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v) {
            if(mLongClickItemNotifyHandler != null)
            {
                Message msg = Message.obtain();
                if(msg != null)
                {
                    msg.arg1 = mPosition;
                    mLongClickItemNotifyHandler.sendMessage(msg);
                    // Returning true consumes the long press so no click follows. Returning false
                    // when no handler is set lets the normal click fire on release.
                    return true;
                }
            }
            return false;
        }
    };


    public QCL_Server getServerData() {
        return mServerData;
    }

    /**
     * Stored only for getServerData; no view is updated.
     */
    public void setServerData(QCL_Server mServerData) {
        this.mServerData = mServerData;
    }

    public void setServerMoreEditNotifyHandler(Handler handler)
    {
        this.mServerMoreEditNotifyHandler = handler;
    }

    public void setClickItemNotifyHandler(Handler handler)
    {
        this.mClickItemNotifyHandler = handler;
    }

    public void setLongClickItemNotifyHandler(Handler handler)
    {
        this.mLongClickItemNotifyHandler = handler;
    }

    public void setImageResource(int resid)
    {
        // mIconView is found only by init, so one of the setters above must run first.
        this.mIconView.setImageResource(resid);
    }
}
