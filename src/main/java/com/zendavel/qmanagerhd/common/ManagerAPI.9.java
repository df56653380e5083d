package com.zendavel.qmanagerhd.common;
import android.content.Context;
import android.text.TextUtils;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30AccountEntry;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30JobEntry;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30ListJobs;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.appcenter.ListInstalledLicense;
import com.zendavel.qdk.qtshttp.system.qmediacs.MCStatusResult;
import com.zendavel.qdk.qtshttp.system.qne.QneSystemInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolVolumeRowInfo;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.networkmanager.qm_ddns;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.receiver.qm_notify_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.qulog.v1.online.qm_oline_user;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30JobItemResource;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30ListJobs;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSyncCommon;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import java.util.ArrayList;

/**
 * Wraps IQtsHttpSystem calls for one server. Each call builds a fresh QtsHttpCancelController.
 * Every exception is logged and turned into a fallback return value, so a caller can't tell a
 * failed request from a genuine empty or false answer.
 */
public class ManagerAPI implements QBW_AuthenticationAPI
{

	private IQtsHttpSystem mHttpSystem;
	private QCL_Server mServer;

	private Context mContext;

	

	/**
	 * Returns one page of HBS 3 jobs, each joined with its account by account ID. Never returns
	 * null. On any exception the result keeps whatever has_more and total were already set but
	 * carries no job list, because the list is attached only after every job has been converted.
	 */
	public HybridBackupSync30ListJobs getHybridBackupSync30ListJobs(String sid, String types, int offset, int limit, String filter)
	{
		HybridBackupSync30ListJobs listResource = new HybridBackupSync30ListJobs();
		ArrayList<HybridBackupSync30JobItemResource> list = new ArrayList<HybridBackupSync30JobItemResource>();
		try
		{
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			ArrayList<HBS30AccountEntry> accountEntryArrayList = new ArrayList();
			// Accounts are fetched before the jobs so each job can be matched to its account in
			// the loop below. An empty string is passed as the account filter.
			accountEntryArrayList = mHttpSystem.getHBS30ListAccounts(sid, "", cancelController).getAccountEntryArrayList();
			HBS30ListJobs requestHBS30ListJobs = mHttpSystem.getHBS30ListJobs(sid, types, offset, limit, filter, cancelController);
			listResource.setHas_more(requestHBS30ListJobs.isHas_more());
			listResource.setTotal(requestHBS30ListJobs.getTotal());
			for (int i = 0; i < requestHBS30ListJobs.getJobs().size(); i++)
			{
				HybridBackupSync30JobItemResource jobItemResource = new HybridBackupSync30JobItemResource();
				HBS30JobEntry jobEntry = (HBS30JobEntry) requestHBS30ListJobs.getJobs().get(i);
				if (accountEntryArrayList != null && accountEntryArrayList.size() > 0)
				{
					for (int j = 0; j < accountEntryArrayList.size(); j++)
					{
						
						// The first account with a matching ID wins. A job with no match gets no
						// account entry.
						if(jobEntry.getAccount_id().equals(accountEntryArrayList.get(j).get_id()))
						{
							jobEntry.setAccount(accountEntryArrayList.get(j));
							jobItemResource.setAccountEntry(accountEntryArrayList.get(j));
							break;
						}
					}
				}
				String sourceIP = HybridBackupSyncCommon.getSourceIP(mContext, mServer , jobEntry);
				String destinationIP = HybridBackupSyncCommon.getRemoteIP(mContext, mServer , jobEntry);
				String sourcePath = HybridBackupSyncCommon.getSourcePath(jobEntry,new HBS30AccountEntry());
				String remotePath = HybridBackupSyncCommon.getRemotePath(jobEntry,new HBS30AccountEntry());
				jobItemResource.setEnable(HybridBackupSyncCommon.isJobEnable(jobEntry));

				// "inbound_job" marks an incoming job, and "nas" and "cloud" both mark a backup
				// job. Any other type sets neither flag.
				if(jobEntry.get_type().equals("inbound_job"))
				{
					jobItemResource.setIncomingJob(true);
				}else if(jobEntry.get_type().equals("nas"))
				{
					jobItemResource.setBackupJob(true);
				}else if (jobEntry.get_type().equals("cloud"))
				{
					jobItemResource.setBackupJob(true);
				}
				jobItemResource.setSource(mContext.getResources().getString(R.string.hbs_source) +": "+ sourceIP + " - "+sourcePath );
				jobItemResource.setDestination(mContext.getResources().getString(R.string.hbs_destination) +": "+ destinationIP + " - "+remotePath );
				jobItemResource.setId(jobEntry.get_id());
				jobItemResource.setName(jobEntry.getName());
				jobItemResource.setType(jobEntry.get_type());
				jobItemResource.setJobType(jobEntry.getJob_type());
				jobItemResource.setSchedule(HybridBackupSyncCommon.getJobSchedule(mContext, jobEntry));
				jobItemResource.setStatus(jobEntry.getStatistics().getStatus());
				jobItemResource.setDisplayStatus(HybridBackupSyncCommon.getJobStatus(mContext, jobEntry));
				jobItemResource.setStatusTextColor(HybridBackupSyncCommon.getStatusTextColor(mContext, jobEntry));
				jobItemResource.setAllowedCommands(jobEntry.getAllowed_commands());
				jobItemResource.setIncoming(jobEntry.getIncoming());
				jobItemResource.setCreateTime(jobEntry.getCreate_time());
				jobItemResource.setEncrypt_enable(jobEntry.isEncrypt_enable());
				// job add to the Joblist
				list.add(jobItemResource);
			}
			listResource.setJobItemResourceArrayList(list);
		}catch (Exception e) {
			DebugLog.log(e);
		}
		return listResource;
	}

