/*
 * Lists the users currently connected to the NAS and hands the raw data of a tapped row to a
 * listener. On its first call, update runs init for setup. Each call then clears the adapter,
 * turns every map in the "online" array into an OnlineUserItemInfo, and refreshes the list. The
 * adapter recycles row views and fills them from those objects. onItemClick looks up the same
 * object and passes its original map to the ShowOnlineUserDetailListener, if one is set.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import android.util.Pair;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common_type.EnumUtil;
import com.zendavel.qmanagerhd.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineUsers extends FrameLayout implements ResourceMonitorContentInterface,AdapterView.OnItemClickListener{
    /**
     * Starts true and is only stored and read back through setInit and isInit; setup is triggered
     * instead by listview_onlineuserslist being null.
     */
    private boolean init = true;
    private ListView listview_onlineuserslist = null;
    private OnlineUserItemAdapter onlineUserItemAdapter = null;

    private class OnlineUserItemAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater = null;
        private List<OnlineUserItemInfo> mOnlineUserItemInfoList = null;

        public OnlineUserItemAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            mOnlineUserItemInfoList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mOnlineUserItemInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            Object obj = null;
            // Out-of-range positions give null, which fillOnlineUserItemInfo treats as nothing to
            // draw.
            if (position < 0 || position >= mOnlineUserItemInfoList.size()) {
            } else {
                obj = mOnlineUserItemInfoList.get(position);
            }
            return obj;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since rows have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
                // A recycled row view is refilled as it is, so every field it shows must be set
                // again below.
                if (null == itemView) {
                    itemView = mLayoutInflater.inflate(R.layout.widget_resourcemonitor_onlineuser_listitem, parent, false);
                }
                fillOnlineUserItemInfo(position,itemView);
            return itemView;
        }

        private void fillOnlineUserItemInfo(int position,View requiredView) {
            OnlineUserItemInfo onlineUserItemInfo = (OnlineUserItemInfo) getItem(position);
            // A null item or view leaves the row untouched.
            if (null == onlineUserItemInfo || null == requiredView) {
            } else {
                ((TextView) requiredView.findViewById(R.id.textview_ip)).setText(onlineUserItemInfo.mIP);
                ((TextView) requiredView.findViewById(R.id.textview_user)).setText(getResources().getString(R.string.str_onlineuserlistitem_user, getResources().getString(R.string.str_user)) + onlineUserItemInfo.mUser);
                ((TextView) requiredView.findViewById(R.id.textview_time)).setText(onlineUserItemInfo.mDate + " " + onlineUserItemInfo.mTime);
                ((TextView) requiredView.findViewById(R.id.textview_type)).setText(getResources().getString(R.string.str_connection_type) + onlineUserItemInfo.mType);
                String strSurvival = onlineUserItemInfo.mSurvival;
                if (!TextUtils.isEmpty(strSurvival))
                {
                    // The survival string is parsed as a whole number of minutes
                    // (TimeUnit.MINUTE); text that is not a number makes Long.parseLong throw.
                    String strConnectedTime = Utils.TimeConversion(getContext(), Long.parseLong(strSurvival), EnumUtil.TimeUnit.MINUTE, false, true, new Pair<String, String>(":", ":"), new Pair<String, String>("", ""));
                    ((TextView) requiredView.findViewById(R.id.textview_survival)).setText(getContext().getString(R.string.str_onlineuseritemdetail_textview_total_connection_time) + ": " + strConnectedTime);
                    // A recycled row may have been hidden before
                    requiredView.findViewById(R.id.textview_survival).setVisibility(VISIBLE);
                }
                else
                {
                    // With no survival value the line is hidden, so a recycled row does not keep
                    // the previous user's connection time.
                    requiredView.findViewById(R.id.textview_survival).setVisibility(GONE);
                }
            }
        }

        public void addItem(OnlineUserItemInfo onlineUserItemInfo) {
            // Null items are ignored instead of stored.
            if (null == onlineUserItemInfo) {} else {
                mOnlineUserItemInfoList.add(onlineUserItemInfo);
            }
        }

        public void removeAllItems() {
            mOnlineUserItemInfoList.clear();
        }
    }

    private class OnlineUserItemInfo {
        /**
         * The unparsed row map, kept so that a click can hand the full row data to the listener.
         */
        HashMap<String, Object> mItemInfo;
        public String mIP;
        public String mUser;
        public String mDate;
        public String mTime;
        public String mType;
        public String mClientApp;
        public String mClientAgent;
        public String mSurvival;

        public OnlineUserItemInfo(HashMap<String, Object> itemInfo, String ip, String user, String date, String time, String type, String clientApp, String clientAgent, String survival) {
            mItemInfo = itemInfo;
            // Every field is trimmed and a null becomes "", so rows never show "null".
            mIP = (null != ip) ? ip.trim() : "";
            mUser = (null != user) ? user.trim() : "";
            mDate = (null != date) ? date.trim() : "";
            mTime = (null != time) ? time.trim() : "";
            mType = (null != type) ? type.trim() : "";
            mClientApp = (null != clientApp) ? clientApp.trim() : "";
            mClientAgent = (null != clientAgent) ? clientAgent.trim() : "";
            mSurvival = (null != survival) ? survival.trim() : "";
        }
    }

    public OnlineUsers(Context context) {
        super(context);
    }

    public OnlineUsers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineUsers(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context);
        // Looked up inside this view, so the layout containing onlineuserslist must already be
        // inflated before the first update.
        listview_onlineuserslist = (ListView) findViewById(R.id.onlineuserslist);
        onlineUserItemAdapter = new OnlineUserItemAdapter(context);
        listview_onlineuserslist.setAdapter(onlineUserItemAdapter);
        listview_onlineuserslist.setOnItemClickListener(this);
    }

    public interface ShowOnlineUserDetailListener
    {
        /**
         * Receives the original map of the tapped row.
         */
        void actionnotify(HashMap<String, Object> eventdata);
    }

    private ShowOnlineUserDetailListener listener;
    public void setShowOnlineUserDetailListener(ShowOnlineUserDetailListener listener)
    {
        this.listener = listener;
    }


    @Override
    public void update(Context context, ResourceMonitorContentNotifyListener listener, HashMap<String, Object> data) {
        // The first update runs the one-time setup; later calls reuse the same list and adapter.
        if (null == listview_onlineuserslist) {
            init(context);
        }
        if (onlineUserItemAdapter.getCount() > 0) {
            onlineUserItemAdapter.removeAllItems();
        }
        // Expects the "online" value to be an array of maps; if the key is missing, the list ends
        // up empty after the clear above.
        HashMap<String, Object>[] hashmaphashmap = (HashMap<String, Object>[]) data.get("online");
        if(hashmaphashmap != null)
        {
            for(int i = 0 ; i<hashmaphashmap.length;i++)
            {
                // Each field must be a String or absent; absent fields become "" in
                // OnlineUserItemInfo.
                String IP = (String) hashmaphashmap[i].get("ip");
                String user = (String) hashmaphashmap[i].get("user");
                String date = (String) hashmaphashmap[i].get("date");
                String time = (String) hashmaphashmap[i].get("time");
                String type = (String) hashmaphashmap[i].get("type");
                String clientApp = (String) hashmaphashmap[i].get("clientApp");
                String clientAgent = (String) hashmaphashmap[i].get("clientAgent");
                String survival = (String) hashmaphashmap[i].get("survival");
                onlineUserItemAdapter.addItem(new OnlineUserItemInfo(hashmaphashmap[i], IP, user, date, time, type, clientApp, clientAgent, survival));
            }
        }
        // Called even when no rows were added, so a cleared list is redrawn empty.
        onlineUserItemAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isInit() {
        return init;
    }

    @Override
    public void setInit(boolean init)
    {
        this.init = init;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (listener != null) {
            // Uses the adapter's getItem, which returns null for an out-of-range position; in that
            // case, or when the map is missing, nothing is sent.
            OnlineUserItemInfo onlineUserItemInfo = (OnlineUserItemInfo) adapterView.getAdapter().getItem(position);

            if (onlineUserItemInfo != null && onlineUserItemInfo.mItemInfo != null) {
                listener.actionnotify(onlineUserItemInfo.mItemInfo);
            }
        }
    }
}
