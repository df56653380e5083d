/*
 * Turns the user's reply to a two-step security question into a result for a suspended coroutine:
 * typed input, a step back, or null on cancel.
 */
package com.lanmetro.base.wrapper2.login.process

import kotlinx.coroutines.CancellableContinuation

class TwoStepAnswerCallback(
    private val continuation: CancellableContinuation<VerifyByAnswerAction?>
) : SessionState.Handle2StepSecurityAnswer {

        override fun process2StepSecurityAnswer(userInput: String?) {
            if (continuation.isActive) {
                // A null input becomes an empty string, so this path always yields UserInput; the
                // empty handler releases nothing if the coroutine is cancelled before delivery.
                continuation.resume(
                    VerifyByAnswerAction.UserInput(userInput ?: "")
                ) { /* no-op */ }
            }
        }

        override fun backTo2StepError() {
            if (continuation.isActive) {
                continuation.resume(
                    VerifyByAnswerAction.BackToUpLevel
                ) { /* no-op */ }
            }
        }

        override fun cancel() {
            if (continuation.isActive) {
                continuation.resume(null) { /* no-op */ }
            }

        }
    }
