/*
 * Runs shared-folder info loading tasks on a fixed pool of three threads. init must come before
 * execute, since only init creates the pool. deinit clears the pending tasks, interrupts running
 * ones through shutdownNow and drops the pool, so init has to run again before further use. Tasks
 * that the pool rejects are stored in pendingTaskList instead of being run.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.content.Context;

import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanagerhd.common.ResultController;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncLoadSharedFolderInfoManager {
	/** Number Definition **/
	private static final int KEEP_ALIVE_TIME = 10000;
	private static final int DEFAULT_THREAD_POOL_SIZE = 3;
	private static final int MAX_THREAD_POOL_SIZE = 10;
	
	/** Object **/
	private ThreadPoolExecutor mAsyncLoadSharedFolderInfoThreadPool;
	private ArrayList<PrivilegesSettingSharedFoldersList.LoadShareInfoTask> pendingTaskList =  new ArrayList<PrivilegesSettingSharedFoldersList.LoadShareInfoTask>();
	private ResultController mController = null;
	
	public AsyncLoadSharedFolderInfoManager(Context contex){
		mController = ResultControllerSingleton.getResultController(contex);
	}
	
	public void init(){
		// A fixed pool runs at most three tasks at once and queues any others without limit, so
		// execute does not block.
		mAsyncLoadSharedFolderInfoThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
		pendingTaskList.clear();
	}
	
	public void deinit(){
		pendingTaskList.clear();
		if(mAsyncLoadSharedFolderInfoThreadPool != null)
		{
			mAsyncLoadSharedFolderInfoThreadPool.shutdownNow();
			mAsyncLoadSharedFolderInfoThreadPool = null;
		}
	}
	
	/**
	 * The pool rejects a task once it has been shut down, and such a task is added to
	 * pendingTaskList. Any other exception is printed and the task is dropped.
	 */
	public void execute(PrivilegesSettingSharedFoldersList.LoadShareInfoTask task) {
		try{
			mAsyncLoadSharedFolderInfoThreadPool.execute(task);
		}
		catch(RejectedExecutionException re)
		{
			re.printStackTrace();
			pendingTaskList.add(task);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
