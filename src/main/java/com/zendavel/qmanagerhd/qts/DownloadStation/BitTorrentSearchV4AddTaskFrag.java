/*
 * Shows a torrent about to be added to Download Station with its temporary (download) folder and
 * its downloaded (move) folder, then passes both to the host to create the task. The caller
 * supplies the torrent, the config and two callbacks through the setters before init runs, because
 * init reads them to fill in the name and to take the default folders from the config's down and
 * move folders. Tapping a folder row opens the folder picker and records which row it was for.
 * When this page becomes visible again, updateSelectFolder copies the chosen path into that row.
 * On each resume a worker thread may replace a default of "Download" with a writable top-level
 * folder, and the apply item stays hidden until both folders are non-empty.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.downloadstation.DSConfig;
import com.zendavel.qdk.qtshttp.downloadstation.DSFolderEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.qts.DownloadStation.basic.TorrentInfo;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class BitTorrentSearchV4AddTaskFrag extends QBU_BaseFragment {

    //region Interface
    public interface TaskCallBack {
        /**
         * Receives the single torrent link, the temp folder as downFolder and the downloaded
         * folder as moveFolder; this page passes empty tags, category and location and does not
         * check the returned flag.
         */
        boolean addTask(ArrayList<String> urlList, String downFolder, String moveFolder, String tags, String category, String location, QtsHttpCancelController cancelController);

        /**
         * Called from a worker thread; this page passes an empty path to list the top-level
         * folders.
         */
        ArrayList<DSFolderEntry> getFolderList(String path);

        /**
         * Read each time the page becomes visible again; a null or empty result leaves both
         * folders unchanged.
         */
        String getSelectFolder();
    }
    //endregion

    //region Field
    private BaseMainFrameWithSlideMenu mainFrame;
    private Menu optionMenu;

    private TextView tvTaskName;

    private TextView tvTempFolder;
    private TextView tvDownloadedFolder;

    private ConstraintLayout clTempFolder;
    private ConstraintLayout clDownloadedFolder;

    private TorrentInfo torrentInfo;
    private DSConfig dsConfig;

    public static final int FOLDER_TYPE_NO_INITIAL = 101;
    public static final int FOLDER_TYPE_TEMP = 102;
    public static final int FOLDER_TYPE_DOWNLOADED = 103;

    /**
     * NO_INITIAL means no row has opened the picker yet. Only in that state does getFolderList
     * check the "Download" defaults, and updateSelectFolder applies a picked path only for TEMP or
     * DOWNLOADED.
     */
    private int folderType = FOLDER_TYPE_NO_INITIAL;

    private ArrayList<DSFolderEntry> tempList;
    private ArrayList<DSFolderEntry> downloadedList;

    /**
     * Both start empty and stay empty if the config or its global property is missing; the apply
     * item is shown only when both are non-empty.
     */
    private String tempFolderString = "";
    private String downloadedFolderString = "";
    //endregion

    //region Public method
    public void setDsConfig(DSConfig dsConfig) {
        this.dsConfig = dsConfig;
    }

    public void setTorrentInfo(TorrentInfo torrentInfo) {
        this.torrentInfo = torrentInfo;
    }
    //endregion

    //region Call back
    private TaskCallBack taskCallBack;

    public void setTaskCallBack(TaskCallBack taskCallBack) {
        this.taskCallBack = taskCallBack;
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
        return R.layout.layout_btsearch_v4_select_folder_to_add_task;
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
        // Apply starts the add in the background and reports the item as handled; any other item
        // is passed on unhandled.
        if (item.getItemId() == R.id.action_apply) {
            addTask();
            return true;
        }
        return false;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean init(ViewGroup rootView) {
        // The host activity must be this frame type. The loading indicator turned on here is
        // turned off at the end of the worker thread in getFolderList.
        mainFrame = (BaseMainFrameWithSlideMenu) getActivity();
        mainFrame.nowLoading(true);

        clTempFolder = rootView.findViewById(R.id.cl_bs_v4_select_folder_temp_folder);
        clDownloadedFolder = rootView.findViewById(R.id.cl_bs_v4_select_folder_downloaded_folder);

        tvTaskName = rootView.findViewById(R.id.tv_bs_v4_select_folder_name);

        tvTempFolder = rootView.findViewById(R.id.tv_bs_v4_select_folder_temp_folder_content);
        tvDownloadedFolder = rootView.findViewById(R.id.tv_bs_v4_select_folder_downloaded_folder_content);

        clTempFolder.setOnClickListener(view -> changeSelectFolderFrag(FOLDER_TYPE_TEMP));

        clDownloadedFolder.setOnClickListener(view -> changeSelectFolderFrag(FOLDER_TYPE_DOWNLOADED));

        // Without a torrent entry or a name, the title view keeps its layout text.
        if (torrentInfo != null && torrentInfo.entry != null && !TextUtils.isEmpty(torrentInfo.entry.getName())) {
            tvTaskName.setText(torrentInfo.entry.getName());
        }

        if (dsConfig != null && dsConfig.getGlobalProperty() != null) {
            tempFolderString = dsConfig.getGlobalProperty().getDown_folder();
            downloadedFolderString = dsConfig.getGlobalProperty().getMove_folder();
            DebugLog.log("tempFolder = " + tempFolderString);
            DebugLog.log("downloadedFolder = " + downloadedFolderString);
            // Fills the two rows from the config and sets the apply item's visibility; if the menu
            // has not been created yet, only the rows are updated.
            changeOptionMenu();
        }

        return true;
    }

    @Override
    public void onResume() {
        // Runs on every resume: first applies a folder picked in the picker, then refreshes
        // defaults, rows and menu in the background.
        updateSelectFolder();
        getFolderList();
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Back from the folder picker, which was added over this page: onResume does not run again.
        if (!hidden) {
            updateSelectFolder();
        }
    }

    @Override
    public String getActionBarTitleString() {
        return getResources().getString(R.string._lang_ds_willystr_3);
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
    public void changeSelectFolderFrag(int type) {
        // folderType remembers which row opened the picker, so updateSelectFolder knows which
        // folder to overwrite; the picker receives whatever callback was set through
        // setSelectFolderCallBack.
        folderType = type;
        BitTorrentSearchV4SelectFolderFrag frag = new BitTorrentSearchV4SelectFolderFrag();
        frag.setSelectFolderCallBack(selectFolderCallBack);
        mainFrame.addFragmentToMainContainer(frag, true);
    }

    //Call back from BitTorrentSearchV4SelectFolderFrag
    private BitTorrentSearchV4SelectFolderFrag.SelectFolderCallBack selectFolderCallBack;

    public void setSelectFolderCallBack(BitTorrentSearchV4SelectFolderFrag.SelectFolderCallBack selectFolderCallBack) {
        this.selectFolderCallBack = selectFolderCallBack;
    }

    public void addTask() {
        new Thread(() -> {
            try {
                // Closing this page is requested before the add call, so the page closes whether
                // the add succeeds, fails or throws; a missing torrent entry throws on the next
                // lines, the exception is logged and no task is sent.
                mainFrame.updateUiAfterTime(() -> mainFrame.onBackPressed());
                ArrayList<String> downLoadLink = new ArrayList<>();
                downLoadLink.add(torrentInfo.entry.getGetLink());
                // Runs on this worker thread, so the call does not hold up the UI thread; its
                // result is not checked.
                taskCallBack.addTask(downLoadLink, tempFolderString, downloadedFolderString, "", "", "", new QtsHttpCancelController());
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }).start();
    }

    public void updateSelectFolder() {
        try {
            // Only a non-empty picked path counts, and while folderType is still NO_INITIAL
            // nothing changes even if a path is available.
            if (taskCallBack != null && !TextUtils.isEmpty(taskCallBack.getSelectFolder())) {
                if (folderType == FOLDER_TYPE_TEMP) {
                    tempFolderString = taskCallBack.getSelectFolder();
                    tvTempFolder.setText(tempFolderString);
                } else if (folderType == FOLDER_TYPE_DOWNLOADED) {
                    downloadedFolderString = taskCallBack.getSelectFolder();
                    tvDownloadedFolder.setText(downloadedFolderString);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    public void getFolderList() {
        new Thread(() -> {
            try {
                if (taskCallBack == null)
                    return;
                // The defaults are checked only before the user has opened the picker; after that,
                // each resume just refreshes the rows and the menu.
                if (folderType == FOLDER_TYPE_NO_INITIAL) {
                    tempList = taskCallBack.getFolderList("");
                    DSFolderEntry firstEntryWritable = null;
                    DSFolderEntry configDownFolderEntry = null;
                    DSFolderEntry configMoveFolderEntry = null;
                    // The configured strings are compared with top-level folder names.
                    // firstEntryWritable keeps the first writable entry in list order, and if a
                    // name repeats, the last match wins.
                    for (int x = 0; x < tempList.size(); x++) {
                        DSFolderEntry entry = tempList.get(x);
                        if (firstEntryWritable == null && entry.isWrittable()) {
                            firstEntryWritable = entry;
                        }
                        if (!TextUtils.isEmpty(tempFolderString) && tempFolderString.equals(entry.getName())) {
                            configDownFolderEntry = entry;
                        }
                        if (!TextUtils.isEmpty(downloadedFolderString) && downloadedFolderString.equals(entry.getName())) {
                            configMoveFolderEntry = entry;
                        }
                    }
                    DebugLog.log("firstWritable = " + firstEntryWritable);
                    DebugLog.log("configDownFolder = " + configDownFolderEntry);
                    DebugLog.log("configMoveFolder = " + configMoveFolderEntry);
                    DebugLog.log("tempFolderString = " + tempFolderString);
                    DebugLog.log("downloadedFolderString = " + downloadedFolderString);
                    // A configured value of exactly "Download" is replaced by the first writable
                    // top-level folder, if there is one, when no such folder exists or it is not writable. Any other
                    // configured value is kept as is. For example, down folder "Download" with
                    // listing [Public (writable), Download (read-only)] becomes "Public".
                    if (!TextUtils.isEmpty(tempFolderString) && tempFolderString.equals("Download")) {
                        if (firstEntryWritable != null && (configDownFolderEntry == null || !configDownFolderEntry.isWrittable())) {
                            tempFolderString = firstEntryWritable.getName();
                        }
                    }
                    if (!TextUtils.isEmpty(downloadedFolderString) && downloadedFolderString.equals("Download")) {
                        if (firstEntryWritable != null && (configMoveFolderEntry == null || !configMoveFolderEntry.isWrittable())) {
                            downloadedFolderString = firstEntryWritable.getName();
                        }
                    }
                }
                // Also reached after a pick, so the rows, the menu and the loading indicator are
                // updated on every resume.
                changeOptionMenu();
                mainFrame.nowLoading(false);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }).start();

    }

    public void changeOptionMenu() {
        try {
            // Wrapped in updateUiAfterTime because getFolderList calls this from a worker thread,
            // while the views and menu are UI objects. An empty string never overwrites a row, so
            // the row keeps its earlier text.
            mainFrame.updateUiAfterTime(() -> {
                if (tvTempFolder != null && !TextUtils.isEmpty(tempFolderString)) {
                    tvTempFolder.setText(tempFolderString);
                }
                if (tvDownloadedFolder != null && !TextUtils.isEmpty(downloadedFolderString)) {
                    tvDownloadedFolder.setText(downloadedFolderString);
                }
                if (optionMenu != null) {
                    optionMenu.findItem(R.id.action_apply).setVisible(
                            !TextUtils.isEmpty(tempFolderString) && !TextUtils.isEmpty(downloadedFolderString)
                    );
                }
            });
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    //endregion
}
