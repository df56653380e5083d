/*
 * Shares one running or finished request for the QuWakeUp device list, and one for the group list,
 * across all callers of a process-wide singleton. Each request is a CompletableFuture started with
 * supplyAsync that flattens the API's list of lists, and the group list is also sorted with
 * ComparatorGroupName. getDeviceList and getGroupList block on one future. getCombineList waits
 * for both and wraps them in a ContentList, which it either returns or hands to a ResultCallback.
 * Failures show up as null results; initTask drops the cached futures and initInstance drops the
 * singleton.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qmanagerhd.common.ManagerAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutionException;

import java9.util.concurrent.CompletableFuture;
import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.Function;
import java9.util.function.Function$$CC;
import java9.util.function.Supplier;

public class QWU_ContentListHelper {
    /**
     * Snapshot of both lists. Each non-null input is copied into a new ArrayList, so later changes
     * to the cached lists do not reach it, and a null input leaves its field null.
     */
    public static class ContentList {
        ArrayList<QuwakeupDeviceEntry> deviceList;
        ArrayList<QuwakeupGroupEntry> groupList;

        public ContentList(ArrayList<QuwakeupDeviceEntry> devices, ArrayList<QuwakeupGroupEntry> groups) {
            if (devices != null) {
                this.deviceList = new ArrayList<>();
                this.deviceList.addAll(devices);
            }

            if (groups != null) {
                this.groupList = new ArrayList<>();
                this.groupList.addAll(groups);
            }
        }
    }

    public interface ResultCallback {
        public void onResult(ContentList result);
    }

    /**
     * Cached futures; a finished one keeps serving its result until a reload or initTask discards
     * it.
     */
    private CompletableFuture<ArrayList<QuwakeupDeviceEntry>> mDeviceListTask;
    private CompletableFuture<ArrayList<QuwakeupGroupEntry>> mGroupListTask;

    private static QWU_ContentListHelper instance;

    private QWU_ContentListHelper() {
        super();
    }

    /**
     * Creates the instance on first use and returns that same one until initInstance clears it.
     */
    public static QWU_ContentListHelper getInstance() {
        if (instance == null) {
            instance = new QWU_ContentListHelper();
        }

        return instance;
    }

    public static void initInstance() {
        instance = null;
    }

    /**
     * Forgets both cached futures without cancelling them, so the next request of either kind
     * starts a new one.
     */
    public synchronized void initTask() {
        mDeviceListTask = null;
        mGroupListTask = null;
    }

    public ArrayList<QuwakeupDeviceEntry> getDeviceList(ManagerAPI api, boolean reload) {
        try {
            // Blocks the calling thread until the device request finishes; null means the API
            // returned no list or the request threw.
            return currentDeviceTask(api, reload).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    public ArrayList<QuwakeupGroupEntry> getGroupList(ManagerAPI api, boolean reload) {
        try {
            return currentGroupTask(api, reload).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Starts or reuses both requests before waiting, so they run in parallel.
     */
    public ContentList getCombineList(ManagerAPI api, boolean reload) {
        final CompletableFuture<ArrayList<QuwakeupDeviceEntry>> deviceTask = currentDeviceTask(api, reload);
        final CompletableFuture<ArrayList<QuwakeupGroupEntry>> groupTask = currentGroupTask(api, reload);

        // allOf completes exceptionally if either request throws; the mapping function is then
        // skipped, and the get() below throws ExecutionException, which gives null.
        CompletableFuture<ContentList> combineFuture = CompletableFuture.allOf(deviceTask, groupTask)
                .thenApply(new Function<Void, ContentList>() {
                    @Override
                    public ContentList apply(Void unused) {
                        try {
                            // Both futures are already complete here, so these get() calls return
                            // at once.
                            ArrayList<QuwakeupDeviceEntry> deviceList = deviceTask.get();
                            ArrayList<QuwakeupGroupEntry> groupList = groupTask.get();
                            return new ContentList(deviceList, groupList);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    // Delegates the interface's default method to the library's companion class.
                    @Override
                    public Function andThen(Function after) {
                        return Function$$CC.andThen(this, after);
                    }

                    @Override
                    public Function compose(Function before) {
                        return Function$$CC.compose(this, before);
                    }
                });

        try {
            return combineFuture.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Non-blocking variant: the callback runs once both requests complete, on the thread that
     * completes the last one, or on the caller's thread if both were already done.
     */
    public void getCombineList(ManagerAPI api, boolean reload, ResultCallback callback) {
        final CompletableFuture<ArrayList<QuwakeupDeviceEntry>> deviceTask = currentDeviceTask(api, reload);
        final CompletableFuture<ArrayList<QuwakeupGroupEntry>> groupTask = currentGroupTask(api, reload);

        CompletableFuture<Void> comb = CompletableFuture.allOf(deviceTask, groupTask);

        comb.whenComplete(new BiConsumer<Void, Throwable>() {
            @Override
            public void accept(Void unused, Throwable throwable) {
                // throwable is not inspected; when either request failed, get() throws and the
                // exception is printed instead of calling the callback.
                try {
                    ArrayList<QuwakeupDeviceEntry> deviceList = deviceTask.get();
                    ArrayList<QuwakeupGroupEntry> groupList = groupTask.get();
                    ContentList result = new ContentList(deviceList, groupList);
                    callback.onResult(result);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public BiConsumer andThen(BiConsumer after) {
                return BiConsumer$$CC.andThen(this, after);
            }
        });
    }

    /**
     * The device request to wait on: reload discards only a finished future. A request still
     * running is reused, so callers that overlap share one request.
     */
    private synchronized CompletableFuture<ArrayList<QuwakeupDeviceEntry>> currentDeviceTask(ManagerAPI api, boolean reload) {
        // Example: with reload false a finished device request is returned again, so the caller
        // gets the cached list with no new API call.
        if (reload) {
            if (mDeviceListTask != null && mDeviceListTask.isDone()) {
                mDeviceListTask = null;
            }
        }

        if (mDeviceListTask == null) {
            mDeviceListTask = startDeviceTask(api);
        }
        return mDeviceListTask;
    }

    /**
     * The group request to wait on, kept and reused as the device request is.
     */
    private synchronized CompletableFuture<ArrayList<QuwakeupGroupEntry>> currentGroupTask(ManagerAPI api, boolean reload) {
        if (reload) {
            if (mGroupListTask != null && mGroupListTask.isDone()) {
                mGroupListTask = null;
            }
        }

        if (mGroupListTask == null) {
            mGroupListTask = starGroupListTask(api);
        }
        return mGroupListTask;
    }

    /**
     * supplyAsync with no executor runs the supplier on the library's default asynchronous pool.
     */
    private CompletableFuture<ArrayList<QuwakeupDeviceEntry>> startDeviceTask(final ManagerAPI api) {
        CompletableFuture<ArrayList<QuwakeupDeviceEntry>> task = CompletableFuture.supplyAsync(
                new Supplier<ArrayList<QuwakeupDeviceEntry>>() {
                    @Override
                    public ArrayList<QuwakeupDeviceEntry> get() {
                        ArrayList<QuwakeupDeviceEntry> deviceList = new ArrayList<QuwakeupDeviceEntry>();
                        //get devices
                        ArrayList<ArrayList<QuwakeupDeviceEntry>> deviceArray = api.quwakeupDeviceGetDeviceList(false);
                        // A null from the API makes the whole result null, which callers treat as
                        // a failure; an empty outer list gives an empty result.
                        if (deviceArray != null) {
                            // Sub-lists are joined in order, so [[a,b],[c]] becomes [a,b,c].
                            for (int i = 0; i < deviceArray.size(); i++) {
                                ArrayList<QuwakeupDeviceEntry> sub = deviceArray.get(i);
                                for (int j = 0; j < sub.size(); j++) {
                                    deviceList.add(sub.get(j));
                                }
                            }
                        } else {
                            return null;
                        }

                        return deviceList;
                    }
                }
        );

        return task;
    }

    /**
     * Builds the group request the same way startDeviceTask builds the device one.
     */
    private CompletableFuture<ArrayList<QuwakeupGroupEntry>> starGroupListTask(final ManagerAPI api) {
        CompletableFuture<ArrayList<QuwakeupGroupEntry>> task = CompletableFuture.supplyAsync(
                new Supplier<ArrayList<QuwakeupGroupEntry>>() {
                    @Override
                    public ArrayList<QuwakeupGroupEntry> get() {
                        ArrayList<QuwakeupGroupEntry> groupList = new ArrayList<>();
                        ArrayList<ArrayList<QuwakeupGroupEntry>> groupsArray = api.quwakeupGroupGetGroupList();

                        // As with devices, a null from the API makes the result null instead of an
                        // empty list.
                        if (groupsArray != null) {
                            for (int i = 0; i < groupsArray.size(); i++) {
                                ArrayList<QuwakeupGroupEntry> sub = groupsArray.get(i);
                                for (int j = 0; j < sub.size(); j++) {
                                    groupList.add(sub.get(j));
                                }
                            }

                            // Sorting happens after flattening, so the final order comes from
                            // ComparatorGroupName and not from the API's sub-lists.
                            Collections.sort(groupList, new ComparatorGroupName());
                        } else {
                            return null;
                        }

                        return groupList;
                    }
                }
        );

        return task;
    }
}
