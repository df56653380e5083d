/*
 * Prepares background task data for the task list. filterTaskList keeps only task maps whose
 * "type" is accepted by checkTaskTypeSupport, getExtraTaskList folds extra tasks into a copy of
 * the task list, and mergeTaskandExtraTask simply concatenates two lists. getExtraTaskStatus and
 * getExtraTaskTypeName turn an ExtraTask's numeric status and type name into display text from
 * string resources. The list methods return new lists, though getExtraTaskList sorts the caller's
 * extra task list in place. Most methods catch any exception, log it and return whatever result
 * was built so far.
 */
package com.zendavel.qmanagerhd.activity.BackgroundTask;

import android.content.Context;
import android.text.TextUtils;

import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTask;
import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BackgroundTaskCommonFunction {
    /**
     * Keeps entries in their original order. If taskList is null or an entry's "type" is not a
     * String, the exception is logged and only the entries accepted before it are returned, e.g.
     * an empty list for a null input.
     */
    public static ArrayList<HashMap<String,Object>> filterTaskList(ArrayList<HashMap<String,Object>> taskList){
        ArrayList<HashMap<String,Object>> result = new ArrayList<>();
        try{
            for(int i = 0 ;i<taskList.size() ; i++) {
                String task_type = "";
                // An entry without a "type" key is checked as an empty string instead of passing
                // null to checkTaskTypeSupport, which calls equals on its argument.
                if(taskList.get(i).get("type")!=null) {
                    task_type = (String) taskList.get(i).get("type");
                }
                boolean isSupported = checkTaskTypeSupport(task_type);
                if(isSupported){
                    result.add(taskList.get(i));
                }
            }
        }
        catch (Exception e){
            DebugLog.log(e);
        }
        return result;
    }
    /**
     * Maps ExtraTask status codes 0 to 9 to text, and any other code returns an empty string.
     * getStatus is called outside the try, so a null task throws to the caller.
     */
    public static String getExtraTaskStatus(Context context, ExtraTask task) {
        String result = "";
        int status = task.getStatus();
        try {
            switch (status) {
                case 0:
                    result = context.getResources().getString(R.string.hbs_not_started);
                    break;
                case 1:
                    result = context.getResources().getString(R.string.bg_task_processing);
                    break;
                case 2:
                    String remainSize = String.valueOf(task.getRemain());
                    // Negative remaining counts are shown as 0, e.g. a remain of -3 yields the
                    // remaining-file label followed by ": 0".
                    if(task.getRemain() <= 0){
                        remainSize = "0";
                    }
                    result = context.getResources().getString(R.string.bg_task_remaining_file) + ": " + remainSize;
                    break;
                case 3:
                    // Prefers the task's own status message, and with none, status 3 reads the
                    // same as status 1.
                    if (!TextUtils.isEmpty(task.getStatus_msg())) {
                        result = task.getStatus_msg();
                    } else {
                        result = context.getResources().getString(R.string.bg_task_processing);
                    }
                    break;
                case 4:
                    String retry = String.valueOf(task.getRetry());
                    // A retry count of zero or less is shown as "--", while a count of 2 shows as
                    // ": 2" after the retry label.
                    if(task.getRetry() <= 0){
                        retry = "--";
                    }
                    result = context.getResources().getString(R.string.background_retry) + ": " + retry;
                    break;
                case 5:
                    result = context.getResources().getString(R.string.background_pause);
                    break;
                case 6:
                    result = context.getResources().getString(R.string.background_waiting);
                    break;
                case 7:
                    result = context.getResources().getString(R.string.background_finished);
                    break;
                case 8:
                    result = context.getResources().getString(R.string.background_failed);
                    break;
                case 9:
                    result = context.getResources().getString(R.string.background_canceled_by_user);
                    break;
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        return result;
    }
    /**
     * Known type names, compared case-insensitively, are replaced by their string resource, and
     * any other name is returned unchanged. A null type name makes the first comparison throw,
     * which is logged and returns null.
     */
    public static String getExtraTaskTypeName(Context context, ExtraTask task) {
        String result = task.getType_name();
        try {
            if(task.getType_name().equalsIgnoreCase("BackgroundTask_01")){
                result = context.getResources().getString(R.string.backgroundtask_01);
            }
            else if(task.getType_name().equalsIgnoreCase("BackgroundTask_02")){
                result = context.getResources().getString(R.string.backgroundtask_02);
            }
            else if(task.getType_name().equalsIgnoreCase("BackgroundTask_03")){
                result = context.getResources().getString(R.string.backgroundtask_03);
            }
            else if(task.getType_name().equalsIgnoreCase("BackgroundTask_04")){
                result = context.getResources().getString(R.string.backgroundtask_04);
            }
            else if(task.getType_name().equalsIgnoreCase("IEI_AV_TITLE")){
                result = context.getResources().getString(R.string.iei_av_title);
            }
            else if(task.getType_name().equalsIgnoreCase("MEDIA_LIB_STR_05_1")){
                result = context.getResources().getString(R.string.media_lib_str_05_1);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return result;
    }
    /**
     * Returns taskList plus extra tasks. An extra task whose id and name both match, ignoring
     * case, an extra task already in taskList replaces that entry. An unmatched one is added only
     * when its status is 1 through 6, so unmatched tasks with status 0 or 7 to 9 are left out.
     * taskList must not be null, since it is copied before the try.
     */
    public static ArrayList<HashMap<String,Object>> getExtraTaskList(ArrayList<HashMap<String,Object>> taskList,ArrayList<HashMap<String,Object>> extraTaskList){
        ArrayList<HashMap<String,Object>> result = new ArrayList<>();
        result.addAll(taskList);
        try {
            if (extraTaskList == null) {
                return result;
            }
            if (extraTaskList.size() <= 0) {
                return result;
            }
            // Sorts the caller's list in place by ascending status, so replacements and additions
            // are appended to the result in that order.
            Collections.sort(extraTaskList, new ComparatorExtraTaskStatus());

            for(HashMap<String,Object> m:extraTaskList){
                ExtraTask etask = (ExtraTask)m.get("extra_task");
                boolean isExistInTaskList = false;
                // Matching scans the original taskList rather than result and stops at the first
                // match, so each extra task replaces at most one entry.
                for(int t = 0;t<taskList.size();t++) {
                    HashMap<String, Object> m2 = taskList.get(t);
                    if(m2.get("extra_task")!=null) {
                        ExtraTask task = (ExtraTask) m2.get("extra_task");
                        if (task.getTask_id().equalsIgnoreCase(etask.getTask_id()) && task.getTask_name().equalsIgnoreCase(etask.getTask_name())) {
                            // The replaced entry is removed and the extra task appended at the
                            // end, so it loses its old position. For example, with tasks A, B, C
                            // and an extra task matching A, the result is B, C, A'.
                            result.remove(m2);
                            result.add(m);
                            isExistInTaskList = true;
                            break;
                        }
                    }
                }
                if(isExistInTaskList == false && (etask.getStatus()>0 && etask.getStatus()<7)){
                    result.add(m);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return result;
    }

    /**
     * Concatenates taskList then extraTaskList into a new list, treating a null list as empty and
     * keeping duplicates.
     */
    public static ArrayList<HashMap<String,Object>> mergeTaskandExtraTask(ArrayList<HashMap<String,Object>> taskList,ArrayList<HashMap<String,Object>> extraTaskList){
        ArrayList<HashMap<String,Object>> result = new ArrayList<>();
        if(taskList!=null && taskList.size()>0) {
            for(int i = 0;i<taskList.size();i++) {
                result.add(taskList.get(i));
            }
        }
        if(extraTaskList!=null && extraTaskList.size()>0) {
            for(int i = 0;i<extraTaskList.size();i++) {
                result.add(extraTaskList.get(i));
            }
        }
        return result;
    }


    /**
     * Returns true only when task_type exactly equals, case included, one of 19 listed type
     * constants, and a type missing here is dropped by filterTaskList. A null argument throws.
     */
    public static boolean checkTaskTypeSupport(String task_type){
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_UPLOADFILE)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_BLOCKSCANNING)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_HDSMART)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_VOLUME)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_RAID)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_ANTIVIRUS)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_BACKUPEXTERNAL)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_BACKUPRTRR)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_BACKUPRTRRIL)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_BACKUPRSYNC)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_BACKUPNASTONAS)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_BACKUPLUN)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_BACKUPAMAZON3)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIBSCANNING)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIB)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_SNAP_REPLICA)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_BACKUPSNAPSYNC)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_APPCENTER)){
            return true;
        }
        if(task_type.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_OTB_COPY)){
            return true;
        }
        return false;
    }

}
