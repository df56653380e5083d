/*
 * Shows Download Station transfers in a fragment whose ViewFlipper has two pages: a category page
 * with BitTorrent and HTTP summaries, and a task list page for one task type filtered by state.
 * The title bar's right button is the one refresh trigger; its listener checks which flipper page
 * and task type are current and starts the matching fetch. Every fetch and task action adds a
 * touch-swallowing loading overlay to the root, makes the ResultController call on a new thread,
 * and passes the outcome to a ResultEventListener that posts UI work back with runOnUiThread.
 * Successful play, pause and delete actions wait 1.5 seconds and refresh. Failures open a dialog
 * from showDialog that can retry using the remembered task id or go back to Login. Before any of
 * this, view creation asks the controller for the Download Station version, which can stop setup
 * or open a separate activity.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.qts.MainMenu.MainMenu;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.CompoundToggleButton;

import java.util.HashMap;

/**
 * All screen state lives in fields read and written both by click handlers and by listener
 * callbacks that start on worker threads. The listeners are inner classes, so they touch these
 * fields directly, and every view change is routed back through runOnUiThread.
 */
public class DownloadStation extends Fragment {
	private ListView list_downloadstation;
	private ViewFlipper downloadstation_content;
	/**
	 * downloadstation_root hosts the loading overlay. categorylist and list_downloadstation_root
	 * are the two flipper pages, and code compares them by identity with getCurrentView to decide
	 * which page is showing.
	 */
	private RelativeLayout downloadstation_root, categorylist, category_bt, category_http, list_downloadstation_root,
			component_loading;
	/**
	 * Value views for the summary rows, filled only by the two statistic summary listeners.
	 */
	private TextView textview_bt_upload, textview_bt_download, textview_bt_downloading_completed, textview_bt_active_inactive,
			textview_bt_completed_all, textview_http_download, textview_http_downloading_completed, textview_http_pause;
	/**
	 * Sent as the state filter with each list request. It is reset to downloading whenever a list
	 * page opens and changed by the type filter listener.
	 */
	private String filtertype = FILTERTYPE_DOWNLOADING;
	/**
	 * Holds TASKTYPE_BT or TASKTYPE_HTTP. While the list page is showing, the refresh listener
	 * uses it to choose between the BT and the HTTP list fetch.
	 */
	private int downloadstationtasktype = 0;
	private DownloadStationTypeFilter downloadstationtypefilter;
	private TitleBar titlebar;
	/**
	 * consts
	 */
	// Type of Download Station
	private final static int TASKTYPE_BT = 0;
	private final static int TASKTYPE_HTTP = 1;
	/**
	 * The four filter strings are passed unchanged to the list calls. The type filter listener
	 * picks among them by toggle id.
	 */
	private final static String FILTERTYPE_DOWNLOADING = "downloading";
	private final static String FILTERTYPE_ACTIVE = "active";
	private final static String FILTERTYPE_INACTIVE = "inactive";
	private final static String FILTERTYPE_COMPLETED = "completed";
	/**
	 * Ids read by showDialog. The first ten are failure dialogs and the last six are confirmations
	 * for an action on last_task_id.
	 */
	private final static int DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL = 0;
	private final static int DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL = 1;
	private final static int DIALOG_BTLIST_CONNECTION_FAIL = 2;
	private final static int DIALOG_HTTPLIST_CONNECTION_FAIL = 3;
	private final static int DIALOG_BTRESUME_CONNECTION_FAIL = 4;
	private final static int DIALOG_BTPAUSE_CONNECTION_FAIL = 5;
	private final static int DIALOG_BTDELETE_CONNECTION_FAIL = 6;
	private final static int DIALOG_HTTPRESUME_CONNECTION_FAIL = 7;
	private final static int DIALOG_HTTPPAUSE_CONNECTION_FAIL = 8;
	private final static int DIALOG_HTTPDELETE_CONNECTION_FAIL = 9;
	private final static int DIALOG_BT_PLAY_CONFIRM = 10;
	private final static int DIALOG_BT_PAUSE_CONFIRM = 11;
	private final static int DIALOG_BT_DELETE_CONFIRM = 12;
	private final static int DIALOG_HTTP_PLAY_CONFIRM = 13;
	private final static int DIALOG_HTTP_PAUSE_CONFIRM = 14;
	private final static int DIALOG_HTTP_DELETE_CONFIRM = 15;

	/**
	 * Created with no looper argument, so it posts to the looper of the thread that builds the
	 * fragment. It is used only for the 1.5 second delay before refreshing after a successful task
	 * action.
	 */
	private Handler handler = new Handler();
	/**
	 * Task id from the last action tapped in a BT or HTTP row. Confirm dialogs and failure retries
	 * act on it, so it must be set before the matching showDialog call.
	 */
	private int last_task_id = 0;
	/**
	 * Whether the last delete also removed the task's data. Each delete call records it so that
	 * the delete-failure retry repeats the same choice.
	 */
	private boolean deletefile_taskremove = false;
	/**
	 * Padding in pixels applied to all four sides of the enable-station message in the version
	 * dialog.
	 */
	private final static int DIALOG_PADDING_VALUE = 10;
	private LinearLayout linearLayoutEmptyView;
	/**
	 * Turned on by OR from the summary counts, so the shown code can only make it true and never
	 * clears it. Its value is only written to the debug log.
	 */
	private boolean btn_batch_enable = false;
	private View mRootView = null;

	/**
	 * True from the end of onViewCreated until the next onResume. This lets onResume tell the
	 * first resume after view creation apart from later ones.
	 */
	private boolean isOnCreateExecutedBeforeonResume = false;
	/**
	 * Version text from the last check that did not return -1. It is passed to DownloadStationV30
	 * in the version extra.
	 */
	private String download_station_version = "";
	/**
	 * Cast in onCreate, so the host activity must be a Dashboard or that cast throws
	 * ClassCastException. Used for runOnUiThread and for the layout inflater service.
	 */
	private Dashboard mActivity =null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is non-null here because onCreate runs after the fragment is attached.
		mActivity = (Dashboard) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRootView = inflater.inflate(R.layout.layout_downloadstation, container, false);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// A return of 0 means the station reported it is not enabled. The check has already shown
		// a dialog leading to MainMenu, so the inflated views are left without listeners or data.
		if (checkDownloadStationVersionAndCheckIn() == 0) {
			return;
		}

