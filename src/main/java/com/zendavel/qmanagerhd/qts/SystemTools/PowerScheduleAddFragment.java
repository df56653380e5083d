/*
 * Lets the user create or change one power schedule entry (a power action, a schedule type and a
 * start time) and send it to the NAS. Each pick in the single-choice, date and time dialogs goes
 * into the view model's add builder and is mirrored into the fragment arguments under
 * SELECTED_PWR_SCH_ITEM, so a recreated page rebuilds its texts from them. The confirm menu item
 * is enabled only once action and schedule are set and the time fields are not all zero. On
 * confirm the page checks the parent list for a task within ten minutes, then fetches the NAS
 * clock to reject past times, and only then does the view model post the entry through FutureAgent
 * on a background executor. Results come back through callbackToUI IDs, which toast, report a
 * result to the host and close the page.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.SystemSetting;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.databinding.FragmentPowerScheduleAddBinding;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.SystemService.FutureAgent;
import com.zendavel.qmanagerhd.ui.base.BasisFragment;
import com.zendavel.qmanagerhd.ui.base.BasisInterface;
import com.zendavel.qmanagerhd.ui.base.SimplifyUtils;
import com.zendavel.qmanagerhd.util.ScheduleParamsExt;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.fragment.container.QBU_ParentFragment;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

public class PowerScheduleAddFragment extends BasisFragment {

    /**
     * Callback IDs the view model passes to callbackToUI; the fragment's handler below switches on
     * them after moving to the UI thread.
     */
    static final int CALLBACK_ID_SHOW_PROGRESS_DLG = 71001;
    static final int CALLBACK_ID_DONE_ADD_PWR_SCH_ITEM = 71002;

    /**
     * Argument key for the entry being edited. The same key also carries the picks made so far,
     * because every dialog choice writes the updated entry back into the arguments.
     */
    public static final String SELECTED_PWR_SCH_ITEM = "SelectedPwrSchItem";

    /**
     * Dialog IDs given to QBU_DialogManagerV2 and to getDialogPositiveOnClickListener, which
     * switches on them to know which field the chosen row sets.
     */
    private static final int DIALOG_ID_POWER_ACTION = 61001;
    private static final int DIALOG_ID_SCHEDULE_TYPE_ACTION = 61002;
    private static final int DIALOG_ID_TIME_SETTING_ERROR = 61003;

    /**
     * View model of the parent list page, obtained in the QBU_ParentFragment scope so this page
     * works on the same list, global flags and time checks the list page already holds.
     */
    private PowerScheduleFragment.PowerScheduleFragmentVM mPowerScheduleFragmentVM;
    protected PowerScheduleAddFragmentVM mVM;
    protected TextView mTvPowerAction;
    protected TextView mTvSchedule;
    protected TextView mTvStartTime;
    /**
     * Set by setInitUIByBundleValue only when the arguments hold an entry, and passed on confirm
     * to isExistTaskTimeBetween10Min together with the builder.
     */
    protected PowerScheduleConfig.Entry mPwrSchEditItem;

    @Override
    protected QBU_BaseFragment.Config.Builder createConfig(QBU_BaseFragment.Config.Builder builder) {
        // Uses the power schedule action menu; doPrepareOptionMenu hides the entries this page has
        // no use for.
        return builder.setLayoutRes(R.layout.fragment_power_schedule_add)
                .setToolbarTitleRes(R.string.power_schedule_add)
                .setOptionMenuId(R.menu.action_menu_power_schedule)
                .setAvoidOptionMenuDefaultIconTint(true);
    }

    @Override
    public void onCreateViewModel() {
        super.onCreateViewModel();

        // Callbacks can arrive from a background thread, so each one is posted to the UI thread
        // before it touches dialogs, toasts or the fragment stack.
        mVM = obtainViewModel(PowerScheduleAddFragmentVM.class, new BasisInterface.FragmentUtils.ViewModelCallback() {
            @Override
            public void callbackToUI(int callbackID, Object... objects) {
                runOnUiThread(PowerScheduleAddFragment.this, () -> {
                    switch (callbackID) {
                        case CALLBACK_ID_SHOW_PROGRESS_DLG:
                            showProgressDialogV1(PowerScheduleAddFragment.this, true, true, true, null);
                            break;
                        case CALLBACK_ID_DONE_ADD_PWR_SCH_ITEM:
                            // objects[0] is the Boolean result of the background task; a missing
                            // session or an exception inside the task both leave it false.
                            boolean result = (boolean) objects[0];
                            if (result)
                                Toast.makeText(getContext(), R.string.pwr_sch_settings_saved, Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(getContext(), R.string.pwr_sch_settings_save_failed, Toast.LENGTH_LONG).show();
                            // Whatever the result, the progress dialog is closed, RESULT_OK is
                            // reported under request code 150001 so the host can react, and the
                            // page is finished.
                            showProgressDialogV1(PowerScheduleAddFragment.this, false, true, true, null);
                            setFragmentResult(150001, Activity.RESULT_OK, null);
                            SimplifyUtils.Fragments.finishFragment(findManageFragmentHost());
                            break;
                    }});
            }
        });

        // Obtained from the parent fragment's scope so it is the instance the list page filled;
        // its callback is empty because this page only reads and changes that view model's data.
        mPowerScheduleFragmentVM = obtainViewModel(QBU_ParentFragment.class, PowerScheduleFragment.PowerScheduleFragmentVM.class, new BasisInterface.FragmentUtils.ViewModelCallback() {
            @Override
            public void callbackToUI(int callbackID, Object... objects) {
            }
        });

        // Must be set before any add, because the V1 path in the view model appends to this
        // parent's list and reads its global and postpone flags.
        mVM.setPowerScheduleFragmentVM(mPowerScheduleFragmentVM);
    }

    @Override
    protected void doOnViewCreated(View view, Bundle savedInstanceState) {

        // When opened for an existing entry, its values seed the add builder first, so the menu
        // state and later copies start from the stored entry instead of blank fields.
        PowerScheduleConfig.Entry pwrSchSelectedItem = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            pwrSchSelectedItem = bundle.getParcelable(SELECTED_PWR_SCH_ITEM);
        }

        if (pwrSchSelectedItem != null) {
            mVM.copyValueFromSelectedItemToAddBuilder(pwrSchSelectedItem, mVM.pwrSchAddBuilder);
        }

        // Fetched once here so the power action dialog can leave out the power-on choice on a
        // cloud platform.
        final QCL_Server server = Utils.getServer(getActivity());

        FragmentPowerScheduleAddBinding dataBinding = (FragmentPowerScheduleAddBinding) getViewDataBinding();
        mTvPowerAction = dataBinding.tvPowerAction;

        // Captured for the click listeners; it stays the entry from view creation, while later
        // dialog choices replace only the entry stored in the arguments.
        final PowerScheduleConfig.Entry finalPwrSchSelectedItem = pwrSchSelectedItem;
        dataBinding.tvPowerActionGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> powerActionDesList = new ArrayList<>();
                // Builds the row list from every POWER_ACTION in enum order, skipping sleep when
                // SystemTools reports no sleep support and power-on when the server is a cloud
                // platform.
                for (ScheduleParamsExt.POWER_ACTION powerAction : ScheduleParamsExt.POWER_ACTION.values()) {
                    String description = powerAction.getDescription(ManagerApplication.getGlobalApplicationContext());
                    if (powerAction == ScheduleParamsExt.POWER_ACTION.SLEEP && !SystemTools.isSupportSystemSleep) {
                        continue;
                    }
                    if (powerAction == ScheduleParamsExt.POWER_ACTION.TURN_ON_THE_SERVER && Utils.PlatFormModel.isQtsCloud(server)) {
                        continue;
                    }
                    powerActionDesList.add(description);
                }
                String[] powerActionArray = powerActionDesList.toArray(new String[0]);
                // Row 0 is preselected for a new entry; for an existing one the row is the ordinal
                // of its action in ScheduleParams.POWER_ACTION.
                int checkedItem = 0;
                if (finalPwrSchSelectedItem != null) {
                    ScheduleParams.POWER_ACTION powerAction = ScheduleParams.POWER_ACTION.fromCode(finalPwrSchSelectedItem.ActionType);
                    if (powerAction != null) {
                        checkedItem = powerAction.ordinal();
                    }
                }

                // The positive button applies the chosen row through
                // getDialogPositiveOnClickListener; the negative button only dismisses the dialog.
                QBU_DialogManagerV2.showSingleChoiceDialog(getContext(), DIALOG_ID_POWER_ACTION, getString(R.string.power_action), "",
                        powerActionArray,
                        checkedItem,
                        true, com.zendavel.qtshttp.R.string.ok, com.zendavel.qtshttp.R.string.cancel, null,
                        getDialogPositiveOnClickListener(DIALOG_ID_POWER_ACTION),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },true,true);
            }
        });

        mTvSchedule = dataBinding.tvSchedule;
        dataBinding.tvScheduleGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> scheduleTypeDesList = new ArrayList<>();
                // Builds the row list in SCHEDULE_TYPE enum order; every type other than ONETIME
                // is always added.
                for (ScheduleParamsExt.SCHEDULE_TYPE item : ScheduleParamsExt.SCHEDULE_TYPE.values()) {
                    String description = item.getDescription(ManagerApplication.getGlobalApplicationContext());
                    /* Date type - One Time is supported by PowerSchedule V2. */
                    if (SystemTools.isSupportPowerScheduleV2 || item != ScheduleParamsExt.SCHEDULE_TYPE.ONETIME) {
                        scheduleTypeDesList.add(description);
                    }
                }
                String[] scheduleTypeDesArray = scheduleTypeDesList.toArray(new String[0]);
                // Row 0 is preselected for a new entry; for an existing one the row is the ordinal
                // of its schedule type in ScheduleParams.SCHEDULE_TYPE.
                int checkedItem = 0;
                if (finalPwrSchSelectedItem != null) {
                    ScheduleParams.SCHEDULE_TYPE scheduleType = ScheduleParams.SCHEDULE_TYPE.fromCode(finalPwrSchSelectedItem.DaySchedule);
                    if (scheduleType != null) {
                        if(scheduleType != null)
                            checkedItem = scheduleType.ordinal();
                    }
                }

                QBU_DialogManagerV2.showSingleChoiceDialog(getContext(), DIALOG_ID_SCHEDULE_TYPE_ACTION, getString(R.string.job_schedule), "",
                        scheduleTypeDesArray,
                        checkedItem,
                        true, com.zendavel.qtshttp.R.string.ok, com.zendavel.qtshttp.R.string.cancel, null,
                        getDialogPositiveOnClickListener(DIALOG_ID_SCHEDULE_TYPE_ACTION),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },true,true);
            }
        });

        mTvStartTime = dataBinding.tvStartTime;
        dataBinding.tvStartTimeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeating schedule needs only a time, so the time picker opens without the day
                // check; a one-time schedule asks for the date first, and the date picker then
                // opens the time picker with the day check on. A schedule not chosen yet (null)
                // also takes the time-only path.
                if(mVM.pwrSchAddBuilder.getSch() != ScheduleParams.SCHEDULE_TYPE.ONETIME)
                    showTimePickerDialog(false);
                else
                    showDatePickerDialog();
            }
        });

        // Runs after the views are bound above, because it writes into the power action, schedule
        // and start time text views.
        setInitUIByBundleValue();
    }

    @Override
    protected void doOnViewDestroyed() {

    }

    @Override
    protected void doPrepareOptionMenu(Menu menu) {
        // The shared menu resource also brings add, multiple select and delete; they are hidden or
        // removed so only confirm remains on this page.
        super.doPrepareOptionMenu(menu);

        MenuItem addItem = menu.findItem(R.id.add_item);
        if (addItem != null) {
            addItem.setVisible(false);
        }
        MenuItem multipleSelect = menu.findItem(R.id.multiple_select);
        if (multipleSelect != null) {
            multipleSelect.setVisible(false);
        }
        menu.removeItem(R.id.action_delete);

        MenuItem menuItem = menu.findItem(R.id.confirm);
        // Confirm is enabled only when an action and a schedule are set and the time fields are
        // not all zero, e.g. a new entry with action and schedule picked stays disabled until a
        // time is chosen. The dialog handlers call invalidateOptionsMenu so this runs again after
        // each pick.
        if ((mVM.pwrSchAddBuilder.getAct() == null) || (mVM.pwrSchAddBuilder.getSch() == null) || isPwrSchAddBuilderAsDefaultValue()) {
            menuItem.setEnabled(false);
            menuItem.setIconTintList(ContextCompat.getColorStateList(requireContext(), com.zendavel.qtshttp.R.color.qbu_2sv_option_text_disable_color));
        } else {
            menuItem.setEnabled(true);
            menuItem.setIconTintList(ContextCompat.getColorStateList(requireContext(), com.zendavel.qtshttp.R.color.qbu_black));
        }
    }

    /**
     * True only when year, month, day, hour and minute in the builder are all 0;
     * doPrepareOptionMenu then keeps confirm disabled.
     */
    private boolean isPwrSchAddBuilderAsDefaultValue() {
        return (mVM.pwrSchAddBuilder.getYear() == 0) && (mVM.pwrSchAddBuilder.getMonth() == 0) &&
                (mVM.pwrSchAddBuilder.getDay() == 0) && (mVM.pwrSchAddBuilder.getHour() == 0) &&
                (mVM.pwrSchAddBuilder.getMin() == 0);
    }

    @Override
    protected boolean doOnOptionItemSelected(int itemId) {
        // Two checks run in order: first the parent list is searched synchronously for another
        // task within ten minutes, then the NAS clock is fetched asynchronously; the entry is sent
        // only after both pass.
        if (itemId == R.id.confirm) {
            final QCL_Server server = Utils.getServer(getActivity());
            // Casts the host activity, so this page must run inside PowerScheduleActivity.
            ManagerAPI managerAPI = ((PowerScheduleActivity) getActivity()).getManagerAPI();

            if (mPowerScheduleFragmentVM.isExistTaskTimeBetween10Min(mVM.pwrSchAddBuilder, mPwrSchEditItem)) {
                QBU_DialogManagerV2.showMessageDialog_1Btn(getContext(), DIALOG_ID_TIME_SETTING_ERROR,
                        getString(R.string.time_setting_error),
                        getString(R.string.pwr_sch_choose_too_close_time),
                        true,
                        null, com.zendavel.qtshttp.R.string.confirm,null);
            } else {
                isExistCurrentTimeBeforeNASTime(new FunctionCallbackAfterTask() {
                    @Override
                    public void apply(Object... objects) {
                        doPwrSchItemTask(server, managerAPI);
                    }
                }, mVM.pwrSchAddBuilder);
            }
        }

        return super.doOnOptionItemSelected(itemId);
    }

    /**
     * Restores the three texts and the builder's time and enable flag from the arguments entry,
     * which is either the entry being edited or the picks stored by earlier dialogs.
     */
    private void setInitUIByBundleValue() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(SELECTED_PWR_SCH_ITEM)) {
            mPwrSchEditItem = bundle.getParcelable(SELECTED_PWR_SCH_ITEM);
            /* Power Action */
            ScheduleParamsExt.POWER_ACTION action = ScheduleParamsExt.POWER_ACTION.fromCode(mPwrSchEditItem.ActionType);
            if (action != null) {
                mTvPowerAction.setText(action.getDescription(ManagerApplication.getGlobalApplicationContext()));
            }

            /* Power Schedule Type */
            ScheduleParamsExt.SCHEDULE_TYPE scheduleType = ScheduleParamsExt.SCHEDULE_TYPE.fromCode(mPwrSchEditItem.DaySchedule);
            if (scheduleType != null) {
                mTvSchedule.setText(scheduleType.getDescription(ManagerApplication.getGlobalApplicationContext()));
            }

            /* Power Schedule Time */
            Calendar calendar = Calendar.getInstance();
            // An entry stored before a date was picked has an empty Year: the date is then left
            // as it is, today in the calendar and unset in the builder.
            if (!TextUtils.isEmpty(mPwrSchEditItem.Year)) {
                // Stored Month is 1-based while Calendar.MONTH is 0-based: a stored Month of 3
                // sets Calendar month 2, which is March.
                calendar.set(Calendar.YEAR, Integer.parseInt(mPwrSchEditItem.Year));
                calendar.set(Calendar.MONTH, Integer.parseInt(mPwrSchEditItem.Month) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(mPwrSchEditItem.Day));
            }
            // Hour and Min must parse as integers here; an empty or non-numeric value throws
            // NumberFormatException.
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(mPwrSchEditItem.Hour));
            calendar.set(Calendar.MINUTE, Integer.parseInt(mPwrSchEditItem.Min));

            if (!TextUtils.isEmpty(mPwrSchEditItem.Year)) {
                // The builder keeps the stored 1-based month as it is, e.g. 3 stays 3.
                mVM.pwrSchAddBuilder.setYear(Integer.parseInt(mPwrSchEditItem.Year));
                mVM.pwrSchAddBuilder.setMonth(Integer.parseInt(mPwrSchEditItem.Month));
                mVM.pwrSchAddBuilder.setDay(Integer.parseInt(mPwrSchEditItem.Day));
            }
            mVM.pwrSchAddBuilder.setHour(Integer.parseInt(mPwrSchEditItem.Hour));
            mVM.pwrSchAddBuilder.setMin(Integer.parseInt(mPwrSchEditItem.Min));

            // Enabled must be non-null; any value other than "1" maps to DISABLE.
            mVM.pwrSchAddBuilder.setEnable((mPwrSchEditItem.Enabled.equals("1")) ? ScheduleParams.Enabled.ENABLE : ScheduleParams.Enabled.DISABLE);

            String startTimeString = "";
            // One-time entries show date and time in yyyy-MM-dd HH:mm; every other type shows only
            // the time, e.g. 14:30.
            if (mPwrSchEditItem.DaySchedule == ScheduleParams.SCHEDULE_TYPE.ONETIME.getCode()) {
                startTimeString = DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
            } else {
                startTimeString = DateFormat.format("HH:mm", calendar).toString();
            }

            if (!TextUtils.isEmpty(startTimeString)) {
                mTvStartTime.setText(startTimeString);
            }
        }
    }

    /**
     * Fetches the NAS SystemSetting off the UI thread and returns to it; an exception is logged
     * and becomes null, which ends in a save-failed toast without calling the callback. When the
     * callback runs, objects[0] is therefore a non-null SystemSetting. The progress dialog is
     * shown and hidden only when isShowProgressDlg is true.
     */
    private void getNASSystemTime(boolean isShowProgressDlg, final FunctionCallbackAfterTask functionCallbackAfterTask) {
        ManagerAPI managerAPI = ((PowerScheduleActivity) getActivity()).getManagerAPI();
        if (isShowProgressDlg) {
            showProgressDialogV1(PowerScheduleAddFragment.this, true, false, false, null);
        }
        // A fresh single-thread executor per call; it is shut down as soon as the fetch completes.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        CompletableFuture.supplyAsync(() ->
                {
                    SystemSetting systemSetting = null;
                    try {
                        systemSetting = managerAPI.getHttpSystem().getSystemSetting(new QtsHttpCancelController());
                    } catch (Exception ex) {
                        DebugLog.log(ex);
                    }
                    return systemSetting;
                }
                , executor)
                .whenComplete((systemSetting, ex) -> {
                    executor.shutdown();
                    // The dialog, toast and callback all touch views, so they run on the UI
                    // thread.
                    runOnUiThread(this, () -> {
                        if (isShowProgressDlg) {
                            showProgressDialogV1(PowerScheduleAddFragment.this, false, false, false, null);
                        }

                        if (systemSetting != null) {
                            if (functionCallbackAfterTask != null) {
                                functionCallbackAfterTask.apply(systemSetting);
                            }
                        } else {
                            Toast.makeText(getContext(), R.string.pwr_sch_settings_save_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                });
    }

    /**
     * Callback for the asynchronous steps; the arguments depend on the caller: the NAS time fetch
     * passes the SystemSetting, the past-time check passes a single null.
     */
    @FunctionalInterface
    private interface FunctionCallbackAfterTask {
        void apply(Object... objects);
    }

    /**
     * Compares the builder's time with the NAS clock through the parent view model; a past time
     * shows an error dialog and stops, otherwise the callback runs.
     */
    private void isExistCurrentTimeBeforeNASTime(final FunctionCallbackAfterTask functionCallbackAfterTask, ScheduleParams.ScheduleParamsAdd.Builder scheduleParamsBuilder) {
        getNASSystemTime(true, new FunctionCallbackAfterTask() {
            @Override
            public void apply(Object... objects) {
                SystemSetting systemSetting = (SystemSetting) objects[0];
                if (systemSetting == null) {
                    Toast.makeText(getContext(), R.string.pwr_sch_settings_save_failed, Toast.LENGTH_LONG).show();
                } else {
                    boolean isNewTimeEarlierThenNasTime = mPowerScheduleFragmentVM.isNewTimeEarlierThenNasTime(scheduleParamsBuilder, systemSetting);
                    if (isNewTimeEarlierThenNasTime) {
                        QBU_DialogManagerV2.showMessageDialog_1Btn(getContext(), DIALOG_ID_TIME_SETTING_ERROR, getString(R.string.time_setting_error), getString(R.string.pwr_sch_choose_past_time), true, null, com.zendavel.qtshttp.R.string.confirm,null);
                    } else {
                        if (functionCallbackAfterTask != null) {
                            functionCallbackAfterTask.apply((Object) null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reached only after both confirm checks pass; the send itself runs in the view model.
     */
    protected void doPwrSchItemTask(final QCL_Server server, final ManagerAPI managerAPI) {
        mVM.addPwrSchItem(server, managerAPI);
    }

    /**
     * Returns the positive-button handler of the two choice dialogs; dialogId picks whether the
     * chosen row sets the power action or the schedule type.
     */
    @Override
    public DialogInterface.OnClickListener getDialogPositiveOnClickListener(int dialogId) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle;
                PowerScheduleConfig.Entry value;
                switch (dialogId) {
                    case DIALOG_ID_POWER_ACTION:
                        // which is the chosen row index, turned into a code by adding 1: row 0
                        // gives code 1, row 2 gives code 3.
                        ScheduleParamsExt.POWER_ACTION pwrAction = ScheduleParamsExt.POWER_ACTION.fromCode(which + 1);
                        mVM.pwrSchAddBuilder.setAct(ScheduleParams.POWER_ACTION.fromCode(pwrAction.getCode()));
                        mTvPowerAction.setText(pwrAction.getDescription(ManagerApplication.getGlobalApplicationContext()));
                        // Without arguments a blank entry is started; with arguments the stored
                        // entry is first refreshed from the builder so picks made in other dialogs
                        // are kept, then the new action code is written over it.
                        if (getArguments() == null) {
                            bundle = new Bundle();
                            value = new PowerScheduleConfig.Entry();
                        } else {
                            bundle = getArguments();
                            value = bundle.getParcelable(SELECTED_PWR_SCH_ITEM);
                            mVM.copyValueFromAddBuilderToSelectedItem(mVM.pwrSchAddBuilder, value);
                        }
                        value.ActionType = pwrAction.getCode();

                        bundle.putParcelable(SELECTED_PWR_SCH_ITEM, value);

                        // Storing the entry back in the arguments lets setInitUIByBundleValue
                        // rebuild the page after recreation; invalidating the menu reruns
                        // doPrepareOptionMenu so confirm can become enabled.
                        setArguments(bundle);
                        requireActivity().invalidateOptionsMenu();

                        break;
                    case DIALOG_ID_SCHEDULE_TYPE_ACTION:
                        // Same row-to-code mapping as the power action: row 0 gives code 1.
                        ScheduleParamsExt.SCHEDULE_TYPE schedule = ScheduleParamsExt.SCHEDULE_TYPE.fromCode(which + 1);
                        mVM.pwrSchAddBuilder.setSch(ScheduleParams.SCHEDULE_TYPE.fromCode(schedule.getCode()));
                        mTvSchedule.setText(schedule.getDescription(ManagerApplication.getGlobalApplicationContext()));
                        // The shown time is reformatted because switching to or from one-time
                        // changes the pattern between date-and-time and time only.
                        updateDateTimeTextView(mVM.pwrSchAddBuilder);

                        if (getArguments() == null) {
                            bundle = new Bundle();
                            value = new PowerScheduleConfig.Entry();
                        } else {
                            bundle = getArguments();
                            value = bundle.getParcelable(SELECTED_PWR_SCH_ITEM);
                            mVM.copyValueFromAddBuilderToSelectedItem(mVM.pwrSchAddBuilder, value);
                        }
                        value.DaySchedule = schedule.getCode();

                        bundle.putParcelable(SELECTED_PWR_SCH_ITEM, value);

                        setArguments(bundle);
                        requireActivity().invalidateOptionsMenu();
                        break;
                }
            }
        };
    }



    private void showDatePickerDialog() {
        // The picker starts today, or at the stored date when the arguments entry has a Year; the
        // minimum date is taken from this same instance, so days before today cannot be picked.
        Calendar calendar = Calendar.getInstance();
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);

        Bundle bundle = getArguments();
        if (bundle != null) {
            PowerScheduleConfig.Entry pwrSchSelectedItem = bundle.getParcelable(SELECTED_PWR_SCH_ITEM);    //ONETIME
            if (pwrSchSelectedItem != null && !TextUtils.isEmpty(pwrSchSelectedItem.Year)) {
                startYear = Integer.parseInt(pwrSchSelectedItem.Year);
                // Stored 1-based month becomes the picker's 0-based month: stored 3 opens on
                // March, value 2.
                startMonth = Integer.parseInt(pwrSchSelectedItem.Month) - 1;
                startDay = Integer.parseInt(pwrSchSelectedItem.Day);
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(),
                (picker, year, month, day) -> {
                    // The chosen date goes into the view model calendar and is kept there until a
                    // time is picked; the time picker then opens with the same-day check.
                    mVM.calendar.set(Calendar.YEAR, year);
                    mVM.calendar.set(Calendar.MONTH, month);
                    mVM.calendar.set(Calendar.DAY_OF_MONTH, day);

                    showTimePickerDialog(true);
                },
                startYear, startMonth, startDay);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    private void showTimePickerDialog(boolean isCheckDay) {
        // The NAS clock is fetched before the time picker opens, so both its default time and the
        // past-time check follow the NAS rather than the phone.
        getNASSystemTime(true, new FunctionCallbackAfterTask() {
            @Override
            public void apply(Object... objects) {
                SystemSetting systemSetting = (SystemSetting) objects[0];
                if (systemSetting == null) {
                    Toast.makeText(getContext(), R.string.pwr_sch_settings_save_failed, Toast.LENGTH_LONG).show();
                } else {
                    // Hour of day for the comparison is getDn() times 12 plus getHour(): values 1
                    // and 3 give 15, matched against the picker's 24-hour value.
                    int currentTimeInt = systemSetting.getDn() * 12 + systemSetting.getHour();
                    int currentMinuteInt = systemSetting.getMinute();
                    // With isCheckDay false this is simply true; the rejection below also requires
                    // isCheckDay, so only a time picked after a date is checked against the NAS
                    // date.
                    boolean isSameDate = isCheckDay ? (mVM.calendar.get(Calendar.YEAR) == systemSetting.getYear()) && (mVM.calendar.get(Calendar.MONTH) == systemSetting.getMonth())
                            && (mVM.calendar.get(Calendar.DAY_OF_MONTH) == systemSetting.getDay()) : true;

                    TimePickerDialog timePickerDialog = new TimePickerDialog(requireActivity(),
                            (timePicker, hourOfDay, minute) -> {
                                // A time earlier than the NAS time on the NAS's own date is
                                // refused and the date picker reopens: with the NAS at 15:20,
                                // picking 15:10 or 14:59 reopens it, while 15:20 or later is
                                // accepted.
                                if (isCheckDay && isSameDate && ((hourOfDay < currentTimeInt) || ((hourOfDay == currentTimeInt) && (minute < currentMinuteInt)))) {
                                    showDatePickerDialog();
                                    Toast.makeText(requireContext(), R.string.pwr_sch_choose_past_time, Toast.LENGTH_LONG).show();
                                } else {
                                    mVM.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                    mVM.calendar.set(Calendar.MINUTE, minute);

                                    updateDateTimeTextView();
                                }

                            },
                            currentTimeInt, currentMinuteInt, true);
                    timePickerDialog.show();
                }
            }
        });
    }

    /**
     * Writes the calendar's date and time into the shown text, the builder and the arguments
     * entry, then refreshes the menu.
     */
    private void updateDateTimeTextView() {
        String startTimeString = "";
        if (mVM.pwrSchAddBuilder.getSch() == ScheduleParams.SCHEDULE_TYPE.ONETIME) {
            startTimeString = DateFormat.format("yyyy-MM-dd HH:mm", mVM.calendar).toString();
        } else {
            startTimeString = DateFormat.format("HH:mm", mVM.calendar).toString();
        }
        mTvStartTime.setText(startTimeString);

        // Calendar month is 0-based, so 1 is added: Calendar month 2 is stored as 3. The year,
        // month and day are written for every schedule type, taken from the calendar as it stands.
        mVM.pwrSchAddBuilder.setYear(mVM.calendar.get(Calendar.YEAR))
                .setMonth(mVM.calendar.get(Calendar.MONTH) + 1)
                .setDay(mVM.calendar.get(Calendar.DAY_OF_MONTH))
                .setHour(mVM.calendar.get(Calendar.HOUR_OF_DAY))
                .setMin(mVM.calendar.get(Calendar.MINUTE));

        Bundle bundle;
        PowerScheduleConfig.Entry value;
        // Without arguments a blank entry is started; otherwise the stored entry is reused and
        // overwritten from the builder.
        if (getArguments() == null) {
            bundle = new Bundle();
            value = new PowerScheduleConfig.Entry();
        } else {
            bundle = getArguments();
            value = bundle.getParcelable(SELECTED_PWR_SCH_ITEM);
        }
        // A time picked first is stored too, so a recreated page reads it back.
        mVM.copyValueFromAddBuilderToSelectedItem(mVM.pwrSchAddBuilder, value);

        bundle.putParcelable(SELECTED_PWR_SCH_ITEM, value);

        setArguments(bundle);
        // Reruns doPrepareOptionMenu, since a non-zero time can now enable confirm.
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * Only formats the builder's values for display and leaves the builder untouched; when Year is
     * 0 or less the date part stays today's.
     */
    private void updateDateTimeTextView(ScheduleParams.ScheduleParamsAdd.Builder pwrSchAddBuilder) {
        Calendar calendar = Calendar.getInstance();
        if(pwrSchAddBuilder.getYear() > 0) {
            calendar.set(Calendar.YEAR, pwrSchAddBuilder.getYear());
            // Builder month is 1-based, so 1 is subtracted for Calendar: 3 becomes 2.
            calendar.set(Calendar.MONTH, pwrSchAddBuilder.getMonth() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, pwrSchAddBuilder.getDay());
        }
        calendar.set(Calendar.HOUR_OF_DAY, pwrSchAddBuilder.getHour());
        calendar.set(Calendar.MINUTE, pwrSchAddBuilder.getMin());

        String startTimeString = "";
        if (pwrSchAddBuilder.getSch() == ScheduleParams.SCHEDULE_TYPE.ONETIME) {
            startTimeString = DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
        } else {
            startTimeString = DateFormat.format("HH:mm", calendar).toString();
        }
        mTvStartTime.setText(startTimeString);
    }

    /**
     * Holds the page's state across recreation: the add builder the dialogs fill, an edit builder
     * rebuilt from it for edits, the parent list view model, and a calendar that carries the date
     * pick over to the time pick.
     */
    public static class PowerScheduleAddFragmentVM extends BasisInterface.FragmentUtils.BasisViewModel {

        final ScheduleParams.ScheduleParamsAdd.Builder pwrSchAddBuilder = new ScheduleParams.ScheduleParamsAdd.Builder();
        final ScheduleParams.ScheduleParamsEdit.Builder pwrSchEditBuilder = new ScheduleParams.ScheduleParamsEdit.Builder();
        private PowerScheduleFragment.PowerScheduleFragmentVM powerScheduleFragmentVM;
        private final Calendar calendar = Calendar.getInstance();

        private void setPowerScheduleFragmentVM(PowerScheduleFragment.PowerScheduleFragmentVM powerScheduleFragmentVM) {
            this.powerScheduleFragmentVM = powerScheduleFragmentVM;
        }

        /**
         * Static, so adds from every instance of this view model take turns sending their request
         * to the NAS.
         */
        private static final Object ADD_POWER_SCH_LOCK = new Object();
        private void addPwrSchItem(final QCL_Server server, final ManagerAPI managerAPI) {
            // A single add from confirm uses this view model's own builder and the default agent
            // key.
            addPwrSchItemsAtSameTime(server, managerAPI, null, null);
        }

        /**
         * Shows progress, then on a fresh executor hands a task to FutureAgent under agentKey,
         * which defaults to switchGlobalPowerSchedule when empty or null. The task acquires a
         * session, marks the entry enabled and sends it; its boolean result reaches the UI through
         * CALLBACK_ID_DONE_ADD_PWR_SCH_ITEM.
         */
        void addPwrSchItemsAtSameTime(final QCL_Server server, final ManagerAPI managerAPI, String agentKey, ScheduleParams.ScheduleParamsAdd.Builder pwrSchAddBuilder) {
            agentKey = TextUtils.isEmpty(agentKey) ? "switchGlobalPowerSchedule" : agentKey;
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, (Object) null);

            ExecutorService executor = Executors.newSingleThreadExecutor();
            // Copied into a local that is not reassigned so the lambdas can use it.
            String taskAgentKey = agentKey;
            CompletableFuture
                    .runAsync(() -> {
                        try {
                            /* Task to be processed by the FutureAgent. */
                            FutureAgent.ThrowableSupplier<Boolean> backgroundTask = () -> {
                                boolean result=false;
                                try {
                                    // A session is acquired only with network; the request goes
                                    // out only when the session has a non-empty server host,
                                    // otherwise result stays false.
                                    boolean networkAvailable = QCL_NetworkCheck.isNetworkAvailable(ManagerApplication.getGlobalApplicationContext());
                                    QCL_Session session = new QCL_Session();
                                    if (networkAvailable) {
                                        session = QBW_SessionManager.getSingletonObject().acquireSession(server, new QBW_CommandResultController());
                                    }
                                    if (session != null && session.getServerHost() != null && session.getServerHost().length() > 0) {
                                        // A builder passed by the caller wins over this view
                                        // model's own; either one is set to enabled before it is
                                        // built.
                                        if (pwrSchAddBuilder != null) {
                                            pwrSchAddBuilder.setEnable(ScheduleParams.Enabled.ENABLE);
                                        } else {
                                            this.pwrSchAddBuilder.setEnable(ScheduleParams.Enabled.ENABLE);
                                        }
                                        IQtsHttpSystem httpSystem = managerAPI.getHttpSystem();
                                        ScheduleParams.ScheduleParamsAdd pwrSchAdd = (pwrSchAddBuilder != null) ? pwrSchAddBuilder.build() : this.pwrSchAddBuilder.build();
                                        // Holding the lock around the send keeps two adds from
                                        // changing and saving the parent list at the same moment.
                                        synchronized (ADD_POWER_SCH_LOCK) {
                                            if(SystemTools.isSupportPowerScheduleV2) {
                                                result = httpSystem.addPowerScheduleConfig_5_1_0(pwrSchAdd, new QtsHttpCancelController());
                                                DebugLog.log("241015 - PwrSchV2 - TaskAgentKey: " + taskAgentKey + ", result:" + result);
                                            } else {
                                                // V1 has no single add call: the entry is appended
                                                // to the parent's list, and the whole list is
                                                // written back together with the global and postpone
                                                // flags, each read as enabled only when it equals
                                                // "1".
                                                PowerScheduleConfig.Entry entry = new PowerScheduleConfig.Entry();
                                                entry.ActionType = pwrSchAdd.act.getCode();
                                                entry.DaySchedule = pwrSchAdd.sch.getCode();
                                                entry.Hour = String.valueOf(pwrSchAdd.hour);
                                                entry.Min = String.valueOf(pwrSchAdd.min);
                                                entry.Year = String.valueOf(pwrSchAdd.year);
                                                entry.Month = String.valueOf(pwrSchAdd.month);
                                                entry.Day = String.valueOf(pwrSchAdd.day);

                                                powerScheduleFragmentVM.mPwrSchList.add(entry);
                                                ScheduleParams.Enabled globalEnabled = (powerScheduleFragmentVM.mScheduleEnabled.equals("1")) ? ScheduleParams.Enabled.ENABLE : ScheduleParams.Enabled.DISABLE;
                                                ScheduleParams.Enabled postponeEnabled = (powerScheduleFragmentVM.mPostponeScheduleEnabled.equals("1")) ? ScheduleParams.Enabled.ENABLE : ScheduleParams.Enabled.DISABLE;

                                                result = httpSystem.editPowerScheduleConfig_before_5_1_0(powerScheduleFragmentVM.mPwrSchList, new ScheduleParams.ScheduleParamsGlobal(globalEnabled, postponeEnabled), new QtsHttpCancelController());
                                                DebugLog.log("241015 - PwrSchV1 - TaskAgentKey: " + taskAgentKey + ", result:" + result);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                                return result;
                            };

                            // Handed to FutureAgent with the task; once it completes, any
                            // exception is logged and the result is passed to the UI callback as
                            // it is.
                            CompletableFuture<Boolean> backgroundResponse = new CompletableFuture<>();
                            backgroundResponse.whenComplete(new BiConsumer<Boolean, Throwable>() {
                                @Override
                                public void accept(Boolean res, Throwable ex) {
                                    /* Log the error, if any. */
                                    if (ex != null) {
                                        DebugLog.log(ex);
                                    }
                                    /* Back to UI thread to show the result. */
                                    callbackToUI(CALLBACK_ID_DONE_ADD_PWR_SCH_ITEM, res);
                                }
                            });

                            // Requests are grouped by taskAgentKey; how tasks sharing a key are
                            // run is decided inside FutureAgent.
                            FutureAgent.getInstance().requestTaskByAgent(
                                    taskAgentKey,
                                    backgroundTask,
                                    backgroundResponse);
                        } catch (Exception ex) {
                            DebugLog.log(ex);
                        }
                    }, executor)
                    .whenComplete((ret, ex) -> {
                        // Shuts the executor down once the hand-off step has returned.
                        if (executor != null) executor.shutdown();
                    });
        }

        /**
         * Same flow as the add, for an existing entry and always under the
         * switchGlobalPowerSchedule key: the add builder's values are copied into the edit builder
         * together with the entry's Name. V1 rewrites the matching entry in the parent list and
         * saves the whole list; V2 sends the built edit request alone.
         */
        void editPwrSchItem(final QCL_Server server, final ManagerAPI managerAPI, PowerScheduleConfig.Entry entry) {
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, (Object) null);

            ExecutorService executor = Executors.newSingleThreadExecutor();
            CompletableFuture
                    .runAsync(() -> {
                        try {
                            /* Task to be processed by the FutureAgent. */
                            FutureAgent.ThrowableSupplier<Boolean> backgroundTask = () -> {
                                boolean result = false;
                                try {
                                    boolean networkAvailable = QCL_NetworkCheck.isNetworkAvailable(ManagerApplication.getGlobalApplicationContext());
                                    QCL_Session session = new QCL_Session();
                                    if (networkAvailable) {
                                        session = QBW_SessionManager.getSingletonObject().acquireSession(server, new QBW_CommandResultController());
                                    }
                                    if (session != null && session.getServerHost() != null && session.getServerHost().length() > 0) {
                                        copyValueFromAddToEditBuilder(pwrSchAddBuilder, pwrSchEditBuilder, entry);
                                        if(!SystemTools.isSupportPowerScheduleV2) {
                                            // Matches by Name and changes only the first match;
                                            // when no entry matches, the list is saved as it was.
                                            for (PowerScheduleConfig.Entry e : powerScheduleFragmentVM.mPwrSchList) {
                                                if (e.Name.equals(entry.Name)) {
                                                    e.ActionType = pwrSchEditBuilder.getAct().getCode();
                                                    e.DaySchedule = pwrSchEditBuilder.getSch().getCode();
                                                    e.Hour = String.valueOf(pwrSchEditBuilder.getHour());
                                                    e.Min = String.valueOf(pwrSchEditBuilder.getMin());
                                                    e.Year = String.valueOf(pwrSchEditBuilder.getYear());
                                                    e.Month = String.valueOf(pwrSchEditBuilder.getMonth());
                                                    e.Day = String.valueOf(pwrSchEditBuilder.getDay());
                                                    break;
                                                }
                                            }

                                            ScheduleParams.Enabled globalEnabled = (powerScheduleFragmentVM.mScheduleEnabled.equals("1")) ? ScheduleParams.Enabled.ENABLE : ScheduleParams.Enabled.DISABLE;
                                            ScheduleParams.Enabled postponeEnabled = (powerScheduleFragmentVM.mPostponeScheduleEnabled.equals("1")) ? ScheduleParams.Enabled.ENABLE : ScheduleParams.Enabled.DISABLE;
                                            result = managerAPI.getHttpSystem().editPowerScheduleConfig_before_5_1_0(powerScheduleFragmentVM.mPwrSchList, new ScheduleParams.ScheduleParamsGlobal(globalEnabled, postponeEnabled), new QtsHttpCancelController());
                                        } else {
                                            result = managerAPI.getHttpSystem().editPowerScheduleConfig_5_1_0(pwrSchEditBuilder.build(), new QtsHttpCancelController());
                                        }
                                        DebugLog.log("result:" + result);
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                                return result;
                            };

                            CompletableFuture<Boolean> backgroundResponse = new CompletableFuture<>();
                            backgroundResponse.whenComplete(new BiConsumer<Boolean, Throwable>() {
                                @Override
                                public void accept(Boolean res, Throwable ex) {
                                    /* Log the error, if any. */
                                    if (ex != null) {
                                        DebugLog.log(ex);
                                    }
                                    /* Back to UI thread to show the result. */
                                    callbackToUI(CALLBACK_ID_DONE_ADD_PWR_SCH_ITEM, res);
                                }
                            });

                            FutureAgent.getInstance().requestTaskByAgent(
                                    "switchGlobalPowerSchedule",
                                    backgroundTask,
                                    backgroundResponse);
                        } catch (Exception ex) {
                            DebugLog.log(ex);
                        }
                    }, executor)
                    .whenComplete((ret, ex) -> {
                        if (executor != null) executor.shutdown();
                    });
        }

        /**
         * Action, schedule, enable flag, hour and minute are always copied; date fields only when
         * non-empty, so a repeating entry without a date leaves the builder's date as it was. Hour
         * and Min must be numeric and Enabled non-null.
         */
        private void copyValueFromSelectedItemToAddBuilder(PowerScheduleConfig.Entry pwrSchSelectedItem, ScheduleParams.ScheduleParamsAdd.Builder pwrSchAddBuilder) {
            pwrSchAddBuilder
                    .setAct(ScheduleParams.POWER_ACTION.fromCode(pwrSchSelectedItem.ActionType))
                    .setSch(ScheduleParams.SCHEDULE_TYPE.fromCode(pwrSchSelectedItem.DaySchedule))
                    .setEnable((pwrSchSelectedItem.Enabled.equals("1")) ? ScheduleParams.Enabled.ENABLE : ScheduleParams.Enabled.DISABLE)
                    .setHour(Integer.parseInt(pwrSchSelectedItem.Hour))
                    .setMin(Integer.parseInt(pwrSchSelectedItem.Min));

            if (!TextUtils.isEmpty(pwrSchSelectedItem.Year)) {
                pwrSchAddBuilder.setYear(Integer.parseInt(pwrSchSelectedItem.Year));
            }

            if (!TextUtils.isEmpty(pwrSchSelectedItem.Month)) {
                pwrSchAddBuilder.setMonth(Integer.parseInt(pwrSchSelectedItem.Month));
            }
            if (!TextUtils.isEmpty(pwrSchSelectedItem.Day)) {
                pwrSchAddBuilder.setDay(Integer.parseInt(pwrSchSelectedItem.Day));
            }
        }

        /**
         * Reverse copy: null action, schedule or enable in the builder leave the entry's values
         * alone, and zero date fields leave the stored Year, Month and Day; hour and minute are
         * always written, e.g. hour 7 becomes "7".
         */
        private void copyValueFromAddBuilderToSelectedItem(ScheduleParams.ScheduleParamsAdd.Builder pwrSchAddBuilder, PowerScheduleConfig.Entry pwrSchSelectedItem) {

            ScheduleParams.POWER_ACTION actionType = pwrSchAddBuilder.getAct();
            ScheduleParams.SCHEDULE_TYPE daySchedule = pwrSchAddBuilder.getSch();
            ScheduleParams.Enabled enabled = pwrSchAddBuilder.getEnable();

            if (actionType != null) {
                pwrSchSelectedItem.ActionType = actionType.getCode();
            }
            if (daySchedule != null) {
                pwrSchSelectedItem.DaySchedule = daySchedule.getCode();
            }
            if (enabled != null) {
                pwrSchSelectedItem.Enabled = (enabled == ScheduleParams.Enabled.ENABLE) ? "1" : "0";
            }
            pwrSchSelectedItem.Hour = String.valueOf(pwrSchAddBuilder.getHour());
            pwrSchSelectedItem.Min = String.valueOf(pwrSchAddBuilder.getMin());
            if(pwrSchAddBuilder.getYear() != 0)
                pwrSchSelectedItem.Year = String.valueOf(pwrSchAddBuilder.getYear());
            if(pwrSchAddBuilder.getMonth() != 0)
                pwrSchSelectedItem.Month = String.valueOf(pwrSchAddBuilder.getMonth());
            if(pwrSchAddBuilder.getDay() != 0)
                pwrSchSelectedItem.Day = String.valueOf(pwrSchAddBuilder.getDay());
        }

        /**
         * Builds the edit request from the add builder's values, adding the entry's Name, which
         * the V1 path also uses to find the entry in the parent list.
         */
        private void copyValueFromAddToEditBuilder(ScheduleParams.ScheduleParamsAdd.Builder pwrSchAddBuilder, ScheduleParams.ScheduleParamsEdit.Builder pwrSchEditBuilder, PowerScheduleConfig.Entry pwrSchSelectedItem) {
            pwrSchEditBuilder
                    .setName(pwrSchSelectedItem.Name)
                    .setAct(pwrSchAddBuilder.getAct())
                    .setSch(pwrSchAddBuilder.getSch())
                    .setEnable(pwrSchAddBuilder.getEnable())
                    .setYear(pwrSchAddBuilder.getYear())
                    .setMonth(pwrSchAddBuilder.getMonth())
                    .setDay(pwrSchAddBuilder.getDay())
                    .setHour(pwrSchAddBuilder.getHour())
                    .setMin(pwrSchAddBuilder.getMin());
        }
    }
}
