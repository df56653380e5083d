/*
 * Lists and switches the NAS power schedule. The fragment draws the global switch and the entries,
 * and its nested view model runs each server call on a background thread. Every request first
 * sends CALLBACK_ID_SHOW_PROGRESS_DLG and then a done callback, which the fragment handles on the
 * UI thread by hiding the dialog and redrawing from the view model's fields. The view model's
 * entry list is guarded by its own monitor, and server calls are serialized on PWR_SCH_LOCK. The
 * view model also checks a new schedule from a builder against the list, for tasks too close
 * together, and against the NAS clock, for one-time times already past.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.SystemSetting;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.databinding.FragmentPowerScheduleBinding;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.ui.base.BasisFragment;
import com.zendavel.qmanagerhd.ui.base.BasisInterface;
import com.zendavel.qmanagerhd.ui.base.SimplifyUtils;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.fragment.container.QBU_ParentFragment;
import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_FolderView;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The power schedule list (PowerScheduleActivity's start page): the global switch, the entries with
 * their own switches (5.1.0 and later), add, edit (tap an entry) and delete (menu). Its view model
 * is scoped to the parent fragment, so the add, edit, delete and restart/shutdown/sleep pages share
 * the list and the global flags with it.
 */
public class PowerScheduleFragment extends BasisFragment {
    /**
     * The four ids are the callbackID values the view model passes to callbackToUI; each must stay
     * distinct for the switch in onCreateViewModel to dispatch correctly.
     */
    static final int CALLBACK_ID_SHOW_PROGRESS_DLG = 130001;
    static final int CALLBACK_ID_UPDATE_POWER_SCHEDULE_LIST = 130002;
    static final int CALLBACK_ID_DONE_SWITCH_GLOBAL_PWR_SCH = 130003;
    static final int CALLBACK_ID_DONE_ENABLE_PWR_SCH_ITEM = 130004;
    /** Request codes the add/edit (150001) and delete (150002) pages answer with. */
    private static final int REQUEST_CODE_PWR_SCH_CHANGED = 150001;
    private static final int REQUEST_CODE_PWR_SCH_DELETED = 150002;

    /** The global switch as last read or set; the entry switches are enabled only while it is on. */
    private static volatile boolean sGlobalPwrSchEnabled = false;

    private PowerScheduleFragmentVM mVM;
    private FragmentPowerScheduleBinding mBinding;
    /**
     * The view takes the bound recycler view, which showPowerScheduleList clears and refills on
     * every redraw.
     */
    private QBU_FolderView mFileListView;

    /**
     * The flag is static so other pages can read it without the view model; it is volatile because
     * background threads write it.
     */
    public static boolean isGlobalPwrSchEnabled() {
        return sGlobalPwrSchEnabled;
    }

    @Override
    protected QBU_BaseFragment.Config.Builder createConfig(QBU_BaseFragment.Config.Builder builder) {
        return builder.setLayoutRes(R.layout.fragment_power_schedule)
                .setToolbarTitleRes(R.string.power_schedule)
                .setOptionMenuId(R.menu.action_menu_power_schedule)
                .setAvoidOptionMenuDefaultIconTint(true);
    }

