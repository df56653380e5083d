/*
 * Builds its layout in code in initMainFrameControl, then starts a UDP search. Each answer is
 * posted to the main looper, where addFoundServer drops repeated hosts and refreshes the adapter.
 * A ten-second timeout on the same handler stops the search and shows the not-found text only if
 * nothing answered. startSearch stops any running search first and onDestroy stops it too, so only
 * one control point is held at a time. Hosts reported as not configured are remembered apart, and
 * tapping one opens the app's set-up activity instead of the edit page.
 */
package com.lanmetro.base.wrapper.searchnas;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.wrapper.utility.QBW_ServerDisplayHelper;
import com.lanmetro.base.wrapper2.R;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEvent;
import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEventParam;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * The "find a NAS" screen: searches the local network over UDP (QCL_UDPControllPoint) and lists
 * each device that answers; tapping one opens the app's edit page for it (goToEditNASPage). The
 * bottom bar offers adding a NAS by hand and, when the app wants it, QNAP ID sign-in. The app
 * supplies the pages and options through the hooks.
 */
public abstract class QBW_SearchNas extends QBU_Toolbar implements AdapterView.OnItemClickListener {

    /** No answer within this time shows "not found". */
    protected static final long SEARCH_TIMEOUT_MS = 10000;

    /**
     * Servers in the order they first answered. The adapter reads this list directly, and
     * startSearch and addFoundServer each follow a change with notifyDataSetChanged so the
     * ListView stays in step.
     */
    protected final ArrayList<QCL_Server> mFoundServerList = new ArrayList<>();
    /** Hosts that answered as not yet set up: tapping one opens the first-time set-up. */
    private final java.util.HashSet<String> mUnconfiguredHosts = new java.util.HashSet<>();
    protected BaseAdapter mServerListAdapter;
    protected ListView mServerListView;
    protected TextView mNotFoundView;
    private QCL_UDPControllPoint mUdpControllPoint = null;
    /**
     * Main-looper handler that carries both the timeout and the posted answers, so list and view
     * updates run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs once the timeout passes. If any device answered, the not-found text stays hidden. It
     * then releases the control point through stopSearch.
     */
    private final Runnable mTimeoutRunnable = () -> {
        if (mFoundServerList.isEmpty() && mNotFoundView != null) {
            mNotFoundView.setVisibility(View.VISIBLE);
        }
        stopSearch();
    };

    private final QCL_PacketReceivedEvent mPacketReceivedEvent = new QCL_PacketReceivedEvent() {
        @Override
        public void fire(QCL_PacketReceivedEventParam param) {
            // A null parameter carries no device and is dropped.
            if (param == null) {
                return;
            }
            // The server and its configured flag are read on the calling thread, and only these
            // captured values go to the main thread.
            final QCL_Server server = param.toServer();
            final boolean configured = param.isConfigured();
            mHandler.post(() -> {
                if (!configured) {
                    // Recorded before the add, so the host is already marked when its row can be
                    // tapped. A repeated answer still lands in the set even though addFoundServer
                    // ignores it.
                    mUnconfiguredHosts.add(server.getHost());
                }
                addFoundServer(server);
            });
        }
    };

    protected abstract Class<?> getServerEditPageClass();

    protected abstract Class<?> getAboutPageClass();

    /** Opens the edit page for a device the search found. */
    protected abstract void goToEditNASPage(QCL_Server server);

    protected abstract boolean isNeedQidLogin();

    protected abstract Class<?> getQidLoginPageClass();

    protected abstract boolean isSupportScanDeviceQrCode();

    protected abstract Class<?> getRegionSettingPageClass();

    /** Which device families the search asks for (bit mask). */
    protected abstract int getUdpType();

    protected abstract int getServerStateBackground();

    protected abstract int getBottomBottonStateBackground();

    protected abstract boolean isEndOfLifeApp();

    protected abstract int getIDimgIcon();

