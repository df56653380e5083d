package com.zendavel.qmanagerhd.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.lanmetro.base.ui.activity.startupwizard.privacy.QBU_NewPrivacyActivity;
import com.lanmetro.base.ui.activity.tutorial.QBU_TutorialFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.about.TutorialWithCommActivity;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;
import com.zendavel.qmanagerhd.servermanager.AddServerActivity;
import com.zendavel.qmanagerhd.servermanager.SearchServerCommon;

import org.robolectric.Robolectric;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * Test helper: a first run as a new user has it. The launcher, the privacy terms accepted, the tutorial skipped to
 * its start page (the search page), the stand-in's add page as the search list hands a found device on, admin's
 * password, Login. No LoginFragment is made and nothing sets the session manager up.
 */
public final class FirstRun {
    private FirstRun() { }

    /** The intent of the main screen the login starts. */
    public static Intent login(StandInDevice device) {
        QBW_SessionManager.getSingletonObject().removeAllSession();
        QBW_SessionManager.getSingletonObject().init(null);   // a new process: nothing has set it up yet
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        QtsMainScreen.waitFor(splash::isFinishing);
        Intent tutorial = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(QBU_NewPrivacyActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get()
                .findViewById(android.R.id.button1).performClick();
        TutorialWithCommActivity tour = Robolectric.buildActivity(TutorialWithCommActivity.class, tutorial).setup().get();
        shadowOf(tour).clickMenuItem(QBU_TutorialFragment.MENU_ID_SKIP);
        assertEquals(SearchServerCommon.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());

        QCL_Server found = new QCL_Server();
        found.setName("stand-in");
        found.setHost("127.0.0.1");
        found.setPort(String.valueOf(device.getPort()));
        found.setSystemPort(String.valueOf(device.getPort()));
        found.setUsername("admin");
        AddServerActivity add = Robolectric.buildActivity(AddServerActivity.class,
                new Intent().putExtra("server", found)).setup().get();
        QtsMainScreen.waitFor(() -> add.findViewById(R.id.til_input_password) != null);
        EditText password = ((TextInputLayout) add.findViewById(R.id.til_input_password)).getEditText();
        password.setText(DeviceState.ADMIN_PASSWORD);
        add.findViewById(R.id.btn_login).performClick();
        QtsMainScreen.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        return shadowOf(add).getNextStartedActivity();
    }
}
