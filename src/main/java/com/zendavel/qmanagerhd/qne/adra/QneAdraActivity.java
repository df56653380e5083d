/*
 * Builds this activity's slide menu: a single group, titled with the name from SelServer, that
 * holds a fixed list of items, plus a notification center item only when push is available. It
 * then selects and expands that group and shows the account. It also turns the app center update
 * count check into a no-op.
 */
package com.zendavel.qmanagerhd.qne.adra;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.push.PushProviderFactory;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class QneAdraActivity extends QneMainActivity {
    @Override
    public void initialSlideMenu() {
        try {
            SlideMenuItem slideMenuGroup = null;
            ArrayList<SlideMenuItem> subItem = null;

            slideMenuGroup = new SlideMenuItem(0, SelServer.getName());
            subItem = new ArrayList<>();
            addSlideMenu(subItem, 1, R.drawable.ic_sidemenu_resource_monitor, R.string.str_resource_monitor);
            addSlideMenu(subItem, 2, R.drawable.ic_sidemenu_bg_task, R.string.bg_task);
            addSlideMenu(subItem, 3, R.drawable.ic_sidemenu_privilege_settings, R.string.str_mainmenu_btn_privileges_setting);
            if (PushProviderFactory.isPushAvailable(this)) {
                // Item ids are neither ordered nor contiguous (14, 11, 5 and 8 follow 3), so they
                // identify items rather than positions.
                addSlideMenu(subItem, 14, R.drawable.ic_sidemenu_notification_center, R.string.smb_vc_log_str01);
            }

            addSlideMenu(subItem, 11, R.drawable.ic_sidemenu_system_services, R.string.application_system_service);
            addSlideMenu(subItem, 5, R.drawable.ic_sidemenu_system_logs, R.string.str_mainmenu_btn_system_message);
            addSlideMenu(subItem, 8, R.drawable.ic_sidemenu_system_tools, R.string.str_mainmenu_btn_system_tools);

            insertSlideMenuItem(0, slideMenuGroup, subItem, true);

            setSlideMenuItemSelected(0);
            expandSlideMenuGroupItem(0,true);

            setAccountInfo(0,SelServer.getUsername(),getCurrentDisplayConnect());
        }
        catch(Exception ex)
        {
            // Any exception is logged, and the menu stays as far as it had been built.
            DebugLog.log("[QneMainActivity]----"+ex);
        }
    }

    @Override
    public void checkAppCenterUpdateCount() {
        //intentionally does nothing
    }
}
