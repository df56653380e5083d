package com.zendavel.qmanagerhd.aichat.executor

import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult

/** Continues with the post-action block once the power-on schedule action has finished. */
internal fun QmanagerCommandExecutor.powerOnScheduleResult(
    afterAction: () -> QBU_CommandResult,
): suspend (QBU_CommandResult) -> QBU_CommandResult = {
    afterAction()
}
