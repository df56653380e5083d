/*
 * Shows the details of one user group: the group name comes from the fragment arguments, and the
 * members' usernames are fetched on a background thread and joined into one line. onCreate
 * captures the Dashboard host and the arguments and sets the title. onViewCreated binds the views
 * and starts the request, or leaves the screen if the action type is not 6. initUserGroupDetails
 * covers the root layout with a touch-blocking overlay and calls getUserGroupDetails with the
 * session and group name. Every result path removes the overlay and then either fills the members
 * text or shows the connection-failure dialog. groupUsers is built on the callback thread and read
 * in the runnable posted to the UI thread.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.app.AlertDialog;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingUserGroupsList;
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
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivilegesSettingUserGroupsAction extends Fragment{
		
		private View 							mRootView;
		private RelativeLayout 					mRelativeLayoutRoot = null;
		/**
		 * Overlay currently attached to the root layout, or null when none is shown.
		 */
		private RelativeLayout 					component_loading = null;
		
		private TextView textViewGroupName = null;
		private TextView textViewGroupUsers = null;
		private String groupName = "";
		private String groupUsers = "";
		
		private Bundle mBundle;
		
		private Dashboard mActivity;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The host must be a Dashboard or this cast throws; its mManagerAPI and the static
			// Dashboard.mSession are used for the request.
			mActivity = (Dashboard)getActivity();
			mBundle = getArguments();
			try{
				// Any exception while setting the title, such as a null action bar, is logged so
				// that creation still finishes.
				mActivity.getSupportActionBar().setTitle(R.string.str_privilege_user_action_user_group_details);
			}catch(Exception e){
				DebugLog.log(e);
			}
			
			// Needed so that onCreateOptionsMenu is called for this fragment, where the menu is
			// emptied.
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
			
			// The arguments must hold "actiontype" and "groupname"; getInt returns 0 for a missing
			// key, which sends the user back below.
			int action_type = mBundle.getInt("actiontype");
			groupName = mBundle.getString("groupname");
			// Only the user group details action is handled here
			if(action_type != 6){
				// Returning here leaves the views unbound and starts no request.
				mActivity.onBackPressed();
				return;
			}
			
			mRelativeLayoutRoot = (RelativeLayout)view.findViewById(R.id.privileges_setting_user_groups_action_details);
			textViewGroupName = (TextView)view.findViewById(R.id.textView_GroupName);
			textViewGroupUsers = (TextView)view.findViewById(R.id.textView_group_users);
			textViewGroupName.setText(groupName);
			
			// Runs only after the views are bound, because the overlay is added to
			// mRelativeLayoutRoot and the result is written to textViewGroupUsers.
			initUserGroupDetails();
		}
		
		/**
		 * Event 1 reopens the user group list with CLEAR_TOP and finishes the host; any other
		 * event is logged and shown as a toast.
		 */
		class ItemActionResultEventListener implements ResultEventListener{

			@Override
			public void executeFinished(int event, HashMap<String, Object> hashMap) {
				if(event == 1){
					Intent i = new Intent();
			        i.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        i.setClass(getActivity(), PrivilegesSettingUserGroupsList.class);
			        startActivity(i);
			        mActivity.finish();
				}else{
					DebugLog.log("event = " + event);
					Toast.makeText(getActivity(), "action failed", Toast.LENGTH_LONG).show();
				}
			}
			
		}
		
		/**
		 * The overlay is shown on the calling thread and the request runs on a new thread. Every
		 * callback result posts back to the UI thread, because views may only be touched there. An
		 * exception thrown by the call itself is logged, then the overlay is dismissed and the
		 * connection failure dialog is shown.
		 */
		private void initUserGroupDetails(){
			showLoadingDialog();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try{
						mActivity.mManagerAPI.getUserGroupDetails(Dashboard.mSession, new ResultEventListener() {
							
							@Override
							public void executeFinished(int event, HashMap<String, Object> hashmap) {
								if(event == 1){
									if(hashmap != null){
										// The "group" entry is read as a list of maps, each
										// holding a "username" string.
										ArrayList<HashMap<String,Object>> hashList = (ArrayList<HashMap<String,Object>>)hashmap.get("group");
										// Reset before joining so that a repeated request does not
										// append to the previous result.
										groupUsers = "";
										for(int i =0; i< hashList.size(); i++){
											DebugLog.log("hashList name = " + hashList.get(i).get("username"));
											// The first name is stored alone and later names get a
											// ", " prefix; for example "u1" then "u2" gives "u1,
											// u2", and "" then "u2" gives "u2".
											if(groupUsers.length() <= 0){
												groupUsers = (String)hashList.get(i).get("username");
											}else{
												groupUsers = groupUsers + ", " +(String)hashList.get(i).get("username");
											}
										}
										DebugLog.log("mGroupUsers = " + groupUsers);
										mActivity.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												textViewGroupUsers.setText(groupUsers);
												dismissLoadingDialog();
											}
										});
									}else{
										// A success event that carries a null map is handled as a
										// connection failure.
										mActivity.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												dismissLoadingDialog();
												connectFailDialog();
											}
										});
										
									}
								}else{
									mActivity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											dismissLoadingDialog();
											connectFailDialog();
										}
									});
								}
							}
						}, groupName);
					}catch(Exception e){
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
			}).start();
			
		}
		
		private void showLoadingDialog(){
			generateLoadingView();					// Create loading view
			// Width and height of -1 are MATCH_PARENT, so the overlay covers the whole root; if
			// the root is not bound yet, nothing is added.
			if(mRelativeLayoutRoot != null && component_loading != null)
				mRelativeLayoutRoot.addView(component_loading, -1, -1);
		}
		
		private void     dismissLoadingDialog(){
			if(mRelativeLayoutRoot != null && component_loading != null)
			{
				mRelativeLayoutRoot.removeView(component_loading);
				// Clearing the reference turns any later dismiss call into a no-op.
				component_loading = null;
			}
		}
		
		private void generateLoadingView(){
			LayoutInflater m_inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; its layout params come from the addView call in
			// showLoadingDialog.
			component_loading = (RelativeLayout)m_inflater.inflate(R.layout.component_loading,null,false);
			// Swallow touches while loading
			component_loading.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}

			});
		}
		
		private void connectFailDialog(){
			// runOnUiThread runs the block at once when it is already called on the UI thread, as
			// each caller here is.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Building an AlertDialog needs a live activity, so nothing is shown once the
					// fragment is detached or the host is finishing.
					if (getActivity() == null || mActivity.isFinishing()){
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(R.string.str_connection_fail);
					// OK only closes the dialog; the user stays on this screen with the overlay
					// removed and no request repeated.
					builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					// Exit returns to Login, clears the activities above it, and finishes the
					// Dashboard.
					builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent i = new Intent();
					        i.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.setClass(getActivity(), Login.class);
							startActivity(i);
							mActivity.finish();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
		
		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// Removes every item, so no options menu entries appear while these details are shown.
			menu.clear();
		}
}
