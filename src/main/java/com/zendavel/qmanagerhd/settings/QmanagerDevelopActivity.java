package com.zendavel.qmanagerhd.settings;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.activity.debuglog.QBU_DevelopActivity;
import com.lanmetro.base.wrapper.autotest.QBW_AutoTestLoginFragment;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.qmanagerhd.aichat.test.QmanagerAutoTestListFragment;

/**
 * The developer screen opened from the settings page: the auto-test list, whose login test logs a
 * saved server in again and again. Opened for a server (the host's, or the first saved one) it
 * carries that server under "server".
 */
public class QmanagerDevelopActivity extends QBU_DevelopActivity {

    public static Intent createIntent(Context context, QCL_Server server) {
        Intent intent = new Intent(context, QmanagerDevelopActivity.class);
        intent.putExtra("server", server);
        return intent;
    }

    @Override
    protected Fragment getAutoTestLoginFragment() {
        return new QBW_AutoTestLoginFragment();
    }

    /** The app's own auto-test list: the library's rows plus the Wi-Fi probe and the AI chat regression. */
    @Override
    protected Fragment getAutoTestListFragment() {
        return new QmanagerAutoTestListFragment();
    }

    @Override
    protected Fragment getDevelopFragment() {
        // No page of its own: the auto-test list is shown.
        return null;
    }
}
