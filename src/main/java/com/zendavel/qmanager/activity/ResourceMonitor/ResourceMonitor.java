/*
 * Runs a multi-tab resource monitor for a remote server, showing system, CPU, memory, disk,
 * bandwidth, process and online-user data in a ViewFlipper whose tab is picked from a submenu.
 * Every load goes through the title bar's refresh button. Its listener marks the current tab's
 * view as initialising and calls the matching get...Info method. That method starts a worker
 * thread that asks ResultController for data and passes a listener. The listener caches a good
 * result in mResultInfo and updates the view on the UI thread; for system, CPU, memory and
 * bandwidth it also re-posts a runnable on handler 2000 ms later, forming a polling loop. A second
 * handler adds and removes a touch-blocking loading overlay, and failed loads raise dialogs that
 * offer a retry or a return to the login screen.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatus;
import com.zendavel.qmanager.activity.DownloadStation.DownloadStation;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanager.activity.SystemTools.SystemTools;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.HashMap;
import java.util.List;

/**
 * Implements ResourceMonitorContentNotifyListener with empty callbacks; each update call on a
 * content view passes this activity twice.
 */
public class ResourceMonitor extends Activity implements ResourceMonitorContentNotifyListener
{
	/**
	 * Keys into mResultInfo, one per kind of data; process results are stored under INFO_PROGRESS.
	 */
	private static final String INFO_PROGRESS = "progress_info" ;
	private static final String INFO_MEMORY = "memory_info" ;
	private static final String INFO_DISK = "disk_info" ;
	private static final String INFO_BANDWIDTH = "bandwidth_info" ;
	private static final String INFO_CPU = "cpu_info" ;
	private static final String INFO_ONLINEUSER = "online_user_info" ;
	private static final String INFO_SYSTEM = "system_info" ;
	
	/**
	 * Dialog ids for showDialog, resolved in onCreateDialog; the connection-fail ids each get a
	 * retry/login dialog, while 6 and 7 are duration pick lists for the online-user block actions.
	 */
	private static final int DIALOG_GETCPUINFO_CONNECTION_FAIL = 0;
	private static final int DIALOG_GETBANDWIDTHINFO_CONNECTION_FAIL = 1;
	private static final int DIALOG_GETMEMINFO_CONNECTION_FAIL = 2;
	private static final int DIALOG_GETDISKINFO_CONNECTION_FAIL = 3;
	private static final int DIALOG_GETPROCESSINFO_CONNECTION_FAIL = 4;
	private static final int DIALOG_GETONLINEUSERINFO_CONNECTION_FAIL = 5;
	private static final int DIALOG_DISCONNECT_AND_BLOCKIP_CONFIRM = 6;
	private static final int DIALOG_ADD_TO_BLOCKLIST_CONFIRM = 7;
	private static final int DIALOG_GETSYSTEMINFO_CONNECTION_FAIL = 8;
	/**
	 * The focus code is sent only to handler and the three PROGRESS_DIALOG codes only to
	 * progressDialog, so reusing small numbers that the dialog ids above also use has no effect.
	 */
	private static final int MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS = 0;
	private static final int PROGRESS_DIALOG_SHOW = 1;
	private static final int PROGRESS_DIALOG_DISMISS = 2;
	private static final int PROGRESS_DIALOG_LOCK_SHOW = 3;
	
	
	private TitleBar titlebar ;
	private ResourceMonitorSubmenu submenu ;
	private ViewFlipper resourcemonitor_content ;
	/**
	 * Content child id of the selected tab. It starts at the system-info view to match the submenu
	 * item checked in onCreate, and the refresh listener switches on it to pick which fetch to
	 * run.
	 */
	private int view_id = R.id.include_resourcemonitor_systeminfo ;
	private RelativeLayout component_loading ;
	private RelativeLayout resourcemonitor_root ;
	/**
	 * Runnables that re-enter the four polled fetches; they are kept as fields so the same
	 * instances can be posted with postDelayed and later cancelled by identity in
	 * removeAllRunnableFromHandler.
	 */
	private Runnable getsysteminfolist ;
	private Runnable getcpulist ;
	private Runnable getmemlist ;
	private Runnable getbandwidthlist ;
	/**
	 * True only between onCreate and the first onResume, so that first onResume skips the reload
	 * onCreate already started.
	 */
	private boolean isOnCreateExecutedBeforeonResume = false ;
	/**
	 * Set in onPause and onDestroy, cleared in onResume. While it is true the system, CPU, memory
	 * and bandwidth listeners drop their results, which also ends their polling because they no
	 * longer re-post.
	 */
	private boolean lock = false ;
	/**
	 * Holds the seven submenu item ids in the same order the submenu listener handles its tabs.
	 */
	private static final int [] subMenuResourceID = {R.id.resourcemonitorsubmenuitem_systeminfo
													,R.id.resourcemonitorsubmenuitem_cpu
													,R.id.resourcemonitorsubmenuitem_memory
													,R.id.resourcemonitorsubmenuitem_disk
													,R.id.resourcemonitorsubmenuitem_bandwidth
													,R.id.resourcemonitorsubmenuitem_process
													,R.id.resourcemonitorsubmenuitem_onlineusers
													};
	/**
	 * The online-user row whose detail page was last opened; the block-IP and add-to-block-list
	 * actions read its "ip" and "pid" entries, so they depend on that page having been opened
	 * first.
	 */
	private HashMap<String,Object> onlineuseritem_detailshowed ;
	/**
	 * One worker thread per kind of data; a get...Info call starts a new request only when the
	 * previous thread of that kind is null or no longer alive, so repeated taps do not start a
	 * second request of one kind while the first thread runs. getProgressInfoThread serves the
	 * process tab.
	 */
	private Thread getProgressInfoThread = null ;
	private Thread getDiskInfoThread = null ;
	private Thread getMemInfoThread = null ;
	private Thread getBandWidthInfoThread = null ;
	private Thread getCPUInfoThread = null ;
	private Thread getOnlineUserInfoThread = null ;
	private Thread getSystemInfoThread = null ;
	/**
	 * Last successful result per kind, keyed by the INFO_ constants; the listeners write it and
	 * showInfo reads it back to redraw a tab without a new request.
	 */
	private HashMap<String, Object> mResultInfo = new HashMap<String,Object>() ;
	/**
	 * Used only by isTop to read the foreground task.
	 */
	private ActivityManager am ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Set before the findViewById calls below, which all look up views in this layout.
		setContentView(R.layout.layout_resourcemonitor) ;
		
		am = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
		
		// Each runnable just calls its fetch method; posted on handler, which is created on the
		// main thread, they run there, so the fetch's view work stays on the UI thread and only
		// the network call moves to a new thread.
		getsysteminfolist = new Runnable()
		{

			@Override
			public void run() 
			{
				getSystemInfo();
			}
			
		};
		
		getcpulist = new Runnable()
		{
			
			@Override
			public void run() 
			{
				getCPUInfo();
			}
		};
		
		getmemlist = new Runnable()
		{

			@Override
			public void run() 
			{
				getMemInfo();
			}
			
		};
		
		getbandwidthlist = new Runnable()
		{
			
			@Override
			public void run() 
			{
				getBandWidthInfo();
			}
		};
		
		resourcemonitor_root = (RelativeLayout)this.findViewById(R.id.resourcemonitor_root) ;
		
