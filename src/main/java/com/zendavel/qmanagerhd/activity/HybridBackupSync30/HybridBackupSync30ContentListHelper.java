/*
 * Fetches the NAS hybrid backup sync job list page by page on a background task. It rewrites each
 * job's schedule and source text by replacing a braced id with a job name or a provider label,
 * then publishes snapshots to registered callbacks. One shared instance holds the API handle, the
 * context, the latest snapshot and the callback list. setManagerAPI and setContext must be called
 * before acquireHBSJobList, because the supplier calls through mApi and passes the context on.
 * After each page, mCacheList is replaced by a wrapper holding every job received so far, and each
 * callback is notified on the fetching thread.
 */
package com.zendavel.qmanagerhd.activity.HybridBackupSync30;

import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSyncCommon;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30JobItemResource;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30ListJobs;
import android.content.Context;

import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30AccountEntry;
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

    //region class variable
    //use to update job data
    private CompletableFuture mRunninTask;
    /**
     * initInstance sets this back to null, so the next getInstance builds a helper with no API, no
     * cache and no callbacks.
     */
    private static HybridBackupSync30ContentListHelper instance = null;
    /**
     * Page size for each query; with a total of 120 jobs, queries run at offsets 0, 50 and 100.
     */
    private static final int ITEMS_PER_QUERY = 50;
    private ManagerAPI mApi = null;

    /**
     * Guards reads and writes of mCacheList, so getCacheList never sees a half-assigned reference.
     */
    private final Object ListUpdateLock = new Object();
    /**
     * Guards mApi; the supplier holds it for a whole page, including rewriting and callbacks, so
     * setManagerAPI and clearAllData wait until that page is finished.
     */
    private final Object ApiUpdateLock = new Object();
    private HBSJobListWrapper mCacheList;

    //Use to register object that need to UI update with data;
    private List<ListAcquireCallback> mCallbackList = new ArrayList<ListAcquireCallback>();

    //Execute Data
    private Context context;

    //endregion


    //region init instance
    private HybridBackupSync30ContentListHelper() {
        //singleton class
    }

    /**
     * Creates the helper lazily on first use; later calls return the same object until
     * initInstance clears it.
     */
    public static HybridBackupSync30ContentListHelper getInstance() {
        if (instance == null)
            instance = new HybridBackupSync30ContentListHelper();

        return instance;
    }

    public static void initInstance() {
        instance = null;
    }
    //endregion


    public void acquireHBSJobList() {
        // Each new fetch gets its own supplier, so its offset, total and id maps start from zero
        // rather than continuing an earlier fetch.
        if (mRunninTask == null || mRunninTask.isDone()) { //start a new query only when none is running
            mRunninTask = CompletableFuture.supplyAsync(new HbsJobListSupplier(ITEMS_PER_QUERY));
        }
    }

    /**
     * Drops the API handle and all callbacks but leaves mCacheList in place, so getCacheList still
     * returns the last snapshot.
     */
    public void clearAllData() {

        synchronized (ApiUpdateLock) {
            mApi = null;
        }

        synchronized (mCallbackList) {
            mCallbackList.clear();
        }
    }

    /**
     * Returns null until the first page of a fetch has been processed.
     */
    public HBSJobListWrapper getCacheList() {
        synchronized (ListUpdateLock) {
            return mCacheList;
        }
    }

    public boolean abortAcquireJobs() {
        return true;
    }

    public void setContext(Context context){ this.context = context;}

    //region NAS API management
    public void setManagerAPI(ManagerAPI API) {
        synchronized (ApiUpdateLock) {
            mApi = API;
        }
    }
    //endregion

    //region HBSJobList Supplier
    private class HbsJobListSupplier implements Supplier<List<HybridBackupSync30JobItemResource>> {
        int itemsPerQuery;
        int offset = 0;
        /**
         * -1 marks "not read yet"; the total is taken from the first successful page only and
         * never updated.
         */
        int totalJobs = -1;
        List<HybridBackupSync30JobItemResource> list = new ArrayList<>();

        /**
         * Maps job id to job name; when an id repeats across pages, the first name seen is kept.
         */
        Map<String ,String> JobNameIdMap = new HashMap<>();

        /**
         * Maps job id to account entry, filled only for jobs that carry an entry; the first entry
         * seen is kept.
         */
        Map<String ,HBS30AccountEntry> AccountEntryIdMap = new HashMap<>();

        public HbsJobListSupplier(int limits) {
            itemsPerQuery = limits;
        }

        @Override
        public List<HybridBackupSync30JobItemResource> get() {
            HybridBackupSync30ListJobs jobsList;
            boolean after = true;
            while (after) {

                synchronized (ApiUpdateLock) {
                    // Only offset and itemsPerQuery vary between calls; the three string arguments
                    // are always empty.
                    jobsList = mApi.getHybridBackupSync30ListJobs(
                            "",
                            "",
                            offset,
                            itemsPerQuery,
                            "");

                // keep querying page by page until the offset reaches the total job count
                if (jobsList != null) {
                    if (totalJobs == -1) totalJobs = jobsList.getTotal();

                    // Advances by the number of items actually returned, not by itemsPerQuery; a
                    // short page of 20 moves the offset by 20.
                    offset += jobsList.getJobItemResourceArrayList().size();

                    for(HybridBackupSync30JobItemResource jobItemResource: jobsList.getJobItemResourceArrayList()){
                        if(JobNameIdMap.get(jobItemResource.getId())==null){
                            JobNameIdMap.put(jobItemResource.getId(),jobItemResource.getName());
                        }
                        if(jobItemResource.getAccountEntry()!=null){
                            if(AccountEntryIdMap.get(jobItemResource.getId())==null){
                                AccountEntryIdMap.put(jobItemResource.getId(),jobItemResource.getAccountEntry());
                            }
                        }

                    }

                    // The accumulated list grows with each page, and the rewriting below runs over
                    // all of it again.
                    list.addAll(jobsList.getJobItemResourceArrayList());

                    try {
                        // Greedy group: it captures everything between the first '{' and the last
                        // '}', so "After {42}" yields "42".
                        Pattern pattern = Pattern.compile("\\{(.+)\\}");
                        // The display schedule is rebuilt from the unchanged raw schedule on every
                        // page, so a reference to a job that arrives on a later page is resolved
                        // once that page is in the map.
                        for (HybridBackupSync30JobItemResource jobItemResource : list) {
                            Matcher matcher = pattern.matcher(jobItemResource.getSchedule());
                            if(matcher.find()){
                                String value =  matcher.group(1); //in {}
                                String jobName = JobNameIdMap.get(value);
                                if(jobName!=null) {
                                    // With job 42 named "Daily", "After {42}" becomes "After
                                    // Daily"; quoteReplacement makes '$' or '\' in a name literal.
                                    jobItemResource.setDisplaySchedule(matcher.replaceFirst(Matcher.quoteReplacement(jobName)));
                                }
                            }else{
                                // With no braced id, the raw schedule is shown as is; an
                                // unresolved id leaves any earlier display schedule unchanged.
                                jobItemResource.setDisplaySchedule(jobItemResource.getSchedule());
                            }
                        }

                        for (HybridBackupSync30JobItemResource jobItemResource : list) {
                            // Unlike the schedule, the source itself is overwritten, so each job's
                            // braced id is resolved using the account map as it stands on the
                            // first pass that finds it.
                            Matcher matcher = pattern.matcher(jobItemResource.getSource());
                            if(matcher.find()){
                                String value =  matcher.group(1); //in {}
                                HBS30AccountEntry accountEntry = AccountEntryIdMap.get(value);
                                if(accountEntry!=null) {
                                    String provider = HybridBackupSyncCommon.getRemoteProviderType(context , accountEntry );
                                    jobItemResource.setSource(matcher.replaceFirst(provider));
                                }
                                else{
                                    // With no account entry for the id, the label of the session's
                                    // current server connection is used instead.
                                    jobItemResource.setSource(matcher.replaceFirst(HybridBackupSyncCommon.getCurrentDisplayConnect(context , Dashboard.mSession.getServer())));
                                }

                            }



                        }
                    }
                    catch (Exception e){
                        // Any failure while rewriting is logged, and the page is still cached and
                        // published with whatever was rewritten.
                        DebugLog.log(e);
                    }



                    // The copy keeps this snapshot's list from growing when later pages are added
                    // to the list, but the job objects are shared and are still changed by later
                    // rewriting passes.
                    List<HybridBackupSync30JobItemResource> newList = new ArrayList<>();
                    newList.addAll(list);

                    synchronized (ListUpdateLock) {
                        // hasMore reflects only the latest page.
                        mCacheList = new HBSJobListWrapper(jobsList.isHas_more(), System.currentTimeMillis(), newList);
                    }

                    // Callbacks run on the fetch thread while both locks are held; a failing
                    // callback is logged so the rest are still notified.
                    synchronized (mCallbackList) {
                        for (ListAcquireCallback callback : mCallbackList) {
                            try {
                                callback.onListDataUpdate(mCacheList);
                            } catch (Exception ex) {
                                DebugLog.log(ex);
                            }
                        }
                    }

                    // Stops once the items received reach the first reported total, or a page is empty.
                    if (offset >= totalJobs || jobsList.getJobItemResourceArrayList().isEmpty())
                        after = false;
                } else {
                    // A null response ends the fetch; jobs already received stay in the list and
                    // the cache.
                    after = false;
                }
                }
            }


            // The future completes with the accumulated list, which is the same object the
            // supplier built up across pages.
            return list;
        }
    }
    //endregion

    //region Callback management
    public boolean registerCallback(ListAcquireCallback callback) {
        // Returns true only when the callback was added; null and callbacks already present (by
        // equals) are rejected.
        synchronized (mCallbackList) {
            boolean result = false;
            if (callback == null) {
                result = false;
            } else if (mCallbackList.contains(callback)) {
                result = false;
            } else {
                result = true;
                mCallbackList.add(callback);
            }
            return result;
        }
    }

    /**
     * Returns true only when a registered callback was removed; null or unknown callbacks give
     * false.
     */
    public boolean unregisterCallback(ListAcquireCallback callback) {
        synchronized (mCallbackList) {
            boolean result = false;
            if (callback == null) {
                result = false;
            } else if (!mCallbackList.contains(callback)) {
                result = false;
            } else {
                result = true;
                mCallbackList.remove(callback);
            }
            return result;
        }
    }

    public void removeAllCallbacks() {
        synchronized (mCallbackList) {
            mCallbackList.clear();
        }
    }

    /**
     * Called once per fetched page, off the main thread, with the snapshot just cached.
     */
    public interface ListAcquireCallback {
        void onListDataUpdate(HBSJobListWrapper obj);
    }

    /**
     * Snapshot of one fetch state, with the jobs also split into backup and inbound lists at
     * construction time.
     */
    public static class HBSJobListWrapper {
        public final long createTime;
        public final List<HybridBackupSync30JobItemResource> jobs;
        public final List<HybridBackupSync30JobItemResource> inboundJobs;
        public final List<HybridBackupSync30JobItemResource> backupJobs;
        public boolean hasMore = false;

        public HBSJobListWrapper(boolean hasNext, long createTime, List<HybridBackupSync30JobItemResource> jobs) {
            this.hasMore = hasNext;
            this.createTime = createTime;
            this.jobs = jobs;
            inboundJobs = new ArrayList<>();
            backupJobs = new ArrayList<>();

            // Backup is checked first, so a job that reports both lands only in backupJobs; a job
            // that reports neither stays only in jobs.
            for (HybridBackupSync30JobItemResource job : jobs) {
                if (job.isBackupJob())
                    backupJobs.add(job);
                else if (job.isIncomingJob())
                    inboundJobs.add(job);
            }
        }

    }
    //endregion

}
