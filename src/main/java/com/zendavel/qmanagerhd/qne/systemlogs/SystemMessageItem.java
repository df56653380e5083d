/*
 * A list row view that shows one system log entry, either an event log or a connection log, held
 * as a map of string keys to values. The adapter inflates it and calls setData, which first looks
 * up the child views through init, then fills them from the map, picks the icon from the entry's
 * type string and keeps the map and log kind for clicks. A click on the row or on its icon hands
 * that stored map and log kind to the registered ShowDetailNotifyListener, if both are set. The
 * right padding value is a static shared by every row and read from a dimension resource.
 */
package com.zendavel.qmanagerhd.qne.systemlogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.SystemMessage.SystemLogsHelper;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

/**
 * SystemMessageItem
 * a private used widget for message item
 * must be work with a list.
 */
public class SystemMessageItem extends RelativeLayout {

    /**
     * Values for the log kind passed to setData and reported back through
     * ShowDetailNotifyListener.
     */
    public static final int EVENTLOG = 0;
    public static final int CONNECTIONLOG = 1;

    private static final int IMG_TYPE_ERROR = R.drawable.ic_error;
    private static final int IMG_TYPE_WARNING = R.drawable.ic_warning;
    private static final int IMG_TYPE_INFO = R.drawable.ic_info;

    /**
     * Right padding in pixels kept free beside the content text; it is static, so all rows share
     * it and each init overwrites it with the rounded preference_widget_width dimension, keeping
     * 40 only if that read fails.
     */
    private static int PADDING_RIGHT = 40;
    private String type = "0";//Event Info :0, Event Warning :1,  Event Error :2
    private int logtype = EVENTLOG;//0: event log. 1: connection log.

    private TextView textview_servername;
    private TextView textview_content;
    private TextView textviewAccessResource;
    private TextView textview_user;
    private TextView textview_serverip;
    private TextView textview_time;
    private ImageButton img_showdetail;

    /**
     * Last map given to setData; it stays null until then, which keeps clicks from reaching the
     * listener.
     */
    private HashMap<String, Object> message;
    private ShowDetailNotifyListener listener;

    public SystemMessageItem(Context context) {
        super(context);
    }

    public SystemMessageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemMessageItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // find the child views and initialize the click listener of button
    private void init() {
        // The child views must already exist, so this only works once the layout has been
        // inflated; setData calls it first on every use.
        textview_servername = (TextView) findViewById(R.id.textview_servername);
        textview_content = (TextView) findViewById(R.id.textview_content);
        textviewAccessResource = (TextView) findViewById(R.id.textView_accessResource);
        textview_user = (TextView) findViewById(R.id.textview_user);
        textview_serverip = (TextView) findViewById(R.id.textview_serverip);
        textview_time = (TextView) findViewById(R.id.textview_time);
        img_showdetail = (ImageButton) findViewById(R.id.imgbtn_showdetail);

        // One listener instance serves both the icon button and the whole row, so either tap
        // reports the same entry.
        btn_showdetail_onclicklistener listener = new btn_showdetail_onclicklistener();
        img_showdetail.setOnClickListener(listener);
        this.setOnClickListener(listener);
        // read reserved space from layout definition file
        try {
            // getDimension returns pixels as a float, which is rounded to a whole number, e.g.
            // 48.6 becomes 49.
            PADDING_RIGHT = Integer.parseInt(String.valueOf(Math.round(getResources().getDimension(R.dimen.preference_widget_width))));
        } catch (Exception err) {
            DebugLog.log(err);
        }
    }

    private void updateImagebyType() {
        // Looks up the views first if setData has not already done so.
        if (img_showdetail == null) init();
        // A type other than 0, 1 or 2 leaves the icon unchanged, so a reused row keeps the
        // previous entry's icon, and a null type throws here.
        if (type.equals("0")) {
            img_showdetail.setImageResource(IMG_TYPE_INFO);
        } else if (type.equals("1")) { //Event Warning :1
            img_showdetail.setImageResource(IMG_TYPE_WARNING);
        } else if (type.equals("2")) { //Event Error :2
            img_showdetail.setImageResource(IMG_TYPE_ERROR);
        }
    }

    /**
     * The type argument chooses how map keys map to views (EVENTLOG or CONNECTIONLOG), while the
     * map's own type entry chooses the icon; any other argument only re-runs init and leaves the
     * row's earlier contents.
     */
    public void setData(HashMap<String, Object> message, int type) {
        init();
        switch (type) {
            case EVENTLOG: {
                textview_servername.setText((String) message.get("comp"));
                textview_content.setText((String) message.get("desc"));
                textview_content.setPadding(0, 0, PADDING_RIGHT, 0);
                textviewAccessResource.setVisibility(GONE);
                textview_user.setText((String) message.get("user"));
                textview_serverip.setText((String) message.get("ip"));

                String date = (String) message.get("date");
                String time = (String) message.get("time");
                // A missing date or time shows as the text null, since string concatenation turns
                // null into "null".
                textview_time.setText(date + " " + time);
                this.type = (String) message.get("type");
                updateImagebyType();
                this.message = message;

                this.logtype = EVENTLOG;
                break;
            }
            case CONNECTIONLOG: {
                textview_servername.setText((String) message.get("comp"));
                // Connection entries hold enum values under serv and action rather than strings;
                // the action becomes a localized label through SystemLogsHelper and is shown as
                // the content.
                IQtsHttpSystem.QULOG_SERV_TYPE servtype = (IQtsHttpSystem.QULOG_SERV_TYPE) message.get("serv");
                String servString = SystemLogsHelper.convertServTranslation(getContext(), servtype);
                IQtsHttpSystem.QULOG_ACTION_TYPE actiontype = (IQtsHttpSystem.QULOG_ACTION_TYPE) message.get("action");
                String actionString = SystemLogsHelper.convertActionTranslation(getContext(), actiontype);
                textview_content.setText(actionString);
                textview_content.setPadding(0, 0, PADDING_RIGHT, 0);
                textviewAccessResource.setVisibility(GONE);
                textview_user.setText((String) message.get("user"));
                textview_serverip.setText((String) message.get("ip"));

                String date = (String) message.get("date");
                String time = (String) message.get("time");
                textview_time.setText(date + " " + time);
                this.type = (String) message.get("type");
                updateImagebyType();
                this.message = message;

                this.logtype = CONNECTIONLOG;
                break;
            }
            default: {
                break;
            }
        }

    }

    public void setShowDetailNotifyListener(ShowDetailNotifyListener listener) {
        this.listener = listener;
    }

    class btn_showdetail_onclicklistener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Does nothing before the first setData or when no listener has been set.
            if (listener != null && message != null) {
                listener.showDetail(message, logtype);
            }

        }
    }

    /**
     * Callback that receives the clicked entry's map and its log kind, EVENTLOG or CONNECTIONLOG.
     */
    public interface ShowDetailNotifyListener {
        void showDetail(HashMap<String, Object> map, int type);
    }
}
