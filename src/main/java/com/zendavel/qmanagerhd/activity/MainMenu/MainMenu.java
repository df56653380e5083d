/*
 * Main menu screen of the Dashboard activity. It shows the server name and a CPU/RAM meter, and
 * links to six feature screens. System information is fetched on a background thread; each
 * successful result updates the meter on the UI thread and schedules the next fetch on the shared
 * handler 2000 ms later. Any failure stops that loop and shows a dialog that can retry or return
 * to Login. The static isFocus flag is shared by the fetch path, the dialogs and the fling
 * handler: set true in init, cleared by every feature button, and checked before each fetch,
 * result and dialog. Horizontal flings forwarded by Dashboard, and taps on the page indicator,
 * flip the button pages.
 */
package com.zendavel.qmanagerhd.activity.MainMenu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.LoginServer;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.MeterView;
import com.melrator.widget.PageControl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both gesture and page-indicator callbacks, so swipes and indicator taps both keep
 * mCurrentpage and the ViewFlipper in step.
 */
public class MainMenu extends QBU_BaseFragment implements GestureDetector.OnGestureListener, PageControl.PageControlPageChangedListener
{
	private RelativeLayout mainmenu_root;
	private RelativeLayout component_loading;
	private LinearLayout systemstatus;
	private TextView servername;
	private MeterView meterview;

	private ViewFlipper mButtonGroup;
	private PageControl mPageControl;
    private RelativeLayout privilegesSetting;
    private RelativeLayout appCenter;
    private RelativeLayout systemmessage;
    private RelativeLayout backupstatus;
    private RelativeLayout downloadstation;
    private RelativeLayout systemtools;
    private LinearLayout mLinearLayoutMenu;
	/**
	 * Replaced in initUI by a handler that handles the focus message. Both the polling runnable
	 * and the retry messages go through whichever instance this field holds.
	 */
	private Handler handler = new Handler();
	/**
	 * Posted with a 2000 ms delay after each successful update. removeAllRunnableFromHandler
	 * removes pending posts by this instance, so the field's current value decides what gets
	 * cancelled.
	 */
	private Runnable getsysteminfolist;

	/**
	 * Set true by initUI after its direct first fetch, and cleared by the next onResume. That
	 * resume therefore does not start a second fetch loop.
	 */
	private boolean isOnCreateExecutedBeforeonResume = false;
	/**
	 * True between onPause and onResume. The result callback checks it before re-posting
	 * getsysteminfolist, so a result that lands after pausing schedules nothing.
	 */
	private boolean mPaused = false;

    private static final int DIALOG_CONNECTION_FAIL = 0;
    private static final int DIALOG_CONFIRM_LOGOUT = 1;

    /**
     * Static, so the value outlives this fragment instance. initUI overwrites it only when the
     * arguments carry a non-null "version".
     */
    public static String mFirmWareVersion = "";
    /**
     * Written later by the background thread in checkDownloadStationVersion, so reads made right
     * after initUI may still see the empty initial value.
     */
    public static String mDownloadStationVersion = "";

    private Bundle bundle;

    /**
     * Delay in milliseconds between one successful update and the next fetch.
     */
    private static final int updateTime = 2000;

    /**
     * Largest vertical drift, in pixels, between the fling's start and end points; a larger drift
     * is treated as a vertical gesture and ignored.
     */
    private static final int SWIPE_MAX_OFF_PATH = 150;
    /**
     * Smallest horizontal travel in pixels for a fling to flip pages.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Minimum horizontal fling speed; GestureDetector reports velocity in pixels per second.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 50;
    /**
     * Duration in milliseconds of each of the four page slide animations.
     */
    private static final long ANIMATION_DURATION = 150;

    private GestureDetector mDetector;

    private ArrayList<String> macList = new ArrayList<String>();

    /**
     * Index of the button page shown, 0 or 1, mirrored to the page indicator.
     */
    private int mCurrentpage = 0;
    private int mScreenWidth = 0;
    /**
     * Used by onFling to reject flings that start in the upper part of the screen. Refreshed in
     * onConfigurationChanged because rotation swaps the dimensions.
     */
    private int mScreenHeight = 0;

    private ScrollView mScrollView = null;

    /**
     * Static and public, so it is shared across instances. Once a feature button clears it,
     * fetches, their results, dialogs and flings are all ignored until init sets it true again.
     */
    public static boolean isFocus;

