/*
 * Completes an AP-mode login and opens the NAS UI. finalizeAndNavigate drives the flow: it stores
 * the session's server in the server list and copies the stored ID back onto the session. Only
 * when a resumed SID is given does it verify that SID against the NAS, cache the resulting
 * QtsHttpServer and fill in model, firmware and platform details from the NAS system info. Network
 * and storage work runs on the IO dispatcher, and the global writes and activity launch come last,
 * so they see every value the earlier steps set.
 */
package com.zendavel.qmanagerhd.apconnect

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qdk.qtshttp.QtsHttpServer
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo
import com.zendavel.qdk.qtshttp.quwakeup.QuWakeUpCommonFunction
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu
import com.zendavel.qmanagerhd.ManagerHelper
import com.zendavel.qmanagerhd.common.CommonResource
import com.zendavel.qmanagerhd.common.Constants
import com.zendavel.qmanagerhd.common.HttpSystemManager
import com.zendavel.qmanagerhd.common.ext.isSecureLogin
import com.zendavel.qmanagerhd.login.Login
import com.zendavel.qmanagerhd.qne.QneMainActivity
import com.zendavel.qmanagerhd.qne.adra.QneAdraActivity
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Finalizes an AP-mode session: persists its server to the server list, optionally
 * seeds the HTTP cache with a resumed SID, and hands control to the NAS UI activity.
 *
 * Session globals are written on the main thread.
 */
object ApAutoLoginFinalizer {

    private const val TAG = "ApAutoLoginFinalizer"

    /** Firmware version value that is treated as unknown and skipped. */
    private const val INVALID_FIRMWARE_VERSION = "0"

    /**
     * @param resumedSid SID to seed into [HttpSystemManager] after verification;
     *   null or empty skips the cache warm-up and the identity backfill.
     */
    suspend fun finalizeAndNavigate(
        activity: Activity,
        session: QCL_Session,
        resultCtrl: QBW_CommandResultController,
        resumedSid: String? = null,
    ) {
        // Without a server there is nothing to persist or open, so the method returns before any
        // write and no activity is started; the caller gets no signal beyond the log line.
        val server = session.server
        if (server == null) {
            DebugLog.log("$TAG finalize refused: session has no server")
            return
        }

        // The returned record is either the entry read back from the list or the session's own
        // server object; every later step uses it, so the destination and the intent extra reflect
        // what was stored.
        val persisted = writeToServerList(activity, server)
        // Runs right after the write so the session and the persisted record agree on the unique
        // ID before the session is published as the selected session.
        syncSessionServerId(session, persisted)

        // With a resumed SID, seed the HTTP cache and backfill the server record and
        // session from the NAS's system info.
        if (!resumedSid.isNullOrEmpty()) {
            // A null result means the SID failed verification or the request threw; the backfill
            // is then skipped, but navigation still goes ahead with the data already stored.
            val httpServer = warmHttpSystemCache(activity, session, persisted, resumedSid)
            if (httpServer != null) {
                backfillFromSystemInfo(activity, session, persisted, httpServer)
            }
        }

        // Main.immediate runs the block at once when the caller is already on the main thread. The
        // firmware version read here includes any value the backfill set.
        withContext(Dispatchers.Main.immediate) {
            // The selected session gets a new QCL_Session built from session, while
            // BaseMainFrameWithSlideMenu.mSession below holds the session object itself.
            CommonResource.setSelectedSession(QCL_Session(session))
            Constants.WRITABLE_PATH = session.writable
            Constants.USER_IS_ADMIN = session.isAdmin
            Constants.NAS_FW_VERSION = session.firmwareVersion
            BaseMainFrameWithSlideMenu.mSession = session
            Login.useAutoLogin = false

            val i = Intent()
            i.setClass(activity, destinationActivity(persisted))
            // The cast selects the Parcelable overload of putExtra for the server record.
            i.putExtra("server", persisted as Parcelable)
            // The launch uses the intent returned by generateAuthLoginInfo rather than i, so the
            // flag is set on that returned intent.
            val resultIntent = ManagerHelper.generateAuthLoginInfo(i, resultCtrl)
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing instance of the
            // destination in the task.
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(resultIntent)
        }
    }

