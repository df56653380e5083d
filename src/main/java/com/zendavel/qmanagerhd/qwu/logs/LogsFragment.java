/*
 * Runs one log list screen. init reads the log type, points the sort preference keys at that type,
 * restores the sort field, wires row taps, pull-to-refresh and the search box, then starts the
 * first load. loadLogs fetches on a worker thread and returns to the UI thread to store and sort
 * allLogs. showLogs rebuilds the rows from allLogs and the keyword, which is kept per type in a
 * static QWULogsCommon field rather than in the fragment. sortingTypeChanged saves a new sort and
 * re-sorts the already loaded list without fetching again.
 */
package com.zendavel.qmanagerhd.qwu.logs;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;

import java.util.ArrayList;

/**
 * One of the device's log lists (the "logs_type" argument: 101 system, 102 access, 103 unknown
 * devices): listed in the sort kept for that type, filtered by a keyword (highlighted in the rows),
 * each opening its detail, and cleared on the device from the menu.
 */
public class LogsFragment extends QBU_BaseFragment {
    public static final String TAG = "[QuWakeUp][LogsFragment] ---- ";
    public static final String ARG_LOGS_TYPE = "logs_type";

    /** Preference keys of this list's sort field index and direction (0 ascending, 1 descending). */
    public String sortType = QWULogsCommon.PREFERENCES_LOGS_SYSTEM_SORTING_TYPE;
    public String sortDirection = QWULogsCommon.PREFERENCES_LOGS_SYSTEM_SORTING_DIRECTION;
    /** The LOGS_INFO_ field the list is sorted by (the sort menu checks its row). */
    public int logsInfoType = QWULogsCommon.LOGS_INFO_SEVERITY_LEVEL;

    /**
     * Defaults to 101 when no arguments are given; every per-type branch below treats any value
     * other than 102 and 103 as 101.
     */
    private int logType = 101;
    private QuWakeUpSlideMenu mActivity;
    private LogsGridListView mLogsListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyView;
    private View mLoadingView;
    /** Every log the device listed, in the current sort; the rows show those matching the keyword. */
    private ArrayList<QuwakeupLogs> allLogs = new ArrayList<>();

    public int getLogType() {
        return logType;
    }

    /** The LOGS_INFO_ field of a sort menu row index, per log type (see showLogsSortMenu). */
    static int infoTypeOf(int logType, int sortIndex) {
        // Maps the stored menu row index to a field per type; for example, index 2 for type 103
        // gives LOGS_INFO_SOURCE_IP.
        int[] fields;
        if (logType == 102) {
            fields = new int[]{QWULogsCommon.LOGS_INFO_SEVERITY_LEVEL, QWULogsCommon.LOGS_INFO_DATE_TIME, QWULogsCommon.LOGS_INFO_SOURCE_IP,
                    QWULogsCommon.LOGS_INFO_OPERATING_SYSTEM, QWULogsCommon.LOGS_INFO_CONNECTION_TYPE, QWULogsCommon.LOGS_INFO_LOGIN_RESULT};
        } else if (logType == 103) {
            fields = new int[]{QWULogsCommon.LOGS_INFO_DATE_TIME, QWULogsCommon.LOGS_INFO_MODEL, QWULogsCommon.LOGS_INFO_SOURCE_IP,
                    QWULogsCommon.LOGS_INFO_MAC_ADDRESS};
        } else {
            fields = new int[]{QWULogsCommon.LOGS_INFO_SEVERITY_LEVEL, QWULogsCommon.LOGS_INFO_DATE_TIME, QWULogsCommon.LOGS_INFO_SOURCE_IP};
        }
        // A negative or too large index gives LOGS_INFO_NONE instead of throwing
        // ArrayIndexOutOfBoundsException; for example, 5 for type 101, which has three fields.
        return sortIndex >= 0 && sortIndex < fields.length ? fields[sortIndex] : QWULogsCommon.LOGS_INFO_NONE;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_quwakeup_logs_list;
    }

