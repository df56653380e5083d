/*
 * Renders one row of a background-task list from a string-keyed task map. setData reads the map
 * and picks one branch per known "type" string, which sets the icon, title, up to two content
 * lines, the resume, pause and stop buttons, and dialogContent text (usually the title and content
 * joined by a newline). An "extra_task" entry then overrides those results from an ExtraTask
 * object, and the progress bar is applied last from isShowProgressBar and the "progress" text.
 * init binds the child views on the first setData, so the row's layout must already hold those
 * ids. Button clicks report command, position, the map, an action type and dialogContent to the
 * ActionNotifyListener given to setData. isDoing is public, defaults to true and is not assigned
 * in this class; several branches read it, so any change must come before setData.
 */
package com.zendavel.qmanagerhd.activity.BackgroundTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTask;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

/**
 * A RelativeLayout whose child views come from its own layout; every visible detail is written by
 * setData, and nothing here touches the children before that.
 */
public class BackgroundTaskListItem extends RelativeLayout {
    /**
     * Delay in milliseconds before loadImageListener asks the image loader to load a URI again
     * after a failed or cancelled load.
     */
    public static final int       RETRY_TIME                 = 5000;
    /**
     * Prefix added to this class's debug log lines.
     */
    public static final String TAG = "[BackgroundTaskListItem] ---- ";
    /**
     * Action type strings passed as actionType to ActionNotifyListener.actionExecuted by the
     * resume, pause and stop buttons.
     */
    public static String          BACKGROUND_TASK_ACTION_TYPE_RESUME   = "resume";
    public static String          BACKGROUND_TASK_ACTION_TYPE_PAUSE    = "pause";
    public static String          BACKGROUND_TASK_ACTION_TYPE_STOP     = "stop";
    /**
     * Compared with equals against the map's "type" entry in setData, so matching is
     * case-sensitive. Each matching branch also copies its value into command. A type that no
     * branch matches leaves command, dialogContent and the text views with whatever an earlier
     * call set.
     */
    public static String          BACKGROUND_TASK_TYPE_SNAP_REPLICA    = "snap replica";
    public static String          BACKGROUND_TASK_TYPE_BACKUPNASTONAS  = "backupNAStoNAS";
    public static String          BACKGROUND_TASK_TYPE_BACKUPRTRR      = "backupRTRR";
    public static String          BACKGROUND_TASK_TYPE_BACKUPRTRRIL    = "backupRTRR_IL";
    public static String          BACKGROUND_TASK_TYPE_BACKUPRSYNC     = "backupRsync";
    public static String          BACKGROUND_TASK_TYPE_HDSMART         = "hdsmart";
    public static String          BACKGROUND_TASK_TYPE_BACKUPEXTERNAL  = "backupExternal";
    public static String          BACKGROUND_TASK_TYPE_UPLOADFILE      = "uploadFile";
    public static String          BACKGROUND_TASK_TYPE_VOLUME          = "volume";
    public static String          BACKGROUND_TASK_TYPE_RAID            = "raid";
    public static String          BACKGROUND_TASK_TYPE_ANTIVIRUS       = "antiVirus";
    public static String          BACKGROUND_TASK_TYPE_BACKUPSNAPSYNC  = "backupSnapsync";
    public static String          BACKGROUND_TASK_TYPE_MEDIALIBSCANNING = "mediaLibScanning";
    public static String          BACKGROUND_TASK_TYPE_BACKUPLUN = "backupLUN";
    public static String          BACKGROUND_TASK_TYPE_BACKUPAMAZON3   = "backupAmazons3";
    public static String          BACKGROUND_TASK_TYPE_MEDIALIB        = "mediaLib";
    public static String          BACKGROUND_TASK_TYPE_APPCENTER       = "appCenter";
    public static String          BACKGROUND_TASK_TYPE_BLOCKSCANNING   = "blockscanning";
    public static String          BACKGROUND_TASK_TYPE_OTB_COPY        = "otb_copy";
    /**
     * Sends a pooled Message with arg1 set to this row's position to mServerMoreEditNotifyHandler;
     * nothing happens while that handler is null.
     */
    private View.OnClickListener serverMoreEditEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mServerMoreEditNotifyHandler != null) {
                Message msg = Message.obtain();
                if (msg != null) {
                    msg.arg1 = position;
                    mServerMoreEditNotifyHandler.sendMessage(msg);
                }
            }
        }
    };
    /**
     * Reports a row click by sending a pooled Message carrying position in arg1 to
     * mClickItemNotifyHandler, and does nothing while that handler is null.
     */
    private View.OnClickListener onClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mClickItemNotifyHandler != null) {
                Message msg = Message.obtain();
                if (msg != null) {
                    msg.arg1 = position;
                    mClickItemNotifyHandler.sendMessage(msg);
                }
            }
        }
    };
    /**
     * Like onClickEvent, sends position in arg1 to mClickItemNotifyHandler.
     */
    private View.OnClickListener onStartPauseClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mClickItemNotifyHandler != null) {
                Message msg = Message.obtain();
                if (msg != null) {
                    msg.arg1 = position;
                    mClickItemNotifyHandler.sendMessage(msg);
                }
            }
        }
    };
    /**
     * Like onClickEvent, sends position in arg1 to mClickItemNotifyHandler.
     */
    private View.OnClickListener onStopClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mClickItemNotifyHandler != null) {
                Message msg = Message.obtain();
                if (msg != null) {
                    msg.arg1 = position;
                    mClickItemNotifyHandler.sendMessage(msg);
                }
            }
        }
    };
    /**
     * Message receivers stored only through the setters below. The Message-based listeners check
     * their handler for null before sending.
     */
    private Handler               mStartPauseNotifyHandler;
    private Handler               mStopNotifyHandler;
    private Handler               mServerMoreEditNotifyHandler;
    private Handler               mClickItemNotifyHandler;
    /**
     * Replaced on every setData call. The three button listeners call it with the row's current
     * command, position, data and dialogContent, and do nothing when it is null.
     */
    private ActionNotifyListener  actionNotifyListener;

    /**
     * Built the first time an extra task needs a remote icon, then reused for later loads and for
     * the retries in loadImageListener.
     */
    private DisplayImageOptions displayImageOptions;

    /**
     * Stored by setData. loadImageListener schedules a retry only while it is non-null, and the
     * extra-task helper calls receive it.
     */
    private Context               mContext;
    /**
     * Index of this row in its list. It is public and not assigned in this class, and every click
     * path reports it so the receiver can find the task.
     */
    public  int                   position;
    /**
     * The map last passed to setData, held by reference. The AppCenter branch writes "jobID" into
     * it, so the caller's own map changes too.
     */
    private HashMap<String, Object> data;

    private ImageView             imageViewTaskType;
    private TextView              mTextViewTaskTitle;
    private TextView              mTextViewTaskContent;
    private TextView              mTextViewTaskContent2;
    private ProgressBar           mProgressBar;
    /**
     * Reset to true at the start of each setData. Branches and the extra-task block clear it, and
     * the final step shows or hides the bar and its percent text from it.
     */
    public  Boolean               isShowProgressBar          = true;
    /**
     * Read by several branches to choose the running form of a row, for example offering stop or a
     * different title. It defaults to true.
     */
    public  Boolean               isDoing                    = true;
    private TextView              mTextViewProgressBarValue;
    private ImageView             imageViewResume;         //button
    private ImageView             imageViewPause;         //button
    private ImageView             imageViewStop;         //button
    /**
     * Only overwritten when the map has a non-null "jobID". Otherwise the value from the previous
     * setData call remains and appears in titles that include jobID.
     */
    private String                jobID                      = "";
    /**
     * Type string of the last matched branch, sent as the command argument of actionExecuted.
     */
    private String                command                    = "";
    /**
     * Task description sent with every button action. Branches that do not set it, such as the
     * volume "40" path or an unknown type, leave the text from the previous call.
     */
    private String                dialogContent              = "";
    private ExtraTask extraTask;

    /**
     * Shared loader instance from the universal image loader library; setData fetches it again if
     * it is ever null.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The three constructors only forward to RelativeLayout and bind no views; lookups wait until
     * setData runs init.
     */
    public BackgroundTaskListItem(Context context) {
        super(context);
    }

    public BackgroundTaskListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundTaskListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fills the row from dataValue. It binds views on first use, resets the second content line
     * and the three buttons, reads "type", "name", "status", "progress" and "jobID" as strings,
     * runs one type branch, lets an "extra_task" entry override the result, then applies the
     * progress bar. Every exception, such as a ClassCastException from a non-String value, a
     * NullPointerException from a missing required key or a NumberFormatException, is caught and
     * logged at the end, leaving the row part-filled.
     */
    public void setData(Context context, HashMap<String,Object> dataValue, ActionNotifyListener actionNotifyListener) {
        try {
            String type = "";
            String name = "";
            String status = "";
            String progress = "";
            String uiName = "";
            // The title view doubles as the bound flag. If a lookup in init finds nothing, the
            // setVisibility calls below throw, and the outer catch logs it; init then runs again
            // on the next call.
            if (mTextViewTaskTitle == null) {
                init();
            }
            mContext = context;
            this.actionNotifyListener = actionNotifyListener;
            data = dataValue;
            // Each call starts from the same defaults: bar allowed, content line visible, second
            // line and all three buttons hidden. Branches only switch parts back on.
            isShowProgressBar = true;
            mTextViewTaskContent.setVisibility(View.VISIBLE);
            mTextViewTaskContent2.setVisibility(View.GONE);
            imageViewResume.setVisibility(View.GONE);
            imageViewPause.setVisibility(View.GONE);
            imageViewStop.setVisibility(View.GONE);
            // Each value falls back to "" when absent, so the later equals calls on type and
            // status cannot see null. A non-String value throws ClassCastException into the outer
            // catch.
            if (data.get("type") != null) {
                type = (String) data.get("type");
            }
            if (data.get("name") != null) {
                name = (String) data.get("name");
            }
            if (data.get("status") != null) {
                status = (String) data.get("status");
            }

            if (data.get("progress") != null) {
                progress = (String) data.get("progress");
            }
            if (data.get("jobID") != null) {
                jobID = (String) data.get("jobID");
            }
            // Upload rows set only the icon, title and dialogContent. The content line keeps its
            // earlier text, and the bar shows "progress".
            if (type.equals(BACKGROUND_TASK_TYPE_UPLOADFILE)) {
                imageViewTaskType.setImageResource(R.drawable.upload);
                command = BACKGROUND_TASK_TYPE_UPLOADFILE;
                mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_file_upload));
                dialogContent = String.valueOf(mTextViewTaskTitle.getText());

            }
            else if (type.equals(BACKGROUND_TASK_TYPE_BLOCKSCANNING)) {
                // Block scanning always offers stop. The content line is the disk label followed
                // by jobID, for example the label then " 3" for jobID "3".
                imageViewTaskType.setImageResource(R.drawable.scanning);
                command = BACKGROUND_TASK_TYPE_BLOCKSCANNING;
                imageViewStop.setVisibility(View.VISIBLE);
                mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_scanning_bad_blocks));
                mTextViewTaskContent.setText(String.format("%s %s", getResources().getString(R.string.bg_task_disk), jobID));
                String isStorageV2 = "";
                if (data.get("storage_v2") != null) {
                    isStorageV2 = (String) data.get("storage_v2");
                }
                // A "storage_v2" value of "1" puts the host label in front, giving "host label:
                // disk label 3". Any other value, including absent, keeps the plain form and only
                // logs the value.
                if (isStorageV2.equals("1")) {
                    String tmp = (String) data.get("drive");
                    mTextViewTaskContent.setText(String.format("%s: %s %s",  getResources().getString(R.string.bg_task_nas_host),getResources().getString(R.string.bg_task_disk),  jobID));
                } else {
                    DebugLog.log("isStorageV2 = " + isStorageV2);
                }
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if (type.equals(BACKGROUND_TASK_TYPE_HDSMART)) {
                imageViewTaskType.setImageResource(R.drawable.scanning);
                command = BACKGROUND_TASK_TYPE_HDSMART;
                // Only a running task offers stop and uses the testing title; otherwise the plain
                // SMART title is shown.
                if (isDoing) {
                    imageViewStop.setVisibility(View.VISIBLE);
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_testing_disk_smart));
                }
                else {
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_disk_smart));
                }
                String isStorageV2 = "";
                if (data.get("storage_v2") != null) {
                    isStorageV2 = (String) data.get("storage_v2");
                }
                // With storage_v2 "1" the host label is added. Without it the disk label and jobID
                // are joined with no space between them.
                if (isStorageV2.equals("1")) {
                    mTextViewTaskContent.setText(String.format("%s: %s %s", getResources().getString(R.string.bg_task_nas_host),getResources().getString(R.string.bg_task_disk), jobID));
                }else {
                    mTextViewTaskContent.setText(String.format("%s%s", getResources().getString(R.string.bg_task_disk), jobID));
                }
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if (type.equals(BACKGROUND_TASK_TYPE_VOLUME)) {
                imageViewTaskType.setImageResource(R.drawable.scanning);
                command = BACKGROUND_TASK_TYPE_VOLUME;
                // A status of exactly "40" picks the removing title. That path neither offers stop
                // nor sets dialogContent.
                if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("40")) {
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_removing));
                }
                else {
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_check_file_system));
                    String isStorageV2 = "";
                    if (data.get("storage_v2") != null) {
                        isStorageV2 = (String) data.get("storage_v2");
                    }
                    // Stop is offered only when "storage_v2" is "1".
                    if (isStorageV2.equals("1")) {
                        imageViewStop.setVisibility(View.VISIBLE);
                    } else {
                        DebugLog.log("isStorageV2 = " + isStorageV2);
                    }
                    mTextViewTaskContent.setText((String) data.get("name"));
                    dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
                }
                // Both paths end here and write the raw "name" over the content line. The local
                // name is also re-read, since the earlier default of "" is replaced by whatever
                // the map holds.
                name = (String) data.get("name");
                uiName = name;
                mTextViewTaskContent.setText(uiName);
            }
            else if (type.equals(BACKGROUND_TASK_TYPE_RAID)) {
                imageViewTaskType.setImageResource(R.drawable.backingup);
                command = BACKGROUND_TASK_TYPE_RAID;
                try {
                    // Maps known numeric status codes to localized strings. Any other code,
                    // including "", matches no case, and the raw status text is shown. status is
                    // never null here because of the "" default at the top.
                    switch (status) {
                        case "-1":
                            status= getResources().getString(R.string.bg_raid_status_nag_1);
                            break;
                        case "-2":
                            status= getResources().getString(R.string.bg_raid_status_nag_2);
                            break;
                        case "-3":
                            status= getResources().getString(R.string.bg_raid_status_nag_3);
                            break;
                        case "-4":
                            status= getResources().getString(R.string.bg_raid_status_nag_4);
                            break;
                        case "-5":
                            status= getResources().getString(R.string.bg_raid_status_nag_5);
                            break;
                        case "-6":
                            status= getResources().getString(R.string.bg_raid_status_nag_6);
                            break;
                        case "-7":
                            status= getResources().getString(R.string.bg_raid_status_nag_7);
                            break;
                        case "-8":
                            status= getResources().getString(R.string.bg_raid_status_nag_8);
                            break;
                        case "-9":
                            status= getResources().getString(R.string.bg_raid_status_nag_9);
                            break;
                        case "-10":
                            status= getResources().getString(R.string.bg_raid_status_nag_10);
                            break;
                        case "-11":
                            status= getResources().getString(R.string.bg_raid_status_nag_11);
                            break;
                        case "-12":
                            status= getResources().getString(R.string.bg_raid_status_nag_12);
                            break;
                        case "-13":
                            status= getResources().getString(R.string.bg_raid_status_nag_13);
                            break;
                        case "-14":
                            status= getResources().getString(R.string.bg_raid_status_nag_14);
                            break;


                        case "12":
                            status= getResources().getString(R.string.bg_raid_status_12);
                            break;

                        case "0":
                            status= getResources().getString(R.string.bg_raid_status_0);
                            break;
                        case "1":
                            status= getResources().getString(R.string.bg_raid_status_1);
                            break;
                        case "2":
                            status= getResources().getString(R.string.bg_raid_status_2);
                            break;
                        case "3":
                            status= getResources().getString(R.string.bg_raid_status_3);
                            break;
                        case "4":
                            status= getResources().getString(R.string.bg_raid_status_4);
                            break;
                        case "5":
                            status= getResources().getString(R.string.bg_raid_status_5);
                            break;
                        case "6":
                            status= getResources().getString(R.string.bg_raid_status_6);
                            break;
                        case "20":
                            status= getResources().getString(R.string.bg_raid_status_20);
                            break;

                        case "15":
                            status= getResources().getString(R.string.bg_raid_status_15);
                            break;
                        case "16":
                            status= getResources().getString(R.string.bg_raid_status_16);
                            break;
                        case "17":
                            status= getResources().getString(R.string.bg_raid_status_17);
                            break;
                        case "18":
                            status= getResources().getString(R.string.bg_raid_status_18);
                            break;
                        case "19":
                            status= getResources().getString(R.string.bg_raid_status_19);
                            break;
                        case "30":
                            status= getResources().getString(R.string.bg_raid_status_30);
                            break;


                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                DebugLog.log("status : "+ status);
                // The title becomes "group label : status text" and the content becomes "group
                // label jobID". For example, jobID "1" gives the group label followed by " 1".
                String content = String.format("%s : %s", getResources().getString(R.string.bg_raid_group), status);
                mTextViewTaskTitle.setText(content);
                content = String.format("%s %s", getResources().getString(R.string.bg_raid_group),  jobID);
                mTextViewTaskContent.setText(content);
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();

            }
            else if (type.equals(BACKGROUND_TASK_TYPE_ANTIVIRUS)) {
                // Antivirus rows never show a progress bar. Stop and the scanning title appear
                // only while isDoing.
                isShowProgressBar = false;
                imageViewTaskType.setImageResource(R.drawable.scanning);
                command = BACKGROUND_TASK_TYPE_ANTIVIRUS;
                if (isDoing) {
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_scanning_virus));
                    imageViewStop.setVisibility(View.VISIBLE);
                }
                else {
                    mTextViewTaskTitle.setText("Antivirus");
                }
                name = (String) data.get("name");
                uiName = name;
                mTextViewTaskContent.setText(uiName);
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if (type.equals(BACKGROUND_TASK_TYPE_BACKUPEXTERNAL)) {
                imageViewTaskType.setImageResource(R.drawable.backingup);
                command = BACKGROUND_TASK_TYPE_BACKUPEXTERNAL;
                mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_external_drive));
                // When not isDoing, uiName stays "", so the content line is cleared. While
                // isDoing, status "1" or "3" shows the name, "4" leaves "", and any other status
                // shows the retry label with "job_retry", for example "retry label : 2" for "2".
                if (isDoing) {
                    imageViewStop.setVisibility(View.VISIBLE);
                    name = (String) data.get("name");
                    DebugLog.log("name = " + name);
                    if (status.equals("1")) {
                        String backupRate = (String) data.get("job_statistic");
                        uiName = name;
                    }else if (status.equals("3")) {
                        uiName = name;
                    }else if (!status.equals("4")) {
                        String retryCount = (String) data.get("job_retry");
                        uiName = String.format("%s : %s", getResources().getString(com.zendavel.qtshttp.R.string.retry),retryCount);
                    }
                }
                mTextViewTaskContent.setText(uiName);
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if (type.equals(BACKGROUND_TASK_TYPE_BACKUPRTRR)) {
                imageViewTaskType.setImageResource(R.drawable.backingup);
                command = BACKGROUND_TASK_TYPE_BACKUPRTRR;
                // While isDoing, the content line shows the name read at the top. A non-null
                // "job_retry" hides the bar and shows the retry count on the second line; without
                // it the bar shows "progress". When not isDoing, only the title is set.
                if (isDoing) {
                    imageViewStop.setVisibility(View.VISIBLE);
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_rtrr));
                    mTextViewTaskContent.setText(name);
                    String retryCount = (String) data.get("job_retry");
                    String retryContent = "";
                    if (retryCount != null) {
                        isShowProgressBar = false;
                        retryContent = String.format("%s : %s", getResources().getString(com.zendavel.qtshttp.R.string.retry),retryCount);
                        mTextViewTaskContent2.setText(retryContent);
                        mTextViewTaskContent2.setVisibility(VISIBLE);
                    }
                } else {
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_rtrr));
                }
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if (type.equals(BACKGROUND_TASK_TYPE_BACKUPRTRRIL)) {
                imageViewTaskType.setImageResource(R.drawable.backingup);

                command = BACKGROUND_TASK_TYPE_BACKUPRTRRIL;
                // Always hides the progress bar and uses a fixed English title instead of a string
                // resource.
                isShowProgressBar = false;
                String content = String.format("RTRR replication job running");
                mTextViewTaskTitle.setText(content);
                mTextViewTaskContent.setText(name);
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if (type.equals(BACKGROUND_TASK_TYPE_BACKUPRSYNC)) {
                imageViewTaskType.setImageResource(R.drawable.backingup);
                command = BACKGROUND_TASK_TYPE_BACKUPRSYNC;
                String jobInfo = "";
                // Status "3" reads "pidError", which must be present; a missing entry throws
                // NullPointerException into the outer catch before the bar step. A pidError other
                // than "0" replaces the bar with a retry line. When not isDoing, the second line
                // shows a fixed "Backup : Rsync", and the title and content keep their earlier
                // text.
                if (isDoing) {
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_rsync));
                    mTextViewTaskContent.setText(name);
                    imageViewStop.setVisibility(View.VISIBLE);
                    if (status.equals("3")) {
                        String pidError = (String) data.get("pidError");
                        if (!pidError.equals("0")) {
                            String retryCount = (String) data.get("job_retry");
                            String retryContent = String.format("%s : %s", getResources().getString(com.zendavel.qtshttp.R.string.retry),retryCount);
                            jobInfo = retryContent;
                            isShowProgressBar = false;
                        }
                    } else if (status.equals("1")) {
                        mTextViewTaskContent.setText(name);
                    }
                } else {
                    jobInfo = String.format("%s : %s", "Backup", "Rsync");
                }
                // jobInfo is shown only when non-empty. An ordinary running job therefore keeps
                // the second line hidden by the reset at the top.
                if(!TextUtils.isEmpty(jobInfo))
                {
                    mTextViewTaskContent2.setText(jobInfo);
                    mTextViewTaskContent2.setVisibility(VISIBLE);
                }
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if (type.equals(BACKGROUND_TASK_TYPE_BACKUPNASTONAS)) {
                imageViewTaskType.setImageResource(R.drawable.backingup);
                command = BACKGROUND_TASK_TYPE_BACKUPNASTONAS;
                String jobInfo = "";
                // Follows the same rules as the rsync branch, except that the retry line is
                // applied only while isDoing and the title is set in both states. Status "3"
                // likewise needs "pidError" to be present.
                if (isDoing) {
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_nas_to_nas));
                    mTextViewTaskContent.setText(name);
                    imageViewStop.setVisibility(View.VISIBLE);
                    if (status.equals("3")) {
                        String info = (String) data.get("info");
                        String pidError = (String) data.get("pidError");
                        if (!pidError.equals("0")) {
                            String retryCount = (String) data.get("job_retry");
                            String retryContent = String.format("%s : %s", getResources().getString(com.zendavel.qtshttp.R.string.retry),retryCount);
                            jobInfo = retryContent;
                            isShowProgressBar = false;
                        }
                    }
                    else if (status.equals("1")) {
                        mTextViewTaskContent.setText(name);
                    }
                    if(!TextUtils.isEmpty(jobInfo)) {
                        mTextViewTaskContent2.setText(jobInfo);
                        mTextViewTaskContent2.setVisibility(VISIBLE);
                    }
                }
                else {
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_nas_to_nas));
                }
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if (type.equals(BACKGROUND_TASK_TYPE_BACKUPLUN)) {
                imageViewTaskType.setImageResource(R.drawable.backingup);
                command = BACKGROUND_TASK_TYPE_BACKUPLUN;
                // Both states use the same title, and stop is always offered, whatever isDoing is.
                if (isDoing) {
                   mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_restoring_lun));
                } else {
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_restoring_lun));
                }
                mTextViewTaskContent.setText(name);
                imageViewStop.setVisibility(View.VISIBLE);
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if(type.equals(BACKGROUND_TASK_TYPE_BACKUPAMAZON3)) {
                // This branch always hides the progress bar and shows the name. Stop is offered
                // only while isDoing; the title is the same in either state.
                isShowProgressBar = false;
                imageViewTaskType.setImageResource(R.drawable.backingup);
                mTextViewTaskContent.setText(name);
                command = BACKGROUND_TASK_TYPE_BACKUPAMAZON3;
                if (isDoing) {
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_amazon));
                    imageViewStop.setVisibility(View.VISIBLE);
                } else {
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_amazon));
                }
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if (type.equals(BACKGROUND_TASK_TYPE_MEDIALIBSCANNING)) {
                // By default the row shows the media library title with an indexing line. A
                // "thGen" path switches to the thumbnail title and shows the last path segment, so
                // "a/b/c.jpg" gives "c.jpg". This branch never shows the bar.
                isShowProgressBar = false;
                imageViewTaskType.setImageResource(R.drawable.transcode);
                command = BACKGROUND_TASK_TYPE_MEDIALIBSCANNING;
                mTextViewTaskTitle.setText(getResources().getString(R.string.application_media_library));
                mTextViewTaskContent.setText(getResources().getString(R.string.bg_task_indexing));
                String thGen = (String) data.get("thGen");
                if (thGen != null) {
                    mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_generating_thumbnails));
                    String[] tmp = thGen.split("/");
                    mTextViewTaskContent.setText(tmp[tmp.length - 1].trim());
                    // When thGen is present, "ml_gen_thumb_status" must be present too. A value of
                    // "1" offers resume and a delay line; any other value offers pause and the
                    // remaining file count.
                    String isPause = (String) data.get("ml_gen_thumb_status");
                    if (isPause.equals("1")) {
                        imageViewResume.setVisibility(View.VISIBLE);
                        String tsSVRDelay = "";
                        if (data.get("ml_gen_thumb_delay") != null) {
                            tsSVRDelay = (String) data.get("ml_gen_thumb_delay");
                        }
                        // The delay is treated as seconds. For 3725, the hour is 3725/3600 = 1 and
                        // the minute is 3725/60 % 60 = 2, shown as " 01:02" after the postpone and
                        // remaining-time labels. A zero or missing delay shows the pause label
                        // instead.
                        long remainTime = 0;
                        if (tsSVRDelay != null && tsSVRDelay.length() > 0) {
                            remainTime = Integer.parseInt(tsSVRDelay);
                        }
                        if (remainTime <= 0) {
                            mTextViewTaskContent2.setText(getResources().getString(R.string.bg_task_pause));
                        } else {
                            long hourValue = (int) remainTime / 3600;
                            long minValue = (int) remainTime / 60 % 60;
                            String timeFormate = String.format(" %02d:%02d", hourValue, minValue);
                            mTextViewTaskContent2.setText(getResources().getString(R.string.bg_task_postpone) + "(" + getResources().getString(R.string.bg_task_remaining_time) + timeFormate + ")");
                        }
                        isShowProgressBar = false;
                        // The percent text is hidden here, and the final step hides the bar too,
                        // since isShowProgressBar is false.
                        mTextViewProgressBarValue.setVisibility(View.GONE);
                        mTextViewTaskContent2.setVisibility(VISIBLE);
                    } else {
                        imageViewPause.setVisibility(View.VISIBLE);
                        String fileNumber = (String) data.get("remain");
                        // "remain" must be an integer string. A null or non-numeric value throws
                        // NumberFormatException, which ends setData in the outer catch.
                        int remain = Integer.parseInt(fileNumber);
                        String content = String.format("%s : %d", getResources().getString(R.string.bg_task_remaining_file), remain);
                        mTextViewTaskContent2.setText(content);
                        mTextViewTaskContent2.setVisibility(VISIBLE);
                    }
                }
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if (type.equals(BACKGROUND_TASK_TYPE_MEDIALIB)) {
                imageViewTaskType.setImageResource(R.drawable.transcode);
                command = BACKGROUND_TASK_TYPE_MEDIALIB;
                // While isDoing, "facility" must be present. Value "16" selects on-the-fly
                // transcoding: the file name from "path", the user on the second line, stop
                // offered and no bar. Other facilities show "name" with stop, and a
                // "ts_svr_status" of "2" offers resume with a delay line, otherwise pause.
                if (isDoing) {
                    String facility = (String) data.get("facility");
                    if (facility.equals("16")) {
                        mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_on_the_fly_trans));
                        String  filepath = (String)data.get("path");
                        String[] tmp = filepath.split("/");
                        String user = (String)data.get("user");
                        mTextViewTaskContent.setText(tmp[tmp.length-1].trim());
                        mTextViewTaskContent2.setText(user);
                        mTextViewTaskContent2.setVisibility(VISIBLE);
                        imageViewStop.setVisibility(View.VISIBLE);
                        isShowProgressBar = false;
                        mTextViewProgressBarValue.setVisibility(View.GONE);
                    } else {
                        mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_background_trans));
                        uiName = (String)data.get("name");
                        mTextViewTaskContent.setText(uiName);
                        imageViewStop.setVisibility(View.VISIBLE);
                        String isPause = (String) data.get("ts_svr_status");
                        if (isPause.equals("2")) {
                            imageViewResume.setVisibility(View.VISIBLE);
                            String tsSVRDelay = (String) data.get("ts_svr_delay");
                            if (tsSVRDelay != null && tsSVRDelay.length() > 0) {
                                long remainTime = Integer.parseInt(tsSVRDelay);
                                if (remainTime <= 0) {
                                    mTextViewTaskContent2.setText("PausedWork");
                                } else {
                                    long hourValue = (int) remainTime / 3600;
                                    long minValue = (int) remainTime / 60 % 60;
                                    // "%2d" pads with spaces, not zeros, so 3725 seconds gives "
                                    // 1: 2" here, unlike the zero-padded form in the scanning
                                    // branch.
                                    String timeFormate = String.format("%2d" + ":" + "%2d", hourValue, minValue);
                                    String text = String.format("%s(%s %s)", "Postpone", "Remaining time", timeFormate);
                                    mTextViewTaskContent2.setText(text);
                                }
                            }
                            // In the resumable state the bar and the percent text are both hidden,
                            // even when no delay value was supplied.
                            isShowProgressBar = false;
                            mTextViewProgressBarValue.setVisibility(View.GONE);
                        } else {
                            imageViewPause.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // dialogContent here also includes the second line. When not isDoing, the title
                // and both lines keep the text from earlier calls.
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText() + "\n" + mTextViewTaskContent2.getText();
            }
            else if(type.equals(BACKGROUND_TASK_TYPE_SNAP_REPLICA)) {
                imageViewTaskType.setImageResource(R.drawable.backingup);
                command = BACKGROUND_TASK_TYPE_SNAP_REPLICA;
                // Snapshot replica rows always use this title with the name and keep the bar
                // driven by "progress".
                mTextViewTaskTitle.setText(getResources().getString(R.string.bg_task_snap_replica));
                mTextViewTaskContent.setText(name);
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if(type.equals(BACKGROUND_TASK_TYPE_BACKUPSNAPSYNC)) {
                imageViewTaskType.setImageResource(R.drawable.backingup);
                command = BACKGROUND_TASK_TYPE_BACKUPSNAPSYNC;
                mTextViewTaskContent.setText(name);
                // The content line is set from name before the not-doing path rebuilds name, so
                // only the title shows the fixed "Backup - SnapSync" text.
                if (isDoing) {
                    mTextViewTaskTitle.setText("Taking snapsync");
                } else {
                    name = String.format("%s - %s", "Backup", "SnapSync");
                    mTextViewTaskTitle.setText(name);
                }
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }else if (type.equals(BACKGROUND_TASK_TYPE_APPCENTER)) {
                // The title defaults to "App Center" and is replaced when "className" matches
                // either spelling. "className" and "stcode" must be present, or the outer catch
                // ends the call. stcode "3" takes priority over status; otherwise status "0", "1"
                // and "2" choose the downloading, installing and processing labels.
                imageViewTaskType.setImageResource(R.drawable.appcenter);
                command = BACKGROUND_TASK_TYPE_APPCENTER;
                mTextViewTaskTitle.setText("App Center");
                String className = (String)data.get("className");
                if(className.equals("HD_Station") || className.equals("HD Station")) {
                    mTextViewTaskTitle.setText("HybridDesk Station");
                }
                String updateStatus = (String)data.get("updateStatus");
                String stcode = (String)data.get("stcode");
                name = (String)data.get("name");
                DebugLog.log("[Background Task] ----\nname = "+name+", stcode = "+stcode+", status = "+status);
                if(stcode.equalsIgnoreCase("3")){
                    String upgrade = getResources().getString(R.string.bg_task_processing);
                    // The processing states hide the bar, while downloading and installing keep
                    // it.
                    isShowProgressBar = false;
                    mTextViewTaskContent.setText(name +" - "+upgrade);
                }
                else if(status.equalsIgnoreCase("0")){ //downloading
                    String upgrade = getResources().getString(R.string.bg_task_downloading);
                    mTextViewTaskContent.setText(name +" - "+upgrade);
                }
                else if(status.equalsIgnoreCase("1")){//installing
                    String upgrade = getResources().getString(R.string.bg_task_installing);
                    mTextViewTaskContent.setText(name +" - "+upgrade);
                    // updateStatus is compared as text before parsing. "2" passes and maps to
                    // progress "80", and "1" gives "50". "10" also passes, parses to 10 and falls
                    // to "0", while text such as "a" passes the comparison and then throws in
                    // parseInt.
                    if(updateStatus != null && (updateStatus.compareTo("0")>0)){
                        switch(Integer.parseInt(updateStatus)){
                            case 0: progress = "20"; break;
                            case 1: progress = "50"; break;
                            case 2: progress = "80"; break;
                            case 3: progress = "100"; break;
                            default: progress = "0"; break;
                        }
                    }
                }
                else if(status.equalsIgnoreCase("2")){
                    String upgrade = getResources().getString(R.string.bg_task_processing);
                    isShowProgressBar = false;
                    mTextViewTaskContent.setText(name + " "+ upgrade);
                }
                // Stop is hidden for app tasks in every state. The shared map's "jobID" is set to
                // the app name, so the button callbacks receive the name under that key.
                imageViewStop.setVisibility(View.GONE);
                data.put("jobID", (String)data.get("name"));
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            else if(type.equals(BACKGROUND_TASK_TYPE_OTB_COPY)) {
                imageViewTaskType.setImageResource(R.drawable.backingup);
                command = BACKGROUND_TASK_TYPE_OTB_COPY;
                name = (String) data.get("name");
                uiName = name;
                // The "name" value selects fixed English text: "1" and "3" show the USB-to-NAS
                // direction, and "2" shows the reverse. Any other value leaves the title and
                // content as they were.
                if(uiName.equals("1")) {
                    mTextViewTaskTitle.setText("USB One Touch Copy");
                    mTextViewTaskContent.setText("The front USB drive --> NAS");
                }else if(uiName.equals("2")) {
                    mTextViewTaskTitle.setText("USB One Touch Copy");
                    mTextViewTaskContent.setText("NAS --> The front USB drive");
                }else if(uiName.equals("3")) {
                    mTextViewTaskTitle.setText("USB One Touch Copy");
                    mTextViewTaskContent.setText("The front USB drive --> NAS");
                }
                dialogContent = mTextViewTaskTitle.getText() + "\n" + mTextViewTaskContent.getText();
            }
            // An ExtraTask entry overrides the branch result for any type, including types that no
            // branch matched. The icon is set first inside its own try, so an icon failure still
            // lets the text, progress and buttons update.
            if (data.get("extra_task") != null) {
                ExtraTask extraTask = (ExtraTask) data.get("extra_task");
                try {
                    // An icon containing "malware_remover" or "scanning" uses a bundled drawable.
                    // Any other non-empty value is treated as a server path and loaded remotely,
                    // and an empty one shows the backing-up drawable.
                    if (extraTask.getIcon().length() > 0) {
                        if (extraTask.getIcon().contains("malware_remover")) {
                            imageViewTaskType.setImageResource(R.drawable.ic_bt_malware);
                        } else if (extraTask.getIcon().contains("scanning")) {
                            imageViewTaskType.setImageResource(R.drawable.scanning);
                        } else {
                            String tmpProtocol = "";
                            if (Dashboard.mSession.getServer().isSSL()) {
                                tmpProtocol = "https://";
                            } else {
                                tmpProtocol = "http://";
                            }

                            String tmpPort = "";
                            if (Dashboard.mSession.getServer().isSSL()) {
                                tmpPort = Dashboard.mSession.getServer().getSystemSSLPort();
                            } else {
                                tmpPort = Dashboard.mSession.getServer().getSystemPort();
                            }
                            String cachDir = extraTask.getTask_name();
                            String iconURL;
                            if (extraTask.getIcon().contains("/cgi-bin/")) {
                                iconURL = tmpProtocol + Dashboard.mSession.getServerHost() + ":" + tmpPort + extraTask.getIcon();
                            } else {
                                iconURL = tmpProtocol + Dashboard.mSession.getServerHost() + ":" + tmpPort + "/cgi-bin/" + extraTask.getIcon();
                            }
                            DebugLog.log("iconUrl= " + iconURL);

                            if (imageLoader == null) {
                                imageLoader = ImageLoader.getInstance();
                            }
                            if (displayImageOptions == null) {
                                // Empty or failed loads show the disabled app-center drawable.
                                // Images are cached in memory and on disc, decoded as RGB_565 and
                                // stretched to the view.
                                displayImageOptions = new DisplayImageOptions.Builder()
                                        .showImageForEmptyUri(R.drawable.app_center_disable)
                                        .showImageOnFail(R.drawable.app_center_disable)
                                        .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();
                            }
                            imageLoader.displayImage(iconURL, imageViewTaskType, displayImageOptions);
                        }
                    } else {
                        imageViewTaskType.setImageResource(R.drawable.backingup);
                    }
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
                // taskStatus drives the rest of the block: the status line becomes visible only
                // above 1, a progress value is used only at exactly 1, and buttons are considered
                // only from 1 to 6.
                int taskStatus = extraTask.getStatus();

                //type_name
                if (!TextUtils.isEmpty(extraTask.getType_name())) {
                    // When a type name exists, dialogContent restarts from it and drops whatever
                    // the branch built. Otherwise the branch's text is kept, and the task name is
                    // appended to it with no separator.
                    String typename = BackgroundTaskCommonFunction.getExtraTaskTypeName(mContext, extraTask);
                    mTextViewTaskTitle.setText(typename);
                    dialogContent = typename + "\n";
                }
                //task_name

                if (!TextUtils.isEmpty(extraTask.getTask_name())) {
                    mTextViewTaskContent.setText(extraTask.getTask_name());
                    mTextViewTaskContent.setVisibility(View.VISIBLE);
                    dialogContent = dialogContent + extraTask.getTask_name();
                } else {
                    // An empty task name hides the content line entirely. The branches, by
                    // contrast, only change its text.
                    mTextViewTaskContent.setVisibility(View.GONE);
                }
                //status
                String statusName = BackgroundTaskCommonFunction.getExtraTaskStatus(this.mContext, extraTask);
                // The status text is always written to the second line but made visible only above
                // 1. At 0 or 1 the line keeps the visibility a branch gave it.
                if (!TextUtils.isEmpty(statusName)) {
                    mTextViewTaskContent2.setText(statusName);
                    if(taskStatus > 1) {
                        mTextViewTaskContent2.setVisibility(VISIBLE);
                    }
                }
                //progress
                if (taskStatus == 1) {
                    // A fraction is scaled to a percent and rounded: 0.456 gives 45.6, which
                    // rounds to 46, so progress becomes "46". A negative value hides the bar.
                    if (extraTask.getProgress() < 0.0) {
                        isShowProgressBar = false;
                    } else {
                        double value = extraTask.getProgress() * 100;
                        progress = String.valueOf(Integer.parseInt(String.valueOf(Math.round(value))));
                    }
                } else {
                    isShowProgressBar = false;
                }

                // Each button appears only when the task supplies a non-empty action for it. This
                // adds to any buttons a branch already showed and never hides them.
                if (taskStatus >= 1 && taskStatus <= 6) {
                    if (!TextUtils.isEmpty(extraTask.getAct_stop())) {
                        imageViewStop.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(extraTask.getAct_resume())) {
                        imageViewResume.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(extraTask.getAct_pause())) {
                        imageViewPause.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Runs after every branch. progress must parse as a number: a shown bar with progress
            // "" throws NumberFormatException after the views were made visible, leaving the
            // previous bar value and text. "37.6" puts 38 on the bar while the text shows "37.6%".
            if (isShowProgressBar) {
                mProgressBar.setVisibility(VISIBLE);
                mTextViewProgressBarValue.setVisibility(VISIBLE);
                if (type.equals(BACKGROUND_TASK_TYPE_VOLUME)) {
                    setProgressBarValue(Integer.parseInt(String.valueOf(Math.round(Double.parseDouble(progress)))));
                } else {
                    setProgressBarValue(Integer.parseInt(String.valueOf(Math.round(Double.parseDouble(progress)))));
                }
                mTextViewProgressBarValue.setText(progress + "%");
            } else {
                mProgressBar.setVisibility(GONE);
                mTextViewProgressBarValue.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Looks up the children by id within this view and attaches the resume, pause and stop
     * listeners. It runs once per bind because setData calls it only while the title view is null.
     */
    private void init() {
        imageViewTaskType = (ImageView) findViewById(R.id.img_task_type);
        mTextViewTaskTitle = (TextView) findViewById(R.id.textview_task_name);
        mTextViewTaskContent = (TextView) findViewById(R.id.textview_task_content);
        mTextViewTaskContent2 = (TextView)findViewById(R.id.textview_task_content2);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_bg_task);
        mTextViewProgressBarValue = (TextView) findViewById(R.id.progressbar_bg_task_text_value);
        imageViewResume = (ImageView) findViewById(R.id.button_bg_task_start);
        imageViewPause = (ImageView) findViewById(R.id.button_bg_task_pause);
        imageViewStop = (ImageView) findViewById(R.id.button_bg_task_stop);

        imageViewResume.setOnClickListener(new ImageBtnResumeOnClicklistener());
        imageViewPause.setOnClickListener(new ImageBtnPauseOnClicklistener());
        imageViewStop.setOnClickListener(new ImageBtnStopOnClicklistener());
    }

    public void setStartPauseNotifyHandler(Handler handler) {
        mStartPauseNotifyHandler = handler;
    }

    public void setStopNotifyHandler(Handler handler) {
        mStopNotifyHandler = handler;
    }

    public void setServerMoreEditNotifyHandler(Handler handler) {
        mServerMoreEditNotifyHandler = handler;
    }

    /**
     * Stores the receiver used by the row-click Message listeners; null turns them into no-ops.
     */
    public void setClickItemNotifyHandler(Handler handler) {
        mClickItemNotifyHandler = handler;
    }

    /**
     * Safe to call before init binds the bar. The value goes straight to ProgressBar.setProgress,
     * which keeps it within the bar's range.
     */
    public void setProgressBarValue(int value) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(value);
        }
    }


    /**
     * Reads command, position, data and dialogContent at click time, so it reports whatever the
     * latest setData left in place, not the values from when the listener was attached.
     */
    class ImageBtnResumeOnClicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (BackgroundTaskListItem.this.actionNotifyListener != null) {
                BackgroundTaskListItem.this.actionNotifyListener.actionExecuted(
                        BackgroundTaskListItem.this.command,
                        BackgroundTaskListItem.this.position,
                        BackgroundTaskListItem.this.data,
                        BackgroundTaskListItem.BACKGROUND_TASK_ACTION_TYPE_RESUME,
                        BackgroundTaskListItem.this.dialogContent);
            }
        }
    }

    /**
     * Same as the resume listener, but reports the pause action type.
     */
    class ImageBtnPauseOnClicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (BackgroundTaskListItem.this.actionNotifyListener != null) {
                BackgroundTaskListItem.this.actionNotifyListener.actionExecuted(
                        BackgroundTaskListItem.this.command,
                        BackgroundTaskListItem.this.position,
                        BackgroundTaskListItem.this.data,
                        BackgroundTaskListItem.BACKGROUND_TASK_ACTION_TYPE_PAUSE,
                        BackgroundTaskListItem.this.dialogContent);
            }
        }
    }

    /**
     * Same as the resume listener, but reports the stop action type.
     */
    class ImageBtnStopOnClicklistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (BackgroundTaskListItem.this.actionNotifyListener != null) {
                BackgroundTaskListItem.this.actionNotifyListener.actionExecuted(
                        BackgroundTaskListItem.this.command,
                        BackgroundTaskListItem.this.position,
                        BackgroundTaskListItem.this.data,
                        BackgroundTaskListItem.BACKGROUND_TASK_ACTION_TYPE_STOP,
                        BackgroundTaskListItem.this.dialogContent);
            }
        }
    }

    /**
     * Returns "doing" for status 3 and "" for every other value.
     */
    public String getExtraTaskStatus(int status) {
        String result = "";
        if (status == 3) {
            result = "doing";
        }
        return result;
    }

    /**
     * Retries a failed or cancelled load after RETRY_TIME by calling loadImage with this same
     * listener. A URI that keeps failing is retried every five seconds for as long as mContext is
     * set. Start and completion are only logged.
     */
    private ImageLoadingListener loadImageListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(final String imageUri, View view) {
            try {
                DebugLog.log(TAG + "onLoadingStarted arg0 = " + imageUri + ", arg1 = " + view);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.log(TAG + e);
            }
        }

        @Override
        public void onLoadingFailed(final String imageUri, View arg1, FailReason arg2) {
            try {
                if (BackgroundTaskListItem.this.mContext != null) {
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // run on a thread that has one, or the constructor throws into the catch
                    // below.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageLoader.loadImage(imageUri, displayImageOptions, loadImageListener);
                        }
                    }, RETRY_TIME);

                }
            } catch (Exception e) {
                DebugLog.log(TAG + e);
            }
        }

        @Override
        public void onLoadingComplete(final String imageUri, View view, Bitmap bitmap) {
            try {
                DebugLog.log(TAG + "onLoadingComplete arg0 = " + imageUri + ", arg1 = " + view + ", arg2 = " + bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.log(TAG + e);
            }
        }

        @Override
        public void onLoadingCancelled(final String imageUri, View view) {
            // Logged before the try, so a cancellation is recorded even when scheduling the retry
            // fails.
            DebugLog.log(TAG + "onLoadingCancelled arg0 = " + imageUri + ", arg1 = " + view);
            try {
                if (BackgroundTaskListItem.this.mContext != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageLoader.loadImage(imageUri, displayImageOptions, loadImageListener);
                        }
                    }, RETRY_TIME);
                }
            } catch (Exception e) {
                DebugLog.log(TAG + e);
            }
        }
    };

    /**
     * Callback for the row's buttons. actionType is one of the three action strings, and data is
     * the row's live map, including any "jobID" the AppCenter branch wrote.
     */
    public interface ActionNotifyListener{
        public void actionExecuted(String command, int position, HashMap<String,Object> data, String actionType, String dialogContent);
    }
}
