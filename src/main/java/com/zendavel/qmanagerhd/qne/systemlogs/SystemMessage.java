/*
 * Shows the device's event log or connection log in one list. The tab and the level filter each
 * set a field, logType or filterType, and call getSystemMessage. That method clears the list and
 * sends the request on a worker thread, with a LogListener that remembers which type and filter it
 * asked for. On the UI thread, the listener drops any answer whose type or filter no longer
 * matches the fields, so only the latest choice fills the list. Two swipe layouts, one around the
 * list and one around the empty view, share the reload, and each answer shows whichever one fits.
 */
package com.zendavel.qmanagerhd.qne.systemlogs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.databinding.QneLayoutSystemMessageListBinding;
import com.zendavel.qmanager.databinding.WidgetSystemMessageListBinding;
import com.zendavel.qmanagerhd.activity.SystemMessage.ShowItemDetail;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

/**
 * The QNE system logs page: event log and connection log tabs over one list, a level filter
 * (all, error, warning, info), pull to reload; a row opens ShowItemDetail.
 */
public class SystemMessage extends QBU_BaseFragment {
    /**
     * These are both tab indexes and values of logType; the tabs are added at these positions.
     */
    public static final int PAGE_EVENT_LOG = 0;
    public static final int PAGE_CONNECTION_LOG = 1;
    /**
     * Values of filterType, passed unchanged to the log requests.
     */
    private static final int FILTERTYPE_ALL = 0;
    private static final int FILTERTYPE_INFO = 1;
    private static final int FILTERTYPE_WARNING = 2;
    private static final int FILTERTYPE_ERROR = 3;

    private QneMainActivity mActivity;
    private WidgetSystemMessageListBinding mList;
    private int logType = PAGE_EVENT_LOG;
    private int filterType = FILTERTYPE_ALL;

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qne_layout_system_message_list;
    }

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.str_system_message);
    }

    @Override
    protected boolean init(ViewGroup root) {
        mActivity = (QneMainActivity) getActivity();
        QneLayoutSystemMessageListBinding binding = QneLayoutSystemMessageListBinding.bind(root);
        mList = binding.includeSystemMessageList;
        TabLayout tabs = binding.systemMessageSlidingTabs;
        tabs.addTab(tabs.newTab().setText(R.string.str_event_log), PAGE_EVENT_LOG);
        tabs.addTab(tabs.newTab().setText(R.string.str_connection_log), PAGE_CONNECTION_LOG);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any position other than the connection tab counts as the event log.
                logType = tab.getPosition() == PAGE_CONNECTION_LOG ? PAGE_CONNECTION_LOG : PAGE_EVENT_LOG;
                getSystemMessage(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        binding.logTypeFilter.setItemSelectedListener(new SystemMessageFilter.ItemSelectedListener() {
            @Override
            public void itemselected(CheckedTextView item) {
                int id = item.getId();
                // An item that is none of the three level ids means FILTERTYPE_ALL.
                filterType = id == R.id.filter_info ? FILTERTYPE_INFO : id == R.id.filter_warning ? FILTERTYPE_WARNING
                        : id == R.id.filter_error ? FILTERTYPE_ERROR : FILTERTYPE_ALL;
                getSystemMessage(true);
            }
        });
        SwipeRefreshLayout.OnRefreshListener refresh = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads without the overlay, since the swipe layout shows its own
                // indicator.
                getSystemMessage(false);
            }
        };
        mList.swiperefreshSystemMessage.setOnRefreshListener(refresh);
        mList.swiperefreshSystemMessageEmpty.setOnRefreshListener(refresh);
        getSystemMessage(true);
        return true;
    }

    /** Loads the list of the current tab and filter off the UI thread; loading shows the overlay. */
    private void getSystemMessage(boolean showLoading) {
        if (showLoading) {
            mActivity.nowLoading(true);
        }
        // The old rows go at once, so the previous tab's or filter's list never stays on screen
        // under the new selection.
        mList.lisviewSystemMessage.setAdapter(null);
        // The current choice is captured now, and the listener compares it with the fields when
        // the answer comes.
        final int type = logType;
        final int filter = filterType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (type == PAGE_EVENT_LOG) {
                        // Event log rows are later read under "eventlist", connection log rows
                        // under "connlist".
                        mActivity.mManagerAPI.getSystemEventLogList(QneMainActivity.mSession, new LogListener(type, filter, "eventlist"), filter);
                    } else {
                        mActivity.mManagerAPI.getSystemConnectionLogList(QneMainActivity.mSession, new LogListener(type, filter, "connlist"), filter);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }).start();
    }

    /** Shows one answer: the rows under listKey, or the empty view; a failed answer says so. */
    private class LogListener implements ResultEventListener {
        private final int type;
        private final int filter;
        private final String listKey;

        LogListener(int type, int filter, String listKey) {
            this.type = type;
            this.filter = filter;
            this.listKey = listKey;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void executeFinished(final int result, final HashMap<String, Object> data) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The indicators stop for every answer, stale or not.
                    mActivity.nowLoading(false);
                    mList.swiperefreshSystemMessage.setRefreshing(false);
                    mList.swiperefreshSystemMessageEmpty.setRefreshing(false);
                    // Say the event log is requested and then the connection tab is picked. The
                    // event answer carries type 0 while logType is 1, so it is dropped and the
                    // connection answer fills the list.
                    if (!isAdded() || type != logType || filter != filterType) {
                        return;
                    }
                    // Any result other than 1, or no data, shows the connection failure dialog and
                    // leaves the list cleared.
                    if (result != 1 || data == null) {
                        new android.app.AlertDialog.Builder(mActivity)
                                .setMessage(R.string.str_systemmessage_dialog_connectionfail)
                                .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, null).show();
                        return;
                    }
                    SystemMessageListAdapter adapter = new SystemMessageListAdapter(mActivity,
                            (HashMap<String, Object>[]) data.get(listKey), type, new ShowDetail());
                    mList.lisviewSystemMessage.setAdapter(adapter);
                    // Only one swipe layout is visible at a time: the list when there are rows,
                    // the empty view when there are none.
                    boolean empty = adapter.getCount() == 0;
                    mList.swiperefreshSystemMessage.setVisibility(empty ? View.GONE : View.VISIBLE);
                    mList.swiperefreshSystemMessageEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    private class ShowDetail implements SystemMessageItem.ShowDetailNotifyListener {
        @Override
        public void showDetail(HashMap<String, Object> map, int type) {
            // The detail screen reads the row from its static fields.
            ShowItemDetail.message = map;
            ShowItemDetail.logtype = type;
            Intent intent = new Intent(getActivity(), ShowItemDetail.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a detail screen already open in the task and finishes
            // anything above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
