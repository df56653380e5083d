package com.zendavel.qmanagerhd.qne;

import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qne.systemservice.SystemServiceItem;
import com.zendavel.qmanagerhd.qne.systemtools.SystemUpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** Job 27: each QNE function opened from the main screen's slide menu, as a user would, against the stand-in QNE device. */
@RunWith(RobolectricTestRunner.class)
public class QneFunctionsTest {
    private StandInDevice device;
    private QneMainActivity activity;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        device.getState().hostType = 32L;
        QCL_Server server = new QCL_Server();
        server.setUniqueID("qne-1");
        server.setName("edge");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(device.getPort()));
        server.setUsername("admin");
        server.setPassword(DeviceState.ADMIN_PASSWORD);
        server.setHostType(32L);
        QBW_SessionManager manager = QBW_SessionManager.getSingletonObject();
        manager.removeAllSession();
        manager.init(new QBW_SessionManagerConfiguration.Builder(RuntimeEnvironment.getApplication())
                .setAuthenticationAPI(new ManagerAPI(RuntimeEnvironment.getApplication(), server))
                .seLoginStatusListener(null).setSupportRedirect(true).build());
        BaseMainFrameWithSlideMenu.mSession = manager.acquireSession(server, new QBW_CommandResultController());
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();   // the app is in front
        front.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), QneMainActivity.class);
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(front));
        activity = Robolectric.buildActivity(QneMainActivity.class, new Intent().putExtra("server", server)).setup().get();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private void open(int slideId) {
        activity.performSlideMenuItemClick(activity.getSlideMenuItemFromId(slideId));
        ShadowLooper.idleMainLooper();
    }

    /** Lets the page's worker threads answer until one of the texts shown contains the wanted one. */
    private List<String> waitFor(String wanted) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            shown = texts(activity.getWindow().getDecorView());
            for (String t : shown) if (t.contains(wanted)) return shown;
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
        }
        throw new AssertionError(wanted + " not in " + shown);
    }

    /** Lets the page's worker threads answer until the condition holds. */
    private void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void resourceMonitorShowsTheDevicesSystemPage() {
        open(QneMainActivity.QBU_SM_ITEM_RESOURCE_MONITOR);
        waitFor(device.getState().hostName);
        waitFor("QNE " + device.getState().qneVersion);   // the firmware of the QNE system info, not the QTS one
        waitFor(device.getState().modelName);
    }

    @Test
    public void containersListedFromContainerStation() {
        open(QneMainActivity.QBU_SM_ITEM_CONTAINER_STATION);
        List<String> shown = waitFor("wordpress-db-1");   // the app's containers under the app; the rest below
        assertTrue(shown.toString(), shown.contains("mariadb:11"));
    }

    @Test
    public void usersListedFromTheDevice() {
        open(QneMainActivity.QBU_SM_ITEM_PRIVILEGE_SETTING);
        waitFor(DeviceState.TWO_STEP_USER);
    }

    @Test
    public void logsListTheDevicesEvents() {
        device.getState().system.eventLog.add(new String[] {"2", "2026/12/16", "10:00:00", "admin", "127.0.0.1", "Storage", "Volume DataVol1 is full"});
        open(QneMainActivity.QBU_SM_ITEM_SYSTEM_LOG);
        waitFor("Volume DataVol1 is full");
    }

    @Test
    public void servicesShowTheDevicesSettings() {
        device.getState().system.ssh = true;
        open(QneMainActivity.QBU_SM_ITEM_SYSTEM_SERVICES);
        SystemServiceItem ssh = activity.findViewById(R.id.system_services_ssh_connection);
        waitUntil("SSH shown on", ssh::isChecked);
    }

    @Test
    public void appCenterListsTheInstalledApps() {
        open(QneMainActivity.QBU_SM_ITEM_APP_CENTER);
        waitFor("Container Station");
    }

    @Test
    public void firmwareCheckOpensTheUpdateScreenWhileTheDeviceDownloads() {
        device.getState().appTopics.qneFirmwareState = "downloading";
        open(QneMainActivity.QBU_SM_ITEM_SYSTEM_TOOL);
        activity.findViewById(R.id.btn_check_fw_update).performClick();
        waitUntil("update screen opened", () -> {
            Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
            return next != null && SystemUpdateActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
