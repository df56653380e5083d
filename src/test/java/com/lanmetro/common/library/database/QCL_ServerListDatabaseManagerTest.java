/*
 * Checks how QCL_ServerListDatabaseManager stores and finds servers, how QCL_Server survives being
 * parceled, and a view in the cloud organisation database that sees the server table. server()
 * fills one record with a remembered password, SSL, a host type value, a LAN address map and two
 * DDNS names. Each test can then check which of these fields come back from storage or a parcel.
 * Each test builds its own manager on the Robolectric application context. The counts checked in
 * them assume no servers were stored beforehand.
 */
package com.lanmetro.common.library.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.lanmetro.common.library.datastruct.QCL_Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class QCL_ServerListDatabaseManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static QCL_Server server(String uniqueID, String host) {
        QCL_Server server = new QCL_Server();
        server.setUniqueID(uniqueID);
        server.setName("nas " + uniqueID);
        server.setHost(host);
        server.setUsername("admin");
        server.setPassword("secret");
        server.setRememberPassword(true);   // a password is stored only when remembered
        server.setSSL("1");
        server.setInternalHttpsPort(5001);
        // This same value is looked up again with isThisHostType after the record is read back.
        server.setHostType(0x20L);
        server.setPWUIShown(true);
        HashMap<String, String> lan = new HashMap<>();
        lan.put("eth0", "192.0.2.10");
        server.setLocalIP(lan);
        server.setAllDdnsToList(new ArrayList<>(Arrays.asList("a.example", "b.example")));
        return server;
    }

    @Test
    public void savedServerComesBackWithEveryFieldAndIsNoLongerNew() {
        QCL_ServerListDatabaseManager manager = new QCL_ServerListDatabaseManager(context);
        QCL_Server saved = server("u1", "192.0.2.10");
        // A record counts as new until it is inserted. The row id that insert returns comes back,
        // as a string, from the read record's getID.
        assertTrue(saved.isNewServer());
        long id = manager.insert(saved);

        QCL_Server read = manager.getServer("u1");
        assertEquals(String.valueOf(id), read.getID());
        assertFalse(read.isNewServer());
        assertEquals("192.0.2.10", read.getHost());
        assertEquals("secret", read.getPassword());
        assertTrue(read.isSSL());
        assertEquals(5001, read.getInternalHttpsPort());
        assertTrue(read.isThisHostType(0x20L));
        assertTrue(read.isPWUIShown());
        assertEquals("192.0.2.10", read.getLocalIP().get("eth0"));
        assertEquals(Arrays.asList("a.example", "b.example"), read.getDdnsList());
        // The external HTTP port is never set on the saved record and reads back as -1.
        assertEquals(-1, read.getExternalHttpPort());
    }

    @Test
    public void updateDeleteAndCloudPermissionFindTheServerByUniqueID() {
        QCL_ServerListDatabaseManager manager = new QCL_ServerListDatabaseManager(context);
        manager.insert(server("u1", "192.0.2.10"));
        manager.insert(server("u2", "192.0.2.20"));

        QCL_Server changed = manager.getServer("u2");
        changed.setHost("nas.example");
        // update finds the row by unique id and returns the number of rows changed, here 1. The u1
        // record keeps its own host.
        assertEquals(1, manager.update(changed));
        assertEquals("nas.example", manager.getServer("u2").getHost());
        assertEquals("192.0.2.10", manager.getServer("u1").getHost());

        assertEquals(1, manager.setCloudAccessPermission("u1", true));
        assertTrue(manager.getServer("u1").isCloudAccessPermission());
        // An unknown unique id changes no row and returns 0.
        assertEquals(0, manager.setCloudAccessPermission("missing", true));

        // After the delete, getServer returns null for u1 and only u2 remains in the list.
        assertEquals(1, manager.delete("u1"));
        assertNull(manager.getServer("u1"));
        assertEquals(1, manager.getServerList().size());
    }

    @Test
    public void serverPassedBetweenScreensKeepsItsFields() {
        QCL_Server sent = server("u3", "nas.example");
        sent.setMetaData("Metadata_QID_login_error_code", 5);
        Parcel parcel = Parcel.obtain();
        // The parcel position has to be reset to 0 after writing, otherwise createFromParcel would
        // start reading at the end of the written data.
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        QCL_Server received = QCL_Server.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("nas.example", received.getHost());
        assertEquals("192.0.2.10", received.getLocalIP().get("eth0"));
        assertEquals(Arrays.asList("a.example", "b.example"), received.getDdnsList());
        assertTrue(received.isPWUIShown());
        // The metadata entry does not come through the parcel, but the copy constructor keeps it.
        assertNull(received.getMetaData("Metadata_QID_login_error_code"));
        assertEquals(5, new QCL_Server(sent).getMetaData("Metadata_QID_login_error_code"));
    }

    @Test
    public void organizationViewJoinsTheServerListInTheSameFile() {
        new QCL_ServerListDatabaseManager(context).insert(server("u1", "192.0.2.10"));
        QCL_CloudOrgUserListDatabaseManager orgUsers = new QCL_CloudOrgUserListDatabaseManager(context);
        // The view is queried through the org-user manager's own database. One row means it sees
        // the server inserted through the other manager.
        try (Cursor cursor = orgUsers.getReadableDatabase().rawQuery(
                "SELECT * FROM " + QCL_CloudOrgUserListDatabase.VIEW_TABLE_NAME, null)) {
            assertEquals(1, cursor.getCount());
        }
    }
}
