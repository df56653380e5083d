package com.zendavel.qmanagerhd.apconnect.net

/**
 * Outcome of applying settings: either accepted with an `issue_no` handle, or rejected with an
 * [ApApplyRejection] reason code.
 */
sealed interface ApApplyOutcome {
    /** The apply was accepted; [issueNo] is the handle returned for it. */
    data class Accepted(val issueNo: String) : ApApplyOutcome

    /** The apply was rejected; [reason] tells why. */
    data class Rejected(val reason: ApApplyRejection) : ApApplyOutcome
}
