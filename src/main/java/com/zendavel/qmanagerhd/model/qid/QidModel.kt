/*
 * Loads stored accounts from the cloud-info database off the main thread. getAccountList moves to
 * the IO dispatcher and calls getAccountListFromDb. That method walks each cursor row, reads
 * token, site and usage columns, and adds per-account profile lookups. It builds a QidAccount for
 * each row whose id is non-empty. A row that throws is logged and skipped, and the cursor is
 * always closed.
 */
package com.zendavel.qmanagerhd.model.qid

import android.content.Context
import android.database.Cursor
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.tutkcontroller.VlinkController1_1
import com.lanmetro.common.library.login.QCL_CloudUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QidModel(val ctx: Context = ManagerApplication.getGlobalApplicationContext()) {
    private val vlink by lazy { VlinkController1_1(ctx) }

    suspend fun getAccountList(): List<QidAccount> {
        return withContext(Dispatchers.IO) {
            getAccountListFromDb()
        }
    }

    /**
     * get QID account list from database
     *
     * @return QidAccount list
     */
    private suspend fun getAccountListFromDb(): List<QidAccount> {
        val context = ManagerApplication.getGlobalApplicationContext()
        val databaseMg = QCL_CloudUtil.getCloudInfoDatabaseManager(context)
        var cursor: Cursor?
        val qidAccountList = ArrayList<QidAccount>()
        cursor = databaseMg.query()
        try {
        if (cursor != null) {
            // Checking the count after moveToFirst keeps the do-while from reading a row that does
            // not exist when the result is empty.
            cursor.moveToFirst()
            if (cursor.count != 0) {
                do {
                    // A missing column, since getColumnIndexOrThrow throws, or a failed lookup
                    // drops only this row, and the loop goes on to the next one.
                    try {
                        val qid = cursor.getString(cursor.getColumnIndexOrThrow("qid"))
                        val accessToken = cursor.getString(cursor.getColumnIndexOrThrow("access_token"))
                        val refreshToken = cursor.getString(cursor.getColumnIndexOrThrow("refresh_token"))
                        val site = cursor.getString(cursor.getColumnIndexOrThrow("qid_site"))
                        val timeUsed = cursor.getString(cursor.getColumnIndexOrThrow("time_used"))
                        val tokenRefreshBehavior = cursor.getString(cursor.getColumnIndexOrThrow("token_refresh_behavior"))
                        // A null id throws here and is caught below, so that row is skipped just
                        // like an empty id.
                        if (qid.isNotEmpty()) {
                            val nickname = QCL_CloudUtil.getNickInfo(context, qid) //from cloudinfo
                            val email = QCL_CloudUtil.getEmailInfo(context, qid) //from cloudinfo
                            val phone = QCL_CloudUtil.getPhoneInfo(context, qid) //from cloudinfo
                            val iconFileString = QCL_CloudUtil.getQIDIconPath(context, qid)
                            // Named arguments skip isCloudStorageAdded, which therefore keeps its
                            // default of false.
                            val qidAccount = QidAccount(qid, accessToken, refreshToken, nickname, email, phone, iconFileString, site, timeUsed = timeUsed, tokenRefreshBehavior = tokenRefreshBehavior)
                            qidAccountList.add(qidAccount)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Together with the isAfterLast test, this ends the loop once the last row has
                    // been read.
                    cursor.moveToNext()
                } while (!cursor.isAfterLast)
            }
        }
        } finally {
            // Runs even if the loop throws outside the per-row catch, so the cursor is never left
            // open.
            cursor?.close()
        }
        return qidAccountList
    }
}
