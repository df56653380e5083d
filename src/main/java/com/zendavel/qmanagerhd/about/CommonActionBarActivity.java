package com.zendavel.qmanagerhd.about;

import android.content.Intent;
import android.os.Bundle;

import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.common.library.datastruct.QCL_Server;

/**
 * Base of the older about and tutorial screens: a toolbar activity whose subclass shows its own
 * content layout (getIdMainContentLayout) and sets it up in initMainFrameControl, with the action
 * bar at hand in mActionBar and the server it was opened for (the "server" extra, null without
 * one) in SelServer, which it hands on to the screens it opens.
 */
public abstract class CommonActionBarActivity extends QBU_Toolbar {
    protected QCL_Server SelServer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which runs initMainFrameControl.
        Intent intent = getIntent();
        if (intent != null) {
            SelServer = intent.getParcelableExtra("server");
        }
        super.onCreate(savedInstanceState);
    }
}
