/*
 * Hosts SystemUpdateFragment in a screen titled firmware update, with an Up button in the action
 * bar that closes the screen. The layout and the fragment container are given to the base activity
 * through the overridden id hooks. Results from activities started for a result are passed on to
 * the visible fragment when it is a SystemUpdateFragment.
 */
package com.zendavel.qmanagerhd.qne.systemtools;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.debugtools.DebugLog;

public class SystemUpdateActivity extends BaseActivity {
    protected int getIdMainContentLayout() {
        return R.layout.layout_system_update;
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        // Runs the base setup before a fragment is placed into the container.
        super.initMainFrameControl(savedInstanceState);
        SystemUpdateFragment frag = new SystemUpdateFragment();
        replaceFragmentToMainContainer(frag);

        setActionBarDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.firmware_update);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (getVisibleFragmentFromMainContainer() instanceof SystemUpdateFragment) {
                // Masks the request code to its low 16 bits, e.g. 0x10003 becomes 3, so the
                // fragment sees the code it asked for; any failure here is logged instead of
                // thrown.
                getVisibleFragmentFromMainContainer().onActivityResult(requestCode & 0xFFFF, resultCode, data);
            }

        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    protected boolean processBackPressed() {
        DebugLog.log("processBackPressed()");
        // Reports that this screen takes no back-press action of its own.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish(); //home:finish current activity and back to previous activity.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected int getIdMainContainerView() {

        return R.id.sys_update_content_frame;
    }
}
