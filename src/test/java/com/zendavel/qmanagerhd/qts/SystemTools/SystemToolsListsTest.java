package com.zendavel.qmanagerhd.qts.SystemTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.device.StandInDevice;

/** Job 15 against the stand-in: the allow/deny tab's add page and remove button. */
@RunWith(RobolectricTestRunner.class)
public class SystemToolsListsTest {
    private StandInDevice device;
    private ActivityController<SecurityActionListAdd> add;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        if (add != null) add.pause().stop().destroy();
        QtsMainScreen.controller.pause().stop().destroy();
        device.stop();
    }

    private List<String[]> denyList() {
        return device.getState().system.securityLists.computeIfAbsent(2, m -> new java.util.ArrayList<>());
    }

    /** The text shows in the list, and the list and all its parents are visible. */
    private boolean listed(View list, String text) {
        for (Object v = list; v instanceof View; v = ((View) v).getParent()) if (((View) v).getVisibility() != View.VISIBLE) return false;
        return QtsMainScreen.texts(list).stream().anyMatch(t -> t.contains(text));
    }

    /** Taps apply and answers its confirm with yes. */
    private void apply(SystemTools tools) {
        assertTrue(QtsMainScreen.waitFor(() -> tools.bApplyThisList.isEnabled()));
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        tools.bApplyThisList.performClick();
        QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anAddressAddedToTheDenyListIsListedAndRemoved() {
        Dashboard dashboard = QtsMainScreen.start(device);
        SystemTools tools = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        QtsMainScreen.controller.visible();
        // the external devices tab, shown first, has found out whether a firewall app runs the lists
        QtsMainScreen.waitFor(() -> tools.isCheckQufirewallDone && tools.mTabLayout.getTabCount() == 3);
        tools.mTabLayout.getTabAt(1).select();
        // adding is offered in the deny-some mode the device reports
        assertTrue(QtsMainScreen.waitFor(() -> tools.menuItemAddIpToList != null && tools.menuItemAddIpToList.isEnabled()));
        shadowOf(dashboard).clickMenuItem(R.id.create);
        Intent page = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(SecurityActionListAdd.class.getName(), page.getComponent().getClassName());

        add = Robolectric.buildActivity(SecurityActionListAdd.class, page).setup();
        SecurityActionListAdd addPage = add.get();
        QtsMainScreen.waitFor(() -> addPage.findViewById(R.id.editText_single_first) != null);
        String[] octets = {"192", "0", "2", "7"};
        int[] ids = {R.id.editText_single_first, R.id.editText_single_second, R.id.editText_single_third, R.id.editText_single_fourth};
        for (int i = 0; i < 4; i++) ((EditText) addPage.findViewById(ids[i])).setText(octets[i]);
        shadowOf(addPage).clickMenuItem(R.id.done);
        assertTrue(addPage.isFinishing());
        shadowOf(dashboard).receiveResult(page, shadowOf(addPage).getResultCode(), shadowOf(addPage).getResultIntent());

        ListView list = tools.listview_blocklist;
        assertTrue(QtsMainScreen.waitFor(() -> listed(list, "192.0.2.7")));
        apply(tools);
        assertTrue(QtsMainScreen.waitFor(() -> denyList().size() == 1));
        assertEquals("192.0.2.7", denyList().get(0)[0]);

        QtsMainScreen.waitFor(() -> listed(list, "192.0.2.7") && list.findViewById(R.id.btn_remove_ip_address) != null);
        list.findViewById(R.id.btn_remove_ip_address).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> !listed(list, "192.0.2.7")));
        apply(tools);
        assertTrue(QtsMainScreen.waitFor(() -> denyList().isEmpty()));
        assertFalse(listed(list, "192.0.2.7"));
    }
}
