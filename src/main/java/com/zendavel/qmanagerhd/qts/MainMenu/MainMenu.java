/*
 * A fragment for the dashboard's main menu: a meter showing CPU and RAM usage, the server name,
 * and six buttons that hand navigation to the hosting Dashboard activity. initUI reads the
 * firmware version from the arguments, starts a background thread that sets
 * mDownloadStationVersion, wires the views, and calls getSystemInfo. getSystemInfo runs
 * System_information on a worker thread with get_system_info_listener, which parses usage, updates
 * the meter on the UI thread and posts getsysteminfolist again unless the fragment is paused. The
 * static isFocus flag gates polling, dialogs and flings, and each navigation listener clears it
 * and removes the pending poll. Touch events forwarded by Dashboard reach a GestureDetector, whose
 * horizontal flings switch between two ViewFlipper pages and keep the PageControl in step.
 */
package com.zendavel.qmanagerhd.qts.MainMenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.LoginServer;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.MeterView;
import com.melrator.widget.PageControl;

import java.util.ArrayList;
import java.util.HashMap;

public class MainMenu extends QBU_BaseFragment
                      implements GestureDetector.OnGestureListener, PageControl.PageControlPageChangedListener
{
	/**
	 * Fling limits used by onFling, in the pixel and pixel-per-second units GestureDetector
	 * reports: vertical travel over 150 rejects a fling, horizontal travel must exceed 120, and
	 * horizontal speed must exceed 50.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 150;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 50;

	/**
	 * Ids understood by showDialog.
	 */
	private static final int DIALOG_CONNECTION_FAIL		    = 0;
	private static final int DIALOG_CONFIRM_LOGOUT		    = 1;
	/**
	 * The what value of the handler message that restarts polling once the fragment is attached.
	 */
	private static final int MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS   = 0;
	/**
	 * Delay in milliseconds from a successful response to the next poll.
	 */
	private static final int updateTime  = 2000;

	/**
	 * Static, so a value set by an earlier instance stays when a later instance gets no "version"
	 * argument.
	 */
	public static String mFirmWareVersion 			= "";
	private RelativeLayout component_loading 		= null;
	private RelativeLayout privilegesSetting 	    = null;
	private RelativeLayout backupstatus 		    = null;
	private RelativeLayout downloadstation 		    = null;
	private RelativeLayout systemtools 				= null;
	private RelativeLayout appCenter                = null;
	private RelativeLayout systemmessage            = null;
	private RelativeLayout mainmenu_root			= null;
	private TextView servername						= null;
	private MeterView meterview						= null;

	private Bundle mBundle				= null;

	private View mRootView              = null;

	private ViewFlipper mButtonGroup	= null;

	private LinearLayout systemstatus               = null;

	/**
	 * Replaced in initUI by a main-looper handler with a message callback, and that handler
	 * carries all poll posts.
	 */
	private Handler handler 						= new Handler();

	/**
	 * Static and shared across instances. init sets it and each navigation listener clears it.
	 * getSystemInfo, the result listener, showDialog, connectionFailedDialog and onFling do
	 * nothing once it is false.
	 */
	public static boolean isFocus 					= false;

	/**
	 * Set at the end of initUI so the first onResume after init skips the restart message, because
	 * initUI has already started a poll.
	 */
	private boolean isOnCreateExecutedBeforeonResume= false;

	/**
	 * Checked by the result listener so that no new poll is scheduled between onPause and
	 * onResume.
	 */
	private boolean mPaused = false;

	private ArrayList<String> macList = new ArrayList<String>();

	/**
	 * The runnable posted for each next poll. removeAllRunnableFromHandler removes posts by this
	 * exact reference, and onResume replaces it with a new instance.
	 */
	private Runnable getsysteminfolist;

	private PageControl mPageControl;
	/**
	 * Page index shown by mPageControl, kept in the range 0..1 to match the two flipper pages.
	 */
	private int mCurrentpage = 0;

	private GestureDetector mDetector;
	/**
	 * Refreshed in onConfigurationChanged; mScreenHeight sets the fling start limits in onFling.
	 */
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private ScrollView mScrollView = null;
	private LinearLayout mLinearLayoutMenu = null;
	/**
	 * Static and written from the background thread in checkDownloadStationVersion.
	 */
	public static String mDownloadStationVersion = "";
	private Dashboard mActivity                     = null;

	private RelativeLayout meterviewBackground		= null;

	/**
	 * Registered with Dashboard in initUI, so touches the activity forwards go into mDetector.
	 */
	public Dashboard.MyTouchListener myOnTouchListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    protected boolean init(ViewGroup mainContainer) {
        DebugLog.log("init()");
        // The fragment itself is the gesture listener. It only sees events that myOnTouchListener
        // feeds in.
        mDetector = new GestureDetector(this);
		// The host must be a Dashboard, or this cast throws ClassCastException.
		mActivity = (Dashboard)this.getActivity();
		mBundle  = this.getArguments();

        setHasOptionsMenu(true);
        //it's for controlling handler
        isFocus = true;

        //Init UI
		initUI(mainContainer);

        return true;
    }

    @Override
    protected void deinit() {
        DebugLog.log("deinit()");
        // Stops any poll that is still queued when the base class tears the fragment down.
        removeAllRunnableFromHandler();
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_mainmenu;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public String getActionBarTitleString() {
        return getString(com.zendavel.qtshttp.R.string.app_name);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    public boolean processBackPressed() {
        DebugLog.log("processBackPressed()");
        return false;
    }




    @Override
    public void onDestroy() {
        DebugLog.log("onDestroy()");
        super.onDestroy();

        //stop getting information
        removeAllRunnableFromHandler();

        // Backgrounds are recycled only when the host activity itself is finishing. A destroy
        // while the activity lives on leaves them in place. Any exception from recycling is logged
        // and swallowed.
        if(mActivity!=null && mActivity.isFinishing()) {
            try {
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
            }catch(Exception e) {
                DebugLog.log(e);
            }
        }
    }

	/**
	 * Animation for page changed---right in
	 *
	 */
	private static Animation RightInAnimation()
	{
 		// Starts one parent width to the right (x factor 1) and ends in place (0), with no
 		// vertical movement.
 		Animation mRightInAnimation=new TranslateAnimation(
 				Animation.RELATIVE_TO_PARENT,1,
 				Animation.RELATIVE_TO_PARENT,0,
 				Animation.RELATIVE_TO_PARENT,0,
 				Animation.RELATIVE_TO_PARENT,0);
 		mRightInAnimation.setDuration(ANIMATION_DURATION);
 		mRightInAnimation.setInterpolator(new AccelerateInterpolator());
 		return mRightInAnimation;
	}

	/**
	 * Animation for page changed---left out
	 *
	 */
	private static Animation LeftOutAnimation()
	{
		// Moves from in place to one parent width to the left (x factor -1).
		Animation mLeftOutAnimation=new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,0,
				Animation.RELATIVE_TO_PARENT,-1,
				Animation.RELATIVE_TO_PARENT,0,
				Animation.RELATIVE_TO_PARENT,0);
		mLeftOutAnimation.setDuration(ANIMATION_DURATION);
		mLeftOutAnimation.setInterpolator(new AccelerateInterpolator());
		return mLeftOutAnimation;
	}

	/**
	 * Animation for page changed---left in
	 *
	 */
	private static Animation LeftInAnimation()
	{
		// Starts one parent width to the left (-1) and ends in place.
		Animation mLeftInAnimation=new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,-1,
				Animation.RELATIVE_TO_PARENT,0,
				Animation.RELATIVE_TO_PARENT,0,
				Animation.RELATIVE_TO_PARENT,0);
		mLeftInAnimation.setDuration(ANIMATION_DURATION);
		mLeftInAnimation.setInterpolator(new AccelerateInterpolator());
		return mLeftInAnimation;
	}

	/**
	 * Animation for page changed---right out
	 *
	 */
	private static Animation RightOutAnimation()
	{
		// Moves from in place to one parent width to the right (+1).
		Animation mRightOutAnimation=new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,0,
				Animation.RELATIVE_TO_PARENT,1,
				Animation.RELATIVE_TO_PARENT,0,
				Animation.RELATIVE_TO_PARENT,0);
		mRightOutAnimation.setDuration(ANIMATION_DURATION);
		mRightOutAnimation.setInterpolator(new AccelerateInterpolator());
		return mRightOutAnimation;
	}

	/**
	 * Shared by all four page animations, in milliseconds.
	 */
	private static final long ANIMATION_DURATION = 150L;

	private void initUI(View rootView) {
		mainmenu_root = (RelativeLayout)rootView.findViewById(R.id.mainmenu_root);
		QCL_QNAPCommonResource.setAndRecycleBackground(mainmenu_root, R.color.color_base_background);
		meterviewBackground = (RelativeLayout)rootView.findViewById(R.id.meterview_background);
		QCL_QNAPCommonResource.setAndRecycleBackground(meterviewBackground, R.drawable.img_meter);
    	// The static version is overwritten only when the arguments carry a non-null "version";
    	// otherwise the earlier value remains.
    	if (mBundle!=null)
    	{
    		if (mBundle.getString("version")!=null)
    		{
    			mFirmWareVersion = mBundle.getString("version");
    		}
    	}
    	DebugLog.log("mFirmWareVersion = "+mFirmWareVersion);
    	// Runs on its own thread, so the version may still be unset when initUI returns.
    	checkDownloadStationVersion();
    	systemstatus = (LinearLayout)rootView.findViewById(R.id.include_systemstatus);
		systemstatus.setOnClickListener(new systemstatus_onclicklistener());
		servername = (TextView)rootView.findViewById(R.id.textview_servername);

		meterview = (MeterView) rootView.findViewById(R.id.include_meterview);

		mButtonGroup=(ViewFlipper)rootView.findViewById(R.id.mainmenu_viewflipper);
		mPageControl = (PageControl)rootView.findViewById(R.id.mainmenu_pagecontrol);
		mPageControl.setPageControlPageChangedListener(this);
		// Two pages, matching the wrap from 0 to 1 and back in onFling.
		mPageControl.setPageNumber(mActivity, 2);
		mPageControl.setCurrentPage(mCurrentpage);

		// Each grid cell includes the same sub-layout, so the icon, click listener and label are
		// set through the shared child ids inside each cell.
		privilegesSetting = (RelativeLayout)rootView.findViewById(R.id.include_privileges_setting);
		((ImageButton)privilegesSetting.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_privileges_setting);
		((ImageButton)privilegesSetting.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new Btn_PrivilegesSetting_OnClickListener());
		((TextView)privilegesSetting.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_privileges_setting);
		appCenter = (RelativeLayout)rootView.findViewById(R.id.include_app_center);
		((ImageButton)appCenter.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_appcenter);
		((ImageButton)appCenter.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new Btn_AppCenter_OnClickListener());
		((TextView)appCenter.findViewById(R.id.textview_mainmenu_button)).setText(R.string.application_app_center);
        systemmessage = (RelativeLayout)rootView.findViewById(R.id.include_system_message);
		((ImageButton)systemmessage.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_systemmessage);
		((ImageButton)systemmessage.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new btn_systemmessage_onclicklistener());
		((TextView)systemmessage.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_system_message);
		backupstatus = (RelativeLayout)rootView.findViewById(R.id.include_backup_status);
		((ImageButton)backupstatus.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_backupstatus);
		((ImageButton)backupstatus.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new btn_backupstatus_onclicklistener());
		((TextView)backupstatus.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_backup_status);
		downloadstation = (RelativeLayout)rootView.findViewById(R.id.include_download_station);
		((ImageButton)downloadstation.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_downloadstation);
		((ImageButton)downloadstation.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new btn_downloadstation_onclicklistener());
		((TextView)downloadstation.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_download_station);
		systemtools = (RelativeLayout)rootView.findViewById(R.id.include_system_tools);
		((ImageButton)systemtools.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_systemtools);
		((ImageButton)systemtools.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new btn_systemtools_onclicklistener());
		((TextView)systemtools.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_system_tools);

		// This vertical menu exists only in layouts that include it. When it is present, its six
		// rows get the same listeners as the grid buttons.
		mLinearLayoutMenu = (LinearLayout) rootView.findViewById(R.id.include_mainmenu_button_group_vertical);
		if (mLinearLayoutMenu != null) {
			LinearLayout LLprivilege = (LinearLayout) mLinearLayoutMenu.findViewById(R.id.btn_main_privilege);
			LLprivilege.setOnClickListener(new Btn_PrivilegesSetting_OnClickListener());

			LinearLayout LLappCenter = (LinearLayout) mLinearLayoutMenu.findViewById(R.id.btn_main_app_center);
			LLappCenter.setOnClickListener(new Btn_AppCenter_OnClickListener());

			LinearLayout LLsystemMsg = (LinearLayout) mLinearLayoutMenu.findViewById(R.id.btn_main_system_message);
			LLsystemMsg.setOnClickListener(new btn_systemmessage_onclicklistener());

			LinearLayout LLbackupStatus = (LinearLayout) mLinearLayoutMenu.findViewById(R.id.btn_main_backup_station);
			LLbackupStatus.setOnClickListener(new btn_backupstatus_onclicklistener());

			LinearLayout LLdownload = (LinearLayout) mLinearLayoutMenu.findViewById(R.id.btn_main_download_station);
			LLdownload.setOnClickListener(new btn_downloadstation_onclicklistener());

			LinearLayout LLtool = (LinearLayout) mLinearLayoutMenu.findViewById(R.id.btn_main_system_tool);
			LLtool.setOnClickListener(new btn_systemtools_onclicklistener());
		}

		// Message 0 starts a poll only while mainmenu_root is set. If the inherited mAttached is
		// still false, the message re-sends itself every 100 ms until the fragment is attached.
		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what)
				{
					case MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS:
						if(mainmenu_root != null){
							if(mAttached){
								// getSystemInfo starts its own worker thread, so this only moves
								// the start onto the UI thread.
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										getSystemInfo();
									}
								});
							}else{
								// not attached yet, try again shortly
								Message newMsg = Message.obtain();
								newMsg.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;
								handler.sendMessageDelayed(newMsg, 100);
							}
						}
						break;
				}
				return true;
			}
		});

		// Posted by the result listener for each later poll.
		getsysteminfolist = new Runnable() {
			public void run() {
				getSystemInfo();
			}
		};
		// First poll, made immediately without waiting for updateTime.
		getSystemInfo();

    	isOnCreateExecutedBeforeonResume = true;

		// getScreenSize returns {width, height}.
		int[] screenSize = QCL_ScreenUtil.getScreenSize(mActivity.getWindowManager());
		mScreenWidth = screenSize[0];
		mScreenHeight = screenSize[1];

		mScrollView = (ScrollView)rootView.findViewById(R.id.scrollView_Mainmenu);

		// Forwards each touch to mDetector, which calls onDown and then onFling here.
		myOnTouchListener = new Dashboard.MyTouchListener() {
			@Override
			public void onTouchEvent(MotionEvent event) {
				mDetector.onTouchEvent(event);
			}
		};
		((Dashboard)getActivity()).registerMyTouchListener(myOnTouchListener);
    }

	@Override
    public void onResume() {
    		super.onResume();
		DebugLog.log("mainmenu onResume()");
		mPaused = false;

		// This is a later resume, after onPause removed the queued poll, so a message restarts the
		// chain through the handler's attach check.
		if(isOnCreateExecutedBeforeonResume == false)
	    {
	    	if((mainmenu_root != null) && (handler != null)){

		    	Message msg = new Message();
				msg.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;
				handler.sendMessage(msg);
	    	}
	    }
	    else
	    {
	    	// Clearing the flag makes every later resume send the restart message.
	    	isOnCreateExecutedBeforeonResume = false;
	    }
		DebugLog.log("mainmenu focus is "+isFocus);
    	try
    	{
    		// From here on, posts and removals use this new instance, not the one made in initUI.
    		getsysteminfolist = new Runnable() {
	    	    public void run() {
	    	    	getSystemInfo();
	    	    }
	    	};

    	}catch(Exception e)
    	{
    		DebugLog.log(e);
    	}

    }


    @Override
    public void onPause() {
    	DebugLog.log("mainmenu onPause");
    	super.onPause();
    	// Set before the queued poll is removed, so a response arriving later does not schedule
    	// another one.
    	mPaused = true;
    	try
    	{
    		removeAllRunnableFromHandler();
	    }catch(Exception e)
      	{
	      		DebugLog.log(e);
      	}
    }

	@Override
	public void onStop() {
		DebugLog.log("mainmenu onStop");
		super.onStop();
		try
      	{
			// Removes the queued poll again in case one was posted after onPause.
			removeAllRunnableFromHandler();
      	}catch(Exception e)
      	{
      		DebugLog.log(e);
      	}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true claims the gesture so the detector keeps tracking it and can report
		// onFling.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// No page switching once a navigation listener has handed control elsewhere.
		if(!isFocus)
  			return false;
  		DebugLog.log("onFling");

    	// Used below to tell whether the landscape view is still near the top of its scroll range.
    	int height = mScrollView.getHeight();
		int scrollY = mScrollView.getScrollY();

		// Any exception while reading the events, such as a null e1, rejects the fling.
		try
		{
			DebugLog.log("Math.abs(e1.getY() - e2.getY()) = "+Math.abs(e1.getY() - e2.getY()));
			DebugLog.log("e1.getY() = "+e1.getY()+", e2.getY() = "+e2.getY());
			DebugLog.log("QCL_ScreenUtil.isLandscapeMode(mActivity) = "+QCL_ScreenUtil.isLandscapeMode(mActivity));
			DebugLog.log("mScreenHeight = "+mScreenHeight);
		}catch(Exception e)
		{
			return false;
		}

		// Mostly vertical gestures are rejected: a start y of 400 and end y of 600 differ by 200,
		// which is over 150.
		if(Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

		// ignore flings that start in the upper part of the screen
		if(QCL_ScreenUtil.isLandscapeMode(mActivity) == false && e1.getY() < mScreenHeight/4)
		{
			// In portrait, flings starting in the top quarter are ignored. With mScreenHeight
			// 1600, any start y below 400 returns false.
			return false;
		}
		else if(QCL_ScreenUtil.isLandscapeMode(mActivity) ==  true && height > 0 && scrollY < height/3 && e1.getY() < mScreenHeight / 1.7)
		{
			// In landscape, a fling is ignored while the scroll view is less than a third scrolled
			// and the touch started above mScreenHeight/1.7. With height 1200, that limit is about
			// 706.
			DebugLog.log("mScreenHeight = "+mScreenHeight);
			return false;
		}
		else if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
		{
			// Finger moved right to left by more than 120. The next page slides in from the right,
			// and the index goes down and wraps from -1 to 1. With two pages, showNext and
			// showPrevious both land on the other page.
			mButtonGroup.setInAnimation(RightInAnimation());
			mButtonGroup.setOutAnimation(LeftOutAnimation());
			mButtonGroup.showNext();

			mCurrentpage--;
			if(mCurrentpage < 0)
				mCurrentpage = 1;
			mPageControl.setCurrentPage(mCurrentpage);
			return true;
		}
		else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
		{
			// Finger moved left to right. The page slides in from the left, and the index goes up
			// and wraps from 2 to 0.
			mButtonGroup.setInAnimation(LeftInAnimation());
			mButtonGroup.setOutAnimation(RightOutAnimation());
			mButtonGroup.showPrevious();

			mCurrentpage++;
			if(mCurrentpage > 1)
				mCurrentpage = 0;
			mPageControl.setCurrentPage(mCurrentpage);
			return true;
		}
		DebugLog.log("swap failed");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Scrolls are not consumed, so they still reach the scroll view.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void notifypagechanged(int Current)
	{
		DebugLog.log("current page = "+Current);
		// Called when the PageControl is tapped. With two children, showPrevious and showNext both
		// move to the other child, so either branch toggles the page.
		mCurrentpage = Current;
		mPageControl.setCurrentPage(Current);
		if (Current == 1) {
			mButtonGroup.showPrevious();
		} else {
			mButtonGroup.showNext();
		}

	}

	/**
	 * Clearing isFocus first keeps an in-flight response from updating the meter or showing a
	 * dialog. The queued poll is removed, then Dashboard switches content and highlights
	 * slide-menu item 1.
	 */
	class systemstatus_onclicklistener implements View.OnClickListener
    {
		public void onClick(View arg0) {

			isFocus = false;
			removeAllRunnableFromHandler();
			mActivity.onChangeResourceMonitor();
			mActivity.setSlideMenuItemSelected(1);
		}
    }
	/**
	 * Same hand-off as the status panel, selecting slide-menu item 3.
	 */
	class Btn_PrivilegesSetting_OnClickListener implements View.OnClickListener
    {
		public void onClick(View arg0) {
			DebugLog.log("mFirmWareVersion = "+mFirmWareVersion);

			isFocus = false;
			removeAllRunnableFromHandler();
			mActivity.onChangePrivilegeSetting();
			mActivity.setSlideMenuItemSelected(3);
		}
    }

	/**
	 * Same hand-off, slide-menu item 4.
	 */
	class Btn_AppCenter_OnClickListener implements View.OnClickListener
    {
		public void onClick(View arg0) {

			isFocus = false;
			removeAllRunnableFromHandler();
			mActivity.onChangeAppCenter();
			mActivity.setSlideMenuItemSelected(4);
		}
    }
	/**
	 * Same hand-off, slide-menu item 5.
	 */
	class btn_systemmessage_onclicklistener implements View.OnClickListener
    {
		public void onClick(View arg0) {

			isFocus = false;
			removeAllRunnableFromHandler();

			mActivity.onChangeSystemMessage();
			mActivity.setSlideMenuItemSelected(5);
		}
    }
	/**
	 * Same hand-off, slide-menu item 6.
	 */
	class btn_backupstatus_onclicklistener implements View.OnClickListener
    {
		public void onClick(View arg0) {

			isFocus = false;
			removeAllRunnableFromHandler();
			mActivity.onChangeBackupStation();
			mActivity.setSlideMenuItemSelected(6);
		}
    }
	class btn_downloadstation_onclicklistener implements View.OnClickListener
    {
		public void onClick(View arg0) {

			isFocus = false;
			DebugLog.log("mDownloadStationVersion = "+mDownloadStationVersion);
			// onClick already runs on the UI thread, so runOnUiThread runs this block at once.
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					removeAllRunnableFromHandler();
					mActivity.onChangeDownloadStation();
					mActivity.setSlideMenuItemSelected(7);
				}
			});
		}
    }
	/**
	 * Same hand-off, slide-menu item 8.
	 */
	class btn_systemtools_onclicklistener implements View.OnClickListener
    {
		public void onClick(View arg0) {

			isFocus = false;
			removeAllRunnableFromHandler();
			mActivity.onChangeSystemTool();
			mActivity.setSlideMenuItemSelected(8);
		}
    }

	public void removeAllRunnableFromHandler()
	{
		// A null token removes every pending post of this runnable, whatever token it was posted
		// with.
		handler.removeCallbacks(getsysteminfolist,null);
	}

	class get_system_info_listener implements ResultEventListener
	{
		/**
		 * Runs with the request's outcome and ignores it once focus is gone or the fragment is
		 * detached. A result of 1 with a map updates the meter. Any other outcome stops polling
		 * and offers the connection-failure dialog.
		 */
		public void executeFinished(final int result, HashMap<String, Object> map)
		{
			DebugLog.log("isFocus = "+isFocus);
			if(isFocus && mAttached)
			{
				if(result == 1 )
				{
					if ( map != null )
					{
						final String str_servername =  (String) map.get("server_name");
							String displayModelName = (String) map.get("displayModelName");
							final String version  = (String) map.get("version");
							String cpu_usage =  (String) map.get("cpu_usage");
							float tmpcpu;
							// cpu_usage is read up to any "%". For example, "37%" gives 37.0. A
							// missing value gives 0.
							if(cpu_usage != null)
								if(cpu_usage.indexOf("%") == -1)
									tmpcpu = Float.parseFloat(cpu_usage);
								else
									tmpcpu = Float.parseFloat(cpu_usage.substring(0,cpu_usage.indexOf("%")));
							else
								tmpcpu = 0;
							final float cpuusage = tmpcpu;
							String total_memory =  (String) map.get("total_memory");
							String free_memory =  (String) map.get("free_memory");

							float total = 0;
							float free = 0;

							// Missing values count as 0. A total of 4096 and free of 1024 give
							// (4096-1024)/4096*100 = 75, and a total of 0 gives 0, which avoids
							// dividing by zero.
							total = Float.parseFloat((total_memory==null)?"0":total_memory);
							free = Float.parseFloat((free_memory == null)?"0":free_memory);
							float useinfo = (total > 0)? (total-free)/total*100:0;
							final float ramusage = useinfo;
							// View updates must run on the UI thread, and the listener may be
							// called from the worker thread.
							mActivity.runOnUiThread(new Runnable() {
					    		public void run() {
					    			meterview.setValue(cpuusage, ramusage);
									try {
										if (servername != null) {
											servername.setText(getResources().getString(R.string.str_mainmenu_servername_format, str_servername));
										}
									} catch (Exception e) {
										DebugLog.log(e);
									}
					    			// The next poll is scheduled 2000 ms after each successful
					    			// response, so the real period is the request time plus two
					    			// seconds. Polling continues only through this line, and not
					    			// while the fragment is paused.
					    			if(handler!=null && !mPaused)
					    				handler.postDelayed(getsysteminfolist, updateTime);
					    		}});
						}
					else//result == 1 but map == null
					{
						// Successful code but no data is handled the same as a failure.
						mActivity.runOnUiThread(new Runnable() {
				    		public void run() {
				    			handler.removeCallbacks(getsysteminfolist);
				    			showDialog(DIALOG_CONNECTION_FAIL);
				    		}});
					}
				}else//result != 1
				{
					mActivity.runOnUiThread(new Runnable() {
			    		public void run() {
			    			handler.removeCallbacks(getsysteminfolist);
			    			showDialog(DIALOG_CONNECTION_FAIL);
			    		}});
				}
			}
		}
	}
	/**
	 * Requests the system information from the server in a background thread
	 */
	public void getSystemInfo()
	{
		// Checked again inside the worker thread, because focus can change before the thread runs.
		if(!isFocus)
			return;
		// A new thread is made for each poll so the network call stays off the main thread.
		Thread getsysthread = new Thread(new Runnable() {

            public void run() {
		            DebugLog.log("getSystemInfo() work");
                    try
            		{
                    	if(isFocus)
                			ResultControllerSingleton.getResultController(mActivity).System_information(new get_system_info_listener());
            		}catch(Exception e)
            		{
            			DebugLog.log(e);
            			// A thrown request error shows the exit-only dialog, not the retry dialog.
            			connectionFailedDialog();//if http connection failed
            		}
            	}
		});

		getsysthread.start();
	}

	private void showDialog(int id)
	{
		// Builds the dialog for the id and shows it only while isFocus holds. Errors are logged
		// rather than thrown.
		try
		{
			if(mActivity != null){
				AlertDialog.Builder builder;
				AlertDialog alert = null;
				switch(id)
				{
					case DIALOG_CONNECTION_FAIL:
						builder = new AlertDialog.Builder(mActivity);
						builder.setMessage(R.string.str_mainmenu_dialog_connectionfail)
						       .setCancelable(false)
						       .setPositiveButton(R.string.str_mainmenu_positivebtn_dialog_connectionfail, new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   dialog.dismiss();
						        	   // Retry starts a new poll. A success then restarts the
						        	   // delayed chain.
						        	   getSystemInfo();
						           }
						       })
						       .setNegativeButton(R.string.str_mainmenu_negativebtn_dialog_connectionfail, new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   dialog.dismiss();
						        	   // Giving up stops polling, opens Login with CLEAR_TOP and
						        	   // finishes the Dashboard.
						        	   removeAllRunnableFromHandler();
						        	   Intent intent = new Intent();
									   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									   intent.setClass(mActivity, Login.class);
									   startActivity(intent);
									   mActivity.finish();
						           }
						       });
						alert = builder.create();
						break;
					case DIALOG_CONFIRM_LOGOUT:
						builder = new AlertDialog.Builder(mActivity);
						// The message is formatted with the "name" entry of the stored login
						// server info.
						builder.setMessage(getResources().getString(R.string.str_dialog_confirm_logout_message,
																	(String) LoginServer.readLoginServerInfo(mActivity).get("name")))
						       .setCancelable(false)
						       .setPositiveButton(R.string.str_mainmenu_positivebtn_dialog_logout, new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   dialog.dismiss();
						        	   removeAllRunnableFromHandler();
						        	   // The stored login info is cleared before Login is opened,
						        	   // so the next start shows the login screen without it.
						        	   LoginServer.resetLoginServerInfo(mActivity);
						        	   Intent intent = new Intent();
									   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									   intent.setClass(mActivity, Login.class);
									   startActivity(intent);
									   mActivity.finish();
						           }
						       })
						       .setNegativeButton(R.string.str_mainmenu_negativebtn_dialog_logout, new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   dialog.dismiss();
						           }
						       });
						alert = builder.create();
						break;
				}

				DebugLog.log("isFocus = "+isFocus);
				if(isFocus)
				{
					alert.show();
				}
			}
		}catch(Exception e)
		{
			DebugLog.log(e);
		}
	}

	public void checkDownloadStationVersion() {

		Thread authenticationthread = new Thread(new Runnable() {

		public void run() {
			// On a worker thread: a check result of 1 sets "2.0". Otherwise
			// getDownloadStationVersion is called and "3.0" is set, and any exception also sets
			// "3.0".
			ResultController mresultcontroller = ResultControllerSingleton.getResultController(mActivity);
			StringBuilder version = new StringBuilder();
			StringBuilder error = new StringBuilder();
			try {
				int result = mresultcontroller.checkDownloadStationVersionAfterLogin();
				if (result == 1) {
					mDownloadStationVersion = "2.0";
				}
				else {
					mresultcontroller.getDownloadStationVersion(version, error);
					mDownloadStationVersion = "3.0";
				}

			}
			catch (Exception e) {
				e.printStackTrace();
				mDownloadStationVersion = "3.0";
			}

			DebugLog.log("mDownloadStationVersion = " + mDownloadStationVersion);
			}
		});
		authenticationthread.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Rotation swaps the width and height that onFling's start limits depend on.
		int[] screenSize = QCL_ScreenUtil.getScreenSize(mActivity.getWindowManager());
		mScreenWidth = screenSize[0];
		mScreenHeight = screenSize[1];
	}

	private void connectionFailedDialog() {
		mActivity.runOnUiThread(new Runnable()
		{
			public void run() {
				// No dialog once the activity is finishing or focus has moved away. The only
				// button, Exit, returns to Login and finishes the Dashboard.
				if (mActivity != null && isFocus && !mActivity.isFinishing()) {

					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setMessage(R.string.str_connection_fail);
					builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(mActivity, Login.class);
							startActivity(intent);
							mActivity.finish();
						}
					});
					builder.create().show();
				}
			}
		});
	}
}
