/*
 * Uses QtsMainScreen helpers to start a Dashboard logged in to a StandInDevice and open
 * BackgroundTask from the slide menu. window lays the decor view out at 1080×1920 before every
 * search, so lists create rows and buttons get sizes. row finds a BackgroundTaskListItem by its
 * texts; transcoding pairs the device's stored status with the visible button; tap checks a
 * button's picture and size before clicking. Each action is followed by QtsMainScreen.waitFor on
 * the device state or the rows, since replies arrive later.
 */
package com.zendavel.qmanagerhd.activity.BackgroundTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import standin.device.StandInDevice;

/**
 * Against the stand-in: the background tasks from the slide menu; an app's running task stopped there, the
 * media library's transcoding paused and resumed from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTasksTest {
    private StandInDevice device;
    private Dashboard dashboard;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        dashboard = QtsMainScreen.start(device);
        QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_BACKGROUND_TASK, BackgroundTask.class);
        // Moves the activity on to visible, so its window can be laid out and searched.
        QtsMainScreen.controller.visible();
    }

    @After
    public void tearDown() {
        // QtsMainScreen.controller is the shared controller from start; it is paused and stopped
        // before the device is stopped.
        QtsMainScreen.controller.pause().stop();
        device.stop();
    }

    private View window() {
        View w = dashboard.getWindow().getDecorView();
        // Measuring and laying out on every call lets the list bind rows for newly loaded tasks
        // and gives buttons real sizes.
        w.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        w.layout(0, 0, 1080, 1920);
        return w;
    }

    /** The shown row whose texts include this one. */
    private BackgroundTaskListItem row(String text) {
        for (View v : QtsMainScreen.all(window())) {
            // The first row with any text containing the given text wins; null means no such row
            // is shown yet.
            if (v instanceof BackgroundTaskListItem && QtsMainScreen.texts(v).stream().anyMatch(t -> t.contains(text))) return (BackgroundTaskListItem) v;
        }
        return null;
    }

    /** The transcoding task's state on the device is this, and its row offers this button. */
    private boolean transcoding(String status, int button) {
        BackgroundTaskListItem row = row("Holiday.mp4");
        // The status is read from the device state, and the row may still be null before the list
        // loads, hence the null check.
        return status.equals(device.getState().appTopics.bgTasks.get(3).get("ts_svr_status"))
                && row != null && row.findViewById(button).getVisibility() == View.VISIBLE;
    }

    /** Taps a row's button, which shows a picture at a tappable size. */
    private void tap(String text, int button) {
        ImageView b = row(text).findViewById(button);
        // A button with no picture, or under 48 px either way, fails here; the sizes exist only
        // because window() laid the views out.
        assertTrue(b.getDrawable() != null && b.getWidth() >= 48 && b.getHeight() >= 48);
        b.performClick();
    }

    /** The titles of the items the page shows in its options menu. */
    private List<String> menuShown() {
        List<String> out = new ArrayList<>();
        android.view.Menu m = org.robolectric.Shadows.shadowOf(dashboard).getOptionsMenu();
        // A null menu gives an empty list; hidden items are left out.
        for (int i = 0; m != null && i < m.size(); i++) if (m.getItem(i).isVisible()) out.add(m.getItem(i).getTitle().toString());
        return out;
    }

    @Test
    public void tasksAreListed_anAppsRunningTaskIsStopped_transcodingIsPausedAndResumed() {
        assertTrue(QtsMainScreen.waitFor(() -> row("Docs rsync") != null && row("hd1") != null && row("Full scan") != null));
        // The visible options must be exactly ["Refresh"].
        assertTrue(menuShown().toString(), QtsMainScreen.waitFor(() -> menuShown().equals(List.of("Refresh"))));   // only what the page handles
        tap("Full scan", R.id.button_bg_task_stop);
        assertTrue(QtsMainScreen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // Confirms the stop; the device's first app task then has to reach status 9.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().appTopics.appTasks.get(0).status == 9));

        // pause now, in the dialog that offers pausing or postponing the transcoding
        assertTrue(QtsMainScreen.waitFor(() -> transcoding("0", R.id.button_bg_task_pause)));
        tap("Holiday.mp4", R.id.button_bg_task_pause);
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_apply) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_apply).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> transcoding("2", R.id.button_bg_task_start)));
        // Checked only after the button has changed, so the request has been handled.
        assertEquals("paused now, not postponed", "0", device.getState().appTopics.bgTasks.get(3).get("ts_svr_delay"));
        tap("Holiday.mp4", R.id.button_bg_task_start);
        // Waits for the confirm dialog of the resume tap before pressing its positive button.
        assertTrue(QtsMainScreen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> transcoding("0", R.id.button_bg_task_pause)));
    }

    @Test
    public void postponingChosenAgainSendsTheHoursShown() {
        assertTrue(QtsMainScreen.waitFor(() -> transcoding("0", R.id.button_bg_task_pause)));
        tap("Holiday.mp4", R.id.button_bg_task_pause);
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_apply) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner hours = dialog.findViewById(R.id.spinner_medialib_delaytime);
        dialog.findViewById(R.id.radiobtn_pstpone).performClick();
        // Chosen first, so the radio toggles below must not lose the hours already picked.
        hours.setSelection(2);                                        // 5 hours
        // Lets selection work posted to the main looper run before the radio buttons change.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        dialog.findViewById(R.id.radiobtn_pause).performClick();       // then back to pausing, and postponing again
        dialog.findViewById(R.id.radiobtn_pstpone).performClick();
        dialog.findViewById(R.id.btn_apply).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> transcoding("2", R.id.button_bg_task_start)));
        // The label's digits are the hours: "5 hours" → 5, so the device must hold "18000"
        // seconds.
        int shown = Integer.parseInt(hours.getSelectedItem().toString().replaceAll("\\D", ""));
        assertEquals(String.valueOf(shown * 3600), device.getState().appTopics.bgTasks.get(3).get("ts_svr_delay"));
    }
}
