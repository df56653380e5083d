package com.lanmetro.base.ui.activity.fragment.slidemenudata;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the slide menu: a group header (title, optional account lines, children) or an item
 * (icon, title, tail text such as a count badge). The fields are read and changed directly; call
 * redrawSlideMenuItems on the menu after changing them.
 */
public class SlideMenuItem {
    public int mId;
    public int mIconResId;
    public String mTitle;
    /** Text at the row's end, e.g. a count; empty or null shows nothing. */
    public String mTailed;
    /** Whether the tail is shown as a notification badge. */
    public boolean isShowNotification;
    /** Group header only: its rows, shown while expanded. */
    public List<SlideMenuItem> mSubItems = new ArrayList<>();
    public boolean isExpanded;
    /** Group header only: the signed-in account and the address it is reached at. */
    public String mAccountName;
    public String mConnectInfo;
    public boolean isSelected;

    public SlideMenuItem(int id, String title) {
        this(id, 0, title, null);
    }

    public SlideMenuItem(int id, int iconResId, String title) {
        this(id, iconResId, title, null);
    }

    public SlideMenuItem(int id, int iconResId, String title, String tailed) {
        mId = id;
        mIconResId = iconResId;
        mTitle = title;
        mTailed = tailed;
        isShowNotification = tailed != null && !tailed.isEmpty();
    }

    public boolean isGroup() {
        return mSubItems != null && !mSubItems.isEmpty();
    }

    @Override
    public String toString() {
        return "SlideMenuItem{" + mId + ", " + mTitle + "}";
    }
}
