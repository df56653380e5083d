package com.zendavel.qmanagerhd.uicomponent;

/**
 * One row of the drawer menu (ExpandableDrawerAdapter): its title, its icon drawable and the menu
 * type it selects (99: none), which the adapter compares with the selected menu to highlight it.
 * Headers serve as map keys for their children, so rows compare by identity.
 */
public class SlidemenuItem {
    private final String title;
    private final int icon;
    private final int menuType;

    public SlidemenuItem(String title, int icon, int menuType) {
        this.title = title;
        this.icon = icon;
        this.menuType = menuType;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getMenuType() {
        return menuType;
    }
}