    protected abstract boolean isEndOfServiceApp();

    protected abstract Class<?> getNasInitActivityClass();

    protected abstract Class<?> getStartupWizardPageClass();

    protected abstract ArrayList<Integer> getDynamicPermissionList();

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        // getMainContainerId comes from the toolbar base class. Without that container false is
        // returned and no search starts.
        ViewGroup main = findViewById(getMainContainerId());
        if (main == null) {
            return false;
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        RelativeLayout root = new RelativeLayout(this);

        RelativeLayout bottomBar = new RelativeLayout(this);
        bottomBar.setId(R.id.IDRELATIVELAYOUT_BOTTOM_BAR_CONTAINER);
        LinearLayout entries = new LinearLayout(this);
        entries.setOrientation(LinearLayout.HORIZONTAL);
        // The manual add page is opened for a result with request code 1.
        entries.addView(bottomEntry(R.id.IDTV_MANUAL, R.string.wrapper_search_add_manually,
                v -> startActivityForResult(new Intent(this, getServerEditPageClass()), 1)), entryParams());
        // The sign-in entry appears only when the app asks for it and supplies a page class.
        // Otherwise the remaining entries share the bar's width.
        if (isNeedQidLogin() && getQidLoginPageClass() != null) {
            entries.addView(bottomEntry(R.id.Qid_login, R.string.wrapper_search_qid_login,
                    v -> startActivity(new Intent(this, getQidLoginPageClass()))), entryParams());
        }
        // The Bluetooth entry gets its id but is hidden and has no listener. As GONE it takes no
        // width until other code shows it.
        TextView btPair = bottomEntry(R.id.IDTV_BT_PAIR, R.string.wrapper_search_bluetooth, null);
        btPair.setVisibility(View.GONE);
        entries.addView(btPair, entryParams());
        bottomBar.addView(entries, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar is pinned to the bottom, and the content is placed ABOVE it by id, which is why
        // the bar carries an id.
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(bottomBar, barParams);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView description = new TextView(this);
        description.setId(R.id.IDTV_DESCRIPTION);
        description.setText(R.string.wrapper_search_description);
        content.addView(description);
        mNotFoundView = new TextView(this);
        mNotFoundView.setId(R.id.IDTV_SERVER_NOT_FOUND);
        mNotFoundView.setText(R.string.wrapper_search_not_found);
        mNotFoundView.setVisibility(View.GONE);
        content.addView(mNotFoundView);
        TextView hint = new TextView(this);
        hint.setId(R.id.textView1);
        hint.setText(R.string.wrapper_search_hint);
        content.addView(hint);
        mServerListView = new ListView(this);
        mServerListAdapter = new FoundServerAdapter();
        mServerListView.setAdapter(mServerListAdapter);
        mServerListView.setOnItemClickListener(this);
        // Height 0 with weight 1 gives the list whatever height the texts above leave.
        content.addView(mServerListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.ABOVE, R.id.IDRELATIVELAYOUT_BOTTOM_BAR_CONTAINER);
        root.addView(content, contentParams);

        main.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The search starts only after every view exists, because startSearch touches the adapter
        // and the not-found view. Its result becomes this method's result.
        return initControl();
    }

    /**
     * Each bottom entry is a centred TextView with 12 dp padding. A null listener leaves it
     * without a click action.
     */
    private TextView bottomEntry(int id, int textRes, View.OnClickListener listener) {
        TextView entry = new TextView(this);
        entry.setId(id);
        entry.setText(textRes);
        entry.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        entry.setPadding(padding, padding, padding, padding);
        if (listener != null) {
            entry.setOnClickListener(listener);
        }
        return entry;
    }

    private LinearLayout.LayoutParams entryParams() {
        // Width 0 with equal weights splits the bar evenly: two visible entries get half each,
        // three get a third. The value 5 matters only relative to the other entries.
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5.0f);
    }

