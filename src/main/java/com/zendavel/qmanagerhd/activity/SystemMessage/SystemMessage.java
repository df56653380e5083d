/*
 * Shows a device's system event log and connection log in one list, fetched through ManagerAPI on
 * worker threads, with results handed back to the UI thread. Two tabs set logType, a filter
 * submenu sets filterType, and each change calls getSystemMessage, as do resume, swipe-to-refresh
 * and the retry button. Each result listener copies logType and filterType when it is built and
 * drops an answer whose choice has since changed. A connection-log answer starts a second request
 * for the log's status, which can lead to a prompt that enables logging on the server. Fetch
 * failures show a dialog that offers a retry or a return to the Login screen.
 */
package com.zendavel.qmanagerhd.activity.SystemMessage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.push.PushConstants;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.SystemMessage.SystemMessageFilter;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class SystemMessage extends QBU_BaseFragment {
	/**
	 * Dialog id handled by showDialog; it is the only case that builds a dialog.
	 */
	private static final int DIALOG_CONNECTION_FAIL = 0;
	/**
	 * Used both as a tab index and as a logType value, so a tab's position maps directly to the
	 * log type.
	 */
	public static final int PAGE_EVENT_LOG = 0;
	public static final int PAGE_CONNECTION_LOG = 1;
	/**
	 * Filter level passed unchanged to the list requests; LogTypeSelectedListener maps the submenu
	 * item ids to these values.
	 */
	private static final int FILTERTYPE_ALL = 0;
	private static final int FILTERTYPE_INFO = 1;
	private static final int FILTERTYPE_WARNING = 2;
	private static final int FILTERTYPE_ERROR = 3;

	private Bundle mBundle;
	private View mRootView;
	/**
	 * Values that init stores in notificationEventLevel from the push bundle's event level.
	 */
	public static final int NOTIFICATION_EVENT_LEVEL_ERROR = 0;
	public static final int NOTIFICATION_EVENT_LEVEL_WARN = 1;
	public static final int NOTIFICATION_EVENT_LEVEL_INFO = 2;
	/**
	 * Shared by every instance; init reads the bundle's event level only when this equals
	 * NOTIFICATION_EVENT_LEVEL_ERROR (0), so the default of -1 keeps the filter on all.
	 */
	public static int notificationEvent = -1;
	private ListView list_systemmessage;

	private LinearLayout linearLayoutEmptyView;

	private SwipeRefreshLayout systemMessageListSwipeRefreshLayout;
	private SwipeRefreshLayout systemMessageListEmptySwipeRefreshLayout;

	private Dialog dialog;

	private SystemMessageFilter functionsubmenu;
	// 0:event, 1:connection
	private int logType = 0;
	private int filterType = 0;

	private Dashboard mActivity = null;
	public int notificationEventLevel = 0;
	private TabLayout mTabLayout = null;
	/**
	 * Kept so showEnableConnectionLoggingPrompt can see that a prompt is already showing and not
	 * stack a second one.
	 */
	private Dialog mEnableDialog = null;
	/**
	 * Built in init; getSystemMessage builds it again if it is still null, for example after init
	 * failed.
	 */
	private ManagerAPI mManagerAPI = null;

	public interface Callbacks {
		void onItemSelected(int pos);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes any items already in the menu so only the entries from this menu resource
		// appear.
		menu.clear();
		inflater.inflate(R.menu.system_message_menu, menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_system_message_list;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return false;
	}

	@Override
	protected boolean init(ViewGroup viewGroup) {
		mRootView = viewGroup;

		// The host must be a Dashboard, because its nowLoading and the shared Dashboard.mSession
		// are used throughout.
		mActivity = (Dashboard) getActivity();
		mBundle = getArguments();
		// Any exception here, such as from a missing action bar, is logged and the screen goes on
		// without the title.
		try {
			mActivity.getSupportActionBar().setTitle(R.string.str_system_message);
		} catch (Exception e) {
			DebugLog.log(e);
		}

		functionsubmenu = viewGroup.findViewById(R.id.log_type_filter);

		list_systemmessage = viewGroup.findViewById(R.id.lisview_system_message);

		linearLayoutEmptyView = viewGroup.findViewById(R.id.linearlayout_empty_logs);

		mTabLayout = viewGroup.findViewById(R.id.system_message_sliding_tabs);

		mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);

		// Tabs are added at the PAGE_* indices, so the position seen in onTabSelected equals the
		// new logType.
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_event_log), PAGE_EVENT_LOG);
		mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_connection_log), PAGE_CONNECTION_LOG);

		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int position = tab.getPosition();
				switch (position) {
					case PAGE_EVENT_LOG:
						logType = PAGE_EVENT_LOG;
						break;
					case PAGE_CONNECTION_LOG:
						logType = PAGE_CONNECTION_LOG;
						break;
				}
				// Every tab change reloads with the full-screen loading indicator and clears the
				// list first.
				getSystemMessage(true);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		// The first added tab is already selected, so this reaches onTabReselected, which does
		// nothing; the first fetch comes from onResume.
		mTabLayout.getTabAt(PAGE_EVENT_LOG).select();

		// Swipe to refresh
		systemMessageListSwipeRefreshLayout = viewGroup.findViewById(R.id.swiperefresh_system_message);
		// A swipe calls getSystemMessage(false), which skips the full-screen loading indicator and
		// its guard against refreshes already in progress.
		if (systemMessageListSwipeRefreshLayout != null) {
			ResourceMonitor.setSwipeRefreshLayoutColor(systemMessageListSwipeRefreshLayout);
			systemMessageListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					getSystemMessage(false);
				}
			});
		}
		// Swipe to refresh
		systemMessageListEmptySwipeRefreshLayout = viewGroup.findViewById(R.id.swiperefresh_system_message_empty);
		if (systemMessageListEmptySwipeRefreshLayout != null) {
			ResourceMonitor.setSwipeRefreshLayoutColor(systemMessageListEmptySwipeRefreshLayout);
			systemMessageListEmptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					getSystemMessage(false);
				}
			});
		}
		// The empty view sits in a scroll view, so the pull gesture must not start a refresh while
		// the user is scrolling that content.
		final ScrollView systemMessageListEmptyScrollView = viewGroup.findViewById(R.id.scrollview_system_message_empty);
		if (systemMessageListEmptyScrollView != null) {
			systemMessageListEmptyScrollView
				.getViewTreeObserver()
				.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						// The empty-state pull-to-refresh is enabled only while the scroll view is
						// scrolled to the very top (scrollY == 0).
						if (systemMessageListEmptySwipeRefreshLayout == null) {
							return;
						}
						if (systemMessageListEmptyScrollView.getScrollY() == 0) {
							systemMessageListEmptySwipeRefreshLayout.setEnabled(true);
						}
						else {
							systemMessageListEmptySwipeRefreshLayout.setEnabled(false);
						}
					}
				});
		}

		// A value of 0 makes the initial filter follow the event level in the arguments, for
		// example "warn" checks the warning item and sets FILTERTYPE_WARNING.
		if (notificationEvent == NOTIFICATION_EVENT_LEVEL_ERROR) {
			logType = PAGE_EVENT_LOG;
			functionsubmenu.setItemSelectedListener(new LogTypeSelectedListener());
			mTabLayout.getTabAt(PAGE_EVENT_LOG).select();

			try {
				if (mBundle != null) {
					String eventlevel = mBundle.getString(PushConstants.FCM_SERVICE_KEY_EVENT_LEVEL);
					// A missing level gives null here; the exception that follows is caught below,
					// which falls back to showing all items.
					if (eventlevel.equalsIgnoreCase(PushConstants.FCM_SERVICE_VALUE_ERROR)) {
						// mode == 0
						notificationEventLevel = NOTIFICATION_EVENT_LEVEL_ERROR;
						functionsubmenu.setItemChecked(R.id.filter_error, true);
						filterType = FILTERTYPE_ERROR;
					}
					else if (eventlevel.equalsIgnoreCase(PushConstants.FCM_SERVICE_VALUE_WARN)) {
						// mode == 1
						notificationEventLevel = NOTIFICATION_EVENT_LEVEL_WARN;
						functionsubmenu.setItemChecked(R.id.filter_warning, true);
						filterType = FILTERTYPE_WARNING;
					}
					else if (eventlevel.equalsIgnoreCase(PushConstants.FCM_SERVICE_VALUE_INFO)) {
						// mode == 2
						notificationEventLevel = NOTIFICATION_EVENT_LEVEL_INFO;
						functionsubmenu.setItemChecked(R.id.filter_info, true);
						filterType = FILTERTYPE_INFO;
					}
					else {// Set Show all items.
						functionsubmenu.setItemChecked(R.id.filter_all, true);
						filterType = FILTERTYPE_ALL;
					}
				}
				else {// Set Show all items.
					functionsubmenu.setItemChecked(R.id.filter_all, true);
					filterType = FILTERTYPE_ALL;
				}
			} catch (Exception e) {
				DebugLog.log(e);
				functionsubmenu.setItemChecked(R.id.filter_all, true);
				filterType = FILTERTYPE_ALL;
			}
		}
		else {
			// Set Show all items.
			functionsubmenu.setItemChecked(R.id.filter_all, true);
			functionsubmenu.setItemSelectedListener(new LogTypeSelectedListener());
			filterType = FILTERTYPE_ALL;
		}

		// If the API cannot be built, the loading indicator is hidden, the failure dialog is
		// offered and init reports false.
		try {
			mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
			mManagerAPI.checkApiSessionExist(Dashboard.mSession);
		} catch (Exception e) {
			DebugLog.log(e);
			mActivity.nowLoading(false);
			showDialog(DIALOG_CONNECTION_FAIL);
			return false;
		}

		return true;
	}

	@Override
	protected void deinit() {
	}

	@Override
	protected void doConfigurationChanged(Configuration newconfig) {
	}

	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	protected void doPrepareOptionsMenu(Menu menu) {
	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public String getActionBarTitleString() {
		return getString(R.string.str_system_message);
	}

	@Override
	public String getActionBarSubtitleString() {
		return null;
	}

	@Override
	public boolean processBackPressed() {
		return false;
	}

	@Override
	public void onResume() {
		DebugLog.log("onResume()");
		super.onResume();

		// The list is fetched again on every resume, so returning from the detail screen shows
		// current data.
		getSystemMessage(true);
	}

	/**
	 * Turns the checked submenu item into filterType and reloads; an unknown id leaves the filter
	 * unchanged but still reloads.
	 */
	class LogTypeSelectedListener implements SystemMessageFilter.ItemSelectedListener {

		@Override
		public void itemselected(CheckedTextView v) {
			DebugLog.log("type id = " + v.getId());
			switch (v.getId()) {
				case R.id.filter_all:
					filterType = FILTERTYPE_ALL;
					break;
				case R.id.filter_info:
					filterType = FILTERTYPE_INFO;
					break;
				case R.id.filter_warning:
					filterType = FILTERTYPE_WARNING;
					break;
				case R.id.filter_error:
					filterType = FILTERTYPE_ERROR;
					break;
			}
			getSystemMessage(true);
		}

	}

	/**
	 * Does nothing when the fragment is detached; exceptions raised while building or showing the
	 * dialog are only logged.
	 */
	private void showDialog(int id) {
		try {
			// the fragment is no longer attached, no need to show this dialog
			if (getActivity() == null) {
				return;
			}
			switch (id) {
				case DIALOG_CONNECTION_FAIL: {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder
						.setMessage(R.string.str_systemmessage_dialog_connectionfail)
						.setCancelable(false)
						.setPositiveButton(R.string.str_systemmessage_positivebtn_dialog_connectionfail,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Retry runs the same fetch again with the full-screen loading
									// indicator.
									getSystemMessage(true);
								}
							}
						)
						.setNegativeButton(R.string.str_systemmessage_negativebtn_dialog_connectionfail,
							new DialogInterface.OnClickListener() {
								// Giving up returns to Login with FLAG_ACTIVITY_CLEAR_TOP and
								// finishes the Dashboard host.
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									Intent intent = new Intent();
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setClass(getActivity(), Login.class);
									startActivity(intent);
									mActivity.finish();
								}
							}
						);
					AlertDialog alert = builder.create();
					alert.show();
					break;
				}
				default:
					break;
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}

	/**
	 * Hands the tapped row to ShowItemDetail through its static fields, which must be set before
	 * the activity is started.
	 */
	class showdetail_listener implements SystemMessageItem.ShowDetailNotifyListener {

		@Override
		public void showDetail(HashMap<String, Object> mapitem, int logtype) {
			ShowItemDetail.message = mapitem;
			ShowItemDetail.logtype = logtype;

			Intent intent = new Intent();
			intent.setClass(getActivity(), ShowItemDetail.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}

	}

	private void showEnableConnectionLoggingPrompt() {
		if(getActivity() == null){
			return;
		}

		// Returns early while a previous prompt is still on screen.
		if (mEnableDialog != null && mEnableDialog.isShowing()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder
			.setMessage(R.string.str_enable_connection_logging_message)
			.setCancelable(false)
			.setPositiveButton(com.zendavel.qtshttp.R.string.str_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The indicator shown here is hidden by
						// enable_system_connection_log_listener; the network call runs off the UI
						// thread.
						mActivity.nowLoading(true);
						new  Thread(new Runnable(){
							@Override
							public void run() {
								try {
						    		mManagerAPI.changeSystemConnectionLogStatus(Dashboard.mSession, new enable_system_connection_log_listener());
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
						dialog.dismiss();
					}
				}
			)
			.setNegativeButton(com.zendavel.qtshttp.R.string.str_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}
			);
			mEnableDialog = builder.create();
			mEnableDialog.show();
	}

	/**
	 * Only hides the loading indicator on success; the list is not reloaded, so new connection
	 * entries appear on the next fetch.
	 */
	class enable_system_connection_log_listener implements ResultEventListener {
		@Override
		public void executeFinished(int result, HashMap<String, Object> mapitem) {
			if (result == 1) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.nowLoading(false);
					}
				});
			}
			else {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.nowLoading(false);
						showDialog(DIALOG_CONNECTION_FAIL);
					}
				});
			}

			// Runs on every result, so the indicator is hidden even if the branch above did not
			// run as expected.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivity.nowLoading(false);
				}
			});
		}
	}

	class get_system_event_log_listener implements ResultEventListener {
		// The tab and filter of the request; an answer for an earlier choice is dropped.
		private final int type = logType, filter = filterType;
		@Override
		public void executeFinished(int result, HashMap<String, Object> mapitem){
			HashMap<String, Object>[] hashmap_result;
			// Example: an event-log request starts with type 0, then the user opens the connection
			// tab, so logType becomes 1; the answer is dropped and the newer request's listener
			// updates the screen.
			if (type != logType || filter != filterType) {
				return;
			}
			if (result == 1) {
				if (mapitem != null) {
					// The event list arrives as an array of row maps under the "eventlist" key.
					hashmap_result = (HashMap<String, Object>[]) mapitem.get("eventlist");
					DebugLog.log("hashmap_result = " + hashmap_result);
					// The adapter receives logType, which here equals the request's type because
					// of the check above.
					final SystemMessageListAdapter adapter = new SystemMessageListAdapter(getActivity().getApplicationContext(), hashmap_result, logType, new showdetail_listener());

					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							list_systemmessage.setAdapter(adapter);
							// Swaps the list and the empty view: with 0 rows the list is hidden
							// and the empty layout shown, with 5 rows the reverse.
							if (systemMessageListEmptySwipeRefreshLayout != null) {
								if (systemMessageListSwipeRefreshLayout != null) {
									systemMessageListSwipeRefreshLayout.setVisibility(adapter.getCount() > 0? View.VISIBLE : View.GONE);
								}
								systemMessageListEmptySwipeRefreshLayout.setVisibility(adapter.getCount() > 0? View.GONE : View.VISIBLE);
							}
							if (systemMessageListSwipeRefreshLayout != null) {
								systemMessageListSwipeRefreshLayout.setRefreshing(false);
							}
							if (systemMessageListEmptySwipeRefreshLayout != null) {
								systemMessageListEmptySwipeRefreshLayout.setRefreshing(false);
							}
							mActivity.nowLoading(false);
						}
					});
				}
				else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity.nowLoading(false);
							showDialog(DIALOG_CONNECTION_FAIL);
						}
					});
				}
			}
			else {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.nowLoading(false);
						showDialog(DIALOG_CONNECTION_FAIL);
					}
				});
			}

			// Hides the loading indicator for every result that passed the staleness check.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivity.nowLoading(false);
				}
			});
		}
	}

	/**
	 * Matches the event-log listener, but on success it leaves the indicators running and passes
	 * control to a status request, whose listener stops them.
	 */
	class get_system_connection_log_listener implements ResultEventListener {
		private final int type = logType, filter = filterType;
        @Override
        public void executeFinished(int result, HashMap<String, Object> mapitem) {
			HashMap<String, Object>[] hashmap_result;
			if (type != logType || filter != filterType) {
				return;
			}
			if (result == 1) {
				if (mapitem != null) {
					// The connection list is read from the "connlist" key.
					hashmap_result = (HashMap<String, Object>[]) mapitem.get("connlist");
					final SystemMessageListAdapter adapter = new SystemMessageListAdapter(getActivity().getApplicationContext(), hashmap_result, logType, new showdetail_listener());

					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							list_systemmessage.setAdapter(adapter);
							if (systemMessageListEmptySwipeRefreshLayout != null) {
								if (systemMessageListSwipeRefreshLayout != null) {
									systemMessageListSwipeRefreshLayout.setVisibility(adapter.getCount() > 0? View.VISIBLE : View.GONE);
								}
								systemMessageListEmptySwipeRefreshLayout.setVisibility(adapter.getCount() > 0? View.GONE : View.VISIBLE);
							}

							// Started from the UI thread on a new thread so the network call does
							// not block drawing the list that was just set.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										mManagerAPI.getSystemConnectionLogDataCount(Dashboard.mSession, new get_system_connection_log_data_count_listener());
									}
									catch (Exception e) {
										DebugLog.log("e = " + e);
									}
								}
							}).start();
						}
					});
				}
				else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity.nowLoading(false);
							showDialog(DIALOG_CONNECTION_FAIL);
						}
					});
				}
			}
			else {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.nowLoading(false);
						showDialog(DIALOG_CONNECTION_FAIL);
					}
				});
			}
		}
	}

	/**
	 * Reads the connection log's status; a logging_enabled value of "0" leads to the prompt that
	 * offers to enable it.
	 */
	class get_system_connection_log_data_count_listener implements ResultEventListener {
		@Override
		public void executeFinished(int boolean_return, HashMap<String, Object> map) {
			if (boolean_return == 1 && map != null) {
				final String logging_enabled = (String)map.get("logging_enabled");
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.nowLoading(false);

						if (systemMessageListSwipeRefreshLayout != null) {
							systemMessageListSwipeRefreshLayout.setRefreshing(false);
						}

						if (systemMessageListEmptySwipeRefreshLayout != null) {
							systemMessageListEmptySwipeRefreshLayout.setRefreshing(false);
						}

						if (logging_enabled != null && logging_enabled.equals("0")) {
							showEnableConnectionLoggingPrompt();
						}
					}
				});
			}
			// Runs whatever the result, so a failed status request still stops the loading
			// indicator and both refresh animations.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivity.nowLoading(false);

					if (systemMessageListSwipeRefreshLayout != null) {
						systemMessageListSwipeRefreshLayout.setRefreshing(false);
					}

					if (systemMessageListEmptySwipeRefreshLayout != null) {
						systemMessageListEmptySwipeRefreshLayout.setRefreshing(false);
					}
				}
			});
		}
	}

	/**
	 * With isNowLoading true the call is skipped while a swipe refresh is running, and otherwise
	 * shows the full-screen indicator; swipe refreshes pass false.
	 */
	private void getSystemMessage(boolean isNowLoading) {
		DebugLog.log("getSystemMessage is " + isNowLoading);
		if (isNowLoading) {
			if (systemMessageListSwipeRefreshLayout != null && systemMessageListSwipeRefreshLayout.isRefreshing()) {
				return;
			}
			if (systemMessageListEmptySwipeRefreshLayout != null && systemMessageListEmptySwipeRefreshLayout.isRefreshing()) {
				return;
			}

			mActivity.nowLoading(true);
		}

		// Clears the old rows at once so rows from the previous tab or filter are not shown while
		// the new request runs.
		list_systemmessage.setAdapter(null);

		// Builds the API again if init failed to create it; a second failure is only logged, and
		// the call below then throws and reaches the failure dialog.
		if (mManagerAPI == null) {
			try {
				mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
				mManagerAPI.checkApiSessionExist(Dashboard.mSession);
			} catch (Exception e) {
				DebugLog.log(e);
			}
		}

		// logType and filterType are read when the thread runs, and each listener copies them when
		// it is built, so both see the choice current at that moment.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DebugLog.log("logType = " + logType);
					if (logType == PAGE_EVENT_LOG) {
						// event
						mManagerAPI.getSystemEventLogList(Dashboard.mSession, new get_system_event_log_listener(), filterType);
					}
					else if (logType == PAGE_CONNECTION_LOG) {
						// connection
						mManagerAPI.getSystemConnectionLogList(Dashboard.mSession, new get_system_connection_log_listener(), filterType);
					}
				}
				catch (Exception e) {
					// Any exception while sending the request hides the indicator and offers the
					// connection-failure dialog.
					DebugLog.log(e);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity.nowLoading(false);
							showDialog(DIALOG_CONNECTION_FAIL);
						}
					});
				}
			}
		}).start();
	}

}
