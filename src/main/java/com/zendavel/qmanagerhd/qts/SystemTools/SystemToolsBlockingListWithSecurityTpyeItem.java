/*
 * A list row view like the map-based row, but fed a SecurityActionResult. One setData call binds
 * the views, sets the type and time text, and applies the remove state. The remove flag also picks
 * the row's look: the block icon with the remaining time visible, or the allow icon with the time
 * hidden and the remove button invisible. The remove button hands the stored result object itself,
 * not a copy, to the listener.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class SystemToolsBlockingListWithSecurityTpyeItem extends RelativeLayout {

    /**
     * Command code passed to the listener; it is the only code this row sends.
     */
    public static final int COMMAND_REMOVE_BLOCKING_ITEM = 0;
    private ImageView ivIcon;
    private TextView textview_blockingip;
    private TextView textview_blockingtype;
    private TextView textview_remaintime;

    private ImageButton btnRemoveItem;
    private int position;

    private boolean itemRemoveEnable = false;
    /**
     * Result last bound by setData, passed to the listener when remove is tapped.
     */
    private SecurityActionResult securityActionListResult;

    private ActionNotifyListener listener;
    private Context mContext;

    public SystemToolsBlockingListWithSecurityTpyeItem(Context context) {
        super(context);
        mContext =  context;
    }

    public SystemToolsBlockingListWithSecurityTpyeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemToolsBlockingListWithSecurityTpyeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up children inside this view, so the row layout must already be inflated into it;
     * setData calls this on first use.
     */
    private void init() {
        ivIcon = (ImageView)findViewById(R.id.iv_security_icon);

        textview_blockingip = (TextView) findViewById(R.id.textview_blockingip);
        textview_blockingtype = (TextView) findViewById(R.id.textview_blockingtype);
        textview_remaintime = (TextView) findViewById(R.id.textview_remaintime);

        btnRemoveItem = (ImageButton)findViewById(R.id.btn_remove_ip_address);
        btnRemoveItem.setOnClickListener(new RemoveItemOnClicklistener());

    }

    /**
     * init runs even for a null result. A null result then logs and returns, leaving the previous
     * text, result, position and visibility unchanged.
     */
    public void setData(SecurityActionResult result, int position) {
        if (textview_blockingip == null || textview_blockingtype == null || textview_remaintime == null) {
            init();
        }

        if(result == null){
            DebugLog.log("result = null, postion = "+position);
            return;
        }

        // The type code is matched with contains, in the order host, network, interval; a code
        // matching none of them is shown unchanged.
        String tmpType = result.getType();
        String type = "";
        if (tmpType.contains("IP_SEC_HOST")) {
            type = getResources().getString(R.string.str_single_ip_address);
        } else if (tmpType.contains("IP_SEC_NETWORK")) {
            type = getResources().getString(R.string.str_network);
        } else if (tmpType.contains("IP_SEC_INTERVAL")) {
            type = getResources().getString(R.string.str_ip_range);
        }else{
            type = tmpType;
            DebugLog.log("block list type = "+type);
        }

        // Every "m" and then every "h" is replaced with localized units, so "2h" becomes 2
        // followed by the hour word; exactly "0" is shown as blocked forever.
        String tmpRemainingTime = result.getRemainingTime();
        String remainingTime = tmpRemainingTime.replace("m",getResources().getString(R.string.str_min));
        remainingTime = remainingTime.replace("h",getResources().getString(R.string.str_hour));
        if(remainingTime.equals("0")){
            remainingTime = getResources().getString(R.string.str_block_forever);
        }


        textview_blockingip.setText(result.getIP());
        textview_blockingtype.setText(type);
        textview_remaintime.setText(remainingTime);

        //keep the result so the remove listener can pass it on
        securityActionListResult= result;
        this.position = position;
        // itemRemoveEnable must be set before this call, because it is read only here to pick the
        // button, icon and time visibility.
        if(itemRemoveEnable){
            btnRemoveItem.setVisibility(VISIBLE);
            ivIcon.setImageResource(R.drawable.ic_system_tools_block);
            textview_remaintime.setVisibility(VISIBLE);
        }else{
            btnRemoveItem.setVisibility(INVISIBLE);
            ivIcon.setImageResource(R.drawable.ic_system_tools_allow);
            textview_remaintime.setVisibility(INVISIBLE);
        }
    }

    public void setItemRemoveEnable(boolean enable){
        itemRemoveEnable = enable;
    }

    public void setActionNotifyListener(ActionNotifyListener listener){
        this.listener = listener;
    }

    public interface ActionNotifyListener{
        void actionExecuted(int command, int position, SecurityActionResult result);
    }

    class RemoveItemOnClicklistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            DebugLog.log("listener = "+ listener);
            if(listener != null){
                // The listener receives the same object held in securityActionListResult, so any
                // change it makes is seen by this row too.
                listener.actionExecuted(COMMAND_REMOVE_BLOCKING_ITEM, position, securityActionListResult);
            }
        }
    }
}
