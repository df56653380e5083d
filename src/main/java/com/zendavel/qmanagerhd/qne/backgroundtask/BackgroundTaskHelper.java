/*
 * Builds the list of background tasks shown for a NAS by merging tasks fetched from the server
 * with package install progress, and turns task status codes into display text. acquireTasks
 * starts the asynchronous fetch in startGetExtraTaskList when needed, blocks on its result, and
 * merges it with the previous list through combineTaskList. The fetch refreshes the session with
 * checkSessionQWU, loads the shared appInfoList once, and appends install entries built by
 * convertToExtraTaskList. setSession and setManagerAPI must run before the first fetch, because
 * the fetch reads qclSession and managerAPI. doActionExtra sends resume, pause or stop commands
 * off the UI thread and then reloads the visible task list.
 */
package com.zendavel.qmanagerhd.qne.backgroundtask;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTask;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.dpkg.install.qm_package;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.qne.appcenter.AppInfo;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import java9.util.concurrent.CompletableFuture;
import java9.util.function.Supplier;

public class BackgroundTaskHelper {

    /**
     * Icon key set on every task that convertToExtraTaskList builds from package install state.
     */
    public final static String ICON_APPLICATION_STORE = "application_store";

    private QCL_Session qclSession;
    /**
     * Created lazily by getInstance; initInstance drops it, so the next getInstance builds a
     * helper with no session, API, pending fetch or merged list.
     */
    private static BackgroundTaskHelper instance;
    private ManagerAPI managerAPI;
    /**
     * Static, so initInstance does not clear it. It is filled by the first fetch that finds it
     * null and is then used for display-name lookups and to match packages to apps.
     */
    public static List<AppInfo> appInfoList;
    /**
     * The fetch that is running or has finished; it stays null until the first acquireTasks call
     * and after init().
     */
    private CompletableFuture<List<ExtraTask>> extraTaskListTask;
    /**
     * The merged result of the last successful acquireTasks call, passed back to combineTaskList
     * as the old list.
     */
    private List<ExtraTask> currentList;

    public static BackgroundTaskHelper getInstance(){
        if(instance==null){
            instance = new BackgroundTaskHelper();
        }
        return instance;
    }

    public static void  initInstance(){
        instance = null;
    }

    /**
     * An exact case-insensitive name match returns at once. Otherwise any related package that
     * contains the name records that app's display name, and a later such app overwrites it. For
     * example, with app A whose related packages include "x-foo" and a later app B named "foo",
     * the input "foo" returns B's name. With no match or an empty list the result is "".
     */
    public static String getQneAppDisplayName(String name){
        String appDisplayName = "";
        if(appInfoList!=null && appInfoList.size()>0){
            for(AppInfo info:appInfoList){
                if(info.name.equalsIgnoreCase(name)){
                    return info.displayName;
                }
                if(info.relatedPackages != null && info.relatedPackages.length > 0){
                    for (String relatedPackage : info.relatedPackages) {
                        if(!TextUtils.isEmpty(relatedPackage) && relatedPackage.contains(name)){
                            appDisplayName = info.displayName;
                            break;
                        }
                    }
                }
            }
        }
        return appDisplayName;
    }

    /**
     * Codes 0 to 10 map to text, and anything else gives "". Code 2 shows "0" when the remaining
     * count is zero or negative; a remain of -1 gives the remaining-file label followed by ": 0".
     * Code 4 shows "--" when retry is zero or less. Code 3 uses the server message and falls back
     * to the processing text. Any exception yields "".
     */
    public static String getExtraTaskStatus(Context context, ExtraTask extraTask){
        String taskStatus = "";
        try{
            switch(extraTask.getStatus()){
                case 0: //not started
                    taskStatus = context.getResources().getString(R.string.hbs_not_started);
                    break;
                case 1: //processing
                    taskStatus = context.getResources().getString(R.string.bg_task_processing);
                    break;
                case 2: //remaining
                    int remain = extraTask.getRemain();
                    String remainString = remain>0?String.valueOf(remain):"0";
                    taskStatus = context.getResources().getString(R.string.bg_task_remaining_file)+ ": "+remainString;
                    break;
                case 3: //status_messages
                    if(!TextUtils.isEmpty(extraTask.getStatus_msg())) {
                        taskStatus = extraTask.getStatus_msg();
                    }else {
                        taskStatus = context.getResources().getString(R.string.bg_task_processing);
                    }
                    break;
                case 4: //retry
                    int retry = extraTask.getRetry();
                    String retryString = retry>0?String.valueOf(retry):"--";
                    taskStatus = context.getResources().getString(R.string.background_retry)+ ": "+retryString;
                    break;
                case 5: //pause
                    taskStatus = context.getResources().getString(R.string.background_pause);
                    break;
                case 6: //waiting
                    taskStatus = context.getResources().getString(R.string.background_waiting);
                    break;
                case 7: //finished
                    taskStatus = context.getResources().getString(R.string.background_finished);
                    break;
                case 8: //failed
                    taskStatus = context.getResources().getString(R.string.background_failed);
                    break;
                case 9: //canceled
                    taskStatus = context.getResources().getString(R.string.background_canceled_by_user);
                    break;
                case 10: //installed
                    taskStatus = context.getResources().getString(R.string.qne_mplugins_installed);
                    break;
                default:
                    taskStatus="";

            }
        } catch (Exception e){
            DebugLog.log(e);
            taskStatus = "";
        }

        return taskStatus;
    }


