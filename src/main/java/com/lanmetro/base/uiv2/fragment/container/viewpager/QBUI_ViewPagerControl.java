package com.lanmetro.base.uiv2.fragment.container.viewpager;

/**
 * A fragment that shows its pages in a swipeable pager; pages turn swiping off while they scroll a
 * list themselves.
 */
public interface QBUI_ViewPagerControl {
    void enableSwipe(boolean enable);
}
