/*
 * Lets the user pick wake-up devices from a list, then either moves them into a target group or
 * adds them as new devices. initMainFrameControl reads the intent extras and binds the views, then
 * fetches the device list on a worker thread. Back on the UI thread it registers the list layout,
 * fills the rows through updateListView and enters multi-select mode. Taps and select-all keep
 * selectedEntryList in step with oriEntryList, whose order matches the rows, and checkAddDevice
 * enables the add icon. processAddToDeviceList sends the selection to the server. The static
 * isMultipleSelectOn flag is how DeviceListHolder learns the mode.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.zendavel.qmanagerhd.qwu.QuWakeUpHelper;
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_GraphViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AddToDeviceListActivity extends BaseActivity
{

	/**
	 * Intent extra key for a list of existing entries. When it is present, isFromGroupDep is set
	 * and updateListView shows these entries, filtered by group, in place of the fetched list.
	 */
	public static final String BUNDLE_DEVICE_ENTRY = "bundle_device_entry";
	public static final String TAG = "[QuWakeUp][AddToDeviceListActivity] ---- ";

	//View components
	private LinearLayout llEmptyView;
	private TextView tvEmpty;
	private QBU_HeaderGridListViewV2 mDeviceListGridListView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ImageView ivAdd;

	/**
	 * Non-null once swichMultiSelectMode has started the contextual bar. onItemSelect ignores
	 * events while it is null, and a long click enters multi-select only while it is null.
	 */
	protected ActionMode mActionMode = null;
	/**
	 * Running selection count shown in the action bar title. onItemSelect raises or lowers it by
	 * one, select-all sets it to the list size, and getDeviceList resets it to 0.
	 */
	private int itemSelectCount;

	private boolean isFromGroupDep = false;

	/**
	 * Text of the waiting dialog. It is read only when nowLoading first builds the handler, so
	 * assigning it later does not change that dialog.
	 */
	private String message = "";
	/**
	 * Entries currently shown, in the order their rows were added. updateListView replaces it with
	 * a new list, select-all copies it, and onItemSelect indexes into it.
	 */
	private ArrayList<QuwakeupDeviceEntry> oriEntryList = new ArrayList<QuwakeupDeviceEntry>();
	/**
	 * The chosen entries, handed to the move and add server calls. Select-all replaces it with a
	 * new list; getDeviceList clears it in place.
	 */
	private ArrayList<QuwakeupDeviceEntry> selectedEntryList = new ArrayList<QuwakeupDeviceEntry>();

	private QuwakeupGroupEntry groupEntry;
	private ArrayList<QuwakeupDeviceEntry> existEntries;

	private ManagerAPI mManagerAPI = null;

	/**
	 * One display config shared by the header group and every row added to it.
	 */
	private QBU_DisplayConfig mDeviceDisplayConfig = new QBU_DisplayConfig(true, true);
	/**
	 * Id of the single header group made in initDeviceList; each addItem call targets it.
	 */
	private int groupId;
	private int groupId2;

	private Handler mProgressHandler = null;

	/**
	 * Builds the waiting-dialog handler on first use, then posts either a show or a dismiss
	 * message to it. Any exception while posting is logged and dropped.
	 */
	public void nowLoading(final boolean isLoading)
	{
		DebugLog.log("on call");
		if (mProgressHandler == null)
		{
			mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandlerWithMessage(AddToDeviceListActivity.this, message, false, null);
		}
		if (mProgressHandler != null)
		{
			try
			{
				if (isLoading)
				{
					// 1: show the waiting dialog
					mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
				}
				else
				{
					// 2: dismiss the waiting dialog
					mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
				}
			}
			catch (Exception ignore)
			{
				DebugLog.log(ignore);
			}

		}
	}

	/**
	 * Static so that the static DeviceListHolder can read it without a reference to the activity.
	 * It is shared by every instance of this activity.
	 */
	public static boolean isMultipleSelectOn = false;
	/**
	 * Toggled by the select-all action and recomputed by QuWakeUpHelper after each select event,
	 * so the next select-all tap flips from the real state.
	 */
	private boolean isSelectedAll = false;

	/**
	 * Server result as a list of lists, written on a worker thread and read by updateListView on
	 * the UI thread. Each inner list is sorted by model before its rows are added.
	 */
	private ArrayList<ArrayList<QuwakeupDeviceEntry>> newEntryList;
	@Override
	protected boolean initMainFrameControl(Bundle savedInstanceState)
	{
		message = getResources().getString(com.zendavel.qtshttp.R.string.loading);
		getSupportActionBar().setTitle("");
		mManagerAPI = new ManagerAPI(this);
		// Dereferences QuWakeUpSlideMenu.mSession, so a session must already be set before this
		// activity starts.
		mManagerAPI.initial(this , QuWakeUpSlideMenu.mSession.getServer().getUniqueID());
		Intent intent = getIntent();
		if (intent != null)
		{
			if(intent.getSerializableExtra("bundle_group_entry") != null)
			{
				groupEntry = (QuwakeupGroupEntry)intent.getSerializableExtra("bundle_group_entry");
				DebugLog.log(TAG + groupEntry);
				// The title is the move-to string followed directly by the group name.
				getSupportActionBar().setTitle(getResources().getString(R.string.qu_move_to) + groupEntry.getName());
			}
			if(intent.getSerializableExtra(BUNDLE_DEVICE_ENTRY) != null)
			{
				existEntries = (ArrayList<QuwakeupDeviceEntry>)intent.getSerializableExtra(BUNDLE_DEVICE_ENTRY);
				DebugLog.log(TAG + existEntries);
				isFromGroupDep = true;
			}
		}
		// Views must be bound before the worker's UI runnable, which uses mDeviceListGridListView.
		initViews();
		nowLoading(true);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				newEntryList = mManagerAPI.quwakeupDeviceGetDeviceList(true);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Activity.runOnUiThread runs its action at once when called on the UI
						// thread, so updateListView fills the rows here, before multi-select
						// starts.
						initDeviceList(true);
						updateListView();
						mDeviceListGridListView.notifyDataSetChanged();
						swichMultiSelectMode(true);
						nowLoading(false);
					}
				});
			}
		}).start();
		// Sets the add icon for the current lists. updateListView sets it again once the fetched
		// entries are in.
		checkAddDevice();
		return true;
	}

	/**
	 * Switching on resets the view's selection state before entering action mode. Swipe refresh
	 * stays disabled while multi-select is on and comes back when it is switched off.
	 */
	private void swichMultiSelectMode(boolean isSwitchon)
	{
		if(isSwitchon) mDeviceListGridListView.resetSelectState();
		mDeviceListGridListView.setActionMode(isSwitchon);
		isMultipleSelectOn = isSwitchon;
		if (isSwitchon)
		{
			mActionMode = startSupportActionMode(new ActionBarCallBack());
			mSwipeRefreshLayout.setEnabled(false);
		}
		else
		{
			if (mActionMode != null)
				mActionMode.finish();
			mSwipeRefreshLayout.setEnabled(true);
		}
		checkAddDevice();
	}

	/**
	 * In multi-select the add icon is enabled only when at least one entry is selected. Outside
	 * it, the icon is enabled whenever the list has entries. Every enabled case wires the click to
	 * processAddToDeviceList.
	 */
	public void checkAddDevice()
	{
		if(ivAdd != null)
		{
			if(isMultipleSelectOn)
			{
				if(selectedEntryList != null && selectedEntryList.size() >  0)
				{
					ivAdd.setImageResource(R.drawable.add);
					ivAdd.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							processAddToDeviceList();
						}
					});
				}
				else
				{
					ivAdd.setImageResource(R.drawable.add_dis);
					ivAdd.setOnClickListener(null);
				}
			}
			else
			{
				if(oriEntryList != null && oriEntryList.size() >  0)
				{
					ivAdd.setImageResource(R.drawable.add);
					ivAdd.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							processAddToDeviceList();
						}
					});
				}
				else
				{
					ivAdd.setImageResource(R.drawable.add_dis);
					ivAdd.setOnClickListener(null);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				return true;
			// Shows the waiting dialog and fetches with isAnimate false, so no swipe spinner is
			// started. The break then hands the item to the superclass.
			case R.id.action_refresh:
				nowLoading(true);
				getDeviceList(false);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (menu != null)
		{
			// Clearing first keeps repeated calls from stacking duplicate menu items.
			menu.clear();
		}
		getMenuInflater().inflate(R.menu.action_menu_quwakeup_common, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Drives the contextual bar. It shows the select-all item, handles select-all and refresh, and
	 * treats closing the bar as a back press.
	 */
	public class ActionBarCallBack implements ActionMode.Callback
	{

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu)
		{
			getMenuInflater().inflate(R.menu.action_menu_quwakeup_common, menu);
			MenuItem selectAll = menu.findItem(R.id.action_select_all);
			if(selectAll != null)
			{
				selectAll.setVisible(true);
			}
			isSelectedAll = QuWakeUpHelper.checkIsSelectAll(oriEntryList, selectedEntryList);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu)
		{
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item)
		{
			if (item != null)
			{
				switch (item.getItemId())
				{
					case R.id.action_select_all:
						// Example with 5 listed entries: turning select-all on copies all 5 and
						// titles the bar with 5. Turning it off sets the count to 0 and clears the
						// title.
						isSelectedAll = !isSelectedAll;
						mDeviceListGridListView.selectAll(isSelectedAll);
						selectedEntryList = new ArrayList<>();
						if(isSelectedAll)
						{
							selectedEntryList.addAll(oriEntryList);
							itemSelectCount = selectedEntryList.size();
							mActionMode.setTitle(String.format(getResources().getString(R.string.qu_already_selected), itemSelectCount));
						}
						else
						{
							itemSelectCount = 0;
							mActionMode.setTitle("");
						}
						checkAddDevice();
						break;
					case R.id.action_refresh:
						nowLoading(true);
						isSelectedAll = false;
						mDeviceListGridListView.selectAll(isSelectedAll);
						// Passes true, so this fetch also starts the swipe spinner. getDeviceList
						// clears the selection and count before it starts.
						getDeviceList(true);
						mActionMode.setTitle("");
						return true;
					default:
						break;
				}
			}
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode)
		{
			onBackPressed();
		}
	}


	@Override
	protected int getIdMainContentLayout()
	{
		return R.layout.layout_quwakeup_device_list;
	}

	/**
	 * Binds the views and sets the empty text, starting with the empty view hidden.
	 */
	private void initViews()
	{
		llEmptyView = findViewById(R.id.ll_device_list_empty);
		tvEmpty = findViewById(R.id.tv_device_list_empty);
		tvEmpty.setText(getResources().getString(R.string.qu_no_devices_found));
		mDeviceListGridListView = findViewById(R.id.lisview_device_list);
		mSwipeRefreshLayout = findViewById(R.id.swiperefresh_device_list);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Uses false because the layout is already refreshing when this fires, and
				// getDeviceList(true) would then return early without fetching.
				getDeviceList(false);
			}
		});
		ivAdd = findViewById(R.id.iv_device_list_add);
		llEmptyView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean processBackPressed()
	{
		// Turns off the grid's action mode whenever the contextual bar exists. Returns false in
		// every case.
		if(mActionMode != null)
		{
			mDeviceListGridListView.setActionMode(false);
		}
		return false;
	}

	/**
	 * Runs only when forced. It prepares the grid, registers DeviceListHolder with its item
	 * layout, maps view mode to that layout, wires the listeners and creates the one untitled
	 * header group.
	 */
	private void initDeviceList(boolean isForceclear)
	{
		if (mDeviceListGridListView != null && isForceclear)
		{
			mDeviceListGridListView.prepare();
			int viewTypeId = mDeviceListGridListView.registerLayoutPair(DeviceListHolder.class, R.layout.widget_device_list_item);
			int viewListType = mDeviceListGridListView.registerViewModeLayoutMapping(viewTypeId , viewTypeId);
			mDeviceListGridListView.setDisPlayMode(1);
			mDeviceListGridListView.setOnItemClickListener(deviceOnItemClickListener);
			mDeviceListGridListView.setOnItemLongClickListener(deviceOnItemLongClickListener);
			mDeviceListGridListView.setOnImageLoadingListener(deviceOnImageLoadingListener);
			mDeviceListGridListView.setOnItemSelectListener(deviceOnItemSelectListener);
			mDeviceListGridListView.setOnItemInfoClickListener(deviceOnItemInfoClickListener);
			groupId = mDeviceListGridListView.addHeaderGroup("", viewListType, mDeviceDisplayConfig, null);
		}
	}

	/**
	 * Clears the selection first, even on the early return. With isAnimate true and a refresh
	 * already running it returns without starting a second fetch. Otherwise the worker fetches and
	 * updateListView applies the result on the UI thread.
	 */
	private void getDeviceList(boolean isAnimate)
	{
		itemSelectCount = 0;
		if(selectedEntryList != null)
		{
			selectedEntryList.clear();
		}
		if(isAnimate && mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
		{
			return;
		}
		if(isAnimate) mSwipeRefreshLayout.setRefreshing(true);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				newEntryList = mManagerAPI.quwakeupDeviceGetDeviceList(true);
				updateListView();
			}
		}).start();
	}

	/**
	 * Rebuilds every row from scratch. Existing entries from the intent take priority over the
	 * fetched list. The refresh spinner and waiting dialog are stopped on success and on exception
	 * alike, so neither stays up after a failure.
	 */
	private void updateListView()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if(mDeviceListGridListView != null)
					{
						mDeviceListGridListView.clearAllChild();
						oriEntryList = new ArrayList<QuwakeupDeviceEntry>();
						if(isFromGroupDep && existEntries != null && existEntries.size() > 0)
						{
							for(int i = 0; i < existEntries.size(); i ++)
							{
								QuwakeupDeviceEntry entry = existEntries.get(i);
								// Example with target group "A": an entry in "A" is skipped, an
								// entry in "B" is shown, and an entry whose group or name is
								// missing or empty is shown. Rows are labelled "name - model".
								if(groupEntry != null && groupEntry.getName() != null && groupEntry.getName().length() > 0
										&& entry.getGroupEntry() != null && entry.getGroupEntry().getName() != null && entry.getGroupEntry().getName().length() > 0)
								{
									if(!groupEntry.getName().equals(entry.getGroupEntry().getName()))
									{
										String entryName = entry.getName() + " - " + entry.getModel();
										mDeviceListGridListView.addItem(entryName, entry, mDeviceDisplayConfig, groupId);
										oriEntryList.add(entry);
									}
								}
								else
								{
									String entryName = entry.getName() + " - " + entry.getModel();
									mDeviceListGridListView.addItem(entryName, entry, mDeviceDisplayConfig, groupId);
									oriEntryList.add(entry);
								}
							}
							llEmptyView.setVisibility(View.GONE);
						}
						else if(newEntryList != null && newEntryList.size() > 0)
						{
							int totalSize = 0;
							for(int i = 0; i < newEntryList.size(); i ++)
							{
								ArrayList<QuwakeupDeviceEntry> entries = newEntryList.get(i);
								Collections.sort(entries, new ComparatorDeviceModel());
								// totalSize advances together with j, so it counts every row added
								// across all inner lists. For inner lists of sizes 0 and 3 it ends
								// at 3 and the empty view is hidden.
								for(int j = 0; j < entries.size(); j ++ , totalSize ++)
								{
									QuwakeupDeviceEntry entry = entries.get(j);
									// A device with an empty or null model is labelled "-".
									String model = entry.getModel() != null && entry.getModel().length() > 0 ? entry.getModel() : "-";
									mDeviceListGridListView.addItem(model, entry, mDeviceDisplayConfig, groupId);
									oriEntryList.add(entry);
								}
							}
							if (totalSize > 0)
							{
								llEmptyView.setVisibility(View.GONE);
							}
							else
							{
								llEmptyView.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							llEmptyView.setVisibility(View.VISIBLE);
						}
						checkAddDevice();
						mDeviceListGridListView.notifyDataSetChanged();
					}
					if(mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
					nowLoading(false);
				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
					if(mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
					nowLoading(false);
				}
			}
		});
	}

	/**
	 * Plain taps and info taps do nothing here; selection changes arrive through
	 * deviceOnItemSelectListener.
	 */
	private QBU_RecycleView.OnItemClickListener deviceOnItemClickListener = new QBU_RecycleView.OnItemClickListener()
	{
		@Override
		public void onItemClick(int viewId, Object entity)
		{
		}
	};

	private QBU_RecycleView.OnItemInfoClickListener deviceOnItemInfoClickListener = new QBU_RecycleView.OnItemInfoClickListener()
	{
		@Override
		public void OnItemInfoClick(int viewId, View v, Object entity)
		{
		}
	};

	private QBU_RecycleView.OnItemLongClickListener deviceOnItemLongClickListener = new QBU_RecycleView.OnItemLongClickListener()
	{
		@Override
		public void onItemLongClick(int viewId, Object entity)
		{
			if(mActionMode == null) swichMultiSelectMode(true);
		}
	};

	private QBU_RecycleView.OnImageLoadingListener deviceOnImageLoadingListener = new QBU_RecycleView.OnImageLoadingListener()
	{
		@Override
		public void onImageLoadingRequest(int viewId, ImageView destView, Object entity)
		{
		}
	};

	/**
	 * The first argument is used as an index into oriEntryList. Each event moves the count by one,
	 * and the title shows the count or goes blank at zero. Example: 3 selected, then one
	 * deselected, gives a count of 2 and a title showing 2. An out-of-range index or other
	 * exception is logged and the remaining steps are skipped.
	 */
	private QBU_RecycleView.OnItemSelectListener deviceOnItemSelectListener = new QBU_RecycleView.OnItemSelectListener()
	{
		@Override
		public void onItemSelect(int actionMode, boolean select, Object entity)
		{
			if (mActionMode != null)
			{
				try
				{
					if (select)
					{
						itemSelectCount++;
					}
					else
					{
						itemSelectCount--;
					}
					DebugLog.log(TAG + "itemSelectCount = " + itemSelectCount);
					if (itemSelectCount > 0)
					{
						mActionMode.setTitle(String.format(getResources().getString(R.string.qu_already_selected), itemSelectCount));
					}
					else
					{
						mActionMode.setTitle("");
					}
					if(select)
					{
						selectedEntryList.add(oriEntryList.get(actionMode));
					}
					else
					{
						Iterator<QuwakeupDeviceEntry> iterator = selectedEntryList.iterator();
						while(iterator.hasNext())
						{
							// Compares by reference, so only the same object instance from
							// oriEntryList is removed, including any repeats of it.
							if(iterator.next() == oriEntryList.get(actionMode))
							{
								iterator.remove();
							}
						}
					}
					checkAddDevice();
					isSelectedAll = QuWakeUpHelper.checkIsSelectAll(oriEntryList, selectedEntryList);
				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}
			}
		}
	};

	/**
	 * Binds a device entry to one grid row. It reads the static isMultipleSelectOn flag because
	 * the holder has no activity reference.
	 */
	public static class DeviceListHolder extends QBU_GraphViewHolder
	{
		private TextView tvTitle;
		private TextView tvContent;
		private ImageView ivSchedule;
		private ImageView ivBall;
		private QuwakeupDeviceEntry deviceEntry;
		private TextView tvMac;
		private ImageView ivBallThird;

		public DeviceListHolder(View itemView)
		{
			super(itemView);
			tvTitle = itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle);
			tvContent = itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_media_extra_info);
			ivSchedule = itemView.findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_info);
			ivBall = itemView.findViewById(R.id.qbu_base_item_ball);
			tvMac = itemView.findViewById(R.id.qbu_base_item_mac_address);
			ivBallThird = itemView.findViewById(R.id.qbu_base_item_ball_third);
		}

		@Override
		public void extraDataBind(Object extraInfo)
		{
			if(extraInfo != null)
			{
				try
				{
					// A failed cast, or a null from getOnline, is caught below, leaving the fields
					// set before it bound.
					deviceEntry = (QuwakeupDeviceEntry)extraInfo;
					if(tvContent != null && deviceEntry != null) tvContent.setText(deviceEntry.getIp());
					if(deviceEntry.getSchedule() != null && deviceEntry.getSchedule().length() > 0)
					{
						ivSchedule.setVisibility(View.VISIBLE);
					}
					else
					{
						ivSchedule.setVisibility(View.GONE);
					}
					// Only the exact string "1" shows the up ball; any other value shows the sleep
					// ball.
					if(deviceEntry.getOnline().equals("1"))
					{
						ivBall.setImageResource(R.drawable.ball_up);
					}
					else
					{
						ivBall.setImageResource(R.drawable.ball_sleep);
					}
					if(tvMac != null)
					{
						tvMac.setVisibility(View.VISIBLE);
						tvMac.setText(deviceEntry.getMac());
					}
					if(ivBallThird != null)
					{
						ivBallThird.setVisibility(View.VISIBLE);
					}
					// INVISIBLE rather than GONE, so the schedule icon still takes its space in
					// multi-select.
					if(isMultipleSelectOn)
					{
						ivSchedule.setVisibility(View.INVISIBLE);
					}
				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}
			}
		}
	}

	/**
	 * A target group with a non-empty id means move. The user confirms, the server moves the
	 * selection, and only a success sets the result and finishes. Without such a group the
	 * selection is added as new devices. A success shows a count dialog whose confirm sets the
	 * result and finishes. A failed call in either branch leaves the screen open with no message.
	 */
	private void processAddToDeviceList()
	{
		if(groupEntry != null && groupEntry.getId() != null && groupEntry.getId().length() > 0)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						String messageAdd = String.format(getResources().getString(R.string.qu_join_group_confirm), groupEntry.getName()) + "\n\n" + getResources().getString(R.string.qu_join_group_confirm_note);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddToDeviceListActivity.this);
						alertDialogBuilder.setMessage(messageAdd)
								.setCancelable(false).setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								nowLoading(true);
								new Thread(new Runnable()
								{
									@Override
									public void run()
									{
										// The group is set on the selected entry objects
										// themselves before the move request, so every list that
										// holds these objects sees the new group. A refused move
										// gives them back their previous groups.
										final ArrayList<QuwakeupGroupEntry> oldGroups = new ArrayList<>();
										for(int i = 0; i < selectedEntryList.size(); i ++)
										{
											oldGroups.add(selectedEntryList.get(i).getGroupEntry());
											selectedEntryList.get(i).setGroupEntry(groupEntry);
										}
										final boolean isSuccess = mManagerAPI.quwakeupDeviceMoveToGroup(selectedEntryList);
										if(!isSuccess)
										{
											for(int i = 0; i < oldGroups.size(); i ++)
											{
												selectedEntryList.get(i).setGroupEntry(oldGroups.get(i));
											}
										}
										runOnUiThread(new Runnable()
										{
											@Override
											public void run()
											{
												nowLoading(false);
												// The result code 501 and finish happen only when the
												// move succeeded.
												if(isSuccess)
												{
													setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST);
													finish();
												}
											}
										});
									}
								}).start();
								dialog.dismiss();
							}
						}).setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener()
						{
							// Declining only closes the dialog; nothing is sent.
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.dismiss();
							}
						});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
					catch (Exception e)
					{
						DebugLog.log(TAG + e);
					}
				}
			});
		}
		else
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// The waiting dialog is shown and dismissed around the add call, inside the
					// worker thread.
					nowLoading(true);
					final boolean isSuccess = mManagerAPI.quwakeupDeviceAddNewDevice(selectedEntryList);
					nowLoading(false);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								if(isSuccess)
								{
									// The count is the selection size; with 3 entries selected the
									// message is formatted with 3. The waiting-dialog handler
									// already exists here, so reusing the message field does not
									// change its text.
									message = String.format(getResources().getString(R.string.qu_add_to_device_list_success), new Object[]{selectedEntryList.size()});
									AlertDialog.Builder builer = new AlertDialog.Builder(AddToDeviceListActivity.this);
									builer.setMessage(message)
											.setCancelable(false).setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											dialog.dismiss();
											setResult(QWUCommon.REQ_ACTION_UPDATE_DEVICE_LIST);
											finish();
										}
									});
									AlertDialog alertDialog = builer.create();
									alertDialog.show();
								}
							}
							catch (Exception e)
							{
								DebugLog.log(TAG + e);
							}
						}
					});
				}
			}).start();
		}
	}
}
