/*
 * Starts the developer activity with no develop page and an empty fragment for the auto-test
 * login, then checks that the main container shows the auto-test list. It checks that the
 * send-debug-log action starts nothing until a log file exists and then starts a chooser whose
 * text holds the log. It finally checks that the login row shows the fragment Host returns.
 */
package com.lanmetro.base.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.activity.debuglog.QBU_DevelopActivity;
import com.lanmetro.base.ui.activity.debuglog.autotest.QBU_AutoTestListFragment;
import com.lanmetro.base.uiv2.R;
import com.lanmetro.debugtools.LogReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/** The developer screen without a develop page: the auto-test list, its login row and the debug log. */
@RunWith(RobolectricTestRunner.class)
public class DevelopScreensTest {

    /**
     * Empty on purpose: only its identity matters, compared with assertSame after the login row is
     * clicked.
     */
    public static class LoginTest extends Fragment {
    }

    public static class Host extends QBU_DevelopActivity {
        /**
         * Created once and returned on every call, so the container must end up holding this very
         * instance.
         */
        final LoginTest login = new LoginTest();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override protected Fragment getAutoTestLoginFragment() { return login; }
        /**
         * With no develop page, the container opens on the auto-test list, as the first assertion
         * checks.
         */
        @Override protected Fragment getDevelopFragment() { return null; }
    }

    @Test
    public void listOpensLoginTestAndSharesDebugLog() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getVisibleFragmentFromMainContainer() instanceof QBU_AutoTestListFragment);

        // No log written yet: nothing is shared.
        host.findViewById(R.id.title_send_debug_log).performClick();
        assertTrue(shadowOf(host).getNextStartedActivity() == null);
        // logFile names the file the share action reads; its parent folders are made first because
        // FileWriter does not create missing directories.
        File log = LogReporter.logFile(host);
        log.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(log)) {
            w.write("12:00 login ok\n");
        }
        host.findViewById(R.id.title_send_debug_log).performClick();
        // The share goes through a chooser, so the send intent carrying the log text is its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("login ok"));

        host.findViewById(R.id.title_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(host.login, host.getVisibleFragmentFromMainContainer());
    }
}
