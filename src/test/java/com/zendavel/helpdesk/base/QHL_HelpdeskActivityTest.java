/*
 * Runs the helpdesk screen against a local HelpdeskServer, started per test, with QHL_HelpdeskApi
 * pointed at its URL. An account saved through QCL_CloudUtil.updateQidInfoIntoDB gives the screen
 * its token, and tickets made directly with QHL_HelpdeskApi under that token then appear on it.
 * The screen loads asynchronously, so the tests repeatedly sleep, idle the main looper and search
 * the view tree until the expected widget appears. Tickets show as a ListView of "subject
 * (status)" strings. Opening one shows a QBU_NoDividerGridListView whose non-header rows are the
 * conversation.
 */
package com.zendavel.helpdesk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetro.common.library.login.QCL_CloudUtil;
import com.zendavel.helpdesk.QHL_CustomerPortal;
import com.zendavel.helpdesk.R;
import com.zendavel.helpdesk.base.basic.QBU_NoDividerGridListView;
import com.zendavel.helpdesk.base.basic.ReplyRecord;
import com.zendavel.helpdesk.base.basic.Ticket;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import helpdeskserver.HelpdeskServer;

@RunWith(RobolectricTestRunner.class)
public class QHL_HelpdeskActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown.
     */
    private HelpdeskServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server = new HelpdeskServer(0);
        server.start();
        ctx = RuntimeEnvironment.getApplication();
        // The URL is set before any screen or API client in a test is built.
        QHL_HelpdeskApi.setServerUrl(ctx, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search that returns the first view of the type, the root included. It returns
     * null when the tree has none, and the callers then poll again.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void withoutAnAccountTheScreenOnlySaysSo() {
        Activity screen = Robolectric.buildActivity(QHL_HelpdeskActivity.class).setup().get();
        // Fixed position: the content's first child must be a ViewGroup, and its second child is
        // the status TextView. A different layout makes the casts throw.
        TextView status = (TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(ctx.getString(R.string.qhl_support_no_account), status.getText().toString());
    }

    @Test
    public void portalOpensTheSignedInAccountsTickets() throws Exception {
        QCL_CloudUtil.updateQidInfoIntoDB(ctx, "a@example.com", "token-1", "rt", null, null, null, null, null, null, null, false);
        new QHL_HelpdeskApi(server.getUrl(), "token-1", "Qmanager").createTicket("Disk warning", "x", null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric, start(host) only records the Intent on the host's shadow. The test
        // reads that Intent back and builds the helpdesk screen from it, carrying the model as
        // EXTRA_NAS_MODEL.
        QHL_CustomerPortal portal = new QHL_CustomerPortal(3);
        portal.setNasModel("TS-453D");
        portal.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("TS-453D", started.getStringExtra(QHL_HelpdeskActivity.EXTRA_NAS_MODEL));

        Activity screen = Robolectric.buildActivity(QHL_HelpdeskActivity.class, started).setup().get();
        ListView list = null;
        // Polls up to 200 × 10 ms, idling the main looper each round so posted results reach the
        // views, until a ListView exists.
        for (int i = 0; i < 200 && list == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list = find(screen.findViewById(android.R.id.content), ListView.class);
        }
        assertNotNull(list);
        // Items are plain strings of subject and status, and the new ticket reads open.
        assertEquals("Disk warning (open)", list.getAdapter().getItem(0));

        // The ticket opens on its conversation: the first message, then the reply row
        list.performItemClick(null, 0, 0);
        QBU_NoDividerGridListView replies = null;
        for (int i = 0; i < 200 && replies == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            replies = find(screen.findViewById(android.R.id.content), QBU_NoDividerGridListView.class);
        }
        assertNotNull(replies);
        List<Object> items = new ArrayList<>();
        // Only non-header rows are kept. Their data differs in type: a ReplyRecord for the message
        // and a plain string for the reply row.
        for (QBU_HeaderGridListViewV2.Entry row : replies.getRows()) {
            if (!row.isHeader) {
                items.add(row.data);
            }
        }
        assertEquals(2, items.size());
        assertEquals("x", ((ReplyRecord) items.get(0)).content);
        assertEquals("Response", items.get(1));
    }

    /**
     * The same poll as above, but it asserts the view was found, so callers get a non-null view or
     * the test fails after about 2 s.
     */
    private static <T extends View> T await(Activity screen, Class<T> type) throws InterruptedException {
        T found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            found = find(screen.findViewById(android.R.id.content), type);
        }
        assertNotNull(found);
        return found;
    }

    @Test
    public void ticketWrittenOnTheScreen_attachedReplyListedWhenReopened() throws Exception {
        QCL_CloudUtil.updateQidInfoIntoDB(ctx, "b@example.com", "token-9", "rt", null, null, null, null, null, null, null, false);
        Activity screen = Robolectric.buildActivity(QHL_HelpdeskActivity.class,
                new Intent().putExtra(QHL_HelpdeskActivity.EXTRA_NAS_MODEL, "TS-464")).setup().get();
        // The first Button in the tree opens the new-ticket form, an AlertDialog read back through
        // ShadowDialog.
        await(screen, android.widget.Button.class).performClick();
        android.app.AlertDialog form = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The first EditText's parent holds the fields in order: subject, then message.
        ViewGroup fields = (ViewGroup) find(form.findViewById(android.R.id.content), android.widget.EditText.class).getParent();
        ((android.widget.EditText) fields.getChildAt(0)).setText("Fan noise");
        ((android.widget.EditText) fields.getChildAt(1)).setText("Fan is loud");
        // The positive button submits the form, and the screen moves on to the conversation view
        // that await waits for.
        form.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(screen, QBU_NoDividerGridListView.class);

        // A separate client with the same token reads the created ticket and posts a reply with a
        // three-byte attachment, outside the screen.
        QHL_HelpdeskApi api = new QHL_HelpdeskApi(server.getUrl(), "token-9", "Qmanager");
        Ticket created = api.getTickets().get(0);
        assertEquals("Fan noise", created.subject);
        api.reply(created.ticketId, "Recording", java.util.Collections.singletonList(
                new QHL_HelpdeskApi.Upload("fan.wav", new byte[]{1, 2, 3})));

        // Back to the list, then the ticket again: both messages, the second with its file.
        screen.onBackPressed();
        await(screen, ListView.class).performItemClick(null, 0, 0);
        QBU_NoDividerGridListView replies = null;
        List<ReplyRecord> records = new ArrayList<>();
        // Up to 200 rounds: each waits for the conversation view and re-collects the ReplyRecord
        // rows until both messages are present, because the reply may be missing on an early pass.
        for (int i = 0; i < 200 && records.size() < 2; i++) {
            replies = await(screen, QBU_NoDividerGridListView.class);
            records.clear();
            for (QBU_HeaderGridListViewV2.Entry row : replies.getRows()) {
                if (row.data instanceof ReplyRecord) {
                    records.add((ReplyRecord) row.data);
                }
            }
        }
        assertEquals(2, records.size());
        assertEquals("Fan is loud", records.get(0).content);
        // The first record is the text typed in the form; the second is the API reply, with
        // fan.wav as its first attachment.
        assertEquals("fan.wav", records.get(1).attachmentList.get(0).attachmentName);
    }
}
