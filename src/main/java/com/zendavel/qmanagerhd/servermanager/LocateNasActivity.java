/*
 * Locate a NAS from the saved list (before any login): hosts the locate page
 * (SystemToolsLocateNasFragment, which beeps and/or blinks the NAS until stopped or timed out) for
 * the server handed in under "serverlocate". The up button acts as back.
 */
package com.zendavel.qmanagerhd.servermanager;

import android.os.Bundle;
import android.view.MenuItem;

import com.zendavel.qmanagerhd.activity.SystemTools.SystemToolsLocateNasFragment;
import com.zendavel.qmanagerhd.fragment.BaseActivity;

public class LocateNasActivity extends BaseActivity {

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the page.
        if (savedInstanceState == null) {
            SystemToolsLocateNasFragment fragment = new SystemToolsLocateNasFragment();
            // The page reads the server from its arguments under "serverlocate".
            fragment.setArguments(getIntent() != null ? getIntent().getExtras() : null);
            replaceFragmentToMainContainer(fragment);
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
