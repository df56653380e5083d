/*
 * Registers a user with a server on a background thread and retries after failures.
 * executeRegister stores the inputs, starts a HandlerThread and posts the registration runnable.
 * Each run either succeeds and stops the thread, or schedules itself again with a longer delay.
 * cancelRegister drops any pending retry and stops the thread.
 */
package com.zendavel.qmanager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.lanmetro.debugtools.DebugLog;

import java.util.Random;

public class RegisterTask {
    private static final int	MAX_ATTEMPTS		= 5;
    private static final int	BACKOFF_MILLI_SECONDS	= 2000;
    /**
     * Number of the current attempt, starting at 1; it is incremented only after a failed attempt.
     */
    private int			mTimes			= 1;
    private long			mBackoff;
    
    private HandlerThread	mHandlerThread;
    private Handler		mHandler;
    private Context			mContext;
    
    private String			mName;
    private String			mEmail;
    private String			mRegId;

	public static RegisterTask executeRegister(Context context, String name, String email, String regid) {
		if(null == context)
		{
			return null;
		}
		
        RegisterTask task = new RegisterTask();

        task.mContext = context;
        task.mName = name;
        task.mEmail = email;
        task.mRegId = regid;
        
        // The first retry delay is between 2000 and 2999 ms, for example 2500.
        task.mBackoff = BACKOFF_MILLI_SECONDS + new Random().nextInt(1000);
        
        task.mHandlerThread = new HandlerThread("RegisterTaskTread");
        task.mHandlerThread.start();
        task.mHandler = new Handler(task.mHandlerThread.getLooper());
        task.mHandler.post(task.mRegisterRunnable);
        
        return task;
    }
    
   	public void cancelRegister()
    {
    	if(null != mHandler)
    	{
    		// Drops a retry that has been posted but has not yet run.
    		mHandler.removeCallbacks(mRegisterRunnable );
    	}
		
		if(null != mHandlerThread)
		{
			mHandlerThread.quit();
		}
    }
    
    // Retries registration with a doubling backoff until MAX_ATTEMPTS is reached
    private final Runnable mRegisterRunnable = new Runnable() {

        @Override
        public void run()
        {
        	DebugLog.log("message = " + mContext.getString(R.string.server_registering, mTimes, MAX_ATTEMPTS));
            Log.d("AndroidHive GCM", "Attempt #" + mTimes	+ " to register");
            if(false == ServerUtilities.registerEx(mContext, mName, mEmail, mRegId)){
	            // The post-increment compares the old count, so failures on attempts 1 to 4
	            // schedule a retry and a fifth failure stops the thread, with delays such as 2500,
	            // 5000, 10000 and 20000 ms.
	            if(mTimes++ < MAX_ATTEMPTS){

	            	mHandler.postDelayed(mRegisterRunnable, mBackoff);
	            	mBackoff = mBackoff*2;
	            }else{
	            	//quit
	            	mHandlerThread.quit();
	            }
            }else{
            	mHandlerThread.quit();
            }       
        }
    };
}