    /**
     * Registered with Dashboard in initUI. Dashboard passes raw touch events through it into
     * mDetector, which calls onFling here.
     */
    public Dashboard.MyTouchListener myOnTouchListener;

    private Dashboard mActivity = null;

    /**
     * Handler message that starts a fetch once mAttached is true, retrying every 100 ms until
     * then.
     */
    private static final int MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS = 0;

    private RelativeLayout meterviewBackground = null;
    
    //OnCreate have called before onResumed
    //we don't need to execute the getSystemInfo() again.
    
    @Override
    public String getActionBarTitleString() {
    	// The title comes from a different library's R class than the layouts used here.
    	return getString(com.zendavel.qtshttp.R.string.app_name);	
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

    /**
     * mActivity and bundle must be set before initUI, which reads the bundle, passes mActivity to
     * the page control and reads the screen size through it.
     */
    @Override
    protected boolean init(ViewGroup container) {
    	DebugLog.log("init()");
    	mDetector = new GestureDetector(this);
    	mActivity = (Dashboard) getActivity();
    	bundle = getArguments();
    	setHasOptionsMenu(true);
    	isFocus = true;
    	initUI(container);
    	return true;
    }
    
    @Override
    protected void deinit() {
    	DebugLog.log("deinit()");
    	removeAllRunnableFromHandler();
    }
    
	@Override
	protected int getIdFragmentContentLayout()
	{
		return R.layout.layout_mainmenu;
	}
	
	/**
	 * Backgrounds are recycled only when the activity itself is finishing, not when just this
	 * fragment is destroyed. Any exception from the recycle calls is logged and swallowed.
	 */
	@Override
	public void onDestroy()
	{
		DebugLog.log("onDestroy()");
		super.onDestroy();
		removeAllRunnableFromHandler();
		if (mActivity != null) {
			if(mActivity.isFinishing())
			{
			    try
			    {
			    	QCL_QNAPCommonResource.recycleBackground(mainmenu_root);
			    	QCL_QNAPCommonResource.recycleBackground(systemstatus);
			    	QCL_QNAPCommonResource.recycleBackground(servername);
			    	QCL_QNAPCommonResource.recycleBackground(meterview);
			    	QCL_QNAPCommonResource.recycleBackground(downloadstation);
			    	QCL_QNAPCommonResource.recycleBackground(systemmessage);
			    	QCL_QNAPCommonResource.recycleBackground(backupstatus);
			    	QCL_QNAPCommonResource.recycleBackground(systemtools);
			    	QCL_QNAPCommonResource.recycleBackground(privilegesSetting);
			    	QCL_QNAPCommonResource.recycleBackground(appCenter);
			    	QCL_QNAPCommonResource.recycleBackground(mButtonGroup);
			    	QCL_QNAPCommonResource.recycleBackground(mPageControl);
			    	QCL_QNAPCommonResource.recycleBackground(mScrollView);
			    	QCL_QNAPCommonResource.recycleBackground(meterviewBackground);
			    }catch(Exception e)
			    {
			    	DebugLog.log(e);
			    }
			}
		}
	
	}

    @Override
    public String getActionBarSubtitleString() {
    	return null;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
    	return false;
    }
	
    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
    	return false;
    }

	@Override
	protected void doConfigurationChanged(Configuration newConfig) {
	}

	@Override
	protected void doPrepareOptionsMenu(Menu menu) {
	}

	@Override
	public boolean processBackPressed() {
		DebugLog.log("processBackPressed()");
		return false;
	}
	
