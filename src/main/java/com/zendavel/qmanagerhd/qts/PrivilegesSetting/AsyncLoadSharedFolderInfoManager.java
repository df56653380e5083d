/*
 * Runs shared-folder loading tasks on a fixed pool of three threads. init must be called before
 * execute, and deinit stops running work and drops the pool, which a later init can recreate.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingSharedFoldersList;

import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncLoadSharedFolderInfoManager {
	private ThreadPoolExecutor mAsyncLoadSharedFolderInfoThreadPool;
	private static final int KEEP_ALIVE_TIME = 10000;
	private static final int DEFAULT_THREAD_POOL_SIZE = 3;
	private static final int MAX_THREAD_POOL_SIZE = 10;
	/**
	 * Holds tasks the pool refused; it is emptied by both init and deinit.
	 */
	private ArrayList<PrivilegesSettingSharedFoldersList.LoadShareInfoTask> pendingTaskList = new ArrayList<PrivilegesSettingSharedFoldersList.LoadShareInfoTask>();
	private ResultController mController = null;

	public AsyncLoadSharedFolderInfoManager(Context context) {
		mController = ResultControllerSingleton.getResultController(context);
	}

	public void init() {
		mAsyncLoadSharedFolderInfoThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
		pendingTaskList.clear();
	}

	public void deinit() {
		pendingTaskList.clear();

		if (mAsyncLoadSharedFolderInfoThreadPool != null) {
			mAsyncLoadSharedFolderInfoThreadPool.shutdownNow();
			mAsyncLoadSharedFolderInfoThreadPool = null;
		}
	}

	/**
	 * Before init, or after deinit, the pool is null, so the resulting exception is only printed
	 * and the task is lost. A rejected task is kept in pendingTaskList instead.
	 */
	public void execute(PrivilegesSettingSharedFoldersList.LoadShareInfoTask task) {
		try {
			mAsyncLoadSharedFolderInfoThreadPool.execute(task);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			pendingTaskList.add(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
