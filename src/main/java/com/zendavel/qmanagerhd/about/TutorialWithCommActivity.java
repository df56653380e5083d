/*
 * Toolbar tutorial screen that gives the base activity a new TutorialFragment each time it asks,
 * keeping the latest one in tutorialFrag.
 */
package com.zendavel.qmanagerhd.about;

import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.activity.tutorial.QBU_TutorialWithToolbar;

public class TutorialWithCommActivity extends QBU_TutorialWithToolbar {
    private TutorialFragment tutorialFrag = null;
    @Override
    protected Fragment getTutorialFragment() {

        tutorialFrag = new TutorialFragment();
        return tutorialFrag;
    }
}
