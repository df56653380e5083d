/*
 * Runs unauthenticated admin-reset calls in viewModelScope and reports them through LiveEvents and
 * LiveData. Each account action posts progress true, calls the API, counts only a result of "0" as
 * success on cgiResultEvent, and posts progress false in finally. The two actions that disable the
 * admin first check the admin's default password. updateAdminList fetches usernames in the
 * background, and checkAdminListUpdated waits for that fetch before it posts the list for the
 * account dialog.
 */
package com.zendavel.qmanagerhd.qts.resetadmin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hadilq.liveevent.LiveEvent
import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth
import com.lanmetro.debugtools.DebugLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResetAdminViewModel(private val unAuthApi: ManagerApiUnAuth): ViewModel(){
    /**
     * Holds whichever account job was launched last, so cancelJob reaches only that one; every job
     * sets it back to null when it ends.
     */
    private var runningJob: Job? = null
    /**
     * Read by checkAdminListUpdated to decide whether it must wait for the fetch.
     */
    private var updateAdminJob: Job? = null

    val progressEvent = LiveEvent<Boolean>()
    /**
     * Carries true only when the server answered "0"; nothing is posted when a call throws.
     */
    val cgiResultEvent = LiveEvent<Boolean>()
    val showSelectAccountDialogEvent = LiveEvent<List<String>?>()

    private val _adminList = MutableLiveData<List<String>?>()
    val adminList : LiveData<List<String>?> = _adminList

    val _username = MutableLiveData("admin")

    fun createAccountDisableAdmin(username: String, password: String, adminUserName: String, adminPassword: String) {
        runningJob =
            viewModelScope.launch {
                try {
                    progressEvent.postValue(true)

                    // A null response gives a null result, which is not "0", so a missing reply is
                    // treated like a wrong default password and no account is created.
                    val verifyAdminAndDefaultPasswordResult = unAuthApi.checkAdminDefaultPassword(adminUserName, adminPassword, QtsHttpCancelController())
                    DebugLog.log("Verify admin & default password result: ${verifyAdminAndDefaultPasswordResult?.result}")
                    if (verifyAdminAndDefaultPasswordResult?.result != "0") {
                        // is not admin default password
                        cgiResultEvent.postValue(false)
                        return@launch
                    }

                    val createAccountDisableAdminResult = unAuthApi.createAccountDisableAdmin(username, password, adminPassword, null, QtsHttpCancelController())
                    DebugLog.log("Create account result: ${createAccountDisableAdminResult?.result}")
                    if (createAccountDisableAdminResult?.result != "0") {
                        cgiResultEvent.postValue(false)
                    } else {
                        cgiResultEvent.postValue(true)
                    }

                } catch (e: Exception) {
                    // Catching Exception also catches the CancellationException from cancelJob, so
                    // a cancelled job is only logged, and finally still posts progress false.
                    DebugLog.log(e)
                } finally {
                    runningJob = null
                    progressEvent.postValue(false)
                }
            }
    }

    fun changeAdminPassword(username: String, oldPassword: String, newPassword: String, verifyPassword: String) {
        runningJob =
            viewModelScope.launch {
                try {
                    progressEvent.postValue(true)

                    val changePasswordResult = unAuthApi.changePassword(username, oldPassword, newPassword, verifyPassword, QtsHttpCancelController())
                    DebugLog.log("Change password result: ${changePasswordResult?.changePassword?.result}")
                    // The changePassword wrapper and its result must both be present with "0"; a
                    // null at either step posts false.
                    if (changePasswordResult?.changePassword?.result == "0") {
                        cgiResultEvent.postValue(true)
                    } else {
                        cgiResultEvent.postValue(false)
                    }

                } catch (e: Exception) {
                    DebugLog.log(e)
                } finally {
                    runningJob = null
                    progressEvent.postValue(false)
                }
            }
    }

    fun resetPasswordDisableAdmin(editUsername: String, editPassword: String, adminUsername: String, adminPassword: String) {
        runningJob =
            viewModelScope.launch {
                try {
                    progressEvent.postValue(true)

                    // This is the same default-password check as in createAccountDisableAdmin; any
                    // answer but "0" ends the job with false before the reset call.
                    val verifyAdminAndDefaultPasswordResult = unAuthApi.checkAdminDefaultPassword(adminUsername, adminPassword, QtsHttpCancelController())
                    DebugLog.log("Verify admin & default password result: ${verifyAdminAndDefaultPasswordResult?.result}")
                    if (verifyAdminAndDefaultPasswordResult?.result != "0") {
                        cgiResultEvent.postValue(false)
                        return@launch
                    }

                    val result = unAuthApi.resetPasswordDisableAdmin(editUsername, editPassword, adminUsername, adminPassword, QtsHttpCancelController())
                    DebugLog.log("Change password result and disable admin: ${result?.result}")
                    if (result?.result != "0") {
                        cgiResultEvent.postValue(false)
                    } else {
                        cgiResultEvent.postValue(true)
                    }

                } catch (e: Exception) {
                    DebugLog.log(e)
                } finally {
                    runningJob = null
                    progressEvent.postValue(false)
                }
            }
    }

    /**
     * Runs on Dispatchers.IO; results are stored on the main thread before the job ends. A non-"0" or missing result stores
     * null; a thrown exception only logs and keeps the previous list.
     */
    fun updateAdminList(adminUserName: String, adminPassword: String) {
        updateAdminJob =
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val getAdminListResult = unAuthApi.getAdminList(adminUserName, adminPassword, QtsHttpCancelController())
                    if (getAdminListResult?.result != "0") {
                        DebugLog.log("Update admin list failed: ${getAdminListResult?.result}")
                        // withContext(Main) sets the value synchronously, so the list is in place
                        // before the job completes and before the completion handler in
                        // checkAdminListUpdated reads it.
                        withContext(Dispatchers.Main) { _adminList.value = null }
                    } else {
                        DebugLog.log("Update admin list success: ${getAdminListResult.usernames}")
                        withContext(Dispatchers.Main) { _adminList.value = getAdminListResult.usernames }
                    }
                } catch (e: Exception) {
                    DebugLog.log(e)
                } finally {
                    updateAdminJob = null
                }
            }
    }

    fun checkAdminListUpdated() {
        if (updateAdminJob != null && updateAdminJob?.isActive == true) {
            progressEvent.postValue(true)
            // The handler runs on the thread that completes the job, hence postValue. It fires on
            // success, failure or cancellation, so the dialog event is posted even after a failed
            // fetch, carrying null or the earlier list.
            updateAdminJob?.invokeOnCompletion {
                progressEvent.postValue(false)
                showSelectAccountDialogEvent.postValue(_adminList.value)
            }
        } else {
            // With no active fetch, the current value is posted at once; it is null if no fetch
            // has stored a list yet or if the last one failed.
            showSelectAccountDialogEvent.postValue(_adminList.value)
        }
    }

    fun cancelJob(){
        DebugLog.log("cancelJob")
        // updateAdminJob is left running; only the account action is cancelled.
        runningJob?.cancel()
        runningJob = null
    }
}
