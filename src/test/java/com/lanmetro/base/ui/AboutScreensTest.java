/*
 * Drives a real about activity under Robolectric through two subclasses: Host supplies the about
 * fragment and fixed device details through QBU_INASDetailInfo, and About sets which row ids the
 * page should build. The single test checks the rows and their order. It checks that seven taps on
 * the version text flip debug mode. It then checks that the problem-report row opens a feedback
 * form whose send button starts nothing while the message is empty, and starts a mail chooser once
 * text is typed, with the device details appended to the body.
 */
package com.lanmetro.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.activity.about.QBU_AboutFragment;
import com.lanmetro.base.ui.activity.about.QBU_AboutWithToolbar;
import com.lanmetro.base.ui.activity.userfeedback.QBU_FeedbackEditFragment;
import com.lanmetro.base.ui.activity.userfeedback.QBU_INASDetailInfo;
import com.lanmetro.base.uiv2.R;
import com.lanmetro.debugtools.DebugLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The About page's rows, its debug-mode taps and the feedback form it opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    public static class About extends QBU_AboutFragment {
        /**
         * Stays -1 until useCustomerPortal stores the portal type it was asked for.
         */
        int portal = -1;

        @Override
        protected boolean init(ViewGroup rootView) {
            super.init(rootView);
            // The array order becomes the row order: license at index 0, problem report at 1 and
            // privacy policy at 2, which the assertions below rely on.
            setAboutItemsSupported(new int[]{ABOUT_ITEM_LICENSE, 12345, ABOUT_ITEM_PROBLEM_REPORT, ABOUT_ITEM_PRIVACY_POLICY});
            return true;
        }

        @Override protected Fragment getTutorialFragment() { return null; }
        @Override protected Fragment getSoftwareUpdateFragment() { return null; }
        @Override protected String getRequirementFileName() { return "requirement.html"; }
        @Override protected void showLicensePage() { }
        @Override protected boolean useCustomerPortal(int nPortalType) { portal = nPortalType; return true; }
        @Override protected String getLinkAppName() { return null; }
        @Override protected Class<?> getSoftwareUpdateClass() { return null; }
        @Override protected int getLogoId() { return 0; }
        @Override protected String getDisclaimerAppendString() { return null; }
        @Override protected Class<?> getTutorialClass() { return null; }
    }

    public static class Host extends QBU_AboutWithToolbar implements QBU_INASDetailInfo {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate because AppCompat activities need an AppCompat theme when
            // their content is created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override protected Fragment getAboutFragment() { return new About(); }
        @Override public String getFirmwareVersion() { return "5.2.0"; }
        @Override public String getNASModel() { return "TS-464"; }
        @Override public String getNASDisplay() { return "Home NAS"; }
        /**
         * Empty station name and version are why the feedback body is expected to hold no Station
         * line.
         */
        @Override public String getStationName() { return ""; }
        @Override public String getStationVersion() { return ""; }
    }

    private static void idle() {
        // Runs every task already posted to the paused main looper, so fragment transactions and
        // posted view work finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsInGivenOrderVersionTapsAndFeedbackMail() {
        // setup() takes the activity through create, start, resume and visible before the test
        // reads its views.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        ViewGroup items = host.findViewById(R.id.qbu_about_items);
        // The unknown id is left out; the privacy row carries its id for the app to add rows after it.
        assertEquals(3, items.getChildCount());
        assertEquals(host.getString(R.string.qbu_about_license), ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals(R.id.qbu_IDTV_PRIVACY_POLICY, items.getChildAt(2).getId());

        // Read first because the taps toggle the flag rather than set a fixed value, so the test
        // compares against whatever state it started in.
        boolean before = DebugLog.isEnableDebugMode(host, false);
        View version = host.findViewById(R.id.qbu_IDTV_Version);
        // Six taps must leave the flag unchanged and the seventh must flip it, so the threshold is
        // exactly seven taps from a fresh start.
        for (int i = 0; i < 6; i++) {
            version.performClick();
        }
        assertEquals(before, DebugLog.isEnableDebugMode(host, false));
        version.performClick();
        assertEquals(!before, DebugLog.isEnableDebugMode(host, false));

        // The problem-report row opens the form; an empty message is refused, a written one goes to
        // the mail app with the NAS details.
        items.getChildAt(1).performClick();
        // The cast on the next line fails the test if the row opened anything other than the
        // feedback form.
        idle();
        QBU_FeedbackEditFragment form = (QBU_FeedbackEditFragment) host.getVisibleFragmentFromMainContainer();
        // Sent with the message field still empty; no started activity afterwards shows the form
        // refused it.
        host.findViewById(R.id.qbu_feedback_send).performClick();
        assertTrue(shadowOf(host).getNextStartedActivity() == null);
        ((EditText) host.findViewById(R.id.qbu_feedback_message)).setText("Backup job fails");
        host.findViewById(R.id.qbu_feedback_send).performClick();
        // The mail goes through a chooser, so the mail intent itself sits in the chooser's
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject ends with the problem-report subject text, matching the row that opened the
        // form.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(host.getString(R.string.qbu_feedback_subject_problem)));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("Backup job fails"));
        // Model and firmware come from Host's QBU_INASDetailInfo methods.
        assertTrue(body.contains("NAS model: TS-464") && body.contains("Firmware: 5.2.0"));
        assertFalse(body.contains("Station:"));
        // The form stays attached after a successful send.
        assertTrue(form.isAdded());
    }
}
