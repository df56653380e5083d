/*
 * Lets the user view and edit a NAS's automatic firmware update settings (mode, schedule type,
 * weekday or month day, and time), then send them back to the NAS. A retained view model holds the
 * fetched FirmUpdate object; every picker dialog writes the user's choice straight into that
 * object, and the screen is redrawn from it through the CALLBACK_ID_DONE_GET_FIRMWARE_SETTING
 * path. Pressing the confirm menu item starts a background send of that same object, and the
 * outcome returns as a DIALOG_ID_FIRMWARE_UPDATE_SETTINGS_DONE callback on the UI thread. That
 * callback either closes the screen with RESULT_OK or shows an error toast. The screen expects the
 * hosting activity to be a FirmwareUpdateActivity, which supplies the ManagerAPI.
 */
package com.zendavel.qmanagerhd.qts.SystemTools.Firmwareupdate;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.FirmUpdate;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.FirmUpdateParams;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.databinding.FragmentFirmwareUpdateSettingsBinding;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.ui.base.BasisFragment;
import com.zendavel.qmanagerhd.ui.base.BasisInterface;
import com.zendavel.qmanagerhd.ui.base.SimplifyUtils;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirmwareUpdateSettingsFragment extends BasisFragment {
    private FragmentFirmwareUpdateSettingsBinding mBinding;
    private FirmwareUpdateSettingsFragmentVM mVM;
    /**
     * IDs from 58301 to 58306 are all distinct, so one switch in callbackToUI and one in the
     * dialog listener can tell every dialog and callback apart.
     * DIALOG_ID_FIRMWARE_UPDATE_SETTINGS_DONE is also used as the callback ID for the result of
     * the send.
     */
    private static final int DIALOG_ID_FIRMWARE_UPDATE_SETTINGS = 58301;
    private static final int DIALOG_ID_FIRMWARE_UPDATE_SCHEDULE_TYPE = 58302;
    private static final int DIALOG_ID_FIRMWARE_UPDATE_SCHEDULE_WEEKLY = 58303;
    private static final int DIALOG_ID_FIRMWARE_UPDATE_SCHEDULE_MONTHLY = 58304;
    private static final int DIALOG_ID_FIRMWARE_UPDATE_SETTINGS_DONE = 58305;

    private static final int CALLBACK_ID_DONE_GET_FIRMWARE_SETTING = 58306;

    /**
     * Placeholder text that the click handlers compare against, so a row whose value still shows
     * "---" opens no picker.
     */
    private static final String DEFAULT_TEXT_UI_STRING = "---";

    /**
     * The view model outlives view recreation, so mFirmUpdate still holds the user's unsaved edits
     * after the view is rebuilt. It is also what the settings send reads from.
     */
    public static class FirmwareUpdateSettingsFragmentVM extends FirmwareUpdateFragment.FirmwareUpdateFragmentVM {
        /**
         * Points at the sendFuture of the latest updateFirmwareUpdateSettingToNas call. It stays
         * null until the first send, which is why cancelRunningFuture checks for null.
         */
        private CompletableFuture<Boolean> mCurrentFuture;
        FirmUpdate mFirmUpdate;
        @Override
        public void cancelRunningFuture() {
            if (mCurrentFuture != null){
                mCurrentFuture.cancel(true);
            }
        }
        /**
         * Reads mFirmUpdate on a single-thread worker, acquires a session only when the network is
         * up, and sends the parsed values. The result is false when there is no network, the
         * session has no server host, or any parse or request step throws, because the exception
         * is logged and swallowed. When the worker finishes, its executor is shut down and the UI
         * receives two flags: "not cancelled" and the send result.
         */
        public void updateFirmwareUpdateSettingToNas(QCL_Server server, ManagerAPI managerAPI){
            // CALLBACK_ID_SHOW_PROGRESS_DLG shows the cancellable progress dialog before the worker starts.
            callbackToUI(FirmwareUpdateFragment.CALLBACK_ID_SHOW_PROGRESS_DLG, true);
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            CompletableFuture<Boolean> sendFuture = new CompletableFuture<>();
            mCurrentFuture = sendFuture;
            CompletableFuture.supplyAsync(()->{
                // Starts as false, so every path that skips the request or throws is reported to
                // the UI as a failure.
                boolean qnapResult = false;
                try {
                    boolean isNetworkAvailable = QCL_NetworkCheck.isNetworkAvailable(ManagerApplication.getGlobalApplicationContext());
                    QBW_CommandResultController qbwCommandResultController = new QBW_CommandResultController();
                    QCL_Session qclSession = new QCL_Session();
                    if(isNetworkAvailable) {
                        qclSession = QBW_SessionManager.getSingletonObject().acquireSession(server, qbwCommandResultController);
                    }
                    // A null session, or one with a null or empty server host, means no usable
                    // connection. The request is skipped and false is returned.
                    if(qclSession != null && qclSession.getServerHost()!=null && qclSession.getServerHost().length()>0) {
                        //Send the auto update settings to the NAS
                        IQtsHttpSystem iQtsHttpSystem = managerAPI.getHttpSystem();
                        FirmUpdateParams firmUpdateParams = new FirmUpdateParams();
                        // These fields are stored as strings and parsed here. A null or
                        // non-numeric mode, type, hour or minute throws, and the catch block turns
                        // that into a false result.
                        firmUpdateParams.v3_action_mode = Integer.parseInt(mFirmUpdate.func.ownContent.auto_update.v3_action_mode);
                        firmUpdateParams.type = Integer.parseInt(mFirmUpdate.func.ownContent.auto_update.type);
                        // Day and weekday are optional. They are only set when present, so a daily
                        // schedule sends neither value.
                        if(mFirmUpdate.func.ownContent.auto_update.d != null){
                            firmUpdateParams.day = Integer.parseInt(mFirmUpdate.func.ownContent.auto_update.d);
                        }
                        if(mFirmUpdate.func.ownContent.auto_update.week_day != null){
                            firmUpdateParams.week_day = Integer.parseInt(mFirmUpdate.func.ownContent.auto_update.week_day);
                        }
                        firmUpdateParams.hour = Integer.parseInt(mFirmUpdate.func.ownContent.auto_update.h);
                        firmUpdateParams.minute = Integer.parseInt(mFirmUpdate.func.ownContent.auto_update.m);
                        // mCurrentFuture is a separate future, so cancelling it
                        // from the back key does not stop this worker. This check is what skips
                        // the send when the user backs out before the request starts.
                        if (!sendFuture.isCancelled()) {
                            qnapResult = iQtsHttpSystem.setFirmUpdate(firmUpdateParams, new QtsHttpCancelController());
                        }
                    }
                }catch (Exception e){
                    DebugLog.log(e);
                }
                return qnapResult;
            },executorService)
            .whenComplete((boolResult,throwable) ->{
                // The executor was created for this one task, so it is shut down once the task
                // ends to release its thread.
                executorService.shutdown();
                // The first flag is false if the back key cancelled sendFuture. The UI handler
                // then hides the progress dialog but does not close the screen.
                callbackToUI(DIALOG_ID_FIRMWARE_UPDATE_SETTINGS_DONE, !sendFuture.isCancelled(), boolResult);
                // Completing the future only matters when it was not cancelled. Calling complete
                // on a cancelled future returns false and leaves it cancelled.
                sendFuture.complete(boolResult);
            });
        }
        private void firmwareUpdateDataToUI(){
            callbackToUI(CALLBACK_ID_DONE_GET_FIRMWARE_SETTING, mFirmUpdate);
        }

    }

    @Override
    protected QBU_BaseFragment.Config.Builder createConfig(QBU_BaseFragment.Config.Builder builder) {
        // The option menu supplies the confirm item that doOnOptionItemSelected listens for.
        return builder.setLayoutRes(R.layout.fragment_firmware_update_settings)
                .setToolbarTitleRes(R.string.str_firmware_update_settings)
                .setOptionMenuId(R.menu.action_firmware_update_settings)
                .setAvoidOptionMenuDefaultIconTint(true);
    }
    @Override
    public void onCreateViewModel() {
        super.onCreateViewModel();
        // Every view model callback is posted to the UI thread before the switch runs, because the
        // send reports back from a worker thread.
        mVM = obtainViewModel(FirmwareUpdateSettingsFragmentVM.class, new BasisInterface.FragmentUtils.ViewModelCallback() {
            @Override
            public void callbackToUI(int callbackID, Object... object) {
                runOnUiThread(FirmwareUpdateSettingsFragment.this, () -> {
                    switch (callbackID){
                        case FirmwareUpdateFragment.CALLBACK_ID_SHOW_PROGRESS_DLG:
                            boolean showProgress = (boolean) object[0];
                            showProgressDialogV1(FirmwareUpdateSettingsFragment.this, showProgress, true, true, new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        mVM.cancelRunningFuture();
                                        dialog.dismiss();
                                    }
                                    // Returning true consumes every key while the progress dialog
                                    // is shown. Only the back key cancels the send and dismisses
                                    // the dialog.
                                    return true;
                                }
                            });
                            break;
                        case CALLBACK_ID_DONE_GET_FIRMWARE_SETTING:
                            // Stores the object again before redrawing. When the dialog listener
                            // fires this callback, it passes the same mFirmUpdate, so the
                            // assignment changes nothing and only the redraw matters.
                            mVM.mFirmUpdate = (FirmUpdate) object[0];
                            updateFirmwareDataToUI();
                            break;
                        case DIALOG_ID_FIRMWARE_UPDATE_SETTINGS_DONE:
                            // object[0] is "not cancelled" and object[1] is the NAS result, in the
                            // order updateFirmwareUpdateSettingToNas sends them.
                            boolean qnapDone = (boolean) object[0];
                            boolean firmwareUpdateSettingDone = (boolean) object[1];
                            try{
                                // Success needs both flags. If the user cancelled but the send
                                // still succeeded, no toast is shown, and the finally block just
                                // hides the progress dialog.
                                if(qnapDone && firmwareUpdateSettingDone){
                                    Toast.makeText(getContext(), R.string.pwr_sch_settings_saved, Toast.LENGTH_LONG).show();
                                    SimplifyUtils.Fragments.finishFragment(findManageFragmentHost());
                                    // Result code 81001 with RESULT_OK is how this screen reports
                                    // to its host that the settings were saved.
                                    setFragmentResult(81001, Activity.RESULT_OK, null);
                                } else if (!firmwareUpdateSettingDone) {
                                    Toast.makeText(getContext(), R.string.something_went_wrong_check_and_retry, Toast.LENGTH_LONG).show();
                                }
                            }catch (Exception e){
                                DebugLog.log(e);
                            }finally {
                                showProgressDialogV1(FirmwareUpdateSettingsFragment.this,false, true, true, null);
                            }
                        break;
                    }
                });
            }
        });
    }

    /**
     * Redraws every row from mFirmUpdate and fills in a missing weekday or month day so later
     * pickers can parse it. A null object means the fetch produced no data, so a can't-connect
     * toast is shown instead.
     */
    private void updateFirmwareDataToUI(){
        FirmUpdate firmUpdateData = mVM.mFirmUpdate;
        if(firmUpdateData!= null) {
            // autoUpdate is the same object as mVM.mFirmUpdate.func.ownContent.auto_update. The
            // defaults written in the switch below are therefore visible through autoUpdate when
            // the day text is built.
            FirmUpdate.AutoUpdate autoUpdate = firmUpdateData.func.ownContent.auto_update;
            mBinding.optionsValue.setText(FirmwareUpdateFragment.getFirmUpdateOptionText(getContext(), autoUpdate.v3_action_mode));
            mBinding.optionsValueMessage.setText(getFirmUpdateOptionMessage(getContext(), autoUpdate.v3_action_mode));
            // Mode "0" hides all three schedule rows and skips their text. Any other mode shows
            // them and fills them below.
            boolean isFirmwareUpdateOff = autoUpdate.v3_action_mode.equals("0");
            mBinding.firmUpdateSchedule.setVisibility(isFirmwareUpdateOff? View.GONE : View.VISIBLE);
            mBinding.firmUpdateScheduleDay.setVisibility(isFirmwareUpdateOff? View.GONE : View.VISIBLE);
            mBinding.firmUpdateScheduleTime.setVisibility(isFirmwareUpdateOff? View.GONE : View.VISIBLE);
            if(!isFirmwareUpdateOff) {
                String tempString = "";
                boolean scheduleIsNeedToShowDayItem= false;
                switch (autoUpdate.type) {
                    case "0":   // 0: Daily
                        tempString = getString(R.string.daily);
                        break;
                    case "1":   // 1: each week.
                        tempString = getString(com.zendavel.qtshttp.R.string.each_week);
                        scheduleIsNeedToShowDayItem = true;
                        // Defaulting a null week_day to "1" shows the first weekday, and gives the
                        // weekday picker and the send a value they can parse.
                        if(mVM.mFirmUpdate.func.ownContent.auto_update.week_day == null){
                            mVM.mFirmUpdate.func.ownContent.auto_update.week_day = "1";
                        }
                        break;
                    case "2":   // 2: each month.
                        tempString = getString(com.zendavel.qtshttp.R.string.each_month);
                        scheduleIsNeedToShowDayItem = true;
                        if(mVM.mFirmUpdate.func.ownContent.auto_update.d == null){
                            mVM.mFirmUpdate.func.ownContent.auto_update.d = "1";
                        }
                        break;
                }
                mBinding.scheduleValue.setText(tempString);
                if (autoUpdate.type.equals("1")) {
                    mBinding.dayValue.setText(FirmwareUpdateFragment.getWeekDay(getContext(), autoUpdate.week_day));
                } else if (autoUpdate.type.equals("2")) {
                    // The day is zero-padded. For example, d "7" is shown as "07", and an
                    // unparseable d falls back to "01".
                    String dayString = "01";
                    try {
                        dayString = String.format(Locale.ROOT, "%02d", Integer.parseInt(autoUpdate.d));
                    } catch (Exception e) {
                    }
                    mBinding.dayValue.setText(dayString);
                }
                // This overrides the visibility set above, so the day row shows only for weekly
                // ("1") and monthly ("2") schedules.
                mBinding.firmUpdateScheduleDay.setVisibility(scheduleIsNeedToShowDayItem ? View.VISIBLE : View.GONE);
                String tempTimeString = "00 : 00";
                try {
                    // Time is shown as "HH : MM". For example, h "7" and m "5" become "07 : 05".
                    // Unparseable values keep "00 : 00".
                    tempTimeString = String.format(Locale.ROOT, "%02d : %02d", Integer.parseInt(autoUpdate.h), Integer.parseInt(autoUpdate.m));
                } catch (Exception e) {
                }
                mBinding.timeValue.setText(tempTimeString);
            }
        }else {
            Toast.makeText(getContext(), com.zendavel.qtshttp.R.string.qbu_can_not_connect_to_server_try_again, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void doOnViewCreated(View view, Bundle savedInstanceState) {
        // The server and ManagerAPI are read once here and captured for the initial fetch. The
        // confirm action reads them again itself.
        mBinding = (FragmentFirmwareUpdateSettingsBinding) getViewDataBinding();
        QCL_Server qclServer = Utils.getServer(getActivity());
        ManagerAPI managerAPI = ((FirmwareUpdateActivity)getActivity()).getManagerAPI();
        mBinding.firmUpdateOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after the option text has been filled in. The preselected
                // index is v3_action_mode parsed as an int, which matches the five entries at
                // indexes 0 to 4.
                if(!TextUtils.isEmpty(mBinding.optionsValue.getText()) && !mBinding.optionsValue.getText().equals(DEFAULT_TEXT_UI_STRING)){
                    QBU_DialogManagerV2.showSingleChoiceDialog(getContext(), DIALOG_ID_FIRMWARE_UPDATE_SETTINGS,"", "",
                            new String[]{
                                    getString(R.string.firm_update_option_0),
                                    getString(R.string.firm_update_option_1),
                                    getString(R.string.firm_update_option_2),
                                    getString(R.string.firm_update_option_3),
                                    getString(R.string.firm_update_option_4),
                            }, Integer.parseInt(mVM.mFirmUpdate.func.ownContent.auto_update.v3_action_mode),
                            true,
                            com.zendavel.qtshttp.R.string.ok, com.zendavel.qtshttp.R.string.cancel, null,
                            getDialogPositiveOnClickListener(DIALOG_ID_FIRMWARE_UPDATE_SETTINGS),
                            null, true, true);
                }
            }
        });
        mBinding.firmUpdateSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(mBinding.scheduleValue.getText()) && !mBinding.optionsValue.getText().equals(DEFAULT_TEXT_UI_STRING)) {
                    // The preselected row is the schedule type parsed as an int: 0 daily, 1
                    // weekly, 2 monthly, in the same order as the array.
                    QBU_DialogManagerV2.showSingleChoiceDialog(getContext(), DIALOG_ID_FIRMWARE_UPDATE_SCHEDULE_TYPE, "", "",
                            new String[]{
                                    getString(R.string.str_daily),
                                    getString(com.zendavel.qtshttp.R.string.each_week),
                                    getString(com.zendavel.qtshttp.R.string.each_month),
                            }, Integer.parseInt(mVM.mFirmUpdate.func.ownContent.auto_update.type),
                            true, com.zendavel.qtshttp.R.string.ok, com.zendavel.qtshttp.R.string.cancel, null,
                            getDialogPositiveOnClickListener(DIALOG_ID_FIRMWARE_UPDATE_SCHEDULE_TYPE),
                            null, true, true);
                }
            }
        });
        mBinding.firmUpdateScheduleDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(mBinding.dayValue.getText()) && !mBinding.dayValue.getText().equals(DEFAULT_TEXT_UI_STRING)) {
                    // Which picker opens depends on the stored schedule type. Daily ("0") has no
                    // day picker.
                    if (mVM.mFirmUpdate.func.ownContent.auto_update.type.equals("1")) { //weekly
                        // Weekdays run from Monday to Sunday, and week_day is 1-based. For
                        // example, week_day "3" preselects index 2 (Wednesday), and the listener
                        // stores which+1.
                        QBU_DialogManagerV2.showSingleChoiceDialog(getContext(), DIALOG_ID_FIRMWARE_UPDATE_SCHEDULE_WEEKLY, "", "",
                                new String[]{
                                        getString(R.string.str_monday),
                                        getString(R.string.str_tuesday),
                                        getString(R.string.str_wednesday),
                                        getString(R.string.str_thursday),
                                        getString(R.string.str_friday),
                                        getString(R.string.str_saturday),
                                        getString(R.string.str_sunday),
                                }, Integer.parseInt(mVM.mFirmUpdate.func.ownContent.auto_update.week_day) - 1,
                                true, com.zendavel.qtshttp.R.string.ok, com.zendavel.qtshttp.R.string.cancel, null,
                                getDialogPositiveOnClickListener(DIALOG_ID_FIRMWARE_UPDATE_SCHEDULE_WEEKLY),
                                null, true, true);
                    } else if (mVM.mFirmUpdate.func.ownContent.auto_update.type.equals("2")) { //monthly
                        // Builds 31 zero-padded labels, "01" to "31". Index i-1 holds day i, so d
                        // "15" preselects index 14.
                        List<String> monthDays = new ArrayList<>();
                        for (int i = 1; i <= 31; i++) {
                            String dayString = "01";
                            try {
                                dayString = String.format(Locale.ROOT, "%02d", i);
                            } catch (Exception e) {
                            }
                            monthDays.add(dayString);
                        }
                        QBU_DialogManagerV2.showSingleChoiceDialog(getContext(), DIALOG_ID_FIRMWARE_UPDATE_SCHEDULE_MONTHLY, "", "",
                                monthDays.toArray(new String[0]), Integer.parseInt(mVM.mFirmUpdate.func.ownContent.auto_update.d) - 1,
                                true, com.zendavel.qtshttp.R.string.ok, com.zendavel.qtshttp.R.string.cancel, null,
                                getDialogPositiveOnClickListener(DIALOG_ID_FIRMWARE_UPDATE_SCHEDULE_MONTHLY),
                                null, true, true);
                    }
                }
            }
        });

        mBinding.firmUpdateScheduleTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(mBinding.timeValue.getText()) && !mBinding.timeValue.getText().equals(DEFAULT_TEXT_UI_STRING)) {
                    // Opens the time picker at the stored hour and minute. Both must parse as
                    // integers, or the click throws.
                    showTimePickerDialog(Integer.parseInt(mVM.mFirmUpdate.func.ownContent.auto_update.h), Integer.parseInt(mVM.mFirmUpdate.func.ownContent.auto_update.m));
                }
            }
        });
        // On first creation the settings are fetched from the NAS and the result arrives through
        // CALLBACK_ID_DONE_GET_FIRMWARE_SETTING. After view recreation the retained view model
        // already holds the data, so the screen is only redrawn.
        if (isFragmentNewBorn()){
            mVM.getFirmwareInfo(qclServer, managerAPI, "getFirmwareInfo", CALLBACK_ID_DONE_GET_FIRMWARE_SETTING);
            mVM.waitMultipleFutureCompleteThenCloseProgressDialog();
        }else {
            updateFirmwareDataToUI();
        }
    }

    @Override
    protected void doOnViewDestroyed() {

    }

    @Override
    protected void doPrepareOptionMenu(Menu menu) {
        super.doPrepareOptionMenu(menu);
    }

    @Override
    protected boolean doOnOptionItemSelected(int itemID) {
        // Only the confirm item sends the settings. The super call still runs for every item, and
        // its result is what gets returned.
        if (itemID == R.id.confirm) {
            QCL_Server qclServer = Utils.getServer(getActivity());
            ManagerAPI managerAPI = ((FirmwareUpdateActivity)getActivity()).getManagerAPI();
            mVM.updateFirmwareUpdateSettingToNas(qclServer, managerAPI);
        }
        return super.doOnOptionItemSelected(itemID);
    }
    /**
     * Shows a 24-hour time picker, because the final argument is true. A chosen time is written to
     * timeValue at once and stored in h and m as unpadded strings. For example, 07:05 is stored as
     * "7" and "5". Nothing is sent until confirm.
     */
    private void showTimePickerDialog(int setHour, int setMinute) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(requireActivity(), (view, selectedHour, selectedMinute) -> {
            String dayString = "00 : 00";
            try {
                dayString = String.format(Locale.ROOT, "%02d : %02d", selectedHour, selectedMinute);
            } catch (Exception e) {
            }
            mBinding.timeValue.setText(dayString);
            // Storing the numbers unpadded keeps them parseable by Integer.parseInt in the send
            // and in the next picker.
            mVM.mFirmUpdate.func.ownContent.auto_update.h = String.valueOf(selectedHour);
            mVM.mFirmUpdate.func.ownContent.auto_update.m = String.valueOf(selectedMinute);
        }, setHour, setMinute, true);

        timePickerDialog.show();
    }
    @Override
    public DialogInterface.OnClickListener getDialogPositiveOnClickListener(int dialogId) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (dialogId) {
                    case DIALOG_ID_FIRMWARE_UPDATE_SETTINGS:
                        mBinding.optionsValue.setText(FirmwareUpdateFragment.getFirmUpdateOptionText(getContext(),String.valueOf(which)));
                        // The option index maps one-to-one onto v3_action_mode. For example, row 2
                        // is stored as "2".
                        mVM.mFirmUpdate.func.ownContent.auto_update.v3_action_mode = String.valueOf(which);
                        mBinding.optionsValueMessage.setText(getFirmUpdateOptionMessage(getContext(), String.valueOf(which)));
                        // Sending the data callback redraws every row, so choosing mode "0" hides
                        // the schedule rows and any other mode shows them.
                        mVM.callbackToUI(CALLBACK_ID_DONE_GET_FIRMWARE_SETTING, mVM.mFirmUpdate);
                        break;

                    case DIALOG_ID_FIRMWARE_UPDATE_SCHEDULE_TYPE:
                        mBinding.scheduleValue.setText(FirmwareUpdateFragment.getWeekDay(getContext(), String.valueOf(which)));
                        // The schedule type index is stored as-is ("0", "1" or "2"). The redraw
                        // that follows rewrites scheduleValue and shows or hides the day row to
                        // match.
                        mVM.mFirmUpdate.func.ownContent.auto_update.type = String.valueOf(which);
                        mVM.callbackToUI(CALLBACK_ID_DONE_GET_FIRMWARE_SETTING, mVM.mFirmUpdate);
                        break;

                    case DIALOG_ID_FIRMWARE_UPDATE_SCHEDULE_WEEKLY:
                        mBinding.scheduleValue.setText(FirmwareUpdateFragment.getWeekDay(getContext(), String.valueOf(which+1)));
                        // Converts the 0-based row to the 1-based week_day. For example, row 0
                        // (Monday) is stored as "1".
                        mVM.mFirmUpdate.func.ownContent.auto_update.week_day = String.valueOf(which+1);
                        mVM.callbackToUI(CALLBACK_ID_DONE_GET_FIRMWARE_SETTING, mVM.mFirmUpdate);
                        break;

                    case DIALOG_ID_FIRMWARE_UPDATE_SCHEDULE_MONTHLY:
                        mBinding.scheduleValue.setText(String.valueOf(which+1));
                        // Converts the 0-based row to the day of the month. For example, row 14 is
                        // stored as d "15", which the redraw shows as "15" in dayValue.
                        mVM.mFirmUpdate.func.ownContent.auto_update.d = String.valueOf(which+1);
                        mVM.callbackToUI(CALLBACK_ID_DONE_GET_FIRMWARE_SETTING, mVM.mFirmUpdate);
                        break;
                }
            }
        };
    }
    /**
     * Maps modes "0" to "4" to their description strings. Any other value is logged and returns an
     * empty string, so the message row shows blank.
     */
    private String getFirmUpdateOptionMessage(Context context, String v3ActionMode) {
        switch (v3ActionMode) {
            case "0":
                return context.getString(R.string.firm_update_option_0_description);
            case "1":
                return context.getString(R.string.firm_update_option_1_description);
            case "2":
                return context.getString(R.string.firm_update_option_2_description);
            case "3":
                return context.getString(R.string.firm_update_option_3_description);
            case "4":
                return context.getString(R.string.firm_update_option_4_description);
        }
        DebugLog.log("Error v3ActionMode:" + v3ActionMode);
        return "";
    }
}
