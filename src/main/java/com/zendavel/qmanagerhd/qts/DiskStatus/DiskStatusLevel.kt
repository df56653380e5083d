package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * Severity of a disk-status outcome.
 */
enum class DiskStatusLevel { OK, WARNING, ERROR }
