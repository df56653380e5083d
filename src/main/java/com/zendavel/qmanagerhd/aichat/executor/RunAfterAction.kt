package com.zendavel.qmanagerhd.aichat.executor

import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult

/** Runs the post-action block. */
internal fun QmanagerCommandExecutor.runAfterAction(
    afterAction: () -> QBU_CommandResult,
): suspend () -> QBU_CommandResult = { afterAction() }
