package com.zendavel.qmanagerhd.apconnect.ui

/**
 * Failure categories of the NAS onboarding.
 */
enum class ApFailureKind {
    NOT_SUBMITTED,
    NAS_NOT_FOUND,
    NAS_REPORTED_FAILURE
}