    /** Starts the search; the screen's controls are set up by then. */
    protected boolean initControl() {
        // An override that still wants the search must call startSearch itself.
        startSearch();
        return true;
    }

    /** Searches again from an empty list. */
    protected void startSearch() {
        // Stopping first cancels a pending timeout and releases any control point. A restart
        // therefore never runs two searches or shows an early not-found.
        stopSearch();
        mFoundServerList.clear();
        if (mServerListAdapter != null) {
            mServerListAdapter.notifyDataSetChanged();
        }
        if (mNotFoundView != null) {
            mNotFoundView.setVisibility(View.GONE);
        }
        try {
            mUdpControllPoint = new QCL_UDPControllPoint();
            mUdpControllPoint.asyncStart(mPacketReceivedEvent);
            // The timeout is posted only once the start call returned. A failure in creating or
            // starting is logged and cleaned up by stopSearch, leaving the list empty and the
            // not-found text hidden.
            mHandler.postDelayed(mTimeoutRunnable, SEARCH_TIMEOUT_MS);
        } catch (Exception e) {
            DebugLog.log(e);
            stopSearch();
        }
    }

    protected void stopSearch() {
        // Can be called when no search runs: removing an absent callback does nothing and a null
        // control point is skipped.
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mUdpControllPoint != null) {
            mUdpControllPoint.asyncStop();
            mUdpControllPoint = null;
        }
    }

    /** Adds a device that answered, once per address. */
    protected void addFoundServer(QCL_Server server) {
        // Answers without a host cannot be compared or opened, so they are dropped.
        if (server == null || TextUtils.isEmpty(server.getHost())) {
            return;
        }
        // Linear scan by host string. A second answer from a host already listed keeps the first
        // entry, including its name.
        for (QCL_Server found : mFoundServerList) {
            if (server.getHost().equals(found.getHost())) {
                return;
            }
        }
        mFoundServerList.add(server);
        // Any new device hides the not-found text, even one posted after the timeout had shown it.
        if (mNotFoundView != null) {
            mNotFoundView.setVisibility(View.GONE);
        }
        if (mServerListAdapter != null) {
            mServerListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < mFoundServerList.size()) {
            QCL_Server server = mFoundServerList.get(position);
            // An unconfigured host goes to the set-up activity only when the app supplies one.
            // Otherwise it opens the edit page like any other host.
            if (mUnconfiguredHosts.contains(server.getHost()) && getNasInitActivityClass() != null) {
                startActivity(new Intent(this, getNasInitActivityClass())
                        .putExtra("extra_is_ssl", server.isSSL())
                        .putExtra("extra_host_name", server.getHost())
                        .putExtra("extra_port", Integer.parseInt(server.getPort()))
                        .putExtra("extra_nas_name", server.getName())
                        .putExtra("extra_enter_terms_of_use_directly", false)
                        .putExtra("extra_display_model_name", server.getDisplayModelName()));
                return;
            }
            goToEditNASPage(server);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped before super so neither the control point nor the pending timeout outlives the
        // activity.
        stopSearch();
        super.onDestroy();
    }

    /**
     * Each row is a single TextView holding the name line, the host line and a model icon.
     */
    private class FoundServerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFoundServerList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFoundServerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a TextView; anything else is replaced by a
            // new one.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(QBW_SearchNas.this);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            QCL_Server server = mFoundServerList.get(position);
            // Falls back to the host. A device that answers with an empty name shows its host on
            // both lines.
            String name = TextUtils.isEmpty(server.getName()) ? server.getHost() : server.getName();
            row.setText(name + "\n" + server.getHost());
            // The left icon's drawable id is chosen from the server's model name.
            row.setCompoundDrawablesWithIntrinsicBounds(
                    QBW_ServerDisplayHelper.getImageIdFromModelName(server.getModelName()), 0, 0, 0);
            return row;
        }
    }
}