	/**
	 * The order matters. Views and listeners are bound first, the message handler and polling
	 * runnable are created next, the first fetch runs, and only then is the flag set that makes
	 * the first onResume skip fetching.
	 */
	private void initUI(View rootView){
		  mainmenu_root = (RelativeLayout) rootView.findViewById(R.id.mainmenu_root);
		  QCL_QNAPCommonResource.setAndRecycleBackground(mainmenu_root, R.color.color_base_background);

		  meterviewBackground = (RelativeLayout) rootView.findViewById(R.id.meterview_background);
		  // The meter artwork is set here as a background, which onDestroy later recycles.
		  QCL_QNAPCommonResource.setAndRecycleBackground(meterviewBackground, R.drawable.img_meter);
		
	    // Without a "version" argument the static keeps its previous value, initially "".
	    if(bundle!=null&&bundle.getString("version")!=null)
	    	mFirmWareVersion = bundle.getString("version");
	    DebugLog.log("mFirmWareVersion = " + mFirmWareVersion);
	    // Starts a thread and returns at once; the version lands in mDownloadStationVersion later.
	    checkDownloadStationVersion();
		systemstatus = (LinearLayout) rootView.findViewById(R.id.include_systemstatus);
		systemstatus.setOnClickListener(new systemstatus_onclicklistener());
		
		servername = (TextView) rootView.findViewById(R.id.textview_servername);
		
		meterview = (MeterView) rootView.findViewById(R.id.include_meterview);
		
		mButtonGroup = (ViewFlipper) rootView.findViewById(R.id.mainmenu_viewflipper);
		mPageControl = (PageControl) rootView.findViewById(R.id.mainmenu_pagecontrol);
		mPageControl.setPageControlPageChangedListener(this);
		// Two pages, so mCurrentpage only ever holds 0 or 1.
		mPageControl.setPageNumber(mActivity, 2);
		mPageControl.setCurrentPage(mCurrentpage);
		// All six included button layouts reuse the same child ids, so each lookup must be scoped
		// to its include root to reach the right button.
		privilegesSetting = (RelativeLayout) rootView.findViewById(R.id.include_privileges_setting);
		((ImageButton)privilegesSetting.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_privileges_setting);
		((ImageButton)privilegesSetting.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new Btn_PrivilegesSetting_OnClickListener());
		((TextView)privilegesSetting.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_privileges_setting);
      
		appCenter = (RelativeLayout) rootView.findViewById(R.id.include_app_center);
		((ImageButton)appCenter.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_appcenter);
		((ImageButton)appCenter.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new Btn_AppCenter_OnClickListener());
		((TextView)appCenter.findViewById(R.id.textview_mainmenu_button)).setText(R.string.application_app_center);

		
		systemmessage = (RelativeLayout) rootView.findViewById(R.id.include_system_message);
		((ImageButton)systemmessage.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_systemmessage);
		((ImageButton)systemmessage.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new btn_systemmessage_onclicklistener());
		((TextView)systemmessage.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_system_message);
		
		backupstatus = (RelativeLayout) rootView.findViewById(R.id.include_backup_status);
		((ImageButton)backupstatus.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_backupstatus);
		((ImageButton)backupstatus.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new btn_backupstatus_onclicklistener());
		((TextView)backupstatus.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_backup_status);
		
	    downloadstation = (RelativeLayout) rootView.findViewById(R.id.include_download_station);
		((ImageButton)downloadstation.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_downloadstation);
		((ImageButton)downloadstation.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new btn_downloadstation_onclicklistener());
		((TextView)downloadstation.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_download_station);
		
		systemtools = (RelativeLayout) rootView.findViewById(R.id.include_system_tools);
		((ImageButton)systemtools.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_systemtools);
		((ImageButton)systemtools.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new btn_systemtools_onclicklistener());
		((TextView)systemtools.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_system_tools);
		
		// The vertical button group may be absent from the layout in use, hence the null check.
		// Where it exists, its entries reuse the same listener classes as the paged buttons.
		mLinearLayoutMenu = (LinearLayout) rootView.findViewById(R.id.include_mainmenu_button_group_vertical);
	    if(mLinearLayoutMenu != null){
	    	((LinearLayout)mLinearLayoutMenu.findViewById(R.id.btn_main_privilege)).setOnClickListener(new Btn_PrivilegesSetting_OnClickListener());
	    	((LinearLayout)mLinearLayoutMenu.findViewById(R.id.btn_main_app_center)).setOnClickListener(new Btn_AppCenter_OnClickListener());
	    	((LinearLayout)mLinearLayoutMenu.findViewById(R.id.btn_main_system_message)).setOnClickListener(new btn_systemmessage_onclicklistener());
	    	((LinearLayout)mLinearLayoutMenu.findViewById(R.id.btn_main_backup_station)).setOnClickListener(new btn_backupstatus_onclicklistener());
	    	((LinearLayout)mLinearLayoutMenu.findViewById(R.id.btn_main_download_station)).setOnClickListener(new btn_downloadstation_onclicklistener());
	    	((LinearLayout)mLinearLayoutMenu.findViewById(R.id.btn_main_system_tool)).setOnClickListener(new btn_systemtools_onclicklistener());
	    }

		// Replaces the field's initial handler before anything is posted. When mAttached is still
		// false, the focus message re-sends itself 100 ms later until it is true, then runs
		// getSystemInfo on the UI thread.
		handler = new Handler()
		{
	        public void handleMessage(Message msg)   
		    {   
		        switch(msg.what)
		        {      
			        case MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS:
				        if(mainmenu_root != null)
				        {
				        	
				        	if(mAttached)
				        	{
				        		mActivity.runOnUiThread(new Runnable() 
					            {
					                public void run() 
					                {
					                	getSystemInfo();
					                } 
				               });
				        	}
				        	else
				        	{
				        		// not attached yet, try again shortly
				        		Message newmsg = new Message();   
					        	newmsg.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;  
					        	handler.sendMessageDelayed(newmsg,100);
				        	}
				        }
			           break; 
		           default:
		           break;
		        }   
		        // Hands the message on to the base Handler.handleMessage after processing.
		        super.handleMessage(msg);   
		    } 
		};
		getsysteminfolist = new Runnable() 
        {  
			public void run() 
			{
				getSystemInfo();
			}
        };
        
	
		// First fetch happens here, during init, rather than through the focus message.
		getSystemInfo();
		isOnCreateExecutedBeforeonResume = true;
		
		int[] screenSize = QCL_ScreenUtil.getScreenSize(mActivity.getWindowManager());
	    mScreenWidth = screenSize[0];
	    mScreenHeight = screenSize[1];
	    
	    mScrollView = (ScrollView) rootView.findViewById(R.id.scrollView_Mainmenu);
		
	    // Dashboard owns the touch stream. This listener only feeds each event to the fragment's
	    // GestureDetector so flings are recognised here.
	    myOnTouchListener = new Dashboard.MyTouchListener() {
	        @Override
	        public void onTouchEvent(MotionEvent event) {
	        	mDetector.onTouchEvent(event);
	        }
	    };
		
        ((Dashboard) getActivity()).registerMyTouchListener(myOnTouchListener);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		DebugLog.log("mainmenu onResume()");
		mPaused = false;
		// On the first resume after init the flag is only cleared, because initUI already fetched.
		// On later resumes a focus message is sent, and it fetches once mAttached is true.
		if(isOnCreateExecutedBeforeonResume == false)
		{
			if(mainmenu_root != null&&handler!=null)
			{
		        Message msg = new Message(); 		       
		        msg.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;  
		        handler.sendMessage(msg);
			}
		}
		else
		{
			isOnCreateExecutedBeforeonResume = false;
		}
		DebugLog.log("mainmenu focus is " + isFocus);
		try{
			// Each resume installs a fresh Runnable. Later postDelayed and removeCallbacks calls
			// use whichever instance the field holds at that moment.
			getsysteminfolist = new Runnable()
			{
				public void run()
				{
					getSystemInfo();
				}
			};
		} catch (Exception e){
			DebugLog.log(e);
		}
	}

