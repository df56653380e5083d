/*
 * Builds the form for creating a NAS user and sends it to the server as a CreateUserCTX request.
 * When the view is created, one background thread loads the quota defaults, local groups,
 * share-folder privileges, application privileges, volume number and password-strength rules
 * through ManagerAPI. Their callbacks fill static working lists and "Ori" lists, then post to
 * main-thread handlers that render the lists into text views and copy them into mCreateUserInfo.
 * The editor screens receive the Ori lists, and their results return through onActivityResult. On
 * save, getEditText validates the form, and createUser then runs on a worker thread. onViewCreated
 * must run before any load or save, because it creates mManagerAPI and mCreateUserInfo.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.Activity;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ApplicationPrivilegeInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttp.system.privilege.PasswordStrengthInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivilegesSettingUsersCreateUser extends Fragment {

    /**
     * Argument key for the list of existing user names. getEditText compares the typed name
     * against this list, ignoring case, and rejects a match.
     */
    public static final String USERNAME_CHECK_LIST = "username_check_list";
    /**
     * Request codes matched in onActivityResult, one for each editor screen: groups, share folders
     * and applications.
     */
    public static final int REQUESTCODE_EDIT_USERGROUP = 0;
    public static final int REQUESTCODE_EDIT_SHAREFOLDER = 1;
    public static final int REQUESTCODE_EDIT_APPLICATIONPRIVILEGE = 2;
    /**
     * Working list of groups with their selected flags. It is static, so it outlives this
     * fragment. When it is not empty, initUserGroup keeps its contents instead of the server's
     * list, so earlier selections carry into the next create-user form.
     */
    public static ArrayList<UserGroupInfo> mUserGroupName = new ArrayList<UserGroupInfo>();
    /**
     * Working list of share-folder permissions. onCreate replaces it with a new empty list, so
     * each new form reloads folder permissions from the server instead of reusing earlier ones.
     */
    public static ArrayList<ShareFolderPrivilegeInfo> mShareFolderPrivilege = new ArrayList<ShareFolderPrivilegeInfo>();
    /**
     * Working list of application privileges. Like the group list it is static and is not reset in
     * onCreate. A non-empty list makes both application loaders skip the server data.
     */
    public static ArrayList<ApplicationPrivilegeInfo> mApplicationPrivilege = new ArrayList<ApplicationPrivilegeInfo>();
    /**
     * Only logged in onViewCreated.
     */
    public static int mRequestCode = -1;
    /**
     * Maximum user-name length, given to the NameLengthLimitWatcher on the name field.
     */
    private static final int NAME_LENGTH_LIMIT = 32;
    /**
     * Message codes for uiInfoUpdataHandler. Each one re-renders one section of the form.
     */
    private static final int UIINFOUPDATE_USERGROUP = 1;
    private static final int UIINFOUPDATE_SHAREFOLDER_PRIVIELGE = 2;
    private static final int UIINFOUPDATE_APPLICATION_PRIVILEGE = 3;
    /**
     * Message codes for HandlerProgressDialog. SHOW adds the loading overlay and DISMISS removes
     * it.
     */
    private static final int PROGRESS_DIALOG_SHOW = 1;
    private static final int PROGRESS_DIALOG_DISMISS = 2;
    /**
     * Message code for wrongDialog. It shows the generic create-user-failed alert.
     */
    private static final int WRONG_DIALOG_CREATE_USER_FAILED = 1;
    private EditText mEditTextUserName = null;
    private EditText mEditTextUserPassword = null;
    private EditText mEditTextVerifyPassword = null;
    private EditText mEditTextDescription = null;
    private EditText mEditTextEmail = null;
    private EditText mEditTextQuotaSize = null;
    private TextView mTextViewUserGroup = null;
    private TextView mTextViewShareFolderReadOnly = null;
    private TextView mTextViewShareFolderWrite = null;
    private TextView mTextViewShareFolderDeny = null;
    private TextView mTextViewApplicationPrivilges = null;
    private SwitchCompat mCheckBoxSendNotification = null;
    private SwitchCompat mCheckBoxSpaceLimitation = null;
    private LinearLayout mLinearlayoutSpaceLimitation = null;
    private RelativeLayout mRelativeLayoutRoot = null;
    private LinearLayout mLinearLayoutQuotaSettings = null;
    private SwitchCompat mToggleButtonSpaceLimitation = null;
    private Bundle mBundle;
    /**
     * Starts empty, so the duplicate-name check passes unless the arguments supply a list.
     */
    private ArrayList<String> usernameCheckList = new ArrayList<String>();

    /**
     * The request sent by createUser. The three show methods rewrite its group, share and
     * application fields. getEditText fills the name, description, email, password and quota
     * fields. The notification switch sets SendMail, and the save path adds the volume number and
     * firmware version just before sending.
     */
    private HTTPRequestConfigDataStructure.CreateUserCTX mCreateUserInfo = null;

    /**
     * Lists handed to the editor screens through Bundles. On a fresh server load they hold the
     * same element objects as the working lists. When a working list is reused, they are rebuilt
     * as field-by-field copies, so changing an Ori element does not touch the working list.
     */
    public ArrayList<UserGroupInfo> mUserGroupNameOri = new ArrayList<UserGroupInfo>();
    public ArrayList<ShareFolderPrivilegeInfo> mShareFolderPrivilegeOri = new ArrayList<ShareFolderPrivilegeInfo>();
    public ArrayList<ApplicationPrivilegeInfo> mApplicationPrivilegeOri = new ArrayList<ApplicationPrivilegeInfo>();

    /**
     * Set by the three list loaders. checkInitFinish needs all three before it hides the loading
     * indicator. The quota and volume loaders set no flag, so the indicator can clear before they
     * finish.
     */
    private boolean initUserGroup = false;
    private boolean initShareFolder = false;
    private boolean initApplicationPrivilege = false;
    /**
     * True only when the server's "enable" value is "1". It decides whether the quota section is
     * shown and whether getEditText sends QuotaSupport 1.
     */
    private boolean quotaEnable = false;

    /**
     * Full-screen loading overlay owned by HandlerProgressDialog. Null means no overlay is
     * attached.
     */
    private RelativeLayout componentLoading = null;
    /**
     * Default volume number, kept when the server reply has no "volno" value. It is copied into
     * the request just before sending.
     */
    private int mVolumeNumber = 1;
    /**
     * Server default quota, stored only when quota is enabled. "0" is shown as the no-limit state.
     */
    private String mQuotaSize = "";
    private View mRootView;
    /**
     * Set as the last step of the background load in initInfo. It is passed to
     * CommonFunctions.getPasswordStrengthErrorMsg when the password is checked.
     */
    private PasswordStrengthInfo passwordStrengthInfo;
    private Dashboard mActivity = null;
    private ManagerAPI mManagerAPI = null;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment. The main-looper check drops any message handled elsewhere. SHOW
     * first removes an existing overlay and then inflates a new one, so the root layout never
     * holds two overlays at once.
     */
    private Handler HandlerProgressDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DebugLog.log("HandlerProgressDialog work!");
                DebugLog.log("componentLoading  = " + componentLoading);
                switch (msg.what) {
                    case PROGRESS_DIALOG_SHOW:
                        // Removing the old overlay first lets a repeated SHOW reuse the slot
                        // instead of stacking another view.
                        if (componentLoading != null) {
                            mRelativeLayoutRoot.removeView(componentLoading);
                            componentLoading = null;
                        }
                        if (componentLoading == null) {
                            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            componentLoading = (RelativeLayout) inflater.inflate(R.layout.component_loading, null, false);
                            // Returning true consumes every touch, so the form underneath cannot
                            // be used while the overlay is attached.
                            componentLoading.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true;
                                }
                            });
                        }
                        mRelativeLayoutRoot
                                .addView(componentLoading, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        break;
                    case PROGRESS_DIALOG_DISMISS:
                        if (componentLoading != null) {
                            mRelativeLayoutRoot.removeView(componentLoading);
                            componentLoading = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The load callbacks may run on worker threads, so they post here instead of touching views.
     * Each message re-renders one section and rebuilds its request fields. After every message,
     * the loading indicator is hidden once all three init flags are set.
     */
    private Handler uiInfoUpdataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                switch (msg.what) {
                    case UIINFOUPDATE_SHAREFOLDER_PRIVIELGE:
                        showShareFolderInfo();
                        break;
                    case UIINFOUPDATE_USERGROUP:
                        showUserGroupInfo();
                        break;
                    case UIINFOUPDATE_APPLICATION_PRIVILEGE:
                        showApplicationInfo();
                        break;
                    default:
                        break;
                }
                // Checked after every update, so whichever of the three loaders finishes last ends
                // the loading state.
                if (checkInitFinish()) {
                    mActivity.nowLoading(false);
                }
            }
        }
    };

    /**
     * Lets the worker threads in the save path raise the failure alert on the main thread, because
     * alarm builds a dialog.
     */
    private Handler wrongDialog = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                switch (msg.what) {
                    case WRONG_DIALOG_CREATE_USER_FAILED:
                        alarm(mActivity.getResources().getString(R.string.str_create_a_user_failed), mActivity.getCurrentFocus());
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Clearing first replaces any host menu items with only the save action. This method is called
     * only because onCreate calls setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.action_menu_save, menu);
    }

    /**
     * Save action. It hides the keyboard, shows loading and validates with getEditText. It then
     * stamps the volume number and firmware version and calls createUser on a new thread. In the
     * listener, loading is hidden on the UI thread; ret 1 pops the screen with onBackPressed, and
     * any other value shows the failure alert. A non-zero return from createUser itself, or a null
     * mManagerAPI, also shows the alert. Any other menu item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        if (i == R.id.action_menu_item_save) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextUserName.getWindowToken(), 0);
            mActivity.nowLoading(true);
            // getEditText has already shown the reason for the failure, so this only ends the
            // loading state and does not send the request.
            if (getEditText() == -1) {
                mActivity.nowLoading(false);
                return false;
            }
            // Assigned at send time rather than during load, because initVolumeNumber may update
            // mVolumeNumber after mCreateUserInfo is created.
            mCreateUserInfo.ShareFolderDiskVolumeNum = mVolumeNumber;
            mCreateUserInfo.FirmwareVersion = Dashboard.mSession.getFirmwareVersion();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mManagerAPI != null) {
                        if (mManagerAPI.createUser(Dashboard.mSession, new ResultEventListener() {

                            @Override
                            public void executeFinished(int ret, HashMap<String, Object> result) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.nowLoading(false);
                                    }
                                });
                                if (ret == 1) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.onBackPressed();
                                        }
                                    });
                                } else {
                                    wrongDialog.sendEmptyMessage(WRONG_DIALOG_CREATE_USER_FAILED);
                                }
                            }
                        }, mCreateUserInfo) != 0) {
                            wrongDialog.sendEmptyMessage(WRONG_DIALOG_CREATE_USER_FAILED);
                        }
                    } else {
                        wrongDialog.sendEmptyMessage(WRONG_DIALOG_CREATE_USER_FAILED);
                    }
                }
            }).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a Dashboard. The cast throws otherwise, and every later call goes
        // through mActivity.
        mActivity = (Dashboard) this.getActivity();
        mBundle = getArguments();
        setHasOptionsMenu(true);
        try {
            mActivity.getSupportActionBar().setTitle(R.string.str_create_user);
            // Because initShareFolderPrivilege keeps any non-empty list, this reset makes each new
            // form fetch folder permissions from the server again.
            mShareFolderPrivilege = new ArrayList<ShareFolderPrivilegeInfo>();
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_privileges_setting_create_user_set_user_info, container, false);
        return mRootView;
    }

    /**
     * Re-renders all three sections from the static lists and rebuilds their request fields each
     * time the fragment returns to the front, then sets the action-bar title again.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("onResume");
        showUserGroupInfo();
        showShareFolderInfo();
        showApplicationInfo();
        try {
            mActivity.getSupportActionBar().setTitle(R.string.str_create_user);
        } catch (Exception e) {
            DebugLog.log(e);
        }

    }

    /**
     * Binds the views, creates mCreateUserInfo and mManagerAPI, and then starts initInfo. That
     * order matters: the loaders call mManagerAPI, and the show methods write into
     * mCreateUserInfo.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The argument is optional. Without it usernameCheckList stays empty.
        if (mBundle != null && mBundle.getStringArrayList(USERNAME_CHECK_LIST) != null) {
            usernameCheckList = mBundle.getStringArrayList(USERNAME_CHECK_LIST);
            DebugLog.log("usernameCheckList = " + usernameCheckList);
        }
        mRelativeLayoutRoot = (RelativeLayout) view.findViewById(R.id.relativeLayout_CreateUserRoot);
        mEditTextUserName = (EditText) view.findViewById(R.id.editText_UserNameInput);
        mEditTextUserName.addTextChangedListener(new CommonFunctions.NameLengthLimitWatcher(NAME_LENGTH_LIMIT));
        mEditTextUserPassword = (EditText) view.findViewById(R.id.editText_PasswordwordInput);
        mEditTextVerifyPassword = (EditText) view.findViewById(R.id.editText_VerifyPasswordInput);
        // Both password fields are limited to 64 characters only when the firmware string is
        // non-empty and validNASFWversion accepts it against 4.1.1. Otherwise this method sets no
        // length filter on them.
        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion)) {
            DebugLog.log("mFirmWareVersion = " + Dashboard.mFirmWareVersion);
            // Version >= 4.1.1
            if (QCL_FirmwareParserUtil.validNASFWversion("4.1.1", Dashboard.mFirmWareVersion) == true) {
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(64);
                mEditTextUserPassword.setFilters(filterArray);
                mEditTextVerifyPassword.setFilters(filterArray);
            }
        }
        mEditTextDescription = (EditText) view.findViewById(R.id.editText_DescriptionInput);
        mEditTextEmail = (EditText) view.findViewById(R.id.editText_EmailInput);
        mCheckBoxSendNotification = (SwitchCompat) view.findViewById(R.id.checkBox_SendANotification);
        mCheckBoxSendNotification.setOnClickListener(new CheckBoxSelectedOnClicklistener());
        mLinearLayoutQuotaSettings = (LinearLayout) view.findViewById(R.id.linearlayout_quota_settings);
        mLinearlayoutSpaceLimitation = (LinearLayout) view.findViewById(R.id.linearlayout_space_limitation);
        mToggleButtonSpaceLimitation = (SwitchCompat) view.findViewById(R.id.togglebtn_space_limitation);
        // The user cannot tap this switch. initCreatUserInfo sets it from the server state, and
        // its change listener shows the space-limit row when it is checked and hides it when it is
        // not.
        mToggleButtonSpaceLimitation.setClickable(false);
        mToggleButtonSpaceLimitation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mToggleButtonSpaceLimitation.isChecked()) {
                    mLinearlayoutSpaceLimitation.setVisibility(View.VISIBLE);
                } else {
                    mLinearlayoutSpaceLimitation.setVisibility(View.GONE);
                }
            }
        });
        // When this no-limit switch is checked, the quota field is disabled and greyed out.
        // getEditText reads the same switch to choose QuotaType "nolimit" or "custom".
        mCheckBoxSpaceLimitation = (SwitchCompat) view.findViewById(R.id.checkbox_no_limit);
        // The listener reads mEditTextQuotaSize when a click happens, so it works even though that
        // field is assigned a few lines later.
        mCheckBoxSpaceLimitation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCheckBoxSpaceLimitation.isChecked()) {
                    mEditTextQuotaSize.setEnabled(false);
                    mEditTextQuotaSize.setTextColor(Color.rgb(127, 127, 127));
                } else {
                    mEditTextQuotaSize.setEnabled(true);
                    mEditTextQuotaSize.setTextColor(Color.rgb(0, 90, 255));
                }
            }
        });
        // Must be assigned before initCreatUserInfo's UI runnable writes the server quota into it.
        mEditTextQuotaSize = (EditText) view.findViewById(R.id.editText_SpaceLimitationInput);
        mCreateUserInfo = new HTTPRequestConfigDataStructure().getCreateUserCTXInstance();
        mTextViewUserGroup = (TextView) view.findViewById(R.id.textView_UserGroup);
        mTextViewShareFolderReadOnly = (TextView) view.findViewById(R.id.textView_Permission_ReadOnly);
        mTextViewShareFolderWrite = (TextView) view.findViewById(R.id.textView_Permission_ReadWrite);
        mTextViewShareFolderDeny = (TextView) view.findViewById(R.id.textView_Permission_DenyAccess);
        mTextViewApplicationPrivilges = (TextView) view.findViewById(R.id.textView_ApplicationPrivilges);
        ((LinearLayout) view.findViewById(R.id.linearLayout_UserGroupInfo)).setOnClickListener(new BtnUserGroupEdit());
        ((LinearLayout) view.findViewById(R.id.linearLayout_ShareFolderInfo)).setOnClickListener(new BtnShareFolderEdit());
        ((LinearLayout) view.findViewById(R.id.linearLayout_ApplicationPrivilgesInfo)).setOnClickListener(new BtnApplicationPrivilegeEdit());
        DebugLog.log("mRequestCode = " + mRequestCode);
        // Needs Dashboard.mSession to be set, because its server is passed to ManagerAPI here and
        // the session is used by every loader.
        mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
        initInfo();
    }

    /**
     * Shows loading and then runs every loader one after another on a single background thread.
     * initShareFolderPrivilege reads mUserGroupName as it is at that moment, so it sees the groups
     * built by initUserGroup only if that callback has already run. The loaders' own exceptions
     * are caught and printed, so a failing call does not stop the ones after it.
     */
    private void initInfo() {
        mActivity.nowLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                initCreatUserInfo();
                initUserGroup();
                initShareFolderPrivilege();
                // Firmware 4.2.0 and later also reports Qsync and Download Station privileges
                if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.0")>=0){
                    // The 4.2.0 variant of the loader also adds QBOX and DOWNLOAD_STATION entries.
                    initApplicationPrivilegeForNAS420();
                }else{
                    initApplicationPrivilege();
                }
                initVolumeNumber();
                // Fetched last. Until this returns, passwordStrengthInfo keeps its earlier value.
                passwordStrengthInfo = (PasswordStrengthInfo) mManagerAPI.getPasswordStrength(Dashboard.mSession);
            }
        }).start();
    }

    /**
     * Reads "enable" and "quotaSize" from the reply, then updates the quota widgets on the UI
     * thread. For example, enable "1" with quotaSize "0" checks the space-limit switch, shows the
     * quota settings, and checks no-limit, so the field shows a greyed, disabled "0". enable "0"
     * hides the quota settings. When ret is not 1 nothing changes and quotaEnable stays false.
     */
    private void initCreatUserInfo() {
        try {
            mManagerAPI.getCreateUserInfo(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int ret, HashMap<String, Object> result) {
                    if (ret == 1 && result != null) {
                        String enable = (String) result.get("enable");
                        String quotaSize = (String) result.get("quotaSize");
                        if (enable.equals("1")) {
                            quotaEnable = true;
                        } else {
                            quotaEnable = false;
                        }
                        if (quotaEnable) {
                            mQuotaSize = quotaSize;
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (quotaEnable) {
                                    mToggleButtonSpaceLimitation.setChecked(true);
                                    mLinearLayoutQuotaSettings.setVisibility(View.VISIBLE);
                                    // A quota of "0" means no limit, so only that value checks the
                                    // no-limit switch. Any other value leaves the field editable.
                                    if (mQuotaSize.equals("0")) {
                                        mCheckBoxSpaceLimitation.setChecked(true);
                                    } else {
                                        mCheckBoxSpaceLimitation.setChecked(false);
                                    }
                                    mEditTextQuotaSize.setText(mQuotaSize);
                                    // Repeats the no-limit click handler's styling, because
                                    // setChecked does not fire its OnClickListener.
                                    if (mCheckBoxSpaceLimitation.isChecked()) {
                                        mEditTextQuotaSize.setEnabled(false);
                                        mEditTextQuotaSize.setTextColor(Color.rgb(127, 127, 127));
                                    } else {
                                        mEditTextQuotaSize.setEnabled(true);
                                        mEditTextQuotaSize.setTextColor(Color.rgb(0, 90, 255));
                                    }
                                } else {
                                    mLinearLayoutQuotaSettings.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the local groups, passing an empty string to getLocalUserGroupsInfo. If the static
     * list already has entries and the reply is non-empty, it keeps them and rebuilds
     * mUserGroupNameOri as copies. Otherwise it builds the list from the reply, selecting only
     * "everyone". The init flag is set and a render is posted on every path, including a failed
     * reply, so the loading state can end.
     */
    private void initUserGroup() {
        try {
            mManagerAPI.getLocalUserGroupsInfo(Dashboard.mSession, new ResultEventListener() {

                @Override
                public void executeFinished(int ret, HashMap<String, Object> result) {
                    if (ret == 1 && result != null) {
                        HashMap<String, String>[] groupList = (HashMap<String, String>[]) result.get("group");
                        if (groupList.length > 0) {
                            // Reuse path. Earlier selections win over the server list, and the Ori
                            // copies keep the editor's changes separate from the working list.
                            if (mUserGroupName != null && mUserGroupName.size() > 0) {
                                mUserGroupNameOri.clear();
                                for (int i = 0; i < mUserGroupName.size(); i++) {
                                    UserGroupInfo userGroupInfo = new UserGroupInfo();
                                    userGroupInfo.groupName = mUserGroupName.get(i).groupName;
                                    userGroupInfo.groupSelected = mUserGroupName.get(i).groupSelected;
                                    mUserGroupNameOri.add(userGroupInfo);
                                }
                                initUserGroup = true;
                                uiInfoUpdataHandler.sendEmptyMessage(UIINFOUPDATE_USERGROUP);
                                return;
                            } else {
                                // Fresh path. The same object goes into both lists, so a change to
                                // an element shows in both.
                                for (int i = 0; i < groupList.length; i++) {
                                    UserGroupInfo userGroupInfo = new UserGroupInfo();
                                    String groupName = groupList[i].get("groupname");
                                    // The comparison ignores case. For the groups [administrators,
                                    // Everyone], only Everyone starts selected, and
                                    // showUserGroupInfo then shows "Everyone".
                                    if (groupName.equalsIgnoreCase("everyone")) {
                                        userGroupInfo.groupSelected = true;
                                    } else {
                                        userGroupInfo.groupSelected = false;
                                    }
                                    userGroupInfo.groupName = groupName;
                                    mUserGroupName.add(userGroupInfo);
                                    mUserGroupNameOri.add(userGroupInfo);
                                }
                            }
                        }
                    }
                    initUserGroup = true;
                    uiInfoUpdataHandler.sendEmptyMessage(UIINFOUPDATE_USERGROUP);
                }
            }, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initShareFolderPrivilege() {
        try {
            ArrayList<String> userGroup = new ArrayList<String>();
            for (int i = 0; i < mUserGroupName.size(); i++) {
                if (mUserGroupName.get(i).groupSelected) {
                    userGroup.add(mUserGroupName.get(i).groupName);
                }
            }
            mManagerAPI.getPrivateNetworkShare(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int ret, HashMap<String, Object> result) {
                    if (ret == 1 && result != null) {
                        HashMap<String, String>[] schedule = (HashMap<String, String>[]) result.get("share");
                        if (schedule.length > 0) {
                            if (mShareFolderPrivilege != null && mShareFolderPrivilege.size() > 0) {
                                mShareFolderPrivilegeOri.clear();
                                for (int i = 0; i < mShareFolderPrivilege.size(); i++) {
                                    ShareFolderPrivilegeInfo shareFolderPrivilegeInfo = new ShareFolderPrivilegeInfo();
                                    shareFolderPrivilegeInfo.shareFolderName = mShareFolderPrivilege.get(i).shareFolderName;
                                    shareFolderPrivilegeInfo.permission = mShareFolderPrivilege.get(i).permission;
                                    shareFolderPrivilegeInfo.permissionType = mShareFolderPrivilege.get(i).permissionType;
                                    mShareFolderPrivilegeOri.add(shareFolderPrivilegeInfo);
                                }
                                return;
                            } else {
                                // The Ori list is cleared before the fresh fill, so reloading
                                // after a group edit does not duplicate folders in it.
                                mShareFolderPrivilegeOri.clear();
                                for (int i = 0; i < schedule.length; i++) {
                                    ShareFolderPrivilegeInfo shareFolderPrivilegeInfo = new ShareFolderPrivilegeInfo();
                                    String shareFolderName = schedule[i].get("sharename");
                                    String permission = schedule[i].get("preview");
                                    String type = schedule[i].get("type");
                                    shareFolderPrivilegeInfo.shareFolderName = shareFolderName;
                                    shareFolderPrivilegeInfo.permission = permission;
                                    // An empty "type" falls back to the "preview" value. For
                                    // example {type:"", preview:"R"} gives type R, while
                                    // {type:"W", preview:"R"} keeps W.
                                    if (type.length() == 0 && shareFolderPrivilegeInfo.permission.length() > 0) {
                                        shareFolderPrivilegeInfo.permissionType = permission;
                                    } else {
                                        shareFolderPrivilegeInfo.permissionType = type;
                                    }
                                    // These two folders get fixed types whatever the server
                                    // reported: Multimedia is always W and Public is always R. For
                                    // example, Public with preview "W" still ends up read-only.
                                    if (shareFolderPrivilegeInfo.shareFolderName.equals("Multimedia")) {
                                        shareFolderPrivilegeInfo.permissionType = "W";
                                    }
                                    if (shareFolderPrivilegeInfo.shareFolderName.equals("Public")) {
                                        shareFolderPrivilegeInfo.permissionType = "R";
                                    }
                                    mShareFolderPrivilege.add(shareFolderPrivilegeInfo);
                                    mShareFolderPrivilegeOri.add(shareFolderPrivilegeInfo);
                                }
                            }
                        }
                    }
                    initShareFolder = true;
                    uiInfoUpdataHandler.sendEmptyMessage(UIINFOUPDATE_SHAREFOLDER_PRIVIELGE);
                }
            }, "", "", userGroup, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the application list from the reply's "Group" list. Element 0 adds the fixed AFP,
     * FTP, SAMBA and WEBDAV entries. Element 1 is a map, and each known key with a non-null value
     * adds one entry named after the key. Elements after index 1 are ignored. For example, a
     * two-element list whose map has MUSIC_STATION and WFM gives AFP, FTP, SAMBA, WEBDAV,
     * MUSIC_STATION, WFM. A non-empty static list is kept, with only its Ori copies rebuilt.
     */
    private void initApplicationPrivilege() {
        try {
            mManagerAPI.getApplicationPrivilege(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int ret, HashMap<String, Object> result) {
                    if (ret == 1 && result != null) {
                        @SuppressWarnings("unchecked")
                        ArrayList<Object> groupItem = (ArrayList<Object>) result.get("Group");
                        if (groupItem.size() > 0) {
                            if (mApplicationPrivilege != null && mApplicationPrivilege.size() > 0) {
                                mApplicationPrivilegeOri.clear();
                                for (int i = 0; i < mApplicationPrivilege.size(); i++) {
                                    ApplicationPrivilegeInfo applicationPrivilege = new ApplicationPrivilegeInfo();
                                    applicationPrivilege.applicationName = mApplicationPrivilege.get(i).applicationName;
                                    applicationPrivilege.applicationSelected = mApplicationPrivilege.get(i).applicationSelected;
                                    mApplicationPrivilegeOri.add(applicationPrivilege);
                                }
                                initApplicationPrivilege = true;
                                uiInfoUpdataHandler.sendEmptyMessage(UIINFOUPDATE_APPLICATION_PRIVILEGE);
                                return;
                            }
                            // Nothing is added unless the reply has at least one element, and the
                            // station entries need a second element.
                            for (int i = 0; i < groupItem.size(); i++) {
                                if (i == 0) {
                                    ApplicationPrivilegeInfo applicationPrivilege = new ApplicationPrivilegeInfo();
                                    applicationPrivilege.applicationName = "AFP";
                                    mApplicationPrivilege.add(applicationPrivilege);
                                    mApplicationPrivilegeOri.add(applicationPrivilege);

                                    ApplicationPrivilegeInfo applicationPrivilege2 = new ApplicationPrivilegeInfo();
                                    applicationPrivilege2.applicationName = "FTP";
                                    mApplicationPrivilege.add(applicationPrivilege2);
                                    mApplicationPrivilegeOri.add(applicationPrivilege2);

                                    ApplicationPrivilegeInfo webdav = new ApplicationPrivilegeInfo();
                                    webdav.applicationName = "SAMBA";
                                    mApplicationPrivilege.add(webdav);
                                    mApplicationPrivilegeOri.add(webdav);

                                    ApplicationPrivilegeInfo applicationPrivilege3 = new ApplicationPrivilegeInfo();
                                    applicationPrivilege3.applicationName = "WEBDAV";
                                    mApplicationPrivilege.add(applicationPrivilege3);
                                    mApplicationPrivilegeOri.add(applicationPrivilege3);

                                }

                                if (i == 1) {
                                    String MUSIC_STATION;
                                    // Only whether the key is present matters. Any non-null value,
                                    // even an empty string, is replaced by the key name, so the
                                    // entry is added. The server's value itself is never stored.
                                    MUSIC_STATION = ((HashMap<String, String>) groupItem.get(i)).get("MUSIC_STATION");
                                    if (MUSIC_STATION == null) {
                                        MUSIC_STATION = null;
                                    } else {
                                        MUSIC_STATION = "MUSIC_STATION";
                                    }
                                    if (MUSIC_STATION != null && !MUSIC_STATION.equals("")) {
                                        ApplicationPrivilegeInfo applicationPrivilege4 = new ApplicationPrivilegeInfo();
                                        applicationPrivilege4.applicationName = MUSIC_STATION;
                                        mApplicationPrivilege.add(applicationPrivilege4);
                                        mApplicationPrivilegeOri.add(applicationPrivilege4);
                                    }

                                    String MULTIMEDIA_STATION;
                                    MULTIMEDIA_STATION = ((HashMap<String, String>) groupItem.get(i)).get("MULTIMEDIA_STATION");
                                    if (MULTIMEDIA_STATION == null) {
                                        MULTIMEDIA_STATION = null;
                                    } else {
                                        MULTIMEDIA_STATION = "MULTIMEDIA_STATION";
                                    }
                                    if (MULTIMEDIA_STATION != null && !MULTIMEDIA_STATION.equals("")) {
                                        ApplicationPrivilegeInfo applicationPrivilege5 = new ApplicationPrivilegeInfo();
                                        applicationPrivilege5.applicationName = MULTIMEDIA_STATION;
                                        mApplicationPrivilege.add(applicationPrivilege5);
                                        mApplicationPrivilegeOri.add(applicationPrivilege5);
                                    }

                                    String PHOTO_STATION;
                                    PHOTO_STATION = ((HashMap<String, String>) groupItem.get(i)).get("PHOTO_STATION");

                                    if (PHOTO_STATION == null) {
                                        PHOTO_STATION = null;
                                    } else {
                                        PHOTO_STATION = "PHOTO_STATION";
                                    }
                                    if (PHOTO_STATION != null && !PHOTO_STATION.equals("")) {
                                        ApplicationPrivilegeInfo applicationPrivilege6 = new ApplicationPrivilegeInfo();
                                        applicationPrivilege6.applicationName = PHOTO_STATION;
                                        mApplicationPrivilege.add(applicationPrivilege6);
                                        mApplicationPrivilegeOri.add(applicationPrivilege6);
                                    }
                                    String VIDEO_STATION;
                                    VIDEO_STATION = ((HashMap<String, String>) groupItem.get(i)).get("VIDEO_STATION");
                                    if (VIDEO_STATION == null) {
                                        VIDEO_STATION = null;
                                    } else {
                                        VIDEO_STATION = "VIDEO_STATION";
                                    }
                                    if (VIDEO_STATION != null && !VIDEO_STATION.equals("")) {
                                        ApplicationPrivilegeInfo applicationPrivilege7 = new ApplicationPrivilegeInfo();
                                        applicationPrivilege7.applicationName = VIDEO_STATION;
                                        mApplicationPrivilege.add(applicationPrivilege7);
                                        mApplicationPrivilegeOri.add(applicationPrivilege7);
                                    }

                                    String WFM;
                                    WFM = ((HashMap<String, String>) groupItem.get(i)).get("WFM");
                                    if (WFM == null) {
                                        WFM = null;
                                    } else {
                                        WFM = "WFM";
                                    }
                                    if (WFM != null && !WFM.equals("")) {
                                        ApplicationPrivilegeInfo applicationPrivilege8 = new ApplicationPrivilegeInfo();
                                        applicationPrivilege8.applicationName = WFM;
                                        mApplicationPrivilege.add(applicationPrivilege8);
                                        mApplicationPrivilegeOri.add(applicationPrivilege8);
                                    }
                                }
                            }
                        }
                    }
                    // Reached after a fresh build or a failed reply, so checkInitFinish can still
                    // complete when the server call fails.
                    initApplicationPrivilege = true;
                    uiInfoUpdataHandler.sendEmptyMessage(UIINFOUPDATE_APPLICATION_PRIVILEGE);
                }
            }, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same scheme as initApplicationPrivilege, but it reads getApplicationPrivilegeAbove420.
     * It adds QBOX after the four fixed entries and DOWNLOAD_STATION between PHOTO_STATION and
     * VIDEO_STATION, so a full reply gives ten entries in a fixed order.
     */
    private void initApplicationPrivilegeForNAS420() {
        try {
            mManagerAPI.getApplicationPrivilegeAbove420(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int ret, HashMap<String, Object> result) {
                    if (ret == 1 && result != null) {
                        @SuppressWarnings("unchecked")
                        ArrayList<Object> groupItem = (ArrayList<Object>) result.get("Group");
                        if (groupItem.size() > 0) {
                            if (mApplicationPrivilege != null && mApplicationPrivilege.size() > 0) {
                                mApplicationPrivilegeOri.clear();
                                for (int i = 0; i < mApplicationPrivilege.size(); i++) {
                                    ApplicationPrivilegeInfo applicationPrivilege = new ApplicationPrivilegeInfo();
                                    applicationPrivilege.applicationName = mApplicationPrivilege.get(i).applicationName;
                                    applicationPrivilege.applicationSelected = mApplicationPrivilege.get(i).applicationSelected;
                                    mApplicationPrivilegeOri.add(applicationPrivilege);
                                }
                                initApplicationPrivilege = true;
                                uiInfoUpdataHandler.sendEmptyMessage(UIINFOUPDATE_APPLICATION_PRIVILEGE);
                                return;
                            }
                            for (int i = 0; i < groupItem.size(); i++) {
                                if (i == 0) {
                                    ApplicationPrivilegeInfo applicationPrivilege = new ApplicationPrivilegeInfo();
                                    applicationPrivilege.applicationName = "AFP";
                                    mApplicationPrivilege.add(applicationPrivilege);
                                    mApplicationPrivilegeOri.add(applicationPrivilege);

                                    ApplicationPrivilegeInfo applicationPrivilege2 = new ApplicationPrivilegeInfo();
                                    applicationPrivilege2.applicationName = "FTP";
                                    mApplicationPrivilege.add(applicationPrivilege2);
                                    mApplicationPrivilegeOri.add(applicationPrivilege2);

                                    ApplicationPrivilegeInfo webdav = new ApplicationPrivilegeInfo();
                                    webdav.applicationName = "SAMBA";
                                    mApplicationPrivilege.add(webdav);
                                    mApplicationPrivilegeOri.add(webdav);

                                    ApplicationPrivilegeInfo applicationPrivilege3 = new ApplicationPrivilegeInfo();
                                    applicationPrivilege3.applicationName = "WEBDAV";
                                    mApplicationPrivilege.add(applicationPrivilege3);
                                    mApplicationPrivilegeOri.add(applicationPrivilege3);

                                    ApplicationPrivilegeInfo qbox = new ApplicationPrivilegeInfo();
                                    qbox.applicationName = "QBOX";
                                    mApplicationPrivilege.add(qbox);
                                    mApplicationPrivilegeOri.add(qbox);
                                }

                                if (i == 1) {
                                    String MUSIC_STATION;
                                    MUSIC_STATION = ((HashMap<String, String>) groupItem.get(i)).get("MUSIC_STATION");
                                    if (MUSIC_STATION == null) {
                                        MUSIC_STATION = null;
                                    } else {
                                        MUSIC_STATION = "MUSIC_STATION";
                                    }
                                    if (MUSIC_STATION != null && !MUSIC_STATION.equals("")) {
                                        ApplicationPrivilegeInfo applicationPrivilege4 = new ApplicationPrivilegeInfo();
                                        applicationPrivilege4.applicationName = MUSIC_STATION;
                                        mApplicationPrivilege.add(applicationPrivilege4);
                                        mApplicationPrivilegeOri.add(applicationPrivilege4);
                                    }

                                    String MULTIMEDIA_STATION;
                                    MULTIMEDIA_STATION = ((HashMap<String, String>) groupItem.get(i)).get("MULTIMEDIA_STATION");
                                    if (MULTIMEDIA_STATION == null) {
                                        MULTIMEDIA_STATION = null;
                                    } else {
                                        MULTIMEDIA_STATION = "MULTIMEDIA_STATION";
                                    }
                                    if (MULTIMEDIA_STATION != null && !MULTIMEDIA_STATION.equals("")) {
                                        ApplicationPrivilegeInfo applicationPrivilege5 = new ApplicationPrivilegeInfo();
                                        applicationPrivilege5.applicationName = MULTIMEDIA_STATION;
                                        mApplicationPrivilege.add(applicationPrivilege5);
                                        mApplicationPrivilegeOri.add(applicationPrivilege5);
                                    }

                                    String PHOTO_STATION;
                                    PHOTO_STATION = ((HashMap<String, String>) groupItem.get(i)).get("PHOTO_STATION");

                                    if (PHOTO_STATION == null) {
                                        PHOTO_STATION = null;
                                    } else {
                                        PHOTO_STATION = "PHOTO_STATION";
                                    }
                                    if (PHOTO_STATION != null && !PHOTO_STATION.equals("")) {
                                        ApplicationPrivilegeInfo applicationPrivilege6 = new ApplicationPrivilegeInfo();
                                        applicationPrivilege6.applicationName = PHOTO_STATION;
                                        mApplicationPrivilege.add(applicationPrivilege6);
                                        mApplicationPrivilegeOri.add(applicationPrivilege6);
                                    }

                                    String DOWNLOAD_STATION;
                                    DOWNLOAD_STATION = ((HashMap<String, String>) groupItem.get(i)).get("DOWNLOAD_STATION");
                                    // This branch marks an absent key with an empty string instead
                                    // of null. The result is the same: no entry unless the key has
                                    // a non-null value.
                                    if (DOWNLOAD_STATION == null) {
                                        DOWNLOAD_STATION = "";
                                    } else {
                                        DOWNLOAD_STATION = "DOWNLOAD_STATION";
                                    }
                                    if (!DOWNLOAD_STATION.equals("")) {
                                        ApplicationPrivilegeInfo applicationPrivilege7 = new ApplicationPrivilegeInfo();
                                        applicationPrivilege7.applicationName = DOWNLOAD_STATION;
                                        mApplicationPrivilege.add(applicationPrivilege7);
                                        mApplicationPrivilegeOri.add(applicationPrivilege7);
                                    }

                                    String VIDEO_STATION;
                                    VIDEO_STATION = ((HashMap<String, String>) groupItem.get(i)).get("VIDEO_STATION");
                                    if (VIDEO_STATION == null) {
                                        VIDEO_STATION = null;
                                    } else {
                                        VIDEO_STATION = "VIDEO_STATION";
                                    }
                                    if (VIDEO_STATION != null && !VIDEO_STATION.equals("")) {
                                        ApplicationPrivilegeInfo applicationPrivilege8 = new ApplicationPrivilegeInfo();
                                        applicationPrivilege8.applicationName = VIDEO_STATION;
                                        mApplicationPrivilege.add(applicationPrivilege8);
                                        mApplicationPrivilegeOri.add(applicationPrivilege8);
                                    }

                                    String WFM;
                                    WFM = ((HashMap<String, String>) groupItem.get(i)).get("WFM");
                                    if (WFM == null) {
                                        WFM = null;
                                    } else {
                                        WFM = "WFM";
                                    }
                                    if (WFM != null && !WFM.equals("")) {
                                        ApplicationPrivilegeInfo applicationPrivilege9 = new ApplicationPrivilegeInfo();
                                        applicationPrivilege9.applicationName = WFM;
                                        mApplicationPrivilege.add(applicationPrivilege9);
                                        mApplicationPrivilegeOri.add(applicationPrivilege9);
                                    }

                                }
                            }
                        }
                    }
                    initApplicationPrivilege = true;
                    uiInfoUpdataHandler.sendEmptyMessage(UIINFOUPDATE_APPLICATION_PRIVILEGE);
                }
            }, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the default volume number 1 with the reply's "volno" when it is present.
     * Integer.valueOf needs it to be a decimal string; for example "2" gives 2.
     */
    private void initVolumeNumber() {
        try {
            mManagerAPI.getVolumeNumber(Dashboard.mSession, new ResultEventListener() {
                @Override
                public void executeFinished(int ret, HashMap<String, Object> result) {
                    if (ret == 1 && result != null) {
                        if ((String) result.get("volno") != null) {
                            mVolumeNumber = Integer.valueOf((String) result.get("volno"));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the selected group names with ", ", in list order, for display. An empty list shows
     * "everyone" without adding it to the list. It then rebuilds GroupName and GroupCount from the
     * list alone. For example, selected [everyone, staff] shows "everyone, staff" and sets
     * GroupCount to 2, while an empty list leaves GroupCount at 0.
     */
    private void showUserGroupInfo() {
        if (mTextViewUserGroup != null) {
            if ((mUserGroupName).size() > 0) {
                String userGroupSelect = "";
                for (int i = 0; i < mUserGroupName.size(); i++) {
                    if (mUserGroupName.get(i).groupSelected) {
                        if (userGroupSelect.equals("")) {
                            String temp = mUserGroupName.get(i).groupName;
                            userGroupSelect = mUserGroupName.get(i).groupName;
                        } else {
                            userGroupSelect += ", ";
                            userGroupSelect += mUserGroupName.get(i).groupName;
                        }
                    }
                }
                mTextViewUserGroup.setText(userGroupSelect);
            } else {
                UserGroupInfo userGroupInfo = new UserGroupInfo();
                userGroupInfo.groupName = "everyone";
                userGroupInfo.groupSelected = true;
                mTextViewUserGroup.setText(userGroupInfo.groupName);
            }
            // The group fields are cleared before they are rebuilt, because this method runs again
            // on every resume and after every edit and must not add duplicates.
            if (mCreateUserInfo == null) {
                mCreateUserInfo = new HTTPRequestConfigDataStructure().getCreateUserCTXInstance();
            } else {
                mCreateUserInfo.GroupName.clear();
                mCreateUserInfo.GroupCount = 0;
            }
            for (int i = 0; i < mUserGroupName.size(); i++) {
                if (mUserGroupName.get(i).groupSelected) {
                    mCreateUserInfo.GroupName.add(mUserGroupName.get(i).groupName);
                    mCreateUserInfo.GroupCount++;
                }
            }
        }
    }

    /**
     * Sorts the folders into read-only (R), read/write (W) and deny (I) strings and shows "---"
     * for an empty group; any other type is left out. For example, [Public R, Multimedia W, homes
     * I, Web R] shows "Public, Web", "Multimedia" and "homes". It then rebuilds the three request
     * name lists, giving counts of 2, 1 and 1 in that example.
     */
    private void showShareFolderInfo() {
        if (mTextViewShareFolderReadOnly != null && mTextViewShareFolderWrite != null && mTextViewShareFolderDeny != null) {
            if (mShareFolderPrivilege.size() > 0) {
                String readOnly = "";
                String write = "";
                String deny = "";
                for (int i = 0; i < mShareFolderPrivilege.size(); i++) {
                    if (mShareFolderPrivilege.get(i).permissionType.equals("R")) {
                        if (readOnly.equals("")) {
                            readOnly = mShareFolderPrivilege.get(i).shareFolderName;
                        } else {
                            readOnly += ", ";
                            readOnly += mShareFolderPrivilege.get(i).shareFolderName;
                        }
                    } else if (mShareFolderPrivilege.get(i).permissionType.equals("W")) {
                        if (write.equals("")) {
                            write = mShareFolderPrivilege.get(i).shareFolderName;
                        } else {
                            write += ", ";
                            write += mShareFolderPrivilege.get(i).shareFolderName;
                        }
                    } else if (mShareFolderPrivilege.get(i).permissionType.equals("I")) {
                        if (deny.equals("")) {
                            deny = mShareFolderPrivilege.get(i).shareFolderName;
                        } else {
                            deny += ", ";
                            deny += mShareFolderPrivilege.get(i).shareFolderName;
                        }
                    }
                }
                if (readOnly.equals("")) {
                    readOnly = "---";
                }
                mTextViewShareFolderReadOnly.setText(readOnly);
                if (write.equals("")) {
                    write = "---";
                }
                mTextViewShareFolderWrite.setText(write);
                if (deny.equals("")) {
                    deny = "---";
                }
                mTextViewShareFolderDeny.setText(deny);
            } else {
                // Text shown while the list is empty, for example before the load finishes. The
                // request lists below stay empty in that case.
                mTextViewShareFolderReadOnly.setText("Download, Network Recycle Bin 1, Recordings, Recordings, Usb, Web");
                mTextViewShareFolderWrite.setText("Multimedia, Public");
                mTextViewShareFolderDeny.setText("homes");
            }
            // All three share lists and their counts are reset first, so each call rebuilds them
            // from the current list only.
            if (mCreateUserInfo == null) {
                mCreateUserInfo = new HTTPRequestConfigDataStructure().getCreateUserCTXInstance();
            } else {
                mCreateUserInfo.ReadOnlyShareFolderName.clear();
                mCreateUserInfo.ReadOnlyShareFolderCount = 0;
                mCreateUserInfo.ReadWriteShareFolderName.clear();
                mCreateUserInfo.ReadWriteShareFolderCount = 0;
                mCreateUserInfo.NoShareName.clear();
                mCreateUserInfo.NoShareCount = 0;
            }

            for (int i = 0; i < mShareFolderPrivilege.size(); i++) {
                if (mShareFolderPrivilege.get(i).permissionType.equals("R")) {
                    mCreateUserInfo.ReadOnlyShareFolderName.add(mShareFolderPrivilege.get(i).shareFolderName);
                    mCreateUserInfo.ReadOnlyShareFolderCount++;
                } else if (mShareFolderPrivilege.get(i).permissionType.equals("W")) {
                    mCreateUserInfo.ReadWriteShareFolderName.add(mShareFolderPrivilege.get(i).shareFolderName);
                    mCreateUserInfo.ReadWriteShareFolderCount++;
                } else if (mShareFolderPrivilege.get(i).permissionType.equals("I")) {
                    mCreateUserInfo.NoShareName.add(mShareFolderPrivilege.get(i).shareFolderName);
                    mCreateUserInfo.NoShareCount++;
                }
            }
        }
    }

    /**
     * Counts entries whose applicationSelected is 1 and joins their display names with ", ".
     * Internal keys are mapped to readable names; QBOX uses a string resource and unknown keys are
     * shown as they are. It then copies each entry's applicationSelected into the matching request
     * field. For example, six entries with FTP and WFM selected show "FTP, File Station".
     */
    private void showApplicationInfo() {
        if (mTextViewApplicationPrivilges != null) {
            String applicationName = "";
            int selectedNumber = 0;
            for (int i = 0; i < mApplicationPrivilege.size(); i++) {
                if (mApplicationPrivilege.get(i).applicationSelected == 1) {
                    if (applicationName.equals("")) {
                        if (mApplicationPrivilege.get(i).applicationName.equals("QBOX")) {
                            applicationName = mActivity.getResources().getString(R.string.str_qsync);
                        } else if (mApplicationPrivilege.get(i).applicationName.equals("MUSIC_STATION")) {
                            applicationName = "Music Station";
                        } else if (mApplicationPrivilege.get(i).applicationName.equals("MULTIMEDIA_STATION")) {
                            applicationName = "Multimedia Station";
                        } else if (mApplicationPrivilege.get(i).applicationName.equals("PHOTO_STATION")) {
                            applicationName = "Photo Station";
                        } else if (mApplicationPrivilege.get(i).applicationName.equals("VIDEO_STATION")) {
                            applicationName = "Video Station";
                        } else if (mApplicationPrivilege.get(i).applicationName.equals("WFM")) {
                            applicationName = "File Station";
                        } else if (mApplicationPrivilege.get(i).applicationName.equals("DOWNLOAD_STATION")) {
                            applicationName = "Download Station";
                        } else {
                            applicationName = mApplicationPrivilege.get(i).applicationName;
                        }
                    } else {
                        if (mApplicationPrivilege.get(i).applicationName.equals("QBOX")) {
                            applicationName += ", " + mActivity.getResources().getString(R.string.str_qsync);
                        } else if (mApplicationPrivilege.get(i).applicationName.equals("MUSIC_STATION")) {
                            applicationName += ", " + "Music Station";
                        } else if (mApplicationPrivilege.get(i).applicationName.equals("MULTIMEDIA_STATION")) {
                            applicationName += ", " + "Multimedia Station";
                        } else if (mApplicationPrivilege.get(i).applicationName.equals("PHOTO_STATION")) {
                            applicationName += ", " + "Photo Station";
                        } else if (mApplicationPrivilege.get(i).applicationName.equals("VIDEO_STATION")) {
                            applicationName += ", " + "Video Station";
                        } else if (mApplicationPrivilege.get(i).applicationName.equals("WFM")) {
                            applicationName += ", " + "File Station";
                        } else if (mApplicationPrivilege.get(i).applicationName.equals("DOWNLOAD_STATION")) {
                            applicationName += ", " + "Download Station";
                        } else {
                            applicationName += ", " + mApplicationPrivilege.get(i).applicationName;
                        }
                    }
                    selectedNumber += 1;
                }
            }
            // The all-selected case is tested first. An empty list has 0 selected out of 0, so it
            // shows the allow-all text, not "---".
            if (selectedNumber == mApplicationPrivilege.size()) {
                mTextViewApplicationPrivilges.setText(mActivity.getResources().getString(R.string.str_allow_all_applications));
            } else if (selectedNumber == 0) {
                mTextViewApplicationPrivilges.setText("---");
            } else {
                mTextViewApplicationPrivilges.setText(applicationName);
            }
            if (mCreateUserInfo == null) {
                mCreateUserInfo = new HTTPRequestConfigDataStructure().getCreateUserCTXInstance();
            }
            // Unlike the group and share fields, these request fields are not reset first. An
            // application missing from the list keeps whatever value mCreateUserInfo already held.
            for (int i = 0; i < mApplicationPrivilege.size(); i++) {
                if (mApplicationPrivilege.get(i).applicationName.equals("AFP")) {
                    if (mApplicationPrivilege.get(i).applicationSelected != -1) {
                        mCreateUserInfo.AFP = mApplicationPrivilege.get(i).applicationSelected;
                    } else {
                        mCreateUserInfo.AFP = -1;
                    }
                } else if (mApplicationPrivilege.get(i).applicationName.equals("FTP")) {
                    if (mApplicationPrivilege.get(i).applicationSelected != -1) {
                        mCreateUserInfo.FTP = mApplicationPrivilege.get(i).applicationSelected;
                    } else {
                        mCreateUserInfo.FTP = -1;
                    }
                } else if (mApplicationPrivilege.get(i).applicationName.equals("SAMBA")) {
                    if (mApplicationPrivilege.get(i).applicationSelected != -1) {
                        mCreateUserInfo.SAMBA = mApplicationPrivilege.get(i).applicationSelected;
                    } else {
                        mCreateUserInfo.SAMBA = -1;
                    }
                } else if (mApplicationPrivilege.get(i).applicationName.equals("WEBDAV")) {
                    if (mApplicationPrivilege.get(i).applicationSelected != -1) {
                        mCreateUserInfo.WEBDAV = mApplicationPrivilege.get(i).applicationSelected;
                    } else {
                        mCreateUserInfo.WEBDAV = -1;
                    }
                } else if (mApplicationPrivilege.get(i).applicationName.equals("MUSIC_STATION")) {
                    if (mApplicationPrivilege.get(i).applicationSelected != -1) {
                        mCreateUserInfo.MUSIC_STATION = mApplicationPrivilege.get(i).applicationSelected;
                    } else {
                        mCreateUserInfo.MUSIC_STATION = -1;
                    }
                } else if (mApplicationPrivilege.get(i).applicationName.equals("MULTIMEDIA_STATION")) {
                    if (mApplicationPrivilege.get(i).applicationSelected != -1) {
                        mCreateUserInfo.MULTIMEDIA_STATION = mApplicationPrivilege.get(i).applicationSelected;
                    } else {
                        mCreateUserInfo.MULTIMEDIA_STATION = -1;
                    }
                } else if (mApplicationPrivilege.get(i).applicationName.equals("PHOTO_STATION")) {
                    if (mApplicationPrivilege.get(i).applicationSelected != -1) {
                        mCreateUserInfo.PHOTO_STATION = mApplicationPrivilege.get(i).applicationSelected;
                    } else {
                        mCreateUserInfo.PHOTO_STATION = -1;
                    }
                } else if (mApplicationPrivilege.get(i).applicationName.equals("VIDEO_STATION")) {
                    if (mApplicationPrivilege.get(i).applicationSelected != -1) {
                        mCreateUserInfo.VIDEO_STATION = mApplicationPrivilege.get(i).applicationSelected;
                    } else {
                        mCreateUserInfo.VIDEO_STATION = -1;
                    }
                } else if (mApplicationPrivilege.get(i).applicationName.equals("WFM")) {
                    if (mApplicationPrivilege.get(i).applicationSelected != -1) {
                        mCreateUserInfo.WFM = mApplicationPrivilege.get(i).applicationSelected;
                    } else {
                        mCreateUserInfo.WFM = -1;
                    }
                } else if (mApplicationPrivilege.get(i).applicationName.equals("WFM")) {
                    if (mApplicationPrivilege.get(i).applicationSelected != -1) {
                        mCreateUserInfo.WFM = mApplicationPrivilege.get(i).applicationSelected;
                    } else {
                        mCreateUserInfo.WFM = -1;
                    }
                }
                // Qsync and Download Station privileges only exist on firmware 4.2.0 and later
                if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.0")>=0){
                    if (mApplicationPrivilege.get(i).applicationName.equals("QBOX")) {
                        if (mApplicationPrivilege.get(i).applicationSelected != -1) {
                            mCreateUserInfo.Qsync = mApplicationPrivilege.get(i).applicationSelected;
                        } else {
                            mCreateUserInfo.Qsync = -1;
                        }
                    } else if (mApplicationPrivilege.get(i).applicationName.equals("DOWNLOAD_STATION")) {
                        if (mApplicationPrivilege.get(i).applicationSelected != -1) {
                            mCreateUserInfo.DOWNLOAD_STATION = mApplicationPrivilege.get(i).applicationSelected;
                        } else {
                            mCreateUserInfo.DOWNLOAD_STATION = -1;
                        }
                    }
                }
            }

        }
    }

    /**
     * Checks the form in a fixed order and copies each value into mCreateUserInfo. It returns 0
     * when every check passes. On the first failure it shows one alert and returns -1, so fields
     * checked later may not be updated. The order is: name present, validateUserName, leading or
     * trailing space, leading '-', '#' or '@', duplicate name, description characters, email,
     * password match, password strength, then quota.
     */
    private int getEditText() {
        if (mCreateUserInfo == null) {
            mCreateUserInfo = new HTTPRequestConfigDataStructure().getCreateUserCTXInstance();
        }

        if ((mEditTextUserName != null) && (String.valueOf(mEditTextUserName.getText()).length() > 0)) {
            mCreateUserInfo.UserName = String.valueOf(mEditTextUserName.getText());
            if (CommonFunctions.validateUserName(mCreateUserInfo.UserName) != true) {
                String errormessage = getString(R.string.str_illegal_name) + '\n';
                DebugLog.log("mCreateUserInfo.UserName = " + mCreateUserInfo.UserName);
                alarm(errormessage, mActivity.getCurrentFocus());
                return -1;
            }
            // indexOf(" ") == 0 catches a leading space, and a last space at length-1 catches a
            // trailing one. For example, "bob " has its last space at 3, which is 4-1, so it is
            // rejected. "bo b" has its last space at 2, not 3, so it passes this check.
            if (mCreateUserInfo.UserName.indexOf(" ") == 0 || mCreateUserInfo.UserName.lastIndexOf(" ") == mCreateUserInfo.UserName.length() - 1) {
                String errormessage = getString(R.string.this_field_cannot_start_or_end_with_a_space) + '\n';
                DebugLog.log("mCreateUserInfo.UserName = " + mCreateUserInfo.UserName);
                alarm(errormessage, mActivity.getCurrentFocus());
                return -1;
            }
            // Only the first character is tested. "#admin" is rejected, while "ad#min" is left for
            // validateUserName to judge.
            if (mCreateUserInfo.UserName.indexOf("-") == 0 || mCreateUserInfo.UserName.indexOf("#") == 0 || mCreateUserInfo.UserName.indexOf("@") == 0) {
                String errormessage = getString(R.string.str_username_cannot_begin_with) + '\n';
                DebugLog.log("mCreateUserInfo.UserName = " + mCreateUserInfo.UserName);
                alarm(errormessage, mActivity.getCurrentFocus());
                return -1;
            }
            // Comparison ignores case. If the list holds "Admin", typing "admin" is rejected, and
            // the alert puts the typed name into the format string.
            if (mCreateUserInfo.UserName != null && usernameCheckList != null && usernameCheckList.size() > 0) {
                for (int i = 0; i < usernameCheckList.size(); i++) {
                    if (mCreateUserInfo.UserName.equalsIgnoreCase(usernameCheckList.get(i))) {
                        alarm(String.format(mActivity.getResources().getString(R.string.str_user_name_already_exist), mCreateUserInfo.UserName) + '\n', mActivity.getCurrentFocus());
                        return -1;
                    }
                }
            }
            if ((mEditTextDescription != null) && (String.valueOf(mEditTextDescription.getText()).length() > 0)) {
                mCreateUserInfo.UserDescription = String.valueOf(mEditTextDescription.getText());
            } else {
                mCreateUserInfo.UserDescription = "";
            }
            // Commas and colons are rejected anywhere in the description. An empty description is
            // stored as "" and passes.
            if (mCreateUserInfo.UserDescription.contains(",") || mCreateUserInfo.UserDescription.contains(":")) {
                String errormessage = getString(R.string.str_cannot_contain_these_charater) + '\n';
                DebugLog.log("cannot contain these character: , :");
                alarm(errormessage, mActivity.getCurrentFocus());
                return -1;
            }
            // A non-empty address must pass isEmailValid before it is stored.
            if ((mEditTextEmail != null) && (String.valueOf(mEditTextEmail.getText()).length() > 0)) {
                if (isEmailValid(String.valueOf(mEditTextEmail.getText())) == false) {
                    String errormessage = getString(R.string.str_incorrect_email_format) + '\n';
                    DebugLog.log("Incorrect email format");
                    alarm(errormessage, mActivity.getCurrentFocus());
                    return -1;
                }
                mCreateUserInfo.UserEMail = String.valueOf(mEditTextEmail.getText());
            } else {
                // An empty email field clears the stored address, and is allowed unless
                // notification mail is on. SendMail is set by the switch listener.
                mCreateUserInfo.UserEMail = "";
                if (mCreateUserInfo.SendMail == 1) {
                    String errormessage = getString(R.string.str_incorrect_email_format) + '\n';
                    DebugLog.log("Incorrect email format");
                    alarm(errormessage, mActivity.getCurrentFocus());
                    return -1;
                }
            }
            // An empty password is stored as "" here. The verify field must match it exactly, and
            // the strength check below makes the final decision.
            if ((mEditTextUserPassword != null) && (String.valueOf(mEditTextUserPassword.getText()).length() > 0)) {
                mCreateUserInfo.PWD = String.valueOf(mEditTextUserPassword.getText());
            } else {
                mCreateUserInfo.PWD = "";
            }
            if ((mEditTextVerifyPassword != null) && (!mCreateUserInfo.PWD.equals(String.valueOf(mEditTextVerifyPassword.getText())))) {
                String errormessage = getString(com.zendavel.qtshttp.R.string.str_wrong_password) + '\n';
                DebugLog.log("PWD different verify PWD");
                alarm(errormessage, mActivity.getCurrentFocus());
                return -1;
            }
            // An empty message means the password passed. Any other text is shown to the user as
            // it is.
            String passwordErrorMessage = CommonFunctions.getPasswordStrengthErrorMsg(mActivity, passwordStrengthInfo, mCreateUserInfo.UserName, mCreateUserInfo.PWD);
            if (!passwordErrorMessage.isEmpty()) {
                alarm("" + passwordErrorMessage, mActivity.getCurrentFocus());
                return -1;
            }
            // When the server has quota enabled, no-limit sends QuotaType "nolimit" without a
            // size. Custom requires a non-empty value that compares after "0" as a string, has no
            // leading '0', and parses to at most 2000000 by parseQuota. For example, "500" gives
            // QuotaSize 500, while "0500" and "0" are rejected.
            if (quotaEnable) {
                mCreateUserInfo.QuotaSupport = 1;
                if (mCheckBoxSpaceLimitation.isChecked()) {
                    mCreateUserInfo.QuotaType = "nolimit";
                } else {
                    mCreateUserInfo.QuotaType = "custom";
                    if (mEditTextQuotaSize != null && (String.valueOf(mEditTextQuotaSize.getText()).length() > 0)
                            && (mEditTextQuotaSize.getText().toString().compareTo("0") > 0) && (CommonFunctions.parseQuota(mEditTextQuotaSize.getText().toString()) <= 2000000)
                            && (mEditTextQuotaSize.getText().toString().indexOf("0") != 0)) {
                        mCreateUserInfo.QuotaSize = Integer.parseInt(mEditTextQuotaSize.getText().toString());
                    } else {
                        String errormessage = getString(R.string.str_quota) + " : " + getString(R.string.str_quota_range) + '\n';
                        DebugLog.log("Incorrect quota value");
                        alarm(errormessage, mActivity.getCurrentFocus());
                        return -1;
                    }
                }
            } else {
                // With quota disabled on the server, no quota type or size is set here.
                mCreateUserInfo.QuotaSupport = 0;
            }
        } else {
            // An empty name is the only case where UserName is cleared before returning -1.
            mCreateUserInfo.UserName = "";
            String errormessage = getString(R.string.str_user_name_is_empty) + '\n';
            DebugLog.log("No user name");
            alarm(errormessage, mActivity.getCurrentFocus());
            return -1;
        }
        return 0;
    }

    private boolean isEmailValid(CharSequence email) {
        if (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            int nAtPos = -1;
            int nLength = email.length();
            int nDotPos = -1;

            nAtPos = email.toString().indexOf("@");
            nLength = email.length();
            nDotPos = email.toString().lastIndexOf(".");
            DebugLog.log("nAtPos = " + nAtPos + ", nLength = " + nLength + ", nDotPos" + nDotPos);

            if (nAtPos <= 0 || nAtPos >= nDotPos || nDotPos >= nLength - 2) {
                return false;
            }

            return true;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button closes it. It does nothing when there is no
     * host activity. Because it builds a dialog, worker threads reach it through wrongDialog.
     */
    private void alarm(String message, View mCurrentFocus) {

        if (mActivity == null) {
            return;
        }
        new AlertDialog.Builder(mActivity).setCancelable(false)
                .setMessage(message)
                .setPositiveButton(mActivity.getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * True only when all three list loaders have reported, whether they succeeded or failed.
     */
    private boolean checkInitFinish() {
        if (initUserGroup && initShareFolder && initApplicationPrivilege) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps SendMail in step with the notification switch on each click. getEditText then refuses
     * an empty email while SendMail is 1.
     */
    class CheckBoxSelectedOnClicklistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mCreateUserInfo.SendMail = mCheckBoxSendNotification.isChecked() ? 1 : 0;
        }

    }

    /**
     * Opens the group editor through the Dashboard, passing mUserGroupNameOri under
     * "bound_user_group" with mode "edit_by_create". onActivityResult reads the returned list
     * under the same key.
     */
    class BtnUserGroupEdit implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("bound_user_group", mUserGroupNameOri);
            mActivity.onChangeEditUserGroups(bundle, "edit_by_create");
        }

    }

    /**
     * Opens the share-folder editor with mShareFolderPrivilegeOri under
     * "bound_share_folder_privilege". onActivityResult reads the returned list under the same key.
     */
    class BtnShareFolderEdit implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("bound_share_folder_privilege", mShareFolderPrivilegeOri);
            mActivity.onChangePrivilegesSettingEditShareFolderPrivilege(bundle, "edit_by_create");
        }
    }

    /**
     * Opens the application editor with mApplicationPrivilegeOri under
     * "bound_application_privilege". onActivityResult reads the returned list under the same key.
     */
    class BtnApplicationPrivilegeEdit implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("bound_application_privilege", mApplicationPrivilegeOri);
            mActivity.onChangeApplicationPrivilege(bundle, "edit_by_create");
        }
    }

    /**
     * Runs the same steps as the save menu item: validate with getEditText, stamp the volume
     * number and firmware version, send createUser on a worker thread, pop the screen when ret is
     * 1, and otherwise post the failure alert.
     */
    class BtnCreateUserOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextUserName.getWindowToken(), 0);
            mActivity.nowLoading(true);
            if (getEditText() == -1) {
                mActivity.nowLoading(false);
                return;
            }

            mCreateUserInfo.ShareFolderDiskVolumeNum = mVolumeNumber;
            mCreateUserInfo.FirmwareVersion = Dashboard.mSession.getFirmwareVersion();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mManagerAPI != null) {
                        if (mManagerAPI.createUser(Dashboard.mSession, new ResultEventListener() {

                            @Override
                            public void executeFinished(int ret, HashMap<String, Object> result) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.nowLoading(false);
                                    }
                                });
                                if (ret == 1) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.onBackPressed();
                                        }
                                    });
                                } else {
                                    wrongDialog.sendEmptyMessage(WRONG_DIALOG_CREATE_USER_FAILED);
                                }
                            }
                        }, mCreateUserInfo) != 0) {
                            wrongDialog.sendEmptyMessage(WRONG_DIALOG_CREATE_USER_FAILED);
                        }
                    } else {
                        wrongDialog.sendEmptyMessage(WRONG_DIALOG_CREATE_USER_FAILED);
                    }
                }
            }).start();
        }
    }

    /**
     * Leaves the form through the activity's back handling without sending anything.
     */
    class BtnCancelOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            mActivity.onBackPressed();
        }
    }

    /**
     * Takes an editor's returned list, replaces the matching static working list with it, and
     * re-renders that section, which also rewrites its request fields. A group change also reloads
     * the share folders, because the share request depends on the selected groups.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("requestCode = " + requestCode);
        switch (requestCode) {
            case REQUESTCODE_EDIT_USERGROUP: {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<UserGroupInfo> getBundleInfo = data.getParcelableArrayListExtra("bound_user_group");
                    mUserGroupName.clear();
                    mUserGroupName.addAll(getBundleInfo);
                    mActivity.nowLoading(true);
                    // Clearing is required: initShareFolderPrivilege keeps any non-empty list, so
                    // without this the old folder permissions would survive the new group
                    // selection.
                    if (mShareFolderPrivilege != null)
                        mShareFolderPrivilege.clear();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initShareFolderPrivilege();
                        }
                    }).start();
                    // Renders the new groups right away on the main thread while the folder reload
                    // runs in the background. The reload's callback then posts its own
                    // share-folder update.
                    showUserGroupInfo();
                }
            }
            break;
            case REQUESTCODE_EDIT_SHAREFOLDER: {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<ShareFolderPrivilegeInfo> getBundleInfo = data.getParcelableArrayListExtra("bound_share_folder_privilege");
                    mShareFolderPrivilege.clear();
                    mShareFolderPrivilege.addAll(getBundleInfo);
                    showShareFolderInfo();
                }
            }
            break;
            case REQUESTCODE_EDIT_APPLICATIONPRIVILEGE: {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<ApplicationPrivilegeInfo> getBundleInfo = data.getParcelableArrayListExtra("bound_application_privilege");
                    mApplicationPrivilege.clear();
                    mApplicationPrivilege.addAll(getBundleInfo);
                    showApplicationInfo();
                }
            }
            break;
        }
    }
}
