/*
 * Provides the auto-test screen for the parent develop activity: it returns a new auto-test login
 * fragment, returns null for the develop fragment, and answers false when asked to process a back
 * press.
 */
package com.lanmetro.base.wrapper2.autotest;

import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.activity.debuglog.QBU_DevelopActivity;
import com.lanmetro.base.wrapper.autotest.QBW_AutoTestLoginFragment;

public class QBW_AutoTestActivity extends QBU_DevelopActivity {

    @Override
    protected Fragment getAutoTestLoginFragment() {
        return new QBW_AutoTestLoginFragment();
    }

    @Override
    protected Fragment getDevelopFragment() {
        return null;
    }

    @Override
    protected boolean processBackPressed() {
        return false;
    }
}