	/**
	 * Performs the same conversion as the list method for a single job, but returns null on any
	 * exception rather than a partly filled object.
	 */
	public HybridBackupSync30JobItemResource getJobHBS30(String sid, String jobId)
	{
		HybridBackupSync30JobItemResource jobItemResource = null;
		try
		{
			// request data
			jobItemResource = new HybridBackupSync30JobItemResource();
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			ArrayList<HBS30AccountEntry> accountEntryArrayList = mHttpSystem.getHBS30ListAccounts(sid, "", cancelController).getAccountEntryArrayList();
			HBS30JobEntry jobEntry = mHttpSystem.getJobHBS30(sid, jobId, cancelController);
			if (accountEntryArrayList != null && accountEntryArrayList.size() > 0)
			{
				for (int j = 0; j < accountEntryArrayList.size(); j++)
				{
					if(jobEntry.getAccount_id().equals(accountEntryArrayList.get(j).get_id()))
					{
						jobEntry.setAccount(accountEntryArrayList.get(j));
						jobItemResource.setAccountEntry(accountEntryArrayList.get(j));
						break;
					}
				}
			}
			String sourceIP = HybridBackupSyncCommon.getSourceIP(mContext, mServer , jobEntry);
			String destinationIP = HybridBackupSyncCommon.getRemoteIP(mContext, mServer , jobEntry);
			String sourcePath = HybridBackupSyncCommon.getSourcePath(jobEntry,new HBS30AccountEntry());
			String remotePath = HybridBackupSyncCommon.getRemotePath(jobEntry,new HBS30AccountEntry());
			jobItemResource.setEnable(HybridBackupSyncCommon.isJobEnable(jobEntry));
			if(jobEntry.get_type().equals("inbound_job"))
			{
				jobItemResource.setIncomingJob(true);
			}else if(jobEntry.get_type().equals("nas"))
			{
				jobItemResource.setBackupJob(true);
			}else if (jobEntry.get_type().equals("cloud"))
			{
				jobItemResource.setBackupJob(true);
			}
			jobItemResource.setSource(mContext.getResources().getString(R.string.hbs_source) +": "+ sourceIP + " - "+sourcePath );
			jobItemResource.setDestination(mContext.getResources().getString(R.string.hbs_destination) +": "+ destinationIP + " - "+remotePath );
			jobItemResource.setId(jobEntry.get_id());
			jobItemResource.setName(jobEntry.getName());
			jobItemResource.setType(jobEntry.get_type());
			jobItemResource.setJobType(jobEntry.getJob_type());
			jobItemResource.setSchedule(HybridBackupSyncCommon.getJobSchedule(mContext, jobEntry));
			jobItemResource.setStatus(jobEntry.getStatistics().getStatus());
			jobItemResource.setDisplayStatus(HybridBackupSyncCommon.getJobStatus(mContext, jobEntry));
			jobItemResource.setStatusTextColor(HybridBackupSyncCommon.getStatusTextColor(mContext, jobEntry));
			jobItemResource.setAllowedCommands(jobEntry.getAllowed_commands());
			jobItemResource.setIncoming(jobEntry.getIncoming());
			jobItemResource.setCreateTime(jobEntry.getCreate_time());
			jobItemResource.setEncrypt_enable(jobEntry.isEncrypt_enable());
		}catch (Exception e) {
			DebugLog.log(e);
			return null;
		}
		return jobItemResource;
	}

