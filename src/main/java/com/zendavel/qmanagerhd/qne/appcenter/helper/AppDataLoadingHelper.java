/*
 * Loads an app list from a device through ManagerAPI, keeps one sorted and filtered copy of it,
 * and runs install, remove, update, enable and disable actions against the device.
 * triggerDataUpdate builds a chain of futures: load the list, sort and filter it, overlay the
 * states of watched actions, then pass the result to listeners. changeSortAndFilter and
 * triggerDataNotify rerun only the later steps on the finished result. doAppAction records an app
 * in a watch list and queues it: enable and disable go on a blocking queue run one at a time,
 * other actions on a second queue, and completion consumers start the next entry. After a
 * non-blocking action ends, a 3000 ms poll reads device package status, publishes final statuses,
 * drops finished entries and stops itself once only enable and disable entries are left.
 */
package com.zendavel.qmanagerhd.qne.appcenter.helper;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.dpkg.install.qm_package;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qne.appcenter.AppInfo;
import com.lanmetro.common.library.comparator.naturalSort.NaturalSortComparator;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import java9.util.concurrent.CompletableFuture;
import java9.util.function.BiConsumer;
import java9.util.function.Supplier;

/**
 * One shared instance holds the data chain, both action queues, the watch list and the listener
 * list, so every screen that uses it sees the same state and the same in-flight actions.
 */
public class AppDataLoadingHelper {

    public static long UPDATE_PERIODIC_MS = 3000;
    /**
     * Sort keys read by SortSupplier; any other value leaves the list order as it was but is still
     * recorded as the current key.
     */
    public static final int SortByName = 0;
    public static final int SortByReleaseDate = 1;
    /**
     * SortAsc gives a comparison factor of 1 and any other direction gives -1.
     */
    public static final int SortAsc = 0;
    public static final int SortDesc = 1;
    /**
     * Created lazily by get() and never replaced, so reset() and updateManagerApi() act on this
     * same object.
     */
    private static AppDataLoadingHelper instance;
    private ManagerAPI mApi;

    /**
     * Cached pool that runs the load, sort, overlay, dispatch, status-poll and queued action
     * stages.
     */
    private ExecutorService mExecute;
    /**
     * Latest data chain; its completed value is the live result that data(), the status
     * dispatchers and the poll read and change in place. The public methods replace it only when
     * the previous chain is done.
     */
    private CompletableFuture<AppCenterDataResult> mDataTask;
    private CompletableFuture<AppCenterDataResult> mDispatchTask;
    /**
     * Future of the running non-blocking action, or null once its queue is empty, which lets
     * doAppAction start the next one directly.
     */
    private volatile CompletableFuture<Boolean> mActionTask;
    private volatile CompletableFuture<Boolean> mBlockActionTask;
    /**
     * Guards mWatchList; doAppAction takes mActionQueue inside this lock, so the order is this
     * lock first, then the queue.
     */
    private final Object WatchListAccessLock = new Object();
    /**
     * App name to action state. While an app has an entry, doAppAction ignores new actions for it.
     * Entries come from doAppAction and from device reports found by the poll, and are removed
     * when a blocking task ends or when the device no longer reports the app.
     */
    private Map<String, WatchAppState> mWatchList;
    /**
     * Insertion order lets the finish consumers take the oldest waiting entry as the next task;
     * the running entry stays here until its consumer removes it.
     */
    private final LinkedHashMap<String, ActionTask> mActionQueue;
    private final LinkedHashMap<String, ActionTask> mBlockingQueue;
    /**
     * Every iteration and change happens under this list's own monitor, and listener callbacks run
     * while that monitor is held.
     */
    private final List<DataChangeListener> mListeners;
    /**
     * Current poll future; the scheduler starts a new one only after it is done, so polls never
     * overlap.
     */
    private CompletableFuture<List<qm_package.Package>> mStatusTask;
    /**
     * Created by the first finished non-blocking action and created again after the poll shuts it
     * down.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Set by the first poll that still has non-blocking work pending, so notifyAction(1024) is
     * sent once at that point; reset() clears it and lets it be sent again.
     */
    private boolean isInitialize =false ;


