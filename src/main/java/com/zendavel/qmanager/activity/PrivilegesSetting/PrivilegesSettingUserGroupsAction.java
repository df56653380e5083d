/*
 * Shows the member list of one user group, whose name and an action code arrive as intent extras.
 * Only action code 6 builds the screen; any other code closes it at once. For code 6 it lays a
 * touch-blocking loading overlay over the layout and starts a worker thread that asks the shared
 * ResultController for the group's details. The returned usernames are joined into one
 * comma-separated line and posted to the UI thread for display. Any failed request removes the
 * overlay and opens a dialog that either closes itself or returns to the server login screen.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivilegesSettingUserGroupsAction extends Activity{
	private RelativeLayout mRelativeLayoutRoot = null;
    private RelativeLayout component_loading = null;
    private TextView mTextViewGroupName = null;
    private TextView mTextViewGroupUsers = null;
    private Button mBtnCancel = null;

    private TitleBar mTitlebar = null;

    /**
     * Name of the group being shown, read from the "groupname" extra and passed to the details
     * request.
     */
    private String mGroupName = "";
    /**
     * Accumulates the comma-separated member names built in the details callback; starts empty so
     * the first name gets no leading separator.
     */
    private String mGroupUsers = "";

	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privileges_setting_user_groups_details);
        Bundle bundle = this.getIntent().getExtras();

        // Bundle.getInt returns 0 for a missing key, so a missing "actiontype" falls to the
        // default branch and finishes the activity.
        int actiontype = bundle.getInt("actiontype");
        mGroupName = bundle.getString("groupname");

        switch(actiontype){
	        case 6:
	            // The title bar and root layout must be looked up before initUserGroupDetails
	            // runs, because showLoadingDialog uses the title bar and only adds the overlay
	            // when the root is non-null.
	            mTitlebar = (TitleBar) this.findViewById(R.id.include_title_bar);
	            mTitlebar.setTitle(R.string.str_privilege_user_action_user_group_details);
	            mTitlebar.setVisibility(View.VISIBLE);
	            mTitlebar.setLeftBtnVisibility(View.VISIBLE);
	            mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
	            mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
	            //Initialize
	            mRelativeLayoutRoot          = (RelativeLayout) this.findViewById(R.id.privileges_setting_user_groups_action_details);
	            mTextViewGroupName           = (TextView)this.findViewById(R.id.textView_GroupName);
	            mTextViewGroupUsers           = (TextView)this.findViewById(R.id.textView_group_users);
	            mBtnCancel              = (Button)this.findViewById(R.id.btn_cancel);
	            //Assign values
	            mTextViewGroupName.setText(mGroupName);
	            //Set event listener
	            mBtnCancel.setOnClickListener(new BtnCancelOnClickListener());
	            //Init User Groups Details
	            initUserGroupDetails();
	        break;

	        default:
	        	this.finish();
	        	break;
        }

	}

    //Load the member list of the group and show it
	private void initUserGroupDetails() {
        this.showLoadingDialog();
        new Thread(new Runnable(){
            @Override
            public void run() {
                try{
                	// The network call and its listener run on this worker thread, so nothing here
                	// touches views directly.
                	ResultController controller = ResultControllerSingleton.getResultController(PrivilegesSettingUserGroupsAction.this);
                    controller.getUserGroupDetails(new ResultEventListener(){
                        @Override
                        public void executeFinished(int event, HashMap<String, Object> result){
                        	// Event 1 with a non-null result counts as success; any other event or
                        	// a null result shows the connection-failure dialog.
                        	if(event == 1){
	                        	if(result != null){
	                        		@SuppressWarnings("unchecked")
	                                ArrayList<HashMap<String, Object>> hashList = ( ArrayList<HashMap<String, Object>>) result.get("group");
	                        		for(int i = 0; i < hashList.size(); i++){
	                        			DebugLog.log("hashList name = " + hashList.get(i).get("username"));
                            			// Joins names with ", " and no separator before the first:
                            			// for members "admin" and "guest" the result is "admin,
                            			// guest".
                            			if(mGroupUsers.length() <= 0) {
                            				mGroupUsers = (String)hashList.get(i).get("username");
                            			}
                            			else {
                            				mGroupUsers = mGroupUsers + ", " + (String)hashList.get(i).get("username");
                            			}
	                        		}
	                        		DebugLog.log("mGroupUsers = " + mGroupUsers);
                                    // View updates must run on the UI thread, so the text and the
                                    // overlay removal are posted there.
                                    runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											mTextViewGroupUsers.setText(mGroupUsers);
	                                        dismissLoadingDialog();
										}
									});
	                        	}else{
	                        		//connect fail
	                        		PrivilegesSettingUserGroupsAction.this.runOnUiThread(new Runnable() {
						            	public void run() {
	                                		dismissLoadingDialog();
						            		connectFailDialog();
						            	}
						        	});
	                        	}
                        	}else{
                        		//connect fail
                        		PrivilegesSettingUserGroupsAction.this.runOnUiThread(new Runnable() {
					            	public void run() {
                                		dismissLoadingDialog();
					            		connectFailDialog();
					            	}
					        	});
                        	}
                        }
                    }, mGroupName);
                }catch(Exception e){
                    e.printStackTrace();
                    PrivilegesSettingUserGroupsAction.this.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                            connectFailDialog();
                        }
                    });
                }
            }

        }).start();
    }
	
    /**
     * Hides the title bar's right button while loading, then inflates a new overlay and stretches
     * it over the root layout.
     */
    private void showLoadingDialog() {
        mTitlebar.setRightBtnVisibility(View.INVISIBLE);
        this.generateLoadingView();
        if (mRelativeLayoutRoot != null && component_loading != null)
            mRelativeLayoutRoot.addView(component_loading, ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
    }

    /**
     * Setting the overlay to null after removing it makes a repeated dismiss skip the removal; the
     * right title button is shown again in either case.
     */
    private void dismissLoadingDialog() {
        if (mRelativeLayoutRoot != null && component_loading != null){
            mRelativeLayoutRoot.removeView(component_loading);
            component_loading = null;
        }
        mTitlebar.setRightBtnVisibility(View.VISIBLE);
    }
    private void generateLoadingView() {
        // Inflated with a null parent so it can be attached later by showLoadingDialog with
        // explicit fill-parent sizes.
        component_loading = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_loading, null, false);
        component_loading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so views under the overlay cannot be tapped
                // while loading.
                return true;
            }
        });
    }

    private void connectFailDialog() {

        // Posts itself to the UI thread, so callers on a worker thread can use it directly.
        this.runOnUiThread(new Runnable() {
            public void run() {
                // Skips the dialog when the activity is already finishing, since it would have no
                // live window to attach to.
                if(!PrivilegesSettingUserGroupsAction.this.isFinishing()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingUserGroupsAction.this);
                    builder.setMessage(R.string.str_connection_fail);
                    builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    // The Exit choice returns to ServerLogin with CLEAR_TOP, removing the
                    // activities above it in the task, and finishes this screen.
                    builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent Intent = new Intent();
                            Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent.setClass(PrivilegesSettingUserGroupsAction.this, ServerLogin.class);
                            startActivity(Intent);
                            finish();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * On event 1 it returns to the user groups list with CLEAR_TOP and finishes this screen; any
     * other event is logged and reported in a long toast.
     */
    class ItemActionResultEventListener implements ResultEventListener
    {
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
	        if(event == 1){
	        	Intent Intent = new Intent();
	            Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            Intent.setClass(PrivilegesSettingUserGroupsAction.this, PrivilegesSettingUserGroupsList.class);
	            startActivity(Intent);
	            finish();
	        }
	        else{
	        	DebugLog.log("event = " + event);
	        	Toast.makeText(PrivilegesSettingUserGroupsAction.this, "action failed", Toast.LENGTH_LONG).show();
	        }
		}
    }

    /**
     * The Cancel button and the title bar's back button both just finish this screen.
     */
    class BtnCancelOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
        	PrivilegesSettingUserGroupsAction.this.finish();
        }
    }

    class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        	PrivilegesSettingUserGroupsAction.this.finish();
        }
    }
}
