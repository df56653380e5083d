/*
 * The app settings screen opened from the login list or the slide menu: shows a single
 * SettingsFragment. The server handed in under "server" (if any)
 * is the one whose firmware, model and name the settings page asks for. The up button acts as back.
 */
package com.zendavel.qmanagerhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.zendavel.qmanagerhd.settings.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the page.
        if (savedInstanceState == null) {
            replaceFragmentToMainContainer(new SettingsFragment());
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page starts the QID sign-in and detail screens through this activity.
        if (getVisibleFragmentFromMainContainer() != null) {
            getVisibleFragmentFromMainContainer().onActivityResult(requestCode, resultCode, data);
        }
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