    private AppDataLoadingHelper() {
        mListeners = new ArrayList<>();
        mWatchList = new HashMap<>();
        mExecute = Executors.newCachedThreadPool();
        mActionQueue = new LinkedHashMap<>();
        mBlockingQueue = new LinkedHashMap<>();
    }

    /**
     * Lazily creates the shared instance on first call and returns the same one afterwards.
     */
    public static AppDataLoadingHelper get() {
        if (instance == null) {
            instance = new AppDataLoadingHelper();
        }
        return instance;
    }

    /**
     * Clears only the one-shot notify flag; data, queues, watch list and listeners are left as
     * they are.
     */
    public void reset()
    {
         isInitialize =false;
    }
    /**
     * Action and poll suppliers read mApi when they run, so a new API takes effect for later
     * actions; the load chain keeps the API it was created with.
     */
    public synchronized void updateManagerApi(ManagerAPI api) {
        mApi = api;
    }


    public synchronized void changeSortAndFilter(int sortBy, int sortDirection, String filterString) {
        // 999: no sub-category filtering
        changeSortAndFilter(sortBy, sortDirection, 999, filterString);

    }

    /**
     * Works only on a finished chain; while a load or sort is running the call is dropped. A
     * resort runs when preCheck reports a new key or direction, or the list was never sorted. With
     * the same key and direction it runs only if the filter changed. For example, when the list is
     * sorted by name ascending with filter "cam", (name, asc, "cam") returns at once, and (name,
     * asc, null) proceeds and clears the filter. A change of sortCategory alone, with sort and
     * filter the same, does not start a rerun.
     */
    public synchronized void changeSortAndFilter(int sortBy, int sortDirection, int sortCategory, String filterString) {
        DebugLog.log("changeSortAndFilter sortBy = "+sortBy);
        DebugLog.log("changeSortAndFilter sortDirection = "+sortDirection);
        DebugLog.log("changeSortAndFilter sortCategory = "+sortCategory);
        DebugLog.log("changeSortAndFilter filterString = "+filterString);
        if (mDataTask != null && mDataTask.isDone()) {
            try {
                AppCenterDataResult result = mDataTask.get();
                if (result != null) {
                    if (result.preCheck(sortBy, sortDirection)) {
                        //do nothing
                    } else if (result.filterString == null && filterString == null)
                        return;
                    else if (filterString == null || !filterString.equals(result.filterString)) {
                        //proceed update
                    } else
                        return;
                    // The sort step changes the same result object in place, then the dispatch
                    // step tells listeners; the new future becomes the current chain.
                    mDataTask = CompletableFuture.supplyAsync(new SortSupplier(mDataTask.get(), sortBy, sortDirection, sortCategory, filterString), mExecute)
                            .thenCompose((AppCenterDataResult result1) -> CompletableFuture.supplyAsync(new DispatchSupplier(result1)));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the current finished result to listeners again without sorting or loading; nothing
     * happens while a chain is running.
     */
    public synchronized void triggerDataNotify() {
        if (mDataTask != null && mDataTask.isDone())
            try {
                mDataTask = CompletableFuture.supplyAsync(new DispatchSupplier(mDataTask.get()), mExecute);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
    }

    /**
     * Starts a full reload only when there is no chain yet, or the last one is done and an API is
     * set; in any other case the call is ignored. The four stages run in order on mExecute: fetch,
     * forced sort and filter, overlay of watched action states, then dispatch.
     */
    public synchronized void triggerDataUpdate(int sortBy, int sortDirection, int sortCategory, String filterString) {
        if (mDataTask == null || (mDataTask.isDone() && mApi != null)) {
            mDataTask = CompletableFuture.supplyAsync(new AppCenterListSupplier(mApi), mExecute)
                            .thenCompose((AppCenterDataResult result) ->CompletableFuture.supplyAsync(new SortSupplier(result, sortBy, sortDirection, sortCategory, filterString,true), mExecute))
                            .thenCompose((AppCenterDataResult result) ->CompletableFuture.supplyAsync(new UpdateWatchStatusSupplier(result), mExecute))
                            .thenCompose((AppCenterDataResult result)-> CompletableFuture.supplyAsync( new DispatchSupplier(result), mExecute));
        }
    }



    /**
     * Ignores the request while the app is already watched. Otherwise it records the action,
     * queues it by kind and starts it at once if its queue has no running task. A queued request
     * waits for the finish consumer of the running task.
     */
    public void doAppAction(int action, String appName) {
        synchronized (WatchListAccessLock) {
            WatchAppState watchAppState =  mWatchList.get(appName);
            if(watchAppState!=null)
              return;
            // Initial state is STATE_ACTION_ACQUIRE, with the display status taken from
            // appActionToDisplayStatus.
            mWatchList.put(appName, new WatchAppState(action));
           if(isBlockTask(action))
           {
               if (mBlockingQueue.get(appName) == null) {
                   mBlockingQueue.put(appName, new ActionTask(action, appName));
               }
               // A blocking task is still running, so this entry waits in mBlockingQueue until
               // BlockingTaskFinishConsumer starts it.
               if (mBlockActionTask != null && !mBlockActionTask.isDone())
                   ;
               else
               {
                   // The queue entry stays in place while it runs; the finish consumer removes it
                   // by name and then starts the oldest remaining entry.
                   mBlockActionTask = CompletableFuture.supplyAsync(new ActionExecuteSupplier(action, appName))
                                   .whenComplete(new BlockingTaskFinishConsumer(appName));
               }
           }else {
               synchronized (mActionQueue) {
                   if (mActionQueue.get(appName) == null) {
                       mActionQueue.put(appName, new ActionTask(action, appName));
                   }
                   // A null or finished future means no action is running, so this one starts now;
                   // otherwise TaskFinishConsumer picks it up from the queue later.
                   if (mActionTask == null || mActionTask.isDone()) {
                       mActionTask = CompletableFuture.supplyAsync(new ActionExecuteSupplier(action, appName))
                                       .whenComplete(new TaskFinishConsumer(appName));
                   }
               }
           }
        }
    }

    public   synchronized boolean cancelAction(String appName)
    {
        synchronized (WatchListAccessLock) {
             WatchAppState watchAppState =        mWatchList.get(appName);
            return false;
        }
    }

    /**
     * Returns null until the first chain has finished. The object returned is live: later sorts,
     * filters and status changes edit it in place.
     */
    public synchronized DAO data() {
        if (mDataTask != null && mDataTask.isDone()) {
            try {
                return mDataTask.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Adds the listener at once and ties its removal to the given lifecycle; the wrapper removes
     * it on pause or destroy, so a screen has to add it again after it resumes.
     */
    public LifeCycleAwareDataListener addListener(Lifecycle lifecycle, DataChangeListener listener) {
        synchronized (mListeners) {
            LifeCycleAwareDataListener lifeCycleAwareDataListener = new LifeCycleAwareDataListener(listener);
            lifecycle.addObserver(lifeCycleAwareDataListener);
            mListeners.add(listener);
            return lifeCycleAwareDataListener;
        }
    }

    public void removeListener(DataChangeListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * Writes the status into the shared AppInfo before notifying, so listeners and later data()
     * calls see the same value; without a finished chain nothing is written or sent.
     */
    private void dispatchSingleAppStatusChange(String appName, int status)
    {
        synchronized (mListeners) {
            if (mDataTask != null && mDataTask.isDone()) {
                            mDataTask.getNow(null).getAppInfo(appName).status = status;
                for (DataChangeListener listener : mListeners) {
                    listener.onAppStatusChange(appName, status, mDataTask.getNow(null));
                }
            }
        }
    }



    /**
     * Marks the app activated or not, sets status 2 (installed), and then notifies every listener
     * with that status.
     */
    private void dispatchAppEnableState(String appName, boolean isEnable) {
        synchronized (mListeners) {
            if (mDataTask != null && mDataTask.isDone()) {
                try {
                    AppCenterDataResult data = mDataTask.get();
                    AppInfo appInfo = data.getAppInfo(appName);
                    appInfo.isActivated = isEnable;
                    // 2: installed
                    appInfo.status = 2;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                for (DataChangeListener listener : mListeners) {
                    listener.onAppStatusChange(appName, 2, mDataTask.getNow(null));
                }
            }
        }
    }

    /**
     * Per-app record of a watched action. doAppAction creates entries in STATE_ACTION_ACQUIRE.
     * Entries built from device reports start in STATE_WAITING_FINIHSED, and the poll moves
     * STATE_FIRED entries to that state when the device reports the app.
     */
    private class WatchAppState {
        public static final int STATE_NONE = -1;
        public static final int STATE_ACTION_ACQUIRE = 0;
        public static final int  STATE_FIRED = 1;
        public static final int STATE_WAITING_FINIHSED = 2;
        public int state;
        public int action;
        public int displayStatus;

        /**
         * Display status comes from appActionToDisplayStatus, so enable and disable entries carry
         * 0.
         */
        public WatchAppState(int action) {
            state = STATE_ACTION_ACQUIRE;
            this.action = action;
            this.displayStatus = appActionToDisplayStatus(action);
        }

        public WatchAppState(int action, int state, int displayStatus) {
            this.state = state;
            this.action = action;
            this.displayStatus = displayStatus;
        }

        public int getStatus() {
            return displayStatus;
        }
    }

    /**
     * Read view of a loaded result, handed to listeners and returned by data().
     */
    public static interface DAO {
        List<AppInfo> getAppList();

        Map<Integer, List<AppInfo>> getClassifiedMap();

        AppInfo getAppInfo(String name);
    }


    /**
     * onAppDataUpdate comes from the dispatch stage and onAppStatusChange from status changes and
     * the watch overlay; both run on background threads while mListeners is locked.
     */
    public static interface DataChangeListener {
        void onAppDataUpdate(DAO data);

        void onAppStatusChange(String appName, int newStatus, DAO data);
    }

    /**
     * rawMap keeps app name lookups, rawAppList holds the sorted order, and filteredList and
     * categoryMap are rebuilt from it by every sort pass. sortBy, sortDirection, sorted and
     * filterString record the last pass so later calls can skip work.
     */
    public static class AppCenterDataResult implements DAO {
        int sortBy;
        int sortDirection;
        boolean sorted;
        String filterString = null;
        LinkedHashMap<String, AppInfo> rawMap;
        List<AppInfo> rawAppList;
        List<AppInfo> filteredList;
        Map<Integer, List<AppInfo>> categoryMap;

        public AppCenterDataResult(LinkedHashMap<String, AppInfo> data) {
            sortBy = 0;
            sortDirection = 0;
            sorted = false;
            this.rawMap = data;
            categoryMap = new HashMap<>();
            // A copy of the map's values in map order; sorting and reversing act on this list
            // only, and never on rawMap.
            rawAppList = new ArrayList<>(this.rawMap.size());
            rawAppList.addAll(rawMap.values());
            filteredList = new ArrayList<>();
        }

        public List<AppInfo> getAppList() {
            return filteredList;
        }

        public Map<Integer, List<AppInfo>> getClassifiedMap() {
            return categoryMap;
        }

        public AppInfo getAppInfo(String name) {
            return rawMap.get(name);
        }

        /**
         * True means a sort is needed: the list was never sorted, or the key or direction differs
         * from the last pass.
         */
        public boolean preCheck(int sortBy, int sortDirection) {
            if (!sorted) {
                return true;
            }
            return !(sortBy == this.sortBy && this.sortDirection == sortDirection);
        }
    }


    /**
     * Sorts, filters and groups the given result in place and returns that same object.
     */
    public class SortSupplier implements Supplier<AppCenterDataResult> {
        AppCenterDataResult toBesorted;
        int sortBy;
        int sortDirection;
        int sortCategory;
        String filterString;
        boolean isForceUpdate =false;

        public SortSupplier(AppCenterDataResult data, int sortBy, int sortDirection, int sortCategory, String filterString) {
            this.toBesorted = data;
            this.sortBy = sortBy;
            this.sortDirection = sortDirection;
            this.sortCategory = sortCategory;
            this.filterString = filterString;
        }

        public SortSupplier(AppCenterDataResult data, int sortBy, int sortDirection, int sortCategory, String filterString, boolean forceUpdate) {
            this.toBesorted = data;
            this.sortBy = sortBy;
            this.sortDirection = sortDirection;
            this.sortCategory = sortCategory;
            this.filterString = filterString;
            this.isForceUpdate = forceUpdate;
        }

        @Override
        public AppCenterDataResult get() {
            Comparator<String> naturalOrder = new NaturalSortComparator(false);
            // A full sort runs when the list was never sorted, the key changed, or the sort is
            // forced. If only the direction changed, the list is reversed instead. For example, a
            // list sorted by name ascending and asked for name descending is reversed without any
            // comparisons.
            if (!(toBesorted.sorted && toBesorted.sortBy == sortBy)||isForceUpdate) {
                final int factor = sortDirection == SortAsc ? 1 : -1;
                switch (sortBy) {
                    case SortByReleaseDate:
                        // Release dates are compared as strings by natural order. Dates that match
                        // ignoring case are ordered by display name instead, with the same
                        // direction factor.
                        Collections.sort(toBesorted.rawAppList, (AppInfo left, AppInfo right) -> {
                                    if (left.releaseDate.equalsIgnoreCase(right.releaseDate))
                                        return factor * naturalOrder.compare(left.displayName, right.displayName);
                                    else
                                        return factor * naturalOrder.compare(left.releaseDate, right.releaseDate);
                                }
                        );
                        break;
                    case SortByName:
                        Collections.sort(toBesorted.rawAppList, (AppInfo left, AppInfo right) -> {
                                    return factor * naturalOrder.compare(left.displayName, right.displayName);
                                }

                        );
                }
                toBesorted.sortBy = sortBy;
                toBesorted.sortDirection = sortDirection;
                toBesorted.sorted = true;
            } else {
                if (sortDirection != toBesorted.sortDirection) {
                    Collections.reverse(toBesorted.rawAppList);
                    toBesorted.sortDirection = sortDirection;
                }
            }
            // Both views are rebuilt from scratch, so apps that no longer match disappear from
            // them.
            toBesorted.categoryMap.clear();
            toBesorted.filteredList.clear();
            boolean useFilter = filterString != null && !filterString.isEmpty();
            // The stored filter is overwritten unless the new one matches it ignoring case; a null
            // new filter never matches, so it clears the stored one.
            boolean isSameFilter = (toBesorted.filterString != null && filterString != null) && toBesorted.filterString.equalsIgnoreCase(filterString);
            if (!isSameFilter) {
                toBesorted.filterString = filterString;
            }
            // 999: no sub-category filtering
            boolean useSubCategory = sortCategory != 999;
            // filter and group by category
            for (AppInfo info : toBesorted.rawAppList) {
                // Apps whose class is COMPONENT are never listed, whatever the filter or category.
                if ((!TextUtils.isEmpty(info.qne_app_class) && info.qne_app_class.equalsIgnoreCase("COMPONENT")))
                    continue;
                if (useSubCategory && info.appSubCategory != sortCategory)
                    continue;
                if (useFilter) {
                    // Match is a case-insensitive substring test, using the root locale, on
                    // display name, keyword or name. For example, filter "Cam" keeps an app named
                    // "Camera Station" and one whose keyword is "webcam".
                    String filterStringLowerCase = filterString.toLowerCase(Locale.ROOT);
                    if (lowerCaseStringCheck(info.displayName, filterStringLowerCase) || lowerCaseStringCheck(info.keyword, filterStringLowerCase) || lowerCaseStringCheck(info.name, filterStringLowerCase)) {

                    } else
                        continue;
                }
                // Groups by groupCategory; each group list keeps the sorted order because the loop
                // walks rawAppList in order.
                if (toBesorted.categoryMap.get(info.groupCategory) == null) {
                    toBesorted.categoryMap.put(info.groupCategory, new ArrayList<>());
                }
                toBesorted.categoryMap.get(info.groupCategory).add(info);
                toBesorted.filteredList.add(info);
            }
            return toBesorted;
        }

        /**
         * Null or empty fields never match; the target is expected to be lowercased already.
         */
        private boolean lowerCaseStringCheck(String srcString, String targetString) {
            if (srcString == null || srcString.isEmpty())
                return false;
            return srcString.toLowerCase(Locale.ROOT).contains(targetString);
        }
    }

    /**
     * Final chain stage: hands the result to every current listener and passes it on unchanged, so
     * it becomes the value of mDataTask.
     */
    public class DispatchSupplier implements Supplier<AppDataLoadingHelper.AppCenterDataResult> {
        AppCenterDataResult data;


        public DispatchSupplier(AppCenterDataResult data) {
            this.data = data;
        }

        @Override
        public AppDataLoadingHelper.AppCenterDataResult get() {
            AppCenterDataResult data = this.data;
            synchronized (mListeners) {
                for (DataChangeListener listener : mListeners) {
                    listener.onAppDataUpdate(data);
                }
            }
            return data;
        }
    }

    /**
     * Fetches the list using the current session when one exists. Any exception is printed and
     * turned into a null result instead of a failed future.
     */
    public class AppCenterListSupplier implements Supplier<AppDataLoadingHelper.AppCenterDataResult> {
        ManagerAPI managerAPI;

        public AppCenterListSupplier(ManagerAPI managerAPI) {
            this.managerAPI = managerAPI;
        }


        @Override
        public AppCenterDataResult get() {
            try {
                LinkedHashMap<String, AppInfo> result = null;
                if (BaseMainFrameWithSlideMenu.mSession != null) {
                    result = managerAPI.getQneAppList(BaseMainFrameWithSlideMenu.mSession);
                } else {
                    result = managerAPI.getQneAppList();
                }
                return new AppCenterDataResult(result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Queue entry holding what ActionExecuteSupplier needs to start the action later.
     */
    private class ActionTask {
        int action;
        String name;

        public ActionTask(int action, String name) {
            this.action = action;
            this.name = name;
        }
    }

    /**
     * Runs after each non-blocking action, success or failure. It removes the finished entry,
     * makes sure the status poll is running, then starts the oldest waiting entry or clears
     * mActionTask. The watch entry stays, so only the poll can report completion.
     */
    public class TaskFinishConsumer implements BiConsumer<Boolean, Throwable> {
        String name;

        public TaskFinishConsumer(String name) {
            this.name = name;
        }

        @Override
        public void accept(Boolean result, Throwable throwable) {
            if (throwable != null)
                throwable.printStackTrace();
            synchronized (mActionQueue) {
                mActionQueue.remove(name);
            }
            // Poll starts at once and repeats 3000 ms after each run ends; it is created again
            // only if it has not been made yet or has been shut down and has terminated.
            if (mScheduledExecutorService == null || mScheduledExecutorService.isTerminated()) {
                mScheduledExecutorService = Executors.newScheduledThreadPool(1);
                mScheduledExecutorService.scheduleWithFixedDelay(() -> {
                    if (mStatusTask == null || mStatusTask.isDone()) {
                        mStatusTask = CompletableFuture.supplyAsync(new AppInstallStateSupplier(), mExecute);
                    }
                }, 0, 3000, TimeUnit.MILLISECONDS);
            }
            synchronized (mActionQueue) {
                if (mActionQueue.size() > 0) {
                    // The first entry of the LinkedHashMap is the oldest waiting request.
                    ActionTask first = mActionQueue.entrySet().iterator().next().getValue();
                    mActionTask = CompletableFuture.supplyAsync(new ActionExecuteSupplier(first.action, first.name), mExecute)
                            .whenComplete(new TaskFinishConsumer(first.name));
                } else {
                    mActionTask = null;
                }
            }
        }
    }

    /**
     * Runs after each enable or disable. The watch entry is dropped at once, without polling, and
     * the queue entry is removed. On a true result the new enabled state is published, then the
     * next blocking entry starts.
     */
    public class BlockingTaskFinishConsumer implements BiConsumer<Boolean, Throwable> {
        String name;

        public BlockingTaskFinishConsumer(String name) {
            this.name = name;
        }

        @Override
        public void accept(Boolean result, Throwable throwable) {
            if (throwable != null)
                throwable.printStackTrace();
            synchronized (WatchListAccessLock) {
                mWatchList.remove(name);
            }
            synchronized (mBlockingQueue) {
                ActionTask task = mBlockingQueue.get(name);
                mBlockingQueue.remove(name);
                // The result is false when no API was set, so nothing is published in that case.
                if (Boolean.TRUE.equals(result)) {
                    switch (task.action) {
                        case 4: // disable
                            dispatchAppEnableState(name, false);
                            break;
                        case 3: // enable
                            dispatchAppEnableState(name, true);
                            break;
                    }
                }
            }
            if (mBlockingQueue.size() > 0) {
                ActionTask first = mBlockingQueue.entrySet().iterator().next()
                                .getValue();
                mBlockActionTask = CompletableFuture.supplyAsync(new ActionExecuteSupplier(first.action, first.name), mExecute)
                                .whenComplete(new BlockingTaskFinishConsumer(first.name));
            }
        }
    }

    /**
     * Publishes an in-progress display status before the API call, so listeners can show it while
     * the call runs. It returns false only when no API is set and true otherwise, including for
     * unknown action codes, which make no call.
     */
    public class ActionExecuteSupplier implements Supplier<Boolean> {
        int action;
        String appName;

        public ActionExecuteSupplier(int action, String appName) {
            this.action = action;
            this.appName = appName;
        }

        @Override
        public Boolean get() {
            if (mApi == null)
                return false;
            switch (action) {
                case 3: // enable
                    dispatchSingleAppStatusChange(appName, 8);
                    mApi.enableQneApp(appName);
                    break;
                case 4: // disable
                    dispatchSingleAppStatusChange(appName, 9);
                    mApi.disableQneApp(appName);
                    break;
                case 1: // install
                    dispatchSingleAppStatusChange(appName, 3);
                    mApi.installQneApp(appName);
                    break;
                case 2: // remove
                    dispatchSingleAppStatusChange(appName, 6);
                    mApi.removeQneApp(appName);
                    break;
                case 5: // update
                    dispatchSingleAppStatusChange(appName, 5);
                    mApi.installQneApp(appName);
                    break;
            }
            return true;
        }
    }


    /**
     * One status poll. The first pass marks every app the device reports, moves fired watches to
     * waiting, and adopts reported operations that are not watched yet. The second pass publishes
     * results for watched apps that are no longer reported. It then decides whether polling stops,
     * and returns the device list.
     */
    public class AppInstallStateSupplier implements Supplier<List<qm_package.Package>> {

        @Override
        public List<qm_package.Package> get() {
            if (mApi == null)
                return null;
            List<qm_package.Package> installList = mApi.getQneDpkgInstallStatus();
            DebugLog.log("installList = "+installList);
            synchronized (WatchListAccessLock) {
                Map<String, Boolean> mTmpCheckList = new HashMap<>();
                //update TmpCheckList
                for (qm_package.Package status : installList) {
                    // A watched app that is still reported stays in the list; only its state moves
                    // from fired to waiting.
                    WatchAppState watchAppState = mWatchList.get(status.package_name);
                    if (watchAppState != null) {
                        if (watchAppState.state == WatchAppState.STATE_FIRED) {
                            watchAppState.state = WatchAppState.STATE_WAITING_FINIHSED;
                        }
                        mTmpCheckList.put(status.package_name, true);
                        continue;
                    }
                    // A device status not handled below leaves both codes at 0; "canceling" sets
                    // only the action code, so the display status stays 0.
                    int actionStatus = 0;
                    int displayStatus = 0;
                    switch (status.status) {
                        case "installing": {
                            actionStatus = 1;
                            displayStatus = 3;
                            break;
                        }
                        case "standby_remove":
                        case "removing": {
                            actionStatus = 2;
                            displayStatus = 6;
                            break;
                        }
                        case "upgrading": {
                            actionStatus = 5;
                            displayStatus = 5;
                            break;
                        }
                        case "canceling": {
                            actionStatus = 7;
                            break;
                        }
                    }
                    // Operations started elsewhere are adopted as waiting entries, so a later poll
                    // can publish their completion.
                    WatchAppState newState = new WatchAppState(actionStatus, WatchAppState.STATE_WAITING_FINIHSED, displayStatus);
                    mWatchList.put(status.package_name, newState);
                    mTmpCheckList.put(status.package_name, true);
                }
                // Second pass over the watch list. An entry the device no longer reports is
                // treated as finished: install and update publish status 2, remove publishes
                // status 1, and update also clears the require-update flag. The entry is then
                // dropped. Enable and disable entries still reported are counted as pending; if the
                // device does not report them they are dropped too, with no status sent.
                int pendingAction = 0;
                Iterator iterator = mWatchList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, WatchAppState> watchAppEntry = ( Map.Entry<String, WatchAppState> ) iterator.next();

                    // Counts enable and disable entries that the device still reports; these do
                    // not keep the poll running.
                    if (isBlockTask(watchAppEntry.getValue().action) && mTmpCheckList.get(watchAppEntry.getKey()) != null) {
                        pendingAction++;
                    }
                    if (mTmpCheckList.get(watchAppEntry.getKey()) != null) {
                    //  still in progress on the device
                    } else {
                        String app_name = watchAppEntry.getKey();
                        WatchAppState watchAppState = watchAppEntry.getValue();
                        AppInfo appInfo = null;
                        // Without a finished list there is no AppInfo to update, so the entry is
                        // just dropped and nothing is sent.
                        if (mDataTask != null && mDataTask.isDone()) {
                            try {
                                appInfo = (mDataTask.get()).getAppInfo(app_name);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                        if (appInfo != null) {
                            switch (watchAppState.action) {
                                case 1: // install
                                    dispatchSingleAppStatusChange(app_name, 2);
                                    break;
                                case 2: // remove
                                    dispatchSingleAppStatusChange(app_name, 1);
                                    break;
                                case 5: // update
                                    appInfo.setRequireUpdate(false);
                                    dispatchSingleAppStatusChange(app_name, 2);
                                    break;
                            }
                        }
                        // Removing through the iterator keeps the loop over the map valid.
                        iterator.remove();
                    }
                }
                DebugLog.log("test mWatchList.size() = "+mWatchList.size());
                DebugLog.log("test blockTaskCount = "+pendingAction);
                // Stops polling and sends notifyAction(1024) when every remaining entry is a
                // reported enable or disable, including when none remain (0 equals 0). For
                // example, one reported install plus one reported enable gives a size of 2 against
                // 1 pending, so polling goes on, and the first such poll since reset sends the
                // notify.
                if (mWatchList.size() == pendingAction) {
                    mScheduledExecutorService.shutdown();
                    AppActionHelper.get().notifyAction(1024,null,null);
                }else if(!isInitialize)
                {
                    isInitialize=true;
                    AppActionHelper.get().notifyAction(1024,null,null);
                }
            }
            return installList;
        }
    }

    /**
     * Load-chain stage that copies the display status of each watched app onto the new list, so
     * actions in flight keep their status after a reload, and tells listeners about each one.
     */
    public class UpdateWatchStatusSupplier implements Supplier<AppCenterDataResult> {
        AppCenterDataResult data;
        boolean dipatchStatusChange;
        public UpdateWatchStatusSupplier(AppCenterDataResult data)
        {
            this(data, false);
        }

        public UpdateWatchStatusSupplier(AppCenterDataResult data, boolean needDispatch)
        {
            this.data = data;
            dipatchStatusChange = needDispatch;
        }

        @Override
        public AppCenterDataResult get() {
            synchronized (WatchListAccessLock) {
                if(mWatchList.size() == 0)
                    return data;
                // Only apps that passed the filter are updated; hidden apps keep the status that
                // was loaded.
                for(AppInfo appInfo: data.filteredList)
                {
                    WatchAppState watchAppState = mWatchList.get(appInfo.name);
                    if(watchAppState!=null)
                    {
                        appInfo.status = watchAppState.displayStatus;
                        synchronized (mListeners) {
                            for (DataChangeListener listener : mListeners) {
                                listener.onAppStatusChange(appInfo.name, appInfo.status, data);
                            }
                        }
                    }

                }

            }
            return data;
        }
    }

    /**
     * Observer that removes its listener from mListeners when the owner pauses or is destroyed.
     */
    public class LifeCycleAwareDataListener implements LifecycleObserver {
        DataChangeListener listener;

        public LifeCycleAwareDataListener(DataChangeListener listener) {
            this.listener = listener;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void doOnPause() {
            unregisterListener();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void doOnDestroy() {
            unregisterListener();
        }

        private void unregisterListener() {
            synchronized (mListeners) {
                mListeners.remove(listener);
            }
        }
    }


    /**
     * Enable (3) and disable (4) are blocking actions; every other code uses the non-blocking
     * queue.
     */
    private boolean isBlockTask(int action)
    {
        // enable and disable run one at a time
        switch (action)
        {
            case 3:
            case 4:
                return true;
        }
        return false;
    }


    /**
     * Gives the same in-progress codes that ActionExecuteSupplier publishes for install, update
     * and remove; any other action gives 0.
     */
    public static int appActionToDisplayStatus(int action) {
        switch (action) {
            case 1: // install
                return 3;
            case 5: // update
                return 5;
            case 2: // remove
                return 6;
        }

        return 0;

    }
}