    @Override
    protected boolean init(ViewGroup rootView) {
        // The cast requires the host to be QuWakeUpSlideMenu; mActivity is later used for
        // preferences, the manager API and runOnUiThread.
        mActivity = (QuWakeUpSlideMenu) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            logType = args.getInt(ARG_LOGS_TYPE, 101);
        }
        // The keys must be switched before the stored index is read just below, so each log type
        // keeps its own sort; type 101 keeps the system keys set at declaration.
        if (logType == 102) {
            sortType = QWULogsCommon.PREFERENCES_LOGS_ACCESS_SORTING_TYPE;
            sortDirection = QWULogsCommon.PREFERENCES_LOGS_ACCESS_SORTING_DIRECTION;
        } else if (logType == 103) {
            sortType = QWULogsCommon.PREFERENCES_LOGS_UNKNOWN_SORTING_TYPE;
            sortDirection = QWULogsCommon.PREFERENCES_LOGS_UNKNOWN_SORTING_DIRECTION;
        }
        // Restores the saved row index (LOGS_SORTING_TYPE_DEFAULT_VALUE when none is stored) as a
        // field; the direction is not read here but at each load.
        logsInfoType = infoTypeOf(logType, mActivity.getSharedPreferences(SystemConfig.preferencesName, 0)
                .getInt(sortType, QWULogsCommon.LOGS_SORTING_TYPE_DEFAULT_VALUE));

        mEmptyView = rootView.findViewById(R.id.ll_logs_list_empty);
        mLoadingView = rootView.findViewById(R.id.loading_content);
        ((TextView) rootView.findViewById(R.id.tv_logs_list_empty)).setText(R.string.qwu_logs_empty);

