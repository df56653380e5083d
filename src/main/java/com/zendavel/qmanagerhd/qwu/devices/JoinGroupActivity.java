/*
 * Lets the user move the devices passed in the launching intent into a server-side group, create a
 * new group, or take the devices out of their group. Group loading, group creation and device
 * moves each run on a new worker thread, and results reach the views through runOnUiThread. One
 * lazily created waiting-dialog handler is shared by all of these paths. Tapping a group row
 * stores it in selectedGroupEntry before the confirm dialog reads it. After a successful move, the
 * activity returns the chosen group name with QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST as the
 * result code and finishes.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.zendavel.qmanagerhd.qwu.QuWakeUpHelper;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class JoinGroupActivity extends BaseActivity {
    public static final String TAG = "[QuWakeUp][JoinGroupActivity] ---- ";
	public static final String KEY_DEVICE_ENTRY = "key_device_entry";
	public static final String BUNDLE_DEVICE_ENTRY_LIST = "bundle_device_entry_list";
	public static final String BUNDLE_DEVICE_GROUP_NAME = "bundle_device_group_name";
	private String loadingMessage = "";

	private ListView listViewJoinGroup;
	private GroupItemAdapter adapter;
	private LinearLayout emptyView;
	private ImageView ivAdd;
	private QuwakeupGroupEntry selectedGroupEntry;
	private Dialog deviceRenameDialog;
	private Dialog deviceJoinGroupDialog;
	private FrameLayout mRemoveGroupHeader;
	/**
	 * Written by the loader's worker thread and read on the UI thread by the adapter fill and the
	 * duplicate-name check. It stays null before the first load finishes and becomes null when a
	 * fetch returns nothing.
	 */
	private ArrayList<QuwakeupGroupEntry> groupEntryArrayList;
	/**
	 * Starts as an empty list, so the loops over it do nothing when the intent carries no device
	 * list. The move dialogs change these entries in place before sending them to the server.
	 */
	private ArrayList<QuwakeupDeviceEntry> deviceEntries = new ArrayList<QuwakeupDeviceEntry>();
	private ManagerAPI mManagerAPI = null;
	private Handler mProgressHandler = null;

	/**
	 * Creates the handler on first use and then only posts show or dismiss messages to it. Because
	 * Handler messages can be sent from any thread, the worker threads in the move dialogs call
	 * this method directly.
	 */
	public void nowLoading(boolean isLoading) {
		DebugLog.log("on call");
		if (mProgressHandler == null) {
			mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(
					this, loadingMessage, false, null);
		}
		if (mProgressHandler != null) {
			try {
				if (isLoading) {
					mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
				} else {
					mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
				}
			} catch (Exception e) {
				DebugLog.log(e);
			}
		}
	}

	/*
	 *
	 * 指定要顯示在畫面中央的layout檔
	 */
	@Override
	protected int getIdMainContentLayout() {
		return R.layout.layout_quwakeup_join_group;
	}

	@Override
	protected boolean initMainFrameControl(Bundle savedInstanceState) {
		getSupportActionBar().setTitle(R.string.qu_move_to);

		Intent data = getIntent();

		// The extra is checked for null before the cast, so deviceEntries keeps its empty default
		// when nothing was passed.
		if (data != null && data.getSerializableExtra(BUNDLE_DEVICE_ENTRY_LIST)!= null) {
			deviceEntries = (ArrayList<QuwakeupDeviceEntry>) data.getSerializableExtra(BUNDLE_DEVICE_ENTRY_LIST);
			DebugLog.log(TAG + "deviceEntries= " + deviceEntries);
		}
		
		mManagerAPI = new ManagerAPI(this);
		// The API must be initialised before getGroupList runs, because the loader's worker thread
		// uses mManagerAPI at once.
		mManagerAPI.initial(this, QuWakeUpSlideMenu.mSession.getServer().getUniqueID());

		listViewJoinGroup = (ListView) findViewById(R.id.lv_join_group);
		emptyView = (LinearLayout) findViewById(R.id.ll_join_group_empty);

		ivAdd = (ImageView) findViewById(R.id.iv_join_group_add);

		ivAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddNewGroupDialog();
			}
		});


		// The load starts last because its UI callback needs listViewJoinGroup and emptyView,
		// which are found above.
		getGroupList();

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (menu != null) {
			// Clearing the menu leaves no action items, so the only item handled below is the home
			// arrow.
			menu.clear();
		}
		
		return super.onCreateOptionsMenu(menu);
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
        case android.R.id.home:
            onBackPressed();
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }
	/*
	 *
	 * 取得 group List
	 *
	 */
	private void getGroupList(){
	    // Each call builds a fresh adapter from the fetched list. A reload after creating a group
	    // therefore replaces the old rows instead of appending to them.
	    nowLoading(true);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				groupEntryArrayList = 
						QWU_ContentListHelper.getInstance().getGroupList(mManagerAPI, true);
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try{
							if(groupEntryArrayList!=null){
								adapter = new GroupItemAdapter(
										JoinGroupActivity.this, listViewJoinGroup);
								
								// Counts one per group added, so it always equals the list size. A
								// count of zero shows the empty view.
								int deviceNum = 0;
								for(int i=0;i<groupEntryArrayList.size();i++){
									adapter.addItem(groupEntryArrayList.get(i));
									deviceNum++;
								}
								
								listViewJoinGroup.setAdapter(adapter);
								adapter.notifyDataSetChanged();

								//Set emptyView visibility
								if (deviceNum > 0) {
									emptyView.setVisibility(View.GONE);
								}else{
									emptyView.setVisibility(View.VISIBLE);
								}
								
								try{
									// True if at least one device already has a group with a
									// non-empty name. For example, with two devices where one is
									// in group "A" and the other has none, the "none" header row
									// is shown.
									boolean hasGroupName = false;
									for(int j=0;j<deviceEntries.size();j++){
										QuwakeupGroupEntry groupEntry = deviceEntries.get(j).getGroupEntry();
										if(groupEntry!=null && groupEntry.getName()!=null && groupEntry.getName().length()>0){
											hasGroupName = true;
										}
									}
									if(hasGroupName){
										// Both checks keep reloads, such as the one after creating
										// a group, from stacking a second "none" header.
										if(listViewJoinGroup.getHeaderViewsCount()<1 && mRemoveGroupHeader==null){
											FrameLayout groupItem = (FrameLayout) getLayoutInflater().inflate(
													R.layout.widget_quwakeup_join_group_list_item, null, false);
											
											// Hides the check mark and the unselected icon so that
											// the reused row layout shows only the "none" title.
											groupItem.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_check).setVisibility(View.GONE);
											groupItem.findViewById(com.zendavel.qtshttp.R.id.qbu_base_file_item_img_layout).setVisibility(View.INVISIBLE);
											groupItem.findViewById(R.id.iv_join_group_unselected).setVisibility(View.GONE);
											((TextView)groupItem.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle)).setText(R.string.qu_none);
											
											groupItem.setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View arg0) {
													showMoveOutOfGroupConfirmDialog();
												}
											});
											listViewJoinGroup.addHeaderView(groupItem);
											mRemoveGroupHeader = groupItem;
										}
										
									}else{
										// When no device has a named group, any stored header is
										// removed and the reference cleared, so a later load can
										// add it again.
										listViewJoinGroup.removeHeaderView(mRemoveGroupHeader);
										mRemoveGroupHeader = null;
									}
								}catch(Exception e){
									DebugLog.log(TAG + e);
								}
								nowLoading(false);
							 }else{
								 // A null list means the fetch failed, so a connection error is
								 // shown instead of the list.
								 QuWakeUpHelper.getInstance().showConnectionFailed(JoinGroupActivity.this);
							 }
						}catch(Exception e){
							DebugLog.log(TAG + e);
						}
						// Runs after both the success and failure branches, and after a caught
						// exception, so the waiting dialog is always dismissed.
						nowLoading(false);
					}
				});
				
			}
		}).start();
		
	}

	/**
	 * 顯示新增群組對話彙
	 * **/
	private void showAddNewGroupDialog(){

		View formView = getLayoutInflater().inflate(R.layout.widget_quwakeup_add_group_dialog, null, true);
		TextView txtMessage = (TextView) formView.findViewById(R.id.tv_add_group);
		if(txtMessage!=null){
			txtMessage.setText(getResources().getString(R.string.qu_please_input_group_name)+":");
		}

		final EditText editText = (EditText) formView.findViewById(R.id.edittext_add_group);

		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setView(formView).setCancelable(false)
				.setPositiveButton(R.string.str_confirm,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				String inputString = editText.getText().toString();

				// Blank or whitespace-only input shows an alert and creates no group.
				if (inputString.trim().length() == 0){
					QuWakeUpHelper.displayAlert(JoinGroupActivity.this, getResources().getString(R.string.qu_please_input_group_name));
					return;
				}
				else{
					boolean sameName = false;
					// Compares the raw input with each loaded name exactly and case-sensitively,
					// without trimming. For example, "Office " does not match "Office". If the
					// list was never loaded, the loop body never runs.
					for(int i=0;groupEntryArrayList!=null && i<groupEntryArrayList.size();i++){
						QuwakeupGroupEntry entry = groupEntryArrayList.get(i);

						if(inputString!=null && inputString.length()>0 && inputString.equals(entry.getName())){
							sameName = true;
							QuWakeUpHelper.displayAlert(JoinGroupActivity.this, getResources().getString(R.string.qu_target_name_already_exists));
							break;
						}
					}

					if(!sameName){
						processAddGroup(inputString);

					}
				}

				dialog.dismiss();
			}
		}).setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// The field holds the add-group dialog.
		deviceRenameDialog = dlgAlert.create();
		deviceRenameDialog.show();
	}

	/**
	 *
	 * - 建立新群組
	 *
	 * **/
	private void processAddGroup(final String name){

		DebugLog.log(TAG + "processAddGroup = " +name);
		nowLoading(true);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try{
					// The request list holds a single entry that carries only the new name.
					ArrayList<QuwakeupGroupEntry> gourpSettingData = new ArrayList<QuwakeupGroupEntry>();
					QuwakeupGroupEntry entry = new QuwakeupGroupEntry();
					entry.setName(name);
					gourpSettingData.add(entry);
					mManagerAPI.quwakeupGroupCreateNewGroup(gourpSettingData);
					// Reloads the list so the new group appears. The reload starts its own thread
					// and shows the waiting dialog again.
					getGroupList();
				}catch(Exception e){
					DebugLog.log(e);
					nowLoading(false);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							QuWakeUpHelper.getInstance().showConnectionFailed(JoinGroupActivity.this);
						}
					});
				}
			}
		}).start();

	}
	
	/**
	 * Keeps its own list of groups, filled one by one through addItem. Item ids are simply the
	 * positions.
	 */
	private class GroupItemAdapter extends BaseAdapter{

		private LayoutInflater mLayoutInflater = null;
		private ListView mListView = null;
		private List<QuwakeupGroupEntry> groupEntries = null;
		
		public GroupItemAdapter(Context context, ListView listView){
			mLayoutInflater = LayoutInflater.from(context);
			mListView = listView;
			groupEntries = new ArrayList<QuwakeupGroupEntry>();
		}

		@Override
		public int getCount() {
			if ( groupEntries == null)
				return 0;
			return groupEntries.size();
		}

		@Override
		public Object getItem(int position) {
			if (groupEntries == null)
				return null;
			return groupEntries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if ( convertView == null){
				// Inflates a row only when no recycled view is offered, then rebinds it for the
				// current position.
				convertView = mLayoutInflater.inflate( R.layout.widget_quwakeup_join_group_list_item, parent, false);
			}
			
			QuwakeupGroupEntry groupEntry = (QuwakeupGroupEntry) getItem(position);
			fillItemInfo(convertView, groupEntry, position);
			
			return convertView;
		}
		
		private void fillItemInfo(View convertView, final QuwakeupGroupEntry groupEntry, final int position){
			
			if ( convertView == null || groupEntry == null )
				return;
			
			// The listener is set again on every bind because recycled rows move between
			// positions. Each listener captures the position it was bound with. Header rows are
			// not passed to this adapter, so these positions index groupEntries directly.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Must be set before the dialog opens, because showJoinGroupConfirm reads the
					// name from this field.
					selectedGroupEntry = groupEntries.get(position);
					showJoinGroupConfirm();	
				}
			});
			
			ImageView iconImageView = (ImageView) convertView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_check);
			if ( iconImageView != null ){
				iconImageView.setVisibility(View.GONE);
			}
			
			TextView deviceNameTextView = (TextView) convertView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
			if ( deviceNameTextView != null ){
				deviceNameTextView.setText( groupEntry.getName() );
			}
			
			ImageView groupUnselectedIcon = (ImageView) convertView.findViewById(R.id.iv_join_group_unselected);
			if(groupUnselectedIcon!=null){
				groupUnselectedIcon.setVisibility(View.GONE);
			}
		}
		
		public void addItem(QuwakeupGroupEntry groupEntry){
			if(groupEntries == null){
				groupEntries = new ArrayList<QuwakeupGroupEntry>();
			}
			groupEntries.add(groupEntry);
		}
		
		public void removeAllItems(){
			if(groupEntries == null){
				return;
			}
			groupEntries.clear();
		}

	}
	private void showJoinGroupConfirm() {
		
		String groupName = selectedGroupEntry.getName();
		
		// Puts the group name into the confirm text and appends the note after a blank line.
		String confirmMsg = String.format(
				getResources().getString(R.string.qu_join_group_confirm), groupName) 
				+ "\n\n"
				+ getResources().getString(R.string.qu_join_group_confirm_note);
		
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(JoinGroupActivity.this);

		dlgAlert.setMessage(confirmMsg).setCancelable(false)
				.setPositiveButton(R.string.str_confirm,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				nowLoading(true);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Gives every device the selected group, then sends the whole list in one
						// move call.
						for(int k=0;k<deviceEntries.size();k++){
							deviceEntries.get(k).setGroupEntry(selectedGroupEntry);
						}
						boolean result = mManagerAPI.quwakeupDeviceMoveToGroup(deviceEntries);
						nowLoading(false);
						// On a false result, nothing is returned, the activity stays open and no
						// message is shown.
						if(result){
							Intent data = new Intent();
			                Bundle bundle = new Bundle();
			                bundle.putString(BUNDLE_DEVICE_GROUP_NAME, selectedGroupEntry.getName());
			                data.putExtras(bundle);
							// The result and finish are set from the worker thread. The returned
							// bundle carries the chosen group's name.
							setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST, data);
							finish();
						}

					}
				}).start();
				// The confirm dialog closes at once, while the move continues on the worker thread
				// behind the waiting dialog.
				dialog.dismiss();
			}
		})
				.setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		deviceJoinGroupDialog = dlgAlert.create();
		deviceJoinGroupDialog.show();
	}
	
	private void showMoveOutOfGroupConfirmDialog(){
		String message = "";
		try{
			// If the string lookup throws, the message stays empty and the dialog still opens.
			message = getResources().getString(R.string.qu_move_out_of_group_confirm_msg); 
		}catch(Exception e){
			DebugLog.log(TAG + e);
		}
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(JoinGroupActivity.this);

		dlgAlert.setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.str_confirm,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				nowLoading(true);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						for(int k=0;k<deviceEntries.size();k++){
							// Each device gets its own new, unnamed group entry in place of its
							// current group before the single move call.
							deviceEntries.get(k).setGroupEntry(new QuwakeupGroupEntry());
						}
						boolean result = mManagerAPI.quwakeupDeviceMoveToGroup(deviceEntries);
						nowLoading(false);
						if(result){
							Intent data = new Intent();
			                Bundle bundle = new Bundle();
			                // Returns an empty group name in the result in place of a chosen
			                // group's name.
			                bundle.putString(BUNDLE_DEVICE_GROUP_NAME, "");
			                data.putExtras(bundle);
			                setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST, data);
							finish();
						}

					}
				}).start();
				dialog.dismiss();
			}
		})
				.setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = dlgAlert.create();
		alert.show();
	}
}
