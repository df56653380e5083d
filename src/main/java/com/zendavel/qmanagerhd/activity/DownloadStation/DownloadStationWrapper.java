/*
 * Wraps the Download Station client of the QDK HTTP library for the app's screens. Each method
 * except login() looks up the DownloadStation object held in the shared Dashboard.mSession under
 * the "DownloadStation" key, forwards one request with the caller's cancel controller, and reduces
 * the outcome to a simple result. Read methods push their data into a DownloadStationWrapperData
 * through its setters and return an int status. Command methods return a boolean, and the MAC,
 * add-on and search methods return their values directly. login() opens a station but only returns
 * it, so the session must already hold a station before any other method can reach the NAS.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationWrapperData;

import android.content.Context;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.downloadstation.DSAddonEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DSConfig;
import com.zendavel.qdk.qtshttp.downloadstation.DSRSSEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DSRSSJobEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DSSearchBTResultEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DSTargetAccountEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DSTaskEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DownloadStation;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * Holds almost no state of its own. Every request goes through the station stored in
 * Dashboard.mSession, so two instances share the same server connection.
 */
public class DownloadStationWrapper
{
	/**
	 * Status shared by every int-returning method. Each one sets it to 0 on entry and to -1 only
	 * when the library call throws, then returns it.
	 */
	private int 						mRet = 0;
	private static final String 		TAG = "[QNAP]---";
	private static final String 		CLASS_NAME = "DownloadStationWrapper";
	/**
	 * Session key under which the logged-in DownloadStation is looked up. It must match the key
	 * used when the station is stored into Dashboard.mSession.
	 */
	private static final String 		QGET_QDK = "DownloadStation";
	private Context 					mContext = null;
	/**
	 * Set by the two-argument constructor and cleared by reset().
	 */
	private QCL_Server					mServer = null;
	private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
	
	/**
	 * Leaves mContext and mServer null, which is the same state reset() produces.
	 */
	public DownloadStationWrapper()
	{

	}
	
	public DownloadStationWrapper (Context context)
	{
		mContext = context;
	}
	
	public DownloadStationWrapper (Context context, QCL_Server server)
	{
		mContext = context;
		mServer = server;
	}
	
	/**
	 * Clears only this object's context and server references. The station in Dashboard.mSession
	 * and the last mRet value are left untouched, so later requests still reach the NAS.
	 */
	public void reset()
	{
		DebugLog.log(TAG + CLASS_NAME + "reset()");
		mContext = null;
		mServer = null;
	}
	