	/**
	 * False means either the server refused the command or the request threw; the caller sees both
	 * the same way.
	 */
	public boolean commandJobHBS30(String sid, String jobId, String command)
	{
		try
		{
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.commandJobHBS30(sid, jobId, command, cancelController);
		}catch (Exception e) {
			DebugLog.log(e);
		}
		return false;
	}

	/**
	 * Returns false both on a refused change and on any exception.
	 */
	public boolean accessPermissionJobHBS30(String sid, String jobId, int access)
	{
		try
		{
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.accessPermissionJobHBS30(sid, jobId, access, cancelController);
		}catch (Exception e) {
			DebugLog.log(e);
		}
		return false;
	}
	/**
	 * Set as a side effect of ensureHttpSystem whenever mHttpSystem had to be opened.
	 */
	protected QtsHttpServer mHttpServer;
	/**
	 * Lazily opens the system from the shared server looked up by mServer's unique ID and keeps it
	 * in mHttpSystem for later calls. Returns false and logs the method name when mServer is null,
	 * no server is found, or opening throws. Once mHttpSystem is set, it is never reopened here.
	 */
	private boolean ensureHttpSystem(String method) {
		if (mHttpSystem == null) {
			try {
				if(mServer != null){
					mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(mServer.getUniqueID());
					if(mHttpServer != null){
						mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
					}
				}			
			} catch (Exception e) {
				DebugLog.log(e);
			}
		}
		if (mHttpSystem == null) {
			DebugLog.log("[ManagerAPI]----" + method + ": mHttpSystem is null, abort");
			return false;
		}
		return true;
	}

	/**
	 * Opens the system first if needed. Returns "" when it can't be opened or the request throws.
	 */
	public String quwakeupCreatePair(String deviceId, String name, String password, String hostName, String httpPort, String httpsPort, String token)
	{
		try
		{
			if(!ensureHttpSystem("quwakeupCreatePair"))
				return "";
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.quwakeupCreatePair(deviceId, name, password, hostName, httpPort, httpsPort, token, cancelController);
		}  catch (Exception e) {
			DebugLog.log(e);
		}
		return "";
	}
	
	/**
	 * Returns "" when the system can't be opened or the request throws.
	 */
	public String quwakeupCheckPair(String deviceId)
	{
		try
		{
			if(!ensureHttpSystem("quwakeupCheckPair"))
				return "";
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.quwakeupCheckPair(deviceId, cancelController);
		}  catch (Exception e) {
			DebugLog.log(e);
		}
		return "";
	}

	/**
	 * False covers a failed unpair, an unopenable system and any exception.
	 */
	public boolean quwakeupUnpair(String deviceId)
	{
		try
		{
			if(!ensureHttpSystem("quwakeupUnpair"))
				return false;
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.quwakeupUnpair(deviceId,cancelController);
		}  catch (Exception e) {
			DebugLog.log(e);
		}
		return false;
	}
	
	public boolean quwakeupCheckCloudLogin()
	{
		try
		{
			if(!ensureHttpSystem("quwakeupCheckCloudLogin"))
				return false;
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.quwakeupCheckCloudLogin(cancelController);
		}  catch (Exception e) {
			DebugLog.log(e);
		}
		return false;
	}

	/**
	 * Unlike the pairing calls, this one does not open the system first. With mHttpSystem unset
	 * the call throws and null is returned.
	 */
	public ArrayList<QuwakeupLogs> quwakeupGetLogs(int logType)
	{
		try
		{
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.quwakeupGetLogs(logType,cancelController);
		}  catch (Exception e) {
			DebugLog.log(e);
		}
		return null;
	}
	
