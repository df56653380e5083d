/*
 * Loads the Hybrid Backup Sync job list page by page on a background task, keeps the newest
 * snapshot as a cache and pushes each snapshot to registered callbacks. One shared instance holds
 * the API object, the callback list and the cache, and setManagerAPI has to come before
 * acquireHBSJobList because the loader calls through mApi. Each page is fetched under
 * ApiUpdateLock and merged into a running list. The schedule and source fields are then resolved
 * from brace-wrapped ids, and a new wrapper is published under ListUpdateLock and handed to every
 * callback. Readers poll getCacheList or register a callback, and clearAllData drops the API and
 * all callbacks.
 */
package com.zendavel.qmanagerhd.qts.HybridBackupSync30;

import android.content.Context;

import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30AccountEntry;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java9.util.concurrent.CompletableFuture;
import java9.util.function.Supplier;

public class HybridBackupSync30ContentListHelper {
    /**
     * Created lazily by getInstance; initInstance resets it to null so the next getInstance builds
     * a fresh helper with an empty cache, no callbacks and no API.
     */
    private static HybridBackupSync30ContentListHelper instance = null;
    /**
     * Page size sent with each list request; the offset advances by the number of items actually
     * returned, not by this value.
     */
    private static final int ITEMS_PER_QUERY  = 50;
    /**
     * Guards mCacheList between the loader thread and getCacheList.
     */
    private final Object ListUpdateLock = new Object();
    /**
     * Held for a whole page fetch plus its processing, so setManagerAPI and clearAllData wait
     * until the current page finishes.
     */
    private final Object ApiUpdateLock = new Object();
    private ManagerAPI mApi = null;
    private List<ListAcquireCallback> mCallbackList = new ArrayList<ListAcquireCallback>();
    private HBSJobListWrapper mCacheList=null;
    /**
     * Last started loader; acquireHBSJobList checks it so two loads never run at once.
     */
    private CompletableFuture mRunninTask;
    private HybridBackupSync30ContentListHelper (){

    }
    public static HybridBackupSync30ContentListHelper getInstance(){
        if (instance == null) {
            instance = new HybridBackupSync30ContentListHelper();
        }
        return instance;
    }

    public static void initInstance(){
        instance = null;
    }

    /*
   Interface used for callback when list is updated
    */
    public interface ListAcquireCallback{
        public void onListDataUpdate(HBSJobListWrapper dataList);
    }

    /*
    Object used to wrapper the content list results
     */
    public static class HBSJobListWrapper{
        public  final long createTime;
        public  final List<HybridBackupSync30JobItemResource> jobs;
        public  final List<HybridBackupSync30JobItemResource> inboundJobs;
        public  final List<HybridBackupSync30JobItemResource> backupJobs;
        /**
         * Set from the has_more flag of the most recent page, not recomputed from the total.
         */
        public boolean hasMore=true;

        /**
         * Splits jobs into backupJobs and inboundJobs. Because of the else-if, a job that is both
         * lands only in backupJobs, and a job that is neither stays only in jobs. jobs is stored
         * as the passed reference, which is why the loader hands in a copy.
         */
        public HBSJobListWrapper(boolean hasMore, long createTime, List<HybridBackupSync30JobItemResource> jobs){
            this.hasMore = hasMore;
            this.createTime = createTime;
            this.jobs = jobs;
            this.inboundJobs = new ArrayList<>();
            this.backupJobs = new ArrayList<>();

            for(HybridBackupSync30JobItemResource job : jobs){
                if(job.isBackupJob()){
                    backupJobs.add(job);
                }else if(job.isIncomingJob()){
                    inboundJobs.add(job);
                }
            }
        }
    }

    /*
    The task to get the list content from server and notify the callbacks
     */
    private class HbsJobListSupplier implements Supplier<List<HybridBackupSync30JobItemResource>>{
        /**
         * Next server offset, advanced by each page's item count. Example: with a total of 120 and
         * pages of 50, 50 and 20, the offsets become 50, 100 and 120, and the loop stops after the
         * third page.
         */
        int offset=0;
        int itemsPerQuery;
        /**
         * -1 means no page has been seen yet; only the first page's total is used as the stop
         * target.
         */
        int totalJobs = -1;

        List<HybridBackupSync30JobItemResource> list = new ArrayList<>();

        /**
         * Filled from every page seen so far, with the first name per id kept, so later pages can
         * resolve references to jobs from earlier ones.
         */
        Map<String, String> JobNameIdMap = new HashMap<>();
        Map<String, HBS30AccountEntry> AccountEntryIdMap = new HashMap<>();

