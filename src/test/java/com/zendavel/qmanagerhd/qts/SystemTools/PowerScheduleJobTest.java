/*
 * Drives the power schedule screens end to end against a device from StandInDevice. The tests open
 * the list from system tools, then use the add, edit and delete fragments through their dialogs
 * and toolbar menus. After each step they check both the list's texts and the entries the device
 * holds. shown and waitShown find a fragment at any depth of nesting. choose answers the
 * single-choice and time dialogs, and addEditDelete runs once on the newer request path and once
 * on the path that rewrites the whole list. Tests that open pages share the page field and the
 * QtsMainScreen controller, and tearDown destroys both.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import standin.device.StandInDevice;

/**
 * The power schedule against the stand-in: system tools' power schedule button opens the list;
 * an entry added on the add page is listed, edited on its edit page and deleted on the delete page.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerScheduleJobTest {
    private StandInDevice device;
    /**
     * Set only once a test builds the power schedule activity. tearDown checks it for null because
     * the rules-free setup may never reach that step.
     */
    private ActivityController<PowerScheduleActivity> page;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        if (page != null) page.pause().stop().destroy();
        QtsMainScreen.controller.pause().stop().destroy();
        device.stop();
    }

    /** The shown fragment of that class anywhere in the page. */
    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // The class must match exactly, so subclasses are not counted. The fragment must also
            // be resumed and have a view, so a fragment on the back stack or one being torn down
            // is skipped.
            if (type == f.getClass() && f.isResumed() && f.getView() != null) return type.cast(f);
            // The search goes into child managers only for added fragments, because
            // getChildFragmentManager throws on a fragment that is not attached.
            T inner = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private <T extends Fragment> T waitShown(Class<T> type) {
        // waitFor's result is ignored here, so a timeout makes the lookup below return null
        // instead of failing at this point.
        QtsMainScreen.waitFor(() -> shown(page.get().getSupportFragmentManager(), type) != null);
        return shown(page.get().getSupportFragmentManager(), type);
    }

    private static void menu(Fragment f, int id) {
        // The toolbar comes from the hosting activity, not the fragment, because the activity owns
        // the menu.
        Toolbar bar = f.requireActivity().findViewById(com.lanmetro.base.uiv2.R.id.qbu_ui_toolbar);
        assertTrue(QtsMainScreen.waitFor(() -> bar.getMenu().findItem(id) != null && bar.getMenu().findItem(id).isEnabled()));
        // performIdentifierAction with flags 0 runs the item as if it had been tapped in the menu.
        bar.getMenu().performIdentifierAction(id, 0);
    }

    /** Picks a row of the page's choice dialog (the tap opens it) and answers OK. */
    private static void choose(View tap, int row) {
        // Records the dialog that was latest before the tap, so the wait below accepts only the
        // dialog this tap opens.
        Dialog before = ShadowDialog.getLatestDialog();
        tap.performClick();
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && (ShadowDialog.getLatestDialog() instanceof AlertDialog || ShadowDialog.getLatestDialog() instanceof TimePickerDialog)));
        Dialog d = ShadowDialog.getLatestDialog();
        // A time picker always gets 22:30 and row is ignored. The callers' "22:30" notes and the
        // asserts on "30" minutes rest on this.
        if (d instanceof TimePickerDialog) {
            ((TimePickerDialog) d).updateTime(22, 30);
            ((TimePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            AlertDialog a = (AlertDialog) d;
            // getChildAt counts laid-out children, so row is used both as the child index and as
            // the list position.
            a.getListView().performItemClick(a.getListView().getChildAt(row), row, row);
            a.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Waiting for the dialog to close makes the next choose call record this dialog as its
        // "before", not one that is still open.
        QtsMainScreen.waitFor(() -> !d.isShowing());
    }

    private boolean lists(String text) {
        // The list fragment is looked up again on each poll, because an edit or a delete brings
        // back a new resumed instance.
        return QtsMainScreen.waitFor(() -> {
            PowerScheduleFragment list = shown(page.get().getSupportFragmentManager(), PowerScheduleFragment.class);
            return list != null && QtsMainScreen.texts(list.getView()).contains(text);
        });
    }

    /** The entries the stand-in holds, read as the page reads them. */
    private List<PowerScheduleConfig.Entry> onDevice() throws Exception {
        // Reads through the page's own manager API with a new cancel controller, so the check sees
        // the device the way the page parses it.
        List<PowerScheduleConfig.Entry> e = page.get().getManagerAPI().getHttpSystem()
                .getPowerScheduleConfig(new QtsHttpCancelController()).func.ownContent.getScheduleboot.Entry;
        // A null Entry list is returned as empty, so the tests can call size() and isEmpty() on
        // the device's answer.
        return e == null ? Collections.emptyList() : e;
    }

    @Test
    public void addedScheduleIsListed_editedThenDeleted() throws Exception {
        // true: at the device's default firmware the system tools page reports support for the
        // newer requests.
        addEditDelete(true);
    }

    /** The add page reached from the main screen: system tools, power schedule, add. */
    private PowerScheduleAddFragment openAddPage() {
        Dashboard dashboard = QtsMainScreen.start(device);
        SystemTools tools = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        QtsMainScreen.waitFor(() -> tools.btn_system_power_schedule.getVisibility() == View.VISIBLE);
        tools.btn_system_power_schedule.performClick();
        // The intent the dashboard started is replayed into a new activity, because Robolectric
        // records started activities without launching them.
        page = Robolectric.buildActivity(PowerScheduleActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        // The add button is tapped only once the list fragment is shown and has its view.
        waitShown(PowerScheduleFragment.class).getView().findViewById(R.id.btn_add_power_schedule).performClick();
        return waitShown(PowerScheduleAddFragment.class);
    }

    /** A one-time entry added from a fresh page, turned after the first pick: its start time opens the date picker. */
    @Test
    public void oneTimeStartTimeOpensTheDatePicker() {
        PowerScheduleAddFragment add = openAddPage();
        choose(add.getView().findViewById(R.id.tv_power_action_group), 0);   // shutdown
        page.recreate();                                                     // the screen turns
        add = waitShown(PowerScheduleAddFragment.class);
        // Row 10 of the schedule dialog is picked after the turn, so the dialog is built by the
        // recreated fragment.
        choose(add.getView().findViewById(R.id.tv_schedule_group), 10);      // one time
        add.getView().findViewById(R.id.tv_start_time_group).performClick();
        // The assert runs right after the click with no wait, so the date picker must be opened
        // synchronously by the tap.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    /** A start time picked first on a fresh add page is still shown after the screen turns. */
    @Test
    public void startTimePickedFirstSurvivesTheTurn() {
        PowerScheduleAddFragment add = openAddPage();
        // The start time is the first field set, so nothing else in the form is filled when the
        // activity recreates.
        choose(add.getView().findViewById(R.id.tv_start_time_group), 0);     // 22:30
        page.recreate();                                                     // the screen turns
        add = waitShown(PowerScheduleAddFragment.class);
        // After the recreate, the add fragment is found again and its start time label is read
        // back.
        assertEquals("22:30", ((TextView) add.getView().findViewById(R.id.tv_start_time)).getText().toString());
    }

    /** Firmware before 5.1.0 has no single-entry requests: each page rewrites the whole list. */
    @Test
    public void beforeFirmware510TheWholeListIsRewritten() throws Exception {
        // The version is set before the main screen starts, so the system tools page reads it when
        // it works out isSupportPowerScheduleV2. That is why false is passed.
        device.getState().firmwareVersion = "5.0.1";
        addEditDelete(false);
    }

    private void addEditDelete(boolean v2) throws Exception {
        Dashboard dashboard = QtsMainScreen.start(device);
        SystemTools tools = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        QtsMainScreen.waitFor(() -> tools.btn_system_power_schedule.getVisibility() == View.VISIBLE);
        tools.btn_system_power_schedule.performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // The list fragment's class travels in the "fragment" extra, and the activity uses it to
        // choose its first screen.
        assertEquals(PowerScheduleFragment.class, next.getSerializableExtra("fragment"));
        page = Robolectric.buildActivity(PowerScheduleActivity.class, next).setup();
        // isSupportPowerScheduleV2 is static, and opening system tools has set it from the
        // device's firmware, so it must equal the mode this run expects.
        assertEquals(v2, SystemTools.isSupportPowerScheduleV2);

        PowerScheduleFragment list = waitShown(PowerScheduleFragment.class);
        list.getView().findViewById(R.id.btn_add_power_schedule).performClick();
        PowerScheduleAddFragment add = waitShown(PowerScheduleAddFragment.class);
        choose(add.getView().findViewById(R.id.tv_power_action_group), 0);   // shutdown
        choose(add.getView().findViewById(R.id.tv_schedule_group), 0);       // every day
        choose(add.getView().findViewById(R.id.tv_start_time_group), 0);     // 22:30
        Toolbar bar = page.get().findViewById(com.lanmetro.base.uiv2.R.id.qbu_ui_toolbar);   // no Delete here: the add page handles none
        // Both conditions are polled together, so the toolbar must show confirm and must not yet
        // show a Delete item.
        assertTrue(QtsMainScreen.waitFor(() -> bar.getMenu().findItem(R.id.confirm) != null && bar.getMenu().findItem(R.id.action_delete) == null));
        menu(add, R.id.confirm);
        String shutdown = page.get().getString(R.string.sys_pwr_action_shutdown);
        assertTrue(lists(page.get().getString(R.string.sys_sch_everyday) + " 22:30"));
        assertTrue(lists(shutdown));
        // The first device entry stores EVERYDAY's code, which shows the picked row reached the
        // request.
        assertEquals(ScheduleParams.SCHEDULE_TYPE.EVERYDAY.getCode(), onDevice().get(0).DaySchedule);

        // a second entry at the same time is refused before anything is sent
        waitShown(PowerScheduleFragment.class).getView().findViewById(R.id.btn_add_power_schedule).performClick();
        add = waitShown(PowerScheduleAddFragment.class);
        // Restart at the same every-day 22:30 lands inside the ten-minute window of the shutdown
        // just added.
        choose(add.getView().findViewById(R.id.tv_power_action_group), 1);   // restart
        choose(add.getView().findViewById(R.id.tv_schedule_group), 0);
        choose(add.getView().findViewById(R.id.tv_start_time_group), 0);
        menu(add, R.id.confirm);
        String tooClose = page.get().getString(R.string.pwr_sch_choose_too_close_time);
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && QtsMainScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(tooClose)));
        ShadowDialog.getLatestDialog().dismiss();
        // Still one entry, so the refusal happened before any request changed the device.
        assertEquals(1, onDevice().size());
        // Back leaves the add page, and the list fragment comes back resumed.
        page.get().onBackPressed();

        list = waitShown(PowerScheduleFragment.class);
        // The shutdown label is found by id, and its parent row is clicked, which opens the edit
        // page for that entry.
        View row = QtsMainScreen.all(list.getView()).stream().filter(v -> v.getId() == R.id.tv_shutdown).findFirst().get();
        ((View) row.getParent()).performClick();
        PowerScheduleEditFragment edit = waitShown(PowerScheduleEditFragment.class);
        // Row 2 of the schedule dialog is weekend.
        choose(edit.getView().findViewById(R.id.tv_schedule_group), 2);      // weekend
        menu(edit, R.id.confirm);
        assertTrue(lists(page.get().getString(R.string.sys_sch_weekend) + " 22:30"));
        assertEquals(ScheduleParams.SCHEDULE_TYPE.WEEKEND.getCode(), onDevice().get(0).DaySchedule);
        // Min is still "30", because the edit kept the 22:30 time picked on the add page.
        assertEquals("30", onDevice().get(0).Min);

        // Delete is taken from the list page's toolbar, which opens the delete page.
        menu(waitShown(PowerScheduleFragment.class), R.id.action_delete);
        PowerScheduleDelFragment del = waitShown(PowerScheduleDelFragment.class);
        // The checkbox appears only after the rows are bound. With one entry, findViewById finds
        // its checkbox.
        QtsMainScreen.waitFor(() -> del.getView().findViewById(R.id.checkBox) != null);
        ((android.widget.CheckBox) del.getView().findViewById(R.id.checkBox)).setChecked(true);
        menu(del, R.id.action_delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete page closes once the device has answered.
        assertTrue(QtsMainScreen.waitFor(() -> shown(page.get().getSupportFragmentManager(), PowerScheduleDelFragment.class) == null));
        assertTrue(QtsMainScreen.waitFor(() -> !QtsMainScreen.texts(waitShown(PowerScheduleFragment.class).getView()).contains(shutdown)));
        // No entry is left on the device.
        assertTrue(onDevice().isEmpty());
    }
}
