/*
 * Lets the user browse NAS folders level by level and pick one for the add-task page. Each load
 * asks selectFolderCallBack, on a worker thread, for the children of queryEntry's path. On success
 * that entry becomes selectEntry and is pushed onto selectEntryList, and the grid, title and
 * breadcrumb are redrawn through updateUiAfterTime. The breadcrumb shows at most three nodes taken
 * from the end of selectEntryList; each tap trims the list back to the tapped entry before
 * reloading it, and a failed load restores the list from shownEntryList, the snapshot taken at the
 * last redraw. Apply sends selectEntry's path back through sendSelectFolder and closes the page,
 * and it is shown only while that path is non-empty.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.downloadstation.DSFolderEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.qts.DownloadStation.basic.SelectFolderGridListView;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BitTorrentSearchV4SelectFolderFrag extends QBU_BaseFragment {

    //region Interface
    public interface SelectFolderCallBack {
        /**
         * Receives the path of the folder that was open when apply was tapped.
         */
        void sendSelectFolder(String folderPath);

        /**
         * Called on a worker thread. A null return is treated as a folder that does not exist,
         * while an empty list shows the empty placeholder.
         */
        ArrayList<DSFolderEntry> getFolderList(String path);
    }
    //endregion

    //region Field
    private BaseMainFrameWithSlideMenu mainFrame;
    private Menu optionMenu;

    /**
     * queryFolderList holds the raw result of the last request. currentFolderList is replaced only
     * when that result is non-null, so the grid keeps the last good listing.
     */
    private ArrayList<DSFolderEntry> queryFolderList;
    private ArrayList<DSFolderEntry> currentFolderList;

    /**
     * queryEntry is the folder being requested. selectEntry becomes it only after the listing
     * succeeds, so a failed request leaves selectEntry, and with it the apply target, on the
     * folder still shown.
     */
    private DSFolderEntry queryEntry;
    private DSFolderEntry selectEntry;

    /**
     * selectEntryList is the chain of loaded folders, one entry per level. shownEntryList copies
     * it each time the breadcrumb is drawn, so a breadcrumb tap that trims the list can be undone
     * if the following load fails.
     */
    private List<DSFolderEntry> selectEntryList;
    private List<DSFolderEntry> shownEntryList;

    private LinearLayout llSelectFolderTree;
    private LinearLayout llSelectFolderNodeFirst;
    private LinearLayout llSelectFolderNodeSecond;
    private LinearLayout llSelectFolderNodeThird;

    private LinearLayout llEmptyItem;

    private TextView tvNodeFirst;
    private TextView tvNodeSecond;
    private TextView tvNodeThird;

    private SelectFolderGridListView gridListView;
    //endregion

    //region Public method
    public void setSelectFolder(String folderPath) {
        DebugLog.log("selectFolder = " + folderPath);
    }
    //endregion

    //region Call back
    private SelectFolderCallBack selectFolderCallBack;

    public void setSelectFolderCallBack(SelectFolderCallBack selectFolderCallBack) {
        this.selectFolderCallBack = selectFolderCallBack;
    }
    //endregion

    //region Override Method

    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_ds_bt_search_select_folder;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_menu_ds_bt_search_apply, menu);
        optionMenu = menu;
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_apply) {
            // Nothing is sent while selectEntry has no path, but the item still counts as handled.
            if (selectFolderCallBack != null && selectEntry != null && !TextUtils.isEmpty(selectEntry.getPath())) {
                DebugLog.log("selectEntry.getPath() = " + selectEntry.getPath());
                selectFolderCallBack.sendSelectFolder(selectEntry.getPath());
                mainFrame.onBackPressed();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean init(ViewGroup rootView) {
        mainFrame = (BaseMainFrameWithSlideMenu) getActivity();
        llSelectFolderTree = rootView.findViewById(R.id.ll_select_folder_tree);
        llSelectFolderNodeFirst = rootView.findViewById(R.id.ll_select_folder_node_first);
        llSelectFolderNodeSecond = rootView.findViewById(R.id.ll_select_folder_node_second);
        llSelectFolderNodeThird = rootView.findViewById(R.id.ll_select_folder_node_third);
        tvNodeFirst = rootView.findViewById(R.id.tv_select_folder_node_first);
        tvNodeSecond = rootView.findViewById(R.id.tv_select_folder_node_second);
        tvNodeThird = rootView.findViewById(R.id.tv_select_folder_node_third);
        gridListView = rootView.findViewById(R.id.sfglv_select_folder_list);
        // A tapped folder without a path is refused with a dialog. queryEntry is still
        // overwritten, but selectEntry and the breadcrumb list stay as they were.
        gridListView.setOnItemClickListener((in_whichViewPosition, entry) -> {
            if (entry instanceof DSFolderEntry) {
                queryEntry = (DSFolderEntry) entry;
                if (queryEntry == null || TextUtils.isEmpty(queryEntry.getPath())) {
                    showConfirmDialog(getResources().getString(com.zendavel.qtshttp.R.string.error_file_does_not_exists));
                    return;
                }
                getFolderList();
            }
        });
        llEmptyItem = rootView.findViewById(R.id.ll_select_folder_empty_item);
        // Every time this page is created, browsing starts from the top level.
        backHomeFolder();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getActionBarTitleString() {
        return "";
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    //endregion

    //region Function

    public void backHomeFolder() {
        try {
            // Fresh entries reset the request and the selection, and the new empty list leaves
            // only the home node in the breadcrumb.
            queryEntry = new DSFolderEntry();
            selectEntryList = new ArrayList<>();
            selectEntry = new DSFolderEntry();
            // If the activity has no action bar this throws and the exception is logged, and the
            // breadcrumb redraw and the load below are skipped.
            Objects.requireNonNull(mainFrame.getSupportActionBar()).setTitle("");
            setFolderPathTree();
            getFolderList();
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    public void getFolderList() {
        // Turned on here on the calling thread. The success path turns it off in updateListView
        // and the failure path in showConfirmDialog.
        mainFrame.nowLoading(true);
        new Thread(() -> {
            try {
                if (selectFolderCallBack != null) {

                    queryFolderList = selectFolderCallBack.getFolderList(queryEntry.getPath());
                    DebugLog.log("BitTorrentSearchV4SelectFolderFrag queryFolderList = " + queryFolderList);
                    // On a null result, selectEntry is left as it was and the breadcrumb is restored
                    // to what was last shown, so the user stays on the previous folder.
                    if (queryFolderList == null) {
                        DebugLog.log("selectEntry = " + selectEntry);
                        // The rollback runs through updateUiAfterTime, where setFolderPathTree
                        // also writes shownEntryList. For example, tapping the second node of [A,
                        // B, C] trims the list to [A]; if B then fails to load, the list goes back
                        // to [A, B, C].
                        mainFrame.updateUiAfterTime(() -> {
                            if (shownEntryList != null) {
                                selectEntryList = new ArrayList<>(shownEntryList);
                            }
                            setFolderPathTree();
                            showConfirmDialog(getResources().getString(R.string.this_directory_does_not_exist));
                        });
                        return;
                    }
                    // The new folder becomes the apply target and is pushed onto the breadcrumb;
                    // an entry with an empty path is loaded but not pushed.
                    selectEntry = queryEntry;
                    if (!TextUtils.isEmpty(selectEntry.getPath())) {
                        selectEntryList.add(selectEntry);
                    }
                    currentFolderList = queryFolderList;
                    updateListView();
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }).start();
    }

    /**
     * Rebuilds the grid from currentFolderList, switches between the grid and the empty
     * placeholder, titles the bar with the open folder's name and redraws the breadcrumb. The
     * loading indicator is cleared even when an exception is logged.
     */
    public void updateListView() {
        if(mainFrame == null){
            return;
        }
        mainFrame.updateUiAfterTime(() -> {
            try {
                if (currentFolderList != null && gridListView != null) {
                    gridListView.clearAll();
                    gridListView.prepare();
                    for (int x = 0; x < currentFolderList.size(); x++) {
                        gridListView.addFolder(currentFolderList.get(x));
                    }
                    gridListView.notifyDataSetChanged();
                    if (currentFolderList.size() > 0) {
                        gridListView.setVisibility(View.VISIBLE);
                        llEmptyItem.setVisibility(View.GONE);
                    } else {
                        gridListView.setVisibility(View.GONE);
                        llEmptyItem.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null listing is shown as an error, not as an empty folder.
                    showConfirmDialog(getResources().getString(com.zendavel.qtshttp.R.string.error_file_does_not_exists));
                }
                if (selectEntry != null && !TextUtils.isEmpty(selectEntry.getName())) {
                    Objects.requireNonNull(mainFrame.getSupportActionBar()).setTitle(selectEntry.getName());
                }
                setFolderPathTree();
            } catch (Exception e) {
                DebugLog.log(e);
            }
            mainFrame.nowLoading(false);
        });
    }

    /**
     * Draws up to three breadcrumb nodes from the end of selectEntryList and makes each one trim
     * the list and reload. size is captured when the nodes are drawn, and every successful load
     * ends by redrawing, so the indices match the list as it was drawn.
     */
    public void setFolderPathTree() {
        if(mainFrame == null){
            return;
        }
        mainFrame.updateUiAfterTime(() -> {
            try {
                // getFolderList uses this snapshot to undo a trim when the next load fails.
                shownEntryList = selectEntryList == null ? null : new ArrayList<>(selectEntryList);
                tvNodeFirst.setText(getResources().getString(R.string.folder_tree_home));
                tvNodeFirst.setOnClickListener(view -> backHomeFolder());
                boolean hasNodeSecond = false;
                boolean hasNodeThird = false;
                if (selectEntryList != null) {
                    int size = selectEntryList.size();
                    // Three or more levels: the first node shows the folder_tree_root string and
                    // leads to the entry three from the end. For [A, B, C, D] the nodes lead to B,
                    // C and D, and tapping C trims the list to [A, B] and then reloads C, giving
                    // [A, B, C].
                    if (size >= 3) {
                        hasNodeSecond = true;
                        hasNodeThird = true;
                        tvNodeThird.setText(selectEntryList.get(size - 1).getName());
                        // Tapping the last node reloads the open folder: the entry is removed, and
                        // the successful load pushes it back.
                        tvNodeThird.setOnClickListener(view -> {
                            queryEntry = selectEntryList.get(size - 1);
                            selectEntryList.remove(size - 1);
                            getFolderList();
                        });
                        tvNodeSecond.setText(selectEntryList.get(size - 2).getName());
                        tvNodeSecond.setOnClickListener(view -> {
                            queryEntry = selectEntryList.get(size - 2);
                            // Entries are removed from the highest index down, so each lower index
                            // still points at the same entry.
                            selectEntryList.remove(size - 1);
                            selectEntryList.remove(size - 2);
                            getFolderList();
                        });
                        tvNodeFirst.setText(getResources().getString(R.string.folder_tree_root));
                        tvNodeFirst.setOnClickListener(view -> {
                            queryEntry = selectEntryList.get(size - 3);
                            selectEntryList.remove(size - 1);
                            selectEntryList.remove(size - 2);
                            selectEntryList.remove(size - 3);
                            getFolderList();
                        });
                    } else if (size == 2) {
                        hasNodeSecond = true;
                        hasNodeThird = true;
                        tvNodeThird.setText(selectEntryList.get(size - 1).getName());
                        tvNodeThird.setOnClickListener(view -> {
                            queryEntry = selectEntryList.get(size - 1);
                            selectEntryList.remove(size - 1);
                            getFolderList();
                        });
                        tvNodeSecond.setText(selectEntryList.get(size - 2).getName());
                        tvNodeSecond.setOnClickListener(view -> {
                            queryEntry = selectEntryList.get(size - 2);
                            selectEntryList.remove(size - 1);
                            selectEntryList.remove(size - 2);
                            getFolderList();
                        });
                    } else if (size == 1) {
                        hasNodeSecond = true;
                        tvNodeSecond.setText(selectEntryList.get(size - 1).getName());
                        tvNodeSecond.setOnClickListener(view -> {
                            queryEntry = selectEntryList.get(size - 1);
                            selectEntryList.remove(size - 1);
                            getFolderList();
                        });
                    }
                    // With an empty or null list, only the home node remains.
                    llSelectFolderNodeSecond.setVisibility(hasNodeSecond ? View.VISIBLE : View.GONE);
                    llSelectFolderNodeThird.setVisibility(hasNodeThird ? View.VISIBLE : View.GONE);
                } else {
                    llSelectFolderNodeSecond.setVisibility(View.GONE);
                    llSelectFolderNodeThird.setVisibility(View.GONE);
                }
                // Redrawn together with the breadcrumb so that apply follows the current
                // selectEntry.
                changeOptionMenu();
            } catch (Exception e) {
                DebugLog.log(e);
            }
        });
    }

    /**
     * Shows a message whose OK button only dismisses the dialog.
     */
    public void showConfirmDialog(String message) {
        showConfirmDialog("", message, null, false);
    }

    /**
     * Without okListener, the default listener dismisses the dialog and, when doFinish is set,
     * finishes the whole activity rather than just this page. The loading indicator is cleared
     * first, so a failed load does not leave it running.
     */
    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener okListener, boolean doFinish) {
        DialogInterface.OnClickListener listener = okListener == null ? (dialogInterface, i) -> {
            if (doFinish) {
                mainFrame.finish();
            }
            dialogInterface.dismiss();
        } : okListener;
        mainFrame.nowLoading(false);
        QBU_DialogManagerV2.showAlertDialog3(mainFrame, title, message, 0, false, listener, null, null, true, false);
    }

    public void changeOptionMenu() {
        try {
            mainFrame.updateUiAfterTime(() -> {
                if (optionMenu != null) {
                    // Apply is shown only when the open folder has a non-empty path, so a folder
                    // without a path can never be sent.
                    optionMenu.findItem(R.id.action_apply).setVisible(selectEntry != null && !TextUtils.isEmpty(selectEntry.getPath()));
                }
            });
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }


    //endregion
}
