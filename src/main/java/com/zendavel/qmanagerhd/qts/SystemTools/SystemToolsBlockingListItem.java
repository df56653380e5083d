/*
 * A list row view that shows one blocked entry from a map holding "IP", "type" and "remainingTime"
 * strings. setData binds the child views on first use, turns type codes and durations into
 * localized text, and keeps the map. The remove button reports the row's position and a copy of
 * that map to a registered listener. The button is visible only when removal was enabled before
 * the two-argument setData call.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class SystemToolsBlockingListItem extends RelativeLayout {

    /**
     * Command code passed to the listener; it is the only code this row sends.
     */
    public static final int COMMAND_REMOVE_BLOCKING_ITEM = 0;

    private TextView textview_blockingip;
    private TextView textview_blockingtype;
    private TextView textview_remaintime;

    private ImageButton btnRemoveItem;
    private int position;

    /**
     * Read only by the two-argument setData, so setItemRemoveEnable must be called before it to
     * take effect.
     */
    private boolean itemRemoveEnable = false;
    private HashMap<String, Object> message;

    private ActionNotifyListener listener;
    private Context mContext;

    public SystemToolsBlockingListItem(Context context) {
        super(context);
        mContext =  context;
    }

    public SystemToolsBlockingListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemToolsBlockingListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up children inside this view, so the row layout must already be inflated into it;
     * setData calls this on first use.
     */
    private void init() {

        textview_blockingip = (TextView) findViewById(R.id.textview_blockingip);
        textview_blockingtype = (TextView) findViewById(R.id.textview_blockingtype);
        textview_remaintime = (TextView) findViewById(R.id.textview_remaintime);

        btnRemoveItem = (ImageButton)findViewById(R.id.btn_remove_ip_address);
        btnRemoveItem.setOnClickListener(new RemoveItemOnClicklistener());

    }

    /**
     * The data map must hold String values under "type" and "remainingTime". The type code is
     * matched with contains, in the order host, network, interval, and a code matching none of
     * them is shown unchanged.
     */
    public void setData(HashMap<String,Object> data) {
        if (textview_blockingip == null || textview_blockingtype == null || textview_remaintime == null) {
            init();
        }

        String tmpType = (String) data.get("type");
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

        String tmpRemainingTime = (String) data.get("remainingTime");
        // Every "m" and then every "h" is replaced with the localized minute and hour words, so
        // "30m" becomes 30 followed by the minute word; a value of exactly "0" is shown as blocked
        // forever.
        String remainingTime = tmpRemainingTime.replace("m",getResources().getString(R.string.str_min));
        remainingTime = remainingTime.replace("h",getResources().getString(R.string.str_hour));
        if(remainingTime.equals("0")){
            remainingTime = getResources().getString(R.string.str_block_forever);
        }



        textview_blockingip.setText((String) data.get("IP"));
        textview_blockingtype.setText(type);
        textview_remaintime.setText(remainingTime);

        //keep the entry so the remove listener can pass it on
        message = data;
    }

    /**
     * Stores the position reported by the remove listener and sets the button's visibility;
     * btnRemoveItem exists only after setData has run init.
     */
    public void setData(HashMap<String,Object> result, int position) {
        setData(result);
        this.position = position;
        if(itemRemoveEnable){
            btnRemoveItem.setVisibility(VISIBLE);
        }else{
            btnRemoveItem.setVisibility(INVISIBLE);
        }
    }

    public void setItemRemoveEnable(boolean enable){
        itemRemoveEnable = enable;
    }

    public void setActionNotifyListener(ActionNotifyListener listener){
        this.listener = listener;
    }

    public interface ActionNotifyListener{
        void actionExecuted(int command, int position, HashMap<String, Object> list);
    }

    class RemoveItemOnClicklistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            DebugLog.log("listener = "+ listener);
            if(listener != null){
                // The listener gets a shallow copy of the map, so adding or removing keys there
                // does not change the map this row keeps.
                listener.actionExecuted(COMMAND_REMOVE_BLOCKING_ITEM, position, new HashMap<>(message));
            }
        }
    }
}
