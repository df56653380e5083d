/*
 * A row in an expandable device search list that shows a QuWakeUp device's name and reports taps
 * to an ActionNotifyListener. setData binds the row: it resolves the name TextView on first use,
 * stores the context, info, position and listener, and fills the name from the info's device
 * entry. A tap on the row calls OnItemClick with type 0 and the stored position. The inner
 * ControlMoreOnClickListener opens a popup menu on the view it is attached to and turns the chosen
 * entry into an ACTION_ code, which it passes to actionExecuted with the same position and info.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class SearchListBaseExpandableAdapterItem extends LinearLayout implements View.OnClickListener{
    private static final String TAG="[QuWakeUp][SearchListBaseExpandableAdapterItem]----";

    /**
     * These are the action codes sent to actionExecuted; ACTION_NONE lies outside the 501 to 506
     * run.
     */
    public static final int ACTION_NONE = 999;
    public static final int ACTION_START = 501;
    public static final int ACTION_STOP = 502;
    public static final int ACTION_MIGRATE = 503;
    public static final int ACTION_UNINSTALL = 504;
    public static final int ACTION_INSTALL = 505;
    public static final int ACTION_UPDATE = 506;

    private QuWakeUpInfo quWakeUpInfo;
    private TextView tvName;
    private TextView tvModel;
    private TextView tvIp;

    private Context mContext;
    private static String[] notSupportControlInternalNameList={"ResourceMonitor", "netmgr"};

    private ActionNotifyListener listener;

    public static interface ActionNotifyListener{
        public void actionExecuted(int type, int positon, QuWakeUpInfo info);
        public void OnItemClick(int type, int positon, QuWakeUpInfo info);
    }

    public SearchListBaseExpandableAdapterItem(Context context) {
        super(context);
    }

    public SearchListBaseExpandableAdapterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchListBaseExpandableAdapterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Holds the value given to setData as grouPosition and reports it unchanged in every callback.
     */
    private int childPosition=0;

    @Override
    public void onClick(View v)
    {
        // With a null listener a tap does nothing, so a row bound without one stays silent.
        if(listener!=null){
            this.listener.OnItemClick(0, this.childPosition,quWakeUpInfo);
        }
    }


    private void init(){
        tvName = (TextView) this.findViewById(R.id.tv_quwakeup_search_item_name);
        setOnClickListener(this);
    }

    public void setData(Context context, QuWakeUpInfo quWakeUpInfo, int grouPosition, ActionNotifyListener listener){
        // init also registers the row click listener. It runs only on the first bind, while tvName
        // is still null.
        if(tvName==null)
            init();

        mContext=context;
        this.quWakeUpInfo=quWakeUpInfo;
        this.childPosition=grouPosition;
        this.listener=listener;
        // A null info or a null device entry leaves the old text in place, which on a reused row
        // is the earlier device's name.
        if(quWakeUpInfo!=null){
            QuwakeupDeviceEntry entry= quWakeUpInfo.getDeviceEntry();
            if(entry!=null){
                tvName.setText(entry.getName());
            }



        }

    }
    /**
     * Builds the menu with mContext from the last setData call, so the row must be bound before
     * this fires.
     */
    class ControlMoreOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            try{
                PopupMenu popupMenu = new PopupMenu(SearchListBaseExpandableAdapterItem.this.mContext, view);
                popupMenu.inflate(R.menu.action_menu_my_app_more_action);
                popupMenu.getMenu();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each handled menu id maps to one action code and returns true, and any
                        // other id returns false so the event is not consumed. The listener is
                        // read when the item is clicked, so the current binding decides who is
                        // notified.
                        switch (item.getItemId()){
                            case R.id.more_action_start: {
                                //start app
                                if (SearchListBaseExpandableAdapterItem.this.listener != null) {
                                    SearchListBaseExpandableAdapterItem.this.listener.actionExecuted(ACTION_START, SearchListBaseExpandableAdapterItem.this.childPosition, quWakeUpInfo);
                                }
                                break;
                            }
                            case R.id.more_action_stop: {
                                if (SearchListBaseExpandableAdapterItem.this.listener != null) {
                                    SearchListBaseExpandableAdapterItem.this.listener.actionExecuted(ACTION_STOP, SearchListBaseExpandableAdapterItem.this.childPosition, quWakeUpInfo);
                                }
                                break;
                            }
                            case R.id.more_action_migrate: {
                                if (SearchListBaseExpandableAdapterItem.this.listener != null) {
                                    SearchListBaseExpandableAdapterItem.this.listener.actionExecuted(ACTION_MIGRATE, SearchListBaseExpandableAdapterItem.this.childPosition, quWakeUpInfo);
                                }
                                break;
                            }
                            case R.id.more_action_uninstall: {
                                if (SearchListBaseExpandableAdapterItem.this.listener != null) {
                                    SearchListBaseExpandableAdapterItem.this.listener.actionExecuted(ACTION_UNINSTALL, SearchListBaseExpandableAdapterItem.this.childPosition, quWakeUpInfo);
                                }
                                break;
                            }
                            default:
                                return false;
                        }
                        return true;
                    }
                });
                popupMenu.show();

            }catch(Exception ex){
                DebugLog.log(ex);
            }

        }

    }
}
