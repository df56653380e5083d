/*
 * Checks the system services page against a StandInDevice. flip() taps a row's switch, confirms
 * the prompt and waits until the device's state shows the change. The main test records each
 * wanted state in order, then leaves the page and opens it again to see every switch read back.
 * setUp fixes the firmware, model and starting states the rows depend on, and tearDown destroys
 * the dashboard before stopping the device. Two shorter tests call the media library request
 * directly and check the row's wording under a firmware version with a two-digit part.
 */
package com.zendavel.qmanagerhd.qts.SystemService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.device.StandInDevice;

/**
 * Against the stand-in: each service's switch asks first and OK switches the service on the
 * device (Android Station by a restart); the page opened again reads every switch back from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemServicesToggleTest {
    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        device.getState().firmwareVersion = "4.4.1";   // the last firmware showing the iTunes and FTP rows
        ShadowBuild.setModel("TAS-168");                // Android Station is offered on the TV box only
        device.getState().appTopics.dlna = false;      // all off but the media library: the page opened again must read each one
        device.getState().system.ssh = false;
        device.getState().system.androidStation = false;
    }

    @After
    public void tearDown() {
        // The dashboard is destroyed first, while the device still answers, so nothing of it is
        // left asking a stopped device.
        QtsMainScreen.controller.pause().stop().destroy();
        device.stop();
    }

    private static CompoundButton toggle(Dashboard d, int row) {
        // Every row's switch has the same id, so the row id passed is what tells them apart.
        return d.findViewById(row).findViewById(R.id.toggleButton_Btn);
    }

    /** Taps the row's switch, answers OK and waits until the device took it; returns the state asked for. */
    private static boolean flip(Dashboard d, int row, BooleanSupplier applied) {
        CompoundButton toggle = toggle(d, row);
        // Read before the tap, which may already change the switch, so the value returned is the
        // state asked for.
        boolean wanted = !toggle.isChecked();
        // Keeping the dialog shown before the tap lets the wait tell a new prompt from an old one
        // still recorded.
        Dialog before = ShadowDialog.getLatestDialog();
        toggle.performClick();
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("row " + row, QtsMainScreen.waitFor(applied));
        return wanted;
    }

    @Test
    public void eachServiceSwitchedReadsBackFromTheDevice() {
        Dashboard d = QtsMainScreen.start(device);
        Dashboard.mSession.getServer().setTVRemoteServer(true);   // the page follows Android Station on a TV box's server
        View loading = QtsMainScreen.open(d, Dashboard.QBU_SM_ITEM_SYSTEM_SERVICES, SystemServices.class).getView()
                .findViewById(R.id.loading_content);
        assertTrue(QtsMainScreen.waitFor(() -> loading.getVisibility() != View.VISIBLE
                && toggle(d, R.id.system_services_media_library).isChecked()));

        // A LinkedHashMap keeps the flips in order, so the read-back checks the rows in the order
        // they were switched.
        Map<Integer, Boolean> asked = new LinkedHashMap<>();
        var s = device.getState();
        asked.put(R.id.system_services_itune_server, flip(d, R.id.system_services_itune_server, () -> s.appTopics.itunes));
        asked.put(R.id.system_services_dlna_media_server, flip(d, R.id.system_services_dlna_media_server, () -> s.appTopics.dlna));
        asked.put(R.id.system_services_ftp_service, flip(d, R.id.system_services_ftp_service, () -> s.system.ftp));
        asked.put(R.id.system_services_web_server, flip(d, R.id.system_services_web_server, () -> s.system.webServer));
        asked.put(R.id.system_services_ssh_connection, flip(d, R.id.system_services_ssh_connection, () -> s.system.ssh));
        asked.put(R.id.system_services_vpn_service_pptp, flip(d, R.id.system_services_vpn_service_pptp, () -> s.system.qvpnServers.get(1)));
        // This flip turns the media library off, which the device holds as mediaIndexing false.
        asked.put(R.id.system_services_media_library, flip(d, R.id.system_services_media_library, () -> !s.appTopics.mediaIndexing));
        asked.put(R.id.system_services_android_station, flip(d, R.id.system_services_android_station, () -> s.system.androidStation));

        d.performSlideMenuItemClick(d.getSlideMenuItemFromId(Dashboard.QBU_SM_ITEM_RESOURCE_MONITOR));   // away and back: read anew
        QtsMainScreen.waitFor(() -> !(d.getVisibleFragmentFromMainContainer() instanceof SystemServices));
        QtsMainScreen.open(d, Dashboard.QBU_SM_ITEM_SYSTEM_SERVICES, SystemServices.class);
        for (Map.Entry<Integer, Boolean> e : asked.entrySet()) {
            // The wait is not asserted; when a switch disagrees, the assertEquals after it names
            // the row by its resource entry.
            QtsMainScreen.waitFor(() -> toggle(d, e.getKey()).isChecked() == e.getValue());
            assertEquals(d.getResources().getResourceEntryName(e.getKey()), e.getValue(), toggle(d, e.getKey()).isChecked());
        }
    }

    @Test
    public void mediaLibrarySwitchedOnTheConsoleReportsPassed() {
        Dashboard d = QtsMainScreen.start(device);
        QtsMainScreen.open(d, Dashboard.QBU_SM_ITEM_SYSTEM_SERVICES, SystemServices.class);
        HashMap<String, Object> got = new HashMap<>();
        d.mManagerAPI.enableOrDisableMediaLibrary(Dashboard.mSession, false, new ResultEventListener() {
            @Override
            public void executeFinished(int event, HashMap<String, Object> result) {
                got.putAll(result);
            }
        });
        // got is read as soon as the call returns, so the assertion relies on the listener having
        // run during enableOrDisableMediaLibrary.
        assertEquals("1", got.get("authPassed"));
    }

    @Test
    public void firmwareWithATwoDigitPartNamesTheMultimediaConsole() {
        // Set before start so the first reading of the device already has this version.
        device.getState().firmwareVersion = "10.0.0";
        Dashboard d = QtsMainScreen.start(device);
        QtsMainScreen.open(d, Dashboard.QBU_SM_ITEM_SYSTEM_SERVICES, SystemServices.class);
        assertTrue(QtsMainScreen.waitFor(() -> QtsMainScreen.texts(d.findViewById(R.id.system_services_media_library))
                .contains(d.getString(R.string.multimedia_console))));
    }
}
