/*
 * Shows the tutorial fragment as the main page only on a fresh start; after re-creation the
 * restored fragment stays in place and no second one is added.
 */
package com.lanmetro.base.ui.activity.tutorial;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;

/** The activity that shows the tutorial fragment of getTutorialFragment. */
public abstract class QBU_TutorialWithToolbar extends QBU_Toolbar {

    protected abstract Fragment getTutorialFragment();

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            replaceFragmentToMainContainer(getTutorialFragment());
        }
        return true;
    }
}
