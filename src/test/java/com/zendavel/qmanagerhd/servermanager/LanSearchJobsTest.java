package com.zendavel.qmanagerhd.servermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputLayout;
import com.lanmetro.base.ui.activity.startupwizard.privacy.QBU_NewPrivacyActivity;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.about.TutorialWithCommActivity;
import com.zendavel.qmanagerhd.login.Splash;
import com.zendavel.qmanagerhd.qts.NasInit.NasInitActivity;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * Jobs 2 and 8 from the launcher: the search page lists the two stand-in devices that answer the app's LAN search on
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
        fresh = StandInDevice.start(0, setUp.getSearchPort(), "127.0.0.2");
        fresh.getState().uninitialise();
        fresh.getState().hostName = "NewNAS";
        QCL_UDPControllPoint.setTarget("127.0.0.1", setUp.getSearchPort());
    }

    @After
    public void stop() {
        QCL_UDPControllPoint.setTarget(null, -1);
        fresh.stop();
        setUp.stop();
    }

    private static Activity next(Activity from, Class<? extends Activity> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(page.getSimpleName() + " must open", intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void searchListsBothDevices_theNewOneOpensTheWizard_theSetUpOneIsAddedAndLoggedIn() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        QtsMainScreen.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null && splash.isFinishing());
        Activity tutorial = null;
        for (int i = 0; i < 2; i++) {   // the tutorial, with the privacy terms on top: accepted
            boolean privacy = shadowOf(splash).peekNextStartedActivity().getComponent().getClassName().equals(QBU_NewPrivacyActivity.class.getName());
            Activity page = next(splash, privacy ? QBU_NewPrivacyActivity.class : TutorialWithCommActivity.class);
            if (privacy) page.findViewById(android.R.id.button1).performClick(); else tutorial = page;
        }
        for (int i = 0; i < 10 && shadowOf(tutorial).peekNextStartedActivity() == null; i++) {
            tutorial.findViewById(android.R.id.button1).performClick();
        }
        Activity search = next(tutorial, SearchServerCommon.class);
        ListView found = (ListView) QtsMainScreen.all(search.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof ListView).findFirst().get();
        assertTrue(QtsMainScreen.waitFor(() -> found.getAdapter().getCount() == 2));

        int freshRow = ((QCL_Server) found.getAdapter().getItem(0)).getName().equals("NewNAS") ? 0 : 1;
        found.performItemClick(null, freshRow, freshRow);
        Intent wizard = shadowOf(search).getNextStartedActivity();
        assertEquals(NasInitActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals("127.0.0.2", wizard.getStringExtra("extra_host_name"));

        found.performItemClick(null, 1 - freshRow, 1 - freshRow);
        Activity add = next(search, AddServerActivity.class);
        QtsMainScreen.waitFor(() -> add.findViewById(R.id.btn_login) != null);
        ((EditText) add.findViewById(R.id.ti_user_name)).setText("admin");
        ((TextInputLayout) add.findViewById(R.id.til_input_password)).getEditText().setText(DeviceState.ADMIN_PASSWORD);
        add.findViewById(R.id.btn_login).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
        assertEquals(Dashboard.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }
}
