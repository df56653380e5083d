/*
 * Drives the app's passcode screens under Robolectric and checks each step against the state kept
 * by QBW_PasscodeUtil. The first test sets a code through the settings row and the setting screen,
 * confirms a new settings screen shows it as on, and then checks that both a return to the
 * foreground and a login started from the splash start PasscodeVerifyActivity. The second test
 * stores a code directly, then checks that the verify screen refuses a wrong code and ignores
 * back, and that turning the code off from settings needs the stored code. Screens are built from
 * the intents Robolectric records instead of being launched.
 */
package com.zendavel.qmanagerhd.qts.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmetro.base.ui.activity.passcode.QBU_ForegroundCallbacks;
import com.lanmetro.base.wrapper.fingerprint.QBW_PasscodeInputActivity;
import com.lanmetro.base.wrapper.fingerprint.QBW_PasscodeSettingActivity;
import com.lanmetro.base.wrapper.fingerprint.QBW_PasscodeUtil;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.login.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The app passcode: set from the settings, asked on return to the foreground and at login, wrong codes refused. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeLockTest {

    /**
     * Runs after each test even when an assertion fails, so a code stored by one test and the
     * static splash flag never carry into the next.
     */
    @After
    public void tearDown() {
        QBW_PasscodeUtil.disablePasscode(RuntimeEnvironment.getApplication());
        // The login screen asks the next return to the foreground to skip the prompt.
        ManagerApplication.setShowSplash(false);
    }

    /**
     * The form is the first child of the activity's content frame. The helpers below rely on each
     * passcode screen putting its message at index 0, the digit field at index 1 and the OK button
     * at index 2.
     */
    private static ViewGroup form(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Types the digits and taps OK; gives the message the screen shows then. */
    private static String enter(Activity a, String digits) {
        ((EditText) form(a).getChildAt(1)).setText(digits);
        // The message is read after the click, so it is the screen's reply to these digits rather
        // than the prompt shown before them.
        form(a).getChildAt(2).performClick();
        return ((TextView) form(a).getChildAt(0)).getText().toString();
    }

    @Test
    public void setFromSettings_askedOnForegroundAndAtLogin() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // settings row exists and can be clicked.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.passcode_setting).performClick();
        // Robolectric records started activities instead of launching them; the next screen is
        // built from this intent so it gets the same extras.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(QBW_PasscodeSettingActivity.class.getName(), next.getComponent().getClassName());

        Activity set = Robolectric.buildActivity(QBW_PasscodeSettingActivity.class, next).setup().get();
        // Four digits only; a second entry that differs starts over.
        assertEquals(set.getString(com.lanmetro.base.wrapper2.R.string.wrapper_passcode_format), enter(set, "12"));
        // "12" was refused by the format check, so "1234" is taken as the first entry and the
        // screen asks for it again; the differing "1235" then gets the mismatch message.
        assertEquals(set.getString(com.lanmetro.base.wrapper2.R.string.wrapper_passcode_again), enter(set, "1234"));
        assertEquals(set.getString(com.lanmetro.base.wrapper2.R.string.wrapper_passcode_mismatch), enter(set, "1235"));
        // Still 0 after the mismatch: nothing was stored.
        assertEquals(0, QBW_PasscodeUtil.getPasscodeEnabled(set));
        // After the mismatch the screen starts over, so two matching entries are needed before the
        // code is stored.
        enter(set, "1234");
        enter(set, "1234");
        // Once both entries agree, the screen finishes with RESULT_OK.
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        // A fresh settings screen reads the stored state, so its enable text shows the "on" string
        // only if the code was really saved.
        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(again.getString(com.zendavel.qtshttp.R.string.abc_capital_on),
                ((TextView) again.findViewById(R.id.passcode_enable_text)).getText().toString());

        // Away longer than the foreground check, then back: the lock screen comes up.
        // (The watch registers with the first application of the process; each test has a new one.)
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(QBU_ForegroundCallbacks.get());
        // Cleared again just before the activity is built, so this return to the foreground is not
        // skipped.
        ManagerApplication.setShowSplash(false);
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Drains the start recorded during setup, so the intent read after resuming is the lock
        // screen and not an earlier start.
        shadowOf(c.get()).getNextStartedActivity();
        c.pause().stop();
        // Advances the main looper's clock by one second while the activity is stopped, running
        // any callbacks posted in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.start().resume();
        Intent lock = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(PasscodeVerifyActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(QBW_PasscodeUtil.INPUT_MODE_VERIFY, lock.getIntExtra("input_mode", 0));

        // Started from the splash, the login screen asks first.
        Activity login = Robolectric.buildActivity(Login.class, new Intent().putExtra("fromeSplash", true)).setup().get();
        boolean asked = false;
        // Reads every recorded start in order until null, since the login screen may start other
        // screens as well; the |= keeps the flag true once any of them is the verify screen.
        for (Intent i = shadowOf(login).getNextStartedActivity(); i != null; i = shadowOf(login).getNextStartedActivity()) {
            asked |= PasscodeVerifyActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(asked);
    }

    @Test
    public void wrongCodeRefused_turningOffNeedsTheRightOne() {
        // Stores the code directly, bypassing the setting screens, so this test depends only on
        // the verify and input screens.
        QBW_PasscodeUtil.setPasscode(RuntimeEnvironment.getApplication(), "2580");
        Activity lock = Robolectric.buildActivity(PasscodeVerifyActivity.class,
                new Intent().putExtra("input_mode", QBW_PasscodeUtil.INPUT_MODE_VERIFY)).setup().get();
        assertEquals(lock.getString(com.lanmetro.base.wrapper2.R.string.wrapper_passcode_wrong), enter(lock, "0000"));
        // Back does not get past the lock.
        lock.onBackPressed();
        // Still not finishing, so back left the lock in place.
        assertFalse(lock.isFinishing());
        enter(lock, "2580");
        assertTrue(lock.isFinishing());
        // The right code closes the lock but leaves the passcode enabled (1).
        assertEquals(1, QBW_PasscodeUtil.getPasscodeEnabled(lock));

        // With a passcode on, the settings row asks for it before turning it off.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.passcode_setting).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // With a code stored, the row starts QBW_PasscodeInputActivity and not the setting screen
        // from the first test.
        assertEquals(QBW_PasscodeInputActivity.class.getName(), next.getComponent().getClassName());
        Activity off = Robolectric.buildActivity(QBW_PasscodeInputActivity.class, next).setup().get();
        enter(off, "1111");
        // A wrong code leaves the setting at 1.
        assertEquals(1, QBW_PasscodeUtil.getPasscodeEnabled(off));
        enter(off, "2580");
        // Only the stored code turns the setting to 0; after that, checkPasscode no longer accepts
        // it.
        assertEquals(0, QBW_PasscodeUtil.getPasscodeEnabled(off));
        assertFalse(QBW_PasscodeUtil.checkPasscode(off, "2580"));
    }
}