    @Override
    public void onCreateViewModel() {
        // Callbacks come from executor threads, so each one is posted to the UI thread before it
        // touches views.
        mVM = obtainViewModel(QBU_ParentFragment.class, PowerScheduleFragmentVM.class, new BasisInterface.FragmentUtils.ViewModelCallback() {
            @Override
            public void callbackToUI(int callbackID, Object... object) {
                runOnUiThread(PowerScheduleFragment.this, () -> {
                    // A result can arrive after the view is destroyed; mBinding is null then, and
                    // the callback is dropped.
                    if (mBinding == null) return;
                    switch (callbackID) {
                        case CALLBACK_ID_SHOW_PROGRESS_DLG:
                            showProgressDialogV1(PowerScheduleFragment.this, true, true, true, null);
                            break;
                        case CALLBACK_ID_UPDATE_POWER_SCHEDULE_LIST:
                            showProgressDialogV1(PowerScheduleFragment.this, false, true, true, null);
                            mBinding.refreshSwipeRefreshLayout.setRefreshing(false);
                            // A null config means the read failed: the toast is shown, but the
                            // list is still redrawn from what the view model already holds.
                            if (object == null || object.length == 0 || object[0] == null) {
                                Toast.makeText(getContext(), com.zendavel.qtshttp.R.string.str_connection_failed, Toast.LENGTH_LONG).show();
                            }
                            showPowerScheduleList();
                            break;
                        case CALLBACK_ID_DONE_SWITCH_GLOBAL_PWR_SCH:
                        case CALLBACK_ID_DONE_ENABLE_PWR_SCH_ITEM:
                            showProgressDialogV1(PowerScheduleFragment.this, false, true, true, null);
                            // The done callbacks carry a single Boolean, which the cast unboxes; a
                            // missing value counts as failure.
                            boolean success = object != null && object.length > 0 && (boolean) object[0];
                            Toast.makeText(getContext(), success ? R.string.pwr_sch_settings_saved : R.string.pwr_sch_settings_save_failed, Toast.LENGTH_LONG).show();
                            // The view model changes its state only on success, so after a failed
                            // global toggle the redraw puts the switch back to its last known
                            // state.
                            showPowerScheduleList();
                            break;
                    }
                });
            }
        });
    }

    @Override
    protected void doOnViewCreated(View view, android.os.Bundle savedInstanceState) {
        // Both codes are registered when the view is created; onBasisActivityResult reloads the
        // list when either one returns RESULT_OK.
        registerFragmentResult(REQUEST_CODE_PWR_SCH_CHANGED);
        registerFragmentResult(REQUEST_CODE_PWR_SCH_DELETED);
        mBinding = (FragmentPowerScheduleBinding) getViewDataBinding();
        mFileListView = mBinding.qbuFlgvRecyclerview;
        mFileListView.prepare();
        // Entry rows use this view type and layout; showPowerScheduleList adds its items with the
        // same VIEW_TYPE_FILE ordinal.
        mFileListView.registerCustomViewType(QBU_FolderView.ViewType.VIEW_TYPE_FILE.ordinal(), 1, R.layout.fragment_power_schedule_list_item, PowerScheduleItemViewHolder.class);
        mFileListView.setDisPlayMode(1);
        // Tapping an entry opens it for editing.
        mFileListView.setOnItemClickListener((position, dataObject) -> {
            // Only entry objects open the editor; a tap on any other item is ignored.
            if (dataObject instanceof PowerScheduleConfig.Entry) {
                PowerScheduleEditFragment fragment = new PowerScheduleEditFragment();
                fragment.setSelectedPwrSchItem((PowerScheduleConfig.Entry) dataObject);
                SimplifyUtils.Fragments.addFragmentToMainContainer(findManageFragmentHost(), fragment, false);
            }
        });
        // An entry's switch sends Pair(entry Name, checked).
        mFileListView.setOnItemEventListener((position, eventId, v, dataObject) -> {
            // The event data is cast unchecked; first is the entry's Name and second its new
            // checked state.
            if (dataObject instanceof Pair) {
                Pair<String, Boolean> data = (Pair<String, Boolean>) dataObject;
                mVM.enablePowerScheduleItem(data.first, data.second, Utils.getServer(getActivity()), getManagerAPI());
            }
        });
        mBinding.btnAddPowerSchedule.setOnClickListener(v -> openAddPage());
        // Pull-to-refresh runs the same full reload as the first load, and the update callback
        // ends the spinner.
        mBinding.refreshSwipeRefreshLayout.setOnRefreshListener(() -> mVM.getPowerScheduleList(Utils.getServer(getActivity()), getManagerAPI()));
        // The list is first drawn from the view model, which the other pages share, and then
        // fetched again from the server.
        showPowerScheduleList();
        mVM.getPowerScheduleList(Utils.getServer(getActivity()), getManagerAPI());
    }

    @Override
    protected void doOnViewDestroyed() {
        // Rows are cleared and mBinding is nulled, so any callback still pending does nothing.
        if (mFileListView != null) {
            mFileListView.clearAll();
            mFileListView.clearAllChild();
        }
        mBinding = null;
    }

