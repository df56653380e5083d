/*
 * Shows the groups fetched through QWU_ContentListHelper in a grid list with one header group,
 * keeping only those matching the shared search keyword from QuWakeUpHelper, and lets the user
 * open, add, rename or delete a group. Add, rename and delete each call mManagerAPI on a new
 * thread and then reload through initGroupList; add reloads only on success. initGroupList fetches
 * and filters, then hands the result to updateListView on the UI thread, which rebuilds the list
 * and switches off the swipe and activity loading indicators. existGroupList is the shared state:
 * list positions index into it, and rename and delete read entries from it by position.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qwu.QuWakeUpHelper;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Locale;

public class SearchListGroupFragment extends QBU_BaseFragment{
	public static final String TAG = "[QuWakeUp][SearchListGroupFragment] ---- ";
	public static final String BUNDLE_GROUP_LIST = "bundle_group_list";
	private QuWakeUpSlideMenu mActivity;
	private View rootView;
	private Vibrator mVibrator;
	/**
	 * Vibration length in milliseconds for entering multi-select mode, as taken by
	 * Vibrator.vibrate(long).
	 */
	private long mVibratorTime = 100;

	private LinearLayout llEmptyView;
	private ImageView ivAddDevice;
	private QBU_HeaderGridListViewV2 mDeviceListGridListView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private String network = "lan1";
	/**
	 * Id returned by addHeaderGroup for the single header group; updateListView adds every item
	 * under it.
	 */
	private int groupId2 ;
	/**
	 * The filtered groups now on screen, in the same order as the list items, so a list position
	 * is an index into it; it is replaced whole on each reload.
	 */
	private ArrayList<QuwakeupGroupEntry> existGroupList;
	/**
	 * Set by an item click and by the delete dialog; processDeleteGroup removes this entry from
	 * existGroupList on success and then clears it.
	 */
	private QuwakeupGroupEntry selectedGroupEntry;
	/**
	 * Sort keys use the 101–103 range and sort orders the 201–202 range; the defaults are by name,
	 * ascending.
	 */
	private static final int SORT_BY_NAME			= 101;
	private static final int SORT_BY_IP				= 102;
	private static final int SORT_BY_MODEL			= 103;

	private static final int SORT_BY_ASCENDING		= 201;
	private static final int SORT_BY_DECENDING		= 202;

	private int sortType = SORT_BY_NAME;
	private int sortOrder = SORT_BY_ASCENDING;
	/**
	 * Count of selected items while the action mode is open; onItemSelect changes it and
	 * onDestroyActionMode sets it back to zero.
	 */
	private int itemSelectCount;
	protected ActionMode mActionMode = null;
	/**
	 * One display config is shared by the header group and every item added to it.
	 */
	private QBU_DisplayConfig mDeviceDisplayConfig = new QBU_DisplayConfig(false, true);

    private Dialog addGroupDialog = null;
    private Dialog renameGroupDialog = null;

	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_quwakeup_group_list;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return true;
	}

	@Override
	protected boolean init(ViewGroup rootView) {
		// The host activity must be a QuWakeUpSlideMenu, otherwise this cast throws; its
		// mManagerAPI and nowLoading are used throughout.
		mActivity = (QuWakeUpSlideMenu)getActivity();
		this.rootView = rootView;
		// initViews must run first so the list view, groupId2 and the empty view exist when the
		// first load reaches updateListView.
		initViews(rootView);		
		initGroupList(true);
		return true;
	}

	@Override
	protected void deinit() {

	}

	@Override
	protected void doConfigurationChanged(Configuration mConfig) {

	}

	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes every item the menu holds at this point and adds none.
		menu.clear();
	}

	@Override
	protected void doPrepareOptionsMenu(Menu menu) {

	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// Enters multi-select mode and reports the item as handled; the sort item is also
			// consumed without further action.
			case R.id.action_multiple_select:
			swichMultiSelectMode(true);
			return true;

			case R.id.action_sort:
			return true;
		}
		return false;
	}

	@Override
	public String getActionBarTitleString() {
		return this.getResources().getString(R.string.qu_group);
	}

	@Override
	public String getActionBarSubtitleString() {
		return null;
	}
	@Override
	public boolean processBackPressed(){
		// Back always leaves multi-select mode, and false is returned in every case.
		swichMultiSelectMode(false);
		return false;
	}

	/**
	 * Turning the mode on resets any earlier selection before the list enters select mode,
	 * vibrates if a vibrator is set, and opens a support action mode driven by ActionBarCallBack.
	 * Turning it off only takes the list out of select mode and finishes the action mode if one
	 * was started.
	 */
	private void swichMultiSelectMode(boolean isMultiSelectMode){
		if(isMultiSelectMode){
			mDeviceListGridListView.resetSelectState();
		}
		mDeviceListGridListView.setActionMode(isMultiSelectMode);

		if(isMultiSelectMode){
			if(mVibrator != null) {
				mVibrator.vibrate(mVibratorTime);
			}
			mActionMode = mActivity.startSupportActionMode(new ActionBarCallBack());
		}else{
			if(mActionMode != null)
				mActionMode.finish();
		}
	}


	/* / for Actionbar Mode Functions / */
	public class ActionBarCallBack implements ActionMode.Callback{

		/**
		 * Returning false reports that the action mode menu needed no update.
		 */
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Returning true lets the action mode be created; false would abort it.
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		/**
		 * Runs when the action mode ends, whether by finish() or by the user closing it, so the
		 * list leaves select mode and the count starts from zero next time.
		 */
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			swichMultiSelectMode(false);
			itemSelectCount = 0;
		}

	}

	private void initViews(ViewGroup rootView){
		llEmptyView = (LinearLayout)rootView.findViewById(R.id.ll_group_list_empty);
		ivAddDevice = (ImageView)rootView.findViewById(R.id.iv_group_list_add);
		// The add button starts hidden; while it stays hidden its click listener, which opens the
		// add dialog, cannot fire.
		ivAddDevice.setVisibility(View.GONE);
		ivAddDevice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddGroupDialog();
			}
		});

		mDeviceListGridListView = (QBU_HeaderGridListViewV2)rootView.findViewById(R.id.lisview_device_list);
		mDeviceListGridListView.prepare();
		// Registers the group item holder with its layout and gets a view type; mapping that type
		// to itself yields the display mode passed to addHeaderGroup below.
		int viewType = mDeviceListGridListView.registerLayoutPair(QuWakeUpHelper.SearchListGroupHolder.class, R.layout.widget_quwakeup_search_list_group_item);
		int displayMode = mDeviceListGridListView.registerViewModeLayoutMapping(viewType, viewType);
		mDeviceListGridListView.setDisPlayMode(1);
		mDeviceListGridListView.setOnItemClickListener(this.deviceOnItemClickListener);
		mDeviceListGridListView.setOnItemLongClickListener(this.deviceOnItemLongClickListener);
		mDeviceListGridListView.setOnImageLoadingListener(this.deviceOnImageLoadingListener);
		mDeviceListGridListView.setOnItemSelectListener(this.deviceOnItemSelectListener);
		groupId2 = mDeviceListGridListView.addHeaderGroup("", displayMode, mDeviceDisplayConfig, null);

		mSwipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swiperefresh_device_list);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull to refresh reloads with isFirstReload false, so the helper receives true.
				initGroupList(false);
			}
		});

	}
	
	/**
	 * Loads the groups on a new thread and keeps those whose lower-cased name contains the
	 * lower-cased search keyword. The helper receives the inverse of isFirstReload, so the first
	 * load passes false and every later reload passes true. An exception is logged and the
	 * loading indicators are stopped, and updateListView is not reached.
	 */
	private void initGroupList(final boolean isFirstReload){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ArrayList<QuwakeupGroupEntry> groupLists = new ArrayList<QuwakeupGroupEntry>();
						groupLists = QWU_ContentListHelper.getInstance().getGroupList(mActivity.mManagerAPI, !isFirstReload);
						final ArrayList<QuwakeupGroupEntry> filteredList = new ArrayList<QuwakeupGroupEntry>();
						for(int i = 0 ; i < groupLists.size() ; i++){
							QuwakeupGroupEntry groupEntry = groupLists.get(i);
							// Case is ignored on both sides: with the keyword "lab", a group named
							// "Lab-2F" becomes "lab-2f", contains "lab" and is kept.
							if(groupEntry.getName().toLowerCase(Locale.ROOT).contains(QuWakeUpHelper.getInstance().searchKeyword.toLowerCase(Locale.ROOT))){
								filteredList.add(groupEntry);
							}
						}
						// existGroupList is assigned only on the UI thread, just before the list
						// is rebuilt from it.
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								existGroupList = filteredList;
								updateListView();
							}
						});
					} catch (Exception e) {
						DebugLog.log(TAG + e);
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								if(mSwipeRefreshLayout != null){
									mSwipeRefreshLayout.setRefreshing(false);
								}
								mActivity.nowLoading(false);
							}
						});
					}
				}
			}).start();
	}

	private void updateListView(){
		// Posted through runOnUiThread so it can be called from any thread; on the UI thread
		// Activity.runOnUiThread runs the block at once.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				try{
					if(mDeviceListGridListView != null){
						// Every item is removed and re-added in existGroupList order, which keeps
						// list positions equal to indexes into existGroupList.
						mDeviceListGridListView.clearAllChild();

						for(int i = 0; i < existGroupList.size(); i++){
							QuwakeupGroupEntry groupEntry = existGroupList.get(i);
							mDeviceListGridListView.addItem(groupEntry.getName(), groupEntry, mDeviceDisplayConfig, groupId2);
						}

						mDeviceListGridListView.notifyDataSetChanged();

						// With zero groups after filtering, the empty view is shown over the list.
						if(existGroupList.size() > 0){
							llEmptyView.setVisibility(View.GONE);
						}else{
							llEmptyView.setVisibility(View.VISIBLE);
						}

						if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()){
							mSwipeRefreshLayout.setRefreshing(false);
						}
						// Both loading indicators are switched off only when the list view exists;
						// an exception in this block is logged and leaves them as they are.
						mActivity.nowLoading(false);
					}
				}catch(Exception ex){
					DebugLog.log(TAG + ex);
				}
			}
		});

	}

	private QBU_RecycleView.OnItemClickListener deviceOnItemClickListener = new QBU_RecycleView.OnItemClickListener() {

		@Override
		public void onItemClick(int position, Object object) {
				// The clicked position is looked up in existGroupList, which matches the list
				// order because updateListView adds items in list order.
				selectedGroupEntry = existGroupList.get(position);
	            Intent intent = new Intent();
	    		intent.putExtra("bundle_group_entry", selectedGroupEntry);	    		
	    		intent.setClass(mActivity, GroupDepartmentActivity.class);
	    		// Request code 0 is not checked on return; onActivityResult reacts only to the
	    		// result code.
	    		startActivityForResult(intent, 0);
		}
	};

	private QBU_RecycleView.OnItemInfoClickListener deviceOnItemInfoClickListener = new QBU_RecycleView.OnItemInfoClickListener() {
		@Override
		public void OnItemInfoClick(int position, View view, Object object) {}
	};

	private QBU_RecycleView.OnItemLongClickListener deviceOnItemLongClickListener = new QBU_RecycleView.OnItemLongClickListener() {
		@Override
		public void onItemLongClick(int position, Object object) {
			// A long press offers rename or delete for the item at that position.
			showFunctionConfirmDialog(position);
		}
	};

	private QBU_RecycleView.OnImageLoadingListener deviceOnImageLoadingListener = new QBU_RecycleView.OnImageLoadingListener() {
		@Override
		public void onImageLoadingRequest(int position, ImageView imageView, Object object) {

		}
	};

	private QBU_RecycleView.OnItemSelectListener deviceOnItemSelectListener = new QBU_RecycleView.OnItemSelectListener() {

		@Override
		public void onItemSelect(int position, boolean isSelected, Object tag) {

			// Selection changes are counted only while an action mode is open.
			if(mActionMode != null){
				if(isSelected){
					itemSelectCount++;
				}else{
					itemSelectCount--;
				}
				DebugLog.log(TAG + "itemSelectCount = " + itemSelectCount);
				// After selecting two items the count is 2 and the title shows the formatted
				// string with 2; deselecting both brings it to 0 and clears the title.
				if(itemSelectCount > 0){
					mActionMode.setTitle(String.format(mActivity.getResources().getString(R.string.qu_already_selected), itemSelectCount));
				}else{
					mActionMode.setTitle("");
				}
			}
		}
	};

    private void showAddGroupDialog() {
        LayoutInflater add_group_inflater = mActivity.getLayoutInflater();
        View add_group_dialogLayout = add_group_inflater.inflate(R.layout.widget_quwakeup_add_group_dialog, null, true);

        final TextView tvAddGroup = (TextView) add_group_dialogLayout.findViewById(R.id.tv_add_group);
        if (tvAddGroup != null) {
            tvAddGroup.setText(getResources().getString(R.string.qu_please_input_group_name) + ":");
        }
        final EditText mEdtMessage = (EditText) add_group_dialogLayout.findViewById(R.id.edittext_add_group);
                
        AlertDialog.Builder add_group_builder = new AlertDialog.Builder(mActivity);
        // The dialog cannot be cancelled by Back or an outside touch, so it closes only through
        // one of its two buttons.
        add_group_builder.setView(add_group_dialogLayout).setCancelable(false)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(DialogInterface dialog, int which) {
                        final String strMsg = mEdtMessage.getText().toString();
                        // The typed text is passed on as entered; processAddGroup sends it to the
                        // server on a background thread.
                        processAddGroup(strMsg);
                        dialog.dismiss();
                    }
                }).setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        addGroupDialog = add_group_builder.create();		
        addGroupDialog.show();
    }
    
    private void processAddGroup(final String name){
    	DebugLog.log(TAG + "processAddGroup = " + name);
		new Thread(new Runnable() {
            @Override
            public void run() {
            	try {
                	ArrayList<QuwakeupGroupEntry> newGroup = new ArrayList<QuwakeupGroupEntry>();
                	QuwakeupGroupEntry entry = new QuwakeupGroupEntry();
                	entry.setName(name);
                	// New groups always get the network value held in the network field.
                	entry.setNetwork(network);
                	newGroup.add(entry);
					// The API takes a list; a single new entry is wrapped in one. A false result
					// shows the system-busy alert and skips the reload.
					boolean isSuccess = mActivity.mManagerAPI.quwakeupGroupCreateNewGroup(newGroup);
					if(!isSuccess){
						QuWakeUpHelper.displayAlert(mActivity, mActivity.getResources().getString(R.string.qu_system_busy));
					}else{
						initGroupList(false);
					}
				} catch (Exception e) {
					DebugLog.log(TAG + e);
				}
            }
			}).start();    
    }
    
	private void showFunctionConfirmDialog(final int position){
		final String[] info = { mActivity.getResources().getString(R.string.qu_rename), mActivity.getResources().getString(R.string.qu_delete_group)};
		QBU_DialogManagerV2.showChoiceDialog(mActivity, "", "", false, info, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

					// The choice index follows the order of the info array: 0 is rename, 1 is
					// delete.
					switch (which) {
					case 0:
						showRenameGroupDialog(position);
						break;
					case 1:
						showDeleteGroupDialog(position);
						break;
				}
			}
		}, new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning false leaves every key event to the dialog's default handling.
				return false;
			}
		}, true, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
	}
	
	private void showRenameGroupDialog(final int position) {
        LayoutInflater add_group_inflater = mActivity.getLayoutInflater();
        View add_group_dialogLayout = add_group_inflater.inflate(R.layout.widget_quwakeup_add_group_dialog, null, true);

        final TextView tvAddGroup = (TextView) add_group_dialogLayout.findViewById(R.id.tv_add_group);
        if (tvAddGroup != null) {
            tvAddGroup.setText(getResources().getString(R.string.qu_please_input_group_name) + ":");
        }
        final EditText mEdtMessage = (EditText) add_group_dialogLayout.findViewById(R.id.edittext_add_group);
                
        AlertDialog.Builder add_group_builder = new AlertDialog.Builder(mActivity);
        add_group_builder.setView(add_group_dialogLayout).setCancelable(false)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(DialogInterface dialog, int which) {
                        try {
                        	String name = mEdtMessage.getText().toString();
                        	// A blank or whitespace-only name such as "   " only shows the prompt
                        	// alert; nothing is sent.
                        	if (name.trim().length() != 0) {
                        		// The name is compared exactly, case included, against the groups
                        		// now shown: with "Office" in the list, "Office" is refused but
                        		// "office" is sent.
                        		for(int i = 0; i < existGroupList.size(); i++){
                        			final QuwakeupGroupEntry existEntry = existGroupList.get(i);
                        			if(name != null && name.length() > 0 && name.equals(existEntry.getName())){                       				
                            			QuWakeUpHelper.displayAlert(mActivity, mActivity.getResources().getString(R.string.qu_target_name_already_exists));
                            			dialog.dismiss();
                            			return;
                            		}
                                }
                        		// The loading indicator turned on here is turned off by
                        		// updateListView after the reload, or by initGroupList when
                        		// loading fails.
                        		mActivity.nowLoading(true);
                        		processRenameGroup(position,name);
                            } else {
                            	QuWakeUpHelper.displayAlert(mActivity, mActivity.getResources().getString(R.string.qu_please_input_group_name));
                            }
						} catch (Exception e) {
							DebugLog.log(TAG + e);
						}
                        dialog.dismiss();
                    }
                }).setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        renameGroupDialog = add_group_builder.create();
       
        renameGroupDialog.show();
    }
	
	    private void processRenameGroup(final int position, final String name){
	    	DebugLog.log(TAG + "processAddGroup = " + name);
			new Thread(new Runnable() {
	            @Override
	            public void run() {
	            	try {
	                	ArrayList<QuwakeupGroupEntry> content = new ArrayList<QuwakeupGroupEntry>();
	                	// The entry at the position is renamed in place inside existGroupList and
	                	// then sent to the server as a one-item list.
	                	QuwakeupGroupEntry groupEntry = existGroupList.get(position);
	                	groupEntry.setName(name);
	                	content.add(groupEntry);
	                	boolean ret = mActivity.mManagerAPI.quwakeupGroupRename(content);
	                	DebugLog.log(TAG + "processRenameGroup = " + ret);
						// The list reloads whatever the rename result, so the screen shows the
						// names the server returns.
						initGroupList(false);
					} catch (Exception e) {
						DebugLog.log(TAG + e);
					}
	            }
				}).start();    
	    }
	    
	    private void showDeleteGroupDialog(final int position){
	    	ArrayList<QuwakeupGroupEntry> trueExist = new ArrayList<QuwakeupGroupEntry>();        	
        	// The entry is stored in selectedGroupEntry so that processDeleteGroup can remove it
        	// from existGroupList after a successful delete.
        	QuwakeupGroupEntry entry = existGroupList.get(position);
        	selectedGroupEntry = entry;
        	String title = mActivity.getResources().getString(R.string.qu_delete_group) + "\"" + selectedGroupEntry.getName() + "\"";
    		String msg = String.format(mActivity.getResources().getString(R.string.qu_delete_group_confirm), selectedGroupEntry.getName());    		    			
    			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
    			alertDialog.setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					// The loading indicator stays on until the reload in processDeleteGroup
    					// reaches updateListView or fails.
    					mActivity.nowLoading(true);
    		            ArrayList<QuwakeupGroupEntry> groupEntries = new ArrayList<QuwakeupGroupEntry> ();
    		            groupEntries.add(selectedGroupEntry);            		                		
    		            processDeleteGroup(groupEntries);
    					dialog.dismiss();
    				}
    			}).setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			});
    			// The confirm dialog is kept in the renameGroupDialog field, the same field the
    			// rename dialog uses.
    			renameGroupDialog = alertDialog.create();
    			renameGroupDialog.show();    			
	    }
	    private void processDeleteGroup(final ArrayList<QuwakeupGroupEntry> groupEntries){
	    	DebugLog.log(TAG + "processDeleteGroup groupEntries = " + groupEntries);
			new Thread(new Runnable() {
	            @Override
	            public void run() {
	            	try {
			            // Devices are moved out of the groups first; when the helper reports a
			            // change, the device list is fetched again with its flag set to true
			            // before the groups are deleted.
			            boolean needReloadList = QuWakeUpHelper.processMoveOutOfGroup(mActivity.mManagerAPI, groupEntries);
						if(needReloadList){
							QWU_ContentListHelper.getInstance().getDeviceList(mActivity.mManagerAPI, true);	            			         	
			            }                		
			            boolean ret = mActivity.mManagerAPI.quwakeupGroupDelete(groupEntries);
			            DebugLog.log(TAG + "processDeleteGroup = " + ret);
			            // On success the entry is also removed from the local list; the reload
			            // below then replaces that list with fresh server data.
			            if(ret){
			            	existGroupList.remove(selectedGroupEntry);
			            	selectedGroupEntry = null;
			            }
			            // The reload runs whether or not the delete succeeded, and with
			            // isFirstReload false the helper receives true.
			            initGroupList(false);
					} catch (Exception e) {
						DebugLog.log(TAG + e);
					}
	            }
				}).start();    
	    }

		@Override
		public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
			// Only resultCode is acted on; requestCode and the returned Intent are logged but not
			// read.
			DebugLog.log(TAG + "requestCode = resultCode = " + resultCode + "Intent = " + data);
			try {
					// Only 501 and 601 start a reload, and therefore the updateListView that turns
					// the indicator off, so only they turn it on. 501 reloads with isFirstReload
					// false and 601 with true.
					if (resultCode == QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST || resultCode == QWUCommon.REQ_ACTION_UPDATE_LISTVIEW) mActivity.nowLoading(true);
					switch ((resultCode)) {
						case 501:
							initGroupList(false);
							break;
						case 601:
							initGroupList(true);
							break;
					}
				} catch (final Exception e) {
				DebugLog.log(TAG + e);
			}
			// The superclass receives the result after the reload has started, and also when an
			// exception was logged.
			super.onActivityResult(requestCode, resultCode, data);
		}
	    
}
