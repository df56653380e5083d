package com.lanmetro.base.uiv2.widget.toolbar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * A screen that owns a toolbar its pages write to: the title, and the option menu the front page
 * supplies.
 */
public interface QBUI_FragmentToolbarOwner {
    void setTitle(CharSequence title);

    void setTitle(int titleResId);

    /** Asks the front page to build its option menu again. */
    void invalidateOptionMenu();

    /** Shows or hides the up (home) arrow of the toolbar. */
    void setDisplayHomeAsUp(boolean show);

    @Nullable
    Toolbar getToolbar();
}
