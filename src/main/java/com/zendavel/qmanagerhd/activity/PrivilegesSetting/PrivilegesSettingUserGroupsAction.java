/*
 * Shows one user group's name and a comma-separated list of its members. onCreate keeps the host
 * Dashboard and the argument bundle; onViewCreated reads the action type and group name from that
 * bundle, binds the views and starts the lookup. initUserGroupDetails covers the screen with a
 * touch-blocking loading overlay and calls ManagerAPI on a new thread. Every outcome of that call
 * goes back to the UI thread, which removes the overlay and then either fills in the member text
 * or offers the connection-failure dialog. mGroupUsers is written on the worker thread and read in
 * the posted UI runnable.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host must be a Dashboard, since onCreate casts getActivity() to it and the server session
 * comes from Dashboard.mSession.
 */
public class PrivilegesSettingUserGroupsAction extends androidx.fragment.app.Fragment {

    private View mRootView = null;
    private RelativeLayout mRelativeLayoutRoot = null;
    /**
     * The loading overlay now attached, or null when none is shown.
     */
    private RelativeLayout component_loading = null;
    private TextView mTextViewGroupName = null;
    private TextView mTextViewGroupUsers = null;

    private String mGroupName = "";
    private String mGroupUsers = "";
    private Dashboard mActivity = null;
    private ManagerAPI	mManagerAPI = null;
    /**
     * Must hold "actiontype" and "groupname", which onViewCreated reads.
     */
    private Bundle mBundle = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (Dashboard) getActivity();
        mBundle = getArguments();
        // Setting the title is wrapped so that a missing action bar is only logged.
        try{
            mActivity.getSupportActionBar().setTitle(R.string.str_privilege_user_action_user_group_details);
        }catch (Exception e){
            DebugLog.log(e);
        }
        // Needed for onCreateOptionsMenu to be called, which then empties the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_privileges_setting_user_groups_details, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 when the key is absent, which fails the check below and leaves the
        // screen.
        int actionType = mBundle.getInt("actiontype");
        mGroupName = mBundle.getString("groupname");

        // only the group details action is handled here
        if (actionType != 6) {
            // Any other type pops the screen before the views are bound or the request is sent.
            mActivity.onBackPressed();
            return;
        }

        mRelativeLayoutRoot = (RelativeLayout) view.findViewById(R.id.privileges_setting_user_groups_action_details);
        mTextViewGroupName = (TextView) view.findViewById(R.id.textView_GroupName);
        mTextViewGroupUsers = (TextView) view.findViewById(R.id.textView_group_users);

        mTextViewGroupName.setText(mGroupName);

        mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
        // Called only after mRelativeLayoutRoot is bound, because showLoadingDialog attaches the
        // overlay to that root.
        initUserGroupDetails();
    }

    private void initUserGroupDetails() {
        showLoadingDialog();

        // The network call runs off the UI thread; the view changes it causes are posted back with
        // runOnUiThread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mManagerAPI.getUserGroupDetails(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int event,
                                                    HashMap<String, Object> hashMap) {
                            // Event 1 with a non-null map is the only path that fills in the
                            // members; every other result shows the failure dialog.
                            if (event == 1) {
                                if (hashMap != null) {
                                    // "group" is read as a list with one map per member, each
                                    // holding a "username" entry.
                                    ArrayList<HashMap<String, String>> hashList = (ArrayList<HashMap<String, String>>) hashMap.get("group");
                                    mGroupUsers = "";
                                    for (int i = 0; i < hashList.size(); i++) {
                                        DebugLog.log("hashList name = " + hashList.get(i).get("username"));
                                        // Joins names with ", " and no leading separator: for
                                        // "admin" then "guest" the text becomes "admin" and then
                                        // "admin, guest"; an empty list leaves "".
                                        if (mGroupUsers.length() <= 0) {
                                            mGroupUsers = hashList.get(i).get("username");
                                        } else {
                                            mGroupUsers = mGroupUsers + ", " + hashList.get(i).get("username");
                                        }
                                    }
                                    DebugLog.log("mGroupUsers = " + mGroupUsers);
                                    // Posting is required because TextViews may only be changed on
                                    // the UI thread.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTextViewGroupUsers.setText(mGroupUsers);
                                            dismissLoadingDialog();
                                        }
                                    });
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoadingDialog();
                                            connectFailDialog();
                                        }
                                    });
                                }
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        connectFailDialog();
                                    }
                                });
                            }
                        }
                    }, mGroupName);
                } catch (Exception e) {
                    // A thrown exception is logged, then the overlay is dismissed and the connection-failure dialog offered.
                    e.printStackTrace();
                    DebugLog.log(e);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            connectFailDialog();
                        }
                    });
                }
            }
        });
        t.start();
    }

    private void showLoadingDialog() {

        // A fresh overlay is inflated on every call, replacing the reference to any earlier one.
        generateLoadingView();

        if (mRelativeLayoutRoot != null && component_loading != null)
            mRelativeLayoutRoot.addView(component_loading, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    }

    private void dismissLoadingDialog() {

        if (mRelativeLayoutRoot != null && component_loading != null) {
            mRelativeLayoutRoot.removeView(component_loading);
            // Nulling the reference turns a repeated dismiss into a no-op.
            component_loading = null;
        }
    }

    private void generateLoadingView() {

        LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; its size is given when showLoadingDialog adds it to the root.
        component_loading = (RelativeLayout) inflater.inflate(R.layout.component_loading, null, false);

        // swallow touches while loading
        component_loading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes the event, so the views beneath receive no touches.
                return true;
            }
        });
    }


    private void connectFailDialog() {
        // Wrapping the work in runOnUiThread lets this be called from any thread; on the UI thread
        // the runnable runs at once.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the dialog once the fragment is detached, since the builder needs a live
                // activity.
                if( getActivity() == null){
                    return;
                }
                if( ! mActivity.isFinishing() ){
                    AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.str_connection_fail);
                    // OK only closes the dialog, leaving the screen as it is without retrying.
                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int Id) {
                                    dialog.cancel();
                                }
                            }
                    );
                    // Exit returns to Login with CLEAR_TOP and finishes the Dashboard.
                    builder.setNegativeButton(R.string.str_exit,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int Id) {
                                    dialog.cancel();
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(getActivity(), Login.class);
                                    startActivity(intent);
                                    mActivity.finish();
                                }
                            }
                    );
                    AlertDialog	alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items the host added, so this screen shows no options.
        menu.clear();
    }

    /**
     * On event 1 it opens PrivilegesSettingUserGroupsList with CLEAR_TOP and finishes the host;
     * any other event is logged and shown as a long toast.
     */
    class ItemActionResultEventListener implements ResultEventListener{
        @Override
        public void executeFinished(int event, HashMap<String, Object> hashMap) {
            if(event == 1){
                final Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getActivity(), PrivilegesSettingUserGroupsList.class);
                startActivity(intent);
                mActivity.finish();
            } else {
                DebugLog.log("event = " + event);
                Toast.makeText(getActivity(), "action failed", Toast.LENGTH_LONG).show();
            }
        }
    }

}