    /**
     * Seed [HttpSystemManager] with a [QtsHttpServer] for the candidate SID. Best-effort:
     * a failure leaves the manager untouched and returns null.
     */
    internal suspend fun warmHttpSystemCache(
        activity: Activity,
        session: QCL_Session,
        server: QCL_Server,
        candidateSid: String,
    ): QtsHttpServer? = withContext(Dispatchers.IO) {
        try {
            val secureLogin = server.isSecureLogin
            // Only host, username, secure flag, unique ID and certificate result are filled; the
            // other string fields stay empty, and a null username becomes an empty string.
            val qtsServerInfo = QtsHttpServerInfo(
                session.serverHost,
                server.username ?: "",
                "",
                secureLogin,
                "",
                server.uniqueID,
                server.isSslCertificatePass
            )
            val httpServer = QtsHttpServer(qtsServerInfo, activity)
            // The session's port goes to the SSL or the plain port field depending on the secure
            // login flag; the other field is left unset.
            if (secureLogin) {
                httpServer.systemSSLPortNum = session.portInt
            } else {
                httpServer.systemPortNum = session.portInt
            }
            // Only cache the server when the candidate sid is still valid on the NAS.
            if (!httpServer.resumeSessionIfValid(candidateSid, QtsHttpCancelController())) {
                DebugLog.log("$TAG warmHttpSystemCache: candidate sid failed QDK verification")
                return@withContext null
            }
            // Keyed by the persisted unique ID and reached only after verification passes, so a
            // rejected SID never replaces an existing cache entry.
            HttpSystemManager.getSingletonObject().putHttpServer(server.uniqueID, httpServer)
            httpServer
        } catch (e: Exception) {
            DebugLog.log("$TAG warmHttpSystemCache failed: ${e.message}")
            null
        }
    }

    /**
     * Update the server list entry for [server], inserting it when the update fails,
     * and return the stored record (or [server] when it cannot be read back).
     */
    private fun writeToServerList(activity: Activity, server: QCL_Server): QCL_Server {
        val controller = QBW_ServerController(activity)
        // An update that returns false leads to an insert, so a server with no entry yet is added.
        if (!controller.updateServer(server.uniqueID, server)) {
            val uniqueID = server.uniqueID
            // With a unique ID, the entry is inserted under that ID and read back by it.
            if (!uniqueID.isNullOrEmpty()) {
                controller.newServerWithUUID(server, uniqueID)
                val stored = controller.getServer(uniqueID)
                if (stored != null) {
                    return stored
                }
            } else {
                // Without one, the entry is inserted and read back by the controller's latest
                // unique ID; if that ID is empty, the caller's object is returned unchanged.
                controller.newServer(server)
                val latestServerUniqueID = controller.latestServerUniqueID
                if (latestServerUniqueID.isNullOrEmpty()) {
                    return server
                }
                val stored = controller.getServer(latestServerUniqueID)
                if (stored != null) {
                    return stored
                }
            }
        }
        // Reached when the update succeeded or the read-back returned null; the caller's server,
        // often the session's own object, then serves as the persisted record.
        return server
    }

