/*
 * Shows a swipeable tutorial of screenshot pages with a row of dot indicators, then on Start or
 * Skip sends the user either to server search or to login. initMainFrameControl builds the pager,
 * picking the image set by build variant and sizing it from the screen, then initDots binds the
 * dots. After that, onPageSelected keeps dots and buttons in step with the pager, sharing
 * currentIndex and dotCount with the dot click handler. Static isFromAboutPage chooses between
 * first-run mode, with a hidden action bar and Start on the last page, and reading mode with an up
 * button. While resumed, a receiver shows pushed messages as toasts.
 */
package com.zendavel.qmanagerhd.about;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.WakeLocker;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.login.ViewPagerAdapter;
import com.zendavel.qmanagerhd.model.NASSettingForm;
import com.zendavel.qmanagerhd.servermanager.SearchServerCommon;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.util.QCL_AndroidVersion;
import com.lanmetro.debugtools.DebugLog;

public class TutorialActivity extends CommonActionBarActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	/**
	 * Five pages for the default build; the Fujitsu and generic builds use the four-page set
	 * below, so their fifth dot is hidden.
	 */
	private static final int[] pics = {R.drawable.in_browser, R.drawable.in_manage, R.drawable.in_online_users, R.drawable.in_login, R.drawable.in_moreinformation};
	private static final int[] pics_fujitsu_generic = {R.drawable.in_browser, R.drawable.in_manage, R.drawable.in_online_users, R.drawable.in_login};
	private static final int DIALOG_CONFIRM_EXIT = 0;
	
	SharedPreferences preferences;
	/**
	 * Static, so a value set before launching applies to every instance; read in
	 * initMainFrameControl and onPageSelected.
	 */
	public static boolean isFromAboutPage = false;
	private ViewPagerAdapter mVPAdapter;
	private ViewPager mViewPager;
	private ImageView[] dots;
	private int currentIndex;

	/**
	 * Registered in onResume and unregistered in onPause, so it only fires while this screen is in
	 * front.
	 */
	private final BroadcastReceiver mHandleMessageReceiver =
			new BroadcastReceiver()
	{
		NotificationManager nm;
		@Override
		public void onReceive(Context context, Intent intent)
		{
			DebugLog.log("context = " + context);
			DebugLog.log("intent = " + intent);
			// Reads the "message" string extra that the sender put on the broadcast.
			String newMessage = intent.getExtras().getString("message");
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(TutorialActivity.this);
			// Display message on the screen
			DebugLog.log("newMessage = " + newMessage);
			Toast.makeText(getApplicationContext(), newMessage, Toast.LENGTH_LONG).show();
			System.out.println("Work?!");
		}
	};
	
	/**
	 * Starts at the five-page count; initDots resets it for the build variant before any dot or
	 * button logic uses it.
	 */
	int dotCount = pics.length;
	private int secondLaunch = 0;
	/**
	 * Set by the back key and only logged in onDestroy.
	 */
	private boolean mSystemExit = false;
	private int mImageWidth = 0;
	private int mImageHeight = 0;
	
	@Override
	protected boolean initMainFrameControl(Bundle bundle)
	{
		// The shorter screen side is passed as both size arguments of the adapter.
		mImageWidth = calcGridViewColumnWidth();
		DebugLog.log("mImageWidth:"+mImageWidth);
		mViewPager = (ViewPager)findViewById(R.id.viewpager);
		
		if (SystemConfig.isFujitsuVersion		|| SystemConfig.isGenericVersion)
		{
			// Hides the fifth dot so the indicator row matches the four pages.
			mVPAdapter = new ViewPagerAdapter(this, pics_fujitsu_generic, mImageWidth, mImageWidth, getScreenInch());
			((ImageView) findViewById(R.id.dot5)).setVisibility(View.GONE);
		}
		else
		{
			mVPAdapter = new ViewPagerAdapter(this, pics, mImageWidth, mImageWidth, getScreenInch());
		}
		
		mViewPager.setAdapter(mVPAdapter);
		mViewPager.setOnPageChangeListener(this);
		
		findViewById(R.id.button_Start).setOnClickListener(startbtnEvent);
		findViewById(R.id.button_Skip).setOnClickListener(startbtnEvent);

		if (mActionBar != null)
		{
			// First-run mode hides the bar; from the about page it shows an up arrow handled in
			// onOptionsItemSelected.
			if (!isFromAboutPage)
				mActionBar.hide();
			else
			{
				mActionBar.setDisplayHomeAsUpEnabled(true);
				mActionBar.setHomeButtonEnabled(true);
				mActionBar.setTitle(com.zendavel.qtshttp.R.string.introduction);
			}
		}
		mSystemExit = false;
		preferences = getSharedPreferences(SystemConfig.preferencesName, Context.MODE_PRIVATE);
		// Must run after the adapter and buttons exist, because it ends by calling onPageSelected
		// to set button visibility.
		initDots();
		return true;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Recycles every page bitmap the adapter holds, then clears the list so no recycled bitmap
		// stays referenced.
		for(int i=0;i<mVPAdapter.mBitmapList.size();i++)
		{
			mVPAdapter.mBitmapList.get(i).recycle();
		}
		mVPAdapter.mBitmapList.clear();
		
			
		if (mSystemExit)
		{
			DebugLog.log("onDestroy   System.exit(0)");
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			case android.R.id.home:
			{
				// The up arrow just closes the tutorial, returning to the screen that opened it.
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		int orientation = newConfig.orientation;

	}
	
	@Override
	protected int getIdMainContentLayout()
	{
		return R.layout.hd_tutorial;
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		setCurDot(position);
		
		// It's not from about page
		if (!isFromAboutPage)
		{
			final View startButton = findViewById(R.id.button_Start);
			if (startButton != null)
				startButton.setVisibility(position == dotCount - 1 ? View.VISIBLE : View.GONE);
			final View skipButton = findViewById(R.id.button_Skip);
			if (skipButton != null)
				skipButton.setVisibility(position == dotCount - 1 ? View.GONE : View.VISIBLE);
		}
	}
	
	// Returns the shorter side of the screen in pixels
	private int calcGridViewColumnWidth(){
		// Example: a 1080x1920 display returns 1080 in either orientation.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);		
        int inWidth = dm.widthPixels; 
        int inHeight = dm.heightPixels;
        if(inHeight > inWidth)
        {
        	return inWidth; 
        }
        return inHeight;
	}
	
	private double getScreenInch()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The diagonal is computed twice, from the per-axis physical dpi and from the density
		// bucket, and the larger is returned; 1080x1920 at densityDpi 480 gives sqrt(2.25² + 4²) ≈
		// 4.59 by the second formula.
		double x =  Math.pow(dm.widthPixels/dm.xdpi,2);
		double y =  Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches1 = Math.sqrt(x+y);
		double screenInches2 = Math.sqrt(((float)dm.widthPixels/(float)dm.densityDpi)*((float)dm.widthPixels/(float)dm.densityDpi) + ((float)dm.heightPixels/(float)dm.densityDpi)*((float)dm.heightPixels/(float)dm.densityDpi));
		if(screenInches1 < screenInches2)
			return screenInches2;
		else
			return screenInches1;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Marks a system exit unless secondLaunch is 1; in both cases the activity finishes
			// and the event still reaches the superclass.
			if (secondLaunch == 1)
			{
			}
			else
				mSystemExit = true;
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private View.OnClickListener startbtnEvent = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Shared by Start and Skip, so both buttons route the same way.
			final SharedPreferences preferences = getSharedPreferences(SystemConfig.preferencesName, Context.MODE_PRIVATE);
			int serverCountNew = 0;
			// Any failure reading the saved server list counts as zero servers, which leads to
			// server search.
			try{
				QBW_ServerController ctrl = new QBW_ServerController(TutorialActivity.this);
				serverCountNew =  ctrl.getServerListDataCount();
			}catch(Exception e){
				e.printStackTrace();
				serverCountNew = 0;
			}
			Intent intent = new Intent();
			intent.putExtra("server", SelServer);
			Login.useAutoLogin = NASSettingForm.readAutoLoginInfo(TutorialActivity.this);

			DebugLog.log( "serverCountNew = "+ serverCountNew);
			// With no saved servers on a non-TAS device, the user goes to server search; otherwise
			// the install is recorded in memory and preferences and the user goes to Login.
			if (serverCountNew <= 0 && !QCL_BoxServerUtil.isTASDevice())
			{
				intent.setClass(TutorialActivity.this, SearchServerCommon.class); 
			}
			else
			{
				SystemConfig.ALREADY_INSTALLED = true;
				// commit writes synchronously, so the flag is stored before the next activity
				// starts.
				preferences.edit().putBoolean("already_installed",true).commit();
				intent.setClass(TutorialActivity.this, Login.class); 
			}				
			
			// Set flag to skip tutorial
			try
	  	    {
	  	    	SharedPreferences tutorialPreferences = TutorialActivity.this.getSharedPreferences(TutorialFragment.PREFERENCE_TUTORIAL_NAME, Context.MODE_PRIVATE);
	  	    	SharedPreferences.Editor tutorialEditor = tutorialPreferences.edit();
	  	    	// Stores false under the tutorial key; a write failure is only logged and
	  	    	// navigation still happens.
	  	    	tutorialEditor.putBoolean(TutorialFragment.PREFERENCE_TUTORIAL_KEY, false);
	  	    	tutorialEditor.commit();
	  	    }
	  	    catch(Exception e)
	  	    {
	  	    	e.printStackTrace();
	  	    }
			
			// Starting the next screen and then finishing keeps the tutorial off the back stack.
			TutorialActivity.this.startActivity(intent);
			TutorialActivity.this.finish();
		}
	};
	
	private void initDots() {  
        // The dots are the first dotCount children of docFrame, in page order.
        LinearLayout ll = (LinearLayout) findViewById(R.id.docFrame);  
        if(SystemConfig.isFujitsuVersion		|| SystemConfig.isGenericVersion)
        {
            dotCount = pics_fujitsu_generic.length;
        }
        else
        {
            dotCount = pics.length;
        }
        dots = new ImageView[dotCount];  
        // 循環取得小點圖片  
        for (int i = 0; i < dotCount; i++) {  
            dots[i] = (ImageView) ll.getChildAt(i);  
            dots[i].setEnabled(true);
            dots[i].setOnClickListener(this);  
            // The tag holds the page index that onClick reads back as an Integer.
            dots[i].setTag(i);// 設置位置tag，方便取出與當前位置對應  
        }  
  
        currentIndex = 0;  
        // A disabled dot marks the current page; every other dot stays enabled and clickable.
        dots[currentIndex].setEnabled(false);// 選中狀態  
        // setCurDot returns early here because currentIndex is already 0; the call is made to set
        // Start and Skip for page 0.
        onPageSelected(currentIndex);
    }  
  
    private void setCurView(int position) {  
        // Out-of-range positions are ignored instead of being passed to the pager.
        if (position < 0 || position >= dotCount) {  
            return;  
        }  
  
        // ViewPager reports a page change through onPageSelected, so the setCurDot that follows in
        // onClick often finds currentIndex already updated and returns early.
        mViewPager.setCurrentItem(position);  
    }  
  
    private void setCurDot(int positon) {  
        // Also skips the swap when the position is already current; otherwise the same dot would
        // be re-enabled right after being disabled.
        if (positon < 0 || positon > dotCount - 1 || currentIndex == positon) {  
            return;  
        }  
  
        dots[positon].setEnabled(false);  
        dots[currentIndex].setEnabled(true);  
  
        currentIndex = positon;  
    }  
  
    @Override  
    public void onClick(View v) {  
        int position = (Integer) v.getTag();  
        setCurView(position);  
        setCurDot(position);  
    }

	@Override
	protected void onResume() {
		super.onResume();
		try{
			// On Android 13 and later a dynamic receiver must declare whether it is exported;
			// NOT_EXPORTED accepts broadcasts from this app only.
			if (QCL_AndroidVersion.isTiramisuOrLatter()) {
				registerReceiver(mHandleMessageReceiver,
						new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"),
						RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mHandleMessageReceiver,
						new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try{
			// Unregistering a receiver that was never registered throws, so the catch covers a
			// failed registration in onResume.
			unregisterReceiver(mHandleMessageReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
