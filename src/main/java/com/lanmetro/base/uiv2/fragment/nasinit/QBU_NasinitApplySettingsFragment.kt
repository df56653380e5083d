package com.lanmetro.base.uiv2.fragment.nasinit

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lanmetro.base.uiv2.R
import com.lanmetro.common.library.datastruct.QCL_Server
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What the app supplies to the apply page. */
interface ApplySettingsFragmentBehavior {
    fun getNextFragment(): QBU_NasInitFinishFragment

    /** How far the device is in applying the settings; null when it cannot tell. */
    suspend fun getApplyStatus(): QBU_NasinitApplySettingsFragment.NasInitApplyStatusData?

    /** True when the set-up device can be logged in to with the new account. */
    suspend fun isServerReachable(server: QCL_Server?): Boolean

    /** True when the device answers that it can (still) be set up. */
    suspend fun isNasCanBeInitializedCgi(context: Context?): Boolean
}

/**
 * Follows the device while it applies the settings: each step's state and the count done, read
 * every few seconds. When the device is done (or stops answering because it restarts), the page
 * waits until the device can be logged in to with the new account and then shows the finish page;
 * a disk error, a failed step or a device that comes back still not set up ends on a message.
 * Back does nothing here: the set-up cannot be stopped.
 */
open class QBU_NasinitApplySettingsFragment(behavior: ApplySettingsFragmentBehavior) :
    QBU_NasInitPageFragment<ApplySettingsFragmentBehavior>(behavior) {

    data class NasInitApplyStatusData(
        val diskError: Int,
        val diskErrorCode: String,
        val applyTimeStatus: String,
        val applyPasswordStatus: String,
        val applyNetworkStatus: String,
        val applyDiskStatus: String,
        val applyServiceStatus: String,
        val applyServernameStatus: String,
        val applyCount: Int,
        /** "no_apply", "applying", "done" */
        val nasStatus: String,
    ) {
        /** The steps in the order the device applies them, with their state ("no", "doing", "done", "fail"). */
        fun steps() = listOf(
            R.string.qbu_nasinit_step_server_name to applyServernameStatus,
            R.string.qbu_nasinit_step_password to applyPasswordStatus,
            R.string.qbu_nasinit_step_time to applyTimeStatus,
            R.string.qbu_nasinit_step_network to applyNetworkStatus,
            R.string.qbu_nasinit_step_disk to applyDiskStatus,
            R.string.qbu_nasinit_step_service to applyServiceStatus,
        )
    }

    override fun titleRes() = R.string.qbu_nasinit_applying_title

    override fun buildContent(column: LinearLayout) {
        column.addView(ProgressBar(column.context, null, android.R.attr.progressBarStyleHorizontal).apply {
            id = R.id.qbu_nasinit_progress
            max = STEP_COUNT
        })
        column.text(R.id.qbu_nasinit_steps)
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch { follow(view) }
    }

    override fun doOnBackPress(): Boolean = true

    private suspend fun follow(view: View) {
        while (true) {
            val status = try {
                withContext(Dispatchers.IO) { behavior.getApplyStatus() }
            } catch (e: Exception) {
                // No answer once the device has begun restarting with the settings.
                null
            } ?: break
            show(view, status)
            if (status.diskError != 0) {
                showMessage(getString(R.string.qbu_nasinit_disk_error, status.diskErrorCode))
                return
            }
            if (status.steps().any { it.second == "fail" }) {
                showMessage(getString(R.string.qbu_nasinit_apply_failed))
                return
            }
            if (status.nasStatus == "done") break
            delay(pollIntervalMillis)
        }
        showMessage(getString(R.string.qbu_nasinit_restarting))
        val server = sharedForm.toServer()
        while (true) {
            if (withContext(Dispatchers.IO) { behavior.isServerReachable(server) }) {
                goNext(behavior.getNextFragment())
                return
            }
            if (withContext(Dispatchers.IO) { behavior.isNasCanBeInitializedCgi(context) }) {
                showMessage(getString(R.string.qbu_nasinit_came_back_uninitialised))
                return
            }
            delay(pollIntervalMillis)
        }
    }

    private fun show(view: View, status: NasInitApplyStatusData) {
        view.findViewById<ProgressBar>(R.id.qbu_nasinit_progress).progress = status.applyCount
        view.findViewById<TextView>(R.id.qbu_nasinit_steps).text =
            status.steps().joinToString("\n") { getString(R.string.qbu_nasinit_step_status, getString(it.first), it.second) }
    }

    companion object {
        private const val STEP_COUNT = 6

        /** How often the device is asked while it applies and restarts. */
        @JvmStatic
        var pollIntervalMillis = 3000L
    }
}
