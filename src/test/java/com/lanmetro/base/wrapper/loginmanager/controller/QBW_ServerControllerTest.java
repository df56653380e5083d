/*
 * Uses QBW_ServerController with the Robolectric application to add two servers, update and
 * reorder them, and delete one. The list is expected most recently used first. updateServer moves
 * an entry to the front, while updateServerNoChangeOrderToDB keeps its place.
 */
package com.lanmetro.base.wrapper.loginmanager.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanmetro.common.library.datastruct.QCL_Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The saved server list: add, update, delete, and its most-recently-used order. */
@RunWith(RobolectricTestRunner.class)
public class QBW_ServerControllerTest {

    /**
     * Only name, host and a fixed user are set; the unique ID is left to the controller or passed
     * in by the test.
     */
    private static QCL_Server server(String name, String host) {
        QCL_Server server = new QCL_Server();
        server.setName(name);
        server.setHost(host);
        server.setUsername("admin");
        return server;
    }

    private static ArrayList<String> names(ArrayList<QCL_Server> list) {
        ArrayList<String> names = new ArrayList<>();
        for (QCL_Server s : list) {
            names.add(s.getName());
        }
        return names;
    }

    @Test
    public void addUpdateDeleteAndMostRecentlyUsedOrder() throws Exception {
        QBW_ServerController controller = new QBW_ServerController(RuntimeEnvironment.getApplication());
        assertTrue(controller.init());
        QCL_Server a = server("A", "10.0.0.1");
        QCL_Server b = server("B", "10.0.0.2");
        assertTrue(controller.newServer(a));
        // newServer writes the generated ID back into the object passed, as the next assertions
        // check.
        String idA = controller.getLatestServerUniqueID();
        assertFalse(idA.isEmpty());
        assertEquals(idA, a.getUniqueID());
        assertTrue(controller.newServerWithUUID(b, "uuid-b"));
        // Reusing uuid-b is refused, and the count stays at 2.
        assertFalse("an ID already taken is refused", controller.newServerWithUUID(server("C", "x"), "uuid-b"));
        assertEquals(2, controller.getServerListDataCount());
        assertEquals("[B, A]", names(controller.getServerList()).toString());

        // Waits over a second before each update so its time differs from earlier writes, which
        // the order assertions rely on.
        Thread.sleep(1100);
        QCL_Server storedA = controller.getServer(idA);
        storedA.setHost("10.0.0.9");
        assertTrue(controller.updateServer(idA, storedA));
        assertEquals("10.0.0.9", controller.getServer(idA).getHost());
        assertEquals("[A, B]", names(controller.getServerList()).toString());

        Thread.sleep(1100);
        QCL_Server storedB = controller.getServer("uuid-b");
        storedB.setName("B2");
        // B is renamed without moving, so A stays first.
        assertTrue(controller.updateServerNoChangeOrderToDB("uuid-b", storedB));
        assertEquals("[A, B2]", names(controller.getServerList()).toString());

        // Updating an unknown ID returns false, and no row is added, as the final count of 1
        // shows.
        assertFalse("no row to update", controller.updateServer("missing", server("M", "m")));
        assertTrue(controller.deleteServer(idA));
        assertNull(controller.getServer(idA));
        assertNotNull(controller.getServer("uuid-b"));
        assertEquals(1, controller.getServerListDataCount());
    }
}
