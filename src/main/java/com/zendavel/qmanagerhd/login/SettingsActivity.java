/*
 * The app settings screen opened from the login list or the slide menu: shows a single
 * SettingsFragment under the tag "settings_fragment". The server handed in under "server" (if any)
 * is the one whose firmware, model and name the settings page asks for. The up button acts as back.
 */
package com.zendavel.qmanagerhd.login;

import android.os.Bundle;
import android.view.MenuItem;

import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.zendavel.qmanagerhd.settings.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        if (mMainFrameFragment.getChildFragmentManager().findFragmentByTag("settings_fragment") == null) {
            mMainFrameFragment.replaceChildFragment(mMainFrameFragment.getContainerViewId(), false, new SettingsFragment(), "settings_fragment", false, null, true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