		// The left button starts as "back to main menu" and the right as refresh; detail pages
		// later swap these listeners and the back-to-list listeners restore them.
		titlebar = (TitleBar)this.findViewById(R.id.include_title_bar) ;
    	titlebar.setTitle(R.string.str_title_resourcemonitor) ;
    	titlebar.setLeftBtnVisibility(View.VISIBLE) ;
    	titlebar.setLeftBtnImg(ResourceMonitor.this, R.drawable.btn_titlebar_back) ;
    	titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener()) ;
    	titlebar.setRightBtnVisibility(View.VISIBLE) ;
    	titlebar.setRightBtnImg(ResourceMonitor.this, R.drawable.btn_titlebar_sync) ;
    	titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener()) ;
    	
    	// Checking system info here matches the initial view_id, so the first refresh loads the
    	// system-info tab.
    	submenu = (ResourceMonitorSubmenu)this.findViewById(R.id.include_submenu) ;
    	submenu.setItemChecked(R.id.resourcemonitorsubmenuitem_systeminfo) ;
    	submenu.setItemSelectedListener(new submenu_itemselectedlistener()) ;
    	
    	resourcemonitor_content = (ViewFlipper)this.findViewById(R.id.include_content) ;
    	
    	// The click runs update_titlebar_rightbtn_onclicklistener, which with the initial view_id
    	// calls getSystemInfo and starts the system-info polling loop.
    	titlebar.getRightBtn().performClick(); // load system info
    	isOnCreateExecutedBeforeonResume = true ;
	}

	@Override
    protected void onResume() 
    {
   		super.onResume() ;
   		// Re-enables the listeners that onPause muted.
   		lock = false ;
   		Message msg_next = new Message() ;
   		// msg_next.what is still 0 here, which is the focus message code, so this clears any
   		// focus-wait retry still queued before a new one may be sent below.
   		handler.removeMessages(msg_next.what) ;
   		// After a real pause the polled tabs need a restart, because their listeners dropped
   		// results while lock was true and so stopped re-posting. The overlay is removed, and for
   		// the four polled tabs a focus message makes handler wait for window focus before clicking
   		// refresh; other tabs keep their last content.
   		if( !isOnCreateExecutedBeforeonResume )
   		{
   			progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
   			
   			if(resourcemonitor_content!=null && resourcemonitor_content.getCurrentView()!=null)
   			{
   				if(resourcemonitor_content.getCurrentView().getId()==R.id.include_resourcemonitor_systeminfo ||
   				   resourcemonitor_content.getCurrentView().getId()==R.id.include_resourcemonitor_cpu ||
   				   resourcemonitor_content.getCurrentView().getId()==R.id.include_resourcemonitor_ram ||
   				   resourcemonitor_content.getCurrentView().getId()==R.id.include_resourcemonitor_bandwidth)
   				{
   					if(handler != null)
	   				{
   						msg_next.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;
	   					handler.sendMessage(msg_next);
	   				}
   				}
   			}
   			else
   			{
   				// With no flipper or no current view, only the refresh button is brought back so
   				// the user can reload by hand.
   				titlebar.setRightBtnVisibility(View.VISIBLE);
   			}
   		}
   		else
   		{
   			// Cleared here so every later resume takes the restart path above.
   			isOnCreateExecutedBeforeonResume = false ;
   		}
    }

	@Override
	protected void onPause() 
	{
		super.onPause();
		// A fetch already in flight or a runnable already posted still runs, but the polled
		// listeners see this flag, drop the result and queue no further poll.
		lock = true ;
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		lock = true ;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    // Inflate the menu; this adds items to the action bar if it is present.
	    this.getMenuInflater().inflate(R.menu.menu_resourcemonitor, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean result ;
		
		// Any item other than this screen stops polling first, so posted runnables do not fire
		// after this activity finishes. Each navigation below uses FLAG_ACTIVITY_CLEAR_TOP and
		// finishes this activity.
		if( item.getItemId() != R.id.menuitem_resourcemonitor )
		{
			removeAllRunnableFromHandler() ;
		}
		
		Intent intent = new Intent();
		intent.setFlags( android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
		switch( item.getItemId() )
		{
			case R.id.menuitem_home:
				intent.setClass(ResourceMonitor.this, MainMenu.class);
				this.startActivity(intent);
				this.finish();
				result = true ;
				break;
			// Already on this screen, so the item is consumed with no change.
			case R.id.menuitem_resourcemonitor:
				
				result = true ;
				break;
			case R.id.menuitem_downloadstation:
				intent.setClass(ResourceMonitor.this, DownloadStation.class);
				this.startActivity(intent);
				this.finish();
				result = true ;
				break;
			case R.id.menuitem_systemmessage:
				intent.setClass(ResourceMonitor.this, SystemMessage.class);
				this.startActivity(intent);
				this.finish();
				result = true ;
				break;
			case R.id.menuitem_backupstatus:
				intent.setClass(ResourceMonitor.this, BackupStatus.class);
				this.startActivity(intent);
				this.finish();
				result = true ;
				break;
			case R.id.menuitem_systemtools:
				intent.setClass(ResourceMonitor.this, SystemTools.class);
				this.startActivity(intent);
				this.finish();
				result = true ;
				break;
			default:
				result = super.onOptionsItemSelected(item) ;
				break;
		}
		return result ;
	}
	
	/**
	 * Builds the dialog for an id passed to showDialog; the Activity keeps it and reuses it for
	 * later calls with the same id. Each connection-fail dialog cannot be cancelled with back. Its
	 * positive button clicks refresh, which reloads whatever tab view_id names at that moment. Its
	 * negative button stops polling, nulls handler and returns to ServerLogin with CLEAR_TOP,
	 * finishing this activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog;
		
		switch( id )
		{		
			case DIALOG_GETPROCESSINFO_CONNECTION_FAIL:
				AlertDialog.Builder builder_getprocessinfo = new AlertDialog.Builder(this);
				builder_getprocessinfo.setMessage(R.string.str_resourcemonitor_dialog_getprocessinfo_connectionfail)
					   .setCancelable(false)
					   .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getprocessinfo_connectionfail, 
							    		  new DialogInterface.OnClickListener() 
										  {
											  	@Override
											  	public void onClick(DialogInterface dialog, int id) 
											  	{
											  		titlebar.getRightBtn().performClick() ;
												}
							              })
					   .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getprocessinfo_connectionfail, 
							    			new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int id) 
												{
													dialog.cancel();
													removeAllRunnableFromHandler() ;
													// With handler null, the handler != null checks in
													// the listeners fail, so a result arriving later
													// cannot schedule another poll.
													handler = null ;
													Intent intent = new Intent() ;
													intent.setFlags( android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intent.setClass(ResourceMonitor.this, ServerLogin.class);
													ResourceMonitor.this.startActivity(intent);
													ResourceMonitor.this.finish();
													return ;
												}
							          		});
				dialog = builder_getprocessinfo.create();
				break;
				
			case DIALOG_GETCPUINFO_CONNECTION_FAIL:
				AlertDialog.Builder builder_getcpuinfo = new AlertDialog.Builder(this);
				builder_getcpuinfo.setMessage(R.string.str_resourcemonitor_dialog_getcpuinfo_connectionfail)
					   .setCancelable(false)
					   .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getcpuinfo_connectionfail, 
							    		  new DialogInterface.OnClickListener() 
										  {
											  	@Override
											  	public void onClick(DialogInterface dialog, int id) 
											  	{
											  		titlebar.getRightBtn().performClick() ;
												}
							              })
					   .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getcpuinfo_connectionfail, 
							    			new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int id) 
												{
													dialog.cancel();
													removeAllRunnableFromHandler() ;
													handler = null ;
													Intent intent = new Intent() ;
													intent.setFlags( android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intent.setClass(ResourceMonitor.this, ServerLogin.class);
													ResourceMonitor.this.startActivity(intent);
													ResourceMonitor.this.finish();
													return ;
												}
							          		});
				dialog = builder_getcpuinfo.create();
				break;
				
				
			case DIALOG_GETBANDWIDTHINFO_CONNECTION_FAIL:
				AlertDialog.Builder builder_getbandwidthinfo = new AlertDialog.Builder(this);
				builder_getbandwidthinfo.setMessage(R.string.str_resourcemonitor_dialog_getbandwidthinfo_connectionfail)
					   .setCancelable(false)
					   .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getbandwidthinfo_connectionfail, 
							    		  new DialogInterface.OnClickListener() 
										  {
											  	@Override
											  	public void onClick(DialogInterface dialog, int id) 
											  	{
											  		titlebar.getRightBtn().performClick() ;
												}
							              })
					   .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getbandwidthinfo_connectionfail, 
							    			new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int id) 
												{
													dialog.cancel();
													removeAllRunnableFromHandler() ;
													handler = null ;
													Intent intent = new Intent() ;
													intent.setFlags( android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intent.setClass(ResourceMonitor.this, ServerLogin.class);
													ResourceMonitor.this.startActivity(intent);
													ResourceMonitor.this.finish();
													return ;
												}
							          		});
				dialog = builder_getbandwidthinfo.create();
				break;
				
			case DIALOG_GETMEMINFO_CONNECTION_FAIL:
				AlertDialog.Builder builder_getmeminfo = new AlertDialog.Builder(this);
				builder_getmeminfo.setMessage(R.string.str_resourcemonitor_dialog_getmeminfo_connectionfail)
					   .setCancelable(false)
					   .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getmeminfo_connectionfail, 
							    		  new DialogInterface.OnClickListener() 
										  {
											  	@Override
											  	public void onClick(DialogInterface dialog, int id) 
											  	{
											  		titlebar.getRightBtn().performClick() ;
												}
							              })
					   .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getmeminfo_connectionfail, 
							    			new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int id) 
												{
													dialog.cancel();
													removeAllRunnableFromHandler() ;
													handler = null ;
													Intent intent = new Intent() ;
													intent.setFlags( android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intent.setClass(ResourceMonitor.this, ServerLogin.class);
													ResourceMonitor.this.startActivity(intent);
													ResourceMonitor.this.finish();
													return ;
												}
							          		});
				dialog = builder_getmeminfo.create();
				break;
				
			case DIALOG_GETDISKINFO_CONNECTION_FAIL:
				AlertDialog.Builder builder_getdiskinfo = new AlertDialog.Builder(this);
				builder_getdiskinfo.setMessage(R.string.str_resourcemonitor_dialog_getdiskinfo_connectionfail)
					   .setCancelable(false)
					   .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getdiskinfo_connectionfail, 
							    		  new DialogInterface.OnClickListener() 
										  {
											  	@Override
											  	public void onClick(DialogInterface dialog, int id) 
											  	{
											  		titlebar.getRightBtn().performClick() ;
												}
							              })
					   .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getdiskinfo_connectionfail, 
							    			new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int id) 
												{
													dialog.cancel();
													removeAllRunnableFromHandler() ;
													handler = null ;
													Intent intent = new Intent() ;
													intent.setFlags( android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intent.setClass(ResourceMonitor.this, ServerLogin.class);
													ResourceMonitor.this.startActivity(intent);
													ResourceMonitor.this.finish();
													return ;
												}
							          		});
				dialog = builder_getdiskinfo.create();
				break;
				
			case DIALOG_GETONLINEUSERINFO_CONNECTION_FAIL:
				AlertDialog.Builder builder_getonlineuserinfo = new AlertDialog.Builder(this);
				builder_getonlineuserinfo.setMessage(R.string.str_resourcemonitor_dialog_getonlineuserinfo_connectionfail)
					   .setCancelable(false)
					   .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getonlineuserinfo_connectionfail, 
							    		  new DialogInterface.OnClickListener() 
										  {
											  	@Override
											  	public void onClick(DialogInterface dialog, int id) 
											  	{
											  		titlebar.getRightBtn().performClick() ;
												}
							              })
					   .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getonlineuserinfo_connectionfail, 
							    			new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int id) 
												{
													dialog.cancel();
													removeAllRunnableFromHandler() ;
													handler = null ;
													Intent intent = new Intent() ;
													intent.setFlags( android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intent.setClass(ResourceMonitor.this, ServerLogin.class);
													ResourceMonitor.this.startActivity(intent);
													ResourceMonitor.this.finish();
													return ;
												}
							          		});
				dialog = builder_getonlineuserinfo.create();
				break;
				
			// The index of the tapped row becomes the duration argument of
			// onlineuser_disconnect_blockip; what each index means is left to ResultController.
			case DIALOG_DISCONNECT_AND_BLOCKIP_CONFIRM:
				final CharSequence[] disconnect_blockip_duration_items = getResources().getStringArray(R.array.str_resourcemonitor_dialog_disconnect_blockip_confirm_duration_items);
				
				AlertDialog.Builder builder_disconnect_blockip = new AlertDialog.Builder(this);
				builder_disconnect_blockip.setTitle(getResources().getString(R.string.str_resourcemonitor_dialog_disconnect_blockip_confirm_title));
				builder_disconnect_blockip.setItems(disconnect_blockip_duration_items, new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog, int item) 
				    {
				    	onlineuser_disconnect_blockip(item) ;
				    }
				});
				dialog = builder_disconnect_blockip.create();
				break;
				
			// Same pattern as above, with the picked index passed to onlineuser_add_to_blocklist.
			case DIALOG_ADD_TO_BLOCKLIST_CONFIRM:
				final CharSequence[] add_to_blocklist_duration_items = getResources().getStringArray(R.array.str_resourcemonitor_dialog_add_to_blocklist_confirm_duration_items);
				
				AlertDialog.Builder builder_add_to_blocklist = new AlertDialog.Builder(this);
				builder_add_to_blocklist.setTitle(getResources().getString(R.string.str_resourcemonitor_dialog_add_to_blocklist_confirm_title));
				builder_add_to_blocklist.setItems(add_to_blocklist_duration_items, new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog, int item) 
				    {
				    	onlineuser_add_to_blocklist(item) ;
				    }
				});
				dialog = builder_add_to_blocklist.create();
				break;
				
			case DIALOG_GETSYSTEMINFO_CONNECTION_FAIL:
				AlertDialog.Builder builder_getsysteminfo = new AlertDialog.Builder(this);
				builder_getsysteminfo.setMessage(R.string.str_resourcemonitor_dialog_getsysteminfo_connectionfail)
					   .setCancelable(false)
					   .setPositiveButton(R.string.str_resourcemonitor_positivebtn_dialog_getsysteminfo_connectionfail, 
							    		  new DialogInterface.OnClickListener() 
										  {
											  	@Override
											  	public void onClick(DialogInterface dialog, int id) 
											  	{
											  		titlebar.getRightBtn().performClick() ;
												}
							              })
					   .setNegativeButton(R.string.str_resourcemonitor_negativebtn_dialog_getsysteminfo_connectionfail, 
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int id) 
									{
										dialog.cancel();
										removeAllRunnableFromHandler() ;
										handler = null ;
										Intent intent = new Intent() ;
										intent.setFlags( android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.setClass(ResourceMonitor.this, ServerLogin.class);
										ResourceMonitor.this.startActivity(intent);
										ResourceMonitor.this.finish();
										return ;
									}
							      });
				dialog = builder_getsysteminfo.create();
				break;
	
			default:
				// Ids not listed here yield no dialog.
				dialog = null;
				break;
				
		}
		if( !this.hasWindowFocus() )	
		{
			
		}
		
		return dialog;
	}

	/**
	 * Inflates a new overlay on each call and replaces component_loading; the callers in
	 * progressDialog detach the old one first. The touch listener returns true, so it consumes
	 * every touch and the views beneath cannot be used while the overlay is attached.
	 */
	private void generateLoadingView()
	{
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component_loading = (RelativeLayout)inflater.inflate(R.layout.component_loading, null, false);
		component_loading.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// swallow touches while loading
				return true ;
			}
		});
	}
	
	/**
	 * Cancels only the four polling runnables, the only ones posted with a delay; the null checks
	 * cover a handler that a navigation path has already set to null.
	 */
	public void removeAllRunnableFromHandler()
	{
		if(getsysteminfolist!=null && handler!=null)
			handler.removeCallbacks(getsysteminfolist, null) ;
		if(getcpulist!=null && handler!=null)
			handler.removeCallbacks(getcpulist, null) ;
		if(getmemlist!=null && handler!=null)
			handler.removeCallbacks(getmemlist, null) ;
		if(getbandwidthlist!=null && handler!=null)
			handler.removeCallbacks(getbandwidthlist, null) ;
	}
	
	/**
	 * Starts one CPU request unless one is still running. The refresh button is hidden until the
	 * listener shows it again, which for this polled tab happens only on failure. The overlay is
	 * requested only when the current view reports isInit(); the refresh listener sets that before
	 * calling, while calls from the polling runnable do not touch it. The controller replies
	 * through cpuinfo_listener, and an exception from the call itself is only printed.
	 */
	public void getCPUInfo()
	{
		if( getCPUInfoThread==null || !getCPUInfoThread.isAlive() )
		{
			titlebar.setRightBtnVisibility(View.INVISIBLE) ;
			if( ((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit() )
			{
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW) ;
			}
			getCPUInfoThread = new Thread(new Runnable()
			{
				@Override
				public void run() 
				{
					ResultController mController = ResultControllerSingleton.getResultController(ResourceMonitor.this) ;
					try
					{
						cpuinfo_listener mCpuInfoListener = new cpuinfo_listener() ;
						mController.Cpu_Usage(mCpuInfoListener) ;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			
			getCPUInfoThread.start() ;
		}
	}
	
	/**
	 * Same flow as getCPUInfo, replying through bandwidthinfo_listener.
	 */
	public void getBandWidthInfo()
	{
		if( getBandWidthInfoThread==null || !getBandWidthInfoThread.isAlive() )
		{
			titlebar.setRightBtnVisibility(View.INVISIBLE) ;
			if( ((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit() )
			{
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW) ;
			}
			getBandWidthInfoThread = new Thread(new Runnable()
			{
				@Override
				public void run() 
				{
					ResultController mController = ResultControllerSingleton.getResultController(ResourceMonitor.this) ;
					try
					{
						bandwidthinfo_listener mBandWidthInfoListener = new bandwidthinfo_listener() ;
						mController.BandWidth_Usage(mBandWidthInfoListener) ;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			
			getBandWidthInfoThread.start() ;
		}
	}
	
	/**
	 * Same flow as getCPUInfo, replying through meminfo_listener.
	 */
	public void getMemInfo()
	{
		if( getMemInfoThread==null || !getMemInfoThread.isAlive() )
		{
			titlebar.setRightBtnVisibility(View.INVISIBLE) ;
			if( ((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit() )
			{
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW) ;
			}
			getMemInfoThread = new Thread(new Runnable()
			{
				@Override
				public void run() 
				{
					ResultController mController = ResultControllerSingleton.getResultController(ResourceMonitor.this) ;
					try
					{
						meminfo_listener mMemInfoListener = new meminfo_listener() ;
						mController.Memory_Usage(mMemInfoListener) ;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			
			getMemInfoThread.start() ;
		}
	}
	
	/**
	 * The disk tab is itself a ViewFlipper of a list page and a detail page, so isInit() is read
	 * from its current inner page. Replies go to diskinfo_listener, and this tab is not polled.
	 */
	public void getDiskInfo()
	{
		if( getDiskInfoThread==null || !getDiskInfoThread.isAlive() )
		{
			titlebar.setRightBtnVisibility(View.INVISIBLE);
			if(((ResourceMonitorContentInterface)((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView()).isInit())
			{
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW) ;
			}			
			getDiskInfoThread = new Thread(new Runnable()
			{
				@Override
				public void run() 
				{
					ResultController mController = ResultControllerSingleton.getResultController(ResourceMonitor.this) ;
					try
					{
						diskinfo_listener mDiskInfoListener = new diskinfo_listener() ;
						mController.Disk_Usage(mDiskInfoListener) ;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			
			getDiskInfoThread.start() ;
		}
	}
	
	/**
	 * Same flow as getCPUInfo for the process tab, tracked by getProgressInfoThread and replying
	 * through processinfo_listener; this tab is not polled.
	 */
	public void getProcessInfo()
	{
		if( getProgressInfoThread==null || !getProgressInfoThread.isAlive() )
		{
			titlebar.setRightBtnVisibility(View.INVISIBLE) ;
			if( ((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit() )
			{
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW) ;
			}
			getProgressInfoThread = new Thread(new Runnable()
			{

				@Override
				public void run() 
				{
					ResultController mController = ResultControllerSingleton.getResultController(ResourceMonitor.this) ;
					try
					{
						processinfo_listener mProcessInfoListener = new processinfo_listener() ;
						mController.Process(mProcessInfoListener) ;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			
			getProgressInfoThread.start() ;
		}
	}
	
	/**
	 * Like getDiskInfo, this tab is an inner ViewFlipper, so isInit() comes from its current page;
	 * replies go to onlineuserinfo_listener.
	 */
	public void getOnlineUserInfo()
	{
		if( getOnlineUserInfoThread==null || !getOnlineUserInfoThread.isAlive() )
		{
			titlebar.setRightBtnVisibility(View.INVISIBLE);
			if(((ResourceMonitorContentInterface)((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView()).isInit())
			{
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW) ;
			}
			
			getOnlineUserInfoThread = new Thread(new Runnable()
			{

				@Override
				public void run() 
				{
					ResultController mController = ResultControllerSingleton.getResultController(ResourceMonitor.this) ;
					try
					{
						onlineuserinfo_listener mOnlineUserInfoListener = new onlineuserinfo_listener() ;
						mController.Online_Users(mOnlineUserInfoListener) ;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			getOnlineUserInfoThread.start() ;
		}
	}
	
	/**
	 * Same flow as getCPUInfo for the system-info tab, replying through systeminfo_listener.
	 */
	public void getSystemInfo()
	{
		if( getSystemInfoThread==null || !getSystemInfoThread.isAlive() )
		{
			titlebar.setRightBtnVisibility(View.INVISIBLE);
			if( ((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit() )
			{
				this.progressDialog.sendEmptyMessage(PROGRESS_DIALOG_LOCK_SHOW);
			}
			getSystemInfoThread = new Thread(new Runnable()
			{
				@Override
				public void run() 
				{
					ResultController mController = ResultControllerSingleton.getResultController(ResourceMonitor.this) ;
					try
					{
						systeminfo_listener mSystemInfoListener = new systeminfo_listener() ;
						mController.System_information(mSystemInfoListener) ;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
		
			});
			getSystemInfoThread.start();
		}
	}
	
	class submenu_itemselectedlistener implements ResourceMonitorSubmenu.ItemSelectedListener
	{
		@Override
		public void itemselected(ResourceMonitorSubmenuItem item) 
		{
			int index_selected_view = -1 ;
			// Maps the submenu item to the id of its content child; an unknown item falls back to
			// system info.
			switch(item.getId())
			{
				case R.id.resourcemonitorsubmenuitem_systeminfo:
					view_id = R.id.include_resourcemonitor_systeminfo ;
					break;
				case R.id.resourcemonitorsubmenuitem_cpu:
					view_id = R.id.include_resourcemonitor_cpu ;
					break;
				case R.id.resourcemonitorsubmenuitem_memory:
					view_id = R.id.include_resourcemonitor_ram ;
					break;
				case R.id.resourcemonitorsubmenuitem_disk:
					view_id = R.id.include_resourcemonitor_disk ;
					break;
				case R.id.resourcemonitorsubmenuitem_bandwidth:
					view_id = R.id.include_resourcemonitor_bandwidth ;
					break;
				case R.id.resourcemonitorsubmenuitem_process:
					view_id = R.id.include_resourcemonitor_process ;
					break;
				case R.id.resourcemonitorsubmenuitem_onlineusers:
					view_id = R.id.include_resourcemonitor_onlineusers ;
					break;
				default:
					view_id = R.id.include_resourcemonitor_systeminfo ;
					break;
			}
			if( view_id!=0 )
			{
				// Finds the child's index by scanning the flipper for the id, so the mapping does
				// not depend on where each child sits in the layout.
				for( int i=0 ; i<resourcemonitor_content.getChildCount() ; i++ )
				{
					if( view_id==resourcemonitor_content.getChildAt(i).getId() )
					{
						index_selected_view=i ;
						break;
					}
				}
				// Picking the tab already shown does nothing, so no extra request is made.
				// Otherwise polling of the old tab is cancelled before flipping, the refresh click
				// loads the new tab through view_id, and the left button is reset to the home
				// action in case a detail page had replaced it.
				if( index_selected_view != resourcemonitor_content.getDisplayedChild() )
				{
					removeAllRunnableFromHandler() ;
					resourcemonitor_content.setDisplayedChild(index_selected_view) ;
					titlebar.getRightBtn().performClick() ;
					titlebar.setLeftBtnVisibility(View.VISIBLE) ;
					titlebar.setLeftBtnImg(ResourceMonitor.this, R.drawable.btn_titlebar_back) ;
					titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener()) ;
				}
				return ;
			}
		}
	}
	
	class update_titlebar_rightbtn_onclicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Each case marks the current view as initialising, so the get...Info method shows the
			// blocking overlay, and then starts the fetch.
			switch(view_id)
			{
				case R.id.include_resourcemonitor_systeminfo:
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).setInit(true) ;
					getSystemInfo() ;
					break ;
				case R.id.include_resourcemonitor_cpu:
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).setInit(true) ;
					getCPUInfo() ;
					break ;
				case R.id.include_resourcemonitor_ram:
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).setInit(true) ;
					getMemInfo() ;
					break ;
				// If the disk tab's inner flipper is on the detail page, it steps back to the list
				// first, so the list page is the one marked and updated.
				case R.id.include_resourcemonitor_disk:
				{
					if( ((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView().getId() == R.id.include_resourcemonitor_disk_itemdetail )
					{
						((ViewFlipper)resourcemonitor_content.getCurrentView()).showPrevious() ;
					}
					((ResourceMonitorContentInterface)((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView()).setInit(true) ;
					getDiskInfo() ;
					break ;
				}
				case R.id.include_resourcemonitor_bandwidth:
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).setInit(true) ;
					getBandWidthInfo() ;
					break ;
				case R.id.include_resourcemonitor_process:
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).setInit(true) ;
					getProcessInfo() ;
					break ;
				// Same step back to the list page as the disk case, for the online-user tab.
				case R.id.include_resourcemonitor_onlineusers:
				{
					if( ((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView().getId() == R.id.include_resourcemonitor_onlineuser_itemdetail )
					{
						((ViewFlipper)resourcemonitor_content.getCurrentView()).showPrevious() ;
					}
					((ResourceMonitorContentInterface)((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView()).setInit(true) ;
					getOnlineUserInfo() ;
					break ;
				}
				default:
					break;
			}
		}
	}
	
	class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) 
		{
			// Stops polling and nulls handler so late results cannot re-post, then opens MainMenu
			// with CLEAR_TOP and finishes; the back key reaches this through onKeyUp.
			removeAllRunnableFromHandler() ;
			handler = null ;
			Intent intent = new Intent();
			intent.setFlags( android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(ResourceMonitor.this, MainMenu.class);
			ResourceMonitor.this.startActivity(intent) ;
			ResourceMonitor.this.finish() ;
		}
	}
	
	/**
	 * Receives the CPU reply from ResultController; view work is moved to the UI thread with
	 * runOnUiThread.
	 */
	class cpuinfo_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result) 
		{
			// Results are dropped while paused, when an activity of another package is in front,
			// or when the user has since switched tabs; a dropped result schedules no further
			// poll, which ends the loop.
			if( isTop() && !lock )
			{
				// ----- for loading icon
				if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_cpu)
				{
					// The overlay is removed on every outcome for this tab; progressDialog posts
					// to the main thread, so this call may come from a worker thread.
					progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
					// Only event 1 with a non-null result counts as success. Success caches the
					// result, redraws the view and queues the next fetch 2000 ms later: a reply at
					// t=300 ms leads to the next request at t=2300 ms. The refresh button stays
					// hidden while polling continues.
					if(event == 1)
					{
						if (result != null)
						{
							mResultInfo.put(INFO_CPU, result);
							runOnUiThread(new Runnable() 
							{
				            	public void run() 
				            	{
				            		((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
				            		if(handler != null)
				            		{
				            			handler.postDelayed(getcpulist, 2000) ;
				            		}	
				            	}
				            });	
						}
						else
						{
							// A failure cancels any queued poll, brings back the refresh button
							// and shows the CPU connection-fail dialog.
							runOnUiThread(new Runnable() 
							{
				            	public void run() 
				            	{
				            		if(handler != null)
				            		{
				            			handler.removeCallbacks(getcpulist) ;
				            		}
									titlebar.setRightBtnVisibility(View.VISIBLE) ;
									showDialog(DIALOG_GETCPUINFO_CONNECTION_FAIL) ;
				            	}
				            });				
						}
					}	
					else
					{		
						runOnUiThread(new Runnable() 
						{
			            	public void run() 
			            	{
			            		if(handler != null)
			            		{
			            			handler.removeCallbacks(getcpulist) ;
			            		}
								titlebar.setRightBtnVisibility(View.VISIBLE) ;
								showDialog(DIALOG_GETCPUINFO_CONNECTION_FAIL) ;
			            	}
			            });
					}
				}
			}
		}
	}
	
	/**
	 * Same handling as cpuinfo_listener for the bandwidth tab, with its own cache key, runnable
	 * and dialog.
	 */
	class bandwidthinfo_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result) 
		{
			if( isTop() && !lock )
			{
				if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_bandwidth)
				{
					progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
					if(event == 1)
					{
						if (result != null)
						{
							mResultInfo.put(INFO_BANDWIDTH, result);
							runOnUiThread(new Runnable() 
							{
				            	public void run() 
				            	{
				            		((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
				            		if(handler != null)
				            		{
				            			handler.postDelayed(getbandwidthlist, 2000);
				            		}	
				            	}
				            });	
						}
						else
						{
							runOnUiThread(new Runnable() 
							{
								public void run()
								{
									if(handler != null)
				            		{
										handler.removeCallbacks(getbandwidthlist) ;
				            		}
									titlebar.setRightBtnVisibility(View.VISIBLE) ;
									showDialog(DIALOG_GETBANDWIDTHINFO_CONNECTION_FAIL) ;
								}
							});
						}
					}
					else
					{
						runOnUiThread(new Runnable() 
						{
							public void run()
							{
								if(handler != null)
			            		{
									handler.removeCallbacks(getbandwidthlist) ;
			            		}
								titlebar.setRightBtnVisibility(View.VISIBLE) ;
								showDialog(DIALOG_GETBANDWIDTHINFO_CONNECTION_FAIL) ;
							}
						});
					}
				}
			}
		}
	}
	
	/**
	 * Handles the memory reply like cpuinfo_listener on success; failures differ, see below.
	 */
	class meminfo_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result) 
		{
			if( isTop() && !lock )
			{
				// ----- for loading icon
				if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_ram)
				{
					progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
					if(event == 1)
					{
						if (result != null)
						{
							mResultInfo.put(INFO_MEMORY, result);
							runOnUiThread(new Runnable() 
							{
				            	public void run() 
				            	{
				            		((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
				            		if(handler != null)
				            		{
				            			handler.postDelayed(getmemlist, 2000) ;
				            		}
				            	}
				            });
						}
						else
						{
							// Unlike the CPU tab, a failure raises the dialog only when the view
							// reports isInit(); otherwise the fetch is quietly retried after 2000
							// ms.
							runOnUiThread(new Runnable() 
							{
								public void run()
								{
									if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
				            		{
				            			if( handler != null )
				            			{
				            				handler.removeCallbacks(getmemlist) ;
				            			}
				            			titlebar.setRightBtnVisibility(View.VISIBLE);
				            			showDialog(DIALOG_GETMEMINFO_CONNECTION_FAIL);
				            		}
				            		else
				            		{
				            			if( handler != null )
				            			{
				            				handler.postDelayed(getmemlist, 2000) ;
				            			}
				            		}
								}
							});
						}
					}
					else
					{
						// Non-success events make the same isInit() choice as the null-result case
						// above.
						runOnUiThread(new Runnable() 
						{
							public void run()
							{
								if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
			            		{
									if( handler != null )
			            			{
			            				handler.removeCallbacks(getmemlist) ;
			            			}
			            			titlebar.setRightBtnVisibility(View.VISIBLE);
			            			showDialog(DIALOG_GETMEMINFO_CONNECTION_FAIL);
			            		}
			            		else
			            		{
			            			if( handler != null )
			            			{
			            				handler.postDelayed(getmemlist, 2000) ;
			            			}
			            		}
							}
						});
					}
				}			
			}
		}
	}
	
	/**
	 * Handles the disk reply under a different gate from the polled tabs: instead of isTop and
	 * lock, it requires the loading overlay to exist and be attached under the root view, which
	 * LOCK_SHOW arranges only when the list page reports isInit() and the app is in front. The
	 * disk tab is not polled, so success re-enables refresh instead of queuing another request.
	 */
	class diskinfo_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result) 
		{
			// ----- for loading icon
			if( component_loading!=null && resourcemonitor_root.findViewById(R.id.relativelayout_loading)!=null )
			{
				// A reply for a tab that is no longer shown is ignored.
				if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk)
				{
					progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
					if(event == 1)
					{
						if (result != null)
						{
							mResultInfo.put(INFO_DISK, result);
							// The detail listener is attached to the list page before each update,
							// so tapping a volume row opens showdiskdetaillistener.
							runOnUiThread(new Runnable() 
							{
				            	public void run() 
				            	{
				            		((DiskList)((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView()).setShowDiskDetailListener( new showdiskdetaillistener() ) ;

				            		((ResourceMonitorContentInterface)((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
				            		titlebar.setRightBtnVisibility(View.VISIBLE);
				            	}
				            });	
							
						}
						else
						{
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									titlebar.setRightBtnVisibility(View.VISIBLE);
									ResourceMonitor.this.showDialog(DIALOG_GETDISKINFO_CONNECTION_FAIL) ;	
								}
							});
						}
					}
					else
					{
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								titlebar.setRightBtnVisibility(View.VISIBLE);
								ResourceMonitor.this.showDialog(DIALOG_GETDISKINFO_CONNECTION_FAIL) ;
							}
						});
					}
				}		
			}
			else
			{
				// With no overlay attached, the overlay is cleared and refresh is clicked on the
				// UI thread, which marks the current tab initialising and fetches again.
				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						titlebar.getRightBtn().performClick();
					}
				});
				DebugLog.log("ERROR! Retry!");
			}
		}
	}
	
	/**
	 * Same gate and flow as diskinfo_listener for the flat process tab, except that nothing
	 * happens when the overlay is missing.
	 */
	class processinfo_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result) 
		{
			// ----- for loading icon
			if( component_loading!=null && resourcemonitor_root.findViewById(R.id.relativelayout_loading)!=null )
			{
				if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_process)
				{
					progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
					if(event == 1)
					{
						if (result != null)
						{
							mResultInfo.put(INFO_PROGRESS, result);
							runOnUiThread(new Runnable() 
							{
				            	public void run() 
				            	{
				            		((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
				            		titlebar.setRightBtnVisibility(View.VISIBLE);
				            	}
				            });	
						}
						else
						{
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									titlebar.setRightBtnVisibility(View.VISIBLE);
									ResourceMonitor.this.showDialog(DIALOG_GETPROCESSINFO_CONNECTION_FAIL) ;
								}
							});
						}
					}	
					else
					{
	                	runOnUiThread(new Runnable()
						{
							public void run()
							{
								titlebar.setRightBtnVisibility(View.VISIBLE);
								ResourceMonitor.this.showDialog(DIALOG_GETPROCESSINFO_CONNECTION_FAIL) ;
							}
						});
					}
				}
			}
		}
	}
	
	class onlineuserinfo_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result) 
		{
			// ----- for loading icon
			DebugLog.log("component_loading = "+component_loading+"  \nresourcemonitor_root.findViewById(R.id.relativelayout_loading) = "+resourcemonitor_root.findViewById(R.id.relativelayout_loading));
			// Gated only on component_loading existing, not on it being attached, as the log line
			// above prints both values. Success attaches showonlineuserdetaillistener to the list
			// page before updating it and re-enables refresh; other outcomes show the online-user
			// fail dialog.
			if( component_loading!=null )
			{
				if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_onlineusers)
				{
					progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
					if(event == 1)
					{
						if (result != null)
						{
							mResultInfo.put(INFO_ONLINEUSER, result);
							runOnUiThread(new Runnable() 
							{
				            	public void run() 
				            	{
				            		((OnlineUsersList)((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView()).setShowOnlineUserDetailListener( new showonlineuserdetaillistener() ) ;
				            		((ResourceMonitorContentInterface)((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
				            		titlebar.setRightBtnVisibility(View.VISIBLE);
				            	}
				            });	
						}
						else
						{
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									titlebar.setRightBtnVisibility(View.VISIBLE);
									ResourceMonitor.this.showDialog(DIALOG_GETONLINEUSERINFO_CONNECTION_FAIL) ;
								}
							});
						}
					}	
					else
					{
	                	runOnUiThread(new Runnable()
						{
							public void run()
							{
								titlebar.setRightBtnVisibility(View.VISIBLE);
								ResourceMonitor.this.showDialog(DIALOG_GETONLINEUSERINFO_CONNECTION_FAIL) ;
							}
						});
					}
				}
			}
			else
			{
				DebugLog.log("ERROR !");
			}
		}
	}
	
	class systeminfo_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result) 
		{

			// Same gate as cpuinfo_listener: in front, not locked and still on the system-info
			// tab.
			if( isTop() && !lock )
			{
				if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_systeminfo)
				{
					progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
					if(event == 1)
					{
						if (result != null)
						{
							mResultInfo.put(INFO_SYSTEM, result);
							runOnUiThread(new Runnable() 
							{
				            	public void run() 
				            	{
					            	// If the view cannot render the result, the exception is
					            	// printed and the user is sent to ServerLogin with this
					            	// activity finished.
					            	try
					            	{
					            		((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
					            	}
					            	catch(Exception e)
					            	{
					            		e.printStackTrace();
					            		Intent intent = new Intent() ;
					            		intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
					            		intent.setClass(ResourceMonitor.this, ServerLogin.class) ;
					            		ResourceMonitor.this.startActivity(intent) ;
					            		ResourceMonitor.this.finish() ;
					            	}
				            		if(handler != null)
		            				{
		            					handler.postDelayed(getsysteminfolist, 2000) ;
		            				}
				            	}
				            });	
						}
						else
						{
							runOnUiThread(new Runnable() 
							{
				            	public void run() 
				            	{
				            		// As with memory, a failure raises the dialog only for an
				            		// initialising view; otherwise it retries after 2000 ms.
				            		if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
				            		{
				            			if( handler != null )
				            			{
				            				handler.removeCallbacks(getsysteminfolist) ;
				            			}
				            			titlebar.setRightBtnVisibility(View.VISIBLE);
				            			showDialog(DIALOG_GETSYSTEMINFO_CONNECTION_FAIL);
				            		}
				            		else
				            		{
				            			if( handler != null )
				            			{
				            				handler.postDelayed(getsysteminfolist, 2000) ;
				            			}
				            		}
				            	}
				            });
						}
					}	
					else
					{
						runOnUiThread(new Runnable() 
						{
			            	public void run() 
			            	{
			            		if(((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).isInit())
			            		{
			            			if( handler != null )
			            			{
			            				handler.removeCallbacks(getsysteminfolist) ;
			            			}
			            			titlebar.setRightBtnVisibility(View.VISIBLE);
			            			showDialog(DIALOG_GETSYSTEMINFO_CONNECTION_FAIL);
			            		}
			            		else
			            		{
			            			if( handler != null )
			            			{
			            				handler.postDelayed(getsysteminfolist, 2000) ;
			            			}
			            		}
			            	}
			            });
					}
				}
			}
		}
	}
	

	/**
	 * Opens the disk detail page for one volume row. It fills the labels and the capacity chart
	 * from the row's map, switches the title bar to a back-to-list mode with refresh hidden, and
	 * flips the disk tab's inner flipper to its next page.
	 */
	class showdiskdetaillistener implements DiskProgressBar.ShowDiskDetailListener
	{
		@Override
		public void actionnotify(String title, HashMap<String, Object> item) 
		{
			// Ignored unless the disk tab is still shown.
			if( resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk )
			{
				RelativeLayout itemdetail = (RelativeLayout)resourcemonitor_content.getCurrentView().findViewById(R.id.include_resourcemonitor_disk_itemdetail) ;
			
				// volumeStat must be non-null and non-empty here, since its first character is
				// read and upper-cased below.
				String volumeStat = (String)item.get("volumeStat");
				String volumeLabel = (String)item.get("volumeLabel");
				
				char [] charAry = volumeStat.toCharArray();  
				charAry[0] = Character.toUpperCase(charAry[0]);/*首字大写*/  
				volumeStat = String.valueOf(charAry);  
				
				String volumeDisks = (String)item.get("volumeDisks");
				// Keeps the text after the first colon, with one leading space, but only when the
				// colon is neither first nor last: "Disk:1 2 " becomes " 1 2 ", and the loop below
				// trims it to " 1 2".
				int index = volumeDisks.indexOf(":");
				if(index > 0 && (index+1)< volumeDisks.length())
				{
					volumeDisks = " " + volumeDisks.substring(index+1);
				}
				//check volume disk ends with white space or not
				while(volumeDisks.endsWith(" ") )
				{
					volumeDisks = volumeDisks.substring(0,volumeDisks.length()-1);
				}
				
				// After capitalisation, a value "single" matches here and is replaced by the
				// localised str_single text.
				if(volumeStat.equals("Single"))
				{
					volumeStat=ResourceMonitor.this.getResources().getString(R.string.str_single);
				}
				
				// A non-empty volume label wins; otherwise the title is built as volumeStat, then
				// an opening bracket, the drive word, a space, volumeDisks and a closing bracket.
				if(volumeLabel!=null && volumeLabel.length()>0)
				{
					((TextView)itemdetail.findViewById(R.id.textview_title_disk)).setText( volumeLabel );
				}
				else
				{
				
					((TextView)itemdetail.findViewById(R.id.textview_title_disk)).setText( volumeStat+"("+
																						   ResourceMonitor.this.getResources().getString(R.string.str_drive)+
																						   " "+ volumeDisks+
																						   ")" );
				}
				
				DiskCapacityView diskcapacityview = (DiskCapacityView)itemdetail.findViewById(R.id.disk_linear) ;

					
				// Sizes start at zero so that absent folders add nothing to the chart.
				long first,second,third,fourth,other,freespace ;
				first = second = third = fourth = other = freespace = 0 ;
				String title_first,title_second,title_third,title_fourth,title_other,title_freespace ;
				title_first = title_second = title_third = title_fourth = title_other = title_freespace = "" ;
				// folder_element holds one map per shared folder; the first four get their own row
				// and the remainder are summed into the Other row, with missing rows hidden.
				@SuppressWarnings("unchecked")HashMap<String,Object>[] array_folderinfo = (HashMap<String,Object>[])item.get("folder_element") ;
				if( array_folderinfo!=null && array_folderinfo.length>=1 )
				{
					first = Long.parseLong((String)array_folderinfo[0].get("used_size")) ;
					title_first = (String)array_folderinfo[0].get("sharename") ;
					((RelativeLayout)itemdetail.findViewById(R.id.relativelayout_folder_first)).setVisibility(View.VISIBLE) ;
					((TextView)itemdetail.findViewById(R.id.textview_folder_first)).setText( title_first + " : " + convertStorageUnit(first) ) ;
				}
				else
				{
					((RelativeLayout)itemdetail.findViewById(R.id.relativelayout_folder_first)).setVisibility(View.GONE) ;
				}
				if( array_folderinfo!=null && array_folderinfo.length>=2 )
				{
					second = Long.parseLong((String)array_folderinfo[1].get("used_size")) ;
					title_second = (String)array_folderinfo[1].get("sharename") ;
					((RelativeLayout)itemdetail.findViewById(R.id.relativelayout_folder_second)).setVisibility(View.VISIBLE) ;
					((TextView)itemdetail.findViewById(R.id.textview_folder_second)).setText( title_second + " : " + convertStorageUnit(second));
				}
				else
				{
					((RelativeLayout)itemdetail.findViewById(R.id.relativelayout_folder_second)).setVisibility(View.GONE) ;
				}
				if( array_folderinfo!=null && array_folderinfo.length>=3 )
				{
					third = Long.parseLong((String)array_folderinfo[2].get("used_size")) ;
					title_third = (String)array_folderinfo[2].get("sharename") ;
					((RelativeLayout)itemdetail.findViewById(R.id.relativelayout_folder_third)).setVisibility(View.VISIBLE) ;
					((TextView)itemdetail.findViewById(R.id.textview_folder_third)).setText( title_third + " : " + convertStorageUnit(third));
				}
				else
				{
					((RelativeLayout)itemdetail.findViewById(R.id.relativelayout_folder_third)).setVisibility(View.GONE) ;
				}
				if( array_folderinfo!=null && array_folderinfo.length>=4 )
				{
					fourth = Long.parseLong((String)array_folderinfo[3].get("used_size")) ;
					title_fourth = (String)array_folderinfo[3].get("sharename") ;
					((RelativeLayout)itemdetail.findViewById(R.id.relativelayout_folder_fourth)).setVisibility(View.VISIBLE) ;
					((TextView)itemdetail.findViewById(R.id.textview_folder_fourth)).setText( title_fourth + " : " + convertStorageUnit(fourth));
				}
				else
				{
					((RelativeLayout)itemdetail.findViewById(R.id.relativelayout_folder_fourth)).setVisibility(View.GONE) ;
				}
				title_other = ResourceMonitor.this.getResources().getString(R.string.str_resourcemonitor_title_other) ;
				// Folders from index 4 on are summed: six folders of 10, 20, 30, 40, 5 and 7 bytes
				// give rows for the first four and other = 12.
				if( array_folderinfo!=null && array_folderinfo.length>=5 )
				{
					for( int i=4 ; i<array_folderinfo.length ; i++ )
					{
						other += Long.parseLong((String)array_folderinfo[i].get("used_size")) ;
					}
					((RelativeLayout)itemdetail.findViewById(R.id.relativelayout_folder_other)).setVisibility(View.VISIBLE) ;
					((TextView)itemdetail.findViewById(R.id.textview_folder_other)).setText( title_other + " : " + convertStorageUnit(other));
				}
				else
				{
					((RelativeLayout)itemdetail.findViewById(R.id.relativelayout_folder_other)).setVisibility(View.GONE) ;
				}
				// used_size and free_size arrive as decimal strings and go through Long.parseLong,
				// so a non-numeric value throws NumberFormatException out of this listener.
				freespace = Long.parseLong((String)item.get("free_size")) ;
				title_freespace = ResourceMonitor.this.getResources().getString(R.string.str_resourcemonitor_title_freespace) ;
				((TextView)itemdetail.findViewById(R.id.textview_folder_freespace)).setText( title_freespace + " : " + convertStorageUnit(freespace));

				// The chart receives the segments in reverse order, Other first and free space
				// last, as six doubles widened from the longs.
				diskcapacityview.setvalue 
				(
					new double[] {other,fourth,third,second,first,freespace}
				); 
				
				// The left button now returns to the disk list, and refresh is hidden while the
				// detail page is up.
				titlebar.setTitle( R.string.str_title_resourcemonitor ) ;
		    	titlebar.setLeftBtnVisibility(View.VISIBLE) ;
		    	titlebar.setLeftBtnImg(ResourceMonitor.this, R.drawable.btn_titlebar_back) ;
		    	titlebar.setLeftBtnOnClickListener( new back_to_disklist_titlebar_leftbtn_onclicklistener() ) ;
		    	titlebar.setRightBtnVisibility(View.INVISIBLE) ;
		    	
				((ViewFlipper)resourcemonitor_content.getCurrentView()).showNext() ;
			}
		}
	}
	
	/**
	 * Divides the byte count by 1024 per step while the value stays at or above 1024, stopping at
	 * TB. It then formats the last value with the shared format string and appends that unit's
	 * string. For example, 1536 gives 1.5 with the KB unit, 3221225472 gives 3.0 with the GB unit,
	 * and 500 stays in bytes; anything at or beyond 1024 TB is still shown in TB.
	 */
	private String convertStorageUnit( double speed )
	{
		String result = "";
		if( speed >= 1024 )
		{
		    double kb = speed / 1024.0 ;
			if( kb >= 1024 )
			{
			    double mb = kb / 1024.0 ;
				if( mb >= 1024 )
				{
			        double gb = mb / 1024.0 ;
					if( gb >= 1024 )
					{
				        double tb = gb / 1024.0 ;
						if( tb >= 1024 )
						{
					        double pb = tb / 1024.0 ;
				            result = result + String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), tb).toString() ;
				            result = result + getResources().getString(R.string.str_resourcemonitor_Storage_unit_tb) ;
						}
						else
						{
				            result = result + String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), tb).toString() ;
				            result = result + getResources().getString(R.string.str_resourcemonitor_Storage_unit_tb) ;
						}
					}
					else
					{
				        result = result + String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), gb).toString() ;
				        result = result + getResources().getString(R.string.str_resourcemonitor_Storage_unit_gb) ;
					}
				}
				else
				{
			        result = result + String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), mb).toString() ;
			        result = result + getResources().getString(R.string.str_resourcemonitor_Storage_unit_mb) ;
				}
			}
			else
			{
		        result = result+String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), kb).toString();
		        result = result+getResources().getString(R.string.str_resourcemonitor_Storage_unit_kb);
			}
				
		}
		else
		{
			
	        result = result+String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), speed).toString();
	        result = result+getResources().getString(R.string.str_resourcemonitor_Storage_unit_byte);
		}
		 
		 return result;
		
	}

	/**
	 * Restores the top-level title bar (home on the left, refresh on the right), flips the disk
	 * tab back to its list page and clicks refresh, which finds the list page current and reloads
	 * it.
	 */
	class back_to_disklist_titlebar_leftbtn_onclicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			titlebar.setLeftBtnVisibility(View.VISIBLE) ;
	    	titlebar.setLeftBtnImg(ResourceMonitor.this, R.drawable.btn_titlebar_back) ;
	    	titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener()) ;
	    	titlebar.setRightBtnVisibility(View.VISIBLE) ;
	    	titlebar.setRightBtnImg(ResourceMonitor.this, R.drawable.btn_titlebar_sync) ;
	    	titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener()) ;
	    	((ViewFlipper)resourcemonitor_content.getCurrentView()).showPrevious() ;
	    	titlebar.getRightBtn().performClick();
		}
	}
	
	/**
	 * Opens the detail page of an online-user row. It remembers the row for the block actions,
	 * fills the text fields, wires the four buttons with the row captured, and flips the inner
	 * flipper to the detail page.
	 */
	class showonlineuserdetaillistener implements OnlineUsersListItem.ShowOnlineUserDetailListener
	{

		@Override
		public void actionnotify( HashMap<String, Object> item ) 
		{
			onlineuseritem_detailshowed = item ;
			if( resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_onlineusers )
			{
				RelativeLayout itemdetail = (RelativeLayout)resourcemonitor_content.getCurrentView().findViewById(R.id.include_resourcemonitor_onlineuser_itemdetail) ;
				String ip,user,time;
				String computername, connectiontype,resource;
				ip = (String)item.get("ip") ;
				user = (String)item.get("user") ;
				time = (String)item.get("time") ;
				computername = (String)item.get("comp");
				connectiontype = (String)item.get("type");
				resource = (String) item.get("share");
				((TextView)itemdetail.findViewById(R.id.textview_ip)).setText(ip) ;
				((TextView)itemdetail.findViewById(R.id.textview_user)).setText(getResources().getString(R.string.str_resourcemonitor_itemdetail_user)+user) ;
				((TextView)itemdetail.findViewById(R.id.textview_computername)).setText(getResources().getString(R.string.str_resourcemonitor_itemdetail_computername)+computername) ;
				((TextView)itemdetail.findViewById(R.id.textview_connectiontype)).setText(getResources().getString(R.string.str_resourcemonitor_itemdetail_connectiontype)+connectiontype) ;
				((TextView)itemdetail.findViewById(R.id.textview_resource)).setText(getResources().getString(R.string.str_resourcemonitor_itemdetail_resource)+resource) ;

				((TextView)itemdetail.findViewById(R.id.textview_time)).setText(time) ;
				
				// A pid of 0 disables both disconnect buttons, because pid is the argument those
				// two requests send; add-to-block-list stays enabled since it sends only the IP. A
				// non-numeric pid throws here.
				if( Integer.parseInt((String)item.get("pid")) == 0 )
				{
					((Button)itemdetail.findViewById(R.id.btn_disconnect)).setEnabled( false ) ;
					((Button)itemdetail.findViewById(R.id.btn_disconnect_blockip)).setEnabled( false ) ;
				}
				else
				{
					((Button)itemdetail.findViewById(R.id.btn_disconnect)).setEnabled( true ) ;
					((Button)itemdetail.findViewById(R.id.btn_disconnect_blockip)).setEnabled( true ) ;
				}
				
				((Button)itemdetail.findViewById(R.id.btn_disconnect)).setOnClickListener( new View.OnClickListener()
						{
							@Override
							public void onClick(View v) {
								// Disconnect uses PROGRESS_DIALOG_SHOW, which attaches the overlay
								// without the isTop and lock check, and sends the row's pid from a
								// new thread; disconnect_connection_listener handles the reply.
								titlebar.setRightBtnVisibility(View.INVISIBLE) ;
								progressDialog.sendEmptyMessage(PROGRESS_DIALOG_SHOW) ;
								new Thread(new Runnable()
								{
									@Override
									public void run() 
									{
										ResultController mController = ResultControllerSingleton.getResultController(ResourceMonitor.this) ;
										mController.Disconnect_A_Connection(new disconnect_connection_listener(), Integer.parseInt( (String)item.get("pid")) ) ;
									}
								}).start() ;
							}
						}
					 );
				((Button)itemdetail.findViewById(R.id.btn_disconnect_blockip)).setOnClickListener( new View.OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								// Both block actions first ask for a duration through a pick-list
								// dialog; the chosen index then goes to
								// onlineuser_disconnect_blockip or onlineuser_add_to_blocklist.
								showDialog(DIALOG_DISCONNECT_AND_BLOCKIP_CONFIRM) ;
							}
						}
					 );
				((Button)itemdetail.findViewById(R.id.btn_addblocklist)).setOnClickListener( new View.OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								showDialog(DIALOG_ADD_TO_BLOCKLIST_CONFIRM) ;
							}
						}
					 );
				((Button)itemdetail.findViewById(R.id.btn_cancel)).setOnClickListener( new View.OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								// Cancel clicks the left button, which by then runs
								// back_to_onlineuserlist_titlebar_leftbtn_onclicklistener.
								titlebar.getLeftBtn().performClick() ;
							}
						}
					 );
				
				// The left button now returns to the online-user list, and refresh is hidden while
				// the detail page is up.
				titlebar.setTitle( R.string.str_title_resourcemonitor ) ;
		    	titlebar.setLeftBtnVisibility(View.VISIBLE) ;
		    	titlebar.setLeftBtnImg(ResourceMonitor.this, R.drawable.btn_titlebar_back) ;
		    	titlebar.setLeftBtnOnClickListener( new back_to_onlineuserlist_titlebar_leftbtn_onclicklistener() ) ;
		    	titlebar.setRightBtnVisibility(View.INVISIBLE) ;
		    	
				((ViewFlipper)resourcemonitor_content.getCurrentView()).showNext() ;
			}
		}
		
	}
	
	/**
	 * Handles the single-disconnect reply only when the overlay is attached and the online-user
	 * detail page is still shown. Success and failure do the same thing: refresh comes back and
	 * the left button is clicked, returning to the list, which then reloads.
	 */
	class disconnect_connection_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result)
		{
			// ----- for loading icon
			if( component_loading!=null && resourcemonitor_root.findViewById(R.id.relativelayout_loading)!=null )
			{
				if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_onlineusers)
				{
					if(((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView().getId() == R.id.include_resourcemonitor_onlineuser_itemdetail)
					{
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
						if(event == 1)
						{
							runOnUiThread(new Runnable() 
							{
				            	public void run() 
				            	{
				            		titlebar.setRightBtnVisibility(View.VISIBLE);
				            		titlebar.getLeftBtn().performClick() ;
				            	}
				            });	
						}	
						else
						{
	                    	runOnUiThread(new Runnable()
							{
								public void run()
								{
									titlebar.setRightBtnVisibility(View.VISIBLE);
									titlebar.getLeftBtn().performClick() ;
								}
							});
						}
					}
				}	
			}
		}
		
	}
	
	/**
	 * Same handling as disconnect_connection_listener for the disconnect-and-block-IP reply.
	 */
	class disconnect_connection_blockip_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(final int event, final HashMap<String, Object> result)
		{
			// ----- for loading icon
			if( component_loading!=null && resourcemonitor_root.findViewById(R.id.relativelayout_loading)!=null )
			{
				if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_onlineusers)
				{
					if(((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView().getId() == R.id.include_resourcemonitor_onlineuser_itemdetail)
					{
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
						if(event == 1)
						{
							runOnUiThread(new Runnable() 
							{
				            	public void run() 
				            	{
				            		titlebar.setRightBtnVisibility(View.VISIBLE);
				            		titlebar.getLeftBtn().performClick() ;
				            	}
				            });	
						}	
						else
						{
	                    	runOnUiThread(new Runnable()
							{
								public void run()
								{
									titlebar.setRightBtnVisibility(View.VISIBLE);
									titlebar.getLeftBtn().performClick() ;
								}
							});
						}
					}
				}	
			}
		}
		
	}
	
	/**
	 * Shows the overlay and sends a disconnect-and-block request for the IP and pid of
	 * onlineuseritem_detailshowed, with duration being the index picked in the dialog. The request
	 * runs on a new thread; if it throws, for example on a non-numeric pid, the exception is
	 * printed and the overlay removed.
	 */
	public void onlineuser_disconnect_blockip( int duration )
	{
		// ----- for loading icon
		titlebar.setRightBtnVisibility(View.INVISIBLE) ;
		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_SHOW) ;
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				ResultController mController = ResultControllerSingleton.getResultController(ResourceMonitor.this) ;
				try
				{
					mController.Disconnect_Connection_And_Block_IP( new disconnect_connection_blockip_listener(), (String)onlineuseritem_detailshowed.get("ip"), duration, Integer.parseInt( (String)onlineuseritem_detailshowed.get("pid") ) ) ;
				}
				catch( Exception e )
				{
					e.printStackTrace() ;
					progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS) ;
				}
			}
		}).start() ;
	}
	
	/**
	 * Same as onlineuser_disconnect_blockip, but sends only the IP and the picked duration index,
	 * and the reply goes to add_to_the_block_list_listener.
	 */
	public void onlineuser_add_to_blocklist( int duration )
	{
		// ----- for loading icon
		titlebar.setRightBtnVisibility(View.INVISIBLE) ;
		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_SHOW) ;
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				ResultController mController = ResultControllerSingleton.getResultController(ResourceMonitor.this) ;
				try
				{
					mController.add_To_The_Block_List( new add_to_the_block_list_listener(), (String)onlineuseritem_detailshowed.get("ip"), duration ) ;
				}
				catch( Exception e )
				{
					e.printStackTrace() ;
					progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS) ;
				}
			}
		}).start() ;
	}
	
	/**
	 * Restores the top-level title bar, flips the online-user tab back to its list page and clicks
	 * refresh, which then reloads that list.
	 */
	class back_to_onlineuserlist_titlebar_leftbtn_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) 
		{
			titlebar.setLeftBtnVisibility(View.VISIBLE) ;
	    	titlebar.setLeftBtnImg(ResourceMonitor.this, R.drawable.btn_titlebar_back) ;
	    	titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener()) ;
	    	titlebar.setRightBtnVisibility(View.VISIBLE) ;
	    	titlebar.setRightBtnImg(ResourceMonitor.this, R.drawable.btn_titlebar_sync) ;
	    	titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener()) ;
	    	((ViewFlipper)resourcemonitor_content.getCurrentView()).showPrevious() ;
	    	titlebar.getRightBtn().performClick();
		}
	}
	
	/**
	 * Same handling as disconnect_connection_listener for the add-to-block-list reply.
	 */
	class add_to_the_block_list_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(int event, HashMap<String, Object> result)
		{
			if( component_loading!=null && resourcemonitor_root.findViewById(R.id.relativelayout_loading)!=null )
			{
				if(resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_onlineusers)
				{
					if(((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView().getId() == R.id.include_resourcemonitor_onlineuser_itemdetail)
					{
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
						if(event == 1)
						{
							runOnUiThread(new Runnable() 
							{
				            	public void run() 
				            	{
				            		titlebar.setRightBtnVisibility(View.VISIBLE);
				            		titlebar.getLeftBtn().performClick() ;
				            	}
				            });	
						}	
						else
						{
	                    	runOnUiThread(new Runnable()
							{
								public void run()
								{
									titlebar.setRightBtnVisibility(View.VISIBLE);
									titlebar.getLeftBtn().performClick() ;
								}
							});
						}
					}
				}	
			}
		}
		
	}
	
	/**
	 * Back is routed to the title bar's left button, so it does whatever that button currently
	 * does: home from a tab, or back to the list from a detail page. The event is consumed either
	 * way.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		boolean result;
		switch( keyCode )
		{
			case KeyEvent.KEYCODE_BACK:
				titlebar.getLeftBtn().performClick() ;
				result = true ;
				break ;
			default:
				result = super.onKeyUp(keyCode, event) ;
				break ;
		}
		return result ;
	}
	
	/**
	 * Adds and removes the loading overlay on the main thread; listeners on worker threads reach
	 * those views only through its messages. The field initialiser runs on the main thread with
	 * the activity, so this handler is bound to the main looper and the looper check passes for
	 * its messages.
	 */
	private Handler progressDialog = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			if( Looper.myLooper() == Looper.getMainLooper() )
			{
		        switch(msg.what)
		        {
		            // SHOW detaches any current overlay and reuses it, creating one only if none
		            // exists, then attaches it over the whole root.
		            case PROGRESS_DIALOG_SHOW:
		            	if( component_loading != null )
		            	{
		            		resourcemonitor_root.removeView(component_loading);
		            	}
		            	if( component_loading == null )
		            	{
		            		generateLoadingView() ;
		            	}
		            	DebugLog.log("ProgressDialog PROGRESS_DIALOG_SHOW");	
		            	resourcemonitor_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) ;
		                break;
		            case PROGRESS_DIALOG_DISMISS:
		            	if( component_loading != null )
		            	{
		            		DebugLog.log("ProgressDialog PROGRESS_DIALOG_DISMISS");	
		            		resourcemonitor_root.removeView(component_loading);
		            	}
		            	break;
		            // LOCK_SHOW inflates a fresh overlay after detaching the old one and attaches
		            // it only when isTop() and !lock hold. A load started while paused therefore
		            // leaves no overlay attached, and the disk, process and disconnect listeners
		            // that test for one skip their normal path.
		            case PROGRESS_DIALOG_LOCK_SHOW:
		            	if( component_loading != null )
		            	{
		            		resourcemonitor_root.removeView(component_loading);
		            	}
		            	{
		            		generateLoadingView() ;
		            	}
		            	DebugLog.log("isTop() = " + isTop());
		            	DebugLog.log("lock = " + lock);
		            	if( isTop() && !lock)
		            	{
		            		DebugLog.log("ProgressDialog PROGRESS_DIALOG_LOCK_SHOW");	
		            		resourcemonitor_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) ;
		            	}
		                break;
		           default:
	        	}
			}
		}
    };
    
    /**
     * Reads the single top task and returns true when its top activity belongs to the package
     * named here, whichever activity of that package it is; an empty list gives false. Both names
     * are logged on each call.
     */
    public boolean isTop()
    {
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        if (tasksInfo.size() > 0)
        {
            Log.i("packageName", tasksInfo.get(0).topActivity.getPackageName());
            Log.i("className", tasksInfo.get(0).topActivity.getClassName());
            if ("com.zendavel.qmanager".equals(tasksInfo.get(0).topActivity.getPackageName()))
            {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Carries the polling runnables posted with postDelayed and the focus-wait message sent from
	 * onResume.
	 */
	private Handler handler = new Handler()
	{

		public void handleMessage(Message msg)
		{
	        switch(msg.what)
	        {
	            // Once the root view has window focus, refresh is clicked to restart loading;
	            // until then the same message is re-sent every 100 ms. The catch covers a
	            // navigation path having set the handler field to null while this loop was
	            // running.
	            case MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS:
	            	if(resourcemonitor_root != null)
	            	{
	            		if( resourcemonitor_root.hasWindowFocus() )
	            		{
	            			ResourceMonitor.this.runOnUiThread(new Runnable()
		            		{
								@Override
								public void run() 
								{
									if( titlebar != null )
										titlebar.getRightBtn().performClick();
								}
		            			
		            		});
	            		}
	            		else
	            		{
	            			// retry until the root view gains window focus
	            			Message msg_next = new Message() ;
	            			try
	            			{
		            			msg_next.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;
		                		handler.sendMessageDelayed(msg_next, 100);
	            			}
	            			catch(NullPointerException e)
	            			{
	            			}
	            		}
	            	}
	            	else
	            	{
	            		// Without a root view, only the refresh button is restored.
	            		titlebar.setRightBtnVisibility(View.VISIBLE);
	            	}
	            	break;
	        }
			super.handleMessage(msg);
		}
    };
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
    	super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Notify callbacks from the content views; both do nothing here.
     */
    @Override
	public void command_success() 
	{
	}

	@Override
	public void command_fail()
	{
	}
	
	/**
	 * True when a view with the overlay's id is attached somewhere under the root.
	 */
	private boolean progressDialogIsShowing()
	{
		if( resourcemonitor_root!=null && resourcemonitor_root.findViewById(R.id.relativelayout_loading)!=null )
		{
			return true ;
		}
		else
		{
			return false ;
		}
	}
	
	/**
	 * Redraws the shown tab from mResultInfo without a network request, under the same isTop and
	 * lock gate as the polled listeners. Polled tabs also restart their 2000 ms cycle; the disk
	 * and online-user tabs re-attach their detail listeners and, like the process tab, re-enable
	 * refresh. If nothing is cached for the tab or the gate fails, refresh is clicked instead,
	 * which fetches fresh data.
	 */
	private void showInfo()
	{
		boolean infoExist = false ;
		if( isTop() && !lock )
		{
			if( resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_systeminfo )
			{
				HashMap<String, Object> result = new HashMap<String, Object>() ;
				result = (HashMap<String, Object>)mResultInfo.get(INFO_SYSTEM) ;
				if( result!=null )
				{
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
					infoExist = true ;
	        		if(handler != null)
    				{
    					handler.postDelayed(getsysteminfolist, 2000) ;
    				}
				}
			}
			else if( resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_cpu )
			{
				HashMap<String, Object> result = new HashMap<String, Object>() ;
				result = (HashMap<String, Object>)mResultInfo.get(INFO_CPU) ;
				if( result!=null )
				{
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
					infoExist = true ;
	        		if(handler != null)
        			{
	        			handler.postDelayed(getcpulist, 2000) ;
        			}
				}
			}
			else if( resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_bandwidth )
			{
				HashMap<String, Object> result = new HashMap<String, Object>() ;
				result = (HashMap<String, Object>)mResultInfo.get(INFO_BANDWIDTH) ;
				if( result!=null )
				{
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
					infoExist = true ;
	        		if(handler != null)
        			{
	        			handler.postDelayed(getbandwidthlist, 2000) ;
        			}
				}
			}
			else if( resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_ram )
			{
				HashMap<String, Object> result = new HashMap<String, Object>() ;
				result = (HashMap<String, Object>)mResultInfo.get(INFO_MEMORY) ;
				if( result!=null )
				{
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
					infoExist = true ;
	        		if(handler != null)
        			{
	        			handler.postDelayed(getmemlist, 2000) ;
        			}
				}
			}
			else if( resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_disk )
			{
				HashMap<String, Object> result = new HashMap<String, Object>() ;
				result = (HashMap<String, Object>)mResultInfo.get(INFO_DISK) ;
				if( result!=null )
				{
            		((DiskList)((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView()).setShowDiskDetailListener( new showdiskdetaillistener() ) ;
					((ResourceMonitorContentInterface)((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
					infoExist = true ;
            		titlebar.setRightBtnVisibility(View.VISIBLE);
				}
			}
			else if( resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_process )
			{
				HashMap<String, Object> result = new HashMap<String, Object>() ;
				result = (HashMap<String, Object>)mResultInfo.get(INFO_PROGRESS) ;
				if( result!=null )
				{
					((ResourceMonitorContentInterface)resourcemonitor_content.getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
					infoExist = true ;
            		titlebar.setRightBtnVisibility(View.VISIBLE);
				}
			}
			else if( resourcemonitor_content.getCurrentView().getId() == R.id.include_resourcemonitor_onlineusers )
			{
				HashMap<String, Object> result = new HashMap<String, Object>() ;
				result = (HashMap<String, Object>)mResultInfo.get(INFO_ONLINEUSER) ;
				if( result!=null )
				{
            		((OnlineUsersList)((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView()).setShowOnlineUserDetailListener( new showonlineuserdetaillistener() ) ;
            		((ResourceMonitorContentInterface)((ViewFlipper)resourcemonitor_content.getCurrentView()).getCurrentView()).update(ResourceMonitor.this, ResourceMonitor.this, result);
           			titlebar.setRightBtnVisibility(View.VISIBLE);
					infoExist = true ;
				}
			}
		}
		if( !infoExist )
		{
			titlebar.getRightBtn().performClick() ;
		}
	}
}
