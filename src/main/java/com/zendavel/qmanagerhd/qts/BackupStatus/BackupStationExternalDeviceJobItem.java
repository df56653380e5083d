/*
 * Renders one backup job to an external device as a row showing its name, run status and schedule,
 * with a popup menu for start, stop and details. setData reads the job map, turns status codes
 * into localized text, decides which of start and stop the menu may offer, and keeps the map for
 * the click handler. Clicking the row or its more button builds the popup and tells the listener
 * to pause background updates; closing the popup tells it to resume. Start and stop go to the
 * listener with the job_id, and the info item opens the job's source and destination screen.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BackupStationExternalDeviceJobItem extends LinearLayout {
    private TextView							textview_externaldevice_taskname;
    private TextView							textview_externaldevice_taskschedule;
    private TextView							textview_externaldevice_taskstatus;

    private ImageView							imageBtnMore;

    private ExternalDeviceTaskActionNotifyListener listener;

    private HashMap<String, Object>				message;

    /**
     * Command codes passed to ExternalDeviceTaskActionNotifyListener.actionnotify. The first two
     * act on the job; the other two pause and resume background updates.
     */
    public final static int						COMMAND_START					= 0;
    public final static int						COMMAND_STOP					= 1;
    public final static int						COMMAND_START_BACKGROUND_UPDATE	= 12;
    public final static int						COMMAND_STOP_BACKGROUND_UPDATE	= 11;
    /**
     * Holds the most recent popup; each click replaces it, and the callbacks read this field at
     * the moment they fire.
     */
    PopupMenu popupMenu = null;
    private static final int STATUS_PLAY = 0;
    private static final int STATUS_PAUSE = 1;
    private int executionstatus = STATUS_PAUSE;
    private static final int IMG_TYPE_PAUSE = R.drawable.btn_downloadstation_item_pause;
    private static final int IMG_TYPE_PLAY = R.drawable.btn_downloadstation_item_play;

    /**
     * Set by the single-argument constructor and again at the end of setData. A row inflated
     * through the attribute constructors therefore has a context for the popup and the activity
     * launch once it is bound.
     */
    private Context mContext;
    /**
     * These decide which of the Start and Stop menu items survive when the popup is built.
     */
    private boolean isShowStart = false;
    private boolean isShowStop = false;

    public BackupStationExternalDeviceJobItem(Context context) {
        super(context);
        mContext = context;
    }

    public BackupStationExternalDeviceJobItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackupStationExternalDeviceJobItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs on each bind, so the click listeners are replaced rather than stacked; the button and
     * the whole row open the same menu.
     */
    private void init() {
        textview_externaldevice_taskname = (TextView)findViewById(R.id.textview_externaldevice_taskname);
        textview_externaldevice_taskschedule = (TextView)findViewById(R.id.textview_externaldevice_taskschedule);
        textview_externaldevice_taskstatus = (TextView)findViewById(R.id.textview_externaldevice_taskstatus);

        imageBtnMore = (ImageView) findViewById(R.id.imageButton_More);
        imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());

        this.setOnClickListener(new ImageBtnMoreOnClickListener());
    }


    /**
     * Only finds the views again and re-attaches the listeners through init.
     */
    private void updateImagebyType() {
        init();
    }

    public void setData(Context context, HashMap<String, Object> message) {
        init();

        textview_externaldevice_taskname.setText((String)message.get("job_name"));

        String sjob_start = (String)message.get("job_start");
        // A job_start of "0" offers Start and hides Stop; any other value offers Stop and hides
        // Start. The schedule code below can still hide both.
        if (sjob_start.equals("0")) {
            executionstatus = STATUS_PAUSE;
            isShowStart = true;
            isShowStop = false;
        } else {
            executionstatus = STATUS_PLAY;
            isShowStart = false;
            isShowStop = true;
        }

        String sjob_status = (String)message.get("job_status");

        // Example: a job_percent of "42" becomes " (42%)", which is appended only to the
        // synchronizing text.
        String percent = " (" + (String) message.get("job_percent") + "%)";

        String status = sjob_status;
        String endtime = (String) message.get("job_endtime");
        String stastatus = (String) message.get("job_statistic");
        String jobpid = (String) message.get("job_pid");
        String retry = (String) message.get("job_retry");
        String countdown = (String) message.get("job_countdown");
        // Statuses "0" and "95" both show end-time text. The exact string "1970/01/01 08:00:00"
        // shows dashes. An end time later than the parsed reference shows the finished label plus
        // the raw end time. An earlier or equal one shows inactive, and so does one that cannot be
        // parsed.
        if (sjob_status.equals("0") || sjob_status.equals("95")) {
            try {
                if (endtime.toString().equals("1970/01/01 08:00:00")) {
                    status = "------";
                } else {
                    // The reference and the end time are parsed with the same pattern and the same
                    // default time zone, so they are compared on equal terms.
                    Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("1970/1/1 00:00:00");
                    Date fileEnddate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(endtime);
                    if (fileEnddate != null) {
                        DebugLog.log("endtime = " + fileEnddate.toString());
                        if (fileEnddate.getTime() > date.getTime()) {
                            status = getResources().getString(R.string.str_job_finished) + " " + endtime;
                        } else {
                            status = getResources().getString(R.string.ds_tasks_inactive);
                        }
                    }
                }
            } catch (ParseException e) {
                status = getResources().getString(R.string.ds_tasks_inactive);
            }
        } else if (sjob_status.equals("1")) {
            if(stastatus != null && stastatus.equals("1")) {
                status = getResources().getString(R.string.str_synchronizing) + percent;
            } else {
                status = getResources().getString(R.string.str_initializing);
            }
        } else if (sjob_status.equals("2")) {
            status = getResources().getString(R.string.str_standby);
        } else if (sjob_status.equals("3")) {
            status = getResources().getString(R.string.str_real_time);
        } else if (sjob_status.equals("-4")) {
            status = getResources().getString(R.string.str_terminated);
        } else if (jobpid.equals("-1")) {
            status = getResources().getString(R.string.str_job_failed_chech_the_log_for_detail);
        } else {
            status = getResources().getString(R.string.str_retry) + ": " + retry + " " + getResources().getString(R.string.str_countdown) + ": " + countdown;
        }

        textview_externaldevice_taskstatus.setText(status);

        // The schedule column is built from job_schedule together with job_mday, job_wday,
        // job_hour and job_minute, and the status variable is reused to hold it. Codes 1 to 9 and
        // 65 to 73 share labels in pairs (65 matches 1, 66 matches 2, and so on). Codes 0 and 64
        // show the disabled label.
        String jobschedule = null;
        String schedule = (String)message.get("job_schedule");
        jobschedule = schedule;
        String day = (String)message.get("job_mday");
        String week = (String)message.get("job_wday");
        String weekdayname = week;
        // Codes "00" to "06" map to Sunday through Saturday; any other value is shown as received.
        if(week.equals("00")){
            weekdayname = getResources().getString(R.string.str_sunday);
        } else if(week.equals("01")){
            weekdayname = getResources().getString(R.string.str_monday);
        } else if(week.equals("02")){
            weekdayname = getResources().getString(R.string.str_tuesday);
        } else if(week.equals("03")){
            weekdayname = getResources().getString(R.string.str_wednesday);
        } else if(week.equals("04")){
            weekdayname = getResources().getString(R.string.str_thursday);
        } else if(week.equals("05")){
            weekdayname = getResources().getString(R.string.str_friday);
        } else if(week.equals("06")){
            weekdayname = getResources().getString(R.string.str_saturday);
        }
        String hour = (String)message.get("job_hour");
        String minute = (String)message.get("job_minute");

        // schedule codes from 64 up hide the start and stop actions
        if (jobschedule.equals("0")) {
            status = getResources().getString(R.string.str_disabled);
            isShowStart = false;
            isShowStop = false;
        } else if (jobschedule.equals("1")) {
            status = getResources().getString(R.string.str_replicate_now);
        } else if (jobschedule.equals("2")) {
            status = getResources().getString(R.string.str_real_time);
        } else if (jobschedule.equals("3")) {
            // Example: hour "03" and minute "30" give the periodic label then " 03:30". The hourly
            // form below shows only the minute, as " ---:30".
            status = getResources().getString(R.string.str_periodically) + " " + hour +  ":" + minute;
        } else if (jobschedule.equals("4")) {
            status = getResources().getString(R.string.str_Hourly) + " ---:" + minute;
        } else if (jobschedule.equals("5")) {
            status = getResources().getString(R.string.str_daily) + " " + hour +  ":" + minute;
        } else if (jobschedule.equals("6")) {
            // Example: week "02", hour "21" and minute "00" give the weekly label, the Tuesday
            // name, then " 21:00".
            status = getResources().getString(R.string.str_weekly) + " " + weekdayname + " " + hour +  ":" + minute;
        } else if (jobschedule.equals("7")) {
            status = getResources().getString(R.string.str_monthly) + " " + day + " " + hour +  ":" + minute;
        } else if (jobschedule.equals("8")) {
            // This label comes from another module's resources rather than this app's R class.
            status = getResources().getString(com.zendavel.qtshttp.R.string.str_auto);
        } else if (jobschedule.equals("9")) {
            status = getResources().getString(R.string.str_occurs_once_at);
        } else if (jobschedule.equals("64")) {
            status = getResources().getString(R.string.str_disabled);
            isShowStart = false;
            isShowStop = false;
        } else if (jobschedule.equals("65")) {
            status = getResources().getString(R.string.str_replicate_now);
            isShowStart = false;
            isShowStop = false;
        } else if (jobschedule.equals("66")) {
            status = getResources().getString(R.string.str_real_time);
            isShowStart = false;
            isShowStop = false;
        } else if (jobschedule.equals("67")) {
            status = getResources().getString(R.string.str_periodically) + " " + hour +  ":" + minute;
            isShowStart = false;
            isShowStop = false;
        } else if (jobschedule.equals("68")) {
            status = getResources().getString(R.string.str_Hourly) + " ---:" + minute;
            isShowStart = false;
            isShowStop = false;
        } else if (jobschedule.equals("69")) {
            status = getResources().getString(R.string.str_daily) + " " + hour +  ":" + minute;
            isShowStart = false;
            isShowStop = false;
        } else if (jobschedule.equals("70")) {
            status = getResources().getString(R.string.str_weekly) + " " + weekdayname + " " + hour +  ":" + minute;
            isShowStart = false;
            isShowStop = false;
        } else if (jobschedule.equals("71")) {
            status = getResources().getString(R.string.str_monthly) + " " + day + " " + hour +  ":" + minute;
            isShowStart = false;
            isShowStop = false;
        } else if (jobschedule.equals("72")) {
            status = getResources().getString(com.zendavel.qtshttp.R.string.str_auto);
            isShowStart = false;
            isShowStop = false;
        } else if (jobschedule.equals("73")) {
            status = getResources().getString(R.string.str_occurs_once_at);
            isShowStart = false;
            isShowStop = false;
        } else {
            // An unknown schedule code shows the real-time label and leaves the start and stop
            // flags as job_start set them.
            status = getResources().getString(R.string.str_real_time);
            DebugLog.log("job_schedule = " + status);
        }

        textview_externaldevice_taskschedule.setText(status);

        updateImagebyType();

        // The map is kept for the menu callbacks, which read job_id from it when an item is chosen
        // or the menu closes.
        this.message = message;

        this.mContext = context;
    }

    public void setExternalDeviceTaskActionNotifyListener(ExternalDeviceTaskActionNotifyListener listener) {
        this.listener = listener;
    }

    public interface ExternalDeviceTaskActionNotifyListener {
        public void actionnotify(int command, String jobid, PopupMenu view);
    }

    class ImageBtnMoreOnClickListener implements OnClickListener{
        @Override
        public void onClick(View v) {
            // Any exception while building the popup or notifying the listener here is caught and
            // logged, so the click then shows nothing. The item and dismiss callbacks run later,
            // outside this try.
            try{

                popupMenu = new PopupMenu(mContext, v);
                popupMenu.inflate(R.menu.action_menu_backup_station_rtrr_listitem);
                Menu muMenu = popupMenu.getMenu();
                // Items are removed rather than disabled, so a hidden action does not appear in
                // the menu at all.
                if (!isShowStart) {
                    muMenu.removeItem(R.id.imageButton_Start);
                }
                if (!isShowStop) {
                    muMenu.removeItem(R.id.imageButton_Stop);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch(menuItem.getItemId()) {

                            // Start and Stop pass the job_id and the popup to the listener, which
                            // carries out the action.
                            case R.id.imageButton_Start:
                                listener.actionnotify(COMMAND_START, (String)message.get("job_id"), popupMenu);
                                break;
                            case R.id.imageButton_Stop:
                                listener.actionnotify(COMMAND_STOP, (String)message.get("job_id"), popupMenu);
                                break;
                            case R.id.imageButton_Info:

                                // The info screen receives the job_id and a JobType of
                                // "ExternalDevice" in its extras.
                                Intent intent = new Intent();
                                intent.setClass(BackupStationExternalDeviceJobItem.this.getContext(), BackupStatusJobSourceDestination.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("job_id", (String) message.get("job_id"));
                                bundle.putString("JobType", "ExternalDevice");

                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                                break;

                            default:
                                // Returning false leaves unknown items unhandled; the handled
                                // items return true below.
                                return false;
                        }
                        return true;
                    }

                });
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener(){
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        DebugLog.log("menu = " + menu);

                        // Runs on every dismissal, whether an item was chosen or the menu was
                        // simply closed, and resumes background updates.
                        listener.actionnotify(COMMAND_START_BACKGROUND_UPDATE, (String)message.get("job_id"), popupMenu);

                    }

                });
                // background updates pause while the menu is shown and resume on dismiss
                listener.actionnotify(COMMAND_STOP_BACKGROUND_UPDATE, (String)message.get("job_id"), popupMenu);
                popupMenu.show();
            }  catch (Exception ex) {
                DebugLog.log(ex);
            }
        }
    }

    public interface SlaveMenuVisibleListener{
        public void notifySlaveMenuVisible(BackupStationExternalDeviceJobItem item);
    }
}
