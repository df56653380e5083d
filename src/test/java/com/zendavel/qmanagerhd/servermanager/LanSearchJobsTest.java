/*
 * Runs the app's LAN search against two StandInDevice instances on loopback addresses, one
 * uninitialised and named NewNAS. The search page must list both. The uninitialised device must
 * open the set-up wizard with its own address, and logging in to the other must reach the
 * dashboard.
 */
package com.zendavel.qmanagerhd.servermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.qmanager.R;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import com.zendavel.qmanagerhd.login.FirstRun;
import com.zendavel.qmanagerhd.qts.NasInit.NasInitActivity;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;

/**
 * From the launcher: the search page lists the two stand-in devices that answer the app's LAN search on
 * this machine (the search settings point at 127.0.0.1); the one not set up opens the set-up wizard, the set-up one is
 * added and logged in to.
 */
@RunWith(RobolectricTestRunner.class)
public class LanSearchJobsTest {
    private StandInDevice setUp;
    private StandInDevice fresh;

    @Before
    public void start() throws Exception {
        setUp = StandInDevice.start(0, 0, "127.0.0.1");
        // The second device gets the first one's search port and its own loopback address.
        // Clearing its set-up and renaming it lets the test pick out its row.
        fresh = StandInDevice.start(0, setUp.getSearchPort(), "127.0.0.2");
        fresh.getState().uninitialise();
        fresh.getState().hostName = "NewNAS";
        // Aims the search at the first device's address and search port. stop resets this static
        // target, so later tests do not search here.
        QCL_UDPControllPoint.setTarget("127.0.0.1", setUp.getSearchPort());
    }

    @After
    public void stop() {
        QCL_UDPControllPoint.setTarget(null, -1);
        // Devices stop in the reverse order of their start.
        fresh.stop();
        setUp.stop();
    }

    @Test
    public void searchListsBothDevices_theNewOneOpensTheWizard_theSetUpOneIsAddedAndLoggedIn() {
        Activity search = FirstRun.searchPage();
        ListView found = FirstRun.found(search, 2);
        // Rows come in no fixed order, so the new device's row is found by name. Because
        // found(search, 2) expects exactly two rows, the other row is 1 - freshRow.
        int freshRow = ((QCL_Server) found.getAdapter().getItem(0)).getName().equals("NewNAS") ? 0 : 1;
        found.performItemClick(null, freshRow, freshRow);
        Intent wizard = shadowOf(search).getNextStartedActivity();
        assertEquals(NasInitActivity.class.getName(), wizard.getComponent().getClassName());
        // The wizard must receive the new device's address in its host name extra.
        assertEquals("127.0.0.2", wizard.getStringExtra("extra_host_name"));

        assertEquals(Dashboard.class.getName(), FirstRun.login(search, found, 1 - freshRow).getComponent().getClassName());
    }

    @Test
    public void localSearchPageListsTheDevicesThatAnswer() {
        SearchLocalServerList search = Robolectric.buildActivity(SearchLocalServerList.class).setup().get();
        ListView found = search.findViewById(R.id.AutoSearchedServerListView);
        // The adapter can be null until answers arrive, so waitFor polls until it exists with the
        // expected count.
        assertTrue("both devices listed", QtsMainScreen.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 3));   // and the blank footer
    }
}