        private final String SourceType="";
        private final String userId;
        public HbsJobListSupplier(int itemsPerQuery, String userId){
            this.itemsPerQuery = itemsPerQuery;
            this.userId = userId;
        }
        @Override
        public List<HybridBackupSync30JobItemResource> get() {
            boolean needLoadMoreList = true;
            while (needLoadMoreList){
                // serialize for API update
                synchronized (ApiUpdateLock) {
                    // Requests the next page for this user; a null result ends the load without
                    // touching the cache or the callbacks.
                    HybridBackupSync30ListJobs jobs = mApi.getHybridBackupSync30ListJobs(userId, SourceType, offset, itemsPerQuery, "");
                    if (jobs != null) {
                        if(totalJobs == -1){
                            totalJobs = jobs.getTotal();   // initialize total
                        }

                        offset+=jobs.getJobItemResourceArrayList().size();     //forward the offset
                        for (HybridBackupSync30JobItemResource job : jobs.getJobItemResourceArrayList()) {
                            //push into Id-Name map
                            if(JobNameIdMap.get(job.getId()) ==null){
                                JobNameIdMap.put(job.getId(), job.getName());
                            }

                            if(job.getAccountEntry()!=null && AccountEntryIdMap.get(job.getId())==null){
                                AccountEntryIdMap.put(job.getId(), job.getAccountEntry());
                            }
                        }
                        //add content to original list
                        list.addAll(jobs.getJobItemResourceArrayList());

                        // Resolution reruns over the whole accumulated list on every page, so a
                        // schedule naming a job that only arrives on a later page gets its display
                        // text once that page is in. Any exception here is logged and the snapshot
                        // is still published.
                        try {
                            // Greedy match from the first '{' to the last '}', with group 1 as the
                            // id inside. Example: a schedule "After {7}" with id 7 mapped to
                            // "Nightly" is shown as "After Nightly".
                            Pattern pattern = Pattern.compile("\\{(.+)\\}");

                            for (HybridBackupSync30JobItemResource job : list) {
                                Matcher matcher = pattern.matcher(job.getSchedule());
                                if (matcher.find()) {
                                    String id = matcher.group(1);
                                    String jobName = JobNameIdMap.get(id);
                                    if (jobName != null) {
                                        // quoteReplacement stops a '$' or '\' in a job name from
                                        // being read as a group reference.
                                        job.setDisplaySchedule(matcher.replaceFirst(Matcher.quoteReplacement(jobName)));
                                    }
                                }else{
                                    // Only schedules without a braced id are copied here; a braced
                                    // id missing from the map leaves displaySchedule as it was.
                                    job.setDisplaySchedule(job.getSchedule());
                                }
                            }
                            //parse source name
                            Context context = ManagerApplication.getGlobalApplicationContext();
                            for (HybridBackupSync30JobItemResource job : list) {
                                Matcher matcher = pattern.matcher(job.getSource());
                                if(matcher.find()){
                                    String id = matcher.group(1);
                                    // A known account id is replaced with its remote provider
                                    // text; otherwise the braced part becomes the display form of
                                    // the current session's server.
                                    HBS30AccountEntry ac = AccountEntryIdMap.get(id);
                                    if(ac !=null){
                                        job.setSource(matcher.replaceFirst(HybridBackupSyncCommon.getRemoteProviderType(context, ac)));
                                    }else{
                                        job.setSource(matcher.replaceFirst(HybridBackupSyncCommon.getCurrentDisplayConnect(context, Dashboard.mSession.getServer())));
                                    }
                                }
                            }


                        }catch (Exception ex){
                            DebugLog.log(ex);
                        }
                        //callback
                        List<HybridBackupSync30JobItemResource> listCopy = new ArrayList<>();
                        // The wrapper and the callbacks see this copy, so later pages appending to
                        // list do not change a snapshot already handed out.
                        listCopy.addAll(list);
                        synchronized (ListUpdateLock) {
                            mCacheList = new HBSJobListWrapper(jobs.isHas_more(), System.currentTimeMillis(), listCopy);
                        }
                        synchronized (mCallbackList) {
                            // Callbacks run on the loader's background thread while mCallbackList
                            // is locked, so register or unregister calls from other threads wait.
                            // A callback that throws is logged and the rest still run.
                            for (ListAcquireCallback cb : mCallbackList) {
                                try {
                                    cb.onListDataUpdate(mCacheList);
                                } catch (Exception ex) {
                                    DebugLog.log(ex);
                                }
                            }
                        }

                        // The load ends when offset reaches the total reported by the first
                        // page, or when a page is empty.
                        if (offset >= totalJobs || jobs.getJobItemResourceArrayList().isEmpty()) {
                            needLoadMoreList = false;
                        }
                    } else {
                        needLoadMoreList = false;
                    }
                }
            }

            // Becomes the future's result; this is the live accumulated list, not a published
            // copy.
            return list;
        }
    }


    /*
    Start the async task to acquire the HBS job list
     */
    public void acquireHBSJobList(String userId){
        // A request made while a load is still running is dropped, even for a different userId.
        if(mRunninTask!=null && !mRunninTask.isDone()){
            return;
        }

        HbsJobListSupplier supplier = new HbsJobListSupplier(ITEMS_PER_QUERY, userId);
        // supplyAsync runs the supplier on a background executor and returns at once.
        mRunninTask = CompletableFuture.supplyAsync(supplier);
    }

    public boolean abortAcquireJobs(){
        return true;
    }

    public void clearAllData(){
        // Waits for any page in progress; the cached list is kept, so getCacheList still returns
        // the last snapshot.
        synchronized (ApiUpdateLock) {
            mApi = null;
        }
        synchronized (mCallbackList){
            this.mCallbackList.clear();
        }
    }

    public HBSJobListWrapper getCacheList(){
        synchronized (ListUpdateLock) {
            // Null until the first page has been loaded since this helper was created.
            return mCacheList;
        }
    }

    public void setManagerAPI(ManagerAPI api){
        synchronized (ApiUpdateLock) {
            this.mApi = api;
        }
    }
    /*
    * callback registering
     */
    public boolean registerCallback(ListAcquireCallback callback){
        // Null and already registered callbacks (matched by equals) are rejected with false, so
        // each callback is notified once per snapshot.
        synchronized (mCallbackList) {
            if (callback == null) {
                return false;
            }
            if (mCallbackList.contains(callback)) {
                return false;
            }
            mCallbackList.add(callback);
            return true;
        }
    }

    /**
     * Returns false for null or an unregistered callback, and true after removing it.
     */
    public boolean unregisterCallback(ListAcquireCallback callback){
        synchronized (mCallbackList) {
            if (callback == null) {
                return false;
            }
            if (!mCallbackList .contains(callback)) {
                return false;
            }
            mCallbackList .remove(callback);
            return true;
        }
    }

    public void removeAllCallbacks(){
        synchronized (mCallbackList) {
            mCallbackList.clear();
        }
    }

}
