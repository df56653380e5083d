package com.zendavel.qmanagerhd.qts.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.activity.BackgroundTask.BackgroundTask;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingList;
import com.zendavel.qmanagerhd.common.CommonFunctions;
import com.zendavel.qmanagerhd.login.FirstRun;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.AppCenter.AppCenterBaseFragment;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationV420;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30Fragment;
import com.zendavel.qmanagerhd.qts.NotificationCenter.NotificationOverview;
import com.zendavel.qmanagerhd.qts.SystemService.SystemServices;
import com.zendavel.qmanagerhd.qts.SystemTools.SystemTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.device.StandInDevice;

/** The QTS main screen after login to the stand-in: its slide menu opens each function screen; logout. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0, 0, "127.0.0.1");
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void slideMenuItemsOpenTheirScreens() {
        Dashboard dashboard = QtsMainScreen.start(device);
        Map<Integer, Class<? extends Fragment>> opens = new LinkedHashMap<>();
        opens.put(Dashboard.QBU_SM_ITEM_RESOURCE_MONITOR, com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitor.class);
        opens.put(Dashboard.QBU_SM_ITEM_BACKGROUND_TASK, BackgroundTask.class);
        opens.put(Dashboard.QBU_SM_ITEM_PRIVILEGE_SETTING, PrivilegesSettingList.class);
        opens.put(Dashboard.QBU_SM_ITEM_SYSTEM_SERVICES, SystemServices.class);      // firmware 5.1.0: the new App Center
        opens.put(Dashboard.QBU_SM_ITEM_NEW_APP_CENTER, AppCenterBaseFragment.class);
        opens.put(Dashboard.QBU_SM_ITEM_SYSTEM_LOG, com.zendavel.qmanagerhd.activity.SystemMessage.SystemMessage.class);
        opens.put(Dashboard.QBU_SM_ITEM_BACKUP_STATION, HybridBackupSync30Fragment.class); // the device has HBS 3
        opens.put(Dashboard.QBU_SM_ITEM_DOWNLOAD_STATION, DownloadStationV420.class);
        opens.put(Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        opens.put(Dashboard.QBU_SM_ITEM_NOTIFICATION_CENTER, NotificationOverview.class);
        for (Map.Entry<Integer, Class<? extends Fragment>> e : opens.entrySet()) {
            SlideMenuItem item = dashboard.getSlideMenuItemFromId(e.getKey());
            assertTrue("slide item " + e.getKey(), item != null);
            dashboard.performSlideMenuItemClick(item);
            QtsMainScreen.waitFor(() -> e.getValue().isInstance(dashboard.getVisibleFragmentFromMainContainer()));
            assertEquals(e.getValue(), dashboard.getVisibleFragmentFromMainContainer().getClass());
        }
    }

    /** On a first run from the launcher: the overview's hardware lists the device's CPU fan and each system fan on a row of its own, with its speed. */
    @Test
    public void overviewShowsEachFanWithItsSpeed() {
        Dashboard dashboard = QtsMainScreen.show(FirstRun.login(device));
        QtsMainScreen.controller.visible();
        List<String> speeds = new ArrayList<>();
        for (String[] fan : device.getState().system.cpuFans) speeds.add(fan[0] + " RPM");
        for (String[] fan : device.getState().system.sysFans) speeds.add(fan[0] + " RPM");
        assertTrue(QtsMainScreen.shows(dashboard, speeds.get(speeds.size() - 1)));
        View decor = dashboard.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        View hardware = decor.findViewById(R.id.ll_hardware_item);
        for (String speed : speeds) {   // none squeezed to no width beside the first row
            ArrayList<View> found = new ArrayList<>();
            hardware.findViewsWithText(found, speed, View.FIND_VIEWS_WITH_TEXT);
            assertTrue(speed, found.size() == 1 && found.get(0).getWidth() > 0 && found.get(0).isShown());
        }
    }

    /** The system temperature's icon weighs degrees as numbers: 9 °C is under the 60 °C warning and the 70 °C error. */
    @Test
    public void coolSystemTemperatureShowsGood() {
        device.getState().system.sysTemp = 9;
        Dashboard dashboard = QtsMainScreen.show(FirstRun.login(device));
        QtsMainScreen.controller.visible();
        assertTrue(QtsMainScreen.shows(dashboard, "9\u00B0C/"));
        View row = QtsMainScreen.all(dashboard.getWindow().getDecorView()).stream().filter(v -> v.getId() == R.id.tv_hardware_desc
                && ((TextView) v).getText().toString().startsWith("9\u00B0C/")).findFirst().get();
        ImageView icon = ((View) row.getParent().getParent()).findViewById(R.id.iv_hardware_status_icon);
        assertEquals(R.drawable.ic_health_good, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** On a first run from the launcher: log-out leaves no session of the login on the device. */
    @Test
    public void logoutReturnsToLoginAndReleasesTheSession() {
        Dashboard dashboard = QtsMainScreen.show(FirstRun.login(device));
        assertFalse(device.getState().sessions.isEmpty());
        dashboard.performSlideMenuItemClick(new SlideMenuItem(BaseMainFrameWithSlideMenu.QBU_SM_ITEM_LOGOUT, "logout"));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertNull(BaseMainFrameWithSlideMenu.getActiveSession());
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().sessions.isEmpty()));
    }

    /** The common way back to login, as after a session expires, opens Login with the server. */
    @Test
    public void backToLoginOpensLogin() {
        Dashboard dashboard = QtsMainScreen.start(device);
        CommonFunctions.backToLogin(dashboard, QtsMainScreen.server(device));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }

    /** The NAS login handed to the file app goes to that app alone, not to any app that declares the action. */
    @Test
    public void fileAppGetsTheLoginAsItsOwnIntent() {
        Dashboard dashboard = QtsMainScreen.start(device);
        dashboard.onChangeQfile();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("com.zendavel.common.intent.action.BROWSE_FOLDER", next.getAction());
        assertEquals("com.zendavel.qfile", next.getPackage());
    }

    /** The app center counts each app with an update once (Download Station 5.7.2, the store 5.8.0), also when the screen is left and shown again before it was counted. */
    @Test
    public void appCenterCountsEachUpdateOnceAcrossALeaveAndReturn() {
        Dashboard dashboard = QtsMainScreen.show(FirstRun.login(device));
        QtsMainScreen.controller.pause().resume();
        SlideMenuItem center = dashboard.getSlideMenuItemFromId(Dashboard.QBU_SM_ITEM_NEW_APP_CENTER);
        assertTrue(QtsMainScreen.waitFor(() -> center.mTailed != null && !center.mTailed.isEmpty()));
        QtsMainScreen.waitFor(() -> !"1".equals(center.mTailed));   // both counts have ended by then
        assertEquals("1", center.mTailed);
    }
}
