/*
 * Runs a power action on a NAS, either at once or as a one-time power-schedule item set for later.
 * A radio choice picks the path. The immediate path checks high-availability state, asks for
 * confirmation, can add a one-time turn-on item first, and then hands off to the subclass's
 * doPowerActionToNas. The later path reads the NAS clock, adds the chosen delay, and checks the
 * result against existing schedule items and the NAS time before adding. Three view models report
 * back through callbackToUI IDs handled on the UI thread, and the flags
 * mIsEnsurePwrSchForNextStartTime, mPendingNextStartTimeBuilder and mDoPowerActionAfterAddDone
 * carry state across the asynchronous steps.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HAInfo;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_qts_ha_cluster;
import com.zendavel.qdk.qtshttp.system.SystemSetting;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.databinding.FragmentSystemtoolPowerActionBinding;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.ha.HaStatusManager;
import com.zendavel.qmanagerhd.ui.base.BasisFragment;
import com.zendavel.qmanagerhd.ui.base.BasisInterface;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.fragment.container.QBU_ParentFragment;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.definevalue.QCL_HA_Status;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Subclasses fix one power action and its texts through the abstract hooks at the end. Many
 * handlers cast getActivity() straight to PowerScheduleActivity, so the fragment has to be hosted
 * by one; only getPowerScheduleActivity tolerates another host by returning null.
 */
public abstract class SystemToolPowerActionAbsFragment extends BasisFragment {
    /**
     * Obtained in onCreateViewModel with QBU_ParentFragment scope, and passed to
     * doPowerActionToNas so subclasses can call its do* methods.
     */
    protected SystemToolPowerActionAbsFragmentVM mVM;
    /**
     * Dialog IDs are handed to QBU_DialogManagerV2 and switched on in the positive and negative
     * listeners; this one is the yes/no confirmation before an immediate action.
     */
    public static final int DIALOG_ID_DO_POWER_ACTION                  = 810001;

    /**
     * Hour/minute picker dialog that sets the delay for the "later" option.
     */
    public static final int DIALOG_ID_SELECTED_TIME                    = 810002;
    /**
     * Asks the user to turn on the global power schedule, which the later option needs.
     */
    public static final int DIALOG_ID_IS_ENABLE_PWR_SCH                = 810004;
    /**
     * Error dialog shared by every time-validation failure; its text comes from
     * getTimeSettingErrorMessage.
     */
    private static final int DIALOG_ID_TIME_SETTING_ERROR              = 810005;
    /**
     * One-button message dialog for strings the view model sends with CALLBACK_ID_MESSAGE_DLG.
     */
    private static final int DIALOG_ID_MESSAGE                         = 810006;

    /**
     * Assigned in doOnViewCreated; every click and callback handler that touches views relies on
     * it being set.
     */
    private FragmentSystemtoolPowerActionBinding viewDataBinding;
    /**
     * Both pickers are re-inflated on each showTimeNumberPickerDialog(int) and read back in the
     * DIALOG_ID_SELECTED_TIME positive click.
     */
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    /**
     * The default delay of 0 h 30 min matches the hard-coded "30 " label written when the later
     * group is shown.
     */
    private static final int DEFAULT_NUMBER_PICKER_HOUR = 0;
    private static final int DEFAULT_NUMBER_PICKER_MINUTE = 30;
    /**
     * Days added to the NAS clock to preset the next start time when the schedule switch is turned
     * on.
     */
    private static final int DEFAULT_NEXT_START_TIME_DAY = 2; // 2 days
    /**
     * Delay added to the NAS clock in isCanAddLaterPowerAction; reset to the defaults each time
     * the later group is shown.
     */
    private int selectedHour = DEFAULT_NUMBER_PICKER_HOUR;
    private int selectedMinute = DEFAULT_NUMBER_PICKER_MINUTE;
    /**
     * Set once in onCreate from the subclass; a null value makes the later-confirm branch do
     * nothing.
     */
    private ScheduleParams.POWER_ACTION mPowerAction;

    /**
     * Supplies the existing schedule list, the enabled flag mScheduleEnabled, the conflict and
     * NAS-time checks, and the global enable switch.
     */
    private PowerScheduleFragment.PowerScheduleFragmentVM mPowerScheduleFragmentVM;
    /**
     * True while an immediate action with the next-start switch on waits for the schedule list or
     * the enable result; it sends those callbacks into the chain instead of the normal
     * later-option handling.
     */
    private boolean mIsEnsurePwrSchForNextStartTime = false;
    /**
     * Adds schedule items; its CALLBACK_ID_DONE_ADD_PWR_SCH_ITEM either finishes the activity or
     * continues the immediate chain.
     */
    private PowerScheduleAddFragment.PowerScheduleAddFragmentVM mAddPweSchVM;
    /**
     * Turn-on builder kept from the confirmation click until
     * proceedAddNextStartTimeThenPowerAction submits it; cleared on every abort path.
     */
    private ScheduleParams.ScheduleParamsAdd.Builder mPendingNextStartTimeBuilder = null;
    /**
     * When true, a successful add callback runs doPowerActionToNas instead of finishing the
     * activity; it is reset as soon as that callback is handled.
     */
    private boolean mDoPowerActionAfterAddDone = false;
    /**
     * Callback IDs are matched in the switch blocks of onCreateViewModel; the last two are
     * compared against callbacks coming from the add and schedule-list view models.
     */
    private static final int CALLBACK_ID_SHOW_PROGRESS_DLG              = 71001;

    private static final int CALLBACK_ID_FINISH_POWER_ACTION_COMMAND    = 160002;
    private static final int CALLBACK_ID_START_POWER_ACTION_COMMAND     = 160003;
    private static final int CALLBACK_ID_FINISH_POWER_ACTION_COMMAND_FAILED = 160004;
    private static final int CALLBACK_ID_FINISH_HA_OPERATION_IN_PROGRESS = 160005;
    private static final int CALLBACK_ID_MESSAGE_DLG                    = 160006;
    private static final int CALLBACK_ID_DONE_ADD_PWR_SCH_ITEM = 71002;
    private static final int CALLBACK_ID_UPDATE_POWER_SCHEDULE_LIST = 130002;

    @Override
    protected QBU_BaseFragment.Config.Builder createConfig(QBU_BaseFragment.Config.Builder builder) {
        // Takes the title from the subclass and reuses the power-schedule menu, whose unrelated
        // items are hidden in doPrepareOptionMenu.
        return builder.setLayoutRes(R.layout.fragment_systemtool_power_action)
                .setToolbarTitleRes(getFragmentTitleRes())
                .setOptionMenuId(R.menu.action_menu_power_schedule)
                .setAvoidOptionMenuDefaultIconTint(true);
    }

    /**
     * Holds the HA flag and two calendars that must survive between callbacks. Each do* method
     * creates its own single-thread executor, runs the network work on it, reports through
     * callbackToUI and shuts the executor down in whenComplete.
     */
    public static class SystemToolPowerActionAbsFragmentVM extends BasisInterface.FragmentUtils.BasisViewModel {

        /**
         * Set by doCheckIsHAEnabledBeforePowerAction from HaStatusManager's stored status and
         * exposed through isHAEnabled().
         */
        private boolean isHAEnabled = false;
        /**
         * Next start time for the one-time turn-on item. It starts at the device's current time
         * and is overwritten from NAS time plus two days, by the date and time pickers, and by
         * parsing the label in isCanAddSetupNextStartTimePowerAction.
         */
        private Calendar nextStartTimeCalendar = Calendar.getInstance();
        /**
         * NAS time plus the chosen delay, written by isCanAddLaterPowerAction; the confirm handler
         * rejects a turn-on time earlier than it.
         */
        private Calendar settingTimeCalendar = Calendar.getInstance();

