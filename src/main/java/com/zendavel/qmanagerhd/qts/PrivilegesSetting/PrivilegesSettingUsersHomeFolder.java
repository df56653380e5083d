/*
 * Shows whether user home folders are turned on and which volume or storage pool holds them, and
 * lets the user change both and save. When the view is created, two background threads fetch the
 * current setting and the list of candidate volumes or pools in parallel. Each callback sets its
 * own flag, and a callback that finds both flags set calls setSpinner, which shows the chosen
 * entry's label and wires a popup menu for picking another. Labels and numeric ids are kept in two
 * lists indexed alike, and mHomeFolderListSelected holds the id that Save sends. isQtsHeroServer
 * picks the response keys and API calls used throughout, and a failed save toasts and finishes the
 * activity.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import static com.zendavel.qmanagerhd.qts.dashboard.Dashboard.isQtsHeroServer;
import static com.zendavel.qmanagerhd.qts.dashboard.Dashboard.mSession;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Relies on its host activity being Dashboard: onCreate casts getActivity() to it, and the API
 * object, loading indicator and UI-thread posting all go through that reference.
 */
public class PrivilegesSettingUsersHomeFolder extends Fragment {

    /**
     * Status words sent as the enable/disable argument of both save APIs, chosen from the switch
     * state when Save is tapped.
     */
    private static final String HOME_FOLDER_ENABLE = "enable";
    private static final String HOME_FOLDER_DISABLE = "disable";
    private LinearLayout mLinearLayoutRoot = null;
    private SwitchCompat mHomeFolderEnableDisable = null;
    private Button mApply = null;
    private Button mCancel = null;
    /**
     * Holds the server's UserHomeEnabled value as text; only the exact string "1" turns the switch
     * on, and anything else leaves it off.
     */
    private String mEnableHomeFolder = "";
    /**
     * Id of the chosen volume or pool. It starts at 0 and is set from the info response, possibly
     * replaced by the first listed id, then by a popup pick. Save sends it as it stands.
     */
    private int mHomeFolderListSelected = 0;
    /**
     * Display labels, filled in step with mHomeFolderValueList so that the label at index i names
     * the id at index i; setSpinner and the popup rely on that pairing.
     */
    private ArrayList<String> mHomeFolderList = new ArrayList<>();
    private ArrayList<Integer> mHomeFolderValueList = new ArrayList<>();
    /**
     * Raw per-volume or per-pool maps from the list response, replaced on each successful fetch.
     */
    private ArrayList<HashMap<String, Object>> folderList = new ArrayList<>();

    private Bundle mBundle;

    private Dashboard mActivity = null;
    private View mRootView;
    private LinearLayout linearLayoutHomeFolderDiskVolume;
    private ImageView imageViewMore;
    /**
     * Each flag is written by a callback running off the UI thread. Volatile lets the other
     * callback see the write when it checks whether both fetches are done.
     */
    private volatile boolean isHomeListInitialize = false, isHomeInfoInitialize = false;

    public PrivilegesSettingUsersHomeFolder() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the fragment is hosted by any other activity.
        mActivity = ((Dashboard) getActivity());

        mBundle = getArguments();
        // Without this call onCreateOptionsMenu is never invoked and the Save item does not
        // appear.
        setHasOptionsMenu(true);