    /**
     * Resolve model name, display model name, firmware version and platform from the
     * NAS system info and write them to the persisted server, the server list and the
     * session.
     */
    private suspend fun backfillFromSystemInfo(
        activity: Activity,
        session: QCL_Session,
        persisted: QCL_Server,
        httpServer: QtsHttpServer,
    ) {
        withContext(Dispatchers.IO) {
            try {
                // A null system info ends the backfill quietly with nothing written.
                val systemInfo = httpServer.openSystem().systemInfo ?: return@withContext
                val changed = backfillIdentity(
                    persisted,
                    systemInfo.modelName,
                    systemInfo.displayModelName,
                    systemInfo.firmwareVersion,
                    systemInfo.platform
                )
                // The list and session are written only when the persisted record changed; if
                // persisted is the same object as session.server, the second backfill below finds
                // nothing left to change.
                if (!changed) return@withContext

                // A failed list update is only logged; the in-memory records are still updated
                // below.
                if (!QBW_ServerController(activity).updateServer(persisted.uniqueID, persisted)) {
                    DebugLog.log("$TAG backfillFromSystemInfo: server list update failed")
                }

                // Hand the populated server back to the session.
                session.server?.let { sessionServer ->
                    backfillIdentity(
                        sessionServer,
                        systemInfo.modelName,
                        systemInfo.displayModelName,
                        systemInfo.firmwareVersion,
                        systemInfo.platform
                    )
                    session.server = sessionServer
                }
                // Session firmware follows the persisted record, not the raw system info; an empty
                // value or the invalid one leaves the session's version as it was.
                persisted.fWversion?.takeIf {
                    it.isNotEmpty() && it != INVALID_FIRMWARE_VERSION
                }?.let { session.firmwareVersion = it }
            } catch (e: Exception) {
                DebugLog.log("$TAG backfillFromSystemInfo failed: ${e.message}")
            }
        }
    }

    /**
     * Copy each non-blank value that differs from the current one onto [server]; the
     * invalid firmware version is skipped. Returns true when any field was written.
     */
    internal fun backfillIdentity(
        server: QCL_Server,
        modelName: String?,
        displayModelName: String?,
        firmwareVersion: String?,
        platform: String?,
    ): Boolean {
        var changed = false
        // Blank or null input never overwrites a stored value; for example, a model name of "  "
        // leaves the server's model name intact and changed false.
        if (modelName.isNotNullOrBlank() && modelName != server.modelName) {
            server.modelName = modelName
            changed = true
        }
        if (displayModelName.isNotNullOrBlank() &&
            displayModelName != server.displayModelName
        ) {
            server.displayModelName = displayModelName
            changed = true
        }
        // The invalid value is dropped first: "0" writes nothing, while "5.1" against a stored
        // "5.0" is written and sets changed to true.
        firmwareVersion
            ?.takeUnless { it == INVALID_FIRMWARE_VERSION }
            ?.takeIf { it.isNotNullOrBlank() && it != server.fWversion }
            ?.let { server.setFWversoin(it); changed = true }
        if (platform.isNotNullOrBlank() && platform != server.platform) {
            server.platform = platform
            changed = true
        }
        return changed
    }

    private inline fun String?.isNotNullOrBlank(): Boolean = !this.isNullOrBlank()

    /**
     * Copy the persisted server's unique ID onto the session's server when they differ.
     */
    internal fun syncSessionServerId(session: QCL_Session, persisted: QCL_Server) {
        val sessionServer = session.server
        // The IDs are compared with ==, so a null unique ID on either side does not throw; the
        // persisted ID, even if null, replaces a differing one.
        if (sessionServer != null && sessionServer.uniqueID != persisted.uniqueID) {
            sessionServer.uniqueID = persisted.uniqueID
            session.server = sessionServer
        }
    }

    /**
     * Choose the NAS UI entrance for [server]: QuWakeUp, then QNE (ADRA or main),
     * otherwise Dashboard.
     */
    internal fun destinationActivity(server: QCL_Server): Class<out Activity> = when {
        // QuWakeUp is checked first, so a server that also matches the host-type tests still opens
        // QuWakeUpSlideMenu.
        QuWakeUpCommonFunction.isQuWakeUpDevice(server) -> QuWakeUpSlideMenu::class.java
        // The 64L host type is tested only inside the 32L branch, where it picks between the two
        // QNE activities.
        server.isThisHostType(32L) ->
            if (server.isThisHostType(64L)) {
                QneAdraActivity::class.java
            } else {
                QneMainActivity::class.java
            }
        else -> Dashboard::class.java
    }
}