    @Override
    public void onBasisActivityResult(int requestCode, int resultCode, Intent data) {
        super.onBasisActivityResult(requestCode, resultCode, data);
        // Only successful results reload; a cancelled page leaves the list as it is.
        if ((requestCode == REQUEST_CODE_PWR_SCH_CHANGED || requestCode == REQUEST_CODE_PWR_SCH_DELETED) && resultCode == Activity.RESULT_OK) {
            mVM.getPowerScheduleList(Utils.getServer(getActivity()), getManagerAPI());
        }
    }

    @Override
    protected void doPrepareOptionMenu(android.view.Menu menu) {
        super.doPrepareOptionMenu(menu);
        android.view.MenuItem item = menu.findItem(R.id.confirm);
        if (item != null) item.setVisible(false);
        item = menu.findItem(R.id.multiple_select);
        if (item != null) item.setVisible(false);
        item = menu.findItem(R.id.action_delete);
        // Delete appears only when there are entries. showPowerScheduleList calls
        // invalidateOptionsMenu, which re-runs this after every redraw.
        if (item != null) item.setVisible(!mVM.mPwrSchList.isEmpty());
    }

    @Override
    protected boolean doOnOptionItemSelected(int itemId) {
        // The menu's add item and the add button open the same page.
        if (itemId == R.id.add_item) {
            openAddPage();
            return true;
        } else if (itemId == R.id.action_delete) {
            // The delete page works on the same shared view model list.
            SimplifyUtils.Fragments.addFragmentToMainContainer(findManageFragmentHost(), new PowerScheduleDelFragment(), false);
            return true;
        }
        return super.doOnOptionItemSelected(itemId);
    }

    private void openAddPage() {
        SimplifyUtils.Fragments.addFragmentToMainContainer(findManageFragmentHost(), new PowerScheduleAddFragment(), false);
    }

    private ManagerAPI getManagerAPI() {
        // Outside PowerScheduleActivity this returns null; each view model call then skips the
        // server and reports failure.
        return (getActivity() instanceof PowerScheduleActivity) ? ((PowerScheduleActivity) getActivity()).getManagerAPI() : null;
    }

    private void showPowerScheduleList() {
        if (mBinding == null) return;
        // The listener is removed first so that setting the checked state from data does not send
        // a new switchGlobalPowerSchedule request.
        mBinding.switchSchedule.setOnCheckedChangeListener(null);
        mBinding.switchSchedule.setChecked("1".equals(mVM.mScheduleEnabled));
        mBinding.switchSchedule.setOnCheckedChangeListener((buttonView, isChecked) ->
                mVM.switchGlobalPowerSchedule(isChecked, Utils.getServer(getActivity()), getManagerAPI()));
        mFileListView.clearAllChild();
        // The list is held locked while iterating, because setFromConfig can replace its contents
        // from a background thread.
        synchronized (mVM.mPwrSchList) {
            for (PowerScheduleConfig.Entry entry : mVM.mPwrSchList) {
                mFileListView.addItem(QBU_FolderView.ViewType.VIEW_TYPE_FILE.ordinal(), "", false, entry, true, true, entry.hashCode());
            }
        }
        mFileListView.notifyDataSetChanged();
        // This re-evaluates the options menu so that delete's visibility follows the new list.
        requireActivity().invalidateOptionsMenu();
    }

    public static class PowerScheduleFragmentVM extends BasisInterface.FragmentUtils.BasisViewModel {
        /**
         * The lock is static, so calls started from separate background threads or view model
         * instances never reach the server at the same time.
         */
        private static final Object PWR_SCH_LOCK = new Object();
        /** Two power actions closer than this (minutes) on a day they can share are refused. */
        static final int MIN_MINUTES_BETWEEN_TASKS = 10;

        /** "1" when the global power schedule is on. */
        public String mScheduleEnabled = "0";
        /** "1" when a scheduled shutdown/restart is postponed while jobs run. */
        public String mPostponeScheduleEnabled = "0";
        /** The entries as last read; the add/edit/delete pages change this same list. */
        public final List<PowerScheduleConfig.Entry> mPwrSchList = new ArrayList<>();

