/*
 * Login screen activity. A fresh launch marks the current session as logged out, and the activity
 * then shows a single LoginFragment under the tag "login_fragment". The up button acts as back.
 * The back key finishes the activity unless the security login is shown. Intents delivered later
 * are kept in the static mNotificationIntent, and the static constants name intent extras shared
 * with other code.
 */
package com.zendavel.qmanagerhd.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

public class Login extends BaseActivity
{
    public static final String EXTRA_AUTO_LOGIN_INTENT_SERVER = "auto_login_intent_server";
    public static final String LOGIN_BY_PUSH_NOTIFICATION = "login_by_push_notification";
    public static final String LOGIN_BY_PUSH_NOTIFICATION_FW_UPDATE = "login_by_push_notification_fw_update";

    /**
     * volatile, so a write on one thread is seen by others, and it is shared across all Login
     * instances.
     */
    public static volatile boolean useAutoLogin = false;

    /**
     * Replaced by each intent delivered through onNewIntent and starts as an empty Intent.
     */
    public static Intent mNotificationIntent = new Intent();

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, Login.class);
        // With CLEAR_TOP, an existing Login in the task is brought forward and the activities
        // above it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Skipped when the activity is restored from a saved state, so recreating it does not log
        // the session out again.
        if(savedInstanceState == null) {
            BaseMainFrameWithSlideMenu.markCurrentSessionLoggedOut();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            selServer = (QCL_Server) intent.getParcelableExtra("server");
        }
        // After recreation the fragment manager has already restored the fragment, and this tag
        // check prevents adding a second copy.
        if(mMainFrameFragment.getChildFragmentManager().findFragmentByTag("login_fragment") == null) {
            mMainFrameFragment.replaceChildFragment(mMainFrameFragment.getContainerViewId(), false, new LoginFragment(), "login_fragment", false, null, true);
        }
        // Hides the up arrow that BaseActivity enabled.
        setActionBarDisplayHomeAsUpEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Unlike BaseActivity, which swallows home, here the press runs the normal back
                // handling.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DebugLog.log("onRestart");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() still returns the launching intent.
        mNotificationIntent = intent;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.log("keyCode = " + keyCode + ", event = " + event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //check if the security user info is displayed
            if (isSecurityLoginShown())
            {
                //security user info is displayed, use the default key handling
                return super.onKeyDown(keyCode, event);
            }
            // The activity is finished first, and the key is then passed to the LoginFragment if
            // one is present. Returning true marks the event as handled.
            finish();
            Fragment fragmentCurrent = mMainFrameFragment.getChildFragmentManager().findFragmentByTag("login_fragment");
            if (fragmentCurrent instanceof LoginFragment) {
                LoginFragment loginFragment = (LoginFragment) fragmentCurrent;
                loginFragment.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
