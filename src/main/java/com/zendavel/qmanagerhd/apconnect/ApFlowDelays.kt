package com.zendavel.qmanagerhd.apconnect

/**
 * All AP-mode flow wait times in one place.
 */
data class ApFlowDelays(
    val connectedNoticeMs: Long = 1_500L,
    val verifyMs: Long = 1_200L,
    val applyMs: Long = 2_900L,
    val waitMs: Long = 90_000L,
    val hotspotGraceMs: Long = 10_000L
) {
    companion object {
        /**
         * DEFAULT takes the constructor values: 1.5 s notice, 1.2 s verify, 2.9 s apply, 90 s
         * wait, 10 s grace.
         */
        val DEFAULT = ApFlowDelays()

        /** No real waiting. */
        val IMMEDIATE = ApFlowDelays(
            connectedNoticeMs = 0L,
            verifyMs = 0L,
            applyMs = 0L,
            waitMs = 0L,
            hotspotGraceMs = 0L
        )
    }
}