        /**
         * True when another entry (not the one being edited, matched by Name) runs on a day the new
         * time can run and less than ten minutes from it. Two one-time entries compare their full
         * date and time.
         */
        public boolean isExistTaskTimeBetween10Min(ScheduleParams.ScheduleParamsAdd.Builder builder, PowerScheduleConfig.Entry editItem) {
            ScheduleParams.SCHEDULE_TYPE newType = builder.getSch();
            Set<Integer> newDays = daysOfWeek(newType, builder.getYear(), builder.getMonth(), builder.getDay());
            // The new time as a minute of the day, e.g. 08:05 gives 8 * 60 + 5 = 485.
            int newMinutes = builder.getHour() * 60 + builder.getMin();
            List<PowerScheduleConfig.Entry> entries;
            synchronized (mPwrSchList) {
                // The list is copied under its lock and then scanned unlocked, so a concurrent
                // reload cannot break the loop.
                entries = new ArrayList<>(mPwrSchList);
            }
            for (PowerScheduleConfig.Entry entry : entries) {
                if (editItem != null && entry.Name != null && entry.Name.equals(editItem.Name)) {
                    continue;
                }
                try {
                    // An entry whose numbers don't parse throws NumberFormatException, which is
                    // logged, and that entry is skipped instead of stopping the check.
                    ScheduleParams.SCHEDULE_TYPE type = ScheduleParams.SCHEDULE_TYPE.fromCode(entry.DaySchedule);
                    int minutes = Integer.parseInt(entry.Hour) * 60 + Integer.parseInt(entry.Min);
                    // Two one-time entries compare full instants, so 23:58 on one day and 00:03 on
                    // the next are 5 minutes apart and conflict.
                    if (newType == ScheduleParams.SCHEDULE_TYPE.ONETIME && type == ScheduleParams.SCHEDULE_TYPE.ONETIME) {
                        long diff = Math.abs(timeInMillis(builder.getYear(), builder.getMonth(), builder.getDay(), newMinutes)
                                - timeInMillis(Integer.parseInt(entry.Year), Integer.parseInt(entry.Month), Integer.parseInt(entry.Day), minutes));
                        if (diff < MIN_MINUTES_BETWEEN_TASKS * 60_000L) return true;
                        continue;
                    }
                    // Repeating entries may have no usable date, so missing parts become 0; the
                    // date is only read for ONETIME.
                    Set<Integer> days = daysOfWeek(type, parseOrZero(entry.Year), parseOrZero(entry.Month), parseOrZero(entry.Day));
                    // retainAll changes only this fresh set, leaving newDays intact for the next
                    // entry.
                    days.retainAll(newDays);
                    // Minutes are compared within a single day: 08:00 against 08:09 (9 apart)
                    // conflicts, while 08:00 against 08:10 does not. Repeating entries at 23:58
                    // and 00:03 count as 1435 minutes apart.
                    if (!days.isEmpty() && Math.abs(minutes - newMinutes) < MIN_MINUTES_BETWEEN_TASKS) return true;
                } catch (NumberFormatException e) {
                    DebugLog.log(e);
                }
            }
            return false;
        }

        /**
         * True when a one-time time lies before the NAS clock (hour = dn * 12 + hour). Repeating
         * entries have no date and are never earlier.
         */
        public boolean isNewTimeEarlierThenNasTime(ScheduleParams.ScheduleParamsAdd.Builder builder, SystemSetting systemSetting) {
            // Repeating types and a missing NAS setting are never treated as earlier.
            if (builder.getSch() != ScheduleParams.SCHEDULE_TYPE.ONETIME || systemSetting == null) {
                return false;
            }
            long newTime = timeInMillis(builder.getYear(), builder.getMonth(), builder.getDay(), builder.getHour() * 60 + builder.getMin());
            // With dn 1, hour 3 and minute 20, the NAS time is (12 + 3) * 60 + 20 = 920 minutes,
            // i.e. 15:20.
            long nasTime = timeInMillis(systemSetting.getYear(), systemSetting.getMonth(), systemSetting.getDay(),
                    (systemSetting.getDn() * 12 + systemSetting.getHour()) * 60 + systemSetting.getMinute());
            // The test is strict, and seconds are cleared, so a time equal to the NAS minute is
            // not earlier.
            return newTime < nasTime;
        }

