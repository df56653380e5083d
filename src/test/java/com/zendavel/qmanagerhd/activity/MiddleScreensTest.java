package com.zendavel.qmanagerhd.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import org.robolectric.RuntimeEnvironment;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** The middle-generation screens the QTS main screen opens, against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class MiddleScreensTest {
    private StandInDevice device;
    private ActivityController<Dashboard> screen;
    /**
     * Stays null if dashboard() never ran, and tearDown then passes null to init.
     */
    private QBW_SessionManagerConfiguration previousSessions;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        // Destroyed as well as stopped, so no part of this screen outlives the test.
        if (screen != null) screen.pause().stop().destroy();
        // The static session is cleared so a later test does not pick up this one.
        BaseMainFrameWithSlideMenu.mSession = null;
        QBW_SessionManager.getSingletonObject().removeAllSession();
        QBW_SessionManager.getSingletonObject().init(previousSessions);
        device.stop();
    }

    private Dashboard dashboard() {
        QCL_Server server = new QCL_Server();
        server.setUniqueID("middle-screens-nas");
        server.setName("office");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(device.getPort()));
        server.setUsername("admin");
        // Logs in as admin with the device's own admin password.
        server.setPassword(DeviceState.ADMIN_PASSWORD);
        QBW_SessionManager sessions = QBW_SessionManager.getSingletonObject();
        sessions.removeAllSession();
        // Read after the sessions are cleared and before init, so tearDown restores the
        // configuration from before this test.
        previousSessions = sessions.getConfiguration();
        sessions.init(new QBW_SessionManagerConfiguration.Builder(RuntimeEnvironment.getApplication())
                .setAuthenticationAPI(new ManagerAPI(RuntimeEnvironment.getApplication(), server))
                .seLoginStatusListener(null).setSupportRedirect(true).build());
        // Set before the activity is built, in the static field the slide-menu frame holds.
        BaseMainFrameWithSlideMenu.mSession = sessions.acquireSession(server, new QBW_CommandResultController());
        screen = Robolectric.buildActivity(Dashboard.class, new Intent().putExtra("server", server));
        Dashboard d = screen.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private static boolean waitFor(BooleanSupplier done) {
        // Up to 200 tries with 40 ms sleeps, about eight seconds, idling the main looper each
        // time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(40); } catch (InterruptedException e) { /* left interrupted by an earlier screen's worker: keep waiting */ }
        }
        // A last idle and check after the loop, so work posted during the final sleep still
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // Recurses through every child; unlike collect in ProgramRunTest, it keeps hidden views
        // and empty texts.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Whether the screen comes to show the text (each try lays the window out, as a frame does, so lists fill). */
    private boolean shows(Dashboard d, String text) {
        View w = d.getWindow().getDecorView();
        return waitFor(() -> {
            // The same 1080×1920 layout on each try lets lists bind rows for data that arrived
            // since the last try.
            w.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            w.layout(0, 0, 1080, 1920);
            return texts(w).stream().anyMatch(t -> t.contains(text));
        });
    }

    @Test
    public void systemLogsOpenFromTheMainScreenWithTheAllFilterChecked() {
        Dashboard d = dashboard();
        // Called directly on the screen instead of through the slide menu.
        d.onChangeSystemMessage();
        assertTrue(waitFor(() -> d.getVisibleFragmentFromMainContainer() instanceof SystemMessage));
        // Opened with no level given, so the all filter is the checked one.
        assertTrue(((CheckedTextView) d.findViewById(R.id.filter_all)).isChecked());
        assertTrue(shows(d, d.getString(R.string.str_event_log)));
    }
}
