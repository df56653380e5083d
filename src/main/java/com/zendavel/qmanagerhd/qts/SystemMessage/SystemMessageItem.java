/*
 * Binds one log record, held as a string-keyed map, to a row showing content, access resource,
 * user, IP, time and a type icon. setData looks up the child views and fills them according to
 * whether the record is an event log or a connection log. It also keeps the map and log kind, so a
 * tap on the row or on its detail button hands both to the ShowDetailNotifyListener. Each setData
 * call rebinds the same child views, so a list adapter can reuse one item for many records.
 */
package com.zendavel.qmanagerhd.qts.SystemMessage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class SystemMessageItem extends RelativeLayout{
    public interface ShowDetailNotifyListener
    {
        public void showDetail(HashMap<String,Object> message, int typeForActivityShow);
    }

    public static final int EVENTLOG = 0;
    public static final int CONNECTIONLOG = 1;

    private TextView textview_servername;
    private TextView textview_content;
    private TextView textviewAccessResource;
    private TextView textview_user;
    private TextView textview_serverip;
    private TextView textview_time;
    private ImageButton img_showdetail;
    /**
     * Severity code read from the record's "type" entry; "0", "1" and "2" select the info, warning
     * and error icons.
     */
    private String type = "0";
    /**
     * Log kind from the last setData call, passed back with the record when the detail is
     * requested.
     */
    private int logtype = 0;
    private HashMap<String,Object> message;
    private ShowDetailNotifyListener listener;

    /**
     * Right padding in pixels for the content text of event rows. It is static, so a value read
     * from resources by one item applies to every item.
     */
    private static int PADDING_RIGHT = 40;

    private static final int IMG_TYPE_ERROR=R.drawable.ic_error;
    private static final int IMG_TYPE_INFO=R.drawable.ic_info;
    private static final int IMG_TYPE_WARNING=R.drawable.ic_warning;

    class btn_showdetail_onclicklistener implements OnClickListener
    {
        @Override
        public void onClick(View v) {
            // message is only assigned by setData, so a tap before any record is bound does
            // nothing.
            if(listener!=null && message!=null)
            {
                listener.showDetail(message, logtype);
            }
        }

    }

    public SystemMessageItem(Context context)
    {
        super(context);
    }

    public SystemMessageItem(Context context,AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SystemMessageItem(Context context,AttributeSet attrs,int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private void init()
    {
        textview_servername = (TextView)findViewById(R.id.textview_servername);
        textview_content = (TextView)findViewById(R.id.textview_content);
        textviewAccessResource = (TextView)findViewById(R.id.textView_accessResource);
        textview_user = (TextView)findViewById(R.id.textview_user);
        textview_serverip = (TextView)findViewById(R.id.textview_serverip);
        textview_time = (TextView)findViewById(R.id.textview_time);
        img_showdetail = (ImageButton)findViewById(R.id.imgbtn_showdetail);

        // One listener instance serves both the detail button and the whole row, so either tap
        // reports the same record.
        btn_showdetail_onclicklistener listener_temp = new btn_showdetail_onclicklistener();
        img_showdetail.setOnClickListener(listener_temp);
        this.setOnClickListener(listener_temp);

        try {
            // The dimension in pixels is rounded to the nearest whole number, e.g. 47.6 becomes
            // 48. If reading it fails, the exception is logged and the previous value, initially
            // 40, stays.
            PADDING_RIGHT = Integer.parseInt(
                    String.valueOf(Math.round(this.getResources().getDimension(R.dimen.preference_widget_width)))
            );
        } catch (Exception ex) {
            DebugLog.log(ex);
        }
    }

    private void updateImagebyType()
    {
        if(img_showdetail==null)
            init();
        // Any other code leaves the icon as it was, so a reused row keeps the icon of the record
        // it showed before.
        if(type.equals("0"))
        {
            img_showdetail.setImageResource(R.drawable.ic_info);
        }
        else if (type.equals("1"))
        {
            img_showdetail.setImageResource(R.drawable.ic_warning);
        }
        else if (type.equals("2"))
        {
            img_showdetail.setImageResource(R.drawable.ic_error);
        }
    }

    public void setData(HashMap<String,Object> msg, int logtype)
    {
        // init runs on every bind, so the child views are looked up again and a new click listener
        // is installed each time.
        init();
        switch (logtype) {
            case EVENTLOG:
                {
                    // Event rows show the description with room on the right and hide the access
                    // resource line, which connection rows turn back on.
                    textview_content.setText((String)msg.get("desc"));
                    textview_content.setPadding(0,0,PADDING_RIGHT,0);
                    textviewAccessResource.setVisibility(GONE);

                    textview_user.setText((String)msg.get("user"));
                    textview_serverip.setText((String)msg.get("ip"));

                    String date = (String)msg.get("date");
                    String time = (String)msg.get("time");
                    textview_time.setText(date+" "+time);

                    type = (String)msg.get("type");
                    updateImagebyType();
                    this.message = msg;
                    this.logtype = logtype;
                }
                break;
            case CONNECTIONLOG:
                {
                    // Connection records carry service and action as enum values rather than
                    // strings; the action is turned into localized text for the content line.
                    IQtsHttpSystem.QULOG_SERV_TYPE s_type = (IQtsHttpSystem.QULOG_SERV_TYPE) msg.get("serv");
                    SystemLogsHelper.convertServTranslation(getContext(),s_type);

                    IQtsHttpSystem.QULOG_ACTION_TYPE a_type = (IQtsHttpSystem.QULOG_ACTION_TYPE) msg.get("action");
                    String actionStr = SystemLogsHelper.convertActionTranslation(getContext(),a_type);

                    textview_content.setText(actionStr);
                    textviewAccessResource.setText((String)msg.get("res"));
                    textviewAccessResource.setVisibility(View.VISIBLE);

                    textview_user.setText((String)msg.get("user"));
                    textview_serverip.setText((String)msg.get("ip"));

                    String date = (String)msg.get("date");
                    String time = (String)msg.get("time");
                    textview_time.setText(date+" "+time);

                    type = (String)msg.get("type");
                    updateImagebyType();
                    this.message = msg;
                    this.logtype = logtype;
                }
                break;
            default:
                break;
        }
    }

    public void setShowDetailNotifyListener(ShowDetailNotifyListener listener)
    {
        this.listener = listener;
    }

}
