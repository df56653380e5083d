/*
 * Tests QHL_HelpdeskApi against a local HelpdeskServer. setUp starts a fresh server for each test
 * and tearDown stops it, so no ticket or reply carries over between tests. One test takes a ticket
 * through creation, listing, a reply with an attachment, a raw download of that attachment,
 * closing, and a refused reply. The other test checks that refusals arrive as HelpdeskException
 * with the server's HTTP code and message, and that each token sees only its own tickets.
 */
package com.zendavel.helpdesk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.helpdesk.base.basic.ReplyRecord;
import com.zendavel.helpdesk.base.basic.Ticket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import helpdeskserver.HelpdeskServer;

@RunWith(RobolectricTestRunner.class)
public class QHL_HelpdeskApiTest {

    private HelpdeskServer server;
    private QHL_HelpdeskApi api;

    @Before
    public void setUp() throws Exception {
        server = new HelpdeskServer(0);
        server.start();
        // The base URL gets a trailing slash here, while the second test builds clients from
        // server.getUrl() without one; both forms reach the same server in these tests.
        api = new QHL_HelpdeskApi(server.getUrl() + "/", "token-1", "Qmanager");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ticketRoundTrip() throws Exception {
        Ticket created = api.createTicket("Disk warning", "<p>Disk 2 shows a warning</p>",
                Collections.singletonMap("nasModel", "TS-453D"));
        assertEquals("open", created.status);
        // The new ticket must come first in getTickets, and that holds because each test starts on
        // an empty server.
        assertEquals(created.ticketId, api.getTickets().get(0).ticketId);

        byte[] log = "smart log".getBytes(StandardCharsets.UTF_8);
        // The upload name carries a "../dir/" prefix, yet the stored attachment is named just
        // "smart.txt", so the directory part of the name is dropped.
        api.reply(created.ticketId, "Log attached",
                Collections.singletonList(new QHL_HelpdeskApi.Upload("../dir/smart.txt", log)));
        List<ReplyRecord> replies = api.getReplies(created.ticketId);
        // The ticket's opening content counts as the first reply, so one reply() call brings the
        // count to two.
        assertEquals(2, replies.size());
        assertEquals("<p>Disk 2 shows a warning</p>", replies.get(0).content);
        assertEquals("Customer", replies.get(1).replyRole);
        assertEquals("smart.txt", replies.get(1).attachmentList.get(0).attachmentName);

        // The attachment link is fetched with a plain HttpURLConnection outside the API, so the
        // token has to be set by hand in the same X-Qid-Authorization header.
        HttpURLConnection con = (HttpURLConnection) new URL(replies.get(1).attachmentList.get(0).attachmentLink).openConnection();
        con.setRequestProperty("X-Qid-Authorization", "token-1");
        try (InputStream in = con.getInputStream()) {
            assertEquals("smart log", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        Ticket closed = api.closeTicket(created.ticketId);
        assertFalse(closed.canReply);
        try {
            // A null upload list is accepted here; the call fails only because the ticket is
            // closed, which gives 409 with the server's text as the exception message.
            api.reply(created.ticketId, "more", null);
            fail("a closed ticket takes no reply");
        } catch (QHL_HelpdeskApi.HelpdeskException e) {
            assertEquals(409, e.httpCode);
            assertEquals("ticket closed", e.getMessage());
        }
    }

    @Test
    public void refusalsCarryTheServersMessage() throws Exception {
        try {
            // An empty token is refused with 401 before any ticket is read.
            new QHL_HelpdeskApi(server.getUrl(), "", "Qmanager").getTickets();
            fail("no token, no tickets");
        } catch (QHL_HelpdeskApi.HelpdeskException e) {
            assertEquals(401, e.httpCode);
            assertEquals("unauthorized", e.getMessage());
        }
        // A null extras map is allowed when creating a ticket.
        api.createTicket("Mine", "x", null);
        // Another account sees none of them
        assertTrue(new QHL_HelpdeskApi(server.getUrl(), "token-2", "Qmanager").getTickets().isEmpty());
    }
}
