/*
 * Runs tutorial screens under Robolectric. A host activity supplies a three-page fragment whose
 * start page is a local empty activity, and the test clicks Next through every page until the last
 * click opens that page and finishes the host. A second test sets the reported device model and
 * expects the app's own tutorial activity to open Login when it is skipped from its menu.
 */
package com.lanmetro.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.activity.tutorial.QBU_TutorialFragment;
import com.lanmetro.base.ui.activity.tutorial.QBU_TutorialWithToolbar;
import com.zendavel.qmanagerhd.about.TutorialWithCommActivity;
import com.zendavel.qmanagerhd.login.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The first-run tutorial: its pages, Next, and Start opening the start page. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * Empty activity used only as the component the last click must start.
     */
    public static class StartPage extends Activity {
    }

    public static class Pages extends QBU_TutorialFragment {
        @Override
        protected Class<?> getStartPageClass() {
            return StartPage.class;
        }

        @Override
        protected TutorialPageInfo getTutorialPageInfo(int pageIndex) {
            // Pages 0, 1 and 2 get framework string ids and 0 for the middle value; index 3
            // returns null, which ends the list, as the page count of 3 shows.
            return pageIndex < 3 ? new TutorialPageInfo(android.R.string.ok, 0, android.R.string.cancel) : null;
        }
    }

    public static class Host extends QBU_TutorialWithToolbar {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the NoActionBar theme is in place when the
            // activity is created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected Fragment getTutorialFragment() {
            return new Pages();
        }
    }

    @Test
    public void pagesThenStartOpensStartPage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Runs posted fragment transactions so the main container holds the Pages fragment before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Pages pages = (Pages) host.getVisibleFragmentFromMainContainer();
        assertEquals(3, pages.getPageCount());
        Button next = pages.requireView().findViewById(android.R.id.button1);
        // Two clicks move from page 0 to page 2, where the same button reads Start; a third click
        // starts StartPage.
        next.performClick();
        next.performClick();
        assertEquals("Start", next.getText().toString());
        next.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(StartPage.class.getName(), started.getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void onATasDeviceTheAppTutorialOpensLogin() {
        ShadowBuild.setModel("TAS-268");
        TutorialWithCommActivity tour = Robolectric.buildActivity(TutorialWithCommActivity.class).setup().get();
        shadowOf(tour).clickMenuItem(QBU_TutorialFragment.MENU_ID_SKIP);
        Intent started = shadowOf(tour).getNextStartedActivity();
        assertEquals(Login.class.getName(), started.getComponent().getClassName());
    }
}
