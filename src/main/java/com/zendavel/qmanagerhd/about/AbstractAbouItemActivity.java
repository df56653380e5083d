/*
 * Base for about sub-pages that sets up the toolbar's up button and title in onCreate and adds a
 * feedback item to the menu. Subclasses supply the title and content layout ids.
 */
package com.zendavel.qmanagerhd.about;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;

public abstract class AbstractAbouItemActivity extends QBU_Toolbar {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mActionBar may be null, in which case the title and up button are not set.
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            // getTitleId is called here during onCreate, so subclasses must return a valid string
            // id before their own setup runs.
            mActionBar.setTitle(getTitleId());
        }
    }

    protected abstract int getContentLayoutId();
    protected abstract int getTitleId();
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.about_page_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action buttons
        switch (item.getItemId()) {
            // Selecting feedback opens the feedback mail, and returning true marks the item as
            // handled.
            case R.id.feedback:
                AboutQmangerHD.sendFeedbackMail(this);
            return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