		// 檢查DownloadStation的版本
		if (checkDownloadStationVersionAndCheckIn() == 1) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), DownloadStationV30.class);
			Bundle bundle = new Bundle();
			bundle.putString("version", download_station_version);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		downloadstation_root = (RelativeLayout) view.findViewById(R.id.downloadstation_root);
		titlebar = (TitleBar) view.findViewById(R.id.include_title_bar);
		// The left button starts as the home button. Opening a list page swaps in the
		// back-to-category listener, and going back restores this one.
		titlebar.setTitle(R.string.str_title_downloadstation);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(getActivity(), R.drawable.btn_titlebar_back);
		titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
		titlebar.setRightBtnVisibility(View.VISIBLE);
		titlebar.setRightBtnImg(getActivity(), R.drawable.btn_titlebar_sync);
		// The sync listener is the refresh entry point that retries, filter changes and finished
		// actions also reach through performClick.
		titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
		downloadstation_content = (ViewFlipper) view.findViewById(R.id.include_downloadstation_content);
		categorylist = (RelativeLayout) view.findViewById(R.id.include_downloadstation_category);
		category_bt = (RelativeLayout) view.findViewById(R.id.relativelayout_bt);
		// Tapping the BT category row opens the list page for BitTorrent tasks.
		category_bt.setOnClickListener(new show_bt_tasklist_onclicklistener());
		((TextView) view.findViewById(R.id.textview_bt_upload_title)).setText(getResources()
				.getString(R.string.str_downloadstationcategorylist_textview_bt_upload_title, getResources().getString(R.string.str_upload)));
		textview_bt_upload = (TextView) view.findViewById(R.id.textview_bt_upload_value);
		((TextView) view.findViewById(R.id.textview_bt_download_title))
				.setText(getResources().getString(R.string.str_downloadstationcategorylist_textview_bt_download_title,
						getResources().getString(R.string.str_download)));
		textview_bt_download = (TextView) view.findViewById(R.id.textview_bt_download_value);
		((TextView) view.findViewById(R.id.textview_bt_downloading_completed_title)).setText(getResources()
				.getString(R.string.str_downloadstationcategorylist_textview_bt_downloading_completed_title, getResources().getString(R.string.ds_tasks_downloading)));
		textview_bt_downloading_completed = (TextView) view.findViewById(R.id.textview_bt_downloading_completed_value);
		((TextView) view.findViewById(R.id.textview_bt_active_inactive_title))
				.setText(getResources().getString(R.string.str_downloadstationcategorylist_textview_bt_active_inactive_title,
						getResources().getString(R.string.ds_tasks_active), getResources().getString(R.string.ds_tasks_inactive)));
		textview_bt_active_inactive = (TextView) view.findViewById(R.id.textview_bt_active_inactive_value);
		((TextView) view.findViewById(R.id.textview_bt_completed_all_title)).setText(getResources()
				.getString(R.string.str_downloadstationcategorylist_textview_bt_completed_all_title, getResources().getString(R.string.ds_tasks_completed), getResources().getString(R.string.ds_tasks_all)));
		textview_bt_completed_all = (TextView) view.findViewById(R.id.textview_bt_completed_all_value);
		category_http = (RelativeLayout) view.findViewById(R.id.relativelayout_http);
		// Tapping the HTTP category row opens the list page for HTTP tasks.
		category_http.setOnClickListener(new show_http_tasklist_onclicklistener());
		((TextView) view.findViewById(R.id.textview_http_download_title))
				.setText(getResources().getString(R.string.str_downloadstationcategorylist_textview_http_download_title,
						getResources().getString(R.string.str_download)));
		textview_http_download = (TextView) view.findViewById(R.id.textview_http_download_value);
		((TextView) view.findViewById(R.id.textview_http_downloading_completed_title)).setText(getResources()
				.getString(R.string.str_downloadstationcategorylist_textview_http_downloading_completed_title, getResources().getString(R.string.ds_tasks_downloading),
						getResources().getString(R.string.ds_tasks_completed)));
		textview_http_downloading_completed = (TextView) view.findViewById(R.id.textview_http_downloading_completed_value);
		((TextView) view.findViewById(R.id.textview_http_pause_title))
				.setText(getResources().getString(R.string.str_downloadstationcategorylist_textview_http_pause_title, getResources().getString(R.string.ds_tasks_paused)));
		textview_http_pause = (TextView) view.findViewById(R.id.textview_http_pause_value);

		// list_downloadstation_root is the list page itself, compared by identity in the refresh
		// listener.
		list_downloadstation_root = (RelativeLayout) view.findViewById(R.id.include_downloadstation_list);
		list_downloadstation = (ListView) view.findViewById(R.id.downloadstation_list);
		downloadstationtypefilter = (DownloadStationTypeFilter) view.findViewById(R.id.include_downloadstationtypefilter);
		// Each filter choice changes filtertype and reloads the list through the refresh listener.
		downloadstationtypefilter.setItemSelectedListener(new submenu_itemselectedlistener());
		//batch resume 
		view.findViewById(R.id.downloadstation_play).setEnabled(true);
		view.findViewById(R.id.downloadstation_play).setClickable(true);
		view.findViewById(R.id.downloadstation_play).setOnClickListener(new click_resume_all_button_onclicklistener());
		//batch stop
		view.findViewById(R.id.downloadstation_fresh).setEnabled(true);
		view.findViewById(R.id.downloadstation_fresh).setClickable(true);
		view.findViewById(R.id.downloadstation_fresh).setOnClickListener(new click_stop_all_button_onclicklistener());

		// Triggers the first load through the refresh listener, which picks the fetch from the
		// page the flipper is showing.
		titlebar.getRightBtn().performClick();
		// Set last, so the onResume that follows this creation skips its overlay cleanup. It is
		// never set when the version check returned 0 and setup stopped early.
		isOnCreateExecutedBeforeonResume = true;

	}

	/**
	 * On a later resume, any overlay still referenced by component_loading is removed and the sync
	 * button shown again, so a screen returned to with the overlay attached becomes usable.
	 * Removing a view that is not a child does nothing. The first resume after view creation only
	 * clears the flag, which keeps the overlay the initial load has just added.
	 */
	public void onResume() {
		super.onResume();
		if (isOnCreateExecutedBeforeonResume == false) {
			if (component_loading != null) {
				downloadstation_root.removeView(component_loading);
				titlebar.setRightBtnVisibility(View.VISIBLE);
			}
		} else {
			isOnCreateExecutedBeforeonResume = false;
		}

	}

	/**
	 * Builds and shows the dialog for one of the DIALOG_* ids. Returns null when the fragment is detached or
	 * the id matches no case. Failure dialogs offer a retry or a return to Login. Confirm dialogs
	 * run the action on last_task_id or cancel.
	 */
	protected Dialog showDialog(int id) {
		// AlertDialog.Builder needs the activity as its context. A detached fragment gets null and
		// no dialog is shown.
		if (getActivity() == null) {
			return null;
		}

		Dialog dialog = null;
		switch (id) {
			// List failure: the positive button retries through the refresh listener. The negative
			// button cancels and starts Login with FLAG_ACTIVITY_CLEAR_TOP, which closes the
			// activities above an existing Login in the task.
			case DIALOG_BTLIST_CONNECTION_FAIL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// Not cancelable, so back cannot dismiss it and the user must pick one of the two
				// buttons. An AlertDialog button click dismisses the dialog after its listener
				// runs.
				builder.setMessage(R.string.str_downloadstation_dialog_btlist_connectionfail).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btlist_connectionfail, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								titlebar.getRightBtn().performClick();
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btlist_connectionfail, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(getActivity(), Login.class);
						startActivity(intent);
					}
				});
				dialog = builder.create();
				break;
			}
			// Same retry-or-Login choice as the BT list failure, with HTTP messages. The retry
			// refreshes whatever page is current.
			case DIALOG_HTTPLIST_CONNECTION_FAIL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_httplist_connectionfail).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httplist_connectionfail, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								titlebar.getRightBtn().performClick();
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httplist_connectionfail, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(getActivity(), Login.class);
						startActivity(intent);
					}
				});
				dialog = builder.create();
				break;
			}
			// Action failures retry the action itself with last_task_id instead of refreshing. A
			// successful retry then refreshes through its own listener.
			case DIALOG_BTRESUME_CONNECTION_FAIL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_btresume_connectionfail).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btresume_connectionfail, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bt_task_play(last_task_id);
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btresume_connectionfail, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(getActivity(), Login.class);

						startActivity(intent);
					}
				});
				dialog = builder.create();
				break;
			}
			// BT pause failure: the retry calls bt_task_pause with last_task_id again.
			case DIALOG_BTPAUSE_CONNECTION_FAIL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_btpause_connectionfail).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btpause_connectionfail, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bt_task_pause(last_task_id);
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btpause_connectionfail, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(getActivity(), Login.class);
						startActivity(intent);
					}
				});
				dialog = builder.create();
				break;
			}
			// The retry reuses deletefile_taskremove, so a failed remove-with-data delete is
			// retried with data removal again.
			case DIALOG_BTDELETE_CONNECTION_FAIL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_btdelete_connectionfail).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_btdelete_connectionfail, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bt_task_delete(last_task_id, deletefile_taskremove);
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_btdelete_connectionfail, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(getActivity(), Login.class);
						startActivity(intent);
					}
				});
				dialog = builder.create();
				break;
			}
			// HTTP resume failure: the retry calls http_task_play with last_task_id.
			case DIALOG_HTTPRESUME_CONNECTION_FAIL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_httpresume_connectionfail).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httpresume_connectionfail, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								http_task_play(last_task_id);
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httpresume_connectionfail, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(getActivity(), Login.class);

						startActivity(intent);
					}
				});
				dialog = builder.create();
				break;
			}
			// HTTP pause failure: the retry calls http_task_pause with last_task_id.
			case DIALOG_HTTPPAUSE_CONNECTION_FAIL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_httppause_connectionfail).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httppause_connectionfail, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								http_task_pause(last_task_id);
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httppause_connectionfail, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(getActivity(), Login.class);
						startActivity(intent);
					}
				});
				dialog = builder.create();
				break;
			}
			// HTTP delete failure: the retry repeats the recorded data-removal choice through
			// http_task_delete.
			case DIALOG_HTTPDELETE_CONNECTION_FAIL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_httpdelete_connectionfail).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_httpdelete_connectionfail, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								http_task_delete(last_task_id, deletefile_taskremove);
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_httpdelete_connectionfail, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(getActivity(), Login.class);
						startActivity(intent);
					}
				});
				dialog = builder.create();
				break;
			}
			// Confirmation: the positive button runs the action on last_task_id. The negative
			// button only cancels and leaves state unchanged.
			case DIALOG_BT_PLAY_CONFIRM: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_bt_play_confirm).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_play_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bt_task_play(last_task_id);
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_play_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});
				dialog = builder.create();
				break;
			}
			// BT pause confirmation, same two-button shape as play.
			case DIALOG_BT_PAUSE_CONFIRM: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_bt_pause_confirm).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_pause_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bt_task_pause(last_task_id);
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_pause_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});
				dialog = builder.create();
				break;
			}
			// Delete offers three list items instead of buttons. The click index follows the items
			// array: 0 removes the task only, 1 removes it with its data, and 2 cancels. This
			// dialog is not marked non-cancelable, so back also dismisses it.
			case DIALOG_BT_DELETE_CONFIRM: {
				final CharSequence[] items = {getResources().getString(R.string.str_downloadstation_dialog_bt_delete_removetaskonly_confirm),
						getResources().getString(R.string.str_downloadstation_dialog_bt_delete_removeanddeletedata_confirm),
						getResources().getString(R.string.str_downloadstation_dialog_bt_delete_cancel_confirm)};
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.str_downloadstation_dialog_bt_delete_confirm_title).setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
							case 0: {
								bt_task_delete(last_task_id, false);
								break;
							}
							case 1: {
								bt_task_delete(last_task_id, true);
								break;
							}
							case 2: {
								dialog.cancel();
								break;
							}
						}

					}
				});
				dialog = builder.create();
				break;
			}
			// HTTP play confirmation, sending http_task_play for last_task_id.
			case DIALOG_HTTP_PLAY_CONFIRM: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_http_play_confirm).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_http_play_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								http_task_play(last_task_id);
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_http_play_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});
				dialog = builder.create();
				break;
			}
			// HTTP pause confirmation, sending http_task_pause for last_task_id.
			case DIALOG_HTTP_PAUSE_CONFIRM: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_http_pause_confirm).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_http_pause_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								http_task_pause(last_task_id);
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_http_pause_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});
				dialog = builder.create();
				break;
			}
			// Same three-choice layout as the BT delete, sending http_task_delete with false for
			// index 0 and true for index 1.
			case DIALOG_HTTP_DELETE_CONFIRM: {
				final CharSequence[] items = {getResources().getString(R.string.str_downloadstation_dialog_http_delete_removetaskonly_confirm),
						getResources().getString(R.string.str_downloadstation_dialog_http_delete_removeanddeletedata_confirm),
						getResources().getString(R.string.str_downloadstation_dialog_http_delete_cancel_confirm)};
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.str_downloadstation_dialog_http_delete_confirm_title).setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
							case 0: {
								http_task_delete(last_task_id, false);
								break;
							}
							case 1: {
								http_task_delete(last_task_id, true);
								break;
							}
							case 2: {
								dialog.cancel();
								break;
							}
						}

					}
				});
				dialog = builder.create();
				break;
			}
			// Summary failure: the retry goes through the refresh listener, which reloads both
			// summaries while the category page is showing.
			case DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_bt_statistic_summary_connectionfail).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_bt_statistic_summary_connectionfail, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								titlebar.getRightBtn().performClick();
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_bt_statistic_summary_connectionfail, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						intent.setClass(getActivity(), Login.class);
						startActivity(intent);
					}
				});
				dialog = builder.create();
				break;
			}
			// HTTP summary failure, same choices as the BT summary failure.
			case DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_downloadstation_dialog_http_statistic_summary_connectionfail).setCancelable(false)
						.setPositiveButton(R.string.str_downloadstation_positivebtn_dialog_http_statistic_summary_connectionfail, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								titlebar.getRightBtn().performClick();
							}
						}).setNegativeButton(R.string.str_downloadstation_negativebtn_dialog_http_statistic_summary_connectionfail, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						intent.setClass(getActivity(), Login.class);
						startActivity(intent);
					}
				});
				dialog = builder.create();
				break;
			}
		}

		// An id with no case leaves dialog null, so nothing is shown and null is returned.
		if (dialog != null) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Inflates a new overlay on each call and replaces component_loading. The consuming touch
	 * listener keeps taps from reaching the views below while a request is pending. Callers add
	 * the overlay to downloadstation_root and the listeners remove it through this field, so only
	 * the most recently created overlay is tracked.
	 */
	private void generateLoadingView() {
		component_loading = (RelativeLayout) ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_loading, null,
				false);
		component_loading.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Starts the summary refresh. It hides sync so the button cannot be tapped again mid-request,
	 * adds the overlay, and then asks for the BT summary on a worker thread. The overlay stays up
	 * through the HTTP summary that the BT listener chains to.
	 */
	public void getBTStatisticSummary() {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		// FILL_PARENT in both directions makes the overlay cover the whole root.
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread. An exception from the call becomes a failure callback
				// with status 0 and a null result, so the overlay still comes down and a dialog is
				// shown.
				ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
				try {
					resultcontroller.BitTorrent_Statistic_Summary(new get_bt_statistic_summary_listener());
				} catch (Exception e) {
					e.printStackTrace();
					new get_bt_statistic_summary_listener().executeFinished(0, null);
				}
			}
		}).start();
	}

	/**
	 * Handles the BT summary result. Status 1 with a result updates the rows on the UI thread and
	 * chains to the HTTP summary. Any other status, or a null result, removes the overlay and
	 * shows the BT summary failure dialog.
	 */
	class get_bt_statistic_summary_listener implements ResultEventListener {
		public void executeFinished(int statuscode, final HashMap<String, Object> result) {
			// The result is acted on only while the overlay is still in the root and the category
			// page is showing. Otherwise it is dropped and nothing on screen changes.
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null && downloadstation_content.getCurrentView() == categorylist) {
				if (statuscode == 1) {
					if (result != null) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A Result other than success skips the row updates but still
								// chains to the HTTP summary, whose listener removes the overlay.
								if (((String) result.get("Result")).equals("success")) {
									String all_count = (String) result.get("allcount");
									String completed_count = (String) result.get("completedcount");
									String downloading_count = (String) result.get("downloadingcount");
									String active_count = (String) result.get("activecount");
									String inactive_count = (String) result.get("inactivecount");
									String downloading_speed = (String) result.get("downloadingspeed");
									String uploading_speed = (String) result.get("uploadingspeed");
									// Speeds stay 0 when the field is missing or is not an
									// integer, since parseInt throws NumberFormatException for
									// null as well. For example, a missing uploadingspeed shows
									// 0.00 B/s.
									double downloading_speed_number = 0;
									double uploading_speed_number = 0;
									try {
										uploading_speed_number = Integer.parseInt(uploading_speed);
									} catch (NumberFormatException ne) {
									}
									// The upload speed is formatted before the download speed.
									// Both go through convertSpeedUnit, so 2048 becomes 2.00 KB/s.
									final String str_uploading_speed = convertSpeedUnit(uploading_speed_number);
									try {
										downloading_speed_number = Integer.parseInt(downloading_speed);
									} catch (NumberFormatException ne) {
									}
									final String str_downloading_speed = convertSpeedUnit(downloading_speed_number);
									// update the content of task statistic
									// summary
									textview_bt_upload.setText(str_uploading_speed);
									textview_bt_download.setText(str_downloading_speed);
									textview_bt_downloading_completed.setText(downloading_count);
									// Pairs are shown as first / second. For example, 3 active and
									// 5 inactive give 3 / 5, and the completed row shows completed
									// / all.
									textview_bt_active_inactive.setText(active_count + " / " + inactive_count);
									textview_bt_completed_all.setText(completed_count + " / " + all_count);
									// A parsable total above 0 turns the flag on. An unparsable
									// total is skipped and leaves the flag as it was.
									if (all_count != null) {
										try {
											btn_batch_enable |= (Integer.parseInt(all_count) > 0);
										} catch (NumberFormatException e) {
										}
									}

								}
								// Called on the UI thread, but it only starts another worker
								// thread, so the UI thread is not blocked.
								getHTTPStatisticSummary();
							}
						});
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Removing the overlay and showing sync before the dialog leaves
								// the screen usable behind it.
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_BT_STATISTIC_SUMMARY_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	/**
	 * Second half of the summary refresh. It adds no overlay of its own and relies on the one from
	 * getBTStatisticSummary, which its listener removes.
	 */
	public void getHTTPStatisticSummary() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
				try {
					resultcontroller.HTTP_FTP_RapidShare_Statistic_Summary(new get_http_statistic_summary_listener());
				} catch (Exception e) {
					e.printStackTrace();
					new get_http_statistic_summary_listener().executeFinished(0, null);
				}
			}
		}).start();
	}

	/**
	 * Uses the same gating as the BT summary listener: a callback that arrives after the user
	 * leaves the category page, or after the overlay is detached, is ignored.
	 */
	class get_http_statistic_summary_listener implements ResultEventListener {
		public void executeFinished(int statuscode, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null && downloadstation_content.getCurrentView() == categorylist) {
				if (statuscode == 1) {
					if (result != null) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only a success Result updates the HTTP rows, but the overlay is
								// removed and sync restored either way, without a dialog.
								if (((String) result.get("Result")).equals("success")) {
									String completed_count = (String) result.get("completedcount");
									String downloading_count = (String) result.get("downloadingcount");
									String pause_count = (String) result.get("pausecount");
									String downloading_speed = (String) result.get("downloadingspeed");
									String str_downloading_speed = "";
									double downloading_speed_number = 0;
									try {
										downloading_speed_number = Integer.parseInt(downloading_speed);
									} catch (NumberFormatException ne) {
									}
									// Formatted with convertSpeedUnit, so 1048576 becomes 1.00
									// MB/s and an unparsable speed 0.00 B/s.
									str_downloading_speed = convertSpeedUnit(downloading_speed_number);
									// update the content of task statistic
									// summary
									textview_http_download.setText(str_downloading_speed);
									// Shown as downloading / completed. For example, 2 and 7 give
									// 2 / 7.
									textview_http_downloading_completed.setText(downloading_count + " / " + completed_count);
									textview_http_pause.setText(pause_count);
									// Any of the three counts above 0 turns the flag on. Null or
									// unparsable counts are skipped one by one.
									if (downloading_count != null) {
										try {
											btn_batch_enable |= (Integer.parseInt(downloading_count) > 0);
										} catch (NumberFormatException e) {
										}
									}
									if (completed_count != null) {
										try {
											btn_batch_enable |= (Integer.parseInt(completed_count) > 0);
										} catch (NumberFormatException e) {
										}
									}
									if (pause_count != null) {
										try {
											btn_batch_enable |= (Integer.parseInt(pause_count) > 0);
										} catch (NumberFormatException e) {
										}
									}
								}
								Log.d("enable", "result:" + btn_batch_enable);
								// This is where a successful summary refresh ends. Sync comes back
								// only after both summaries have been handled.
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
							}
						});
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_HTTP_STATISTIC_SUMMARY_CONNECTION_FAIL);
						}
					});

				}
			}
		}
	}

	/**
	 * Loads the task list for the BT type and the current filtertype. The adapter is cleared first
	 * so the list is empty during the request, and sync is hidden while the overlay is up.
	 */
	public void getBTTaskList() {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		list_downloadstation.setAdapter(null);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
				try {
					// Passes filtertype and true. An exception turns into a status 0 callback so
					// the overlay and dialog path still run.
					resultcontroller.BitTorrent_List(new BitTorrent_List_listener(), filtertype, true);
				} catch (Exception e) {
					e.printStackTrace();
					new BitTorrent_List_listener().executeFinished(0, null);
				}
			}
		}).start();
	}

	/**
	 * Unlike the summary listeners, this listener does not check which page is showing. It only
	 * checks that the overlay is still attached.
	 */
	class BitTorrent_List_listener implements ResultEventListener {
		public void executeFinished(int statuscode, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {

				if (statuscode == 1) {
					if (result != null) {
						// The adapter is built on the callback's thread from the map array under
						// Task_List, and is installed only on the UI thread.
						if (((String) result.get("Result")).equals("success")) {
							// Unchecked cast to an array of maps, one map per task, as delivered
							// by the controller.
							HashMap<String, Object>[] task_list = (HashMap<String, Object>[]) result.get("Task_List");
							final DownloadStationBTListAdapter downloadstationbtlistadapter = new DownloadStationBTListAdapter(getActivity(), task_list, new bt_actionnotifylistener(),
									new downloadstationbtslavemenuvisiblelistener());
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									list_downloadstation.setAdapter(downloadstationbtlistadapter);
									// The empty view is found when a list page opens, so it is
									// null before the first category tap. It is shown only when
									// the list has no rows.
									if (linearLayoutEmptyView != null) {
										linearLayoutEmptyView.setVisibility((list_downloadstation != null && list_downloadstation.getCount() > 0) ? View.GONE : View.VISIBLE);
									}
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
								}
							});
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_BTLIST_CONNECTION_FAIL);
								}
							});
						}
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_BTLIST_CONNECTION_FAIL);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_BTLIST_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	/**
	 * Row actions only record the task id and ask for confirmation; the action itself runs from
	 * the dialog. An action type not matched by any case records the id and shows nothing.
	 */
	class bt_actionnotifylistener implements DownloadStationBTItem.actionnotifylistener {
		@Override
		public void actionexecuted(int type, int taskid) {
			last_task_id = taskid;
			// action type: 0 = play, 1 = pause, 2 = delete
			switch (type) {
				case DownloadStationBTItem.COMMAND_PLAY: {
					showDialog(DIALOG_BT_PLAY_CONFIRM);
					break;
				}
				case DownloadStationBTItem.COMMAND_DELETE: {
					showDialog(DIALOG_BT_DELETE_CONFIRM);
					break;
				}
				case DownloadStationBTItem.COMMAND_PAUSE: {
					showDialog(DIALOG_BT_PAUSE_CONFIRM);
					break;
				}
			}
		}
	}

	/**
	 * Result of a BT resume. On success it waits 1.5 seconds through handler with the overlay
	 * still up, then removes the overlay and refreshes whatever page is current. Failures show the
	 * resume failure dialog, whose retry calls bt_task_play again.
	 */
	class bt_resume_listener implements ResultEventListener {
		public void executeFinished(int statuscode, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (statuscode == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							// postDelayed may be called from the worker thread; the delayed
							// runnable then moves to the UI thread through runOnUiThread.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
											// The refresh adds a new overlay only after this one
											// has been removed, so a single overlay is attached at
											// a time along this path.
											titlebar.getRightBtn().performClick();
										}
									});
								}
							}, 1500);
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
								}
							});
						}
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_BTRESUME_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	/**
	 * Reached from the play confirmation and from the resume retry. It hides sync, adds the
	 * overlay, and resumes the task on a worker thread. The id is copied to a final local for use
	 * inside the runnable.
	 */
	public void bt_task_play(int id) {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		final int task_id = id;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
				try {
					resultcontroller.BT_Resume_Task(new bt_resume_listener(), task_id);
				} catch (Exception e) {
					e.printStackTrace();
					// The failure callback runs on this worker thread; the listener itself moves
					// its view work to the UI thread.
					new bt_resume_listener().executeFinished(0, null);
					DebugLog.log("e = " + e);
				}
			}
		}).start();
	}

	/**
	 * Same flow as bt_resume_listener, ending in the pause failure dialog when the pause does not
	 * succeed.
	 */
	class bt_pause_listener implements ResultEventListener {
		public void executeFinished(int statuscode, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (statuscode == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
											titlebar.getRightBtn().performClick();
										}
									});
								}
							}, 1500);
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
								}
							});
						}
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_BTPAUSE_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	/**
	 * Same shape as bt_task_play, calling BT_Pause_Task.
	 */
	public void bt_task_pause(int id) {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		final int task_id = id;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
				try {
					resultcontroller.BT_Pause_Task(new bt_pause_listener(), task_id);
				} catch (Exception e) {
					e.printStackTrace();
					new bt_pause_listener().executeFinished(0, null);
					DebugLog.log("e = " + e);
				}
			}
		}).start();
	}

	/**
	 * Same flow as the other BT action listeners. Failures use the delete failure dialog, whose
	 * retry repeats the recorded deletefiles choice.
	 */
	class bt_delete_listener implements ResultEventListener {
		public void executeFinished(int statuscode, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (statuscode == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
											titlebar.getRightBtn().performClick();
										}
									});
								}
							}, 1500);
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
								}
							});
						}
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_BTDELETE_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	/**
	 * Reached from the delete list dialog with false or true, and from the delete-failure retry
	 * with the recorded value.
	 */
	public void bt_task_delete(int id, final boolean deletefiles) {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		final int task_id = id;
		// Recorded before the request starts, so a retry from the failure dialog uses the same
		// choice even though the request itself reads the final parameter.
		deletefile_taskremove = deletefiles;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
				try {
					resultcontroller.BT_Delete_Task(new bt_delete_listener(), task_id, deletefiles);
				} catch (Exception e) {
					e.printStackTrace();
					new bt_delete_listener().executeFinished(0, null);
				}
			}
		}).start();
	}

	/**
	 * HTTP counterpart of getBTTaskList, using the same filtertype strings and the same overlay
	 * handling.
	 */
	public void getHTTPTaskList() {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		list_downloadstation.setAdapter(null);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
				try {
					resultcontroller.HTTP_FTP_RapidShare_List(new HTTP_List_listener(), filtertype, true);
				} catch (Exception e) {
					e.printStackTrace();
					new HTTP_List_listener().executeFinished(0, null);
				}
			}
		}).start();
	}

	/**
	 * Same flow as BitTorrent_List_listener, building an HTTP adapter and using the HTTP list
	 * failure dialog.
	 */
	class HTTP_List_listener implements ResultEventListener {
		public void executeFinished(int statuscode, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (statuscode == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							// Task_List is cast the same way as in the BT listener, one map per
							// task.
							HashMap<String, Object>[] task_list = (HashMap<String, Object>[]) result.get("Task_List");
							final DownloadStationHTTPListAdapter downloadstationhttplistadapter = new DownloadStationHTTPListAdapter(getActivity(), task_list,
									new http_actionnotifylistener(), new downloadstationhttpslavemenuvisiblelistener());
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									list_downloadstation.setAdapter(downloadstationhttplistadapter);
									if (linearLayoutEmptyView != null) {
										linearLayoutEmptyView.setVisibility((list_downloadstation != null && list_downloadstation.getCount() > 0) ? View.GONE : View.VISIBLE);
									}
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
								}
							});
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_HTTPLIST_CONNECTION_FAIL);
								}
							});
						}
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_HTTPLIST_CONNECTION_FAIL);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_HTTPLIST_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	/**
	 * HTTP rows route through the HTTP confirmation dialogs. last_task_id is shared with the BT
	 * rows, so the row tapped most recently sets it.
	 */
	class http_actionnotifylistener implements DownloadStationHTTPItem.actionnotifylistener {

		@Override
		public void actionexecuted(int type, int taskid) {
			last_task_id = taskid;
			// action type: 0 = play, 1 = pause, 2 = delete
			switch (type) {
				case DownloadStationHTTPItem.COMMAND_PLAY: {
					showDialog(DIALOG_HTTP_PLAY_CONFIRM);
					break;
				}
				case DownloadStationHTTPItem.COMMAND_DELETE: {
					showDialog(DIALOG_HTTP_DELETE_CONFIRM);
					break;
				}
				case DownloadStationHTTPItem.COMMAND_PAUSE: {
					showDialog(DIALOG_HTTP_PAUSE_CONFIRM);
					break;
				}
			}
		}
	}

	/**
	 * Result of an HTTP resume, with the same 1.5 second delayed refresh on success and the HTTP
	 * resume failure dialog otherwise.
	 */
	class http_resume_listener implements ResultEventListener {
		public void executeFinished(int statuscode, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (statuscode == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
											titlebar.getRightBtn().performClick();
										}
									});
								}
							}, 1500);
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
								}
							});
						}
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
							}
						});

					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_HTTPRESUME_CONNECTION_FAIL);
						}
					});

				}

			}
		}
	}

	/**
	 * Same shape as bt_task_play, calling HTTP_FTP_RapidShare_Resume_Task with a final copy of the
	 * id.
	 */
	public void http_task_play(int id) {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		final int task_id = id;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
				try {
					resultcontroller.HTTP_FTP_RapidShare_Resume_Task(new http_resume_listener(), task_id);
				} catch (Exception e) {
					e.printStackTrace();
					new http_resume_listener().executeFinished(0, null);
				}
			}
		}).start();
	}

	/**
	 * Result of an HTTP pause, handled like the other action listeners, with the HTTP pause
	 * failure dialog.
	 */
	class http_pause_listener implements ResultEventListener {
		public void executeFinished(int statuscode, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (statuscode == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
											titlebar.getRightBtn().performClick();
										}
									});
								}
							}, 1500);
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
								}
							});
						}
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_HTTPPAUSE_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	/**
	 * Same shape as bt_task_pause, calling HTTP_FTP_RapidShare_Pause_Task.
	 */
	public void http_task_pause(int id) {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		final int task_id = id;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
				try {
					resultcontroller.HTTP_FTP_RapidShare_Pause_Task(new http_pause_listener(), task_id);
				} catch (Exception e) {
					e.printStackTrace();
					new http_pause_listener().executeFinished(0, null);
				}
			}
		}).start();
	}

	/**
	 * Result of an HTTP delete; its failure dialog retries with deletefile_taskremove.
	 */
	class http_delete_listener implements ResultEventListener {
		public void executeFinished(int statuscode, final HashMap<String, Object> result) {
			if (component_loading != null && downloadstation_root.findViewById(R.id.relativelayout_loading) != null) {
				if (statuscode == 1) {
					if (result != null) {
						if (((String) result.get("Result")).equals("success")) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											downloadstation_root.removeView(component_loading);
											titlebar.setRightBtnVisibility(View.VISIBLE);
											titlebar.getRightBtn().performClick();
										}
									});
								}
							}, 1500);
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadstation_root.removeView(component_loading);
									titlebar.setRightBtnVisibility(View.VISIBLE);
									showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
								}
							});
						}
					} else {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downloadstation_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
							}
						});
					}
				} else {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_HTTPDELETE_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	/**
	 * Same shape as bt_task_delete: the choice is recorded in deletefile_taskremove before
	 * HTTP_FTP_RapidShare_Delete_Task runs.
	 */
	public void http_task_delete(int id, final boolean deletefiles) {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		final int task_id = id;
		deletefile_taskremove = deletefiles;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
				try {
					resultcontroller.HTTP_FTP_RapidShare_Delete_Task(new http_delete_listener(), task_id, deletefiles);
				} catch (Exception e) {
					e.printStackTrace();
					new http_delete_listener().executeFinished(0, null);
				}
			}
		}).start();
	}

	/**
	 * Divides by 1024 once per step while the value is at least 1024 and picks the label from the
	 * number of divisions. The result has two decimals in the default locale, so the separator may
	 * be a comma. For example, 1023 gives 1023.00 B/s, 1536 gives 1.50 KB/s, and 3145728 gives
	 * 3.00 MB/s.
	 */
	@SuppressLint("DefaultLocale")
	private String convertSpeedUnit(double speed) {
		String convertedString = "";
		// Callers pass whole numbers from int parses, so negative input stays in the B/s branch
		// unchanged.
		if (speed >= 1024) {
			speed /= 1024;
			if (speed >= 1024) {
				speed /= 1024;
				if (speed >= 1024) {
					speed /= 1024;
					if (speed >= 1024) {
						speed /= 1024;
						if (speed >= 1024) {
							speed /= 1024;
						}
						convertedString = String.format("%.2f", speed) + " TB/s";
					} else {
						convertedString = String.format("%.2f", speed) + " GB/s";
					}
				} else {
					convertedString = String.format("%.2f", speed) + " MB/s";
				}
			} else {
				convertedString = String.format("%.2f", speed) + " KB/s";
			}
		} else {
			convertedString = String.format("%.2f", speed) + " B/s";
		}
		return convertedString;
	}

	/**
	 * Single refresh entry point for sync, retries, filter changes and finished actions. The
	 * category page loads both summaries. The list page loads the BT or HTTP list according to
	 * downloadstationtasktype. Any other page does nothing.
	 */
	class update_titlebar_rightbtn_onclicklistener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (downloadstation_content.getCurrentView() == categorylist) {
				Log.i("==> update_rightbtn", " getBT summary");
				getBTStatisticSummary();
			} else if (downloadstation_content.getCurrentView() == list_downloadstation_root) {
				if (downloadstationtasktype == TASKTYPE_BT) {
					Log.i("==> update_rightbtn", " getBT list");
					getBTTaskList();
				} else if (downloadstationtasktype == TASKTYPE_HTTP) {
					Log.i("==> update_rightbtn", " gethttp list summary");
					getHTTPTaskList();
				}
			}
		}
	}

	/**
	 * Restores the category title bar with the home and sync listeners, flips back, and refreshes.
	 */
	class back_to_category_titlebar_leftbtn_onclicklistener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg(getActivity(), R.drawable.btn_titlebar_back);
			titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(getActivity(), R.drawable.btn_titlebar_sync);
			titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
			// showPrevious must run before performClick so the refresh sees the category page and
			// reloads the summaries.
			downloadstation_content.showPrevious();
			titlebar.getRightBtn().performClick();
		}
	}

	/**
	 * Starts MainMenu with no intent flags.
	 */
	class home_titlebar_leftbtn_onclicklistener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MainMenu.class);
			startActivity(intent);
		}
	}

	/**
	 * Opens the BT list page. The type is set before showNext so a later refresh fetches BT tasks,
	 * the filter is reset to downloading, and the downloading toggle is checked.
	 */
	class show_bt_tasklist_onclicklistener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg(getActivity(), R.drawable.btn_titlebar_back);
			titlebar.setLeftBtnOnClickListener(new back_to_category_titlebar_leftbtn_onclicklistener());
			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(getActivity(), R.drawable.btn_titlebar_sync);
			titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
			downloadstationtasktype = TASKTYPE_BT;
			downloadstation_content.showNext();
			filtertype = FILTERTYPE_DOWNLOADING;
			downloadstationtypefilter.setItemChecked(R.id.downloadstation_type_downloading, true);
			// The empty view is looked up through getView each time a list page opens. The list
			// listeners need it for their empty-list check.
			linearLayoutEmptyView = (LinearLayout) getView().findViewById(R.id.linearlayout_empty_download);
		}
	}

	/**
	 * HTTP counterpart of the BT opener; it sets TASKTYPE_HTTP so the refresh fetches HTTP tasks.
	 */
	class show_http_tasklist_onclicklistener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg(getActivity(), R.drawable.btn_titlebar_back);
			titlebar.setLeftBtnOnClickListener(new back_to_category_titlebar_leftbtn_onclicklistener());
			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(getActivity(), R.drawable.btn_titlebar_sync);
			titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
			downloadstationtasktype = TASKTYPE_HTTP;
			downloadstation_content.showNext();
			filtertype = FILTERTYPE_DOWNLOADING;
			downloadstationtypefilter.setItemChecked(R.id.downloadstation_type_downloading, true);
			linearLayoutEmptyView = (LinearLayout) getView().findViewById(R.id.linearlayout_empty_download);
		}
	}

	/**
	 * Keeps at most one row's extra menu open: when a row reports its menu shown, every other
	 * child of the list is told to hide it. getChildCount covers only the rows currently attached,
	 * and each child is cast to DownloadStationHTTPItem, so the list must hold only those rows
	 * when this runs.
	 */
	class downloadstationhttpslavemenuvisiblelistener implements DownloadStationHTTPItem.slavemenu_visible_listener {

		@Override
		public void notifySlaveMenuVisible(DownloadStationHTTPItem eventcausedownloadstationitem) {
			if (list_downloadstation != null) {
				for (int i = 0; i < list_downloadstation.getChildCount(); i++) {
					if (list_downloadstation.getChildAt(i) != eventcausedownloadstationitem) {
						((DownloadStationHTTPItem) list_downloadstation.getChildAt(i)).setSlaveMenuVisibility(false);
					}
				}
			}
		}

	}

	/**
	 * BT version of the same rule. Each attached child is cast to DownloadStationBTItem.
	 */
	class downloadstationbtslavemenuvisiblelistener implements DownloadStationBTItem.slavemenu_visible_listener {

		@Override
		public void notifySlaveMenuVisible(DownloadStationBTItem eventcausedownloadstationitem) {
			if (list_downloadstation != null) {
				for (int i = 0; i < list_downloadstation.getChildCount(); i++) {
					if (list_downloadstation.getChildAt(i) != eventcausedownloadstationitem) {
						((DownloadStationBTItem) list_downloadstation.getChildAt(i)).setSlaveMenuVisibility(false);
					}
				}
			}
		}

	}

	/**
	 * Maps the checked toggle's id to filtertype; any other id keeps the old filter. The shared
	 * selectPosition is set to -1 and the list reloads through the refresh listener.
	 */
	class submenu_itemselectedlistener implements DownloadStationTypeFilter.ItemSelectedListener {
		@Override
		public void itemselected(CompoundToggleButton compoundtogglebutton) {
			switch (compoundtogglebutton.getId()) {
				case R.id.downloadstation_type_downloading:
					filtertype = FILTERTYPE_DOWNLOADING;
					break;
				case R.id.downloadstation_type_completed:
					filtertype = FILTERTYPE_COMPLETED;
					break;
				case R.id.downloadstation_type_active:
					filtertype = FILTERTYPE_ACTIVE;
					break;
				case R.id.downloadstation_type_inactive:
					filtertype = FILTERTYPE_INACTIVE;
					break;
			}
			DownloadStationBTHTTPListAdapter.selectPosition = -1;
			titlebar.getRightBtn().performClick();
		}

	}
	
	/**
	 * Resumes every task. The overlay goes up, the worker calls resumeAllTask and waits 1.5
	 * seconds, and the summary refresh follows. If the call throws, the wait is skipped and the
	 * refresh still runs.
	 */
	class click_resume_all_button_onclicklistener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			generateLoadingView();
			downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			new Thread(new Runnable() {
				public void run() {
					ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
					try {
						resultcontroller.resumeAllTask();
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The overlay is removed and the summaries requested only after the action
					// has ended. The BT summary requests the HTTP summary itself.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							getBTStatisticSummary();
						}
					});
				}
			}).start();
		}
	};

	/**
	 * Stops every task, with the same overlay, 1.5 second wait and summary refresh as the
	 * resume-all handler.
	 */
	class click_stop_all_button_onclicklistener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			generateLoadingView();
			downloadstation_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			new Thread(new Runnable() {
				public void run() {
					ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
					try {
						resultcontroller.stopAllTask();
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The overlay is removed and the summaries requested only after the action
					// has ended. The BT summary requests the HTTP summary itself.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloadstation_root.removeView(component_loading);
							getBTStatisticSummary();
						}
					});
				}
			}).start();
		}
	};

	/**
	 * Asks the controller for the Download Station version on the calling thread, which is the UI
	 * thread when called from onViewCreated. It returns -1 when no controller exists or the call
	 * throws, and otherwise the controller's code. For 1 it logs in to the station; for 0 it shows
	 * a non-cancelable message whose OK button leads to MainMenu.
	 */
	public int checkDownloadStationVersionAndCheckIn() {
		int iReturnValue = -1;
		ResultController resultcontroller = ResultControllerSingleton.getResultController(getActivity());
		// Out-parameters filled by getDownloadStationVersion; only the version text is kept.
		StringBuilder version = new StringBuilder();
		StringBuilder build_number = new StringBuilder();
		if (resultcontroller != null) {
			try {
				iReturnValue = resultcontroller.getDownloadStationVersion(version, build_number);
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.log("e = " + e);
			}
			// The version is stored for every code except -1, including 0.
			if (iReturnValue != -1) {
				download_station_version = version.toString();
			}

			if (iReturnValue == 1) {
				resultcontroller.loginDownloadStation();
			} else if (iReturnValue == 0) {
				// A detached fragment cannot build the dialog, so 0 is returned without one.
				if (null == getActivity()) {
					return iReturnValue;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(false);

				// A centered TextView is used as the dialog body in place of a plain message, so
				// that padding and a 14sp text size can be applied.
				TextView dialog_message = new TextView(getActivity());
				dialog_message.setText(getString(R.string.str_downlaodstation_enable_download_station));
				dialog_message.setGravity(Gravity.CENTER);
				dialog_message.setPadding(DIALOG_PADDING_VALUE, DIALOG_PADDING_VALUE, DIALOG_PADDING_VALUE, DIALOG_PADDING_VALUE);
				dialog_message.setTextSize(14);
				builder.setView(dialog_message);

				DialogInterface.OnClickListener neutralListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), MainMenu.class);
						startActivity(intent);
					}
				};

				// The OK label comes from another module's R class.
				builder.setNeutralButton(getString(com.zendavel.qtshttp.R.string.str_ok), neutralListener);
				builder.show();
			}
		}
		return iReturnValue;
	}
}