        public boolean isHAEnabled() {
            return isHAEnabled;
        }


        /**
         * Shows progress with a null payload, so the back key has nothing to cancel. A session is
         * acquired only when the network is available; otherwise the default new QCL_Session() is
         * checked. The command is sent only when the session has a non-empty host, and no callback
         * is posted otherwise.
         */
        void doShutdownNAS(QCL_Server server, ManagerAPI managerAPI) {
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, new Object[]{null});
            // A fresh executor per call, shut down in whenComplete whether the task succeeded or
            // threw.
            ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
            CompletableFuture.runAsync(() -> {
                boolean isAvailableOrg = QCL_NetworkCheck.isNetworkAvailable(ManagerApplication.getGlobalApplicationContext());
                QBW_CommandResultController retObj = new QBW_CommandResultController();
                QCL_Session mSession = new QCL_Session();
                if ( isAvailableOrg ) {
                    mSession = QBW_SessionManager.getSingletonObject().acquireSession(server, retObj );
                }
                if ( mSession != null && mSession.getServerHost() != null && mSession.getServerHost().length() > 0 ) {
                    managerAPI.shutdownSystem(mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int i, HashMap<String, Object> map) {
                            // Passing true makes the UI handler finish the activity after its
                            // 3-second delay.
                            callbackToUI(CALLBACK_ID_FINISH_POWER_ACTION_COMMAND, true);
                        }
                    });
                }
            }, taskExecutor).whenComplete((result, exception) -> {
                taskExecutor.shutdown();
            });
        }

        /**
         * Same flow as doShutdownNAS with restartSystem; success finishes the activity through the
         * same callback.
         */
        void doRestartNAS(QCL_Server server, ManagerAPI managerAPI) {
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, new Object[]{null});
            ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
            CompletableFuture.runAsync(() -> {
                boolean isAvailableOrg = QCL_NetworkCheck.isNetworkAvailable(ManagerApplication.getGlobalApplicationContext());
                QBW_CommandResultController retObj = new QBW_CommandResultController();
                QCL_Session mSession = new QCL_Session();
                if ( isAvailableOrg ) {
                    mSession = QBW_SessionManager.getSingletonObject().acquireSession(server, retObj );
                }
                if ( mSession != null && mSession.getServerHost() != null && mSession.getServerHost().length() > 0 ) {
                    managerAPI.restartSystem(mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int i, HashMap<String, Object> hashMap) {
                            callbackToUI(CALLBACK_ID_FINISH_POWER_ACTION_COMMAND, true);
                        }
                    });
                }
            }, taskExecutor).whenComplete((result, exception) -> {
                taskExecutor.shutdown();
            });
        }

        /**
         * Unlike shutdown and restart, no session is acquired: the server goes directly to
         * sleepSystem, and nothing is sent when the network check fails.
         */
        void doSleepNAS(QCL_Server server, ManagerAPI managerAPI) {
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, new Object[]{null});
            ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
            CompletableFuture.runAsync(() -> {
                boolean isAvailableOrg = QCL_NetworkCheck.isNetworkAvailable(ManagerApplication.getGlobalApplicationContext());
                QBW_CommandResultController retObj = new QBW_CommandResultController();
                if ( isAvailableOrg ) {
                    managerAPI.sleepSystem(server, retObj, new QtsHttpCancelController(), new ResultEventListener() {
                        @Override
                        public void executeFinished(int i, HashMap<String, Object> hashMap) {
                            // The payload is a null element, which is not a Boolean, so the UI
                            // handler keeps its default of finishing the activity.
                            callbackToUI(CALLBACK_ID_FINISH_POWER_ACTION_COMMAND, new Object[]{null});
                        }
                    });
                }
            }, taskExecutor).whenComplete((result, exception) -> {
                taskExecutor.shutdown();
            });
        }

        /**
         * The cached HA status decides the route. Without HA, the confirmation dialog is requested
         * at once. With HA, the cluster is queried on a worker thread: power is confirmed only
         * when restrictedActions is present and lacks MANAGE_CLUSTER_POWER. Otherwise a busy node
         * is reported, or a message dialog is shown. When the network is unavailable the worker
         * returns without any callback.
         */
        void doCheckIsHAEnabledBeforePowerAction(QCL_Server server, ManagerAPI managerAPI) {
            QBW_CommandResultController retObj = new QBW_CommandResultController();
            isHAEnabled = HaStatusManager.getInstance().isHaEnabled(server.getUniqueID());
            if(!isHAEnabled) {
                callbackToUI(CALLBACK_ID_START_POWER_ACTION_COMMAND, new Object[]{null});
                return;
            }
            // The controller goes in as the payload so the progress dialog's back key can cancel
            // the HA requests.
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, retObj);
            ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
            CompletableFuture.runAsync(() -> {
                Context context = ManagerApplication.getGlobalApplicationContext();
                boolean isAvailableOrg = QCL_NetworkCheck.isNetworkAvailable(context);
                if ( !isAvailableOrg ) {
                    return;
                }
                qm_qts_ha_cluster qmQts = managerAPI.getHaCluster(server, retObj);
                // All three levels must be non-null; missing data does not count as unrestricted
                // and falls through to the node check.
                if(qmQts != null && qmQts.single != null && qmQts.single.restrictedActions != null
                        && !qmQts.single.restrictedActions.contains(QCL_HA_Status.RestrictedActions.MANAGE_CLUSTER_POWER)) {
                    callbackToUI(CALLBACK_ID_START_POWER_ACTION_COMMAND, new Object[]{null});
                    return;
                }
                HAInfo haInfo = managerAPI.getHaInfo(server, retObj);
                if(haInfo != null && haInfo.single != null && haInfo.single.nodes != null) {
                    // The first node found rebooting or shutting down ends the check with a toast
                    // naming that node's aliasName.
                    for(HAInfo.Node node : haInfo.single.nodes) {
                        if(node.rebooting) {
                            callbackToUI(CALLBACK_ID_FINISH_HA_OPERATION_IN_PROGRESS, context.getString(R.string.ha_restart_cluster, node.aliasName));
                            return;
                        }
                        if(node.shuttingDown) {
                            callbackToUI(CALLBACK_ID_FINISH_HA_OPERATION_IN_PROGRESS, context.getString(R.string.device_nickmane_is_shutting_down, node.aliasName));
                            return;
                        }
                    }
                }
                // Reached when cluster power is restricted or the data is missing, and no node is
                // busy.
                callbackToUI(CALLBACK_ID_MESSAGE_DLG, context.getString(R.string.ha_unable_to_confirm_ha_status, context.getString(R.string.high_availability_manager)));
            }, taskExecutor).whenComplete((result, exception) -> {
                taskExecutor.shutdown();
            });
        }

        /**
         * Maps the task id returned by rebootHACluster to the UI. A value of 0 finishes the
         * command with false, so the activity stays open. A value of 9000000000L or more shows the
         * HA-status message dialog, and any other value shows the connection-failed toast. When
         * the network is unavailable, nothing is posted.
         */
        void doRestartHaCluster(QCL_Server server, ManagerAPI managerAPI) {
            QBW_CommandResultController retObj = new QBW_CommandResultController();
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, retObj);
            ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
            CompletableFuture.runAsync(() -> {
                Context context = ManagerApplication.getGlobalApplicationContext();
                boolean isAvailableOrg = QCL_NetworkCheck.isNetworkAvailable(context);
                if ( !isAvailableOrg ) {
                    return;
                }
                long taskId = managerAPI.rebootHACluster(server, retObj);
                if(taskId == 0) {
                    callbackToUI(CALLBACK_ID_FINISH_POWER_ACTION_COMMAND, false);
                }else if(taskId >= 9000000000L) {
                    callbackToUI(CALLBACK_ID_MESSAGE_DLG, context.getString(R.string.ha_unable_to_confirm_ha_status, context.getString(R.string.high_availability_manager)));
                }else {
                    callbackToUI(CALLBACK_ID_FINISH_POWER_ACTION_COMMAND_FAILED, new Object[]{null});
                }
            }, taskExecutor).whenComplete((result, exception) -> {
                taskExecutor.shutdown();
            });
        }

        /**
         * Same mapping as doRestartHaCluster, but a 0 task id sends a null payload, so the
         * activity is finished after the delay.
         */
        void doShutdownHaCluster(QCL_Server server, ManagerAPI managerAPI) {
            QBW_CommandResultController retObj = new QBW_CommandResultController();
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, retObj);
            ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
            CompletableFuture.runAsync(() -> {
                Context context = ManagerApplication.getGlobalApplicationContext();
                boolean isAvailableOrg = QCL_NetworkCheck.isNetworkAvailable(context);
                if ( !isAvailableOrg ) {
                    return;
                }
                long taskId = managerAPI.shutdownHACluster(server, retObj);
                if(taskId == 0) {
                    callbackToUI(CALLBACK_ID_FINISH_POWER_ACTION_COMMAND, new Object[]{null});
                }else if(taskId >= 9000000000L) {
                    callbackToUI(CALLBACK_ID_MESSAGE_DLG, context.getString(R.string.ha_unable_to_confirm_ha_status, context.getString(R.string.high_availability_manager)));
                }else {
                    callbackToUI(CALLBACK_ID_FINISH_POWER_ACTION_COMMAND_FAILED, new Object[]{null});
                }
            }, taskExecutor).whenComplete((result, exception) -> {
                taskExecutor.shutdown();
            });
        }
    }

    @Override
    public void onCreateViewModel() {
        // All three view-model callbacks re-post onto the UI thread before touching views. This
        // view model is shared at QBU_ParentFragment scope, so its state is kept at that scope
        // rather than per fragment instance.
        mVM = obtainViewModel(QBU_ParentFragment.class, SystemToolPowerActionAbsFragmentVM.class,new BasisInterface.FragmentUtils.ViewModelCallback() {
            @Override
            public void callbackToUI(final int callbackID, final Object... object) {
                runOnUiThread(SystemToolPowerActionAbsFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        switch (callbackID){
                            case CALLBACK_ID_SHOW_PROGRESS_DLG:
                                // On back-key release, a QBW_CommandResultController in the
                                // payload is cancelled; returning false leaves the key event
                                // unconsumed, so normal back handling still runs.
                                showProgressDialogV1(SystemToolPowerActionAbsFragment.this, true, true, true, (dialog, keyCode, event) -> {
                                    if(  keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                                        if ( object != null && object.length > 0 ) {
                                            if ( object[0] instanceof QBW_CommandResultController ) {
                                                ((QBW_CommandResultController)object[0]).cancel();
                                            }
                                        }
                                    }
                                    return false;
                                });
                                break;
                            case CALLBACK_ID_START_POWER_ACTION_COMMAND:
                                // Turns off the HA-check progress (second argument false) before
                                // asking for confirmation.
                                showProgressDialogV1(SystemToolPowerActionAbsFragment.this, false, true, true, null);
                                // Yes goes to the DIALOG_ID_DO_POWER_ACTION positive listener; No
                                // has no listener and just closes.
                                QBU_DialogManagerV2.showMessageDialog_2Btn(getContext(), DIALOG_ID_DO_POWER_ACTION,
                                        dialogOnConfirmPowerActionTitle(), dialogOnConfirmPowerActionMessage(),
                                        null, true, com.zendavel.qtshttp.R.string.yes, getDialogPositiveOnClickListener(DIALOG_ID_DO_POWER_ACTION),
                                        true, com.zendavel.qtshttp.R.string.no, null, true, true);
                                break;

                            case CALLBACK_ID_FINISH_POWER_ACTION_COMMAND:
                                try {
                                    // Any exception here is only logged; the finally block still
                                    // schedules the delayed close.
                                    String nasName = Utils.getServer(getActivity()).getName();
                                    Toast.makeText(getContext(), onFinishPowerActionMessage(nasName), Toast.LENGTH_LONG).show();
                                }catch (Exception e){
                                    DebugLog.log(e);
                                }finally {
                                    // The 3000 ms delay lets the toast show first; the guard skips
                                    // the work if the fragment was detached or the activity
                                    // destroyed in the meantime.
                                    new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        Activity activity = getActivity();
                                        if (activity == null || activity.isDestroyed() || !isAdded() || isRemoving()) {
                                            return;
                                        }
                                        boolean isFinishActivity = true;
                                        // A Boolean payload decides; anything else keeps true.
                                        // Example: doRestartHaCluster sends false and the activity
                                        // stays open, while doSleepNAS sends a null element and
                                        // the activity closes.
                                        if (object.length > 0 && object[0] instanceof Boolean) {
                                            isFinishActivity = (Boolean) object[0];
                                        }
                                        showProgressDialogV1(SystemToolPowerActionAbsFragment.this, false, true, true, null);
                                        if(isFinishActivity) {
                                            // The "message" and "command" extras tell the calling
                                            // activity what finished.
                                            Intent result = new Intent();
                                            result.putExtra("message", getString(R.string.pwr_sch_settings_saved));
                                            result.putExtra("command", "FINISH_POWER_ACTION_COMMAND");
                                            requireActivity().setResult(Activity.RESULT_OK, result);
                                            requireActivity().finish();
                                        }
                                    }, 3000);

                                }

                                break;

                            case CALLBACK_ID_FINISH_POWER_ACTION_COMMAND_FAILED:
                                // There is no break, so execution falls through to the next case
                                // and the progress dialog is also turned off; the payload here is
                                // a null element, so no second toast appears.
                                Toast.makeText(getContext(), getString(com.zendavel.qtshttp.R.string.str_connection_failed), Toast.LENGTH_LONG).show();
                            case CALLBACK_ID_FINISH_HA_OPERATION_IN_PROGRESS:
                                if(object != null && object.length > 0 && object[0] instanceof String) {
                                    Toast.makeText(getContext(), (String)object[0], Toast.LENGTH_LONG).show();
                                }
                                showProgressDialogV1(SystemToolPowerActionAbsFragment.this, false, true, true, null);
                                break;
                            // Falls through into default, which only breaks.
                            case CALLBACK_ID_MESSAGE_DLG:
                                showProgressDialogV1(SystemToolPowerActionAbsFragment.this, false, true, true, null);
                                if(object != null && object.length > 0 && object[0] instanceof String) {
                                    QBU_DialogManagerV2.showMessageDialog_1Btn(getContext(), DIALOG_ID_MESSAGE, "", (String)object[0], com.zendavel.qtshttp.R.string.ok, null);
                                }
                            default:
                                break;
                        }
                    }
                });
            }
        });

        // Uses the overload without QBU_ParentFragment, unlike the other two view models.
        mAddPweSchVM = obtainViewModel(PowerScheduleAddFragment.PowerScheduleAddFragmentVM.class, new BasisInterface.FragmentUtils.ViewModelCallback() {
            @Override
            public void callbackToUI(final int callbackID, final Object... object) {
                runOnUiThread(SystemToolPowerActionAbsFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        switch (callbackID) {
                            case CALLBACK_ID_DONE_ADD_PWR_SCH_ITEM:
                                // Last step of the immediate chain. The first payload element
                                // carries success. On failure, or when the host is not a
                                // PowerScheduleActivity, the progress is ended with a save-failed
                                // toast; otherwise the subclass runs the power action.
                                if(mDoPowerActionAfterAddDone) {
                                    mDoPowerActionAfterAddDone = false;
                                    boolean isSuccess = object != null && object.length > 0 && (boolean) object[0];
                                    PowerScheduleActivity pwrSchActivity = getPowerScheduleActivity();
                                    if (!isSuccess || pwrSchActivity == null) {
                                        showProgressDialogV1(SystemToolPowerActionAbsFragment.this, false, true, true, null);
                                        Toast.makeText(getContext(), R.string.pwr_sch_settings_save_failed, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    QCL_Server server = Utils.getServer(pwrSchActivity);
                                    ManagerAPI managerAPI = pwrSchActivity.getManagerAPI();
                                    doPowerActionToNas(mVM, server, managerAPI);
                                    return;
                                }

                                // Ordinary later-option result: the settings-saved message goes
                                // back to the caller and the activity closes, even if turning off
                                // the progress throws.
                                try {
                                    showProgressDialogV1(SystemToolPowerActionAbsFragment.this, false, true, true, null);
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                } finally {
                                    Intent result = new Intent();
                                    result.putExtra("message", getString(R.string.pwr_sch_settings_saved));
                                    result.putExtra("command", "DONE_ADD_PWR_SCH_ITEM");
                                    getActivity().setResult(Activity.RESULT_OK, result);
                                    getActivity().finish();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

            }
        });

        // Scoped to QBU_ParentFragment, the same scope used for mVM.
        mPowerScheduleFragmentVM = obtainViewModel(QBU_ParentFragment.class, PowerScheduleFragment.PowerScheduleFragmentVM.class, new BasisInterface.FragmentUtils.ViewModelCallback() {
            @Override
            public void callbackToUI(final int callbackID, final Object... object) {
                runOnUiThread(SystemToolPowerActionAbsFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        switch (callbackID){
                            // power schedule view model: show progress
                            case PowerScheduleFragment.CALLBACK_ID_SHOW_PROGRESS_DLG:
                                showProgressDialogV1(SystemToolPowerActionAbsFragment.this, true, true, true, null);
                                break;
                            case CALLBACK_ID_UPDATE_POWER_SCHEDULE_LIST:
                                // Chain branch: a null list aborts with a toast and clears both
                                // pending fields. If the schedule is already enabled ("1"), the
                                // turn-on item is added at once. Otherwise the global schedule is
                                // switched on first, and the chain resumes in
                                // CALLBACK_ID_DONE_SWITCH_GLOBAL_PWR_SCH.
                                if(mIsEnsurePwrSchForNextStartTime) {
                                    if(object == null || object.length <= 0 || object[0] == null){
                                        mIsEnsurePwrSchForNextStartTime = false;
                                        mPendingNextStartTimeBuilder = null;
                                        showProgressDialogV1(SystemToolPowerActionAbsFragment.this, false, true, true, null);
                                        Toast.makeText(getContext(), R.string.pwr_sch_settings_save_failed, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    if(mPowerScheduleFragmentVM.mScheduleEnabled.equals("1")){
                                        proceedAddNextStartTimeThenPowerAction();
                                        return;
                                    }
                                    PowerScheduleActivity pwrSchActivity = getPowerScheduleActivity();
                                    if (pwrSchActivity == null) {
                                        mIsEnsurePwrSchForNextStartTime = false;
                                        mPendingNextStartTimeBuilder = null;
                                        showProgressDialogV1(SystemToolPowerActionAbsFragment.this, false, true, true, null);
                                        return;
                                    }
                                    QCL_Server server = Utils.getServer(pwrSchActivity);
                                    ManagerAPI managerAPI = pwrSchActivity.getManagerAPI();
                                    mPowerScheduleFragmentVM.switchGlobalPowerSchedule(true, server, managerAPI);
                                    return;
                                }
                                // Normal branch, reached after the later radio button triggers a
                                // list fetch.
                                showProgressDialogV1(SystemToolPowerActionAbsFragment.this, false, true, true, null);

                                if(mPowerScheduleFragmentVM.mScheduleEnabled.equals("1")){
                                    viewDataBinding.laterAfterGroup.setVisibility(View.VISIBLE);
                                    // The label text and the default fields are reset together; a
                                    // change to DEFAULT_NUMBER_PICKER_MINUTE also needs this
                                    // hard-coded "30 " changed.
                                    String timePickerSelection = "30 " + getString(com.zendavel.qtshttp.R.string.minutes);
                                    viewDataBinding.timePickerSelection.setText(timePickerSelection);
                                    selectedHour = DEFAULT_NUMBER_PICKER_HOUR;
                                    selectedMinute = DEFAULT_NUMBER_PICKER_MINUTE;
                                }else{
                                    // Enable leads to switchGlobalPowerSchedule through the
                                    // positive listener; Cancel reverts the radio to the immediate
                                    // option through the negative listener.
                                    QBU_DialogManagerV2.showMessageDialog_2Btn(getContext(), DIALOG_ID_IS_ENABLE_PWR_SCH, "",
                                            getString(R.string.pwr_sch_should_enable_for_later_option_message),
                                            null, true, com.zendavel.qtshttp.R.string.qbu_enable, getDialogPositiveOnClickListener(DIALOG_ID_IS_ENABLE_PWR_SCH),
                                            true, com.zendavel.qtshttp.R.string.cancel, getDialogNegativeOnClickListener(DIALOG_ID_IS_ENABLE_PWR_SCH), false, false);
                                }
                                break;
                            // result of switching the global power schedule
                            case PowerScheduleFragment.CALLBACK_ID_DONE_SWITCH_GLOBAL_PWR_SCH: {
                                // Chain branch: a failed switch aborts and clears the pending
                                // state; a successful one continues to add the turn-on item.
                                if(mIsEnsurePwrSchForNextStartTime) {
                                    boolean isSuccess = object != null && object.length > 0 && (boolean) object[0];
                                    if (!isSuccess) {
                                        mIsEnsurePwrSchForNextStartTime = false;
                                        mPendingNextStartTimeBuilder = null;
                                        showProgressDialogV1(SystemToolPowerActionAbsFragment.this, false, true, true, null);
                                        Toast.makeText(getContext(), R.string.pwr_sch_settings_save_failed, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    proceedAddNextStartTimeThenPowerAction();
                                    return;
                                }

                                // Normal branch after the user accepted the enable dialog; if
                                // enabling failed the later group stays hidden while the later
                                // radio stays checked.
                                showProgressDialogV1(SystemToolPowerActionAbsFragment.this, false, true, true, null);
                                boolean canEnable = (boolean) object[0];
                                if (canEnable) {
                                    viewDataBinding.laterAfterGroup.setVisibility(View.VISIBLE);
                                    String timePickerSelection = "30 " + getString(com.zendavel.qtshttp.R.string.minutes);
                                    viewDataBinding.timePickerSelection.setText(timePickerSelection);
                                    selectedHour = DEFAULT_NUMBER_PICKER_HOUR;
                                    selectedMinute = DEFAULT_NUMBER_PICKER_MINUTE;
                                }
                                break;
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached before the view exists, because doOnViewCreated reads mPowerAction to decide
        // configPowerSchedule visibility.
        mPowerAction = getPowerAction();
    }

    /**
     * Returns null instead of throwing when the host is another activity; the chain handlers treat
     * null as a reason to abort.
     */
    private PowerScheduleActivity getPowerScheduleActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof PowerScheduleActivity ? (PowerScheduleActivity) activity : null;
    }

    @Override
    protected void doOnViewDestroyed() {

    }

    @Override
    protected void doOnViewCreated(View root, Bundle savedInstanceState) {
        viewDataBinding = (FragmentSystemtoolPowerActionBinding) getViewDataBinding();
        // The subclass names the immediate-action radio button; the later group's initial
        // visibility follows whichever radio button is checked when the view is created.
        RadioButton radioButton = viewDataBinding.radioButtonActionGroup.findViewById(R.id.radio_button_power_action);
        radioButton.setText(getRadioActionButtonName());
        int id = viewDataBinding.radioButtonActionGroup.getCheckedRadioButtonId();
        if(id == R.id.radio_button_power_action){
            viewDataBinding.laterAfterGroup.setVisibility(View.GONE);
        }else if(id == R.id.radio_button_later){
            viewDataBinding.laterAfterGroup.setVisibility(View.VISIBLE);
            viewDataBinding.powerActionAfterCaption.setText(getPowerActionAfterCaptionResId());
        }
        // Registered after the initial visibility is applied, so that setup does not fetch the
        // schedule list.
        setRadioButtonOnCheckedChangeListener();
        viewDataBinding.numberPickerGroup.setOnClickListener(view -> showTimeNumberPickerDialog(DIALOG_ID_SELECTED_TIME));

        // Turning the switch on reveals the next-start picker and presets it from the NAS clock;
        // turning it off only hides the picker and keeps the last calendar.
        viewDataBinding.switchSchedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                viewDataBinding.nextStartTimePickerGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if(isChecked){
                    getNASSystemTime(true, new FunctionCallbackAfterTask() {
                        @Override
                        public void apply(Object... objects) {
                            SystemSetting systemSetting = (SystemSetting) objects[0];
                            if(systemSetting == null){
                                Toast.makeText(getContext(), R.string.pwr_sch_settings_save_failed, Toast.LENGTH_LONG).show();
                                return;
                            }
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, systemSetting.getYear());
                            calendar.set(Calendar.MONTH, systemSetting.getMonth() - 1);
                            calendar.set(Calendar.DAY_OF_MONTH, systemSetting.getDay());
                            // Example: getDn() 1 and getHour() 3 give HOUR_OF_DAY 15; getDn() 0
                            // and getHour() 3 give 3.
                            calendar.set(Calendar.HOUR_OF_DAY, (systemSetting.getDn() * 12) + systemSetting.getHour());
                            calendar.set(Calendar.MINUTE, systemSetting.getMinute());
                            calendar.set(Calendar.SECOND, systemSetting.getSecond());
                            // Calendar.add carries overflow: day 30 of a 30-day month plus 2
                            // becomes day 2 of the next month.
                            calendar.add(Calendar.DAY_OF_MONTH, DEFAULT_NEXT_START_TIME_DAY);
                            String pickerSelection = Utils.transferTimeFormatUtilMinute(calendar.getTimeInMillis());
                            viewDataBinding.nextStartTimePickerSelection.setText(pickerSelection);
                            // Saved so the date picker opens on this value.
                            mVM.nextStartTimeCalendar = calendar;
                        }
                    });
                }
            }
        });
        // Matches the picker group to the switch, whose listener does not fire during view
        // creation.
        viewDataBinding.nextStartTimePickerGroup.setVisibility(viewDataBinding.switchSchedule.isChecked() ? View.VISIBLE : View.GONE);
        viewDataBinding.nextStartTimePickerGroup.setOnClickListener(view -> {
            showDatePickerDialog();
        });

        int visibility = View.VISIBLE;
        // Shown only for non-cloud servers when the action is SHUTDOWN.
        if(Utils.PlatFormModel.isQtsCloud(Utils.getServer(getActivity())) ||
                mPowerAction != ScheduleParams.POWER_ACTION.SHUTDOWN) {
            visibility = View.GONE;
        }
        viewDataBinding.configPowerSchedule.setVisibility(visibility);
    }

    /**
     * Fetches the NAS SystemSetting on a worker thread and always calls back on the UI thread. The
     * result is null when the request throws, because the exception is caught and logged, and
     * every caller checks for null. The activity is cast to PowerScheduleActivity unconditionally.
     */
    private void getNASSystemTime(boolean isShowProgress, FunctionCallbackAfterTask functionCallbackAfterTask) {
        PowerScheduleActivity pwrSchActivity = (PowerScheduleActivity) getActivity();
        ManagerAPI managerAPI = pwrSchActivity.getManagerAPI();
        if(isShowProgress) {
            showProgressDialogV1(SystemToolPowerActionAbsFragment.this, true, false, false, null);
        }
        ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
        CompletableFuture.supplyAsync(() -> {
            SystemSetting systemSetting = null;
            try {
                systemSetting = managerAPI.getHttpSystem().getSystemSetting(new QtsHttpCancelController());
            } catch (Exception e) {
                DebugLog.log(e);
            }
            return systemSetting;
        }, taskExecutor).whenComplete((result, exception) -> {
            // The executor is shut down before the UI work is queued; whenComplete runs after
            // supplyAsync finishes, so the result is ready.
            taskExecutor.shutdown();
            runOnUiThread(SystemToolPowerActionAbsFragment.this, new Runnable() {
                @Override
                public void run() {
                    if (isShowProgress) {
                        showProgressDialogV1(SystemToolPowerActionAbsFragment.this, false, false, false, null);
                    }
                    if(functionCallbackAfterTask != null) {
                        functionCallbackAfterTask.apply(result);
                    }
                }
            });
        });
    }

    private void setRadioButtonOnCheckedChangeListener() {
        // Picking later fetches the schedule list; its CALLBACK_ID_UPDATE_POWER_SCHEDULE_LIST
        // result, with the chain flag false, either shows the delay controls or asks to enable the
        // schedule.
        viewDataBinding.radioButtonActionGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if(i == R.id.radio_button_power_action){
                viewDataBinding.laterAfterGroup.setVisibility(View.GONE);
            }else if(i == R.id.radio_button_later){
                QCL_Server server = Utils.getServer(getActivity());
                PowerScheduleActivity pwrSchActivity = (PowerScheduleActivity) getActivity();
                ManagerAPI managerAPI = pwrSchActivity.getManagerAPI();
                mPowerScheduleFragmentVM.getPowerScheduleList(server, managerAPI);

                viewDataBinding.powerActionAfterCaption.setText(getPowerActionAfterCaptionResId());
            }
        });
    }

    @Override
    protected void doPrepareOptionMenu(Menu menu) {
        // The shared menu is inflated from the power-schedule list, so its add, multi-select and
        // delete items are hidden on this screen.
        MenuItem addItem = menu.findItem(R.id.add_item);
        if(addItem != null) {
            addItem.setVisible(false);
        }
        MenuItem multipleSelect = menu.findItem(R.id.multiple_select);
        if(multipleSelect != null) {
            multipleSelect.setVisible(false);
        }
        // Removed rather than hidden; super runs last, after these items are adjusted.
        menu.removeItem(R.id.action_delete);
        super.doPrepareOptionMenu(menu);
    }

    @Override
    protected boolean doOnOptionItemSelected(int i) {
        // Immediate starts the HA check and leads to the confirmation dialog. Later reads the NAS
        // clock first, because both schedule builders and the past-time check depend on it.
        if(i == R.id.confirm){
            int id = viewDataBinding.radioButtonActionGroup.getCheckedRadioButtonId();
            if(id == R.id.radio_button_power_action){
                QCL_Server server = Utils.getServer(getActivity());
                PowerScheduleActivity pwrSchActivity = (PowerScheduleActivity) getActivity();
                ManagerAPI managerAPI = pwrSchActivity.getManagerAPI();
                mVM.doCheckIsHAEnabledBeforePowerAction(server, managerAPI);
            }else if(id == R.id.radio_button_later){
                if(mPowerAction != null) {
                    getNASSystemTime(true, new FunctionCallbackAfterTask() {
                        @Override
                        public void apply(Object... objects) {
                            SystemSetting systemSetting = (SystemSetting) objects[0];
                            if(systemSetting == null ){
                                Toast.makeText(getContext(), R.string.pwr_sch_settings_save_failed, Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Both checks run before any item is added, so a conflict in either
                            // one blocks both.
                            Pair<Boolean, ScheduleParams.ScheduleParamsAdd.Builder> canAddLaterPowerActionPair = isCanAddLaterPowerAction(systemSetting);
                            Pair<Boolean, ScheduleParams.ScheduleParamsAdd.Builder> canAddSetupNextStartTimePowerActionPair = isCanAddSetupNextStartTimePowerAction();
                            // A null pair arises only from a null SystemSetting, which is already
                            // excluded above; the check is kept as a guard.
                            if(canAddLaterPowerActionPair == null || !canAddLaterPowerActionPair.first || !canAddSetupNextStartTimePowerActionPair.first ){
                                QBU_DialogManagerV2.showMessageDialog_1Btn(getContext(), DIALOG_ID_TIME_SETTING_ERROR,
                                        getString(R.string.time_setting_error), getTimeSettingErrorMessage(),
                                        true, null, com.zendavel.qtshttp.R.string.confirm, null);
                                return;
                            }

                            // Only when the switch is on: the turn-on must not come before the
                            // later action. Example: a 30-minute delay gives NAS time plus 30 min,
                            // and the default next start of NAS time plus 2 days passes.
                            if(canAddSetupNextStartTimePowerActionPair.second != null) {
                                long settingTime = mVM.settingTimeCalendar.getTimeInMillis();
                                long nextTime = mVM.nextStartTimeCalendar.getTimeInMillis();
                                if (nextTime < settingTime) {
                                    QBU_DialogManagerV2.showMessageDialog_1Btn(getContext(), DIALOG_ID_TIME_SETTING_ERROR,
                                            getString(R.string.time_setting_error), getTimeSettingErrorMessage(),
                                            true, null, com.zendavel.qtshttp.R.string.confirm, null);
                                    return;
                                }
                            }

                            // Rejects either builder if it is earlier than NAS time; only then are
                            // both items submitted, and the turn-on call does nothing when the
                            // switch is off.
                            isExistCurrentTimeBeforeNASTime(systemSetting, new FunctionCallbackAfterTask() {
                                @Override
                                public void apply(Object... objects) {
                                    addLaterPowerAction(canAddLaterPowerActionPair.second);
                                    addSetupNextStartTimePowerAction(canAddSetupNextStartTimePowerActionPair.second);
                                }
                            }, canAddLaterPowerActionPair.second, canAddSetupNextStartTimePowerActionPair.second);
                        }
                    });
                }
            }
        }

        return super.doOnOptionItemSelected(i);
    }

    /**
     * Re-creates the pickers each time, starting from the last confirmed values. A delay of 0 h 0
     * min cannot be selected.
     */
    private void showTimeNumberPickerDialog(int dialogId) {
        View v = View.inflate(getContext(), R.layout.layout_number_picker, null);
        hourPicker = v.findViewById(R.id.picker_hour);
        minutePicker = v.findViewById(R.id.picker_minute);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(selectedHour);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(selectedMinute);

        // 設定 NumberPicker 的 OnValueChangedListener
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Example: moving the hour to 0 while the minute reads 0 sets the minute to 1, so
                // the delay is never zero.
                if (newVal == 0 && minutePicker.getValue() == 0) {
                    minutePicker.setValue(1);
                }
            }
        });

        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (hourPicker.getValue() == 0 && newVal == 0) {
                    minutePicker.setValue(1);
                }
            }
        });
        // The picker view goes in as the dialog's custom view (the manager has no 2-button overload taking a view).
        QBU_DialogManagerV2.MessageDialogFragment dlg = QBU_DialogManagerV2.MessageDialogFragment.create(dialogId, "", "", 0, null, true, true);
        dlg.customView = v;
        dlg.positive = new QBU_DialogManagerV2.Button(true, com.zendavel.qtshttp.R.string.str_set, null, getDialogPositiveOnClickListener(dialogId));
        dlg.negative = new QBU_DialogManagerV2.Button(true, com.zendavel.qtshttp.R.string.cancel, null, null);
        QBU_DialogManagerV2.show(getContext(), dlg);
    }

    private void showDatePickerDialog() {
        // Opens on the stored next-start date. Dates before the device's current day cannot be
        // picked, and a pick continues into the time picker.
        Calendar currentCal = Calendar.getInstance();
        Calendar nextStartTimeCal = mVM.nextStartTimeCalendar;
        int year = nextStartTimeCal.get(Calendar.YEAR);
        int month = nextStartTimeCal.get(Calendar.MONTH);
        int day = nextStartTimeCal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), (datePicker, year1, month1, day1) -> {
            // Only the date fields change here; hour and minute are still the old ones until the
            // time picker confirms.
            mVM.nextStartTimeCalendar.set(Calendar.YEAR, year1);
            mVM.nextStartTimeCalendar.set(Calendar.MONTH, month1);
            mVM.nextStartTimeCalendar.set(Calendar.DAY_OF_MONTH, day1);
            // Calls the boolean overload, which also checks whether the chosen time is already
            // past.
            showTimeNumberPickerDialog(true);
        }, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(currentCal.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour time picker on the stored time. Coming from the date picker with today's
     * date chosen, a time earlier than the device clock at dialog opening reopens the date picker
     * and shows a toast.
     */
    private void showTimeNumberPickerDialog(boolean isFromDatePickerDialog) {
        Calendar nextStartTimeCal = mVM.nextStartTimeCalendar;
        int hour = nextStartTimeCal.get(Calendar.HOUR_OF_DAY);
        int minute = nextStartTimeCal.get(Calendar.MINUTE);

        Calendar currentCal = Calendar.getInstance();
        // Called only with true in the shown code; when false, isSelectToday is true but the
        // past-time check below still requires isFromDatePickerDialog.
        boolean isSelectToday = !isFromDatePickerDialog ||
                (mVM.nextStartTimeCalendar.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)
                && mVM.nextStartTimeCalendar.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH)
                && mVM.nextStartTimeCalendar.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH));
        TimePickerDialog timePickerDialog = new TimePickerDialog(requireActivity(), (timePicker, hourOfDay, minute1) -> {
            if(isFromDatePickerDialog && isSelectToday && (hourOfDay < currentCal.get(Calendar.HOUR_OF_DAY)
                    || hourOfDay == currentCal.get(Calendar.HOUR_OF_DAY) && minute1 < currentCal.get(Calendar.MINUTE))){
                showDatePickerDialog();
                Toast.makeText(requireContext(), R.string.pwr_sch_choose_past_time, Toast.LENGTH_LONG).show();
                return;
            }
            // Seconds keep their previous value; the label below shows minutes only, and that
            // label is what later gets parsed.
            mVM.nextStartTimeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mVM.nextStartTimeCalendar.set(Calendar.MINUTE, minute1);
            updateDateTimeTextView();
        }, hour, minute, true);
        timePickerDialog.show();
    }
    private void updateDateTimeTextView() {
        // isCanAddSetupNextStartTimePowerAction parses this text back with the pattern "yyyy/MM/dd
        // HH:mm", so the two formats have to agree.
        String pickerSelection = Utils.transferTimeFormatUtilMinute(mVM.nextStartTimeCalendar.getTimeInMillis());
        viewDataBinding.nextStartTimePickerSelection.setText(pickerSelection);
    }

    @Nullable
    private Pair<Boolean, ScheduleParams.ScheduleParamsAdd.Builder> isCanAddLaterPowerAction(SystemSetting systemSetting) {
        // A null setting yields a null pair rather than a pair, and the caller checks for that.
        if(systemSetting == null){
            return null;
        }
        // Starts from the device calendar and time zone and overwrites its fields with the NAS
        // clock values; the time zone is only logged.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, systemSetting.getYear());
        calendar.set(Calendar.MONTH, systemSetting.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, systemSetting.getDay());
        calendar.set(Calendar.HOUR_OF_DAY, systemSetting.getDn() * 12 + systemSetting.getHour());
        calendar.set(Calendar.MINUTE, systemSetting.getMinute());
        calendar.set(Calendar.SECOND, systemSetting.getSecond());
        DebugLog.log("timeZone:" + calendar.getTimeZone().getDisplayName());
        calendar.add(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.add(Calendar.MINUTE, selectedMinute);
        // Kept so the confirm handler can compare it with the next start time.
        mVM.settingTimeCalendar = calendar;

        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based and the builder receives them 1-based, so a stored 0 becomes
        // 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        ScheduleParams.ScheduleParamsAdd.Builder builder = new ScheduleParams.ScheduleParamsAdd.Builder();
        builder.setAct(mPowerAction)
                .setSch(ScheduleParams.SCHEDULE_TYPE.ONETIME)
                .setYear(year)
                .setMonth(month)
                .setDay(day)
                .setHour(hour)
                .setMin(minute);
        boolean isExistTaskTimeBetween10Min = mPowerScheduleFragmentVM.isExistTaskTimeBetween10Min(builder, null);
        // isExistTaskTimeBetween10Min 是否不在區間 = isExistTaskTimeNotBetween10Min
        return new Pair<>(!isExistTaskTimeBetween10Min, builder);
    }

    private void addLaterPowerAction(ScheduleParams.ScheduleParamsAdd.Builder builder) {
        // The tag string passed with the builder tells the two add calls apart inside the add view
        // model.
        QCL_Server server = Utils.getServer(getActivity());
        PowerScheduleActivity pwrSchActivity = (PowerScheduleActivity) getActivity();
        ManagerAPI managerAPI = pwrSchActivity.getManagerAPI();
        mAddPweSchVM.addPwrSchItemsAtSameTime(server, managerAPI, "addLaterPowerAction", builder);
    }

    // ex: isExistTaskTimeBetween10Min = True
    // return (Boolean) !isExistTaskTimeBetween10Min = False
    private Pair<Boolean, ScheduleParams.ScheduleParamsAdd.Builder> isCanAddSetupNextStartTimePowerAction() {
        // Switch off means there is nothing to add, so the check passes with a null builder, and
        // later steps skip that null.
        if(!viewDataBinding.switchSchedule.isChecked()){
            return new Pair<>(true, null);
        }
        // Reads the shown label rather than the calendar, so the saved time is the visible
        // minute-precision value, with seconds cleared, and mVM's calendar is replaced to match.
        CharSequence dateCharSeq = viewDataBinding.nextStartTimePickerSelection.getText();
        // 定义日期时间字符串的格式
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        Date date = null;
        try {
            date = dtf.parse(dateCharSeq.toString());
        } catch (ParseException e) {
            DebugLog.log(e);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mVM.nextStartTimeCalendar = calendar;
        DebugLog.log("timeZone:" + calendar.getTimeZone().getDisplayName());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        ScheduleParams.ScheduleParamsAdd.Builder builder = new ScheduleParams.ScheduleParamsAdd.Builder();
        // Always a one-time TURN_ON_THE_SERVER item, whatever mPowerAction is.
        builder.setAct(ScheduleParams.POWER_ACTION.TURN_ON_THE_SERVER)
                .setSch(ScheduleParams.SCHEDULE_TYPE.ONETIME)
                .setYear(year)
                .setMonth(month)
                .setDay(day)
                .setHour(hour)
                .setMin(minute);
        boolean isExistTaskTimeBetween10Min = mPowerScheduleFragmentVM.isExistTaskTimeBetween10Min(builder, null);
        // isExistTaskTimeBetween10Min 是否不在區間 = isExistTaskTimeNotBetween10Min
        return new Pair<>(!isExistTaskTimeBetween10Min, builder);
    }

    private void addSetupNextStartTimePowerAction(ScheduleParams.ScheduleParamsAdd.Builder builder) {
        // Checks the switch itself, so callers in both the later path and the immediate chain can
        // call it unconditionally.
        if(!viewDataBinding.switchSchedule.isChecked()){
            return;
        }
        QCL_Server server = Utils.getServer(getActivity());
        PowerScheduleActivity pwrSchActivity = (PowerScheduleActivity) getActivity();
        ManagerAPI managerAPI = pwrSchActivity.getManagerAPI();
        mAddPweSchVM.addPwrSchItemsAtSameTime(server, managerAPI, "addSetupNextStartTimePowerAction", builder);
    }

    /**
     * Clears the chain flag first so later list or switch callbacks take the normal path. It marks
     * the schedule as enabled locally and arms mDoPowerActionAfterAddDone so the add callback runs
     * the power action. The pending builder is dropped after it is submitted.
     */
    private void proceedAddNextStartTimeThenPowerAction() {
        mIsEnsurePwrSchForNextStartTime = false;
        mPowerScheduleFragmentVM.mScheduleEnabled = "1";
        mDoPowerActionAfterAddDone = true;
        addSetupNextStartTimePowerAction(mPendingNextStartTimeBuilder);
        mPendingNextStartTimeBuilder = null;
    }

    /**
     * Checks every non-null builder against the NAS clock. If any one is earlier, the error dialog
     * is shown and the callback never runs. Example: with the switch off the varargs are
     * (laterBuilder, null), so only the later item is checked.
     */
    private void isExistCurrentTimeBeforeNASTime(SystemSetting systemSetting, FunctionCallbackAfterTask functionCallbackAfterTask, ScheduleParams.ScheduleParamsAdd.Builder... scheduleParamsAddList){
        boolean isExistCurrentTimeBeforeNASTime = false;
        for(ScheduleParams.ScheduleParamsAdd.Builder scheduleParamsAdd : scheduleParamsAddList){
            if(scheduleParamsAdd == null){
                continue;
            }
            // Once true the result stays true; the || also skips the check for the remaining
            // builders.
            isExistCurrentTimeBeforeNASTime = isExistCurrentTimeBeforeNASTime
                    || mPowerScheduleFragmentVM.isNewTimeEarlierThenNasTime(scheduleParamsAdd, systemSetting);
        }

        if(isExistCurrentTimeBeforeNASTime){
            QBU_DialogManagerV2.showMessageDialog_1Btn(getContext(), DIALOG_ID_TIME_SETTING_ERROR,
                    getString(R.string.time_setting_error), getTimeSettingErrorMessage(),
                    true, null, com.zendavel.qtshttp.R.string.confirm, null);
            return;
        }
        // Called with no arguments; the callbacks passed here ignore their parameters.
        functionCallbackAfterTask.apply();
    }

    @Override
    public DialogInterface.OnClickListener getDialogPositiveOnClickListener(int dialogId) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (dialogId){
                    case DIALOG_ID_DO_POWER_ACTION:
                        // The turn-on conflict is checked before any network call, so a clash
                        // fails fast without reading the NAS time.
                        Pair<Boolean, ScheduleParams.ScheduleParamsAdd.Builder> canAddSetupNextStartTimePowerActionPair = isCanAddSetupNextStartTimePowerAction();
                        if(!canAddSetupNextStartTimePowerActionPair.first ){
                            QBU_DialogManagerV2.showMessageDialog_1Btn(getContext(), DIALOG_ID_TIME_SETTING_ERROR,
                                    getString(R.string.time_setting_error), getTimeSettingErrorMessage(),
                                    true, null, com.zendavel.qtshttp.R.string.confirm, null);
                            return;
                        }

                        getNASSystemTime(true, new FunctionCallbackAfterTask() {
                            @Override
                            public void apply(Object... objects) {
                                SystemSetting systemSetting = (SystemSetting) objects[0];
                                if(systemSetting == null ){
                                    Toast.makeText(getContext(), R.string.pwr_sch_settings_save_failed, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                isExistCurrentTimeBeforeNASTime(systemSetting, new FunctionCallbackAfterTask() {
                                    @Override
                                    public void apply(Object... objects) {
                                        QCL_Server server = Utils.getServer(getActivity());
                                        PowerScheduleActivity pwrSchActivity = (PowerScheduleActivity) getActivity();
                                        ManagerAPI managerAPI = pwrSchActivity.getManagerAPI();
                                        // With the switch on, the builder is stored, the chain
                                        // flag is set and the schedule list is refreshed; the
                                        // schedule view-model callback continues from there.
                                        // Without it, the power action runs directly.
                                        if(viewDataBinding.switchSchedule.isChecked()){
                                            mPendingNextStartTimeBuilder = canAddSetupNextStartTimePowerActionPair.second;
                                            mIsEnsurePwrSchForNextStartTime = true;
                                            mPowerScheduleFragmentVM.getPowerScheduleList(server, managerAPI);
                                            return;
                                        }
                                        doPowerActionToNas(mVM, server, managerAPI);
                                    }
                                }, canAddSetupNextStartTimePowerActionPair.second);
                            }
                        });
                        break;

                    case DIALOG_ID_SELECTED_TIME:
                        // Example: 1 h 5 min gives "01 <hour text> 05 <minutes text>". With hour 0
                        // the hour part is empty, so the label starts with a space.
                        int hour = hourPicker.getValue();
                        int minute = minutePicker.getValue();

                        selectedHour = hour;
                        selectedMinute = minute;
                        String hourTitle = "";
                        if(hour > 0) {
                            hourTitle = String.format("%02d %s", selectedHour, getString(com.zendavel.qtshttp.R.string.hour));
                        }
                        String minuteTitle = String.format("%02d %s", selectedMinute, getString(com.zendavel.qtshttp.R.string.minutes));
                        String str = hourTitle + " " +minuteTitle;
                        viewDataBinding.timePickerSelection.setText(str);
                        break;

                    case DIALOG_ID_IS_ENABLE_PWR_SCH:
                        // The switch result arrives at CALLBACK_ID_DONE_SWITCH_GLOBAL_PWR_SCH with
                        // the chain flag false, so it takes the normal branch that shows the delay
                        // controls.
                        QCL_Server server = Utils.getServer(getActivity());
                        PowerScheduleActivity pwrSchActivity = (PowerScheduleActivity) getActivity();
                        ManagerAPI managerAPI = pwrSchActivity.getManagerAPI();
                        mPowerScheduleFragmentVM.switchGlobalPowerSchedule(true, server, managerAPI);
                        break;

                    default:
                        break;

                }
            }
        };
    }

    @Override
    public DialogInterface.OnClickListener getDialogNegativeOnClickListener(int dialogId) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (dialogId) {
                    case DIALOG_ID_IS_ENABLE_PWR_SCH:
                        // The listener is detached while the radio is reset to the immediate
                        // option, so the reset does not trigger another schedule fetch, and then
                        // it is reattached.
                        viewDataBinding.radioButtonActionGroup.setOnCheckedChangeListener(null);
                        viewDataBinding.radioButtonActionGroup.check(R.id.radio_button_power_action);
                        setRadioButtonOnCheckedChangeListener();
                        break;
                }
            }
        };
    }

    /**
     * Final step after confirmation and any turn-on item is added; receives mVM so the subclass
     * can call its do* methods.
     */
    abstract protected void doPowerActionToNas(SystemToolPowerActionAbsFragmentVM vm, QCL_Server server, ManagerAPI managerAPI);

    /**
     * String resource for the immediate-action radio button label.
     */
    abstract protected int getRadioActionButtonName();

    /**
     * Toolbar title resource, used by createConfig.
     */
    abstract protected int getFragmentTitleRes();
    /**
     * Caption resource shown above the delay controls when later is chosen.
     */
    abstract protected int getPowerActionAfterCaptionResId();
    /**
     * Read once in onCreate; it becomes the action of the later schedule item, and only SHUTDOWN
     * shows configPowerSchedule.
     */
    abstract protected ScheduleParams.POWER_ACTION getPowerAction();
    /**
     * Title and message of the yes/no dialog shown before an immediate action.
     */
    abstract protected String dialogOnConfirmPowerActionTitle();
    abstract protected String dialogOnConfirmPowerActionMessage();
    /**
     * Toast text after a successful command, given the server name from Utils.getServer.
     */
    abstract protected String onFinishPowerActionMessage(String nasName);

    /**
     * Message text for every DIALOG_ID_TIME_SETTING_ERROR dialog.
     */
    abstract protected String getTimeSettingErrorMessage();

    /**
     * Callback for the steps that run after asynchronous work; getNASSystemTime passes the
     * SystemSetting, or null, as the first argument, while isExistCurrentTimeBeforeNASTime passes
     * none.
     */
    @FunctionalInterface
    private interface FunctionCallbackAfterTask{
        void apply(Object... o);
    }

}