	@Override
	public void onPause()
	{
		DebugLog.log("mainmenu onPause");
		super.onPause();
		// mPaused is set before removal, so a result callback that reaches the UI thread
		// afterwards will not re-post the polling runnable.
		mPaused = true;
		try{
			removeAllRunnableFromHandler();
		}catch(Exception e){
			DebugLog.log(e);
		}

	}

	@Override
	public void onStop()
	{
		DebugLog.log("mainmenu onStop");
		super.onStop();
		try{
			removeAllRunnableFromHandler();
		}catch(Exception e){
			DebugLog.log(e);
		}
	}
	
    /**
     * Builds the connection-fail or logout confirmation dialog for the given id. It returns early
     * when there is no activity, shows the dialog only while isFocus is true, and logs and
     * swallows any exception.
     */
    private void showDialog(int id) 
    {
    	try
    	{
    		if(mActivity == null)
    		{
    			return;
    		}
	        Dialog mainmenuDialog;
	        switch(id) 
	        {
		        case DIALOG_CONNECTION_FAIL:
		        {
			        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			        // Not cancelable, so the user must choose between retrying and leaving for
			        // Login.
			        builder.setMessage(R.string.str_mainmenu_dialog_connectionfail)
			               .setCancelable(false)
			               .setPositiveButton(R.string.str_mainmenu_positivebtn_dialog_connectionfail, new DialogInterface.OnClickListener() 
			               {
			                   public void onClick(DialogInterface dialog, int id) 
			                   {
			                       dialog.dismiss();
			                       // Retry restarts the loop, because a successful result
			                       // schedules the next poll again.
			                       getSystemInfo();
			                   }
			               })
			               .setNegativeButton(R.string.str_mainmenu_negativebtn_dialog_connectionfail, new DialogInterface.OnClickListener() 
			               {
			                   public void onClick(DialogInterface dialog, int id) 
			                   {
			                       dialog.dismiss();

			                       // Polling is stopped before navigating, so no fetch is posted
			                       // while Login opens and Dashboard finishes. CLEAR_TOP clears
			                       // activities above Login if it is already in the task.
			                       removeAllRunnableFromHandler();
			                       
			                       Intent intent = new Intent();
			                       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			                       intent.setClass(mActivity, Login.class);
			                       startActivity(intent);
			                       mActivity.finish();
			                   }
			               });

			        mainmenuDialog = builder.create();
		            break;
		        }
		        case DIALOG_CONFIRM_LOGOUT:
		        {
			        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			        // The stored login info's "name" entry is formatted into the confirmation
			        // text.
			        String loginUserName = (String) LoginServer.readLoginServerInfo(mActivity).get("name");
			        String itemMessage = getResources().getString(R.string.str_dialog_confirm_logout_message, loginUserName);
			        builder.setMessage(itemMessage)
			               .setCancelable(false)
			               .setPositiveButton(R.string.str_mainmenu_positivebtn_dialog_logout, new DialogInterface.OnClickListener() 
			               {
			                   public void onClick(DialogInterface dialog, int id) 
			                   {
			                       dialog.dismiss();
			                       removeAllRunnableFromHandler();
			                       
			                       // Unlike the connection-fail exit, logout clears the stored
			                       // login info before opening Login.
			                       LoginServer.resetLoginServerInfo(mActivity);

			                       Intent intent = new Intent();
			                       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			                       intent.setClass(mActivity, Login.class);
			                       startActivity(intent);
			                       mActivity.finish();
			                   }
			               })
			               .setNegativeButton(R.string.str_mainmenu_negativebtn_dialog_logout, new DialogInterface.OnClickListener() 
			               {
			                   public void onClick(DialogInterface dialog, int id) 
			                   {
			                       dialog.dismiss();
			                   }
			               });
			        
			    	    mainmenuDialog = builder.create();
			    	    break;
		        }
		        default:
		        {
		        	mainmenuDialog = null;
		        	break;
		        }
	        }
	        DebugLog.log("isFocus = "+ isFocus);
	        if(isFocus){
	        	mainmenuDialog.show();
	        }
    	}catch(Exception e)
    	{
    		DebugLog.log(e);
    	}
    }
    
