/*
 * Drives the settings page from a running QTS main screen with a language model service set. The
 * page is opened through the slide menu, and its layout and passcode row are checked. Turning the
 * AI row off must hide the main screen's AI button once the main screen is paused and resumed.
 */
package com.zendavel.qmanagerhd.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.lanmetro.base.wrapper.fingerprint.QBW_PasscodeSettingActivity;
import com.lanmetro.base.wrapper2.aichat.QBW_AiChatAvailability;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.login.SettingsActivity;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.aimodel.StandInLanguageModel;
import standin.device.StandInDevice;

/** From the QTS main screen: the settings page shows its rows across the screen; the AI row turns the assistant off and the main screen's AI button goes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFromMainScreenTest {
    private StandInDevice device;

    @After
    public void tearDown() {
        // The model service is app-wide, so it is cleared here to keep later tests from seeing a
        // model.
        QBW_AiChatAvailability.INSTANCE.setModelService(null);
        device.stop();
    }

    @Test
    public void aiRowTurnsTheAssistantOff_mainScreenDropsItsButton() throws Exception {
        // The model is set before the device and main screen start, so the AI button can show.
        QBW_AiChatAvailability.INSTANCE.setModelService(new StandInLanguageModel());
        device = StandInDevice.start(0);
        Dashboard dashboard = QtsMainScreen.start(device);
        View fab = dashboard.findViewById(R.id.fab_ai_chat);
        assertTrue(QtsMainScreen.waitFor(() -> fab.getVisibility() == View.VISIBLE));

        dashboard.performSlideMenuItemClick(dashboard.getSlideMenuItemFromId(Dashboard.QBU_SM_ITEM_SETTINGS));
        // The settings page is built from the exact intent the main screen started for a result,
        // so it gets the same extras.
        Intent intent = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class, intent).setup().visible().get();
        // Each row holds its label and its value, across the page; the dialogs' views are not on it.
        View passcode = page.findViewById(R.id.passcode_setting);
        assertTrue(QtsMainScreen.texts(passcode).size() >= 2 && passcode.findViewById(R.id.passcode_enable_text) != null);
        // The AI row must span the full width of the window.
        assertEquals(page.getWindow().getDecorView().getWidth(), page.findViewById(R.id.ai_chat_setting).getWidth());
        assertNull(page.findViewById(R.id.theme_picker_group));
        assertNull(page.findViewById(R.id.button_DeleteDevice));

        passcode.performClick();
        // Tapping the passcode row must start the passcode setting screen.
        assertEquals(QBW_PasscodeSettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.ai_chat_setting).performClick();
        SwitchCompat ai = page.findViewById(R.id.switchAiChat);
        assertTrue(QtsMainScreen.waitFor(() -> !ai.isChecked()));
        // With a default of true, this passes only if the key is stored as false.
        assertFalse(page.getSharedPreferences(SystemConfig.preferencesName, 0).getBoolean("ai_chat_enabled", true));

        page.finish();
        // The button change is checked only after the settings page closes and the main screen is
        // paused and resumed.
        QtsMainScreen.controller.pause().resume();
        assertTrue(QtsMainScreen.waitFor(() -> fab.getVisibility() == View.GONE));
    }
}
