/*
 * Static helpers that turn backup, sync and restore job entries from the NAS into text and colors
 * for job lists, and open small menus and dialogs for them. A job's status string goes through
 * convertToJobStatus for its label and through getStatusTextColor for its color. Both first ask
 * isJobEnable, so a disabled inbound job reads as denied in either place. getSourceIP and
 * getRemoteIP choose, per job type and sync direction, between this server's address from
 * getCurrentDisplayConnect and a provider label from getRemoteProviderType. getJobSchedule parses
 * one schedule, including five-field cron text, into readable text. Every member is static and no
 * mutable state is shared, so calls can come in any order.
 */
package com.zendavel.qmanagerhd.qts.HybridBackupSync30;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30AccountEntry;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30JobEntry;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30JobIncoming;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30JobSchedule;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30JobSyncPairs;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * Holds only static members and constants, so it is used without creating an instance.
 */
public class HybridBackupSyncCommon {

    /**
     * Prefix put in front of the messages that the catch blocks below write to DebugLog.
     */
    public static final String TAG = "[HybridBackupSyncCommon]--";
    /**
     * Both time formats zero-pad to two digits, so 5 becomes "05" and 12 stays "12"; the hour and
     * minute parts of the schedule text use them.
     */
    public static final String TIME_FORMAT_HOUR = "%02d";
    public static final String TIME_FORMAT_MINUTE = "%02d";

    /**
     * Callback from the job popup menu. The action is one of "start", "stop",
     * "access_permission_enable" or "access_permission_disable", and it comes with the job the
     * menu was opened for.
     */
    public interface HBS30JobActionNotifyListener {
        void actionExecuted(String action, HybridBackupSync30JobItemResource jobItemResource);
    }

    /**
     * Support is decided only by whether the job listing returns a non-null resource list. An
     * empty list still counts as supported, because only null is checked.
     */
    public static boolean isSupportHybridBackupSync30(ManagerAPI apiTool) {
        if (apiTool.getHybridBackupSync30ListJobs("", "", 1, 0, "").getJobItemResourceArrayList() != null) {
            return true;
        } else {
            return false;
        }
    }

    /** The form the backup screen calls; support is still decided by the job listing alone. */
    public static boolean isSupportHybridBackupSync30(Context context, com.lanmetro.common.library.datastruct.QCL_Session session, ManagerAPI apiTool, boolean isDelegatedAdministration) {
        return isSupportHybridBackupSync30(apiTool);
    }

    /**
     * Hours come from integer division and minutes from the remainder, so 90 gives "01:30". Hours
     * are not wrapped at 24, so 1500 gives "25:00".
     */
    public static String minutesConvertToTime(int minutes) {
        String hour = String.format(TIME_FORMAT_HOUR, minutes / 60);
        String min = String.format(TIME_FORMAT_MINUTE, minutes % 60);
        return hour + ":" + min;
    }

    /**
     * Maps 1 to Monday through 7 to Sunday using localized strings. Any other number, including 0,
     * falls through the switch and returns an empty string.
     */
    public static String convertToWeek(Context context, int week) {
        String weekResult = "";
        switch (week) {
            case 1:
                weekResult = context.getResources().getString(R.string.str_monday);
                break;
            case 2:
                weekResult = context.getResources().getString(R.string.str_tuesday);
                break;
            case 3:
                weekResult = context.getResources().getString(R.string.str_wednesday);
                break;
            case 4:
                weekResult = context.getResources().getString(R.string.str_thursday);
                break;
            case 5:
                weekResult = context.getResources().getString(R.string.str_friday);
                break;
            case 6:
                weekResult = context.getResources().getString(R.string.str_saturday);
                break;
            case 7:
                weekResult = context.getResources().getString(R.string.hbs_sunday);
                break;
        }
        return weekResult;
    }

    /**
     * The context is not read; the day number is returned as plain decimal text, so 15 gives "15".
     */
    public static String convertToDayOfTheMonth(Context context, int date) {
        return String.valueOf(date);
    }

    /**
     * Reads both status and substatus from the entry's statistics, so the statistics object must
     * be present. Passing the entry turns on the denied check and the real-time detection in
     * convertToJobStatus.
     */
    public static String getJobStatus(Context context, HBS30JobEntry hbs30JobEntry) {
        return convertToJobStatus(context, hbs30JobEntry.getStatistics().getStatus(), hbs30JobEntry.getStatistics().getSubstatus(), hbs30JobEntry);
    }

    /**
     * The short form passes no entry and an empty substatus, so the denied check is skipped. The
     * running branch below reads schedules and progress from the entry, so it needs a non-null
     * entry.
     */
    public static String convertToJobStatus(Context context, String status) {
        return convertToJobStatus(context, status, "", null);
    }

