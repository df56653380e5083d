package com.zendavel.qmanagerhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmetro.base.ui.activity.startupwizard.privacy.QBU_NewPrivacyActivity;
import com.lanmetro.base.ui.activity.tutorial.QBU_TutorialFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.about.TutorialWithCommActivity;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;
import com.zendavel.qmanagerhd.servermanager.AddServerActivity;
import com.zendavel.qmanagerhd.servermanager.SearchServerCommon;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * Test helper: a first run as a new user has it. The launcher, the privacy terms accepted, the tutorial skipped to
 * its start page (the search page), the stand-in the search finds tapped, admin on its add page, Login, and admin's
 * password where the login asks for it. No LoginFragment is made and nothing sets the session manager up.
 */
public final class FirstRun {
    private FirstRun() { }

    /** The intent of the main screen the login starts; the device answers the search (StandInDevice.start(0, 0, ...)). */
    public static Intent login(StandInDevice device) {
        QCL_UDPControllPoint.setTarget("127.0.0.1", device.getSearchPort());
        try {
            Activity search = searchPage();
            return login(search, found(search, 1), 0);
        } finally {
            QCL_UDPControllPoint.setTarget(null, -1);
        }
    }

    /** The search page the tutorial's skip opens after the launcher and the privacy terms. */
    public static Activity searchPage() {
        QBW_SessionManager.getSingletonObject().removeAllSession();
        QBW_SessionManager.getSingletonObject().init(null);   // a new process: nothing has set it up yet
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        QtsMainScreen.waitFor(splash::isFinishing);
        Intent privacy = shadowOf(splash).getNextStartedActivity();   // the last started: on top of the tutorial
        Intent tutorial = shadowOf(splash).getNextStartedActivity();
        assertEquals(TutorialWithCommActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(QBU_NewPrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        Robolectric.buildActivity(QBU_NewPrivacyActivity.class, privacy).setup().get().findViewById(android.R.id.button1).performClick();
        TutorialWithCommActivity tour = Robolectric.buildActivity(TutorialWithCommActivity.class, tutorial).setup().get();
        shadowOf(tour).clickMenuItem(QBU_TutorialFragment.MENU_ID_SKIP);
        Intent search = shadowOf(tour).getNextStartedActivity();
        assertEquals(SearchServerCommon.class.getName(), search.getComponent().getClassName());
        return Robolectric.buildActivity(SearchServerCommon.class, search).setup().get();
    }

    /** The search page's list of found devices, once it shows count of them. */
    public static ListView found(Activity search, int count) {
        ListView found = (ListView) QtsMainScreen.all(search.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof ListView).findFirst().get();
        assertTrue("the search finds " + count, QtsMainScreen.waitFor(() -> found.getAdapter().getCount() == count));
        return found;
    }

    /** Taps a found device; on the add page it opens, types admin and presses Login (the login asks for the password). */
    public static AddServerActivity add(Activity search, ListView found, int row) {
        found.performItemClick(null, row, row);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(AddServerActivity.class.getName(), intent.getComponent().getClassName());
        AddServerActivity add = Robolectric.buildActivity(AddServerActivity.class, intent).setup().get();
        QtsMainScreen.waitFor(() -> add.findViewById(R.id.btn_login) != null);
        ((EditText) add.findViewById(R.id.ti_user_name)).setText("admin");
        add.findViewById(R.id.btn_login).performClick();
        return add;
    }

    /** Waits for the password prompt the login shows after the dialog before, types the password and presses login. */
    public static Dialog answer(Dialog before, String password) {
        assertTrue("the login asks for the password", QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.editText_userpassword) != null));
        Dialog prompt = ShadowDialog.getLatestDialog();
        EditText field = prompt.findViewById(R.id.editText_userpassword);
        assertTrue("the password is masked", field.getTransformationMethod() instanceof PasswordTransformationMethod);
        prompt.findViewById(R.id.showpassword_toggle).performClick();
        assertFalse("show reveals it", field.getTransformationMethod() instanceof PasswordTransformationMethod);
        field.setText(password);
        prompt.findViewById(R.id.btn_ok).performClick();
        return prompt;
    }

    /** The found device's row added with admin's password: the intent of the main screen the login starts. */
    public static Intent login(Activity search, ListView found, int row) {
        Dialog before = ShadowDialog.getLatestDialog();
        AddServerActivity add = add(search, found, row);
        answer(before, DeviceState.ADMIN_PASSWORD);
        assertTrue("the login opens the main screen", QtsMainScreen.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
        return shadowOf(add).getNextStartedActivity();
    }
}
