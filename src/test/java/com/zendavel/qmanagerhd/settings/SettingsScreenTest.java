/*
 * Opens the settings page under Robolectric and checks that each row changes what it governs.
 * Night mode, region, model service and log reporter are app-wide or static, so tearDown restores
 * each after every test. Most tests tap a row, run the main looper so posted work finishes, then
 * read the stored value or build a new page to see it persist.
 */
package com.zendavel.qmanagerhd.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.lanmetro.base.ui.activity.startupwizard.region.QBU_RegionSettingActivity;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.qid.QBW_QidLogin;
import com.lanmetro.base.wrapper2.aichat.QBW_AiChatAvailability;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.login.QCL_CloudUtil;
import com.lanmetro.common.library.startupwizard.QCL_RegionUtil;
import com.lanmetro.debugtools.LogReporter;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.login.SettingsActivity;
import com.zendavel.qmanagerhd.model.NASSettingForm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.aimodel.StandInLanguageModel;

/** The settings page: each setting changes what it governs and is still there when the page opens again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Restores each app-wide setting a test may change. Without this, the next test could
        // start in light mode, in the China region, with a model, or with the log reporter on.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        QCL_RegionUtil.setInChina(ctx, false);
        QBW_AiChatAvailability.INSTANCE.setModelService(null);
        LogReporter.setLogReorter(ctx, false);
    }

    private static void idle() {
        // Runs the main looper's pending tasks, so posted UI work such as showing a dialog or
        // handling a result completes before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void autoLoginPinThemeAndRegionApplyAndPersist() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity page = c.get();
        // The starting value is read first, so the test holds whether auto login begins on or off;
        // the tap must flip it.
        boolean auto = NASSettingForm.readAutoLoginInfo(page);
        page.findViewById(R.id.checkBoxAutoLogin).performClick();
        assertEquals(!auto, NASSettingForm.readAutoLoginInfo(page));

        boolean pinned = SystemConfig.PIN_THE_LEFT_PANEL;
        page.findViewById(R.id.checkBoxDisplayLeftPanel).performClick();
        assertEquals(!pinned, SystemConfig.PIN_THE_LEFT_PANEL);
        // After the two toggles, the page's result code must be RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // The region is chosen on its own screen; the page shows it on return.
        page.findViewById(R.id.region_setting).performClick();
        Intent regionIntent = shadowOf(page).getNextStartedActivity();
        Activity region = Robolectric.buildActivity(QBU_RegionSettingActivity.class, regionIntent).setup().get();
        ((RadioGroup) ((View) region.findViewById(android.R.id.text2).getParent())).check(android.R.id.text2);
        region.findViewById(android.R.id.button1).performClick();
        assertTrue(QCL_RegionUtil.isInChina(ctx));
        // Pausing and resuming the page lets it show the region chosen on the other screen.
        c.pause().resume();
        assertEquals(page.getString(com.zendavel.qtshttp.R.string.qbu_region_china), text(page, R.id.region_text));

        // The theme picker applies the chosen mode app-wide at once (light: no screen needs recreating here).
        page.findViewById(R.id.theme_setting).performClick();
        // Idling lets the theme dialog show, so getLatestDialog can find it.
        idle();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.theme_picker_group)).check(R.id.theme_picker_light);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(page.getString(R.string.theme_light_mode), text(page, R.id.theme_text));

        // A second page built from scratch must show every value the first page stored.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(!auto, ((SwitchCompat) again.findViewById(R.id.checkBoxAutoLogin)).isChecked());
        assertEquals(!pinned, ((SwitchCompat) again.findViewById(R.id.checkBoxDisplayLeftPanel)).isChecked());
        assertEquals(page.getString(R.string.theme_light_mode), text(again, R.id.theme_text));
    }

    @Test
    @Config(qualifiers = "night")
    public void regionAndThemeRowsReadInTheDarkTheme() {
        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        android.util.TypedValue bg = new android.util.TypedValue();
        page.getTheme().resolveAttribute(android.R.attr.colorBackground, bg, true);
        for (int id : new int[] {R.id.tv_THEME_SECTION, R.id.theme_text, R.id.region_text}) {
            int fg = ((TextView) page.findViewById(id)).getCurrentTextColor();
            // The view id serves as the failure message, naming the text that is too close to the
            // background.
            assertTrue(id + "", Math.abs(android.graphics.Color.luminance(fg) - android.graphics.Color.luminance(bg.data)) > 0.5f);
        }
    }

    @Test
    public void aiToggleFlipsTheStoredChoiceOnlyWithAModel() {
        QCL_Server server = new QCL_Server();
        server.setUniqueID("settings-ai-1");
        Intent withServer = new Intent(ctx, SettingsActivity.class).putExtra("server", server);
        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class, withServer).setup().get();
        SwitchCompat toggle = page.findViewById(R.id.switchAiChat);
        // No on-device model: the switch falls back off and nothing is stored.
        page.findViewById(R.id.ai_chat_setting).performClick();
        // One second of looper time lets delayed work started by the tap run before the switch is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(toggle.isChecked());
        // Without a model, the key must stay absent, not just false.
        assertFalse(page.getSharedPreferences(SystemConfig.preferencesName, 0).contains("ai_chat_enabled"));

        QBW_AiChatAvailability.INSTANCE.setModelService(new StandInLanguageModel());
        page.findViewById(R.id.ai_chat_setting).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(toggle.isChecked());
        // With a default of true, this holds only if the tap stored false. An absent key counts as
        // on, so the first tap with a model turns the choice off and the switch stays off.
        assertFalse(page.getSharedPreferences(SystemConfig.preferencesName, 0).getBoolean("ai_chat_enabled", true));
        page.findViewById(R.id.ai_chat_setting).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second tap turns the stored choice back on, and the switch now shows it.
        assertTrue(toggle.isChecked());
    }

    @Test
    public void aiToggleTappedWhileOnShowsOffAtOnce() {
        QBW_AiChatAvailability.INSTANCE.setModelService(new StandInLanguageModel());
        QCL_Server server = new QCL_Server();
        server.setUniqueID("settings-ai-2");
        Intent withServer = new Intent(ctx, SettingsActivity.class).putExtra("server", server);
        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class, withServer).setup().get();
        SwitchCompat toggle = page.findViewById(R.id.switchAiChat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With a model and no stored key, the switch starts checked.
        assertTrue(toggle.isChecked());
        // The tap turns it off: the switch shows off at once, before the check ends.
        page.findViewById(R.id.ai_chat_setting).performClick();
        // Read before any idling, so the off state must show at once.
        assertFalse(toggle.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(toggle.isChecked());
        assertFalse(page.getSharedPreferences(SystemConfig.preferencesName, 0).getBoolean("ai_chat_enabled", true));
    }

    @Test
    public void qidSignInListsTheAccount_signOutDropsItAndItsServers() throws Exception {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity page = c.get();
        android.view.ViewGroup accounts = page.findViewById(com.zendavel.helpdesk.R.id.manage_qid);
        int before = accounts.getChildCount();
        // The last child of the account list starts the QID sign-in screen for a result.
        accounts.getChildAt(before - 1).performClick();
        Intent signIn = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(QBW_QidLogin.class.getName(), signIn.getComponent().getClassName());

        // The sign-in screen stores the account; on return the page lists it.
        QCL_CloudUtil.updateQidInfoIntoDB(ctx, "owner@example.com", "token-1", "rt", null, null, null, null, null, null, null, false);
        QCL_Server bound = new QCL_Server();
        bound.setUniqueID("settings-qid-nas");
        bound.setHost("127.0.0.1");
        bound.setQidLoginUserId("owner@example.com");
        new QBW_ServerController(ctx).newServer(bound);
        // Returning RESULT_OK must make the page list the new account as one more child than
        // before.
        shadowOf(page).receiveResult(signIn, Activity.RESULT_OK, null);
        idle();
        assertEquals(before + 1, accounts.getChildCount());
        assertEquals("owner@example.com", text(page, com.zendavel.qtshttp.R.id.qid_account_info));

        page.findViewById(com.zendavel.qtshttp.R.id.qid_account_area).performClick();
        Intent detail = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("owner@example.com", detail.getStringExtra("ACCOUNT_INFO"));
        // With KEEP_LOGOUT_DEVICE false, signing out must remove both the account row and the
        // server bound to it.
        shadowOf(page).receiveResult(detail, Activity.RESULT_OK,
                new Intent().putExtra("ACCOUNT_INFO", "owner@example.com").putExtra("KEEP_LOGOUT_DEVICE", false));
        // Waits up to 300 rounds of 10 ms, about three seconds of real time, idling the looper
        // each round. The loop stops as soon as the extra row is gone.
        for (int i = 0; i < 300 && accounts.getChildCount() > before; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(before, accounts.getChildCount());
        assertNull(new QBW_ServerController(ctx).getServer("settings-qid-nas"));
    }

    @Test
    public void developerSectionOnlyWithLogReport_opensTheDevelopScreen() {
        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, page.findViewById(com.zendavel.qtshttp.R.id.DevelopLayout).getVisibility());

        // A new page is built after the log reporter is turned on, and that page must show the
        // developer section.
        LogReporter.setLogReorter(ctx, true);
        SettingsActivity withLog = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, withLog.findViewById(com.zendavel.qtshttp.R.id.DevelopLayout).getVisibility());
        // Tapping the section title must start the develop screen.
        withLog.findViewById(com.zendavel.qtshttp.R.id.tv_DEVELOPER_SECTION).performClick();
        assertEquals(QmanagerDevelopActivity.class.getName(),
                shadowOf(withLog).getNextStartedActivity().getComponent().getClassName());
    }
}