        // getSupportActionBar can return null when the activity has no action bar, so the title
        // call is guarded and any failure is only logged.
        try{
            mActivity.getSupportActionBar().setTitle(R.string.str_home_folder);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_privileges_setting_user_home_folder, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mLinearLayoutRoot = (LinearLayout) view.findViewById(R.id.home_folder_root);
        mHomeFolderEnableDisable = (SwitchCompat) view.findViewById(R.id.switchCompat_home_folder);
        // The more-icon's enabled state follows the switch so the volume picker looks inactive
        // while home folders are off.
        mHomeFolderEnableDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageViewMore.setEnabled(mHomeFolderEnableDisable.isChecked());
            }
        });

        linearLayoutHomeFolderDiskVolume = view.findViewById(R.id.linearlayout_home_folder_disk_volume);
        imageViewMore = view.findViewById(R.id.imageview_home_folder_disk_volume_more);

        // Both requests start at once on separate threads and may finish in either order, which is
        // why each result handler checks both init flags before filling the selector.
        getHomeFolderInfo();
        getHomeFolderList();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items the activity or other fragments added, so only the save
        // menu from this fragment is shown.
        menu.clear();
        inflater.inflate(R.menu.action_menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_menu_item_save:
                // The loading indicator goes on here and the network call runs on a new thread,
                // keeping the UI thread free.
                mActivity.nowLoading(true);
                new Thread(() -> {
                    try {
                        String status;
                        if (mHomeFolderEnableDisable.isChecked())
                            status = HOME_FOLDER_ENABLE;
                        else
                            status = HOME_FOLDER_DISABLE;

                        // The pool API takes the selection as a string and the volume API as an
                        // int; for example, a selection of 2 is sent as "2" or 2 respectively.
                        // Success or failure is handled by the shared result listener.
                        if (isQtsHeroServer) {
                            mActivity.mManagerAPI.enableQtsHeroUserHome(mSession, new HomeFolderEnableDisalbeResultEventListener(), status, String.valueOf(mHomeFolderListSelected));
                        } else {
                            mActivity.mManagerAPI.enableUserHomeFolder(mSession, new HomeFolderEnableDisalbeResultEventListener(), status, mHomeFolderListSelected);
                        }

                        mActivity.nowLoading(false);
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }

                }).start();
                // Returning true marks the Save item as handled, so the superclass is not
                // consulted.
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches candidate volumes or pools and rebuilds the two parallel lists. A result other than
     * 1, or a null map, turns loading off and shows connectFailDialog instead.
     */
    private void getHomeFolderList() {
        mActivity.nowLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.getHomeFolderList(mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int result, HashMap<String, Object> returnValue) {
                            if (result == 1) {
                                if (returnValue != null) {
                                    String volumeStat = "",volumeStatus = "", fstype = "", FSRVP_support = "", volumeValue = "";
                                    String bEncryptfs_fg = "", bEncryptfs_active_fg = "";

                                    // Clearing before refilling keeps a repeated fetch from
                                    // duplicating entries.
                                    mHomeFolderList.clear();
                                    mHomeFolderValueList.clear();

                                    if (isQtsHeroServer) {
                                        // Pools arrive under "pool_list"; each poolID string
                                        // becomes both the numeric id and the argument of a
                                        // formatted label, so poolID "2" yields value 2 and the
                                        // smb_db_pol_str05 text with "2" filled in.
                                        folderList = (ArrayList<HashMap<String, Object>>) returnValue.get("pool_list");
                                        if (folderList != null && folderList.size() > 0) {
                                            for (int i = 0; i < folderList.size(); i++) {
                                                try {
                                                    String poolID = (String) folderList.get(i).get("poolID");
                                                    String globalName = String.format(mActivity.getResources().getString(R.string.smb_db_pol_str05), poolID);
                                                    // A poolID that is not a number is logged and
                                                    // skipped before its label is added.
                                                    mHomeFolderValueList.add(Integer.parseInt(poolID));
                                                    mHomeFolderList.add(globalName);
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } else {
                                        // Non-pool servers list volumes under "volumeList", each
                                        // entry described by status, type, file system and
                                        // capability fields.
                                        folderList = (ArrayList<HashMap<String, Object>>) returnValue.get("volumeList");
                                        for (int i = 0; i < folderList.size(); i++) {
                                            // Reset for each volume so a field missing from this
                                            // entry does not keep the previous volume's value.
                                            volumeStat = "";
                                            volumeStatus = "";
                                            fstype = "";
                                            FSRVP_support = "";
                                            volumeValue = "";
                                            bEncryptfs_fg = "";
                                            bEncryptfs_active_fg = "";
                                            // A missing key leaves the field as an empty string,
                                            // which is what canBeUsedForPrivilegeSetting receives.
                                            if (folderList.get(i).get("volumeStatus") != null) {
                                                volumeStatus = (String) folderList.get(i).get("volumeStatus");
                                            }
                                            if (folderList.get(i).get("volumeStat") != null) {
                                                volumeStat = (String) folderList.get(i).get("volumeStat");
                                            }
                                            if (folderList.get(i).get("fstype") != null) {
                                                fstype = (String) folderList.get(i).get("fstype");
                                            }
                                            // Each boolean capability is passed on as "1" or "0".
                                            // A missing key leaves it empty, and a value that is
                                            // not a Boolean throws ClassCastException, which is
                                            // logged while the field stays empty.
                                            try {
                                                if (folderList.get(i).get("FSRVP_support") != null) {
                                                    boolean bFSRVP_support = (boolean) folderList.get(i).get("FSRVP_support");
                                                    if (bFSRVP_support) {
                                                        FSRVP_support = "1";
                                                    } else {
                                                        FSRVP_support = "0";
                                                    }
                                                }
                                            } catch (Exception e) {
                                                DebugLog.log(e);
                                            }
                                            try {
                                                if (folderList.get(i).get("encryptfs_bool") != null) {
                                                    boolean bFSRVP_support = (boolean) folderList.get(i).get("encryptfs_bool");
                                                    if (bFSRVP_support) {
                                                        bEncryptfs_fg = "1";
                                                    } else {
                                                        bEncryptfs_fg = "0";
                                                    }
                                                }
                                            } catch (Exception e) {
                                                DebugLog.log(e);
                                            }
                                            try {
                                                if (folderList.get(i).get("encryptfs_active_bool") != null) {
                                                    boolean bFSRVP_support = (boolean) folderList.get(i).get("encryptfs_active_bool");
                                                    if (bFSRVP_support) {
                                                        bEncryptfs_active_fg = "1";
                                                    } else {
                                                        bEncryptfs_active_fg = "0";
                                                    }
                                                }
                                            } catch (Exception e) {
                                                DebugLog.log(e);
                                            }
                                            // Volumes for which
                                            // ManagerHelper.canBeUsedForPrivilegeSetting returns
                                            // false are left out of both lists entirely.
                                            if(ManagerHelper.canBeUsedForPrivilegeSetting(volumeStatus,volumeStat,fstype,FSRVP_support,bEncryptfs_fg,bEncryptfs_active_fg)) {
                                                // A volume whose label is present but empty gets a
                                                // built label: a localized RAID-type prefix plus its
                                                // volumeDisks value. Otherwise the volumeLabel text
                                                // is shown as it stands.
                                                if (folderList.get(i).get("volumeLabel") != null && folderList.get(i).get("volumeLabel").toString().length() == 0) {
                                                    volumeValue = folderList.get(i).get("volumeValue").toString();
                                                    // For example, volumeStat "raid5" with volumeDisks
                                                    // "1,2" gives the raid5 prefix string followed by
                                                    // "1,2". An unrecognized type uses its raw
                                                    // volumeStat text as the prefix.
                                                    if (folderList.get(i).get("volumeStat").equals("single")) {
                                                        mHomeFolderList.add(getResources().getString(R.string.str_privilege_single_disk_volume) + folderList.get(i).get("volumeDisks"));
                                                        mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                                    } else if (folderList.get(i).get("volumeStat").equals("strip")) {
                                                        mHomeFolderList.add(getResources().getString(R.string.str_privilege_striping_disk_volume) + folderList.get(i).get("volumeDisks"));
                                                        mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                                    } else if (folderList.get(i).get("volumeStat").equals("mirror")) {
                                                        mHomeFolderList.add(getResources().getString(R.string.str_privilege_mirroring_disk_volume) + folderList.get(i).get("volumeDisks"));
                                                        mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                                    } else if (folderList.get(i).get("volumeStat").equals("linear")) {
                                                        mHomeFolderList.add(getResources().getString(R.string.str_privilege_linear_disk_volume) + folderList.get(i).get("volumeDisks"));
                                                        mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                                    } else if (folderList.get(i).get("volumeStat").equals("raid5")) {
                                                        mHomeFolderList.add(getResources().getString(R.string.str_privilege_raid5_disk_volume) + folderList.get(i).get("volumeDisks"));
                                                        mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                                    } else if (folderList.get(i).get("volumeStat").equals("raid6")) {
                                                        mHomeFolderList.add(getResources().getString(R.string.str_privilege_raid6_disk_volume) + folderList.get(i).get("volumeDisks"));
                                                        mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                                    } else if (folderList.get(i).get("volumeStat").equals("raid10")) {
                                                        mHomeFolderList.add(getResources().getString(R.string.str_privilege_raid10_disk_volume) + folderList.get(i).get("volumeDisks"));
                                                        mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                                    } else {
                                                        mHomeFolderList.add(folderList.get(i).get("volumeStat").toString() + folderList.get(i).get("volumeDisks"));
                                                        mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                                    }
                                                } else {
                                                    mHomeFolderList.add(folderList.get(i).get("volumeLabel").toString());
                                                    volumeValue = folderList.get(i).get("volumeValue").toString();
                                                    mHomeFolderValueList.add(Integer.parseInt(volumeValue));
                                                }
                                            }
                                        }
                                    }
                                    // Set only after a successful parse, so setSpinner never runs
                                    // after a failed list fetch.
                                    isHomeListInitialize = true;

                                    // the selection is shown only after both the list and the info have arrived
                                    if (isHomeListInitialize && isHomeInfoInitialize)
                                        setSpinner();
                                } else {
                                    // A null response map is handled like a failed request:
                                    // loading stops and the user must leave the screen through the
                                    // dialog.
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            mActivity.nowLoading(false);
                                            connectFailDialog();
                                        }
                                    });
                                }
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        mActivity.nowLoading(false);
                                        connectFailDialog();
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Fetches whether home folders are enabled and which volume or pool holds them, then updates
     * the switch and icon on the UI thread. A failed request only turns loading off, with no
     * dialog, and leaves its flag unset so setSpinner is never called.
     */
    private void getHomeFolderInfo() {
        mActivity.nowLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.getHomeFolderInfo(mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int result, HashMap<String, Object> returnValue) {
                            if (result == 1) {
                                if (returnValue != null) {
                                    // Read unconditionally, so a response without UserHomeEnabled
                                    // throws here inside the callback.
                                    mEnableHomeFolder = returnValue.get("UserHomeEnabled").toString();
                                    if (isQtsHeroServer) {
                                        // A missing UserHomePool leaves the previous selection, 0
                                        // on first load. A value of 0 or less then falls back to
                                        // the first listed pool id, but only if the list has
                                        // already arrived; otherwise setSpinner applies the same
                                        // fallback later.
                                        if (returnValue.get("UserHomePool") != null)
                                            mHomeFolderListSelected = Integer.parseInt(returnValue.get("UserHomePool").toString());
                                        if (mHomeFolderListSelected <= 0) {

                                            if (mHomeFolderValueList != null && mHomeFolderValueList.size() > 0) {
                                                mHomeFolderListSelected = mHomeFolderValueList.get(0);
                                            }
                                        }

                                    } else {
                                        // Volume servers must supply UserHomeVolume as a parseable
                                        // integer; there is no fallback here.
                                        mHomeFolderListSelected = Integer.parseInt(returnValue.get("UserHomeVolume").toString());
                                    }
                                    DebugLog.log("mEnableHomeFolder = " + mEnableHomeFolder + "\n mHomeFolderListSelected = " + mHomeFolderListSelected);

                                    // Widgets can only be touched on the UI thread, so the switch
                                    // and icon update is posted while the flag and setSpinner
                                    // check continue on the callback thread.
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (mEnableHomeFolder.equals("1")) {
                                                mHomeFolderEnableDisable.setChecked(true);

                                                imageViewMore.setEnabled(true);
                                            } else {
                                                mHomeFolderEnableDisable.setChecked(false);
                                                imageViewMore.setEnabled(false);
                                            }
                                        }
                                    });
                                    // Set after the UI update is posted, then the same both-flags
                                    // check as the list callback decides whether this callback
                                    // fills the selector.
                                    isHomeInfoInitialize = true;
                                    if (isHomeListInitialize && isHomeInfoInitialize)
                                        setSpinner();
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            mActivity.nowLoading(false);
                                        }
                                    });
                                }
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        mActivity.nowLoading(false);
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Both callbacks may reach this method, and synchronized serializes their calls. The body only
     * posts a runnable, so the label update and listener wiring happen later on the UI thread.
     */
    synchronized private void setSpinner() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // For pools, the label shown is the one whose id equals the selection. For
                    // example, ids [1, 3] with selection 3 show the second label. If no id
                    // matches, the text is left unchanged.
                    if (isQtsHeroServer) {
                        try {
                            if (mHomeFolderList != null && mHomeFolderList.size() > 0 && mHomeFolderValueList != null && mHomeFolderValueList.size() > 0) {

                                // A value of zero or less means no pool was chosen, so the first pool
                                // is both shown and made the selection that Save will send.
                                if (mHomeFolderListSelected > 0) {
                                    for (int i = 0; i < mHomeFolderValueList.size(); i++) {
                                        // The Integer from the list is unboxed against the int
                                        // selection, so this compares values, not references.
                                        if (mHomeFolderValueList.get(i) == mHomeFolderListSelected) {

                                            ((TextView)linearLayoutHomeFolderDiskVolume.findViewById(R.id.textview_home_folder_disk_volume))
                                                    .setText(mHomeFolderList.get(i));

                                            break;
                                        }
                                    }
                                } else {
                                    ((TextView)linearLayoutHomeFolderDiskVolume.findViewById(R.id.textview_home_folder_disk_volume))
                                            .setText(mHomeFolderList.get(0));
                                    mHomeFolderListSelected = mHomeFolderValueList.get(0);
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }

                    } else {
                        try {
                            // For volumes, a matching id shows its label. If the value list is
                            // empty, the raw selection number is shown instead, so selection 1
                            // with no usable volumes displays "1".
                            if (mHomeFolderValueList != null && mHomeFolderValueList.size() != 0) {
                                for (int i = 0; i < mHomeFolderValueList.size(); i++) {
                                    if (mHomeFolderValueList.get(i) == mHomeFolderListSelected) {
                                        if (mHomeFolderList != null && mHomeFolderList.size() > 0) {

                                            ((TextView)linearLayoutHomeFolderDiskVolume.findViewById(R.id.textview_home_folder_disk_volume))
                                                    .setText(mHomeFolderList.get(i));
                                        }
                                        break;
                                    }
                                }
                            }
                            else {
                                ((TextView)linearLayoutHomeFolderDiskVolume.findViewById(R.id.textview_home_folder_disk_volume))
                                        .setText(String.valueOf(mHomeFolderListSelected));
                            }
                        } catch (Exception e) {
                            // On any exception in the volume branch, the first label is shown as a
                            // fallback when one exists.
                            DebugLog.log(e);
                            if (mHomeFolderList != null && mHomeFolderList.size() > 0) {
                                ((TextView)linearLayoutHomeFolderDiskVolume.findViewById(R.id.textview_home_folder_disk_volume))
                                        .setText(mHomeFolderList.get(0));
                            }
                        }
                    }

                    // The click handler is installed only once both fetches succeed, so the row
                    // does nothing until then.
                    linearLayoutHomeFolderDiskVolume.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The popup is rebuilt on every click from the current labels and
                                // anchored to the more icon.
                                PopupMenu popupMenu = new PopupMenu(mActivity, linearLayoutHomeFolderDiskVolume.findViewById(R.id.imageview_home_folder_disk_volume_more));
                                for (int i = 0; i < mHomeFolderList.size(); i++)
                                    popupMenu.getMenu().add(mHomeFolderList.get(i));

                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        try {
                                            // The picked item is matched back to its index by
                                            // title text, so if two labels are identical the first
                                            // one's id is chosen.
                                            for (int i = 0; i < mHomeFolderList.size(); i++) {
                                                if (item.getTitle().equals(mHomeFolderList.get(i))) {

                                                    // The selection changes only when ids exist; the
                                                    // shown label is updated either way.
                                                    if (mHomeFolderValueList != null && mHomeFolderValueList.size() > 0) {
                                                        mHomeFolderListSelected = mHomeFolderValueList.get(i);
                                                    }
                                                    ((TextView)linearLayoutHomeFolderDiskVolume.findViewById(R.id.textview_home_folder_disk_volume))
                                                            .setText(mHomeFolderList.get(i));

                                                    break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            DebugLog.log(e);
                                        }
                                        return false;
                                    }
                                });
                                popupMenu.show();
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                // Runs after the try block whether or not it failed, so the loading indicator
                // started by either fetch is always cleared here.
                mActivity.nowLoading(false);
            }
        });
    }

    /**
     * Sends the switch's current state together with the selected id through the volume API on a
     * background thread. Turning off also checks the call's return value, and -1 triggers a back
     * navigation.
     */
    class HomeFolderEnableDisalbeOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            mActivity.nowLoading(true);

            if (mHomeFolderEnableDisable.isChecked()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The enable path ignores the call's return value and relies only on
                            // the result listener.
                            mActivity.mManagerAPI.enableUserHomeFolder(mSession, new HomeFolderEnableDisalbeResultEventListener(), HOME_FOLDER_ENABLE, mHomeFolderListSelected);
                            mActivity.nowLoading(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A return of -1 navigates back in addition to whatever the result
                            // listener does.
                            int result = mActivity.mManagerAPI.enableUserHomeFolder(mSession, new HomeFolderEnableDisalbeResultEventListener(), HOME_FOLDER_DISABLE, mHomeFolderListSelected);
                            mActivity.nowLoading(false);
                            if (result == -1) {
                                mActivity.onBackPressed();
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Shared result handler for every save call: result 1 navigates back on the UI thread, and any
     * other result shows a connection-failure toast and finishes the whole activity.
     */
    class HomeFolderEnableDisalbeResultEventListener implements ResultEventListener {

        @Override
        public void executeFinished(int result, HashMap<String, Object> returnValue) {
            if (result == 1) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mActivity.onBackPressed();
                    }
                });
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // getResources needs the fragment to be attached, so this runs on the UI
                        // thread like the navigation in the success branch.
                        Toast.makeText(mActivity,getResources().getString(R.string.str_connection_fail), Toast.LENGTH_SHORT).show();
                        mActivity.finish();
                    }
                });
            }
        }
    }

    /**
     * Shown when the volume list cannot be loaded, and skipped if the activity is already
     * finishing, since a dialog cannot be shown on a finishing activity. OK finishes the activity;
     * Exit also starts Login.
     */
    private void connectFailDialog() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    AlertDialog.Builder backlogindlg = new AlertDialog.Builder(mActivity);
                    backlogindlg.setMessage(R.string.str_connection_fail);
                    // The OK label comes from the R class of the separate com.zendavel.qtshttp
                    // module rather than this app's resources.
                    backlogindlg.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            mActivity.finish();
                        }
                    });
                    backlogindlg.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent();
                            // FLAG_ACTIVITY_CLEAR_TOP makes an existing Login instance in the task
                            // come forward, closing the activities above it, instead of stacking a
                            // new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(mActivity, Login.class);
                            startActivity(intent);
                            mActivity.finish();
                        }
                    });
                    AlertDialog createLoginDlg = backlogindlg.create();
                    createLoginDlg.show();
                }
            }
        });
    }
}