    public void setSession(QCL_Session qclSession){
        this.qclSession = qclSession;
    }

    public void setManagerAPI(ManagerAPI managerAPI){
        this.managerAPI = managerAPI;
    }

    /**
     * Only clears the fetch, so the next acquireTasks starts a new one; currentList is kept and
     * still serves as the old list for the merge.
     */
    public void init(){
        extraTaskListTask = null;
    }


    /**
     * A new fetch starts when none exists, or when force is set and the previous fetch has
     * finished. A call without force reuses a finished fetch's result and merges it again. get()
     * blocks the calling thread until the fetch finishes. On any exception the method returns null
     * and currentList keeps its previous value.
     */
    public List<ExtraTask> acquireTasks(boolean force){
        List<ExtraTask> resultList = null;

        try {
            if(extraTaskListTask == null || (extraTaskListTask.isDone() && force)){
                extraTaskListTask = startGetExtraTaskList();
            }
            if (extraTaskListTask != null) {
                // The previous merged list is the old side of the merge, so tasks that no longer
                // come back from the server can stay in the result.
                currentList = combineTaskList(currentList, extraTaskListTask.get());
            }

            resultList = currentList;
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return resultList;
    }

    /**
     * On the first merge only new tasks with status 1 to 6 are kept. Later, old application-store
     * tasks and old tasks with a translated type name are marked finished (status 7, installed
     * text); if their status string is the removing text they are dropped instead. Other old tasks
     * are kept unchanged. A new task with the same task id and task name as an old one, ignoring
     * case, replaces it. For example, an installing store entry that is missing from the next
     * fetch stays in the list as installed. The result is sorted by ComparatorExtraTaskStatus.
     */
    private List<ExtraTask> combineTaskList(List<ExtraTask> oldList, List<ExtraTask> newList){
        List<ExtraTask> resultBgExtraTasks =new ArrayList<>(); // The final collection of background tasks display.
        if(oldList == null) {
            for (ExtraTask newTask : newList) {
                DebugLog.log("newTask.getProgress() = "+newTask.getProgress());
                // Status 1 to 6 are the in-progress codes (processing through waiting) in
                // getExtraTaskStatus; not started (0) and finished, failed, canceled or installed
                // (7 and up) are left out.
                if(newTask.getStatus() > 0 && newTask.getStatus() < 7){
                    resultBgExtraTasks.add(newTask);
                }
            }
        }
        else
        {
            try {
                Context context = ManagerApplication.getGlobalApplicationContext();
                for (ExtraTask oldTask : oldList) {
                    DebugLog.log("oldTask.getProgress() = "+oldTask.getProgress());
                    if (context != null && oldTask.getType_name().equalsIgnoreCase(context.getString(R.string.qne_application_store))) {
                        if (!oldTask.getStatusString().equalsIgnoreCase(context.getString(R.string.bg_task_removing))) {
                            oldTask.setStatus(7);
                            oldTask.setStatusString(context.getString(R.string.qne_mplugins_installed));
                            resultBgExtraTasks.add(oldTask);
                        }
                    } else if (!TextUtils.isEmpty(oldTask.typeNameTranslate)) {
                        if (!oldTask.getStatusString().equalsIgnoreCase(context.getString(R.string.bg_task_removing))) {
                            oldTask.setStatus(7);
                            oldTask.setStatusString(context.getString(R.string.qne_mplugins_installed));
                            resultBgExtraTasks.add(oldTask);
                        }
                    }else{
                        resultBgExtraTasks.add(oldTask);
                    }
                }
            } catch (Exception e) {
                DebugLog.log("combineTaskList e = " + e);
            }

            for (ExtraTask newTask : newList) {
                boolean newItem = true;
                DebugLog.log("newTask.getProgress() = "+newTask.getProgress());
                for (ExtraTask oldTask : oldList) {
                    if(oldTask.getTask_id().equalsIgnoreCase(newTask.getTask_id()) &&
                            oldTask.getTask_name().equalsIgnoreCase(newTask.getTask_name())) {

                        // The replacement is appended at the end; the sort below restores the
                        // display order.
                        resultBgExtraTasks.remove(oldTask);
                        resultBgExtraTasks.add(newTask);
                        newItem = false;
                        break;
                    }
                }
                if(newItem){
                    // Unmatched new tasks obey the same in-progress filter as on the first merge.
                    if(newTask.getStatus() > 0 && newTask.getStatus() < 7){
                        resultBgExtraTasks.add(newTask);
                    }
                }
            }
        }
        if(resultBgExtraTasks.size()>0)
            Collections.sort(resultBgExtraTasks, new ComparatorExtraTaskStatus());
        return resultBgExtraTasks;
    }

    /**
     * Runs on the default asynchronous executor of CompletableFuture. The session is refreshed
     * first so that the task-list request uses the current qclSession. Install entries are
     * appended after the server's tasks.
     */
    private CompletableFuture<List<ExtraTask>> startGetExtraTaskList(){
        return CompletableFuture.supplyAsync(new Supplier<List<ExtraTask>>() {
            @Override
            public List<ExtraTask> get() {
                checkSessionQWU();
                List<ExtraTask> listExtraTask = new ArrayList<>();
                listExtraTask = managerAPI.getBackgroundTaskExtraList(qclSession);
                DebugLog.log("resultList= "+listExtraTask);
                // Loaded once per process, since the field is static. Until it is loaded,
                // convertToExtraTaskList returns null and no install entries are added.
                if(appInfoList==null){
                    LinkedHashMap<String, AppInfo> qneAppMap = managerAPI.getQneAppList();
                    if(qneAppMap!=null){
                        appInfoList = new ArrayList<>(qneAppMap.size());
                        appInfoList.addAll(qneAppMap.values());
                    }
                }

                List<qm_package.Package> installList = managerAPI.getQneDpkgInstallStatus();
                DebugLog.log("installList = "+installList);
                List<ExtraTask> installExtraTaskList = convertToExtraTaskList(installList);
                if(installExtraTaskList!=null && installExtraTaskList.size()>0)
                    listExtraTask.addAll(installExtraTaskList);
                return listExtraTask;
            }
        });
    }

    /**
     * Acts only when the view's context is QneMainActivity and obj is an ExtraTask. Type 1 picks
     * the task's resume command, 2 pause and 3 stop; any other type logs and sends an empty
     * action. The loading indicator is shown before the worker thread starts and hidden in its
     * finally block.
     */
    public void doActionExtra(int type, Object obj, View view){
        Context context = view.getContext();
        try{
            if(context instanceof QneMainActivity){
                if(obj instanceof ExtraTask){
                    ((QneMainActivity) context).nowLoading(true);
                    ExtraTask extraTask = (ExtraTask)obj;
                    String action_cgi = "";
                    if(type==1)//resume
                        action_cgi = extraTask.getAct_resume();
                    else if(type==2)//pause
                        action_cgi = extraTask.getAct_pause();
                    else if(type==3)//stop
                        action_cgi = extraTask.getAct_stop();
                    else
                        DebugLog.log("action error!");

                    // Copied into a final local so the anonymous Runnable can capture it.
                    final String fianalAction_cgi = action_cgi;
                    Thread reloadBackgroundTaskInfoThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                DebugLog.log("commandBackgroundExtraTask is "+managerAPI.commandBackgroundExtraTask(fianalAction_cgi, 0L));
                                // After the command, a visible task-list fragment is asked for a
                                // forced reload so it shows the new state.
                                if(((QneMainActivity)context).getVisibleFragmentFromMainContainer() instanceof BackgrountaskListFragment){
                                    ((BackgrountaskListFragment) ((QneMainActivity)context).getVisibleFragmentFromMainContainer()).getBackgroundTaskList(true);
                                }
                            }catch (Exception e){
                                DebugLog.log(e);
                            } finally{
                                // Hides the indicator only while the activity is neither finishing
                                // nor destroyed, so nothing is posted to a dead activity.
                                if(!((QneMainActivity)context).isFinishing() && !((QneMainActivity)context).isDestroyed()){
                                    ((QneMainActivity)context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((QneMainActivity) context).nowLoading(false);
                                        }
                                    });
                                }
                            }
                        }
                    });
                    reloadBackgroundTaskInfoThread.start();
                }else{
                    DebugLog.log("object error!");
                }
            }
        } catch (Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * Requests a session for the server of QneMainActivity.mSession. Both the static activity
     * session and this helper's session are replaced only when the new session has a non-empty
     * server host. On failure the error is logged and the existing sessions stay.
     */
    public void checkSessionQWU() {
        try {
            QCL_Session newSession = QBW_SessionManager.getSingletonObject().acquireSession(QneMainActivity.mSession.getServer(), new QBW_CommandResultController());
            if (newSession != null && newSession.getServerHost() != null && newSession.getServerHost().length() > 0){
                QneMainActivity.mSession = newSession;
                qclSession = newSession;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Returns null for a null or empty input, or while appInfoList is not loaded. Each package is
     * matched to the first app with the same name, ignoring case, and packages with no match are
     * skipped. A matched package becomes an in-progress application-store task whose task name is
     * the package name when the task has none.
     */
    public List<ExtraTask> convertToExtraTaskList(List<qm_package.Package> list){
        if(list==null || list.size() == 0 || appInfoList==null)
            return null;
        Context context = ManagerApplication.getGlobalApplicationContext();
        List<ExtraTask> resultList = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            qm_package.Package qpkg = list.get(i);
            for(AppInfo appInfo:appInfoList){
                if(appInfo.name.equalsIgnoreCase(qpkg.package_name)){

                    ExtraTask extraTask = new ExtraTask();
                    extraTask.setIcon(ICON_APPLICATION_STORE);
                    // Without a context the package name stands in as the type name, so
                    // combineTaskList will not recognise the entry as an application-store task.
                    extraTask.setType_name(context!=null?context.getString(R.string.qne_application_store):qpkg.package_name);

                    if(TextUtils.isEmpty(extraTask.getTask_name()))
                        extraTask.setTask_name(qpkg.package_name);

                    // Status 1 makes combineTaskList keep the entry as in progress.
                    extraTask.setStatus(1);

                    DebugLog.log("convertToExtraTask qpkg.status = "+ qpkg.status);
                    // Install, upgrade, cancel and download states get their own status text.
                    // Removal states leave the inner loop through break, so the package adds no
                    // task. Any other status adds the task without a status string.
                    if(qpkg.status.equalsIgnoreCase("standby_install") || qpkg.status.equalsIgnoreCase("installed")
                            ||qpkg.status.equalsIgnoreCase("installing")) {
                        String statusStr = context.getString(R.string.bg_task_installing);
                        extraTask.setStatusString(statusStr);
                    }else if(qpkg.status.equalsIgnoreCase("upgrading")){
                        String statusStr = context.getString(R.string.bg_task_updating);
                        extraTask.setStatusString(statusStr);
                    }else if(qpkg.status.equalsIgnoreCase("canceling")){
                        String statusStr = context.getString(R.string.str_cancel);
                        extraTask.setStatusString(statusStr);
                    }else if(qpkg.status.equalsIgnoreCase("downloading")){
                        String statusStr = context.getString(R.string.bg_task_downloading);
                        extraTask.setStatusString(statusStr);
                    }else if(qpkg.status.equalsIgnoreCase("not_installed") || qpkg.status.equalsIgnoreCase("standby_remove")
                            ||qpkg.status.equalsIgnoreCase("removed") || qpkg.status.equalsIgnoreCase("removing")) {
                        // removed packages are not listed
                        break;
                    }

                    try{
                        DebugLog.log("convertToExtraTaskList qpkg.progress = "+qpkg.progress);
                        // The progress value is read through its string form, rounded to two
                        // decimals with Locale.US so that parseDouble gets a dot separator on any
                        // device locale, then divided by 100. For example, 45.678 becomes "45.68"
                        // and then 0.4568. If parsing fails, the progress stays unset and the task
                        // is still added.
                        float progressPercent =Float.parseFloat(String.valueOf(qpkg.progress));
                        double percent = Double.parseDouble(String.format(Locale.US, "%.2f", progressPercent));
                        DebugLog.log("convertToExtraTaskList progress = "+percent);
                        extraTask.setProgress(percent/100.0);
                    }catch (Exception e){
                        DebugLog.log(e);
                    }
                    resultList.add(extraTask);
                    // Stops after the first matching app, so each package adds at most one task.
                    break;
                }
            }
        }
        return resultList;
    }

}
