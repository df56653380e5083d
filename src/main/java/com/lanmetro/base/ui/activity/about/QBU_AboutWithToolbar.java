package com.lanmetro.base.ui.activity.about;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.ui.activity.userfeedback.QBU_FeedbackEditFragment;

/**
 * The About activity: shows the app's about page (getAboutFragment); the page's feedback rows
 * open the feedback form of their category over it (showFeedbackFragment).
 */
public abstract class QBU_AboutWithToolbar extends QBU_Toolbar {

    protected abstract Fragment getAboutFragment();

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        setActionBarDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            replaceFragmentToMainContainer(getAboutFragment());
        }
        return true;
    }

    /** Opens the feedback form for the category (QBU_FeedbackEditFragment.CATEGORY_*); back returns here. */
    public void showFeedbackFragment(int category) {
        QBU_FeedbackEditFragment feedback = QBU_FeedbackEditFragment.newInstance(category);
        feedback.setIsGoToFeedback(true);
        replaceFragmentToMainContainer(feedback, true);
    }
}