	/**
	 * Does not open the system first. False covers any exception.
	 */
	public boolean quwakeupClearLogs(int logType)
	{
		try
		{
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.quwakeupClearLogs(logType,cancelController);
		}  catch (Exception e) {
			DebugLog.log(e);
		}
		return false;
	}
	
    /**
     * The caller's result controller is attached to the cancel controller passed down with the
     * request. Returns an empty list on failure, never null.
     */
    public ArrayList<PoolVolumeRowInfo> getPoolFolderListByHero(QBW_CommandResultController controller){
        try {
            QtsHttpCancelController controller2 = new QtsHttpCancelController();
            controller2.setObject(controller);
            return mHttpSystem.getPoolVolumeRowInfoLvList(controller2);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return new ArrayList<>();
    }

    /**
     * Same controller wrapping as the pool folder list. Returns an empty list on failure, never
     * null.
     */
    public ArrayList<PoolRowInfo> getPoolListByHero(QBW_CommandResultController controller){
        try {
            QtsHttpCancelController controller2 = new QtsHttpCancelController();
            controller2.setObject(controller);
            return mHttpSystem.getPoolRowInfoList(controller2);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return new ArrayList<>();
    }

    /**
     * Returns an empty list on failure, never null.
     */
    public ArrayList<PoolRowInfo> getSnapshotsPoolInfoInclideQpkgInfoList(){
		try {
			QtsHttpCancelController controller = new QtsHttpCancelController();
			return mHttpSystem.getSnapshotsPoolInfoInclideQpkgInfoList(controller);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return new ArrayList<>();
	}
    
    /**
     * Returns a blank QneSystemInfo on failure, never null.
     */
    public QneSystemInfo getQneSystemInfo(QBW_CommandResultController controller){
        try {
            QtsHttpCancelController controller2 = new QtsHttpCancelController();
            controller2.setObject(controller);
            return mHttpSystem.getQneSystemInfo(controller2);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return new QneSystemInfo();
    }

    /**
     * Exceptions are only logged; this method gives the caller no failure signal.
     */
    public void Process(ResultEventListener l){
    	try{
    		QtsHttpCancelController controller = new QtsHttpCancelController();
    		mHttpSystem.Process(l, controller);
    	}catch(Exception e){
    		DebugLog.log(e);
    	}
    }
    
    /**
     * Falls back to true when the request throws, so a failure reads as "show".
     */
    public boolean isShowHdStation() {
		try {
			QtsHttpCancelController controller = new QtsHttpCancelController();
			return mHttpSystem.isShowHdStation(controller);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return true;
	}
    
    /**
     * Returns an empty license list on failure, never null.
     */
    public ListInstalledLicense getInstalledLicenseList(){
    	try {
			QtsHttpCancelController controller = new QtsHttpCancelController();
			return mHttpSystem.getInstalledLicenseList(controller);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return new ListInstalledLicense();
    }
    
    /**
     * Returns null on failure, so callers must check before use.
     */
    public MCStatusResult getMultimediaConsoleStatus()
	{
    	try{
	    	QtsHttpCancelController cancelController = new QtsHttpCancelController();
	    	MCStatusResult mStatusResult = mHttpSystem.getMultimediaConsoleStatus(cancelController);
	    	return mStatusResult;
        } catch (Exception e) {
            DebugLog.log(e);
        }
    	return null;
	}
    
    /**
     * Returns null when the request throws.
     */
    public qm_oline_user disconnectOnlineUser(qm_oline_user e)
	{
    	try
    	{
	    	QtsHttpCancelController cancelController = new QtsHttpCancelController();
	    	qm_oline_user returnData = mHttpSystem.disconnectOnlineUser(e, cancelController);
	    	return returnData;
        } catch (Exception e1) {
            DebugLog.log(e1);
        }
    	return null;
    }
    
    /**
     * Returns null when the request throws.
     */
    public qm_notify_response deletePushNotificationPair(long deviceId)
	{
    	try
    	{
	    	QtsHttpCancelController cancelController = new QtsHttpCancelController();
	    	qm_notify_response returnData = mHttpSystem.deletePushNotificationPair(deviceId, cancelController);
	    	return returnData;
        } catch (Exception e1) {
            DebugLog.log(e1);
        }
    	return null;
    }
    
    public String[] getQneDdnsInfo(QCL_Session session, String[] domain)
    {
    	try
    	{
    		// Only a server whose host type check passes for 32 queries DDNS; for any other server
    		// domain is returned untouched.
    		if (session.getServer().isThisHostType(32L))
    		{
    			// Enabled hostnames are joined with ";" in the fixed provider order below. For
    			// example, DHS "a.example" and NOIP "b.example" give "a.example;b.example". A
    			// provider counts only when its config enable value equals "1" and its hostname is
    			// non-empty.
    			String ddnsString = "";
    			qm_ddns ddns = null;
        		QtsHttpCancelController cancelController = new QtsHttpCancelController();
				ddns = mHttpSystem.getQneDdnsInfo(cancelController);
				
				if (ddns != null && ddns.data != null && domain != null && domain.length > 0)
				{
			    	if (ddns.data.DHS != null && ddns.data.DHS.config != null && ddns.data.DHS.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.DHS.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.DHS.config.hostname;
			    	}
			    	
			    	if (ddns.data.DyNS != null && ddns.data.DyNS.config != null && ddns.data.DyNS.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.DyNS.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.DyNS.config.hostname;
			    	}
			    	
			    	if (ddns.data.DynDNS != null && ddns.data.DynDNS.config != null && ddns.data.DynDNS.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.DynDNS.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.DynDNS.config.hostname;
			    	}
			    	
			    	if (ddns.data.FreeDNS != null && ddns.data.FreeDNS.config != null && ddns.data.FreeDNS.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.FreeDNS.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.FreeDNS.config.hostname;
			    	}
			    	
			    	if (ddns.data.GoogleDomains != null && ddns.data.GoogleDomains.config != null && ddns.data.GoogleDomains.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.GoogleDomains.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.GoogleDomains.config.hostname;
			    	}
			    	
			    	if (ddns.data.NOIP != null && ddns.data.NOIP.config != null && ddns.data.NOIP.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.NOIP.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.NOIP.config.hostname;
			    	}
			    	
			    	if (ddns.data.OVH != null && ddns.data.OVH.config != null && ddns.data.OVH.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.OVH.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.OVH.config.hostname;
			    	}
			    	
			    	if (ddns.data.PeanutHull != null && ddns.data.PeanutHull.config != null && ddns.data.PeanutHull.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.PeanutHull.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.PeanutHull.config.hostname;
			    	}
			    	
			    	if (ddns.data.PubYun != null && ddns.data.PubYun.config != null && ddns.data.PubYun.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.PubYun.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.PubYun.config.hostname;
			    	}
			    	
			    	if (ddns.data.STRATO != null && ddns.data.STRATO.config != null && ddns.data.STRATO.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.STRATO.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.STRATO.config.hostname;
			    	}
			    	
			    	if (ddns.data.TwoDNS != null && ddns.data.TwoDNS.config != null && ddns.data.TwoDNS.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.TwoDNS.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.TwoDNS.config.hostname;
			    	}
			    	
			    	if (ddns.data.ipcam != null && ddns.data.ipcam.config != null && ddns.data.ipcam.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.ipcam.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.ipcam.config.hostname;
			    	}
			    	
			    	if (ddns.data.myQNAPcloud != null && ddns.data.myQNAPcloud.config != null && ddns.data.myQNAPcloud.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.myQNAPcloud.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.myQNAPcloud.config.hostname;
			    	}
			    	
			    	if (ddns.data.selfHOSTde != null && ddns.data.selfHOSTde.config != null && ddns.data.selfHOSTde.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.selfHOSTde.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.selfHOSTde.config.hostname;
			    	}
				}
				
				DebugLog.log("getQneDdnsInfo ddnsString = "+ddnsString);
				
				// Index 2 of domain is overwritten only when at least one enabled hostname was
				// found; otherwise the array is returned as passed in. Any exception in this
				// method is logged and the same array is returned, possibly unchanged.
				if(ddnsString.length() > 0) domain[2] = ddnsString;
			}
        } catch (Exception e) {
        	DebugLog.log("getQneDdnsInfo e = "+e);
        }
    	
    	DebugLog.log("getQneDdnsInfo domains = "+domain);
    	return domain;
    }
}
