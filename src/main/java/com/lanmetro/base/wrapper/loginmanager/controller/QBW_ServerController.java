package com.lanmetro.base.wrapper.loginmanager.controller;

import android.content.Context;
import android.text.TextUtils;

import com.lanmetro.common.library.database.QCL_ServerListDatabaseManager;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The saved server list. Every server is kept under its unique ID through
 * QCL_ServerListDatabaseManager; the list comes back most recently used first (by the server's
 * modified time, then the newest row): updateServer and newServer put a server at the front, the
 * NoChangeOrder / pair / remind updates keep its place.
 */
public class QBW_ServerController {

    private static String sLatestServerUniqueID = "";

    private final Context mContext;

    public QBW_ServerController(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
    }

    private QCL_ServerListDatabaseManager openDatabase() {
        return new QCL_ServerListDatabaseManager(mContext);
    }

    /** Opens (and so creates or upgrades) the server list database; false when it cannot be opened. */
    public boolean init() {
        try {
            openDatabase().getCount();
            return true;
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

    public int getServerListDataCount() {
        try {
            return openDatabase().getCount();
        } catch (Exception e) {
            DebugLog.log(e);
            return 0;
        }
    }

    /** Every saved server, most recently used first. */
    public ArrayList<QCL_Server> getServerList() {
        try {
            return openDatabase().getServerList();
        } catch (Exception e) {
            DebugLog.log(e);
            return new ArrayList<>();
        }
    }

    /** The saved servers bound to this QNAP ID. */
    public ArrayList<QCL_Server> getServerList(String qid) {
        ArrayList<QCL_Server> result = new ArrayList<>();
        if (TextUtils.isEmpty(qid)) {
            return result;
        }
        for (QCL_Server server : getServerList()) {
            if (qid.equalsIgnoreCase(server.getQid()) || qid.equalsIgnoreCase(server.getQidLoginUserId())) {
                result.add(server);
            }
        }
        return result;
    }

    /** The saved server with this unique ID, or null. */
    public QCL_Server getServer(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return null;
        }
        try {
            return openDatabase().getServer(uniqueID);
        } catch (Exception e) {
            DebugLog.log(e);
            return null;
        }
    }

    /** The saved server that stands for this TV box's own NAS (a TV remote server), or null. */
    public QCL_Server getTVRemoteServer() {
        for (QCL_Server server : getServerList()) {
            if (server.isTVRemoteServer()) {
                return server;
            }
        }
        return null;
    }

    /** The unique ID of the server newServer added last in this process. */
    public String getLatestServerUniqueID() {
        return sLatestServerUniqueID;
    }

    /**
     * Adds the server at the front of the list. A server without a unique ID gets a new one
     * (written into the object); getLatestServerUniqueID then names it.
     */
    public boolean newServer(QCL_Server server) {
        if (server == null) {
            return false;
        }
        String uniqueID = server.getUniqueID();
        if (TextUtils.isEmpty(uniqueID) || getServer(uniqueID) != null) {
            uniqueID = UUID.randomUUID().toString();
        }
        return newServerWithUUID(server, uniqueID);
    }

    /** Adds the server under the given unique ID; false when that ID is taken. */
    public boolean newServerWithUUID(QCL_Server server, String uniqueID) {
        if (server == null || TextUtils.isEmpty(uniqueID)) {
            return false;
        }
        try {
            QCL_ServerListDatabaseManager db = openDatabase();
            if (db.getServer(uniqueID) != null) {
                return false;
            }
            server.setUniqueID(uniqueID);
            boolean added = db.insert(server) != -1;
            if (added) {
                sLatestServerUniqueID = uniqueID;
            }
            return added;
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

    /** Saves the server and moves it to the front; false when no server has this unique ID. */
    public boolean updateServer(String uniqueID, QCL_Server server) {
        return update(uniqueID, server, true);
    }

    /** Saves the server where it stands in the list. */
    public boolean updateServerNoChangeOrderToDB(String uniqueID, QCL_Server server) {
        return update(uniqueID, server, false);
    }

    /** Saves the server's push pairing state where it stands in the list. */
    public boolean updateServerPairInfo(String uniqueID, QCL_Server server) {
        return update(uniqueID, server, false);
    }

    /** Saves the server's file system reminder flag where it stands in the list. */
    public boolean updateServerCheckFileSystemRemind(String uniqueID, QCL_Server server) {
        return update(uniqueID, server, false);
    }

    private boolean update(String uniqueID, QCL_Server server, boolean moveToFront) {
        if (server == null || TextUtils.isEmpty(uniqueID)) {
            return false;
        }
        try {
            QCL_ServerListDatabaseManager db = openDatabase();
            QCL_Server stored = db.getServer(uniqueID);
            if (stored == null) {
                return false;
            }
            if (!uniqueID.equals(server.getUniqueID())) {
                server.setUniqueID(uniqueID);
            }
            if (moveToFront) {
                server.updateModifiedTime();
            } else {
                server.setModifiedTime(stored.getModifiedTime());
            }
            return db.update(server) > 0;
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

    public boolean deleteServer(String uniqueID) {
        if (TextUtils.isEmpty(uniqueID)) {
            return false;
        }
        try {
            return openDatabase().delete(uniqueID) > 0;
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

    /** Deletes every server bound to this QNAP ID. */
    public void deleteServerByQid(String qid) {
        for (QCL_Server server : getServerList(qid)) {
            deleteServer(server.getUniqueID());
        }
    }

    /**
     * Writes every saved server back where it stands, so each row carries all the fields the
     * present list keeps (rows written by an older version gain the newer ones).
     */
    public void updateServerList() {
        for (QCL_Server server : getServerList()) {
            updateServerNoChangeOrderToDB(server.getUniqueID(), server);
        }
    }
}
