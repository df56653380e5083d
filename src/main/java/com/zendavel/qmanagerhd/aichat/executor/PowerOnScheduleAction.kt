/*
 * Returns a suspend lambda producing StartNewAction named power_on_schedule, whose continuation
 * discards the finished action's result and just calls afterAction.
 */
package com.zendavel.qmanagerhd.aichat.executor

import com.lanmetro.base.uiv2.aichat.core.QBU_CommandResult

internal fun QmanagerCommandExecutor.powerOnScheduleAction(
    afterAction: () -> QBU_CommandResult,
): suspend () -> QBU_CommandResult = {
    QBU_CommandResult.StartNewAction("power_on_schedule", mapOf("action" to "power_on_schedule"),
        powerOnScheduleResult(afterAction = afterAction),
    )
}