        mLogsListView = (LogsGridListView) rootView.findViewById(R.id.lv_logs_list);
        mLogsListView.prepare();
        mLogsListView.setLogType(logType);
        mLogsListView.setOnItemClickListener(new QBU_RecycleView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // Only QuwakeupLogs rows open the detail, and the detail activity receives both
                // the log type and the log itself.
                if (object instanceof QuwakeupLogs) {
                    Intent intent = new Intent(mActivity, LogsDetailActivity.class);
                    intent.putExtra(QWULogsCommon.DETAIL_LOGS_TYPE, logType);
                    intent.putExtra(QWULogsCommon.DETAIL_BUNDLE_LOGS, (QuwakeupLogs) object);
                    startActivity(intent);
                }
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_logs_list);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refetches from the device; the spinner is stopped in the UI callback of
                // loadLogs, on success and on failure alike.
                loadLogs();
            }
        });

        // Resets this type's shared static keyword, so one left from an earlier screen does not
        // filter the fresh list.
        setSearchKeyword("");
        SearchView searchView = (SearchView) rootView.findViewById(R.id.sv_logs_list);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting and each text change both refilter the loaded list locally; no
                // request goes to the device.
                setSearchKeyword(query);
                showLogs();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                setSearchKeyword(newText);
                showLogs();
                return true;
            }
        });

        loadLogs();
        return true;
    }

    /** The keyword rows are filtered by and highlighted with, kept per log type. */
    private void setSearchKeyword(String keyword) {
        // Null becomes empty and spaces are trimmed, so a query of only spaces shows every log,
        // since showLogs treats an empty keyword as matching all.
        String value = keyword == null ? "" : keyword.trim();
        if (logType == 102) {
            QWULogsCommon.searchKeywordAccess = value;
        } else if (logType == 103) {
            QWULogsCommon.searchKeywordUnknown = value;
        } else {
            QWULogsCommon.searchKeywordSystem = value;
        }
    }

    private String getSearchKeyword() {
        return logType == 102 ? QWULogsCommon.searchKeywordAccess
                : logType == 103 ? QWULogsCommon.searchKeywordUnknown : QWULogsCommon.searchKeywordSystem;
    }

    /** Asks the device for this list's logs, then shows them sorted. */
    public void loadLogs() {
        // Shown here and hidden only in the UI-thread callback below, whether or not the request
        // succeeded.
        mLoadingView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The device request runs off the UI thread; a null result is handled below as a
                // connection failure.
                final ArrayList<QuwakeupLogs> logs = mActivity.mManagerAPI.quwakeupGetLogs(logType);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // On failure allLogs and the rows keep their previous contents.
                        if (logs == null) {
                            mActivity.showConnectionFailed();
                            return;
                        }
                        // Replacing and sorting allLogs on the UI thread keeps it on the same
                        // thread as showLogs and the menu handlers that read it.
                        allLogs = logs;
                        // The direction defaults to 1 (descending) when nothing is stored; no
                        // field holds it, so it is read again from preferences at each load.
                        int direction = mActivity.getSharedPreferences(SystemConfig.preferencesName, 0).getInt(sortDirection, 1);
                        QWULogsCommon.sortByLogInfo(logsInfoType, allLogs, direction);
                        showLogs();
                    }
                });
            }
        }).start();
    }

    private void showLogs() {
        String keyword = getSearchKeyword();
        // The rows are rebuilt from scratch on every call, in allLogs' sorted order; whether a log
        // matches is decided per type by QWULogsCommon.isMatch.
        mLogsListView.clearAllChild();
        int shown = 0;
        for (QuwakeupLogs log : allLogs) {
            if (keyword.length() == 0 || QWULogsCommon.isMatch(mActivity, logType, keyword, log)) {
                mLogsListView.addLog(log);
                shown++;
            }
        }
        mLogsListView.notifyDataSetChanged();
        // The empty view also appears when logs exist but none match; for example, 10 logs and a
        // keyword matching none leaves shown at 0.
        mEmptyView.setVisibility(shown == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * From the sort menu: keeps the new field index and direction for this log type and sorts the
     * list by them when either changed (or always when force is set).
     */
    public void sortingTypeChanged(int oldType, int oldDirection, int newType, int newDirection, boolean force) {
        // Without force, picking the same row and direction writes no preference and does not
        // re-sort.
        if (!force && oldType == newType && oldDirection == newDirection) {
            return;
        }
        // Saved under this type's keys, so the next init restores the field and the next load
        // reads the direction.
        mActivity.getSharedPreferences(SystemConfig.preferencesName, 0).edit()
                .putInt(sortType, newType)
                .putInt(sortDirection, newDirection)
                .commit();
        logsInfoType = infoTypeOf(logType, newType);
        // Re-sorts the list already in memory; the device is not asked again.
        QWULogsCommon.sortByLogInfo(logsInfoType, allLogs, newDirection);
        showLogs();
    }

    private void confirmClearLogs() {
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.qwu_logs_clear_confirm)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The clear request runs off the UI thread. On success the list is
                                // reloaded from the device; otherwise a busy alert is shown and
                                // the rows stay as they were.
                                final boolean cleared = mActivity.mManagerAPI.quwakeupClearLogs(logType);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (cleared) {
                                            loadLogs();
                                        } else {
                                            QWULogsCommon.displayAlert(mActivity, getString(R.string.qu_system_busy));
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                })
                .setNegativeButton(com.zendavel.qtshttp.R.string.no, null)
                .show();
    }

    @Override
    public String getActionBarTitleString() {
        // mActivity is set only in init, so before init runs there is no title.
        if (mActivity == null) {
            return null;
        }
        return getString(logType == 102 ? R.string.qu_access_logs : logType == 103 ? R.string.qu_unknown_devices : R.string.qu_system_logs);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first leaves only this fragment's sort and clear actions in the menu.
        menu.clear();
        menuInflater.inflate(R.menu.qwu_action_menu_logs, menu);
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.qwu_action_logs_sort) {
            QWULogsCommon.showLogsSortMenu(mActivity, this);
            return true;
        } else if (menuItem.getItemId() == R.id.qwu_action_logs_clear) {
            confirmClearLogs();
            return true;
        }
        // Items other than sort and clear are not handled here.
        return false;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    protected void deinit() {
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {
    }
}