        /** Reads the schedule; reports CALLBACK_ID_UPDATE_POWER_SCHEDULE_LIST with the config, or null on failure. */
        public void getPowerScheduleList(QCL_Server server, ManagerAPI managerAPI) {
            // The progress dialog is requested on the caller's thread before the background work
            // starts.
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, (Object) null);
            runInBackground(() -> {
                PowerScheduleConfig config = null;
                try {
                    // Without a session or an API, config stays null and the failure callback
                    // follows.
                    if (hasSession(server) && managerAPI != null) {
                        synchronized (PWR_SCH_LOCK) {
                            config = managerAPI.getHttpSystem().getPowerScheduleConfig(new QtsHttpCancelController());
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                // State is replaced only on success, so a failed refresh keeps the previous
                // entries.
                if (config != null) {
                    setFromConfig(config);
                }
                // Casting null to Object makes the varargs hold one null element instead of a null
                // array; the UI tests object[0].
                callbackToUI(CALLBACK_ID_UPDATE_POWER_SCHEDULE_LIST, (Object) config);
            });
        }

        /** Turns the global schedule on or off; reports CALLBACK_ID_DONE_SWITCH_GLOBAL_PWR_SCH with the result. */
        public void switchGlobalPowerSchedule(boolean enable, QCL_Server server, ManagerAPI managerAPI) {
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, (Object) null);
            runInBackground(() -> {
                boolean result = false;
                try {
                    if (hasSession(server) && managerAPI != null) {
                        // The postpone flag is sent again as last read, so toggling the global
                        // switch leaves it unchanged.
                        ScheduleParams.ScheduleParamsGlobal global = new ScheduleParams.ScheduleParamsGlobal(
                                enable ? ScheduleParams.Enabled.ENABLE : ScheduleParams.Enabled.DISABLE,
                                "1".equals(mPostponeScheduleEnabled) ? ScheduleParams.Enabled.ENABLE : ScheduleParams.Enabled.DISABLE);
                        IQtsHttpSystem httpSystem = managerAPI.getHttpSystem();
                        ArrayList<PowerScheduleConfig.Entry> entries;
                        synchronized (mPwrSchList) {
                            // The older call resends all entries together with the global setting,
                            // so a snapshot of the list is passed.
                            entries = new ArrayList<>(mPwrSchList);
                        }
                        synchronized (PWR_SCH_LOCK) {
                            // SystemTools.isSupportPowerScheduleV2 chooses between the global-only
                            // call and the full-list edit call.
                            result = SystemTools.isSupportPowerScheduleV2
                                    ? httpSystem.enableGlobalPowerScheduleConfig_5_1_0(global, new QtsHttpCancelController())
                                    : httpSystem.editPowerScheduleConfig_before_5_1_0(entries, global, new QtsHttpCancelController());
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                // Local and static flags change only after the server accepts, which keeps the
                // redraw truthful.
                if (result) {
                    mScheduleEnabled = enable ? "1" : "0";
                    sGlobalPwrSchEnabled = enable;
                }
                callbackToUI(CALLBACK_ID_DONE_SWITCH_GLOBAL_PWR_SCH, result);
            });
        }

        /** Turns one entry on or off; reports CALLBACK_ID_DONE_ENABLE_PWR_SCH_ITEM with the result. */
        void enablePowerScheduleItem(String name, boolean enable, QCL_Server server, ManagerAPI managerAPI) {
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, (Object) null);
            runInBackground(() -> {
                boolean result = false;
                try {
                    if (hasSession(server) && managerAPI != null) {
                        ScheduleParams.Enabled flag = enable ? ScheduleParams.Enabled.ENABLE : ScheduleParams.Enabled.DISABLE;
                        synchronized (PWR_SCH_LOCK) {
                            result = managerAPI.getHttpSystem().enablePowerScheduleConfig_5_1_0(
                                    new ScheduleParams.ScheduleParamsEnable(name, flag), new QtsHttpCancelController());
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                if (result) {
                    // On success, every entry with this Name is updated in place, so no reload is
                    // needed.
                    synchronized (mPwrSchList) {
                        for (PowerScheduleConfig.Entry entry : mPwrSchList) {
                            if (entry.Name != null && entry.Name.equals(name)) entry.Enabled = enable ? "1" : "0";
                        }
                    }
                }
                callbackToUI(CALLBACK_ID_DONE_ENABLE_PWR_SCH_ITEM, result);
            });
        }

        void setFromConfig(PowerScheduleConfig config) {
            // config.func.ownContent.getScheduleboot is read without a null check; a missing part
            // throws, which getPowerScheduleList does not catch.
            PowerScheduleConfig.Scheduleboot boot = config.func.ownContent.getScheduleboot;
            mScheduleEnabled = boot.ScheduleEnabled;
            mPostponeScheduleEnabled = boot.PostponeScheduleEnabled;
            // The static flag is kept in step with the view model's string so
            // isGlobalPwrSchEnabled agrees with the last read.
            sGlobalPwrSchEnabled = "1".equals(boot.ScheduleEnabled);
            synchronized (mPwrSchList) {
                mPwrSchList.clear();
                // A null entry list from the server leaves the local list empty.
                if (boot.Entry != null) mPwrSchList.addAll(boot.Entry);
            }
        }

        private static boolean hasSession(QCL_Server server) {
            // A missing server or no network fails fast, before any session is requested.
            if (server == null || !QCL_NetworkCheck.isNetworkAvailable(ManagerApplication.getGlobalApplicationContext())) {
                return false;
            }
            QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSession(server, new QBW_CommandResultController());
            // A session counts only when it has a non-empty server host.
            return session != null && session.getServerHost() != null && session.getServerHost().length() > 0;
        }

        private static void runInBackground(Runnable task) {
            // Each task gets its own single-thread executor; shutdown lets that task finish and
            // then ends the thread. Separate calls can still run in parallel, hence PWR_SCH_LOCK.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(task);
            executor.shutdown();
        }

        private static int parseOrZero(String s) {
            try {
                // Integer.parseInt also throws NumberFormatException for null, so both null and
                // non-numeric text give 0.
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private static long timeInMillis(int year, int month, int day, int minutesOfDay) {
            Calendar c = Calendar.getInstance();
            c.clear();
            // Month is 1-based here and converted to Calendar's 0-based month; minutes of day 920
            // become hour 15 and minute 20. clear() zeroes seconds and milliseconds, in the
            // default time zone.
            c.set(year, month - 1, day, minutesOfDay / 60, minutesOfDay % 60);
            return c.getTimeInMillis();
        }

        /** The days of week (Calendar.SUNDAY..SATURDAY) a schedule type can run on. */
        private static Set<Integer> daysOfWeek(ScheduleParams.SCHEDULE_TYPE type, int year, int month, int day) {
            Set<Integer> days = new HashSet<>();
            // A null type gives no days, so such an entry never overlaps a repeating time.
            if (type == null) return days;
            switch (type) {
                case EVERYDAY:
                    for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) days.add(d);
                    break;
                case WEEKDAY:
                    for (int d = Calendar.MONDAY; d <= Calendar.FRIDAY; d++) days.add(d);
                    break;
                case WEEKEND:
                    days.add(Calendar.SATURDAY);
                    days.add(Calendar.SUNDAY);
                    break;
                case MON: days.add(Calendar.MONDAY); break;
                case TUE: days.add(Calendar.TUESDAY); break;
                case WED: days.add(Calendar.WEDNESDAY); break;
                case THU: days.add(Calendar.THURSDAY); break;
                case FRI: days.add(Calendar.FRIDAY); break;
                case SAT: days.add(Calendar.SATURDAY); break;
                case SUN: days.add(Calendar.SUNDAY); break;
                case ONETIME:
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(year, month - 1, day);
                    // A one-time date gives the single weekday it falls on, so it can conflict
                    // with a weekly entry on that weekday.
                    days.add(c.get(Calendar.DAY_OF_WEEK));
                    break;
            }
            return days;
        }
    }
}
