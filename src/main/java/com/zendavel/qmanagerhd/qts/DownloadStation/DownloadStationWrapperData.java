/*
 * Holds Download Station objects in one mutable holder: server and NAS info, the folder list, the
 * configuration, one task info, the total task status, a task count, and lists of RSS entries, RSS
 * feed entries and target accounts. Each setter stores the reference it is given, and each getter
 * returns that reference unchanged. The lists are therefore shared rather than copied, and changes
 * made through a returned list show up in this object. Nothing links the fields to each other; for
 * example, taskCount is set on its own and is not derived from taksInfo.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import com.zendavel.qdk.qtshttp.downloadstation.DSConfig;
import com.zendavel.qdk.qtshttp.downloadstation.DSFolderListInfo;
import com.zendavel.qdk.qtshttp.downloadstation.DSNasInfo;
import com.zendavel.qdk.qtshttp.downloadstation.DSRSSEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DSRSSFeedEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DSServerInfo;
import com.zendavel.qdk.qtshttp.downloadstation.DSTargetAccountEntry;
import com.zendavel.qdk.qtshttp.downloadstation.DSTaskInfo;
import com.zendavel.qdk.qtshttp.downloadstation.DSTotalTaskStatus;

import java.util.ArrayList;

public class DownloadStationWrapperData
{
    /**
     * Starts at 0 and changes only through setTaskCount; no other field updates it.
     */
    private int taskCount = 0;
    /**
     * Every object and list field starts as null until its setter runs, so callers must check
     * getter results for null before first use.
     */
    private  DSServerInfo serverInfo;
    private DSNasInfo nasInfo;
    private DSFolderListInfo folderListInfo;
    private DSConfig config;
    private DSTaskInfo taksInfo;
    private DSTotalTaskStatus totalTaskStatus;
    /**
     * The three list fields keep whatever ArrayList the caller passed, including null.
     */
    private ArrayList<DSRSSEntry> rssList;
    private ArrayList<DSRSSFeedEntry> rssFeedList;
    private ArrayList<DSTargetAccountEntry> targetAccountList;

    public DSServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(DSServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public DSNasInfo getNasInfo() {
        return nasInfo;
    }

    public void setNasInfo(DSNasInfo nasInfo) {
        this.nasInfo = nasInfo;
    }

    public DSFolderListInfo getFolderListInfo() {
        return folderListInfo;
    }

    public void setFolderListInfo(DSFolderListInfo folderListInfo) {
        this.folderListInfo = folderListInfo;
    }

    public DSConfig getConfig() {
        return config;
    }

    public void setConfig(DSConfig config) {
        this.config = config;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int count) {
        this.taskCount = count;
    }

    public DSTaskInfo getTaksInfo() {
        return taksInfo;
    }

    public void setTaksInfo(DSTaskInfo taksInfo) {
        this.taksInfo = taksInfo;
    }

    public DSTotalTaskStatus getTotalTaskStatus() {
        return totalTaskStatus;
    }

    public void setTotalTaskStatus(DSTotalTaskStatus totalTaskStatus) {
        this.totalTaskStatus = totalTaskStatus;
    }

    public ArrayList<DSRSSEntry> getRssList() {
        return rssList;
    }

    public void setRssList(ArrayList<DSRSSEntry> rssList) {
        this.rssList = rssList;
    }

    public ArrayList<DSRSSFeedEntry> getRssFeedList() {
        return rssFeedList;
    }

    public void setRssFeedList(ArrayList<DSRSSFeedEntry> rssFeedList) {
        this.rssFeedList = rssFeedList;
    }

    public ArrayList<DSTargetAccountEntry> getTargetAccountList() {
        return targetAccountList;
    }

    public void setTargetAccountList(ArrayList<DSTargetAccountEntry> targetAccountList) {
        this.targetAccountList = targetAccountList;
    }

}
