package com.lanmetro.base.ui.activity.debuglog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.activity.debuglog.autotest.QBU_AutoTestListFragment;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;

/**
 * The developer screen: the app's develop page (getDevelopFragment) or, when the app has none, the
 * auto-test list, whose login row opens the app's auto-test login page (getAutoTestLoginFragment)
 * over it.
 */
public abstract class QBU_DevelopActivity extends QBU_Toolbar {

    /** The page that logs in again and again (the login auto test). */
    protected abstract Fragment getAutoTestLoginFragment();

    /** The app's develop page; null shows the auto-test list instead. */
    protected abstract Fragment getDevelopFragment();

    /** The auto-test list shown when the app has no develop page. */
    protected Fragment getAutoTestListFragment() {
        return new QBU_AutoTestListFragment();
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        setActionBarDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            Fragment page = getDevelopFragment();
            replaceFragmentToMainContainer(page != null ? page : getAutoTestListFragment());
        }
        return true;
    }

    /** Opens the login auto test over the visible page; back returns to it. */
    public void openAutoTestLogin() {
        Fragment login = getAutoTestLoginFragment();
        if (login != null) {
            addFragmentToMainContainer(login, true);
        }
    }
}