	/**
	 * Logs the given server in for Download Station and returns the opened station. The station is
	 * not stored anywhere by this method, so the caller must place it in the session under
	 * QGET_QDK for the other methods to find it.
	 */
	public DownloadStation login(QtsHttpServer server) throws Exception
	{
		try
		{
			DebugLog.log(TAG + CLASS_NAME + "login()");
			// Login must succeed first; openDownloadStation is reached only if this call returns
			// without throwing.
			server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_DOWNLOAD_STATION, null);			
			return server.openDownloadStation();
		}
		catch (Exception e)
		{
			// Rethrows the same exception unchanged. Unlike every other method here, login
			// failures reach the caller instead of being logged and swallowed.
			throw e;
		}
	}
	
	/**
	 * Returns the NAS MAC address string from the station, or the empty string when no station is
	 * in the session or the call throws.
	 */
	public String getNasMacAddress0(QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getNasMacAddress0()");
		// Default result, kept when no station is found or the request fails.
		String retString = "";
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				retString = downloadStation.getMACAddress0(cancelCtrl);
			}
			catch (Exception e)
            {
                 // Failures are reported only through the stack trace; the caller still receives
                 // the empty string and cannot tell failure from a missing station.
                 e.printStackTrace();
            }
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return retString;
	}
	
	/**
	 * Fetches the station info into the controller's server-info slot. Returns 0 when the setter
	 * ran, -1 when the request threw. It also returns 0 when no station is in the session, in
	 * which case the controller is not touched.
	 */
	public int getDownloadStationInfo(DownloadStationWrapperData controller, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getDownloadStationInfo()");
		
		// Reset before the lookup so a -1 left by an earlier failed call on this instance does not
		// leak into this result.
		mRet = 0;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				// The setter runs only after the request returns, so on an exception the
				// controller keeps whatever it held before.
				controller.setServerInfo(downloadStation.getDownloadStationInfo(cancelCtrl));
			}
			catch (Exception e)
			{
				DebugLog.log(e);
				mRet = -1;
			}
		}
		else
		{
			// This branch leaves mRet at 0, so callers that check only for -1 treat a missing
			// session station as success with no new data.
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		
		return mRet;
	}
	
	/**
	 * Same status pattern as getDownloadStationInfo: the domain/IP list is handed to setNasInfo,
	 * -1 on exception, 0 otherwise.
	 */
	public int getDomainIPList(DownloadStationWrapperData controller, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getDomainIPList()");
		
		mRet = 0;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				controller.setNasInfo(downloadStation.getDomainIPList(cancelCtrl));
			}
			catch (Exception e)
			{
				DebugLog.log(e);
				mRet = -1;
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		
		return mRet;
	}
	
	/**
	 * Lists the folders under targetPath, passed through unchanged, into setFolderListInfo. It
	 * returns -1 only when the request throws.
	 */
	public int getFolderList(DownloadStationWrapperData controller, String targetPath, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getFolderList()");
		
		mRet = 0;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				controller.setFolderListInfo(downloadStation.getFolderList(targetPath, cancelCtrl));
			}
			catch (Exception e)
			{
				DebugLog.log(e);
				mRet = -1;
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		
		return mRet;
	}
	
	/**
	 * Reads the current Download Station configuration into the controller through setConfig. It
	 * returns 0, or -1 on exception.
	 */
	public int getDownloadStationConfig(DownloadStationWrapperData controller, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getDownloadStationConfig()");
		
		mRet = 0;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				controller.setConfig(downloadStation.getDownloadStationConfig(cancelCtrl));
			}
			catch (Exception e)
			{
				DebugLog.log(e);
				mRet = -1;
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		
		return mRet;
	}
	
	/**
	 * Sends a full DSConfig to the NAS. Returns true only when the library call returns without
	 * throwing; false covers both a failed request and a missing session station.
	 */
	public boolean setDownloadStationConfig(DSConfig dsConfig, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getFolderList()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.setDownloadStationConfig(dsConfig, cancelCtrl);
				// Reached only if the request did not throw, so true means the station accepted
				// the call.
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Counts tasks for the given type and status codes, which are forwarded as-is, and stores the
	 * count through setTaskCount. Example: a request that throws gives -1 and leaves the stored
	 * count unchanged.
	 */
	public int getTaskCount(DownloadStationWrapperData controller, int type, int status, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getTaskCount()");
		
		mRet = 0;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				controller.setTaskCount(downloadStation.getTaskCount(type, status, cancelCtrl));
			}
			catch (Exception e)
			{
				DebugLog.log(e);
				mRet = -1;
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		
		return mRet;
	}
	
	/**
	 * Pages through all tasks: offset and limit are forwarded unchanged, and the page is delivered
	 * through setTaksInfo, the same setter getTaskList uses.
	 */
	public int getAllTaskList(DownloadStationWrapperData controller, int offset, int limit, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getAllTaskList()");
		
		mRet = 0;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				controller.setTaksInfo(downloadStation.getAllTaskList(offset, limit, cancelCtrl));
			}
			catch (Exception e)
			{
				DebugLog.log(e);
				mRet = -1;
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		
		return mRet;
	}
	
	/**
	 * Like getAllTaskList but filtered by type. The wrapper's parameter order is type, offset,
	 * limit.
	 */
	public int getTaskList(DownloadStationWrapperData controller, int type, int offset, int limit, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getTaskList()");
		
		mRet = 0;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				// The station method takes type after offset and limit, so the arguments are
				// reordered here. Keep this order if either signature changes.
				controller.setTaksInfo(downloadStation.getTaskList(offset, limit, type, cancelCtrl));
			}
			catch (Exception e)
			{
				DebugLog.log(e);
				mRet = -1;
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		
		return mRet;
	}
	
	/**
	 * Queues downloads for every URL in urlList into destination. The credentials and cookie are
	 * forwarded unchanged. Returns true when the station accepted the request without throwing.
	 */
	public boolean addURLTask(ArrayList<String> urlList,
							  String destination,
							  String account,
							  String password,
							  String cookie,
							  String username,
							  QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "addURLTask()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.addURLTask(urlList, destination, account, password, cookie, username, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Stores the station's aggregate task status through setTotalTaskStatus. It returns 0, or -1
	 * when the request throws.
	 */
	public int getTotalTaskStatus(DownloadStationWrapperData controller, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getTotalTaskStatus()");
		
		mRet = 0;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				controller.setTotalTaskStatus(downloadStation.getTotalTaskStatus(cancelCtrl));
			}
			catch (Exception e)
			{
				DebugLog.log(e);
				mRet = -1;
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		
		return mRet;
	}
	
	/**
	 * Starts tasks. isAll and taskList are both forwarded, and their combined meaning is decided
	 * by the library. Returns true only if the call did not throw.
	 */
	public boolean startTask(boolean isAll, ArrayList <DSTaskEntry> taskList, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "startTask()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.startTask(isAll, taskList, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Stops tasks, with the same isAll/taskList forwarding and boolean result as startTask.
	 */
	public boolean stopTask(boolean isAll, ArrayList <DSTaskEntry> taskList, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "stopTask()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.stopTask(isAll, taskList, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Pauses tasks for the given number of minutes, forwarded unchanged. True means only that the
	 * request completed without an exception.
	 */
	public boolean pauseTask(boolean isAll, ArrayList <DSTaskEntry> taskList, int minutes, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "pauseTask()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.pauseTask(isAll, taskList, minutes, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Sets one task's priority to the given value. The value is passed through without range
	 * checks in this wrapper.
	 */
	public boolean setTaskPriority(DSTaskEntry task, int priority, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "setTaskPriority()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.setTaskPriority(task, priority, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Removes tasks. isCleanData and isCleanTorrent are forwarded to the station, which decides
	 * whether downloaded data and torrent files are also deleted.
	 */
	public boolean removeTask(boolean isAll, ArrayList <DSTaskEntry> taskList, boolean isCleanData, boolean isCleanTorrent, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "removeTask()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.removeTask(isAll, taskList, isCleanData, isCleanTorrent, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Adds an RSS subscription. Returns true when the station call completes, and false when it
	 * throws or no station is in the session.
	 */
	public boolean addRSS(DSRSSEntry newRSS, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "addRSS()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.addRSS(newRSS, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Loads the RSS subscription list into the controller through setRssList. It returns 0, or -1
	 * when the request throws.
	 */
	public int getRSSList(DownloadStationWrapperData controller, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getRSSList()");
		
		mRet = 0;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				controller.setRssList(downloadStation.getRSSList(cancelCtrl));
			}
			catch (Exception e)
			{
				DebugLog.log(e);
				mRet = -1;
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		
		return mRet;
	}
	
	/**
	 * Sends the changed RSS entry to the station. The boolean result follows the same rule as
	 * addRSS.
	 */
	public boolean updateRSS(DSRSSEntry rss, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "updateRSS()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.updateRSS(rss, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Deletes the given RSS entry on the station. False means the request threw or no station was
	 * found.
	 */
	public boolean removeRSS(DSRSSEntry rss, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "removeRSS()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.removeRSS(rss, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Loads the RSS feed list through setRssFeedList. It returns -1 only when the request throws.
	 */
	public int getRSSFeedList(DownloadStationWrapperData controller, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getRSSFeedList()");
		
		mRet = 0;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				controller.setRssFeedList(downloadStation.getRSSFeedList(cancelCtrl));
			}
			catch (Exception e)
			{
				DebugLog.log(e);
				mRet = -1;
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		
		return mRet;
	}
	
	public boolean updateRSSFeed(DSRSSEntry rssFeed, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "updateRSSFeed()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.updateRSS(rssFeed, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Adds an RSS download job. Returns true once the station call has returned without an
	 * exception.
	 */
	public boolean addRSSJob(DSRSSJobEntry newRSSJob, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "addRSSJob()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.addRSSJob(newRSSJob, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	public int getRSSJobList(DownloadStationWrapperData controller, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getRSSJobList()");
		
		mRet = 0;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				controller.setRssFeedList(downloadStation.getRSSFeedList(cancelCtrl));
			}
			catch (Exception e)
			{
				DebugLog.log(e);
				mRet = -1;
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		
		return mRet;
	}
	
	/**
	 * Sends the changed RSS job to the station, with the same boolean result rule as addRSSJob.
	 */
	public boolean updateRSSJob(DSRSSJobEntry rssJob, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "updateRSSJob()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.updateRSSJob(rssJob, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Deletes the given RSS job. False means the request threw or no station was found in the
	 * session.
	 */
	public boolean removeRSSJob(DSRSSJobEntry rssJob, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "removeRSSJob()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.removeRSSJob(rssJob, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Loads the target account list through setTargetAccountList. It logs the server ID and the
	 * raw session entry before the usual lookup.
	 */
	public int getTargetAccountList(DownloadStationWrapperData controller, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getTargetAccountList()");
		DebugLog.log("serverID = "+mServer.getUniqueID());
		mRet = 0;
		// Logs whatever object is stored under QGET_QDK before the cast, which shows whether the
		// session holds a station at all.
		DebugLog.log("session extra info = " + Dashboard.mSession.getExtraInfo(QGET_QDK));
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				controller.setTargetAccountList(downloadStation.getTargetAccountList(cancelCtrl));	
			}
			catch (Exception e)
			{
				DebugLog.log(e);
				mRet = -1;
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		
		return mRet;
	}

	/**
	 * Creates a target account on the station. Returns true when the call completes without an
	 * exception.
	 */
	public boolean addTargetAccount(DSTargetAccountEntry newAccount, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "DSTargetAccountEntry()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.addTargetAccount(newAccount, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Sends the edited target account to the station. The boolean result follows the same rule as
	 * addTargetAccount.
	 */
	public boolean updateTargetAccount(DSTargetAccountEntry account, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "updateTargetAccount()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.updateTargetAccount(account, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Deletes the given target account; the parameter named rss holds the DSTargetAccountEntry to
	 * remove.
	 */
	public boolean removeTargetAccount(DSTargetAccountEntry rss, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "removeTargetAccount()");
		
		boolean ret = false;
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				downloadStation.removeTargetAccount(rss, cancelCtrl);
				ret = true;
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return ret;
	}
	
	/**
	 * Returns the station's add-on list. Starts from an empty list, so a missing station or a
	 * throwing request yields an empty list instead of null from this method.
	 */
	public ArrayList<DSAddonEntry> getAddonList(QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getAddonList()");
		
		ArrayList<DSAddonEntry> addonList = new ArrayList<DSAddonEntry>();
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				// Passes false as the library's first argument on every call; callers cannot
				// change it.
				addonList = downloadStation.getAddonList(false, cancelCtrl);
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return addonList;
	}
	
	/**
	 * Searches with the given add-on and keyword and returns the result list. The list stays empty
	 * when no station is found or the request throws.
	 */
	public ArrayList<DSSearchBTResultEntry> getSearchBTList(DSAddonEntry addon, String keyword, QtsHttpCancelController cancelCtrl)
	{
		DebugLog.log(TAG + CLASS_NAME + "getSearchBTList()");
		
		ArrayList<DSSearchBTResultEntry> result = new ArrayList<DSSearchBTResultEntry>();
		DownloadStation downloadStation = (DownloadStation) Dashboard.mSession.getExtraInfo(QGET_QDK);

		if (downloadStation != null)
		{
			try
			{
				// The filter and page size are fixed here: every search uses the "all" filter and
				// asks for 50 results per page, and callers cannot change either.
				String filter = "all";
				int iResPerPage = 50;
				
				result = downloadStation.getSearchBTList(addon, keyword, filter, iResPerPage, cancelCtrl);
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
		else
		{
			DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
		}
		return result;
	}
}
