/*
 * Wraps the Download Station client so that the app gets simple status values back. Each operation
 * except login() looks up the DownloadStation stored in the shared Dashboard.mSession under
 * QDK_DOWNLOAD_STATION. It passes the caller's arguments and cancel controller through unchanged,
 * then maps the outcome. Readers hand the fetched value to a caller-supplied
 * DownloadStationWrapperData and return 0, or -1 when the request throws. Writers return true only
 * when the request returns normally. When no station is stored, each of these operations logs a
 * line and returns its default (0, false, an empty string or an empty list) without sending a
 * request. login() produces a station but does not store it, so it has to be put into the session
 * before the other methods can do any work.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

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
import com.zendavel.qdk.qtshttp.downloadstation.DSTaskInfo;
import com.zendavel.qdk.qtshttp.downloadstation.DownloadStation;
import com.zendavel.qdk.qtshttp.exception.QtsHttpTaskFailedException;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class DownloadStationWrapper {
    /**
     * CLASS_NAME and TAG are joined to the method name with no separator, so a log line reads like
     * "[QNAP]---DownloadStationWrapperreset()"; add a separator here if logs need to be split on
     * it.
     */
    private static final String CLASS_NAME = "DownloadStationWrapper";
    private static final String TAG = "[QNAP]---";
    /**
     * Status of the most recent int-returning call. Each such method sets it to 0 before its
     * request and to -1 if the request throws, then returns it. Its value therefore only describes
     * the call that just returned, and the field is shared by every reader on this wrapper
     * instance.
     */
    private int mRet = 0;
    private Context mContext = null;
    /**
     * Of the methods shown, only getTargetAccountList reads this field, and it dereferences it
     * directly. The request methods get their connection from the session, not from this server.
     */
    private QCL_Server mServer = null;
    private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
    /**
     * Key for the session lookup done by every request method. The stored value is cast to
     * DownloadStation before any try block, so anything else stored under this key throws
     * ClassCastException straight to the caller.
     */
    public static final String QDK_DOWNLOAD_STATION = "DownloadStation";
    public static final String QDK_DOWNLOAD_STATION_STATUS = "DownloadStationStatus";
    /**
     * Only stores the references. It neither logs in nor reads or writes the session, so building
     * a wrapper never contacts the server.
     */
    public DownloadStationWrapper(Context context , QCL_Server server){
        mContext = context ;
        mServer = server;
    }
    /**
     * Leaves mContext null. No method here reads mContext, so wrappers from either constructor
     * behave the same.
     */
    public DownloadStationWrapper(QCL_Server server){

        mServer = server;
    }
    /**
     * Clears the context and server references but leaves the station stored in
     * Dashboard.mSession. The request methods therefore keep working after reset().
     * getTargetAccountList dereferences mServer, so it needs a wrapper whose server is still set.
     */
    public void reset(){
        DebugLog.log(TAG + CLASS_NAME + "reset()");
        mContext = null ;
        mServer = null;
    }
    /**
     * Logs the server in for the Download Station service and then opens a station on that same
     * server object; the login must come first. The login uses its own new
     * QtsHttpCancelController, so a caller cannot cancel this step. Any failure is thrown, not
     * turned into a status. The returned station is not stored in the session here.
     */
    public DownloadStation login(QtsHttpServer qtsHttpServer) throws Exception{
        DebugLog.log(TAG + CLASS_NAME + "login()");
        qtsHttpServer.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_DOWNLOAD_STATION, new QtsHttpCancelController());
        return qtsHttpServer.openDownloadStation();
    }
    /**
     * Returns the first MAC address reported by the station. When no station is stored, or the
     * request throws, it returns the value macAddress0 starts with. Failures are printed with
     * printStackTrace, not DebugLog.
     */
    public String getNasMacAddress0(QtsHttpCancelController cancelController) {
        DebugLog.log(TAG + CLASS_NAME + "getNasMacAddress0()");
        String macAddress0 = "";
        // The lookup and cast sit outside the try, so only the request itself is guarded against
        // exceptions.
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                macAddress0 = downloadStation.getMACAddress0(cancelController);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // A missing station is not reported as an error: the caller gets the same value as
            // from a failed request and cannot tell the two apart.
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return macAddress0;
    }

    /**
     * Pattern for the int-returning readers that follow: reset mRet, look up the station, fetch,
     * pass the result to a setter on data, and return 0 or -1. A missing station also returns 0
     * and leaves data untouched. So 0 does not prove that data was filled: with an empty session,
     * data keeps whatever it held before the call.
     */
    public int getDownloadStationInfo(DownloadStationWrapperData data , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "getDownloadStationInfo()");
        mRet = 0;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                // The setter runs only after the fetch returns. On the -1 path this call does not
                // change data at all, and earlier contents survive.
                data.setServerInfo(downloadStation.getDownloadStationInfo(qtsHttpCancelController));
            } catch (Exception e) {
                DebugLog.log(e);
                mRet = -1;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return mRet;
    }
    /**
     * Same contract as getDownloadStationInfo. The list the station returns is stored through
     * setNasInfo, not a setter named after the method.
     */
    public int getDomainIPList(DownloadStationWrapperData data , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "getDomainIPList()");
        mRet = 0;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                data.setNasInfo(downloadStation.getDomainIPList(qtsHttpCancelController));
            } catch (Exception e) {
                DebugLog.log(e);
                mRet = -1;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return mRet;
    }
    /**
     * queueSort is forwarded exactly as given; the wrapper neither checks it nor supplies a
     * default. The station's answer is stored through setFolderListInfo.
     */
    public int getFolderList(DownloadStationWrapperData data ,String queueSort , QtsHttpCancelController qtsHttpCancelController){

        DebugLog.log(TAG + CLASS_NAME + "getFolderList()");
        mRet = 0;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                data.setFolderListInfo(downloadStation.getFolderList(queueSort,qtsHttpCancelController));
            } catch (Exception e) {
                DebugLog.log(e);
                mRet = -1;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return mRet;
    }
    /**
     * Fetches into a local DSConfig and stores it only after the request returns. If the fetch
     * throws, data keeps its previous config and the method returns -1.
     */
    public int getDownloadStationConfig(DownloadStationWrapperData data ,  QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "getDownloadStationConfig()");
        mRet = 0;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                DSConfig dsConfig = downloadStation.getDownloadStationConfig(qtsHttpCancelController);
                data.setConfig(dsConfig);
            } catch (Exception e) {
                DebugLog.log(e);
                mRet = -1;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return mRet;
    }
    /**
     * Sends the given DSConfig to the station as is, with no checks. Returns true once the request
     * returns normally. Returns false if it throws or no station is stored, and a caller cannot
     * tell these two cases apart from the result.
     */
    public boolean setDownloadStationConfig(DSConfig config ,  QtsHttpCancelController qtsHttpCancelController){

        DebugLog.log(TAG + CLASS_NAME + "getFolderList()");
        // Starting at false is what makes the missing-station branch report failure without
        // setting it again.
        boolean isSuccess =  false;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.setDownloadStationConfig(config,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * fileStatus and offset go straight to the station with no range checks. The resulting count
     * is stored through setTaskCount, so a -1 return leaves the previous count in data.
     */
    public int getTaskCount(DownloadStationWrapperData data , int fileStatus ,int offset ,  QtsHttpCancelController qtsHttpCancelController){

        DebugLog.log(TAG + CLASS_NAME + "getTaskCount()");
        mRet = 0;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                data.setTaskCount(downloadStation.getTaskCount(fileStatus, offset, qtsHttpCancelController));
            } catch (Exception e) {
                DebugLog.log(e);
                mRet = -1;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return mRet;
    }
    /**
     * offset and limit are forwarded unchanged. Paging, including a zero or negative value, is
     * left entirely to DownloadStation.getAllTaskList.
     */
    public int getAllTaskList(DownloadStationWrapperData data ,int offset , int limit ,  QtsHttpCancelController qtsHttpCancelController){

        DebugLog.log(TAG + CLASS_NAME + "getAllTaskList()");
        mRet = 0;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                DSTaskInfo taskList  = downloadStation.getAllTaskList(offset, limit, qtsHttpCancelController);
                // getAllTaskList and getTaskList both store through setTaksInfo. Whichever of them
                // runs last on the same data object replaces the other's task list.
                data.setTaksInfo(taskList);
            } catch (Exception e) {
                DebugLog.log(e);
                mRet = -1;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return mRet;
    }
    /**
     * Same as getAllTaskList, with an extra status argument forwarded to the station. The result
     * lands in the same setTaksInfo slot.
     */
    public int getTaskList(DownloadStationWrapperData data ,int offset , int limit , int status ,  QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "getTaskList()");
        mRet = 0;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                DSTaskInfo taskList  = downloadStation.getTaskList( offset,  limit ,  status,  qtsHttpCancelController);
                data.setTaksInfo(taskList);
            } catch (Exception e) {
                DebugLog.log(e);
                mRet = -1;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return mRet;
    }
    /**
     * The only writer that lets an exception out. QtsHttpTaskFailedException is rethrown so the
     * caller sees that exception type. Every other exception is logged and gives false, and a
     * missing station gives false without throwing.
     */
    public boolean addURLTask(ArrayList<String> urlList ,String folder, String userName, String password,String cookie,String  sslCheck ,  QtsHttpCancelController qtsHttpCancelController) throws Exception{
        DebugLog.log(TAG + CLASS_NAME + "addURLTask()");
        boolean isSuccess = false;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {

                // The URL list, folder, credentials, cookie and sslCheck are passed through
                // unchanged; nothing here checks for an empty list or null strings. isSuccess
                // becomes true only if this call returns.
                downloadStation.addURLTask( urlList , folder,  userName,  password, cookie, sslCheck,  qtsHttpCancelController);
                isSuccess = true;
            } catch (QtsHttpTaskFailedException taskFailedException) {
                throw taskFailedException;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * Stores the station's combined task status through setTotalTaskStatus. As with the other
     * readers, a missing station returns 0 with data unchanged.
     */
    public int getTotalTaskStatus(DownloadStationWrapperData data , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "getTotalTaskStatus()");
        mRet = 0;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                data.setTotalTaskStatus(downloadStation.getTotalTaskStatus(qtsHttpCancelController));
            } catch (Exception e) {
                DebugLog.log(e);
                mRet = -1;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return mRet;
    }
    /**
     * isAllTask and taskList are forwarded together, and how the station combines them is up to
     * DownloadStation.startTask. This wrapper does not check that taskList is non-null or
     * non-empty when isAllTask is false.
     */
    public boolean startTask(boolean isAllTask ,  ArrayList<DSTaskEntry> taskList , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "startTask()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.startTask(isAllTask,  taskList , qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * Same contract as startTask: true only if the stop request returns normally, and false after
     * a logged exception or when no station is stored.
     */
    public boolean stopTask(boolean isAllTask ,  ArrayList<DSTaskEntry> taskList , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "stopTask()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.stopTask(isAllTask,  taskList , qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * Adds a status argument to the task selection and forwards it as given. The wrapper gives
     * status no meaning of its own.
     */
    public boolean pauseTask(boolean isAllTask ,  ArrayList<DSTaskEntry> taskList ,int status, QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "pauseTask()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.pauseTask( isAllTask,  taskList , status,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * Acts on one DSTaskEntry, not a list. Priority is passed through without any range check, so
     * an out-of-range value is for the station to reject, and a rejection shows up here as false.
     */
    public boolean setTaskPriority(DSTaskEntry task ,int Priority , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "setTaskPriority()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.setTaskPriority( task,  Priority,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * isDeleteFile and isRemoveTorrent are forwarded exactly as given, so the caller's flags alone
     * decide what the station removes beyond the task entries. On false, the request threw or no
     * station was stored, and this method reports nothing about partial removal.
     */
    public boolean removeTask(boolean isAllTask ,  ArrayList<DSTaskEntry> taskList ,boolean isDeleteFile ,boolean isRemoveTorrent, QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "removeTask()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.removeTask(isAllTask,  taskList , isDeleteFile,  isRemoveTorrent, qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }

    /**
     * The RSS writers each take a whole DSRSSEntry and report a boolean. Their exceptions are
     * logged and swallowed, never thrown to the caller.
     */
    public boolean addRSS(DSRSSEntry rssEntry , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "addRSS()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.addRSS( rssEntry,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * Fetches the subscription list into a local and stores it through setRssList only after
     * success. On -1, data keeps its previous list.
     */
    public int getRSSList(DownloadStationWrapperData data ,  QtsHttpCancelController qtsHttpCancelController){

        DebugLog.log(TAG + CLASS_NAME + "getRSSList()");
        mRet = 0;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                ArrayList<DSRSSEntry> rssEntryList  = downloadStation.getRSSList(qtsHttpCancelController);
                data.setRssList(rssEntryList);
            } catch (Exception e) {
                DebugLog.log(e);
                mRet = -1;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return mRet;
    }
    /**
     * Returns true only when the station's updateRSS call returns normally. A missing station and
     * a thrown request both give false.
     */
    public boolean updateRSS(DSRSSEntry rssEntry , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "updateRSS()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.updateRSS( rssEntry,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * As with the other RSS writers, false covers both a thrown request and an empty session, so a
     * caller that needs the reason has to check the session itself.
     */
    public boolean removeRSS(DSRSSEntry rssEntry , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "removeRSS()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.removeRSS(rssEntry,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * Stores the station's feed list through setRssFeedList, following the same 0 or -1 contract
     * as the other readers.
     */
    public int getRSSFeedList(DownloadStationWrapperData data ,  QtsHttpCancelController qtsHttpCancelController){

        DebugLog.log(TAG + CLASS_NAME + "getRSSFeedList()");
        mRet = 0;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                data.setRssFeedList(downloadStation.getRSSFeedList(qtsHttpCancelController));
            } catch (Exception e) {
                DebugLog.log(e);
                mRet = -1;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return mRet;
    }
    public boolean updateRSSFeed(DSRSSEntry rssEntry , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "updateRSSFeed()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.updateRSS(rssEntry,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * The RSS job writers follow the RSS writers but take a DSRSSJobEntry. Each one returns true
     * only when its request returns normally.
     */
    public boolean addRSSJob(DSRSSJobEntry rssJobEntry , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "addRSSJob()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.addRSSJob(rssJobEntry,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    public int getRSSJobList(DownloadStationWrapperData data ,  QtsHttpCancelController qtsHttpCancelController){

        DebugLog.log(TAG + CLASS_NAME + "getRSSJobList()");
        mRet = 0;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                data.setRssFeedList(downloadStation.getRSSFeedList(qtsHttpCancelController));
            } catch (Exception e) {
                DebugLog.log(e);
                mRet = -1;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return mRet;
    }
    /**
     * Forwards the job entry to the station's updateRSSJob. Failures are logged and reported as
     * false.
     */
    public boolean updateRSSJob(DSRSSJobEntry rssJobEntry , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "updateRSSJob()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.updateRSSJob(rssJobEntry,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * Forwards the job entry to the station's removeRSSJob. A missing station gives false without
     * sending a request.
     */
    public boolean removeRSSJob(DSRSSJobEntry rssJobEntry , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "removeRSSJob()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.removeRSSJob(rssJobEntry,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * Before the lookup it logs the server's unique ID and the raw session value. The second log
     * prints whatever is stored under QDK_DOWNLOAD_STATION even when the cast that follows would
     * fail.
     */
    public int getTargetAccountList(DownloadStationWrapperData data ,  QtsHttpCancelController qtsHttpCancelController){

        DebugLog.log(TAG + CLASS_NAME + "getTargetAccountList()");
        // mServer must be non-null here. This dereference is outside any try, so a wrapper that
        // was reset, or built with a null server, throws NullPointerException to the caller before
        // any request.
        DebugLog.log("serverID = " + mServer.getUniqueID());
        mRet = 0;
        DebugLog.log("session extra info = " + Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION));
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                // The account list is fetched into a local and stored through setTargetAccountList
                // only after the request returns.
                ArrayList<DSTargetAccountEntry> targetAccountEntry  = downloadStation.getTargetAccountList(qtsHttpCancelController);
                data.setTargetAccountList(targetAccountEntry);
            } catch (Exception e) {
                DebugLog.log(e);
                mRet = -1;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return mRet;
    }
    /**
     * Sends the account entry to the station's addTargetAccount. Returns true only if that call
     * returns normally.
     */
    public boolean addTargetAccount(DSTargetAccountEntry accountEntry , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "DSTargetAccountEntry()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.addTargetAccount(accountEntry,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * Forwards the entry unchanged to updateTargetAccount, with the same boolean contract as the
     * add and remove methods.
     */
    public boolean updateTargetAccount(DSTargetAccountEntry accountEntry , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "updateTargetAccount()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.updateTargetAccount(accountEntry,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * Forwards the entry to removeTargetAccount. False means the request threw or no station was
     * stored.
     */
    public boolean removeTargetAccount(DSTargetAccountEntry accountEntry , QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "removeTargetAccount()");
        boolean isSuccess = false ;
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                downloadStation.removeTargetAccount(accountEntry,qtsHttpCancelController);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.log(e);
                isSuccess = false;
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return isSuccess;
    }
    /**
     * Returns the station's list directly instead of going through DownloadStationWrapperData. It
     * starts from a new empty list, so a missing station or a thrown request yields an empty list.
     * A caller cannot tell that result apart from a station with no add-ons.
     */
    public ArrayList<DSAddonEntry> getAddonList(QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "getAddonList()");
        ArrayList<DSAddonEntry> dSAddonEntryList = new ArrayList<DSAddonEntry>();
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                // The first argument to the station is fixed at false, and callers of this wrapper
                // cannot change it.
                dSAddonEntryList = downloadStation.getAddonList(false,qtsHttpCancelController);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return dSAddonEntryList;
    }
    /**
     * Searches through the chosen add-on using the caller's text plus the fixed arguments "all"
     * and 50. Like getAddonList, it returns an empty list on a missing station or failure, so an
     * empty result can mean no matches or an error.
     */
    public ArrayList<DSSearchBTResultEntry> getSearchBTList( DSAddonEntry addonEntry ,String searchString ,QtsHttpCancelController qtsHttpCancelController){
        DebugLog.log(TAG + CLASS_NAME + "getSearchBTList()");
        ArrayList<DSSearchBTResultEntry> dsSearchBTResultEntryList  = new ArrayList<DSSearchBTResultEntry>();
        DownloadStation downloadStation = (DownloadStation)Dashboard.mSession.getExtraInfo(QDK_DOWNLOAD_STATION);
        if(downloadStation != null){
            try {
                 // addonEntry and searchString are forwarded without checks. A null add-on or
                 // empty search text is left to the station, and any exception it throws ends up
                 // as the empty list.
                 dsSearchBTResultEntryList = downloadStation.getSearchBTList(addonEntry,searchString,"all",50,qtsHttpCancelController);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }else{
            DebugLog.log(TAG + CLASS_NAME + "downloadStation is null, should downloadStation login.");
        }
        return dsSearchBTResultEntryList;
    }
}
