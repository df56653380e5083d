/*
 * Lists the device's local users and carries out three of the row actions. loadUsers fetches the
 * users on a worker thread and sets a fresh LocalUserListItemAdapter on the UI thread. The swipe
 * refresh and a successful password change or delete both call it again, so the list is rebuilt
 * after each change. Changes and deletes run through ManagerAPI on their own threads and report to
 * ReloadOnResult, which either reloads or shows a message. The activity's loading overlay is
 * switched on before each request and off when an answer arrives.
 */
package com.zendavel.qmanagerhd.qne.privilege;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.system.privilege.SYSPrivilegeSettingUserInfo;
import com.zendavel.qdk.qtshttp.system.privilege.SYSXmlPrivilegeSettingUserListResult;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The QNE local users page: the device's users in LocalUserListItem rows, pulled down to reload.
 * A row's actions change the password, open the account profile (PrivilegesSettingUsersAction) or
 * delete the user; the other actions have no QNE page.
 */
public class PrivilegesSettingUsersList extends QBU_BaseFragment {
    /** The signed-in user's name, read by PrivilegesSettingUsersAction (its own account leads back to login). */
    public static String loginUserName = "";

    private QneMainActivity mActivity;
    private ListView mListView;
    private SwipeRefreshLayout mSwipeRefresh;

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.fragment_privileges_setting_local_userlist;
    }

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.str_mainmenu_btn_privileges_setting);
    }

    @Override
    protected boolean init(ViewGroup root) {
        mActivity = (QneMainActivity) getActivity();
        // Set on every init, so the static name follows the current session. With no session it is
        // empty, and then only "admin" needs the old password in changePassword.
        loginUserName = QneMainActivity.mSession != null ? QneMainActivity.mSession.getUsername() : "";
        mListView = root.findViewById(R.id.listView_UserList);
        mSwipeRefresh = root.findViewById(R.id.swiperefresh_userlist);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUsers();
            }
        });
        // Only the first load turns the overlay on; a swipe reload relies on the refresh
        // indicator.
        mActivity.nowLoading(true);
        loadUsers();
        return true;
    }

    private void loadUsers() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SYSXmlPrivilegeSettingUserListResult result = null;
                try {
                    result = mActivity.mManagerAPI.getLocalUserList(QneMainActivity.mSession);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                // Null means the request failed or threw, while a result with no list counts as an
                // empty list. The first shows a connection error and the second shows no rows.
                final ArrayList<SYSPrivilegeSettingUserInfo> users = result == null ? null
                        : result.getUserList() != null ? result.getUserList() : new ArrayList<SYSPrivilegeSettingUserInfo>();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The overlay and the refresh indicator are cleared before the isAdded
                        // check, so they stop even when the page is gone.
                        mActivity.nowLoading(false);
                        mSwipeRefresh.setRefreshing(false);
                        if (!isAdded()) {
                            return;
                        }
                        if (users == null) {
                            showMessage(R.string.str_connection_fail);
                            return;
                        }
                        // A new adapter is built for each load. Each row reports its actions to
                        // UserActionListener, which routes them back into this fragment.
                        mListView.setAdapter(new LocalUserListItemAdapter(mActivity, users, new UserActionListener()));
                    }
                });
            }
        }).start();
    }

    private void showMessage(int messageId) {
        new AlertDialog.Builder(mActivity).setMessage(messageId)
                .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, null).show();
    }

    /** Ends a change or delete: reloads the list on success, else says the device failed. */
    private class ReloadOnResult implements ResultEventListener {
        @Override
        public void executeFinished(final int result, final HashMap<String, Object> data) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success needs both a result of 1 and passwordAccepted. A 1 refused by the
                    // password check shows str_password_unchanged, and any other result shows the
                    // connection error. On success the overlay stays on until the answer to
                    // loadUsers clears it.
                    if (result == 1 && passwordAccepted(data)) {
                        loadUsers();
                    } else {
                        mActivity.nowLoading(false);
                        showMessage(result == 1 ? R.string.str_password_unchanged : R.string.str_connection_fail);
                    }
                }
            });
        }
    }

    /** A password change answers passwordCheck "0" when taken; other replies carry no such entry. */
    private static boolean passwordAccepted(HashMap<String, Object> data) {
        // {"userPasswordEdit": {"passwordCheck": "0"}} gives true, and "passwordCheck": "1" gives
        // false. A reply without a HashMap under userPasswordEdit, such as a delete's, also gives
        // true.
        Object edit = data != null ? data.get("userPasswordEdit") : null;
        return !(edit instanceof HashMap) || "0".equals(((HashMap<?, ?>) edit).get("passwordCheck"));
    }

    private class UserActionListener implements LocalUserListItem.ActionNotifyListener {
        @Override
        public void actionExecuted(int actionId, int position, final SYSPrivilegeSettingUserInfo user) {
            switch (actionId) {
                case LocalUserListItem.ACTION_CHANGE_PASSWORD:
                    changePassword(user.getUsername());
                    break;
                case LocalUserListItem.ACTION_EDIT_ACCOUNT_PROFILE:
                    // The name, email and description go to the profile page as arguments under
                    // these keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("username", user.getUsername());
                    bundle.putString("email", user.getEmail());
                    bundle.putString("description", user.getDescription());
                    PrivilegesSettingUsersAction page = new PrivilegesSettingUsersAction();
                    page.setArguments(bundle);
                    mActivity.addFragmentToMainContainer(page, true);
                    break;
                case LocalUserListItem.ACTION_DELETE:
                    // Deleting asks first. Only the positive button sends the request, with the
                    // literal "false" as its last argument.
                    new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.str_privilege_user_action_delete_title)
                            .setMessage(R.string.str_privilege_user_action_delete_message)
                            .setNegativeButton(com.zendavel.qtshttp.R.string.str_cancel, null)
                            .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mActivity.nowLoading(true);
                                    // The network call runs off the UI thread, and ReloadOnResult
                                    // brings its answer back to it.
                                    runInBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.mManagerAPI.deleteUser(QneMainActivity.mSession, new ReloadOnResult(), user.getUsername(), "false");
                                        }
                                    });
                                }
                            }).show();
                    break;
                // Group details, private network share and application privilege have no QNE page
                // here and are only logged.
                default:
                    DebugLog.log("no QNE page for user action " + actionId);
                    break;
            }
        }
    }

    /** Asks the new password twice (and the old one for the signed-in user or admin) and sends it. */
    private void changePassword(final String userName) {
        final View view = View.inflate(mActivity, R.layout.widget_privileges_setting_user_change_password_dialog, null);
        // The old password is asked for "admin" and for the signed-in user. For any other user the
        // field is hidden and an empty string is sent.
        final boolean needOld = "admin".equals(userName) || userName.equals(loginUserName);
        view.findViewById(R.id.linearlayout_old_password).setVisibility(needOld ? View.VISIBLE : View.GONE);
        new AlertDialog.Builder(mActivity).setView(view)
                .setNegativeButton(com.zendavel.qtshttp.R.string.str_cancel, null)
                .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String oldPassword = needOld ? text(view, R.id.editText_OldPasswordwordInput) : "";
                        final String password = text(view, R.id.editText_PasswordwordInput);
                        final String verify = text(view, R.id.editText_VerifyPasswordInput);
                        // Checked before anything is sent. An empty password, or a mismatch such
                        // as "abc" against "abd", shows str_password_unchanged and no request goes
                        // out.
                        if (TextUtils.isEmpty(password) || !password.equals(verify)) {
                            showMessage(R.string.str_password_unchanged);
                            return;
                        }
                        mActivity.nowLoading(true);
                        runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                // Both the new password and its repetition are sent to the device.
                                mActivity.mManagerAPI.changeUserPassword(QneMainActivity.mSession, new ReloadOnResult(), userName, oldPassword, password, verify);
                            }
                        });
                    }
                }).show();
    }

    /**
     * The id must name an EditText inside the dialog view, or the cast fails.
     */
    private static String text(View view, int id) {
        return ((EditText) view.findViewById(id)).getText().toString();
    }

    /**
     * Each call starts a plain new thread that nothing keeps a reference to.
     */
    private static void runInBackground(Runnable work) {
        new Thread(work).start();
    }
}
