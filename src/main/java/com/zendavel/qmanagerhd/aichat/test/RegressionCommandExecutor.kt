package com.zendavel.qmanagerhd.aichat.test

import android.content.Context
import com.zendavel.qmanagerhd.aichat.executor.QmanagerCommandExecutor

/**
 * Qmanager-flavor command executor for the regression harness. Routes every
 * action to [QmanagerCommandExecutor]'s real path.
 */
internal class RegressionCommandExecutor(context: Context) : QmanagerCommandExecutor(context, "", null) {

    /** Skips the pre-check; always returns null. */
    override suspend fun preCheckAction(action: String): String? = null
}
