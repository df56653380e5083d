package com.zendavel.qmanagerhd.about;

import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.lanmetro.base.wrapper.softwareupdate.QBW_SoftwareUpdateFragment;

/**
 * Supplies the software update fragment with no menu, no extra setup and empty text. Each menu,
 * configuration and teardown hook is left empty, back presses are not handled, and the name,
 * version and subtitle are empty strings.
 */
public class SoftwareUpdateFragment extends QBW_SoftwareUpdateFragment {
    @Override
    protected boolean hasFragmentOptionsMenu() {
        // Returning false means this fragment adds no options menu, so the menu hooks below stay
        // empty.
        return false;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected boolean init(ViewGroup rootView) {
        // Setup has nothing to do and always reports success.
        return true;
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected String getApplicationName() {
        // The application name, new version and subtitle are all empty strings.
        return "";
    }

    @Override
    protected String getNewVersion() {
        return "";
    }

    @Override
    public String getActionBarSubtitleString() {
        return "";
    }
}
