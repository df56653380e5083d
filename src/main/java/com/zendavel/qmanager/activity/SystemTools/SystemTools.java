/*
 * Runs a three-page NAS tools screen in a ViewFlipper: connected external storage devices, a block
 * list of denied addresses, and system actions (restart, buzzer, shutdown). Picking a submenu item
 * flips the page and starts a load. Each network call runs on a new thread through the shared
 * ResultController, and a listener class gets executeFinished(event, result), where event 1 means
 * success, and posts its UI work with runOnUiThread. A touch-swallowing overlay,
 * component_loading, is attached to systemtools_root for the length of a request. Most listeners
 * act only while that overlay is still attached and their page is still shown. Failures open
 * dialogs that either retry or clear back to ServerLogin. The block list loads in two steps:
 * getSecurityLevel decides whether removal and adding are allowed, then getBlockList fetches the
 * rows into denyList and its parallel IP and type lists.
 */
package com.zendavel.qmanager.activity.SystemTools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.common.debug.DebugToast;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatus;
import com.zendavel.qmanager.activity.DownloadStation.DownloadStation;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;
import com.melrator.widget.CompoundToggleButton;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemTools extends Activity {
	/**
	 * Bundle keys for the extras handed to SystemToolsBlockingListAdd: the IP strings and, at the
	 * same indexes, the type strings from the last block list reply.
	 */
	public static final String	BLOCKING_LIST		= "blocking_list";
	public static final String	BLOCKING_TYPE_LIST	= "blocking_type_list";

	/**
	 * Request code for the add screen, matched in onActivityResult.
	 */
	private static final int	REQUESTCODE_ADD_IP_ADDRESS						= 1;
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog; an id with no case there yields a
	 * null dialog.
	 */
	private static final int	DIALOG_SERVICESTATUS_CONNECTION_FAIL			= 0;
	private static final int	DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL	= 8;
	private static final int	DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONNECTION_FAIL	= 9;
	private static final int	DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONNECTION_FAIL		= 10;
	private static final int	DIALOG_BLOCKLIST_CONNECTION_FAIL						= 11;
	private static final int	DIALOG_SYSTEM_RESTART_CONNECTION_FAIL					= 12;
	private static final int	DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL					= 13;
	private static final int	DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL					= 14;
	/**
	 * The CONFIRM ids open dialogs whose positive button starts the action; the CONNECTION_FAIL
	 * ids offer a retry or a return to ServerLogin.
	 */
	private static final int	DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONFIRM			= 15;
	private static final int	DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONFIRM				= 16;
	private static final int	DIALOG_SYSTEM_RESTART_CONFIRM							= 17;
	private static final int	DIALOG_SYSTEM_SHUTDOWN_CONFIRM							= 18;

	/**
	 * The right button's image and click listener are swapped at run time by the submenu listener
	 * and by getSecurityLevel, so what a click on it does depends on the page and the block list
	 * status.
	 */
	private TitleBar										titlebar;
	private SystemToolsFunctionSubmenu						functionsubmenu;
	private ViewFlipper										viewflipper_content;
	private RelativeLayout									systemtools_root;
	/**
	 * Holds the overlay last built by generateLoadingView. Only dismissLoadingDialog sets it back
	 * to null; the many direct removeView calls leave it set. A non-null value therefore does not
	 * mean the overlay is on screen, so checks that need it on screen also search systemtools_root
	 * for R.id.relativelayout_loading.
	 */
	private RelativeLayout									component_loading;
	/**
	 * One empty-state panel shared by both list pages; whichever list listener gets zero rows sets
	 * its image and text, and the system page hides it.
	 */
	private LinearLayout									linearLayoutEmptyView;
	private ListView										listview_externalstoragedevice;
	private ListView										listview_blocklist;
	private RelativeLayout									relativelayout_system;

	private Button											btn_system_restart;
	private Button											btn_system_findmynas;
	private Button											btn_system_shutdown;

	/**
	 * The device row whose unlink or delete was last asked for. The row listeners set it before
	 * the confirm dialog opens, and the worker thread reads its selected index later, so a retry
	 * from a failure dialog acts on the same row.
	 */
	private SystemToolsExternalStorageDeviceItem			item_executed;
	/**
	 * Child indexes in viewflipper_content; they must match the order of the children in the
	 * layout, or setDisplayedChild shows the wrong page.
	 */
	private int												PAGEINDEX_EXTERNALSTORAGEDEVICE			= 0;
	private int												PAGEINDEX_BLOCKLIST						= 1;
	private int												PAGEINDEX_SYSTEM						= 2;

	private static final int								BLOCKLIST_DISABLE						= 0;
	private static final int								BLOCKLIST_ENABLE						= 1;
	/**
	 * Written by getSecurityLevel from the reply's type (2 gives BLOCKLIST_ENABLE, anything else
	 * BLOCKLIST_DISABLE); it picks the right button's menu and whether block list rows can be
	 * removed. It starts as enabled until the first reply.
	 */
	private int												blocklistStatus							= 1;
	/**
	 * Bound to the looper of the thread that builds the activity; used only to delay the list
	 * refresh after a device unlink or delete.
	 */
	private Handler											handler									= new Handler();

	/**
	 * onCreate sets this flag so the first onResume leaves the overlay alone, and a successful
	 * return from the add screen sets it so its reload overlay stays. On other resumes, any
	 * overlay still held is removed and the refresh button is shown again.
	 */
	private boolean											isOnCreateExecutedBeforeonResume		= false;

	/**
	 * The full row maps from the last block list reply, in reply order. A row is removed by
	 * position and the whole list is then sent back by setDenyList; each successful reply replaces
	 * it with a new list.
	 */
	private ArrayList<HashMap<String, Object>>	denyList								= new ArrayList<HashMap<String, Object>>();
	/**
	 * IP strings and type strings from the same reply, index for index with denyList, so entry i
	 * in all three lists refers to one row.
	 */
	private ArrayList<String>									checkDenyList							= new ArrayList<String>();
	private ArrayList<String>									checkDenyTypeList						= new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_systemtools);

		systemtools_root = (RelativeLayout) findViewById(R.id.systemtools_root);

		titlebar = (TitleBar) findViewById(R.id.include_title_bar);
		titlebar.setTitle(R.string.str_title_systemtools);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
		titlebar.setRightBtnVisibility(View.VISIBLE);
		titlebar.setRightBtnImg(this, R.drawable.btn_titlebar_sync);
		titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());

		functionsubmenu = (SystemToolsFunctionSubmenu) findViewById(R.id.include_systemtoolsfunctionlist);
		viewflipper_content = (ViewFlipper) findViewById(R.id.include_systemtools_content);
		linearLayoutEmptyView = (LinearLayout) findViewById(R.id.linearlayout_empty_tools);
		listview_externalstoragedevice = (ListView) findViewById(R.id.include_systemtools_externalstoragedevice);
		listview_blocklist = (ListView) findViewById(R.id.include_systemtools_blocklist);
		relativelayout_system = (RelativeLayout) findViewById(R.id.include_systemtools_system);

		btn_system_restart = (Button) findViewById(R.id.btn_restart);
		btn_system_restart.setOnClickListener(new btn_system_restart_onclicklistener());

		btn_system_findmynas = (Button) findViewById(R.id.btn_findmynas);
		btn_system_findmynas.setOnClickListener(new btn_system_findmynas_onclicklistener());

		btn_system_shutdown = (Button) findViewById(R.id.btn_shutdown);
		btn_system_shutdown.setOnClickListener(new btn_system_shutdown_onclicklistener());

		functionsubmenu.setItemSelectedListener(new submenu_itemselectedlistener());
		functionsubmenu.setItemChecked(R.id.systemtools_function_externalstoragedevice, true);

		isOnCreateExecutedBeforeonResume = true;

	}

	protected void onResume() {
		super.onResume();
		// On a resume other than the first or the one after a successful add, an overlay left by
		// an unfinished request is taken down. Listeners that look for the attached overlay then
		// drop the late reply; block_list_listener does not look, and still fills the list.
		if (!isOnCreateExecutedBeforeonResume) {
			if (component_loading != null) {
				systemtools_root.removeView(component_loading);
				titlebar.setRightBtnVisibility(View.VISIBLE);
			}
		} else
			isOnCreateExecutedBeforeonResume = false;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuinflater = getMenuInflater();
		menuinflater.inflate(R.menu.menu_systemtools, menu);
		return true;
	}

	/**
	 * Every other section is started and this activity finished, so the sections replace one
	 * another rather than stacking. Choosing this section again does nothing but still reports the
	 * event as handled; unknown ids go to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case R.id.menuitem_home:
			intent.setClass(this, MainMenu.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_resourcemonitor:
			intent.setClass(this, ResourceMonitor.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_downloadstation:
			intent.setClass(this, DownloadStation.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_systemmessage:
			intent.setClass(this, SystemMessage.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_backupstatus:
			intent.setClass(this, BackupStatus.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menuitem_systemtools:
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	/**
	 * Managed dialogs: the Activity builds each one the first time its id is shown and reuses it
	 * afterwards. None can be cancelled with back. On a connection failure the negative button
	 * clears the task down to ServerLogin and finishes this screen; on a confirm dialog it only
	 * closes.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
		case DIALOG_SERVICESTATUS_CONNECTION_FAIL:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_dialog_servicestatus_connectionfail).setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Retries by clicking the title bar right button, which reloads the
							// current page through whichever listener that button holds at the
							// moment; on the block list page with removal enabled, that listener
							// opens the more menu instead.
							titlebar.getRightBtn().performClick();
						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(SystemTools.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_dialog_externalstoragedevicelist_connectionfail).setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicelist_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							titlebar.getRightBtn().performClick();
						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedevicelist_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(SystemTools.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONNECTION_FAIL:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_dialog_externalstoragedevicedisconnect_connectionfail).setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicedisconnect_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Retries the unlink with the same item_executed as the failed
							// attempt.
							externaldeviceunlink();
						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedevicedisconnect_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(SystemTools.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONNECTION_FAIL:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_dialog_externalstoragedeviceremove_connectionfail).setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedeviceremove_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Retries the delete with the same item_executed as the failed
							// attempt.
							externaldevicedelete();
						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedeviceremove_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(SystemTools.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_BLOCKLIST_CONNECTION_FAIL:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_dialog_blocklist_connectionfail).setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_blocklist_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							titlebar.getRightBtn().performClick();
						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_blocklist_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(SystemTools.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONFIRM:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_dialog_externalstoragedevicedisconnect_confirm).setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							externaldeviceunlink();
						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedevicedisconnect_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONFIRM:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_dialog_externalstoragedeviceremove_confirm).setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_externalstoragedeviceremove_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							externaldevicedelete();
						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_externalstoragedeviceremove_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_SYSTEM_RESTART_CONNECTION_FAIL:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_dialog_system_restart_connectionfail).setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_restart_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							systemrestart();
						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_restart_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(SystemTools.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_SYSTEM_RESTART_CONFIRM:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_dialog_system_restart_confirm).setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_restart_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							systemrestart();
						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_restart_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_dialog_system_findmynas_connectionfail).setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_findmynas_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Retries by clicking the find button, which rebuilds the overlay and
							// sends the buzzer request again.
							btn_system_findmynas.performClick();
						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_findmynas_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(SystemTools.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_dialog_system_shutdown_connectionfail).setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_shutdown_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							systemshutdown();
						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_shutdown_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(SystemTools.this, ServerLogin.class);
							startActivity(intent);
							finish();
						}
					});
			dialog = builder.create();
			break;
		case DIALOG_SYSTEM_SHUTDOWN_CONFIRM:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_dialog_system_shutdown_confirm).setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_system_shutdown_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							systemshutdown();
						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_system_shutdown_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

    /**
     * Inflates a fresh overlay on each call and overwrites component_loading; callers attach it
     * themselves. The overlay is inflated with no parent, so the layout params come from the
     * addView call. Its touch listener returns true, which consumes every touch so the views
     * beneath cannot be used while a request is running.
     */
    private void generateLoadingView()
    {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        component_loading = (RelativeLayout)layoutInflater.inflate(R.layout.component_loading, null, false);
        component_loading.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
            
        });
    }
    
    /**
     * The right button is hidden before the overlay goes up, which keeps a second refresh out of
     * reach during the load. The null checks mean a missing root or overlay skips the attach but
     * still hides the button.
     */
    private void showLoadingDialog()
    {
        titlebar.setRightBtnVisibility(View.INVISIBLE);
        generateLoadingView();
        if (systemtools_root != null && component_loading != null){
            systemtools_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        }
    }
    
    /**
     * Unlike the direct removeView calls, this also clears component_loading, so listeners that
     * test the field for null ignore any reply that arrives afterwards. The right button is shown
     * again even when there was no overlay.
     */
    private void dismissLoadingDialog()
    {
        if (systemtools_root != null && component_loading != null){
            systemtools_root.removeView(component_loading);
            component_loading = null;
        }
        titlebar.setRightBtnVisibility(View.VISIBLE);
    }
    
	/**
	 * Fetches the block list rows on a worker thread and hands them to block_list_listener. It
	 * adds no overlay of its own and relies on the one shown by whoever started getSecurityLevel;
	 * an exception from the call is only printed.
	 */
	public void getBlockList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(SystemTools.this);
				try {
					mController.Blocking_List(new block_list_listener());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		).start();
	}

	/**
	 * Clears the list first so old rows are not shown while loading. If the call throws, the
	 * overlay is removed and the device list failure dialog is shown.
	 */
	public void getExternalStorageDeviceList() {
		// The overlay is attached here without the null checks that showLoadingDialog makes.
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		listview_externalstoragedevice.setAdapter(null);
		generateLoadingView();
		systemtools_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(SystemTools.this);
				try {
					// The reply goes to externalstoragedevice_list_listener, which acts only if
					// this overlay is still attached and the device page is still shown.
					mController.get_Device_List_Of_External_Storage_Device(new externalstoragedevice_list_listener());
				} catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoadingDialog();
                            showDialog(DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL);
                        }
                    });
				}
			}
		}

		).start();
	}

	/**
	 * Must only run after externaldeviceunlinklistener has set item_executed, because the worker
	 * thread reads the partition index from it. The index goes to the controller with 15000 as the
	 * last argument, and the reply goes to
	 * disconnect_external_storage_device_disk_partition_listener.
	 */
	public void externaldeviceunlink() {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		systemtools_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int index = item_executed.getSelected();
				ResultController mController = ResultControllerSingleton.getResultController(SystemTools.this);
				try {
					mController.disconnect_External_Storage_Device_Disk_Partition(new disconnect_external_storage_device_disk_partition_listener(), index, 15000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		).start();
	}

	/**
	 * Same flow as externaldeviceunlink, but it calls the remove request, and the reply goes to
	 * remove_external_storage_disk_device_listener.
	 */
	public void externaldevicedelete() {
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		systemtools_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int index = item_executed.getSelected();
				ResultController mController = ResultControllerSingleton.getResultController(SystemTools.this);
				try {
					mController.remove_External_Storage_Disk_Device(new remove_external_storage_disk_device_listener(), index, 15000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		).start();
	}

	/**
	 * No right button handling here, because the system page already keeps that button hidden. The
	 * reply goes to system_restart_listener, and an exception from the call is only printed.
	 */
	public void systemrestart() {
		generateLoadingView();
		systemtools_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(SystemTools.this);
				try {
					mController.System_Restart(new system_restart_listener());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		).start();
	}

	/**
	 * If the shutdown call throws, the worker thread goes straight to ServerLogin with
	 * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen, without a dialog.
	 */
	public void systemshutdown() {
		generateLoadingView();
		systemtools_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(SystemTools.this);
				try {
					mController.System_Shutdown(new system_shutdown_listener());
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.log("e = " + e);
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(SystemTools.this, ServerLogin.class);
					startActivity(intent);
					finish();
				}
			}
		}

		).start();
	}

	/**
	 * First step of every block list load. On success the reply's type string is parsed: 2 sets
	 * BLOCKLIST_ENABLE, and any other value sets BLOCKLIST_DISABLE and, if the block page is
	 * shown, a notice. The right button is then set for that status on the UI thread, and
	 * getBlockList is called. On failure the overlay is dismissed and connectFailDialog offers a
	 * retry of this method.
	 */
	void getSecurityLevel() {
		new Thread(new Runnable() {
			public void run() {
				try {
					ResultController mController = ResultControllerSingleton.getResultController(SystemTools.this);
					mController.getSecurityLevel(new ResultEventListener() {
						@Override
						public void executeFinished(int event, HashMap<String, Object> result) {
							if (event == 1) {
								// For example, "2" gives 2, so the status becomes
								// BLOCKLIST_ENABLE; "0" gives 0, so it becomes BLOCKLIST_DISABLE.
								int type = Integer.parseInt((String) result.get("type"));

								DebugLog.log("security type = " + type);

								if (type == 2) {
									// blocklistStatus is written here on the callback thread and
									// read later by the posted runnable and by
									// block_list_listener, after getBlockList has been started.
									blocklistStatus = BLOCKLIST_ENABLE;
								} else {
									blocklistStatus = BLOCKLIST_DISABLE;
									runOnUiThread(new Runnable() {
										public void run() {
											// The notice is shown only while the block page is
											// visible, so a user who has moved to another page
											// does not see it.
											if (viewflipper_content.getCurrentView() == listview_blocklist)
												new AlertDialog.Builder(SystemTools.this).setCancelable(false).setMessage(getResources().getString(R.string.str_block_list_not_enable))
														.setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																dialog.dismiss();
															}
														}).create().show();
										}
									});
								}
								runOnUiThread(new Runnable() {
									public void run() {
										// The page check runs again on the UI thread. If the user
										// has left the block page, neither the button swap nor
										// getBlockList happens, and the load chain stops here.
										if (viewflipper_content.getCurrentView() == listview_blocklist) {
											switch (blocklistStatus) {
											case BLOCKLIST_DISABLE:
												titlebar.setRightBtnImg(SystemTools.this, R.drawable.btn_titlebar_sync);
												// When disabled, the button goes back to the plain
												// sync refresh; when enabled, it opens a menu of
												// refresh, create and cancel.
												titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
												break;
											case BLOCKLIST_ENABLE:
												titlebar.setRightBtnImg(SystemTools.this, R.drawable.btn_privileges_action_more);
												titlebar.setRightBtnOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														final CharSequence[] items = { getResources().getString(R.string.str_privilege_refresh),
																getResources().getString(R.string.str_create), getResources().getString(R.string.str_cancel) };
														AlertDialog.Builder moreItemBuilder = new AlertDialog.Builder(SystemTools.this);
														moreItemBuilder.setTitle(getResources().getString(R.string.str_privilege_more));
														moreItemBuilder.setItems(items, new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int item) {
																// Item 0 reloads the whole chain, item 1 opens the
																// add screen, and item 2 (cancel) falls to default
																// and does nothing beyond closing the list dialog.
																switch (item) {
																// Refresh
																case 0:
																	// The reload order is the same everywhere: overlay,
																	// hide the button, clear the rows, then
																	// getSecurityLevel.
																	showLoadingDialog();
																	titlebar.setRightBtnVisibility(View.INVISIBLE);
																	listview_blocklist.setAdapter(null);
                                                                    getSecurityLevel();
																	break;
																// Add
																case 1:
																	Intent intent = new Intent();
																	intent.setClass(SystemTools.this, SystemToolsBlockingListAdd.class);
																	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

																	Bundle bundle = new Bundle();
																	// The add screen receives the IP and type lists from
																	// the last reply; its result comes back through
																	// onActivityResult under REQUESTCODE_ADD_IP_ADDRESS.
																	bundle.putStringArrayList(BLOCKING_LIST, checkDenyList);
																	bundle.putStringArrayList(BLOCKING_TYPE_LIST, checkDenyTypeList);
																	intent.putExtras(bundle);

																	startActivityForResult(intent, REQUESTCODE_ADD_IP_ADDRESS);
																	break;
																default:
																	break;
																}
															}
														});
														moreItemBuilder.show();
													}
												});
												break;
											}
											// Rows are fetched only after the button is set, so
											// block_list_listener sees the status this reply just
											// decided.
											getBlockList();
										}
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										dismissLoadingDialog();
									}
								});
								// connectFailDialog posts itself to the UI thread, so it can be
								// called from the callback thread.
								connectFailDialog();
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Shows a non-cancelable message whose one confirm button only closes it.
	 */
	private void alarm(String message, View view) {
		new AlertDialog.Builder(SystemTools.this).setCancelable(false).setMessage(message)
				.setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Sends the whole denyList to the server, with 600000 as the last argument. On success the
	 * full chain reloads through getSecurityLevel, and the reply rebuilds denyList. On failure the
	 * overlay is dismissed and connectFailDialog offers a retry; denyList then keeps its local
	 * change until the next successful reload replaces it. An exception from the call is only
	 * printed.
	 */
	private void setDenyList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ResultController controller = ResultControllerSingleton.getResultController(SystemTools.this);
					controller.setAllowOrDenyConnection(new ResultEventListener() {
						@Override
						public void executeFinished(int event, HashMap<String, Object> result) {
							if (event == 1) {
								runOnUiThread(new Runnable() {
									public void run() {
                                        getSecurityLevel();
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
                                        dismissLoadingDialog();
										connectFailDialog();
									}
								});
							}
						}
					}, denyList, 600000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {

		DebugLog.log("requestCode = " + requestCode + ",resultCode = " + resultCode + ",data = " + data);

		if (requestCode == REQUESTCODE_ADD_IP_ADDRESS) {
			if (resultCode == RESULT_OK) {
				isOnCreateExecutedBeforeonResume = true;
				showLoadingDialog();
				titlebar.setRightBtnVisibility(View.INVISIBLE);
				listview_blocklist.setAdapter(null);
				getSecurityLevel();
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						DebugToast.show(SystemTools.this, getResources().getString(R.string.str_failed), Toast.LENGTH_SHORT);
					}
				});
			}
		}
	}

	/**
	 * Handles commands from block list rows. A remove asks for confirmation, then drops the row
	 * from denyList at the row's position and pushes the shortened list. Any other command is only
	 * logged. The dialog reuses the server-remove button labels.
	 */
	class ItemActionNotifyListener implements SystemToolsBlockingListItem.ActionNotifyListener {
		public void actionExecuted(int command, final int position, HashMap<String, Object> data) {
			DebugLog.log("command = " + command);
			DebugLog.log("denylist = " + denyList);

			switch (command) {
			case SystemToolsBlockingListItem.COMMAND_REMOVE_BLOCKING_ITEM:

				AlertDialog.Builder builder = new AlertDialog.Builder(SystemTools.this);
				builder.setMessage(R.string.str_remove_ip_from_block_list).setCancelable(false)
						.setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The overlay goes up before denyList changes, and setDenyList
								// starts the network thread, which later reloads or shows an
								// error.
								showLoadingDialog();
								// position indexes denyList directly; this holds because the
								// adapter and denyList were both built from the same reply array,
								// in the same order.
								denyList.remove(position);
								DebugLog.log("denylist = " + denyList);
								setDenyList();
							}
						})
						.setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_serverremove_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				Dialog dialog = builder.create();
				dialog.show();

				break;
			default:
				DebugLog.log("command = " + command + ", position = " + position + ", data = " + data);
				break;
			}
		}
	}

	/**
	 * A restart request is sent only from the confirm dialog's positive button.
	 */
	class btn_system_restart_onclicklistener implements OnClickListener {
		public void onClick(View v) {
			showDialog(DIALOG_SYSTEM_RESTART_CONFIRM);
		}
	}

	/**
	 * Unlike restart and shutdown, the buzzer request is sent at once with no confirmation; the
	 * reply goes to system_buzzer_listener and an exception is only printed.
	 */
	class btn_system_findmynas_onclicklistener implements OnClickListener {
		public void onClick(View v) {
			generateLoadingView();
			systemtools_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			new Thread(new Runnable() {
				@Override
				public void run() {
					ResultController mController = ResultControllerSingleton.getResultController(SystemTools.this);
					try {
						mController.System_Buzzer(new system_buzzer_listener());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			).start();
		}
	}

	class btn_system_shutdown_onclicklistener implements OnClickListener {
		public void onClick(View v) {
			showDialog(DIALOG_SYSTEM_SHUTDOWN_CONFIRM);
		}
	}

	/**
	 * Gets the block list rows. A null result shows the failure dialog whatever page is shown. A
	 * non-null result is used only while the block page is current; arriving on another page, it
	 * is dropped. Page checks and list building happen on the callback thread, and only the view
	 * changes are posted.
	 */
	class block_list_listener implements ResultEventListener {
		public void executeFinished(int event, final HashMap<String, Object> result) {
			DebugLog.log("component_loading = " + component_loading + "systemtools_root.findViewById(R.id.relativelayout_loading) = " + systemtools_root.findViewById(R.id.relativelayout_loading) + "\nresult = " + result);

			if (result != null) {
				DebugLog.log("event = " + event + ", result = " + result);
				if (viewflipper_content.getCurrentView() == listview_blocklist) {
					if (event == 1) {
						// The "result" entry holds an array of row maps. For example, a three-row
						// reply gives denyList three maps, checkDenyList [ip0, ip1, ip2] and
						// checkDenyTypeList [type0, type1, type2].
						final HashMap[] hashmap_result = (HashMap[]) result.get("result");
						final SystemToolsBlockListAdapter adapter = new SystemToolsBlockListAdapter(SystemTools.this, hashmap_result, new ItemActionNotifyListener());

						// The lists are replaced with new ones on every successful reply, so a
						// reply with no rows leaves all three empty.
						denyList = new ArrayList<HashMap<String, Object>>();
						checkDenyList = new ArrayList<String>();
						checkDenyTypeList = new ArrayList<String>();

						if (adapter != null && adapter.getCount() > 0) {

							for (int i = 0; i < hashmap_result.length; i++) {

								denyList.add(hashmap_result[i]);

								String address = (String) hashmap_result[i].get("IP");
								checkDenyList.add(address);

								String type = (String) hashmap_result[i].get("type");
								checkDenyTypeList.add(type);
							}

							DebugLog.log("blocklistStatus = " + blocklistStatus);
							// Removal is switched on only when getSecurityLevel last found type 2.
							if (blocklistStatus == BLOCKLIST_ENABLE) {
								adapter.setItemRemoveEnable(true);
							} else
								adapter.setItemRemoveEnable(false);
						}
						runOnUiThread(new Runnable() {
							public void run() {
                                // The header is added once, and before setAdapter, which older
                                // ListView versions require; later reloads reuse it.
                                if (listview_blocklist.getHeaderViewsCount() == 0) {
                                    TextView headitem = (TextView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                            R.layout.widget_systemtools_blocklist_headitem, null, false);
                                    listview_blocklist.addHeaderView(headitem);
                                }
								listview_blocklist.setAdapter(adapter);
								DebugLog.log("listview_blocklist.getCount() = " + listview_blocklist.getCount());
								if (linearLayoutEmptyView != null) {
									if (adapter != null && adapter.getCount() > 0) {
										linearLayoutEmptyView.setVisibility(View.GONE);
									} else {
										RelativeLayout relativeLayoutEmptyImg = (RelativeLayout) linearLayoutEmptyView.findViewById(R.id.relativelayout_empty_img);
										relativeLayoutEmptyImg.setBackgroundResource(R.drawable.img_empty_block_list);
										TextView textViewEmptyString = (TextView) linearLayoutEmptyView.findViewById(R.id.textview_empty_string);
										textViewEmptyString.setText(R.string.str_no_any_record);
										linearLayoutEmptyView.setVisibility(View.VISIBLE);
									}
								}
								// The overlay is removed but component_loading keeps its
								// reference.
								systemtools_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								systemtools_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
							}
						});
					}
				}

			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						systemtools_root.removeView(component_loading);
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_BLOCKLIST_CONNECTION_FAIL);
					}
				});
			}

		}
	}

	/**
	 * Acts only if the overlay is both referenced and attached and the device page is still shown;
	 * a reply that comes after a page switch or a dismissal is dropped. Rows come from the
	 * "Disk_List" entry. A failed event or a null result removes the overlay and shows the device
	 * list failure dialog.
	 */
	class externalstoragedevice_list_listener implements ResultEventListener {
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (component_loading != null && systemtools_root.findViewById(R.id.relativelayout_loading) != null && viewflipper_content.getCurrentView() == listview_externalstoragedevice) {
				if (event == 1) {
					if (result != null) {
						final HashMap[] hashmap_result = (HashMap[]) result.get("Disk_List");
						// Each row gets three callbacks: one so that only one row's menu is open
						// at a time, and the unlink and delete requests that store the row and ask
						// for confirmation.
						final SystemToolsExternalStorageDeviceAdapter adapter = new SystemToolsExternalStorageDeviceAdapter(SystemTools.this, hashmap_result,
								new externaldeviceslavemenuvisiblelistener(), new externaldeviceunlinklistener(), new externaldevicedeletelistener());
						runOnUiThread(new Runnable() {
							public void run() {
                                if (listview_externalstoragedevice.getHeaderViewsCount() == 0) {
                                    TextView headitem = (TextView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                            R.layout.widget_systemtools_externalstoragedevice_headitem, null, false);
                                    listview_externalstoragedevice.addHeaderView(headitem);
                                }
								listview_externalstoragedevice.setAdapter(adapter);
								if (linearLayoutEmptyView != null) {
									if (adapter != null && adapter.getCount() > 0) {
										linearLayoutEmptyView.setVisibility(View.GONE);
									} else {
										RelativeLayout relativeLayoutEmptyImg = (RelativeLayout) linearLayoutEmptyView.findViewById(R.id.relativelayout_empty_img);
										relativeLayoutEmptyImg.setBackgroundResource(R.drawable.img_empty_ext_device);
										TextView textViewEmptyString = (TextView) linearLayoutEmptyView.findViewById(R.id.textview_empty_string);
										textViewEmptyString.setText(R.string.str_cannot_find_any_connected_external_device);
										linearLayoutEmptyView.setVisibility(View.VISIBLE);
									}
								}
								systemtools_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								systemtools_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								showDialog(DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL);
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							systemtools_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_EXTERNALSTORAGEDEVICELIST_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	class disconnect_external_storage_device_disk_partition_listener implements ResultEventListener {
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (component_loading != null && systemtools_root.findViewById(R.id.relativelayout_loading) != null && viewflipper_content.getCurrentView() == listview_externalstoragedevice) {
				// The list is refreshed 1500 ms after a successful reply rather than at once. handler was
				// created with the activity on the UI thread, so the posted runnable already runs
				// there. The refresh is done by clicking the title bar sync button, which reloads
				// whichever page is current.
				if (event != 1) {
					runOnUiThread(new Runnable() {
						public void run() {
							systemtools_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONNECTION_FAIL);
						}
					});
					return;
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								systemtools_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								titlebar.getRightBtn().performClick();
							}
						});
					}
				}, 1500);

			}
		}
	}

	/**
	 * Same flow as the disconnect listener: on failure it shows the remove failure dialog, whose
	 * retry deletes the same item_executed; on success it removes the overlay after 1500 ms and
	 * clicks the right button to reload the page.
	 */
	class remove_external_storage_disk_device_listener implements ResultEventListener {
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (component_loading != null && systemtools_root.findViewById(R.id.relativelayout_loading) != null && viewflipper_content.getCurrentView() == listview_externalstoragedevice) {
				if (event != 1) {
					runOnUiThread(new Runnable() {
						public void run() {
							systemtools_root.removeView(component_loading);
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONNECTION_FAIL);
						}
					});
					return;
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								systemtools_root.removeView(component_loading);
								titlebar.setRightBtnVisibility(View.VISIBLE);
								titlebar.getRightBtn().performClick();
							}
						});
					}
				}, 1500);
			}
		}
	}

	/**
	 * On success it only removes the overlay; the right button stays hidden, as the system page
	 * needs. A failed event shows the retry dialog only while the system page is current, but a
	 * null result shows it on any page.
	 */
	class system_restart_listener implements ResultEventListener {
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (component_loading != null && systemtools_root.findViewById(R.id.relativelayout_loading) != null) {
				if (result != null) {
					if (viewflipper_content.getCurrentView() == relativelayout_system) {
						if (event == 1) {
							runOnUiThread(new Runnable() {
								public void run() {
									systemtools_root.removeView(component_loading);
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									systemtools_root.removeView(component_loading);
									showDialog(DIALOG_SYSTEM_RESTART_CONNECTION_FAIL);
								}
							});
						}
					}
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							systemtools_root.removeView(component_loading);
							showDialog(DIALOG_SYSTEM_RESTART_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	/**
	 * Same rules as system_restart_listener, with the find-my-NAS failure dialog, whose retry
	 * clicks the find button again.
	 */
	class system_buzzer_listener implements ResultEventListener {
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (component_loading != null && systemtools_root.findViewById(R.id.relativelayout_loading) != null) {
				if (result != null) {
					if (viewflipper_content.getCurrentView() == relativelayout_system) {
						if (event == 1) {
							runOnUiThread(new Runnable() {
								public void run() {
									systemtools_root.removeView(component_loading);
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									systemtools_root.removeView(component_loading);
									showDialog(DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL);
								}
							});
						}
					}
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							systemtools_root.removeView(component_loading);
							showDialog(DIALOG_SYSTEM_FINDMYNAS_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	/**
	 * Same rules as system_restart_listener, with the shutdown failure dialog, whose retry calls
	 * systemshutdown again.
	 */
	class system_shutdown_listener implements ResultEventListener {
		public void executeFinished(int event, final HashMap<String, Object> result) {
			if (component_loading != null && systemtools_root.findViewById(R.id.relativelayout_loading) != null) {
				if (result != null) {
					if (viewflipper_content.getCurrentView() == relativelayout_system) {
						if (event == 1) {
							runOnUiThread(new Runnable() {
								public void run() {
									systemtools_root.removeView(component_loading);
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									systemtools_root.removeView(component_loading);
									showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
								}
							});
						}
					}
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							systemtools_root.removeView(component_loading);
							showDialog(DIALOG_SYSTEM_SHUTDOWN_CONNECTION_FAIL);
						}
					});
				}
			}
		}
	}

	class submenu_itemselectedlistener implements SystemToolsFunctionSubmenu.ItemSelectedListener {
		@Override
		public void itemselected(CompoundToggleButton item) {
			// The device page resets the right button to sync, since the block page may have
			// swapped in the more menu, then loads. The block page runs the reload sequence, and
			// getSecurityLevel then picks the button. The system page hides both the button and
			// the empty-state panel and loads nothing.
			switch (item.getId()) {
			case R.id.systemtools_function_externalstoragedevice:
				viewflipper_content.setDisplayedChild(PAGEINDEX_EXTERNALSTORAGEDEVICE);

				titlebar.setRightBtnVisibility(View.VISIBLE);
				titlebar.setRightBtnImg(SystemTools.this, R.drawable.btn_titlebar_sync);
				titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
				getExternalStorageDeviceList();
				break;
			case R.id.systemtools_function_blocklist:
				viewflipper_content.setDisplayedChild(PAGEINDEX_BLOCKLIST);
				// The button is shown and then hidden again straight after by showLoadingDialog
				// and the next line; it ends up hidden until the block list reply arrives.
				titlebar.setRightBtnVisibility(View.VISIBLE);
				showLoadingDialog();
				titlebar.setRightBtnVisibility(View.INVISIBLE);
				listview_blocklist.setAdapter(null);
				getSecurityLevel();
				break;
			case R.id.systemtools_function_system:
				viewflipper_content.setDisplayedChild(PAGEINDEX_SYSTEM);
				titlebar.setRightBtnVisibility(View.INVISIBLE);
				if (linearLayoutEmptyView != null) {
					linearLayoutEmptyView.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	class externaldeviceslavemenuvisiblelistener implements SystemToolsExternalStorageDeviceItem.slavemenu_visible_listener {
		/**
		 * Closes the menu on every other row so that only the row that opened one keeps it open.
		 * getChildCount covers only the rows on screen, and the instanceof test skips the TextView
		 * header.
		 */
		public void notifySlaveMenuVisible(SystemToolsExternalStorageDeviceItem item) {
			if (listview_externalstoragedevice != null) {
				for (int i = 0; i < listview_externalstoragedevice.getChildCount(); i++) {
					if (listview_externalstoragedevice.getChildAt(i) != item && listview_externalstoragedevice.getChildAt(i) instanceof SystemToolsExternalStorageDeviceItem) {
						((SystemToolsExternalStorageDeviceItem) listview_externalstoragedevice.getChildAt(i)).setSlaveMenuVisibility(false);
					}
				}
			}
		}
	}

	class externaldeviceunlinklistener implements SystemToolsExternalStorageDeviceItem.device_unlink_listener {
		/**
		 * The row is stored first, because the confirm dialog's positive button calls
		 * externaldeviceunlink, which reads item_executed on its worker thread.
		 */
		public void notifyDeviceUnlink(SystemToolsExternalStorageDeviceItem item) {
			item_executed = item;
			showDialog(DIALOG_EXTERNALSTORAGEDEVICEDISCONNECT_CONFIRM);
		}
	}

	class externaldevicedeletelistener implements SystemToolsExternalStorageDeviceItem.device_delete_listener {
		/**
		 * Stored for externaldevicedelete, which reads it on its worker thread after confirmation.
		 */
		public void notifyDeviceDelete(SystemToolsExternalStorageDeviceItem item) {
			item_executed = item;
			showDialog(DIALOG_EXTERNALSTORAGEDEVICEREMOVE_CONFIRM);
		}
	}

	class home_titlebar_leftbtn_onclicklistener implements OnClickListener {
		/**
		 * Goes to MainMenu and finishes this screen; the back key is sent through here too, so
		 * back always lands on MainMenu.
		 */
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(SystemTools.this, MainMenu.class);
			startActivity(intent);
			finish();
		}
	}

	class update_titlebar_rightbtn_onclicklistener implements OnClickListener {
		/**
		 * Reloads only the current page: the device list directly, and the block list through the
		 * getSecurityLevel chain. On the system page a click does nothing.
		 */
		public void onClick(View v) {
			if (viewflipper_content.getCurrentView() == listview_externalstoragedevice)
				getExternalStorageDeviceList();
			else if (viewflipper_content.getCurrentView() == listview_blocklist) {
				showLoadingDialog();
				titlebar.setRightBtnVisibility(View.INVISIBLE);
				listview_blocklist.setAdapter(null);
				getSecurityLevel();
			}
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean r = true;
        // While the overlay is attached, every key release, including back, is consumed, so the
        // screen cannot be left in the middle of a request.
        if (component_loading != null && systemtools_root.findViewById(R.id.relativelayout_loading) != null)
            return true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			titlebar.getLeftBtn().performClick();
			break;
		default:
			r = super.onKeyUp(keyCode, event);
		}
		return r;
	}

    /**
     * Used by the block list chain. It posts to the UI thread and does nothing if the activity is
     * finishing. It is built fresh each time and, unlike the managed dialogs, is not marked
     * non-cancelable. OK reruns the block list load whatever page is shown, and exit clears back
     * to ServerLogin.
     */
    private void connectFailDialog() {
        runOnUiThread(new Runnable(){
            public void run(){
                if (isFinishing() == false){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SystemTools.this);
                    builder.setMessage(R.string.str_connection_fail);
                    builder.setPositiveButton(R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    showLoadingDialog();
                                    titlebar.setRightBtnVisibility(View.INVISIBLE);
                                    listview_blocklist.setAdapter(null);
                                    getSecurityLevel();
                                }
                            });
                    builder.setNegativeButton(R.string.str_exit,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.cancel();
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(SystemTools.this, ServerLogin.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    builder.create().show();
                }
            }
        });
    }
}
