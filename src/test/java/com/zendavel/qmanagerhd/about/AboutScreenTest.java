/*
 * Tests AboutWithComm opened with firmware and model extras. Rows are found in the qbu_about_items
 * list by their item id tag. One test reads the version text, opens LicenseDeclareActivity from
 * the licence row and the help desk from the customer portal row, checking that the extras reach
 * it. The other steps through the tutorial to its last page and checks that its final button
 * starts SearchServerCommon and finishes About.
 */
package com.zendavel.qmanagerhd.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanmetro.base.ui.activity.about.QBU_AboutFragment;
import com.lanmetro.base.uiv2.R;
import com.zendavel.helpdesk.base.QHL_HelpdeskActivity;
import com.zendavel.qmanagerhd.servermanager.SearchServerCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's About page: its version, the licences, the tutorial played again, the help desk with the NAS details. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    private static AboutWithComm open() {
        // These extras are what the help desk intent must carry later: "TS-464" as the model and
        // "5.1.0" as the firmware.
        Intent intent = new Intent().putExtra("firmware", "5.1.0").putExtra("nasModel", "TS-464");
        AboutWithComm about = Robolectric.buildActivity(AboutWithComm.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    private static View row(Activity about, int itemId) {
        // findViewWithTag compares with equals, so a row matches when its tag is the boxed item
        // id.
        return about.findViewById(R.id.qbu_about_items).findViewWithTag(itemId);
    }

    @Test
    public void versionLicencesAndHelpDesk() throws Exception {
        AboutWithComm about = open();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The page shows the installed package's version name.
        assertEquals(about.getString(R.string.qbu_about_version, version == null ? "" : version),
                ((TextView) about.findViewById(R.id.qbu_IDTV_Version)).getText().toString());

        row(about, QBU_AboutFragment.ABOUT_ITEM_LICENSE).performClick();
        Intent licence = shadowOf(about).getNextStartedActivity();
        assertEquals(LicenseDeclareActivity.class.getName(), licence.getComponent().getClassName());
        Activity licences = Robolectric.buildActivity(LicenseDeclareActivity.class, licence).setup().get();
        // The licence list must have at least 20 entries once the activity is set up.
        assertTrue(((ViewGroup) licences.findViewById(R.id.qbu_license_list)).getChildCount() >= 20);

        // The customer portal row opens the help desk with this NAS.
        row(about, QBU_AboutFragment.ABOUT_ITEM_CUSTOMER_PORTAL).performClick();
        Intent desk = shadowOf(about).getNextStartedActivity();
        assertEquals(QHL_HelpdeskActivity.class.getName(), desk.getComponent().getClassName());
        assertEquals("TS-464", desk.getStringExtra(QHL_HelpdeskActivity.EXTRA_NAS_MODEL));
        assertEquals("5.1.0", desk.getStringExtra(QHL_HelpdeskActivity.EXTRA_FIRMWARE));
    }

    @Test
    public void tutorialReplaysAllPagesThenOpensTheStartPage() {
        AboutWithComm about = open();
        row(about, QBU_AboutFragment.ABOUT_ITEM_TUTORIAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TutorialFragment tutorial = (TutorialFragment) about.getVisibleFragmentFromMainContainer();
        // With 5 pages, the loop below clicks 4 times, moving from page 1 to page 5.
        assertEquals(5, tutorial.getPageCount());
        Button next = about.findViewById(android.R.id.button1);
        for (int i = 1; i < tutorial.getPageCount(); i++) {
            next.performClick();
        }
        // On the last page the same button reads as the start label.
        assertEquals(about.getString(R.string.qbu_ui_tutorial_start), next.getText().toString());
        next.performClick();
        assertEquals(SearchServerCommon.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        // The start click both opens SearchServerCommon and finishes About.
        assertTrue(about.isFinishing());
    }
}