    /**
     * Removes only pending posts of the current getsysteminfolist; passing null as the token
     * matches them whatever token they were posted with. Focus messages are not removed.
     */
    public void removeAllRunnableFromHandler()
    {
    	handler.removeCallbacks(getsysteminfolist, null);
    }
    
	/**
	 * Returns at once when the menu lacks focus. Otherwise the request runs on a new thread, and
	 * isFocus is checked again there because a button may clear it in between. An exception from
	 * the request shows the connection-failure dialog; results go to get_system_info_listener.
	 */
	public void getSystemInfo()
	{
		if (!isFocus)
			return;
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				DebugLog.log("getSystemInfo() work");
				try
				{
			        if(isFocus)
			        	ResultControllerSingleton.getResultController(mActivity).System_information(new get_system_info_listener());
				}
				catch(Exception e)
				{
					DebugLog.log(e);
					connectionFailedDialog();
				}
			}
		}).start();
	}
    
	/**
	 * Status 1 with a non-null map updates the meter and server name and schedules the next poll.
	 * Any other outcome cancels the pending poll and shows the connection-fail dialog. When
	 * isFocus is false or mAttached is false nothing is done, so polling stops.
	 */
	class get_system_info_listener implements ResultEventListener
	{
		@Override
		public void executeFinished(int ResultStatus, final HashMap<String, Object> mSystemInfoObjects)
		{
			DebugLog.log("isFocus = "+ isFocus);
			if (!isFocus)
				return;
			if (mAttached)
			{
				if (ResultStatus == 1)
				{
					if (mSystemInfoObjects != null)
					{
						final String str_servername = (String) mSystemInfoObjects.get("server_name");
						String displayModelName = (String) mSystemInfoObjects.get("displayModelName");

						String cpu_usage = (String)mSystemInfoObjects.get("cpu_usage");

						float cpuusage = 0;

						if(cpu_usage != null)
						{
							// The CPU value may carry a percent sign: "37%" is cut to "37" and
							// parsed as 37.0, while "37" parses directly. A missing value leaves
							// the usage at 0.
							if(cpu_usage.indexOf("%") == -1)
							{
								cpuusage = Float.parseFloat(cpu_usage);
							}
							else
							{
								cpuusage = Float.parseFloat(cpu_usage.substring(0,cpu_usage.indexOf("%")));
							}
						}
						String totalmemory = (String)mSystemInfoObjects.get("total_memory");
						String freememory = (String)mSystemInfoObjects.get("free_memory");

						// Missing memory fields default to "0", which gives a RAM usage of 0
						// below.
						if(totalmemory == null)
						{
							totalmemory = "0";
						}
						if(freememory == null)
						{
							freememory = "0";
						}

						final float ramusage ;

						float totalmemory_int = Float.parseFloat(totalmemory);
						float freememory_int  = Float.parseFloat(freememory);

						// Example: total 4000, free 1000 gives (4000-1000)/4000*100 = 75. A total
						// of 0 skips the division and reports 0.
						if(totalmemory_int > 0)
							ramusage =  ((totalmemory_int-freememory_int) / totalmemory_int)*100f;
						else
							ramusage = 0;

						// Copied into a final local so the UI-thread Runnable can capture it.
						final float cpuUsageValue = cpuusage;

						mActivity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								// The meter takes the CPU percent first and the RAM percent
								// second.
								meterview.setValue(cpuUsageValue, ramusage);
								try{
									if (servername != null)
										servername.setText(getResources().getString(R.string.str_mainmenu_servername_format, str_servername));
								} catch (Exception e){
									DebugLog.log(e);
								}
								// The next poll is scheduled only after a successful update, so
								// polling continues only while results keep succeeding and the
								// fragment is not paused.
								if (handler != null && !mPaused)
									handler.postDelayed(getsysteminfolist, updateTime);
							}
						});
					}
					else
					{
						mActivity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								// The pending poll is removed before the dialog opens, so no fetch
								// fires while it is shown; the retry button restarts fetching.
								handler.removeCallbacks(getsysteminfolist);
								showDialog(DIALOG_CONNECTION_FAIL);
							}
						});
					}

				}
				else
				{
					mActivity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							handler.removeCallbacks(getsysteminfolist);
							showDialog(DIALOG_CONNECTION_FAIL);
						}
					});

				}
			}
		}
	}

	//button onclick listener
	class systemstatus_onclicklistener implements View.OnClickListener
	{

		/**
		 * The order holds for every feature button. Clearing isFocus first makes any in-flight
		 * result or dialog drop out; polling is then stopped, and Dashboard switches screens and
		 * highlights slide menu item 1.
		 */
		@Override
		public void onClick(View v)
		{
			isFocus = false;
			removeAllRunnableFromHandler();
			mActivity.onChangeResourceMonitor();
			
			mActivity.setSlideMenuItemSelected(1);
		}

	}

	/**
	 * Same sequence as the other buttons; slide menu item 4.
	 */
	class Btn_AppCenter_OnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v){
			isFocus = false;
			removeAllRunnableFromHandler();
			mActivity.onChangeAppCenter();
			mActivity.setSlideMenuItemSelected(4);
		}
		
	}
	
	/**
	 * Same sequence as the other buttons; slide menu item 3.
	 */
	class Btn_PrivilegesSetting_OnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v){
			DebugLog.log("mFirmWareVersion = " + mFirmWareVersion);
			isFocus = false;
			removeAllRunnableFromHandler();
			mActivity.onChangePrivilegeSetting();
			mActivity.setSlideMenuItemSelected(3);
		}
		
	}
	
	/**
	 * Same sequence as the other buttons; slide menu item 5.
	 */
	class btn_systemmessage_onclicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			isFocus = false;
			removeAllRunnableFromHandler();

			mActivity.onChangeSystemMessage();
			mActivity.setSlideMenuItemSelected(5);
		}

	}
	
	/**
	 * Same sequence as the other buttons; slide menu item 6.
	 */
	class btn_backupstatus_onclicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			isFocus = false;
			removeAllRunnableFromHandler();
			mActivity.onChangeBackupStation();
			mActivity.setSlideMenuItemSelected(6);
		}

	}
	
	/**
	 * isFocus is cleared immediately; the rest is wrapped in runOnUiThread. Because onClick
	 * already runs on the UI thread, Activity.runOnUiThread executes it at once.
	 */
	class btn_downloadstation_onclicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			isFocus = false;
			DebugLog.log("mDownloadStationVersion = " + mDownloadStationVersion);
			
			mActivity.runOnUiThread(
					new Runnable(){

						public void run()
						{
							removeAllRunnableFromHandler();
							mActivity.onChangeDownloadStation();
							// Slide menu item 7.
							mActivity.setSlideMenuItemSelected(7);
						}
			});

		}

	}
	/**
	 * Same sequence as the other buttons; slide menu item 8.
	 */
	class btn_systemtools_onclicklistener implements View.OnClickListener 
	{

		@Override
		public void onClick(View v)
		{
			isFocus = false;
			removeAllRunnableFromHandler();
			mActivity.onChangeSystemTool();
			mActivity.setSlideMenuItemSelected(8);
		}

	}

	//gesture logic
    @Override
    public boolean onDown(MotionEvent e) 
    {
        return true;
    }
    
    /**
     * Runs only while isFocus is true. Flings with more than 150 px of vertical drift are
     * rejected, and so are flings that start too high on the screen. Only then is horizontal
     * travel and speed checked to flip one page.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
    	if(isFocus == false)
    	{
    		return false;
    	}
    	DebugLog.log("onFling");
    	int scrollViewHeight = mScrollView.getHeight();
    	int scrollViewScrollY = mScrollView.getScrollY();
        // Any exception while reading the events for logging ends the fling unhandled.
        try 
        {
            DebugLog.log("Math.abs(e1.getY() - e2.getY()) = "+ Math.abs(e1.getY() - e2.getY()));
            DebugLog.log("e1.getY() = "+ e1.getY() +", e2.getY() = "+e2.getY());
            DebugLog.log("QCL_ScreenUtil.isLandscapeMode(mActivity) = "+QCL_ScreenUtil.isLandscapeMode(mActivity));
            DebugLog.log("mScreenHeight = "+mScreenHeight);
        } catch (Exception e) 
        {
            return false;
        }
        if( Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH ) 
        {
            return false;
        }
        // Portrait: a fling starting in the top quarter is ignored. With mScreenHeight 1920 that
        // is any start y below 480.
        if(QCL_ScreenUtil.isLandscapeMode(mActivity) == false && e1.getY()<(mScreenHeight/4))
        {
            return false;
        }
        // Landscape: the fling is ignored while the scroll view sits within its first third and
        // the start y is above mScreenHeight/1.7. Example: height 1080 gives a limit of about 635,
        // so with scrollY 0 of a 900 px view, a start at y 500 is ignored.
        if(QCL_ScreenUtil.isLandscapeMode(mActivity) == true && scrollViewHeight>0 && scrollViewScrollY< (scrollViewHeight/3) && (e1.getY()<mScreenHeight/1.7))
        {
            DebugLog.log("mScreenHeight = "+ mScreenHeight);
            return false;
        }

        // Leftward fling, for example x 600 to 400 (travel 200 > 120): next page slides in from
        // the right and the index steps down, wrapping from 0 to 1.
        if( e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY ) 
        {
            mButtonGroup.setInAnimation(RightInAnimation());
            mButtonGroup.setOutAnimation(LeftOutAnimation());
            mButtonGroup.showNext();
            mCurrentpage--;
            if(mCurrentpage<0)
            	mCurrentpage = 1;
            mPageControl.setCurrentPage(mCurrentpage);
        	return true;
        }  
        else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
        {
            mButtonGroup.setInAnimation(LeftInAnimation());
            mButtonGroup.setOutAnimation(RightOutAnimation());
            mButtonGroup.showPrevious();
            mCurrentpage++;
            if(mCurrentpage>1)
            	mCurrentpage = 0;
            mPageControl.setCurrentPage(mCurrentpage);
        	return true;
        }
        else
        {
        	DebugLog.log("swap failed");
        	return false;
        }
    }
    
    @Override
    public void onLongPress(MotionEvent e)
    {
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;        
    }
    
    @Override
    public void onShowPress(MotionEvent e)
    {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
    	return false;
    }
    
    /**
     * Called by the page indicator with the tapped page. The flip direction depends only on the
     * target page, not on the page shown before.
     */
    @Override
    public void notifypagechanged(int page){
    	DebugLog.log("current page = " + page);
    	mCurrentpage = page;
    	mPageControl.setCurrentPage(mCurrentpage);
        if(mCurrentpage == 1)
        {
            mButtonGroup.showPrevious();
        }
        else
        {
            mButtonGroup.showNext();
        }
    }
    
    /**
     * Runs on a new thread. A check result of 1 stores "2.0". Otherwise the detailed version query
     * runs and "3.0" is stored once it returns, and any exception also stores "3.0". The builders
     * are local to the thread.
     */
    public void checkDownloadStationVersion()
	{
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				ResultController rController = ResultControllerSingleton.getResultController(mActivity);
				StringBuilder mDSVersion = new StringBuilder();
				StringBuilder mDSVersionDetail = new StringBuilder();
				try
				{
					int result = rController.checkDownloadStationVersionAfterLogin();
					if(result == 1)
						mDownloadStationVersion = "2.0";
					else
					{
						rController.getDownloadStationVersion(mDSVersion, mDSVersionDetail);
						mDownloadStationVersion = "3.0";
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					mDownloadStationVersion = "3.0";
				}
				DebugLog.log("mDownloadStationVersion = " + mDownloadStationVersion);
			}
		}).start();
	}
    
    /**
     * Re-reads the screen size after rotation so onFling compares against the new height.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig)
    {
		super.onConfigurationChanged(newConfig);
		
		int[] screenSize = QCL_ScreenUtil.getScreenSize(mActivity.getWindowManager());  
	    mScreenWidth = screenSize[0];  
	    mScreenHeight = screenSize[1];

	}
    
    /**
     * RELATIVE_TO_PARENT 1.0 is one full parent width. This moves the incoming page from one width
     * to the right to its place over 150 ms, accelerating.
     */
    private static Animation RightInAnimation()
    {
    	Animation inFromRight = new TranslateAnimation( Animation.RELATIVE_TO_PARENT,  1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f );
    	inFromRight.setDuration(ANIMATION_DURATION);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
    }
    
    /**
     * Moves the outgoing page from its place to one width right.
     */
    private static Animation RightOutAnimation()
    {
    	Animation outToRight = new TranslateAnimation( Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f );
    	outToRight.setDuration(ANIMATION_DURATION);
		outToRight.setInterpolator(new AccelerateInterpolator());
		return outToRight;
    }
    
    /**
     * Moves the incoming page from one width left to its place.
     */
    private static Animation LeftInAnimation()
    {
		Animation inFromLeft = new TranslateAnimation( Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f );
		inFromLeft.setDuration(ANIMATION_DURATION);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
    }
    
    /**
     * Moves the outgoing page from its place to one width left.
     */
    private static Animation LeftOutAnimation()
    {
		Animation outToLeft = new TranslateAnimation( Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f );
		outToLeft.setDuration(ANIMATION_DURATION);
		outToLeft.setInterpolator(new AccelerateInterpolator());
		return outToLeft;
    }
    
    /**
     * Used when the fetch thread throws. The dialog is built on the UI thread and skipped when the
     * activity is gone or finishing, or when the menu has lost focus.
     */
    private void connectionFailedDialog()
	{
		mActivity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				if(mActivity == null || isFocus == false || mActivity.isFinishing())
				{
					return;
				}
				AlertDialog.Builder connectionFailBuilder = new AlertDialog.Builder(mActivity); 
				connectionFailBuilder.setMessage(R.string.str_connection_fail);
				// The only button returns to Login and finishes Dashboard. The dialog keeps the
				// builder's default cancelability, so dismissing it by back navigates nowhere and
				// leaves polling stopped.
				connectionFailBuilder.setNegativeButton( R.string.str_exit, 
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
					            	Intent intent = new Intent();
					            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setClass(mActivity,  Login.class);
									startActivity(intent);
									mActivity.finish();
							}
						});
				AlertDialog connectionFailAlert = connectionFailBuilder.create();
				connectionFailAlert.show();
			}
		});
		
	}
}