    /**
     * The checks run in a fixed order. A denied inbound job comes first and overrides any status.
     * An empty status means not started, then "Running" builds a composite text, then the fixed
     * statuses map to labels. An unknown status is returned unchanged.
     */
    public static String convertToJobStatus(Context context, String status, String subStatus, HBS30JobEntry hbs30JobEntry) {
        // A disabled inbound job (one whose incoming permission is 0, see isJobEnable) reads as
        // denied even if its statistics say "Running". Disabled jobs of other types fall through
        // to their status.
        if (hbs30JobEntry != null && !isJobEnable(hbs30JobEntry) && hbs30JobEntry.get_type().equals("inbound_job")) {
            return context.getResources().getString(R.string.hbs_denied);
        }
        // Both null and empty status give the not-started label.
        if (TextUtils.isEmpty(status)) {
            return context.getResources().getString(R.string.hbs_not_started);
        } else if (status.equals("Running")) {
            String runningText = context.getResources().getString(R.string.hbs_running);
            String textForRealTime = "";
            String progress = "";
            boolean isRealTimeJob = false;
            // A job counts as real-time if any of its schedules has type "continuous". The loop
            // skips null entries and null or empty types, and it stops at the first match.
            ArrayList<HBS30JobSchedule> schedules = hbs30JobEntry.getSchedules();
            if (schedules != null && schedules.size() > 0) {
                for (HBS30JobSchedule schedule : schedules) {
                    if (schedule != null) {
                        if (!TextUtils.isEmpty(schedule.getType())) {
                            if (schedule.getType().equals("continuous")) {
                                isRealTimeJob = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (isRealTimeJob) {
                // Real-time jobs show their sync phase in parentheses after the running label, for
                // example running text plus "(" + synchronizing text + ")". The substatus is
                // matched exactly and case-sensitively, and it must be non-null here.
                if (subStatus.equals("Scanning & Synchronizing")) {
                    progress = context.getResources().getString(R.string.hbs_scanning_synchronizing);
                    progress = "(" + progress + ")";
                    textForRealTime = runningText + progress;
                } else if (subStatus.equals("Synchronizing")) {
                    progress = context.getResources().getString(R.string.hbs_synchronizing);
                    progress = "(" + progress + ")";
                    textForRealTime = runningText + progress;
                } else if (subStatus.equals("Synchronized")) {
                    progress = context.getResources().getString(R.string.hbs_synchronized);
                    progress = "(" + progress + ")";
                    textForRealTime = runningText + progress;
                } else {
                    // Any other substatus falls back to the same percent form as scheduled jobs.
                    progress = hbs30JobEntry.getStatistics().getProgress();
                    if (TextUtils.isEmpty(progress)) {
                        progress = "0";
                    }
                    if (progress.equalsIgnoreCase("null")) {
                        progress = "0";
                    }
                    textForRealTime = runningText + "..." + progress + "%";
                }
            } else {
                // Progress is cleaned up before use: null, empty or the literal "null" in any case
                // becomes "0". So a progress of "42" gives running text + "...42%" and a missing
                // progress gives "...0%".
                progress = hbs30JobEntry.getStatistics().getProgress();
                if (TextUtils.isEmpty(progress)) {
                    progress = "0";
                }
                if (progress.equalsIgnoreCase("null")) {
                    progress = "0";
                }
                textForRealTime = runningText + "..." + progress + "%";
            }
            return textForRealTime;
        } else if (status.equals("Failed")) {
            return context.getResources().getString(R.string.hbs_error);
        } else if (status.equals("Finished")) {
            return context.getResources().getString(R.string.hbs_success);
        } else if (status.equals("Finished with warnings")) {
            return context.getResources().getString(R.string.hbs_warning);
        } else if (status.equals("Warning")) {
            return context.getResources().getString(R.string.hbs_warning);
        } else if (status.equals("Stopped")) {
            return context.getResources().getString(R.string.hbs_stopped);
        } else
            return status;
    }

    /**
     * Follows the same status chain as convertToJobStatus but returns a color resource. An
     * unrecognized status gets the stopped color rather than a separate one.
     */
    public static int getStatusTextColor(Context context, HBS30JobEntry hbs30JobEntry) {
        // For a disabled job, an inbound job takes the denied color and every other type takes the
        // not-started color, whatever its status says.
        if (!isJobEnable(hbs30JobEntry)) {
            if (hbs30JobEntry.get_type().equals("inbound_job")) {
                return context.getResources().getColor(R.color.color_hbs_status_denied);
            } else {
                return context.getResources().getColor(R.color.color_hbs_status_not_started);
            }
        } else if (TextUtils.isEmpty(hbs30JobEntry.getStatistics().getStatus())) {
            return context.getResources().getColor(R.color.color_hbs_status_not_started);
        } else if (hbs30JobEntry.getStatistics().getStatus().equals("Running")) {
            return context.getResources().getColor(R.color.color_hbs_status_running);
        } else if (hbs30JobEntry.getStatistics().getStatus().equals("Failed")) {
            return context.getResources().getColor(R.color.color_hbs_status_error);
        } else if (hbs30JobEntry.getStatistics().getStatus().equals("Finished")) {
            return context.getResources().getColor(R.color.color_hbs_status_finished);
        } else if (hbs30JobEntry.getStatistics().getStatus().equals("Finished with warnings")) {
            return context.getResources().getColor(R.color.color_hbs_status_warning);
        } else if (hbs30JobEntry.getStatistics().getStatus().equals("Warning")) {
            return context.getResources().getColor(R.color.color_hbs_status_warning);
        } else if (hbs30JobEntry.getStatistics().getStatus().equals("Stopped")) {
            return context.getResources().getColor(R.color.color_hbs_status_stopped);
        } else
            return context.getResources().getColor(R.color.color_hbs_status_stopped);
    }

    /**
     * A job with isEnable false returns the disabled text at once. This reads isEnable directly,
     * not isJobEnable, so an inbound job's permission is not consulted here. Several schedules
     * show only their count; a single schedule is described by its type. Any exception is logged,
     * and the text built up to that point is returned.
     */
    public static String getJobSchedule(Context context, HBS30JobEntry hbs30JobEntry) {
        String schedule = "";
        try {
            if (!hbs30JobEntry.isEnable()) {
                return context.getResources().getString(R.string.hbs_disabled);
            }
            ArrayList<HBS30JobSchedule> scheduleArrayList = hbs30JobEntry.getSchedules();
            if (scheduleArrayList != null && scheduleArrayList.size() > 0) {
                if (scheduleArrayList.size() > 1) {
                    // The schedule count is inserted as a string into the localized format, so
                    // three schedules put "3" into it.
                    schedule = String.format(context.getResources().getString(R.string.schedule_43), String.valueOf(scheduleArrayList.size()));
                } else {
                    HBS30JobSchedule scheduleEntry = scheduleArrayList.get(0);
                    // A schedule with a null type throws here. The catch below then returns an
                    // empty string.
                    if (scheduleEntry.getType().equals("manually")) {
                        schedule = context.getResources().getString(R.string.hbs_no_schedule);
                    } else if (scheduleEntry.getType().equals("cron")) {
                        // cron fields: minute hour day-of-month month day-of-week
                        String[] cron_start_split = scheduleEntry.getCron_start().split(" ");
                        // The cron text must hold at least five fields split by single spaces.
                        // Fewer fields throw an index exception, which the catch turns into empty
                        // text.
                        String cron_start_minute = cron_start_split[0];
                        String cron_start_hour = cron_start_split[1];
                        String cron_start_date = cron_start_split[2];
                        String cron_start_month = cron_start_split[3];
                        String cron_start_wday = cron_start_split[4];
                        // The weekday field decides the wording. A multi-character value such as
                        // "1,3,5" gives a weekly list, a single non-"*" character gives one
                        // weekday, and "*" leads to the monthly or daily checks.
                        if (!TextUtils.isEmpty(cron_start_wday)) {
                            // The list form joins weekday names with ", ", so "1,3,5" gives weekly
                            // text + ":" + "Monday, Wednesday, Friday". A non-numeric item such as
                            // "1-5" makes parseInt throw, and only the weekly label and colon are
                            // returned.
                            if (cron_start_wday.length() > 1) {
                                String[] wday_split = cron_start_wday.split(",");
                                if (wday_split.length > 0) {

                                    schedule = context.getResources().getString(R.string.schedule_14);
                                    schedule = schedule + ":";
                                    for (int iii = 0; iii < wday_split.length; iii++) {
                                        schedule = schedule + convertToWeek(context, Integer.parseInt(wday_split[iii]));
                                        if ((iii + 1) < wday_split.length) {
                                            schedule = schedule + ", ";
                                        }
                                    }
                                }

                            } else {
                                // A single weekday such as "3" gives weekly text + ":" +
                                // Wednesday.
                                if (!cron_start_wday.equals("*")){
                                    schedule = context.getResources().getString(R.string.schedule_14);
                                    schedule = schedule + ":";
                                    schedule = schedule + convertToWeek(context, Integer.parseInt(cron_start_wday));
                                }else if (cron_start_month.equals("*") && !cron_start_date.contains("*")) {

                                    schedule = context.getResources().getString(R.string.schedule_15);
                                    schedule = schedule + ":";
                                    if (!TextUtils.isEmpty(cron_start_date)) {
                                        String[] date_split = cron_start_date.split(",");
                                        if (date_split.length > 0) {
                                            for (int iii = 0; iii < date_split.length; iii++) {
                                                schedule = schedule + convertToDayOfTheMonth(context, Integer.parseInt(date_split[iii]));
                                                if ((iii + 1) < date_split.length) {
                                                    schedule = schedule + ", ";
                                                }
                                            }
                                        }
                                    }
                                } else if(cron_start_date.contains("*")) {
                                    schedule = context.getResources().getString(R.string.hbs_daily);
                                    schedule = schedule + ":";
                                }
                            }

                            // Every cron branch ends with " HH:MM" built from the hour and minute
                            // fields, so hour "8" and minute "5" give " 08:05".
                            schedule = schedule + " " + String.format(TIME_FORMAT_HOUR, Integer.parseInt(cron_start_hour)) + ":";
                            schedule = schedule + String.format(TIME_FORMAT_MINUTE, Integer.parseInt(cron_start_minute));
                        }

                    } else if (scheduleEntry.getType().equals("repeat")) {
                        // A repeat schedule shows its interval through minutesConvertToTime, so
                        // "90" shows as "01:30". The start time is put into the localized
                        // starting-at text as it is. A non-numeric interval throws, and the catch
                        // returns empty text.
                        String minutes = scheduleEntry.getRepeat_every_minutes();
                        String startTime = scheduleEntry.getRepeat_start();
                        String timeStr = minutesConvertToTime(Integer.parseInt(minutes));
                        schedule = context.getResources().getString(R.string.hbs_periodic);
                        schedule = schedule + ": " + timeStr;
                        schedule = schedule + ", " + String.format(context.getResources().getString(R.string.hbs_starting_at), startTime);
                    } else if (scheduleEntry.getType().equals("dormant")) {
                        // dormant schedules show no text
                    } else if (scheduleEntry.getType().equals("at")) {
                        // A one-time start in the form "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD
                        // hh:mm". The "T" is replaced and the last three characters, the seconds,
                        // are dropped. Strings of four characters or fewer are kept whole.
                        String dateTime = scheduleEntry.getAt_start();
                        String time = "";
                        if (!TextUtils.isEmpty(dateTime)) {
                            dateTime = dateTime.replace("T", " ");
                            if (dateTime.length() - 3 > 1) {
                                time = dateTime.substring(0, dateTime.length() - 3);
                            } else {
                                time = dateTime;
                            }
                            schedule = context.getResources().getString(R.string.hbs_one_time);
                            schedule = schedule + ": " + time;
                        }
                    } else if (scheduleEntry.getType().equals("after")) {
                        // Shows the preceding job's id in braces, such as "{id}", rather than a
                        // job name.
                        String jobID = scheduleEntry.getJob_id();
                        schedule = context.getResources().getString(R.string.hbs_run_once_after);
                        schedule = schedule + ": {" + jobID + "}";
                    } else if (scheduleEntry.getType().equals("external_device")) {
                        schedule = context.getResources().getString(R.string.hbs_auto_backup);
                    } else if (scheduleEntry.getType().equals("continuous")) {
                        schedule = context.getResources().getString(R.string.hbs_real_time_synchronization);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
        return schedule;
    }

    /**
     * Builds the label for the job's source side. Incoming jobs use the NAS host name. A
     * remote2local sync uses the provider label when the account has a provider type or host, and
     * otherwise stays empty. Other syncs and backups use this server's address.
     */
    public static String getSourceIP(Context context, QCL_Server server, HBS30JobEntry hbs30JobEntry) {
        String ip = "";
        String tempIP = "";
        HBS30JobIncoming incoming = hbs30JobEntry.getIncoming();
        HBS30AccountEntry accountEntry = hbs30JobEntry.getAccount();

        if ((incoming != null) && (!TextUtils.isEmpty(incoming.getNas_host_name()))) {
            tempIP = incoming.getNas_host_name();
            ip = tempIP;
        } else if (hbs30JobEntry.getJob_type().equals("sync")) {
            if (hbs30JobEntry.getSync_direction().equals("remote2local")) {
                if ((accountEntry != null) && ((!TextUtils.isEmpty(accountEntry.getRemote_provider_type())) || (!TextUtils.isEmpty(accountEntry.getRemote_host())))) {
                    tempIP = getRemoteProviderType(context, accountEntry);
                }
            } else {
                tempIP = getCurrentDisplayConnect(context, server);
            }
            ip = tempIP;
        } else if (hbs30JobEntry.getJob_type().equals("backup")) {
            tempIP = getCurrentDisplayConnect(context, server);
            ip = tempIP;
        } else {
            // Remaining job types, such as restore, start from this server's address. A
            // restore-from job id that is set and not "null" takes priority and is shown in
            // braces. Failing that, the provider label is used when the account has a provider
            // type or host.
            tempIP = getCurrentDisplayConnect(context, server);

            if ((!TextUtils.isEmpty(hbs30JobEntry.getRestore_from_backup_job_id())) && (!hbs30JobEntry.getRestore_from_backup_job_id().equals("null"))) {
                tempIP = "{" + hbs30JobEntry.getRestore_from_backup_job_id() + "}";
            } else if ((accountEntry != null) && ((!TextUtils.isEmpty(accountEntry.getRemote_provider_type())) || (!TextUtils.isEmpty(accountEntry.getRemote_host())))) {
                tempIP = getRemoteProviderType(context, accountEntry);
            }
            ip = tempIP;
        }
        return ip;
    }

    /**
     * Mirrors getSourceIP with the sides swapped. Incoming jobs and remote2local syncs show this
     * server. Other syncs and backups show the provider label when the account has a provider type
     * or host, and otherwise this server. Every other type shows this server.
     */
    public static String getRemoteIP(Context context, QCL_Server server, HBS30JobEntry hbs30JobEntry) {
        String ip = "";
        String tempIP = "";
        HBS30JobIncoming incoming = hbs30JobEntry.getIncoming();
        HBS30AccountEntry accountEntry = hbs30JobEntry.getAccount();

        if ((incoming != null) && (!TextUtils.isEmpty(incoming.getNas_host_name()))) {
            ip = getCurrentDisplayConnect(context, server);
        } else if (hbs30JobEntry.getJob_type().equals("sync")) {
            if (hbs30JobEntry.getSync_direction().equals("remote2local")) {
                ip = getCurrentDisplayConnect(context, server);
            } else {
                tempIP = getCurrentDisplayConnect(context, server);
                if ((accountEntry != null) && ((!TextUtils.isEmpty(accountEntry.getRemote_provider_type())) || (!TextUtils.isEmpty(accountEntry.getRemote_host())))) {
                    tempIP = getRemoteProviderType(context, accountEntry);
                }
                ip = tempIP;
            }
        } else if (hbs30JobEntry.getJob_type().equals("backup")) {
            tempIP = getCurrentDisplayConnect(context, server);
            if ((accountEntry != null) && ((!TextUtils.isEmpty(accountEntry.getRemote_provider_type())) || (!TextUtils.isEmpty(accountEntry.getRemote_host())))) {
                tempIP = getRemoteProviderType(context, accountEntry);
            }
            ip = tempIP;
        } else {
            tempIP = getCurrentDisplayConnect(context, server);
            ip = tempIP;
        }

        return ip;
    }

    /**
     * Joins the source locations with ", ", so backup sources "/a" and "/b" give "/a, /b". A sync
     * uses remote roots for remote2local and local roots otherwise. A restore uses container plus
     * root, or else its restore sources, or "--" when there are none. Any other job type gives "".
     */
    public static String getSourcePath(HBS30JobEntry hbs30JobEntry, HBS30AccountEntry accountEntry) {
        String path = "";
        if (hbs30JobEntry.getJob_type().equals("backup")) {
            String[] backupSourceArray = hbs30JobEntry.getBackup_source();
            if (backupSourceArray != null && backupSourceArray.length > 0) {
                for (int iii = 0; iii < backupSourceArray.length; iii++) {
                    if (iii == 0) {
                        path = backupSourceArray[iii];
                    } else {
                        path = path + ", " + backupSourceArray[iii];
                    }
                }
            }
        } else if (hbs30JobEntry.getJob_type().equals("sync")) {
            ArrayList<HBS30JobSyncPairs> syncPairsArrayList = hbs30JobEntry.getSyncPairs();
            if (syncPairsArrayList != null && syncPairsArrayList.size() > 0) {
                for (int iii = 0; iii < syncPairsArrayList.size(); iii++) {
                    // The direction is read again for each pair but is the same for all of them,
                    // so every entry comes from the same side.
                    if (hbs30JobEntry.getSync_direction().equals("remote2local")) {
                        if (iii == 0) {
                            path = syncPairsArrayList.get(iii).getRemote_root();
                        } else {
                            path = path + ", " + syncPairsArrayList.get(iii).getRemote_root();
                        }
                    } else {
                        if (iii == 0) {
                            path = syncPairsArrayList.get(iii).getLocal_root();
                        } else {
                            path = path + ", " + syncPairsArrayList.get(iii).getLocal_root();
                        }
                    }
                }
            }
        } else if (hbs30JobEntry.getJob_type().equals("restore")) {
            if (!TextUtils.isEmpty(hbs30JobEntry.getRemote_root())) {
                if ((!TextUtils.isEmpty(hbs30JobEntry.getRemote_container())) && (!hbs30JobEntry.getRemote_container().equals("null"))) {
                    // Container and root are joined with no separator, so "bucket" and "/dir" give
                    // "bucket/dir". The container is left out when it is empty or the literal
                    // "null".
                    path = hbs30JobEntry.getRemote_container() + hbs30JobEntry.getRemote_root();
                } else {
                    path = hbs30JobEntry.getRemote_root();
                }
            } else {
                ArrayList<String> restorSourceArray = hbs30JobEntry.getRestore_source();

                if (restorSourceArray != null && restorSourceArray.size() > 0) {
                    for (int iii = 0; iii < restorSourceArray.size(); iii++) {
                        if (iii == 0) {
                            path = restorSourceArray.get(iii);
                        } else {
                            path = path + ", " + restorSourceArray.get(iii);
                        }
                    }
                } else {
                    path = "--";
                }
            }
        } else {
            path = "";
        }
        return path;
    }

    /**
     * The counterpart of getSourcePath. A backup shows container plus root. A sync shows the
     * opposite roots to getSourcePath for the same direction. A restore shows its destination, or
     * "--" when that is empty.
     */
    public static String getRemotePath(HBS30JobEntry hbs30JobEntry, HBS30AccountEntry accountEntry) {
        String path = "";
        if (hbs30JobEntry.getJob_type().equals("backup")) {
            if ((!TextUtils.isEmpty(hbs30JobEntry.getRemote_container())) && (!hbs30JobEntry.getRemote_container().equals("null"))) {
                path = hbs30JobEntry.getRemote_container() + hbs30JobEntry.getRemote_root();
            } else {
                path = hbs30JobEntry.getRemote_root();
            }
        } else if (hbs30JobEntry.getJob_type().equals("sync")) {
            ArrayList<HBS30JobSyncPairs> syncPairsArrayList = hbs30JobEntry.getSyncPairs();
            if (syncPairsArrayList != null && syncPairsArrayList.size() > 0) {
                for (int iii = 0; iii < syncPairsArrayList.size(); iii++) {
                    if (hbs30JobEntry.getSync_direction().equals("remote2local")) {
                        if (iii == 0) {
                            path = syncPairsArrayList.get(iii).getLocal_root();
                        } else {
                            path = path + ", " + syncPairsArrayList.get(iii).getLocal_root();
                        }
                    } else {
                        if (iii == 0) {
                            path = syncPairsArrayList.get(iii).getRemote_root();
                        } else {
                            path = path + ", " + syncPairsArrayList.get(iii).getRemote_root();
                        }
                    }
                }
            }
        } else if (hbs30JobEntry.getJob_type().equals("restore")) {
            if (!TextUtils.isEmpty(hbs30JobEntry.getRestore_destination())) {
                path = hbs30JobEntry.getRestore_destination();
            } else {
                path = "--";
            }
        } else {
            path = "";
        }
        return path;
    }


    /**
     * Maps the provider key to a localized label by exact, case-sensitive match. An empty or
     * unrecognized key falls back to the account's remote host, which may itself be empty. A
     * missing string resource is logged, and whatever was set so far is returned.
     */
    public static String getRemoteProviderType(Context context, HBS30AccountEntry accountEntry) {
        String type = "";
        try {
            if (!TextUtils.isEmpty(accountEntry.getRemote_provider_type())) {
                switch (accountEntry.getRemote_provider_type()) {
                    case "aliyun":
                        type = context.getResources().getString(R.string.hbs_provider_type_aliyun);
                        break;
                    case "amazonclouddrive":
                        type = context.getResources().getString(R.string.hbs_provider_type_amazonclouddrive);
                        break;
                    case "amazons3":
                        type = context.getResources().getString(R.string.hbs_provider_type_amazons3);
                        break;
                    case "amazons3_china":
                        type = context.getResources().getString(R.string.hbs_provider_type_amazons3_china);
                        break;
                    case "amazons3_gov":
                        type = context.getResources().getString(R.string.hbs_provider_type_amazons3_gov);
                        break;
                    case "amazons3_fips":
                        type = context.getResources().getString(R.string.hbs_provider_type_amazons3_fips);
                        break;
                    case "azure":
                        type = context.getResources().getString(R.string.hbs_provider_type_azure);
                        break;
                    case "backblaze":
                        type = context.getResources().getString(R.string.hbs_provider_type_backblaze);
                        break;
                    case "box":
                        type = context.getResources().getString(R.string.hbs_provider_type_box);
                        break;
                    case "ccis":
                        type = context.getResources().getString(R.string.hbs_provider_type_ccis);
                        break;
                    case "dropbox":
                        type = context.getResources().getString(R.string.hbs_provider_type_dropbox);
                        break;
                    case "glacier":
                        type = context.getResources().getString(R.string.hbs_provider_type_glacier);
                        break;
                    case "glacier_china":
                        type = context.getResources().getString(R.string.hbs_provider_type_glacier_china);
                        break;
                    case "glacier_gov":
                        type = context.getResources().getString(R.string.hbs_provider_type_glacier_gov);
                        break;
                    case "googlecloudstorage":
                        type = context.getResources().getString(R.string.hbs_provider_type_googlecloudstorage);
                        break;
                    case "googledrive":
                        type = context.getResources().getString(R.string.hbs_provider_type_googledrive);
                        break;
                    case "hidrive":
                        type = context.getResources().getString(R.string.hbs_provider_type_hidrive);
                        break;
                    case "hiclouds3":
                        type = context.getResources().getString(R.string.hbs_provider_type_hiclouds3);
                        break;
                    case "hubic":
                        type = context.getResources().getString(R.string.hbs_provider_type_hubic);
                        break;
                    case "onedrive":
                        type = context.getResources().getString(R.string.hbs_provider_type_onedrive);
                        break;
                    case "onedriveforbusiness":
                        type = context.getResources().getString(R.string.hbs_provider_type_onedriveforbusiness);
                        break;
                    case "rackspace":
                        type = context.getResources().getString(R.string.hbs_provider_type_rackspace);
                        break;
                    case "s3":
                        type = context.getResources().getString(R.string.hbs_provider_type_s3);
                        break;
                    case "softlayer":
                        type = context.getResources().getString(R.string.hbs_provider_type_softlayer);
                        break;
                    case "dreamobjects":
                        type = context.getResources().getString(R.string.hbs_provider_type_dreamobjects);
                        break;
                    case "sfr":
                        type = context.getResources().getString(R.string.hbs_provider_type_sfr);
                        break;
                    case "swift":
                        type = context.getResources().getString(R.string.hbs_provider_type_swift);
                        break;
                    case "webdav":
                        type = context.getResources().getString(R.string.hbs_provider_type_webdav);
                        break;
                    case "yandexdisk":
                        type = context.getResources().getString(R.string.hbs_provider_type_yandexdisk);
                        break;
                    case "sharefile":
                        type = context.getResources().getString(R.string.hbs_provider_type_sharefile);
                        break;
                    case "alibabacloudoss":
                        type = context.getResources().getString(R.string.hbs_provider_type_alibabacloudoss);
                        break;
                    case "hkt":
                        type = context.getResources().getString(R.string.hbs_provider_type_hkt);
                        break;
                    case "huaweicloudobs":
                        type = context.getResources().getString(R.string.hbs_provider_type_huaweicloudobs);
                        break;
                    default:
                        break;
                }
            }
            // This also runs when the key matched, but then type is already filled, so the host is
            // used only when no label was found.
            if (TextUtils.isEmpty(type)) {
                type = accountEntry.getRemote_host();
            }
        } catch (Resources.NotFoundException e) {
            DebugLog.log(e);
        }
        return type;
    }

    /**
     * Builds a popup from the job item menu resource and makes visible only the actions named in
     * the list. Items are only ever set visible here, so an action not listed keeps the visibility
     * from the menu resource, and unknown strings are ignored. Any exception while building or
     * showing the menu is logged and no menu appears.
     */
    public static void showJobItemCommands(Context context, View view, final ArrayList<String> supportActionArrayList, final HybridBackupSync30JobItemResource jobEntry, final HBS30JobActionNotifyListener listener) {
        try {
            PopupMenu popup = new PopupMenu(context, view, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            popup.inflate(R.menu.action_menu_hbs_job_item);
            Menu menu = popup.getMenu();
            for (int iii = 0; iii < supportActionArrayList.size(); iii++) {
                if (supportActionArrayList.get(iii).equals("start")) {
                    menu.findItem(R.id.hbs_action_start).setVisible(true);
                } else if (supportActionArrayList.get(iii).equals("stop")) {
                    menu.findItem(R.id.hbs_action_stop).setVisible(true);
                } else if (supportActionArrayList.get(iii).equals("access_permission_enable")) {
                    menu.findItem(R.id.hbs_action_access_permission_enable).setVisible(true);
                } else if (supportActionArrayList.get(iii).equals("access_permission_disable")) {
                    menu.findItem(R.id.hbs_action_access_permission_disable).setVisible(true);
                }
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Start and stop go straight to the listener. A permission change goes
                    // straight through too, unless the job is a running incoming job.
                    switch (item.getItemId()) {
                        case R.id.hbs_action_start:
                            listener.actionExecuted("start", jobEntry);
                            break;
                        case R.id.hbs_action_stop:
                            listener.actionExecuted("stop", jobEntry);
                            break;
                        case R.id.hbs_action_access_permission_enable:
                            // For a running incoming job, a confirm dialog appears first and the
                            // listener fires only on OK; Cancel just closes it. The constant-first
                            // equals also copes with a null status.
                            if (jobEntry.isIncomingJob() && "Running".equals(jobEntry.getStatus())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(context.getResources().getString(R.string.hbs_job_is_already_running_continue))
                                        .setCancelable(false)
                                        .setPositiveButton(com.zendavel.qtshttp.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                listener.actionExecuted("access_permission_enable", jobEntry);
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                listener.actionExecuted("access_permission_enable", jobEntry);
                            }
                            break;
                        case R.id.hbs_action_access_permission_disable:
                            // The same confirm-before-notify flow as the enable case, this time
                            // for disabling access permission.
                            if (jobEntry.isIncomingJob() && "Running".equals(jobEntry.getStatus())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(context.getResources().getString(R.string.hbs_job_is_already_running_continue))
                                        .setCancelable(false)
                                        .setPositiveButton(com.zendavel.qtshttp.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                listener.actionExecuted("access_permission_disable", jobEntry);
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                listener.actionExecuted("access_permission_disable", jobEntry);
                            }
                            break;
                        default:
                            // An unexpected item id is logged and false is returned, so the click
                            // is reported as not handled.
                            DebugLog.log("item.getItemId()= " + item.getItemId());
                            return false;

                    }
                    // Returning true marks every matched item as handled, whether the listener
                    // fired now or waits on the dialog.
                    return true;
                }
            });

            popup.show();
        } catch (Exception ex) {
            DebugLog.log(TAG + ex);
        }
    }

    public static String getCurrentDisplayConnect(Context context, QCL_Server server) {
        String addr = server != null ? server.getHost() : "";
        try {
            if (server != null && server.getLastConnectAddr() != null && !server.getLastConnectAddr().isEmpty()) {
                addr = server.getLastConnectAddr();
                if (server.isTVRemoteByAuto()) {
                    addr = "127.0.0.1";
                } else if (addr != null && !addr.isEmpty() && addr.equals("127.0.0.1")) {
                    addr = context.getResources().getString(com.zendavel.qtshttp.R.string.str_connect_via_cloudlink);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return addr;
    }

    /**
     * An inbound job is disabled only when its incoming data exists and has permission 0; with no
     * incoming data it counts as enabled. Every other job follows isEnable. Both the status text
     * and the status color depend on this result.
     */
    public static boolean isJobEnable(HBS30JobEntry hbs30JobEntry) {
        if (hbs30JobEntry.get_type().equals("inbound_job")) {
            if (hbs30JobEntry.getIncoming() != null && hbs30JobEntry.getIncoming().getPermission() == 0) {
                return false;
            }
        } else {
            if (!hbs30JobEntry.isEnable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The given text becomes the dialog message, not its title. The dialog cannot be cancelled by
     * back or an outside tap, and its single confirm button only dismisses it.
     */
    public static void displayAlert(Context context, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(title)
                .setCancelable(false)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns early when there is no activity, or when the passed dialog is already showing, so no
     * second filter view is built while one is open.
     */
    public static void showJobFilter(Activity activity, Dialog dialog, int jobType, int jobState){
        if(activity == null){
            return;
        }
        if(dialog != null && dialog.isShowing()){
            return;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        // With a null root, the attach flag has no effect, and the root of the inflated layout is
        // returned without layout params from a parent.
        View vi = inflater.inflate(R.layout.layout_hbs_30_job_filter, null, true);
        Button typeAll = vi.findViewById(R.id.b_hbs_type_all);
        Button typeBackup = vi.findViewById(R.id.b_hbs_type_backup);
        Button typeRestore = vi.findViewById(R.id.b_hbs_type_restore);
        Button typeSync = vi.findViewById(R.id.b_hbs_type_sync);
        Button buttonFilter = vi.findViewById(R.id.b_hbs_filter_positive);
        Button buttonCancel = vi.findViewById(R.id.b_hbs_filter_negative);
    }

}
