/*
 * Searches the QuWakeUp devices and groups by keyword and shows either the keyword history or the
 * matches. The keyword lives in the shared QWUCommon.searchKeyword, so it outlives this fragment
 * and the search runs again when the page returns. search stores a submitted keyword and calls
 * getDeviceAndGroupList. That method matches on a worker thread against QWU_ContentListHelper's
 * combined lists and hands the result to showResult on the UI thread; with an empty keyword it
 * falls back to showHistory. Clearing the field brings the history back. Screens opened from a
 * match answer with a result that forces a fresh fetch.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The search page of the device list: a keyword (typed, or picked from this device's keyword
 * history) is matched against the devices (name, model, IP, MAC) and the groups (name). The first
 * matches of each kind are listed under a head with their count; a head opens the full
 * SearchListDeviceFragment / SearchListGroupFragment, a device its details, a group its devices.
 */
public class SearchListFragment extends QBU_BaseFragment {
    public static final String TAG = "[QuWakeUp][SearchListFragment] ---- ";
    /** How many matches of each kind the page shows before "see all". */
    public static final int PREVIEW_COUNT = 3;

    private QuWakeUpSlideMenu mActivity;
    private View rootView;
    private SearchView mSearchView;
    private ListView mHistoryListView;
    private ArrayAdapter<String> mHistoryAdapter;
    private QuWakeUpKeywordHistoryHelper mHistoryHelper;
    private QBU_HeaderGridListViewV2 mResultListView;
    private View mEmptyView;
    /**
     * Ids of the two header groups in the result list: device matches first, groups second.
     */
    private int deviceGroupId;
    private int groupGroupId;
    private final QBU_DisplayConfig mDisplayConfig = new QBU_DisplayConfig(false, false);
    /**
     * Head objects of the two groups. showResult sets their counts, and the header click tells
     * them apart by identity.
     */
    private final QWUCommon.SearchHeadObject deviceHead = new QWUCommon.SearchHeadObject();
    private final QWUCommon.SearchHeadObject groupHead = new QWUCommon.SearchHeadObject();

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_quwakeup_search_list;
    }

    @Override
    protected boolean init(ViewGroup layoutRootView) {
        mActivity = (QuWakeUpSlideMenu) getActivity();
        rootView = layoutRootView;
        mHistoryHelper = new QuWakeUpKeywordHistoryHelper(mActivity);
        mEmptyView = rootView.findViewById(R.id.ll_search_list_empty);
        ((TextView) rootView.findViewById(R.id.tv_search_list_empty)).setText(R.string.qu_no_devices_found);

        mHistoryListView = (ListView) rootView.findViewById(R.id.lv_quwakeup_device_history);
        // The history list gets a header row holding the clear action, which wipes this device's
        // keywords and redraws the list.
        View historyHeader = getLayoutInflater().inflate(R.layout.layout_quwakeup_history_hearder_item, mHistoryListView, false);
        TextView clear = (TextView) historyHeader.findViewById(R.id.tv_history_clear);
        clear.setText(R.string.qwu_search_history_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryHelper.clearAll(uniqueId());
                showHistory();
            }
        });
        // The header is added as not selectable, so only keyword rows react to clicks.
        mHistoryListView.addHeaderView(historyHeader, null, false);
        mHistoryAdapter = new ArrayAdapter<>(mActivity, R.layout.layout_quwakeup_searchview_item, R.id.tv_quwakeup_search_item, new ArrayList<String>());
        mHistoryListView.setAdapter(mHistoryAdapter);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition counts the header row, so it returns the keyword on the
                // clicked row. Passing true submits the keyword, which runs search through the
                // listener below.
                mSearchView.setQuery((String) parent.getItemAtPosition(position), true);
            }
        });

        mSearchView = (SearchView) rootView.findViewById(R.id.searchview_search_list);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Emptying the field drops the shared keyword and shows the history again.
                // Returning false leaves the SearchView's own handling in place.
                if (newText == null || newText.length() == 0) {
                    QWUCommon.searchKeyword = "";
                    showHistory();
                }
                return false;
            }
        });

        mResultListView = (QBU_HeaderGridListViewV2) rootView.findViewById(R.id.lisview_device_list);
        mResultListView.prepare();
        // Three holder layouts are registered: the head shared by both groups, device rows and
        // group rows. Each group pairs the head mode with its own row mode.
        int headLayout = mResultListView.registerLayoutPair(SearchHeadHolder.class, R.layout.widget_quwakeup_search_list_group_head);
        int deviceLayout = mResultListView.registerLayoutPair(QWUCommon.SearchListDeviceHolder.class, R.layout.widget_device_list_item);
        int groupLayout = mResultListView.registerLayoutPair(QWUCommon.SearchListGroupHolder.class, R.layout.widget_quwakeup_search_list_group_item);
        int headMode = mResultListView.registerViewModeLayoutMapping(headLayout, headLayout);
        int deviceMode = mResultListView.registerViewModeLayoutMapping(deviceLayout, deviceLayout);
        int groupMode = mResultListView.registerViewModeLayoutMapping(groupLayout, groupLayout);
        mResultListView.setDisPlayMode(1);
        deviceHead.setHeadTitle(getString(R.string.qu_device));
        groupHead.setHeadTitle(getString(R.string.qu_group));
        deviceGroupId = mResultListView.addHeaderGroup("", headMode, deviceMode, mDisplayConfig, deviceHead);
        groupGroupId = mResultListView.addHeaderGroup("", headMode, groupMode, mDisplayConfig, groupHead);
        mResultListView.setOnHeaderClickListener(new QBU_HeaderGridListViewV2.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int position, Object item) {
                // A device head opens the full list of device matches; the only other head, the
                // group head, opens the full list of group matches.
                QBU_BaseFragment all = item == deviceHead ? new SearchListDeviceFragment() : new SearchListGroupFragment();
                mActivity.addFragmentToMainContainer(all, true);
            }
        });
        mResultListView.setOnItemClickListener(new QBU_RecycleView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                Intent intent = new Intent();
                if (object instanceof QuwakeupDeviceEntry) {
                    intent.putExtra("bundle_device_entry", (QuwakeupDeviceEntry) object);
                    intent.setClass(mActivity, DeviceDetailActivity.class);
                } else if (object instanceof QuwakeupGroupEntry) {
                    intent.putExtra(GroupDepartmentActivity.BUNDLE_GROUP_ENTRY, (QuwakeupGroupEntry) object);
                    intent.setClass(mActivity, GroupDepartmentActivity.class);
                } else {
                    return;
                }
                // Opened for a result so onActivityResult can reload when the opened screen
                // changed something. The request code is not checked.
                startActivityForResult(intent, 0);
            }
        });

        // Lists from the data already fetched. A keyword left from an earlier visit shows its
        // matches again; with no keyword the history shows.
        getDeviceAndGroupList(false);
        return true;
    }

    /**
     * History rows are kept per device by its unique id, which needs the shared session to be set.
     */
    private String uniqueId() {
        return QuWakeUpSlideMenu.mSession.getServer().getUniqueID();
    }

    /** Keeps the keyword in this device's history and lists what matches it. */
    private void search(String keyword) {
        // Blank or whitespace-only input is ignored. Otherwise the trimmed keyword becomes the
        // shared keyword and goes into the history.
        if (keyword == null || keyword.trim().length() == 0) {
            return;
        }
        QWUCommon.searchKeyword = keyword.trim();
        mHistoryHelper.update(uniqueId(), QWUCommon.searchKeyword);
        // Focus leaves the field, then the list is drawn from the lists already fetched.
        mSearchView.clearFocus();
        getDeviceAndGroupList(false);
    }

    /** The keywords searched on this device, newest first. */
    private void showHistory() {
        ArrayList<String> keywords = new ArrayList<>();
        Cursor cursor = mHistoryHelper.query(uniqueId());
        try {
            // Reads only the first row, across the five keyword columns, and skips null and empty
            // values. The cursor is closed in every case.
            if (cursor != null && cursor.moveToFirst()) {
                for (String column : new String[]{QuWakeUpKeywordHistoryHelper.COLUMNNAME_KEYWORD_FIRST,
                        QuWakeUpKeywordHistoryHelper.COLUMNNAME_KEYWORD_SECOND, QuWakeUpKeywordHistoryHelper.COLUMNNAME_KEYWORD_THIRD,
                        QuWakeUpKeywordHistoryHelper.COLUMNNAME_KEYWORD_FOURTH, QuWakeUpKeywordHistoryHelper.COLUMNNAME_KEYWORD_FIFTH}) {
                    String keyword = cursor.getString(cursor.getColumnIndex(column));
                    if (keyword != null && keyword.length() > 0) {
                        keywords.add(keyword);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The history takes the place of the results and the empty view.
        mHistoryAdapter.clear();
        mHistoryAdapter.addAll(keywords);
        mHistoryListView.setVisibility(View.VISIBLE);
        mResultListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Lists the devices and groups matching the current keyword; reload asks the device again
     * instead of using the lists already fetched. Without a keyword the history shows.
     */
    public void getDeviceAndGroupList(final boolean reload) {
        // Before init has run there is nothing to draw into.
        if (rootView == null || mActivity == null) {
            return;
        }
        // The keyword is read once, so the worker matches against a fixed value even if the shared
        // keyword changes meanwhile.
        final String keyword = QWUCommon.searchKeyword;
        if (keyword == null || keyword.length() == 0) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showHistory();
                }
            });
            QWUCommon.nowLoading(false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final QWU_ContentListHelper.ContentList lists = QWU_ContentListHelper.getInstance().getCombineList(mActivity.mManagerAPI, reload);
                final ArrayList<QuwakeupDeviceEntry> devices = new ArrayList<>();
                final ArrayList<QuwakeupGroupEntry> groups = new ArrayList<>();
                if (lists != null) {
                    // Matching ignores case by using Locale.ROOT: the keyword "NAS" becomes "nas"
                    // and matches a device named "Office-NAS". Devices match on any of four
                    // fields, groups only on their name.
                    String lower = keyword.toLowerCase(Locale.ROOT);
                    if (lists.deviceList != null) {
                        for (QuwakeupDeviceEntry device : lists.deviceList) {
                            if (contains(device.getName(), lower) || contains(device.getModel(), lower)
                                    || contains(device.getIp(), lower) || contains(device.getMac(), lower)) {
                                devices.add(device);
                            }
                        }
                    }
                    if (lists.groupList != null) {
                        for (QuwakeupGroupEntry group : lists.groupList) {
                            if (contains(group.getName(), lower)) {
                                groups.add(group);
                            }
                        }
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QWUCommon.nowLoading(false);
                        // A result for a keyword that has since changed is dropped. For example,
                        // search "ab" and then clear the field: the late matches for "ab" do not
                        // cover the history.
                        if (!keyword.equals(QWUCommon.searchKeyword)) {
                            return;
                        }
                        // A null from the helper means the lists could not be fetched, and the
                        // activity's failure dialog takes over.
                        if (lists == null) {
                            mActivity.showConnectionFailed();
                            return;
                        }
                        showResult(devices, groups);
                    }
                });
            }
        }).start();
    }

    private static boolean contains(String value, String lowerKeyword) {
        // A null field never matches.
        return value != null && value.toLowerCase(Locale.ROOT).contains(lowerKeyword);
    }

    private void showResult(ArrayList<QuwakeupDeviceEntry> devices, ArrayList<QuwakeupGroupEntry> groups) {
        // The heads carry the full counts, while at most PREVIEW_COUNT rows of each kind are
        // added. With 5 devices and 1 group, three device rows show under a head reading (5) with
        // see all, and one group row shows under (1) without it.
        deviceHead.setSize(devices.size());
        groupHead.setSize(groups.size());
        mResultListView.clearAllChild();
        for (int i = 0; i < devices.size() && i < PREVIEW_COUNT; i++) {
            QuwakeupDeviceEntry device = devices.get(i);
            mResultListView.addItem(device.getName() + " - " + device.getModel(), device, mDisplayConfig, deviceGroupId);
        }
        for (int i = 0; i < groups.size() && i < PREVIEW_COUNT; i++) {
            mResultListView.addItem(groups.get(i).getName(), groups.get(i), mDisplayConfig, groupGroupId);
        }
        mResultListView.notifyDataSetChanged();
        mHistoryListView.setVisibility(View.GONE);
        // With no match at all, the empty view takes the place of the list.
        boolean none = devices.isEmpty() && groups.isEmpty();
        mResultListView.setVisibility(none ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(none ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result set by the device and group screens triggers a reload. It fetches afresh
        // because something on the device changed.
        if (resultCode == QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST) {
            getDeviceAndGroupList(true);
        }
    }

    @Override
    public String getActionBarTitleString() {
        return null;
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean processBackPressed() {
        // Back is not handled here and goes on to the activity.
        return false;
    }

    @Override
    protected void deinit() {
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {
    }

    /** The head of the device or group matches: its name and count, and "see all" when more match than show. */
    public static class SearchHeadHolder extends QBU_BaseViewHolder {
        private TextView tvSeeAll;

        public SearchHeadHolder(View itemView) {
            super(itemView);
            tvSeeAll = (TextView) itemView.findViewById(R.id.tv_quwakeup_search_see_all);
        }

        @Override
        public void extraDataBind(Object obj) {
            if (obj instanceof QWUCommon.SearchHeadObject) {
                QWUCommon.SearchHeadObject head = (QWUCommon.SearchHeadObject) obj;
                // mTittle comes from the base holder and is checked for null before use.
                if (mTittle != null) {
                    mTittle.setText(head.getHeadTitle() + " (" + head.getSize() + ")");
                }
                tvSeeAll.setText(R.string.qwu_search_see_all);
                // See all shows only when more matches exist than the preview lists, that is 4 or
                // more.
                tvSeeAll.setVisibility(head.getSize() > PREVIEW_COUNT ? View.VISIBLE : View.GONE);
            }
        }
    }
}
