/*
 * Renders one SecurityActionResult as a list row showing its address, a localized block type and a
 * localized remaining time. The child views are looked up lazily on the first setData, once the
 * inflated layout has its children. setData also records the result and its row position, which
 * the remove button later hands to the ActionNotifyListener with command 0. The owning adapter
 * sets the remove flag and the listener on every bind, and the flag has to be set before setData
 * for the button visibility to follow it.
 */
package com.zendavel.qmanagerhd.qne.systemtools.blocklist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class SystemToolsBlockListWithSecurityTpyeItem extends
        RelativeLayout {
    /**
     * The only command this row sends, passed as the first argument to actionExecuted.
     */
    public final static int COMMAND_REMOVE_BLOCKING_ITEM = 0;
    private ImageButton btnRemoveItem;
    private TextView textview_blockingip;
    private TextView textview_remaintime;
    private TextView textview_blockingtype;
    private int position;
    private SecurityActionResult securityActionListResult;
    private ActionNotifyListener listener;


    private boolean itemRemoveEnable = false;
    private Context mContext;

    public SystemToolsBlockListWithSecurityTpyeItem(Context context) {
        super(context);
        mContext = context;
    }

    public SystemToolsBlockListWithSecurityTpyeItem(Context context,
                                                    AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemToolsBlockListWithSecurityTpyeItem(Context context,
                                                    AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs the children of the inflated layout, so it runs from setData rather than from a
     * constructor; it also attaches the single click handler to the remove button.
     */
    private void init() {
        textview_blockingip = findViewById(R.id.textview_blockingip);
        textview_blockingtype = findViewById(R.id.textview_blockingtype);
        textview_remaintime = findViewById(R.id.textview_remaintime);
        btnRemoveItem = findViewById(R.id.btn_remove_ip_address);
        btnRemoveItem.setOnClickListener(new RemoveItemOnClicklistener());
    }

    /**
     * The type check uses contains, so any type string holding one of the three markers maps to
     * that label, tested in the order host, network, interval; an unmatched type is shown raw. The
     * remaining time has every 'm' and then every 'h' replaced by the localized unit text, so
     * "30m" becomes "30" followed by the minute string. Only the exact text "0" becomes the
     * block-forever label, so "0m" is shown as a zero-minute value.
     */
    public void setData(SecurityActionResult securityActionListResult, int position) {
        if (textview_blockingip == null || textview_blockingtype == null
                || textview_remaintime == null) {
            init();
        }
        String type = securityActionListResult.getType();
        if (type.contains("IP_SEC_HOST")) {
            type = getResources().getString(R.string.str_single_ip_address);
        } else if (type.contains("IP_SEC_NETWORK")) {
            type = getResources().getString(R.string.str_network);
        } else if (type.contains("IP_SEC_INTERVAL")) {
            type = getResources().getString(R.string.str_ip_range);
        } else {
            DebugLog.log("block list type = " + type);
        }
        String remainTime = securityActionListResult.getRemainingTime();
        remainTime = remainTime.replace("m",
                getResources().getString(R.string.str_min));
        remainTime = remainTime.replace("h",
                getResources().getString(R.string.str_hour));
        if (remainTime.equals("0")) {
            remainTime = getResources().getString(R.string.str_block_forever);
        }
        textview_blockingip.setText(securityActionListResult.getIP());
        textview_blockingtype.setText(type);
        textview_remaintime.setText(remainTime);
        // Kept for the click handler, which reports whatever was bound last, so a recycled row
        // reports its current entry.
        this.securityActionListResult = securityActionListResult;
        this.position = position;
        // INVISIBLE hides the button but still reserves its space in the layout.
        if (itemRemoveEnable) {
            btnRemoveItem.setVisibility(VISIBLE);
        } else {
            btnRemoveItem.setVisibility(INVISIBLE);
        }
    }

    public void setItemRemoveEnable(boolean isEnable) {
        this.itemRemoveEnable = isEnable;
    }

    public void setActionNotifyListener(ActionNotifyListener l) {
        this.listener = l;
    }

    public interface ActionNotifyListener {
        void actionExecuted(int command, int position, SecurityActionResult securityActionListResult);
    }

    /**
     * Sends the stored result object itself, not a copy; with no listener set, a click only writes
     * the debug log.
     */
    class RemoveItemOnClicklistener implements OnClickListener {
        @Override
        public void onClick(View v) {
            DebugLog.log("listener = " + listener);
            if (listener != null) {
                listener.actionExecuted(COMMAND_REMOVE_BLOCKING_ITEM, position, securityActionListResult);
            }
        }

    }
}
