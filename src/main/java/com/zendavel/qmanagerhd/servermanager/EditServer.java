/*
 * The screen that edits one saved NAS connection (or adds one found by a search): it shows a single
 * EditServerFragment, which reads the server, whether it is
 * being added and the login error that led here from this activity's intent. The up button acts as
 * back.
 */
package com.zendavel.qmanagerhd.servermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.common.library.datastruct.QCL_Server;

public class EditServer extends BaseActivity {

    /**
     * The intent that opens the editor for server: addServer marks a server not saved yet, and
     * errorCode is the login result that sent the user here (0 for none).
     */
    public static Intent createIntent(Context context, QCL_Server server, boolean addServer, int errorCode) {
        Intent intent = new Intent(context, EditServer.class);
        intent.putExtra("server", server);
        intent.putExtra("addServer", addServer);
        intent.putExtra("errorCode", errorCode);
        return intent;
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the page.
        if (savedInstanceState == null) {
            replaceFragmentToMainContainer(new EditServerFragment());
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
